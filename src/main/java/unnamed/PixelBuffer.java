package unnamed;

/**
 * An indexed (palette) sprite: frameWidth by frameHeight palette indices, index 0 transparent,
 * placed at (frameX, frameY) inside a frame of full size originX by originY. Frames of one sprite
 * file share their palette (see SpriteLoader2).
 *
 * <p>originX and originY are stored multiplied, as in Sprite2: read as {@code originX * 1809103893}
 * and {@code originY * -1548281861}.
 */
public class PixelBuffer {

    /** Palette indices, row by row. */
    public byte[] pixels;
    /** RGB colours by index; entry 0 is never drawn. */
    public int[] palette;
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public int originX;
    public int originY;

    public PixelBuffer() {
    }

    /** Full frame width. */
    int getFullWidth() {
        return this.originX * 1809103893;
    }

    /** Full frame height. */
    int getFullHeight() {
        return this.originY * -1548281861;
    }

    /**
     * Shifts every palette colour by the given channel offsets, each channel clamped to 0..255
     * (see NameEntry.adjustBrightness, which does the same from outside).
     */
    public void fill(int red, int green, int blue) {
        for (int index = 1; index < this.palette.length; ++index) {
            int colour = this.palette[index];
            int r = Math.max(0, Math.min(255, (colour >> 16 & 255) + red));
            int g = Math.max(0, Math.min(255, (colour >> 8 & 255) + green));
            int b = Math.max(0, Math.min(255, (colour & 255) + blue));
            this.palette[index] = (r << 16) + (g << 8) + b;
        }
    }

    /**
     * Draws the sprite into the Sprite2 draw target with its frame's top-left corner at (x, y),
     * clipped to the target's clip rectangle. Index 0 is transparent.
     */
    public void drawAt(int x, int y) {
        x += this.frameX;
        y += this.frameY;
        int left = Math.max(x, Sprite2.clipLeft);
        int top = Math.max(y, Sprite2.clipTop);
        int right = Math.min(x + this.frameWidth, Sprite2.clipRight);
        int bottom = Math.min(y + this.frameHeight, Sprite2.clipBottom);
        for (int row = top; row < bottom; ++row) {
            int source = (row - y) * this.frameWidth + (left - x);
            int dest = row * Sprite2.targetWidth + left;
            for (int column = left; column < right; ++column) {
                int index = this.pixels[source++] & 255;
                if (index != 0) {
                    Sprite2.targetPixels[dest] = this.palette[index];
                }
                ++dest;
            }
        }
    }

    /**
     * Draws the sprite scaled to width by height at (x, y), picking the nearest source index for
     * each target pixel; the frame's offsets are scaled with it.
     */
    public void drawScaled(int x, int y, int width, int height) {
        int fullWidth = this.getFullWidth();
        int fullHeight = this.getFullHeight();
        if (fullWidth <= 0 || fullHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        int destX = x + this.frameX * width / fullWidth;
        int destY = y + this.frameY * height / fullHeight;
        int destWidth = this.frameWidth * width / fullWidth;
        int destHeight = this.frameHeight * height / fullHeight;
        for (int row = Math.max(destY, Sprite2.clipTop); row < Math.min(destY + destHeight, Sprite2.clipBottom); ++row) {
            int sourceRow = (row - destY) * this.frameHeight / destHeight;
            for (int column = Math.max(destX, Sprite2.clipLeft); column < Math.min(destX + destWidth, Sprite2.clipRight); ++column) {
                int sourceColumn = (column - destX) * this.frameWidth / destWidth;
                int index = this.pixels[sourceRow * this.frameWidth + sourceColumn] & 255;
                if (index != 0) {
                    Sprite2.targetPixels[row * Sprite2.targetWidth + column] = this.palette[index];
                }
            }
        }
    }
}
