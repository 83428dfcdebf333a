package unnamed;

/**
 * Something that looks up an identifier by index (OpcodeTable.getFixedId takes one).
 */
public interface IdSource {

    String lookup(int index, int guard);
}
