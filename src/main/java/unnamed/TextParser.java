package unnamed;

/**
 * Parsing of typed numbers.
 */
public class TextParser {

    /** The number in text (checked with TextCheck.isNumeric), clamped to the int range. */
    public static int parseInt(String text, int guard) {
        long value = Long.parseLong(text.startsWith("+") ? text.substring(1) : text);
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }
}
