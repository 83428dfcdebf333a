package unnamed;

public class TileBounds {

	final static int BLOCK_SIZE = 59;

	public int minX;
	public int maxY;
	public int minY;
	public int maxX;
	public int originX = 0;

	// Values are stored multiplied by fixed encoding constants.
	TileBounds(int var1, int var2, int var3, int var4, int var5) {
		// These defaults are all replaced by the assignments that follow.
		this.minX = 1977823787;
		this.maxX = 0;
		this.minY = 0;
		this.maxY = 0;
		this.originX = var1 * 881307823;
		this.minX = var2 * 1977823787;
		this.maxX = var3 * 259123539;
		this.minY = var4 * -391783139;
		this.maxY = -1630706869 * var5;
	}
}
