// Stand-in for the game server: the dance (a skeletal animation on a chat line).
package server;

import java.io.IOException;

import unnamed.ObjectIds;

/**
 * A chat line "dance" plays DanceData's skeletal sequence as the player's animation: the next
 * player update (WorldService) carries it. The line stays a chat line for the other services.
 */
final class DanceService implements GameServer.Service {

    final GameServer server;

    DanceService(GameServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.REQUEST_TYPE || !ChatService.text(body).trim().equalsIgnoreCase("dance")) {
            return false;
        }
        WorldService.Walker walker = server.walker(session);
        if (walker != null) {
            walker.sequence = DanceData.SEQUENCE;
            System.out.println("dance: " + walker.name);
        }
        return false;
    }
}
