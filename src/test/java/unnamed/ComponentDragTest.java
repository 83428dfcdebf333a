package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.events.WidgetDrag;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Dragging and key-bound ops on the stand-in's interface 100: the box (file 23) dragged in its row
 * onto the target (file 24), which the server's flags packet makes a drop target, sends the move
 * and tells the host; F3, bound to the "Press" button's first op, sends that op. Then the rules
 * under them: a press without a move is no click on the scene, and a drag that ends on no drop
 * target sends nothing and lets the next drag start.
 */
class ComponentDragTest {

    static final int GROUP = 100;
    static final int BOX = GROUP << 16 | 23;
    static final int TARGET = GROUP << 16 | 24;
    static final int F3 = 3;

    SocialWire.Host host;

    @BeforeEach
    void start() {
        host = SocialWire.host();
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        client.gameState = 30 * -247699637;
        client.menuOpen = false;
        PlayerRenderer.clickPending = false;
        PacketDispatcher.dispatch(PacketDispatcher.IF_OPEN_TOP, new Buffer2(new byte[] {0, (byte) GROUP}), 2);
    }

    @AfterEach
    void stop() {
        InterfaceTest.mouse(0, -1, -1);
        EditorView.poll();
        client.keys.poll(client.keyHandler);
        KeyHandler.resetState(client.keyHandler, 0);
        client.callbacks = null;
        client.gameState = 0;
        client.menuOpen = false;
        PlayerRenderer.clickPending = false;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        SocialWire.sent();
    }

    /** The server's flags packet: the target takes drops (bit 20). */
    static void dropTarget() {
        new SocialWire().i(TARGET).s(65535).s(65535).i(1 << 20).dispatch(PacketDispatcher.IF_SET_FLAGS);
    }

    /** A frame with the button held (1) or up (0) at (x, y), then a game tick. */
    static void hold(int button, int x, int y) {
        EditorView.pendingX = x;
        EditorView.pendingY = y;
        EditorView.pendingButton = button;
        EditorView.poll();
        InterfaceLoop.input(ComponentUtils.controller, 765, 503);
        InterfaceLoop.tick();
    }

    /** Presses on the box at (50, 205), drags to (x, 205) and lets go there, a frame and a tick each step. */
    static void drag(int x) {
        InterfaceTest.frame(1, 50, 205);
        InterfaceLoop.tick();
        hold(1, x, 205);
        hold(1, x, 205);
        hold(0, x, 205);
    }

    @Test
    void theBoxDraggedOntoTheDropTargetSendsTheMoveAndTheHostHearsOfTheDrag() {
        dropTarget();
        drag(270);

        List<byte[]> sent = SocialWire.sent();
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[] {20, 23, 0, 100, 0, -1, -1, 0, 100, 0, 24, -1, -1, 127, -1, -127}, sent.get(0),
            "MOVE_ITEM: box 100:23 (no slot) onto 100:24 (no slot), no items");
        assertFalse(host.of(WidgetDrag.class).isEmpty(), "the host hears of the drag");
        assertEquals("Dropped at 230,10", ComponentUtils.controller.widgetArrays[GROUP][25].textValue,
            "onDragComplete got the box's place in its row");
        assertFalse(ComponentUtils.controller.dragState.pending, "the drag is over");
    }

    @Test
    void theKeyBoundToThePressButtonsFirstOpSendsItAsAClickDoes() {
        client.keys.feed(0, F3);
        client.keys.feed(1, F3);
        client.keys.poll(client.keyHandler);
        InterfaceTest.frame(0, 400, 400);

        List<byte[]> sent = SocialWire.sent();
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[] {26, 0, 100, 0, 2, -1, -1, 1}, sent.get(0), "IF_BUTTON: component 100:2, no slot, op 1");
    }

    @Test
    void aPressOnTheBoxWithoutAMoveIsNoClickOnTheSceneButAClickBesideItIs() {
        InterfaceTest.frame(1, 50, 205);
        WalkRequest.frame();
        assertFalse(PlayerRenderer.clickPending, "the press was the box's");
        InterfaceLoop.tick();
        hold(0, 50, 205);
        assertFalse(PlayerRenderer.clickPending, "the press handed back on release is the box's");
        assertFalse(ComponentUtils.controller.dragState.pending);

        InterfaceTest.frame(1, 150, 300);
        WalkRequest.frame();
        assertTrue(PlayerRenderer.clickPending, "a click beside the box goes to the scene");
        assertEquals(List.of(), SocialWire.sent());
    }

    @Test
    void aDragEndingOnNoDropTargetSendsNothingAndTheNextDragStarts() {
        drag(270);
        assertEquals(List.of(), SocialWire.sent(), "without the server's flags the target takes no drop");
        assertFalse(host.of(WidgetDrag.class).isEmpty(), "it was a drag");

        dropTarget();
        drag(150);
        assertEquals(List.of(), SocialWire.sent(), "let go beside the target");

        drag(270);
        assertEquals(1, SocialWire.sent().size(), "the next drag starts and ends on the target");
    }
}
