package unnamed;

/**
 * A list entry that sorts by an int key (KeyComparator, DateComparator).
 */
public abstract class MessageBuilder {

    MessageBuilder() {
    }

    /**
     * The sort key of this entry.
     */
    abstract int getKey(int guard);

    /**
     * Same as getKey.
     */
    int getIndex(int guard) {
        return getKey(guard);
    }
}
