/*
 * Installs a Host subclass as the client's callbacks: post adds to events at once, and
 * postDeferred holds an event until tick() moves the held ones to the end of events. One test
 * dispatches a TICK directly; the other writes a friends chat packet and a TICK over a loopback
 * socket with ciphered opcodes and runs client ticks until both are handled. Both then read the
 * order of event classes, and stop() disconnects and resets the game state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.events.BeforeTick;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.FriendsChatMemberJoined;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The host hears of each server tick (BeforeTick, then ClientTick) once, and of what was posted
 * deferred only once the client's tick has ended.
 */
class HostEventsTest {

    /**
     * Used for both the client's cipher and the server side's RequestHandler, so the two produce
     * the same keystream.
     */
    static final int[] KEYS = {7, -70, 700, -7000};

    /** A host as the callbacks promise: post delivers at once, postDeferred when the client's tick ends. */
    static final class Host extends SocialWire.Host {
        final List<Object> deferred = new ArrayList<>();

        @Override
        public void postDeferred(Object event) {
            deferred.add(event);
        }

        @Override
        public void tick() {
            // Held events go after everything posted directly, in the order they were deferred;
            // clearing the list keeps any from being delivered twice.
            events.addAll(deferred);
            deferred.clear();
        }

        List<Class<?>> kinds() {
            // The class of each event in delivery order, so tests can check order with indexOf.
            List<Class<?>> kinds = new ArrayList<>();
            for (Object event : events) {
                kinds.add(event.getClass());
            }
            return kinds;
        }
    }

    Host host;

    @BeforeEach
    void start() {
        SocialWire.host();
        host = new Host();
        client.callbacks = host;
        // Top-level world views are set up only if no earlier test in this JVM has done it.
        if (Rank.sceneContext == null) {
            CacheLoader.initTopLevel(client.worldViews);
        }
        ClientState.chatPanel = null;
    }

    @AfterEach
    void stop() {
        client.callbacks = null;
        ClientState.chatPanel = null;
        LoginSequence.disconnect();
        client.gameState = 0;
    }

    @Test
    void eachServerTickPostsBeforeTickThenClientTickAndMovesTheTransmitCycle() {
        // Read before the tick so the value after can be compared with it.
        int cycle = client.transmitState.getCursorChecked((byte) 0);
        new SocialWire().dispatch(PacketDispatcher.TICK);
        assertEquals(List.of(BeforeTick.class, ClientTick.class), host.kinds());
        assertEquals(cycle + 1, client.transmitState.getCursorChecked((byte) 0), "interfaces see a new transmit cycle");
    }

    /**
     * A friends chat packet before the server tick in one client tick: its member events, posted
     * deferred, reach the host after the tick's own events, when the client's tick has ended.
     */
    @Test
    void deferredEventsComeAfterTheTicksOwn() throws Exception {
        // Port 0 lets the system choose a free port, and the backlog of 1 fits the single client
        // socket; all three close when the try block ends.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket socket = new Socket(listener.getInetAddress(), listener.getLocalPort());
                Socket server = listener.accept()) {
            client.connection.setOutputStream(new SocketConnection(socket, 5000, 5000));
            client.connection.cipher = new RequestHandler(KEYS);
            client.connection.buffer.setData(KEYS, (byte) 0);
            PacketDispatcher.reset();
            RequestHandler serverOut = new RequestHandler(KEYS);
            byte[] chat = ClanTest.chat("Alice", "Alice", 1, 7, "Bob", 1, 0).body();
            OutputStream out = server.getOutputStream();
            // Each opcode goes out plus the next byte of a keystream seeded with KEYS; write keeps
            // the low 8 bits, so the sum wraps modulo 256, and the client's cipher with the same
            // keys yields the same byte.
            out.write(PacketDispatcher.FRIENDS_CHAT + RequestHandler.keystreamByte(serverOut, 0));
            // The body's length as two bytes, high first, before the body.
            out.write(chat.length >> 8);
            out.write(chat.length);
            out.write(chat);
            out.write(PacketDispatcher.TICK + RequestHandler.keystreamByte(serverOut, 0));
            out.flush();
            client.gameState = 30 * -247699637;
            client game = ClientContext.instance;
            // At most 200 client ticks 10 ms apart, about two seconds, stopping once the
            // dispatcher has handled both packets.
            for (int i = 0; i < 200 && PacketDispatcher.packetsHandled < 2; i++) {
                Thread.sleep(10);
                game.tick();
            }
        }
        List<Class<?>> kinds = host.kinds();
        int clientTick = kinds.indexOf(ClientTick.class);
        int joined = kinds.indexOf(FriendsChatMemberJoined.class);
        assertTrue(clientTick >= 0 && joined >= 0, kinds.toString());
        assertTrue(joined > clientTick, "the members' events come after the tick's own: " + kinds);
        // The chat packet lists two members, so the joined events, found by first and last index,
        // must span exactly two places.
        assertEquals(2, kinds.lastIndexOf(FriendsChatMemberJoined.class) - joined + 1, "one for each member");
    }
}
