package unnamed;

/**
 * A value source that is one fixed id: value, minimum and maximum are the id, the step is 1. The
 * small kinds that the update blocks, flags and scripts name by id extend it.
 */
public abstract class IdValue implements ValueSource {

    /** The id the data names this kind by. */
    final int id;

    IdValue(int id) {
        this.id = id;
    }

    @Override
    public int getValue(int guard) {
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
