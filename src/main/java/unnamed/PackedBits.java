/*
 * Extracts bit fields from packed ints and reads grouped tables of values from a buffer, as static
 * helpers in a class that cannot be instantiated. The masks are built once in the static block
 * from 2^4 − 1 and 2^8 − 1, each multiplied by a scaling constant, and every use multiplies them
 * again before masking. The readValueArray variants read a count, then count × ids.length values
 * laid out row by row.
 */
package unnamed;

public class PackedBits {
    static final int SHIFT_BITS = 8;
    static final int LOW_NIBBLE_MASK;
    static final int LOW_BYTE_MASK;

    static {
        // Math.pow yields 16.0 and 256.0, so the bases before scaling are 15 and 255.
        LOW_NIBBLE_MASK = (int) (Math.pow(2.0D, 4.0D) - 1.0D) * 305084893;
        LOW_BYTE_MASK = (int) (Math.pow(2.0D, 8.0D) - 1.0D) * 1401222209;
    }

    /** The 8-bit mask under the name CacheFiles reads it by. */
    static final int mask = LOW_BYTE_MASK;

    public static int getMiddleBits(int packed) {
        // SHIFT_BITS / 2 is integer division giving 4, so bits from position 4 upward are masked;
        // >>> keeps negative inputs from sign-extending.
        return (packed >>> SHIFT_BITS / 2) & LOW_BYTE_MASK * 1589713857;
    }

    PackedBits() throws Throwable {
        // Throws on construction, so the class serves only its static members.
        throw new Error();
    }

    public static int getUpperBits(int packed) {
        // Unsigned shift: for example 0x1234 gives 0x1, and a negative input gives a value below
        // 2^20.
        return packed >>> 12;
    }

    public static int getMiddleBitsB(int packed) {
        return (packed >>> SHIFT_BITS / 2) & LOW_BYTE_MASK * 1589713857;
    }

    public static int getTopBits(int packed) {
        return packed >>> 12;
    }

    public static int decrementLowBits(int packed) {
        // The masked result is reduced by one, so an input whose masked bits are all zero gives
        // -1.
        return (packed & LOW_NIBBLE_MASK * 809952885) - 1;
    }

    public static int decrementLowBitsB(int packed) {
        return (packed & LOW_NIBBLE_MASK * 809952885) - 1;
    }

    public static int decrementLowBitsC(int packed) {
        return (packed & LOW_NIBBLE_MASK * 809952885) - 1;
    }

    public static int decrementLowBitsD(int packed) {
        return (packed & LOW_NIBBLE_MASK * 809952885) - 1;
    }

    static Object[] readValueArray(Buffer2 buffer, int[] ids) {
        int count = buffer.readBigSmartAlt((byte) 4);
        Object[] results = new Object[count * ids.length];

        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < ids.length; ++j) {
                // Values are read from the buffer in row order, and each uses the table for its
                // column id; for example, with three ids, row 2 column 1 lands at index 7.
                results[j + i * ids.length] = TextureManager.getTable(ids[j], -2121045167).read(buffer, (byte) 72);
            }
        }

        return results;
    }

    static Object[] readValueArrayB(Buffer2 buffer, int[] ids) {
        int count = buffer.readBigSmartAlt((byte) 104);
        Object[] results = new Object[count * ids.length];

        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < ids.length; ++j) {
                results[j + i * ids.length] = TextureManager.getTable(ids[j], -1902999616).read(buffer, (byte) 95);
            }
        }

        return results;
    }

    static Object[] readValueArrayC(Buffer2 buffer, int[] ids) {
        int count = buffer.readBigSmartAlt((byte) -23);
        Object[] results = new Object[count * ids.length];

        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < ids.length; ++j) {
                results[j + i * ids.length] = TextureManager.getTable(ids[j], -1877067631).read(buffer, (byte) 36);
            }
        }

        return results;
    }

    public static int decrementLow(int packed) {
        return (packed & LOW_NIBBLE_MASK * 809952885) - 1;
    }
}
