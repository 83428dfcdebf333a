package unnamed;

/**
 * The component the mouse is over (hover), for tooltips and the hover state of the interface.
 */
public class SceneManager {

    /** The hovered component, or null. */
    static Component2 hovered;

    /** Makes component the hovered one. */
    static void handleSelection(Component2 component, int guard) {
        hovered = component;
    }

    /** Forgets the hovered component (client reset). */
    static void reset(int guard) {
        hovered = null;
    }
}
