package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Canvas;
import java.io.File;
import java.io.IOException;
import java.util.List;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.events.WidgetLoaded;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.InterfaceService;
import server.StandInCache;

/**
 * Sub-interfaces: the server opens the world map (interface 101) in the layer 39 of interface
 * 100, moves it to another layer and closes it, through IF_OPEN_SUB, IF_MOVE_SUB and
 * IF_CLOSE_SUB; the host hears WidgetLoaded and WidgetClosed. Then the rules: what a host that
 * already holds an interface does with the one opened or moved in, and the drawing within the
 * host's box.
 */
class SubInterfaceTest {

    static final int HOST = 100 << 16 | 39;
    /** A second layer of interface 100, made here: x 256, y 0, 256 by 100. */
    static final int OTHER = 100 << 16 | 29;
    static final int MAP = 101;
    /** A group made here: one rectangle at 500, 150 in its host, 40 by 40, of colour RED. */
    static final int BOX = 102;
    static final int RED = 0xc01010;

    SocialWire.Host host;
    SceneController tree;

    /** A component in the form Component2.decode reads, with no text, ops or hooks. */
    static byte[] component(int type, int x, int y, int width, int height, int colour) {
        return new SocialWire().b(type).s(0).s(x).s(y).s(width).s(height).i(-1).b(0).s(0).s(0).i(colour).i(-1).b(0)
                .i(-1).b(0).b(0).b(0).body();
    }

    @BeforeEach
    void install() throws IOException {
        ArchiveFixture interfaces = new ArchiveFixture();
        interfaces.groups.putAll(StandInCache.readArchive(new File("stubs/server/data/3"), interfaces.names));
        interfaces.put(100, 29, component(0, 256, 0, 256, 100, 0)).put(BOX, 0, component(3, 500, 150, 40, 40, RED));
        InterfaceService.addTo(3, interfaces.groups);
        tree = ComponentUtils.controller = new SceneController(interfaces.load(), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        ConstantKind.activeSession = new ClearableState(); // the world map's view, which the map component takes the mouse to
        host = SocialWire.host();
        client.menuOpen = false;
        InterfaceTest.open();
        host.events.clear();
    }

    @AfterEach
    void drop() {
        client.callbacks = null;
        client.menuOpen = false;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        ConstantKind.activeSession = null;
        InterfaceTest.mouse(0, -1, -1);
        EditorView.poll();
        SocialWire.sent();
    }

    static void open(int host, int group) {
        new SocialWire().i(host).s(group).b(0).dispatch(PacketDispatcher.IF_OPEN_SUB);
    }

    static void move(int from, int to) {
        new SocialWire().i(from).i(to).dispatch(PacketDispatcher.IF_MOVE_SUB);
    }

    static void close(int host) {
        new SocialWire().i(host).dispatch(PacketDispatcher.IF_CLOSE_SUB);
    }

    WidgetHandle handle(int host) {
        return (WidgetHandle) NodeHashTable.findNode(tree.pendingCache, host);
    }

    /** The events the host heard since the last call, as text. */
    List<String> heard() {
        List<String> heard = host.events.stream().map(String::valueOf).toList();
        host.events.clear();
        return heard;
    }

    @Test
    void theWorldMapOpensInItsLayerMovesToAnotherAndCloses() {
        open(HOST, MAP);
        assertEquals(List.of("WidgetLoaded(groupId=101)"), heard());
        InterfaceTest.frame(0, 0, 0);
        Component2 map = tree.widgetArrays[MAP][0];
        assertEquals(0, map.renderX, "the map fills the layer at 0, 170");
        assertEquals(170, map.renderY);
        assertEquals(512, map.width * -1223437005);
        assertEquals(164, map.height * 124430729);

        InterfaceTest.frame(1, 470, 315);
        assertArrayEquals(new byte[] {26, 0, 101, 0, 1, -1, -1, 1}, SocialWire.sent().get(0), "its Close: IF_BUTTON 101:1, op 1");

        WidgetHandle opened = handle(HOST);
        // As script op 1001 sets them: the host's width less 0.
        map.widthMode = 1 * -145422025;
        map.rawWidth = 0;
        move(HOST, OTHER);
        assertSame(opened, handle(OTHER));
        assertNull(handle(HOST));
        assertEquals(256, map.width * -1223437005, "laid out again in the other layer");
        InterfaceTest.frame(0, 0, 0);
        assertEquals(256, map.renderX, "placed in it");
        assertEquals(0, map.renderY);
        assertEquals(List.of(), heard(), "a move loads and closes nothing");

        close(OTHER);
        assertEquals(List.of("WidgetClosed(groupId=101, modalMode=0, unload=true)"), heard());
        assertNull(handle(OTHER));
        assertNull(tree.widgetArrays[MAP], "the group is unloaded");
    }

    @Test
    void anInterfaceOpenedOrMovedOntoAnOpenOneClosesItUnloadingItUnlessTheSameGroupComes() {
        open(HOST, MAP);
        open(HOST, MAP);
        assertEquals(List.of("WidgetLoaded(groupId=101)", "WidgetClosed(groupId=101, modalMode=0, unload=false)",
                "WidgetLoaded(groupId=101)"), heard());
        open(HOST, BOX);
        assertEquals(List.of("WidgetClosed(groupId=101, modalMode=0, unload=true)", "WidgetLoaded(groupId=102)"), heard());
        assertNull(tree.widgetArrays[MAP]);
        close(HOST);
        assertNull(handle(HOST), "one interface a host: none is left behind");

        open(HOST, MAP);
        open(OTHER, BOX);
        heard();
        move(HOST, OTHER);
        assertEquals(List.of("WidgetClosed(groupId=102, modalMode=0, unload=true)"), heard());
        assertEquals(MAP, handle(OTHER).getId());
        close(HOST);
        assertEquals(List.of(), heard(), "nothing to close");
    }

    @Test
    void theInterfaceIsDrawnWithinItsHostsBox() {
        BufferedCanvas frame = new BufferedCanvas(765, 503, new Canvas(), false);
        open(HOST, BOX);
        InterfaceTest.frame(0, 0, 0);
        InterfaceLoop.draw(frame, tree);
        assertEquals(RED, frame.pixels[325 * 765 + 505] & 0xffffff, "inside the layer (0..512, 170..334)");
        assertEquals(0, frame.pixels[325 * 765 + 515], "cut at its right edge");
        assertEquals(0, frame.pixels[340 * 765 + 505], "and at its bottom");
    }
}
