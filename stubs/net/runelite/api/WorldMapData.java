// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * One area of the world map.
 */
public interface WorldMapData {
    /** Whether the surface tile (x, y) lies inside the area. */
    boolean surfaceContainsPosition(int x, int y);
}
