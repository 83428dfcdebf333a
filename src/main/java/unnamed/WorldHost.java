package unnamed;

/**
 * The language a world runs in, as far as the client needs it: its label, and whether names keep
 * the letter ñ when accents are folded (EdgeBox.foldAccent). Also holds statics moved here: the
 * web request worker, the friend and ignore list messages, and the switch of the current settings.
 */
public class WorldHost {

    /**
     * The language that keeps ñ as a letter of its own.
     */
    public static final WorldHost keepEnye = new WorldHost("es");

    /**
     * The worker that runs the client's web requests; replaced when the client is reset.
     */
    public static UrlRequester instance;

    /**
     * The language's label.
     */
    public final String label;

    WorldHost(String label) {
        this.label = label;
    }

    /**
     * Shows a friend or ignore list message in the chat box (message type 30, no sender).
     */
    static final void showMessage(String text, int guard) {
        IntStringEntry.showMessage(30, "", text, (byte) 0);
    }

    /**
     * Makes the settings read at startup the current ones.
     */
    static final void load(ClientSettings settings, int guard) {
        ClientSettings.current = settings;
    }

    /**
     * Makes these settings the current ones.
     */
    static final void apply(ClientSettings settings, int guard) {
        ClientSettings.current = settings;
    }
}
