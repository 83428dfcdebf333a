package unnamed;

/**
 * Angles of 2048 units a turn.
 */
public final class RotationMath {

    private RotationMath() {
    }

    /**
     * The shorter signed turn from from to to: -1023 to 1024.
     */
    static int curveRotation(int from, int to, byte guard) {
        int delta = to - from & 2047;
        return delta > 1024 ? delta - 2048 : delta;
    }
}
