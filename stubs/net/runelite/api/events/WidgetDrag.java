// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.events;

/**
 * Posted while an interface component is dragged.
 */
public final class WidgetDrag {
    @Override
    public String toString() {
        return "WidgetDrag()";
    }
}
