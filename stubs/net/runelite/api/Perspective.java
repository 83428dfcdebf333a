// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * The host's projection helpers. The host projects through its own camera; this stand-in has no
 * camera, so it gives a top-down view: each vertex is turned by the orientation and placed around
 * the given centre.
 */
public final class Perspective {
    private Perspective() {
    }

    /**
     * Projects vertices 0 to end-1 into x2d/y2d. Orientation is in 2048ths of a turn.
     */
    public static void modelToCanvas(Object client, Object worldView, int end, int x3dCenter, int y3dCenter,
            int z3dCenter, int rotate, float[] x3d, float[] y3d, float[] z3d, int[] x2d, int[] y2d) {
        double angle = rotate * Math.PI / 1024.0;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        for (int i = 0; i < end; i++) {
            double x = x3d[i];
            double y = y3d[i];
            x2d[i] = x3dCenter + (int) (x * cos + y * sin);
            y2d[i] = y3dCenter + (int) (y * cos - x * sin);
        }
    }
}
