package unnamed;

/**
 * The Base64 alphabet (RFC 4648, standard form).
 */
public class Base64Tables {

    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
