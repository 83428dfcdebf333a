/*
 * Holds one update to a clan member that already exists. The three read methods take the same
 * layout from a Buffer2 between two marker reads: an unsigned short key, a byte kind, an unsigned
 * short count, a long that is dropped, and a C string. The four write methods look up the member
 * stored under that key in a ClanChannelModel and overwrite its rank, world and name from those
 * fields. A read must come before any write so that the fields hold decoded values.
 */
package unnamed;

public class ConfigEntry extends ClanAction {

	static final int typeCodeE = 46;
	byte kind;
	/**
	 * Kept multiplied by a constant; each use multiplies it by another constant before it indexes
	 * channel.members.
	 */
	int key = 1846039331;
	String text;
	final ClanActionRegistry registry;
	static final int typeCodeF = 30;
	int count;

	@Override
	void readEntryV2(Buffer2 buf) {
		Buffer2.readMarker(buf, (byte) 50);
		key = -1846039331 * buf.readUnsignedShort(1683487437);
		kind = buf.readByte(1226203759);
		count = -1121286165 * buf.readUnsignedShort(1667524459);
		// The long is read only to move the buffer past it; its value is not kept.
		buf.readLong(640194980);
		text = buf.readCString(-640532537);
		Buffer2.readMarker(buf, (byte) 90);
	}

	@Override
	void readEntry(Buffer2 buf) {
		Buffer2.readMarker(buf, (byte) 95);
		key = -1846039331 * buf.readUnsignedShort(1238525998);
		kind = buf.readByte(-1891131071);
		count = -1121286165 * buf.readUnsignedShort(1516083799);
		buf.readLong(605628788);
		text = buf.readCString(-1768111407);
		Buffer2.readMarker(buf, (byte) 49);
	}

	@Override
	void writeEntry(ClanChannelModel channel, byte salt) {
		try {
			// Changes the member in place and adds none; any RuntimeException from the lookup or
			// the assignments is rethrown through ErrorWrapper.wrap with a tag string.
			ClanMember2 member = (ClanMember2) channel.members.get(-90535051 * key);
			member.rank = kind;
			// count is scaled by a constant before it is stored as the member's world.
			member.world = -76768917 * count;
			member.nameHolder = new Token(text);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hz.ag(" + ')');
		}
	}

	@Override
	void readEntryChecked(Buffer2 buf, int salt) {
		try {
			Buffer2.readMarker(buf, (byte) 38);
			key = -1846039331 * buf.readUnsignedShort(386463001);
			kind = buf.readByte(-504519723);
			count = -1121286165 * buf.readUnsignedShort(835300434);
			buf.readLong(-1839298949);
			text = buf.readCString(-1276049740);
			Buffer2.readMarker(buf, (byte) 20);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hz.ak(" + ')');
		}
	}

	@Override
	void writeEntryAlt(ClanChannelModel channel) {
		ClanMember2 member = (ClanMember2) channel.members.get(-90535051 * key);
		member.rank = kind;
		member.world = -76768917 * count;
		member.nameHolder = new Token(text);
	}

	@Override
	void readEntryV3(Buffer2 buf) {
		Buffer2.readMarker(buf, (byte) -71);
		key = -1846039331 * buf.readUnsignedShort(977035492);
		kind = buf.readByte(-1120546285);
		count = -1121286165 * buf.readUnsignedShort(1699529235);
		buf.readLong(371891125);
		text = buf.readCString(991464915);
		Buffer2.readMarker(buf, (byte) 29);
	}

	@Override
	void writeEntryPlain(ClanChannelModel channel) {
		ClanMember2 member = (ClanMember2) channel.members.get(-90535051 * key);
		member.rank = kind;
		member.world = -76768917 * count;
		member.nameHolder = new Token(text);
	}

	@Override
	void writeEntryCopy(ClanChannelModel channel) {
		ClanMember2 member = (ClanMember2) channel.members.get(-90535051 * key);
		member.rank = kind;
		member.world = count * -76768917;
		member.nameHolder = new Token(text);
	}

	ConfigEntry(ClanActionRegistry owner) {
		registry = owner;
	}

	/**
	 * Stores the name, after ColorSettings.stripHashPrefix, as the session's player name.
	 */
	static void setPlayerName(String name, byte salt) {
		try {
			SessionHolder.playerName = ColorSettings.stripHashPrefix(name, -1699354081);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hz.aj(" + ')');
		}
	}
    
}
