package unnamed;

/**
 * Y of the mouse ray's origin, set by ProjectionSetup.setCamera; read as value * -1898870905.
 */
public final class CameraY {
    static int value;

    private CameraY() {
    }
}
