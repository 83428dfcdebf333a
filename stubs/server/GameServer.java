// Stand-in for the game server: login and the game connection.
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;
import unnamed.RequestHandler;

/**
 * Answers login and keeps each player's game connection, one thread per connection.
 *
 * <p>Login (see the client's LoginSequence): opcode 14; the server answers 0, an 8-byte seed and
 * a proof-of-work challenge. The client answers opcode 16 with the login block; the server checks
 * the proof of work, deciphers the RSA block with its private key and the XTEA block with the key
 * words from it, and answers 2 with the player slot and rights, or a refusal (3 wrong password,
 * 5 already logged in, 6 other revision, 56 authenticator code missing or wrong: the accounts of
 * the setting server.authenticator must send their code). A username seen for the first time
 * becomes an account with the password given. Accounts live in memory.
 *
 * <p>In the game the server sends a tick packet (opcode 0) every 600 ms and a welcome message
 * (opcode 2) after login, and reads the client's packets, framed by the sizes of the client's
 * packet table. Opcodes go through the ciphers seeded from the login key words: the client's
 * packets through the key words, the server's through the key words plus 50.
 */
final class GameServer {

    static final int LOGIN = 14;
    static final int LOGIN_BLOCK = 16;
    static final int REVISION = 238;
    static final int TICK = 0;
    static final int GAME_MESSAGE = 2;
    static final long TICK_MILLIS = 600L;
    /** Login refusal: the account's authenticator code is missing or wrong. */
    static final int AUTHENTICATOR = 56;

    final StandInServer owner;
    final ServerSocket socket;
    final int difficulty;
    final SecureRandom random = new SecureRandom();
    /** Passwords by username (lower case). */
    final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Sessions of the players logged in, by username (lower case). */
    final Map<String, Session> online = new ConcurrentHashMap<>();
    volatile boolean running = true;
    Thread acceptor;

    /**
     * A part of the game the stand-in plays: told of each login and logout, each tick and each
     * client packet.
     */
    interface Service {
        /** The player is in: sends what the client needs first. */
        default void loggedIn(Session session) throws IOException {
        }

        /** The player's connection ended. */
        default void loggedOut(Session session) {
        }

        /** Once every tick (600 ms), after the tick packet. */
        default void tick(Session session) throws IOException {
        }

        /** A client packet with its body; false when it is not this service's. */
        default boolean handle(Session session, ObjectIds type, byte[] body) throws IOException {
            return false;
        }
    }

    /** The services of the parts; each part adds its own in the constructor. */
    final List<Service> services = new CopyOnWriteArrayList<>();

    GameServer(StandInServer owner, InetAddress address, int port, int difficulty) throws IOException {
        this.owner = owner;
        this.socket = new ServerSocket(port, 50, address);
        this.difficulty = difficulty;
        services.add(new WorldService());
        services.add(new SocialService(this));
        services.add(new ChatService());
        services.add(new WorldMapService());
        services.add(new InterfaceService());
        services.add(new AudioService());
        services.add(new InputService());
        services.add(new DanceService(this));
        services.add(new LocationService(this));
        services.add(new WorldEntityService());
        services.add(new NpcService());
        services.add(new DragService());
        services.add(new InventoryService(this));
        services.add(new CameraService());
    }

    /** The walker the world service keeps for the session, or null. */
    WorldService.Walker walker(Session session) {
        for (Service service : services) {
            if (service instanceof WorldService) {
                return ((WorldService) service).walkers.get(session);
            }
        }
        return null;
    }

    /**
     * The accounts that log in with an authenticator code and their codes, from the setting
     * server.authenticator: name=code pairs (six digits) separated by commas, read at each login.
     */
    Map<String, Integer> authenticatorCodes() {
        Map<String, Integer> codes = new java.util.HashMap<>();
        for (String pair : owner.setting("server.authenticator", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                codes.put(pair.substring(0, eq).trim().toLowerCase(), Integer.parseInt(pair.substring(eq + 1).trim()));
            }
        }
        return codes;
    }

    int port() {
        return socket.getLocalPort();
    }

    int playerCount() {
        return online.size();
    }

    void start() {
        acceptor = new Thread(this::accept, "game service");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Session session : online.values()) {
            session.close();
        }
    }

    void accept() {
        while (running) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> new Session(client).run(), "game session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /**
     * True when SHA-256 of challenge followed by the nonce in hexadecimal starts with at least
     * bits zero bits.
     */
    static boolean proofHolds(String challenge, long nonce, int bits) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((challenge + Long.toHexString(nonce)).getBytes(StandardCharsets.UTF_8));
            int zeros = 0;
            for (byte value : hash) {
                if (value == 0) {
                    zeros += 8;
                    continue;
                }
                zeros += Integer.numberOfLeadingZeros(value & 0xff) - 24;
                break;
            }
            return zeros >= bits;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    /**
     * One connection: the login exchange, then the game.
     */
    final class Session {
        final Socket connection;
        DataInputStream in;
        OutputStream out;
        RequestHandler incoming;
        RequestHandler outgoing;
        String username;
        int packetsRead;

        Session(Socket connection) {
            this.connection = connection;
        }

        void run() {
            try {
                connection.setTcpNoDelay(true);
                in = new DataInputStream(connection.getInputStream());
                out = connection.getOutputStream();
                if (login()) {
                    play();
                }
            } catch (SocketException e) {
                // The client went away.
            } catch (IOException e) {
                // The connection ended.
            } finally {
                if (username != null) {
                    online.remove(username, this);
                    for (Service service : services) {
                        service.loggedOut(this);
                    }
                    System.out.println("logged out: " + username + " (" + packetsRead + " packets read)");
                }
                close();
            }
        }

        void close() {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }

        /**
         * The login exchange; true when the player is in.
         */
        boolean login() throws IOException {
            if (in.readUnsignedByte() != LOGIN) {
                return false;
            }
            long seed = random.nextLong();
            String challenge = Long.toHexString(random.nextLong());
            byte[] text = challenge.getBytes(StandardCharsets.UTF_8);
            Writer hello = new Writer();
            hello.writeByte(0);
            hello.writeLong(seed);
            hello.writeByte(difficulty);
            hello.writeShort(text.length);
            hello.writeBytes(text);
            send(hello.toArray());

            if (in.readUnsignedByte() != LOGIN_BLOCK) {
                return false;
            }
            byte[] payload = new byte[in.readUnsignedShort()];
            in.readFully(payload);
            DataInputStream block = new DataInputStream(new ByteArrayInputStream(payload));
            int revision = block.readInt();
            long nonce = block.readLong();
            byte[] rsa = new byte[block.readUnsignedShort()];
            block.readFully(rsa);
            byte[] xtea = block.readAllBytes();
            if (revision != REVISION) {
                return refuse(6);
            }
            if (!proofHolds(challenge, nonce, difficulty)) {
                return false;
            }
            byte[] secret = new BigInteger(1, rsa).modPow(owner.privateExponent, owner.modulus).toByteArray();
            DataInputStream secrets = new DataInputStream(new ByteArrayInputStream(secret));
            if (secrets.readUnsignedByte() != 1) {
                return false;
            }
            int[] keys = new int[4];
            for (int i = 0; i < 4; ++i) {
                keys[i] = secrets.readInt();
            }
            if (secrets.readLong() != seed) {
                return false;
            }
            int code = secrets.readInt();
            String password = readString(secrets);
            DataInputStream details = new DataInputStream(new ByteArrayInputStream(decipher(xtea, keys)));
            String name = readString(details).trim();
            if (name.isEmpty()) {
                return refuse(3);
            }
            String account = name.toLowerCase();
            String known = accounts.putIfAbsent(account, password);
            if (known != null && !known.equals(password)) {
                return refuse(3);
            }
            Integer wanted = authenticatorCodes().get(account);
            if (wanted != null && wanted != code) {
                System.out.println("authenticator code " + (code == -1 ? "asked of " : "wrong for ") + name);
                return refuse(AUTHENTICATOR);
            }
            if (online.putIfAbsent(account, this) != null) {
                return refuse(5);
            }
            username = account;
            int slot = 1 + Math.floorMod(account.hashCode(), 2000);
            send(new byte[] {2, (byte) (slot >> 8), (byte) slot, 0});
            incoming = new RequestHandler(keys);
            int[] serverKeys = new int[4];
            for (int i = 0; i < 4; ++i) {
                serverKeys[i] = keys[i] + 50;
            }
            outgoing = new RequestHandler(serverKeys);
            System.out.println("logged in: " + name + (known == null ? " (new account)" : ""));
            return true;
        }

        boolean refuse(int code) throws IOException {
            send(new byte[] {(byte) code});
            return false;
        }

        /**
         * The game: a welcome message, then a tick every 600 ms while the client's packets are
         * read as they come.
         */
        void play() throws IOException {
            sendPacket(GAME_MESSAGE, message("Welcome to the stand-in server."));
            for (Service service : services) {
                service.loggedIn(this);
            }
            long nextTick = System.currentTimeMillis();
            connection.setSoTimeout(50);
            while (running) {
                long now = System.currentTimeMillis();
                if (now >= nextTick) {
                    sendPacket(TICK, new byte[0]);
                    for (Service service : services) {
                        service.tick(this);
                    }
                    nextTick = now + TICK_MILLIS;
                }
                if (in.available() > 0 || waitForByte()) {
                    readPacket();
                }
            }
        }

        /**
         * Waits up to the socket timeout for a byte; true when one is there.
         */
        boolean waitForByte() throws IOException {
            try {
                int value = in.read();
                if (value < 0) {
                    throw new IOException("closed");
                }
                pushBack = value;
                return true;
            } catch (java.net.SocketTimeoutException e) {
                return false;
            }
        }

        /** A byte read ahead by waitForByte, or -1. */
        int pushBack = -1;

        int readByte() throws IOException {
            if (pushBack >= 0) {
                int value = pushBack;
                pushBack = -1;
                return value;
            }
            return in.readUnsignedByte();
        }

        /**
         * Reads one client packet and counts it.
         */
        void readPacket() throws IOException {
            connection.setSoTimeout(30000);
            int opcode = readByte() - RequestHandler.keystreamByte(incoming, 0) & 0xff;
            ObjectIds type = ObjectIds.forOpcode(opcode);
            if (type == null) {
                throw new IOException("unknown client packet " + opcode);
            }
            int size = type.size == ObjectIds.VAR_BYTE ? in.readUnsignedByte() : type.size;
            byte[] body = new byte[size];
            in.readFully(body);
            ++packetsRead;
            for (Service service : services) {
                if (service.handle(this, type, body)) {
                    break;
                }
            }
            connection.setSoTimeout(50);
        }

        /**
         * The body of a chat-box message of type 0.
         */
        byte[] message(String text) {
            Writer body = new Writer();
            body.writeByte(0);
            body.writeString(text);
            return body.toArray();
        }

        /**
         * Sends a packet: the enciphered opcode, the size (one byte or two) when the client's
         * table (PacketDispatcher.SIZES) says the opcode has a variable size, then the body.
         */
        void sendPacket(int opcode, byte[] body) throws IOException {
            Writer packet = new Writer();
            packet.writeByte(opcode + RequestHandler.keystreamByte(outgoing, 0));
            int size = PacketDispatcher.SIZES[opcode];
            if (size == PacketDispatcher.VAR_BYTE) {
                packet.writeByte(body.length);
            } else if (size == PacketDispatcher.VAR_SHORT) {
                packet.writeShort(body.length);
            }
            packet.writeBytes(body);
            send(packet.toArray());
        }

        void send(byte[] data) throws IOException {
            synchronized (this) {
                out.write(data);
                out.flush();
            }
        }
    }

    /**
     * A zero-ended ISO-8859-1 string.
     */
    static String readString(DataInputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int value = in.readUnsignedByte(); value != 0; value = in.readUnsignedByte()) {
            text.append((char) value);
        }
        return text.toString();
    }

    /**
     * XTEA (32 rounds) deciphering of whole 8-byte blocks.
     */
    static byte[] decipher(byte[] data, int[] key) {
        byte[] out = data.clone();
        for (int offset = 0; offset + 8 <= out.length; offset += 8) {
            int v0 = readInt(out, offset);
            int v1 = readInt(out, offset + 4);
            int delta = 0x9e3779b9;
            int sum = delta * 32;
            for (int round = 0; round < 32; ++round) {
                v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3];
                sum -= delta;
                v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
            }
            writeInt(out, offset, v0);
            writeInt(out, offset + 4, v1);
        }
        return out;
    }

    static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
    }

    static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    /**
     * Builds a message of big-endian numbers.
     */
    static final class Writer {
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();

        void writeByte(int value) {
            bytes.write(value);
        }

        void writeShort(int value) {
            bytes.write(value >> 8);
            bytes.write(value);
        }

        void writeInt(int value) {
            writeShort(value >> 16);
            writeShort(value);
        }

        void writeLong(long value) {
            writeInt((int) (value >> 32));
            writeInt((int) value);
        }

        void writeBytes(byte[] data) {
            bytes.write(data, 0, data.length);
        }

        /** A zero-terminated string. */
        void writeString(String text) {
            writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
            writeByte(0);
        }

        /** A short as the friends chat reads it: the low byte plus 128, then the high byte. */
        void writeMixedShort(int value) {
            writeByte(value + 128);
            writeByte(value >> 8);
        }

        int size() {
            return bytes.size();
        }

        byte[] toArray() {
            return bytes.toByteArray();
        }
    }
}
