/*
 * Declares a table's element operations, with two static helpers: one scales an entry's key into a
 * hash, with the multiplication wrapping on overflow, and one sorts one controller row.
 */
package unnamed;

public interface Table2 extends Iterable
{
    static int getHash(final Keyed keyed) {
        return keyed.keyValue * -1103248339;
    }
    
    static void sortRange(final ArraySorter sorter, final int start, final SceneController controller, final int end) {
        if (!controller.isSelectable(start, -1956337217)) {
            return;
        }
        // Runs only for a selectable row, and sorts that row whole, from index 0 to length - 1.
        ArraySorter.sortSegment(sorter, controller.entries[start], 0, controller.entries[start].length - 1, -1, -1, controller, end, 737992285);
    }
    
    void set(final int p0, final Object p1);
    
    int findIndex(final int p0, final byte p1);
    
    int sizeOf(final int p0);
    
    void insert(final int p0, final Object p1, final int p2);
    
    void add(final int p0, final Object p1);
    
    void remove(final int p0, final Object p1);
}
