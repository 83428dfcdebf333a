package unnamed;

/**
 * Releases the sprite decoder's tables once the sprites of a file have been built from them.
 */
public final class Ticker {
    private Ticker() {
    }

    /**
     * Drops the frame offsets, sizes, palette and pixel blocks that SpriteLoader2.parseTables
     * filled, so the next decode starts clean and the arrays can be collected.
     */
    static void tick(byte check) {
        SpriteLoader2.frameX = null;
        SpriteLoader2.frameY = null;
        SpriteLoader2.frameWidths = null;
        SpriteLoader2.frameHeights = null;
        SpriteLoader2.palette = null;
        ObjectDefinition.blocks = null;
    }

    static void clear(byte check) {
        tick(check);
    }
}
