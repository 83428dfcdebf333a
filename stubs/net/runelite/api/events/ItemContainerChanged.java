// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when an item container's contents change.
 */
public final class ItemContainerChanged {
    private final int containerId;
    private final Object itemContainer;

    public ItemContainerChanged(int containerId, Object itemContainer) {
        this.containerId = containerId;
        this.itemContainer = itemContainer;
    }

    public int getContainerId() {
        return containerId;
    }

    public Object getItemContainer() {
        return itemContainer;
    }

    @Override
    public String toString() {
        return "ItemContainerChanged(containerId=" + containerId + ", itemContainer=" + itemContainer + ")";
    }
}
