package unnamed;

/**
 * Power-of-two sizes for hash tables and audio buffers. The four names are the same rule: the
 * smallest power of two not below the value, and 1 for a value of 1 or less.
 */
public class BitUtil2 {

    public static int nextPowerOfTwo(int value, int guard) {
        return roundUp(value);
    }

    public static int roundUpPowerOfTwo(int value, int guard) {
        return roundUp(value);
    }

    public static int tableCapacity(int value, int guard) {
        return roundUp(value);
    }

    public static int capacityFor(int value, int guard) {
        return roundUp(value);
    }

    /**
     * For example 5 gives 8, 8 gives 8 and 0 gives 1.
     */
    static int roundUp(int value) {
        if (value <= 1) {
            return 1;
        }
        int result = value - 1;
        result |= result >>> 1;
        result |= result >>> 2;
        result |= result >>> 4;
        result |= result >>> 8;
        result |= result >>> 16;
        return result + 1;
    }
}
