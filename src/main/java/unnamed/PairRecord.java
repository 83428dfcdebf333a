/*
 * Carries two integers, read as flag shorts (first, then second) from a Buffer2 in four read
 * variants with one layout, and passes them to ClanSettingsImpl.setIntValueChecked from four write
 * variants that differ only in the trailing short. A static helper looks up a string in a
 * NodeTable with a fallback, and another reads a scaled count from a PairSource.
 */
package unnamed;

public class PairRecord extends StateSerializer {

    /**
     * Both fields hold the read value times a constant and are multiplied by a second constant
     * when written, so assign them only through the read methods.
     */
    int second;
    static final int PAIR_SIZE = 7;
    final NodeGroup group;
    int first;
    static Archive jingleArchive;
    public static final int PAIR_CODE = 1339;

    @Override
    void writeIndexed(ClanSettingsImpl settings, int guard) {
        try {
            settings.setIntValueChecked(first * 1717675171, -511078303 * second, (short) 23964);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ih.ag(" + ')');
        }
    }

    @Override
    void readFrom(Buffer2 buffer, int guard) {
        try {
            // first is read before second; reordering these calls would swap the two values taken
            // from the buffer.
            this.first = Buffer2.readFlagShort(buffer, (byte) -67) * -1772343541;
            this.second = Buffer2.readFlagShort(buffer, (byte) -32) * 1290081185;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ih.ak(" + ')');
        }
    }

    @Override
    void readPlain(Buffer2 buffer) {
        this.first = Buffer2.readFlagShort(buffer, (byte) -5) * -1772343541;
        this.second = Buffer2.readFlagShort(buffer, (byte) -9) * 1290081185;
    }

    @Override
    void writeFull(ClanSettingsImpl settings) {
        settings.setIntValueChecked(first * 1717675171, -511078303 * second, (short) -7242);
    }

    @Override
    void readCompact(Buffer2 buffer) {
        this.first = Buffer2.readFlagShort(buffer, (byte) -12) * -1772343541;
        this.second = Buffer2.readFlagShort(buffer, (byte) -108) * 1290081185;
    }

    @Override
    void writeBasic(ClanSettingsImpl settings) {
        settings.setIntValueChecked(first * 1717675171, -511078303 * second, (short) -21686);
    }

    @Override
    void writeCompact(ClanSettingsImpl settings) {
        settings.setIntValueChecked(first * 1717675171, -511078303 * second, (short) -4356);
    }

    @Override
    void readBasic(Buffer2 buffer) {
        this.first = Buffer2.readFlagShort(buffer, (byte) -24) * -1772343541;
        this.second = Buffer2.readFlagShort(buffer, (byte) -103) * 1290081185;
    }

    /**
     * Returns fallback when the table is null or has no node for key; otherwise the node must be a
     * BoxedValue holding a String, and a ClassCastException from either cast is wrapped by
     * ErrorWrapper like any other runtime failure.
     */
    static String lookupString(NodeTable table, int key, String fallback, int guard) {
        try {
            if (table == null) {
                if (guard != -2115410796) {
                    throw new IllegalStateException();
                }
                return fallback;
            }
            BoxedValue entry = (BoxedValue) table.getNode(key);
            if (null == entry) {
                if (guard != -2115410796) {
                    throw new IllegalStateException();
                }
                return fallback;
            }
            return (String) entry.value;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ih.av(" + ')');
        }
    }

    PairRecord(NodeGroup group) {
        this.group = group;
    }

    public static int getPairCount(PairSource source) {
        return source.count * -1984447153;
    }
}
