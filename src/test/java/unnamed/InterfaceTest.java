/*
 * Tests interfaces from the server's open through scripts and mouse input. install sets up a
 * SceneController over interface archive 3, script archive 12 and callbacks that record posted
 * events, then clears the menu and reads off packets already sent. drop clears these again and
 * polls once with the mouse outside. mouse and frame copy what the AWT thread would leave, poll it
 * and run the input pass. Script encodes bytecode in the layout decodeScript reads, and run puts
 * the scripts in ScriptContext.cache and starts one through Sender with its id as the first
 * argument. The layout tests open raw components as group 200.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.hooks.Callbacks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.StandInCache;

/**
 * Interfaces: the server opens the stand-in's interface 100 (stubs/server/data/3/100, scripts in
 * data/12), its onLoad script runs, a click on its button makes the menu and sends IF_BUTTON; then
 * the rules under them: script ops (stack, jumps, calls, switches, runaway scripts) and the layout
 * and clipping of the input pass.
 */
class InterfaceTest {

    static final int GROUP = 100;
    /**
     * Component 2 of group 100: 100 << 16 | 2 = 6553602.
     */
    static final int BUTTON = GROUP << 16 | 2;

    /**
     * Filled by the callbacks' post, one entry per posted event.
     */
    final List<Object> events = new ArrayList<>();

    @BeforeEach
    void install() {
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        client.callbacks = new Callbacks() {
            @Override
            public void post(Object event) {
                events.add(event);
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
        // Takes the packets sent so far, so that the test's own later calls to sent() return only
        // packets the test caused.
        SocialWire.sent();
    }

    @AfterEach
    void drop() {
        client.callbacks = null;
        client.menuOpen = false;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        // Leaves no pending press behind for the next test.
        mouse(0, -1, -1);
        EditorView.poll();
    }

    /** The mouse as the AWT thread leaves it: a press of button (0 none) at (x, y). */
    static void mouse(int button, int x, int y) {
        // Sets both the current mouse fields and the click fields, so the same values serve as
        // hover position and as a click.
        EditorView.pendingX = x;
        EditorView.pendingY = y;
        EditorView.pendingButton = button;
        EditorView.pendingClickButton = button;
        EditorView.pendingClickX = x;
        EditorView.pendingClickY = y;
    }

    /** One frame's input with the mouse as given. */
    static void frame(int button, int x, int y) {
        mouse(button, x, y);
        EditorView.poll();
        InterfaceLoop.input(ComponentUtils.controller, 765, 503);
    }

    static void open() {
        // The payload {0, 100} is group 100 as a big-endian short; the final 2 matches the
        // payload's two bytes.
        PacketDispatcher.dispatch(PacketDispatcher.IF_OPEN_TOP, new Buffer2(new byte[] {0, (byte) GROUP}), 2);
    }

    @Test
    void theServerOpensTheInterfaceAndItsOnLoadScriptSetsTextColourAndPosition() {
        open();

        SceneController tree = ComponentUtils.controller;
        assertEquals(GROUP, tree.stateStamp * 243771749, "the group is the root");
        Component2[] components = tree.widgetArrays[GROUP];
        assertEquals(40, components.length, "panel, title, button, caption, the world map button, an icon, a model, a key binding, the settings button, five sort buttons, the hover, tooltip, scroll and hook parts (14 to 21), a row with a box, a target and a caption (22 to 25), the inventory, stat and chat texts (30 to 32), the struct params (36 to 38), the world map's layer last (39), blanks between");
        assertEquals(GROUP << 16 | 1, components[1].getId());
        assertEquals("Interface 100", components[1].textValue, "the title is made from the component id the script got");
        assertEquals(0x1f3a5f, components[0].fillColor * -377192225, "the panel's colour");
        assertEquals(160, components[3].getRelativeX(), "the caption was moved");
        assertEquals(78, components[3].getRelativeY());
        // The one event is the WidgetLoaded posted when the group opened.
        assertEquals(1, events.size());
        assertEquals(GROUP, ((WidgetLoaded) events.get(0)).getGroupId(), "the host hears of it");
    }

    @Test
    void aRightClickOnTheButtonMakesItsMenuAndTheChosenRowSendsIfButton() {
        open();
        // Button 2 is a right click, at (60, 80) over the button.
        frame(2, 60, 80);

        Menu menu = client.menu;
        assertTrue(client.menuOpen);
        // Cancel is entry 0, and the first op has the highest index, so it shows as the top row.
        assertEquals(3, menu.entryCount * -930898849);
        assertEquals("Press Button", menu.textOf(2), "the first op is the top row");
        assertEquals("Inspect Button", menu.textOf(1));
        assertEquals("Cancel", menu.actions[0]);
        assertEquals(List.of(), SocialWire.sent(), "opening the menu sends nothing");

        // Counting strips of ROW_HEIGHT from menuY, the second strip holds the top row (the
        // Cancel-only menu below shows this). The third strip is therefore Inspect Button, op 2.
        frame(1, InterfaceLoop.menuX + 5, InterfaceLoop.menuY + InterfaceLoop.ROW_HEIGHT * 2 + 5);
        assertFalse(client.menuOpen);
        List<byte[]> sent = SocialWire.sent();
        assertEquals(1, sent.size());
        // Opcode 26, then the component id 0x00640002 as an int, slot 0xffff (no slot), then op 2.
        assertArrayEquals(new byte[] {26, 0, 100, 0, 2, -1, -1, 2}, sent.get(0), "IF_BUTTON: component 100:2, no slot, op 2");
    }

    @Test
    void aLeftClickRunsTheTopRowAndTheButtonsOnClickScript() {
        open();
        // A left click with no menu open takes the top row at once.
        frame(1, 60, 80);
        assertArrayEquals(new byte[] {26, 0, 100, 0, 2, -1, -1, 1}, SocialWire.sent().get(0), "op 1, Press");

        // Runs the queued onClick script. The click at (60, 80) was at (30, 10) inside the button,
        // so the button's top left is (30, 70).
        InterfaceLoop.tick();
        Component2[] components = ComponentUtils.controller.widgetArrays[GROUP];
        assertEquals("Clicked at 30,10", components[1].textValue, "the click position inside the button");
        assertEquals(0x2e7d32, components[2].fillColor * -377192225);
    }

    @Test
    void aClickOnOrBesideTheOpenMenuClosesItAndSendsNothingNorWalks() {
        open();
        frame(2, 60, 80);
        // A click up and to the left of the menu closes it without choosing a row.
        frame(1, InterfaceLoop.menuX - 10, InterfaceLoop.menuY - 10);
        assertFalse(client.menuOpen);
        assertEquals(List.of(), SocialWire.sent());
        WalkRequest.frame();
        assertFalse(PlayerRenderer.clickPending, "the click the menu took is no walk");
        // No button over empty space rebuilds the menu with only Cancel.
        frame(0, 400, 400);
        assertEquals(1, client.menu.entryCount * -930898849, "over nothing only Cancel is left");

        frame(2, 400, 400);
        frame(1, InterfaceLoop.menuX + 5, InterfaceLoop.menuY + InterfaceLoop.ROW_HEIGHT + 5);
        WalkRequest.frame();
        assertFalse(PlayerRenderer.clickPending, "Cancel is no walk");
    }

    // ---- the rules: scripts

    /** A script in the form ScriptContext.decodeScript reads. */
    static final class Script {
        /**
         * Opcodes and operands in order; count is the number of instructions, written after the
         * body.
         */
        final ByteArrayOutputStream code = new ByteArrayOutputStream();
        final List<Map<Integer, Integer>> switches = new ArrayList<>();
        int count;

        Script op(int opcode, int operand) {
            // The opcode is a big-endian short. Ops 21, 38, 39 and any op above 99 take a single
            // operand byte, and the rest take a four-byte int: op(0, 5) gives 00 00 00 00 00 05,
            // while op(4000, 0) gives 0F A0 00.
            code.write(opcode >> 8);
            code.write(opcode);
            if (opcode == 21 || opcode == 38 || opcode == 39 || opcode > 99) {
                code.write(operand);
            } else {
                StandInCache.writeInt(code, operand);
            }
            count++;
            return this;
        }

        Script str(String text) {
            // Op 3 carries a zero-terminated Latin-1 string in place of a number.
            code.write(0);
            code.write(3);
            byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
            code.write(bytes, 0, bytes.length);
            code.write(0);
            count++;
            return this;
        }

        /** Adds a switch table (case value to jump) and gives its index for op 60. */
        int table(Map<Integer, Integer> cases) {
            // The index is the table's place in the list, which is the order the trailer writes
            // the tables in.
            switches.add(cases);
            return switches.size() - 1;
        }

        ScriptContext decode(int intLocals, int intArgs) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A zero byte comes before the body.
            out.write(0);
            byte[] body = code.toByteArray();
            out.write(body, 0, body.length);
            // After the body: the instruction count, then six shorts, of which the first holds the
            // int locals and the fourth the int arguments.
            StandInCache.writeInt(out, count);
            for (int value : new int[] {intLocals, 0, 0, intArgs, 0, 0}) {
                StandInCache.writeShort(out, value);
            }
            // The trailer holds the table count as a byte, then for each table its size as a short
            // and key/jump int pairs. Its own length goes last as a short, so the reader can find
            // it from the end.
            ByteArrayOutputStream trailer = new ByteArrayOutputStream();
            trailer.write(switches.size());
            for (Map<Integer, Integer> cases : switches) {
                StandInCache.writeShort(trailer, cases.size());
                for (Map.Entry<Integer, Integer> entry : cases.entrySet()) {
                    StandInCache.writeInt(trailer, entry.getKey());
                    StandInCache.writeInt(trailer, entry.getValue());
                }
            }
            out.write(trailer.toByteArray(), 0, trailer.size());
            StandInCache.writeShort(out, trailer.size());
            return ScriptContext.decodeScript(out.toByteArray());
        }
    }

    /** Runs scripts by id (an event whose first argument is the id) from an in-memory archive. */
    static void run(Map<Integer, ScriptContext> scripts, int id, Object... args) {
        for (Map.Entry<Integer, ScriptContext> script : scripts.entrySet()) {
            // Each script goes into the cache under its id, so Sender finds it there without the
            // archive.
            ObjectCache.put(ScriptContext.cache, script.getValue(), script.getKey());
        }
        ScriptEvent event = new ScriptEvent();
        Object[] all = new Object[args.length + 1];
        all[0] = id;
        System.arraycopy(args, 0, all, 1, args.length);
        event.args = all;
        // Cleared so that the checks see only an error from this run.
        Sender.lastError = null;
        Sender.run(event, 0);
    }

    @Test
    void aLoopOfComparesAndJumpsSumsItsCounter() {
        // i = 0; s = 0; while (!(i > 4)) { s += i; i++; } varp[7] = s
        ScriptContext sum = new Script()
                .op(0, 0).op(34, 0).op(0, 0).op(34, 1)
                .op(33, 0).op(0, 4).op(10, 9)
                .op(33, 1).op(33, 0).op(4000, 0).op(34, 1)
                .op(33, 0).op(0, 1).op(4000, 0).op(34, 0)
                .op(6, -12)
                .op(33, 1).op(2, 7).op(21, 0)
                .decode(2, 0);
        // Jump offsets count from the next instruction. op(10, 9) at index 6 leaves the loop to
        // index 16, and op(6, -12) at index 15 goes back to the test at index 4.
        run(Map.of(9100, sum), 9100);
        assertNull(Sender.lastError);
        assertEquals(0 + 1 + 2 + 3 + 4, client.serverVariables[7]);
        assertEquals(0, Sender.intSp(), "every push was popped");
    }

    @Test
    void aCallTakesItsArgumentsFromTheStackAndLeavesItsResults() {
        ScriptContext multiply = new Script().op(33, 0).op(33, 1).op(4002, 0).op(21, 0).decode(2, 2);
        ScriptContext caller = new Script().op(0, 6).op(0, 7).op(40, 9111).op(0, 100).op(4001, 0).op(2, 8).op(21, 0)
                .decode(0, 0);
        // The caller pushes 6 and 7 and calls 9111, which multiplies them to 42. It then pushes
        // 100 and subtracts, storing 42 - 100 = -58 in varp 8.
        run(Map.of(9110, caller, 9111, multiply), 9110);
        assertNull(Sender.lastError);
        assertEquals(6 * 7 - 100, client.serverVariables[8], "the arguments keep their order (a - b, not b - a)");
    }

    @Test
    void aSwitchJumpsToItsCaseAndFallsThroughOtherwise() {
        Script script = new Script();
        int table = script.table(new TreeMap<>(Map.of(3, 3)));
        // switch (arg) { case 3: varp[9] = 30; return; } varp[9] = 1
        ScriptContext decoded = script.op(33, 0).op(60, table).op(0, 1).op(2, 9).op(21, 0).op(0, 30).op(2, 9).op(21, 0)
                .decode(1, 1);
        // With argument 3 the switch at index 1 jumps 3 past index 2 to index 5, storing 30. With
        // 4 there is no case, so it runs on and stores 1.
        run(Map.of(9120, decoded), 9120, 3);
        assertEquals(30, client.serverVariables[9]);
        run(Map.of(9120, decoded), 9120, 4);
        assertEquals(1, client.serverVariables[9]);
    }

    @Test
    void aRunawayOrUnknownOpEndsTheScriptAlone() {
        // Jumping -1 from index 0 lands back on index 0, so the script loops until the run limit
        // stops it.
        run(Map.of(9130, new Script().op(6, -1).decode(0, 0)), 9130);
        assertEquals("script ran too long", Sender.lastError.getMessage());
        // 9999 is above 99, so it is encoded with a one-byte operand; the script stops there, and
        // varp 10 keeps the 5 set before it.
        run(Map.of(9131, new Script().op(0, 5).op(2, 10).op(9999, 0).op(0, 6).op(2, 10).decode(0, 0)), 9131);
        assertEquals("unknown script op 9999", Sender.lastError.getMessage());
        assertEquals(5, client.serverVariables[10], "the ops before it ran, the ones after did not");
    }

    @Test
    void textOpsJoinAndConvert() {
        ScriptContext text = new Script().str("a").op(0, -12).op(4106, 0).str("b").op(37, 3)
                .op(0, GROUP << 16 | 1).op(2112, 0).op(21, 0).decode(0, 0);
        open();
        // The script pushes "a", turns -12 into text and pushes "b". Op 37 with 3 joins the three
        // strings into "a-12b", which op 2112 then sets as the text of component 100:1.
        run(Map.of(9140, text), 9140);
        assertEquals("a-12b", ComponentUtils.controller.widgetArrays[GROUP][1].textValue);
        assertEquals(0, Sender.objSp());
    }

    // ---- the rules: layout and clipping of the input pass

    /** A component in the form Component2.decode reads (no ops, no hooks). */
    static byte[] component(int type, int x, int y, int width, int height, int parent) {
        // The same layout as the drawing tests use: colour 0, font -1, empty text, sprite -1 and
        // no tail.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        StandInCache.writeShort(out, 0);
        StandInCache.writeShort(out, x);
        StandInCache.writeShort(out, y);
        StandInCache.writeShort(out, width);
        StandInCache.writeShort(out, height);
        StandInCache.writeInt(out, parent);
        out.write(0);
        StandInCache.writeInt(out, 0);
        StandInCache.writeInt(out, 0);
        StandInCache.writeInt(out, -1);
        out.write(0);
        StandInCache.writeInt(out, -1);
        out.write(0);
        out.write(0);
        out.write(0);
        return out.toByteArray();
    }

    /** Group 200: a container at (100, 100) of 50 by 50, a child at (40, 40) of 30 by 30 in it. */
    static Component2[] nested() {
        int group = 200;
        Component2[] components = {
            Component2.decode(group << 16, component(0, 100, 100, 50, 50, -1)),
            Component2.decode(group << 16 | 1, component(3, 40, 40, 30, 30, group << 16)),
        };
        ComponentUtils.controller.putGroup(group, components);
        client.widgetManager.openWidgetGroup(group, 765, 503, ComponentUtils.controller, client.eventQueue);
        return components;
    }

    @Test
    void aChildIsPlacedInsideItsParentAndOnlyHitWithinTheParentsBox() {
        Component2[] components = nested();
        frame(0, 145, 145);
        // 100 for the container plus 40 for the child gives 140.
        assertEquals(140, components[1].getRenderX(), "parent origin plus the child's position");
        // (145, 145) lies in both the container (100..150) and the child (140..170).
        assertSame(components[1], SceneManager.hovered, "inside both boxes the child is hit last");

        frame(0, 160, 160);
        // (160, 160) lies in the child but past the container's edge at 150.
        assertNull(SceneManager.hovered, "the part of the child outside its parent is clipped away");
    }

    @Test
    void positionModesPlaceAComponentInItsParent() {
        Component2[] components = nested();
        // centred (mode 1) across, from the bottom (mode 2) down: x 5 right of centre, y 4 up
        ScriptContext place = new Script().op(0, 5).op(0, 4).op(0, 1).op(0, 2).op(0, 200 << 16 | 1).op(2000, 0).op(21, 0)
                .decode(0, 0);
        run(Map.of(9150, place), 9150);
        // Centred across: (50 - 30) / 2 + 5 = 15. From the bottom: 50 - 30 - 4 = 16.
        assertEquals((50 - 30) / 2 + 5, components[1].getRelativeX());
        assertEquals(50 - 30 - 4, components[1].getRelativeY());
    }
}
