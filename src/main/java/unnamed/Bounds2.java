/*
 * Immutable size and offset record; each int field is stored multiplied by a fixed constant and
 * multiplied by a different constant again when formatted as "WxH (offset X,Y)". Static helpers
 * read a grid cell and a node's prevName.
 */
package unnamed;

public class Bounds2 {
	final int width;
	final int height;
	final int offsetX;
	final int offsetY;
	final int halfWidth;
	final int halfHeight;
	final int hash;

	@Override
	public String toString() {
		try {
			return String.format("%dx%d (offset %d,%d)", this.width * 1303599131, 1371401807 * this.height, this.offsetX * 451875459, -230169305 * this.offsetY);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "vb.toString(" + ')');
		}
	}

	/**
	 * The last two arguments are not read; the halves use integer division before scaling, so a
	 * width of 7 gives 3.
	 */
	Bounds2(int width, int height, int offsetX, int offsetY, int ignoredA, int ignoredB) {
		this.width = width * -8076781;
		this.height = -142186321 * height;
		this.offsetX = -84718549 * offsetX;
		this.offsetY = offsetY * -2096416105;
		this.halfWidth = width / 2 * -855621361;
		this.halfHeight = -1184370505 * (height / 2);
		this.hash = -953473829 * (-63795729 * this.halfWidth * (this.halfWidth * -63795729) + 287960327 * this.halfHeight * (this.halfHeight * 287960327));
	}

	public static Token getTexture(NameNode node) {
		return node.prevName;
	}

	/**
	 * Reads a row-major grid 64 cells wide: x 3, y 2 reads cells[131].
	 */
	public static int pixelAt(IntGrid grid, int x, int y) {
		return grid.cells[x + y * 64];
	}

	public String describe() {
		return String.format("%dx%d (offset %d,%d)", this.width * 1303599131, 1371401807 * this.height, this.offsetX * 451875459, -230169305 * this.offsetY);
	}

	public String describe2() {
		return String.format("%dx%d (offset %d,%d)", this.width * 1303599131, 1371401807 * this.height, this.offsetX * 451875459, -230169305 * this.offsetY);
	}
}
