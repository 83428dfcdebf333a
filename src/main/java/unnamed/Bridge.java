package unnamed;

/**
 * Holder of the bridge test used when locations are placed, and of a table of int pairs that
 * ArrayUtils.lookupEntry reads (entry i in slots 2i and 2i + 1).
 */
public class Bridge {

    static int[] pairs;

    private Bridge() {
    }

    /**
     * Whether tile (x, y) lies under a bridge: its plane-1 tile carries the bridge flag (bit 1 of
     * the tile settings), so what stands on it is drawn and fitted one plane up. Plane 3 has
     * nothing above it.
     */
    static boolean isBridge(Scene scene, int level, int x, int y, byte guard) {
        return level < 3 && (scene.tileFlags[1][x][y] & 2) == 2;
    }
}
