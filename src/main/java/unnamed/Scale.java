package unnamed;

/**
 * A linear scale: a value times its factor, plus its offset.
 */
public class Scale {

    final int factor;
    final int offset;

    public Scale(int factor, int offset) {
        this.factor = factor;
        this.offset = offset;
    }

    /**
     * value * factor + offset; the second argument is unused.
     */
    public int apply(int value, int unused) {
        return value * this.factor + this.offset;
    }
}
