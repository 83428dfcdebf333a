/*
 * Mutable 3D float vector with add, subtract, scale, dot and cross products, normalization and
 * rotation through Matrix3 temporaries, plus a shared free list of spare instances. The static
 * factories pop an instance from pool, or allocate one when it is empty, fill it and return it;
 * the recycle-style methods push one back while room remains. poolSize is only changed while
 * holding the pool monitor. Most flag and byte parameters are ignored; three methods compare
 * theirs and throw IllegalStateException.
 */
package unnamed;

public class Vector3 {
	
	public float x;
	public float y;
	public float z;
	
	public Vector3() {
	}
	
	public Vector3(Vector3 copy) {
		this.x = copy.x;
		this.y = copy.y;
		this.z = copy.z;
	}
	
	Vector3(final float x, final float y, final float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	@Override
	public String toString() {
		try {
			return String.valueOf(this.x) + ", " + this.y + ", " + this.z;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.toString(" + ')');
		}
	}
	
	/**
	 * Length is the float cast of Math.sqrt of the summed squares, so (3, 4, 0) gives 5.
	 * Components near the float limit square to Infinity and give an infinite length.
	 */
	public static float lengthOf(Vector3 vector) {
		return (float) Math.sqrt(vector.x *vector.x + vector.y * vector.y + vector.z * vector.z);
	}
	
	/**
	 * Returns this instance to pool through recycle, passing a flag large enough to pass recycle's
	 * check.
	 */
	public void release() {
		this.recycle(1970586180);
	}
	
	public final void reset() {
		this.z = 0.0F;
		this.y = 0.0F;
		this.x = 0.0F;

	}

	/**
	 * Pushes this onto pool while the scaled size is below the scaled capacity. poolSize is
	 * stepped up first, then the slot at the new count minus one is filled, so with two entries
	 * this fills slot 2. A full pool simply does not store it. pushToPool, recycleSelf, freeToPool
	 * and recycleStatic push the same way.
	 */
	public void returnToPool() {
		synchronized (Vector3.pool) {
			if (Vector3.poolSize * 234126465 < Vector3.poolCapacity * -1471517665) {
				Vector3.pool[(Vector3.poolSize += 1568129921) * 234126465 - 1] = this;
			}
		}
	}

	public void copyFrom(Vector3 source, int flag) {
		try {
			this.set(source.x, source.y, source.z, (byte) -22);
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ay(" + ')');
		}
	}
	
	/**
	 * Uses exact float ==, so 0.0 equals -0.0 and any NaN component makes the result false.
	 * isEqualTo behaves the same.
	 */
	public boolean sameAs(Vector3 other) {
		return other.x == this.x && this.y == other.y && other.z == this.z;
	}
	
	final float length(byte flag) {
		try {
			return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.aq(" + ')');
		}
	}
	
	public static void clearStatic(final Vector3 vector, int flag) {
		if (vector == null) {
			vector.zeroOut(flag);
		} else {
			try {
				vector.z = 0.0F;
				vector.y = 0.0F;
				vector.x = 0.0F;
			}

			catch (final RuntimeException e) {
				throw ErrorWrapper.wrap(e, "tu.as(" + ')');
			}
		}
	}
	
	public void setComponents(float x2, float y2, float z2) {
		this.x = x2;
		this.y = y2;
		this.z = z2;
	}
	
	public void setValues(float x2, float y2, float z2) {
		this.x = x2;
		this.y = y2;
		this.z = z2;
	}

	public final void zeroOut(int flag) {
		try {
			this.y = 0.0F;
			this.z = 0.0F;
			this.x = 0.0F;
		}
		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.as(" + ')');
		}
	}

	/**
	 * UP, ZERO, DOWN and BACK are single shared instances with public mutable fields. Calling set,
	 * add or normalize on one changes it for every user.
	 */
	public final static Vector3 UP = new Vector3(0.0F, 1.0F, 0.0F);
	public final static Vector3 ZERO = new Vector3();
	public final static Vector3 DOWN = new Vector3(0.0F, -1.0F, 0.0F);

	public void set(float x, float y, float z, byte flag) {
		try {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.aw(" + ')');
		}
	}
	
	public boolean isEqualTo(Vector3 other) {
		return other.x == this.x && this.y == other.y && other.z == this.z;
	}
	
	/**
	 * Same comparison as sameAs, except that once x matches, the flag must equal 1031758621 or an
	 * IllegalStateException is thrown. The handler below catches it and rethrows it through
	 * ErrorWrapper.wrap. When x differs, the flag is never checked and false comes back.
	 */
	public boolean equalsChecked(Vector3 other, int flag) {
		try {
			if (other.x == this.x) {
				if (flag != 1031758621) {
					throw new IllegalStateException();
				}
				if (this.y == other.y) {
					if (flag != 1031758621) {
						throw new IllegalStateException();
					}
					if (other.z == this.z) {
						return true;
					}
					if (flag != 1031758621) {
						throw new IllegalStateException();
					}
				}
			}
			return false;
		}
		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ar(" + ')');
		}
	}
	
	/**
	 * Returns a unit vector in source's direction and leaves source unchanged, reusing a pooled
	 * instance when there is one; (3, 0, 4) becomes (0.6, 0, 0.8).
	 */
	public static final Vector3 normalizedCopy(final Vector3 source) {
		final Vector3 result;
		synchronized (Vector3.pool) {
			if (0 == Vector3.poolSize * 234126465) {
				result = new Vector3();
			} else {
				// Pops by stepping poolSize down first and indexing with the new value, which is
				// the top filled slot. result then reads that same slot, so it is the instance
				// just cleared.
				final Vector3 pooled = Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465];
				clearStatic(pooled, 734044691);
				result = Vector3.pool[Vector3.poolSize * 234126465];
			}
		}
		// A zero-length source makes inverse Infinity, and 0 times Infinity is NaN, so every
		// result component becomes NaN.
		final float inverse = 1.0F / source.length((byte) -56);
		result.x = source.x * inverse;
		result.y = inverse * source.y;
		result.z = inverse * source.z;
		return result;
	}
	
	public final void offsetInPlace(float dx, float dy, float dz, int flag) {
		try {
			this.x += dx;
			this.y += dy;
			this.z += dz;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ax(" + ')');
		}
	}
	
	public final void addInPlace(Vector3 other) {
		this.x += other.x;
		this.y += other.y;
		this.z += other.z;
	}
	
	/**
	 * Replaces this with this × other. All three new components are computed from the old values
	 * before set writes any, so (1, 0, 0) × (0, 1, 0) gives (0, 0, 1). assignCrossAlt and
	 * crossInPlace compute the same.
	 */
	final void assignCross(final Vector3 other) {
		this.set(other.z * this.y - this.z * other.y, other.x * this.z - other.z * this.x, this.x * other.y - this.y * other.x, (byte) -24);
	}
	
	final void assignCrossAlt(final Vector3 other) {
		this.set(other.z * this.y - this.z * other.y, other.x * this.z - other.z * this.x, this.x * other.y - this.y * other.x, (byte) 48);
	}
	
	/**
	 * Packs the vector into a Matrix3 with a zero fourth component and negates a pooled copy of m.
	 * It merges that copy with the packed vector through WorldActor.mergeModels, then multiplies
	 * the result by m in place. The product's x, y, z become this vector.
	 */
	public final void applyMatrix(final Matrix3 m, int flag) {
		try {
			final Matrix3 pure = QuaternionFactory.create(this.x, this.y, this.z, 0.0F, (byte) -95);
			final Matrix3 copy = PacketHolder.obtainFromPool(m, (byte) 113);
			copy.negate(1622439229);
			final Matrix3 inverse = copy;
			final Matrix3 product = WorldActor.mergeModels(inverse, pure, 1840137986);
			Matrix3.mul(product, m, -966950628);
			this.set(product.x, product.y, product.z, (byte) -4);
			// The three temporaries go back through recycle only after the product's values are
			// copied out, so none of them may be kept past this point.
			pure.recycle(982835687);
			inverse.recycle(982835687);
			product.recycle(982835687);
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ad(" + ')');
		}
	}
	
	public void transformBy(final Matrix3 rotation) {
		this.applyMatrix(rotation, -1867064929);
	}
	
	public final static Vector3 BACK = new Vector3(0.0F, 0.0F, -1.0F);

	/**
	 * Returns a × b in a pooled or new instance without changing a or b: a is copied into the
	 * result first, then crossed in place with b. crossOf, crossFrom and crossProduct do the same.
	 */
	public static final Vector3 crossTo( Vector3 a,  Vector3 b) {
		final Vector3 result;
		synchronized (pool) {
			if (0 == poolSize * 234126465) {
				result = new Vector3(a);
			} else {
				final Vector3 pooled = pool[(poolSize -= 1568129921) * 234126465];
				pooled.copyFrom(a, -1645983469);
				result = pool[poolSize * 234126465];
			}
		}
		result.crossInPlace(b, (byte) 6);
		return result;
	}

	public static Vector3 of(final float x, final float y, final float z) {
		return AnimLoadThreadFactory.acquire(x, y, z, (byte) 23);
	}
	
	/**
	 * True only when every component lies strictly between -1/1024 and 1/1024. A component exactly
	 * at ±0.0009765625 fails, and NaN fails every comparison. isTiny is identical.
	 */
	public final boolean isNearZero() {
		boolean result = this.x < 0.0009765625F && this.x > -0.0009765625F;
		result &= this.y < 0.0009765625F && this.y > -0.0009765625F;
		result &= this.z < 0.0009765625F && this.z > -0.0009765625F;
		return result;
	}
	
	/**
	 * Stores archive in the static NameEntry.nameCache, replacing whatever was set before for
	 * every user of that field.
	 */
	public static void setContext(Archive archive, int flag) {
		try {
			NameEntry.nameCache = archive;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ak(" + ')');
		}
	}
	
	public static void offsetStatic(Vector3 v, final float f, final float f1, final float f2, int flag) {
		if (v == null) {
			v.offsetInPlace(f, f, f, flag);
		}
		try {
			v.x += f;
			v.y += f1;
			v.z += f2;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ax(" + ')');
		}
	}
	
	public static final float dotStatic( Vector3 a,  Vector3 b) {
		return a.dotValue(b, (short) -14170);
	}
	
	public static ScriptEventBuilderImpl convert(final Component2 component, int flag) {
		try {
			return SceneUtils.createRecord(component, -1443232041);
		}
		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ak(" + ')');
		}
	}
	
	/**
	 * Sum of the componentwise products, so (1, 2, 3) · (4, 5, 6) = 4 + 10 + 18 = 32. dot,
	 * dotStatic and dotWith give the same value.
	 */
	public final float dotValue(Vector3 other, short flag) {
		try {
			return other.x * this.x + this.y * other.y + other.z * this.z;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.aa(" + ')');
		}
	}
	
	/**
	 * Repeats applyMatrix's steps without the exception wrapping. applyRotation, applyScale and
	 * applyShear are identical apart from their ignored arguments.
	 */
	public final void applyTransform(Matrix3 rotation) {
		final Matrix3 pure = QuaternionFactory.create(this.x, this.y, this.z, 0.0F, (byte) -122);
		final Matrix3 copy = PacketHolder.obtainFromPool(rotation, (byte) 110);
		copy.negate(-1255784437);
		final Matrix3 inverse = copy;
		final Matrix3 product = WorldActor.mergeModels(inverse, pure, 2036061844);
		Matrix3.mul(product, rotation, -966950628);
		this.set(product.x, product.y, product.z, (byte) -113);
		pure.recycle(982835687);
		inverse.recycle(982835687);
		product.recycle(982835687);

	}

	public final void applyRotation(Matrix3 rotation) {
		final Matrix3 pure = QuaternionFactory.create(this.x, this.y, this.z, 0.0F, (byte) -6);
		final Matrix3 copy = PacketHolder.obtainFromPool(rotation, (byte) 39);
		copy.negate(1589513006);
		final Matrix3 inverse = copy;
		final Matrix3 product = WorldActor.mergeModels(inverse, pure, 1935290256);
		Matrix3.mul(product, rotation, -966950628);
		this.set(product.x, product.y, product.z, (byte) -22);
		pure.recycle(982835687);
		inverse.recycle(982835687);
		product.recycle(982835687);
	}

	public final boolean isTiny() {
		boolean result = this.x < 0.0009765625F && this.x > -0.0009765625F;
		result &= this.y < 0.0009765625F && this.y > -0.0009765625F;
		result &= this.z < 0.0009765625F && this.z > -0.0009765625F;
		return result;
	}
	
	public final float dotWith( Vector3 other) {
		return other.x * this.x + this.y * other.y + other.z * this.z;
	}
	
	/**
	 * Multiplies each component by factor in place. Factor 0 zeroes the vector and a negative
	 * factor reverses it.
	 */
	final void scale(final float factor,  byte flag) {
		try {
			this.x *= factor;
			this.y *= factor;
			this.z *= factor;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.am(" + ')');
		}
	}
	
	public void pushToPool() {
		synchronized (Vector3.pool) {
			if (Vector3.poolSize * 234126465 < Vector3.poolCapacity * -1471517665) {
				Vector3.pool[(Vector3.poolSize += 1568129921) * 234126465 - 1] = this;
			}
		}
	}
	
	/**
	 * Same test as isNearZero, but whenever x or y is below the upper bound, the flag must be
	 * under 1007694475. Otherwise an IllegalStateException is thrown and rethrown through
	 * ErrorWrapper. The z test never checks the flag.
	 */
	public final boolean isNearZeroChecked(final int flag) {
		try {
			boolean nearX;
			if (this.x < 0.0009765625F) {
				if (flag >= 1007694475) {
					throw new IllegalStateException();
				}
				if (this.x > -0.0009765625F) {
					if (flag >= 1007694475) {
						throw new IllegalStateException();
					}
					nearX = true;
				} else {
					nearX = false;
				}
			} else {
				nearX = false;
			}
			boolean nearY;
			if (this.y < 0.0009765625F) {
				if (flag >= 1007694475) {
					throw new IllegalStateException();
				}
				if (this.y > -0.0009765625F) {
					if (flag >= 1007694475) {
						throw new IllegalStateException();
					}
					nearY = true;
				} else {
					nearY = false;
				}
			} else {
				nearY = false;
			}
			boolean result = nearX & nearY;
			result &= this.z < 0.0009765625F && this.z > -0.0009765625F;
			return result;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.af(" + ')');
		}
	}

	public void recycleSelf() {
		synchronized (Vector3.pool) {
			if (Vector3.poolSize * 234126465 < Vector3.poolCapacity * -1471517665) {
				Vector3.pool[(Vector3.poolSize += 1568129921) * 234126465 - 1] = this;
			}
		}
	}
	
	public static void recycleStatic(final Vector3 vector) {
		if (vector == null) {
			vector.release();
		}
		synchronized (Vector3.pool) {
			if (Vector3.poolSize * 234126465 < Vector3.poolCapacity * -1471517665) {
				Vector3.pool[(Vector3.poolSize += 1568129921) * 234126465 - 1] = vector;
			}
		}
	}
	
	/**
	 * Pushes like returnToPool, but while room remains the flag must exceed 1538859016. Otherwise
	 * an IllegalStateException is thrown, caught below and rethrown through ErrorWrapper.wrap.
	 * With a full pool the flag is not checked.
	 */
	public void recycle( final int flag) {
		try {
			synchronized (Vector3.pool) {
				if (Vector3.poolSize * 234126465 < Vector3.poolCapacity * -1471517665) {
					if (flag <= 1538859016) {
						throw new IllegalStateException();
					}
					Vector3.pool[(Vector3.poolSize += 1568129921) * 234126465 - 1] = this;
				}
			}
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ah(" + ')');
		}
	}
	
	public final void add(final Vector3 other, final byte flag) {
		try {
			this.x += other.x;
			this.y += other.y;
			this.z += other.z;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.au(" + ')');
		}
	}
	
	/**
	 * Joins the components with ", " after String.valueOf, so (1, 2, 3) gives 1.0, 2.0, 3.0;
	 * describe and toString produce the same text.
	 */
	public static String formatOf( Vector3 vec) {
		if (vec == null) {
			vec.describe();
		}
		return String.valueOf(vec.x) + ", " + vec.y + ", " + vec.z;
	}

	public String describe() {
		return String.valueOf(this.x) + ", " + this.y + ", " + this.z;
	}

	public void setFrom(final Vector3 vec) {
		this.set(vec.x, vec.y, vec.z, (byte) -66);
	}
	
	final void crossInPlace(final Vector3 other, final byte flag) {
		try {
			this.set(other.z * this.y - this.z * other.y, other.x * this.z - other.z * this.x, this.x * other.y - this.y * other.x, (byte) -77);
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.ai(" + ')');
		}
	}
	
	/**
	 * Fetches the shared ClearableState and picks its entry for index. It hands that entry,
	 * coordinates from LoginSetup.buildCoordinates, location and flag to
	 * ClearableState.applyUpdate; unused is ignored.
	 */
	static void render(final int index, final Location location,  boolean flag, int unused) {
		try {
			final ClearableState state = ClockUtil.getSharedState((byte) 1);
			ClearableState.applyUpdate(state, state.entryFor(index, -269924304), LoginSetup.buildCoordinates(1174260226), location, flag, 773462580);
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.cr(" + ')');
		}
	}
	
	public static final float dot(final Vector3 vec1, final Vector3 vec2) {
		return vec1.dotValue(vec2, (short) -23202);
	}
	

	/**
	 * Returns source times factor in a pooled or new instance. source is copied in first and stays
	 * unchanged, so (1, 2, 3) with factor 2 gives (2, 4, 6).
	 */
	public static final Vector3 scaledCopy(final Vector3 source, final float factor) {
		final Vector3 result;
		synchronized (Vector3.pool) {
			if (Vector3.poolSize * 234126465 == 0) {
				result = new Vector3(source);
			} else {
				final Vector3 pooled = Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465];
				pooled.copyFrom(source, -1645983469);
				result = Vector3.pool[Vector3.poolSize * 234126465];
			}
		}
		result.scale(factor,  (byte) 0);
		return result;
	}
	
	/**
	 * Normalizes in place by multiplying each component by the reciprocal of the length, so (0, 5,
	 * 0) becomes (0, 1, 0) and a zero vector becomes all NaN. normalize, unitize and unitizeSelf
	 * work the same way on this.
	 */
	public static void normalizeStatic(final Vector3 vector) {
		if (vector == null) {
			vector.reset();
			return;
		}
		final float inverse = 1.0F / vector.length((byte) -3);
		vector.x *= inverse;
		vector.y *= inverse;
		vector.z *= inverse;
	}
	
	public final void clear() {
		z = 0.0F;
		y = 0.0F;
		x = 0.0F;
	}
	
	public static final Vector3 crossOf(final Vector3 a, final Vector3 b) {
		final Vector3 result;
		synchronized (Vector3.pool) {
			if (0 == Vector3.poolSize * 234126465) {
				result = new Vector3(a);
			} else {
				final Vector3 pooled = Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465];
				pooled.copyFrom(a, -1645983469);
				result = Vector3.pool[Vector3.poolSize * 234126465];
			}
		}
		result.crossInPlace(b, (byte) 6);
		return result;
	}
	
	public static final Vector3 crossFrom(final Vector3 a, final Vector3 b) {
		final Vector3 result;
		synchronized (Vector3.pool) {
			if (0 == Vector3.poolSize * 234126465) {
				result = new Vector3(a);
			} else {
				final Vector3 pooled = Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465];
				pooled.copyFrom(a, -1645983469);
				result = Vector3.pool[Vector3.poolSize * 234126465];
			}
		}
		result.crossInPlace(b, (byte) 6);
		return result;
	}
	
	public final void addInPlaceFallback(final float dx, final float dy, final float dz) {
		this.x += dx;
		this.y += dy;
		this.z += dz;
	}
	
	public void freeToPool() {
		synchronized (Vector3.pool) {
			if (Vector3.poolSize * 234126465 < Vector3.poolCapacity * -1471517665) {
				Vector3.pool[(Vector3.poolSize += 1568129921) * 234126465 - 1] = this;
			}
		}
	}
	
	/**
	 * Subtracts other componentwise in place, so (5, 5, 5) minus (1, 2, 3) leaves (4, 3, 2).
	 * subtractInPlace is the same.
	 */
	public final void subtract(final Vector3 other,  byte flag) {
		try {
			this.x -= other.x;
			this.y -= other.y;
			this.z -= other.z;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.an(" + ')');
		}
	}
	
	public final void subtractInPlace(Vector3 other) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
	}
	
	public static final Vector3 crossProduct(final Vector3 a, final Vector3 b) {
		final Vector3 result;
		synchronized (Vector3.pool) {
			if (0 == Vector3.poolSize * 234126465) {
				result = new Vector3(a);
			} else {
				final Vector3 pooled = Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465];
				pooled.copyFrom(a, -1645983469);
				result = Vector3.pool[Vector3.poolSize * 234126465];
			}
		}
		result.crossInPlace(b, (byte) 6);
		return result;
	}
	
	public final void applyScale(final Matrix3 rotation) {
		final Matrix3 pure = QuaternionFactory.create(this.x, this.y, this.z, 0.0F, (byte) -8);
		final Matrix3 copy = PacketHolder.obtainFromPool(rotation, (byte) 56);
		copy.negate(1624792725);
		final Matrix3 inverse = copy;
		final Matrix3 product = WorldActor.mergeModels(inverse, pure, 220050064);
		Matrix3.mul(product, rotation, -966950628);
		this.set(product.x, product.y, product.z, (byte) -48);
		pure.recycle(982835687);
		inverse.recycle(982835687);
		product.recycle(982835687);

	}
	
	public final void applyShear(final Matrix3 rotation) {
		final Matrix3 pure = QuaternionFactory.create(this.x, this.y, this.z, 0.0F, (byte) -104);
		final Matrix3 copy = PacketHolder.obtainFromPool(rotation, (byte) 64);
		copy.negate(-736025454);
		final Matrix3 inverse = copy;
		final Matrix3 product = WorldActor.mergeModels(inverse, pure, -595368938);
		Matrix3.mul(product, rotation, -966950628);
		this.set(product.x, product.y, product.z, (byte) 1);
		pure.recycle(982835687);
		inverse.recycle(982835687);
		product.recycle(982835687);
	}
	
	public final void unitize() {
		final float inverse = 1.0F / this.length((byte) -120);
		this.x *= inverse;
		this.y *= inverse;
		this.z *= inverse;
	}
	
	public final void unitizeSelf() {
		final float inverse = 1.0F / this.length((byte) -127);
		this.x *= inverse;
		this.y *= inverse;
		this.z *= inverse;
	}
	
	public void normalizeInPlace() {
		this.normalize(-1765521610);
	}
	
	public final void normalize(int flag) {
		try {
			final float inverse = 1.0F / this.length((byte) -28);
			this.x *= inverse;
			this.y *= inverse;
			this.z *= inverse;
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tu.al(" + ')');
		}
	}

	static {
		new Vector3(1.0F, 1.0F, 1.0F);
		new Vector3(1.0F, 0.0F, 0.0F);
		new Vector3(0.0F, 0.0F, 1.0F);
		new Vector3(1.0F, 0.0F, 0.0F);
		new Vector3(-1.0F, 0.0F, 0.0F);
		new Vector3(0.0F, 0.0F, 1.0F);
		new Vector3(0.0F, 1.0F, 0.0F);
	}

	// pool capacity and size are kept in a multiplied form
	final static int poolCapacity = -1499398672;

	/**
	 * Starts at 0, which reads as empty because 0 times any constant is 0. Pushes add 1568129921
	 * and pops subtract it, and each read multiplies by 234126465 to get the count the code uses.
	 */
	public static int poolSize;

	/**
	 * Free list shared by every thread, with its length fixed at class load. Slots at or above the
	 * current count can still reference instances popped earlier.
	 */
	public static final Vector3[] pool = new Vector3[poolCapacity * -1471517665];

	/**
	 * True when all three components are zero.
	 */
	public boolean isEmpty(int guard) {
		return this.x == 0.0F && this.y == 0.0F && this.z == 0.0F;
	}
}
