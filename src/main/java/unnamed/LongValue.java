package unnamed;

/**
 * A hash-table node holding one long, such as a long setting of a clan or a long parameter of a
 * definition.
 */
public class LongValue extends LinkedNode2 {
    public long value;

    public LongValue(long value) {
        this.value = value;
    }
}
