package unnamed;

/**
 * Holder of the animation step of scene objects and of two interface trees used by script ops.
 */
public class Renderer {
    /** Interface trees handed to ObjectLookup (the active one and the one of the current level). */
    static SceneController activeRenderer;
    static SceneController currentLevel;

    /**
     * Advances the animation by loops ticks at the place bound in context; returns the step flags
     * of CollisionMap.walkPath (1 wrapped, 2 ended, 4 frame advanced); a skeletal sequence, which
     * has no frame ids, steps a frame a tick through ColorDef.traverse. A track playing nothing
     * does not move: 0.
     */
    static int apply(AnimationState state, int loops, AnimationSoundContext context, int guard) {
        if (!state.hasSequence(0)) {
            return 0;
        }
        if (state.getSequence().isMayaAnim()) {
            return ColorDef.traverse(state, loops, null, 0);
        }
        return CollisionMap.walkPath(state, loops, null, (byte) 1);
    }
}
