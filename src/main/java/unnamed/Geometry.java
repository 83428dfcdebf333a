package unnamed;

/**
 * A small geometry record (a height grid, the scenes it belongs to and its vertices), and the
 * base-37 encoding of names.
 */
public class Geometry {

    int[][] grid;

    Object[] scene;

    int[] vertices;

    /**
     * The base-37 long of a name of up to 12 characters: letters (either case) 1-26, digits
     * 27-36, anything else (space, underscore) 0; trailing zeros are dropped.
     */
    public static long toLong(String text, int guard) {
        long value = 0L;
        int length = Math.min(12, text.length());
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            value *= 37L;
            if (c >= 'A' && c <= 'Z') {
                value += c + 1 - 'A';
            } else if (c >= 'a' && c <= 'z') {
                value += c + 1 - 'a';
            } else if (c >= '0' && c <= '9') {
                value += c + 27 - '0';
            }
        }
        while (value % 37L == 0L && value != 0L) {
            value /= 37L;
        }
        return value;
    }
}
