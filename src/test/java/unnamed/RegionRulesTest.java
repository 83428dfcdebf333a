package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import server.WorldService;

/**
 * The rules the region rebuild rests on: which map squares a centre chunk needs, the view's edge
 * for players, the heights and settings of the terrain codes, and the collision of blocked tiles,
 * bridges and walls.
 */
class RegionRulesTest {

    @Test
    void squaresAreThoseWithinSixChunksOfTheCentre() {
        MapRegion3 region = new MapRegion3();
        // Chunk 402 (tile 3216): chunks 396 to 408 span squares 49 to 51 on each axis.
        region.decode(null, 402, 402, 0);
        assertEquals(9, region.getCount((byte) 0));
        assertEquals(49 << 8 | 49, region.getValue(0, 0));
        assertEquals(51 << 8 | 51, region.getValue(8, 0));
        // Chunk 406: chunks 400 to 412 lie in squares 50 and 51 only.
        region.decode(null, 406, 402, 0);
        assertEquals(6, region.getCount((byte) 0));
        assertEquals(50 << 8 | 49, region.getValue(0, 0));
    }

    /**
     * Square (50, 50): every tile flat but these: (5, 5) height code 1 with 10; (6, 6) blocked on
     * plane 0; (7, 7) blocked on plane 1 and a bridge there.
     */
    static byte[] terrain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < 64; ++x) {
                for (int y = 0; y < 64; ++y) {
                    if (plane == 0 && x == 5 && y == 5) {
                        out.write(1);
                        out.write(10);
                        continue;
                    }
                    if (plane == 0 && x == 6 && y == 6) {
                        out.write(50);
                    }
                    if (plane == 1 && x == 7 && y == 7) {
                        out.write(49 + 3);
                    }
                    out.write(0);
                }
            }
        }
        return out.toByteArray();
    }

    /** A wall (id 2, shape 0, rotation 0: the west side) at (20, 20) of square (50, 50). */
    static byte[] wall() {
        int packed = 20 << 6 | 20;
        return new byte[] {3, (byte) (packed + 1 >> 8), (byte) (packed + 1), 0, 0, 0, 0};
    }

    static Scene load(byte[] terrain, byte[] locations) throws InterruptedException {
        return load(terrain, locations, false);
    }

    static Scene load(byte[] terrain, byte[] locations, boolean snapshot) throws InterruptedException {
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().put("m50_50", terrain).put("l50_50", locations).load();
        StateRecord.cache = new ArchiveFixture().load();
        client.localPlayerIndex = 11 * 533563361;
        client.gameState = 30 * -247699637;
        byte[] body = WorldService.rebuildRegion(new WorldService.Walker(11, "anna", 3222, 3218), snapshot);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(body), body.length);
        RegionRebuildTest.finishLoad();
        assertEquals(30, client.getState());
        return Rank.sceneContext;
    }

    @Test
    void terrainCodesGiveHeightsSettingsAndBlockedTiles() throws InterruptedException {
        Scene scene = load(terrain(), new byte[] {0});
        // Square (50, 50) starts at view tile (32, 32).
        assertEquals(-80, scene.heights[0][37][37]);
        assertEquals(0, scene.heights[0][38][37]);
        assertEquals(-240, scene.heights[1][38][37]);
        assertEquals(-80 - 240, scene.heights[1][37][37]);
        assertTrue((scene.overlays[0].getFlags(38, 38) & Overlay.FLOOR_DECORATION) != 0);
        // The bridge's blocked tile on plane 1 is walked on plane 0.
        assertEquals(3, scene.tileFlags[1][39][39]);
        assertTrue((scene.overlays[0].getFlags(39, 39) & Overlay.FLOOR_DECORATION) != 0);
        assertEquals(0, scene.overlays[1].getFlags(39, 39) & Overlay.FLOOR_DECORATION);
        // The view's outer ring is closed, the rest open.
        assertEquals(Overlay.CLOSED, scene.overlays[0].getFlags(0, 50));
        assertEquals(Overlay.OPEN, scene.overlays[0].getFlags(1, 50));
    }

    @Test
    void wallClosesBothTilesItSeparates() throws InterruptedException {
        Scene scene = load(terrain(), wall());
        assertTrue((scene.overlays[0].getFlags(52, 52) & Overlay.WALL_WEST) != 0);
        assertTrue((scene.overlays[0].getFlags(51, 52) & Overlay.WALL_EAST) != 0);
        assertEquals(0, scene.overlays[0].getFlags(52, 52) & Overlay.WALL_EAST);
        // A second rebuild starts from an empty map: nothing of the wall stays.
        Scene again = load(terrain(), new byte[] {0});
        assertEquals(0, again.overlays[0].getFlags(52, 52) & Overlay.WALL_WEST);
    }

    @Test
    void playersOnTheViewsEdgeAreNotInView() throws InterruptedException {
        Scene scene = load(terrain(), new byte[] {0}, true);
        PlayerList2 list = client.playerList;
        PlayerList local = list.players[11];
        local.position.x = 3168 * -1810751103;
        PlayerList2.refreshPlayersFor(list, scene, -1504758499);
        assertNull(scene.playerEntities.get(11));
        local.position.x = 3169 * -1810751103;
        PlayerList2.refreshPlayersFor(list, scene, -1504758499);
        assertNotNull(scene.playerEntities.get(11));
    }
}
