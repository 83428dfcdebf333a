package unnamed;

/**
 * The component the mouse is over (hover), for tooltips and the hover state of the interface.
 */
public class SceneManager {

    /** The hovered component, or null. */
    static Component2 hovered;

    /**
     * Makes component the hovered one, unless it is a type-8 component: that only shows its text
     * over the components under it and takes none of their ops.
     */
    static void handleSelection(Component2 component, int guard) {
        if (component == null || component.type * 1404198381 != 8) {
            hovered = component;
        }
    }

    /** Forgets the hovered component (client reset). */
    static void reset(int guard) {
        hovered = null;
    }
}
