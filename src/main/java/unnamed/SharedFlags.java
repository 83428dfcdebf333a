package unnamed;

/**
 * Holder of the switch SceneGraph.setSharedState sets.
 */
public class SharedFlags {
    static boolean enabled;
}
