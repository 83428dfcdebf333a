package unnamed;

/**
 * The stage of the scene build in progress (0 when none runs).
 */
public class SceneLoader {

    static int stage;

    SceneLoader() {
    }

    static void reset(byte guard) {
        stage = 0;
    }
}
