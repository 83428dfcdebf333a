package unnamed;

/**
 * A variable-bit definition: bits lowBit to highBit of the variable at index (SpanTable.readBits
 * reads them). Also holds two statics moved here: a shared object cache and an archive.
 */
public class Cursor {

    /**
     * The cache that EnumMode.initDisplay empties.
     */
    public static ObjectCache position;
    /**
     * The archive NodeCollection.setHandler installs.
     */
    public static Archive archive;

    /**
     * Index of the variable, read as index * 2041933517.
     */
    int index;
    /**
     * Lowest bit, read as lowBit * 316985927.
     */
    int lowBit;
    /**
     * Highest bit, read as highBit * -384013537.
     */
    int highBit;
}
