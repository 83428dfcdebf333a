// Stand-in for the game server: the NPCs round the start and their options.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * Three NPCs near the start, sent to each player in an NPC update every tick (the client's
 * UpdateDecoder.readNpcUpdatePacket gives the layout): a guard that walks a square loop of two
 * tiles a side, a step a tick; a chicken that nods and says "Cluck!" every five ticks (its
 * animation and overhead-text update blocks); and a shapeshifter, which shows the guard or the
 * chicken by the client's variable ConfigData.VAR_SHAPESHIFTER, which the stand-in flips every
 * SHIFT_TICKS ticks (the VARP packet). A chosen NPC option (the
 * client's NPC option packets) is logged with the NPC it was chosen on.
 */
public final class NpcService implements GameServer.Service {

    /** Ticks between two changes of the shapeshifter's form. */
    public static final int SHIFT_TICKS = 5;
    /** The update blocks sent: the animation and the overhead text. */
    public static final int ANIMATION = 0x8;
    public static final int OVERHEAD_TEXT = 0x20;
    /** Ticks between two of the chicken's nods. */
    public static final int CLUCK_TICKS = 5;
    /** The guard's loop: east, east, north, north, west, west, south, south (the client's step codes). */
    static final int[] LOOP = {4, 4, 6, 6, 3, 3, 1, 1};
    static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
    static final int[] STEP_Y = {-1, -1, -1, 0, 0, 1, 1, 1};

    /** One NPC as the stand-in keeps it. */
    public static final class Npc {
        public final int index;
        public final int id;
        public int x;
        public int y;

        public Npc(int index, int id, int x, int y) {
            this.index = index;
            this.id = id;
            this.x = x;
            this.y = y;
        }
    }

    /** The NPCs of a player and the update state: which the client knows, and the tick count. */
    public static final class View {
        public final List<Npc> npcs = new ArrayList<>();
        final List<Npc> known = new ArrayList<>();
        int ticks;

        /** The guard, the chicken and the shapeshifter round the start tile. */
        public View() {
            npcs.add(new Npc(1, ConfigData.NPC_GUARD, WorldService.START_X - 1, WorldService.START_Y - 3));
            npcs.add(new Npc(2, ConfigData.NPC_CHICKEN, WorldService.START_X - 2, WorldService.START_Y - 1));
            npcs.add(new Npc(3, ConfigData.NPC_SHAPESHIFTER, WorldService.START_X + 2, WorldService.START_Y - 1));
        }
    }

    final Map<GameServer.Session, View> views = new ConcurrentHashMap<>();

    @Override
    public void loggedIn(GameServer.Session session) {
        views.put(session, new View());
    }

    @Override
    public void tick(GameServer.Session session) throws IOException {
        View view = views.get(session);
        if (view != null) {
            if (view.ticks % SHIFT_TICKS == 0) {
                GameServer.Writer varp = new GameServer.Writer();
                varp.writeShort(ConfigData.VAR_SHAPESHIFTER);
                varp.writeInt(view.ticks / SHIFT_TICKS % 2);
                session.sendPacket(PacketDispatcher.VARP, varp.toArray());
            }
            session.sendPacket(PacketDispatcher.NPC_INFO, npcInfo(view));
        }
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) {
        int option;
        int index;
        // Each option packet puts the NPC's index elsewhere: after the held and high bytes (low
        // byte plus 128, then the high byte), or after the high byte (low byte first).
        if (type == ObjectIds.ED || type == ObjectIds.AX) {
            index = (body[2] - 128 & 0xff) | (body[3] & 0xff) << 8;
        } else if (type == ObjectIds.CS) {
            index = (body[1] - 128 & 0xff) | (body[2] & 0xff) << 8;
        } else if (type == ObjectIds.CR || type == ObjectIds.AH) {
            index = body[1] & 0xff | (body[2] & 0xff) << 8;
        } else {
            return false;
        }
        option = type.opcode - ObjectIds.ED.opcode + 1;
        View view = views.get(session);
        String name = "unknown";
        if (view != null) {
            for (Npc npc : view.npcs) {
                if (npc.index == index) {
                    name = new String[] {"guard", "chicken", "shapeshifter"}[npc.id];
                }
            }
        }
        System.out.println("npc option: " + session.username + " chose option " + option + " on npc " + index + " (" + name + ")");
        return true;
    }

    /**
     * The NPC-update body of a tick: the known NPCs in order (the guard takes a step of its
     * loop, the chicken has its blocks every CLUCK_TICKS ticks), then the NPCs the client does not
     * know yet, an index of 65535, and the update blocks of the NPCs flagged, in that order.
     */
    public static byte[] npcInfo(View view) {
        int tick = view.ticks++;
        WorldService.Bits bits = new WorldService.Bits();
        List<Npc> flagged = new ArrayList<>();
        boolean cluck = tick % CLUCK_TICKS == 0;
        bits.write(8, view.known.size());
        for (Npc npc : view.known) {
            boolean block = cluck && npc.id == ConfigData.NPC_CHICKEN;
            if (npc.id == ConfigData.NPC_GUARD) {
                int direction = LOOP[tick % LOOP.length];
                npc.x += STEP_X[direction];
                npc.y += STEP_Y[direction];
                bits.write(1, 1);
                bits.write(2, 1);
                bits.write(3, direction);
                bits.write(1, block ? 1 : 0);
            } else if (block) {
                bits.write(1, 1);
                bits.write(2, 0);
            } else {
                bits.write(1, 0);
            }
            if (block) {
                flagged.add(npc);
            }
        }
        for (Npc npc : view.npcs) {
            if (!view.known.contains(npc)) {
                view.known.add(npc);
                bits.write(16, npc.index);
                bits.write(16, npc.id);
                bits.write(7, npc.x - LocationService.viewBase(WorldService.START_X));
                bits.write(7, npc.y - LocationService.viewBase(WorldService.START_Y));
                bits.write(1, 0);
            }
        }
        bits.write(16, 65535);
        bits.align();
        for (Npc npc : flagged) {
            // The mask; the animation (its id, then the delay); the text behind a zero byte.
            bits.writeByte(ANIMATION | OVERHEAD_TEXT);
            bits.writeShort(ConfigData.SEQUENCE_NOD);
            bits.writeByte(0);
            bits.writeByte(0);
            bits.bytes.writeBytes("Cluck!".getBytes(StandardCharsets.ISO_8859_1));
            bits.writeByte(0);
        }
        return bits.toArray();
    }
}
