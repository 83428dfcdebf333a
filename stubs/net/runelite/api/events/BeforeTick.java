// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted at the start of a client tick's events, before the other events of the tick.
 */
public final class BeforeTick {
    @Override
    public String toString() {
        return "BeforeTick()";
    }
}
