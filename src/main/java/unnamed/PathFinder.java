package unnamed;

/**
 * Two statics moved here: number formatting, and the ground height under a point of a world view.
 */
public class PathFinder {

    /**
     * The value written in the radix. With grouping set and radix 10, thousands are separated by
     * commas: 1234567 gives "1,234,567".
     */
    static final String formatRadix(int value, int radix, boolean grouping, byte guard) {
        String digits = Integer.toString(value, radix);
        if (!grouping || radix != 10) {
            return digits;
        }
        StringBuilder text = new StringBuilder(digits);
        int start = value < 0 ? 1 : 0;
        for (int i = text.length() - 3; i > start; i -= 3) {
            text.insert(i, ',');
        }
        return text.toString();
    }

    /**
     * The ground height under the local point (x, y) of the world view on this plane, blended
     * between the four corners of its tile. The rotation of the thing placed there does not change
     * it.
     */
    static final int findPath(Scene scene, int x, int y, int plane, int rotation, byte guard) {
        return ErrorLogger.computeTileHeight(scene, x, y, plane, rotation, (byte) 2);
    }
}
