package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The world map's section lookup: an area definition as the world-map archive holds it, decoded by
 * WorldMapRegion2, maps world tiles of its section's source square to the square it is drawn at,
 * and back.
 */
class WorldMapSectionTest {

    /** The LE short with 128 added to its low byte that the section fields are read as. */
    static void shortAdd(ByteArrayOutputStream out, int value) {
        out.write(value + 128);
        out.write(value >> 8);
    }

    /** Area "main": one single-square section, world square (50, 50) drawn at map square (30, 40). */
    static WorldMapRegion2 area() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("main\0Main area\0".getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4});
        out.writeBytes(new byte[] {0, 1, 0, 1});
        // Section kind 1 (one square), plane 0, one plane, source square, map square.
        out.write(1);
        out.write(0);
        out.write(1);
        shortAdd(out, 50);
        shortAdd(out, 50);
        shortAdd(out, 30);
        shortAdd(out, 40);
        WorldMapRegion2 area = new WorldMapRegion2();
        WorldMapRegion2.loadFromBuffer(area, new Buffer2(out.toByteArray()), 1);
        return area;
    }

    /**
     * Area "chunk": one section of kind 3 (one chunk), world chunk (2, 3) of square (50, 50) drawn
     * at chunk (5, 6) of map square (30, 40); its bytes and big-endian shorts as SceneRegion reads.
     */
    static WorldMapRegion2 chunkArea() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("chunk\0Chunk area\0".getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4});
        out.writeBytes(new byte[] {0, 1, 0, 1});
        out.writeBytes(new byte[] {3, 0, 1, 0, 50, 2, 0, 50, 3, 0, 30, 5, 0, 40, 6});
        WorldMapRegion2 area = new WorldMapRegion2();
        WorldMapRegion2.loadFromBuffer(area, new Buffer2(out.toByteArray()), 1);
        return area;
    }

    @Test
    void sectionMapsWorldTilesToMapTilesAndBack() {
        WorldMapRegion2 area = area();
        assertEquals("Main area", area.getLabelText());
        assertTrue(area.isVisible());

        assertArrayEquals(new int[] {3210 - 20 * 64, 3220 - 10 * 64}, area.findAreaSurface(0, 3210, 3220, 2081577648));
        Location world = area.findArea(1930, 2580, (byte) 0);
        assertEquals(3210, world.x * -621797759);
        assertEquals(3220, world.y * 1479124089);
    }

    @Test
    void pointsOutsideTheSectionOrItsPlanesAreNotInTheArea() {
        WorldMapRegion2 area = area();
        assertNull(area.findAreaSurface(0, 3264, 3220, 2081577648));
        assertNull(area.findAreaSurface(1, 3210, 3220, 2081577648));
        assertNull(area.findArea(1930 + 64, 2580, (byte) 0));
        // The area's bounds grew to the section's map square: inside it, and just past its edges.
        assertTrue(area.surfaceContainsPosition(30 * 64, 40 * 64 + 63));
        assertFalse(area.surfaceContainsPosition(31 * 64, 40 * 64));
        assertFalse(area.surfaceContainsPosition(30 * 64, 41 * 64));
    }

    @Test
    void aChunkSectionGrowsTheAreaBoundsToItsMapSquare() {
        WorldMapRegion2 area = chunkArea();
        assertArrayEquals(new int[] {30 * 64 + 5 * 8 + 1, 40 * 64 + 6 * 8 + 4},
                area.findAreaSurface(0, 50 * 64 + 2 * 8 + 1, 50 * 64 + 3 * 8 + 4, 2081577648));
        assertTrue(area.surfaceContainsPosition(30 * 64 + 5 * 8 + 1, 40 * 64 + 6 * 8 + 4));
    }
}
