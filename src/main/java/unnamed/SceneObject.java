package unnamed;

/**
 * A location placed in a world view whose look depends on variables (a transforming location):
 * when one of its variables changes, refresh places it again so that it takes the look the new
 * value selects. Kept in Scene.objects by its id.
 *
 * <p>Also holds three statics moved here: the byte-prefix parser of the world-list search and the
 * table of draw priorities.
 */
public class SceneObject {
    final Scene scene;
    final int level;
    final int x;
    final int y;
    final int id;
    final int type;
    final int rotation;

    SceneObject(Scene scene, int level, int x, int y, int id, int type, int rotation) {
        this.scene = scene;
        this.level = level;
        this.x = x;
        this.y = y;
        this.id = id;
        this.type = type;
        this.rotation = rotation;
    }

    /**
     * The layer a location type lies in: 0 walls (types 0-3), 1 wall decorations (4-8), 2 objects
     * (9-21), 3 floor decorations (22).
     */
    static int layerOf(int type) {
        if (type <= 3) {
            return 0;
        }
        if (type <= 8) {
            return 1;
        }
        return type == 22 ? 3 : 2;
    }

    /** Places the location again, so that it is built from its current transform. */
    static void refresh(SceneObject object, byte guard) {
        NodeTable.renderTile(object.scene, object.level, layerOf(object.type), object.x, object.y, object.id, object.rotation,
                object.type, -1, 0);
    }

    /** The bytes of a "bytes:" prefixed query, or null. */
    static byte[] decodeBytes(String query, int guard) {
        return SpriteUtil.parsePrefixedHex(query);
    }

    static byte[] parsePrefixBytes(String query, int guard) {
        return SpriteUtil.parsePrefixedHex(query);
    }

    /** The draw priorities a player can be given, by id. */
    static DrawPriority[] getPriorities(int guard) {
        return new DrawPriority[] {DrawPriority.NONE, DrawPriority.DEFAULT};
    }
}
