/*
 * Holds a number and a boolean read from a Buffer2 and applies both to a ClanSettingsImpl through
 * setMuted. Every read method reads an unsigned short, which is stored times a constant, then a
 * Buffer2.readVarIntLoop value that sets the flag only when it equals 1. Every write method passes
 * the number times another constant along with the flag, and the write methods differ only in
 * their final argument.
 */
package unnamed;

public class BoolEntry extends StateSerializer {

	final NodeGroup owner;
	static int cameraLookY;
	int version;
	boolean flag;

	@Override
	void writeCompact(ClanSettingsImpl settings) {
		settings.setMuted(version * -781371543, flag, 2143835883);
	}

	@Override
	void readFrom(Buffer2 src, int slot) {
		version = src.readUnsignedShort(441255255) * -1143813927;
		flag = Buffer2.readVarIntLoop(src, (byte) -73) == 1;
	}

	public static void setSlotFloat(IndexHash ht, int id, float value) {
		if (ht == null) {
			ht.putFloat(id, value);
		} else {
			// Finds the slot for id and value, then stores that slot's entry of the shared
			// IndexHash.slotValues array, times a constant, as the table's selectedValue.
			int slot = IndexHash.findSlot(ht, id, value, 355954432, (byte) 127);
			ht.selectedValue = 508050901 * IndexHash.slotValues[slot];
		}
	}

	@Override
	void readBasic(Buffer2 buf) {
		version = buf.readUnsignedShort(793358178) * -1143813927;
		flag = Buffer2.readVarIntLoop(buf, (byte) 40) == 1;
	}

	@Override
	void readPlain(Buffer2 buf) {
		version = buf.readUnsignedShort(1363467378) * -1143813927;
		flag = Buffer2.readVarIntLoop(buf, (byte) 23) == 1;
	}

	BoolEntry(NodeGroup group) {
		this.version = 1143813927;
		owner = group;
	}

	@Override
	void readCompact(Buffer2 buf) {
		version = buf.readUnsignedShort(1663096047) * -1143813927;
		flag = Buffer2.readVarIntLoop(buf, (byte) -49) == 1;
	}

	@Override
	void writeBasic(ClanSettingsImpl settings) {
		settings.setMuted(version * -781371543, flag, 927979575);
	}

	@Override
	void writeIndexed(ClanSettingsImpl settings, int key) {
		settings.setMuted(version * -781371543, flag, 2074424384);
	}

	@Override
	void writeFull(ClanSettingsImpl settings) {
		settings.setMuted(version * -781371543, flag, 1164257457);
	}
}
