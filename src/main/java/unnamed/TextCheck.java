package unnamed;

/**
 * Test of typed text.
 */
public class TextCheck {

    /** True when text is a decimal number: an optional sign and 1 to 10 digits. */
    public static boolean isNumeric(String text, int guard) {
        if (text == null) {
            return false;
        }
        int start = text.startsWith("-") || text.startsWith("+") ? 1 : 0;
        int digits = text.length() - start;
        if (digits < 1 || digits > 10) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
