// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted when an interface has been loaded.
 */
public final class WidgetLoaded {
    private int groupId;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        return "WidgetLoaded(groupId=" + groupId + ")";
    }
}
