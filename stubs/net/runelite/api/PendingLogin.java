// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A friend's login or logout whose notice is held back for a moment.
 */
public interface PendingLogin {
    String getName();

    short getWorld();
}
