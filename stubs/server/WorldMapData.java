// Stand-in for the game's world map data in the stand-in server's cache: one small area.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The world map the stand-in serves, made from the plain description below when the cache is
 * built, in the forms the client's world-map loaders read:
 * <ul>
 * <li>archive {@link #DATA} (the world map's data): file {@link #AREA} of group 2 ("area") is the
 * area's definition (WorldMapRegion2.readHeaderFull: names, origin, background colour and one
 * section, world square 50_50 shown at map square 50_50); file AREA of group 0 ("map") lists the
 * area's whole map squares (MapRegion.readCompactHeader), its chunk sections (none) and its icons
 * (a packed map location and a map element of ConfigData); file AREA of group 1 ("texture") is a
 * blank placeholder for the area's overview image;</li>
 * <li>archive {@link #GEOGRAPHY}: group 50 &lt;&lt; 8 | 50, file AREA: the square's 64 by 64 tiles
 * (x outer, y inner, y going north): grass, a sand road, a pond, a house with a stone floor, stone
 * walls and a door, and a strip of tiles without ground along the north edge;</li>
 * <li>archive {@link #GROUND}: the same group and file: the ground's colours as a 64 by 64 PNG
 * (pixel x, y for tile x, y).</li>
 * </ul>
 */
public final class WorldMapData {

    public static final int DATA = 18;
    public static final int GEOGRAPHY = 19;
    public static final int GROUND = 20;
    public static final int AREA = 0;
    public static final int SQUARE_X = 50;
    public static final int SQUARE_Y = 50;
    /** The area's background colour (tiles without ground). */
    public static final int BACKGROUND = 0x1c2c5c;
    /** The map icon (ConfigData.ELEMENT_ICON) on the house and the label over the pond. */
    public static final int ICON_X = 3212;
    public static final int ICON_Y = 3240;
    public static final int LABEL_X = 3246;
    public static final int LABEL_Y = 3254;
    /** The house: floor tiles x 8 to 17, y 36 to 45 of the square; its door at x 12, y 36. */
    public static final int HOUSE_X = 8;
    public static final int HOUSE_Y = 36;
    public static final int HOUSE_SIZE = 10;
    /** Rows of tiles from this one north have no ground. */
    public static final int SHORE_Y = 60;

    private WorldMapData() {
    }

    /** Adds the world map's groups to archives DATA, GEOGRAPHY and GROUND. */
    public static void addTo(int archive, Map<Integer, Map<Integer, byte[]>> groups) {
        int square = SQUARE_X << 8 | SQUARE_Y;
        if (archive == DATA) {
            RenderData.merge(groups, 2, RenderData.single(area()));
            RenderData.merge(groups, 0, RenderData.single(map()));
            RenderData.merge(groups, 1, RenderData.single(new byte[0]));
        } else if (archive == GEOGRAPHY) {
            RenderData.merge(groups, square, RenderData.single(geography()));
        } else if (archive == GROUND) {
            RenderData.merge(groups, square, RenderData.single(ground()));
        }
    }

    /**
     * The area's definition: name and label, origin (packed location), two ints (level, then the
     * background colour), a skipped byte, visible 1, zoom 0, one section of kind 1 (one square):
     * plane 0, one plane, the world square and the map square as shorts with 128 added to the low
     * byte, low byte first.
     */
    public static byte[] area() {
        ConfigData.Def def = new ConfigData.Def().str("main").str("Stand-in area")
                .i32(location(0, SQUARE_X * 64 + 32, SQUARE_Y * 64 + 32)).i32(0).i32(BACKGROUND)
                .u8(0).u8(1).u8(0).u8(1)
                .u8(1).u8(0).u8(1);
        for (int value : new int[] {SQUARE_X, SQUARE_Y, SQUARE_X, SQUARE_Y}) {
            def.u8(value + 128 & 255).u8(value >> 8);
        }
        return def.bytes();
    }

    /**
     * The area's map file: the count of whole squares and their headers (version 1, plane, level
     * count, world square x and y, map square x and y), the count of chunk sections, then the
     * count of icons and each icon's packed map location and map element.
     */
    public static byte[] map() {
        return new ConfigData.Def().u16(1).u8(1).u8(0).u8(1).u16(SQUARE_X).u16(SQUARE_Y).u16(SQUARE_X).u16(SQUARE_Y)
                .u16(0)
                .u16(2).i32(location(0, ICON_X, ICON_Y)).u16(ConfigData.ELEMENT_ICON)
                .i32(location(0, LABEL_X, LABEL_Y)).u16(ConfigData.ELEMENT_LABEL).bytes();
    }

    static int location(int plane, int x, int y) {
        return plane << 28 | x << 14 | y;
    }

    /** The overlay of tile x, y of the square (a ConfigData overlay id), or -1 for none. */
    static int overlay(int x, int y) {
        if (x >= HOUSE_X && x < HOUSE_X + HOUSE_SIZE && y >= HOUSE_Y && y < HOUSE_Y + HOUSE_SIZE) {
            return ConfigData.OVERLAY_FLOOR;
        }
        if ((x - 46) * (x - 46) + (y - 44) * (y - 44) <= 49) {
            return ConfigData.OVERLAY_WATER;
        }
        return y == 20 || y == 21 || x == 30 || x == 31 ? ConfigData.OVERLAY_ROAD : -1;
    }

    /**
     * The location on tile x, y as {id, shape, rotation}, or null: the house's walls (straight
     * walls, shape 0, along its sides: rotation 0 west, 1 north, 2 east, 3 south; L walls, shape 2,
     * in its corners) and the door in its south wall.
     */
    static int[] location(int x, int y) {
        int right = HOUSE_X + HOUSE_SIZE - 1;
        int top = HOUSE_Y + HOUSE_SIZE - 1;
        if (x < HOUSE_X || x > right || y < HOUSE_Y || y > top || x > HOUSE_X && x < right && y > HOUSE_Y && y < top) {
            return null;
        }
        if (x == HOUSE_X + 4 && y == HOUSE_Y) {
            return new int[] {ConfigData.LOC_DOOR, 0, 3};
        }
        if ((x == HOUSE_X || x == right) && (y == HOUSE_Y || y == top)) {
            return new int[] {ConfigData.LOC_WALL, 2, x == HOUSE_X ? (y == top ? 0 : 3) : (y == top ? 1 : 2)};
        }
        return new int[] {ConfigData.LOC_WALL, 0, x == HOUSE_X ? 0 : x == right ? 2 : y == top ? 1 : 3};
    }

    /**
     * The square's tiles. Each starts with a code: 0 no ground; 1 the ground (underlay) alone; 3
     * an overlay (its id + 1) then the ground; an even code the ground, then (bit 2) one overlay
     * layer with its shape, then (bit 4) one location layer: the count, and each location's id
     * and shape and rotation. The ground is underlay 0, stored + 1; its colour is in the ground
     * image.
     */
    public static byte[] geography() {
        ConfigData.Def def = new ConfigData.Def();
        for (int x = 0; x < 64; ++x) {
            for (int y = 0; y < 64; ++y) {
                int overlay = overlay(x, y);
                int[] location = location(x, y);
                if (y >= SHORE_Y) {
                    def.u8(0);
                } else if (location != null) {
                    def.u8(overlay < 0 ? 4 : 6).u16(1);
                    if (overlay >= 0) {
                        def.u8(1).u16(overlay + 1).u8(0);
                    }
                    def.u8(1).u16(location[0]).u8(location[1] << 2 | location[2]);
                } else if (overlay >= 0) {
                    def.u8(3).u16(overlay + 1).u16(1);
                } else {
                    def.u8(1).u16(1);
                }
            }
        }
        return def.bytes();
    }

    /** The ground image: grass in two shades, in stripes. */
    public static byte[] ground() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; ++x) {
            for (int y = 0; y < 64; ++y) {
                image.setRGB(x, y, (x + y) % 8 < 4 ? 0x3c8a2a : 0x358024);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
