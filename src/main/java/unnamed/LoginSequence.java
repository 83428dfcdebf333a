package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Logs in to the game server, one step per tick of the game loop, and keeps the settings that
 * say where the servers are.
 *
 * <p>The exchange: the client sends OPCODE_14 (no body). The server answers a status byte (0 to
 * go on), an 8-byte seed, and a proof-of-work challenge (difficulty byte, two-byte length, the
 * challenge text). The client finds a nonce whose SHA-256 over challenge + hex nonce has at least
 * difficulty leading zero bits, then sends OPCODE_16 with a two-byte length and: the revision
 * (int), the nonce (long), the RSA block (two-byte length, then the block) and the XTEA block.
 * The RSA block holds a marker byte 1, four random XTEA key words, the server seed, the
 * authenticator code (-1 for none) and the password. The XTEA block, enciphered with those key
 * words, holds the username, padded to 8 bytes. The server answers one response byte: 2 logs in
 * (then the player slot, two bytes, and the rights byte follow), anything else refuses (see
 * message). From then on both sides encipher packet opcodes: the client's outgoing cipher starts
 * from the key words, its incoming one from the key words plus 50.
 */
public final class LoginSequence {

    static final int STEP_IDLE = 0;
    static final int STEP_HELLO = 1;
    static final int STEP_CHALLENGE = 2;
    static final int STEP_RESPONSE = 3;

    /** Response: logged in. */
    static final int RESPONSE_OK = 2;
    /** Response: wrong username or password. */
    static final int RESPONSE_INVALID = 3;
    /** Response: the account is logged in already. */
    static final int RESPONSE_ONLINE = 5;
    /** Response: the server runs another revision. */
    static final int RESPONSE_OUTDATED = 6;
    /** Response: the world is full. */
    static final int RESPONSE_FULL = 7;
    /** Response: the authenticator code is needed or was wrong. */
    static final int RESPONSE_AUTHENTICATOR = 56;

    /** Ticks a step may wait for the server before the attempt fails. */
    static final int STEP_TIMEOUT = 500;

    static int step = STEP_IDLE;
    static int waited;
    static SocketConnection stream;
    static long serverSeed;
    static int[] keys;
    /** The last response byte, -1 before the first. */
    static int response = -1;
    /** Line the login screen shows about the attempt. */
    static String message = "";
    /** True once the world list has been downloaded and sorted. */
    static boolean worldListLoaded;
    /** The details the login screen hands over (LoginScreen.submit), sent by the next attempt. */
    static String username = "";
    static String password = "";
    /** Set by the login screen to start an attempt; cleared when the attempt ends. */
    static boolean requested;

    private LoginSequence() {
    }

    /**
     * A setting: the client parameter the host hands in, else the system property client.NAME,
     * else the fallback.
     */
    static String setting(String name, String fallback) {
        String value = null;
        ClientShell shell = ClientShell.activeShell;
        if (shell != null) {
            try {
                value = shell.getParameter(name);
            } catch (RuntimeException e) {
                value = null;
            }
        }
        if (value == null || value.isEmpty()) {
            value = System.getProperty("client." + name);
        }
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The host of the game and file servers (setting "worldhost"). */
    static String host() {
        return setting("worldhost", "localhost");
    }

    /** The port of the game server (setting "gameport"). */
    static int gamePort() {
        return Integer.parseInt(setting("gameport", "43594"));
    }

    /** The port of the file server (setting "fileport"). */
    static int filePort() {
        return Integer.parseInt(setting("fileport", "43595"));
    }

    /**
     * The modulus of the login block's RSA key: the setting "rsamodulus" (hexadecimal) when the
     * launcher gives one, else RsaConfig's.
     */
    static BigInteger rsaModulus() {
        String value = setting("rsamodulus", null);
        return value == null ? RsaConfig.modulus : new BigInteger(value, 16);
    }

    /** The public exponent: the setting "rsaexponent" (hexadecimal), else RsaConfig's. */
    static BigInteger rsaExponent() {
        String value = setting("rsaexponent", null);
        return value == null ? RsaConfig.exponent : new BigInteger(value, 16);
    }

    /**
     * The world list: asks for it when the setting "worldlisturl" names one, and polls the
     * download until it is read and sorted. Call every tick before login.
     */
    static void processWorldList() {
        if (worldListLoaded || WorldHost.instance == null) {
            return;
        }
        String url = setting("worldlisturl", null);
        if (url == null) {
            return;
        }
        TrigTables.worldListUrl = url;
        if (KeyComparator.loadDefinitions((byte) 0)) {
            SortHolder.entries = TimeOffset.entries;
            worldListLoaded = true;
        }
    }

    /**
     * One step of a login attempt. Starts one when the login screen set requested.
     */
    static void process() {
        try {
            switch (step) {
                case STEP_IDLE:
                    if (requested) {
                        connect();
                    }
                    break;
                case STEP_HELLO:
                    if (stream.canWrite(11, 0)) {
                        readHello();
                    } else {
                        tick();
                    }
                    break;
                case STEP_CHALLENGE:
                    if (stream.canWrite(2, 0)) {
                        answerChallenge();
                    } else {
                        tick();
                    }
                    break;
                case STEP_RESPONSE:
                    if (stream.canWrite(1, 0)) {
                        readResponse();
                    } else {
                        tick();
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            fail("Error connecting to server.");
        }
    }

    /**
     * Opens the socket and sends the login opcode.
     */
    static void connect() throws IOException {
        message = "Connecting to server...";
        response = -1;
        client.gameState = 20 * -247699637;
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host(), gamePort()), 5000);
        stream = new SocketConnection(socket, 5000, 5000);
        byte[] hello = {(byte) (OpcodeTable.OPCODE_14.opcode * -453446773)};
        stream.writeFrom(hello, 0, 1, (byte) 0);
        waited = 0;
        step = STEP_HELLO;
    }

    /**
     * Reads the status and the seed.
     */
    static void readHello() throws IOException {
        byte[] head = new byte[9];
        stream.readInto(head, 0, 9, 0);
        if (head[0] != 0) {
            fail(messageFor(head[0] & 0xff));
            return;
        }
        serverSeed = 0L;
        for (int i = 1; i < 9; ++i) {
            serverSeed = serverSeed << 8 | (head[i] & 0xffL);
        }
        waited = 0;
        step = STEP_CHALLENGE;
    }

    /**
     * Reads the proof-of-work challenge, solves it and sends the login block.
     */
    static void answerChallenge() throws IOException {
        byte[] head = new byte[3];
        stream.readInto(head, 0, 3, 0);
        int difficulty = head[0] & 0xff;
        int length = (head[1] & 0xff) << 8 | head[2] & 0xff;
        byte[] text = new byte[length];
        stream.readInto(text, 0, length, 0);
        String challenge = new String(text, StandardCharsets.UTF_8);
        ProofOfWork solver = new ProofOfWork(new ScriptHandle());
        long nonce = 0L;
        while (!solver.meetsDifficulty(difficulty, challenge, nonce)) {
            ++nonce;
        }
        SecureRandom random = client.loader.getRandom();
        keys = new int[] {random.nextInt(), random.nextInt(), random.nextInt(), random.nextInt()};
        byte[] block = buildLoginBlock(nonce);
        ConfigReader.authenticatorCode = 0; // a typed authenticator code serves one attempt
        stream.writeFrom(block, 0, block.length, (byte) 0);
        waited = 0;
        step = STEP_RESPONSE;
    }

    /**
     * The whole OPCODE_16 message for the current details, keys and seed: the RSA block is
     * enciphered by Buffer2.rsaEncrypt (which puts its two-byte length first), the XTEA block by
     * Buffer2's enciphering over whole blocks after zero padding.
     */
    static byte[] buildLoginBlock(long nonce) {
        Buffer2 secret = new Buffer2(new byte[5000]);
        Buffer2.writeByteRaw(secret, 1, 0);
        for (int key : keys) {
            secret.writeIntBE(key);
        }
        secret.writeLong(serverSeed);
        secret.writeIntBE(authenticatorCode());
        secret.writeStringRaw(password);
        secret.rsaEncrypt(rsaExponent(), rsaModulus());

        Buffer2 details = new Buffer2(new byte[5000]);
        details.writeStringRaw(username);
        details.offset = (details.offset * -661977895 + 7) / 8 * 8 * 228932457;
        details.decryptXteaBlocks(keys, (byte) 45);

        Buffer2 message = new Buffer2(new byte[10000]);
        Buffer2.writeByteRaw(message, OpcodeTable.OPCODE_16.opcode * -453446773, 0);
        message.writeShort(0);
        int start = message.offset * -661977895;
        message.writeIntBE(FileService.REVISION);
        message.writeLong(nonce);
        message.writeBytes(secret.data, 0, secret.offset * -661977895, 0);
        message.writeBytes(details.data, 0, details.offset * -661977895, 0);
        message.writeShortAt(message.offset * -661977895 - start, 0);
        return java.util.Arrays.copyOf(message.data, message.offset * -661977895);
    }

    /**
     * The authenticator code the player typed (IntGrid.handleCodeInput), or -1.
     */
    static int authenticatorCode() {
        int code = ConfigReader.authenticatorCode * -1176458971;
        return code > 0 ? code : -1;
    }

    /**
     * Reads the response byte; on success enters the game.
     */
    static void readResponse() throws IOException {
        byte[] code = new byte[1];
        stream.readInto(code, 0, 1, 0);
        response = code[0] & 0xff;
        if (response != RESPONSE_OK) {
            fail(messageFor(response));
            return;
        }
        byte[] details = new byte[3];
        stream.readInto(details, 0, 3, 0);
        client.localPlayerIndex = ((details[0] & 0xff) << 8 | details[1] & 0xff) * 533563361;
        client.currentWorld = worldAt(stream.socket.getInetAddress()) * 1677643261;
        client.rights = details[2] & 0xff;
        BufferedOutput connection = client.connection;
        connection.clearBuffer();
        connection.cipher = new RequestHandler(keys);
        int[] incoming = new int[4];
        for (int i = 0; i < 4; ++i) {
            incoming[i] = keys[i] + 50;
        }
        connection.buffer.setData(incoming, (byte) 0);
        connection.setOutputStream(stream);
        PacketDispatcher.reset();
        stream = null;
        step = STEP_IDLE;
        requested = false;
        message = "";
        client.rememberUsername(username); // kept in the preferences for the next start
        client.gameState = 30 * -247699637;
    }

    /**
     * The number of the world in the world list whose host is the address logged in to (or the
     * worldhost setting), or 0 when the list is not in or has no such world.
     */
    static int worldAt(java.net.InetAddress address) {
        Counter[] worlds = SortHolder.entries;
        if (worlds != null && address != null) {
            for (Counter world : worlds) {
                if (world.title.equals(address.getHostAddress()) || world.title.equals(host())) {
                    return world.id * -407267201;
                }
            }
        }
        return 0;
    }

    /** Ticks the connection-lost screen (game state 40) is shown before the login screen returns. */
    static final int LOST_TICKS = 150;
    static int lostTicks;

    /**
     * A tick in game state 40, which AsyncLoader.updateClient enters when the game connection is
     * lost. Nothing opens the session again (updateClient only closes the session's timing record
     * and flushes what was queued, and the login block has no reconnecting form), so after
     * LOST_TICKS the login screen returns saying why, for the player to log in again.
     */
    static void processLost() {
        if (++lostTicks >= LOST_TICKS) {
            lostTicks = 0;
            fail("Connection lost.");
        }
    }

    /**
     * Counts a tick of waiting; a step that waits too long fails the attempt.
     */
    static void tick() {
        if (++waited > STEP_TIMEOUT) {
            fail("No reply from login server.");
        }
    }

    /**
     * Ends the attempt: the socket is closed and the login screen shows the reason.
     */
    static void fail(String reason) {
        message = reason;
        if (stream != null) {
            stream.close();
            stream = null;
        }
        step = STEP_IDLE;
        requested = false;
        client.gameState = 10 * -247699637;
    }

    /**
     * The login screen's text for a response byte.
     */
    static String messageFor(int code) {
        switch (code) {
            case RESPONSE_INVALID:
                return "Invalid username or password.";
            case RESPONSE_ONLINE:
                return "Your account is already logged in.";
            case RESPONSE_OUTDATED:
                return "The game has been updated. Please restart the client.";
            case RESPONSE_FULL:
                return "This world is full.";
            case RESPONSE_AUTHENTICATOR:
                return "Enter the 6-digit code from your authenticator.";
            default:
                return "Unexpected server response " + code + ".";
        }
    }

    /**
     * Drops a login attempt in progress and the game connection.
     */
    static void disconnect() {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        step = STEP_IDLE;
        BufferedOutput.closeOutputStatic(client.connection);
        client.connection.clearBuffer();
        // The opcode keystream belongs to the session; the next login seeds a new one.
        client.connection.cipher = null;
    }

    /**
     * Forgets the login details and the attempt in progress.
     */
    static void reset() {
        disconnect();
        requested = false;
        username = "";
        password = "";
        response = -1;
        message = "";
    }

    /**
     * The world list's address as a URL, or null when none is set.
     */
    static URL worldListUrl() throws IOException {
        String url = setting("worldlisturl", null);
        return url == null ? null : new URL(url);
    }
}
