/*
 * Loads config, models, sprites and fonts into archive fixtures. One test builds the region, sends
 * two hits through player updates and reads the drawn frame's pixels just below the player's
 * overlay anchor; the other calls ActorLoop.drawHitSplat directly against a splat definition with
 * variants and a replaced variable array. Each check counts one colour in a 40 by 20 window, and
 * the text is matched by its number of white pixels against the glyph's ink in the expected font.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.io.File;
import java.util.ArrayList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.ConfigData;
import server.RenderData;
import server.WorldService;

/**
 * Hit splats: the stand-in's hits, through the player update's blocks, drawn over the player from
 * their definitions (config group 32) with the sprites and fonts of the stand-in's cache.
 */
class HitSplatTest {

    static final int SLOT = 12;
    /**
     * The two disk colours and the text colour; each count below relies on nothing else in the
     * window having the same colour.
     */
    static final int DAMAGE_DISK = 0xc01010;
    static final int BLOCK_DISK = 0x3050d0;
    static final int TEXT = 0xffffff;

    @TempDir
    File directory;

    @BeforeEach
    void cache() {
        ResourcePaths.rootDir = directory;
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        for (int archive : new int[] {ConfigArchives.CONFIG, ConfigArchives.MODELS, client.SPRITE_ARCHIVE, client.FONT_ARCHIVE}) {
            ArchiveFixture fixture = new ArchiveFixture();
            RenderData.addTo(archive, fixture.groups);
            ConfigData.addTo(archive, fixture.groups);
            archives[archive] = fixture.load();
        }
        ConfigArchives.install(archives);
        // Callbacks over an empty list, so events posted during the test have somewhere to go.
        client.callbacks = new StartTest.HostCallbacks(new ArrayList<>());
    }

    @AfterEach
    void forget() {
        // Fonts registered while drawing are kept statically; clearing them makes the next test
        // register its own.
        FontMetrics.registered.clear();
        client.callbacks = null;
    }

    static void update(WorldService.Walker walker) {
        byte[] body = WorldService.playerInfo(walker);
        PacketDispatcher.dispatch(PacketDispatcher.PLAYER_INFO, RegionRebuildTest.packet(body), body.length);
    }

    /** How many of the pixels of rows top to top + 19 round x have the colour. */
    static int count(BufferedCanvas frame, int x, int top, int colour) {
        // The window spans x - 20 to x + 19 and top to top + 19; there are no bounds checks, so it
        // must lie inside the frame or the index wraps to another row or goes out of range.
        int found = 0;
        for (int row = top; row < top + 20; ++row) {
            for (int column = x - 20; column < x + 20; ++column) {
                found += frame.pixels[row * frame.getWidth() + column] == colour ? 1 : 0;
            }
        }
        return found;
    }

    /** The pixels of the character's glyph in the cache font. */
    static int ink(int font, char c) {
        int pixels = 0;
        // Glyph bytes are palette indices; each non-zero byte counts as one inked pixel.
        for (byte index : FontMetrics.byId(font).font.glyphs[c]) {
            pixels += index != 0 ? 1 : 0;
        }
        return pixels;
    }

    @Test
    void aHitShowsTheDamageSplatAndABlockTheOtherWithTheAmountInItsFont() throws InterruptedException {
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().put("m50_50", GameViewTest.terrain()).put("l50_50", new byte[] {0}).load();
        client.localPlayerIndex = SLOT * 533563361;
        client.gameState = 30 * -247699637;
        WorldService.Walker walker = new WorldService.Walker(SLOT, "anna", 3222, 3218);
        byte[] rebuild = WorldService.rebuildRegion(walker, true);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        RegionRebuildTest.finishLoad();
        update(walker);
        // Each say is followed by its own update, so the hits arrive in two player info packets: 5
        // first, then 0, which draws as a block.
        walker.say("hit 5");
        update(walker);
        walker.say("hit 0");
        update(walker);

        // Two frames as the game loop draws them: the player's model, drawn, gives its height.
        BufferedCanvas frame = new BufferedCanvas(765, 503, new Canvas(), false);
        for (int i = 0; i < 2; ++i) {
            GameView.draw(frame);
            // ActorLoop.frame draws the overlays, splats among them, after the view is drawn.
            ActorLoop.frame(frame);
        }
        Player actor = PlayerList.localPlayer;
        // The splats hang down from the anchor, each 20 pixels high (its disk) and 2 apart.
        int first = actor.overlayY + 2;
        int second = first + 22;
        assertTrue(count(frame, actor.overlayX, first, DAMAGE_DISK) > 100, "the damage splat's disk");
        assertEquals(0, count(frame, actor.overlayX, first, BLOCK_DISK));
        // An exact match means the window's white pixels are one glyph of that font, so a wrong
        // font or an extra digit fails.
        assertEquals(ink(RenderData.FONT_BOLD_12, '5'), count(frame, actor.overlayX, first, TEXT), "5 in the bold font");
        assertTrue(count(frame, actor.overlayX, second, BLOCK_DISK) > 100, "the block splat's disk");
        assertEquals(0, count(frame, actor.overlayX, second, DAMAGE_DISK));
        assertEquals(ink(RenderData.FONT_PLAIN_11, '0'), count(frame, actor.overlayX, second, TEXT), "0 in the plain font");
    }

    @Test
    void aTypeWithVariantsDrawsTheOneItsVariableChooses() {
        // Type 3, opcode 18: no varbit, variable 5, no default; variants damage (0) and block (1).
        ArchiveFixture config = new ArchiveFixture();
        RenderData.addTo(2, config.groups);
        config.put(32, 3, new ConfigData.Def().op(18).u16(65535).u16(5).u16(65535).u8(1)
            .u16(RenderData.SPLAT_DAMAGE).u16(RenderData.SPLAT_BLOCK).end());
        // Hit splat type 3 is read from this fixture when drawHitSplat asks for it.
        SortByTargetComparator.sharedArchive = config.load();
        int[] variables = SortableEntry.variableValues;
        // The old array is kept and put back in finally, so later tests see their variables
        // whatever fails here.
        SortableEntry.variableValues = new int[8];
        BufferedCanvas frame = new BufferedCanvas(100, 100, new Canvas(), false);
        try {
            SortableEntry.variableValues[5] = 1;
            // The return is the height drawn, 20 for a disk, and 0 when nothing is drawn.
            assertEquals(20, ActorLoop.drawHitSplat(3, 7, 50, 10));
            assertTrue(count(frame, 50, 10, BLOCK_DISK) > 100);
            SortableEntry.variableValues[5] = 0;
            ActorLoop.drawHitSplat(3, 7, 50, 40);
            assertTrue(count(frame, 50, 40, DAMAGE_DISK) > 100);
            SortableEntry.variableValues[5] = 2;
            // Value 2 lies past the variants at indices 0 and 1, so the default applies, and 65535
            // there means none.
            assertEquals(0, ActorLoop.drawHitSplat(3, 7, 50, 70), "past the variants: the default, none");
        } finally {
            SortableEntry.variableValues = variables;
        }
    }
}
