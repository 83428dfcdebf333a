package unnamed;

/**
 * Where the mouse is over the game viewport, for picking things in the scene: the mouse point
 * and the viewport's origin on screen, set while the mouse is over the viewport component.
 */
public class ViewActions {

    static int mouseX = -1;

    static int mouseY = -1;

    static int originX;

    static int originY;

    /** Records the mouse point (x, y) over a viewport whose corner is at (originX, originY). */
    static void sendAction(int x, int y, int originX, int originY, byte guard) {
        ViewActions.mouseX = x;
        ViewActions.mouseY = y;
        ViewActions.originX = originX;
        ViewActions.originY = originY;
    }
}
