package unnamed;

/**
 * Holder of the script-array sort.
 */
public class SceneLoader2Helper {
    /** Sorts the elements in ascending order (numbers by value, strings alphabetically). */
    @SuppressWarnings("unchecked")
    static void sort(TypedArray array, int guard) {
        int count = array.getCount();
        Object[] values = new Object[count];
        for (int i = 0; i < count; ++i) {
            values[i] = TypedArray.readElementOf(array, i, -1487684538);
        }
        java.util.Arrays.sort(values, (a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b));
        for (int i = 0; i < count; ++i) {
            TypedArray.setElementOf(array, i, values[i]);
        }
    }

    /**
     * Sorts the elements from..to (inclusive, cut to the array) in ascending order when ascending
     * is 1, else descending. type is the element type code the script expects.
     */
    @SuppressWarnings("unchecked")
    static void sortRange(TypedArray array, int from, int ascending, int to, int type, byte guard) {
        int start = Math.max(from, 0);
        int end = Math.min(to, array.getCount() - 1);
        if (start >= end) {
            return;
        }
        Object[] values = new Object[end - start + 1];
        for (int i = 0; i < values.length; ++i) {
            values[i] = TypedArray.readElementOf(array, start + i, -1487684538);
        }
        java.util.Comparator<Object> order = (a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b);
        java.util.Arrays.sort(values, ascending == 1 ? order : order.reversed());
        for (int i = 0; i < values.length; ++i) {
            TypedArray.setElementOf(array, start + i, values[i]);
        }
    }

    /**
     * Removes count elements from index from on: the later elements move down and the array
     * shrinks by the number removed.
     */
    static void removeRange(TypedArray array, int from, int count, byte guard) {
        int size = array.getCount();
        if (from < 0 || count <= 0 || from >= size) {
            return;
        }
        int removed = Math.min(count, size - from);
        for (int i = from; i + removed < size; ++i) {
            TypedArray.setElementOf(array, i, TypedArray.readElementOf(array, i + removed, -1487684538));
        }
        array.setSizeChecked(size - removed);
    }
}
