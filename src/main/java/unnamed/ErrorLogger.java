package unnamed;

/**
 * Reports errors that the client survives (a failed disk write, a dropped web request), and holds
 * the tile-height lookup under its two names.
 */
public class ErrorLogger {

    ErrorLogger() {
    }

    /**
     * Prints the message (when there is one) and the error with its stack trace to the error
     * stream.
     */
    public static void log(String message, Throwable error, int guard) {
        synchronized (System.err) {
            if (message != null) {
                System.err.println("error: " + message);
            }
            if (error != null) {
                error.printStackTrace(System.err);
            }
        }
    }

    /**
     * Ground height at a scene point given in fine units (128 per tile), blended between the four
     * corner heights of the tile. Where the tile is a bridge (flag 2 on level 1), the level above
     * is used. A point outside the scene gives 0.
     */
    public static int computeTileHeight(Scene scene, int x, int y, int plane, int unused, byte guard) {
        int tileX = x >> 7;
        int tileY = y >> 7;
        if (tileX < 0 || tileY < 0 || tileX >= scene.heights[0].length - 1 || tileY >= scene.heights[0][0].length - 1) {
            return 0;
        }
        int level = plane;
        if (level < 3 && (scene.tileFlags[1][tileX][tileY] & 2) == 2) {
            ++level;
        }
        int fracX = x & 127;
        int fracY = y & 127;
        int[][] heights = scene.heights[level];
        int near = heights[tileX][tileY] * (128 - fracX) + heights[tileX + 1][tileY] * fracX >> 7;
        int far = heights[tileX][tileY + 1] * (128 - fracX) + heights[tileX + 1][tileY + 1] * fracX >> 7;
        return near * (128 - fracY) + far * fracY >> 7;
    }

    /**
     * Same as computeTileHeight.
     */
    public static int computeFlags(Scene scene, int x, int y, int plane, int unused, byte guard) {
        return computeTileHeight(scene, x, y, plane, unused, guard);
    }
}
