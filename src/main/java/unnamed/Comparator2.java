package unnamed;

/**
 * Orders grand-exchange offer entries.
 */
public interface Comparator2 {
    int compare(EasingMath first, EasingMath second, int guard);

    /** Fails with ClassCastException for anything that is not an offer entry. */
    default void checkKey(Object key) {
        EasingMath.class.cast(key);
    }
}
