package unnamed;

/**
 * The 2-D drawing primitives: filled rectangles, lines and circles, drawn into the Sprite2 draw
 * target within its clip.
 */
public class RasterBounds {

    /** Makes pixels (width by height) the draw target. The alpha mask is not drawn into. */
    static void pushPixels(int[] pixels, int width, int height, float[] alphaMask) {
        Sprite2.setTarget(pixels, width, height);
    }

    /** Clears the whole of pixels (width by height) to black. */
    static void eraseArea(int[] pixels, int width, int height, float[] alphaMask) {
        java.util.Arrays.fill(pixels, 0, Math.min(pixels.length, Math.max(width, 0) * Math.max(height, 0)), 0);
        if (alphaMask != null) {
            java.util.Arrays.fill(alphaMask, 0.0F);
        }
    }

    /** Fills the rectangle width by height at (x, y) with colour. */
    static void fillRect(int x, int y, int width, int height, int colour) {
        int[] target = Sprite2.targetPixels;
        if (target == null) {
            return;
        }
        int left = Math.max(x, Sprite2.clipLeft);
        int top = Math.max(y, Sprite2.clipTop);
        int right = Math.min(x + width, Sprite2.clipRight);
        int bottom = Math.min(y + height, Sprite2.clipBottom);
        for (int row = top; row < bottom; ++row) {
            int offset = row * Sprite2.targetWidth;
            for (int column = left; column < right; ++column) {
                target[offset + column] = colour;
            }
        }
    }

    static void drawHorizontalLine(int x, int y, int length, int colour) {
        fillRect(x, y, length, 1, colour);
    }

    static void drawVerticalLine(int x, int y, int length, int colour) {
        fillRect(x, y, 1, length, colour);
    }

    /**
     * Fills the circle of the given radius around (x, y) with colour, blended over the target with
     * alpha (0 to 256; 256 or more is opaque).
     */
    static void fillCircle(int x, int y, int radius, int colour, int alpha) {
        int[] target = Sprite2.targetPixels;
        if (target == null || radius <= 0) {
            return;
        }
        int opacity = Math.max(0, Math.min(alpha, 256));
        for (int row = Math.max(y - radius, Sprite2.clipTop); row < Math.min(y + radius + 1, Sprite2.clipBottom); ++row) {
            int dy = row - y;
            int span = (int) Math.sqrt((double) (radius * radius - dy * dy));
            int left = Math.max(x - span, Sprite2.clipLeft);
            int right = Math.min(x + span + 1, Sprite2.clipRight);
            int offset = row * Sprite2.targetWidth;
            for (int column = left; column < right; ++column) {
                target[offset + column] = opacity >= 256 ? colour : Sprite2.blend(colour, target[offset + column], opacity, 256 - opacity);
            }
        }
    }

    static void fillCircleAlt(int x, int y, int radius, int colour, int alpha) {
        fillCircle(x, y, radius, colour, alpha);
    }
}
