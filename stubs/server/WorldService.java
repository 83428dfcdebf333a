// Stand-in for the game server: the world (region rebuild, player updates and walking).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ObjectIds;

/**
 * Puts each player in the small map of the stand-in's cache (square 50_50, world tiles 3200 to
 * 3263): after login the region rebuild with the player snapshot, then every tick a player update
 * (the appearance with the first one), and a walk request (the client's WALK packet) sets a path of
 * single steps to the tile asked for, kept inside the square, taken one a tick. After the rebuild
 * comes one ground item (coins) near the start; the player takes it by stepping on its tile, and it
 * goes.
 *
 * <p>The update blocks: the walk sequence as the player's animation when a walk starts, none when
 * it ends; a chat line the player sends shown over its head (overhead text); a chat line
 * "hit N" deals N damage of the player's 10 hitpoints: a hit splat and the health bar ("hit 0" shows
 * the block splat); and a spot animation on the player that another service asks for
 * (Walker.spotAnimation).
 *
 * <p>Each session also sees the other players within VIEW_DISTANCE tiles: its update brings such a
 * player into view (with its appearance), walks it as it walks, shows its chat lines (the
 * public-chat block) and takes it away when it logs out or goes out of range. Each session's
 * update is made and sent on its own thread, from the others' places and chat lines as they are
 * at that tick.
 *
 * <p>The encoders are public so that the client's tests decode the bytes the stand-in sends.
 */
public final class WorldService implements GameServer.Service {

    /** Server opcodes (the client's PacketDispatcher). */
    static final int REBUILD_REGION = 7;
    static final int PLAYER_INFO = 8;
    static final int GROUND_ITEM_REMOVE = 6;
    static final int GROUND_ITEM_ADD = 9;
    /** Where a player starts. */
    static final int START_X = 3222;
    static final int START_Y = 3218;
    /** The ground item each player finds two tiles west and two north of where it starts. */
    public static final int ITEM_ID = ConfigData.ITEM_COINS;
    public static final int ITEM_QUANTITY = 25;
    public static final int ITEM_X = START_X - 2;
    public static final int ITEM_Y = START_Y + 2;
    /** The square the stand-in's map holds, in world tiles. */
    static final int MAP_MIN = 3200;
    static final int MAP_MAX = 3263;
    /** The update masks of the blocks sent: animation, appearance, overhead text, health bar, hit splat. */
    public static final int ANIMATION = 0x1;
    public static final int APPEARANCE = 0x4;
    public static final int OVERHEAD_TEXT = 0x10;
    public static final int HEALTH_BAR = 0x20000;
    public static final int HIT_SPLAT = 0x40000;
    /** The update mask of a spot animation on the player, and how high over its feet it plays. */
    public static final int GRAPHICS = 0x10000;
    public static final int SPOT_HEIGHT = 90;
    /** The update mask of another player's public chat line. */
    public static final int PUBLIC_CHAT = 0x100;
    /** How far (in tiles, each way) a player sees the others. */
    public static final int VIEW_DISTANCE = 15;
    /** Mask flags: a second mask byte follows, a third follows the second. */
    static final int SECOND_BYTE = 0x2;
    static final int THIRD_BYTE = 0x4000;
    /** The sequence played while walking (the stand-in's looping sequence 0) and the hit splat types (a hit of 0 is a block). */
    public static final int WALK_SEQUENCE = RenderData.SEQUENCE_LIFT;
    public static final int HIT_TYPE = RenderData.SPLAT_DAMAGE;
    public static final int BLOCK_TYPE = RenderData.SPLAT_BLOCK;
    /** Hitpoints of a player, and the width of its health bar (the client's default bar). */
    public static final int HITPOINTS = 10;
    public static final int BAR_WIDTH = 30;
    /** The equipment slot every player wears the tunic in. */
    static final int TORSO = 4;

    /** The walking state of each session. */
    final Map<GameServer.Session, Walker> walkers = new ConcurrentHashMap<>();

    /** One player's place and path, and what its session's client knows of the player slots. */
    public static final class Walker {
        public final int slot;
        public final String name;
        public int x;
        public int y;
        public int plane;
        final ArrayDeque<int[]> path = new ArrayDeque<>();
        /** Bit 0 of each slot's skip flags, as this session's client keeps them. */
        final int[] modes = new int[2048];
        /**
         * The other players this session's client has in view, by slot, and the tile and the
         * count of chat lines of each it saw last.
         */
        final Walker[] inView = new Walker[2048];
        final int[] seenX = new int[2048];
        final int[] seenY = new int[2048];
        final int[] seenChats = new int[2048];
        /** The player's last chat line and how many it said (the others' sessions read them). */
        String chat;
        int chats;
        boolean appearanceSent;
        /** Whether the last update took a step (so the walk animation plays). */
        boolean walking;
        /** Text to show over the player's head with the next update, or null. */
        String overheadText;
        /** A sequence to play with the next update (another service's, e.g. DanceService), or -1. */
        int sequence = -1;
        /** Damage to show with the next update (-1 for none), and the hitpoints left. */
        int damage = -1;
        public int hitpoints = HITPOINTS;
        /** A spot animation to play on the player with the next update (-1 for none). */
        public int spotAnimation = -1;

        public Walker(int slot, String name, int x, int y) {
            this.slot = slot;
            this.name = name;
            this.x = x;
            this.y = y;
        }

        /** Whether the player took its ground item (by stepping on its tile). */
        boolean itemTaken;
        /**
         * The ground item's quantity (InventoryService's chat line "drop N" sets it), and how many
         * were taken that InventoryService has yet to put in the inventory.
         */
        int itemQuantity = ITEM_QUANTITY;
        int itemsTaken;

        /** Where the last walk request led, kept inside the map. */
        int toX;
        int toY;

        /** A WALK packet's body (x, y as two bytes each, the run byte): the path to that tile. */
        public void walk(byte[] body) {
            int x = (body[0] & 0xff) << 8 | body[1] & 0xff;
            int y = (body[2] & 0xff) << 8 | body[3] & 0xff;
            walkTo(clamp(x), clamp(y));
        }

        /**
         * A chat line of the player: shown over its head with the next update; "hit N" also deals
         * N damage.
         */
        public void say(String text) {
            overheadText = text;
            synchronized (this) {
                chat = text;
                ++chats;
            }
            String[] words = text.trim().split("\\s+");
            if (words.length == 2 && words[0].equalsIgnoreCase("hit") && words[1].matches("\\d{1,4}")) {
                damage = Integer.parseInt(words[1]);
                hitpoints = Math.max(0, hitpoints - damage);
            }
        }

        /** Sets the path to (toX, toY): diagonal steps first, then straight ones. */
        public void walkTo(int toX, int toY) {
            this.toX = toX;
            this.toY = toY;
            path.clear();
            int stepX = x;
            int stepY = y;
            while (stepX != toX || stepY != toY) {
                stepX += Integer.signum(toX - stepX);
                stepY += Integer.signum(toY - stepY);
                path.add(new int[] {stepX, stepY});
            }
        }
    }

    @Override
    public void loggedIn(GameServer.Session session) throws IOException {
        // The slot GameServer.login gave the player.
        int slot = 1 + Math.floorMod(session.username.hashCode(), 2000);
        Walker walker = new Walker(slot, session.username, START_X, START_Y);
        walkers.put(session, walker);
        session.sendPacket(REBUILD_REGION, rebuildRegion(walker, true));
        session.sendPacket(GROUND_ITEM_ADD, groundItem(ITEM_X, ITEM_Y, ITEM_ID, ITEM_QUANTITY));
    }

    @Override
    public void loggedOut(GameServer.Session session) {
        walkers.remove(session);
    }

    @Override
    public void tick(GameServer.Session session) throws IOException {
        Walker walker = walkers.get(session);
        if (walker != null) {
            session.sendPacket(PLAYER_INFO, playerInfo(walker, walkers.values()));
            if (!walker.itemTaken && walker.x == ITEM_X && walker.y == ITEM_Y && walker.plane == 0) {
                // Stepping on the item takes it: it goes from the ground.
                walker.itemTaken = true;
                walker.itemsTaken += walker.itemQuantity;
                session.sendPacket(GROUND_ITEM_REMOVE, groundItem(ITEM_X, ITEM_Y, ITEM_ID, walker.itemQuantity));
                System.out.println("ground item: " + walker.name + " took " + walker.itemQuantity + " of item " + ITEM_ID);
            }
        }
    }

    /**
     * The body of the ground-item packets (add and remove alike) for world tile (x, y) of plane 0:
     * the plane, the tile in the client's view of the start region (which begins 6 chunks before
     * the player's chunk), the item id in two bytes and the quantity in readInt's byte order
     * (bits 8-15, 0-7, 24-31, 16-23).
     */
    public static byte[] groundItem(int x, int y, int itemId, int quantity) {
        int baseX = ((START_X >> 3) - 6) << 3;
        int baseY = ((START_Y >> 3) - 6) << 3;
        return new byte[] {0, (byte) (x - baseX), (byte) (y - baseY), (byte) (itemId >> 8), (byte) itemId,
            (byte) (quantity >> 8), (byte) quantity, (byte) (quantity >> 24), (byte) (quantity >> 16)};
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type == ObjectIds.REQUEST_TYPE) {
            // A chat line: shown over the player's head; ChatService echoes it too.
            Walker walker = walkers.get(session);
            if (walker != null) {
                walker.say(ChatService.text(body));
            }
            return false;
        }
        if (type != ObjectIds.WALK) {
            return false;
        }
        Walker walker = walkers.get(session);
        if (walker != null) {
            walker.walk(body);
            System.out.println("walk: " + walker.name + " to " + walker.toX + ", " + walker.toY);
        }
        return true;
    }

    static int clamp(int tile) {
        return Math.max(MAP_MIN, Math.min(MAP_MAX, tile));
    }

    /**
     * The rebuild-region body: with the snapshot, the local player's packed place in 30 bits and
     * 18 zero bits for each other slot, to the byte; then the centre chunk's x and y (each low
     * byte first, plus 128, then the high byte, as the client's readShort takes them).
     */
    public static byte[] rebuildRegion(Walker walker, boolean snapshot) {
        Bits bits = new Bits();
        if (snapshot) {
            bits.write(30, walker.plane << 28 | walker.x << 14 | walker.y);
            for (int slot = 1; slot < 2048; ++slot) {
                if (slot != walker.slot) {
                    bits.write(18, 0);
                }
            }
            bits.align();
        }
        bits.writeShortLittleAdd(walker.x >> 3);
        bits.writeShortLittleAdd(walker.y >> 3);
        return bits.toArray();
    }

    /** The player-update body for the walker when no other player is near. */
    public static byte[] playerInfo(Walker walker) {
        return playerInfo(walker, Collections.emptyList());
    }

    /** What a slot's update does: skipped, the local player's update, come into view, move or chat, leave. */
    static final int SKIP = 0;
    static final int LOCAL = 1;
    static final int ADD = 2;
    static final int MOVE = 3;
    static final int REMOVE = 4;

    /**
     * The player-update body for the walker's session, the players its client sees among players:
     * the four passes of the client's order (the slots in view whose skip flag is clear, those in
     * view whose flag is set, those out of view whose flag is set, those out of view whose flag is
     * clear), in each the slots in ascending order, an update or a run of skipped slots at a time,
     * each pass to the byte; then the update blocks in the order the passes named them. The local
     * player takes a step of its path; another player in view walks to where it stands now (a
     * single step, or a jump), with its new chat line, or leaves when it logged out or went out of
     * range; one out of view comes in at its tile with its appearance.
     */
    public static byte[] playerInfo(Walker walker, Collection<Walker> players) {
        int direction = -1;
        synchronized (walker) {
            int[] step = walker.path.poll();
            if (step != null) {
                direction = direction(step[0] - walker.x, step[1] - walker.y);
                walker.x = step[0];
                walker.y = step[1];
            }
        }
        int mask = 0;
        if (!walker.appearanceSent) {
            mask |= APPEARANCE;
        }
        if ((direction >= 0) != walker.walking) {
            walker.walking = direction >= 0;
            mask |= ANIMATION;
        }
        if (walker.sequence >= 0) {
            mask |= ANIMATION;
        }
        if (walker.overheadText != null) {
            mask |= OVERHEAD_TEXT;
        }
        if (walker.damage >= 0) {
            mask |= HEALTH_BAR | HIT_SPLAT;
        }
        if (walker.spotAnimation >= 0) {
            mask |= GRAPHICS;
        }
        // The others as they are now: who holds each slot, its tile, chat line and count of lines.
        Walker[] near = new Walker[2048];
        int[] x = new int[2048];
        int[] y = new int[2048];
        int[] chats = new int[2048];
        String[] chat = new String[2048];
        for (Walker other : players) {
            if (other != walker && other.slot != walker.slot) {
                synchronized (other) {
                    near[other.slot] = other;
                    x[other.slot] = other.x;
                    y[other.slot] = other.y;
                    chats[other.slot] = other.chats;
                    chat[other.slot] = other.chat;
                }
            }
        }
        int[] change = new int[2048];
        int[] pass = new int[2048];
        for (int slot = 1; slot < 2048; ++slot) {
            Walker seen = walker.inView[slot];
            boolean close = near[slot] != null && Math.abs(x[slot] - walker.x) <= VIEW_DISTANCE
                && Math.abs(y[slot] - walker.y) <= VIEW_DISTANCE;
            if (slot == walker.slot) {
                change[slot] = direction >= 0 || mask != 0 ? LOCAL : SKIP;
            } else if (seen == null) {
                change[slot] = close ? ADD : SKIP;
            } else if (seen != near[slot] || !close) {
                change[slot] = REMOVE;
            } else {
                boolean moved = x[slot] != walker.seenX[slot] || y[slot] != walker.seenY[slot];
                change[slot] = moved || chats[slot] != walker.seenChats[slot] ? MOVE : SKIP;
            }
            boolean active = slot == walker.slot || seen != null;
            int flag = walker.modes[slot] & 1;
            pass[slot] = active ? flag : 3 - flag;
        }
        Bits bits = new Bits();
        // The slots whose blocks follow, each with its mask, in the order the passes name them.
        List<int[]> flagged = new ArrayList<>();
        for (int current = 0; current < 4; ++current) {
            List<Integer> slots = new ArrayList<>();
            for (int slot = 1; slot < 2048; ++slot) {
                if (pass[slot] == current) {
                    slots.add(slot);
                }
            }
            for (int i = 0; i < slots.size(); ++i) {
                int slot = slots.get(i);
                if (change[slot] == SKIP) {
                    // This slot and the skipped ones right after it, in one run; the client sets
                    // their skip flags.
                    int run = 0;
                    while (i + run + 1 < slots.size() && change[slots.get(i + run + 1)] == SKIP) {
                        ++run;
                    }
                    bits.write(1, 0);
                    writeRun(bits, run);
                    for (int k = 0; k <= run; ++k) {
                        walker.modes[slots.get(i + k)] = 1;
                    }
                    i += run;
                    continue;
                }
                bits.write(1, 1);
                walker.modes[slot] = change[slot] == ADD ? 1 : 0;
                if (change[slot] == LOCAL) {
                    bits.write(1, mask != 0 ? 1 : 0);
                    if (mask != 0) {
                        flagged.add(new int[] {slot, mask});
                    }
                    if (direction >= 0) {
                        bits.write(2, 1);
                        bits.write(3, direction);
                    } else {
                        bits.write(2, 0);
                    }
                } else if (change[slot] == ADD) {
                    // Type 0: no update before it, the tile in 13 bits each, and the appearance.
                    bits.write(2, 0);
                    bits.write(1, 0);
                    bits.write(13, x[slot]);
                    bits.write(13, y[slot]);
                    bits.write(1, 1);
                    flagged.add(new int[] {slot, APPEARANCE});
                    walker.inView[slot] = near[slot];
                    walker.seenX[slot] = x[slot];
                    walker.seenY[slot] = y[slot];
                    walker.seenChats[slot] = chats[slot];
                } else if (change[slot] == REMOVE) {
                    // Type 0 without blocks, and no update of where the player is out of view.
                    bits.write(1, 0);
                    bits.write(2, 0);
                    bits.write(1, 0);
                    walker.inView[slot] = null;
                } else {
                    boolean said = chats[slot] != walker.seenChats[slot];
                    bits.write(1, said ? 1 : 0);
                    if (said) {
                        flagged.add(new int[] {slot, PUBLIC_CHAT});
                        walker.seenChats[slot] = chats[slot];
                    }
                    int dx = x[slot] - walker.seenX[slot];
                    int dy = y[slot] - walker.seenY[slot];
                    if (dx == 0 && dy == 0) {
                        bits.write(2, 0);
                    } else if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
                        bits.write(2, 1);
                        bits.write(3, direction(dx, dy));
                    } else {
                        // A jump: the deltas in the 30-bit form (plane, x and y, each modulo its range).
                        bits.write(2, 3);
                        bits.write(1, 1);
                        bits.write(30, (dx & 0x3fff) << 14 | dy & 0x3fff);
                    }
                    walker.seenX[slot] = x[slot];
                    walker.seenY[slot] = y[slot];
                }
            }
            bits.align();
        }
        for (int[] blocks : flagged) {
            int slot = blocks[0];
            if (slot == walker.slot) {
                writeBlocks(bits, walker, mask);
            } else if (blocks[1] == PUBLIC_CHAT) {
                writeMask(bits, PUBLIC_CHAT);
                writePublicChat(bits, chat[slot]);
            } else {
                writeMask(bits, APPEARANCE);
                writeAppearance(bits, near[slot].name);
            }
        }
        return bits.toArray();
    }

    /** A run of skipped slots after the first: a 2-bit width (none, 5, 8 or 11 bits), then the count. */
    static void writeRun(Bits bits, int count) {
        if (count == 0) {
            bits.write(2, 0);
        } else if (count < 32) {
            bits.write(2, 1);
            bits.write(5, count);
        } else if (count < 256) {
            bits.write(2, 2);
            bits.write(8, count);
        } else {
            bits.write(2, 3);
            bits.write(11, count);
        }
    }

    /**
     * The public-chat block: the effects (a short, low byte first; 0 is plain text with no colour
     * bytes after it), the chat type (0, no icon) and the automatic flag (0), each byte negated,
     * then the length of the text that follows: its own length (a smart) and its characters.
     */
    static void writePublicChat(Bits bits, String line) {
        Bits text = new Bits();
        byte[] characters = line.getBytes(StandardCharsets.ISO_8859_1);
        text.writeSmart(characters.length);
        text.bytes.writeBytes(characters);
        bits.writeByte(0);
        bits.writeByte(0);
        bits.writeByte(0);
        bits.writeByte(0);
        bits.writeByte(text.bytes.size());
        bits.bytes.writeBytes(text.toArray());
    }

    /** The mask (one to three bytes) and the blocks it names, in the order the client reads them. */
    static void writeBlocks(Bits bits, Walker walker, int mask) {
        writeMask(bits, mask);
        if ((mask & HEALTH_BAR) != 0) {
            // One bar of type 0, at once (delay 0, so no end value follows), no easing.
            bits.writeByte(1);
            bits.writeSmart(0);
            bits.writeSmart(0);
            bits.writeSmart(0);
            bits.writeByte(walker.hitpoints * BAR_WIDTH / HITPOINTS);
        }
        if ((mask & OVERHEAD_TEXT) != 0) {
            bits.writeByte(0);
            bits.bytes.writeBytes(walker.overheadText.getBytes(StandardCharsets.ISO_8859_1));
            bits.writeByte(0);
            walker.overheadText = null;
        }
        if ((mask & GRAPHICS) != 0) {
            // One spot animation, in slot 0: its id high byte first, then the low byte plus 128;
            // then an int of the height (high half) and delay 0 (low half), its bits 16-23, 24-31,
            // 0-7 and 8-15 in that order.
            bits.writeByte(1);
            bits.writeByte(0);
            bits.writeByte(walker.spotAnimation >> 8);
            bits.writeByte(walker.spotAnimation + 128 & 0xff);
            bits.writeByte(SPOT_HEIGHT & 0xff);
            bits.writeByte(SPOT_HEIGHT >> 8);
            bits.writeByte(0);
            bits.writeByte(0);
            walker.spotAnimation = -1;
        }
        if ((mask & HIT_SPLAT) != 0) {
            // The count negated; the type and amount, and no second splat (type 0, amount 0).
            bits.writeByte(-1 & 0xff);
            bits.writeSmart(walker.damage == 0 ? BLOCK_TYPE : HIT_TYPE);
            bits.writeSmart(walker.damage);
            bits.writeSmart(0);
            bits.writeSmart(0);
            walker.damage = -1;
        }
        if ((mask & ANIMATION) != 0) {
            // The sequence (65535 for none) low byte first plus 128, then the delay in ticks.
            int sequence = walker.sequence >= 0 ? walker.sequence : walker.walking ? WALK_SEQUENCE : 65535;
            walker.sequence = -1;
            bits.writeByte(sequence + 128 & 0xff);
            bits.writeByte(sequence >> 8);
            bits.writeByte(0);
        }
        if ((mask & APPEARANCE) != 0) {
            writeAppearance(bits, walker.name);
            walker.appearanceSent = true;
        }
    }

    /** The mask in one to three bytes: 0x2 says a second byte follows, 0x4000 a third. */
    static void writeMask(Bits bits, int mask) {
        if (mask > 0xffff) {
            mask |= THIRD_BYTE;
        }
        if (mask > 0xff) {
            mask |= SECOND_BYTE;
        }
        bits.writeByte(mask & 0xff);
        if ((mask & SECOND_BYTE) != 0) {
            bits.writeByte(mask >> 8 & 0xff);
        }
        if ((mask & THIRD_BYTE) != 0) {
            bits.writeByte(mask >> 16 & 0xff);
        }
    }

    /** The appearance block: its length, then its bytes plus 128. */
    static void writeAppearance(Bits bits, String name) {
        byte[] appearance = appearance(name);
        bits.writeByte(appearance.length);
        for (byte value : appearance) {
            bits.writeByte(value + 128);
        }
    }

    /** The step direction of the client's 3-bit walk code, for a step of one tile. */
    static int direction(int dx, int dy) {
        int[][] codes = {{0, 3, 5}, {1, -1, 6}, {2, 4, 7}};
        return codes[dx + 1][dy + 1];
    }

    /**
     * An appearance: gender, skull and prayer icons, twelve equipment shorts (the tunic, item id
     * + 512, in the torso slot), five colours, eight animation shorts (65535 none; here the walk
     * and run animations are the walk sequence), the name, combat level, skill level, hidden and
     * team.
     */
    public static byte[] appearance(String name) {
        Bits out = new Bits();
        out.writeByte(0);
        out.writeByte(-1);
        out.writeByte(-1);
        for (int slot = 0; slot < 12; ++slot) {
            out.writeShort(slot == TORSO ? 512 + ConfigData.ITEM_TUNIC : 0);
        }
        for (int colour = 0; colour < 5; ++colour) {
            out.writeByte(0);
        }
        for (int animation = 0; animation < 8; ++animation) {
            out.writeShort(animation == 3 || animation == 7 ? WALK_SEQUENCE : 65535);
        }
        out.bytes.writeBytes(name.getBytes(StandardCharsets.ISO_8859_1));
        out.writeByte(0);
        out.writeByte(3);
        out.writeShort(0);
        out.writeByte(0);
        out.writeByte(0);
        return out.toArray();
    }

    /** Bytes and bit fields, most significant bit first. */
    static final class Bits {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int current;
        int used;

        void write(int count, int value) {
            for (int bit = count - 1; bit >= 0; --bit) {
                current = current << 1 | value >> bit & 1;
                if (++used == 8) {
                    bytes.write(current);
                    current = 0;
                    used = 0;
                }
            }
        }

        /** Fills the byte begun with zero bits. */
        void align() {
            if (used > 0) {
                write(8 - used, 0);
            }
        }

        void writeByte(int value) {
            bytes.write(value);
        }

        void writeShort(int value) {
            bytes.write(value >> 8);
            bytes.write(value);
        }

        /** 0 to 127 in one byte, to 32767 in two with the top bit set. */
        void writeSmart(int value) {
            if (value < 128) {
                writeByte(value);
            } else {
                writeShort(value | 0x8000);
            }
        }

        void writeShortLittleAdd(int value) {
            bytes.write(value + 128);
            bytes.write(value >> 8);
        }

        byte[] toArray() {
            return bytes.toByteArray();
        }
    }
}
