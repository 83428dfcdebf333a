package unnamed;

/**
 * The client settings the start applies before the first frame.
 */
public final class StartupSettings {

    /** The settings read at start, or null before they are read. */
    static ClientSettings defaults;

    private StartupSettings() {
    }
}
