// Stand-in for the game server: spot animations and timed location changes.
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * A chat line "lift" plays spot animation SPOT_LIFT on the player (WorldService's next update
 * carries it) and on the tile east of the player (a graphics object). The door of the map
 * (data/5/l50_50.dat: LOC_DOOR, a wall two tiles east of the start) opens with its
 * op "Open" (the client's LOC_OP): for OPEN_TICKS ticks (ten seconds) the closed door goes from
 * its tile and LOC_DOOR_OPEN stands on the tile north of it, turned a quarter; the client puts the
 * closed door back and takes the open one away when the time is up.
 *
 * <p>The encoders are public so that the client's tests decode the bytes the stand-in sends.
 */
public final class LocationService implements GameServer.Service {

    /** The closed door's world tile (a wall, shape 0, rotation 0). */
    static final int DOOR_X = WorldService.START_X + 2;
    static final int DOOR_Y = WorldService.START_Y;
    /** Ticks (600 ms each) the door stays open. */
    static final int OPEN_TICKS = 17;
    /** Shapes (shape << 2 | rotation) of the closed and the open door: a wall, turned a quarter when open. */
    static final int CLOSED_SHAPE = 0;
    static final int OPEN_SHAPE = 1;

    final GameServer server;
    /** The tick count of each session, and the tick each one's door closes again. */
    final Map<GameServer.Session, int[]> ticks = new ConcurrentHashMap<>();

    LocationService(GameServer server) {
        this.server = server;
    }

    @Override
    public void tick(GameServer.Session session) {
        ticks.computeIfAbsent(session, key -> new int[2])[0]++;
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type == ObjectIds.REQUEST_TYPE) {
            WorldService.Walker walker = server.walker(session);
            if (walker != null && ChatService.text(body).trim().equalsIgnoreCase("lift")) {
                walker.spotAnimation = ConfigData.SPOT_LIFT;
                session.sendPacket(PacketDispatcher.GRAPHICS_OBJECT, graphicsObject(walker.x + 1, walker.y, ConfigData.SPOT_LIFT));
                System.out.println("lift: " + walker.name);
            }
            return false;
        }
        if (type != ObjectIds.LOC_OP) {
            return false;
        }
        ByteBuffer in = ByteBuffer.wrap(body);
        int op = in.get() & 0xff;
        int id = in.getShort() & 0xffff;
        int x = in.getShort() & 0xffff;
        int y = in.getShort() & 0xffff;
        System.out.println("location op " + op + " on " + id + " at " + x + ", " + y);
        int[] count = ticks.computeIfAbsent(session, key -> new int[2]);
        if (op == 1 && id == ConfigData.LOC_DOOR && x == DOOR_X && y == DOOR_Y && count[0] >= count[1]) {
            count[1] = count[0] + OPEN_TICKS;
            session.sendPacket(PacketDispatcher.LOC_CHANGE, locationChange(DOOR_X, DOOR_Y, -1, CLOSED_SHAPE, OPEN_TICKS));
            session.sendPacket(PacketDispatcher.LOC_CHANGE, locationChange(DOOR_X, DOOR_Y + 1, ConfigData.LOC_DOOR_OPEN, OPEN_SHAPE, OPEN_TICKS));
        }
        return true;
    }

    /**
     * The GRAPHICS_OBJECT body for world tile (x, y) of plane 0: the plane, the tile in the client's
     * view of the start region, the spot animation id, height 0 and delay 0.
     */
    public static byte[] graphicsObject(int x, int y, int id) {
        return new byte[] {0, (byte) (x - viewBase(WorldService.START_X)), (byte) (y - viewBase(WorldService.START_Y)),
            (byte) (id >> 8), (byte) id, 0, 0, 0};
    }

    /**
     * The LOC_CHANGE body for world tile (x, y) of plane 0: the plane, the view tile, the location
     * id (65535 for none, which takes the location of the shape's layer away), the shape, no wait,
     * and the ticks until the old location comes back.
     */
    public static byte[] locationChange(int x, int y, int id, int shape, int ticks) {
        return new byte[] {0, (byte) (x - viewBase(WorldService.START_X)), (byte) (y - viewBase(WorldService.START_Y)),
            (byte) (id >> 8), (byte) id, (byte) shape, 0, 0, (byte) (ticks >> 8), (byte) ticks};
    }

    /** The first tile of the client's view of the start region (6 chunks before the start's chunk). */
    static int viewBase(int start) {
        return ((start >> 3) - 6) << 3;
    }
}
