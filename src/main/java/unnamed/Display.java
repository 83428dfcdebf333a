package unnamed;

/**
 * A comparator of world actors (the int-guard form), plus the minimap component and the debug
 * draw of a model.
 */
public abstract class Display implements java.util.Comparator<Object> {

    /** The component the minimap is drawn into (content type 1338), once loaded. */
    static Component2 minimapWidget;

    /** Orders two actors. */
    abstract int compareActors(WorldActor first, WorldActor second, int guard);

    @Override
    public int compare(Object first, Object second) {
        return this.compareActors((WorldActor) first, (WorldActor) second, 0);
    }

    /**
     * Draws a model at the screen point (x, y) facing (dirX, dirY) with the settings just
     * configured, through the renderer's raster path. True once drawn.
     */
    static boolean draw(ModelData2 model, int x, int y, int dirX, int dirY, byte guard) {
        if (model == null) {
            return false;
        }
        int orientation = (int) (Math.atan2(dirX, dirY) * 1024.0 / Math.PI) & 2047;
        model.renderWithRaster(orientation, null, x, 0, y);
        return true;
    }
}
