package unnamed;

/**
 * The language the client's texts are in, handed to definition stores and to the component text
 * setters; and the scene's pile of a ground-item tile whose items changed.
 */
public class CacheConfig {

    /** The configuration the client runs with (English). */
    static final CacheConfig defaultConfig = new CacheConfig(0);

    /** Language id (0 English). */
    final int language;

    CacheConfig(int language) {
        this.language = language;
    }

    /**
     * Shows a tile's ground items in the view's scene graph after its item list changed: the
     * first three items of the list (the one on top of the pile first) at the ground height of the
     * tile's centre, under a ground-item tag naming the top item. An emptied list is dropped and
     * the tile shows no pile. While the worker builds this scene's region load, the scene graph is
     * left to it: the load's end shows the piles (RegionBuilder.showGroundItems).
     */
    static void refreshTile(Scene scene, int plane, int x, int y, int guard) {
        if (scene == Rank.sceneContext && client.sceneLoadPending) {
            return;
        }
        LinkedQueue items = scene.groundItems[plane][x][y];
        if (items != null && items.isEmpty()) {
            scene.groundItems[plane][x][y] = null;
            items = null;
        }
        if (items == null) {
            scene.scene.removeItemPile(plane, x, y);
            return;
        }
        GroundItem[] pile = new GroundItem[3];
        int count = 0;
        for (LinkedNode2 node = items.getFirst(); node != null && count < pile.length; node = items.getNext()) {
            pile[count++] = (GroundItem) node;
        }
        int height = scene.valueAt((x << 7) + 64, (y << 7) + 64, plane, 0);
        long tag = KeyCodec.encode(plane, x, y, 3, false, pile[0].itemId * 500879017, scene.id * 1674941469, (byte) 0);
        scene.scene.addItemPile(plane, x, y, height, pile[0], pile[1], pile[2], tag);
    }
}
