/*
 * Reads and writes a packet byte array in two modes. Byte methods work at offset: each read
 * subtracts, and each write adds, the value keystreamByte gives for cipher. Bit methods work at
 * bitCount and read data directly, most significant bit first, without the cipher. To go from byte
 * reads to bit reads, call syncBitPosition or markByteEnd; to go back, alignToByte or
 * markByteStart rounds the bit cursor up into offset. The release overrides run the base release,
 * then clear cipher and bitCount.
 */
package unnamed;

import net.runelite.api.PacketBuffer;

public class BitBuffer extends Buffer2 implements PacketBuffer {
	/**
	 * BIT_MASKS[n] has the low n bits set for n from 0 to 32, with index 32 all ones (-1), so
	 * readBits can mask any width it slices from a byte.
	 */
	static final int[] BIT_MASKS;
	RequestHandler cipher;
	/**
	 * Bit cursor, kept scaled: reads multiply it by -1399532557 and advances add multiples of
	 * -1512768197, so any new access must use those same constants.
	 */
	int bitCount;

	static {
		BIT_MASKS = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
	}

	/**
	 * Treats length as a byte count and returns the bits left between the bit cursor and its end;
	 * length 10 with the cursor at bit 30 gives 80 - 30 = 50.
	 */
	public int bitOffset(int length, int dummy) {
		try {
			return 8 * length - this.bitCount * -1399532557;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.al(" + ')');
		}
	}

	@Override
	public void releaseDataWithCheck(int dummy) {
		try {
			// The base release runs first, then cipher and bit cursor are reset, so a reused
			// buffer starts with no keystream and bit position zero.
			super.releaseDataWithCheck(-1569172296);
			this.cipher = null;
			this.bitCount = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.ak(" + ')');
		}
	}

	public void setData(int[] arr, byte arrSize) {
		try {
			// Replaces any current cipher with a new RequestHandler built from arr; later byte
			// reads and writes take their keystream values from it.
			this.cipher = new RequestHandler(arr);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.ag(" + ')');
		}
	}

	public void markByteStart(int dummy) {
		try {
			// Rounds the bit cursor up to a whole byte: bit 13 gives (13 + 7) / 8 = 2, bit 16 also
			// gives 2, so byte reads resume after the last partly read byte.
			this.offset = ((-1399532557 * this.bitCount + 7) / 8) * 228932457;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.af(" + ')');
		}
	}

	@Override
	public void releaseDataOnce() {
		super.releaseDataWithCheck(-1569172296);
		this.cipher = null;
		this.bitCount = 0;
	}

	public int readUByte(int dummy) {
		try {
			// Advances offset by one first, then reads the byte just passed; subtracting the
			// keystream value and masking with 255 gives 0..255, e.g. stored 10 minus key 20 is
			// -10 & 255 = 246.
			return this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1613456000) & 255;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.ae(" + ')');
		}
	}

	public boolean hasLargeValue(int guard) {
		try {
			// Peeks at the byte at offset without advancing offset and reports whether its
			// deciphered value is 128 or more, the same test readSmart uses to pick its two-byte
			// form.
			if ((this.data[this.offset * -661977895] - this.cipher.nextKey((byte) 4) & 255) < 128) {
				if (guard == 716462592) {
					throw new IllegalStateException();
				}
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.ah(" + ')');
		}
	}

	/**
	 * Static form of markByteEnd: points the bit cursor at the current byte offset so the next
	 * readBits begins where byte reads stopped.
	 */
	public static void syncBitPosition(BitBuffer buffer, int dummy) {
		if (buffer == null) {
			buffer.markByteEnd(dummy);
		}

		try {
			buffer.bitCount = buffer.offset * 1682216984;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.as(" + ')');
		}
	}

	/**
	 * The same as syncBitPosition: bit reads start at the current byte position.
	 */
	public static void startBitAccess(BitBuffer buffer, int dummy) {
		syncBitPosition(buffer, dummy);
	}

	/**
	 * The same as syncBitPosition; MapRegion3 calls it before the template bits.
	 */
	public static void hashRangeC(BitBuffer buffer, int dummy) {
		syncBitPosition(buffer, dummy);
	}

	/**
	 * The same as readBits.
	 */
	public int getBits(int count, int guard) {
		return this.readBits(count, guard);
	}

	/**
	 * The same as readBits.
	 */
	public int takeBits(int count, int guard) {
		return this.readBits(count, guard);
	}

	public static void alignToByteOf(BitBuffer buffer) {
		// Same rounding as markByteStart, applied to the given buffer.
		buffer.offset = ((-1399532557 * buffer.bitCount + 7) / 8) * 228932457;
	}

	public int readSmart(byte guard) {
		try {
			// One or two deciphered bytes: a first byte below 128 is the value; otherwise its low
			// seven bits are the high byte of a 15-bit value, so bytes 129 and 5 give (1 << 8) + 5
			// = 261, and the range is 0..32767.
			int first = this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1611956416) & 255;
			if (first < 128) {
				// Only guard 32 lets a one-byte value return; any other guard throws
				// IllegalStateException on that path.
				if (guard != 32) {
					throw new IllegalStateException();
				}
				return first;
			}
			return (first - 128 << 8) + (this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1580952623) & 255);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.aw(" + ')');
		}
	}

	public void readBytes(byte[] arr, int off, int len, int dummy) {
		try {
			for(int i = 0; i < len; ++i) {
				// Deciphers len bytes in order into arr from off; each byte advances offset by
				// one, and the cast keeps the low eight bits.
				arr[off + i] = (byte) (this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -2055447350));
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.ay(" + ')');
		}
	}

	public int readSmartUnsigned2() {
		// Same one-or-two-byte decoding as readSmart, with no guard check.
		int first = this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1554324077) & 255;
		if (first >= 128) {
			return (first - 128 << 8) + (this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1915639050) & 255);
		} else {
			return first;
		}
	}

	public int readBits(int encoded, int guard) {
		try {
			// byteIndex is the byte holding the cursor and bitsLeft the unread bits in it (1..8);
			// bit 13 gives byte 1 with 3 bits left.
			int byteIndex = this.bitCount * -1399532557 >> 3;
			int bitsLeft = 8 - (-1399532557 * this.bitCount & 7);
			int result = 0;

			// The cursor advances by the full width up front; each loop pass takes all remaining
			// bits of one byte, shifted into place, and bitsLeft is 8 for every later byte.
			for (this.bitCount += encoded * -1512768197; encoded > bitsLeft; bitsLeft = 8) {
				// A guard other than -106081977 throws here when the value spans bytes, and again
				// in the exact-fit branch below.
				if (guard != -106081977) {
					throw new IllegalStateException();
				}

				result += (this.data[byteIndex++] & BIT_MASKS[bitsLeft]) << encoded - bitsLeft;
				encoded -= bitsLeft;
			}

			// The value ends exactly on a byte boundary, so the low bitsLeft bits are added
			// unshifted.
			if (bitsLeft == encoded) {
				if (guard != -106081977) {
					throw new IllegalStateException();
				} else {
					result += this.data[byteIndex] & BIT_MASKS[bitsLeft];
					return result;
				}
			} else {
				// The value ends inside the byte: shift off the bits still unread, then mask; 6
				// bits from bit 5 take (data[0] & 7) << 3, then data[1] >> 5 & 7.
				result += this.data[byteIndex] >> bitsLeft - encoded & BIT_MASKS[encoded];
				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.ar(" + ')');
		}
	}

	public void alignToByte() {
		this.offset = ((-1399532557 * this.bitCount + 7) / 8) * 228932457;
	}

	public void writeByte(int value, int dummy) {
		try {
			// Adds the keystream value, the inverse of the subtraction in the read methods, and
			// advances offset by one.
			this.data[(this.offset += 228932457) * -661977895 - 1] = (byte) (value + RequestHandler.keystreamByte(this.cipher, -1936791074));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.av(" + ')');
		}
	}

	public static int readUByteFrom(BitBuffer buffer) {
		return buffer.data[(buffer.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(buffer.cipher, -2025720030) & 255;
	}

	public void setCipher2(RequestHandler handler) {
		this.cipher = handler;
	}

	@Override
	public void releaseDataSafe() {
		super.releaseDataWithCheck(-1569172296);
		this.cipher = null;
		this.bitCount = 0;
	}

	@Override
	public void releaseDataFinal() {
		super.releaseDataWithCheck(-1569172296);
		this.cipher = null;
		this.bitCount = 0;
	}

	public static void setRequestHandler(BitBuffer buffer, int[] data) {
		if (buffer == null) {
			buffer.releaseDataOnce();
		}

		// Static form of setData: builds a new RequestHandler from data for the buffer.
		buffer.cipher = new RequestHandler(data);
	}

	@Override
	public void releaseData() {
		super.releaseDataWithCheck(-1569172296);
		this.cipher = null;
		this.bitCount = 0;
	}

	public void setCipher(RequestHandler handler) {
		// Stores the given reference itself, so this buffer shares that handler's state with any
		// other holder.
		this.cipher = handler;
	}

	public void writeByteOffset(int value) {
		this.data[(this.offset += 228932457) * -661977895 - 1] = (byte) (value + RequestHandler.keystreamByte(this.cipher, -2113396886));
	}

	public int readUByteOffset() {
		return this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1727330520) & 255;
	}

	public void setCipher4(RequestHandler handler) {
		this.cipher = handler;
	}

	public void setCipher(RequestHandler cipher, int dummy) {
		try {
			this.cipher = cipher;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.az(" + ')');
		}
	}

	public void readBytesInto5(byte[] arr, int off, int len) {
		for(int i = 0; i < len; ++i) {
			// Same per-byte deciphering as readBytes, without exception wrapping.
			arr[off + i] = (byte) (this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1765506517));
		}

	}

	@Override
	public void releaseDataQuiet() {
		super.releaseDataWithCheck(-1569172296);
		this.cipher = null;
		this.bitCount = 0;
	}

	static public int readUByteStatic(BitBuffer buffer) {
		return buffer.data[(buffer.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(buffer.cipher, -1601625357) & 255;
	}

	public boolean hasMore2() {
		// Same peek as hasLargeValue with no guard: offset does not move.
		return (this.data[this.offset * -661977895] - this.cipher.nextKey((byte) 4) & 255) >= 128;
	}

	public boolean hasMore() {
		return (this.data[this.offset * -661977895] - this.cipher.nextKey((byte) 4) & 255) >= 128;
	}

	public void readBytesInto4(byte[] arr, int off, int len) {
		for(int i = 0; i < len; ++i) {
			arr[off + i] = (byte) (this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1729352553));
		}

	}

	public void readBytesInto(byte[] arr, int off, int len) {
		for(int i = 0; i < len; ++i) {
			arr[off + i] = (byte) (this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1689418345));
		}

	}

	public int bitsRemaining(int length, int dummy) {
		try {
			// Returns length minus the byte offset, a count of bytes, not bits; length 20 at
			// offset 15 gives 5.
			return length - this.offset * -661977895;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.au(" + ')');
		}
	}

	public void readBytesInto2(byte[] arr, int off, int len) {
		for(int i = 0; i < len; ++i) {
			arr[off + i] = (byte) (this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1882965308));
		}

	}

	public void readBytesInto3(byte[] arr, int off, int len) {
		for(int i = 0; i < len; ++i) {
			arr[off + i] = (byte) (this.data[(this.offset += 228932457) * -661977895 - 1] - RequestHandler.keystreamByte(this.cipher, -1639644376));
		}

	}

	/**
	 * Same slicing as readBits, without the guard checks or exception wrapping.
	 */
	public int readBitsOffset(int encoded) {
		int byteIndex = this.bitCount * -1399532557 >> 3;
		int bitsLeft = 8 - (-1399532557 * this.bitCount & 7);
		int sum = 0;

		for (this.bitCount += encoded * -1512768197; encoded > bitsLeft; bitsLeft = 8) {
			sum += (this.data[byteIndex++] & BIT_MASKS[bitsLeft]) << encoded - bitsLeft;
			encoded -= bitsLeft;
		}

		int result;
		if (bitsLeft == encoded) {
			result = sum + (this.data[byteIndex] & BIT_MASKS[bitsLeft]);
		} else {
			result = sum + (this.data[byteIndex] >> bitsLeft - encoded & BIT_MASKS[encoded]);
		}

		return result;
	}

	public void alignToByte3() {
		this.offset = ((-1399532557 * this.bitCount + 7) / 8) * 228932457;
	}

	public BitBuffer(int size) {
		// cipher stays null here; the bit reads never use it, but the byte methods pass it to
		// RequestHandler.
		super(size);
	}

	public void alignToByte2() {
		this.offset = ((-1399532557 * this.bitCount + 7) / 8) * 228932457;
	}

	public int bitsRemaining2(int length) {
		return length - this.offset * -661977895;
	}

	public int bitsRemaining(int length) {
		return length - this.offset * -661977895;
	}

	public void markByteEnd(int dummy) {
		try {
			// Points the bit cursor at the current byte offset, so bit reads pick up where byte
			// reads ended.
			this.bitCount = this.offset * 1682216984;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xj.as(" + ')');
		}
	}
}
