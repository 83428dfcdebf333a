package unnamed;

/**
 * Holder of the bracketed root search used by AnimLoadThreadFactory.solveRoots.
 */
public class RootFinder {

    /** Halvings of the bracket at most; 2^-40 of a unit interval is far below float precision. */
    static final int MAX_STEPS = 40;

    private RootFinder() {
    }

    /**
     * The x in [lower, upper] where the polynomial equals target, for a bracket over which the
     * polynomial is monotonic and crosses target once. Each step bisects the bracket, keeping the
     * half whose ends lie on both sides of target; the search stops once the midpoint no longer
     * moves.
     */
    static float findRoot(Polynomial polynomial, float lower, float upper, float target, byte guard) {
        float lowerValue = polynomial.evaluate(lower) - target;
        if (lowerValue == 0.0F) {
            return lower;
        }
        float middle = (lower + upper) * 0.5F;
        for (int step = 0; step < MAX_STEPS; ++step) {
            float value = polynomial.evaluate(middle) - target;
            if (value == 0.0F) {
                return middle;
            }
            if (value < 0.0F == lowerValue < 0.0F) {
                lower = middle;
                lowerValue = value;
            } else {
                upper = middle;
            }
            float next = (lower + upper) * 0.5F;
            if (next == middle) {
                break;
            }
            middle = next;
        }
        return middle;
    }
}
