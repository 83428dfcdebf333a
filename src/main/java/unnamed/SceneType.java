package unnamed;

/**
 * The kind of a world view. Every view the client creates is a plain one.
 */
public enum SceneType {
    DEFAULT;
}
