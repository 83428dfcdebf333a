package unnamed;

/**
 * A small table of float values by int id, kept in slots found by hashing the id (open
 * addressing). slotValues[slot] is the id held in the slot. Also holds the key under which a
 * script is looked up by its secondary trigger.
 */
public class IndexHash {

    static final int SLOTS = 64;

    /**
     * The id held in each slot, 0 for a free slot.
     */
    static int[] slotValues = new int[SLOTS];

    final float[] values = new float[SLOTS];
    /**
     * The id of the slot last selected, stored as id * 508050901.
     */
    int selectedValue;

    /**
     * The slot holding id, after storing value there; a free slot is taken for a new id. The
     * table being full, the slot of the id's hash is reused.
     */
    static int findSlot(IndexHash table, int id, float value, int guard, byte check) {
        int start = (id * 0x9e3779b9 >>> 26) & (SLOTS - 1);
        int slot = start;
        do {
            if (slotValues[slot] == id || slotValues[slot] == 0) {
                break;
            }
            slot = (slot + 1) & (SLOTS - 1);
        } while (slot != start);
        slotValues[slot] = id;
        table.values[slot] = value;
        return slot;
    }

    void putFloat(int id, float value) {
        findSlot(this, id, value, 355954432, (byte) 127);
    }

    /**
     * The key of the script for a secondary trigger: the trigger's id, with the secondary value in
     * the bits above 8, offset by 40000 so it never meets a key ClanSettingsImpl.packKey makes for
     * a primary value.
     */
    static int hashKey(int secondary, int id, int guard) {
        return id + ((secondary + 40000) << 8);
    }
}
