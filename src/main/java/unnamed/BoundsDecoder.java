package unnamed;

/**
 * Decodes the sound played on one frame of an animation sequence: its id (u16) and four bytes
 * (loop count, delay, range and volume), kept in a TileBounds.
 */
public class BoundsDecoder {
    public static TileBounds decode(Buffer2 buffer, int check) {
        int id = buffer.readUnsignedShort(0);
        int loops = buffer.readUnsignedByteAlt();
        int delay = buffer.readUnsignedByteAlt();
        int range = buffer.readUnsignedByteAlt();
        int volume = buffer.readUnsignedByteAlt();
        return new TileBounds(id, loops, delay, range, volume);
    }
}
