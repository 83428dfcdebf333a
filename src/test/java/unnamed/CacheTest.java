package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static server.StandInCache.container;
import static server.StandInCache.crc;
import static server.StandInCache.writeInt;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.StandInCache;

/**
 * The cache and file service: an archive's index and groups come from the file server, are checked
 * (checksum, version), written to the disk cache and read back from it on the next start; the
 * loading screen's percent comes from the archives.
 */
class CacheTest {

    /** The archive the tests download (the config archive's id). */
    static final int ARCHIVE = 2;

    @TempDir
    Path dir;

    RenderContext[] savedArchives;
    ResourceRequester savedRequester;

    @AfterEach
    void restore() {
        if (savedArchives != null) {
            FileService.archives = savedArchives;
            ActorFilter.filter.reset((byte) 49);
            ActorFilter.filter = savedRequester;
            client.archives[ARCHIVE] = null;
            RequestWorker.awaitIdle();
        }
        System.clearProperty("client.cache.dir");
        System.clearProperty("client.worldhost");
        System.clearProperty("client.fileport");
    }

    @Test
    void firstStartDownloadsIntoTheDiskCacheAndTheNextStartReadsItBack() throws Exception {
        byte[] names = "names".getBytes(StandardCharsets.UTF_8);
        byte[] flags = "flags!".getBytes(StandardCharsets.UTF_8);
        byte[] big = new byte[1500];
        new Random(5).nextBytes(big);
        try (FileServerFixture server = new FileServerFixture()) {
            server.archive(ARCHIVE, Map.of(0, new byte[][] {names, flags}, 7, new byte[][] {big}));

            RenderContext archive = start(server);
            assertEquals(100, FileService.percentLoaded());
            assertArrayEquals(flags, archive.takeFile(0, 1));
            assertArrayEquals(big, archive.takeFile(7, 0));
            assertEquals(Set.of("255/255", "255/2", "2/0", "2/7"), Set.copyOf(server.requests));
            awaitDiskWrites();

            server.requests.clear();
            archive = start(server);
            assertArrayEquals(names, archive.takeFile(0, 0));
            assertArrayEquals(big, archive.takeFile(7, 0));
            assertEquals(List.of("255/255"), server.requests, "the index and groups come from the disk cache");
        }
    }

    @Test
    void replyFailingItsChecksumIsFetchedAgainOnANewConnectionUnderAKey() throws Exception {
        byte[] data = "a group that arrives damaged once".getBytes(StandardCharsets.UTF_8);
        try (FileServerFixture server = new FileServerFixture()) {
            server.archive(ARCHIVE, Map.of(3, new byte[][] {data}));
            server.damageOnce.add("2/3");

            RenderContext archive = start(server);
            assertArrayEquals(data, archive.takeFile(3, 0));
            assertEquals(2, server.connections.size(), "the damaged reply drops the connection");
            assertEquals(0, (int) server.connections.get(0));
            assertTrue(server.connections.get(1) != 0, "the next connection sets a key");
            assertEquals(2, server.requests.stream().filter("2/3"::equals).count());
        }
    }

    @Test
    void indexFromDiskFailingItsChecksumOrVersionIsFetchedAgain() throws Exception {
        byte[] index = container(index(Map.of(0, new byte[][] {{1, 2, 3}}), 1));
        CacheFile master = store(255);
        master.write(30, index, index.length, (byte) 0);
        int crc = crc(index);

        RenderContext good = readIndex(master, crc, 1);
        assertTrue(good.isLoaded(), "checksum and version match: the index is applied");
        assertFalse(refetched(good, 255, 30));

        RenderContext badCrc = readIndex(master, crc + 1, 1);
        assertFalse(badCrc.isLoaded());
        assertTrue(refetched(badCrc, 255, 30), "a damaged copy is fetched again");

        RenderContext oldVersion = readIndex(master, crc, 2);
        assertFalse(oldVersion.isLoaded());
        assertTrue(refetched(oldVersion, 255, 30), "an old version is fetched again");

        RenderContext missing = readIndex(store(254), crc, 1);
        assertFalse(missing.isLoaded());
        assertTrue(refetched(missing, 255, 30), "an index not on disk is fetched");
    }

    @Test
    void storedGroupFailingItsChecksumOrVersionIsInvalidAndFetchedAgain() {
        byte[] group = container(new byte[] {9, 8, 7, 6, 5});
        byte[] index = container(index(Map.of(0, new byte[][] {{9, 8, 7, 6, 5}}), 300));

        RenderContext valid = receiveGroup(index, withTrailer(group, 300, 4));
        assertTrue(valid.isValid(0));
        assertNotNull(valid.cache[0], "a sound copy is kept");
        assertFalse(refetched(valid, 31, 0));

        RenderContext shortTrailer = receiveGroup(index, withTrailer(group, 300, 2));
        assertTrue(shortTrailer.isValid(0), "a two-byte version trailer is read too");

        RenderContext oldVersion = receiveGroup(index, withTrailer(group, 299, 4));
        assertFalse(oldVersion.isValid(0));
        assertNull(oldVersion.cache[0]);
        assertTrue(refetched(oldVersion, 31, 0), "an old version is fetched again");

        byte[] damaged = withTrailer(group, 300, 4);
        damaged[6] ^= 1;
        RenderContext badCrc = receiveGroup(index, damaged);
        assertFalse(badCrc.isValid(0));
        assertTrue(refetched(badCrc, 31, 0), "a damaged copy is fetched again");

        RenderContext tooShort = receiveGroup(index, new byte[] {0, 0, 0, 1});
        assertFalse(tooShort.isValid(0));
        assertTrue(refetched(tooShort, 31, 0));
    }

    @Test
    void containersAreUnpackedByTheirCompressionType() throws IOException {
        byte[] text = "bzip2 packed group data, bzip2 packed group data!".getBytes(StandardCharsets.US_ASCII);

        byte[] plain = withTrailer(container(text), 7, 2);
        assertArrayEquals(text, Decompressor.decodeBytes(plain, 0), "type 0: the bytes as stored, trailer ignored");

        ByteArrayOutputStream bzip2 = new ByteArrayOutputStream();
        bzip2.write(1);
        writeInt(bzip2, BZIP2_BODY.length);
        writeInt(bzip2, text.length);
        bzip2.write(BZIP2_BODY);
        assertArrayEquals(text, Decompressor.decodeBytes(bzip2.toByteArray(), 0), "type 1: bzip2 without its header");

        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(text);
        }
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        gzip.write(2);
        writeInt(gzip, packed.size());
        writeInt(gzip, text.length);
        gzip.write(packed.toByteArray());
        assertArrayEquals(text, Decompressor.decodeBytes(gzip.toByteArray(), 0), "type 2: gzip");

        assertThrows(RuntimeException.class, () -> Decompressor.decodeBytes(new byte[] {0, -1, -1, -1, -1}, 0), "negative length");
        byte[] negativeUnpacked = {2, 0, 0, 0, 1, -1, -1, -1, -1, 0};
        assertThrows(RuntimeException.class, () -> Decompressor.decodeBytes(negativeUnpacked, 0), "negative unpacked length");
    }

    @Test
    void sectorStoreChainsFilesAcrossSectorsAndChecksEachHeader() throws IOException {
        CacheFile configs = store(2);
        CacheFile models = store(7);
        byte[] long1 = new byte[1200];
        new Random(1).nextBytes(long1);
        byte[] other = new byte[700];
        new Random(2).nextBytes(other);

        assertTrue(configs.write(3, long1, long1.length, (byte) 0));
        assertTrue(models.write(3, other, other.length, (byte) 0));
        assertArrayEquals(long1, configs.read(3, (byte) 0), "three sectors chained");
        assertArrayEquals(other, models.read(3, (byte) 0), "the same id in another store is another file");
        assertNull(configs.read(4, (byte) 0), "a file never written");

        long length = new File(dir.toFile(), "main_file_cache.dat2").length();
        byte[] shorter = "shorter".getBytes(StandardCharsets.US_ASCII);
        assertTrue(configs.write(3, shorter, shorter.length, (byte) 0));
        assertArrayEquals(shorter, configs.read(3, (byte) 0));
        assertEquals(length, new File(dir.toFile(), "main_file_cache.dat2").length(), "a rewrite reuses its chain");

        byte[] large = new byte[600];
        new Random(3).nextBytes(large);
        assertTrue(configs.write(70000, large, large.length, (byte) 0));
        assertArrayEquals(large, configs.read(70000, (byte) 0), "ids above 65535 have a longer header");

        // The second sector of the models file is claimed by another store: the chain is broken.
        int first = sectorOf(7, 3);
        int second;
        try (RandomAccessFile data = new RandomAccessFile(new File(dir.toFile(), "main_file_cache.dat2"), "rw")) {
            data.seek(first * 520L + 4);
            second = data.readUnsignedByte() << 16 | data.readUnsignedByte() << 8 | data.readUnsignedByte();
            data.seek(second * 520L + 7);
            data.write(2);
        }
        this.data = null;
        assertNull(store(7).read(3, (byte) 0));
    }

    @Test
    void loadingPercentComesFromTheArchives() {
        byte[] index = container(index(Map.of(0, new byte[][] {{1}}, 1, new byte[][] {{2}}, 2, new byte[][] {{3}}, 3, new byte[][] {{4}}), 1));
        ResourceRequester requester = new ResourceRequester();
        RenderContext half = new RenderContext(null, null, requester, 31, false, false, false, false, false);
        half.storeFile(0, index, true, false, (byte) 0);
        half.storeFile(1, new byte[9], false, true, (byte) 0);
        half.storeFile(3, new byte[9], false, true, (byte) 0);
        assertEquals(50, half.getPercentComplete(1699165389), "two groups of four are here");

        RenderContext waiting = new RenderContext(null, null, requester, 32, false, false, false, false, false);
        RenderContext checking = new RenderContext(null, null, requester, 33, false, false, false, false, false);
        checking.cache = new Object[1];

        savedArchives = FileService.archives;
        savedRequester = ActorFilter.filter;
        FileService.archives = new RenderContext[FileService.ARCHIVE_COUNT];
        FileService.archives[0] = half;
        FileService.archives[1] = waiting;
        FileService.archives[2] = checking;
        // Loaded with half its groups: 75; no index yet: 0; index here, disk check running: 49.
        assertEquals((75 + 0 + 49) / 3, FileService.percentLoaded());
    }

    // ---- the start, as ClientCallbacks.resetClientState and client.reset run it, for one archive

    /**
     * Opens the disk cache in the temporary directory and the one archive over it, then runs the
     * file service's tick until the archive and all its groups are in.
     */
    RenderContext start(FileServerFixture server) throws InterruptedException, IOException {
        if (savedArchives == null) {
            savedArchives = FileService.archives;
            savedRequester = ActorFilter.filter;
        }
        ActorFilter.filter.reset((byte) 49);
        System.setProperty("client.cache.dir", dir.toString());
        System.setProperty("client.worldhost", "127.0.0.1");
        System.setProperty("client.fileport", Integer.toString(server.port()));
        ArchiveLoader2.init("test", null, null, 0, 25, (byte) 4);
        EdgeBox.sharedBuffer = new CacheFile(255, ResourcePaths.dataFile, ResourcePaths.indexFile, 750000);
        ActorFilter.filter = new ResourceRequester();
        FileService.archives = new RenderContext[FileService.ARCHIVE_COUNT];
        FileService.lastFailure = 0L;
        RenderContext archive = FileService.openArchive(ARCHIVE);
        long deadline = System.currentTimeMillis() + 10000L;
        while (!(archive.isLoaded() && FileService.percentLoaded() == 100)) {
            assertTrue(System.currentTimeMillis() < deadline, "loading stopped at " + FileService.percentLoaded() + "%");
            FileService.process();
            Thread.sleep(5L);
        }
        return archive;
    }

    /** Waits until the disk worker has written every queued file. */
    static void awaitDiskWrites() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000L;
        while (true) {
            synchronized (RequestWorker.requestQueue) {
                if (RequestWorker.requestQueue.peek() == null) {
                    return;
                }
            }
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(5L);
        }
    }

    /** The data file every store shares; null to open it again. */
    BufferedRandomAccessFile data;

    /** One store of the disk cache in the temporary directory, as FileService.openStore opens it. */
    CacheFile store(int id) throws IOException {
        if (data == null) {
            data = new BufferedRandomAccessFile(new BackingStore(new File(dir.toFile(), "main_file_cache.dat2"), "rw", 1L << 24), 5200, 0);
        }
        BufferedRandomAccessFile index = new BufferedRandomAccessFile(new BackingStore(new File(dir.toFile(), "main_file_cache.idx" + id), "rw", 1L << 20), 6000, 0);
        return new CacheFile(id, data, index, 1000000);
    }

    /** The first sector of a file, from its index entry. */
    int sectorOf(int store, int id) throws IOException {
        try (RandomAccessFile index = new RandomAccessFile(new File(dir.toFile(), "main_file_cache.idx" + store), "r")) {
            index.seek(id * 6L + 3);
            return index.readUnsignedByte() << 16 | index.readUnsignedByte() << 8 | index.readUnsignedByte();
        }
    }

    /** Archive 30 reads its index from the master store, expecting this checksum and version. */
    static RenderContext readIndex(CacheFile master, int crc, int version) {
        RenderContext archive = new RenderContext(null, master, new ResourceRequester(), 30, false, false, false, false, false);
        archive.prepareFile(crc, version, 0);
        return archive;
    }

    /** Archive 31 (index applied) gets group 0 read back from its store. */
    static RenderContext receiveGroup(byte[] index, byte[] stored) {
        RenderContext archive = new RenderContext(null, null, new ResourceRequester(), 31, false, false, true, false, false);
        archive.storeFile(0, index, true, false, (byte) 0);
        archive.onFileReceived(new CacheFile(31, null, null, 0), 0, stored, true, 0);
        return archive;
    }

    /** Whether the archive asked the file server for this file. */
    static boolean refetched(RenderContext archive, int group, int file) {
        return NodeHashTable.lookup(archive.loader.activeTable, ((long) group << 16) + file) != null;
    }

    // ---- the file service's formats

    /** The body of a bzip2 stream of the test text, without its "BZh9" header. */
    static final byte[] BZIP2_BODY = {49, 65, 89, 38, 83, 89, 65, -4, -42, -86, 0, 0, 9, 25, -128, 96, 4, 16, 0, 62, -88, -42, 16, 32, 0, 32,
        -86, -90, -102, 122, 64, 104, -14, -123, 52, -56, -60, -60, -60, -41, 46, 16, -62, -17, -106, 108, -58, -16, -23, 118, 86, 83, -60,
        -87, 40, 75, -107, 41, -8, -69, -110, 41, -62, -124, -126, 15, -26, -75, 80};

    /** The container as the disk keeps it: followed by the version in its last 4 (or 2) bytes. */
    static byte[] withTrailer(byte[] container, int version, int size) {
        byte[] stored = java.util.Arrays.copyOf(container, container.length + size);
        for (int i = 0; i < size; ++i) {
            stored[stored.length - 1 - i] = (byte) (version >> 8 * i);
        }
        return stored;
    }

    /** The files of a group by id, from 0. */
    static Map<Integer, byte[]> files(byte[][] group) {
        Map<Integer, byte[]> files = new TreeMap<>();
        for (int i = 0; i < group.length; ++i) {
            files.put(i, group[i]);
        }
        return files;
    }

    /** A group's data: its files one after another, then their sizes and the chunk count 1. */
    static byte[] group(byte[][] files) {
        return StandInCache.packGroup(files(files));
    }

    /** An index of format 6 without names; every group has this version. */
    static byte[] index(Map<Integer, byte[][]> groups, int version) {
        Map<Integer, Map<Integer, byte[]>> files = new TreeMap<>();
        Map<Integer, Integer> crcs = new TreeMap<>();
        groups.forEach((id, group) -> {
            files.put(id, files(group));
            crcs.put(id, crc(container(group(group))));
        });
        return StandInCache.index(files, crcs, Map.of(), version);
    }

    /**
     * The file server's side: answers the handshake (opcode 15, 20 bytes) with 0, then each 4-byte
     * request (0 or 1, archive, group) with the archive byte, the group and the container, in
     * 512-byte blocks with 0xFF before each block after the first; message 4 sets a key every
     * byte sent afterwards is XORed with.
     */
    static final class FileServerFixture implements AutoCloseable {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final Map<String, byte[]> containers = new ConcurrentHashMap<>();
        final List<String> requests = new CopyOnWriteArrayList<>();
        /** The key of each connection (0 until message 4), in order. */
        final List<Integer> connections = new CopyOnWriteArrayList<>();
        /** Files whose first reply has one byte flipped. */
        final Set<String> damageOnce = ConcurrentHashMap.newKeySet();
        final ByteArrayOutputStream master = new ByteArrayOutputStream();

        FileServerFixture() throws IOException {
            Thread acceptor = new Thread(this::accept, "test file server");
            acceptor.setDaemon(true);
            acceptor.start();
        }

        int port() {
            return socket.getLocalPort();
        }

        /** Serves an archive: its groups, its index and the master index listing it (and those before it as absent). */
        void archive(int id, Map<Integer, byte[][]> groups) {
            for (Map.Entry<Integer, byte[][]> group : groups.entrySet()) {
                containers.put(id + "/" + group.getKey(), container(group(group.getValue())));
            }
            byte[] index = container(index(groups, 1));
            containers.put("255/" + id, index);
            while (master.size() < id * 8) {
                writeInt(master, 0);
            }
            writeInt(master, crc(index));
            writeInt(master, 1);
            containers.put("255/255", container(master.toByteArray()));
        }

        void accept() {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread session = new Thread(() -> serve(client), "test file session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        void serve(Socket client) {
            try (Socket connection = client) {
                DataInputStream in = new DataInputStream(connection.getInputStream());
                OutputStream out = connection.getOutputStream();
                if (in.readUnsignedByte() != 15) {
                    return;
                }
                in.readFully(new byte[20]);
                out.write(0);
                int slot = connections.size();
                connections.add(0);
                int key = 0;
                byte[] message = new byte[4];
                while (true) {
                    in.readFully(message);
                    if (message[0] == 0 || message[0] == 1) {
                        String name = (message[1] & 0xff) + "/" + ((message[2] & 0xff) << 8 | message[3] & 0xff);
                        requests.add(name);
                        send(out, message, containers.get(name), damageOnce.remove(name), key);
                    } else if (message[0] == 4) {
                        key = message[1] & 0xff;
                        connections.set(slot, key);
                    }
                }
            } catch (IOException e) {
                // The client closed the connection.
            }
        }

        static void send(OutputStream out, byte[] message, byte[] container, boolean damage, int key) throws IOException {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.write(message, 1, 3);
            reply.write(container, 0, container.length);
            byte[] bytes = reply.toByteArray();
            if (damage) {
                bytes[bytes.length - 1] ^= 1;
            }
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            for (int offset = 0; offset < bytes.length; offset += offset == 0 ? 512 : 511) {
                if (offset > 0) {
                    blocks.write(0xff);
                }
                blocks.write(bytes, offset, Math.min(offset == 0 ? 512 : 511, bytes.length - offset));
            }
            byte[] data = blocks.toByteArray();
            for (int i = 0; i < data.length; ++i) {
                data[i] ^= key;
            }
            out.write(data);
            out.flush();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
