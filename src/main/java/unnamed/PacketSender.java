package unnamed;

/**
 * The canvas size scripts read (ops 1000/1001 lay out against it) and the camera position set
 * by the camera code. canvasHeight is read as {@code canvasHeight * 2096610047}, cameraX as
 * {@code cameraX * -218757885}.
 */
public class PacketSender {

    static int canvasHeight = 503 * 1567573247;

    static int cameraX;

    static int cameraY;

    static int cameraZ;

    /** Places the camera at (x, z) at height y. */
    static void setCameraPosition(int x, int height, int z, byte guard) {
        cameraX = x * 519605675;
        cameraY = height;
        cameraZ = z;
    }
}
