package unnamed;

/**
 * An on/off switch (Position2.setEnabled), plus the holder of the component lookup used by the
 * interface layout and the login screen.
 */
public class LightingHelper {
    boolean enabled;

    /** Switches off. */
    void flush() {
        this.enabled = false;
    }

    /**
     * The component with this packed id, or its dynamic child at index when index is not -1; null
     * when either is not loaded. The tree argument is the interface state the caller holds; the
     * components are found through Component2.lookup.
     */
    static Component2 findComponent(Object tree, int packedId, int index, int guard) {
        Component2 component = Component2.lookup(packedId);
        if (component == null || index == -1) {
            return component;
        }
        Component2[] children = component.children;
        return children != null && index >= 0 && index < children.length ? children[index] : null;
    }

    static Component2 findNode(Object tree, int packedId, int index, int guard) {
        return findComponent(tree, packedId, index, guard);
    }
}
