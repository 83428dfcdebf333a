package unnamed;

/**
 * Rotation about the vertical axis, and a map-load scratch array.
 */
public final class ProjectorY {

    /** Per-column sums of the map loader's blending pass (104 entries while a map loads). */
    static int[] hueSums;

    private ProjectorY() {
    }

    /**
     * The z of point (x, z) turned by the angle whose cosine and sine (16.16) are given.
     */
    static int rotateZ(int x, int z, int cos, int sin, int guard) {
        return z * cos - x * sin >> 16;
    }
}
