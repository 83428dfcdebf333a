/*
 * Pooled rotation quaternion whose x, y and z form the vector part and w the scalar part; it is
 * built from an axis and angle, combined with Hamilton products and rescaled to unit length. A
 * static array serves as a free list guarded by its own lock. obtain and the copyOf variants take
 * an entry, or allocate when the count reads zero. recycle and the release variants put one back
 * while the count is below the limit, and callers return an instance once and then stop using it.
 */
package unnamed;

public final class Matrix3 {

    /**
     * Vector part; w below is the scalar part, 1 in the identity.
     */
    float x;
    float y;
    float z;
    float w;

    /**
     * Stores the components as given, without normalizing.
     */
    Matrix3(float x, float y, float z, float w) {
        this.set(x, y, z, w, (short) 15753);
    }

    Matrix3(Matrix3 other) {
        copy(this, other, (byte) -2);
    }

    /**
     * Puts this instance back in the pool, or drops it if the pool is full. The code must be
     * 982835687, or an IllegalStateException is thrown and rethrown wrapped by ErrorWrapper.
     * Do not use the instance afterwards, because a later obtain may hand it out and overwrite it.
     */
    public void recycle(int code) {
        try {
            synchronized (pool) {
                if (poolSize * 770960779 < poolLimit * -962038649) {
                    if (982835687 != code) {
                        throw new IllegalStateException();
                    }

                    // This step subtracts 1833938397 and obtain adds it back, so a recycle
                    // followed by an obtain leaves the count where it started.
                    pool[(poolSize -= 1833938397) * 770960779 - 1] = this;
                }

            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.ae(" + ')');
        }
    }

    /**
     * Four-component dot product; for two unit quaternions a result of 1 or -1 means the same
     * rotation, since q and -q rotate alike.
     */
    public static float dot(Matrix3 left, Matrix3 right) {
        return left.x * right.x + right.y * left.y + right.z * left.z + left.w * right.w;
    }

    /**
     * Overwrites all four components; sh is not read.
     */
    void set(float x, float y, float z, float w, short sh) {
        try {
            this.x = x;
            this.y = y;
            this.z = z;
            this.w = w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.ah(" + ')');
        }
    }

    /**
     * Axis-angle to quaternion, angle in radians: the axis is scaled by sin(angle/2) and w is
     * cos(angle/2). The axis is not normalized, so the result has unit length only for a unit
     * axis. Example: axis (0,1,0) with angle π gives about (0, 1, 0, 0), and angle 0 gives the
     * identity (0,0,0,1).
     */
    public void setAxisAngle(float x, float y, float z, float angle, int i) {
        try {
            float sinHalfAngle = (float) Math.sin(0.5F * angle);
            float cosHalfAngle = (float) Math.cos(0.5F * angle);
            this.x = x * sinHalfAngle;
            this.y = sinHalfAngle * y;
            this.z = z * sinHalfAngle;
            this.w = cosHalfAngle;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.as(" + ')');
        }
    }

    /**
     * Returns a pooled instance reset to the identity, or a new one when the count reads zero. The
     * handed-out entry stays referenced in the array; only the count marks it as taken.
     */
    public static Matrix3 obtain() {
        synchronized (pool) {
            if (poolSize * 770960779 == 0) {
                return new Matrix3();
            } else {
                pool[(poolSize -= -1833938397) * 770960779].setIdentity(-1336826940);
                return pool[poolSize * 770960779];
            }
        }
    }

    /**
     * Like obtain, but fills the instance with the given components instead of the identity.
     */
    static Matrix3 obtain(float a1, float a2, float a3, float a4) {
        synchronized (pool) {
            if (poolSize * 770960779 == 0) {
                return new Matrix3(a1, a2, a3, a4);
            } else {
                pool[(poolSize -= -1833938397) * 770960779].set(a1, a2, a3, a4, (short) 24876);
                return pool[poolSize * 770960779];
            }
        }
    }

    /**
     * Replaces target with the Hamilton product other × target, so when vectors are rotated as q v
     * q*, target's rotation acts first and other's second. All four results are computed before
     * set because each one reads every component of target. Example: two quarter turns about Y,
     * (0, s, 0, s) with s ≈ 0.7071, give (0, 1, 0, 0), a half turn.
     */
    public static void mul(Matrix3 target, Matrix3 other, int code) {
        if (target == null) {
            target.mulTo(target, code);
        }

        try {
            float m0 = target.z * other.y + (other.x * target.w + target.x * other.w) - target.y * other.z;
            float m1 = target.x * other.z + (other.y * target.w + (other.w * target.y - target.z * other.x));
            float m2 = target.z * other.w + other.x * target.y - target.x * other.y + target.w * other.z;
            float m3 = other.w * target.w - target.x * other.x - target.y * other.y - target.z * other.z;
            target.set(m0, m1, m2, m3, (short) 11229);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.an(" + ')');
        }
    }

    /**
     * Negates only the vector part, giving the conjugate, which for a unit quaternion is the
     * inverse rotation.
     */
    final void negate(int i) {
        try {
            this.x = -this.x;
            this.y = -this.y;
            this.z = -this.z;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.al(" + ')');
        }
    }

    /**
     * Takes an instance from PacketHolder.obtainFromPool seeded with a and multiplies it in place
     * through mul, so it ends as b × that instance; the caller then owns the result.
     */
    static final Matrix3 multiplied(Matrix3 a, Matrix3 b) {
        Matrix3 dst = PacketHolder.obtainFromPool(a, (byte) 49);
        mul(dst, b, -966950628);
        return dst;
    }

    /**
     * The angle passed as x turns about Y, y about X and z about Z. Each mul puts the new rotation
     * on the left, so the result is Rz·Rx·Ry and a vector is turned about Y first.
     */
    public void rotateXYZ(float x, float y, float z, int i) {
        try {
            this.setAxisAngle(0.0F, 1.0F, 0.0F, x, -1532989592);
            Matrix3 rotation = MatrixPool.acquire((byte) 112);
            rotation.setAxisAngle(1.0F, 0.0F, 0.0F, y, -1892455414);
            mul(this, rotation, -966950628);
            rotation.setAxisAngle(0.0F, 0.0F, 1.0F, z, -1673281504);
            mul(this, rotation, -966950628);
            rotation.recycle(982835687);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.ar(" + ')');
        }
    }

    /**
     * Folds the components with multiplier 31 in float arithmetic, then truncates to int. The
     * identity gives result 31, combined 29791 and hash 923522.
     */
    @Override
    public int hashCode() {
        try {
            int prime = 31;
            float result = 1.0F * 31.0F + this.x;
            float combined = 31.0F * (this.y + 31.0F * result) + this.z;
            return (int) (this.w + combined * 31.0F);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.hashCode(" + ')');
        }
    }

    /**
     * Exact == comparison of all four components, so q and -q, which rotate alike, are unequal,
     * and a NaN component makes an instance unequal even to itself.
     */
    @Override
    public boolean equals(Object arg) {
        try {
            if (arg instanceof Matrix3) {
                Matrix3 other = (Matrix3) arg;
                return this.x == other.x && this.y == other.y && this.z == other.z && this.w == other.w;
            } else {
                return false;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.equals(" + ')');
        }
    }

    /**
     * Starts as the identity; obtain allocates through here when the pool is empty.
     */
    Matrix3() {
        this.setIdentity(1402681884);
    }

    public void setAxisAngleSimple(float x, float y, float z, float angle) {
        setAxisAngle(x, y, z, angle, -1532989592);
    }

    /**
     * Components joined by commas in x,y,z,w order, e.g. "0.0,0.0,0.0,1.0" for the identity.
     */
    @Override
    public String toString() {
        try {
            return String.valueOf(this.x) + "," + this.y + "," + this.z + "," + this.w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.toString(" + ')');
        }
    }

    public void releaseSelf() {
        recycle(982835687);
    }

    /**
     * Same test as equals without exception wrapping; matchesOther and matchesName repeat it.
     */
    public boolean matchesKey(Object arg) {
        if (arg instanceof Matrix3) {
            Matrix3 other = (Matrix3) arg;
            return this.x == other.x && this.y == other.y && this.z == other.z && this.w == other.w;
        } else {
            return false;
        }
    }

    public boolean matchesOther(Object arg) {
        if (arg instanceof Matrix3) {
            Matrix3 other = (Matrix3) arg;
            return this.x == other.x && this.y == other.y && this.z == other.z && this.w == other.w;
        } else {
            return false;
        }
    }

    public boolean matchesName(Object arg) {
        if (arg instanceof Matrix3) {
            Matrix3 other = (Matrix3) arg;
            return this.x == other.x && this.y == other.y && this.z == other.z && this.w == other.w;
        } else {
            return false;
        }
    }

    /**
     * Writes the no-rotation quaternion (0,0,0,1); the obtain variants use it to clear reused
     * entries.
     */
    final void setIdentity(int code) {
        try {
            this.z = 0.0F;
            this.y = 0.0F;
            this.x = 0.0F;
            this.w = 1.0F;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.af(" + ')');
        }
    }

    public void rotate(float x, float y, float z) {
        rotateXYZ(x, y, z, -441697260);
    }

    final void identity() {
        this.z = 0.0F;
        this.y = 0.0F;
        this.x = 0.0F;
        this.w = 1.0F;
    }

    /**
     * Same arithmetic as hashCode, so the two agree for any instance.
     */
    public int hash() {
        int prime = 31;
        float result = 1.0F * 31.0F + this.x;
        float combined = 31.0F * (this.y + 31.0F * result) + this.z;
        return (int) (this.w + combined * 31.0F);
    }

    /**
     * Differs from multiplied only in the byte passed to PacketHolder.obtainFromPool, as does
     * multiplied2.
     */
    static final Matrix3 multiplied3(Matrix3 a, Matrix3 b) {
        Matrix3 dst = PacketHolder.obtainFromPool(a, (byte) 37);
        mul(dst, b, -966950628);
        return dst;
    }

    /**
     * Same as obtain; only the unused argument passed to setIdentity differs.
     */
    public static Matrix3 obtain2() {
        synchronized (pool) {
            if (poolSize * 770960779 == 0) {
                return new Matrix3();
            } else {
                pool[(poolSize -= -1833938397) * 770960779].setIdentity(586512194);
                return pool[poolSize * 770960779];
            }
        }
    }

    /**
     * Copies the four components of other into target field by field.
     */
    public static void copy(Matrix3 target, Matrix3 other, byte b) {
        if (target == null) {
            target.copyFrom(target, b);
            return;
        }

        try {
            target.x = other.x;
            target.y = other.y;
            target.z = other.z;
            target.w = other.w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.aw(" + ')');
        }
    }

    /**
     * Scales all four components by 1/sqrt(q·q) to unit length, which undoes the drift that
     * rounding leaves after repeated products. Example: (0, 0, 3, 4) has dot 25 and factor 0.2,
     * giving (0, 0, 0.6, 0.8). An all-zero quaternion yields factor Infinity, and 0 × Infinity
     * makes every component NaN.
     */
    public static void normalize(Matrix3 target, int i) {
        if (target == null) {
            target.conjugate(i);
        }

        try {
            float m1 = 1.0F / (float) Math.sqrt(target.dot(target, 15154897));
            target.x *= m1;
            target.y *= m1;
            target.z *= m1;
            target.w *= m1;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.au(" + ')');
        }
    }

    public static String toText(Matrix3 m) {
        if (m == null) {
            m.setIdentity();
        }

        return String.valueOf(m.x) + "," + m.y + "," + m.z + "," + m.w;
    }

    /**
     * Pooled copy of m: copies m into the next pool entry, or allocates a copy when the count
     * reads zero; copyOf and copyOf3 do the same.
     */
    static Matrix3 copyOf2(Matrix3 m) {
        synchronized (pool) {
            if (770960779 * poolSize == 0) {
                return new Matrix3(m);
            } else {
                copy(pool[(poolSize -= -1833938397) * 770960779], m, (byte) -6);
                return pool[770960779 * poolSize];
            }
        }
    }

    /**
     * Dot product of this and a; the normalize variants pass the instance itself to get its
     * squared length.
     */
    final float dot(Matrix3 a, int b) {
        try {
            return this.x * a.x + a.y * this.y + a.z * this.z + this.w * a.w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.ax(" + ')');
        }
    }

    static Matrix3 copyOf3(Matrix3 m) {
        synchronized (pool) {
            if (770960779 * poolSize == 0) {
                return new Matrix3(m);
            } else {
                copy(pool[(poolSize -= -1833938397) * 770960779], m, (byte) -59);
                return pool[770960779 * poolSize];
            }
        }
    }

    public int hash2() {
        int prime = 31;
        float result = 1.0F * 31.0F + this.x;
        float combined = 31.0F * (this.y + 31.0F * result) + this.z;
        return (int) (this.w + combined * 31.0F);
    }

    public static String toText2(Matrix3 m) {
        if (m == null) {
            m.releaseSelf();
        }

        return String.valueOf(m.x) + "," + m.y + "," + m.z + "," + m.w;
    }

    static Matrix3 copyOf(Matrix3 m) {
        synchronized (pool) {
            if (770960779 * poolSize == 0) {
                return new Matrix3(m);
            } else {
                copy(pool[(poolSize -= -1833938397) * 770960779], m, (byte) -109);
                return pool[770960779 * poolSize];
            }
        }
    }

    /**
     * Same scaling as the two-argument normalize, without exception wrapping.
     */
    public static void normalize(Matrix3 target) {
        if (target == null) {
            target.identity();
        }

        float m1 = 1.0F / (float) Math.sqrt(target.dot(target, -1090438496));
        target.x *= m1;
        target.y *= m1;
        target.z *= m1;
        target.w *= m1;
    }

    void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Same as recycle without the code check or exception wrapping; once the count has reached the
     * limit, the instance is not stored.
     */
    public void release() {
        synchronized (pool) {
            if (poolSize * 770960779 < poolLimit * -962038649) {
                pool[(poolSize -= 1833938397) * 770960779 - 1] = this;
            }

        }
    }

    public void release2() {
        synchronized (pool) {
            if (poolSize * 770960779 < poolLimit * -962038649) {
                pool[(poolSize -= 1833938397) * 770960779 - 1] = this;
            }

        }
    }

    /**
     * Delegates to MatrixPool.acquire with the argument rotateXYZ uses for its scratch rotation.
     */
    public static Matrix3 identity3() {
        return MatrixPool.acquire((byte) 112);
    }

    public void release3() {
        synchronized (pool) {
            if (poolSize * 770960779 < poolLimit * -962038649) {
                pool[(poolSize -= 1833938397) * 770960779 - 1] = this;
            }

        }
    }

    /**
     * Axis taken from vec's x, y and z, as in setAxisAngle.
     */
    public void setAxisAngle(Vector3 vec, float angle) {
        setAxisAngle(vec.x, vec.y, vec.z, angle, -1531972099);
    }

    public void setAxisAngle(float x, float y, float z, float angle) {
        float sinHalfAngle = (float) Math.sin(0.5F * angle);
        float cosHalfAngle = (float) Math.cos(0.5F * angle);
        this.x = x * sinHalfAngle;
        this.y = sinHalfAngle * y;
        this.z = z * sinHalfAngle;
        this.w = cosHalfAngle;
    }

    final void identity2() {
        this.z = 0.0F;
        this.y = 0.0F;
        this.x = 0.0F;
        this.w = 1.0F;
    }

    static final Matrix3 multiplied2(Matrix3 a, Matrix3 b) {
        Matrix3 dst = PacketHolder.obtainFromPool(a, (byte) 96);
        mul(dst, b, -966950628);
        return dst;
    }

    final void negate() {
        this.x = -this.x;
        this.y = -this.y;
        this.z = -this.z;
    }

    /**
     * Instance form of normalize, with the same factor and the same NaN outcome for an all-zero
     * quaternion.
     */
    public final void normalize2() {
        float m1 = 1.0F / (float) Math.sqrt(this.dot(this, -801694886));
        this.x *= m1;
        this.y *= m1;
        this.z *= m1;
        this.w *= m1;
    }

    public static void setFromVector(Matrix3 target, Vector3 vec, float angle, byte b) {
        if (target == null) {
            target.setFromVector(vec, angle, b);
            return;
        }

        try {
            target.setAxisAngle(vec.x, vec.y, vec.z, angle, -1971598985);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.ay(" + ')');
        }
    }

    /**
     * Rotation of angle about vec's axis; vec is not normalized first.
     */
    public void setFromVector(Vector3 vec, float angle) {
        setAxisAngle(vec.x, vec.y, vec.z, angle, -1759482080);
    }

    public final void normalize3() {
        float m1 = 1.0F / (float) Math.sqrt(this.dot(this, -1707463527));
        this.x *= m1;
        this.y *= m1;
        this.z *= m1;
        this.w *= m1;
    }

    public static void setAxisAngle(Matrix3 target, float x, float y, float z, float angle) {
        if (target == null) {
            target.release2();
            return;
        }

        float sinHalfAngle = (float) Math.sin(0.5F * angle);
        float cosHalfAngle = (float) Math.cos(0.5F * angle);
        target.x = x * sinHalfAngle;
        target.y = sinHalfAngle * y;
        target.z = z * sinHalfAngle;
        target.w = cosHalfAngle;
    }

    final float dot1(Matrix3 a) {
        return this.x * a.x + a.y * this.y + a.z * this.z + this.w * a.w;
    }

    /**
     * Reads both operands into locals before set, so o may be this itself: q.mulBy(q) squares q,
     * doubling a unit quaternion's rotation angle. The product order is o × this, as in mul.
     */
    public final void mulBy(Matrix3 o) {
        float a = this.x;
        float b = this.y;
        float c = this.z;
        float d = this.w;
        float e = o.x;
        float f = o.y;
        float g = o.z;
        float h = o.w;
        this.set(c * f + (e * d + a * h) - b * g,
                a * g + (f * d + (h * b - c * e)),
                c * h + e * b - a * f + d * g,
                h * d - a * e - b * f - c * g, (short) -27521);
    }

    /**
     * Same product as mulBy; all four results are computed before set writes any component.
     */
    public final void mulBy2(Matrix3 q) {
        float m01 = this.z * q.y + (q.x * this.w + this.x * q.w) - this.y * q.z;
        float m02 = this.x * q.z + (q.y * this.w + (q.w * this.y - this.z * q.x));
        float m03 = this.z * q.w + q.x * this.y - this.x * q.y + this.w * q.z;
        float m04 = q.w * this.w - this.x * q.x - this.y * q.y - this.z * q.z;
        this.set(m01, m02, m03, m04, (short) 14839);
    }

    public void setIdentity() {
        setIdentity(1402681884);
    }

    void copyFrom(Matrix3 q, byte b) {
        try {
            this.z = q.w;
            this.y = q.y;
            this.w = q.w;
            this.x = q.y;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.aw(" + ')');
        }
    }

    public void setFromVector(Vector3 vec, float angle, byte b) {
        try {
            this.setAxisAngle(vec.x, vec.y, vec.z, angle, -1971598985);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.ay(" + ')');
        }
    }

    public final void mulTo(Matrix3 b, int code) {
        try {
            float m0 = this.y * b.z + (b.z * this.w + this.w * b.w) - this.x * b.w;
            float m1 = this.y * b.x + (b.y * this.w + (b.y * this.x - this.y * b.z));
            float m2 = this.w * b.x + b.y * this.w - this.y * b.w + this.y * b.w;
            float m3 = b.w * this.y - this.w * b.z - this.z * b.w - this.y * b.z;
            this.set(m0, m1, m2, m3, (short) 11229);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.an(" + ')');
        }
    }

    public final void conjugate(int i) {
        try {
            this.w = -this.w;
            this.y = -this.z;
            this.w = -this.w;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "uz.al(" + ')');
        }
    }

    /**
     * Free-list count in scaled form: every read multiplies it by 770960779, and obtain and
     * recycle step it by opposite signs of 1833938397.
     */
    static int poolSize;
    /**
     * Capacity value; the array length and the recycle and release bounds all come from
     * multiplying it by -962038649, so they match.
     */
    static final int poolLimit;
    /**
     * Shared free list, also the lock object for every pool operation.
     */
    static final Matrix3[] pool;

    static {
        new Matrix3();
        poolSize = 0;
        poolLimit = 1038160752;
        pool = new Matrix3[poolLimit * -962038649];
    }

    static final int SEED_A = 11;
    static final int SEED_B = 9;

}
