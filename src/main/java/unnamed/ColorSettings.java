/*
 * Holds a group of position, size and index values, an enabled flag and a SoundEffect reference,
 * and copyFrom overwrites all of them from another instance. The static stripHashPrefix returns a
 * string only when it is non-empty and does not start with '#'.
 */
package unnamed;

public class ColorSettings {

    boolean enabled;
    int index;
    static final int MAGIC_FLAG = 1076101390;
    int x;
    int y;
    int z;
    int width;
    int height;
    public static final int SETTINGS_VERSION = 82;
    SoundEffect config;

    public void copyFrom(ColorSettings other) {
        copyFields(other, 1482267716);
    }

    ColorSettings() {
    }

    /**
     * other must be non-null. The config reference is shared between the two objects rather than
     * copied, and the multiplications by 1 leave each int unchanged.
     */
    void copyFields(ColorSettings other, int guard) {
        try {
            this.x = other.x * 1;
            this.config = other.config;
            this.width = 1 * other.width;
            this.height = other.height * 1;
            this.z = other.z * 1;
            this.y = 1 * other.y;
            this.index = other.index * 1;
            this.enabled = other.enabled;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rj.ak(" + ')');
        }
    }

    /**
     * Returns text unchanged unless it is null, empty or begins with '#'; all three cases return
     * "". For example, "#abc" gives "" and "abc" gives "abc". For non-empty text, any guard other
     * than -1699354081 throws.
     */
    public static String stripHashPrefix(String text, int guard) {
        try {
            if (null != text && !text.isEmpty()) {
                if (guard != -1699354081) {
                    throw new IllegalStateException();
                }

                if (text.charAt(0) != '#') {
                    return text;
                }

                if (guard != -1699354081) {
                    throw new IllegalStateException();
                }
            }

            return "";
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rj.ae(" + ')');
        }
    }
}
