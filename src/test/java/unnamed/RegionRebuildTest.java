package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.WorldService;

/**
 * The region rebuild: the rebuild packet the stand-in sends, through the dispatcher, the region
 * loader and the scene load, to the world view's base, tiles, locations and collision.
 */
class RegionRebuildTest {

    static final int SLOT = 5;

    /** Flat terrain of square (50, 50): an underlay on every ground tile, tile (30, 40) blocked. */
    static byte[] terrain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < 64; ++x) {
                for (int y = 0; y < 64; ++y) {
                    if (plane == 0 && x == 30 && y == 40) {
                        out.write(50);
                    }
                    if (plane == 0) {
                        out.write(82);
                    }
                    out.write(0);
                }
            }
        }
        return out.toByteArray();
    }

    /** One location: id 1, shape 10, rotation 0 at (10, 12) of square (50, 50). */
    static byte[] locations() {
        int packed = 10 << 6 | 12;
        return new byte[] {2, (byte) (packed + 1 >> 8), (byte) (packed + 1), 10 << 2, 0, 0, 0};
    }

    @BeforeEach
    void setUp() {
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().put("m50_50", terrain()).put("l50_50", locations()).load();
        StateRecord.cache = new ArchiveFixture().load();
        client.localPlayerIndex = SLOT * 533563361;
        client.gameState = 30 * -247699637;
    }

    /** Runs the game loop's region part until the load is in, as the ticks would. */
    static void finishLoad() throws InterruptedException {
        for (int tick = 0; tick < 500 && client.getState() == 25; ++tick) {
            RegionBuilder.tick();
            Thread.sleep(10);
        }
    }

    static BitBuffer packet(byte[] body) {
        BitBuffer buffer = new BitBuffer(body.length + 8);
        System.arraycopy(body, 0, buffer.data, 0, body.length);
        return buffer;
    }

    @Test
    void rebuildLoadsTheSquaresAroundThePlayerIntoTheScene() throws InterruptedException {
        byte[] body = WorldService.rebuildRegion(new WorldService.Walker(SLOT, "anna", 3222, 3218), true);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, packet(body), body.length);
        assertEquals(25, client.getState());
        finishLoad();

        assertEquals(30, client.getState());
        Scene scene = Rank.sceneContext;
        // Chunk (402, 402): the view starts 6 chunks before it, 3 by 3 squares around it.
        assertEquals(3168, scene.baseX * -106081977);
        assertEquals(3168, scene.baseY * -1497807591);
        assertEquals(9, client.regionLoader.getCount((byte) 0));
        // Square (50, 50) starts at view tile (32, 32): its blocked tile and its location.
        assertEquals(1, scene.tileFlags[0][62][72]);
        assertTrue((scene.overlays[0].getFlags(62, 72) & Overlay.FLOOR_DECORATION) != 0);
        assertEquals(0, scene.overlays[0].getFlags(61, 72) & Overlay.FLOOR_DECORATION);
        assertEquals(1, SpriteMode.underlayIds[0][40][40]);
        // The location (a default definition: one tile, solid) closes its tile.
        assertTrue((scene.overlays[0].getFlags(42, 44) & Overlay.OBJECT) != 0);
        assertEquals(0, scene.overlays[0].getFlags(42, 45) & Overlay.OBJECT);
        // The snapshot put the local player on its tile.
        PlayerList local = client.playerList.players[SLOT];
        assertTrue(local.present);
        assertEquals(3222, local.position.x * -621797759);
        assertEquals(3218, local.position.y * 1479124089);
    }
}
