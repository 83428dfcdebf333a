/*
 * Holds a 4x4 float transform as sixteen named components in column-major order, with translation
 * in m12..m14, and fills it from identity, scale, diagonal, quaternion-plus-origin, Affine or
 * buffer data. Products and inversion work in place and write results only after every new entry
 * is computed; determinant, point transforms, perspective projection and Euler-angle extraction
 * only read the components. A static array-backed stack, locked on the array itself, recycles
 * instances: obtain methods pop and reinitialise one, or construct a new one when the stack is
 * empty, and release methods push back until it is full. A separate public float array, values,
 * backs only the array-based add, compare and hash helpers and is not kept in step with the named
 * components. Many methods exist in identical variants that differ only in name or in rethrowing
 * RuntimeExceptions through ErrorWrapper.wrap.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * A 4x4 matrix used for 3D transforms, kept as sixteen named components
 * {@code m0..m15}.
 *
 * <h2>Pooling</h2>
 * <p>Instances can be taken from and returned to a small shared pool:
 * <ul>
 *   <li>Newly constructed instance:   {@link #Bone()}  or {@link #Bone(Bone)}</li>
 *   <li>Acquire from pool as identity:               {@link #obtain()} / {@link #obtainIdentity()} / {@link #obtainPooled()}</li>
 *   <li>Acquire from pool as a copy:                 {@link #obtainCopy(Bone)} / {@link #obtainCopyAlt(Bone)} / {@link #obtainCopyThird(Bone)}</li>
 *   <li>Return to pool:                              {@link #release()} / {@link #recycleSelf()} / {@link #releaseToPool()} / {@link #releaseInstance()}</li>
 * </ul>
 *
 * <p>Layout of the named components; the translation is held in
 * {@code m12..m14}:
 * <pre>
 * [  m0  m4  m8  m12  ]      column 0: (m0, m1, m2, m3)
 * [  m1  m5  m9  m13  ]      column 1: (m4, m5, m6, m7)
 * [  m2  m6  m10 m14  ]      column 2: (m8, m9, m10, m11)
 * [  m3  m7  m11 m15  ]      column 3: (m12, m13, m14, m15)
 * </pre>
 *
 * <p>The default-constructed instance is the identity matrix.
 */
public final class Bone
{
    /** Array form used by the array-based helpers; separate from the named components. */
    public float[] values = new float[16];

    /**
     * These sixteen fields are what equals, hashCode, toString, copying and all matrix arithmetic
     * read. No method in this class copies between them and values, so a write to either is not
     * seen through the other.
     */
    public float m0, m1, m2, m3;
    public float m4, m5, m6, m7;
    public float m8, m9, m10, m11;
    public float m12, m13, m14, m15;

    /**
     * Stack of returned instances. The array object is also the monitor every obtain and release
     * method synchronizes on, so pushes and pops from different threads do not interleave.
     */
    static final Bone[] pool;
    /**
     * Not a plain count. Every read multiplies it by 848250219 and every push or pop adds or
     * subtracts 1453506371, and only the resulting product is compared with zero, compared with
     * the limit, or used (minus one) as the top index. Any new pool code must use the same
     * arithmetic.
     */
    static int poolSize;
    /**
     * The push limit is 1142885095 * poolCapacity, the same int product that sizes pool, so the
     * limit and the array length come from one expression.
     */
    static final int poolCapacity;
    /**
     * An identity instance built at class load and reachable by every caller. It is a single
     * mutable object, so a write by one user is seen by all.
     */
    public static Bone shared;

    static {
		new Bone();
		// The stack starts empty, so the first obtain calls construct fresh instances until
		// something is released.
		poolSize = 0;
		poolCapacity = 1745259888;
		pool = new Bone[1142885095 * poolCapacity];
		shared = new Bone();
	}

    /** Default construct: sets m0, m5, m10, m15 to 1 (identity), leaves the
     *  remaining 12 fields at their default-zero value. */
    public Bone() {
		m0 = 1.0f;
		m5 = 1.0f;
		m10 = 1.0f;
		m15 = 1.0f;
	}

    /**
     * Field initializers run first and give a zeroed values array and zeroed named components.
     * readFrom then overwrites all sixteen named components on either branch, so the identity that
     * the no-argument constructor sets is not needed here.
     */
    public Bone(Buffer2 buffer, boolean compressed) {
		readFrom(buffer, compressed);
	}

    /**
     * Sets every named component to 0, which gives the zero matrix rather than identity; values is
     * left as it was. clearAll, zeroFields, resetZero and setZeroStatic do the same writes.
     */
    public void zeroAll() {
		m0 = 0;
		m1 = 0;
		m2 = 0;
		m3 = 0;
		m4 = 0;
		m5 = 0;
		m6 = 0;
		m7 = 0;
		m8 = 0;
		m9 = 0;
		m10 = 0;
		m11 = 0;
		m12 = 0;
		m13 = 0;
		m14 = 0;
		m15 = 0;
	}

    /** Tear-off copy; does not share storage with the source. */
    public void copyValues(Bone other) {
		copyFrom(other, (byte) -59);
	}

    /**
     * Same as copyValues: all sixteen named components are copied through copyFrom, and values is
     * not copied.
     */
    public void copyValuesAlt(Bone other) {
		copyFrom(other, (byte) -59);
	}

    public void copyValuesSecond(Bone other) {
		copyFrom(other, (byte) -59);
	}

    /** In-place inversion via cofactor expansion. */
    public void invertSelf() {
		invert(393333083);
	}

    /** Multiplies in place; in column-major terms the result is {@code other * this}. */
    public void multiplyBy(Bone other) {
		multiply(other, -464363234);
	}

    /**
     * Pushes this instance onto the shared stack while the scaled count is below the limit. When
     * the stack is full the call does nothing and the instance is left to the garbage collector.
     * Nothing checks whether the instance is already in the stack, so callers must release each
     * instance at most once and stop using it afterwards: a later obtain may hand it to another
     * caller and reset its fields.
     */
    public void release() {
		synchronized(pool) {
			if (848250219 * poolSize < 1142885095 * poolCapacity) {
				// The counter is stepped first, and the new scaled count minus one is the slot, so
				// the pushed instance lands at the new top.
				pool[(poolSize += 1453506371) * 848250219 - 1] = this;
			}
		}
	}

    /**
     * Same push, limit and ownership rules as release.
     */
    public void releaseToPool() {
		synchronized(pool) {
			if (848250219 * poolSize < 1142885095 * poolCapacity) {
				pool[(poolSize += 1453506371) * 848250219 - 1] = this;
			}
		}
	}

    /**
     * Same push, limit and ownership rules as release.
     */
    public void releaseInstance() {
		synchronized(pool) {
			if (848250219 * poolSize < 1142885095 * poolCapacity) {
				pool[(poolSize += 1453506371) * 848250219 - 1] = this;
			}
		}
	}

    /**
     * Restores the identity: ones on m0, m5, m10 and m15, and zero everywhere else, including the
     * translation.
     */
    public void resetIdentity() {
		setIdentity(-922379233);
	}

    /**
     * Returns opcode.id times a fixed constant in int arithmetic, which wraps silently on
     * overflow.
     */
    public static int handleId(AccountAppealClient opcode) {
		return -2115296185 * opcode.id;
	}

    public void copyFromAlt(Bone other) {
		copyFrom(other, (byte) -59);
	}

    /**
     * Adds other.values into this.values element by element and leaves the named components of
     * both untouched. The loop runs to this.values.length, so a shorter other.values causes an
     * ArrayIndexOutOfBoundsException.
     */
    public void addValues(Bone other) {
		for (int i = 0; i < this.values.length; ++i) {
			this.values[i] += other.values[i];
		}
	}

    /**
     * Component-wise sum of all sixteen named components into this matrix. Example: identity plus
     * identity gives 2 on the diagonal, including m15, so the result no longer has 1 in the
     * homogeneous corner and projection halves coordinates.
     */
    public void add(Bone other, int salt) {
		m0 += other.m0;
		m1 += other.m1;
		m2 += other.m2;
		m3 += other.m3;
		m4 += other.m4;
		m5 += other.m5;
		m6 += other.m6;
		m7 += other.m7;
		m8 += other.m8;
		m9 += other.m9;
		m10 += other.m10;
		m11 += other.m11;
		m12 += other.m12;
		m13 += other.m13;
		m14 += other.m14;
		m15 += other.m15;
	}

    /**
     * Delegates to add.
     */
    public void addDefault(Bone other) {
		add(other, 1267234931);
	}

    /**
     * Reads a matrix from buffer through readFromStaticSalted: six floats decoded as rotation and
     * translation when compressed, otherwise sixteen floats into m0..m15.
     */
    public void readFrom(Buffer2 buffer, boolean compressed) {
		Bone.readFromStaticSalted(this, buffer, compressed, -1493871898);
	}

    /**
     * Full 4x4 determinant as a 24-term expansion; each term takes one entry from every row and
     * every column of the column-major layout. For a diagonal matrix only m0*m5*m10*m15 survives,
     * so diag(2, 3, 4, 1) gives 24 and identity gives 1. The invert methods divide by this value.
     */
    float determinantSeeded(int salt) {
		try {
			return m9 * (m3 * m6) * m12 + (m13 * (m10 * (m3 * m4)) + (m15 * (m6 * m1 * m8) + (m14 * (m1 * m4 * m11) + (m0 * m5
					* m10 * m15 - m11 * (m5 * m0) * m14 - m9 * (m0 * m6) * m15 + m13 * (m11 * (m0 * m6)) + m14 * (m0 * m7 * m9)
					- m0 * m7 * m10 * m13 - m15 * (m4 * m1 * m10))) - m11 * (m1 * m6) * m12 - m14 * (m8 * (m7 * m1))
					+ m12 * (m1 * m7 * m10) + m15 * (m2 * m4 * m9) - m13 * (m11 * (m2 * m4)) - m5 * m2 * m8 * m15
					+ m12 * (m2 * m5 * m11) + m8 * (m2 * m7) * m13 - m12 * (m7 * m2 * m9) - m14 * (m9 * (m4 * m3)))
					+ m14 * (m5 * m3 * m8) - m12 * (m10 * (m5 * m3)) - m8 * (m6 * m3) * m13);
		}
		catch (RuntimeException ex) {
			// Any RuntimeException is rethrown through ErrorWrapper.wrap with a tag naming this
			// method. The same catch-and-wrap pattern recurs throughout the class.
			throw ErrorWrapper.wrap(ex, "uy.ai(" + ')');
		}
	}

    /**
     * Builds a pure scale. Identity comes first and then sx, sy and sz go on the diagonal, so
     * off-diagonal terms and translation are cleared. Example: (2, 3, 4) maps the point (1, 1, 1)
     * to (2, 3, 4).
     */
    public void setScale(float sx, float sy, float sz, int salt) {
		try {
			setIdentity(-922379233);
			m0 = sx;
			m5 = sy;
			m10 = sz;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.af(" + ')');
		}
	}

    /**
     * Static zeroing of all sixteen named components of bone, matching zeroAll.
     */
    public static void setZeroStatic(Bone bone) {
		if (bone == null) {
			bone.hashCodeSeeded();
		}

		bone.m0 = 0;
		bone.m1 = 0;
		bone.m2 = 0;
		bone.m3 = 0;
		bone.m4 = 0;
		bone.m5 = 0;
		bone.m6 = 0;
		bone.m7 = 0;
		bone.m8 = 0;
		bone.m9 = 0;
		bone.m10 = 0;
		bone.m11 = 0;
		bone.m12 = 0;
		bone.m13 = 0;
		bone.m14 = 0;
		bone.m15 = 0;
	}

    /**
     * Compares only the values arrays, element by element with !=, and ignores the named
     * components, so two matrices can match here while their m0..m15 differ. With != a NaN never
     * matches and 0.0 matches -0.0, unlike equals. Any object that is not a Bone gives false.
     */
    public boolean arrayEquals(Object o) {
		if (!(o instanceof Bone)) {
			return false;
		}
		Bone other = (Bone) o;

		for (int i = 0; i < 16; ++i) {
			if (this.values[i] != other.values[i]) {
				return false;
			}
		}

		return true;
	}

    /**
     * Writes the rotation part of the quaternion held in the w, x, y, z fields of the argument
     * into the upper 3x3 block. The diagonal forms such as ww + xx - yy - zz scale with the
     * squared length, so only a unit quaternion yields a pure rotation. m3, m7, m11 and m12..m15
     * keep their earlier values.
     */
    public void setFromQuaternionRotation(Matrix3 quaternion) {
		// Each pairwise product is computed once and reused across the nine entries.
		float ww = quaternion.w * quaternion.w;
		float xw = quaternion.w * quaternion.x;
		float yw = quaternion.w * quaternion.y;
		float zw = quaternion.z * quaternion.w;
		float xx = quaternion.x * quaternion.x;
		float xy = quaternion.x * quaternion.y;
		float xz = quaternion.x * quaternion.z;
		float yy = quaternion.y * quaternion.y;
		float yz = quaternion.y * quaternion.z;
		float zz = quaternion.z * quaternion.z;
		// Example: a 90-degree turn about Z has w = z = sqrt(0.5), so ww = zz = zw = 0.5 and the
		// other products are 0. That gives m0 = 0, m1 = 1, m4 = -1, m5 = 0 and m10 = 1, which
		// sends the X axis to Y.
		this.m0 = xx + ww - zz - yy;
		this.m1 = zw + (xy + (zw + xy));
		this.m2 = xz + (xz - yw - yw);
		this.m4 = xy + (xy - zw - zw);
		this.m5 = yy + ww - xx - zz;
		this.m6 = xw + (yz + xw + yz);
		this.m8 = yw + (yw + xz + xz);
		this.m9 = yz - xw - xw + yz;
		this.m10 = zz + ww - yy - xx;
	}

    /**
     * Same product as multiply, with the result other * this, but without ErrorWrapper wrapping.
     * Example: this = scale 2 (diagonal 2, 2, 2, 1) and other = identity with m12 = 1 give r0 = 2
     * and r12 = 1, so the result scales by 2 and then shifts x by 1, and the point (1, 0, 0)
     * becomes (3, 0, 0).
     */
    public void multiplyInPlace(Bone other) {
		// All sixteen results go to temporaries first because every entry reads old fields of
		// this; writing m0 before computing r1 would corrupt the later entries. This also keeps a
		// call with other == this correct.
		float r0 = m2 * other.m8 + (other.m0 * m0 + m1 * other.m4) + m3 * other.m12;
		float r1 = other.m13 * m3 + (other.m1 * m0 + m1 * other.m5 + other.m9 * m2);
		float r2 = m3 * other.m14 + (m0 * other.m2 + m1 * other.m6 + m2 * other.m10);
		float r3 = other.m15 * m3 + (m2 * other.m11 + (other.m7 * m1 + m0 * other.m3));
		float r4 = other.m12 * m7 + (other.m8 * m6 + (m4 * other.m0 + m5 * other.m4));
		float r5 = m5 * other.m5 + other.m1 * m4 + other.m9 * m6 + other.m13 * m7;
		float r6 = other.m2 * m4 + m5 * other.m6 + m6 * other.m10 + m7 * other.m14;
		float r7 = m7 * other.m15 + (other.m7 * m5 + other.m3 * m4 + m6 * other.m11);
		float r8 = m11 * other.m12 + (m10 * other.m8 + (other.m4 * m9 + other.m0 * m8));
		float r9 = other.m1 * m8 + m9 * other.m5 + m10 * other.m9 + m11 * other.m13;
		float r10 = m10 * other.m10 + (m9 * other.m6 + m8 * other.m2) + other.m14 * m11;
		float r11 = other.m3 * m8 + other.m7 * m9 + m10 * other.m11 + m11 * other.m15;
		float r12 = other.m12 * m15 + (other.m8 * m14 + (m13 * other.m4 + m12 * other.m0));
		float r13 = other.m1 * m12 + other.m5 * m13 + m14 * other.m9 + other.m13 * m15;
		float r14 = other.m14 * m15 + (other.m6 * m13 + m12 * other.m2 + other.m10 * m14);
		float r15 = m12 * other.m3 + other.m7 * m13 + other.m11 * m14 + m15 * other.m15;
		this.m0 = r0;
		this.m1 = r1;
		this.m2 = r2;
		this.m3 = r3;
		this.m4 = r4;
		this.m5 = r5;
		this.m6 = r6;
		this.m7 = r7;
		this.m8 = r8;
		this.m9 = r9;
		this.m10 = r10;
		this.m11 = r11;
		this.m12 = r12;
		this.m13 = r13;
		this.m14 = r14;
		this.m15 = r15;
	}

    /**
     * Row 0 applied to (x, y, z, 1), giving the transformed x with the translation m12 included.
     * Identity maps (1, 2, 3) to 1.
     */
    public float transformX(float x, float y, float z, byte salt) {
		try {
			return m12 + (m8 * z + (m0 * x + y * m4));
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ab(" + ')');
		}
	}

    /**
     * Row 1 applied to (x, y, z, 1), giving the transformed y with the translation m13.
     */
    public float transformY(float x, float y, float z, int salt) {
		try {
			return m13 + (m1 * x + y * m5 + z * m9);
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ap(" + ')');
		}
	}

    /**
     * Delegates to transformY.
     */
    public float transformYDefault(float x, float y, float z) {
		return transformY(x, y, z, 1082803709);
	}

    /**
     * Row 2 applied to (x, y, z, 1), giving the transformed z with the translation m14. Row 3 is
     * not read by these per-axis methods, so no divide by w takes place.
     */
    public float transformZ(float x, float y, float z, byte salt) {
		try {
			return x * m2 + m6 * y + m10 * z + m14;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.at(" + ')');
		}
	}

    /**
     * Uniform scale through setScale with s on all three axes. s = 0 collapses every point to the
     * origin.
     */
    public void setUniformScale(float s, int salt) {
		try {
			setScale(s, s, s, 1971846051);
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ar(" + ')');
		}
	}

    /**
     * Same as setUniformScale without the exception wrapping.
     */
    public void setUniformScaleAlt(float s) {
		setScale(s, s, s, 1634299406);
	}

    /**
     * Handles two wire formats. Compressed: three angle floats, each passed through
     * Codes.decodeAngle and applied as X, then Y, then Z rotation, followed by three translation
     * floats, six floats in all. The reads must stay in this sequence and the rotation order
     * matters, because rotations do not commute. Uncompressed: sixteen floats go into m0..m15.
     */
    void readValues(Buffer2 buffer, boolean compressed) {
		if (compressed) {
			Affine affine = new Affine();
			affine.rotateX(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), 1021985867);
			Affine.rotateY(affine, Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), (byte) 58);
			affine.rotateZ(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), -145457499);
			affine.translate(buffer.readFloat(1156269875), buffer.readFloat(1156269875), buffer.readFloat(1156269875), -405011595);
			// setFromAffine writes all sixteen components, so nothing of the previous state
			// survives the compressed path.
			this.setFromAffine(affine, 2000963076);
		}
		else {
			readMatrixFields(buffer);
		}
	}

    /**
     * Reads sixteen floats through Buffer2.readMatrixFloat in storage order m0..m15, that is
     * column by column. A stream written row by row would come out transposed.
     */
    private void readMatrixFields(Buffer2 buffer) {
		m0 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m1 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m2 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m3 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m4 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m5 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m6 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m7 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m8 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m9 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m10 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m11 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m12 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m13 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m14 = Buffer2.readMatrixFloat(buffer, -1773761601);
		m15 = Buffer2.readMatrixFloat(buffer, -1773761601);
	}

    /**
     * Same decoding as readValues; only the pass-through arguments to the Affine calls differ.
     */
    void readValuesAlt(Buffer2 buffer, boolean compressed) {
		if (compressed) {
			Affine affine = new Affine();
			affine.rotateX(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), 1442234118);
			Affine.rotateY(affine, Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), (byte) -25);
			affine.rotateZ(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), -499007816);
			affine.translate(buffer.readFloat(1156269875), buffer.readFloat(1156269875), buffer.readFloat(1156269875), -405011595);
			this.setFromAffine(affine, 2099060501);
		}
		else {
			readMatrixFields(buffer);
		}
	}

    /**
     * Static form of formatMatrixAlt, producing the same four tab-separated lines with near-zero
     * entries printed as 0.
     */
    public static String formatStatic(Bone matrix) {
		if (matrix == null) {
			return matrix.formatMatrixAlt();
		}
		StringBuilder sb = new StringBuilder();
		// Neither Euler call throws here. 58 is not the -125 that makes toEulerAngles throw, and
		// 1788918456 is above the 1404198381 at or below which toEulerAnglesStatic throws.
		matrix.toEulerAngles((byte) 58);
		toEulerAnglesStatic(matrix, 1788918456);
		float[] fields = new float[16];
		matrix.writeTo(fields);
		for (int row = 0; row < 4; ++row) {
			for (int col = 0; col < 4; ++col) {
				if (col > 0) {
					sb.append("\t");
				}
				// fields holds m0..m15 in storage order, so row*4 + col walks one column of the
				// layout per printed line. The first line is m0 m1 m2 m3 and the last is m12 m13
				// m14 m15, which puts the translation on the fourth line.
				float value = fields[row * 4 + col];
				if (Math.sqrt(value * value) < 1.0E-4f) {
					value = 0;
				}
				sb.append(value);
			}
			sb.append("\n");
		}
		return sb.toString();
	}

    /**
     * Writes a pure diagonal with all four entries given, including w in m15, and zero everywhere
     * else. A w other than 1 changes what the projecting methods return: diag(1, 1, 1, 2) halves
     * every projected coordinate.
     */
    public void setDiagonal(float x, float y, float z, float w, int salt) {
		try {
			m0 = x;
			m1 = 0;
			m2 = 0;
			m3 = 0;
			m4 = 0;
			m5 = y;
			m6 = 0;
			m7 = 0;
			m8 = 0;
			m9 = 0;
			m10 = z;
			m11 = 0;
			m12 = 0;
			m13 = 0;
			m14 = 0;
			m15 = w;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.am(" + ')');
		}
	}

    /**
     * For a non-null bone this matches setScale without the wrapping: identity, then x, y and z on
     * m0, m5 and m10.
     */
    public static void setDiagonalOf(Bone bone, float x, float y, float z) {
		if (bone == null) {
			bone.setDiagonal4(x, x, x, x);
			return;
		}
		bone.setIdentity(-922379233);
		bone.m0 = x;
		bone.m5 = y;
		bone.m10 = z;
	}

    /**
     * Copies all sixteen named components from source and leaves the values array of both
     * untouched. Reading source field by field also works when source == this.
     */
    public void copyFrom(Bone source, byte salt) {
		m0 = source.m0;
		m1 = source.m1;
		m2 = source.m2;
		m3 = source.m3;
		m4 = source.m4;
		m5 = source.m5;
		m6 = source.m6;
		m7 = source.m7;
		m8 = source.m8;
		m9 = source.m9;
		m10 = source.m10;
		m11 = source.m11;
		m12 = source.m12;
		m13 = source.m13;
		m14 = source.m14;
		m15 = source.m15;
	}

    /**
     * Same as addValues.
     */
    public void addValuesSecond(Bone other) {
		for (int i = 0; i < this.values.length; ++i) {
			this.values[i] += other.values[i];
		}
	}

    /**
     * Loads an Affine: affine.mAB goes to component 4*A + B. So m00..m02 fill column 0, and
     * m30..m32 become the translation m12..m14.
     */
    public void setFromAffine(Affine affine, int salt) {
		try {
			m0 = affine.m00;
			m1 = affine.m01;
			m2 = affine.m02;
			// The fixed zeros in m3, m7 and m11 and the 1 in m15 make the bottom row 0 0 0 1.
			// transformPoint then returns w = 1, and projection divides by 1.
			m3 = 0;
			m4 = affine.m10;
			m5 = affine.m11;
			m6 = affine.m12;
			m7 = 0;
			m8 = affine.m20;
			m9 = affine.m21;
			m10 = affine.m22;
			m11 = 0;
			m12 = affine.m30;
			m13 = affine.m31;
			m14 = affine.m32;
			m15 = 1.0f;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.aa(" + ')');
		}
	}

    /**
     * Delegates to setFromAffine.
     */
    public void setFromAffineDefault(Affine affine) {
		setFromAffine(affine, 1787855714);
	}

    /**
     * Same comparison over values as arrayEquals, with the same NaN and -0.0 behaviour.
     */
    public boolean equalsValues(Object other) {
		if (!(other instanceof Bone)) {
			return false;
		}

		Bone otherMatrix = (Bone) other;

		for (int i = 0; i < 16; ++i) {
			if (this.values[i] != otherMatrix.values[i]) {
				return false;
			}
		}
		return true;
	}

    /**
     * Pops a pooled instance and copies source into it, or returns new Bone(source) when the
     * scaled count is zero. Unlike obtainCopy, it computes the top index once into a local and
     * stores the counter back as that index times 1453506371.
     */
    public static Bone obtainCopyThird(Bone source) {
		synchronized(Bone.pool) {
			if (Bone.poolSize * 848250219 == 0) {
				return new Bone(source);
			}
			int index = Bone.poolSize * 848250219 - 1;
			Bone.poolSize = index * 1453506371;
			// The popped slot keeps its reference. The array therefore still points at an instance
			// now owned by the caller until a later release overwrites that slot.
			Bone clone = Bone.pool[index];
			clone.copyFromAlt(source);
			return clone;
		}
	}

    /**
     * Same as transformY without wrapping.
     */
    public float transformYFourth(float x, float y, float z) {
		return m13 + (m1 * x + y * m5 + z * m9);
	}

    /**
     * Writes the transformed x, y and z into output[0..2]. Only when output has a fourth slot does
     * it also write w from row 3 into output[3], and it never divides by w. output needs at least
     * three elements, or an ArrayIndexOutOfBoundsException is thrown. Identity with (1, 2, 3) and
     * a four-slot array gives 1, 2, 3, 1.
     */
    public void transformPointOutAlt(float x, float y, float z, float[] output) {
		output[0] = m8 * z + (m4 * y + x * m0) + m12;
		output[1] = m1 * x + y * m5 + z * m9 + m13;
		output[2] = x * m2 + m6 * y + z * m10 + m14;
		if (output.length > 3) {
			output[3] = m3 * x + m7 * y + z * m11 + m15;
		}
	}

    /**
     * Same as transformZ without wrapping.
     */
    public float transformZAlt(float x, float y, float z) {
		return x * m2 + m6 * y + m10 * z + m14;
	}

    /**
     * Hash over the values array only, so it pairs with arrayEquals rather than equals.
     * Arrays.hashCode uses floatToIntBits, so 0.0 and -0.0 hash differently although the !=
     * comparison treats them as equal.
     */
    public int hashCodeValues() {
		return 31 * 1 + Arrays.hashCode(values);
	}

    /**
     * Static form of readValues: the same six-float compressed layout, or sixteen floats into
     * m0..m15.
     */
    public static void readFromStaticAlt(Bone bone, Buffer2 buffer, boolean compressed) {
		if (bone == null) {
			bone.determinantCached();
		}

		if (compressed) {
			Affine affine = new Affine();
			affine.rotateX(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), 879502526);
			Affine.rotateY(affine, Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), (byte) 46);
			affine.rotateZ(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), -658215973);
			affine.translate(buffer.readFloat(1156269875), buffer.readFloat(1156269875), buffer.readFloat(1156269875), -405011595);
			bone.setFromAffine(affine, 1963420154);
		}
		else {
			bone.readMatrixFields(buffer);
		}
	}

    /**
     * Returns state.seqD times a fixed constant in int arithmetic, which wraps on overflow.
     */
    public static int refCountOf(SpriteState state) {
		if (state == null) {
			return state.kindValue();
		}
		return state.seqD * -456236897;
	}

    /**
     * Pops the top instance and resets it to identity, or constructs a new identity Bone when the
     * stack is empty. Either way the caller gets an identity matrix it owns until it releases it.
     */
    public static Bone obtain() {
		synchronized(Bone.pool) {
			if (0 == 848250219 * Bone.poolSize) {
				return new Bone();
			}
			// The counter is stepped down before indexing, so the slot read is the old top. The
			// same scaled value then indexes the return on the next line.
			Bone.pool[(Bone.poolSize -= 1453506371) * 848250219].setIdentity(-922379233);
			return Bone.pool[848250219 * Bone.poolSize];
		}
	}

    /**
     * Same pop and reset as obtain.
     */
    public static Bone obtainIdentity() {
		synchronized(Bone.pool) {
			if (0 == 848250219 * Bone.poolSize) {
				return new Bone();
			}
			Bone.pool[(Bone.poolSize -= 1453506371) * 848250219].setIdentity(-922379233);
			return Bone.pool[848250219 * Bone.poolSize];
		}
	}

    /**
     * Same as transformY without wrapping.
     */
    public float transformYSecond(float x, float y, float z) {
		return m13 + (m1 * x + y * m5 + z * m9);
	}

    /**
     * While |m2| < 0.999, angle[1] = -asin(m2), and the other two angles divide by cos(angle[1])
     * before atan2. Near |m2| = 1 that cosine approaches 0, so the fallback sets angle[0] to 0 and
     * angle[1] to atan2(-m2, 0), which is +π/2 or -π/2.
     */
    float[] toEulerAnglesAlt() {
		float[] eulerAngles = new float[3];
		if (m2 < 0.999d && m2 > -0.999d) {
			eulerAngles[1] = (float) -Math.asin(m2);
			double cosY = Math.cos(eulerAngles[1]);
			eulerAngles[0] = (float) Math.atan2(m6 / cosY, m10 / cosY);
			eulerAngles[2] = (float) Math.atan2(m1 / cosY, m0 / cosY);
		}
		else {
			eulerAngles[0] = 0;
			eulerAngles[1] = (float) Math.atan2(-m2, 0.0D);
			eulerAngles[2] = (float) Math.atan2(-m9, m5);
		}
		return eulerAngles;
	}

    /**
     * Decomposes the rotation with angle[0] = -asin(m6). When the cosine of that angle exceeds
     * 0.005 in magnitude, angle[1] = atan2(m2, m10) and angle[2] = atan2(m4, m5). Identity gives
     * 0, 0, 0.
     */
    public float[] toEulerAngles(byte salt) {
		try {
			float[] eulerAngles = new float[3];
			eulerAngles[0] = (float) -Math.asin(m6);
			// Near m6 = ±1 the cosine approaches zero and the two atan2 pairs lose meaning, so the
			// else branch folds the remaining rotation into angle[1] from m1 and m0 and fixes
			// angle[2] at 0. If |m6| exceeds 1, asin gives NaN, the comparison with NaN is false,
			// and the else branch runs with angle[0] left as NaN.
			if (Math.abs(Math.cos(eulerAngles[0])) > 0.005) {
				// A salt of -125 makes this path throw IllegalStateException, which the catch then
				// wraps through ErrorWrapper.wrap.
				if (salt == -125) {
					throw new IllegalStateException();
				}
				eulerAngles[1] = (float) Math.atan2(m2, m10);
				eulerAngles[2] = (float) Math.atan2(m4, m5);
			}
			else {
				// The sign of angle[1] follows m6: a negative m6 takes atan2(m1, m0) as is, and
				// zero or positive negates it. A salt of -125 throws on this branch only when m6
				// is negative.
				if (m6 < 0.0F) {
					if (salt == -125) {
						throw new IllegalStateException();
					}
					eulerAngles[1] = (float) Math.atan2(m1, m0);
				}
				else {
					eulerAngles[1] = (float) -Math.atan2(m1, m0);
				}
				eulerAngles[2] = 0.0F;
			}
			return eulerAngles;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ah(" + ')');
		}
	}

    /**
     * Same decomposition as toEulerAngles without the salt checks or wrapping.
     */
    public float[] toEulerAnglesSecond() {
		float[] eulerAngles = new float[3];
		eulerAngles[0] = (float) -Math.asin(m6);
		if (Math.abs(Math.cos(eulerAngles[0])) > 0.005) {
			eulerAngles[1] = (float) Math.atan2(m2, m10);
			eulerAngles[2] = (float) Math.atan2(m4, m5);
		}
		else {
			if (m6 < 0.0F) {
				eulerAngles[1] = (float) Math.atan2(m1, m0);
			}
			else {
				eulerAngles[1] = (float) -Math.atan2(m1, m0);
			}
			eulerAngles[2] = 0.0F;
		}
		return eulerAngles;
	}

    /**
     * Same decomposition as toEulerAngles without the salt checks or wrapping.
     */
    public float[] toEulerAnglesThird() {
		float[] eulerAngles = new float[3];
		eulerAngles[0] = (float) -Math.asin(m6);
		if (Math.abs(Math.cos(eulerAngles[0])) > 0.005) {
			eulerAngles[1] = (float) Math.atan2(m2, m10);
			eulerAngles[2] = (float) Math.atan2(m4, m5);
		}
		else {
			if (m6 < 0.0F) {
				eulerAngles[1] = (float) Math.atan2(m1, m0);
			}
			else {
				eulerAngles[1] = (float) -Math.atan2(m1, m0);
			}
			eulerAngles[2] = 0.0F;
		}
		return eulerAngles;
	}

    /**
     * Pushes this instance through recyclePooled, with the same full-stack and release-once rules
     * as release.
     */
    public void recycleSelf() {
		recyclePooled(this, -1590866326);
	}

    /**
     * For a non-null bone this writes identity and then x, y and z on the diagonal m0, m5 and m10,
     * not in m12..m14. The result is the same as setScale(x, y, z).
     */
    public static void setTranslationOf(Bone bone, float x, float y, float z) {
		if (bone == null) {
			bone.transformYAlt(x, x, x);
		}
		bone.setIdentity(-922379233);
		bone.m0 = x;
		bone.m5 = y;
		bone.m10 = z;
	}

    /**
     * Same as addValues.
     */
    public void addValuesAlt(Bone other) {
		for (int i = 0; i < this.values.length; ++i) {
			this.values[i] += other.values[i];
		}
	}

    /**
     * Same 24-term determinant as determinantSeeded, without wrapping.
     */
    float determinantCached() {
		return m9 * (m3 * m6) * m12 + (m13 * (m10 * (m3 * m4)) + (m15 * (m6 * m1 * m8) + (m14 * (m1 * m4 * m11) + (m0 * m5
				* m10 * m15 - m11 * (m5 * m0) * m14 - m9 * (m0 * m6) * m15 + m13 * (m11 * (m0 * m6)) + m14 * (m0 * m7 * m9)
				- m0 * m7 * m10 * m13 - m15 * (m4 * m1 * m10))) - m11 * (m1 * m6) * m12 - m14 * (m8 * (m7 * m1))
				+ m12 * (m1 * m7 * m10) + m15 * (m2 * m4 * m9) - m13 * (m11 * (m2 * m4)) - m5 * m2 * m8 * m15
				+ m12 * (m2 * m5 * m11) + m8 * (m2 * m7) * m13 - m12 * (m7 * m2 * m9) - m14 * (m9 * (m4 * m3)))
				+ m14 * (m5 * m3 * m8) - m12 * (m10 * (m5 * m3)) - m8 * (m6 * m3) * m13);
	}

    /**
     * Same as transformX without wrapping.
     */
    public float transformXSecond(float x, float y, float z) {
		return m12 + (m8 * z + (m0 * x + y * m4));
	}

    /**
     * Same product as multiply, with the result other * this built in temporaries before any field
     * is written.
     */
    public void multiplyInPlaceAlt(Bone other) {
		float r0 = m2 * other.m8 + (other.m0 * m0 + m1 * other.m4) + m3 * other.m12;
		float r1 = other.m13 * m3 + (other.m1 * m0 + m1 * other.m5 + other.m9 * m2);
		float r2 = m3 * other.m14 + (m0 * other.m2 + m1 * other.m6 + m2 * other.m10);
		float r3 = other.m15 * m3 + (m2 * other.m11 + (other.m7 * m1 + m0 * other.m3));
		float r4 = other.m12 * m7 + (other.m8 * m6 + (m4 * other.m0 + m5 * other.m4));
		float r5 = m5 * other.m5 + other.m1 * m4 + other.m9 * m6 + other.m13 * m7;
		float r6 = other.m2 * m4 + m5 * other.m6 + m6 * other.m10 + m7 * other.m14;
		float r7 = m7 * other.m15 + (other.m7 * m5 + other.m3 * m4 + m6 * other.m11);
		float r8 = m11 * other.m12 + (m10 * other.m8 + (other.m4 * m9 + other.m0 * m8));
		float r9 = other.m1 * m8 + m9 * other.m5 + m10 * other.m9 + m11 * other.m13;
		float r10 = m10 * other.m10 + (m9 * other.m6 + m8 * other.m2) + other.m14 * m11;
		float r11 = other.m3 * m8 + other.m7 * m9 + m10 * other.m11 + m11 * other.m15;
		float r12 = other.m12 * m15 + (other.m8 * m14 + (m13 * other.m4 + m12 * other.m0));
		float r13 = other.m1 * m12 + other.m5 * m13 + m14 * other.m9 + other.m13 * m15;
		float r14 = other.m14 * m15 + (other.m6 * m13 + m12 * other.m2 + other.m10 * m14);
		float r15 = m12 * other.m3 + other.m7 * m13 + other.m11 * m14 + m15 * other.m15;
		this.m0 = r0;
		this.m1 = r1;
		this.m2 = r2;
		this.m3 = r3;
		this.m4 = r4;
		this.m5 = r5;
		this.m6 = r6;
		this.m7 = r7;
		this.m8 = r8;
		this.m9 = r9;
		this.m10 = r10;
		this.m11 = r11;
		this.m12 = r12;
		this.m13 = r13;
		this.m14 = r14;
		this.m15 = r15;
	}

    /**
     * Arrays.hashCode of values plus a fixed constant. Equal values arrays give equal results, as
     * with hashCodeValues, though the numbers differ.
     */
    public int hashCodeSalted() {
		return 1413458960 * 1 + Arrays.hashCode(values);
	}

    /**
     * Same as hashCodeSalted with another constant.
     */
    public int hashCodeSeeded() {
		return -274613263 * 1 + Arrays.hashCode(values);
	}

    /**
     * Same as transformPointOutAlt, with the same output-length rules.
     */
    public void transformPointInto(float x, float y, float z, float[] output) {
		output[0] = m8 * z + (m4 * y + x * m0) + m12;
		output[1] = m1 * x + y * m5 + z * m9 + m13;
		output[2] = x * m2 + m6 * y + z * m10 + m14;
		if (output.length > 3) {
			output[3] = m3 * x + m7 * y + z * m11 + m15;
		}
	}

    /**
     * Delegates to transformPoint.
     */
    public void transformPointDefault(float x, float y, float z, float[] output) {
		transformPoint(x, y, z, output, -1200868937);
	}

    /**
     * Delegates to setFromQuaternionChecked.
     */
    public void setFromQuaternionDefault(Matrix3 quaternion) {
		this.setFromQuaternionChecked(quaternion, (byte) 3);
	}

    /**
     * Same quaternion-to-rotation writes as setFromQuaternionRotation, with RuntimeExceptions
     * wrapped. The translation, m3, m7, m11 and m15 keep their values, so calling setIdentity
     * first gives a pure rotation.
     */
    public void setFromQuaternionChecked(Matrix3 quaternion, byte salt) {
		try {
			float ww = quaternion.w * quaternion.w;
			float xw = quaternion.w * quaternion.x;
			float yw = quaternion.w * quaternion.y;
			float zw = quaternion.z * quaternion.w;
			float xx = quaternion.x * quaternion.x;
			float xy = quaternion.x * quaternion.y;
			float xz = quaternion.x * quaternion.z;
			float yy = quaternion.y * quaternion.y;
			float yz = quaternion.y * quaternion.z;
			float zz = quaternion.z * quaternion.z;
			m0 = xx + ww - zz - yy;
			m1 = zw + (xy + (zw + xy));
			m2 = xz + (xz - yw - yw);
			m4 = xy + (xy - zw - zw);
			m5 = yy + ww - xx - zz;
			m6 = xw + (yz + xw + yz);
			m8 = yw + (yw + xz + xz);
			m9 = yz - xw - xw + yz;
			m10 = zz + ww - yy - xx;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.an(" + ')');
		}
	}

    /**
     * Same writes as setFromQuaternionRotation.
     */
    public void setFromQuaternion(Matrix3 quaternion) {
		float ww = quaternion.w * quaternion.w;
		float xw = quaternion.w * quaternion.x;
		float yw = quaternion.w * quaternion.y;
		float zw = quaternion.z * quaternion.w;
		float xx = quaternion.x * quaternion.x;
		float xy = quaternion.x * quaternion.y;
		float xz = quaternion.x * quaternion.z;
		float yy = quaternion.y * quaternion.y;
		float yz = quaternion.y * quaternion.z;
		float zz = quaternion.z * quaternion.z;
		m0 = xx + ww - zz - yy;
		m1 = zw + (xy + (zw + xy));
		m2 = xz + (xz - yw - yw);
		m4 = xy + (xy - zw - zw);
		m5 = yy + ww - xx - zz;
		m6 = xw + (yz + xw + yz);
		m8 = yw + (yw + xz + xz);
		m9 = yz - xw - xw + yz;
		m10 = zz + ww - yy - xx;
	}

    /**
     * Traced to the end, m0, m1, m3, m8, m10, m11, m12, m14 and m15 are 0, while m2, m4, m5, m6,
     * m7, m9 and m13 keep their earlier values. The repeated writes to m11, m12, m14 and m15
     * change nothing further.
     */
    public void resetPartialAlt(int salt) {
		try {
			m11 = 0;
			m11 = 0;
			m11 = 0;
			m12 = 0;
			m10 = 0;
			m14 = 0;
			m1 = 0;
			m14 = 0;
			m15 = 0;
			m12 = 0;
			m12 = 0;
			m3 = 0;
			m15 = 0;
			m8 = 0;
			m0 = 0;
			m15 = 0;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ay(" + ')');
		}
	}

    /**
     * Same writes as setFromQuaternionRotation.
     */
    public void setFromQuaternionShort(Matrix3 quaternion) {
		float ww = quaternion.w * quaternion.w;
		float xw = quaternion.w * quaternion.x;
		float yw = quaternion.w * quaternion.y;
		float zw = quaternion.z * quaternion.w;
		float xx = quaternion.x * quaternion.x;
		float xy = quaternion.x * quaternion.y;
		float xz = quaternion.x * quaternion.z;
		float yy = quaternion.y * quaternion.y;
		float yz = quaternion.y * quaternion.z;
		float zz = quaternion.z * quaternion.z;
		m0 = xx + ww - zz - yy;
		m1 = zw + (xy + (zw + xy));
		m2 = xz + (xz - yw - yw);
		m4 = xy + (xy - zw - zw);
		m5 = yy + ww - xx - zz;
		m6 = xw + (yz + xw + yz);
		m8 = yw + (yw + xz + xz);
		m9 = yz - xw - xw + yz;
		m10 = zz + ww - yy - xx;
	}

    /**
     * Delegates to setDiagonal.
     */
    public void setDiagonal2(float a, float b, float c, float d) {
		this.setDiagonal(a, b, c, d, 471199979);
	}

    /**
     * Delegates to transformX.
     */
    public float transformXFourth(float x, float y, float z) {
		return transformX(x, y, z, (byte) 69);
	}

    /**
     * Reference form of the in-place product other * this, with RuntimeExceptions wrapped;
     * multiplyBy and the other multiply variants compute the same sixteen sums. Each entry is a
     * row of other dotted with a column of this. For example, r12 = (other.m0, other.m4, other.m8,
     * other.m12) · (m12, m13, m14, m15).
     */
    public void multiply(Bone other, int salt) {
		try {
			float r0 = m2 * other.m8 + (other.m0 * m0 + m1 * other.m4) + m3 * other.m12;
			float r1 = other.m13 * m3 + (other.m1 * m0 + m1 * other.m5 + other.m9 * m2);
			float r2 = m3 * other.m14 + (m0 * other.m2 + m1 * other.m6 + m2 * other.m10);
			float r3 = other.m15 * m3 + (m2 * other.m11 + (other.m7 * m1 + m0 * other.m3));
			float r4 = other.m12 * m7 + (other.m8 * m6 + (m4 * other.m0 + m5 * other.m4));
			float r5 = m5 * other.m5 + other.m1 * m4 + other.m9 * m6 + other.m13 * m7;
			float r6 = other.m2 * m4 + m5 * other.m6 + m6 * other.m10 + m7 * other.m14;
			float r7 = m7 * other.m15 + (other.m7 * m5 + other.m3 * m4 + m6 * other.m11);
			float r8 = m11 * other.m12 + (m10 * other.m8 + (other.m4 * m9 + other.m0 * m8));
			float r9 = other.m1 * m8 + m9 * other.m5 + m10 * other.m9 + m11 * other.m13;
			float r10 = m10 * other.m10 + (m9 * other.m6 + m8 * other.m2) + other.m14 * m11;
			float r11 = other.m3 * m8 + other.m7 * m9 + m10 * other.m11 + m11 * other.m15;
			float r12 = other.m12 * m15 + (other.m8 * m14 + (m13 * other.m4 + m12 * other.m0));
			float r13 = other.m1 * m12 + other.m5 * m13 + m14 * other.m9 + other.m13 * m15;
			float r14 = other.m14 * m15 + (other.m6 * m13 + m12 * other.m2 + other.m10 * m14);
			float r15 = m12 * other.m3 + other.m7 * m13 + other.m11 * m14 + m15 * other.m15;
			this.m0 = r0;
			this.m1 = r1;
			this.m2 = r2;
			this.m3 = r3;
			this.m4 = r4;
			this.m5 = r5;
			this.m6 = r6;
			this.m7 = r7;
			this.m8 = r8;
			this.m9 = r9;
			this.m10 = r10;
			this.m11 = r11;
			this.m12 = r12;
			this.m13 = r13;
			this.m14 = r14;
			this.m15 = r15;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.au(" + ')');
		}
	}

    /**
     * Same as transformY without wrapping.
     */
    public float transformYThird(float x, float y, float z) {
		return m13 + (m1 * x + y * m5 + z * m9);
	}

    /**
     * Same as transformY without wrapping.
     */
    public float transformYAlt(float x, float y, float z) {
		return m13 + (m1 * x + y * m5 + z * m9);
	}

    /**
     * Pops an instance and copies source into it through copyFrom, or returns new Bone(source) on
     * an empty stack. The copy belongs to the caller until it is released.
     */
    public static Bone obtainCopyAlt(Bone source) {
		synchronized(Bone.pool) {
			if (848250219 * Bone.poolSize == 0) {
				return new Bone(source);
			}
			Bone.pool[(Bone.poolSize -= 1453506371) * 848250219].copyFrom(source, (byte) -12);
			return Bone.pool[848250219 * Bone.poolSize];
		}
	}

    /**
     * Builds a rigid transform from state: the rotation comes from the quaternion in state.state,
     * the translation from state.origin into m12..m14, and the bottom row is 0 0 0 1. As with the
     * quaternion setters, a non-unit quaternion also scales by its squared length.
     */
    public void setFromTransform(PooledRenderState state) {
		float mm = state.state.w * state.state.w;
		float mx = state.state.x * state.state.w;
		float my = state.state.w * state.state.y;
		float mz = state.state.z * state.state.w;
		float xx = state.state.x * state.state.x;
		float xy = state.state.y * state.state.x;
		float xz = state.state.x * state.state.z;
		float yy = state.state.y * state.state.y;
		float yz = state.state.z * state.state.y;
		float zz = state.state.z * state.state.z;
		// Example: the identity quaternion w = 1 with origin (5, 0, 0) gives the identity rotation
		// and m12 = 5, so (1, 2, 3) maps to (6, 2, 3).
		m0 = mm + xx - zz - yy;
		m1 = mz + (mz + xy + xy);
		m2 = xz - my - my + xz;
		m4 = xy - mz - mz + xy;
		m5 = mm + yy - xx - zz;
		m6 = mx + (yz + (yz + mx));
		m8 = my + (xz + my + xz);
		m9 = yz + (yz - mx - mx);
		m10 = mm + zz - yy - xx;
		m11 = 0;
		m7 = 0;
		m3 = 0;
		m12 = state.origin.x;
		m13 = state.origin.y;
		m14 = state.origin.z;
		m15 = 1.0f;
	}

    /**
     * Transforms (x, y, z, 1) and divides by the resulting w = m15 + m3*x + m7*y + m11*z. It then
     * passes the three coordinates to AnimLoadThreadFactory.acquire and returns the Vector3 it
     * gives back.
     */
    public Vector3 projectPointInstance(float x, float y, float z, int salt) {
		try {
			// When w is 0 the float division gives infinity rather than an exception, so the
			// coordinates come out infinite or NaN. With a bottom row of 0 0 0 1, w is 1 and the
			// result equals the plain transform.
			float reciprocal = 1.0F / (m15 + (x * m3 + y * m7 + m11 * z));
			return AnimLoadThreadFactory.acquire(reciprocal * (m12 + (z * m8 + (m0 * x + y * m4))), (y * m5 + x * m1 + z * m9 + m13) * reciprocal, (m14 + (z * m10 + (m6 * y + m2 * x))) * reciprocal, (byte) 49);
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ao(" + ')');
		}
	}

    /**
     * Same rigid transform as setFromTransform, written into bone.
     */
    public static void setFromTransformStatic2(Bone bone, PooledRenderState state, byte salt) {
		if (bone == null) {
			bone.setFromTransformBuggy(state, salt);
			return;
		}

		float mm = state.state.w * state.state.w;
		float mx = state.state.w * state.state.x;
		float my = state.state.y * state.state.w;
		float mz = state.state.z * state.state.w;
		float xx = state.state.x * state.state.x;
		float xy = state.state.y * state.state.x;
		float xz = state.state.z * state.state.x;
		float yy = state.state.y * state.state.y;
		float yz = state.state.z * state.state.y;
		float zz = state.state.z * state.state.z;
		bone.m0 = mm + xx - zz - yy;
		bone.m1 = mz + xy + mz + xy;
		bone.m2 = xz - my - my + xz;
		bone.m4 = xy - mz - mz + xy;
		bone.m5 = mm + yy - xx - zz;
		bone.m6 = yz + yz + mx + mx;
		bone.m8 = xz + xz + my + my;
		bone.m9 = yz - mx - mx + yz;
		bone.m10 = mm + zz - yy - xx;
		bone.m11 = 0;
		bone.m7 = 0;
		bone.m3 = 0;
		bone.m12 = state.origin.x;
		bone.m13 = state.origin.y;
		bone.m14 = state.origin.z;
		bone.m15 = 1.0f;
	}

    /**
     * Same rigid transform as setFromTransform, with the components written in index order.
     */
    public void setFromTransformBuggy(PooledRenderState state, byte salt) {
		float ww = state.state.w * state.state.w;
		float wx = state.state.w * state.state.x;
		float wy = state.state.w * state.state.y;
		float wz = state.state.w * state.state.z;
		float xx = state.state.x * state.state.x;
		float xy = state.state.x * state.state.y;
		float zx = state.state.z * state.state.x;
		float yy = state.state.y * state.state.y;
		float yz = state.state.y * state.state.z;
		float zz = state.state.z * state.state.z;
		m0 = ww + xx - zz - yy;
		m1 = wz + xy + wz + xy;
		m2 = zx - wy - wy + zx;
		m3 = 0;
		m4 = xy - wz - wz + xy;
		m5 = ww + yy - xx - zz;
		m6 = yz + yz + wx + wx;
		m7 = 0;
		m8 = zx + zx + wy + wy;
		m9 = yz - wx - wx + yz;
		m10 = ww + zz - yy - xx;
		m11 = 0;
		m12 = state.origin.x;
		m13 = state.origin.y;
		m14 = state.origin.z;
		m15 = 1.0f;
	}

    /**
     * Same as transformPointOutAlt with RuntimeExceptions wrapped; the output-length rules are the
     * same.
     */
    public void transformPoint(float x, float y, float z, float[] output, int salt) {
		try {
			output[0] = m8 * z + (m4 * y + x * m0) + m12;
			output[1] = m1 * x + y * m5 + z * m9 + m13;
			output[2] = x * m2 + m6 * y + z * m10 + m14;

			if (output.length > 3) {
				output[3] = m3 * x + m7 * y + z * m11 + m15;
			}

		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ad(" + ')');
		}
	}

    /**
     * Same 24-term determinant as determinantSeeded, without wrapping.
     */
    float determinantSelf() {
		return m9 * (m3 * m6) * m12 + (m13 * (m10 * (m3 * m4)) + (m15 * (m6 * m1 * m8) + (m14 * (m1 * m4 * m11) + (m0 * m5
				* m10 * m15 - m11 * (m5 * m0) * m14 - m9 * (m0 * m6) * m15 + m13 * (m11 * (m0 * m6)) + m14 * (m0 * m7 * m9)
				- m0 * m7 * m10 * m13 - m15 * (m4 * m1 * m10))) - m11 * (m1 * m6) * m12 - m14 * (m8 * (m7 * m1))
				+ m12 * (m1 * m7 * m10) + m15 * (m2 * m4 * m9) - m13 * (m11 * (m2 * m4)) - m5 * m2 * m8 * m15
				+ m12 * (m2 * m5 * m11) + m8 * (m2 * m7) * m13 - m12 * (m7 * m2 * m9) - m14 * (m9 * (m4 * m3)))
				+ m14 * (m5 * m3 * m8) - m12 * (m10 * (m5 * m3)) - m8 * (m6 * m3) * m13);
	}

    /**
     * Same as transformX without wrapping.
     */
    public float transformXThird(float x, float y, float z) {
		return m12 + (m8 * z + (m0 * x + y * m4));
	}

    /**
     * Resets all sixteen named components to identity. setScale, setTranslation, setDiagonalOf and
     * the identity-returning pool methods call this first, so no earlier value leaks through.
     */
    public void setIdentity(int salt) {
		try {
			m0 = 1.0F;
			m1 = 0.0F;
			m2 = 0.0F;
			m3 = 0.0F;
			m4 = 0.0F;
			m5 = 1.0F;
			m6 = 0.0F;
			m7 = 0.0F;
			m8 = 0.0F;
			m9 = 0.0F;
			m10 = 1.0F;
			m11 = 0.0F;
			m12 = 0.0F;
			m13 = 0.0F;
			m14 = 0.0F;
			m15 = 1.0F;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.aw(" + ')');
		}
	}

    /**
     * Same identity writes as setIdentity, without wrapping.
     */
    public void loadIdentity() {
		m0 = 1.0F;
		m1 = 0.0F;
		m2 = 0.0F;
		m3 = 0.0F;
		m4 = 0.0F;
		m5 = 1.0F;
		m6 = 0.0F;
		m7 = 0.0F;
		m8 = 0.0F;
		m9 = 0.0F;
		m10 = 1.0F;
		m11 = 0.0F;
		m12 = 0.0F;
		m13 = 0.0F;
		m14 = 0.0F;
		m15 = 1.0F;
	}

    /**
     * Traced to the end, m4, m11 and m13 hold 1 and m0, m1, m2, m6, m7, m9 and m12 hold 0. m3, m5,
     * m8, m10, m14 and m15 keep their earlier values.
     */
    public void resetPartial(int salt) {
		try {
			m4 = 1.0F;
			m6 = 0.0F;
			m9 = 0.0F;
			m1 = 0.0F;
			m2 = 0.0F;
			m13 = 1.0F;
			m0 = 0.0F;
			m9 = 0.0F;
			m7 = 0.0F;
			m9 = 0.0F;
			m11 = 1.0F;
			m0 = 0.0F;
			m2 = 0.0F;
			m12 = 0.0F;
			m13 = 0.0F;
			m13 = 1.0F;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.aw(" + ')');
		}
	}

    /**
     * Pops like obtainCopyThird but resets the instance with resetIdentity, or constructs an
     * identity Bone when the stack is empty.
     */
    public static Bone obtainPooled() {
		synchronized(Bone.pool) {
			if (Bone.poolSize * 848250219 == 0) {
				return new Bone();
			}
			int index = Bone.poolSize * 848250219 - 1;
			Bone.poolSize = index * 1453506371;
			Bone clone = Bone.pool[index];
			clone.resetIdentity();
			return clone;
		}
	}

    /**
     * Delegates to setFromTransformStatic2 with this as the target.
     */
    public void setFromTransformDefault(PooledRenderState state) {
		Bone.setFromTransformStatic2(this, state, (byte) 39);
	}

    /**
     * Same comparison over values as arrayEquals.
     */
    public boolean arrayEqualsAlt(Object other) {
		if (!(other instanceof Bone)) {
			return false;
		}

		Bone otherMatrix = (Bone) other;

		for (int i = 0; i < 16; ++i) {
			if (this.values[i] != otherMatrix.values[i]) {
				return false;
			}
		}
		return true;
	}

    /**
     * Zero matrix, the same as zeroAll.
     */
    public void clearAll() {
		m0 = 0;
		m1 = 0;
		m2 = 0;
		m3 = 0;
		m4 = 0;
		m5 = 0;
		m6 = 0;
		m7 = 0;
		m8 = 0;
		m9 = 0;
		m10 = 0;
		m11 = 0;
		m12 = 0;
		m13 = 0;
		m14 = 0;
		m15 = 0;
	}

    /**
     * Zero matrix, the same as zeroAll.
     */
    public void zeroFields() {
		m0 = 0;
		m1 = 0;
		m2 = 0;
		m3 = 0;
		m4 = 0;
		m5 = 0;
		m6 = 0;
		m7 = 0;
		m8 = 0;
		m9 = 0;
		m10 = 0;
		m11 = 0;
		m12 = 0;
		m13 = 0;
		m14 = 0;
		m15 = 0;
	}

    /**
     * Same product as multiply, other * this, computed into temporaries first.
     */
    public void multiplyOther(Bone other) {
		float r0 = m2 * other.m8 + (other.m0 * m0 + m1 * other.m4) + m3 * other.m12;
		float r1 = other.m13 * m3 + (other.m1 * m0 + m1 * other.m5 + other.m9 * m2);
		float r2 = m3 * other.m14 + (m0 * other.m2 + m1 * other.m6 + m2 * other.m10);
		float r3 = other.m15 * m3 + (m2 * other.m11 + (other.m7 * m1 + m0 * other.m3));
		float r4 = other.m12 * m7 + (other.m8 * m6 + (m4 * other.m0 + m5 * other.m4));
		float r5 = m5 * other.m5 + other.m1 * m4 + other.m9 * m6 + other.m13 * m7;
		float r6 = other.m2 * m4 + m5 * other.m6 + m6 * other.m10 + m7 * other.m14;
		float r7 = m7 * other.m15 + (other.m7 * m5 + other.m3 * m4 + m6 * other.m11);
		float r8 = m11 * other.m12 + (m10 * other.m8 + (other.m4 * m9 + other.m0 * m8));
		float r9 = other.m1 * m8 + m9 * other.m5 + m10 * other.m9 + m11 * other.m13;
		float r10 = m10 * other.m10 + (m9 * other.m6 + m8 * other.m2) + other.m14 * m11;
		float r11 = other.m3 * m8 + other.m7 * m9 + m10 * other.m11 + m11 * other.m15;
		float r12 = other.m12 * m15 + (other.m8 * m14 + (m13 * other.m4 + m12 * other.m0));
		float r13 = other.m1 * m12 + other.m5 * m13 + m14 * other.m9 + other.m13 * m15;
		float r14 = other.m14 * m15 + (other.m6 * m13 + m12 * other.m2 + other.m10 * m14);
		float r15 = m12 * other.m3 + other.m7 * m13 + other.m11 * m14 + m15 * other.m15;
		this.m0 = r0;
		this.m1 = r1;
		this.m2 = r2;
		this.m3 = r3;
		this.m4 = r4;
		this.m5 = r5;
		this.m6 = r6;
		this.m7 = r7;
		this.m8 = r8;
		this.m9 = r9;
		this.m10 = r10;
		this.m11 = r11;
		this.m12 = r12;
		this.m13 = r13;
		this.m14 = r14;
		this.m15 = r15;
	}

    /**
     * Static push onto the pool with the same full-stack and release-once rules as release, plus
     * ErrorWrapper wrapping of RuntimeExceptions.
     */
    public static void recyclePooled(Bone bone, int salt) {
		if (bone == null) {
			bone.resetPartial(salt);
			return;
		}

		try {
			synchronized(Bone.pool) {
				// The push happens only while the scaled count is below the limit; otherwise bone
				// is simply not kept.
				if (848250219 * Bone.poolSize < 1142885095 * Bone.poolCapacity) {
					pool[(poolSize += 1453506371) * 848250219 - 1] = bone;
				}
			}
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.az(" + ')');
		}
	}

    /**
     * Inverts in place by the adjugate method: each nIJ is a 3x3 cofactor of the current matrix
     * times 1/determinant. Example: diag(2, 4, 8, 1) has determinant 64, and n00 = m10*m5*m15/64 =
     * 32/64 = 0.5, the inverse of 2.
     */
    public void invert(int salt) {
		try {
			// A singular matrix gives a determinant of 0 and an infinite invDet without any
			// exception, so every entry becomes infinite or NaN. Callers must ensure the matrix is
			// invertible.
			float invDet = 1.0F / this.determinantSeeded(-770513991);
			float n00 = (m10 * m5 * m15 - m14 * (m11 * m5) - m6 * m9 * m15 + m13 * (m11 * m6) + m14 * (m9 * m7) - m10 * m7 * m13)
					* invDet;
			float n01 = invDet * (m10 * m3 * m13
					+ (m14 * (m1 * m11) + m15 * (-m1 * m10) + m2 * m9 * m15 - m13 * (m11 * m2) - m14 * (m3 * m9)));
			float n02 = invDet * (m6 * m1 * m15 - m1 * m7 * m14 - m2 * m5 * m15 + m7 * m2 * m13 + m5 * m3 * m14 - m6 * m3 * m13);
			float n03 = invDet
					* (m9 * (m3 * m6) + (m2 * m5 * m11 + (-m1 * m6 * m11 + m1 * m7 * m10) - m9 * (m7 * m2) - m5 * m3 * m10));
			float n10 = (m15 * (m8 * m6) + (m14 * (m11 * m4) + m15 * (-m4 * m10)) - m6 * m11 * m12 - m14 * (m7 * m8)
					+ m12 * (m10 * m7)) * invDet;
			float n11 = (m10 * m0 * m15 - m11 * m0 * m14 - m8 * m2 * m15 + m12 * (m11 * m2) + m14 * (m8 * m3) - m12 * (m10 * m3))
					* invDet;
			float n12 = (m15 * (m4 * m2) + (m14 * (m0 * m7) + m15 * (-m0 * m6)) - m2 * m7 * m12 - m14 * (m4 * m3)
					+ m12 * (m6 * m3)) * invDet;
			float n13 = (m3 * m4 * m10 + (m11 * (m6 * m0) - m7 * m0 * m10 - m2 * m4 * m11 + m8 * (m2 * m7)) - m8 * (m6 * m3))
					* invDet;
			float n20 = invDet * (m9 * m4 * m15 - m11 * m4 * m13 - m5 * m8 * m15 + m12 * (m11 * m5) + m13 * (m7 * m8) - m7 * m9 * m12);
			float n21 = (m11 * m0 * m13 + -m0 * m9 * m15 + m8 * m1 * m15 - m1 * m11 * m12 - m8 * m3 * m13 + m12 * (m3 * m9)) * invDet;
			float n22 = (m1 * m7 * m12 + (m15 * (m5 * m0) - m13 * (m7 * m0) - m15 * (m4 * m1)) + m3 * m4 * m13
					- m12 * (m5 * m3)) * invDet;
			float n23 = invDet
					* (m8 * (m3 * m5) + (m7 * m0 * m9 + m11 * (-m0 * m5) + m4 * m1 * m11 - m7 * m1 * m8 - m9 * (m4 * m3)));
			float n30 = invDet * (m9 * m6 * m12
					+ (m14 * (m8 * m5) + (m14 * (-m4 * m9) + m4 * m10 * m13) - m12 * (m5 * m10) - m13 * (m6 * m8)));
			float n31 = (m1 * m10 * m12 + (m0 * m9 * m14 - m10 * m0 * m13 - m14 * (m8 * m1)) + m13 * (m2 * m8) - m2 * m9 * m12)
					* invDet;
			float n32 = (m6 * m0 * m13 + m5 * -m0 * m14 + m14 * (m4 * m1) - m6 * m1 * m12 - m4 * m2 * m13 + m12 * (m2 * m5))
					* invDet;
			float n33 = (m9 * (m2 * m4) + (m5 * m0 * m10 - m6 * m0 * m9 - m4 * m1 * m10 + m6 * m1 * m8) - m8 * (m5 * m2))
					* invDet;
			// All sixteen cofactors are computed from the old components before any is written,
			// because each one reads entries that are overwritten here.
			m0 = n00;
			m1 = n01;
			m2 = n02;
			m3 = n03;
			m4 = n10;
			m5 = n11;
			m6 = n12;
			m7 = n13;
			m8 = n20;
			m9 = n21;
			m10 = n22;
			m11 = n23;
			m12 = n30;
			m13 = n31;
			m14 = n32;
			m15 = n33;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.aq(" + ')');
		}
	}

    /**
     * Same inversion as invert without wrapping, with the same behaviour for a singular matrix.
     */
    public void invertInPlace() {
		float invDet = 1.0F / this.determinantSeeded(-2140528778);
		float n00 = (m10 * m5 * m15 - m14 * (m11 * m5) - m6 * m9 * m15 + m13 * (m11 * m6) + m14 * (m9 * m7) - m10 * m7 * m13)
				* invDet;
		float n01 = invDet * (m10 * m3 * m13
				+ (m14 * (m1 * m11) + m15 * (-m1 * m10) + m2 * m9 * m15 - m13 * (m11 * m2) - m14 * (m3 * m9)));
		float n02 = invDet * (m6 * m1 * m15 - m1 * m7 * m14 - m2 * m5 * m15 + m7 * m2 * m13 + m5 * m3 * m14 - m6 * m3 * m13);
		float n03 = invDet
				* (m9 * (m3 * m6) + (m2 * m5 * m11 + (-m1 * m6 * m11 + m1 * m7 * m10) - m9 * (m7 * m2) - m5 * m3 * m10));
		float n10 = (m15 * (m8 * m6) + (m14 * (m11 * m4) + m15 * (-m4 * m10)) - m6 * m11 * m12 - m14 * (m7 * m8)
				+ m12 * (m10 * m7)) * invDet;
		float n11 = (m10 * m0 * m15 - m11 * m0 * m14 - m8 * m2 * m15 + m12 * (m11 * m2) + m14 * (m8 * m3) - m12 * (m10 * m3))
				* invDet;
		float n12 = (m15 * (m4 * m2) + (m14 * (m0 * m7) + m15 * (-m0 * m6)) - m2 * m7 * m12 - m14 * (m4 * m3)
				+ m12 * (m6 * m3)) * invDet;
		float n13 = (m3 * m4 * m10 + (m11 * (m6 * m0) - m7 * m0 * m10 - m2 * m4 * m11 + m8 * (m2 * m7)) - m8 * (m6 * m3))
				* invDet;
		float n20 = invDet * (m9 * m4 * m15 - m11 * m4 * m13 - m5 * m8 * m15 + m12 * (m11 * m5) + m13 * (m7 * m8) - m7 * m9 * m12);
		float n21 = (m11 * m0 * m13 + -m0 * m9 * m15 + m8 * m1 * m15 - m1 * m11 * m12 - m8 * m3 * m13 + m12 * (m3 * m9)) * invDet;
		float n22 = (m1 * m7 * m12 + (m15 * (m5 * m0) - m13 * (m7 * m0) - m15 * (m4 * m1)) + m3 * m4 * m13
				- m12 * (m5 * m3)) * invDet;
		float n23 = invDet
				* (m8 * (m3 * m5) + (m7 * m0 * m9 + m11 * (-m0 * m5) + m4 * m1 * m11 - m7 * m1 * m8 - m9 * (m4 * m3)));
		float n30 = invDet * (m9 * m6 * m12
				+ (m14 * (m8 * m5) + (m14 * (-m4 * m9) + m4 * m10 * m13) - m12 * (m5 * m10) - m13 * (m6 * m8)));
		float n31 = (m1 * m10 * m12 + (m0 * m9 * m14 - m10 * m0 * m13 - m14 * (m8 * m1)) + m13 * (m2 * m8) - m2 * m9 * m12)
				* invDet;
		float n32 = (m6 * m0 * m13 + m5 * -m0 * m14 + m14 * (m4 * m1) - m6 * m1 * m12 - m4 * m2 * m13 + m12 * (m2 * m5))
				* invDet;
		float n33 = (m9 * (m2 * m4) + (m5 * m0 * m10 - m6 * m0 * m9 - m4 * m1 * m10 + m6 * m1 * m8) - m8 * (m5 * m2))
				* invDet;
		m0 = n00;
		m1 = n01;
		m2 = n02;
		m3 = n03;
		m4 = n10;
		m5 = n11;
		m6 = n12;
		m7 = n13;
		m8 = n20;
		m9 = n21;
		m10 = n22;
		m11 = n23;
		m12 = n30;
		m13 = n31;
		m14 = n32;
		m15 = n33;
	}

    /**
     * Same inversion as invert without wrapping, with the same behaviour for a singular matrix.
     */
    public void invertInPlaceAlt() {
		float invDet = 1.0F / this.determinantSeeded(-2021689154);
		float n00 = (m10 * m5 * m15 - m14 * (m11 * m5) - m6 * m9 * m15 + m13 * (m11 * m6) + m14 * (m9 * m7) - m10 * m7 * m13)
				* invDet;
		float n01 = invDet * (m10 * m3 * m13
				+ (m14 * (m1 * m11) + m15 * (-m1 * m10) + m2 * m9 * m15 - m13 * (m11 * m2) - m14 * (m3 * m9)));
		float n02 = invDet * (m6 * m1 * m15 - m1 * m7 * m14 - m2 * m5 * m15 + m7 * m2 * m13 + m5 * m3 * m14 - m6 * m3 * m13);
		float n03 = invDet
				* (m9 * (m3 * m6) + (m2 * m5 * m11 + (-m1 * m6 * m11 + m1 * m7 * m10) - m9 * (m7 * m2) - m5 * m3 * m10));
		float n10 = (m15 * (m8 * m6) + (m14 * (m11 * m4) + m15 * (-m4 * m10)) - m6 * m11 * m12 - m14 * (m7 * m8)
				+ m12 * (m10 * m7)) * invDet;
		float n11 = (m10 * m0 * m15 - m11 * m0 * m14 - m8 * m2 * m15 + m12 * (m11 * m2) + m14 * (m8 * m3) - m12 * (m10 * m3))
				* invDet;
		float n12 = (m15 * (m4 * m2) + (m14 * (m0 * m7) + m15 * (-m0 * m6)) - m2 * m7 * m12 - m14 * (m4 * m3)
				+ m12 * (m6 * m3)) * invDet;
		float n13 = (m3 * m4 * m10 + (m11 * (m6 * m0) - m7 * m0 * m10 - m2 * m4 * m11 + m8 * (m2 * m7)) - m8 * (m6 * m3))
				* invDet;
		float n20 = invDet * (m9 * m4 * m15 - m11 * m4 * m13 - m5 * m8 * m15 + m12 * (m11 * m5) + m13 * (m7 * m8) - m7 * m9 * m12);
		float n21 = (m11 * m0 * m13 + -m0 * m9 * m15 + m8 * m1 * m15 - m1 * m11 * m12 - m8 * m3 * m13 + m12 * (m3 * m9)) * invDet;
		float n22 = (m1 * m7 * m12 + (m15 * (m5 * m0) - m13 * (m7 * m0) - m15 * (m4 * m1)) + m3 * m4 * m13
				- m12 * (m5 * m3)) * invDet;
		float n23 = invDet
				* (m8 * (m3 * m5) + (m7 * m0 * m9 + m11 * (-m0 * m5) + m4 * m1 * m11 - m7 * m1 * m8 - m9 * (m4 * m3)));
		float n30 = invDet * (m9 * m6 * m12
				+ (m14 * (m8 * m5) + (m14 * (-m4 * m9) + m4 * m10 * m13) - m12 * (m5 * m10) - m13 * (m6 * m8)));
		float n31 = (m1 * m10 * m12 + (m0 * m9 * m14 - m10 * m0 * m13 - m14 * (m8 * m1)) + m13 * (m2 * m8) - m2 * m9 * m12)
				* invDet;
		float n32 = (m6 * m0 * m13 + m5 * -m0 * m14 + m14 * (m4 * m1) - m6 * m1 * m12 - m4 * m2 * m13 + m12 * (m2 * m5))
				* invDet;
		float n33 = (m9 * (m2 * m4) + (m5 * m0 * m10 - m6 * m0 * m9 - m4 * m1 * m10 + m6 * m1 * m8) - m8 * (m5 * m2))
				* invDet;
		m0 = n00;
		m1 = n01;
		m2 = n02;
		m3 = n03;
		m4 = n10;
		m5 = n11;
		m6 = n12;
		m7 = n13;
		m8 = n20;
		m9 = n21;
		m10 = n22;
		m11 = n23;
		m12 = n30;
		m13 = n31;
		m14 = n32;
		m15 = n33;
	}

    /**
     * Same inversion as invert without wrapping, with the same behaviour for a singular matrix.
     */
    public void invertInPlaceSecond() {
		float invDet = 1.0F / this.determinantSeeded(-1547556146);
		float n00 = (m10 * m5 * m15 - m14 * (m11 * m5) - m6 * m9 * m15 + m13 * (m11 * m6) + m14 * (m9 * m7) - m10 * m7 * m13)
				* invDet;
		float n01 = invDet * (m10 * m3 * m13
				+ (m14 * (m1 * m11) + m15 * (-m1 * m10) + m2 * m9 * m15 - m13 * (m11 * m2) - m14 * (m3 * m9)));
		float n02 = invDet * (m6 * m1 * m15 - m1 * m7 * m14 - m2 * m5 * m15 + m7 * m2 * m13 + m5 * m3 * m14 - m6 * m3 * m13);
		float n03 = invDet
				* (m9 * (m3 * m6) + (m2 * m5 * m11 + (-m1 * m6 * m11 + m1 * m7 * m10) - m9 * (m7 * m2) - m5 * m3 * m10));
		float n10 = (m15 * (m8 * m6) + (m14 * (m11 * m4) + m15 * (-m4 * m10)) - m6 * m11 * m12 - m14 * (m7 * m8)
				+ m12 * (m10 * m7)) * invDet;
		float n11 = (m10 * m0 * m15 - m11 * m0 * m14 - m8 * m2 * m15 + m12 * (m11 * m2) + m14 * (m8 * m3) - m12 * (m10 * m3))
				* invDet;
		float n12 = (m15 * (m4 * m2) + (m14 * (m0 * m7) + m15 * (-m0 * m6)) - m2 * m7 * m12 - m14 * (m4 * m3)
				+ m12 * (m6 * m3)) * invDet;
		float n13 = (m3 * m4 * m10 + (m11 * (m6 * m0) - m7 * m0 * m10 - m2 * m4 * m11 + m8 * (m2 * m7)) - m8 * (m6 * m3))
				* invDet;
		float n20 = invDet * (m9 * m4 * m15 - m11 * m4 * m13 - m5 * m8 * m15 + m12 * (m11 * m5) + m13 * (m7 * m8) - m7 * m9 * m12);
		float n21 = (m11 * m0 * m13 + -m0 * m9 * m15 + m8 * m1 * m15 - m1 * m11 * m12 - m8 * m3 * m13 + m12 * (m3 * m9)) * invDet;
		float n22 = (m1 * m7 * m12 + (m15 * (m5 * m0) - m13 * (m7 * m0) - m15 * (m4 * m1)) + m3 * m4 * m13
				- m12 * (m5 * m3)) * invDet;
		float n23 = invDet
				* (m8 * (m3 * m5) + (m7 * m0 * m9 + m11 * (-m0 * m5) + m4 * m1 * m11 - m7 * m1 * m8 - m9 * (m4 * m3)));
		float n30 = invDet * (m9 * m6 * m12
				+ (m14 * (m8 * m5) + (m14 * (-m4 * m9) + m4 * m10 * m13) - m12 * (m5 * m10) - m13 * (m6 * m8)));
		float n31 = (m1 * m10 * m12 + (m0 * m9 * m14 - m10 * m0 * m13 - m14 * (m8 * m1)) + m13 * (m2 * m8) - m2 * m9 * m12)
				* invDet;
		float n32 = (m6 * m0 * m13 + m5 * -m0 * m14 + m14 * (m4 * m1) - m6 * m1 * m12 - m4 * m2 * m13 + m12 * (m2 * m5))
				* invDet;
		float n33 = (m9 * (m2 * m4) + (m5 * m0 * m10 - m6 * m0 * m9 - m4 * m1 * m10 + m6 * m1 * m8) - m8 * (m5 * m2))
				* invDet;
		m0 = n00;
		m1 = n01;
		m2 = n02;
		m3 = n03;
		m4 = n10;
		m5 = n11;
		m6 = n12;
		m7 = n13;
		m8 = n20;
		m9 = n21;
		m10 = n22;
		m11 = n23;
		m12 = n30;
		m13 = n31;
		m14 = n32;
		m15 = n33;
	}

    /**
     * Same inversion as invert, applied to bone and written back into its sixteen components.
     */
    public static void invertStatic(Bone bone) {
		if (bone == null) {
			bone.columnLengthsSecond();
		}
		float invDet = 1.0F / bone.determinantSeeded(-1022339754);
		float n00 = (bone.m10 * bone.m5 * bone.m15 - bone.m14 * (bone.m11 * bone.m5) - bone.m6 * bone.m9 * bone.m15
				+ bone.m13 * (bone.m11 * bone.m6) + bone.m14 * (bone.m9 * bone.m7) - bone.m10 * bone.m7 * bone.m13) * invDet;
		float n01 = invDet * (bone.m10 * bone.m3 * bone.m13 + (bone.m14 * (bone.m1 * bone.m11) + bone.m15 * (-bone.m1 * bone.m10)
				+ bone.m2 * bone.m9 * bone.m15 - bone.m13 * (bone.m11 * bone.m2) - bone.m14 * (bone.m3 * bone.m9)));
		float n02 = invDet * (bone.m6 * bone.m1 * bone.m15 - bone.m1 * bone.m7 * bone.m14 - bone.m2 * bone.m5 * bone.m15
				+ bone.m7 * bone.m2 * bone.m13 + bone.m5 * bone.m3 * bone.m14 - bone.m6 * bone.m3 * bone.m13);
		float n03 = invDet * (bone.m9 * (bone.m3 * bone.m6) + (bone.m2 * bone.m5 * bone.m11
				+ (-bone.m1 * bone.m6 * bone.m11 + bone.m1 * bone.m7 * bone.m10) - bone.m9 * (bone.m7 * bone.m2)
				- bone.m5 * bone.m3 * bone.m10));
		float n10 = (bone.m15 * (bone.m8 * bone.m6) + (bone.m14 * (bone.m11 * bone.m4) + bone.m15 * (-bone.m4 * bone.m10))
				- bone.m6 * bone.m11 * bone.m12 - bone.m14 * (bone.m7 * bone.m8) + bone.m12 * (bone.m10 * bone.m7)) * invDet;
		float n11 = (bone.m10 * bone.m0 * bone.m15 - bone.m11 * bone.m0 * bone.m14 - bone.m8 * bone.m2 * bone.m15
				+ bone.m12 * (bone.m11 * bone.m2) + bone.m14 * (bone.m8 * bone.m3) - bone.m12 * (bone.m10 * bone.m3)) * invDet;
		float n12 = (bone.m15 * (bone.m4 * bone.m2) + (bone.m14 * (bone.m0 * bone.m7) + bone.m15 * (-bone.m0 * bone.m6))
				- bone.m2 * bone.m7 * bone.m12 - bone.m14 * (bone.m4 * bone.m3) + bone.m12 * (bone.m6 * bone.m3)) * invDet;
		float n13 = (bone.m3 * bone.m4 * bone.m10 + (bone.m11 * (bone.m6 * bone.m0) - bone.m7 * bone.m0 * bone.m10
				- bone.m2 * bone.m4 * bone.m11 + bone.m8 * (bone.m2 * bone.m7)) - bone.m8 * (bone.m6 * bone.m3)) * invDet;
		float n20 = invDet * (bone.m9 * bone.m4 * bone.m15 - bone.m11 * bone.m4 * bone.m13 - bone.m5 * bone.m8 * bone.m15
				+ bone.m12 * (bone.m11 * bone.m5) + bone.m13 * (bone.m7 * bone.m8) - bone.m7 * bone.m9 * bone.m12);
		float n21 = (bone.m11 * bone.m0 * bone.m13 + -bone.m0 * bone.m9 * bone.m15 + bone.m8 * bone.m1 * bone.m15
				- bone.m1 * bone.m11 * bone.m12 - bone.m8 * bone.m3 * bone.m13 + bone.m12 * (bone.m3 * bone.m9)) * invDet;
		float n22 = (bone.m1 * bone.m7 * bone.m12
				+ (bone.m15 * (bone.m5 * bone.m0) - bone.m13 * (bone.m7 * bone.m0) - bone.m15 * (bone.m4 * bone.m1))
				+ bone.m3 * bone.m4 * bone.m13 - bone.m12 * (bone.m5 * bone.m3)) * invDet;
		float n23 = invDet * (bone.m8 * (bone.m3 * bone.m5) + (bone.m7 * bone.m0 * bone.m9 + bone.m11 * (-bone.m0 * bone.m5)
				+ bone.m4 * bone.m1 * bone.m11 - bone.m7 * bone.m1 * bone.m8 - bone.m9 * (bone.m4 * bone.m3)));
		float n30 = invDet * (bone.m9 * bone.m6 * bone.m12 + (bone.m14 * (bone.m8 * bone.m5)
				+ (bone.m14 * (-bone.m4 * bone.m9) + bone.m4 * bone.m10 * bone.m13) - bone.m12 * (bone.m5 * bone.m10)
				- bone.m13 * (bone.m6 * bone.m8)));
		float n31 = (bone.m1 * bone.m10 * bone.m12
				+ (bone.m0 * bone.m9 * bone.m14 - bone.m10 * bone.m0 * bone.m13 - bone.m14 * (bone.m8 * bone.m1))
				+ bone.m13 * (bone.m2 * bone.m8) - bone.m2 * bone.m9 * bone.m12) * invDet;
		float n32 = (bone.m6 * bone.m0 * bone.m13 + bone.m5 * -bone.m0 * bone.m14 + bone.m14 * (bone.m4 * bone.m1)
				- bone.m6 * bone.m1 * bone.m12 - bone.m4 * bone.m2 * bone.m13 + bone.m12 * (bone.m2 * bone.m5)) * invDet;
		float n33 = (bone.m9 * (bone.m2 * bone.m4) + (bone.m5 * bone.m0 * bone.m10 - bone.m6 * bone.m0 * bone.m9
				- bone.m4 * bone.m1 * bone.m10 + bone.m6 * bone.m1 * bone.m8) - bone.m8 * (bone.m5 * bone.m2)) * invDet;
		bone.m0 = n00;
		bone.m1 = n01;
		bone.m2 = n02;
		bone.m3 = n03;
		bone.m4 = n10;
		bone.m5 = n11;
		bone.m6 = n12;
		bone.m7 = n13;
		bone.m8 = n20;
		bone.m9 = n21;
		bone.m10 = n22;
		bone.m11 = n23;
		bone.m12 = n30;
		bone.m13 = n31;
		bone.m14 = n32;
		bone.m15 = n33;
	}

    /**
     * Uses -asin(m2) for angle[1] while |m2| < 0.999 and the gimbal fallback otherwise, as in
     * toEulerAnglesAlt. A salt of 1404198381 or less throws IllegalStateException, then wrapped,
     * whenever m2 < 0.999, so only a larger salt reaches the main branch. With m2 >= 0.999 the
     * fallback runs whatever the salt.
     */
    float[] toEulerAnglesSelf(int salt) {
		try {
			float[] eulerAngles = new float[3];
			if (m2 < 0.999D) {
				if (salt <= 1404198381) {
					throw new IllegalStateException();
				}
				if (m2 > -0.999D) {
					if (salt <= 1404198381) {
						throw new IllegalStateException();
					}
					eulerAngles[1] = (float) -Math.asin(m2);
					double cosY = Math.cos(eulerAngles[1]);
					eulerAngles[0] = (float) Math.atan2(m6 / cosY, m10 / cosY);
					eulerAngles[2] = (float) Math.atan2(m1 / cosY, m0 / cosY);
					return eulerAngles;
				}
			}
			// Fallback for |m2| >= 0.999. It is also reached when m2 is NaN, since both
			// comparisons then fail, and angle[1] then comes out NaN.
			eulerAngles[0] = 0;
			eulerAngles[1] = (float) Math.atan2(-m2, 0.0D);
			eulerAngles[2] = (float) Math.atan2(-m9, m5);
			return eulerAngles;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ae(" + ')');
		}
	}

    /**
     * Static form of toEulerAnglesSelf, applied to matrix with the same salt threshold and
     * branches.
     */
    public static float[] toEulerAnglesStatic(Bone matrix, int salt) {
		if (matrix == null) {
			return matrix.toEulerAnglesSelf(salt);
		}
		try {
			float[] eulerAngles = new float[3];
			if (matrix.m2 < 0.999D) {
				if (salt <= 1404198381) {
					throw new IllegalStateException();
				}
				if (matrix.m2 > -0.999D) {
					if (salt <= 1404198381) {
						throw new IllegalStateException();
					}
					eulerAngles[1] = (float) -Math.asin(matrix.m2);
					double cosY = Math.cos(eulerAngles[1]);
					eulerAngles[0] = (float) Math.atan2(matrix.m6 / cosY, matrix.m10 / cosY);
					eulerAngles[2] = (float) Math.atan2(matrix.m1 / cosY, matrix.m0 / cosY);
					return eulerAngles;
				}
			}
			eulerAngles[0] = 0;
			eulerAngles[1] = (float) Math.atan2(-matrix.m2, 0.0D);
			eulerAngles[2] = (float) Math.atan2(-matrix.m9, matrix.m5);
			return eulerAngles;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ae(" + ')');
		}
	}

    /**
     * Zero matrix, the same as zeroAll.
     */
    public void resetZero() {
		m0 = 0;
		m1 = 0;
		m2 = 0;
		m3 = 0;
		m4 = 0;
		m5 = 0;
		m6 = 0;
		m7 = 0;
		m8 = 0;
		m9 = 0;
		m10 = 0;
		m11 = 0;
		m12 = 0;
		m13 = 0;
		m14 = 0;
		m15 = 0;
	}

    /**
     * The parameters shadow the fields of the same names, so this. is needed on m0, m5, m10 and
     * m15; the other twelve components are zeroed.
     */
    public void setDiagonal4(float m0, float m5, float m10, float m15) {
		this.m0 = m0;
		m1 = 0;
		m2 = 0;
		m3 = 0;
		m4 = 0;
		this.m5 = m5;
		m6 = 0;
		m7 = 0;
		m8 = 0;
		m9 = 0;
		this.m10 = m10;
		m11 = 0;
		m12 = 0;
		m13 = 0;
		m14 = 0;
		this.m15 = m15;
	}

    /**
     * Static form of projectPointInstance, with the same divide by w and the same zero-w outcome.
     */
    public static Vector3 projectPoint(Bone matrix, float x, float y, float z, int salt) {
		if (matrix == null) {
			return matrix.projectPointInstance(x, x, x, salt);
		}

		try {
			float w = 1.0F / (matrix.m15 + (x * matrix.m3 + y * matrix.m7 + matrix.m11 * z));
			return AnimLoadThreadFactory.acquire(w * (matrix.m12 + (z * matrix.m8 + (matrix.m0 * x + y * matrix.m4))), (y * matrix.m5 + x * matrix.m1 + z * matrix.m9 + matrix.m13) * w, (matrix.m14 + (z * matrix.m10 + (matrix.m6 * y + matrix.m2 * x))) * w, (byte) 49);
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ao(" + ')');
		}
	}

    /**
     * Delegates to transformZ.
     */
    public float transformZFourth(float x, float y, float z) {
		return transformZ(x, y, z, (byte) 108);
	}

    /**
     * Passes the three upper columns (m0..m2, m4..m6, m8..m10) to Vector3.length and returns the
     * results in that order. The translation and row 3 are not included.
     */
    public float[] columnLengths(byte salt) {
		try {
			float[] lengths = new float[3];
			Vector3 col0 = new Vector3(m0, m1, m2);
			Vector3 col1 = new Vector3(m4, m5, m6);
			Vector3 col2 = new Vector3(m8, m9, m10);
			lengths[0] = col0.length((byte) -97);
			lengths[1] = col1.length((byte) -111);
			lengths[2] = col2.length((byte) -17);
			return lengths;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ac(" + ')');
		}
	}

    /**
     * Same columns and order as columnLengths, without wrapping.
     */
    public float[] columnLengthsAlt() {
		float[] lengths = new float[3];
		Vector3 col0 = new Vector3(m0, m1, m2);
		Vector3 col1 = new Vector3(m4, m5, m6);
		Vector3 col2 = new Vector3(m8, m9, m10);
		lengths[0] = col0.length((byte) -15);
		lengths[1] = col1.length((byte) -112);
		lengths[2] = col2.length((byte) -41);
		return lengths;
	}

    /**
     * Same columns and order as columnLengths, without wrapping.
     */
    public float[] columnLengthsSecond() {
		float[] lengths = new float[3];
		Vector3 col0 = new Vector3(m0, m1, m2);
		Vector3 col1 = new Vector3(m4, m5, m6);
		Vector3 col2 = new Vector3(m8, m9, m10);
		lengths[0] = col0.length((byte) -69);
		lengths[1] = col1.length((byte) -21);
		lengths[2] = col2.length((byte) -62);
		return lengths;
	}

    /**
     * Same rigid transform as setFromTransform, written into bone.
     */
    public static void setFromTransformStatic(Bone bone, PooledRenderState state) {
		if (bone == null) {
			bone.releaseInstance();
		}

		float mm = state.state.w * state.state.w;
		float mx = state.state.x * state.state.w;
		float my = state.state.w * state.state.y;
		float mz = state.state.z * state.state.w;
		float xx = state.state.x * state.state.x;
		float xy = state.state.y * state.state.x;
		float xz = state.state.x * state.state.z;
		float yy = state.state.y * state.state.y;
		float yz = state.state.z * state.state.y;
		float zz = state.state.z * state.state.z;
		bone.m0 = mm + xx - zz - yy;
		bone.m1 = mz + (mz + xy + xy);
		bone.m2 = xz - my - my + xz;
		bone.m4 = xy - mz - mz + xy;
		bone.m5 = mm + yy - xx - zz;
		bone.m6 = mx + (yz + (yz + mx));
		bone.m8 = my + (xz + my + xz);
		bone.m9 = yz + (yz - mx - mx);
		bone.m10 = mm + zz - yy - xx;
		bone.m11 = 0;
		bone.m7 = 0;
		bone.m3 = 0;
		bone.m12 = state.origin.x;
		bone.m13 = state.origin.y;
		bone.m14 = state.origin.z;
		bone.m15 = 1.0f;
	}

    /**
     * Same product as multiply, other * this, computed into temporaries first.
     */
    public void multiplyInPlaceSecond(Bone other) {
		float r0 = m2 * other.m8 + (other.m0 * m0 + m1 * other.m4) + m3 * other.m12;
		float r1 = other.m13 * m3 + (other.m1 * m0 + m1 * other.m5 + other.m9 * m2);
		float r2 = m3 * other.m14 + (m0 * other.m2 + m1 * other.m6 + m2 * other.m10);
		float r3 = other.m15 * m3 + (m2 * other.m11 + (other.m7 * m1 + m0 * other.m3));
		float r4 = other.m12 * m7 + (other.m8 * m6 + (m4 * other.m0 + m5 * other.m4));
		float r5 = m5 * other.m5 + other.m1 * m4 + other.m9 * m6 + other.m13 * m7;
		float r6 = other.m2 * m4 + m5 * other.m6 + m6 * other.m10 + m7 * other.m14;
		float r7 = m7 * other.m15 + (other.m7 * m5 + other.m3 * m4 + m6 * other.m11);
		float r8 = m11 * other.m12 + (m10 * other.m8 + (other.m4 * m9 + other.m0 * m8));
		float r9 = other.m1 * m8 + m9 * other.m5 + m10 * other.m9 + m11 * other.m13;
		float r10 = m10 * other.m10 + (m9 * other.m6 + m8 * other.m2) + other.m14 * m11;
		float r11 = other.m3 * m8 + other.m7 * m9 + m10 * other.m11 + m11 * other.m15;
		float r12 = other.m12 * m15 + (other.m8 * m14 + (m13 * other.m4 + m12 * other.m0));
		float r13 = other.m1 * m12 + other.m5 * m13 + m14 * other.m9 + other.m13 * m15;
		float r14 = other.m14 * m15 + (other.m6 * m13 + m12 * other.m2 + other.m10 * m14);
		float r15 = m12 * other.m3 + other.m7 * m13 + other.m11 * m14 + m15 * other.m15;
		this.m0 = r0;
		this.m1 = r1;
		this.m2 = r2;
		this.m3 = r3;
		this.m4 = r4;
		this.m5 = r5;
		this.m6 = r6;
		this.m7 = r7;
		this.m8 = r8;
		this.m9 = r9;
		this.m10 = r10;
		this.m11 = r11;
		this.m12 = r12;
		this.m13 = r13;
		this.m14 = r14;
		this.m15 = r15;
	}

    /**
     * Writes identity and then x, y and z on the diagonal m0, m5 and m10, so the result is the
     * same as setScale(x, y, z); m12..m14 stay 0.
     */
    public void setTranslation(float x, float y, float z) {
		setIdentity(-922379233);
		m0 = x;
		m5 = y;
		m10 = z;
	}

    /**
     * Delegates to setScale.
     */
    public void setScale3(float sx, float sy, float sz) {
		setScale(sx, sy, sz, 1971846051);
	}

    /**
     * Static form of readValues: the same six-float compressed layout, or sixteen floats into
     * m0..m15.
     */
    public static void readFromStatic(Bone bone, Buffer2 buffer, boolean compressed) {
		if (bone == null) {
			bone.release();
			return;
		}

		if (compressed) {
			Affine affine = new Affine();
			affine.rotateX(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), 1522656300);
			Affine.rotateY(affine, Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), (byte) 13);
			affine.rotateZ(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), 1818713172);
			affine.translate(buffer.readFloat(1156269875), buffer.readFloat(1156269875), buffer.readFloat(1156269875), -405011595);
			bone.setFromAffine(affine, 643366528);
		}
		else {
			bone.readMatrixFields(buffer);
		}
	}

    /**
     * Same mapping as setFromAffine: affine.mAB goes to component 4*A + B, and the bottom row is 0
     * 0 0 1.
     */
    public void setFromAffineAlt(Affine affine) {
		m0 = affine.m00;
		m1 = affine.m01;
		m2 = affine.m02;
		m3 = 0;
		m4 = affine.m10;
		m5 = affine.m11;
		m6 = affine.m12;
		m7 = 0;
		m8 = affine.m20;
		m9 = affine.m21;
		m10 = affine.m22;
		m11 = 0;
		m12 = affine.m30;
		m13 = affine.m31;
		m14 = affine.m32;
		m15 = 1.0f;
	}

    /**
     * Same mapping as setFromAffine: affine.mAB goes to component 4*A + B, and the bottom row is 0
     * 0 0 1.
     */
    public void setFromAffineFields(Affine affine) {
		m0 = affine.m00;
		m1 = affine.m01;
		m2 = affine.m02;
		m3 = 0;
		m4 = affine.m10;
		m5 = affine.m11;
		m6 = affine.m12;
		m7 = 0;
		m8 = affine.m20;
		m9 = affine.m21;
		m10 = affine.m22;
		m11 = 0;
		m12 = affine.m30;
		m13 = affine.m31;
		m14 = affine.m32;
		m15 = 1.0f;
	}

    /**
     * Same columns and order as columnLengths.
     */
    public float[] columnLengthsThird() {
		float[] lengths = new float[3];
		Vector3 col0 = new Vector3(m0, m1, m2);
		Vector3 col1 = new Vector3(m4, m5, m6);
		Vector3 col2 = new Vector3(m8, m9, m10);
		lengths[0] = col0.length((byte) -120);
		lengths[1] = col1.length((byte) -73);
		lengths[2] = col2.length((byte) -120);
		return lengths;
	}

    /**
     * Same as transformZ without wrapping.
     */
    public float transformZThird(float x, float y, float z) {
		return x * m2 + m6 * y + m10 * z + m14;
	}

    /**
     * Same mapping as setFromAffine, written into bone.
     */
    public static void setFromAffineStatic(Bone bone, Affine affine) {
		if (bone == null) {
			bone.setFromAffineFields(affine);
		}

		bone.m0 = affine.m00;
		bone.m1 = affine.m01;
		bone.m2 = affine.m02;
		bone.m3 = 0;
		bone.m4 = affine.m10;
		bone.m5 = affine.m11;
		bone.m6 = affine.m12;
		bone.m7 = 0;
		bone.m8 = affine.m20;
		bone.m9 = affine.m21;
		bone.m10 = affine.m22;
		bone.m11 = 0;
		bone.m12 = affine.m30;
		bone.m13 = affine.m31;
		bone.m14 = affine.m32;
		bone.m15 = 1.0f;
	}

    /**
     * In the compressed layout, rotation X, Y, Z is followed by translation, as in readValues. The
     * uncompressed layout reads sixteen floats straight into m0..m15. Only the compressed path
     * rethrows RuntimeExceptions through ErrorWrapper.wrap. readFrom and the Buffer2
     * constructor both go through this method.
     */
    public static void readFromStaticSalted(Bone bone, Buffer2 buffer, boolean compressed, int salt) {
		if (bone == null) {
			bone.readFromInstance(buffer, compressed, salt);
			return;
		}

		if (compressed) {
			int guard = -1493871898;
			try {
				if (compressed) {
					Affine affine = new Affine();
					affine.rotateX(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), 1797079043);
					Affine.rotateY(affine, Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), (byte) 33);
					affine.rotateZ(Codes.decodeAngle(buffer.readFloat(1156269875), (byte) 4), 1723892048);
					affine.translate(buffer.readFloat(1156269875), buffer.readFloat(1156269875), buffer.readFloat(1156269875), -405011595);
					bone.setFromAffine(affine, 1787855714);
				}
				else {
					for (int i = 0; i < 16; ++i) {
						if (guard != -1493871898) {
							throw new IllegalStateException();
						}
						bone.values[i] = Buffer2.readMatrixFloat(buffer, -1773761601);
					}
				}
			}
			catch (RuntimeException ex) {
				throw ErrorWrapper.wrap(ex, "uy.av(" + ')');
			}
		}
		else {
			// This uncompressed branch reads with buffer.readFloatDirect, while readMatrixFields,
			// used by readValues and readFromStatic, reads with Buffer2.readMatrixFloat. The entry
			// point chosen therefore decides which Buffer2 reader consumes the sixteen floats.
			bone.m0 = buffer.readFloatDirect();
			bone.m1 = buffer.readFloatDirect();
			bone.m2 = buffer.readFloatDirect();
			bone.m3 = buffer.readFloatDirect();
			bone.m4 = buffer.readFloatDirect();
			bone.m5 = buffer.readFloatDirect();
			bone.m6 = buffer.readFloatDirect();
			bone.m7 = buffer.readFloatDirect();
			bone.m8 = buffer.readFloatDirect();
			bone.m9 = buffer.readFloatDirect();
			bone.m10 = buffer.readFloatDirect();
			bone.m11 = buffer.readFloatDirect();
			bone.m12 = buffer.readFloatDirect();
			bone.m13 = buffer.readFloatDirect();
			bone.m14 = buffer.readFloatDirect();
			bone.m15 = buffer.readFloatDirect();
		}
	}

    /**
     * The compressed input is read through separate Buffer2 methods for each rotation angle and
     * translation axis rather than through readFloat, in the order X, Y, Z angles and then X, Y, Z
     * translation. The uncompressed input uses readFloatDirect into m0..m15, as in
     * readFromStaticSalted.
     */
    void readFromInstance(Buffer2 buffer, boolean compressed, int salt) {
		if (compressed) {
			int guard = -1493871898;
			try {
				if (compressed) {
					Affine affine = new Affine();
					affine.rotateX(Codes.decodeAngle(buffer.readRotationX(1156269875), (byte) 4), 1797079043);
					Affine.rotateY(affine, Codes.decodeAngle(buffer.readRotationY(1156269875), (byte) 4), (byte) 33);
					affine.rotateZ(Codes.decodeAngle(buffer.readRotationZ(1156269875), (byte) 4), 1723892048);
					affine.translate(buffer.readTranslationX(1156269875), buffer.readTranslationY(1156269875), buffer.readTranslationZ(1156269875), -405011595);
					this.setFromAffine(affine, 1787855714);
				}
				else {
					for (int i = 0; i < 16; ++i) {
						if (guard != -1493871898) {
							throw new IllegalStateException();
						}
						this.values[i] = Buffer2.readMatrixFloat(buffer, -1773761601);
					}
				}
			}
			catch (RuntimeException ex) {
				throw ErrorWrapper.wrap(ex, "uy.av(" + ')');
			}
		}
		else {
			m0 = buffer.readFloatDirect();
			m1 = buffer.readFloatDirect();
			m2 = buffer.readFloatDirect();
			m3 = buffer.readFloatDirect();
			m4 = buffer.readFloatDirect();
			m5 = buffer.readFloatDirect();
			m6 = buffer.readFloatDirect();
			m7 = buffer.readFloatDirect();
			m8 = buffer.readFloatDirect();
			m9 = buffer.readFloatDirect();
			m10 = buffer.readFloatDirect();
			m11 = buffer.readFloatDirect();
			m12 = buffer.readFloatDirect();
			m13 = buffer.readFloatDirect();
			m14 = buffer.readFloatDirect();
			m15 = buffer.readFloatDirect();
		}
	}

    /**
     * Prints four tab-separated rows of four values taken from the fields at row*4 + col. sqrt(v*v) is
     * |v|, so entries smaller than 1e-4 in magnitude print as 0, which also turns -0.0 into 0.0.
     */
    public String formatMatrix() {
		StringBuilder sb = new StringBuilder();
		// Neither Euler call throws here. 93 is not the -125 that toEulerAngles rejects, and
		// 2024518084 is above the 1404198381 threshold of toEulerAnglesStatic.
		toEulerAngles((byte) 93);
		toEulerAnglesStatic(this, 2024518084);
		float[] fields = new float[16];
		writeTo(fields);
		for (int row = 0; row < 4; ++row) {
			for (int col = 0; col < 4; ++col) {
				if (col > 0) {
					sb.append("\t");
				}
				float value = fields[row * 4 + col];
				if (Math.sqrt(value * value) < 1.0E-4f) {
					value = 0;
				}
				sb.append(value);
			}
			sb.append("\n");
		}
		return sb.toString();
	}

    /**
     * Same output as formatMatrix. Only the salts passed to the Euler calls differ, and they also
     * stay clear of the throwing values.
     */
    public String formatMatrixAlt() {
		StringBuilder sb = new StringBuilder();
		toEulerAngles((byte) 58);
		toEulerAnglesStatic(this, 1788918456);
		float[] fields = new float[16];
		writeTo(fields);
		for (int row = 0; row < 4; ++row) {
			for (int col = 0; col < 4; ++col) {
				if (col > 0) {
					sb.append("\t");
				}
				float value = fields[row * 4 + col];
				if (Math.sqrt(value * value) < 1.0E-4f) {
					value = 0;
				}
				sb.append(value);
			}
			sb.append("\n");
		}
		return sb.toString();
	}

    /**
     * Zeroes all sixteen named components of bone, with RuntimeExceptions wrapped; values is
     * untouched.
     */
    public static void resetStatic(Bone bone, int salt) {
		if (bone == null) {
			bone.resetPartialAlt(salt);
		}

		try {
			bone.m0 = 0;
			bone.m1 = 0;
			bone.m2 = 0;
			bone.m3 = 0;
			bone.m4 = 0;
			bone.m5 = 0;
			bone.m6 = 0;
			bone.m7 = 0;
			bone.m8 = 0;
			bone.m9 = 0;
			bone.m10 = 0;
			bone.m11 = 0;
			bone.m12 = 0;
			bone.m13 = 0;
			bone.m14 = 0;
			bone.m15 = 0;
		}
		catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "uy.ay(" + ')');
		}
	}

    /**
     * Pops an instance and copies source into it, or constructs new Bone(source) when the stack is
     * empty. The caller owns the result until it is released.
     */
    public static Bone obtainCopy(Bone source) {
		synchronized(Bone.pool) {
			if (848250219 * Bone.poolSize == 0) {
				return new Bone(source);
			}
			Bone.pool[(Bone.poolSize -= 1453506371) * 848250219].copyFrom(source, (byte) -91);
			return Bone.pool[848250219 * Bone.poolSize];
		}
	}

    /**
     * Same projection as projectPointInstance without wrapping; a zero w gives infinite or NaN
     * coordinates.
     */
    public Vector3 projectVector(float x, float y, float z) {
		float w = 1.0F / (m15 + (x * m3 + y * m7 + m11 * z));
		return AnimLoadThreadFactory.acquire(w * (m12 + (z * m8 + (m0 * x + y * m4))), (y * m5 + x * m1 + z * m9 + m13) * w, (m14 + (z * m10 + (m6 * y + m2 * x))) * w, (byte) 72);
	}

    /**
     * Copies m0..m15 into output[0..15] in storage order, column by column, so output must have at
     * least 16 slots. The formatting methods read this array.
     */
    public void writeTo(float[] output) {
		output[0] = m0;
		output[1] = m1;
		output[2] = m2;
		output[3] = m3;
		output[4] = m4;
		output[5] = m5;
		output[6] = m6;
		output[7] = m7;
		output[8] = m8;
		output[9] = m9;
		output[10] = m10;
		output[11] = m11;
		output[12] = m12;
		output[13] = m13;
		output[14] = m14;
		output[15] = m15;
	}

    /**
     * Delegates to resetStatic, which zeroes the named components.
     */
    public void resetFields() {
		Bone.resetStatic(this, 7063493);
	}

    /**
     * Same rigid transform as setFromTransform: rotation from state.state, translation from
     * state.origin, bottom row 0 0 0 1.
     */
    public void setFromTransformAlt(PooledRenderState state) {
		float mm = state.state.w * state.state.w;
		float mx = state.state.x * state.state.w;
		float my = state.state.w * state.state.y;
		float mz = state.state.z * state.state.w;
		float xx = state.state.x * state.state.x;
		float xy = state.state.y * state.state.x;
		float xz = state.state.x * state.state.z;
		float yy = state.state.y * state.state.y;
		float yz = state.state.z * state.state.y;
		float zz = state.state.z * state.state.z;
		m0 = mm + xx - zz - yy;
		m1 = mz + (mz + xy + xy);
		m2 = xz - my - my + xz;
		m4 = xy - mz - mz + xy;
		m5 = mm + yy - xx - zz;
		m6 = mx + (yz + (yz + mx));
		m8 = my + (xz + my + xz);
		m9 = yz + (yz - mx - mx);
		m10 = mm + zz - yy - xx;
		m11 = 0;
		m7 = 0;
		m3 = 0;
		m12 = state.origin.x;
		m13 = state.origin.y;
		m14 = state.origin.z;
		m15 = 1.0f;
	}

    /**
     * Same rigid transform as setFromTransform: rotation from state.state, translation from
     * state.origin, bottom row 0 0 0 1.
     */
    public void setFromTransformAlt2(PooledRenderState state) {
		float mm = state.state.w * state.state.w;
		float mx = state.state.x * state.state.w;
		float my = state.state.w * state.state.y;
		float mz = state.state.z * state.state.w;
		float xx = state.state.x * state.state.x;
		float xy = state.state.y * state.state.x;
		float xz = state.state.x * state.state.z;
		float yy = state.state.y * state.state.y;
		float yz = state.state.z * state.state.y;
		float zz = state.state.z * state.state.z;
		m0 = mm + xx - zz - yy;
		m1 = mz + (mz + xy + xy);
		m2 = xz - my - my + xz;
		m4 = xy - mz - mz + xy;
		m5 = mm + yy - xx - zz;
		m6 = mx + (yz + (yz + mx));
		m8 = my + (xz + my + xz);
		m9 = yz + (yz - mx - mx);
		m10 = mm + zz - yy - xx;
		m11 = 0;
		m7 = 0;
		m3 = 0;
		m12 = state.origin.x;
		m13 = state.origin.y;
		m14 = state.origin.z;
		m15 = 1.0f;
	}

    /**
     * Lists the sixteen named components only; values is not shown.
     */
    @Override
    public String toString() {
		return "Bone{m0=" + m0 + ", m1=" + m1 + ", m2=" + m2 + ", m3=" + m3 + ", m4=" + m4 + ", m5=" + m5 + ", m6=" + m6
				+ ", m7=" + m7 + ", m8=" + m8 + ", m9=" + m9 + ", m10=" + m10 + ", m11=" + m11 + ", m12=" + m12 + ", m13="
				+ m13 + ", m14=" + m14 + ", m15=" + m15 + "}";
	}

    /**
     * Hashes the sixteen named components as boxed Floats. This agrees with equals, because
     * Float.equals, like Float.compare, treats NaN as equal to itself and 0.0 as different from
     * -0.0.
     */
    @Override
    public int hashCode() {
		return Objects.hash(m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12, m13, m14, m15);
	}

    /**
     * Compares the sixteen named components with Float.compare, so a NaN entry matches a NaN entry
     * and 0.0 does not match -0.0, unlike the != test in arrayEquals. values is ignored, and only
     * an object of exactly this class can be equal.
     */
    @Override
    public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o != null && getClass() == o.getClass()) {
			Bone other = (Bone) o;
			return Float.compare(other.m0, m0) == 0 && Float.compare(other.m1, m1) == 0 && Float.compare(other.m2, m2) == 0
					&& Float.compare(other.m3, m3) == 0 && Float.compare(other.m4, m4) == 0
					&& Float.compare(other.m5, m5) == 0 && Float.compare(other.m6, m6) == 0
					&& Float.compare(other.m7, m7) == 0 && Float.compare(other.m8, m8) == 0
					&& Float.compare(other.m9, m9) == 0 && Float.compare(other.m10, m10) == 0
					&& Float.compare(other.m11, m11) == 0 && Float.compare(other.m12, m12) == 0
					&& Float.compare(other.m13, m13) == 0 && Float.compare(other.m14, m14) == 0
					&& Float.compare(other.m15, m15) == 0;
		}
		return false;
	}

	/**
	 * Copies the sixteen named components of other. values starts as a new zeroed array and is not
	 * copied from other.
	 */
	public Bone(Bone other) {
		super();
		this.copyFromAlt(other);
	}
}
