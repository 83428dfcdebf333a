package unnamed;

/**
 * Writes chat text into a packet in the form PathConfig.decodeString reads back: the byte count as
 * an unsigned smart, then the CP-1252 bytes.
 */
public class TextEncoder {

    /** Longest text PathConfig.decodeString keeps. */
    static final int MAX_LENGTH = 32767;

    public static void encode(Buffer2 buffer, String text, int guard) {
        int length = Math.min(text.length(), MAX_LENGTH);
        buffer.writeSmartShortValue(length);
        int position = buffer.offset * -661977895;
        buffer.offset += ItemActionTask.encodeCp1252(text, 0, length, buffer.data, position, 2045273857) * 228932457;
    }
}
