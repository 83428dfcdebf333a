// Stand-in for the game server: the world map interface (opened and closed by buttons).
package server;

import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * The "World map" button of interface 100 (component 4) opens the world map interface, group
 * 101 (data/3/101: the map component, content type 1400, which the client draws the world map
 * into, and a "Close" button, component 1), as a modal sub-interface in the host layer of
 * interface 100 (component 39); its Close button closes it there. Other buttons are left to the
 * other services.
 */
final class WorldMapService implements GameServer.Service {

    static final int GROUP = 101;
    static final int OPEN_BUTTON = InterfaceService.GROUP << 16 | 4;
    static final int CLOSE_BUTTON = GROUP << 16 | 1;
    /** The layer of interface 100 the map opens in. */
    static final int HOST = InterfaceService.GROUP << 16 | 39;

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.IF_BUTTON) {
            return false;
        }
        int component = ByteBuffer.wrap(body).getInt();
        if (component == OPEN_BUTTON) {
            System.out.println(session.username + ": world map opened");
            // host, group, modal mode 0
            session.sendPacket(PacketDispatcher.IF_OPEN_SUB, ByteBuffer.allocate(7).putInt(HOST).putShort((short) GROUP).put((byte) 0).array());
        } else if (component == CLOSE_BUTTON) {
            System.out.println(session.username + ": world map closed");
            session.sendPacket(PacketDispatcher.IF_CLOSE_SUB, ByteBuffer.allocate(4).putInt(HOST).array());
        } else {
            return false;
        }
        return true;
    }
}
