package unnamed;

import java.util.Objects;

/**
 * Holder of two small lookups: the curve flags stored under a track-table code, and whether a
 * model component's key is the one of the current context.
 */
public class StatusCode {

    private StatusCode() {
    }

    /** The track flags for code (see TrackFlags); unknown codes give TrackFlags.NONE. */
    static TrackFlags fromCode(int code, int guard) {
        return TrackFlags.forCode(code);
    }

    /** Whether key is the current context (both null counts as a match). */
    static boolean matches(Object context, Object key, int guard) {
        return Objects.equals(context, key);
    }
}
