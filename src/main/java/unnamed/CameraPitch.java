package unnamed;

/**
 * X of the mouse ray's direction, set by ProjectionSetup.setCamera; read as value * 729179861.
 */
public final class CameraPitch {
    static int value;

    private CameraPitch() {
    }
}
