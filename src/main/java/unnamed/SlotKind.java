package unnamed;

/**
 * The target kind of a SceneGraph slot, picked by bits 0-2 of its flags (ids 0 to 7; NONE is the
 * empty slot).
 */
public class SlotKind extends IdValue {
    static final SlotKind NONE = new SlotKind(0);

    SlotKind(int id) {
        super(id);
    }
}
