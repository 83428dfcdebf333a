/*
 * Holds a mutable x, y, z position plus a rotation kept in 0..2047. Setters scale their inputs on
 * the way in. Movers add scaled deltas. Getters, text output and equality all work on unscaled
 * values. Many methods repeat the same operation under another name or as a static form; every
 * writer of a field uses one multiplier and every reader uses one reverse multiplier, so all the
 * forms stay consistent. Movers that turn send the new rotation through setRotationOf so it is
 * masked again. Methods with a try block rethrow runtime failures through ErrorWrapper, tagged
 * with a short location string.
 */
package unnamed;

public class Coordinate {
	// Stored values are scaled by constant multipliers; accessors undo the scaling.
	int rotation;
	int y;
	int z;
	int x;

	public static final int SEED = 31;
	static final int MAGIC = 102;
	static boolean FLAG;

	/**
	 * Copies all four stored fields as raw encoded values; multiplying by 1 leaves them as they
	 * are, so no unscaling or rescaling happens. check is not read.
	 */
	public static void assign(Coordinate target, Coordinate source,
			int check) {
		if (target == null) {
			target.copyFields(target, check);
			return;
		}
		try {
			target.rotation = 1 * source.rotation;
			target.x = 1 * source.x;
			target.y = 1 * source.y;
			target.z = 1 * source.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ay(").append(')').toString());
		}
	}

	/**
	 * Each delta is scaled with the same multiplier a setter applies to a new value, so the move
	 * is added in stored form and int overflow wraps silently. Rotation becomes (current +
	 * dRotation) & 0x7FF, e.g. 2000 + 100 gives 52 and 10 - 20 gives 2038.
	 */
	public void moveAndTurnPosition(int dx, int dy, int dz,
			int dRotation) {
		this.x += 1986559805 * dx;
		this.y += dy * 1170491563;
		this.z += dz * 1917081289;
		setRotationOf(this, -1091125853 * this.rotation + dRotation, (byte) -116);
	}

	/**
	 * Moves only x and z; y and rotation keep their values.
	 */
	public void translate(int dx, int dz) {
		this.x += dx * 1986559805;
		this.z += 1917081289 * dz;
	}

	/**
	 * Returns the unscaled x; check is not read.
	 */
	public int getX(byte check) {
		try {
			return -889401323 * this.x;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ak(").append(')').toString());
		}
	}

	/**
	 * Compares the unscaled x, y, z and rotation. Every read multiplier is odd, so it is
	 * invertible mod 2^32, and equal unscaled values mean equal stored values.
	 */
	boolean equalsFields(Coordinate other) {
		return (this.x * -889401323 == other.x * -889401323)
				&& (other.y * 285569539 == this.y * 285569539)
				&& (-764828807 * other.z == -764828807 * this.z)
				&& (-1091125853 * this.rotation == -1091125853 * other.rotation);
	}

	/**
	 * Same test as equalsFields.
	 */
	boolean equalsOther(Coordinate other) {
		return (this.x * -889401323 == other.x * -889401323)
				&& (other.y * 285569539 == this.y * 285569539)
				&& (-764828807 * other.z == -764828807 * this.z)
				&& (-1091125853 * this.rotation == -1091125853 * other.rotation);
	}

	/**
	 * Values written by a setter or mover fall in 0..2047.
	 */
	public int getRotation() {
		return -1091125853 * this.rotation;
	}

	/**
	 * Raw copy of all four stored fields, like assign but without a null check or error wrapping.
	 */
	public void copyFromPosition(Coordinate other) {
		this.rotation = 1 * other.rotation;
		this.x = 1 * other.x;
		this.y = 1 * other.y;
		this.z = 1 * other.z;
	}

	/**
	 * Same test as equalsFields, with the last two checks grouped.
	 */
	boolean equalsWrapped(Coordinate other) {
		return (this.x * -889401323 == other.x * -889401323)
				&& (other.y * 285569539 == this.y * 285569539)
				&& ((-764828807 * other.z == -764828807 * this.z) && (-1091125853
						* this.rotation == -1091125853 * other.rotation));
	}

	public int getZ() {
		return -764828807 * this.z;
	}

	/**
	 * Unscales first, then shifts right arithmetically by 7, which is floor division by 128: z =
	 * 300 gives 2, and z = -1 gives -1 rather than 0.
	 */
	public int getChunkZValue() {
		return this.z * -764828807 >> 7;
	}

	public int getChunkXValue() {
		return -889401323 * this.x >> 7;
	}

	/**
	 * Zero times any multiplier is zero, so every getter reads 0 on a new instance.
	 */
	public Coordinate() {
		this.rotation = 0;
		this.x = 0;
		this.z = 0;
		this.y = 0;
	}

	/**
	 * Makes this a raw copy of other.
	 */
	public void assignFrom(Coordinate other) {
		assign(this, other, -318949387);
	}

	public int getY() {
		return 285569539 * this.y;
	}

	/**
	 * Same as translate.
	 */
	public void nudge(int dx, int dz) {
		this.x += dx * 1986559805;
		this.z += 1917081289 * dz;
	}

	public int getChunkXScaled() {
		return -889401323 * this.x >> 7;
	}

	/**
	 * Static form of getChunkXValue.
	 */
	public static int getChunkX(Coordinate coord, byte check) {
		if (coord == null) {
			coord.getYRaw(check);
		}
		try {
			return -889401323 * coord.x >> 7;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.av(").append(')').toString());
		}
	}
	
	public int getChunkZ(int check) {
		try {
			return this.z * -764828807 >> 7;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ae(").append(')').toString());
		}
	}

	public int getChunkZAlt() {
		return this.z * -764828807 >> 7;
	}

	/**
	 * Appends event to the entity collection held by list; it reads or changes no Coordinate
	 * state.
	 */
	public static void dispatchTo(EntityList list, ScriptEvent event) {
		list.entities.addToList(event);
	}

	/**
	 * Returns the unscaled y of coord.
	 */
	public static int getYOf(Coordinate coord, int check) {
		if (coord == null) {
			return coord.getXRaw(check);
		}
		try {
			return 285569539 * coord.y;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ag(").append(')').toString());
		}
	}

	public int getChunkXAlt() {
		return -889401323 * this.x >> 7;
	}

	/**
	 * Formats the unscaled values as "x, y, z, rotation", e.g. x=10, y=0, z=-5, rotation=512 gives
	 * "10, 0, -5, 512".
	 */
	public static String describeObject(Coordinate coord) {
		if (coord == null) {
			coord.getZ();
		}
		return new StringBuilder().append(-889401323 * coord.x).append(", ")
				.append(285569539 * coord.y).append(", ")
				.append(-764828807 * coord.z).append(", ")
				.append(-1091125853 * coord.rotation).toString();
	}

	/**
	 * Adding the same constant to both sides does not change int equality, so each test compares
	 * unscaled fields in the order x, y, z, rotation and returns false at the first field that
	 * differs. After each field that matches, check must be -498021876 or an IllegalStateException
	 * is raised and wrapped. Every caller in this class passes that value.
	 */
	boolean matchesPosition(Coordinate other, int check) {
		try {
			if (-889401323 * this.x
					+ 87707299 != -889401323 * other.x
					+ 87707299)
				return false;
			if (check != -498021876)
				throw new IllegalStateException();
			if (this.y * 285569539 + -91443622 != other.y
					* 285569539 + -91443622)
				return false;
			if (check != -498021876)
				throw new IllegalStateException();
			if (this.z * -764828807 + -139095971 != other.z
					* -764828807 + -139095971)
				return false;
			if (check != -498021876)
				throw new IllegalStateException();
			if (-1091125853 * this.rotation + -365036374 != -1091125853
					* other.rotation + -365036374)
				return false;
			if (check != -498021876)
				throw new IllegalStateException();
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.au(").append(')').toString());
		}
	}

	/**
	 * Unscaled x, same as getX.
	 */
	public int getXValue() {
		return -889401323 * this.x;
	}

	/**
	 * Same move and turn as moveAndTurnPosition, with failures wrapped.
	 */
	public void moveBy(int dx, int dy, int dz,
			int dRotation, int check) {
		try {
			this.x += 1986559805 * dx;
			this.y += dy * 1170491563;
			this.z += dz * 1917081289;
			setRotationOf(this, -1091125853 * this.rotation + dRotation,
					(byte) -121);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.al(").append(')').toString());
		}
	}

	/**
	 * Raw copy, same as copyFromPosition.
	 */
	public void copyFromOther(Coordinate other) {
		this.rotation = 1 * other.rotation;
		this.x = 1 * other.x;
		this.y = 1 * other.y;
		this.z = 1 * other.z;
	}

	public int getChunkZScaled() {
		return this.z * -764828807 >> 7;
	}

	/**
	 * Unscaled rotation; check is not read.
	 */
	public int getRotationValue(byte check) {
		try {
			return -1091125853 * this.rotation;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ah(").append(')').toString());
		}
	}

	/**
	 * Same as moveAndTurnPosition.
	 */
	public void moveAndTurn(int dx, int dy, int dz,
			int dRotation) {
		this.x += 1986559805 * dx;
		this.y += dy * 1170491563;
		this.z += dz * 1917081289;
		setRotationOf(this, -1091125853 * this.rotation + dRotation, (byte) -32);
	}

	/**
	 * A null or non-Coordinate argument fails instanceof and yields false.
	 */
	public boolean matchesObject(Object o) {
		if ((o instanceof Coordinate)) {
			Coordinate other = (Coordinate) o;
			return matchesPosition(other, -498021876);
		}
		return false;
	}

	/**
	 * Same as moveAndTurnPosition.
	 */
	public void moveAndFace(int dx, int dy, int dz,
			int dRotation) {
		this.x += 1986559805 * dx;
		this.y += dy * 1170491563;
		this.z += dz * 1917081289;
		setRotationOf(this, -1091125853 * this.rotation + dRotation, (byte) -104);
	}

	/**
	 * Static form of matchesAny.
	 */
	public static boolean matchesStatic(Coordinate coord, Object o) {
		if (coord == null) {
			return coord.matchesAny(o);
		}
		if ((o instanceof Coordinate)) {
			Coordinate other = (Coordinate) o;
			return coord.matchesPosition(other, -498021876);
		}
		return false;
	}

	/**
	 * Returns the unscaled x, the same value as getX.
	 */
	public int getXRaw(int check) {
		try {
			return this.x * -889401323;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ag(").append(')').toString());
		}
	}

	public int getZValue(int check) {
		try {
			return -764828807 * this.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.az(").append(')').toString());
		}
	}

	/**
	 * Raw copy; the order of the assignments has no effect.
	 */
	public void copyFields(Coordinate other, int check) {
		try {
			this.rotation = 1 * other.rotation;
			this.y = 1 * other.y;
			this.z = 1 * other.z;
			this.x = 1 * other.x;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ay(").append(')').toString());
		}
	}

	/**
	 * Returns the unscaled y, the same value as getY.
	 */
	public int getYRaw(byte check) {
		try {
			return this.y * 285569539;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ah(").append(')').toString());
		}
	}

	/**
	 * Replaces x and z of coord; y and rotation stay as they are.
	 */
	public static void setXZOf(Coordinate coord, int newX, int newZ) {
		if (coord == null) {
			coord.getChunkZScaled();
		}
		coord.x = 1986559805 * newX;
		coord.z = newZ * 1917081289;
	}

	/**
	 * Keeps only the low 11 bits before scaling, e.g. 2050 becomes 2 and -1 becomes 2047.
	 */
	public void setRotationRaw(int value, byte check) {
		try {
			this.rotation = (0x7FF & value) * 460086795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.aw(").append(')').toString());
		}
	}

	/**
	 * Static masked rotation setter that every mover uses.
	 */
	public static void setRotationOf(Coordinate coord, int value,
			byte check) {
		if (coord == null) {
			coord.setRotationRaw(value, check);
		}
		try {
			coord.rotation = (0x7FF & value) * 460086795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.aw(").append(')').toString());
		}
	}

	/**
	 * Returns the unscaled z of coord.
	 */
	public static int getZOf(Coordinate coord, int check) {
		if (coord == null) {
			coord.getZValue(check);
		}
		try {
			return -764828807 * coord.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.az(").append(')').toString());
		}
	}

	public void copyFrom(Coordinate other) {
		this.rotation = 1 * other.rotation;
		this.x = 1 * other.x;
		this.y = 1 * other.y;
		this.z = 1 * other.z;
	}

	/**
	 * Same text as toString.
	 */
	public String describe() {
		return new StringBuilder().append(-889401323 * this.x).append(", ")
				.append(285569539 * this.y).append(", ")
				.append(-764828807 * this.z).append(", ")
				.append(-1091125853 * this.rotation).toString();
	}

	public boolean matchesAny(Object o) {
		if ((o instanceof Coordinate)) {
			Coordinate other = (Coordinate) o;
			return matchesPosition(other, -498021876);
		}
		return false;
	}

	/**
	 * Same masking as setRotationRaw; setRotationMasked and setRotationWrapped below are
	 * identical.
	 */
	public void setRotation(int value) {
		this.rotation = (0x7FF & value) * 460086795;
	}

	public void setRotationMasked(int value) {
		this.rotation = (0x7FF & value) * 460086795;
	}

	/**
	 * Replaces y with value in stored form; check is not read.
	 */
	public void setY(int value, int check) {
		try {
			this.y = value * 1170491563;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.ar(").append(')').toString());
		}
	}

	public void setRotationWrapped(int value) {
		this.rotation = (0x7FF & value) * 460086795;
	}

	/**
	 * Static form of setYValue.
	 */
	public static void setYOf(Coordinate coord, int value) {
		if (coord == null) {
			coord.toString();
		}
		coord.y = value * 1170491563;
	}

	public int getXPlain() {
		return -889401323 * this.x;
	}

	public int getXScaled() {
		return -889401323 * this.x;
	}

	public void setYValue(int value) {
		this.y = value * 1170491563;
	}

	/**
	 * Replaces x and z; check is not read.
	 */
	public void setXZ(int newX, int newZ, byte check) {
		try {
			this.x = 1986559805 * newX;
			this.z = newZ * 1917081289;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.as(").append(')').toString());
		}
	}

	/**
	 * Same move as translate, with failures wrapped.
	 */
	public void translateXZ(int dx, int dz, int check) {
		try {
			this.x += dx * 1986559805;
			this.z += 1917081289 * dz;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.af(").append(')').toString());
		}
	}

	/**
	 * Value equality through matchesPosition; two instances with the same unscaled fields are
	 * equal even when they are different objects.
	 */
	public boolean equals(Object o) {
		try {
			if ((o instanceof Coordinate)) {
				Coordinate other = (Coordinate) o;
				return matchesPosition(other, -498021876);
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gu.equals(").append(')').toString());
		}
	}

	/**
	 * Static form of moveAndTurnPosition applied to coord.
	 */
	public static void moveObject(Coordinate coord, int dx, int dy, int dz,
			int dRotation) {
		if (coord == null) {
			coord.getZ();
		}
		coord.x += 1986559805 * dx;
		coord.y += dy * 1170491563;
		coord.z += dz * 1917081289;
		setRotationOf(coord, -1091125853 * coord.rotation + dRotation, (byte) -54);
	}

	/**
	 * Gives "x, y, z, rotation" in unscaled form, the same as describe.
	 */
	public String toString() {
		try {
			return new StringBuilder().append(-889401323 * this.x)
					.append(", ").append(285569539 * this.y).append(", ")
					.append(-764828807 * this.z).append(", ")
					.append(-1091125853 * this.rotation).toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrap(e,
							new StringBuilder().append("gu.toString(")
									.append(')').toString());
		}
	}
}
