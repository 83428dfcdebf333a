/*
 * Holds six position and size fields plus the chunk range described below, and offers two static
 * helpers that do not touch instance state. setBounds, assign, assignAlt and setBoundsOf write the
 * same six fields with the same per-field constants. Each of them stores the argument multiplied
 * by that constant, not the plain value. angleAxis builds a rotation matrix from a direction
 * vector, and modes returns a fixed ordering of sprite modes.
 */
package unnamed;

public class Bounds {

	int x;
	int y;
	int width;
	int height;
	int originX;
	int originY;
	/**
	 * The chunk range a world-map area covers, widened by each of its sections (read as
	 * minX * 2115450829, maxX * -1291504879, minY * -1683164347, maxY * -1936218911).
	 */
	int minX;
	int maxX;
	int minY;
	int maxY;
	static final int BOUNDS_TAG = 98;

	Bounds() {
	}

	void setBounds(int x, int y, int width, int height, int originX, int originY, byte guard) {
		try {
			// Java int multiplication wraps modulo 2^32, so no argument can overflow into an
			// exception; for example x = 1 stores -564148677 and x = 0 stores 0.
			this.x = -564148677 * x;
			this.y = y * 280932929;
			this.width = width * 258387649;
			this.height = height * -1736513983;
			this.originX = (350159659) * originX;
			this.originY = (1145789213) * originY;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dl.ak(" + ')');
		}
	}

	void assign(int x, int y, int width, int height, int originX, int originY) {
		this.x = -564148677 * x;
		this.y = y * 280932929;
		this.width = width * 258387649;
		this.height = height * -1736513983;
		this.originX = (350159659) * originX;
		this.originY = (1145789213) * originY;
	}

	void assignAlt(int x, int y, int width, int height, int originX, int originY) {
		this.x = -564148677 * x;
		this.y = y * 280932929;
		this.width = width * 258387649;
		this.height = height * -1736513983;
		this.originX = (350159659) * originX;
		this.originY = (1145789213) * originY;
	}

	/**
	 * A new array is built on each call, so a caller that reorders or overwrites it does not
	 * change what later calls return.
	 */
	static SpriteMode[] modes(int guard) {
		try {
			return new SpriteMode[] { SpriteMode.SIXTH, SpriteMode.FOURTH, SpriteMode.FIFTH, SpriteMode.SECOND,
					SpriteMode.NONE, SpriteMode.SEVENTH, SpriteMode.THIRD, SpriteMode.FIRST };
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dl.ak(" + ')');
		}
	}

	public static void setBoundsOf(Bounds bounds, int x, int y, int width, int height, int originX, int originY) {
		if (bounds == null) {
			bounds.assign(x, x, x, x, x, x);
		}

		bounds.x = -564148677 * x;
		bounds.y = y * 280932929;
		bounds.width = width * 258387649;
		bounds.height = height * -1736513983;
		bounds.originX = (350159659) * originX;
		bounds.originY = (1145789213) * originY;
	}

	/**
	 * The axis is derived from Vector3.DOWN and direction. The angle is Math.acos of their dot
	 * product, so it lies between 0 and pi, and a dot product outside -1..1 yields NaN.
	 */
	static Matrix3 angleAxis(Vector3 direction, byte guard) {
		try {
			Vector3 axis = Settings.values(Vector3.DOWN, direction, (byte) 29);
			axis.normalize(-1765521610);
			float angle = (float) Math.acos(Entity.dotProduct(Vector3.DOWN, direction, (byte) -104));
			Matrix3 rotation = LockFactory.create((byte) 74);
			Matrix3.setFromVector(rotation, axis, angle, (byte) -21);
			// recycle is called only after setFromVector has used axis, and the matrix is returned
			// after that.
			axis.recycle(1828340673);
			return rotation;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dl.ah(" + ')');
		}
	}

}
