// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A location (wall, decoration, object) standing on a tile.
 */
public interface TileObject {
}
