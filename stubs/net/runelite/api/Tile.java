// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * One tile of a world view.
 */
public interface Tile {
}
