package unnamed;

/**
 * Holder of the table of slot kinds a flag byte can name (ids 0 to 7).
 */
public class SlotKindRegistry {
    static final SlotKind[] KINDS = {SlotKind.NONE, new SlotKind(1), new SlotKind(2), new SlotKind(3), new SlotKind(4),
            new SlotKind(5), new SlotKind(6), new SlotKind(7)};

    /** A new array of the kinds, so callers may change it. */
    static SlotKind[] slotKinds(byte guard) {
        return KINDS.clone();
    }
}
