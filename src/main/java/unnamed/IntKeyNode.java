package unnamed;

/**
 * A hash-table node holding one int, such as an int setting of a clan or an int parameter of a
 * definition.
 */
public class IntKeyNode extends LinkedNode2 {
    public int value;

    public IntKeyNode(int value) {
        this.value = value;
    }
}
