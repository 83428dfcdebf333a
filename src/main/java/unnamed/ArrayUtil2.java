package unnamed;

/**
 * Byte copy helper.
 */
public class ArrayUtil2 {

    ArrayUtil2() {
    }

    /**
     * Copies length bytes from source at sourceOffset to target at targetOffset and returns the
     * number of bytes copied.
     */
    static int copy(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
        System.arraycopy(source, sourceOffset, target, targetOffset, length);
        return length;
    }
}
