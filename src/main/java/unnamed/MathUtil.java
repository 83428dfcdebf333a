package unnamed;

/**
 * Holder of the camera pitch clamp.
 */
public class MathUtil {
    /** Lowest and highest camera pitch, in 2048ths of a turn. */
    static final int MIN_PITCH = 128;
    static final int MAX_PITCH = 383;

    static int clampPitch(int pitch, int guard) {
        return Math.max(MIN_PITCH, Math.min(MAX_PITCH, pitch));
    }
}
