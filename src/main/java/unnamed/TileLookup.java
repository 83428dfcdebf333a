package unnamed;

/**
 * Finds the tile of a world view under a point.
 */
public class TileLookup {

    /**
     * The tile of the world view on this plane under the local point (x, y), which is in units of
     * 1/128 tile; null when the point lies outside the view.
     */
    static final Tile find(Scene scene, int x, int y, int plane, byte guard) {
        int tileX = x >> 7;
        int tileY = y >> 7;
        if (plane < 0 || plane >= scene.tiles.length || tileX < 0 || tileX >= scene.tiles[plane].length
                || tileY < 0 || tileY >= scene.tiles[plane][tileX].length) {
            return null;
        }
        return scene.tiles[plane][tileX][tileY];
    }
}
