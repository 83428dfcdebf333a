package unnamed;

/**
 * Clan-settings change, type 15: sets the day a member joined the clan (as ClanMemberView reads it,
 * days after the clan epoch). Every read variant takes the member index as an unsigned short and
 * then the day as an int; every write variant stores the day on that member.
 */
public class NodeType15 extends StateSerializer {

    final NodeGroup owner;
    int memberIndex;
    int joinDay;

    NodeType15(NodeGroup group) {
        owner = group;
    }

    private void read(Buffer2 buf) {
        memberIndex = buf.readUnsignedShort(1129210184);
        joinDay = Buffer2.readInt(buf, (byte) -72);
    }

    /**
     * An index past the members is ignored.
     */
    private void write(ClanSettingsImpl settings) {
        if (settings.memberValues != null && memberIndex >= 0 && memberIndex < settings.memberCount * 94361709) {
            settings.memberValues[memberIndex] = joinDay;
        }
    }

    @Override
    void readFrom(Buffer2 buf, int version) {
        read(buf);
    }

    @Override
    void readPlain(Buffer2 buf) {
        read(buf);
    }

    @Override
    void readBasic(Buffer2 buf) {
        read(buf);
    }

    @Override
    void readCompact(Buffer2 buf) {
        read(buf);
    }

    @Override
    void writeIndexed(ClanSettingsImpl settings, int index) {
        write(settings);
    }

    @Override
    void writeFull(ClanSettingsImpl settings) {
        write(settings);
    }

    @Override
    void writeBasic(ClanSettingsImpl settings) {
        write(settings);
    }

    @Override
    void writeCompact(ClanSettingsImpl settings) {
        write(settings);
    }
}
