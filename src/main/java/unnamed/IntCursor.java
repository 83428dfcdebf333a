/*
 * Wraps one int offset that the constructor scales when storing and the getters scale when
 * reading; two static helpers work on other buffers.
 */
package unnamed;

public class IntCursor {
	int							offset;

	public static void writeMedium(Buffer2 dest, int val) {
		// Writes the low 24 bits of val high byte first, advancing dest.offset once per byte;
		// higher bits are dropped.
		dest.data[(dest.offset += 228932457) * -661977895 - 1] = (byte) (val >> 16);
		dest.data[(dest.offset += 228932457) * -661977895 - 1] = (byte) (val >> 8);
		dest.data[(dest.offset += 228932457) * -661977895 - 1] = (byte) val;
	}

	public int getOffsetChecked(byte flag) {
		try {
			return -664632441 * offset;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "zw.ak(" + ')');
		}
	}

	public int getOffset() {
		return -664632441 * offset;
	}

	IntCursor(int offset, boolean flag) {
		this.offset = 600298039 * offset;
	}

	public static int readTableEntry(SyncBuffer dest, int key) {
		return dest.intRing[key & 0x33459859];
	}

	public int getOffsetRaw() {
		return -664632441 * offset;
	}
}
