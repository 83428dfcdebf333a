package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.ConfigData;
import server.RenderData;
import server.WorldMapData;

/**
 * The world map: the map component of interface 101 draws, through the session's map view, the
 * area the stand-in serves (server.WorldMapData: its definition, map file, geography and ground
 * image; ConfigData's overlays, walls and map elements) around the player; then the rules under
 * it: the zoom, the wait for the area's files, chunk sections, where icons hang on their point,
 * what a label needs, and the overlay shapes.
 */
class WorldMapTest {

    static final int GRASS = 0xff358024;
    static final int ROAD = 0xb09860;
    static final int WATER = 0x3868b0;
    static final int FLOOR = 0x8c8c8c;
    static final int WALL = 0xffcccccc;
    static final int DOOR = 0xffcc0000;
    static final int WHITE = 0xffffff;
    static final int BLUE = 0x2040c0;

    /** A box, as big as the game view, to draw the map into. */
    static final int BOX_X = 4;
    static final int BOX_Y = 4;
    static final int BOX_WIDTH = 512;
    static final int BOX_HEIGHT = 334;

    BufferedCanvas frame;
    int localPlayerIndex;

    /** Archive as the stand-in serves it, with the groups ConfigData and WorldMapData write. */
    static Archive served(int archive) {
        ArchiveFixture fixture = new ArchiveFixture();
        ConfigData.addTo(archive, fixture.groups);
        WorldMapData.addTo(archive, fixture.groups);
        return fixture.load();
    }

    @BeforeEach
    void install() {
        Archive config = served(2);
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        java.awt.Font plain = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 12);
        archives[client.SPRITE_ARCHIVE] = new ArchiveFixture().put(RenderData.SPRITE_ICON, RenderData.icon())
                .put(RenderData.FONT_PLAIN_12, RenderData.fontSprites(plain)).load();
        archives[client.FONT_ARCHIVE] = new ArchiveFixture().put(RenderData.FONT_PLAIN_12, RenderData.fontMetrics(plain)).load();
        client.loadRenderData(archives);
        SpriteArchive.sprites = archives[client.SPRITE_ARCHIVE];
        StateRecord.cache = config;
        ObjectCache.clear(Definition.definitionCache);
        ObjectCache.clear(OverlayDefinition.definitionCache);
        ObjectCache.clear(MapElementDefinition.cache);
        MapRegionData.spriteCache.reset();
        MapElementDefinitions.load(config);
        WorldMapManager.install(config);
        for (int archive : new int[] {WorldMapData.DATA, WorldMapData.GEOGRAPHY, WorldMapData.GROUND}) {
            client.archives[archive] = served(archive);
        }
        frame = new BufferedCanvas(765, 503, new Canvas(), false);
        client.callbacks = new StartTest.HostCallbacks(new java.util.ArrayList<>());
        // No player in view unless a test puts one there.
        localPlayerIndex = client.localPlayerIndex;
        client.localPlayerIndex = 0;
        client.playerList.players[0].present = false;
    }

    @AfterEach
    void drop() {
        FontMetrics.registered.clear();
        client.callbacks = null;
        ConstantKind.activeSession = null;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        client.playerList.players[0].present = false;
        client.localPlayerIndex = localPlayerIndex;
        for (int archive : new int[] {WorldMapData.DATA, WorldMapData.GEOGRAPHY, WorldMapData.GROUND}) {
            client.archives[archive] = null;
        }
    }

    int at(int x, int y) {
        return frame.pixels[y * 765 + x];
    }

    /** Screen point of the top-left corner of tile (x, y) of square 50_50, drawn with its corner at left, top. */
    static int[] tile(int left, int top, int zoom, int x, int y) {
        return new int[] {left + x * zoom, top + (63 - y) * zoom};
    }

    @Test
    void theOpenedMapDrawsTheServedAreaAroundThePlayerWithItsIconAndLabel() {
        // The player stands at 3222, 3236, by the house north of the stand-in's start.
        PlayerList local = client.playerList.players[0];
        local.present = true;
        local.position.plane = 0;
        local.position.x = 3222 * -1810751103;
        local.position.y = 3236 * -1225554487;
        // The "World map" button's answer from the server: interface 101 opens in the layer 39
        // of interface 100 (x 0, y 170, 512 by 164), which the map component fills.
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        InterfaceTest.open();
        PacketDispatcher.dispatch(PacketDispatcher.IF_OPEN_SUB, new Buffer2(new byte[] {0, 100, 0, 39, 0, 101, 0}), 7);
        InterfaceTest.mouse(0, -1, -1);
        EditorView.poll();
        InterfaceLoop.input(ComponentUtils.controller, 765, 503);
        InterfaceLoop.draw(frame, ComponentUtils.controller);

        // 4 pixels a tile; the player's tile at the box's centre (256, 252): square 50_50's
        // top-left corner is 22 tiles left and 64 - 36 tiles up of it.
        int left = 256 - 22 * 4;
        int top = 252 - 28 * 4;
        int[] grass = tile(left, top, 4, 2, 34);
        assertEquals(GRASS, at(grass[0] + 1, grass[1] + 1), "ground from the ground image");
        assertEquals(0, at(left - 1, top + 100), "nothing west of the square");
        int[] road = tile(left, top, 4, 5, 20);
        assertEquals(ROAD, at(road[0] + 1, road[1] + 1), "the road's overlay colour");
        int[] pond = tile(left, top, 4, 46, 44);
        assertEquals(WATER, at(pond[0] + 2, pond[1] + 2));
        int[] westWall = tile(left, top, 4, 8, 40);
        assertEquals(WALL, at(westWall[0], westWall[1] + 1), "the house's west wall on the tile's west edge");
        assertEquals(FLOOR, at(westWall[0] + 1, westWall[1] + 1), "its floor inside");
        int[] door = tile(left, top, 4, 12, 36);
        assertEquals(DOOR, at(door[0] + 1, door[1] + 3), "the door (a location with an interaction) on the south edge");
        assertEquals(-1, ink(20, 240, 300, 18)[1], "the open map covers the white \"Inventory:\" text of interface 100 under it");

        // The icon: the 16x16 sprite centred on its tile's corner.
        int[] icon = tile(left, top, 4, WorldMapData.ICON_X - 3200, WorldMapData.ICON_Y - 3200);
        assertEquals(WHITE, at(icon[0] - 8 + 1, icon[1] - 8) & 0xffffff, "the icon's frame");
        assertEquals(BLUE, at(icon[0], icon[1]) & 0xffffff);
        assertEquals(FLOOR, at(icon[0] - 8, icon[1] - 8), "its transparent corner leaves the floor");

        // The label: its text centred on its point, from the point down.
        int[] label = tile(left, top, 4, WorldMapData.LABEL_X - 3200, WorldMapData.LABEL_Y - 3200);
        int[] ink = ink(label[0] - 60, label[1] - 10, 120, 30);
        Font font = FontMetrics.byId(RenderData.FONT_PLAIN_12).font;
        int width = font.stringWidth("Stand-in pond");
        assertTrue(ink[0] >= label[0] - width / 2 && ink[1] < label[0] + width / 2 + 1, "within the text's width around the point");
        assertTrue(Math.abs(ink[0] + ink[1] - 2 * label[0]) <= 4, "centred on the point");
        assertTrue(ink[2] >= label[1] && ink[3] < label[1] + font.lineHeight, "one line from the point down");
    }

    /** Draws the map through the session's view, into the box of the map component. */
    void drawMap(int zoom) {
        frame = new BufferedCanvas(765, 503, new Canvas(), false);
        ConstantKind.activeSession.zoom = zoom;
        ConstantKind.activeSession.drawRect(BOX_X, BOX_Y, BOX_WIDTH, BOX_HEIGHT, (short) 0);
    }

    @Test
    void theZoomSetsTheSquaresSizeAndLabelsShowFromTheirSizesZoomUp() {
        // No player in view: the area's origin, 3232, 3232, is the centre.
        drawMap(2);
        int left = BOX_X + BOX_WIDTH / 2 - 32 * 2;
        int top = BOX_Y + BOX_HEIGHT / 2 - 32 * 2;
        assertEquals(GRASS, at(left + 127, top + 127), "tile 63, 0 in the square's last pixel");
        assertEquals(0, at(left + 128, top + 127), "64 tiles of 2 pixels");
        int[] shore = tile(left, top, 2, 20, 61);
        assertEquals(0xff000000 | WorldMapData.BACKGROUND, at(shore[0], shore[1]), "no ground: the area's background");
        int[] icon = tile(left, top, 2, WorldMapData.ICON_X - 3200, WorldMapData.ICON_Y - 3200);
        assertEquals(BLUE, at(icon[0], icon[1]) & 0xffffff, "icons at every zoom");
        int[] label = tile(left, top, 2, WorldMapData.LABEL_X - 3200, WorldMapData.LABEL_Y - 3200);
        assertEquals(-1, ink(label[0] - 60, label[1], 120, 20)[1], "a size-0 label needs 3 pixels a tile");

        drawMap(3);
        left = BOX_X + BOX_WIDTH / 2 - 32 * 3;
        top = BOX_Y + BOX_HEIGHT / 2 - 32 * 3;
        label = tile(left, top, 3, WorldMapData.LABEL_X - 3200, WorldMapData.LABEL_Y - 3200);
        assertNotEquals(-1, ink(label[0] - 60, label[1], 120, 20)[1], "shown at 3");

        // Each zoom has its own image; one drawn at another size is scaled to it.
        frame = new BufferedCanvas(100, 100, new Canvas(), false);
        MapRegionData.drawLevelSprite(ConstantKind.activeSession.map.regions.get(0), 0, 0, 64);
        assertEquals(GRASS, at100(63, 63), "the 192-pixel image in 64");
        assertEquals(0, at100(64, 63));
    }

    int at100(int x, int y) {
        return frame.pixels[y * 100 + x];
    }

    @Test
    void theMapWaitsForTheAreasFilesAndDrawsWhatHasArrived() {
        Archive data = client.archives[WorldMapData.DATA];
        Archive geography = client.archives[WorldMapData.GEOGRAPHY];
        int square = WorldMapData.SQUARE_X << 8 | WorldMapData.SQUARE_Y;
        Object map = data.cache[0];
        Object tiles = geography.cache[square];
        data.cache[0] = null;
        geography.cache[square] = null;

        drawMap(4);
        assertTrue(ConstantKind.activeSession.map.regions.isEmpty(), "the area's map file has not come");
        int left = BOX_X + BOX_WIDTH / 2 - 32 * 4;
        int top = BOX_Y + BOX_HEIGHT / 2 - 32 * 4;
        int[] icon = tile(left, top, 4, WorldMapData.ICON_X - 3200, WorldMapData.ICON_Y - 3200);
        assertEquals(0, at(icon[0], icon[1]));

        data.cache[0] = map;
        drawMap(4);
        assertEquals(BLUE, at(icon[0], icon[1]) & 0xffffff, "the icons, from the map file");
        int[] grass = tile(left, top, 4, 2, 2);
        assertEquals(0, at(grass[0] + 1, grass[1] + 1), "no image while the square's tiles are missing");

        geography.cache[square] = tiles;
        drawMap(4);
        assertEquals(GRASS, at(grass[0] + 1, grass[1] + 1), "the image once they are in");
    }

    @Test
    void aChunkSectionIsDrawnInTheChunkOfTheMapSquareItNames() {
        // A map file with no whole square and one section: world square 50_50's chunk 2, 3 shown
        // in chunk 5, 6 of map square 40_41; its 8 by 8 tiles all water.
        ArchiveFixture data = new ArchiveFixture();
        data.put(2, 0, WorldMapData.area()).put(1, 0, new byte[0]);
        data.put(0, 0, new ConfigData.Def().u16(0).u16(1).u8(1).u8(0).u8(1).u16(50).u16(50).u8(2).u8(3)
                .u16(40).u16(41).u8(5).u8(6).u16(0).bytes());
        ConfigData.Def tiles = new ConfigData.Def();
        for (int tile = 0; tile < 64; ++tile) {
            tiles.u8(3).u16(ConfigData.OVERLAY_WATER + 1).u16(1);
        }
        int square = 40 << 8 | 41;
        WorldMapManager manager = new WorldMapManager(data.load(), new ArchiveFixture().put(square, tiles.bytes()).load(),
                new ArchiveFixture().put(square, WorldMapData.ground()).load(), new java.util.HashMap());
        assertTrue(manager.load(-1, -1, -1));
        assertEquals(1, manager.regions.size());

        // The chunk's south-west tile at the box's centre.
        manager.draw(BOX_X, BOX_Y, BOX_WIDTH, BOX_HEIGHT, 40 * 64 + 5 * 8, 41 * 64 + 6 * 8, 4);
        int x = BOX_X + BOX_WIDTH / 2;
        int y = BOX_Y + BOX_HEIGHT / 2;
        assertEquals(WATER, at(x + 1, y - 1), "its first tile");
        assertEquals(WATER, at(x + 31, y - 32), "its last tile, 8 tiles east and north");
        assertEquals(0, at(x + 33, y - 1), "nothing east of the chunk");
        assertEquals(0, at(x + 1, y + 1), "nor south of it");
    }

    @Test
    void anIconHangsOnItsPointByItsAnchors() {
        MapRegionData region = new MapRegionData(0, 0, 0, new java.util.HashMap());
        MapElementDefinition icon = new MapElementDefinition(99);
        icon.readAll(new Buffer2(new ConfigData.Def().op(1).i32(RenderData.SPRITE_ICON).end()));
        // horizontal, vertical anchor, then where the 16x16 sprite's top-left corner goes
        Object[][] cases = {
            {ValueType.FIRST, Anchor.CENTER, -8, -8},
            {ValueType.NONE, Anchor.TOP, 0, 0},
            {ValueType.SECOND, Anchor.BOTTOM, -16, -16},
        };
        for (Object[] anchors : cases) {
            frame = new BufferedCanvas(765, 503, new Canvas(), false);
            icon.horizontalAnchor = (ValueType) anchors[0];
            icon.verticalAnchor = (Anchor) anchors[1];
            MapRegionData.drawIconAt(region, icon, 100, 100, 842150400);
            int[] frameInk = ink(60, 60, 80, 80);
            assertEquals(100 + (int) anchors[2], frameInk[0]);
            assertEquals(100 + (int) anchors[3], frameInk[2]);
            assertEquals(15, frameInk[1] - frameInk[0]);
        }
    }

    @Test
    void aLabelIsAsWideAsItsWidestLineAndNeedsTheFontsOfTheMap() {
        Font font = FontMetrics.byId(RenderData.FONT_PLAIN_12).font;
        java.util.HashMap fonts = new java.util.HashMap();
        fonts.put(Threshold.NORMAL, font);
        MapRegionData region = new MapRegionData(0, 0, 0, fonts);
        MapElementDefinition twoLines = new MapElementDefinition(98);
        twoLines.readAll(new Buffer2(new ConfigData.Def().op(3).str("Stand-in<br>pond").end()));
        DateRange label = region.createIconLabel(twoLines, -2140792005);
        assertEquals(font.stringWidth("Stand-in"), label.minValue * 403560097, "the widest line");
        assertEquals(font.lineHeight, label.maxValue * -1352122419, "half the height of its two lines");
        assertEquals(Threshold.NORMAL, label.type, "size 0");

        MapElementDefinition large = new MapElementDefinition(97);
        large.readAll(new Buffer2(new ConfigData.Def().op(3).str("Large").op(6).u8(1).end()));
        assertEquals(null, region.createIconLabel(large, -2140792005), "size 1 has no font here");
        assertEquals(null, region.createIconLabel(new MapElementDefinition(96), -2140792005), "no name, no label");
        fonts.remove(Threshold.NORMAL);
        fonts.put(Threshold.HIGH, font);
        assertEquals(null, region.createIconLabel(large, -2140792005), "nor without the font of size 0");
    }

    @Test
    void anOverlayShapeSplitsItsTileBetweenOverlayAndUnderlay() {
        MaskSet masks = new MaskSet(4);
        frame = new BufferedCanvas(765, 503, new Canvas(), false);
        // Shape 1 covers the cells on and below the diagonal from the top-left corner.
        masks.drawShape(0, 0, GRASS, WATER, 4, 4, 1, 0, 0);
        assertEquals(WATER, at(0, 3), "covered: the overlay");
        assertEquals(GRASS, at(3, 0), "not covered: the underlay");
        // An upper level's overlay has no underlay: the level below shows through.
        frame.pixels[765 * 0 + 7] = ROAD;
        masks.drawShape(4, 0, 0, WATER, 4, 4, 1, 0, 0);
        assertEquals(WATER, at(4, 3));
        assertEquals(ROAD, at(7, 0));
        // Twice the size: the same shape, each mask cell two pixels.
        masks.drawShape(0, 10, GRASS, WATER, 8, 8, 1, 0, 0);
        assertEquals(WATER, at(0, 17));
        assertEquals(GRASS, at(7, 10));
    }

    /** Bounds {left, right, top, bottom} of the white pixels in the box x, y, width by height. */
    int[] ink(int x, int y, int width, int height) {
        int[] bounds = {Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
        for (int row = y; row < y + height; ++row) {
            for (int column = x; column < x + width; ++column) {
                if ((at(column, row) & 0xffffff) == WHITE) {
                    bounds[0] = Math.min(bounds[0], column);
                    bounds[1] = Math.max(bounds[1], column);
                    bounds[2] = Math.min(bounds[2], row);
                    bounds[3] = Math.max(bounds[3], row);
                }
            }
        }
        return bounds;
    }
}
