package unnamed;

/** Character hashing for the case-insensitive string hash. */
public class CharUtil {
    /** The Cp1252 code of the character folded to lower case (0 for characters outside Cp1252). */
    public static int hashChar(char c, int check) {
        byte[] bytes = String.valueOf(Character.toLowerCase(c)).getBytes(java.nio.charset.Charset.forName("windows-1252"));
        return bytes.length == 1 && !(bytes[0] == '?' && c != '?') ? bytes[0] & 255 : 0;
    }
}
