// Stand-in for the game server: public chat.
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import unnamed.ObjectIds;

/**
 * Public chat: a chat line the client sends (REQUEST_TYPE: chat type, colour code, effect code,
 * the colour bytes when the colour code is past 12, then the text as a smart length and one byte
 * a character) is printed and echoed to its sender as a game message "name: text".
 */
final class ChatService implements GameServer.Service {

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        if (type != ObjectIds.REQUEST_TYPE) {
            return false;
        }
        String line = session.username + ": " + text(body);
        System.out.println("chat: " + line);
        session.sendPacket(GameServer.GAME_MESSAGE, session.message(line));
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
