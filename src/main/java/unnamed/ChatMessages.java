package unnamed;

/**
 * Checks on chat text.
 */
public class ChatMessages {

    /**
     * True when text can go into a name packet as a base-37 long: 1 to 12 characters, each a
     * letter, a digit, a space or an underscore.
     */
    public static boolean isEncodable(String text, byte guard) {
        if (text == null || text.isEmpty() || text.length() > 12) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == ' ' || c == '_')) {
                return false;
            }
        }
        return true;
    }
}
