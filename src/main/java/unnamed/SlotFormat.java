package unnamed;

/**
 * The payload format of a SceneGraph slot, picked by bits 3-5 of its flags. typeId (read as
 * typeId * 124918021) selects what follows: 0 nothing, 1 an anchor, offset and delay, 2 a rate,
 * 3 a tile with offsets and spans.
 */
public class SlotFormat extends IdValue {
    static final SlotFormat NONE = new SlotFormat(-1, 0);
    static final SlotFormat ANCHORED = new SlotFormat(-1, 1);
    static final SlotFormat RATED = new SlotFormat(-1, 2);
    /** The four formats a flag byte can name, by their id 0 to 3. */
    static final SlotFormat PRIMARY = new SlotFormat(0, 0);
    static final SlotFormat SECONDARY = new SlotFormat(1, 1);
    static final SlotFormat TERTIARY = new SlotFormat(2, 2);
    static final SlotFormat QUATERNARY = new SlotFormat(3, 3);

    final int typeId;

    SlotFormat(int id, int typeId) {
        super(id);
        this.typeId = typeId * 512740301;
    }
}
