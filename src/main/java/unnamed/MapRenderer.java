package unnamed;

/**
 * Whether the drawn map still matches the scene: set false when objects of the scene change
 * (PositionData.refreshSceneObjects), so the map is drawn again from the scene before it is shown
 * next.
 */
public class MapRenderer {

    public static boolean valid;

    static final void invalidate(int guard) {
        valid = false;
    }
}
