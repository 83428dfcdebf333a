package unnamed;

/**
 * The chat icon tags.
 */
public final class ShadowMask {

    private ShadowMask() {
    }

    /**
     * The tag that puts icon code into text: "<img=" code ">".
     */
    static String encodeId(int code, byte guard) {
        return "<img=" + code + ">";
    }
}
