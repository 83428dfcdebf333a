// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.hooks;

import net.runelite.api.WorldView;

/**
 * A host renderer that draws the scene itself; absent (null) when the client draws on its own.
 */
public interface DrawCallbacks {
    /** Drops what the renderer holds for a world view that is being unloaded. */
    void despawnWorldView(WorldView worldView);
}
