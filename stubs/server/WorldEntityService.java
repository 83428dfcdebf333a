// Stand-in for the game server: a world entity (a raft) that moves back and forth.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PacketDispatcher;

/**
 * One world entity for each player: a raft, definition {@link #RAFT} (data/2/9/31.dat), whose view
 * of 8 by 8 tiles is the map pair mw31 and lw31 of archive 5 (planks on a few tiles and a crate,
 * location 31 of data/2/6/31.dat). It appears north of where players start and, every tick, moves a
 * tile east or west between {@link #WEST} and {@link #EAST}, where it turns about in one tick.
 *
 * <p>The world-entity packet: the id of the scene (two bytes, 0 the top level), then the count of
 * the entities the client knows, for each a flags value (2: a move) with the move (a mask byte and
 * the changes of x, height, z and rotation it names, here each 0 or a short) and an animation
 * count (0), then each new entity: its index (two bytes), animation count (byte), definition
 * (byte), load mode (int), its view's size in chunks (x in the high half of a byte), its place
 * (mask, then the values) and its animations. Counts are in the client's variable-length form.
 */
public final class WorldEntityService implements GameServer.Service {

    /** The raft's definition (an NPC definition), which names its view's map pair. */
    public static final int RAFT = 31;
    /** The raft's index among the world entities, which is its view's id. */
    public static final int INDEX = 1;
    /** The raft's view: one chunk on each side. */
    static final int VIEW_CHUNKS = 0x11;
    /** The raft's path: the centre of its view, in fine units (128 a tile) of the client's view. */
    public static final int WEST = 55 * 128;
    public static final int EAST = 63 * 128;
    public static final int NORTH = 53 * 128;
    /** A step (one tile) and a turn about. */
    static final int STEP = 128;
    static final int HALF_TURN = 1024;

    /** The raft of each session. */
    final Map<GameServer.Session, Raft> rafts = new ConcurrentHashMap<>();

    /** Where a raft is, which way it goes, and whether the client has it yet. */
    public static final class Raft {
        public int x = WEST;
        public int rotation;
        public int direction = 1;
        boolean sent;
    }

    @Override
    public void tick(GameServer.Session session) throws IOException {
        Raft raft = rafts.computeIfAbsent(session, s -> new Raft());
        session.sendPacket(PacketDispatcher.WORLD_ENTITY, update(raft));
    }

    /**
     * The next world-entity packet of the raft: the raft as a new entity the first time, then a
     * tile's move, or a turn about at either end.
     */
    public static byte[] update(Raft raft) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0);
        if (!raft.sent) {
            raft.sent = true;
            varint(out, 0);
            out.write(INDEX >> 8);
            out.write(INDEX);
            out.write(0);
            out.write(RAFT);
            StandInCache.writeInt(out, 0);
            varint(out, VIEW_CHUNKS);
            varint(out, 2 | 2 << 4);
            writeShort(out, raft.x);
            writeShort(out, NORTH);
            return out.toByteArray();
        }
        varint(out, 1);
        varint(out, 2);
        int end = raft.direction > 0 ? EAST : WEST;
        if (raft.x == end) {
            raft.direction = -raft.direction;
            raft.rotation = raft.rotation + HALF_TURN & 2047;
            out.write(2 << 6);
            writeShort(out, HALF_TURN);
        } else {
            raft.x += STEP * raft.direction;
            out.write(2);
            writeShort(out, STEP * raft.direction);
        }
        varint(out, 0);
        return out.toByteArray();
    }

    /** Seven bits a byte, the low ones first; a set top bit means another byte follows. */
    static void varint(ByteArrayOutputStream out, int value) {
        while (value > 127) {
            out.write(value & 127 | 128);
            value >>>= 7;
        }
        out.write(value);
    }

    /** A short as the client's readShort takes it: the low byte plus 128, then the high byte. */
    static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value + 128);
        out.write(value >> 8);
    }
}
