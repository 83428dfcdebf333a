package unnamed;

/**
 * Holder of a script-array fill.
 */
public class ArrayFiller {
    /** Sets the elements from..to-1 (cut to the array's size) to value. */
    static void fill(TypedArray array, Object value, int from, int to, byte guard) {
        int end = Math.min(to, array.getCount());
        for (int index = Math.max(from, 0); index < end; ++index) {
            TypedArray.setElementOf(array, index, value);
        }
    }
}
