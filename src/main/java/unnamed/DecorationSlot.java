package unnamed;

/**
 * The wall decoration of one scene tile: up to two models, each drawn moved from the tile centre
 * by its own offset (fine units), the wall side or corner it hangs on and its rotation, with the
 * tag and config word it was added with.
 */
public class DecorationSlot {

    ModelBase primary;
    ModelBase secondary;
    int mask;
    int rotation;
    int offsetX;
    int offsetY;
    int secondaryOffsetX;
    int secondaryOffsetY;
    int x;
    int y;
    int height;
    long tag;
    int config;
}
