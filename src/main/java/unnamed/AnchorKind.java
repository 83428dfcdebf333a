package unnamed;

/**
 * How a SceneGraph slot is anchored (ids 0 to 3), plus the holder of the world-view lookups and of
 * the pending-wait countdown of the client update.
 */
public class AnchorKind extends IdValue {
    static final AnchorKind NONE = new AnchorKind(0);
    static final AnchorKind SHORT = new AnchorKind(1);
    static final AnchorKind EXTENDED = new AnchorKind(2);
    static final AnchorKind ALTERNATE = new AnchorKind(3);

    AnchorKind(int id) {
        super(id);
    }

    /** The world view with this id, or null. */
    static Scene findScene(int id, CacheLoader loader, int guard) {
        return CacheLoader.sceneById(loader, id, (byte) -109);
    }

    static Scene resolveView(int id, CacheLoader loader, int guard) {
        return CacheLoader.sceneById(loader, id, (byte) -109);
    }

    /**
     * The world view holding the player character with this index, else the top-level view.
     */
    static Scene sceneFor(int index, CacheLoader loader, int guard) {
        for (Object view : loader) {
            Scene scene = (Scene) view;
            if (scene.actors.get(index) != null) {
                return scene;
            }
        }
        return CacheLoader.lastSceneOf(loader, -225377813);
    }

    /** Counts down one tick of the client's pending wait (client.pendingCount, read * -2031252805). */
    static void processPending(short guard) {
        client.pendingCount -= 723004019;
    }
}
