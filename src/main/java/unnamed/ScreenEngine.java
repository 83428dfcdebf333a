package unnamed;

/**
 * The social state of one client session: a new one is made each time the client is reset
 * (ClientCallbacks.resetClientState), and it makes the friends and ignore lists of that session
 * (socialManager). Closing it drops the lists of the session that ends. Also re-checks chat lines
 * and friends chat members after the ignore list changed.
 */
public class ScreenEngine {

    /**
     * The friends and ignore lists of the current session.
     */
    public static SocialManager socialManager = new SocialManager(ClientContext2.defaultContext);

    public ScreenEngine() {
        socialManager = new SocialManager(ClientContext2.defaultContext);
    }

    /**
     * Ends the session: its friends and ignore lists are emptied.
     */
    public void close(int guard) {
        socialManager.resetAll();
    }

    /**
     * Called after the ignore list changed: every chat line and every friends chat member looks
     * its name up on the ignore list again when next asked.
     */
    static final void reset(byte guard) {
        for (Object line : EntryTable.entries.values()) {
            ((ChatLine) line).resetSecondaryState(0);
        }
        if (ClientState.chatPanel != null) {
            ClientState.chatPanel.refreshAllMembers();
        }
    }
}
