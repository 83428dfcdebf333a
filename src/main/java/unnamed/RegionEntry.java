/*
 * Holds a revision number and a flag byte, read from a Buffer2 as an unsigned short and then a
 * signed byte, and passed by every write method to ClanSettingsImpl.setRank, beside several small
 * static helpers.
 */
package unnamed;

public class RegionEntry extends StateSerializer {

	RegionEntry(NodeGroup group) {
		this.group = group;
	}

	final NodeGroup group;

	int revision = -302710599;

	byte flag;

	@Override
	void readFrom(Buffer2 buf, int i) {
		try {
			this.revision = buf.readUnsignedShort(1523572380) * 302710599;
			this.flag = buf.readSignedByte(184670630);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iq.ak(" + ')');
		}
	}

	@Override
	void writeBasic(ClanSettingsImpl cs) {
		cs.setRank(revision * 1604909687, flag, -1804310208);
	}

	@Override
	void writeFull(ClanSettingsImpl cs) {
		cs.setRank(revision * 1604909687, flag, -1501576003);
	}

	@Override
	void writeCompact(ClanSettingsImpl cs) {
		cs.setRank(revision * 1604909687, flag, -1256467402);
	}

	@Override
	void writeIndexed(ClanSettingsImpl cs, int i) {
		try {
			cs.setRank(revision * 1604909687, flag, -1949796543);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iq.ag(" + ')');
		}
	}

	public static final int TYPE_ID = 5;

	public static final int SECONDARY_ID = 2;

	@Override
	void readPlain(Buffer2 buf) {
		revision = buf.readUnsignedShort(338158561) * 302710599;
		flag = buf.readSignedByte(843972179);
	}

	@Override
	void readBasic(Buffer2 buf) {
		revision = buf.readUnsignedShort(715593425) * 302710599;
		flag = buf.readSignedByte(-1778134812);
	}

	@Override
	void readCompact(Buffer2 buf) {
		revision = buf.readUnsignedShort(559066526) * 302710599;
		flag = buf.readSignedByte(1540044675);
	}

	public static Archive pendingBuffer;

	public static FlagSet getDefaultFlags(int i) {
		try {
			return client.defaultFlags;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iq.ay(" + ')');
		}
	}

	static int chunkCount(int byteCount, int i) {
		try {
			// One more than the number of whole 128-byte blocks: 300 bytes give 3, 0 gives 1, and
			// exactly 256 gives 3.
			return (byteCount >> 7) + 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iq.ag(" + ')');
		}
	}

	public static boolean getFlag(SoundQueue configType, int index) {
		// An index outside entries throws ArrayIndexOutOfBoundsException, and a null entry throws
		// NullPointerException.
		return configType.entries[index].enabled;
	}

	public static void setSharedBuffer(Archive archive, int i) {
		try {
			// The archive goes into a static field, so it is shared by all users of ModelData3.
			ModelData3.archive = archive;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iq.ak(" + ')');
		}
	}

	public static int textLength(String string, byte i) {
		try {
			// One more than the string's length, so "abc" gives 4; a null string throws, and that
			// exception is passed to ErrorWrapper.wrap.
			return string.length() + 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "iq.bu(" + ')');
		}
	}
}
