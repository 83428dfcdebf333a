package unnamed;

/**
 * A pair of values; the text code uses it for spans (start, end) and points (x, y) as Integers.
 */
public class Record2 {

    public final Object first;

    public final Object second;

    public Record2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** A pair is always valid once made; kept for callers that check before hashing. */
    public void validate() {
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Record2)) {
            return false;
        }
        Record2 pair = (Record2) other;
        return java.util.Objects.equals(this.first, pair.first) && java.util.Objects.equals(this.second, pair.second);
    }

    @Override
    public int hashCode() {
        return Tag.computeHash(this);
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
