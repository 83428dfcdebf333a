package unnamed;

/**
 * A palette sprite (map scenes, texture sources): size by subHeight palette indices (index 0
 * transparent), placed at (offsetX, offsetY) inside a frame width by height. It draws into the
 * Sprite2 draw target.
 */
public class ArchiveEntry {
    public byte[] indices;
    public int[] palette;
    /** Width of the stored indices. */
    public int size;
    /** Height of the stored indices. */
    public int subHeight;
    public int offsetX;
    public int offsetY;
    /** Full frame size. */
    public int width;
    public int height;

    /**
     * Widens the stored indices to the full frame, so that they start at (0, 0) and are width by
     * height. Does nothing when they already are.
     */
    public void prepare() {
        if (this.size == this.width && this.subHeight == this.height) {
            return;
        }
        byte[] full = new byte[this.width * this.height];
        for (int row = 0; row < this.subHeight; ++row) {
            int destY = row + this.offsetY;
            if (destY < 0 || destY >= this.height) {
                continue;
            }
            for (int column = 0; column < this.size; ++column) {
                int destX = column + this.offsetX;
                if (destX >= 0 && destX < this.width) {
                    full[destY * this.width + destX] = this.indices[row * this.size + column];
                }
            }
        }
        this.indices = full;
        this.size = this.width;
        this.subHeight = this.height;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /** Draws the sprite with its frame's top-left corner at (x, y). */
    public void drawAt(int x, int y) {
        this.drawScaled(x, y, this.width, this.height);
    }

    /** Draws the whole frame stretched to w by h at (x, y). */
    public void drawScaled(int x, int y, int w, int h) {
        int[] target = Sprite2.targetPixels;
        if (target == null || w <= 0 || h <= 0 || this.width <= 0 || this.height <= 0) {
            return;
        }
        for (int row = Math.max(y, Sprite2.clipTop); row < Math.min(y + h, Sprite2.clipBottom); ++row) {
            int srcY = (row - y) * this.height / h - this.offsetY;
            if (srcY < 0 || srcY >= this.subHeight) {
                continue;
            }
            for (int column = Math.max(x, Sprite2.clipLeft); column < Math.min(x + w, Sprite2.clipRight); ++column) {
                int srcX = (column - x) * this.width / w - this.offsetX;
                if (srcX < 0 || srcX >= this.size) {
                    continue;
                }
                int index = this.indices[srcY * this.size + srcX] & 255;
                if (index != 0) {
                    target[row * Sprite2.targetWidth + column] = this.palette[index];
                }
            }
        }
    }
}
