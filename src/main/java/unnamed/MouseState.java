package unnamed;

/**
 * What the mouse was over in the last scene pick: the object id (read as objectId * -1101707591)
 * and the picked value (read as value * 761860659); plus the holder of the viewport mouse y.
 */
public class MouseState {
    int objectId;
    int value;

    /** Mouse y inside the 3-D viewport, -1 when the mouse is outside it. */
    static int viewportMouseY = -1;

    static int getY(byte guard) {
        return viewportMouseY;
    }
}
