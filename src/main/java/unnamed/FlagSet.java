package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

/**
 * The keyboard: the AWT key listener on the canvas, and the snapshot of one tick that the game
 * reads: which keys are held, which were pressed and released during the tick. Keys are the
 * game's key codes (see {@link KeyTable}); typed characters go to the key handler as they are.
 *
 * The shell registers the client's FlagSet ({@code client.keys}) on the canvas as key and focus
 * listener; the game loop calls {@link #poll} once per tick, which also hands the tick's presses,
 * releases and characters to the key handler ({@code client.keyHandler}).
 */
public class FlagSet implements java.awt.event.KeyListener, FocusListener {

    /** Number of game key codes. */
    static final int KEY_COUNT = 112;

    static final int SHIFT = 81;

    static final int CONTROL = 82;

    final boolean[] held = new boolean[KEY_COUNT];

    private int[] pressed = new int[0];

    private int[] released = new int[0];

    /** Events seen on the AWT thread since the last poll: +code press, -code-1 release, or a char. */
    private final java.util.ArrayList<int[]> pending = new java.util.ArrayList<>();

    /** The game key code of an AWT key code (KeyTable.keys), -1 for keys the game does not use. */
    static int codeOf(int vk) {
        return vk >= 0 && vk < KeyTable.keys.length ? KeyTable.keys[vk] : -1;
    }

    @Override
    public synchronized void keyPressed(KeyEvent event) {
        int code = codeOf(event.getKeyCode());
        if (code >= 0) {
            this.pending.add(new int[] {0, code});
        }
        if (event.getKeyCode() == KeyEvent.VK_TAB) {
            event.consume();
        }
    }

    @Override
    public synchronized void keyReleased(KeyEvent event) {
        int code = codeOf(event.getKeyCode());
        if (code >= 0) {
            this.pending.add(new int[] {1, code});
        }
    }

    @Override
    public synchronized void keyTyped(KeyEvent event) {
        char c = event.getKeyChar();
        if (c != KeyEvent.CHAR_UNDEFINED && ArchiveLoader.accepts(c, 662554966)) {
            this.pending.add(new int[] {2, c});
        }
    }

    @Override
    public void focusGained(FocusEvent event) {
    }

    /** Losing focus lets go of every held key, as no release will arrive. */
    @Override
    public synchronized void focusLost(FocusEvent event) {
        boolean[] down = this.held.clone();
        for (int[] pend : this.pending) {
            if (pend[0] != 2) {
                down[pend[1]] = pend[0] == 0;
            }
        }
        for (int code = 0; code < KEY_COUNT; code++) {
            if (down[code]) {
                this.pending.add(new int[] {1, code});
            }
        }
    }

    /** Queues a key event as if typed (for the host and tests): kind 0 press, 1 release, 2 char. */
    synchronized void feed(int kind, int value) {
        this.pending.add(new int[] {kind, value});
    }

    /**
     * Starts a new tick: takes the events gathered since the last call into the snapshot and
     * hands each, in order, to the key handler (when there is one).
     */
    public void poll(KeyHandler handler) {
        java.util.List<int[]> events;
        synchronized (this) {
            events = new java.util.ArrayList<>(this.pending);
            this.pending.clear();
        }
        int[] down = new int[events.size()];
        int[] up = new int[events.size()];
        int downs = 0;
        int ups = 0;
        client.keyEvents.resetCount(0);
        int unpaired = -1; // the press whose char has not come yet
        for (int[] event : events) {
            if (event[0] == 0) {
                this.held[event[1]] = true;
                down[downs++] = event[1];
                if (handler != null) {
                    handler.pressKey(event[1]);
                }
                if (unpaired >= 0) {
                    addKeyEvent(unpaired, 0);
                }
                unpaired = event[1];
            } else if (event[0] == 1) {
                this.held[event[1]] = false;
                up[ups++] = event[1];
                if (handler != null) {
                    handler.releaseKey(event[1], 0);
                }
            } else {
                if (handler != null) {
                    handler.typedKey((char) event[1], (short) 0);
                }
                addKeyEvent(unpaired, event[1]);
                unpaired = -1;
            }
        }
        if (unpaired >= 0) {
            addKeyEvent(unpaired, 0);
        }
        this.pressed = java.util.Arrays.copyOf(down, downs);
        this.released = java.util.Arrays.copyOf(up, ups);
    }

    /**
     * Adds a press and the char it typed (0 for none; code -1 for a char without a known key) to
     * the tick's key events (client.keyEvents), which the interface input pass reads for key
     * bindings and onKeyTyped.
     */
    static void addKeyEvent(int code, int typed) {
        if (!client.keyEvents.isAtCapacity()) {
            client.keyEvents.push(code, typed, 0);
        }
    }

    /** Whether a key is held on the client's keyboard. */
    public static boolean isKeyDown(int code, byte guard) {
        return client.keys.isKeyHeld(code, guard);
    }

    public boolean isKeyHeld(int code, byte guard) {
        return code >= 0 && code < KEY_COUNT && this.held[code];
    }

    /** Whether a key is held (script op 3500). */
    public boolean hasEntry(int code, byte guard) {
        return this.isKeyHeld(code, guard);
    }

    /** Whether a key was pressed during the last tick (script op 3501). */
    public boolean hasFlaggedEntry(int code, byte guard) {
        for (int pressedCode : this.pressed) {
            if (pressedCode == code) {
                return true;
            }
        }
        return false;
    }

    /** Key codes pressed during the last tick, in order. */
    public int[] getPressedKeys(int guard) {
        return this.pressed;
    }

    /** Key codes released during the last tick, in order. */
    public int[] getReleasedKeys(int guard) {
        return this.released;
    }
}
