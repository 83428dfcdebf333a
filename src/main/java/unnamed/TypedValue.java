package unnamed;

/** A value sent for one slot of a ValueStore: the slot index and the decoded value. */
public class TypedValue {
    public final int index;
    public Object value;

    public TypedValue(int index) {
        this.index = index;
    }
}
