package unnamed;

/**
 * Z of the mouse ray's origin, set by ProjectionSetup.setCamera; read as value * -1506382237.
 */
public final class CameraZ {
    static int value;

    private CameraZ() {
    }
}
