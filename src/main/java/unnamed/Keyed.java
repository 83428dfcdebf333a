package unnamed;

/**
 * A key kept in two encodings: keyValue (read as keyValue * -1103248339) for hashing and rawKey
 * (read as rawKey * 708301057).
 */
public class Keyed {

    int keyValue;

    int rawKey;
}
