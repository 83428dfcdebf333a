package unnamed;

/**
 * Holder of the camera's x position (read as cameraX * -1223221893) and pitch (read as
 * pitch * 729179861).
 */
public class SceneState {
    static int cameraX;
    static int pitch;
}
