package unnamed;

/**
 * One entry of the world list that the client downloads before login: the world's number, its
 * flags, its host name, its activity text ("-" when there is none), its location and its
 * population (-1 when the world is offline). The statics hold the list download and its sort
 * order.
 */
public class Counter extends MessageBuilder {

    /**
     * World flag bit: members only.
     */
    static final int FLAG_MEMBERS = 0x1;

    /**
     * World flag bit: shown highlighted in the list.
     */
    static final int FLAG_HIGHLIGHTED = 0x4;

    /**
     * World flag bit: the world the player picked last.
     */
    static final int FLAG_SELECTED = 0x8;

    /**
     * World flag bit: the world takes logins now.
     */
    static final int FLAG_ACTIVE = 0x10;

    /**
     * Number of entries in the last list read (kept multiplied, read as worldCount * 1178109413).
     */
    static int worldCount;

    /**
     * The list download in progress, or null.
     */
    static UrlResource worldListRequest;

    /**
     * Sort fields of the world list, most significant first (1 population, 2 location,
     * 3 activity, 4 members, 5 highlighted), and whether each sorts in reverse.
     */
    static int[] sortKey = {1, 2};

    static boolean[] sortOrder = {false, false};

    /**
     * World number, kept multiplied (read as id * -407267201).
     */
    int id;

    /**
     * World flags, kept multiplied (read as flags * -2050140537).
     */
    int flags;

    /**
     * Host name of the world.
     */
    String title;

    /**
     * Activity text of the world.
     */
    String description;

    /**
     * Location of the world, kept multiplied (read as amount * -1164818561).
     */
    int amount;

    /**
     * Population of the world, kept multiplied (read as limit * 2045182223).
     */
    int limit;

    /**
     * Position in the list as read, kept multiplied (read as index * -2112375145).
     */
    int index;

    Counter() {
    }

    /**
     * Finishes an entry after its fields are read: a missing activity becomes "-" and a missing
     * host name an empty string.
     */
    void init(int guard) {
        if (description == null || description.isEmpty()) {
            description = "-";
        }
        if (title == null) {
            title = "";
        }
    }

    @Override
    int getKey(int guard) {
        return id * -407267201;
    }

    /**
     * True for a members-only world.
     */
    boolean check() {
        return (flags * -2050140537 & FLAG_MEMBERS) != 0;
    }

    boolean isHighlighted(int guard) {
        return (flags * -2050140537 & FLAG_HIGHLIGHTED) != 0;
    }

    boolean isSelected(int guard) {
        return (flags * -2050140537 & FLAG_SELECTED) != 0;
    }

    boolean isActive(short guard) {
        return (flags * -2050140537 & FLAG_ACTIVE) != 0;
    }

    /**
     * True for a members-only world.
     */
    static boolean isRestricted(Counter entry, byte guard) {
        return entry.check();
    }

    /**
     * Swaps the elements at two indexes of a script array.
     */
    static void swap(TypedArray array, int first, int second, int guard) {
        BufferIo.prepare(array, null, false, (byte) 0);
        if (array.type == Config3.INT) {
            int[] values = array.getIntArray(-2064603627);
            int value = values[first];
            values[first] = values[second];
            values[second] = value;
        } else if (array.type == Config3.LONG) {
            long[] values = array.getLongs(212580981);
            long value = values[first];
            values[first] = values[second];
            values[second] = value;
        } else {
            Object[] values = array.getObjectData((short) 25286);
            Object value = values[first];
            values[first] = values[second];
            values[second] = value;
        }
    }
}
