package unnamed;

/**
 * The social-list session object that the client rebuilds on reset, and, as an instance, a
 * projection from scene coordinates to screen x, y and depth.
 */
public class ConnectionHolder {

    static ScreenEngine connection;

    ConnectionHolder() {
    }

    /**
     * Projects a scene point (fine units, height) through the camera: returns screen x, screen y
     * and depth. A point behind the camera gets depth 0 and the screen centre.
     */
    double[] project(int x, int y, int z) {
        int dx = x - SceneState.cameraX * -1223221893;
        int dz = z - MapRegion.cameraY * -1705155239;
        int dy = y - OptionSet.cameraZ * 57497381;
        int yaw = SoundEngine.cameraYaw * -334119141 & 2047;
        int pitch = FlagsSerializer.cameraPitch * -70953483 & 2047;
        int sinYaw = Camera.sinTable[yaw];
        int cosYaw = Camera.cosTable[yaw];
        int sinPitch = Camera.sinTable[pitch];
        int cosPitch = Camera.cosTable[pitch];
        int rotatedX = dz * sinYaw + dx * cosYaw >> 16;
        int rotatedZ = dz * cosYaw - dx * sinYaw >> 16;
        int screenY = dy * cosPitch - rotatedZ * sinPitch >> 16;
        int depth = dy * sinPitch + rotatedZ * cosPitch >> 16;
        if (depth <= 0) {
            return new double[] {Camera.centerX, Camera.centerY, 0.0D};
        }
        return new double[] {Camera.centerX + rotatedX * Camera.zoom / (double) depth, Camera.centerY + screenY * Camera.zoom / (double) depth, depth};
    }
}
