package unnamed;

/** Text-input filter 1: letters, digits and space. */
public class CharFilterA {
    public static boolean accepts(char c, int check) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == ' ';
    }
}
