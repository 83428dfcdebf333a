package unnamed;

/** The slot of the local player in the player list, and slot numbering of widget slots. */
public class SlotIndex {

    /** Slot of the local player, -1 while logged out. */
    public static int current = -1;

    public static int currentSlot(int check) {
        return current;
    }

    /** Slots are numbered as the indices the scripts pass. */
    public static int slotOf(int index, byte check) {
        return index;
    }
}
