// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A world view: the top-level map or the map a world entity carries.
 */
public interface WorldView {
}
