// Stand-in for the game server: the interfaces (open one after login, log the buttons pressed).
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * After login the server opens interface group 100 of its cache (data/3/100: a panel, a title
 * that the onLoad script 1000 fills, and a button with the ops "Press" and "Inspect" whose onClick
 * script 1001 writes where it was clicked, a "Mark: F2" text whose key binding F2 enters target
 * mode, a "Window" button whose scripts 1002/1003 show and toggle the saved window mode, and
 * two texts that the onLoad script 1080 of a "Struct params" text finds and fills with the
 * params of struct 1).
 * A component op the client sends (IF_BUTTON: packed
 * component id, slot, op number) is logged and answered with a game message that names it.
 */
public final class InterfaceService implements GameServer.Service {

    /** The interface opened after login. */
    static final int GROUP = 100;

    /**
     * A hidden, empty root container in the form Component2.decode reads: type 0 at 0,0 of size
     * 0 by 0, parent -1, flags 1 (hidden), no scroll size, colour 0, font -1, no text, sprite -1,
     * no op name, no ops, no hooks.
     */
    static final byte[] BLANK = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, 1, 0, 0, 0, 0,
        0, 0, 0, 0, -1, -1, -1, -1, 0, -1, -1, -1, -1, 0, 0, 0};

    /**
     * Fills the gaps between the component files of each interface group (archive 3) with
     * {@link #BLANK}: the client reads a group as components 0 to its highest file id, each one
     * present (the parts' files of group 100 are numbered by range, not one after another).
     */
    public static void addTo(int archive, Map<Integer, Map<Integer, byte[]>> groups) {
        if (archive != 3) {
            return;
        }
        for (Map<Integer, byte[]> files : groups.values()) {
            int last = files.keySet().stream().max(Integer::compare).orElse(0);
            for (int file = 0; file < last; file++) {
                files.putIfAbsent(file, BLANK);
            }
        }
    }

    @Override
    public void loggedIn(GameServer.Session session) throws IOException {
        session.sendPacket(PacketDispatcher.IF_OPEN_TOP, new byte[] {(byte) (GROUP >> 8), (byte) GROUP});
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.IF_BUTTON) {
            return false;
        }
        ByteBuffer in = ByteBuffer.wrap(body);
        int component = in.getInt();
        int slot = in.getShort() & 0xffff;
        int op = in.get() & 0xff;
        String text = "Interface button: component " + (component >>> 16) + ":" + (component & 0xffff)
                + (slot == 0xffff ? "" : " slot " + slot) + ", op " + op;
        System.out.println(session.username + ": " + text);
        session.sendPacket(GameServer.GAME_MESSAGE, session.message(text));
        return true;
    }
}
