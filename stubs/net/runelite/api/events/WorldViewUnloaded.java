// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted before a world view is released.
 */
public final class WorldViewUnloaded {
    private final net.runelite.api.WorldView worldView;

    public WorldViewUnloaded(net.runelite.api.WorldView worldView) {
        this.worldView = worldView;
    }

    public net.runelite.api.WorldView getWorldView() {
        return worldView;
    }

    @Override
    public String toString() {
        return "WorldViewUnloaded(worldView=" + worldView + ")";
    }
}
