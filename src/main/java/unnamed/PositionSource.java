package unnamed;

/**
 * Where the local player stands, as a vector of fine x (128 per tile), plane and fine y. An
 * empty vector means there is no local player yet.
 */
public class PositionSource {

    PositionSource() {
    }

    static Vector3 getPosition(int guard) {
        Player player = PlayerList.localPlayer;
        if (player == null) {
            return new Vector3();
        }
        return new Vector3((float) (player.x * -1254596105), (float) player.getPlane(), (float) (player.y * -1009984759));
    }
}
