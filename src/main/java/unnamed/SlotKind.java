package unnamed;

/**
 * The target kind of a SceneGraph slot, picked by bits 0-2 of its flags (ids 0 to 7; NONE is the
 * empty slot).
 */
public class SlotKind implements ValueSource {
    static final SlotKind NONE = new SlotKind(0);

    final int id;

    SlotKind(int id) {
        this.id = id;
    }

    @Override
    public int getValue(int dummy) {
        return this.id;
    }

    @Override
    public int getMinValue() {
        return this.id;
    }

    @Override
    public int getMaxValue() {
        return this.id;
    }

    @Override
    public int getStep() {
        return 1;
    }
}
