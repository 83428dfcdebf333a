// Stand-in for the game server: the world map interface (opened and closed by buttons).
package server;

import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * The "World map" button of interface 100 (component 4) opens the world map interface, group
 * 101 (data/3/101: the map component, content type 1400, which the client draws the world map
 * into, and a "Close" button, component 1); its Close button opens interface 100 again. Other
 * buttons are left to the other services.
 */
final class WorldMapService implements GameServer.Service {

    static final int GROUP = 101;
    static final int OPEN_BUTTON = InterfaceService.GROUP << 16 | 4;
    static final int CLOSE_BUTTON = GROUP << 16 | 1;

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.IF_BUTTON) {
            return false;
        }
        int component = ByteBuffer.wrap(body).getInt();
        int group = component == OPEN_BUTTON ? GROUP : component == CLOSE_BUTTON ? InterfaceService.GROUP : -1;
        if (group == -1) {
            return false;
        }
        System.out.println(session.username + ": world map " + (group == GROUP ? "opened" : "closed"));
        session.sendPacket(PacketDispatcher.IF_OPEN_TOP, new byte[] {(byte) (group >> 8), (byte) group});
        return true;
    }
}
