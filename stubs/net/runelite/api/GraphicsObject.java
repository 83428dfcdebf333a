// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

/**
 * A spot animation played on a tile.
 */
public interface GraphicsObject {
    int getId();

    LocalPoint getLocation();

    WorldView getWorldView();

    int getStartCycle();

    int getLevel();

    int getZ();

    Animation getAnimation();

    int getAnimationFrame();

    boolean finished();

    void setFinished(boolean finished);
}
