package unnamed;

/**
 * Shared interface statics: the interface tree, the viewport component, and the sort of the
 * world list.
 */
public class ComponentUtils {

    /** The interface tree of the running client (made at start-up). */
    static SceneController controller;

    /** The component that shows the game viewport (content type 1337), once loaded. */
    static final ViewportContainer viewportContainer = new ViewportContainer();

    /** Holder of the viewport component. */
    static final class ViewportContainer {
        Component2 widget;
    }

    /**
     * The context that type-11 content must belong to for script op 1152 to report it ready: the
     * text configuration (language) the client runs with, which content is made for.
     */
    static Object currentContext(byte guard) {
        return CacheConfig.defaultConfig;
    }

    /**
     * Sorts entries[from..to] of the world list by up to two keys, compared as the world
     * selection compares them (SpriteState.compareEntries: 1 population, 2 location, 3 activity,
     * 4 members, 5 highlighted, others the world number), each ascending unless its descending
     * flag is set; list order breaks ties.
     */
    static void sort(Counter[] entries, int from, int to, int[] keys, boolean[] descending, int guard) {
        if (entries == null || from >= to) {
            return;
        }
        java.util.Arrays.sort(entries, from, to + 1, (a, b) -> {
            for (int k = 0; k < keys.length; k++) {
                int order = SpriteState.compareEntries(a, b, keys[k], descending[k], (byte) 17);
                if (order != 0) {
                    return descending[k] ? -order : order;
                }
            }
            return Integer.compare(a.index * -2112375145, b.index * -2112375145);
        });
    }
}
