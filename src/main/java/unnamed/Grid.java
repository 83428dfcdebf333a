package unnamed;

/**
 * The footprint of a rotated entity in 16 steps of a turn (step = angle / 128 of 2048): for each
 * step the offset of the footprint's base point and of its four corners from the entity's position,
 * in fine units. extent is the larger half-side. values is a plain cell grid handed along with it.
 */
public class Grid {
    static final int STEPS = 16;

    final int extent;
    final int[] baseOffsetsX = new int[STEPS];
    final int[] baseOffsetsY = new int[STEPS];
    final int[][] cornersX = new int[STEPS][4];
    final int[][] cornersY = new int[STEPS][4];
    int[][] values;

    /**
     * A footprint width by length (fine units) centred on the position, with its base point at the
     * middle of the front edge.
     */
    Grid(int width, int length) {
        this.extent = Math.max(width, length) / 2;
        int[] localX = {-width / 2, width / 2, width / 2, -width / 2};
        int[] localY = {-length / 2, -length / 2, length / 2, length / 2};
        for (int step = 0; step < STEPS; ++step) {
            double angle = step * Math.PI / 8.0;
            double sin = Math.sin(angle);
            double cos = Math.cos(angle);
            for (int corner = 0; corner < 4; ++corner) {
                this.cornersX[step][corner] = (int) Math.round(localX[corner] * cos + localY[corner] * sin);
                this.cornersY[step][corner] = (int) Math.round(localY[corner] * cos - localX[corner] * sin);
            }
            this.baseOffsetsX[step] = (int) Math.round(length / 2 * sin);
            this.baseOffsetsY[step] = (int) Math.round(length / 2 * cos);
        }
        this.values = new int[width][length];
    }

    static int getBaseOffsetX(Grid grid, int step, int guard) {
        return grid.baseOffsetsX[step & STEPS - 1];
    }

    int getBaseOffsetY(int step, byte guard) {
        return this.baseOffsetsY[step & STEPS - 1];
    }

    int getCornerX(int step, int corner, int guard) {
        return this.cornersX[step & STEPS - 1][corner];
    }

    static int getCornerY(Grid grid, int step, int corner, int guard) {
        return grid.cornersY[step & STEPS - 1][corner];
    }
}
