package unnamed;

/**
 * A receiver of the game's key events (game key codes, see FlagSet): presses, releases, typed
 * characters and focus changes, each returning true when it was used. The match methods hand a
 * recorded input condition (ValueCheck) to the receiver as the same events.
 */
public interface KeyListener {

    boolean focusChanged(boolean focused, int command);

    boolean releaseKey(int keyCode, int flags);

    boolean typedKey(char c, short token);

    boolean charTyped(char c);

    boolean pressKey(int keyCode);

    boolean releaseKeyCode(int keyCode);

    boolean releaseHeldKey(int keyCode);

    boolean typeCharAlt(char c);

    boolean typeCharB(char c);

    boolean typeCharC(char c);

    boolean typeCharD(char c);

    boolean focusAlt(boolean focused);

    boolean focusAltB(boolean focused);

    boolean pressKeyPair(int keyCode, int extra);

    /** A key press of keyCode. */
    default boolean matchesKey(int keyCode, int guard) {
        return this.pressKey(keyCode);
    }

    /** A key release of keyCode. */
    default boolean matchesCode(int keyCode, int guard) {
        return this.releaseKeyCode(keyCode);
    }

    /** A typed character. */
    default boolean matchesChar(char c, short guard) {
        return this.charTyped(c);
    }

    /** A focus change. */
    default boolean matchesState(boolean focused, int guard) {
        return this.focusAlt(focused);
    }
}
