package unnamed;

/**
 * Holder of the check a script array passes before an operation touches it, under the names its
 * callers use: the array must hold values of the given type (when one is given) and, for an
 * operation that changes it, must be mutable. A failed check throws a RuntimeException, which the
 * callers wrap like any other failure.
 */
public class BufferIo {

    private BufferIo() {
    }

    static void check(TypedArray array, Config3 type, boolean changes, byte guard) {
        if (type != null && array.type != type) {
            throw new RuntimeException("array type " + array.type + " is not " + type);
        }
        if (changes && !array.mutable) {
            throw new RuntimeException("array is read-only");
        }
    }

    static void prepare(TypedArray array, Config3 type, boolean changes, byte guard) {
        check(array, type, changes, guard);
    }

    static void validate(TypedArray array, Config3 type, boolean changes, byte guard) {
        check(array, type, changes, guard);
    }

    static void prepareArray(TypedArray array, Config3 type, boolean changes, byte guard) {
        check(array, type, changes, guard);
    }

    static void checkWritable(TypedArray array, Config3 type, boolean changes, byte guard) {
        check(array, type, changes, guard);
    }

    static void ensureType(TypedArray array, Config3 type, boolean changes, byte guard) {
        check(array, type, changes, guard);
    }

    static void verifyType(TypedArray array, Config3 type, boolean changes, byte guard) {
        check(array, type, changes, guard);
    }

    static void verify(TypedArray array, Config3 type, boolean changes, byte guard) {
        check(array, type, changes, guard);
    }
}
