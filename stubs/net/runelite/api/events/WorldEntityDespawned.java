// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when a world entity leaves the top-level view.
 */
public final class WorldEntityDespawned {
    private final Object worldEntity;

    public WorldEntityDespawned(Object worldEntity) {
        this.worldEntity = worldEntity;
    }

    public Object getWorldEntity() {
        return worldEntity;
    }

    @Override
    public String toString() {
        return "WorldEntityDespawned(worldEntity=" + worldEntity + ")";
    }
}
