/*
 * Preferences load from a temporary directory, and the interface and script archives come from
 * fixtures. Each test drives one input path (the key feed, the mouse recorder, the login screen or
 * an interface frame) and checks the packets sent, the target-mode fields, key codes, text fields
 * or a saved setting. stop() undoes the statics the tests touch, stops and drops the recorder's
 * loader, releases the mouse and keys, and drains SocialWire's sent packets so no test sees
 * another's.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.io.File;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Input: the mouse recorder's samples go to the server in batches, punctuation keys get the key
 * table's codes, a component's key binding enters target mode and a click leaves it, a click on a
 * login field focuses it, and the settings button of the stand-in's interface 100 changes a saved
 * setting that the next start still has.
 */
class InputTest {

    static final int GROUP = 100;
    /**
     * Key code 2, used as interface 100's binding and as a plain key in the feed tests.
     */
    static final int F2 = 2;

    @TempDir
    File directory;

    @BeforeEach
    void start() {
        SocialWire.host();
        ResourcePaths.rootDir = directory;
        client.loadPreferences();
        // The controller reads interface GROUP from one fixture archive; scripts come from
        // another.
        ComponentUtils.controller = new SceneController(ArchiveFixture.of(3), null, null, null, null);
        Archives.scriptArchive = ArchiveFixture.of(12);
        client.menuOpen = false;
    }

    @AfterEach
    void stop() {
        if (SceneRegion.cacheLoader != null) {
            // The recorder that MouseRecording.start() made is told to stop and dropped, so the
            // next start makes a new one.
            SceneRegion.cacheLoader.running = false;
            SceneRegion.cacheLoader = null;
        }
        InterfaceTest.mouse(0, -1, -1);
        EditorView.poll();
        KeyHandler.resetState(client.keyHandler, 0);
        client.callbacks = null;
        client.gameState = 0;
        client.menuOpen = false;
        ComponentUtils.controller = null;
        Archives.scriptArchive = null;
        ConfigHolder2.settings = null;
        CacheLoader.preferences = null;
        SocialWire.sent();
    }

    static void open() {
        // Body of two bytes: 0 then GROUP, the top interface's id high byte first.
        PacketDispatcher.dispatch(PacketDispatcher.IF_OPEN_TOP, new Buffer2(new byte[] {0, (byte) GROUP}), 2);
    }

    static Component2 component(int child) {
        return ComponentUtils.controller.widgetArrays[GROUP][child];
    }

    @Test
    void inTheGameEachFortyMouseSamplesGoOutInOnePacket() throws InterruptedException {
        client.gameState = 30 * -247699637;
        InterfaceTest.mouse(0, 123, 45);
        EditorView.poll();
        MouseRecording.start();

        List<byte[]> sent = SocialWire.sent();
        // Polls every 20 ms for up to 10 seconds, stepping the recorder, and ends at the first
        // non-empty list of sent packets.
        for (long end = System.currentTimeMillis() + 10000L; sent.isEmpty() && System.currentTimeMillis() < end; sent = SocialWire.sent()) {
            Thread.sleep(20L);
            MouseRecording.tick();
        }
        assertEquals(1, sent.size(), "one batch gathered");
        byte[] packet = sent.get(0);
        assertEquals(ObjectIds.MOUSE_SAMPLES.opcode, packet[0]);
        // The length byte is read unsigned: BATCH samples of 6 bytes each, so with the opcode the
        // packet is 2 + BATCH * 6 bytes.
        assertEquals(MouseRecording.BATCH * 6, packet[1] & 0xff, "the length byte: 6 bytes a sample");
        assertEquals(2 + MouseRecording.BATCH * 6, packet.length);
        // The last sample's x and y, each two bytes high first: 123 gives 0, 123 and 45 gives 0,
        // 45.
        assertArrayEquals(new byte[] {0, 123, 0, 45}, java.util.Arrays.copyOfRange(packet, packet.length - 4, packet.length), "the last position");
        assertTrue(SceneRegion.cacheLoader.count * 1005020963 < MouseRecording.BATCH, "the sent samples left the recorder");
    }

    @Test
    void aKeyBindingEntersTargetModeAndAClickLeavesIt() {
        client.gameState = 30 * -247699637;
        open();
        // A press of F2 then its release, both taken in by the poll below.
        client.keys.feed(0, F2);
        client.keys.feed(1, F2);
        client.keys.poll(client.keyHandler);
        InterfaceTest.frame(0, 400, 400);

        assertTrue(client.targetModeActive);
        assertEquals(GROUP << 16 | 7, ArrayUtils.targetComponentId * 1809168103, "the component that the readers find on leaving");
        assertEquals(-1, client.targetComponentSlot * -2078059359, "a static component has no slot");
        assertEquals(ClientSettings.defaultTargetName, client.targetAction);
        assertTrue(client.targetName.startsWith("Mark"), "the component's op name");

        client.keys.poll(client.keyHandler);
        // A click at the same point runs the menu row that target mode set up, which ends target
        // mode.
        InterfaceTest.frame(1, 400, 400);
        assertFalse(client.targetModeActive, "a click ran the menu's row");
        assertEquals(-1106240719, client.targetItemId, "no item (-1, stored as the writers store it)");
    }

    @Test
    void punctuationKeysGetTheCodesOfTheKeyTableTheStartFills() {
        StructDefinition.initKeyTable((byte) 0); // as client.setUp does, for this OS (not Windows)
        Canvas canvas = new Canvas();
        client.keys.keyPressed(new java.awt.event.KeyEvent(canvas, 0, 0L, 0, java.awt.event.KeyEvent.VK_SEMICOLON, ';'));
        client.keys.keyPressed(new java.awt.event.KeyEvent(canvas, 0, 0L, 0, java.awt.event.KeyEvent.VK_NUMBER_SIGN, '#'));
        client.keys.poll(client.keyHandler);

        assertTrue(client.keys.isKeyHeld(57, (byte) 0), "';' has the code initKeyTable gives it");
        assertTrue(client.keys.isKeyHeld(59, (byte) 0), "'#', the table's highest entry");
        // Focus loss and a poll release both keys, so none stays held for a later test.
        client.keys.focusLost(null);
        client.keys.poll(client.keyHandler);
    }

    @Test
    void aKeyPressedJustBeforeTheFocusGoesIsNotLeftHeld() {
        // A release polled, then a press whose poll comes only after focus is lost.
        client.keys.feed(1, F2);
        client.keys.poll(null);
        client.keys.feed(0, F2);
        client.keys.focusLost(null);
        client.keys.poll(null);
        assertFalse(client.keys.isKeyHeld(F2, (byte) 0), "no release comes for a key held when the window lost focus");
    }

    @Test
    void aClickOnTheUsernameFieldFocusesItAndPutsTheCaretThere() {
        client.gameState = 10 * -247699637;
        // A remembered username and an empty password, the case in which the tick sends the
        // keyboard to the password field.
        TextEditor.replaceTextStatic(LoginScreen.username.getTextEditor(0), "remembered", 0);
        TextEditor.replaceTextStatic(LoginScreen.password.getTextEditor(0), "", 0);
        LoginScreen.tick();
        assertSame(LoginScreen.password, client.keyHandler.target, "a remembered username sends the keyboard to the password");
        LoginScreen.draw(new BufferedCanvas(765, 503, new Canvas(), false));

        // The click lands at the field's right end, 5 pixels down, past the text, so the caret
        // goes after "remembered"; fieldX and fieldY are read after the draw.
        InterfaceTest.mouse(1, LoginScreen.fieldX + LoginScreen.FIELD_WIDTH, LoginScreen.fieldY + 5);
        LoginScreen.tick();
        TextEditTest.type("!");
        assertEquals("remembered!", TextFieldView.text(LoginScreen.username), "the caret went where the click was");
        assertEquals("", TextFieldView.text(LoginScreen.password));
    }

    @Test
    void theSettingsButtonChangesTheWindowModeAndTheNextStartKeepsIt() {
        client.gameState = 30 * -247699637;
        open();
        Component2 button = component(8);
        // A click 5 pixels inside the button's corner; InterfaceLoop.tick then runs its onClick
        // script.
        InterfaceTest.frame(1, button.getRelativeX() + 5, button.getRelativeY() + 5);
        InterfaceLoop.tick();
        assertEquals(2, UserPreferences.getOption(ConfigHolder2.settings, 0));
        assertEquals("Window: 2", button.textValue, "the onClick script shows the new mode");

        // Preferences are read again from the file under the temporary directory, so the 2 comes
        // from what was saved.
        client.loadPreferences();
        assertEquals(2, UserPreferences.getOption(ConfigHolder2.settings, 0), "read back from the saved file");
        open();
        assertEquals("Window: 2", component(8).textValue, "the onLoad script shows the saved mode");
    }

    @Test
    void theTicksKeyEventsPairEachPressWithTheCharItTyped() {
        // Fed in order: '#' as a typed char, a press of 32, 'q' typed, the release of 32, and a
        // press of F2.
        client.keys.feed(2, '#');
        client.keys.feed(0, 32);
        client.keys.feed(2, 'q');
        client.keys.feed(1, 32);
        client.keys.feed(0, F2);
        client.keys.poll(null);
        IntList events = client.keyEvents;
        // Three events: '#' typed before any press gets key code -1, the press of 32 takes the 'q'
        // typed after it, the release adds none, and F2, pressed with no char, gets 0.
        assertEquals(3, events.getSize());
        assertArrayEquals(new int[] {-1, '#', 32, 'q', F2, 0}, new int[] {
            IntList.getKeyCode(events, 0, (byte) 0), events.getKeyChar(0, 0), IntList.getKeyCode(events, 1, (byte) 0),
            events.getKeyChar(1, 0), IntList.getKeyCode(events, 2, (byte) 0), events.getKeyChar(2, 0)});
        assertTrue(events.isKeyPressed(F2, (byte) 0));

        client.keys.poll(null);
        // The next poll, with nothing fed, leaves the list empty.
        assertEquals(0, events.getSize(), "each tick starts a new list");
    }
}
