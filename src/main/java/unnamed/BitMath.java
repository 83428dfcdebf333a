package unnamed;

/**
 * Bit masks.
 */
public final class BitMath {

    private BitMath() {
    }

    /**
     * A mask of the lowest bits bits (0 to 64).
     */
    static long mask(int bits, int guard) {
        return bits >= 64 ? -1L : (1L << bits) - 1L;
    }
}
