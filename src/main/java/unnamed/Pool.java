package unnamed;

/**
 * The item-name search result count (kept multiplied, read as searchResultCount * -1121909987)
 * and a walk over the downloaded world list.
 */
public class Pool {

    static int searchResultCount;

    /**
     * Index of the next world list entry that next hands out.
     */
    static int cursor;

    Pool() {
    }

    /**
     * The next entry of the world list, or null after the last one.
     */
    static Counter next(byte guard) {
        if (TimeOffset.entries == null || cursor >= TimeOffset.entries.length) {
            return null;
        }
        return TimeOffset.entries[cursor++];
    }
}
