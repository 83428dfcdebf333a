package unnamed;

import java.awt.event.KeyListener;

/**
 * A fixed set of key listener slots.
 */
public class ListenerTable {

    /** The listeners by slot; empty slots are null. */
    final KeyListener[] listeners;

    ListenerTable(int size) {
        this.listeners = new KeyListener[size];
    }
}
