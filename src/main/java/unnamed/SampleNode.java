/*
 * Holds a node's bounds and bone count, which decode fills from a Buffer2, along with a link to a
 * parent node.
 */
package unnamed;

public class SampleNode {
	float minX;
	float minY;
	float maxX;
	SampleNode parent;
	float maxZ;
	float minZ;
	int boneCount;
	static final int LIMIT = 100;
	static final int MASK = 152;
	public static final int FLAG_ENABLED = 1;

	SampleNode() {
		// maxX, minZ, maxZ and minX start at Float.MAX_VALUE, while minY keeps 0.
		float initial = Float.MAX_VALUE;
		this.maxX = initial;
		this.minZ = initial;
		this.maxZ = Float.MAX_VALUE;
		this.minX = Float.MAX_VALUE;
	}

	public static boolean isFlagged(Counter flagged) {
		if (flagged == null) {
			boolean result;
			result = flagged.check();
			return result;
		} else {
			return (Mode.ACTIVE.getValue(462021858) & -2050140537 * flagged.flags) != 0;
		}
	}

	void decode(Buffer2 buffer, int guard, byte check) {
		try {
			// The fields are read in this fixed order, which must match the layout of the stream.
			this.boneCount = buffer.readShortSignedChecked(1156269875) * 714031555;
			this.minY = Buffer2.hashRangeAlt(buffer, -1773761601);
			this.maxX = Buffer2.hashRangeAlt(buffer, -1773761601);
			this.minZ = Buffer2.hashRangeAlt(buffer, -1773761601);
			this.maxZ = Buffer2.hashRangeAlt(buffer, -1773761601);
			this.minX = Buffer2.hashRangeAlt(buffer, -1773761601);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sj.ak(" + ')');
		}
	}
}
