// Stand-in for the game server: public chat.
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.ObjectIds;

/**
 * Public chat: a chat line the client sends (REQUEST_TYPE: chat type, colour code, effect code,
 * the colour bytes when the colour code is past 12, then the text as a smart length and one byte
 * a character) is printed and echoed to its sender as a game message "name: text" with the next
 * tick (the client's interfaces see a chat line in the transmit cycle the tick begins).
 */
final class ChatService implements GameServer.Service {

    /** The lines each session is yet to get back. */
    final Map<GameServer.Session, Queue<String>> echoes = new ConcurrentHashMap<>();

    @Override
    public void loggedOut(GameServer.Session session) {
        echoes.remove(session);
    }

    @Override
    public void tick(GameServer.Session session) throws IOException {
        Queue<String> lines = echoes.get(session);
        for (String line; lines != null && (line = lines.poll()) != null; ) {
            session.sendPacket(GameServer.GAME_MESSAGE, session.message(line));
        }
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.REQUEST_TYPE) {
            return false;
        }
        String line = session.username + ": " + text(body);
        System.out.println("chat: " + line);
        echoes.computeIfAbsent(session, key -> new ConcurrentLinkedQueue<>()).add(line);
        return false; // the services after this one may take the line as a trigger ("music", "lift")
    }

    /** The text of a chat line's body (WorldService shows it over the player's head too). */
    static String text(byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        in.readUnsignedByte();
        int colour = in.readUnsignedByte();
        in.readUnsignedByte();
        if (colour > 12) {
            in.skipBytes(colour - 12);
        }
        int length = in.readUnsignedByte();
        if (length >= 128) {
            length = (length << 8 | in.readUnsignedByte()) - 32768;
        }
        byte[] text = new byte[length];
        in.readFully(text);
        return new String(text, StandardCharsets.ISO_8859_1);
    }
}
