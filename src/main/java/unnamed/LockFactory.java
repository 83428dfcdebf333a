package unnamed;

/**
 * Holder of the pooled-rotation helpers.
 */
public class LockFactory {
    /** A rotation matrix from the pool (Matrix3.obtain). */
    static Matrix3 create(byte guard) {
        return Matrix3.obtain();
    }

    static Matrix3 createQuaternion(byte guard) {
        return Matrix3.obtain();
    }

    /**
     * A pooled 1 by 1 rectangle on the tile a scene tag holds (x in bits 0-6, y in bits 7-13), so
     * two entities' keys match when they stand on the same tile. The owner id is not used. The
     * caller releases it.
     */
    static HashKey acquire(long tag, int ownerId, int guard) {
        return HashKey.obtain((int) (tag & 127L), (int) (tag >>> 7 & 127L), 1, 1);
    }
}
