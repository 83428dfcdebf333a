package unnamed;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * The window the client is shown in, when the host gave one, and its size limit by window mode.
 */
public class GameFrame {

    static GameFrame instance = new GameFrame();

    /**
     * The host's window; null when the client is not in a window of its own.
     */
    Frame frame;

    int maxWidth = 765;

    int maxHeight = 503;

    GameFrame() {
    }

    /**
     * Sets the largest size the window may take and applies it to the window.
     */
    void setMaxSize(int width, int height, byte guard) {
        maxWidth = width;
        maxHeight = height;
        if (frame != null) {
            frame.setMaximumSize(new Dimension(width, height));
        }
    }
}
