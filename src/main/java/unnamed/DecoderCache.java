package unnamed;

/**
 * Clean-up of the sprite decoder's scratch tables after a sprite is built.
 */
public class DecoderCache {

    /**
     * Drops the decoder's shared tables (SpriteLoader2's frame tables and palette and the pixel
     * blocks) so the next sprite starts clean and the memory can go.
     */
    static void clear(byte guard) {
        SpriteLoader2.clearTables();
    }
}
