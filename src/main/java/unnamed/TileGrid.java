package unnamed;

/**
 * Map-load scratch: the overlay id of each tile, [plane][x][y].
 */
public final class TileGrid {

    static short[][][] overlayIds;

    private TileGrid() {
    }
}
