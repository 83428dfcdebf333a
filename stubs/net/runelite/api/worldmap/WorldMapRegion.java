// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.worldmap;

import java.util.Collection;

/**
 * A loaded square of the world map.
 */
public interface WorldMapRegion {
    /** The icons drawn in this square. */
    Collection getMapIcons();
}
