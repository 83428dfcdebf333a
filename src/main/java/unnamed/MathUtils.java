package unnamed;

/**
 * Contains various utility mathematical functions
 */
public class MathUtils extends AnimBase {

    /**
     * Holds cached values
     */
    public static ObjectCache cache;

    static final int SOME_INT_CONSTANT = 1076101600;

    static final double SOME_DOUBLE_CONSTANT = 2607.5945876176133;

    /**
     * Static utility class, no instantiation
     */
    MathUtils() throws Throwable {
        throw new Error();
    }

    /**
     * Shifts the input value by a fixed offset
     *
     * @param scale only dereferenced when it is null
     * @param i     the input value
     * @return the input value with the offset applied
     */
    public static int scaleWithOffset(Scale scale, int i) {
        if (scale == null)
            scale.apply(i, i);
        // Int arithmetic that wraps on overflow; for example i = 679969849 returns 2048.
        return 2048 + (i - 679969849);
    }

    static {
        cache = new ObjectCache(64);
    }
}
