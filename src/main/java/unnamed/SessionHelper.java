package unnamed;

/**
 * Holder of the script string join.
 */
public class SessionHelper {
    /** first followed by second; a null part counts as empty. */
    static String concat(String first, String second, int guard) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
