package unnamed;

/**
 * Holder of the guarded forms of the quaternion pool (Matrix3.obtain): each gives an identity
 * rotation the caller gives back with recycle.
 */
public class MatrixPool {

    private MatrixPool() {
    }

    static Matrix3 obtain(byte guard) {
        return Matrix3.obtain();
    }

    static Matrix3 acquire(byte guard) {
        return Matrix3.obtain();
    }
}
