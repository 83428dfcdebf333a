// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when an interface is closed.
 */
public final class WidgetClosed {
    private final int groupId;
    private final int modalMode;
    private final boolean unload;

    public WidgetClosed(int groupId, int modalMode, boolean unload) {
        this.groupId = groupId;
        this.modalMode = modalMode;
        this.unload = unload;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getModalMode() {
        return modalMode;
    }

    public boolean isUnload() {
        return unload;
    }

    @Override
    public String toString() {
        return "WidgetClosed(groupId=" + groupId + ", modalMode=" + modalMode + ", unload=" + unload + ")";
    }
}
