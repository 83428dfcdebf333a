// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted once every client tick.
 */
public final class ClientTick {
    @Override
    public String toString() {
        return "ClientTick()";
    }
}
