// Stand-in for the game server: the camera the server moves.
package server;

import java.io.IOException;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * A chat line "view" takes the player's camera: it moves to HEIGHT above the tree of the map
 * (data/5/l50_50.dat: two tiles east and four north of the start) and turns to look at the door
 * (LocationService: two tiles east of the start), both eased over EASE_CYCLES client cycles; "view
 * off" gives the camera back.
 *
 * <p>The encoders are public so that the client's tests decode the bytes the stand-in sends.
 */
public final class CameraService implements GameServer.Service {

    /** The tree's world tile. */
    static final int TREE_X = WorldService.START_X + 2;
    static final int TREE_Y = WorldService.START_Y + 4;
    /** How far above the ground under the tree the camera goes, and the door's point looked at (fine units, 128 a tile). */
    public static final int HEIGHT = 600;
    public static final int DOOR_HEIGHT = 32;
    /** Client cycles (20 ms) the move and the turn take: three seconds. */
    public static final int EASE_CYCLES = 150;
    /** The easing curve (EffectFlags.curves): sine, in and out. */
    public static final int CURVE = 3;

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.REQUEST_TYPE) {
            return false;
        }
        String line = ChatService.text(body).trim();
        if (line.equalsIgnoreCase("view")) {
            session.sendPacket(PacketDispatcher.CAM_MOVE_TO, point(TREE_X, TREE_Y, HEIGHT, EASE_CYCLES, CURVE));
            session.sendPacket(PacketDispatcher.CAM_LOOK_AT, point(LocationService.DOOR_X, LocationService.DOOR_Y, DOOR_HEIGHT, EASE_CYCLES, CURVE));
            System.out.println("view: " + session.username);
        } else if (line.equalsIgnoreCase("view off")) {
            session.sendPacket(PacketDispatcher.CAM_RESET, new byte[0]);
            System.out.println("view off: " + session.username);
        }
        return false;
    }

    /**
     * The CAM_MOVE_TO or CAM_LOOK_AT body for world tile (x, y): the view tile, the height above
     * the ground, the cycles and the curve.
     */
    public static byte[] point(int x, int y, int height, int cycles, int curve) {
        return new byte[] {(byte) (x - LocationService.viewBase(WorldService.START_X)), (byte) (y - LocationService.viewBase(WorldService.START_Y)),
            (byte) (height >> 8), (byte) height, (byte) (cycles >> 8), (byte) cycles, (byte) curve};
    }
}
