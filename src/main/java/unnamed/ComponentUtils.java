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
     * Sorts entries[from..to] of the world list by up to two keys (1 world, 2 population,
     * 3 location, 4 activity, 5 host name), each ascending unless its descending flag is set;
     * list order breaks ties.
     */
    static void sort(Counter[] entries, int from, int to, int[] keys, boolean[] descending, int guard) {
        if (entries == null || from >= to) {
            return;
        }
        java.util.Arrays.sort(entries, from, to + 1, (a, b) -> {
            for (int k = 0; k < keys.length; k++) {
                int order = compareBy(a, b, keys[k]);
                if (order != 0) {
                    return descending[k] ? -order : order;
                }
            }
            return Integer.compare(a.index * -2112375145, b.index * -2112375145);
        });
    }

    private static int compareBy(Counter a, Counter b, int key) {
        switch (key) {
            case 1:
                return Integer.compare(a.id * -407267201, b.id * -407267201);
            case 2:
                return Integer.compare(a.limit * 2045182223, b.limit * 2045182223);
            case 3:
                return Integer.compare(a.amount * -1164818561, b.amount * -1164818561);
            case 4:
                return String.valueOf(a.description).compareTo(String.valueOf(b.description));
            case 5:
                return String.valueOf(a.title).compareTo(String.valueOf(b.title));
            default:
                return 0;
        }
    }
}
