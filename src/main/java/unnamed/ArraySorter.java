package unnamed;

/**
 * Orders a range of a scene group's entries for drawing: ModeTable.applyRange and Table2.sortRange
 * hand it a whole group. The instance keeps the screen box the sort is done for.
 */
public class ArraySorter {

    int minX;
    int minY;
    int maxX;
    int maxY;
    int depth;
    int layer;

    /**
     * Sets the box the entries are drawn in, with the depth and layer of the pass.
     */
    public void setBounds(int minX, int minY, int maxX, int maxY, int depth, int layer) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.depth = depth;
        this.layer = layer;
    }

    /**
     * Starts a pass at the given depth, keeping the box.
     */
    public void prepareRange(int start, int end, int depth) {
        this.depth = depth;
    }

    /**
     * Sorts items[low..high] in place, stably, by their natural order when they are Comparable
     * (entries that are not keep their place); the parent ids, the controller and the depth are
     * those of the pass.
     */
    @SuppressWarnings("unchecked")
    public static void sortRange(ArraySorter sorter, Object[] items, int low, int high, int parentX, int parentY, SceneController controller, int depth, int guard) {
        if (items == null || low >= high) {
            return;
        }

        if (sorter != null) {
            sorter.prepareRange(low, high, depth);
        }

        for (int index = low + 1; index <= high; ++index) {
            Object item = items[index];
            if (!(item instanceof Comparable)) {
                continue;
            }

            int position = index - 1;
            while (position >= low && items[position] instanceof Comparable && ((Comparable) items[position]).compareTo(item) > 0) {
                items[position + 1] = items[position];
                --position;
            }

            items[position + 1] = item;
        }
    }

    /**
     * The same sort as sortRange.
     */
    public static void sortSegment(ArraySorter sorter, Object[] items, int low, int high, int parentX, int parentY, SceneController controller, int depth, int guard) {
        sortRange(sorter, items, low, high, parentX, parentY, controller, depth, guard);
    }
}
