package unnamed;

/**
 * Holder of the guarded form of Matrix3.obtain(x, y, z, w): a pooled quaternion with the given
 * components.
 */
public class QuaternionFactory {

    private QuaternionFactory() {
    }

    static Matrix3 create(float x, float y, float z, float w, byte guard) {
        return Matrix3.obtain(x, y, z, w);
    }
}
