/*
 * Checks that the interface loop paints components into a 765 by 503 pixel buffer. Before each
 * test, install puts sprite, font, model, interface and script archives into static fields, and
 * drop clears them and the sprite, model and font caches afterwards, so tests share no state.
 * drawFrame runs a mouse poll, the input and layout pass, and then the draw pass. The served
 * interface is checked against single pixels, a count of model pixels, and a title drawn again
 * with the same font into a second canvas. The rule tests build components as raw bytes, open them
 * as group 201 and check every pixel of the frame.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.RenderData;

/**
 * Interfaces drawn into the frame: the served interface 100 (stubs/server/data/3/100) shows its
 * panel, its texts in the cache fonts, its sprite and its model; then the rules of the drawing:
 * clipping to the parents' boxes and a model to its own, text alignment in the box, and what the
 * cache lacks.
 */
class InterfaceDrawTest {

    /**
     * The panel colour set by the served interface's onLoad script; every background check
     * compares against it.
     */
    static final int PANEL = 0x1f3a5f;
    /**
     * The model component's box on screen, from (256, 92) to (311, 135); the test scans it and the
     * row just below it.
     */
    static final int MODEL_X = 256;
    static final int MODEL_Y = 92;
    static final int MODEL_WIDTH = 56;
    static final int MODEL_HEIGHT = 44;

    /**
     * The buffer each test draws into; at() and box() read its pixels row by row.
     */
    BufferedCanvas frame;

    /**
     * Builds a fixture archive whose groups RenderData fills for the given archive id, then loads
     * it.
     */
    static ArchiveFixture art(int archive) {
        ArchiveFixture fixture = new ArchiveFixture();
        RenderData.addTo(archive, fixture.groups);
        return fixture.load();
    }

    @BeforeEach
    void install() {
        // The array is sized to ARCHIVE_COUNT so loadRenderData can index it by archive id; only
        // the sprite and font slots are filled, the rest stay null.
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        archives[client.SPRITE_ARCHIVE] = art(client.SPRITE_ARCHIVE);
        archives[client.FONT_ARCHIVE] = art(client.FONT_ARCHIVE);
        client.loadRenderData(archives);
        // Models come from archive 7, interface groups from archive 3 and scripts from archive 12,
        // each set on its static holder.
        Definition.modelArchive = art(7);
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        // Callbacks that ignore every event and draw call, so the client has a callbacks object
        // during layout and drawing.
        client.callbacks = new Callbacks() {
            @Override
            public void post(Object event) {
            }

            @Override
            public void postDeferred(Object event) {
            }

            @Override
            public void draw(net.runelite.api.MainBufferProvider buffer, java.awt.Graphics graphics, int x, int y) {
            }

            @Override
            public void drawAboveOverheads() {
            }
        };
        client.menuOpen = false;
        // Made last, after the font and sprite data are loaded.
        frame = new BufferedCanvas(765, 503, new Canvas(), false);
    }

    @AfterEach
    void drop() {
        // Undoes everything install set and everything drawing cached, so the next test loads
        // fonts, sprites and models afresh.
        FontMetrics.registered.clear();
        ConstantState.spriteArchive = null;
        Definition.modelArchive = null;
        ComponentDrawer.sprites.clear();
        ComponentDrawer.models.clear();
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        client.callbacks = null;
    }

    int at(int x, int y) {
        // Row-major with a stride of 765: (25, 130) is index 130 * 765 + 25 = 99475.
        return frame.pixels[y * 765 + x];
    }

    /** The frame's pixels in the box x, y, width by height, row by row. */
    static int[] box(BufferedCanvas canvas, int x, int y, int width, int height) {
        int[] out = new int[width * height];
        for (int row = 0; row < height; ++row) {
            // Copies one row of width pixels per step, using the canvas width as the stride: for x
            // 30, y 30 the first row starts at 30 * 765 + 30 = 22980.
            System.arraycopy(canvas.pixels, (y + row) * canvas.getWidth() + x, out, row * width, width);
        }
        return out;
    }

    /** One frame of the interface loop with the mouse outside the window: layout, then drawing. */
    void drawFrame() {
        // Button 0 at (-1, -1) keeps every component unhovered and unclicked. The poll must come
        // before input so that the input pass sees these values.
        InterfaceTest.mouse(0, -1, -1);
        EditorView.poll();
        InterfaceLoop.input(ComponentUtils.controller, 765, 503);
        InterfaceLoop.draw(frame, ComponentUtils.controller);
    }

    @Test
    void theServedInterfaceDrawsItsTextInTheCacheFontItsSpriteAndItsModel() {
        // Dispatches IF_OPEN_TOP for group 100, which makes it the root and runs its onLoad
        // script.
        InterfaceTest.open();
        drawFrame();

        assertEquals(PANEL, at(25, 130), "the panel in the colour its onLoad script gave it");

        // The title: what the script wrote, in font 2 and the title's colour, at its top left.
        BufferedCanvas expected = new BufferedCanvas(765, 503, new Canvas(), false);
        // The comparison reads expected, so this fill and the draw below are what it holds: the
        // panel colour behind the title's glyphs.
        RasterBounds.fillRect(0, 0, 765, 503, PANEL);
        FontMetrics.byId(RenderData.FONT_BOLD_12).font.draw("Interface 100", 30, 30, 0xff981f);
        // A 200 by 20 box from the title's top left is large enough for the whole title and the
        // panel around it.
        assertArrayEquals(box(expected, 30, 30, 200, 20), box(frame, 30, 30, 200, 20), "the title's glyphs");
        frame.flush();

        // The icon: sprite 10 at (294, 26), its transparent corners showing the panel.
        assertEquals(0xffffff, at(294 + 1, 26));
        // Eight pixels in from the sprite's top left, inside its coloured area.
        assertEquals(0x2040c0, at(294 + 8, 26 + 8));
        assertEquals(PANEL, at(294, 26), "a transparent corner");

        // The model: the cube's lit faces in its box, the panel all round it.
        int cube = 0;
        // Counts every pixel in the 56 by 44 box (2464 pixels) that differs from the panel; more
        // than 300 means the cube was drawn.
        for (int y = MODEL_Y; y < MODEL_Y + MODEL_HEIGHT; ++y) {
            for (int x = MODEL_X; x < MODEL_X + MODEL_WIDTH; ++x) {
                int rgb = at(x, y);
                if (rgb != PANEL) {
                    cube++;
                }
            }
        }
        assertTrue(cube > 300, "the cube covers a good part of its box: " + cube);
        // The probe point is (284, 122), the box's centre x and 8 below its centre y.
        assertTrue(ModelTest.red(at(MODEL_X + MODEL_WIDTH / 2, MODEL_Y + MODEL_HEIGHT / 2 + 8)) > 100, "its red sides below the middle");
        // Row 136 is the first row below the box, checked from x 255 to 312, one pixel past each
        // side.
        for (int x = MODEL_X - 1; x <= MODEL_X + MODEL_WIDTH; ++x) {
            assertEquals(PANEL, at(x, MODEL_Y + MODEL_HEIGHT), "nothing below the box");
        }
    }

    // ---- the rules

    /**
     * A component in the form Component2.decode reads: no ops, no hooks, then the fields of its
     * type (tail).
     */
    static byte[] component(int type, int x, int y, int width, int height, int parent, int colour, int font, String text,
            int sprite, byte[] tail) {
        // Byte layout: type, a zero short, x, y, width and height as shorts, parent as an int, a
        // zero byte, two zero shorts, colour and font as ints, zero-terminated Latin-1 text,
        // sprite as an int, three zero bytes, then the type's tail. The zero byte after parent
        // sits at offset 15, the byte the hidden test sets.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(type);
            out.writeShort(0);
            out.writeShort(x);
            out.writeShort(y);
            out.writeShort(width);
            out.writeShort(height);
            out.writeInt(parent);
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(0);
            out.writeInt(colour);
            out.writeInt(font);
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
            out.writeByte(0);
            out.writeInt(sprite);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.write(tail);
        } catch (IOException e) {
            // DataOutputStream declares IOException, but writes to a ByteArrayOutputStream cannot
            // fail; wrapping it lets the helper be used inside expressions.
            throw new AssertionError(e);
        }
        return bytes.toByteArray();
    }

    /**
     * A plain box: no font (-1), no text, no sprite (-1) and an empty tail.
     */
    static byte[] box(int type, int x, int y, int width, int height, int parent, int colour) {
        return component(type, x, y, width, height, parent, colour, -1, "", -1, new byte[0]);
    }

    /** The tail of a model component: model id, zoom, x and y angle. */
    static byte[] model(int id, int zoom, int angleX, int angleY) {
        // Ten bytes, big-endian: four for the id, then two each for zoom, x angle and y angle.
        return new byte[] {(byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id, (byte) (zoom >> 8), (byte) zoom,
            (byte) (angleX >> 8), (byte) angleX, (byte) (angleY >> 8), (byte) angleY};
    }

    /** Opens group 201, made of the given components, as the root and draws a frame of it. */
    Component2[] show(byte[]... files) {
        // Component i gets id 201 << 16 | i, so component 0 is 13172736 and component 1 is
        // 13172737.
        int group = 201;
        Component2[] components = new Component2[files.length];
        for (int i = 0; i < files.length; ++i) {
            components[i] = Component2.decode(group << 16 | i, files[i]);
        }
        // The group must be in the controller before openWidgetGroup opens it as the root.
        ComponentUtils.controller.putGroup(group, components);
        client.widgetManager.openWidgetGroup(group, 765, 503, ComponentUtils.controller, client.eventQueue);
        drawFrame();
        return components;
    }

    static boolean inside(int x, int y, int left, int top, int width, int height) {
        // Half-open on the right and bottom: a box at 130 of width 20 covers 130 to 149.
        return x >= left && y >= top && x < left + width && y < top + height;
    }

    @Test
    void aComponentIsClippedToTheBoxesOfAllItsParentsAndAModelToItsOwnBox() {
        // The parent fields below point at this id (component 0) or at root | 1 (component 1).
        int root = 201 << 16;
        // On screen: component 0 spans 100..150, component 1 spans 130..170, the red box spans
        // 110..190, and the model box covers x 100..120 and y 100..110.
        show(box(0, 100, 100, 50, 50, -1, 0),
                box(0, 30, 30, 40, 40, root, 0),
                box(3, -20, -20, 80, 80, root | 1, 0xff0000),
                component(6, 0, 0, 20, 10, root, 0, -1, "", -1, model(RenderData.MODEL_CUBE, 500, 0, 0)));

        // The red box (110..190) shows only where its parent (130..170) and grandparent (100..150) meet.
        assertEquals(0xff0000, at(130, 130));
        // The last pixel inside both 100..150 and 130..170.
        assertEquals(0xff0000, at(149, 149));
        int model = 0;
        for (int y = 0; y < 503; ++y) {
            for (int x = 0; x < 765; ++x) {
                int rgb = at(x, y);
                if (inside(x, y, 130, 130, 20, 20)) {
                    assertEquals(0xff0000, rgb);
                } else if (inside(x, y, 100, 100, 20, 10)) {
                    model += rgb != 0 ? 1 : 0;
                } else {
                    // Boxes of type 0 with colour 0 leave no mark, so every other pixel keeps its
                    // starting 0.
                    assertEquals(0, rgb, "nothing at " + x + ", " + y);
                }
            }
        }
        // 20 * 10 = 200: every pixel of the model box is lit and none outside it.
        assertEquals(200, model, "the cube, larger than its box, fills it and stops at its edges");
    }

    @Test
    void aTextIsPlacedInItsBoxByItsAlignment() {
        String text = "Aligned";
        // The two tail bytes set the alignment across and down: {1, 2} centres across and sits at
        // the bottom, while {2, 1} sits at the right and centres down.
        show(component(4, 100, 100, 200, 60, -1, 0xffff00, RenderData.FONT_PLAIN_12, text, -1, new byte[] {1, 2}),
                component(4, 100, 200, 200, 60, -1, 0x00ffff, RenderData.FONT_PLAIN_12, text, -1, new byte[] {2, 1}));

        Font font = FontMetrics.byId(RenderData.FONT_PLAIN_12).font;
        int width = font.stringWidth(text);
        BufferedCanvas expected = new BufferedCanvas(765, 503, new Canvas(), false);
        // Centred across: a width of 40 would give x 100 + 80 = 180. At the bottom: y is 160 minus
        // the line height.
        font.draw(text, 100 + (200 - width) / 2, 100 + 60 - font.lineHeight, 0xffff00);
        // Right-aligned at x 300 minus the width, and centred down at 200 plus half the spare
        // height.
        font.draw(text, 100 + 200 - width, 200 + (60 - font.lineHeight) / 2, 0x00ffff);
        // One 200 by 160 box from (100, 100) covers both text boxes and the gap between them.
        assertArrayEquals(box(expected, 100, 100, 200, 160), box(frame, 100, 100, 200, 160),
                "centred across and at the bottom; at the right and centred down");
        frame.flush();
    }

    @Test
    void aHiddenComponentAndWhatTheCacheLacksDrawNothing() {
        byte[] hidden = box(3, 10, 10, 50, 50, -1, 0xffffff);
        // Offset 15 is the byte after the parent int; setting it to 1 hides the box.
        hidden[15] = 1;
        // Font 99, sprite 99 and model 99 are not in the fixture archives; the text's tail {0, 0}
        // sets both alignments to 0.
        show(hidden,
                component(4, 10, 70, 100, 20, -1, 0xffffff, 99, "no such font", -1, new byte[] {0, 0}),
                component(5, 10, 100, 16, 16, -1, 0, -1, "", 99, new byte[0]),
                component(6, 10, 130, 50, 50, -1, 0, -1, "", -1, model(99, 500, 0, 0)));

        // A frame with nothing drawn stays all zero.
        for (int pixel : frame.pixels) {
            assertEquals(0, pixel);
        }
    }
}
