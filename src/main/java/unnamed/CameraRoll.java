package unnamed;

/**
 * Z of the mouse ray's direction, set by ProjectionSetup.setCamera; read as value * -2045274159.
 */
public final class CameraRoll {
    static int value;

    private CameraRoll() {
    }
}
