// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A player seen through a social list, with the world it is on (0 when offline).
 */
public interface ChatPlayer extends Nameable {
    int getWorld();
}
