package unnamed;

/**
 * Holder of the step that unbinds the shared animation context after an animation step (called
 * under three names).
 */
public class RenderCleanup {
    static void finish(AnimationSoundContext context, int guard) {
        context.clear();
    }

    static void clean(AnimationSoundContext context, int guard) {
        context.clear();
    }

    static void release(AnimationSoundContext context, int guard) {
        context.clear();
    }
}
