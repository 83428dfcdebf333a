package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.io.File;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;
import server.RenderData;
import server.WorldService;

/**
 * The frame of the game state: from the served map, definitions and models, through the region
 * load and the player update, to the scene and the minimap in the frame's pixels.
 */
class GameViewTest {

    static final int SLOT = 9;
    /** The test's locations: a cube, and a cube that follows the ground. */
    static final int LOC_CUBE = 40;
    static final int LOC_CONTOURED = 41;
    /** Overlays: one coloured, one without a colour of its own. */
    static final int OVERLAY_PATH = 0;
    static final int OVERLAY_NONE = 1;
    static final int GRASS = 0x3c8a2a;
    static final int PATH = 0x806040;

    BufferedCanvas frame;

    /** Where the client-variable store opens its file when the config is installed. */
    @TempDir
    File directory;

    /** Config (the stand-in's definitions and the test's) and models as the cache serves them. */
    @BeforeEach
    void cache() {
        ResourcePaths.rootDir = directory;
        ArchiveFixture config = new ArchiveFixture();
        ConfigData.addTo(2, config.groups);
        RenderData.addTo(2, config.groups);
        config.put(6, LOC_CUBE, new ConfigData.Def().op(1).u8(1).u16(RenderData.MODEL_CUBE).u8(10).end());
        config.put(6, LOC_CONTOURED, new ConfigData.Def().op(1).u8(1).u16(RenderData.MODEL_CUBE).u8(10).op(21).end());
        config.put(4, OVERLAY_PATH, new ConfigData.Def().op(1).u24(PATH).end());
        config.put(4, OVERLAY_NONE, new ConfigData.Def().op(1).u24(0xff00ff).end());
        ArchiveFixture models = new ArchiveFixture();
        RenderData.addTo(7, models.groups);
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        archives[ConfigArchives.CONFIG] = config.load();
        archives[ConfigArchives.MODELS] = models.load();
        ConfigArchives.install(archives);
        ColorDef.clearCache();
        ObjectCache.clear(OverlayDefinition.definitionCache);
        client.callbacks = new StartTest.HostCallbacks(new java.util.ArrayList<>());
        frame = new BufferedCanvas(765, 503, new Canvas(), false);
    }

    @AfterEach
    void forget() {
        FontMetrics.registered.clear();
        client.callbacks = null;
    }

    /**
     * Square (50, 50): grass on every ground tile; (22, 20) a full path overlay, (23, 20) a path
     * on the west half, (24, 20) an overlay without a colour.
     */
    static byte[] terrain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < 64; ++x) {
                for (int y = 0; y < 64; ++y) {
                    if (plane == 0 && y == 20 && x >= 22 && x <= 24) {
                        out.write(x == 23 ? 2 + 4 : 2);
                        out.write((x == 24 ? OVERLAY_NONE : OVERLAY_PATH) + 1);
                    }
                    if (plane == 0) {
                        out.write(81 + ConfigData.UNDERLAY_GRASS + 1);
                    }
                    out.write(0);
                }
            }
        }
        return out.toByteArray();
    }

    /** Location id, shape 10, rotation 0 at (x, y) of square (50, 50). */
    static byte[] location(int id, int x, int y) {
        int packed = x << 6 | y;
        return new byte[] {(byte) (id + 1), (byte) (packed + 1 >> 8), (byte) (packed + 1), 10 << 2, 0, 0, 0};
    }

    /** Loads the region round (3222, 3218), view tile (54, 50), and gives the player its appearance. */
    static Scene enter(byte[] locations) throws InterruptedException {
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().put("m50_50", terrain()).put("l50_50", locations).load();
        client.localPlayerIndex = SLOT * 533563361;
        client.gameState = 30 * -247699637;
        WorldService.Walker walker = new WorldService.Walker(SLOT, "anna", 3222, 3218);
        byte[] rebuild = WorldService.rebuildRegion(walker, true);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        RegionRebuildTest.finishLoad();
        byte[] update = WorldService.playerInfo(walker);
        PacketDispatcher.dispatch(PacketDispatcher.PLAYER_INFO, RegionRebuildTest.packet(update), update.length);
        return Rank.sceneContext;
    }

    int at(int x, int y) {
        return frame.pixels[y * frame.getWidth() + x];
    }

    static boolean reddest(int rgb) {
        return (rgb >> 16 & 0xff) > (rgb >> 8 & 0xff) && (rgb >> 16 & 0xff) > (rgb & 0xff);
    }

    static boolean bluest(int rgb) {
        return (rgb & 0xff) > (rgb >> 16 & 0xff) && (rgb & 0xff) > (rgb >> 8 & 0xff);
    }

    @Test
    void theFrameShowsTheServedLocationAheadAndThePlayerInTheMiddle() throws InterruptedException {
        // the cube five tiles north of the player, straight ahead of the camera
        enter(location(LOC_CUBE, 22, 23));
        GameView.draw(frame);

        // the cube's near (red) side projects above the view's centre, where the player stands
        boolean cube = false;
        for (int y = 80; y < 110; ++y) {
            cube |= reddest(at(256, y));
        }
        assertTrue(cube, "the served cube, in its sides' colour");
        assertTrue(bluest(at(256, 175)), "the player's tunic, recoloured blue");
        assertEquals(GRASS, at(100, 300), "only the ground where the scene has nothing else");
        assertEquals(GRASS, at(256, 130), "between the two");
    }

    @Test
    void theMinimapShowsTheTilesRoundThePlayer() throws InterruptedException {
        enter(new byte[] {0});
        GameView.draw(frame);
        int centreX = 765 - GameView.MINIMAP_SIZE - GameView.MINIMAP_MARGIN + GameView.MINIMAP_SIZE / 2;
        int centreY = GameView.MINIMAP_MARGIN + GameView.MINIMAP_SIZE / 2;
        assertEquals(0xffffff, at(centreX, centreY), "the player's dot");
        assertEquals(GRASS, at(centreX + 10, centreY + 10), "the grass round the player");
        assertEquals(0, at(765 - 2, centreY), "outside the circle");
    }

    /** The minimap image's pixel at (column, row) of view tile (x, y). */
    static int minimap(int x, int y, int column, int row) {
        return MinimapState.sprite.pixels[(48 + 4 * x + column) + (48 + 4 * (103 - y) + row) * 512];
    }

    @Test
    void minimapColoursUnderlayOverlayHalfTilesAndWalls() throws InterruptedException {
        // square (50, 50) starts at view tile (32, 32): the overlays are on view tiles (54..56, 52)
        byte[] wall = {(byte) (ConfigData.LOC_DOOR_OPEN + 1), (byte) ((20 << 6 | 26) + 1 >> 8), (byte) ((20 << 6 | 26) + 1), 0, 0, 0, 0};
        enter(wall);
        GameView.draw(frame);
        assertEquals(GRASS, minimap(54, 51, 1, 1), "underlay");
        assertEquals(PATH, minimap(54, 52, 1, 1), "a full overlay covers the tile");
        assertEquals(PATH, minimap(55, 52, 0, 3), "the half overlay's west half");
        assertEquals(GRASS, minimap(55, 52, 3, 0), "the other half shows the underlay");
        assertEquals(GRASS, minimap(56, 52, 2, 2), "an overlay without a colour shows the underlay");
        // the open door, a wall on the west side of view tile (52, 58): an interactive wall is red
        int line = minimap(52, 58, 0, 2);
        assertTrue(reddest(line) && line != GRASS, "the wall's side, in the interactive wall colour");
        assertEquals(GRASS, minimap(52, 58, 2, 2), "the rest of the wall's tile");
    }

    @Test
    void aLocationThatFollowsTheGroundIsFittedToItsSlopedTile() throws InterruptedException {
        Scene scene = enter(new byte[] {0});
        // the ground under view tiles (60, 60) and (61, 60) rises 40 units (up is negative) to the east
        for (int y = 59; y <= 62; ++y) {
            scene.heights[0][61][y] = -40;
            scene.heights[0][62][y] = -40;
        }
        NodeTable.renderTile(scene, 0, 2, 60, 60, LOC_CONTOURED, 0, 10, -1, 0);
        NodeTable.renderTile(scene, 0, 2, 60, 61, LOC_CUBE, 0, 10, -1, 0);
        ModelData2 fitted = (ModelData2) scene.scene.objectAt(0, 60, 60).model;
        ModelData2 kept = (ModelData2) scene.scene.objectAt(0, 60, 61).model;
        // The location stands at the mean of its tile's corners, -20. Its west side (vertex 0, a
        // quarter tile in) has the ground at -10 under it, its east side (vertex 1) -30.
        assertEquals(10, (int) fitted.vertexY[0]);
        assertEquals(-10, (int) fitted.vertexY[1]);
        assertEquals(-64 - 10, (int) fitted.vertexY[5], "the top moves with the ground under it");
        assertEquals(0, (int) kept.vertexY[0], "without the mark the model keeps its shape");
        assertEquals(0, (int) kept.vertexY[1]);
    }
}
