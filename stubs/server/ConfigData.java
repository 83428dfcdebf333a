// Stand-in for the game's config definitions in the stand-in server's cache.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * A few definitions of each kind the client decodes from the config archive (archive 2, one group
 * per kind, one file per definition id), written from plain values when the cache is built, in
 * the opcode formats the client's loaders read (each loader's class comment gives its format):
 * <ul>
 * <li>group 1, floor colours: {@link #UNDERLAY_GRASS}, {@link #UNDERLAY_SAND};</li>
 * <li>group 4, overlays (the world map's): {@link #OVERLAY_ROAD}, {@link #OVERLAY_WATER},
 * {@link #OVERLAY_FLOOR}; group 6 also has {@link #LOC_WALL} (a wall on the world map);</li>
 * <li>group 35, map elements: {@link #ELEMENT_ICON} (sprite RenderData.SPRITE_ICON, centred on
 * its point) and {@link #ELEMENT_LABEL} (a label in white, size 0);</li>
 * <li>group 6, locations: {@link #LOC_TREE} (playing sequence 0, its area sound in group 15, map scene 0 on the minimap), {@link #LOC_DOOR} (op "Open"), {@link #LOC_DOOR_OPEN} and
 * {@link #LOC_GATE}, which shows the closed or the open door by bit 0 of variable
 * {@link #VAR_GATE};</li>
 * <li>group 8, character-keyed tables: {@link #ENUM_RANK_TITLES} (clan rank titles);</li>
 * <li>group 9, NPCs: {@link #NPC_GUARD} (the cube with grey sides), {@link #NPC_CHICKEN} (with pale
 * yellow sides) and {@link #NPC_SHAPESHIFTER},
 * which is the guard or the chicken by bits 0 and 1 of variable {@link #VAR_SHAPESHIFTER};</li>
 * <li>group 10, items: {@link #ITEM_COINS} (after the items the data directory holds) and
 * {@link #ITEM_TUNIC}, worn as the textured cube with its sides recoloured blue and DanceData's
 * head above it (the stand-in's players wear it);</li>
 * <li>group 11, params: {@link #PARAM_LEVEL} (int) and {@link #PARAM_LABEL} (string);</li>
 * <li>group 12, sequences: {@link #SEQUENCE_NOD} (frames of the stand-in's frame group 0);</li>
 * <li>group 13, spot animations: {@link #SPOT_LIFT} (the cube model playing sequence 0);</li>
 * <li>group 19, client variables: ids 0 to {@link #VARC_COUNT} - 1, of which
 * {@link #VARC_SAVED_INT} and {@link #VARC_SAVED_STRING} are kept in the preferences;</li>
 * <li>group 34, structs: {@link #STRUCT_FIRST}, {@link #STRUCT_SECOND};</li>
 * <li>group 38, DB rows: {@link #ROW_BRONZE}, {@link #ROW_IRON} of table 0 (an int and a
 * string column).</li>
 * </ul>
 * A file that the data directory (or another part) already holds is kept as it is.
 */
public final class ConfigData {

    public static final int UNDERLAY_GRASS = 0;
    public static final int UNDERLAY_SAND = 1;
    public static final int LOC_TREE = 0;
    public static final int LOC_DOOR = 1;
    public static final int LOC_DOOR_OPEN = 2;
    public static final int LOC_GATE = 3;
    public static final int LOC_WALL = 4;
    /** The tree's area sound: sound definition 0 (group 15) plays sound effect 3, heard 8 tiles off. */
    public static final int SOUNDS_TREE = 0;
    public static final int SOUND_TREE = 3;
    public static final int OVERLAY_ROAD = 0;
    public static final int OVERLAY_WATER = 1;
    public static final int OVERLAY_FLOOR = 2;
    public static final int ELEMENT_ICON = 0;
    public static final int ELEMENT_LABEL = 1;
    public static final int VAR_GATE = 10;
    public static final int ENUM_RANK_TITLES = 3797;
    public static final int NPC_GUARD = 0;
    public static final int NPC_CHICKEN = 1;
    public static final int NPC_SHAPESHIFTER = 2;
    public static final int VAR_SHAPESHIFTER = 11;
    public static final int ITEM_COINS = 8;
    public static final int ITEM_TUNIC = 9;
    public static final int PARAM_LEVEL = 0;
    public static final int PARAM_LABEL = 1;
    public static final int SEQUENCE_NOD = 1;
    public static final int SPOT_LIFT = 0;
    public static final int VARC_COUNT = 8;
    public static final int VARC_SAVED_INT = 1;
    public static final int VARC_SAVED_STRING = 2;
    public static final int STRUCT_FIRST = 0;
    public static final int STRUCT_SECOND = 1;
    public static final int ROW_BRONZE = 0;
    public static final int ROW_IRON = 1;

    /** The stand-in's cube model (archive 7) and its sequence 0 (RenderData). */
    static final int MODEL_CUBE = RenderData.MODEL_CUBE;
    /** Packed HSL of the tunic's sides: blue. */
    public static final int TUNIC_COLOUR = 43 << 10 | 7 << 7 | 60;
    /** Packed HSL of the guard's sides (grey) and the chicken's (pale yellow). */
    public static final int GUARD_COLOUR = 0 << 10 | 0 << 7 | 50;
    public static final int CHICKEN_COLOUR = 10 << 10 | 5 << 7 | 110;
    static final int SEQUENCE_LIFT = RenderData.SEQUENCE_LIFT;

    private ConfigData() {
    }

    /**
     * Adds the definitions to the groups of archive 2, without replacing a file already there.
     */
    public static void addTo(int archive, Map<Integer, Map<Integer, byte[]>> groups) {
        if (archive != 2) {
            return;
        }
        Map<Integer, byte[]> underlays = new TreeMap<>();
        underlays.put(UNDERLAY_GRASS, underlay(0x3c8a2a));
        underlays.put(UNDERLAY_SAND, underlay(0xc8b478));
        RenderData.merge(groups, 1, underlays);

        Map<Integer, byte[]> locations = new TreeMap<>();
        locations.put(LOC_TREE, new Def().op(1).u8(1).u16(MODEL_CUBE).u8(10).op(2).str("Tree").op(3).u8(1).op(4).u8(1).op(8).u16(SEQUENCE_LIFT).op(14).u16(SOUNDS_TREE).u8(8).u8(1).op(10).u16(RenderData.MAP_SCENE_TREE).end());
        locations.put(LOC_DOOR, new Def().op(1).u8(1).u16(MODEL_CUBE).u8(0).op(2).str("Door").op(5).u8(2).op(7).u8(1).op(30).str("Open").end());
        locations.put(LOC_DOOR_OPEN, new Def().op(1).u8(1).u16(MODEL_CUBE).u8(0).op(2).str("Door").op(5).u8(0).op(7).u8(1).end());
        locations.put(LOC_GATE, new Def().op(2).str("Gate").op(13).u16(VAR_GATE).u8(0).u8(0).u8(2)
                .u16(LOC_DOOR).u16(LOC_DOOR_OPEN).u16(65535).end());
        locations.put(LOC_WALL, new Def().op(2).str("Wall").end());
        RenderData.merge(groups, 6, locations);
        RenderData.merge(groups, 15, Map.of(SOUNDS_TREE, new Def().op(1).u8(1).u16(SOUND_TREE).end()));
        RenderData.merge(groups, 4, Map.of(OVERLAY_ROAD, underlay(0xb09860), OVERLAY_WATER, underlay(0x3868b0), OVERLAY_FLOOR, underlay(0x8c8c8c)));
        RenderData.merge(groups, 35, Map.of(ELEMENT_ICON, new Def().op(1).i32(RenderData.SPRITE_ICON).op(30).u8(1).end(),
                ELEMENT_LABEL, new Def().op(3).str("Stand-in pond").op(4).u24(0xffffff).op(6).u8(0).end()));

        Map<Integer, byte[]> enums = new TreeMap<>();
        enums.put(ENUM_RANK_TITLES, new Def().u8(3).u8(0).str("Recruit").u8(1).str("Corporal").u8(2).str("Sergeant").bytes());
        RenderData.merge(groups, 8, enums);

        Map<Integer, byte[]> npcs = new TreeMap<>();
        npcs.put(NPC_GUARD, new Def().op(1).u8(1).u16(MODEL_CUBE).op(2).str("Guard").op(5).u8(1).u16(RenderData.SIDE_COLOUR).u16(GUARD_COLOUR).op(7).u16(21)
                .op(30).str("Talk-to").op(31).str("Attack").op(249).u8(1).u8(0).u24(PARAM_LEVEL).i32(21).end());
        npcs.put(NPC_CHICKEN, new Def().op(1).u8(1).u16(MODEL_CUBE).op(2).str("Chicken").op(5).u8(1).u16(RenderData.SIDE_COLOUR).u16(CHICKEN_COLOUR)
                .op(7).u16(1).op(31).str("Attack").end());
        npcs.put(NPC_SHAPESHIFTER, new Def().op(2).str("Shapeshifter").op(13).u16(VAR_SHAPESHIFTER).u8(0).u8(1).u8(2)
                .u16(NPC_GUARD).u16(NPC_CHICKEN).u16(65535).end());
        RenderData.merge(groups, 9, npcs);

        Map<Integer, byte[]> items = new TreeMap<>();
        items.put(ITEM_COINS, new Def().op(1).u16(MODEL_CUBE).op(2).str("Coins").op(3).i32(1).op(4)
                .op(249).u8(1).u8(0).u24(PARAM_LEVEL).i32(5).end());
        items.put(ITEM_TUNIC, new Def().op(2).str("Tunic").op(9).u8(1).u16(RenderData.SIDE_COLOUR).u16(TUNIC_COLOUR)
                .op(10).u16(RenderData.MODEL_TEXTURED_CUBE).u16(DanceData.MODEL_HEAD).u16(65535).u16(65535).end());
        RenderData.merge(groups, 10, items);

        Map<Integer, byte[]> params = new TreeMap<>();
        params.put(PARAM_LEVEL, new Def().op(1).u8('i').op(2).i32(1).end());
        params.put(PARAM_LABEL, new Def().op(1).u8('s').op(5).str("none").end());
        RenderData.merge(groups, 11, params);

        Map<Integer, byte[]> sequences = new TreeMap<>();
        // Frames 0 and 2 of frame group 0, five ticks each, priority 5, restarting when replayed.
        sequences.put(SEQUENCE_NOD, new Def().op(1).u16(2).u16(5).u16(5).u16(0).u16(2).u16(0).u16(0)
                .op(5).u8(5).op(11).u8(1).end());
        RenderData.merge(groups, 12, sequences);

        Map<Integer, byte[]> spotAnimations = new TreeMap<>();
        spotAnimations.put(SPOT_LIFT, new Def().op(2).u16(SEQUENCE_LIFT).op(3).u16(MODEL_CUBE).op(4).u16(64).op(5).u16(64).end());
        RenderData.merge(groups, 13, spotAnimations);

        Map<Integer, byte[]> clientVariables = new TreeMap<>();
        for (int id = 0; id < VARC_COUNT; ++id) {
            boolean saved = id == VARC_SAVED_INT || id == VARC_SAVED_STRING;
            clientVariables.put(id, saved ? new Def().op(2).end() : new Def().end());
        }
        RenderData.merge(groups, 19, clientVariables);

        Map<Integer, byte[]> structs = new TreeMap<>();
        structs.put(STRUCT_FIRST, new Def().op(249).u8(2).u8(0).u24(PARAM_LEVEL).i32(10).u8(1).u24(PARAM_LABEL).str("First").end());
        structs.put(STRUCT_SECOND, new Def().op(249).u8(2).u8(0).u24(PARAM_LEVEL).i32(20).u8(1).u24(PARAM_LABEL).str("Second").end());
        RenderData.merge(groups, 34, structs);

        Map<Integer, byte[]> rows = new TreeMap<>();
        rows.put(ROW_BRONZE, row(0, 100, "Bronze"));
        rows.put(ROW_IRON, row(0, 200, "Iron"));
        RenderData.merge(groups, 38, rows);
    }

    /** A floor colour: opcode 1 with the colour as 0xRRGGBB in three bytes, then 0. */
    public static byte[] underlay(int rgb) {
        return new Def().op(1).u24(rgb).end();
    }

    /**
     * A DB row of table with two columns: column 0 one int (type 0), column 1 one string (type
     * 36). Opcode 3: the column count, then per column its index, its type count and types (two
     * bytes each), the value row count (two bytes) and the values; 255 ends the columns. Opcode 4:
     * the table id (seven bits a byte, low first).
     */
    public static byte[] row(int table, int value, String text) {
        return new Def().op(3).u8(2)
                .u8(0).u8(1).u16(0).u16(1).i32(value)
                .u8(1).u8(1).u16(36).u16(1).str(text)
                .u8(255)
                .op(4).u8(table).end();
    }

    /** Builds the bytes of one definition: opcodes and their operands, big-endian. */
    public static final class Def {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Def op(int opcode) {
            return u8(opcode);
        }

        public Def u8(int value) {
            out.write(value);
            return this;
        }

        public Def u16(int value) {
            return u8(value >> 8).u8(value);
        }

        public Def u24(int value) {
            return u8(value >> 16).u16(value);
        }

        public Def i32(int value) {
            return u16(value >> 16).u16(value);
        }

        /** The text's bytes and a zero byte. */
        public Def str(String text) {
            byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
            out.write(bytes, 0, bytes.length);
            return u8(0);
        }

        /** The bytes with the end opcode 0. */
        public byte[] end() {
            return u8(0).bytes();
        }

        public byte[] bytes() {
            return out.toByteArray();
        }
    }
}
