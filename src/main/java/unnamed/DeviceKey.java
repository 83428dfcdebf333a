/*
 * Holds two integers and a label read from a Buffer2 and turns them into a string key. The key is
 * major in hex, then minor in hex, then the label. Static helpers copy bytes out of a buffer and
 * expose a TypedArray's long data.
 */
package unnamed;

public class DeviceKey {
	final int major;
	final int minor;
	final String label;

	public static void readBytes(Buffer2 buffer, byte[] dest, int offset, int length) {
		if (buffer == null) {
			buffer.skipBytes(offset);
		}

		// Fills dest from the end, moving the buffer position backwards.
		for (int index = offset + length - 1; index >= offset; index--) {
			dest[index] = buffer.data[(buffer.offset -= 228932457) * -661977895];
		}
	}


	public static long[] getLongArray(TypedArray array) {
		return array.longData;
	}

	public static String keyOf(DeviceKey key) {
		if (key == null) {
			key.getMinor();
		}
		// Hex digits are not padded or separated, so major 10, minor 255, label "x" gives "affx",
		// while major 1, minor 0x23 and major 0x12, minor 3 both give "123".
		return Integer.toHexString(key.major) + Integer.toHexString(key.minor) + key.label;
	}

	String toKey() {
		return Integer.toHexString(this.major) + Integer.toHexString(this.minor) + this.label;
	}

	DeviceKey(Buffer2 buf) {
		this(Buffer2.readVarIntLoop(buf, (byte)10), Buffer2.readVarIntLoop(buf, (byte)-41), buf.readCString(-420457269));
	}

	DeviceKey(int major, int minor, String label) {
		this.major = major;
		this.minor = minor;
		this.label = label;
	}

	int getMinor() {
		return minor;
	}

	int minorValue() {
		return minor;
	}
}
