// Stand-in for the game's art in the stand-in server's cache: fonts, sprites, a texture, a model and an animation.
package server;

import static server.StandInCache.writeShort;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The art the stand-in serves, made from plain data when the cache is built, in the formats the
 * client's decoders read:
 * <ul>
 * <li>fonts {@link #FONT_PLAIN_11}, {@link #FONT_PLAIN_12} and {@link #FONT_BOLD_12}: the glyph
 * sprites are group FONT of archive 8 (256 frames, one per character byte, drawn once from a JDK
 * font), the metrics group FONT of archive 13 (the 256 advances as bytes);</li>
 * <li>sprite {@link #SPRITE_ICON} (archive 8): a 16x16 framed icon whose corners are palette index
 * 0 (transparent); sprite {@link #SPRITE_TEXTURE}: the 64x64 checker that texture 0 shows;
 * groups "mapscene" and "mapdots": the minimap's map scenes (the tree's) and dots;</li>
 * <li>texture 0 (archive 9, group 0, file 0): sprite SPRITE_TEXTURE, scrolling one way;</li>
 * <li>model {@link #MODEL_CUBE} (archive 7): a two-coloured cube in the oldest model format, its
 * top four vertices labelled 1 and the bottom four 0; model {@link #MODEL_TEXTURED_CUBE}: the
 * same cube with its top showing texture 0; and DanceData's head;</li>
 * <li>skeleton 0 (archive 1), frame group 0 (archive 0) and sequence {@link #SEQUENCE_LIFT}
 * (archive 2, group 12): the cube's top rises and falls over four frames;</li>
 * <li>hit splats {@link #SPLAT_DAMAGE} and {@link #SPLAT_BLOCK} (archive 2, group 32), each a
 * small disk sprite (red, blue) with the amount on it (see {@link #addHitSplats}).</li>
 * </ul>
 * A group that the data directory already holds is kept as it is.
 */
public final class RenderData {

    public static final int FONT_PLAIN_11 = 0;
    public static final int FONT_PLAIN_12 = 1;
    public static final int FONT_BOLD_12 = 2;
    public static final int SPRITE_ICON = 10;
    public static final int SPRITE_TEXTURE = 11;
    /** The minimap's sprites, groups found by name: the map scenes and the dots. */
    public static final int SPRITE_MAP_SCENES = 12;
    public static final int SPRITE_MAP_DOTS = 13;
    /** The map scene the tree shows on the minimap (a frame of SPRITE_MAP_SCENES). */
    public static final int MAP_SCENE_TREE = 0;
    public static final int MODEL_CUBE = 0;
    public static final int MODEL_TEXTURED_CUBE = 1;
    public static final int SEQUENCE_LIFT = 0;
    public static final int SPLAT_DAMAGE = 1;
    public static final int SPLAT_BLOCK = 2;
    public static final int SPRITE_SPLAT_DAMAGE = 40;
    public static final int SPRITE_SPLAT_BLOCK = 41;

    /** Packed HSL (6 bits hue, 3 saturation, 7 lightness) of the cube's sides and of its top and bottom. */
    public static final int SIDE_COLOUR = 0 << 10 | 7 << 7 | 60;
    public static final int CAP_COLOUR = 42 << 10 | 5 << 7 | 80;

    /** How far (model units, up being negative y) each of the four frames lifts the cube's top. */
    public static final int[] LIFT = {0, 16, 32, 16};

    private RenderData() {
    }

    /**
     * Adds this part's groups of archive to groups, without replacing a group (or a file of a
     * group) already there.
     */
    public static void addTo(int archive, Map<Integer, Map<Integer, byte[]>> groups) {
        addHitSplats(archive, groups);
        switch (archive) {
            case 0:
                Map<Integer, byte[]> frames = new TreeMap<>();
                for (int frame = 0; frame < LIFT.length; ++frame) {
                    frames.put(frame, frame(0, LIFT[frame]));
                }
                merge(groups, 0, frames);
                break;
            case 1:
                merge(groups, 0, single(skeleton()));
                break;
            case 2:
                Map<Integer, byte[]> sequences = new TreeMap<>();
                sequences.put(SEQUENCE_LIFT, sequence(0, LIFT.length, 5));
                merge(groups, 12, sequences);
                break;
            case 7:
                merge(groups, MODEL_CUBE, single(cube()));
                merge(groups, MODEL_TEXTURED_CUBE, single(texturedCube()));
                merge(groups, DanceData.MODEL_HEAD, single(DanceData.head()));
                break;
            case 8:
                merge(groups, FONT_PLAIN_11, single(fontSprites(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 11))));
                merge(groups, FONT_PLAIN_12, single(fontSprites(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 12))));
                merge(groups, FONT_BOLD_12, single(fontSprites(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 12))));
                merge(groups, SPRITE_ICON, single(icon()));
                merge(groups, SPRITE_TEXTURE, single(checker()));
                merge(groups, SPRITE_MAP_SCENES, single(mapScenes()));
                merge(groups, SPRITE_MAP_DOTS, single(mapDots()));
                break;
            case 9:
                Map<Integer, byte[]> textures = new TreeMap<>();
                textures.put(0, texture(SPRITE_TEXTURE, 1, 1));
                merge(groups, 0, textures);
                break;
            case 13:
                merge(groups, FONT_PLAIN_11, single(fontMetrics(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 11))));
                merge(groups, FONT_PLAIN_12, single(fontMetrics(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 12))));
                merge(groups, FONT_BOLD_12, single(fontMetrics(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 12))));
                break;
            default:
                break;
        }
    }

    static Map<Integer, byte[]> single(byte[] data) {
        Map<Integer, byte[]> files = new TreeMap<>();
        files.put(0, data);
        return files;
    }

    static void merge(Map<Integer, Map<Integer, byte[]>> groups, int group, Map<Integer, byte[]> files) {
        Map<Integer, byte[]> existing = groups.computeIfAbsent(group, g -> new TreeMap<>());
        for (Map.Entry<Integer, byte[]> file : files.entrySet()) {
            existing.putIfAbsent(file.getKey(), file.getValue());
        }
    }

    /**
     * A sprite file: for each frame a flags byte (0: rows in order) and its palette indices; then
     * the palette without slot 0 (3 bytes a colour); the full width and height, the palette size
     * less one, the x offsets, y offsets, widths and heights of the frames (2 bytes each); and
     * last the frame count.
     */
    public static byte[] sprite(int fullWidth, int fullHeight, int[] palette, int[] xs, int[] ys, int[] widths, int[] heights, byte[][] indices) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] frame : indices) {
            out.write(0);
            out.write(frame, 0, frame.length);
        }
        for (int i = 1; i < palette.length; ++i) {
            out.write(palette[i] >> 16);
            out.write(palette[i] >> 8);
            out.write(palette[i]);
        }
        writeShort(out, fullWidth);
        writeShort(out, fullHeight);
        out.write(palette.length - 1);
        for (int[] table : new int[][] {xs, ys, widths, heights}) {
            for (int value : table) {
                writeShort(out, value);
            }
        }
        writeShort(out, indices.length);
        return out.toByteArray();
    }

    /** A one-frame sprite over the whole of its frame. */
    public static byte[] sprite(int width, int height, int[] palette, byte[] indices) {
        return sprite(width, height, palette, new int[] {0}, new int[] {0}, new int[] {width}, new int[] {height}, new byte[][] {indices});
    }

    /** 16x16: a white frame around a blue square, the four corner pixels transparent. */
    public static byte[] icon() {
        byte[] indices = new byte[16 * 16];
        for (int y = 0; y < 16; ++y) {
            for (int x = 0; x < 16; ++x) {
                boolean edge = x == 0 || y == 0 || x == 15 || y == 15;
                boolean corner = (x == 0 || x == 15) && (y == 0 || y == 15);
                indices[y * 16 + x] = (byte) (corner ? 0 : edge ? 1 : 2);
            }
        }
        return sprite(16, 16, new int[] {0, 0xffffff, 0x2040c0}, indices);
    }

    /** The name hashes of this part's groups that are found by name (the minimap's sprites). */
    public static void addNames(int archive, Map<Integer, Integer> names) {
        if (archive == 8) {
            names.put(SPRITE_MAP_SCENES, StandInCache.nameHash("mapscene"));
            names.put(SPRITE_MAP_DOTS, StandInCache.nameHash("mapdots"));
        }
    }

    /** A disc of diameter size: a rim of palette index rim round index fill, the rest 0. */
    static byte[] disc(int size, int rim, int fill) {
        byte[] indices = new byte[size * size];
        double radius = size / 2.0;
        for (int y = 0; y < size; ++y) {
            for (int x = 0; x < size; ++x) {
                double distance = Math.hypot(x + 0.5 - radius, y + 0.5 - radius);
                indices[y * size + x] = (byte) (distance > radius ? 0 : distance > radius - 1 ? rim : fill);
            }
        }
        return indices;
    }

    /** The map scenes: MAP_SCENE_TREE, a 7x7 green disc with a dark rim. */
    public static byte[] mapScenes() {
        return sprite(7, 7, new int[] {0, 0x0b3d0b, 0x2e9e2e}, disc(7, 1, 2));
    }

    /**
     * The minimap dots, 5x5 discs with a dark rim: ground item (red), NPC (yellow), player
     * (white), friends-chat member (cyan), team mate (blue), clan member (orange), friend
     * (green).
     */
    public static byte[] mapDots() {
        int[] palette = {0, 0x101010, 0xff0000, 0xffff00, 0xffffff, 0x00e0e0, 0x2040ff, 0xff8000, 0x00ff00};
        byte[][] frames = new byte[7][];
        for (int frame = 0; frame < 7; ++frame) {
            frames[frame] = disc(5, 1, 2 + frame);
        }
        return sprite(5, 5, palette, new int[7], new int[7], new int[] {5, 5, 5, 5, 5, 5, 5}, new int[] {5, 5, 5, 5, 5, 5, 5}, frames);
    }

    /** 64x64 checker of 8-pixel squares in two browns. */
    public static byte[] checker() {
        byte[] indices = new byte[64 * 64];
        for (int y = 0; y < 64; ++y) {
            for (int x = 0; x < 64; ++x) {
                indices[y * 64 + x] = (byte) (((x >> 3) + (y >> 3) & 1) + 1);
            }
        }
        return sprite(64, 64, new int[] {0, 0x806040, 0x403020}, indices);
    }

    /**
     * The characters of the 256 glyphs: the byte's character, or for 0x80-0x9f the Windows-1252
     * one.
     */
    static char glyphChar(int code) {
        if (code >= 0x80 && code < 0xa0) {
            byte[] bytes = {(byte) code};
            String text = new String(bytes, java.nio.charset.Charset.forName("windows-1252"));
            return text.isEmpty() ? 0 : text.charAt(0);
        }
        return (char) code;
    }

    /**
     * The glyph sprites of a font: one frame per character code, cut to the glyph's ink and
     * placed in a cell as high as the font's line, with a one-colour palette (white).
     */
    public static byte[] fontSprites(java.awt.Font font) {
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scratch.createGraphics();
        java.awt.FontMetrics metrics = graphics.getFontMetrics(font);
        graphics.dispose();
        int cellWidth = metrics.getMaxAdvance() + 4;
        int cellHeight = metrics.getAscent() + metrics.getDescent();
        int[] xs = new int[256];
        int[] ys = new int[256];
        int[] widths = new int[256];
        int[] heights = new int[256];
        byte[][] indices = new byte[256][];
        for (int code = 0; code < 256; ++code) {
            char c = glyphChar(code);
            BufferedImage cell = new BufferedImage(cellWidth, cellHeight, BufferedImage.TYPE_INT_RGB);
            if (c >= ' ' && font.canDisplay(c)) {
                Graphics2D g = cell.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                g.setFont(font);
                g.setColor(java.awt.Color.WHITE);
                g.drawString(String.valueOf(c), 0, metrics.getAscent());
                g.dispose();
            }
            int left = cellWidth;
            int top = cellHeight;
            int right = -1;
            int bottom = -1;
            for (int y = 0; y < cellHeight; ++y) {
                for (int x = 0; x < cellWidth; ++x) {
                    if ((cell.getRGB(x, y) & 0xff) >= 128) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            if (right < 0) {
                indices[code] = new byte[0];
                continue;
            }
            xs[code] = left;
            ys[code] = top;
            widths[code] = right - left + 1;
            heights[code] = bottom - top + 1;
            byte[] ink = new byte[widths[code] * heights[code]];
            for (int y = 0; y < heights[code]; ++y) {
                for (int x = 0; x < widths[code]; ++x) {
                    ink[y * widths[code] + x] = (byte) ((cell.getRGB(left + x, top + y) & 0xff) >= 128 ? 1 : 0);
                }
            }
            indices[code] = ink;
        }
        return sprite(cellWidth, cellHeight, new int[] {0, 0xffffff}, xs, ys, widths, heights, indices);
    }

    /** The font's metrics file: the advance of each of the 256 character codes, one byte each. */
    public static byte[] fontMetrics(java.awt.Font font) {
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scratch.createGraphics();
        java.awt.FontMetrics metrics = graphics.getFontMetrics(font);
        graphics.dispose();
        byte[] advances = new byte[256];
        for (int code = 0; code < 256; ++code) {
            char c = glyphChar(code);
            advances[code] = (byte) (c >= ' ' && font.canDisplay(c) ? Math.min(255, metrics.charWidth(c)) : 0);
        }
        return advances;
    }

    /** A texture definition: sprite group, average colour (packed HSL), tiled, scroll direction and speed. */
    public static byte[] texture(int sprite, int direction, int speed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeShort(out, sprite);
        writeShort(out, 8 << 10 | 3 << 7 | 40);
        out.write(1);
        out.write(direction);
        out.write(speed);
        return out.toByteArray();
    }

    /**
     * The cube in the oldest model format (read from its 18-byte trailer): vertex flags, face
     * types, vertex labels, face strip, face colours, vertex x, y and z deltas, then the trailer.
     */
    public static byte[] cube() {
        ModelParts parts = ModelParts.CUBE;
        return oldModel(parts.vertices, parts.faces, parts.colours, parts.labels);
    }

    /**
     * The cube with its top (faces 2 and 3) showing texture 0, mapped on the triangle of the top's
     * corners 4, 5 and 7; the worn model of {@link ConfigData#ITEM_TUNIC}.
     */
    public static byte[] texturedCube() {
        ModelParts parts = ModelParts.CUBE;
        int[] colours = parts.colours.clone();
        int[] flags = new int[colours.length];
        for (int face = 2; face <= 3; ++face) {
            colours[face] = 0;
            flags[face] = 2;
        }
        return oldModel(parts.vertices, parts.faces, colours, parts.labels, flags, new int[][] {{4, 5, 7}});
    }

    /** The cube's vertices, faces, colours and labels, as cube writes them. */
    static final class ModelParts {
        static final ModelParts CUBE = new ModelParts();
        final int[][] vertices = {
            {-32, 0, -32}, {32, 0, -32}, {32, 0, 32}, {-32, 0, 32},
            {-32, -64, -32}, {32, -64, -32}, {32, -64, 32}, {-32, -64, 32}
        };
        final int[][] faces = {
            {0, 2, 1}, {0, 3, 2}, {4, 5, 6}, {4, 6, 7},
            {0, 5, 4}, {0, 1, 5}, {1, 6, 5}, {1, 2, 6},
            {2, 7, 6}, {2, 3, 7}, {3, 4, 7}, {3, 0, 4}
        };
        final int[] colours = new int[12];
        final int[] labels = {0, 0, 0, 0, 1, 1, 1, 1};

        ModelParts() {
            for (int face = 0; face < colours.length; ++face) {
                colours[face] = face < 4 ? CAP_COLOUR : SIDE_COLOUR;
            }
        }
    }

    /**
     * A model in the oldest format, every face written whole (type 1), with vertex labels and
     * without priorities, alpha, face labels or textures.
     */
    public static byte[] oldModel(int[][] vertices, int[][] faces, int[] colours, int[] labels) {
        return oldModel(vertices, faces, colours, labels, null, new int[0][]);
    }

    /**
     * As oldModel, with a flags byte a face when flags is given (bit 1: textured, the colour being
     * the texture id and bits 2 and up the texture triangle) and the texture triangles (three
     * vertex indices each).
     */
    public static byte[] oldModel(int[][] vertices, int[][] faces, int[] colours, int[] labels, int[] faceFlags, int[][] triangles) {
        ByteArrayOutputStream xs = new ByteArrayOutputStream();
        ByteArrayOutputStream ys = new ByteArrayOutputStream();
        ByteArrayOutputStream zs = new ByteArrayOutputStream();
        ByteArrayOutputStream flags = vertexDeltas(vertices, new ByteArrayOutputStream[] {xs, ys, zs});
        ByteArrayOutputStream strip = faceStrip(faces);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(flags.toByteArray(), 0, flags.size());
        for (int ignored : colours) {
            out.write(1);
        }
        if (faceFlags != null) {
            for (int flag : faceFlags) {
                out.write(flag);
            }
        }
        for (int label : labels) {
            out.write(label);
        }
        out.write(strip.toByteArray(), 0, strip.size());
        for (int colour : colours) {
            writeShort(out, colour);
        }
        for (int[] triangle : triangles) {
            for (int vertex : triangle) {
                writeShort(out, vertex);
            }
        }
        out.write(xs.toByteArray(), 0, xs.size());
        out.write(ys.toByteArray(), 0, ys.size());
        out.write(zs.toByteArray(), 0, zs.size());
        writeShort(out, vertices.length);
        writeShort(out, faces.length);
        out.write(triangles.length);
        out.write(faceFlags != null ? 1 : 0);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        writeShort(out, xs.size());
        writeShort(out, ys.size());
        writeShort(out, zs.size());
        writeShort(out, strip.size());
        return out.toByteArray();
    }

    /**
     * The vertices as deltas from the one before: a flags byte each (returned; bit n: axis n
     * moves), the moves of each axis written as signed smarts into axes.
     */
    static ByteArrayOutputStream vertexDeltas(int[][] vertices, ByteArrayOutputStream[] axes) {
        ByteArrayOutputStream flags = new ByteArrayOutputStream();
        int[] last = new int[3];
        for (int[] vertex : vertices) {
            int mask = 0;
            for (int axis = 0; axis < 3; ++axis) {
                int delta = vertex[axis] - last[axis];
                if (delta != 0) {
                    mask |= 1 << axis;
                    writeSignedSmart(axes[axis], delta);
                }
                last[axis] = vertex[axis];
            }
            flags.write(mask);
        }
        return flags;
    }

    /** The faces, each written whole (type 1), as the strip of signed smart vertex deltas. */
    static ByteArrayOutputStream faceStrip(int[][] faces) {
        ByteArrayOutputStream strip = new ByteArrayOutputStream();
        int previous = 0;
        for (int[] face : faces) {
            writeSignedSmart(strip, face[0] - previous);
            writeSignedSmart(strip, face[1] - face[0]);
            writeSignedSmart(strip, face[2] - face[1]);
            previous = face[2];
        }
        return strip;
    }

    /**
     * Skeleton 0: transform 0 the pivot (type 0) over labels 0 and 1, transform 1 a move (type 1)
     * of label 1. Written as the count, the types, the label counts, then the labels.
     */
    public static byte[] skeleton() {
        return new byte[] {2, 0, 1, 2, 1, 0, 1, 1};
    }

    /**
     * A frame of skeleton: the skeleton id, the transform count, a flags byte per transform (bit
     * n: axis n has an amount), then the amounts as signed smarts. Only transform 1 moves, by
     * lift along y (up is negative).
     */
    public static byte[] frame(int skeleton, int lift) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeShort(out, skeleton);
        out.write(2);
        out.write(0);
        out.write(2);
        writeSignedSmart(out, -lift);
        return out.toByteArray();
    }

    /**
     * A looping sequence of frames 0 to count - 1 of frame group group, each shown for length
     * client ticks: opcode 1 (count, lengths, low and high halves of the frame ids), opcode 2 (at
     * the end step back count frames, to the first), then 0.
     */
    public static byte[] sequence(int group, int count, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        writeShort(out, count);
        out.write(1);
        writeShort(out, count);
        for (int i = 0; i < count; ++i) {
            writeShort(out, length);
        }
        for (int i = 0; i < count; ++i) {
            writeShort(out, i);
        }
        for (int i = 0; i < count; ++i) {
            writeShort(out, group);
        }
        out.write(0);
        return out.toByteArray();
    }

    /** -64..63 in one byte (plus 64), otherwise two bytes (plus 49152). */
    public static void writeSignedSmart(ByteArrayOutputStream out, int value) {
        if (value >= -64 && value < 64) {
            out.write(value + 64);
        } else {
            writeShort(out, value + 49152);
        }
    }

    /**
     * The hit splat types (config group 32) and their sprites (archive 8): {@link #SPLAT_DAMAGE} the
     * amount in white bold on a red disk, {@link #SPLAT_BLOCK} in white plain on a blue one. Each
     * definition: opcode 1 the font, 2 the text colour, 4 the sprite drawn behind the text, 8 the
     * text template ("%1" the amount; a zero byte before the text and one after it), then 0.
     */
    public static void addHitSplats(int archive, Map<Integer, Map<Integer, byte[]>> groups) {
        if (archive == 2) {
            Map<Integer, byte[]> splats = new TreeMap<>();
            splats.put(SPLAT_DAMAGE, new ConfigData.Def().op(1).i32(FONT_BOLD_12).op(2).u24(0xffffff).op(4).i32(SPRITE_SPLAT_DAMAGE)
                    .op(8).u8(0).str("%1").end());
            splats.put(SPLAT_BLOCK, new ConfigData.Def().op(1).i32(FONT_PLAIN_11).op(2).u24(0xffffff).op(4).i32(SPRITE_SPLAT_BLOCK)
                    .op(8).u8(0).str("%1").end());
            merge(groups, 32, splats);
        } else if (archive == 8) {
            merge(groups, SPRITE_SPLAT_DAMAGE, single(disk(0xc01010, 0x600000)));
            merge(groups, SPRITE_SPLAT_BLOCK, single(disk(0x3050d0, 0x182870)));
        }
    }

    /** A 20x20 disk filled with fill inside a one-pixel edge; outside it palette index 0. */
    public static byte[] disk(int fill, int edge) {
        return sprite(20, 20, new int[] {0, fill, edge}, disc(20, 2, 1));
    }
}
