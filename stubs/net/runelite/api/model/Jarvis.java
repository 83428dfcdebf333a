// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.model;

import java.awt.Polygon;
import java.awt.Shape;

/**
 * Convex hull of a point set by gift wrapping (Jarvis march).
 */
public final class Jarvis {
    private Jarvis() {
    }

    /**
     * Returns the hull of the points (xs[i], ys[i]) as a polygon, or null when there are fewer
     * than three distinct points.
     */
    public static Shape convexHull(int[] xs, int[] ys) {
        int n = Math.min(xs.length, ys.length);
        if (n < 3) {
            return null;
        }
        int start = 0;
        for (int i = 1; i < n; i++) {
            if (xs[i] < xs[start] || (xs[i] == xs[start] && ys[i] < ys[start])) {
                start = i;
            }
        }
        Polygon hull = new Polygon();
        int current = start;
        do {
            hull.addPoint(xs[current], ys[current]);
            int next = (current + 1) % n;
            for (int i = 0; i < n; i++) {
                long cross = (long) (xs[next] - xs[current]) * (ys[i] - ys[current])
                        - (long) (ys[next] - ys[current]) * (xs[i] - xs[current]);
                long distI = sq(xs[i] - xs[current]) + sq(ys[i] - ys[current]);
                long distNext = sq(xs[next] - xs[current]) + sq(ys[next] - ys[current]);
                if (cross < 0 || (cross == 0 && distI > distNext)) {
                    next = i;
                }
            }
            current = next;
            if (hull.npoints > n) {
                break;
            }
        } while (current != start);
        return hull.npoints < 3 ? null : hull;
    }

    private static long sq(long v) {
        return v * v;
    }
}
