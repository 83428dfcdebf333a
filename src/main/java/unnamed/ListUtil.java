package unnamed;

/**
 * Statics moved here: a search in a script array, and the insertion of a menu entry.
 */
public class ListUtil {

    /**
     * The first index from from (inclusive) to to (exclusive) whose element equals value, or -1.
     * The range is cut to the array's elements.
     */
    static int indexOf(TypedArray array, Object value, int from, int to, int guard) {
        int end = Math.min(to, array.getSize(-233872434));
        for (int index = Math.max(0, from); index < end; index++) {
            Object element = array.getElement(index);
            if (value == null ? element == null : value.equals(element)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Adds a row to the current menu (see Menu.add).
     */
    static void addMenuRow(String action, String target, int opcode, int identifier, int arg1, int arg2, int itemId,
            boolean shift, int worldViewId, int guard) {
        client.menu.add(action, target, opcode, identifier, arg1, arg2, itemId, shift, worldViewId);
    }
}
