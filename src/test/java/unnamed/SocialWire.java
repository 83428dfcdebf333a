package unnamed;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.hooks.Callbacks;

/**
 * What the social and offer tests share: packet bodies written the way the server sends them,
 * the client's packets taken back from its outgoing queue, and a host that records the events
 * (the other tests that listen to the host use it too).
 */
final class SocialWire {

    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    SocialWire b(int value) {
        bytes.write(value);
        return this;
    }

    SocialWire s(int value) {
        return b(value >> 8).b(value);
    }

    /** The friends chat's short: the low byte plus 128, then the high byte. */
    SocialWire mixed(int value) {
        return b(value + 128).b(value >> 8);
    }

    SocialWire i(int value) {
        return s(value >> 16).s(value);
    }

    SocialWire l(long value) {
        return i((int) (value >> 32)).i((int) value);
    }

    /** A zero-terminated string. */
    SocialWire str(String text) {
        for (char c : text.toCharArray()) {
            b(c);
        }
        return b(0);
    }

    /** A string behind a zero marker byte (Buffer2.readString). */
    SocialWire marked(String text) {
        return b(0).str(text);
    }

    byte[] body() {
        return bytes.toByteArray();
    }

    /** Hands the body to the packet dispatcher as the packet with this opcode. */
    void dispatch(int opcode) {
        byte[] body = body();
        PacketDispatcher.dispatch(opcode, new Buffer2(body), body.length);
    }

    /**
     * Takes the client's queued packets: each its opcode and body bytes (the opcode byte first).
     */
    static List<byte[]> sent() {
        List<byte[]> packets = new ArrayList<>();
        for (BufferNode node = (BufferNode) client.connection.nodeQueue.removeFirst(); node != null;
                node = (BufferNode) client.connection.nodeQueue.removeFirst()) {
            int length = node.length * 1810843567;
            byte[] packet = new byte[length];
            System.arraycopy(node.buffer.data, 0, packet, 0, length);
            packets.add(packet);
        }
        client.connection.clearBuffer();
        return packets;
    }

    /**
     * Puts a client object behind ClientContext.instance without running the applet's
     * constructor (an applet cannot be made without a display), and a recording host behind the
     * callbacks.
     */
    static Host host() {
        try {
            if (ClientContext.instance == null) {
                Constructor<?> plain = sun.reflect.ReflectionFactory.getReflectionFactory()
                        .newConstructorForSerialization(client.class, Object.class.getDeclaredConstructor());
                ClientContext.instance = (client) plain.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Host host = new Host();
        client.callbacks = host;
        client.connection.cipher = null;
        client.connection.clearBuffer();
        return host;
    }

    /** The host's side: the events posted, in order. */
    static class Host implements Callbacks {
        final List<Object> events = new ArrayList<>();

        @Override
        public void post(Object event) {
            events.add(event);
        }

        @Override
        public void postDeferred(Object event) {
            events.add(event);
        }

        @Override
        public void draw(net.runelite.api.MainBufferProvider buffer, java.awt.Graphics graphics, int x, int y) {
        }

        @Override
        public void drawAboveOverheads() {
        }

        <T> List<T> of(Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    found.add(type.cast(event));
                }
            }
            return found;
        }
    }
}
