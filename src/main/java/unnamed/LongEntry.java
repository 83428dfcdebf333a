/*
 * Holds an int key and a long value read from a Buffer2 and writes them to a ClanSettingsImpl
 * through setLongValue. Each read method reads an encoded int and then a long, storing each times
 * a constant. Each write method multiplies both by other constants and makes the same call. The
 * static helpers set the shared definition source, turn a value into bytes, and queue a text
 * packet.
 */
package unnamed;

public class LongEntry extends StateSerializer {

	long longValue;
	final NodeGroup owner;
	int intValue;
	public static final int TYPE_NONE = 0;

	@Override
	void writeBasic(ClanSettingsImpl settings) {
		settings.setLongValue(-1061825399 * intValue, longValue * 592279294055963025L);
	}

	@Override
	void readFrom(Buffer2 buf, int len) {
		intValue = Buffer2.readEncodedInt(buf, (byte) 0) * 1294328249;
		longValue = buf.readLong(-142504090) * -2866664017692752015L;
	}

	@Override
	void writeIndexed(ClanSettingsImpl settings, int key) {
		settings.setLongValue(-1061825399 * intValue, longValue * 592279294055963025L);
	}

	@Override
	void readPlain(Buffer2 buf) {
		intValue = Buffer2.readEncodedInt(buf, (byte) -127) * 1294328249;
		longValue = buf.readLong(-645543088) * -2866664017692752015L;
	}

	@Override
	void readBasic(Buffer2 buf) {
		intValue = Buffer2.readEncodedInt(buf, (byte) -104) * 1294328249;
		longValue = buf.readLong(633949065) * -2866664017692752015L;
	}

	@Override
	void readCompact(Buffer2 buf) {
		intValue = Buffer2.readEncodedInt(buf, (byte) -110) * 1294328249;
		longValue = buf.readLong(695835682) * -2866664017692752015L;
	}

	LongEntry(NodeGroup group) {
		owner = group;
	}

	@Override
	void writeFull(ClanSettingsImpl settings) {
		settings.setLongValue(-1061825399 * intValue, longValue * 592279294055963025L);
	}

	@Override
	void writeCompact(ClanSettingsImpl settings) {
		settings.setLongValue(-1061825399 * intValue, longValue * 592279294055963025L);
	}

	public static void setSource(Archive source, int unused) {
		// Replaces the shared DefinitionLoader.activeSource, so every later reader of that field
		// sees this archive.
		DefinitionLoader.activeSource = source;
	}

	public static byte[] toBytes(Object value, boolean copyIfByte, int unused) {
		if (value == null) {
			return null;
		} else if (value instanceof byte[]) {
			byte[] raw = (byte[]) value;
			// Without a copy the caller gets the same array, so later writes through either
			// reference show in the other.
			if (copyIfByte) {
				int len = raw.length;
				byte[] copy = new byte[len];
				System.arraycopy(raw, 0, copy, 0, len);
				return copy;
			} else {
				return raw;
			}
		} else if (value instanceof ByteCodec2) {
			return ((ByteCodec2) value).getBytes(-1159491827);
		} else {
			// Any type other than null, byte[] or ByteCodec2 is rejected rather than converted.
			throw new IllegalArgumentException();
		}
	}

	static final void sendString(String str, byte dummy) {
		// Builds a packet for ObjectIds.stringMessage with the connection's cipher, writes the
		// text length from RegionEntry.textLength ahead of the string itself, and then queues the
		// node on client.connection.
		BufferNode node = ModelLoader.getPacketNode(ObjectIds.stringMessage, client.connection.cipher, (byte) -107);
		Buffer2.writeLength(node.buffer, RegionEntry.textLength(str, (byte) -16), 419565515);
		node.buffer.writeString(str, 1003867405);
		client.connection.addNode(node, -2142753184);
	}
}
