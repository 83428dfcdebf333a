package unnamed;

/**
 * Readers of the player-update packet's compact fields.
 */
public class BufferDecoder {

    /** A count or small value written as a variable-length integer (7 bits a byte, high bit = more). */
    public static int readVarCount(BitBuffer reader, byte guard) {
        return reader.readVarIntSimple();
    }

    /** A four-byte value. */
    public static int readIntValue(BitBuffer reader, int guard) {
        return reader.readInt();
    }
}
