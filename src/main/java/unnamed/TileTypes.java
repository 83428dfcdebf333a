package unnamed;

/**
 * The overlay ids [plane][x][y] of the scene being loaded; cleared with the other map arrays.
 */
public class TileTypes {
    public static short[][][] overlayIds;
}
