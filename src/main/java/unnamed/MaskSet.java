package unnamed;

/**
 * The 13 overlay tile shapes of the world map, each in 4 rotations, as size by size byte masks
 * (-1 where the overlay covers the cell, 0 where the underlay shows). masks[shape][rotation] is
 * read row by row from the top. size is read as size * 205903255.
 *
 * <p>Also holds the world view whose region is being loaded (loadingScene).
 */
public class MaskSet {
    static final int SHAPES = 13;

    /** The world view a region rebuild is loading, null when no load runs. */
    static Scene loadingScene;

    int size;
    byte[][][] masks;

    /**
     * Builds every shape for tiles of size by size pixels. Shapes 3 and 6 come from
     * PositionData.buildMaskTables and ObjectDefinition.initMasks; the others are cut here.
     */
    MaskSet(int size) {
        this.size = size * -1236141529;
        this.masks = new byte[SHAPES][4][];
        for (int shape = 0; shape < SHAPES; ++shape) {
            for (int rotation = 0; rotation < 4; ++rotation) {
                this.masks[shape][rotation] = cut(shape, rotation, size);
            }
        }
        PositionData.buildMaskTables(this);
        ObjectDefinition.initMasks(this);
    }

    /**
     * The mask of a shape turned clockwise rotation quarter turns. For a cell (x, y) of the
     * unturned tile, counted from the top-left, a shape covers the cell when its rule holds.
     */
    static byte[] cut(int shape, int rotation, int n) {
        byte[] mask = new byte[n * n];
        for (int row = 0; row < n; ++row) {
            for (int column = 0; column < n; ++column) {
                // Undo the turn: the cell (column, row) of the turned tile is (x, y) unturned.
                int x = column;
                int y = row;
                for (int turn = 0; turn < rotation; ++turn) {
                    int swap = x;
                    x = y;
                    y = n - 1 - swap;
                }
                if (covers(shape, x, y, n)) {
                    mask[row * n + column] = -1;
                }
            }
        }
        return mask;
    }

    /** Whether the unturned shape covers cell (x, y) of an n by n tile. */
    static boolean covers(int shape, int x, int y, int n) {
        int half = n / 2;
        switch (shape) {
            case 0:
                return true;
            case 1:
                return x <= y;
            case 2:
                return x + y < half;
            case 3:
                return x >= y >> 1;
            case 4:
                return x < half;
            case 5:
                return x <= y >> 1;
            case 6:
                return x <= y - half;
            case 7:
                return x + y >= half;
            case 8:
                return x + y < n;
            case 9:
                return x + y >= n - 1 - half;
            case 10:
                return x <= y || x < half;
            case 11:
                return y >= half;
            case 12:
                return x <= y && x + y >= n - 1;
            default:
                return false;
        }
    }

    /** Drops every mask. */
    void clear() {
        this.masks = new byte[SHAPES][4][];
    }

    /**
     * Draws a tile width by height at (x, y): cells the shape covers in overlayColour, the others
     * in underlayColour (nothing when underlayColour is 0, as the world map passes for the overlays
     * of upper levels). A shape or rotation out of range draws the whole tile in overlayColour.
     */
    void drawShape(int x, int y, int underlayColour, int overlayColour, int width, int height, int shape, int rotation, int guard) {
        int n = this.size * 205903255;
        byte[] mask = shape >= 0 && shape < SHAPES && this.masks[shape] != null ? this.masks[shape][rotation & 3] : null;
        int[] target = Sprite2.targetPixels;
        if (target == null || width <= 0 || height <= 0) {
            return;
        }
        for (int row = Math.max(y, Sprite2.clipTop); row < Math.min(y + height, Sprite2.clipBottom); ++row) {
            int maskRow = (row - y) * n / height;
            for (int column = Math.max(x, Sprite2.clipLeft); column < Math.min(x + width, Sprite2.clipRight); ++column) {
                int maskColumn = (column - x) * n / width;
                boolean covered = mask == null || mask[maskRow * n + maskColumn] != 0;
                if (covered) {
                    target[row * Sprite2.targetWidth + column] = overlayColour;
                } else if (underlayColour != 0) {
                    target[row * Sprite2.targetWidth + column] = underlayColour;
                }
            }
        }
    }
}
