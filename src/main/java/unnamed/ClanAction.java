package unnamed;

/**
 * One change of a clan-channel delta (ClanActionRegistry): a member joins, leaves or changes, or
 * the channel's own settings change. Each kind reads its fields from the delta and then applies
 * them to the channel.
 *
 * <p>Every kind overrides exactly one of the four guarded readers (decodeWithVersion,
 * readEntryChecked, readData, readLabel) and one of the four guarded appliers (removeFromChannel,
 * writeEntry, applyDefinition, copyTo). Here each of the four passes the call on to the next one in
 * a ring, so whichever a kind overrides is the one that runs. The other variants without a guard,
 * which some kinds override with their own bodies, come back to the guarded reader and applier.
 */
abstract class ClanAction extends LinkedNode2 {

    /**
     * The guard the readers accept.
     */
    static final int READ_GUARD = 142218418;
    /**
     * The guard the appliers accept.
     */
    static final byte APPLY_GUARD = 0;

    /**
     * Reads the change's fields.
     */
    final void read(Buffer2 buffer) {
        decodeWithVersion(buffer, READ_GUARD);
    }

    /**
     * Applies the change to the channel.
     */
    final void apply(ClanChannelModel channel) {
        removeFromChannel(channel, APPLY_GUARD);
    }

    void decodeWithVersion(Buffer2 buffer, int guard) {
        readEntryChecked(buffer, guard);
    }

    void readEntryChecked(Buffer2 buffer, int guard) {
        readData(buffer, guard);
    }

    void readData(Buffer2 buffer, int guard) {
        readLabel(buffer, guard);
    }

    void readLabel(Buffer2 buffer, int guard) {
        decodeWithVersion(buffer, guard);
    }

    void removeFromChannel(ClanChannelModel channel, byte guard) {
        writeEntry(channel, guard);
    }

    void writeEntry(ClanChannelModel channel, byte guard) {
        applyDefinition(channel, guard);
    }

    void applyDefinition(ClanChannelModel channel, byte guard) {
        copyTo(channel, guard);
    }

    void copyTo(ClanChannelModel channel, byte guard) {
        removeFromChannel(channel, guard);
    }

    void decode(Buffer2 buffer) {
        read(buffer);
    }

    void decodeSimple(Buffer2 buffer) {
        read(buffer);
    }

    void decodeAlt(Buffer2 buffer) {
        read(buffer);
    }

    void readEntry(Buffer2 buffer) {
        read(buffer);
    }

    void readEntryV2(Buffer2 buffer) {
        read(buffer);
    }

    void readEntryV3(Buffer2 buffer) {
        read(buffer);
    }

    void readHeader(Buffer2 buffer) {
        read(buffer);
    }

    void readBody(Buffer2 buffer) {
        read(buffer);
    }

    void readLabelPacked(Buffer2 buffer) {
        read(buffer);
    }

    void readLabelBounds(Buffer2 buffer) {
        read(buffer);
    }

    void readLabelCompact(Buffer2 buffer) {
        read(buffer);
    }

    void applyRemoval(ClanChannelModel channel) {
        apply(channel);
    }

    void applyRemovalAlt(ClanChannelModel channel) {
        apply(channel);
    }

    void applyRemovalLegacy(ClanChannelModel channel) {
        apply(channel);
    }

    void writeEntryAlt(ClanChannelModel channel) {
        apply(channel);
    }

    void writeEntryPlain(ClanChannelModel channel) {
        apply(channel);
    }

    void writeEntryCopy(ClanChannelModel channel) {
        apply(channel);
    }

    void applyEntry(ClanChannelModel channel) {
        apply(channel);
    }

    void applyTo(ClanChannelModel channel) {
        apply(channel);
    }

    void applyAlternate(ClanChannelModel channel) {
        apply(channel);
    }

    void writeLabel(ClanChannelModel channel) {
        apply(channel);
    }

    void writeLabelSmall(ClanChannelModel channel) {
        apply(channel);
    }

    void writeLabelLarge(ClanChannelModel channel) {
        apply(channel);
    }
}
