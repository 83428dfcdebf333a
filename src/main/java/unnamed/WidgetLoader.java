package unnamed;

import java.awt.Canvas;

/**
 * Lays out interface components, and holds the canvas the game shell paints.
 */
public class WidgetLoader {

    /** The canvas the shell paints into. */
    Canvas canvas;

    /**
     * Places every component of all that hangs directly under parent (null: the root components),
     * and the root components of the sub-interface open in the parent, inside the parent's size,
     * then lays out the children of each placed layer the same way (deep is true) or only the
     * placed components themselves (deep false).
     */
    public static void relayout(Component2[] all, Component2 parent, boolean deep, SceneController controller, EntityList events, int guard) {
        if (all == null) {
            return;
        }
        int parentId = parent == null ? -1 : parent.id * 1461045985;
        int width = parent == null ? 765 : parent.width * -1223437005;
        int height = parent == null ? 503 : parent.height * 124430729;
        for (Component2 component : all) {
            if (component == null) {
                continue;
            }
            boolean child = component.parentId * 694320263 == parentId || parent != null && parent.children == all;
            if (!child) {
                continue;
            }
            SceneUtil.placeItem(component, width, height, controller, events, -616671676);
            if (deep && component.type * 1404198381 == 0 && component != parent) {
                int group = component.id * 1461045985 >>> 16;
                if (controller != null && controller.hasGroup(group, 0)) {
                    relayout(controller.widgetArrays[group], component, true, controller, events, guard);
                }
                if (component.children != null) {
                    relayout(component.children, component, true, controller, events, guard);
                }
            }
        }
        WidgetHandle sub = parent == null || controller == null ? null : (WidgetHandle) NodeHashTable.findNode(controller.pendingCache, parentId);
        if (sub != null && controller.hasGroup(sub.getId(), 0)) {
            Component2[] group = controller.widgetArrays[sub.getId()];
            FrameLoader.layoutRange(group, 0, group.length - 1, -1, -1, width, height, deep, controller, events, guard);
        }
    }

    /** Lays out the children of component after a script changed it. */
    public static void loadChildren(Component2[] all, Component2 component, boolean deep, SceneController controller, EntityList events, int guard) {
        relayout(all, component, deep, controller, events, guard);
    }

    public static void layoutChildren(Component2[] all, Component2 component, boolean deep, SceneController controller, EntityList events, int guard) {
        relayout(all, component, deep, controller, events, guard);
    }
}
