package unnamed;

/**
 * Y of the mouse ray's direction, set by ProjectionSetup.setCamera; read as value * -1625136171.
 */
public final class CameraYaw {
    static int value;

    private CameraYaw() {
    }
}
