package unnamed;

/**
 * Width of the game canvas, kept multiplied (read as width * 1505978507); the shell sets it when
 * the canvas changes size.
 */
public class WindowBounds {

    static int width = 1766468503;

    WindowBounds() {
    }
}
