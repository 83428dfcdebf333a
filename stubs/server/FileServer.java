// Stand-in for the game server: its file service.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Serves the cache over the file-service protocol, one thread per connection.
 *
 * <p>A connection starts with the handshake: opcode 15, then 20 bytes (the client revision and
 * four key words); the server answers 0. Then the client sends 4-byte messages: 0 (prefetch) or 1
 * (urgent) with the archive byte and the two-byte group asks for a file; 2 and 3 tell whether the
 * player is logged in; 4 sets a key that every byte sent afterwards is XORed with. A reply is
 * the archive byte, the two-byte group and the group's container, cut into blocks: the first
 * 512 bytes, then 0xFF and 511 bytes at a time.
 */
final class FileServer {

    static final int HANDSHAKE = 15;

    final StandInCache cache;
    final ServerSocket socket;
    volatile boolean running = true;
    Thread acceptor;

    FileServer(StandInCache cache, InetAddress address, int port) throws IOException {
        this.cache = cache;
        this.socket = new ServerSocket(port, 50, address);
    }

    int port() {
        return socket.getLocalPort();
    }

    void start() {
        acceptor = new Thread(this::accept, "file service");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    void accept() {
        while (running) {
            try {
                Socket client = socket.accept();
                Thread session = new Thread(() -> serve(client), "file session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /**
     * Runs one connection until the client closes it.
     */
    void serve(Socket client) {
        try (Socket connection = client) {
            DataInputStream in = new DataInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            int opcode = in.readUnsignedByte();
            if (opcode != HANDSHAKE) {
                return;
            }
            in.readFully(new byte[20]);
            out.write(0);
            out.flush();
            int key = 0;
            byte[] message = new byte[4];
            while (running) {
                in.readFully(message);
                int type = message[0] & 0xff;
                if (type == 0 || type == 1) {
                    int archive = message[1] & 0xff;
                    int group = (message[2] & 0xff) << 8 | message[3] & 0xff;
                    send(out, archive, group, key);
                    System.out.println("file service: sent " + archive + "/" + group + (type == 1 ? " (urgent)" : ""));
                } else if (type == 4) {
                    key = message[1] & 0xff;
                }
            }
        } catch (SocketException e) {
            // The client closed the connection.
        } catch (IOException e) {
            // The connection ended.
        }
    }

    /**
     * Sends one file in blocks. A file the cache lacks is sent as an empty container, so the
     * client's request still completes (and fails its checksum).
     */
    void send(OutputStream out, int archive, int group, int key) throws IOException {
        byte[] container = cache.get(archive, group);
        if (container == null) {
            container = StandInCache.container(new byte[0]);
        }
        byte[] reply = new byte[3 + container.length];
        reply[0] = (byte) archive;
        reply[1] = (byte) (group >> 8);
        reply[2] = (byte) group;
        System.arraycopy(container, 0, reply, 3, container.length);
        java.io.ByteArrayOutputStream blocks = new java.io.ByteArrayOutputStream();
        int first = Math.min(512, reply.length);
        blocks.write(reply, 0, first);
        for (int offset = first; offset < reply.length; offset += 511) {
            blocks.write(0xff);
            blocks.write(reply, offset, Math.min(511, reply.length - offset));
        }
        byte[] data = blocks.toByteArray();
        if (key != 0) {
            for (int i = 0; i < data.length; ++i) {
                data[i] ^= key;
            }
        }
        out.write(data);
        out.flush();
    }
}
