// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.coords;

import net.runelite.api.WorldView;

/**
 * A point in a world view, in fine units (128 a tile).
 */
public final class LocalPoint {
    private final int x;
    private final int y;
    private final WorldView worldView;

    public LocalPoint(int x, int y, WorldView worldView) {
        this.x = x;
        this.y = y;
        this.worldView = worldView;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public WorldView getWorldView() {
        return worldView;
    }

    @Override
    public String toString() {
        return "LocalPoint(x=" + x + ", y=" + y + ")";
    }
}
