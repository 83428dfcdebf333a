package unnamed;

import java.util.function.Consumer;

/**
 * Hooks the host can set to see a model right after it is animated or lit (for example to upload
 * it to a GPU renderer). Unset hooks do nothing.
 */
public final class ModelHooks {
    static volatile Consumer<ModelData2> animateHook;
    static volatile Consumer<ModelData2> lightingHook;

    private ModelHooks() {
    }

    static void afterAnimate(ModelData2 model) {
        Consumer<ModelData2> hook = animateHook;
        if (hook != null) {
            hook.accept(model);
        }
    }

    static void afterLighting(ModelData2 model) {
        Consumer<ModelData2> hook = lightingHook;
        if (hook != null) {
            hook.accept(model);
        }
    }
}
