package unnamed;

/**
 * Frame set loading, and the layout of a range of widgets.
 */
public class FrameLoader {

    /**
     * See Config.load.
     */
    public static Config load(Archive frameArchive, Archive skeletonArchive, int groupId, int check) {
        return Config.load(frameArchive, skeletonArchive, groupId, check);
    }

    /**
     * Lays out components[start..end] that hang under the component parentId (and dynamic
     * child parentIndex; -1 and -1 for the roots of an interface) inside a parent of width by
     * height, then the children of every placed layer (WidgetLoader.relayout), one level when
     * deep is false and all the way down otherwise.
     */
    public static void layoutRange(Component2[] components, int start, int end, int parentId, int parentIndex, int width, int height, boolean deep, SceneController controller, EntityList events, int check) {
        for (int i = start; i <= end && i < components.length; i++) {
            Component2 component = components[i];
            if (component == null || component.parentId * 694320263 != parentId
                    || parentIndex != -1 && component.parentIndex * -1661012943 != parentIndex) {
                continue;
            }
            SceneUtil.placeItem(component, width, height, controller, events, -616671676);
            if (component.type * 1404198381 == 0 && component.children != null) {
                WidgetLoader.relayout(component.children, component, deep, controller, events, check);
            }
        }
    }
}
