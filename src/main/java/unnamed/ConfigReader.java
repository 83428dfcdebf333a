/*
 * Reads a count-prefixed list of tagged entries from a Buffer2 into a NodeTable, keyed by an
 * integer read for each entry, and looks values back up with a fallback default. The three read
 * methods take the same steps and differ only in the constant arguments they pass. Each one fills
 * a table the caller supplies, or builds a new one sized from the count. The getters expect the
 * node type that matches an entry's tag: IntKeyNode for int lookups and BoxedValue for strings.
 */
package unnamed;

public class ConfigReader {

    final static NodeTable readTagged(Buffer2 buffer, NodeTable table) {
        // The entry count comes first; with a count of 0 the loop is skipped, and a null table
        // argument then yields a new empty table.
        int count = Buffer2.readVarInt(buffer, (byte) 13);
        if (null == table) {
            int capacity = BitUtil2.tableCapacity(count, -623586737);
            table = new NodeTable(capacity);
        }
        for (int i = 0; i < count; i++) {
            // Each entry is read as tag, then key, then value; this order must match how the data
            // was written, since a misread tag shifts every later read.
            int type = Buffer2.readVarInt(buffer, (byte) 60);
            int key = buffer.readMediumUnsigned(1818538191);
            LinkedNode2 node;
            // Tag 1 holds a C string and tag 2 a long; any other tag, including 0 or unexpected
            // values, falls through to readEntry wrapped in IntKeyNode.
            if (type == 1) node = new BoxedValue(buffer.readCString(428267987));
            else if (2 == type) node = new LongValue(buffer.readLong(1154902797));
            else node = new IntKeyNode(Buffer2.readEntry(buffer, (byte) -45));

            table.put(node, key);
        }
        return table;
    }

    final static NodeTable readTaggedSecond(Buffer2 buffer, NodeTable table) {
        // Same layout and tag handling as readTagged; only the constant arguments differ.
        int count = Buffer2.readVarInt(buffer, (byte) -63);
        if (null == table)
            table = new NodeTable(BitUtil2.tableCapacity(count, 942269642));

        for (int i = 0; i < count; i++) {
            int type = Buffer2.readVarInt(buffer, (byte) -47);
            int key = buffer.readMediumUnsigned(455589998);
            LinkedNode2 node;
            if (type == 1) node = new BoxedValue(buffer.readCString(-882955153));
            else if (2 == type) node = new LongValue(buffer.readLong(848172952));
            else node = new IntKeyNode(Buffer2.readEntry(buffer, (byte) -27));

            table.put(node, key);
        }
        return table;
    }

    final static NodeTable readTaggedThird(Buffer2 buffer, NodeTable table) {
        int count = Buffer2.readVarInt(buffer, (byte) -35);
        if (null == table) {
            int capacity = BitUtil2.tableCapacity(count, 1420708832);
            table = new NodeTable(capacity);
        }
        for (int i = 0; i < count; i++) {
            int type = Buffer2.readVarInt(buffer, (byte) -10);
            int key = buffer.readMediumUnsigned(-1171599565);
            LinkedNode2 node;
            if (type == 1) node = new BoxedValue(buffer.readCString(919611212));
            else if (2 == type) node = new LongValue(buffer.readLong(21073002));
            else node = new IntKeyNode(Buffer2.readEntry(buffer, (byte) -48));

            table.put(node, key);
        }
        return table;
    }

    /**
     * Construction always throws Error, so instances cannot be created through this constructor.
     */
    ConfigReader() throws Throwable {
        throw new Error();
    }

    /**
     * Returns defaultValue when the table is null or has no entry at index; an entry of another
     * node type, such as a string stored under tag 1, makes the cast throw ClassCastException.
     */
    static int getInt(NodeTable table, int index, int defaultValue) {
        if (table == null) {
            return defaultValue;
        }
        IntKeyNode node = (IntKeyNode) table.get(index);
        if (node == null) {
            return defaultValue;
        }
        return node.value;
    }

    /**
     * Same lookup and defaults as getInt.
     */
    static int getIntAt(NodeTable table, int index, int defaultValue) {
        if (table == null) {
            return defaultValue;
        }
        IntKeyNode node = (IntKeyNode) table.get(index);
        if (node == null) {
            return defaultValue;
        }
        return node.value;
    }

    static int getIntFrom(NodeTable table, int index, int defaultValue) {
        if (table == null) {
            return defaultValue;
        }
        IntKeyNode node = (IntKeyNode) table.get(index);
        if (node == null) {
            return defaultValue;
        }
        return node.value;
    }

    /**
     * Mirror of getInt for tag-1 entries; the BoxedValue payload is cast to String, so a
     * non-string payload would throw ClassCastException.
     */
    static String getString(NodeTable table, int index, String defaultValue) {
        if (table == null) {
            return defaultValue;
        }
        BoxedValue boxed = (BoxedValue) table.get(index);
        if (null == boxed) {
            return defaultValue;
        }
        return (String) boxed.value;
    }

    /**
     * Tag values that match the type checks in the read methods, which compare against literals
     * instead of these constants.
     */
    final static int TAG_STRING = 1;
    final static int TAG_LONG = 2;
    static RenderContext sharedTable;
    final static int INT_SLOTS = 4;
    final static int MAGIC_KEY = 107;
    static int authenticatorCode;
    final static int DEFAULT_BYTES = 4;
    final static int DEFAULT_LIMIT = 33;
}
