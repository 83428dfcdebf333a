package unnamed;

/**
 * The window mode in force: 1 fixed (765x503), 2 resizable.
 */
public class WindowMode {

    WindowMode() {
    }

    static int get(int guard) {
        return client.resizable ? 2 : 1;
    }
}
