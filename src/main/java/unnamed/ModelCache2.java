package unnamed;

/**
 * Cache of built models, dropped on reset and made again when models are next asked for.
 */
public class ModelCache2 {

    static ObjectCache cache;

    ModelCache2() {
    }
}
