package unnamed;

/**
 * The message shown when the player tries to add their own name to the ignore list.
 */
public class IgnoreSelfNotice {

    static final String TEXT = "You can't add yourself to your own ignore list.";

    static final void show(short guard) {
        WorldHost.showMessage(TEXT, guard);
    }
}
