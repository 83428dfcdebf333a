// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when a player leaves the view.
 */
public final class PlayerDespawned {
    private final Object player;

    public PlayerDespawned(Object player) {
        this.player = player;
    }

    public Object getPlayer() {
        return player;
    }

    @Override
    public String toString() {
        return "PlayerDespawned(player=" + player + ")";
    }
}
