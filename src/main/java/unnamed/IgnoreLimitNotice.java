package unnamed;

/**
 * The message shown when a name cannot be ignored because the ignore list is full.
 */
public class IgnoreLimitNotice {

    static final String TEXT = "Your ignore list is full. Remove someone from it first.";

    static final void show(int guard) {
        WorldHost.showMessage(TEXT, guard);
    }
}
