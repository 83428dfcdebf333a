package unnamed;

/**
 * Sets the camera's pitch and yaw targets (the scripted camera look-at).
 */
public class Dispatcher {

    Dispatcher() {
    }

    /**
     * The pitch is clamped to the allowed range and the yaw wrapped into 0..2047, the same as
     * when the targets come from the camera's timed values.
     */
    static void setCameraAngles(int pitch, int yaw, int guard) {
        FlagsSerializer.cameraPitch = MathUtil.clampPitch(pitch, 1492664311) * -535892387;
        SoundEngine.cameraYaw = (yaw & 2047) * 1850245907;
    }
}
