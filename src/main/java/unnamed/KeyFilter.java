package unnamed;

/**
 * The font sprite archive, and the depth a face vertex is drawn at.
 */
public final class KeyFilter {

    /** The archive the fonts' glyph sprites are read from; the start sets it. */
    static Archive spriteArchive;

    private KeyFilter() {
    }

    /**
     * The depth-buffer value of a vertex at view depth z (already moved by the face's bias): the
     * depth itself, nearer being smaller, never below 0.
     */
    static float adjustDepth(float z, int guard) {
        return z < 0.0F ? 0.0F : z;
    }
}
