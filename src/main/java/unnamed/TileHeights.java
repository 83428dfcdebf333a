package unnamed;

/**
 * One of the per-plane map arrays [4][104][104] of the scene being loaded; cleared with the others
 * when the map arrays are dropped.
 */
public class TileHeights {
    public static short[][][] heights;
}
