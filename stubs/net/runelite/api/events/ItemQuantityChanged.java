// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

import net.runelite.api.Tile;
import net.runelite.api.TileItem;

/**
 * Posted when the quantity of a ground item changes.
 */
public final class ItemQuantityChanged {
    private final TileItem item;
    private final Tile tile;
    private final int oldQuantity;
    private final int newQuantity;

    public ItemQuantityChanged(TileItem item, Tile tile, int oldQuantity, int newQuantity) {
        this.item = item;
        this.tile = tile;
        this.oldQuantity = oldQuantity;
        this.newQuantity = newQuantity;
    }

    public TileItem getItem() {
        return item;
    }

    public Tile getTile() {
        return tile;
    }

    public int getOldQuantity() {
        return oldQuantity;
    }

    public int getNewQuantity() {
        return newQuantity;
    }

    @Override
    public String toString() {
        return "ItemQuantityChanged(item=" + item.getId() + ", old=" + oldQuantity + ", new=" + newQuantity + ")";
    }
}
