package unnamed;

/**
 * Range check of a byte array.
 */
public class ByteChecker {

    /**
     * True when data is present and every byte from start on, skipping the first skip bytes, lies
     * in min..max (Base64 sextets are 0..63).
     */
    public static boolean isValid(byte[] data, int start, int skip, int min, int max, int guard) {
        if (data == null) {
            return false;
        }
        for (int i = start + skip; i < data.length; i++) {
            int value = data[i] & 255;
            if (value < min || value > max) {
                return false;
            }
        }
        return true;
    }
}
