package unnamed;

/**
 * The pen of the world-map drawing: where the next line or mark starts.
 */
public class ConfigTable {

    int x;

    int y;

    /** Moves the pen to (x, y). */
    void setPosition(int x, int y, byte guard) {
        this.x = x;
        this.y = y;
    }
}
