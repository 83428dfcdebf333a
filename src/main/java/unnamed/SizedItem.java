package unnamed;

/**
 * Something with a size (Tier2.getSizeOf reads it).
 */
public class SizedItem {

    /** Read multiplied by -757309927. */
    int size;

    public SizedItem(int size) {
        this.size = size * -18997719;
    }

    public int getSize() {
        return this.size * -757309927;
    }
}
