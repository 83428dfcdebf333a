package unnamed;

/**
 * A set of 112 on/off flags indexed like the game's key codes (client.widgetRegistry; EnumValue
 * tests one). Also holds the count of definition slots UserPreferences scans.
 */
public class WidgetRegistry {

    /** Number of flags. */
    static final int COUNT = 112;

    /** Definition slots the readers occupy; read multiplied by -119611441. */
    static int size;

    public final boolean[] flags = new boolean[COUNT];

    /**
     * Whether flag index is set; false outside 0..111.
     */
    public boolean loadFlag(int index) {
        return index >= 0 && index < COUNT && this.flags[index];
    }

    /**
     * Whether a key was released on the keyboard during the last tick (script op 3502).
     */
    static boolean isListed(FlagSet keys, int code, int guard) {
        for (int released : keys.getReleasedKeys(guard)) {
            if (released == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets or clears flag index; indices outside 0..111 are ignored.
     */
    public void setFlag(int index, boolean value) {
        if (index >= 0 && index < COUNT) {
            this.flags[index] = value;
        }
    }
}
