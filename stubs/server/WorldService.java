// Stand-in for the game server: the world (region rebuild, player updates and walking).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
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

    /** One player's place, path and update-pass parity. */
    public static final class Walker {
        public final int slot;
        public final String name;
        public int x;
        public int y;
        public int plane;
        final ArrayDeque<int[]> path = new ArrayDeque<>();
        /** Bit 0 of the local player's and the others' skip flags, as the client keeps them. */
        int localMode;
        int othersMode;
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
    public void tick(GameServer.Session session) throws IOException {
        Walker walker = walkers.get(session);
        if (walker != null) {
            session.sendPacket(PLAYER_INFO, playerInfo(walker));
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

    /**
     * The player-update body for the walker: the local player in the active pass its skip flag
     * puts it in (a step of its path, or skipped), all other slots skipped in one run in their
     * inactive pass, each pass to the byte; then the update blocks of the local player, in the
     * client's order: health bar, overhead text, spot animation, hit splat, animation, appearance.
     */
    public static byte[] playerInfo(Walker walker) {
        int[] step = walker.path.poll();
        int direction = -1;
        if (step != null) {
            direction = direction(step[0] - walker.x, step[1] - walker.y);
            walker.x = step[0];
            walker.y = step[1];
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
        boolean updated = direction >= 0 || mask != 0;
        Bits bits = new Bits();
        for (int pass = 0; pass < 4; ++pass) {
            if (pass == 0 && (walker.localMode & 1) == 0 || pass == 1 && (walker.localMode & 1) != 0) {
                if (updated) {
                    bits.write(1, 1);
                    bits.write(1, mask != 0 ? 1 : 0);
                    if (direction >= 0) {
                        bits.write(2, 1);
                        bits.write(3, direction);
                    } else {
                        bits.write(2, 0);
                    }
                } else {
                    bits.write(1, 0);
                    bits.write(2, 0);
                }
            }
            if (pass == 2 && walker.othersMode == 1 || pass == 3 && walker.othersMode == 0) {
                bits.write(1, 0);
                bits.write(2, 3);
                bits.write(11, 2045);
            }
            bits.align();
        }
        walker.localMode = updated ? 0 : 1;
        walker.othersMode = 1;
        if (mask != 0) {
            writeBlocks(bits, walker, mask);
        }
        return bits.toArray();
    }

    /** The mask (one to three bytes) and the blocks it names, in the order the client reads them. */
    static void writeBlocks(Bits bits, Walker walker, int mask) {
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
            byte[] appearance = appearance(walker.name);
            bits.writeByte(appearance.length);
            for (byte value : appearance) {
                bits.writeByte(value + 128);
            }
            walker.appearanceSent = true;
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
