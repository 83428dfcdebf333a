// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.worldmap;

import net.runelite.api.coords.WorldPoint;

/**
 * An icon on the world map.
 */
public interface WorldMapIcon {
    WorldPoint getCoordinate();

    int getType();
}
