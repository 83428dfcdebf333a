package unnamed;

/**
 * Base of a ValueStore: a table of size slots (read as size * -1871618741) for a client
 * context and a cache config.
 */
public abstract class Table {
    final ClientContext context;
    final CacheConfig config;
    public int size;

    protected Table(ClientContext context, CacheConfig config, int size) {
        this.context = context;
        this.config = config;
        this.size = size * -1635564445;
    }

    /** The slot index; slots are numbered from 0. */
    public int getIndex(int index) {
        return index;
    }
}
