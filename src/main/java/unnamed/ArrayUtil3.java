package unnamed;

/**
 * Array helpers.
 */
public final class ArrayUtil3 {

    private ArrayUtil3() {
    }

    /**
     * Sets length entries of array from from to 0.
     */
    public static void clearRange(int[] array, int from, int length) {
        java.util.Arrays.fill(array, from, from + length, 0);
    }

    /**
     * Copies length bytes of source from sourceOffset into target at targetOffset.
     */
    public static void copy(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
        System.arraycopy(source, sourceOffset, target, targetOffset, length);
    }
}
