/*
 * Tests the path from sprite, font and texture bytes, built by RenderData and served through
 * ArchiveFixture archives, to pixels in a frame. Sprite and text draws name no target, yet their
 * pixels are read from the BufferedCanvas made just before, so each test builds its canvas before
 * it draws. The textured face instead draws into a plain int array set with
 * Camera.setRasterTarget, and drawing it is what fills and later scrolls the texture's texels.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Canvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import server.RenderData;

/**
 * Sprites, fonts and textures: from the bytes of the cache to the pixels of the frame.
 */
class RenderingTest {

    /**
     * Plain 24-bit RGB with no alpha byte, so pixels read back from the frame are compared with
     * these directly.
     */
    static final int WHITE = 0xffffff;
    static final int BLUE = 0x2040c0;

    /**
     * Font, texture and callback loaders leave static state behind; clearing it after each test
     * stops a font or texture from one test being found by the next.
     */
    @AfterEach
    void forgetFonts() {
        FontMetrics.registered.clear();
        client.textures = null;
        Camera.renderer.textureLoader = null;
        client.callbacks = null;
    }

    /** A 4x3 sprite: a white frame around blue, its four corners palette index 0. */
    static byte[] framedSprite() {
        // Row-major, four indices a row: row 1 holds the only blue pixels, at columns 1 and 2.
        byte[] indices = {
            0, 1, 1, 0,
            1, 2, 2, 1,
            0, 1, 1, 0,
        };
        return RenderData.sprite(4, 3, new int[] {0, WHITE, BLUE}, indices);
    }

    /**
     * The frame is stored row by row, so (x, y) lies at y times the width plus x; in the 20-wide
     * frame (6, 3) is index 66.
     */
    static int at(BufferedCanvas frame, int x, int y) {
        return frame.pixels[y * frame.getWidth() + x];
    }

    @Test
    void spriteFromTheSpriteArchiveIsDrawnIntoTheFrame() {
        Archive sprites = new ArchiveFixture().put(10, framedSprite()).load();
        BufferedCanvas frame = new BufferedCanvas(20, 10, new Canvas(), false);

        // The sprite was stored as group 10; asking for group 11 further down finds nothing and
        // gives null.
        Sprite2 sprite = SpriteLoader.loadSprite(sprites, 10, 0, 0);
        assertNotNull(sprite);
        sprite.drawAt(5, 2);

        // Drawn with its top-left at (5, 2): sprite pixel (1, 0) lands on (6, 2) and is white, (1,
        // 1) lands on (6, 3) and is blue; the sprite spans x 5 to 8, so x 9 stays 0.
        assertEquals(WHITE, at(frame, 6, 2));
        assertEquals(BLUE, at(frame, 6, 3));
        assertEquals(0, at(frame, 5, 2), "palette index 0 leaves the frame as it was");
        assertEquals(0, at(frame, 9, 2), "nothing right of the sprite");
        assertNull(SpriteLoader.loadSprite(sprites, 11, 0, 0), "a sprite the archive lacks");
    }

    @Test
    void transparentPixelsAndClipKeepWhatIsUnder() {
        BufferedCanvas frame = new BufferedCanvas(8, 8, new Canvas(), false);
        // A colour the sprite does not use, so untouched pixels can be told from drawn ones.
        java.util.Arrays.fill(frame.pixels, 0x123456);
        SpriteLoader2.parseTables(framedSprite());
        Sprite2 sprite = ClientSettings.createSprite(0);
        // The asserts at x 6 and y 2 show the right and bottom bounds are exclusive: drawing is
        // allowed in x 0 to 5 and y 0 to 1.
        Sprite2.setClip(0, 0, 6, 2);
        sprite.drawAt(4, 1);

        // Sprite pixel (0, 0) is index 0 and leaves (4, 1) as it was; (1, 0) is white at (5, 1);
        // (2, 0) at (6, 1) and all of row 1 at y 2 fall outside the clip.
        assertEquals(0x123456, at(frame, 4, 1), "index 0 is see-through");
        assertEquals(WHITE, at(frame, 5, 1));
        assertEquals(0x123456, at(frame, 6, 1), "right of the clip");
        assertEquals(0x123456, at(frame, 5, 2), "below the clip");
        sprite.drawAt(-2, -1);
        // At (-2, -1) the sprite pixel (2, 1), one of the blue ones, lands on (0, 0).
        assertEquals(BLUE, at(frame, 0, 0), "a sprite half off the top left draws its visible part");
    }

    @Test
    void spriteFileRulesPaletteColumnOrderAndFrames() {
        // Two frames: the first stored by rows, the second (flag 1) by columns; a palette colour
        // of 0 is read as 1 so that only index 0 is transparent.
        byte[] data = RenderData.sprite(3, 2, new int[] {0, 0, 0xff0000}, new int[] {0, 1}, new int[] {0, 0},
                new int[] {2, 2}, new int[] {2, 2}, new byte[][] {{1, 2, 2, 0}, {1, 2, 0, 1}});
        // Marks the second frame as stored by columns, as the test's comment describes; the
        // expected pixels of frames[1] depend on it.
        data[1 + 4] = 1;
        Archive sprites = new ArchiveFixture().put(3, data).load();

        Sprite2[] frames = SpriteLoader2.loadSpriteArray(sprites, 3, 0);
        assertEquals(2, frames.length);
        // Index 1's palette colour 0 comes back as 1, index 2 is red and index 0 stays 0.
        assertArrayEquals(new int[] {1, 0xff0000, 0xff0000, 0}, frames[0].pixels);
        assertEquals(1, frames[1].offsetX);
        // Indices {1, 2, 0, 1} read by columns give column 0 = (1, 2) and column 1 = (0, 1); put
        // back into rows that is 1, 0 then 2, 1, that is {1, 0, red, 1}.
        assertArrayEquals(new int[] {1, 0, 0xff0000, 1}, frames[1].pixels, "column order read back into rows");
        // The full width is the sheet's 3, not the frame's 2: offset 1 plus width 2 reaches it.
        assertEquals(3, frames[1].getFullWidth());
    }

    /**
     * A font of two glyphs: 'A' (3x3, placed one right and two down in its cell, advance 5) and
     * 'B' (2x2, advance 4).
     */
    static ArchiveFixture[] fontArchives(int id) {
        int[] xs = new int[256];
        int[] ys = new int[256];
        int[] widths = new int[256];
        int[] heights = new int[256];
        byte[][] glyphs = new byte[256][];
        // Each of the 256 character codes needs a glyph array, so those without pixels get an
        // empty one.
        for (int c = 0; c < 256; ++c) {
            glyphs[c] = new byte[0];
        }
        xs['A'] = 1;
        ys['A'] = 2;
        widths['A'] = 3;
        heights['A'] = 3;
        glyphs['A'] = new byte[] {0, 1, 0, 1, 1, 1, 1, 0, 1};
        widths['B'] = 2;
        heights['B'] = 2;
        glyphs['B'] = new byte[] {1, 1, 1, 1};
        // One advance per character code; the space's 3 counts when words are measured for
        // wrapping.
        byte[] advances = new byte[256];
        advances['A'] = 5;
        advances['B'] = 4;
        advances[' '] = 3;
        // Both archives hold the font under the same id, the one the loaders are asked for later.
        ArchiveFixture sprites = new ArchiveFixture().put(id, RenderData.sprite(6, 5, new int[] {0, WHITE}, xs, ys, widths, heights, glyphs)).load();
        ArchiveFixture fonts = new ArchiveFixture().put(id, advances).load();
        return new ArchiveFixture[] {sprites, fonts};
    }

    static Archive[] cacheWith(ArchiveFixture sprites, ArchiveFixture fonts) {
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        // Only the sprite and font slots are filled; every other slot stays null.
        archives[client.SPRITE_ARCHIVE] = sprites;
        archives[client.FONT_ARCHIVE] = fonts;
        return archives;
    }

    @Test
    void fontFromTheCacheDrawsTextIntoTheFrame() {
        ArchiveFixture[] font = fontArchives(7);
        client.loadRenderData(cacheWith(font[0], font[1]));
        FontMetrics metrics = FontMetrics.byId(7);
        assertNotNull(metrics, "the font is registered under its group id");

        BufferedCanvas frame = new BufferedCanvas(30, 10, new Canvas(), false);
        metrics.setColors(0xff0000, 0);
        metrics.drawText("<col=00ff00>AB", 2, 1);

        // 'A' at (2 + 1, 1 + 2): .#. / ### / #.#
        assertEquals(0, at(frame, 3, 3));
        assertEquals(0xff0000, at(frame, 4, 3));
        assertEquals(0xff0000, at(frame, 3, 4));
        assertEquals(0xff0000, at(frame, 5, 5));
        assertEquals(0, at(frame, 4, 5));
        // 'B' after A's advance of 5
        assertEquals(0xff0000, at(frame, 7, 1));
        // 'B' has no offset, so its 2x2 block fills (7, 1) to (8, 2) and (9, 1) lies past its
        // width.
        assertEquals(0xff0000, at(frame, 8, 2));
        assertEquals(0, at(frame, 9, 1));
        // Only the advances count: 5 for 'A' plus 4 for 'B'.
        assertEquals(9, metrics.stringWidth("<col=00ff00>AB"), "tags take no room");
    }

    @Test
    void fontLinesWrapAndAlign() {
        ArchiveFixture[] archives = fontArchives(1);
        Font font = SpanTable.loadFont(archives[0], archives[1], 1, 0, 16777216);
        // 'A' sits 2 down and is 3 high, so its bottom is 5; 'B' ends at 2.
        assertEquals(5, font.lineHeight, "down to the lowest glyph bottom");
        String[] lines = new String[3];
        // "AB" is 5 + 4 = 9 and fits the width 9; adding " BA" would reach 9 + 3 + 9 = 21, so "BA"
        // starts a new line and the br tag starts a third.
        assertEquals(3, font.split("AB BA<br>A", new int[] {9}, lines), "one break by width, one by <br>");
        assertEquals("AB", lines[0]);
        assertEquals("BA", lines[1]);
        assertEquals("A", lines[2]);

        BufferedCanvas frame = new BufferedCanvas(20, 10, new Canvas(), false);
        // centred in a 20-wide box: the 4-wide 'B' starts at 8
        font.drawLines("B", 0, 0, 20, 10, WHITE, 0, 1, 0, 0);
        // This call passes 1 after the shadow colour and is centred: (20 - 4) / 2 = 8; the next
        // passes 0 and starts at x 0.
        assertEquals(0, at(frame, 7, 0));
        assertEquals(WHITE, at(frame, 8, 0));
        assertEquals(WHITE, at(frame, 9, 1));
        // a shadow goes one down and right, under the text
        font.drawLines("B", 0, 5, 20, 5, WHITE, 0x0000ff, 0, 0, 0);
        // 'B' covers (0, 5) to (1, 6); its shadow, one down and right, covers (1, 6) to (2, 7),
        // and only (2, 7) is left uncovered by the text.
        assertEquals(WHITE, at(frame, 0, 5));
        assertEquals(0x0000ff, at(frame, 2, 7));
    }

    @Test
    void aTexturedFaceTakesItsColourFromTheLoadedTexelsWhichScrollOnceDrawn() {
        byte[] indices = new byte[64 * 64];
        for (int x = 0; x < 64; ++x) {
            indices[x] = 1;
            indices[64 + x] = 2;
        }
        // Row 0 is all index 1 and row 1 all index 2; every other texel is index 0.
        Archive sprites = new ArchiveFixture().put(11, RenderData.sprite(64, 64, new int[] {0, 0x808080, 0x404040}, java.util.Arrays.copyOf(indices, indices.length))).load();
        // texture 0 shows sprite 11 and scrolls by whole rows (direction 2), two rows a step
        Archive definitions = new ArchiveFixture().put(0, 0, RenderData.texture(11, 2, 2)).load();
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        archives[client.SPRITE_ARCHIVE] = sprites;
        archives[client.TEXTURE_ARCHIVE] = definitions;
        client.loadRenderData(archives);
        // The cast holds because loadRenderData put a TextureManager in as the renderer's texture
        // loader.
        TextureManager textures = (TextureManager) Camera.renderer.textureLoader;
        client.callbacks = new StartTest.HostCallbacks(new java.util.ArrayList<>());

        int[] frame = new int[16 * 16];
        Camera.setRasterTarget(frame, 16, 16);
        Camera.drawTexturedTriangle(0, 15, 15, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        int[] pixels = textures.textures[0].pixels;
        assertEquals(64 * 64, pixels.length, "drawing the face loaded the texture");
        // The texels are compared with what loading produced, not with the palette's 0x808080 and
        // 0x404040.
        assertNotEquals(0, pixels[5], "row 0 is the light colour");
        assertEquals(0, pixels[64 * 10 + 5], "index 0 stays transparent");
        int light = pixels[5];
        int dark = pixels[64 + 5];
        // Each channel averaged on its own; with light 0x808080 and dark 0x404040 this would give
        // 0x606060. The transparent zero texels take no part.
        int mean = ((light >> 16 & 0xff) + (dark >> 16 & 0xff)) / 2 << 16 | ((light >> 8 & 0xff) + (dark >> 8 & 0xff)) / 2 << 8 | ((light & 0xff) + (dark & 0xff)) / 2;
        assertEquals(mean, frame[12 * 16 + 2], "the mean of the texels that are not transparent");

        // One step of two rows upward: row r now shows old row r + 2, so row 0 shows old row 2
        // (index 0), and old row 0 wraps to 64 - 2 = 62.
        TextureManager.animateTextures(textures, 1, (byte) -1);
        int[] moved = textures.textures[0].pixels;
        assertEquals(0, moved[5], "row 0 now shows what was two rows below");
        assertEquals(light, moved[64 * 62 + 5], "the first row wrapped round to row 62");

        // No face was drawn after the first step, so this step leaves the texels where they were.
        TextureManager.animateTextures(textures, 1, (byte) -1);
        assertEquals(light, textures.textures[0].pixels[64 * 62 + 5], "a texture not drawn since the last step does not move");
    }
}
