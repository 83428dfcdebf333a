package unnamed;

/**
 * Whether the game's display (the canvas) is active.
 */
public class DisplayState {

    /** True while the canvas has the keyboard focus. */
    static boolean isActive(int guard) {
        return EditorView.focused;
    }
}
