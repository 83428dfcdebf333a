package unnamed;

/**
 * The 37 characters of a base-37 name, in digit order: '_' for 0, then a-z, then 0-9.
 */
public class Base37Table {

    public static final char[] CHARACTERS = {
        '_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
        's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };
}
