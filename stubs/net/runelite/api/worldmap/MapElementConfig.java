// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.worldmap;

import net.runelite.api.SpritePixels;

/**
 * A world-map element definition.
 */
public interface MapElementConfig {
    int getCategory();

    SpritePixels getMapIcon(boolean flag);
}
