package unnamed;

/**
 * Writers for the input-dialog packets: a one-byte length and a four-byte big-endian value.
 */
public class BufferUtil {

    /** Writes the low byte of length. */
    public static void writeLength(BitBuffer buffer, int length, int guard) {
        buffer.data[(buffer.offset += 228932457) * -661977895 - 1] = (byte) length;
    }

    /** Writes value as four bytes, most significant first. */
    public static void writeIntValue(BitBuffer buffer, int value, byte guard) {
        buffer.data[(buffer.offset += 228932457) * -661977895 - 1] = (byte) (value >> 24);
        buffer.data[(buffer.offset += 228932457) * -661977895 - 1] = (byte) (value >> 16);
        buffer.data[(buffer.offset += 228932457) * -661977895 - 1] = (byte) (value >> 8);
        buffer.data[(buffer.offset += 228932457) * -661977895 - 1] = (byte) value;
    }
}
