// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.coords;

/**
 * A tile of the world, with its plane.
 */
public final class WorldPoint {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WorldPoint)) {
            return false;
        }
        WorldPoint point = (WorldPoint) other;
        return point.x == x && point.y == y && point.plane == plane;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + plane;
    }

    @Override
    public String toString() {
        return "WorldPoint(x=" + x + ", y=" + y + ", plane=" + plane + ")";
    }
}
