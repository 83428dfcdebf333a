package unnamed;

/**
 * The font archive, and the depth a face vertex is drawn at.
 */
public final class KeyFilter {

    /** The archive the fonts' metrics are read from (their glyph sprites come from the sprite archive); the start sets it. */
    static Archive fontArchive;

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
