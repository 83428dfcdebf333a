package unnamed;

/**
 * Fills a rectangle of the current drawing target with black, and stands as the owner type of a
 * REST query task.
 */
public class DrawUtil {

    DrawUtil() {
    }

    /**
     * Fills the part of the rectangle that lies inside the drawing target with black. With no
     * target set nothing is drawn.
     */
    static void drawFill(int x, int y, int width, int height, byte guard) {
        int[] pixels = Camera.pixels;
        int targetWidth = Camera.targetWidth;
        if (pixels == null || targetWidth <= 0) {
            return;
        }
        int targetHeight = Camera.targetHeight;
        int startX = Math.max(0, x);
        int startY = Math.max(0, y);
        int endX = Math.min(targetWidth, x + width);
        int endY = Math.min(targetHeight, y + height);
        for (int row = startY; row < endY; ++row) {
            int offset = row * targetWidth;
            for (int column = startX; column < endX; ++column) {
                pixels[offset + column] = 0;
            }
        }
    }
}
