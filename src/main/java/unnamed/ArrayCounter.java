package unnamed;

/**
 * Holder of a script-array count.
 */
public class ArrayCounter {
    /** How many elements in from..to-1 (cut to the array's size) equal value. */
    static int count(TypedArray array, Object value, int from, int to, int guard) {
        int end = Math.min(to, array.getCount());
        int count = 0;
        for (int index = Math.max(from, 0); index < end; ++index) {
            if (java.util.Objects.equals(TypedArray.readElementOf(array, index, -1487684538), value)) {
                ++count;
            }
        }
        return count;
    }
}
