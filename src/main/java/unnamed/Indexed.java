package unnamed;

/**
 * Marks a constant table whose entries are found by an index (OpcodeTable).
 */
public interface Indexed {
}
