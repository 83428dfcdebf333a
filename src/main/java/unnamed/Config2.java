package unnamed;

/**
 * The file-service configuration in force, a few menu texts, and the overlay marker list that
 * LabelRecord.drawMarkers hands over for drawing.
 */
public class Config2 {

    static ClientConfig current = ClientConfig.DEFAULT;

    /**
     * Put between the level label and the number in an actor's menu name, as in "(level-3)".
     */
    static final String levelSeparator = "level-";

    /**
     * The verb of the examine row of an actor's menu.
     */
    static final String chatChannelMain = "Examine";

    /**
     * The verb of the row that uses the selected item on an actor.
     */
    static final String chatChannelAlt = "Use";

    /**
     * The markers last applied, and the scene and slot they belong to.
     */
    static int[] markers;

    static Scene markerScene;

    static int markerSlot;

    Config2() {
    }

    /**
     * Hands a marker list (packed tile positions) over to be drawn on the given scene: the list
     * is copied so later changes of the caller's array do not show.
     */
    static void applyOverlay(Scene scene, int slot, int[] overlay, int guard) {
        markers = overlay.clone();
        markerScene = scene;
        markerSlot = slot;
    }
}
