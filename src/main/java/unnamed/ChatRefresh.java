package unnamed;

/**
 * Set when the friend or ignore lists changed, so the next ChatLine.refreshAllChatWidgets
 * re-checks every friends chat member and listed player against them. An instance
 * (client.socialState) is what list changes call.
 */
public class ChatRefresh {
    public static boolean pending;

    /**
     * Asks for the re-check after a change of the friend or ignore list.
     */
    void refresh(byte guard) {
        pending = true;
    }
}
