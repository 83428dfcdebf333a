package unnamed;

/**
 * Timing of the frame being drawn.
 */
public final class Timing {

    /** Fraction of a tick elapsed at the frame being drawn (0 to 1). */
    static double frameTime;

    private Timing() {
    }

    /**
     * Progress of time x between start and end: 0 at start, 1 at end, not clamped.
     */
    static float ease(int x, int start, int end, int guard) {
        return end == start ? 1.0F : (float) (x - start) / (float) (end - start);
    }
}
