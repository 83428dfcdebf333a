package unnamed;

/**
 * The type of ClientUpdater.registry: the interface tree it refers to.
 */
public class Registry {

    SceneController tree;
}
