/*
 * Holds one unsigned-short number read from a Buffer2 and passes it to
 * ClanSettingsImpl.removeEntryStatic on any write call. All four read methods store the read value
 * times a constant. The four write methods multiply it by another constant and differ only in
 * their trailing short argument. computeIndex derives its result from FrameTiming.frameCount.
 */
package unnamed;

public class ShortEntry extends StateSerializer {

	final NodeGroup owner;
	int value;
	static final int OP_WRITE = 4;
	static final int OP_READ = 7;
	static final int OP_LIMIT = 30;

	ShortEntry(NodeGroup group) {
		// Starts from a fixed constant until a read method replaces it.
		value = -950055073;
		owner = group;
	}

	@Override
	void readFrom(Buffer2 buf, int len) {
		value = buf.readUnsignedShort(966200787) * 950055073;
	}

	@Override
	void writeIndexed(ClanSettingsImpl settings, int key) {
		ClanSettingsImpl.removeEntryStatic(settings, value * -1211288735, (short) -20638);
	}

	@Override
	void readPlain(Buffer2 buf) {
		value = buf.readUnsignedShort(1034981764) * 950055073;
	}

	@Override
	void readBasic(Buffer2 buf) {
		value = buf.readUnsignedShort(757841802) * 950055073;
	}

	@Override
	void readCompact(Buffer2 buf) {
		value = buf.readUnsignedShort(1704500069) * 950055073;
	}

	@Override
	void writeFull(ClanSettingsImpl settings) {
		ClanSettingsImpl.removeEntryStatic(settings, value * -1211288735, (short) -10655);
	}

	@Override
	void writeCompact(ClanSettingsImpl settings) {
		ClanSettingsImpl.removeEntryStatic(settings, value * -1211288735, (short) -4113);
	}

	@Override
	void writeBasic(ClanSettingsImpl settings) {
		ClanSettingsImpl.removeEntryStatic(settings, value * -1211288735, (short) -13036);
	}

	public static int computeIndex(int unused) {
		// The product is computed in int arithmetic and may wrap before 1 is added.
		return FrameTiming.frameCount * 2104290501 + 1;
	}
}
