package unnamed;

/**
 * View settings for the debug model draw (AnimationState.drawModel), and whether the NPC menu
 * leaves out its "use with" entries.
 */
public class GameSettings {

    /**
     * True while the menu entries that use a selected item or spell on an NPC are left out.
     */
    public static boolean hidden;

    /**
     * Rotation (a quaternion) and position of the view the debug draw uses.
     */
    public static float rotationX;
    public static float rotationY;
    public static float rotationZ;
    public static float rotationW = 1.0F;
    public static int viewX;
    public static int viewY;
    public static int viewZ;

    /**
     * Sets the view for the next debug draw.
     */
    static void configure(float rotationX, float rotationY, float rotationZ, float rotationW, int viewX, int viewY,
            int viewZ, int guard) {
        GameSettings.rotationX = rotationX;
        GameSettings.rotationY = rotationY;
        GameSettings.rotationZ = rotationZ;
        GameSettings.rotationW = rotationW;
        GameSettings.viewX = viewX;
        GameSettings.viewY = viewY;
        GameSettings.viewZ = viewZ;
    }
}
