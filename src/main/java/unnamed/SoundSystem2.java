package unnamed;

/**
 * Two statics moved here: the conversion of a script's zoom argument, and the cache of images drawn
 * at the current brightness, which a brightness change empties.
 */
public class SoundSystem2 {

    /**
     * Images keyed by id, each drawn at the brightness current when it was made.
     */
    public static final java.util.HashMap brightnessCache = new java.util.HashMap();

    /**
     * A zoom value from a script as the client keeps it: cut to the range 0 to 32767, since it is
     * stored as a short.
     */
    static int unpackValue(int value, int guard) {
        return Math.max(0, Math.min(value, Short.MAX_VALUE));
    }

    /**
     * Drops the images drawn at the old brightness.
     */
    static void refresh(byte guard) {
        brightnessCache.clear();
    }
}
