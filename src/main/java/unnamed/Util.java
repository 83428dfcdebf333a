package unnamed;

/**
 * A list of rectangular hit areas with one of them active (SortComparator.tryActivateAt), and the
 * holder of the sprite-file parse under the names its callers use (verifyChecksum, validate,
 * processBytes: each hands the loaded bytes to SpriteLoader2.parseTables).
 *
 * <p>currentIndex is stored multiplied: read as {@code currentIndex * -1046784353}; -1 means no
 * area is active.
 */
public class Util {

    /** The hit areas, in the order they are searched. */
    HashKey[] entries;
    int currentIndex = -1 * -1581365921;

    Util(HashKey[] entries) {
        this.entries = entries;
    }

    /** The index of the first area containing (x, y), or -1. */
    int indexOf(int x, int y, byte guard) {
        for (int index = 0; index < this.entries.length; ++index) {
            if (this.entries[index] != null && this.entries[index].containsAt(x, y, 0)) {
                return index;
            }
        }
        return -1;
    }

    /** Makes the area at index the active one. */
    void activate(int index, int guard) {
        this.currentIndex = index * -1581365921;
    }

    /** Parses a sprite file into SpriteLoader2's shared tables. */
    static void verifyChecksum(byte[] data, int guard) {
        SpriteLoader2.parseTables(data);
    }

    static void validate(byte[] data, int guard) {
        SpriteLoader2.parseTables(data);
    }

    static void processBytes(byte[] data, int guard) {
        SpriteLoader2.parseTables(data);
    }
}
