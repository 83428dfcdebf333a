package unnamed;

/**
 * A holder that loads its entries in the background and keeps the entry chosen from them.
 */
public class EntryHolder {

    /** The loader of the entries. */
    AsyncLoader entries;
    /** The entry chosen, or null. */
    Component2 entry;

    EntryHolder(AsyncLoader entries) {
        this.entries = entries;
    }
}
