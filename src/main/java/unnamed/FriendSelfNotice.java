package unnamed;

/**
 * The message shown when the player tries to add their own name to the friends list.
 */
public class FriendSelfNotice {

    static final String TEXT = "You can't add yourself to your own friend list.";

    static final void show(int guard) {
        WorldHost.showMessage(TEXT, guard);
    }
}
