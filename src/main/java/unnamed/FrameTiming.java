package unnamed;

/**
 * The mouse over the 3D viewport: whether it is inside, its position relative to the viewport,
 * and the tags of the entities under it found while the frame is drawn (with their depths, so the
 * nearest can be chosen). The frame clears the list before drawing; the menu reads it after.
 */
public final class FrameTiming {
    /**
     * True while the mouse is inside the viewport.
     */
    static boolean mouseInViewport;
    /**
     * Set when the hovered list has been handed on; cleared with the list.
     */
    static boolean pending;
    /**
     * Number of entries in {@link #tags}.
     */
    static int pendingCount;
    static int frameCount;
    /**
     * Mouse position in viewport pixels, stored multiplied: read as pickX * 1348149579 and
     * pickY * 1743370615.
     */
    static int pickX;
    static int pickY;
    /**
     * Tags of the entities under the mouse and the depth each was hit at.
     */
    static long[] tags = new long[1000];
    static int[] depths = new int[1000];

    private FrameTiming() {
    }

    /**
     * Sets the mouse position relative to the viewport, and whether it is inside it.
     */
    static void setMouse(int x, int y, boolean inside) {
        pickX = x * -1693294493;
        pickY = y * -1516048313;
        mouseInViewport = inside;
    }

    /**
     * Empties the hovered list; the frame calls it before drawing the scene.
     */
    static void clear() {
        pending = false;
        pendingCount = 0;
    }

    /**
     * Records an entity under the mouse, once per tag; a full list drops further entries.
     */
    static void add(long tag, int depth, byte guard) {
        for (int i = 0; i < pendingCount; i++) {
            if (tags[i] == tag) {
                depths[i] = Math.min(depths[i], depth);
                return;
            }
        }
        if (pendingCount < tags.length) {
            tags[pendingCount] = tag;
            depths[pendingCount] = depth;
            pendingCount++;
        }
    }
}
