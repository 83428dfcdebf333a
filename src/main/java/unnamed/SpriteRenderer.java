package unnamed;

/**
 * Holder of the scene sprite draw (RenderQuality.drawSprite): a sprite of the sprite archive,
 * scaled, tinted, blended and optionally mirrored, drawn into the current Sprite2 draw target.
 */
public class SpriteRenderer {

    /** Sprites already decoded, by sprite id. */
    static final ObjectCache cache = new ObjectCache(64);

    private SpriteRenderer() {
    }

    /**
     * Draws sprite id scaled to width by height with its top-left corner at (x + offsetX,
     * y + offsetY). colour (RGB, 0 for none) replaces the hue of every opaque pixel while keeping
     * its brightness; alpha (0 to 256) blends it over the target; flip mirrors it left to right. A
     * sprite missing from the archive draws nothing. The scene is the one the sprite belongs to and
     * is not needed to draw it.
     */
    static void draw(Scene scene, int id, int x, int y, int width, int height, int offsetX, int offsetY, int colour,
            int alpha, boolean flip, byte guard) {
        if (width <= 0 || height <= 0 || Sprite2.targetPixels == null || SpriteArchive.sprites == null) {
            return;
        }
        Sprite2 sprite = (Sprite2) cache.get(id);
        if (sprite == null) {
            sprite = SpriteLoader.loadSprite(SpriteArchive.sprites, id, 0, 0);
            if (sprite == null) {
                return;
            }
            ObjectCache.put(cache, sprite, id);
        }
        int left = x + offsetX;
        int top = y + offsetY;
        int inverse = 256 - alpha;
        for (int row = Math.max(top, Sprite2.clipTop); row < Math.min(top + height, Sprite2.clipBottom); ++row) {
            int sourceRow = (row - top) * sprite.height / height;
            for (int column = Math.max(left, Sprite2.clipLeft); column < Math.min(left + width, Sprite2.clipRight); ++column) {
                int sourceColumn = (column - left) * sprite.width / width;
                if (flip) {
                    sourceColumn = sprite.width - 1 - sourceColumn;
                }
                int pixel = sprite.pixels[sourceRow * sprite.width + sourceColumn];
                if (pixel == 0) {
                    continue;
                }
                if (colour != 0) {
                    int brightness = ((pixel >> 16 & 255) + (pixel >> 8 & 255) + (pixel & 255)) / 3;
                    pixel = (colour >> 16 & 255) * brightness / 255 << 16 | (colour >> 8 & 255) * brightness / 255 << 8
                            | (colour & 255) * brightness / 255;
                }
                int index = row * Sprite2.targetWidth + column;
                Sprite2.targetPixels[index] = alpha >= 256 ? pixel : Sprite2.blend(pixel, Sprite2.targetPixels[index], alpha, inverse);
            }
        }
    }
}
