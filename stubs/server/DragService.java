// Stand-in for the game server: dragging on interface 100 (the drop target's flags, the moves logged).
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * Interface 100 holds a box (data/3/100/23.dat) that can be dragged within its container (22.dat)
 * and a target (24.dat). After login the server makes the target a drop target (IF_SET_FLAGS with
 * bit 20). A component dragged onto a drop target comes as MOVE_ITEM, which is logged and
 * answered with a game message that names both components.
 */
final class DragService implements GameServer.Service {

    /** The drop target's packed id. */
    static final int TARGET = InterfaceService.GROUP << 16 | 24;

    /** The flag that makes a component a drop target. */
    static final int DROP_TARGET = 1 << 20;

    @Override
    public void loggedIn(GameServer.Session session) throws IOException {
        GameServer.Writer body = new GameServer.Writer();
        body.writeInt(TARGET);
        body.writeShort(65535);
        body.writeShort(65535);
        body.writeInt(DROP_TARGET);
        session.sendPacket(PacketDispatcher.IF_SET_FLAGS, body.toArray());
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.MOVE_ITEM) {
            return false;
        }
        // The field order and byte orders of MessageHandler.moveIfNeeded.
        ByteBuffer in = ByteBuffer.wrap(body);
        int from = in.order(ByteOrder.LITTLE_ENDIAN).getInt();
        int fromSlot = in.getShort();
        int to = in.order(ByteOrder.BIG_ENDIAN).getInt();
        int toSlot = (byte) (128 - body[14]);
        String text = "Interface move: component " + name(from, fromSlot) + " onto " + name(to, toSlot);
        System.out.println(session.username + ": " + text);
        session.sendPacket(GameServer.GAME_MESSAGE, session.message(text));
        return true;
    }

    /** A component as group:child, with its slot unless it has none (-1). */
    static String name(int component, int slot) {
        return (component >>> 16) + ":" + (component & 0xffff) + (slot < 0 ? "" : " slot " + slot);
    }
}
