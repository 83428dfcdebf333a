package unnamed;

/**
 * A delta of a clan channel: the changes since the update the client has, in order. It is read
 * from the server's packet as the clan's id (a long), the update number it applies to (a long),
 * then changes, each a type byte followed by its fields, ended by a type 0:
 * <ul>
 * <li>1: a member joins (ScriptEntry)</li>
 * <li>2: a member changes name, rank or world (ConfigEntry)</li>
 * <li>3: a member leaves (ClanMemberRemoval)</li>
 * <li>4: the channel's name and rank settings change (LabelEntry)</li>
 * <li>5: a member changes, in the longer form (EntryCodec)</li>
 * </ul>
 * Also holds two statics moved here.
 */
public class ClanActionRegistry {

    static final int MEMBER_JOINED = 1;
    static final int MEMBER_CHANGED = 2;
    static final int MEMBER_LEFT = 3;
    static final int SETTINGS_CHANGED = 4;
    static final int MEMBER_CHANGED_LONG = 5;

    long clanId;
    /**
     * The update number of the channel this delta applies to.
     */
    long updateNumber;
    final LinkedQueue actions = new LinkedQueue();

    public ClanActionRegistry(Buffer2 buffer) {
        clanId = buffer.readLong(-1842374787);
        updateNumber = buffer.readLong(537191439);
        for (int type = Buffer2.readUnsignedByte(buffer, (byte) 41); type != 0;
                type = Buffer2.readUnsignedByte(buffer, (byte) 41)) {
            ClanAction action;
            if (type == MEMBER_JOINED) {
                action = new ScriptEntry(this);
            } else if (type == MEMBER_CHANGED) {
                action = new ConfigEntry(this);
            } else if (type == MEMBER_LEFT) {
                action = new ClanMemberRemoval(this);
            } else if (type == SETTINGS_CHANGED) {
                action = new LabelEntry(this);
            } else if (type == MEMBER_CHANGED_LONG) {
                action = new EntryCodec(this);
            } else {
                throw new RuntimeException("unknown clan channel change " + type);
            }
            action.read(buffer);
            actions.addLast(action);
        }
    }

    /**
     * Applies the changes to the channel when the delta is for that channel and follows the
     * update the channel has; the channel then has the next update number. Otherwise nothing is
     * changed and false is returned, and the client should ask for the full channel again.
     */
    public boolean applyTo(ClanChannelModel channel) {
        if (channel.hash != clanId || channel.hash4 * 89774674213838977L != updateNumber) {
            return false;
        }
        for (ClanAction action = (ClanAction) actions.first(); action != null; action = (ClanAction) actions.next()) {
            action.apply(channel);
        }
        channel.hash4 += -7223120255832776831L;
        return true;
    }

    /**
     * The number of bits set in value; 1 means value is a power of two.
     */
    static int bitCount(int value, byte guard) {
        return Integer.bitCount(value);
    }

    /**
     * The animation sequence with this id.
     */
    static AnimSequence getAnimSequence(int id, int guard) {
        return AnimSequence.getAnimSequenceById(id);
    }
}
