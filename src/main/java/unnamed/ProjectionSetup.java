package unnamed;

/**
 * Builds the mouse ray for the current camera. Model positions passed to the hit tests are
 * relative to the camera, so the ray starts at the origin; its direction runs through the mouse
 * pixel, turned from view space back into scene space by the camera pitch and yaw.
 */
public final class ProjectionSetup {
    /**
     * Length the ray direction is scaled to before it is stored as ints.
     */
    static final int RAY_LENGTH = 4096;

    private ProjectionSetup() {
    }

    /**
     * Stores the ray in HoverDepth.cameraX, CameraY, CameraZ (origin) and CameraPitch, CameraYaw,
     * CameraRoll (direction), each multiplied as its readers expect.
     */
    static void setCamera(float pitchSin, float pitchCos, float yawSin, float yawCos, int centerX, int centerY,
            int zoom, int guard) {
        float[] direction = ray(pitchSin, pitchCos, yawSin, yawCos, centerX, centerY, zoom);
        HoverDepth.cameraX = 0;
        CameraY.value = 0;
        CameraZ.value = 0;
        CameraPitch.value = (int) (direction[0] * RAY_LENGTH) * -634805635;
        CameraYaw.value = (int) (direction[1] * RAY_LENGTH) * -1006781059;
        CameraRoll.value = (int) (direction[2] * RAY_LENGTH) * -2134236879;
    }

    /**
     * Unit direction of the ray through the mouse, in camera-relative scene space.
     */
    static float[] ray(float pitchSin, float pitchCos, float yawSin, float yawCos, int centerX, int centerY, int zoom) {
        float viewX = FrameTiming.pickX * 1348149579 - centerX;
        float viewY = FrameTiming.pickY * 1743370615 - centerY;
        float viewZ = zoom;
        // Undo the pitch (a turn about x), then the yaw (a turn about y).
        float y = viewY * pitchCos + viewZ * pitchSin;
        float z = viewZ * pitchCos - viewY * pitchSin;
        float x = viewX * yawCos - z * yawSin;
        z = viewX * yawSin + z * yawCos;
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        return new float[] {x / length, y / length, z / length};
    }
}
