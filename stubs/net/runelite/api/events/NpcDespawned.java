// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted for each NPC of a world view that is being released.
 */
public final class NpcDespawned {
    private final Object npc;

    public NpcDespawned(Object npc) {
        this.npc = npc;
    }

    public Object getNpc() {
        return npc;
    }

    @Override
    public String toString() {
        return "NpcDespawned(npc=" + npc + ")";
    }
}
