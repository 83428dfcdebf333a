package unnamed;

/**
 * Interface drawing and chat statics: the components that the map callbacks place (drawn with the
 * next frame), the minimap component's screen position, the chat type whose messages carry a
 * channel byte, and two tables of the scene build.
 */
public class ComponentDrawer {

    /**
     * The chat type whose messages carry the channel index as an extra byte (the clan channel).
     */
    static final ComponentDrawer selectedMode = new ComponentDrawer(3);

    /**
     * Same as selectedMode.
     */
    static final ComponentDrawer instance = selectedMode;

    /**
     * Light values per tile corner of the scene being built.
     */
    static int[][] lightMap;

    /**
     * Scratch table of the scene build, dropped when the build ends.
     */
    static int[][] cache;

    /**
     * The component the map callbacks last placed and where, in screen pixels.
     */
    static Component2 placedComponent;

    static int placedX;

    static int placedY;

    /**
     * The minimap component and its screen position, set every frame the minimap is laid out.
     */
    static Component2 areaComponent;

    static int areaX;

    static int areaY;

    /**
     * Id of the chat type.
     */
    final int id;

    ComponentDrawer(int id) {
        this.id = id;
    }

    int getId(int guard) {
        return id;
    }

    /**
     * Same as getId.
     */
    int getMode(int guard) {
        return id;
    }

    /**
     * Places a component at a screen position for the frame being drawn.
     */
    static void drawComponent(Component2 component, int x, int y, int guard) {
        placedComponent = component;
        placedX = x;
        placedY = y;
    }

    /**
     * Records where the minimap component stands this frame, for the minimap drawing and its
     * clicks.
     */
    static void drawArea(Component2 component, int x, int y, int guard) {
        areaComponent = component;
        areaX = x;
        areaY = y;
    }
}
