package unnamed;

/**
 * A set of component indices of one owner component, held in one array with a spare of the same
 * size for rebuilding it (PlayerList2.purgeEntries swaps the two).
 */
public class Hashtable2 {

    /** The component whose children the indices name. */
    Component2 owner;
    /** The indices in the set, count of them used. */
    int[] activeKeys;
    /** The other array. */
    int[] spareKeys;
    /** Number of indices in activeKeys (read ×384561597). */
    int count;

    Hashtable2(Component2 owner, int capacity) {
        this.owner = owner;
        this.activeKeys = new int[capacity];
        this.spareKeys = new int[capacity];
    }

    /**
     * Adds key unless it is already in the set or the set is full.
     */
    void add(int key) {
        int size = this.count * 384561597;
        for (int i = 0; i < size; i++) {
            if (this.activeKeys[i] == key) {
                return;
            }
        }
        if (size < this.activeKeys.length) {
            this.activeKeys[size] = key;
            this.count = (size + 1) * -131739243;
        }
    }

    /**
     * Takes key out of the set; the last index moves into its place.
     */
    void remove(int key, byte guard) {
        int size = this.count * 384561597;
        for (int i = 0; i < size; i++) {
            if (this.activeKeys[i] == key) {
                this.activeKeys[i] = this.activeKeys[size - 1];
                this.count = (size - 1) * -131739243;
                return;
            }
        }
    }
}
