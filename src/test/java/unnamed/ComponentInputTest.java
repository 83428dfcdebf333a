/*
 * Drives interface 100 through whole frames and reads back component fields, the menu, the packets
 * SocialWire captured and pixels of a 765 by 503 canvas. Each frame runs the input pass through
 * InterfaceTest.frame, then draws into the canvas. install loads sprites and fonts for drawing,
 * sets the static controller, script archive and host callbacks, drains pending packets and opens
 * the interface. drop clears those statics and moves the mouse off the canvas, so no hover, press
 * or packet carries into the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The served interface 100 (stubs/server/data/3/100, files 14 to 21) through the input pass
 * (InterfaceLoop.input, WidgetManager.drawWidgetRoot) and the drawing: the mouse over a component
 * shows the hidden layer it names, resting on the button shows the type-8 text once LinkSlot's
 * count is full, the list scrolls by its bar and by the wheel, and the click hook that an onLoad
 * script sets runs on a click; then the rules under them: cache components are static unless
 * marked, and the hook ops of scripts keep the trigger lists of the transmit hooks.
 */
class ComponentInputTest {

    /**
     * The group whose components components() reads from the controller's widgetArrays.
     */
    static final int GROUP = 100;

    /**
     * RGB fill of the type-8 text box; at() values are masked to 24 bits before comparing.
     */
    static final int TOOLTIP_FILL = 0xffffa0;

    /**
     * RGB of the list's scrollbar thumb.
     */
    static final int THUMB = 0x766654;

    /**
     * Drawn into by each frame(); at() reads it row by row, 765 pixels wide.
     */
    BufferedCanvas frame;

    @BeforeEach
    void install() {
        // Sized to every archive id so loadRenderData can index by archive number; only the sprite
        // and font slots are filled.
        Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
        archives[client.SPRITE_ARCHIVE] = InterfaceDrawTest.art(client.SPRITE_ARCHIVE);
        archives[client.FONT_ARCHIVE] = InterfaceDrawTest.art(client.FONT_ARCHIVE);
        client.loadRenderData(archives);
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        client.callbacks = new StartTest.HostCallbacks(new java.util.ArrayList<>());
        client.menuOpen = false;
        EditorView.takeWheel();
        // sent() hands back and clears what was captured, so each test's sent() holds only its own
        // packets.
        SocialWire.sent();
        frame = new BufferedCanvas(765, 503, new Canvas(), false);
        InterfaceTest.open();
    }

    @AfterEach
    void drop() {
        FontMetrics.registered.clear();
        ConstantState.spriteArchive = null;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        client.callbacks = null;
        client.menuOpen = false;
        EditorView.takeWheel();
        // An unpressed mouse at (-1, -1), polled once, so no held button or hover is left for the
        // next test.
        InterfaceTest.mouse(0, -1, -1);
        EditorView.poll();
    }

    static Component2[] components() {
        return ComponentUtils.controller.widgetArrays[GROUP];
    }

    /** One frame: input with the mouse as given (button held and pressed there), then drawing. */
    void frame(int button, int x, int y) {
        InterfaceTest.frame(button, x, y);
        InterfaceLoop.draw(frame, ComponentUtils.controller);
    }

    /**
     * Row-major index into the canvas, e.g. (31, 71) is 71 * 765 + 31 = 54346.
     */
    int at(int x, int y) {
        return frame.pixels[y * 765 + x];
    }

    @Test
    void theMouseOverAComponentShowsTheLayerItNamesUntilAnotherComponentNamesATarget() {
        SceneController tree = ComponentUtils.controller;
        Component2 text = components()[17];
        frame(0, 600, 400);
        assertFalse(SceneController.canReach(tree, text, 0), "the layer is hidden");

        frame(0, 400, 31);
        frame(0, 400, 31);
        assertTrue(SceneController.canReach(tree, text, 0), "over component 15 its layer 16 shows");
        assertEquals(342, text.renderX, "the layer's line is placed in the layer");
        assertEquals(43, text.renderY);
        assertTrue(IntStream.of(InterfaceDrawTest.box(frame, 342, 43, 156, 16)).anyMatch(pixel -> (pixel & 0xffffff) == 0x80ff80), "the line is drawn");

        frame(0, 600, 400);
        // Leaving for empty space keeps the target; only another component that names a target
        // replaces it.
        assertTrue(SceneController.canReach(tree, text, 0), "nothing clears the target when the mouse leaves");
        frame(0, 420, 155);
        assertFalse(SceneController.canReach(tree, text, 0), "the panel under it names itself, which hides the layer");
    }

    @Test
    void restingOnTheButtonShowsTheType8TextOnceTheCountFillsAndTheButtonKeepsItsOps() {
        LinkSlot hover = ComponentUtils.controller.hoverTracker;
        Component2 tooltip = components()[18];
        // The first frame over the button only makes the text current, so LIMIT frames leave the
        // count at LIMIT - 1 and one more frame fills it.
        for (int i = 0; i < LinkSlot.LIMIT; i++) {
            frame(0, 60, 80);
        }
        assertFalse(hover.isCurrentFull(tooltip, (byte) 120), "the first frame made it current; the count is one short");
        // (31, 71) lies inside the button: grey before the count fills, the text box's fill after.
        assertEquals(0x555555, at(31, 71) & 0xffffff, "the button shows");

        frame(0, 60, 80);
        assertTrue(hover.isCurrentFull(tooltip, (byte) 120));
        assertEquals(TOOLTIP_FILL, at(31, 71) & 0xffffff, "the text box is drawn over the button");
        Menu menu = client.menu;
        // The menu's last entry is its top row.
        assertEquals("Press Button", menu.textOf(menu.entryCount * -930898849 - 1), "the button's op stays the top row");
    }

    @Test
    void theListScrollsByTheWheelAndByItsBarWithinItsContent() {
        Component2 list = components()[19];
        Component2 lines = components()[20];
        // One notch down scrolls 45 pixels, so the lines drawn at y 64 unscrolled sit at 64 - 45 =
        // 19.
        EditorView.pendingWheel = 1;
        frame(0, 400, 90);
        assertEquals(45, list.scrollY * 9463393, "one notch down");
        frame(0, 400, 90);
        assertEquals(45, list.scrollY * 9463393, "the wheel is taken once");
        assertEquals(64 - 45, lines.renderY, "the lines move up by the scroll");

        EditorView.pendingWheel = 3;
        frame(0, 400, 90);
        // Three more notches would pass the end; the scroll stops at content height 112 minus view
        // height 48, which is 64.
        assertEquals(112 - 48, list.scrollY * 9463393, "the scroll ends where the content does");
        assertEquals(THUMB, at(484, 112 - 17) & 0xffffff, "the thumb sits at the bottom of the track");

        // From 64, one frame on the top arrow gives 60; the track press at y 88 then centres the
        // thumb for 32, and ten frames at 4 a frame would go below zero but stop at 0.
        frame(1, 484, 70);
        assertEquals(60, list.scrollY * 9463393, "the top arrow scrolls up by 4 a frame");
        frame(1, 484, 88);
        assertEquals(32, list.scrollY * 9463393, "a press on the track centres the thumb there");
        for (int i = 0; i < 10; i++) {
            frame(1, 484, 70);
        }
        assertEquals(0, list.scrollY * 9463393, "the scroll does not go above the content");
    }

    @Test
    void theClickHookThatTheOnLoadScriptSetsRunsOnAClick() {
        Component2 hooked = components()[21];
        // onClick holds the hook's script id first; that script sends the text checked below.
        assertEquals(1041, hooked.onClick[0], "script 1040 set the hook through op 1401");

        frame(1, 380, 131);
        InterfaceLoop.tick();
        List<byte[]> sent = SocialWire.sent();
        assertArrayEquals(new byte[] {26, 0, 100, 0, 21, -1, -1, 1}, sent.get(0), "IF_BUTTON: the op Click");
        // Expected packet: opcode 32, a length byte, the text and a trailing 0 the array leaves
        // unset; "hook 100:21" is 11 bytes, so the array is 14 long and the length byte is 12.
        byte[] text = "hook 100:21".getBytes(StandardCharsets.ISO_8859_1);
        byte[] input = new byte[text.length + 3];
        input[0] = 32;
        input[1] = (byte) (text.length + 1);
        System.arraycopy(text, 0, input, 2, text.length);
        assertArrayEquals(input, sent.get(1), "the hook's script sent its text (op 3106)");
    }

    // ---- the rules

    @Test
    void aComponentFromTheCacheIsStaticAndTakesNoHooksUnlessMarkedRunByScripts() {
        Component2[] all = components();
        assertFalse(all[15].dynamic);
        assertTrue(all[21].dynamic, "flag 8");
        // A hook and the listener flag are put by hand on static component 15, so only its not
        // being dynamic can keep the hook from running.
        all[15].onClick = new Object[] {1041};
        all[15].hasListeners = true;
        frame(1, 400, 31);
        InterfaceLoop.tick();
        assertTrue(SocialWire.sent().stream().noneMatch(packet -> packet[0] == 32), "a static component's click hook does not run");
    }

    @Test
    void theHookOpsOfScriptsSetTheHooksTheInputPassReadsAndTheTransmitHooksTheirTriggerLists() {
        int hooked = GROUP << 16 | 21;
        InterfaceTest.Script script = new InterfaceTest.Script();
        for (int op : new int[] {2407, 2414, 2415}) {
            // Each round pushes hook script 5001, trigger list 7 and 9 with its count 2, a string
            // and the component id, then runs one of the three transmit hook ops on them.
            script.op(0, 5001).op(0, 7).op(0, 9).op(0, 2).str("Y").op(0, hooked).op(op, 0);
        }
        // Op 2409 takes script 5002 with no trigger list and sets the timer hook.
        script.op(0, 5002).str("").op(0, hooked).op(2409, 0);
        // Script id -1 given to op 2401 clears the click hook.
        script.op(0, -1).str("").op(0, hooked).op(2401, 0);
        InterfaceTest.run(Map.of(9035, script.decode(0, 0)), 9035);
        // The script ran without error, so every hook op found the values it pops.
        assertNull(Sender.lastError);

        Component2 component = components()[21];
        assertEquals(5001, component.onVarTransmit[0]);
        assertArrayEquals(new int[] {7, 9}, component.varTransmitTriggers);
        assertEquals(5001, component.onInvTransmit[0]);
        assertArrayEquals(new int[] {7, 9}, component.invTransmitTriggers);
        assertEquals(5001, component.onStatTransmit[0]);
        assertArrayEquals(new int[] {7, 9}, component.statTransmitTriggers);
        assertEquals(5002, component.onTimer[0]);
        assertNull(component.onClick, "-1 clears the hook");
    }
}
