package unnamed;

/**
 * A structured value of a ValueStore slot whose type is a record class: made by reflection (so a
 * subclass needs a public no-argument constructor) and filled by decode.
 */
public abstract class Record3 {
    public abstract void decode(Buffer2 buffer, int check);
}
