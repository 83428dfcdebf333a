// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * An item lying on a tile.
 */
public interface TileItem {
    int getId();

    int getQuantity();

    /** Tick at which the item becomes visible to other players. */
    int getVisibleTime();

    /** Tick at which the item despawns. */
    int getDespawnTime();

    /** Who the item belongs to (none, self, other, group). */
    int getOwnership();

    boolean isPrivate();
}
