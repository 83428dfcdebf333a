package unnamed;

/**
 * Vertical anchor of a world-map label or icon: where the point sits on the sprite. The value is
 * the id the definitions store: 0 bottom, 1 centre, 2 top.
 */
public class Anchor implements ValueSource {

    public static final Anchor BOTTOM = new Anchor(0);
    public static final Anchor CENTER = new Anchor(1);
    public static final Anchor TOP = new Anchor(2);

    /** Read as value * 1567188249. */
    public final int value;

    Anchor(int id) {
        this.value = id * 1484269353;
    }

    @Override
    public int getValue(int check) {
        return value * 1567188249;
    }

    @Override
    public int getMinValue() {
        return value * 1567188249;
    }

    @Override
    public int getMaxValue() {
        return value * 1567188249;
    }

    @Override
    public int getStep() {
        return value * 1567188249;
    }
}
