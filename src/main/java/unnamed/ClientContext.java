package unnamed;

/**
 * Handle to the running client for code that reaches the host through it (callbacks, the local
 * player's name, the client thread), plus the preference-change hook and a clamp helper.
 */
public class ClientContext {

    /** The running client; set when the client starts. */
    public static client instance;

    /** The client whose state (getState) tells the loading and logged-in states. */
    public static client stateHolder;

    /**
     * Called after a setting in the preferences changed: writes the preferences file.
     */
    public static void notifyChanged(byte check) {
        UserPreferences.saveSettings();
    }

    /**
     * Same as notifyChanged.
     */
    public static void refresh(byte check) {
        UserPreferences.saveSettings();
    }

    /**
     * value limited to min..max.
     */
    public static int clamp(int min, int max, int value, int check) {
        return value < min ? min : value > max ? max : value;
    }
}
