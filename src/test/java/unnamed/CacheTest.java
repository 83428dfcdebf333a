/*
 * Tests the file service and disk cache against a local file-server fixture on JUnit 5. Archives
 * are opened and their index and groups fetched, checked by CRC and version, written through
 * CacheFile stores into a temporary directory and read back on a second start. prepare points
 * system properties at the fixture and directory and replaces FileService's archive table and
 * request engine; load drives FileService.process until the archive is complete; restore puts the
 * saved table and requester back. Helpers build indexes, groups and stored copies with version
 * trailers for the tests that call RenderContext directly.
 */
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
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.FileServiceFixture;
import server.StandInCache;

/**
 * The cache and file service: an archive's index and groups come from the file server, are checked
 * (checksum, version), written to the disk cache and read back from it on the next start; the
 * loading screen's percent follows the indexes, then the count of ready groups.
 */
class CacheTest {

    /** The archive the tests download (the config archive's id). */
    static final int ARCHIVE = 2;

    @TempDir
    Path dir;

    /**
     * Set the first time a test replaces FileService's table and requester; restore only puts them
     * back when this is set.
     */
    RenderContext[] savedArchives;
    ResourceRequester savedRequester;

    @AfterEach
    void restore() {
        if (savedArchives != null) {
            FileService.archives = savedArchives;
            // Clears pending requests, resets the test's requester before the saved one returns,
            // and waits for the request worker so no write reaches the next test's directory.
            client.pendingQueue.clear();
            client.pendingQueueSize = 0;
            ActorFilter.filter.reset((byte) 49);
            ActorFilter.filter = savedRequester;
            client.archives[ARCHIVE] = null;
            RequestWorker.awaitIdle();
        }
        // Cleared always, since prepare may set them before a later step fails.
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
        try (FileServiceFixture server = new FileServiceFixture()) {
            // Group 0 holds two files and group 7 one file of 1500 seeded random bytes, more than
            // one 520-byte sector on disk.
            server.archive(ARCHIVE, Map.of(0, files(new byte[][] {names, flags}), 7, files(new byte[][] {big})));

            RenderContext archive = start(server);
            assertEquals(100, FileService.percentLoaded());
            assertArrayEquals(flags, archive.takeFile(0, 1));
            assertArrayEquals(big, archive.takeFile(7, 0));
            // The second start must find the files on disk, so the queued disk writes have to
            // finish first.
            awaitDiskWrites();

            // Only the master index is served now: the index and the groups come from the disk cache.
            server.remove(255, ARCHIVE);
            server.remove(ARCHIVE, 0);
            server.remove(ARCHIVE, 7);
            archive = start(server);
            assertArrayEquals(names, archive.takeFile(0, 0));
            assertArrayEquals(big, archive.takeFile(7, 0));
        }
    }

    @Test
    void replyFailingItsChecksumIsFetchedAgainOnANewConnectionUnderAKey() throws Exception {
        byte[] data = "a group that arrives damaged once".getBytes(StandardCharsets.UTF_8);
        try (FileServiceFixture server = new FileServiceFixture()) {
            server.archive(ARCHIVE, Map.of(3, files(new byte[][] {data})));
            // The sound group is kept aside and a copy with its last byte flipped is served in its
            // place.
            byte[] group = server.remove(ARCHIVE, 3);
            byte[] damaged = group.clone();
            damaged[damaged.length - 1] ^= 1;
            server.put(ARCHIVE, 3, damaged);
            prepare(server);
            RenderContext archive = FileService.openArchive(ARCHIVE);
            long deadline = System.currentTimeMillis() + 10000L;
            // The requester's xorKey turns nonzero once the damaged reply is noticed;
            // percentLoaded is polled so the group gets requested.
            while (ActorFilter.filter.xorKey == 0) {
                assertTrue(System.currentTimeMillis() < deadline, "the damaged reply is noticed");
                FileService.process();
                FileService.percentLoaded(); // counting asks for the group
                Thread.sleep(5L);
            }

            // The sound group is served again, and load waits until the archive completes from the
            // refetch.
            server.put(ARCHIVE, 3, group);
            load(archive);
            assertArrayEquals(data, archive.takeFile(3, 0), "the next connection sends the key, and the server's bytes decode with it");
        }
    }

    @Test
    void indexFromDiskFailingItsChecksumOrVersionIsFetchedAgain() throws Exception {
        // An index of one group, version 1, stored as file 30 of the master store 255.
        byte[] index = container(index(Map.of(0, new byte[][] {{1, 2, 3}}), 1));
        CacheFile master = store(255);
        master.write(30, index, index.length, (byte) 0);
        int crc = crc(index);

        // readIndex gives archive 30 the CRC and version it expects of its index; with both
        // matching, the disk copy is applied.
        RenderContext good = readIndex(master, crc, 1);
        assertTrue(good.isLoaded(), "checksum and version match: the index is applied");
        // An applied index makes no request for (255, 30).
        assertFalse(refetched(good, 255, 30));

        RenderContext badCrc = readIndex(master, crc + 1, 1);
        assertFalse(badCrc.isLoaded());
        assertTrue(refetched(badCrc, 255, 30), "a damaged copy is fetched again");

        // Version 2 expected while the disk holds 1.
        RenderContext oldVersion = readIndex(master, crc, 2);
        assertFalse(oldVersion.isLoaded());
        assertTrue(refetched(oldVersion, 255, 30), "an old version is fetched again");

        // Store 254 never had file 30 written.
        RenderContext missing = readIndex(store(254), crc, 1);
        assertFalse(missing.isLoaded());
        assertTrue(refetched(missing, 255, 30), "an index not on disk is fetched");
    }

    @Test
    void storedGroupFailingItsChecksumOrVersionIsInvalidAndFetchedAgain() {
        byte[] group = container(new byte[] {9, 8, 7, 6, 5});
        byte[] index = container(index(Map.of(0, new byte[][] {{9, 8, 7, 6, 5}}), 300));

        // A 4-byte trailer of 300 matches the index version: valid, and the copy is kept.
        RenderContext valid = receiveGroup(index, withTrailer(group, 300, 4));
        assertTrue(valid.isValid(0));
        assertNotNull(valid.cache[0], "a sound copy is kept");
        assertFalse(refetched(valid, 31, 0));

        // A 2-byte trailer of the same version matches as well.
        RenderContext shortTrailer = receiveGroup(index, withTrailer(group, 300, 2));
        assertTrue(shortTrailer.isValid(0), "a two-byte version trailer is read too");

        // Trailer version 299 against 300 in the index: invalid, not kept, and requested as (31,
        // 0).
        RenderContext oldVersion = receiveGroup(index, withTrailer(group, 299, 4));
        assertFalse(oldVersion.isValid(0));
        assertNull(oldVersion.cache[0]);
        assertTrue(refetched(oldVersion, 31, 0), "an old version is fetched again");

        byte[] damaged = withTrailer(group, 300, 4);
        // Byte 6 lies in the group data after the 5-byte container header, so the CRC no longer
        // matches.
        damaged[6] ^= 1;
        RenderContext badCrc = receiveGroup(index, damaged);
        assertFalse(badCrc.isValid(0));
        assertTrue(refetched(badCrc, 31, 0), "a damaged copy is fetched again");

        // Four bytes are fewer than a container header, so the copy is invalid and requested
        // again.
        RenderContext tooShort = receiveGroup(index, new byte[] {0, 0, 0, 1});
        assertFalse(tooShort.isValid(0));
        assertTrue(refetched(tooShort, 31, 0));
    }

    @Test
    void containersAreUnpackedByTheirCompressionType() throws IOException {
        byte[] text = "bzip2 packed group data, bzip2 packed group data!".getBytes(StandardCharsets.US_ASCII);

        // Type 0 with a 2-byte trailer: the stored bytes come back without the trailer.
        byte[] plain = withTrailer(container(text), 7, 2);
        assertArrayEquals(text, Decompressor.decodeBytes(plain, 0), "type 0: the bytes as stored, trailer ignored");

        ByteArrayOutputStream bzip2 = new ByteArrayOutputStream();
        // Type byte, packed length, unpacked length, then the body: the layout types 1 and 2
        // share.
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

        // A type 0 length of all 0xff bytes, -1, throws; so does a type 2 container with packed
        // length 1 and unpacked length -1.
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

        // Store 2's file 3 is 1200 bytes, spanning three sectors, and store 7 gets its own file 3
        // of 700 bytes.
        assertTrue(configs.write(3, long1, long1.length, (byte) 0));
        assertTrue(models.write(3, other, other.length, (byte) 0));
        assertArrayEquals(long1, configs.read(3, (byte) 0), "three sectors chained");
        assertArrayEquals(other, models.read(3, (byte) 0), "the same id in another store is another file");
        assertNull(configs.read(4, (byte) 0), "a file never written");

        // The data file's length before a shorter rewrite of file 3; the rewrite uses the existing
        // chain, so the length does not change.
        long length = new File(dir.toFile(), "main_file_cache.dat2").length();
        byte[] shorter = "shorter".getBytes(StandardCharsets.US_ASCII);
        assertTrue(configs.write(3, shorter, shorter.length, (byte) 0));
        assertArrayEquals(shorter, configs.read(3, (byte) 0));
        assertEquals(length, new File(dir.toFile(), "main_file_cache.dat2").length(), "a rewrite reuses its chain");

        byte[] large = new byte[600];
        new Random(3).nextBytes(large);
        // Id 70000 is above 65535 and takes the longer sector header.
        assertTrue(configs.write(70000, large, large.length, (byte) 0));
        assertArrayEquals(large, configs.read(70000, (byte) 0), "ids above 65535 have a longer header");

        // The second sector of the models file is claimed by another store: the chain is broken.
        int first = sectorOf(7, 3);
        int second;
        try (RandomAccessFile data = new RandomAccessFile(new File(dir.toFile(), "main_file_cache.dat2"), "rw")) {
            // Bytes 4 to 6 of the first 520-byte sector hold the next sector's number; byte 7 of
            // that next sector is set to 2, the configs store's id.
            data.seek(first * 520L + 4);
            second = data.readUnsignedByte() << 16 | data.readUnsignedByte() << 8 | data.readUnsignedByte();
            data.seek(second * 520L + 7);
            data.write(2);
        }
        // Dropping the shared data file makes store open it afresh, so the read goes to the
        // changed file.
        this.data = null;
        // A header naming another store breaks the chain, and the read returns null.
        assertNull(store(7).read(3, (byte) 0));
    }

    @Test
    void loadingPercentFollowsTheIndexesThenTheCountOfReadyGroups() {
        ResourceRequester requester = new ResourceRequester();
        // Archive 31 gets an index of groups 0 to 3 but only groups 1 and 3; archive 32 gets
        // nothing yet.
        RenderContext half = new RenderContext(null, null, requester, 31, false, false, false, false, false);
        half.storeFile(0, container(index(Map.of(0, new byte[][] {{1}}, 1, new byte[][] {{2}}, 2, new byte[][] {{3}}, 3, new byte[][] {{4}}), 1)), true, false, (byte) 0);
        half.storeFile(1, new byte[9], false, true, (byte) 0);
        half.storeFile(3, new byte[9], false, true, (byte) 0);
        RenderContext later = new RenderContext(null, null, requester, 32, false, false, false, false, false);

        savedArchives = FileService.archives;
        savedRequester = ActorFilter.filter;
        FileService.archives = new RenderContext[FileService.ARCHIVE_COUNT];
        FileService.archives[0] = half;
        FileService.archives[1] = later;
        client.pendingQueue.clear();
        client.pendingQueueSize = 0;
        // Index stage: one of two indexes is in, worth 100 / 2 / 2 = 25.
        assertEquals(100 / 2 / 2, FileService.percentLoaded(), "one index of two is in");

        // Groups 0 and 5 listed, 1 to 4 not (they count as ready): 4 groups of 6 are ready.
        later.storeFile(0, container(index(Map.of(0, new byte[][] {{5}}, 5, new byte[][] {{6}}), 1)), true, false, (byte) 0);
        // Group stage: half has 2 of 4 ready and later 4 of 6, 6 of 10 in all: 50 + 6 * 50 / 10 =
        // 80.
        assertEquals(50 + 6 * 50 / 10, FileService.percentLoaded());
        // Counting asks the server for the missing group 0 of archive 31, keyed (31, 0).
        assertTrue(refetched(half, 31, 0), "counting asks for the groups not here");
        half.storeFile(0, new byte[9], false, true, (byte) 0);
        half.storeFile(2, new byte[9], false, true, (byte) 0);
        later.storeFile(0, new byte[9], false, true, (byte) 0);
        later.storeFile(5, new byte[9], false, true, (byte) 0);
        // Every listed group is stored: 100.
        assertEquals(100, FileService.percentLoaded());
    }

    // ---- the start, as ClientCallbacks.resetClientState and client.reset run it, for one archive

    /**
     * Opens the disk cache in the temporary directory and the one archive over it, then runs the
     * file service's tick until the archive and all its groups are in.
     */
    RenderContext start(FileServiceFixture server) throws InterruptedException, IOException {
        prepare(server);
        return load(FileService.openArchive(ARCHIVE));
    }

    /** Opens the disk cache in the temporary directory and a new request engine for the file server. */
    void prepare(FileServiceFixture server) throws IOException {
        // Saved once per test, so restore returns to the state from before the first start, not an
        // earlier start in the same test.
        if (savedArchives == null) {
            savedArchives = FileService.archives;
            savedRequester = ActorFilter.filter;
        }
        ActorFilter.filter.reset((byte) 49);
        // Points the client at the temporary directory, the loopback host and the fixture's port
        // before init runs.
        System.setProperty("client.cache.dir", dir.toString());
        System.setProperty("client.worldhost", "127.0.0.1");
        System.setProperty("client.fileport", Integer.toString(server.port()));
        ArchiveLoader2.init("test", null, null, 0, 25, (byte) 4);
        // The master store 255 over the data and index files ResourcePaths holds after init.
        EdgeBox.sharedBuffer = new CacheFile(255, ResourcePaths.dataFile, ResourcePaths.indexFile, 750000);
        // A fresh request engine and an empty archive table, so nothing from an earlier start is
        // reused; lastFailure is cleared too.
        ActorFilter.filter = new ResourceRequester();
        FileService.archives = new RenderContext[FileService.ARCHIVE_COUNT];
        FileService.lastFailure = 0L;
    }

    /** Runs the file service's tick until the archive and all its groups are in. */
    static RenderContext load(RenderContext archive) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000L;
        // Both are needed: the archive's index applied and every group counted ready.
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
            // The queue is checked under its own lock; an empty peek ends the wait.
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
        // Opened once and shared, since every store keeps its sectors in the one data file.
        if (data == null) {
            data = new BufferedRandomAccessFile(new BackingStore(new File(dir.toFile(), "main_file_cache.dat2"), "rw", 1L << 24), 5200, 0);
        }
        BufferedRandomAccessFile index = new BufferedRandomAccessFile(new BackingStore(new File(dir.toFile(), "main_file_cache.idx" + id), "rw", 1L << 20), 6000, 0);
        return new CacheFile(id, data, index, 1000000);
    }

    /** The first sector of a file, from its index entry. */
    int sectorOf(int store, int id) throws IOException {
        try (RandomAccessFile index = new RandomAccessFile(new File(dir.toFile(), "main_file_cache.idx" + store), "r")) {
            // Index entries are 6 bytes; bytes 3 to 5 of the entry hold the first sector as a
            // 24-bit big-endian number.
            index.seek(id * 6L + 3);
            return index.readUnsignedByte() << 16 | index.readUnsignedByte() << 8 | index.readUnsignedByte();
        }
    }

    /** Archive 30 reads its index from the master store, expecting this checksum and version. */
    static RenderContext readIndex(CacheFile master, int crc, int version) {
        RenderContext archive = new RenderContext(null, master, new ResourceRequester(), 30, false, false, false, false, false);
        // Passes the CRC and version archive 30 expects of its index; the archive then reads it
        // from the master store.
        archive.prepareFile(crc, version, 0);
        return archive;
    }

    /** Archive 31 (index applied) gets group 0 read back from its store. */
    static RenderContext receiveGroup(byte[] index, byte[] stored) {
        RenderContext archive = new RenderContext(null, null, new ResourceRequester(), 31, false, false, true, false, false);
        archive.storeFile(0, index, true, false, (byte) 0);
        // Hands the stored copy to the archive as read for group 0 from store 31; that store
        // object has no files.
        archive.onFileReceived(new CacheFile(31, null, null, 0), 0, stored, true, 0);
        return archive;
    }

    /** Whether the archive asked the file server for this file. */
    static boolean refetched(RenderContext archive, int group, int file) {
        // The key is the first number shifted 16 bits plus the second; the tests pass an archive
        // and a group, such as (255 << 16) + 30 for index 30 in the master store.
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
            // The version is written big-endian at the end: 300 with size 2 gives 0x01, 0x2c as
            // the last two bytes.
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
            // Each group's CRC is taken over its packed data wrapped in a container, and the index
            // lists it for the check.
            crcs.put(id, crc(container(group(group))));
        });
        // No names are passed, and version applies to every group.
        return StandInCache.index(files, crcs, Map.of(), version);
    }
}
