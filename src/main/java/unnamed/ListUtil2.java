package unnamed;

/**
 * Holder of a script-array search.
 */
public class ListUtil2 {
    /**
     * The last index in from..to-1 (cut to the array's size) whose element equals value, or -1.
     */
    static int lastIndexOf(TypedArray array, Object value, int from, int to, int guard) {
        int end = Math.min(to, array.getCount());
        for (int index = end - 1; index >= Math.max(from, 0); --index) {
            if (java.util.Objects.equals(TypedArray.readElementOf(array, index, -1487684538), value)) {
                return index;
            }
        }
        return -1;
    }
}
