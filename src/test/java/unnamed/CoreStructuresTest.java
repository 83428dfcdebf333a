package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The game connection's tick (packets in, one flush out, a lost connection) and the node lists,
 * hash tables, caches and script arrays under every job.
 */
class CoreStructuresTest {

    static final int[] KEYS = {101, -202, 303, -404};

    /** Ticks in game state 30 until the condition holds or two seconds pass. */
    static void tickUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean() && client.getState() == 30; i++) {
            PacketDispatcher.process();
            Thread.sleep(10);
        }
    }

    /**
     * A session LoginSequence.readResponse opened: server packets are read and handled, each tick
     * flushes what was queued once, and a connection the server drops ends in state 40.
     */
    @Test
    void gameTicksReadPacketsFlushTheQueueAndNoticeALostConnection() throws Exception {
        SocialWire.host(); // the server tick's host events go to a host, and end with the world view's tick
        if (Rank.sceneContext == null) {
            CacheLoader.initTopLevel(client.worldViews);
        }
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Socket socket = new Socket(listener.getInetAddress(), listener.getLocalPort());
            Socket server = listener.accept();
            server.setSoTimeout(2000);
            OutputStream out = server.getOutputStream();
            out.write(new byte[] {LoginSequence.RESPONSE_OK, 0, 5, 0});
            out.flush();
            LoginSequence.keys = KEYS;
            LoginSequence.stream = new SocketConnection(socket, 5000, 5000);
            for (int i = 0; i < 200 && !LoginSequence.stream.canWrite(4, 0); i++) {
                Thread.sleep(10);
            }
            LoginSequence.readResponse();
            assertEquals(30, client.getState());
            BufferedOutput connection = client.connection;
            client.pendingCount = 0;

            RequestHandler serverOut = new RequestHandler(new int[] {KEYS[0] + 50, KEYS[1] + 50, KEYS[2] + 50, KEYS[3] + 50});
            byte[] text = "hello there".getBytes("ISO-8859-1");
            out.write(PacketDispatcher.TICK + RequestHandler.keystreamByte(serverOut, 0));
            out.write(PacketDispatcher.GAME_MESSAGE + RequestHandler.keystreamByte(serverOut, 0));
            out.write(text.length + 2);
            out.write(0);
            out.write(text);
            out.write(0);
            out.flush();
            connection.addNode(ModelLoader.createPacket(ObjectIds.KEEPALIVE, connection.cipher, (byte) 0), 0);
            connection.addNode(ModelLoader.createPacket(ObjectIds.KEEPALIVE, connection.cipher, (byte) 0), 0);

            tickUntil(() -> PacketDispatcher.packetsHandled == 2);
            assertEquals(1, PacketDispatcher.serverTicks);
            assertEquals("hello there", ((ChatLine) EntryTable.list.last()).getValue());
            assertEquals(0, BufferedOutput.takeSnapshot(connection, 0));
            RequestHandler serverIn = new RequestHandler(KEYS);
            DataInputStream in = new DataInputStream(server.getInputStream());
            for (int packet = 0; packet < 2; packet++) {
                assertEquals(ObjectIds.KEEPALIVE.opcode, in.readUnsignedByte() - RequestHandler.keystreamByte(serverIn, 0) & 0xff);
            }
            PacketDispatcher.process();
            Thread.sleep(50);
            assertEquals(0, in.available());

            client.pendingCount = 723004019;
            server.close();
            tickUntil(() -> false);
            assertEquals(40, client.getState());
            assertEquals(0, client.pendingCount * -2031252805);
            assertNull(connection.getOutputStream());
        } finally {
            client.gameState = 0;
            client.callbacks = null;
        }
    }

    static final class Entry extends LinkedNode2 {
        final String name;

        Entry(String name) {
            this.name = name;
        }
    }

    /** Keys that share a bucket stay apart; a walk may unlink what it was handed; the host's iterator sees the rest. */
    @Test
    void hashTableKeepsCollidingKeysApartAndSurvivesRemovalWhileWalking() {
        NodeHashTable table = new NodeHashTable(8);
        long[] keys = {5L, 13L, -3L, 6L, 0x100000005L};
        for (long key : keys) {
            table.put(new Entry("k" + key), key);
        }
        for (long key : keys) {
            assertEquals("k" + key, ((Entry) table.get(key)).name);
        }
        assertNull(table.get(21L));

        for (LinkedNode2 node = NodeHashTable.first(table); node != null; node = NodeHashTable.nextOf(table)) {
            if (node.hash == 13L || node.hash == 6L) {
                node.unlink();
            }
        }
        assertNull(table.get(13L));
        assertNull(table.get(6L));
        assertEquals("k-3", ((Entry) table.get(-3L)).name);
        List<String> left = new ArrayList<>();
        for (Object node : table) {
            left.add(((Entry) node).name);
        }
        left.sort(null);
        assertEquals(List.of("k-3", "k4294967301", "k5"), left);
        assertEquals(3, table.size());
    }

    /** The cache drops the least recently used entry first; a lookup makes an entry recent again. */
    @Test
    void referenceCacheEvictsTheLeastRecentlyUsed() {
        ReferenceCache cache = new ReferenceCache(3);
        cache.put("a", 1L, 1);
        cache.put("b", 2L, 1);
        cache.put("c", 3L, 1);
        assertEquals("a", cache.lookup(1L));
        cache.put("d", 4L, 1);
        assertNull(cache.lookup(2L));
        assertEquals("a", cache.lookup(1L));
        assertEquals("c", cache.lookup(3L));

        cache.put("D", 4L, 2);
        assertEquals("D", cache.lookup(4L));
        assertNull(cache.lookup(1L));
        assertEquals("c", cache.lookup(3L));
        assertThrows(IllegalStateException.class, () -> cache.put("too big", 9L, 4));

        String held = "kept";
        cache.put(held, 7L, 1);
        assertNull(cache.lookup(4L));
        for (int i = 0; i < 3; i++) {
            cache.trimExpired(1);
        }
        assertSame(held, cache.lookup(7L));
        assertEquals("c", cache.lookup(3L));
    }

    /** A queue walked from first to next may unlink the node it was handed and still reach the end. */
    @Test
    void queueWalkSurvivesUnlinkingTheCurrentNode() {
        LinkedQueue queue = new LinkedQueue();
        for (String name : new String[] {"a", "b", "c", "d"}) {
            queue.addLast(new Entry(name));
        }
        List<String> seen = new ArrayList<>();
        for (LinkedNode2 node = queue.first(); node != null; node = queue.next()) {
            seen.add(((Entry) node).name);
            if (!((Entry) node).name.equals("c")) {
                node.unlink();
            }
        }
        assertEquals(List.of("a", "b", "c", "d"), seen);
        assertEquals("c", ((Entry) queue.removeFirst()).name);
        assertNull(queue.removeFirst());
    }

    /** Script array rotation (script op 8013): right by the shift, a negative shift to the left. */
    @Test
    void scriptArrayRotation() {
        TypedArray ints = new TypedArray(Config3.INT, 0, 5, 5);
        for (int i = 0; i < 5; i++) {
            TypedArray.storeValue(ints, i, i + 1, (byte) 0);
        }
        ArrayUtils.rotateArray(ints, 2, 948723319);
        assertArrayEquals(new int[] {4, 5, 1, 2, 3}, ints.getIntArray(0));
        ArrayUtils.rotateArray(ints, -7, 948723319);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, ints.getIntArray(0));
        ArrayUtils.rotateArray(ints, 5, 948723319);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, ints.getIntArray(0));
        assertTrue(ints.getSize(0) == 5);
    }

    /** Script array max (script op 8008): a null first string gives way to a later string. */
    @Test
    void scriptArrayMaxSkipsALeadingNullString() {
        TypedArray strings = new TypedArray(Config3.STRING, "", 3, 3);
        TypedArray.storeValue(strings, 0, null, (byte) 0);
        TypedArray.storeValue(strings, 1, "b", (byte) 0);
        TypedArray.storeValue(strings, 2, "a", (byte) 0);
        assertEquals(1, ComparatorChain.indexOfMax(strings, (byte) 115));
    }

    /** Script op 3116 (report): the packet's length byte counts the int between the two texts. */
    @Test
    void reportPacketLengthCountsItsInt() {
        SocialWire.host();
        IntStack.intStack[0] = 7;
        SceneRegion.instanceCount = GrandExchangeTest.ONE_ON_STACK;
        IntStack.objectStack[0] = "ab";
        IntStack.objectStack[1] = "cd";
        // objectStackSize is kept multiplied; this stores a stack size of 2.
        ActorFilter.objectStackSize = -423043034;
        assertEquals(1, Sender.dispatch(3116, null, false));
        byte[] packet = SocialWire.sent().get(0);
        assertEquals(ObjectIds.reportMessage.opcode, packet[0]);
        assertEquals(packet.length - 2, packet[1]);
        client.callbacks = null;
    }
}
