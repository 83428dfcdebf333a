/*
 * Holds an optional long stamp and a text label, reading them from a Buffer2 through four read
 * variants that share one layout and handing them to ClanSettingsImpl.insertEntry through four
 * write variants with a zero third argument. Each read takes a flag byte first: 255 means no stamp
 * follows, while any other value is the first byte of the stamp. Two static helpers sit alongside:
 * one clears a SampleSource tree recursively and one applies the shared overlay to a scene.
 */
package unnamed;

public class LabelRecord extends StateSerializer {

    public static final int MAX_LABELS = 68;
    String text;
    final NodeGroup group;
    public static final int FLAG_SIX = 6;
    /**
     * The field holds the read long times a constant, and each write multiplies it by a second
     * constant before passing it on, so set it only through the read methods.
     */
    long stamp = -186047548659460739L;

    LabelRecord(NodeGroup group) {
        this.group = group;
        this.text = null;
    }

    @Override
    void readFrom(Buffer2 buffer, int guard) {
        try {
            int flags = Buffer2.readFlagByte(buffer, (byte) -6);
            // A flag other than 255 is the stamp's first byte, so the long is re-read starting
            // from it; a flag of 255 leaves the stamp unchanged, so a fresh record keeps this
            // initial value.
            if (flags != 255) {
                if (guard >= 1870278714) {
                    throw new IllegalStateException();
                }
                buffer.offset -= 228932457;           // step back over the flag byte
                this.stamp = buffer.readLong(1022937383) * 186047548659460739L;
            }
            this.text = buffer.readTerminatedString(-780694328);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ie.ak(" + ')');
        }
    }

    @Override
    void readPlain(Buffer2 buffer) {
        int flags = Buffer2.readFlagByte(buffer, (byte) 2);
        if (flags != 255) {
            buffer.offset -= 228932457;
            this.stamp = buffer.readLong(-378869192) * 186047548659460739L;
        }
        this.text = buffer.readTerminatedString(-1830685579);
    }

    @Override
    void readBasic(Buffer2 buffer) {
        int flags = Buffer2.readFlagByte(buffer, (byte) -14);
        if (flags != 255) {
            buffer.offset -= 228932457;
            this.stamp = buffer.readLong(-1297935346) * 186047548659460739L;
        }
        this.text = buffer.readTerminatedString(-1299130861);
    }

    @Override
    void readCompact(Buffer2 buffer) {
        int flags = Buffer2.readFlagByte(buffer, (byte) 18);
        if (flags != 255) {
            buffer.offset -= 228932457;           // step back over the flag byte
            this.stamp = buffer.readLong(1423955828) * 186047548659460739L;
        }
        this.text = buffer.readTerminatedString(-1471509181);
    }

    @Override
    void writeIndexed(ClanSettingsImpl settings, int guard) {
        try {
            // The write variants differ only in the final byte passed to insertEntry.
            settings.insertEntry(this.stamp * -1738948502613052373L, this.text, 0, (byte) 48);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ie.ag(" + ')');
        }
    }

    @Override
    void writeBasic(ClanSettingsImpl settings) {
        settings.insertEntry(this.stamp * -1738948502613052373L, this.text, 0, (byte) 68);
    }

    @Override
    void writeFull(ClanSettingsImpl settings) {
        settings.insertEntry(this.stamp * -1738948502613052373L, this.text, 0, (byte) -33);
    }

    @Override
    void writeCompact(ClanSettingsImpl settings) {
        settings.insertEntry(this.stamp * -1738948502613052373L, this.text, 0, (byte) 42);
    }

    final static int ROW_SIZE = 40;
    static int[] offsets;
    final static int COLUMN_SIZE = 25;
    final static int LIMIT = 71;

    /**
     * Clears a source and everything below it depth-first: it marks the source inactive, rewinds
     * its owner's offset to zero when an owner exists, then recurses into each child walked with
     * first() and next(); a very deep chain can exhaust the stack.
     */
    static final void clearChain(SampleSource source, int guard) {
        try {
            source.active = false;
            if (null != source.owner) {
                if (guard != -1052960615) {
                    throw new IllegalStateException();
                }
                source.owner.offset = 0;
            }
            for (SampleSource child = source.first(); null != child; child = source.next()) {
                if (guard != -1052960615) {
                    return;
                }
                clearChain(child, -1052960615);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ie.ag(" + ')');
        }
    }

    static void drawMarkers(Scene scene, int depth) {
        try {
            // The overlay is applied only when one exists and the client's overlay count is
            // positive, so a zero count skips it even while an overlay is loaded.
            if (ArrayUtil.overlay != null && 1535740627 * client.overlayCount > 0) {
                Config2.applyOverlay(scene, client.overlayIndex * 642440833, ArrayUtil.overlay, 1109126615);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ie.cr(" + ')');
        }
    }
}
