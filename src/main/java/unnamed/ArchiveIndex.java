package unnamed;

/**
 * Holder of the scene-tag id readers and of the step that closes the placing of a world entity's
 * view (FriendsChat.processPlayerChatJoin).
 */
public class ArchiveIndex {

    private ArchiveIndex() {
    }

    /** The location id packed in a scene tag (KeyCodec.encode). */
    static int idFromTag(long tag) {
        return KeyCodec.idOf(tag);
    }

    static int keyToId(long tag) {
        return KeyCodec.idOf(tag);
    }

    /**
     * After a world entity's view has had its actors placed, opens its scene graph's draw bounds
     * to the whole view, so the carried view is drawn with everything placed in it.
     */
    static void refresh(Scene scene, byte guard) {
        EventSender graph = scene.scene;
        graph.setBounds(0, graph.sizeX - 1, 0, graph.sizeY - 1);
    }
}
