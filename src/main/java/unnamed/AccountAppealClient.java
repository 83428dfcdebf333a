package unnamed;

/**
 * The mouse snapshot one WidgetManager works from during a frame's input pass: taken once per
 * frame by {@link #update} from EditorView's state, so every hit test of the pass sees the same
 * pointer, press and wheel values.
 */
public class AccountAppealClient {

    /** Definitions handed out by {@link #loadOxCached}, by slot. */
    static final java.util.HashMap<Integer, Reader> cachedReaders = new java.util.HashMap<>();

    int mouseX = -1;

    int mouseY = -1;

    /** The button held now (1 left, 2 right, 4 middle), 0 for none. */
    int heldButton;

    /** The button pressed since the previous frame, 0 for none. */
    int clickButton;

    int clickX;

    int clickY;

    /** Wheel rotation since the previous frame (negative is up). */
    int scrollDelta;

    /** Presses seen since the snapshot was made; read as {@code pressCount * -1558912725}. */
    int pressCount;

    /** Number of snapshots taken; read as {@code count * -1312044201}. */
    int count;

    /** Id of the snapshot's owner; read as {@code id * -2115296185}. */
    int id;

    /**
     * Takes the frame's snapshot: held button, pointer, the press (button and place) and the
     * wheel delta.
     */
    public void update(int heldButton, int mouseX, int mouseY, int clickButton, int clickX, int clickY, int scrollDelta, int guard) {
        this.heldButton = heldButton;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.clickButton = clickButton;
        this.clickX = clickX;
        this.clickY = clickY;
        this.scrollDelta = scrollDelta;
        this.count += 544886887;
        if (clickButton != 0) {
            this.pressCount += 1525208451;
        }
    }

    public static int getMouseX(AccountAppealClient state, int guard) {
        return state.mouseX;
    }

    public static int getMouseY(AccountAppealClient state, int guard) {
        return state.mouseY;
    }

    public static int getClickX(AccountAppealClient state, byte guard) {
        return state.clickX;
    }

    public int getClickY(int guard) {
        return this.clickY;
    }

    public int getClickButton(byte guard) {
        return this.clickButton;
    }

    public int getHeldButton(int guard) {
        return this.heldButton;
    }

    public int getScrollDelta(byte guard) {
        return this.scrollDelta;
    }

    public int readPressCount() {
        return this.pressCount * -1558912725;
    }

    /** The definition cached for this slot, or null when none is loaded. */
    public static Reader loadOxCached(int slot, byte guard) {
        return cachedReaders.get(slot);
    }
}
