/*
 * Holds one unsigned-short number read from a Buffer2 and hands it to ClanSettingsImpl.removeAt on
 * any write call. Each read method stores the read value times a constant. Each write method first
 * multiplies it by another constant, and the write methods differ only in their final argument.
 */
package unnamed;

public class IntEntry extends StateSerializer {

	static final int BUFFER_LIMIT = 16384;
	final NodeGroup owner;
	int value;
	static PixelBuffer sharedCache;
	static final int SHIFT = 33;
	static final int MAX_SIZE = 64;
	static final int HEADER_SIZE = 24;
	static final int MASK = 63;

	@Override
	void readFrom(Buffer2 buf, int len) {
		value = buf.readUnsignedShort(1129210184) * 361628939;
	}

	@Override
	void writeIndexed(ClanSettingsImpl settings, int key) {
		settings.removeAt(value * 1545772707, 31061501);
	}

	/**
	 * Starts from a fixed constant until a read method replaces it.
	 */
	IntEntry(NodeGroup group) {
		this.value = -361628939;
		owner = group;
	}

	@Override
	void writeFull(ClanSettingsImpl settings) {
		settings.removeAt(value * 1545772707, -2129065918);
	}

	@Override
	void readPlain(Buffer2 buf) {
		value = buf.readUnsignedShort(1265133282) * 361628939;
	}

	@Override
	void writeCompact(ClanSettingsImpl settings) {
		settings.removeAt(value * 1545772707, -145699231);
	}

	@Override
	void readBasic(Buffer2 buf) {
		value = buf.readUnsignedShort(546984447) * 361628939;
	}

	@Override
	void writeBasic(ClanSettingsImpl settings) {
		settings.removeAt(value * 1545772707, -1730457605);
	}

	@Override
	void readCompact(Buffer2 buf) {
		value = buf.readUnsignedShort(594183628) * 361628939;
	}
}
