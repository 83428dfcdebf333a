package unnamed;

/**
 * The three placement passes of the locations of a world view: RsaConfig.processLocations adds
 * the locations whose template sits in the pass it is given. Also holds the per-column saturation
 * sums of the scene being loaded (allocated with the other map arrays, dropped with them).
 */
public enum ChatEventType {
    PRIMARY,
    SECONDARY,
    TERTIARY;

    public static int[] saturationSums;
}
