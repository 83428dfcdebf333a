package unnamed;

/**
 * Holder of the 3-D draw distance: models whose centre lies this deep (view-space units, 128 a
 * tile) or deeper are not drawn.
 */
public class SceneSettings {

    /** The draw distance; 3500 units is a little over 27 tiles. */
    static int drawDistance = 3500;

    private SceneSettings() {
    }

    static int getDrawDistance() {
        return drawDistance;
    }
}
