package unnamed;

/**
 * Holder of the guarded forms of the 4 by 4 matrix pool (Bone.obtainPooled): each gives an identity
 * matrix the caller releases with Bone.recyclePooled.
 */
public class MatrixFactory {

    private MatrixFactory() {
    }

    static Bone create(byte guard) {
        return Bone.obtainPooled();
    }

    static Bone obtain(byte guard) {
        return Bone.obtainPooled();
    }
}
