package unnamed;

/**
 * The canvas size scripts read (ops 1000/1001 lay out against it) and the camera placement of the
 * camera code. canvasHeight is read as {@code canvasHeight * 2096610047}.
 */
public class PacketSender {

    static int canvasHeight = 503 * 1567573247;

    /**
     * Places the camera at (x, z) at height y, where the scene is drawn from and the look-at in
     * CollisionMap2.updateCameraSync measures from (SceneState.cameraX, MapRegion.cameraY,
     * OptionSet.cameraZ, as ActorLoop.setProjection stores them).
     */
    static void setCameraPosition(int x, int height, int z, byte guard) {
        SceneState.cameraX = x * -1242416717;
        MapRegion.cameraY = z * 914526953;
        OptionSet.cameraZ = height * -942740307;
    }
}
