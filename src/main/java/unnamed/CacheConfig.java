package unnamed;

/**
 * The language the client's texts are in, handed to definition stores and to the component text
 * setters; and the clean-up of an emptied ground-item tile.
 */
public class CacheConfig {

    /** The configuration the client runs with (English). */
    static final CacheConfig defaultConfig = new CacheConfig(0);

    /** Language id (0 English). */
    final int language;

    CacheConfig(int language) {
        this.language = language;
    }

    /** Drops the item list of a tile once it holds no item, so the tile shows no pile. */
    static void refreshTile(Scene scene, int plane, int x, int y, int guard) {
        LinkedQueue items = scene.groundItems[plane][x][y];
        if (items != null && items.isEmpty()) {
            scene.groundItems[plane][x][y] = null;
        }
    }
}
