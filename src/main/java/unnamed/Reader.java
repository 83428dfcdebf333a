package unnamed;

/**
 * A definition that lists ids by position, decoded from a stream of varint opcodes (see
 * SortableEntry.decode): opcode 1 marks it locked, opcode 2 is followed by a count byte and that
 * many ints, the ids. UserPreferences.findWidgetSlot looks for the unlocked definition that has an
 * id at a position. Also holds the switch script op 7463 sets.
 */
public class Reader {

    /**
     * Set by script op 7463.
     */
    public static boolean toggle;

    /**
     * A locked definition is skipped by the slot search.
     */
    public boolean locked;
    /**
     * The listed ids, by position.
     */
    int[] ids = new int[0];

    /**
     * Reads the payload of one opcode.
     */
    void readEntry(Buffer2 buffer, int opcode, int guard) {
        if (opcode == 1) {
            locked = true;
        } else if (opcode == 2) {
            int count = Buffer2.readUnsignedByte(buffer, (byte) 47);
            ids = new int[count];
            for (int index = 0; index < count; index++) {
                ids[index] = Buffer2.readInt(buffer, (byte) -72);
            }
        }
    }

    /**
     * True when the id at this position is id.
     */
    boolean matchesAt(int index, int id, int guard) {
        return index >= 0 && index < ids.length && ids[index] == id;
    }

    /**
     * Forgets what was decoded, so the definition can be decoded again.
     */
    void release() {
        locked = false;
        ids = new int[0];
    }

    static void applyToggle(boolean value, int guard) {
        toggle = value;
    }
}
