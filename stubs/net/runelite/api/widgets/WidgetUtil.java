// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api.widgets;

/**
 * Helpers for packed component ids (interface group in the high 16 bits, child in the low 16).
 */
public final class WidgetUtil {
    private WidgetUtil() {
    }

    public static int componentToInterface(int componentId) {
        return componentId >>> 16;
    }
}
