package unnamed;

/**
 * What the world-map component (content type 1400) passes to the map each frame: the mouse over
 * its box, and a click in it.
 */
public class RenderContext2 {

    /** The map the last hover and click were for. */
    static Object mapView;

    /** Mouse point relative to the map component, and whether it is inside. */
    static int mouseX;

    static int mouseY;

    static boolean inside;

    /** The map component's box on screen. */
    static int boxX;

    static int boxY;

    static int boxWidth;

    static int boxHeight;

    /** A click in the map not yet taken by the map. */
    static boolean clickPending;

    static int clickX;

    static int clickY;

    /** Records the mouse over the map component this frame. */
    static void hover(Object view, int mouseX, int mouseY, boolean inside, int x, int y, int width, int height, int guard) {
        RenderContext2.mapView = view;
        RenderContext2.mouseX = mouseX - x;
        RenderContext2.mouseY = mouseY - y;
        RenderContext2.inside = inside;
        boxX = x;
        boxY = y;
        boxWidth = width;
        boxHeight = height;
    }

    /** Records a click at (mouseX, mouseY) in the map component's box. */
    static void click(Object view, int x, int y, int width, int height, int mouseX, int mouseY, int guard) {
        RenderContext2.mapView = view;
        clickX = mouseX - x;
        clickY = mouseY - y;
        clickPending = clickX >= 0 && clickY >= 0 && clickX < width && clickY < height;
    }
}
