package unnamed;

/**
 * Height of the game canvas, kept multiplied (read as height * 2096610047); the shell sets it
 * when the canvas changes size.
 */
public class ViewportSize {

    static int height = -1784639223;

    ViewportSize() {
    }
}
