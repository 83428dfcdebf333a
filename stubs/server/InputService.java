// Stand-in for the game server: the input the client records (mouse samples).
package server;

import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.ObjectIds;

/**
 * Logs each batch of mouse samples the client sends (MOUSE_SAMPLES: per sample the milliseconds
 * since the previous one, x and y, each a u16, 65535 for a mouse outside the window): how many
 * arrived and the last position.
 */
final class InputService implements GameServer.Service {

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.MOUSE_SAMPLES) {
            return false;
        }
        ByteBuffer in = ByteBuffer.wrap(body);
        int count = body.length / 6;
        int x = -1;
        int y = -1;
        for (int i = 0; i < count; i++) {
            in.getShort();
            x = in.getShort();
            y = in.getShort();
        }
        System.out.println(session.username + ": " + count + " mouse samples, last at " + x + "," + y);
        return true;
    }
}
