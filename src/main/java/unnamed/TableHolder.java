package unnamed;

/**
 * Owns a params table (NodeTable) and recounts what depends on it whenever the table changes
 * (SortKeyComparator.assignTable).
 */
public class TableHolder {

    /** The table; null for none. */
    public NodeTable table;

    /** Number of entries the table held at the last refresh. */
    int count;

    public void setTable(NodeTable table) {
        this.table = table;
        this.refresh();
    }

    /**
     * Recounts the table's entries.
     */
    public void refresh() {
        int entries = 0;
        if (this.table != null) {
            for (LinkedNode2 node = this.table.first(); node != null; node = this.table.nextNode()) {
                ++entries;
            }
        }

        this.count = entries;
    }
}
