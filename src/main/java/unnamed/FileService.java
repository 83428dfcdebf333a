package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The client's side of the file service: keeps a connection to the file server open for the
 * request engine (ActorFilter.filter), opens the archives over the disk cache, and reports how
 * much of them has arrived.
 *
 * <p>The connection starts with the file-service handshake (OPCODE_15): the client revision and
 * four zero key words. The server answers one status byte, 0 when it serves this revision. After
 * that the request engine speaks its own protocol on the stream (see ResourceRequester).
 */
public final class FileService {

    /**
     * The revision the client speaks, sent in the file-service and login handshakes.
     */
    static final int REVISION = 238;

    /**
     * Number of archives the client opens (ids 0 to 21); archive 22 is opened too when the server
     * lists it.
     */
    static final int ARCHIVE_COUNT = 23;

    /**
     * Milliseconds to wait after a failed connection before the next attempt.
     */
    static final long RETRY_DELAY = 3000L;

    /**
     * The archives by id, null until opened.
     */
    static RenderContext[] archives = new RenderContext[ARCHIVE_COUNT];

    /**
     * The cache store of each archive (its index file over the shared data file).
     */
    static CacheFile[] stores = new CacheFile[ARCHIVE_COUNT];

    /**
     * Set once every archive is loaded and the definition loaders have their archives.
     */
    static boolean installed;

    /**
     * When the last connection attempt failed, or 0.
     */
    static long lastFailure;

    /**
     * Status of the last handshake: -1 none yet, 0 accepted, anything else refused.
     */
    static int lastStatus = -1;

    private FileService() {
    }

    /**
     * One tick of the file service: connects when the request engine has work but no stream,
     * then runs a slice of the engine and hands finished disk reads back to their archives.
     */
    static void process() {
        ResourceRequester requester = ActorFilter.filter;
        if (requester == null) {
            return;
        }
        if (!requester.process(0)) {
            connect(requester);
        }
        RequestWorker.dispatchCompleted();
        if (!installed && allLoaded() && percentLoaded() >= 100) {
            ConfigArchives.install(client.archives);
            installed = true;
        }
    }

    /**
     * Opens a connection to the file server and attaches it to the requester, unless one was
     * refused less than RETRY_DELAY ago.
     */
    static void connect(ResourceRequester requester) {
        long now = System.currentTimeMillis();
        if (lastFailure != 0L && now - lastFailure < RETRY_DELAY) {
            return;
        }
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(LoginSequence.host(), LoginSequence.filePort()), 5000);
            SocketConnection stream = new SocketConnection(socket, 40000, 5000);
            Buffer2 handshake = new Buffer2(21);
            handshake.data[0] = (byte) (OpcodeTable.OPCODE_15.opcode * -453446773);
            putInt(handshake.data, 1, REVISION);
            stream.writeFrom(handshake.data, 0, 21, (byte) 0);
            byte[] status = new byte[1];
            stream.readInto(status, 0, 1, 0);
            lastStatus = status[0] & 0xff;
            if (lastStatus != 0) {
                stream.close();
                lastFailure = now;
                return;
            }
            ResourceRequester.attachStream(requester, stream, client.getState() >= 30, (byte) 20);
            lastFailure = 0L;
        } catch (IOException e) {
            lastFailure = now;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Opens the cache store of one archive: its index file main_file_cache.idxN next to the
     * shared data file.
     */
    static CacheFile openStore(int id) throws IOException {
        BackingStore backing = new BackingStore(new File(ResourcePaths.rootDir, "main_file_cache.idx" + id), "rw", 1048576L);
        BufferedRandomAccessFile indexFile = new BufferedRandomAccessFile(backing, 6000, 0);
        return new CacheFile(id, ResourcePaths.dataFile, indexFile, 1000000);
    }

    /**
     * Opens archive id over the disk cache, asking the file server for its index. The archive
     * registers itself in client.archives.
     */
    static RenderContext openArchive(int id) {
        CacheFile store = null;
        try {
            store = openStore(id);
        } catch (IOException e) {
            ErrorLogger.log("cannot open the cache store of archive " + id, e, 0);
        }
        stores[id] = store;
        client.pendingQueue.clear();
        client.pendingQueueSize = 0;
        RenderContext archive = new RenderContext(store, EdgeBox.sharedBuffer, ActorFilter.filter, id, false, false, true, false, false);
        archives[id] = archive;
        return archive;
    }

    /**
     * Opens every archive and points the archive holders of the other parts at them.
     */
    static void openArchives() {
        installed = false;
        for (int id = 0; id < ARCHIVE_COUNT; ++id) {
            openArchive(id);
        }
        RsaConfig.interfaceArchive = archives[3];
        SoundEngine.modelArchive = archives[ConfigArchives.MODELS];
        SceneRegion.spriteArchive = archives[client.SPRITE_ARCHIVE];
        PathTable.fontArchive = archives[client.FONT_ARCHIVE];
        TileSet.miscArchive = archives[10];
        DefinitionContext.defaultContext = archives[21];
        PairRecord.jingleArchive = archives[AudioLoop.JINGLES];
        // The interface tree and the script runner read the archives just opened.
        Archives.scriptArchive = archives[12];
        ComponentUtils.controller = new SceneController(archives[3], archives[ConfigArchives.MODELS], archives[client.SPRITE_ARCHIVE], archives[client.FONT_ARCHIVE], archives[10]);
    }

    /**
     * Percent of the game data loaded. The first half follows the archives' indexes. Once every
     * index is in, each archive joins the count of ready groups (client.pendingQueue) and the
     * second half is the share of their groups that are here; counting asks for those missing.
     */
    static int percentLoaded() {
        int indexes = 0;
        int count = 0;
        for (RenderContext archive : archives) {
            if (archive != null) {
                ++count;
                indexes += archive.getLoadPercent();
            }
        }
        if (count == 0) {
            return 0;
        }
        if (indexes < count * 100) {
            return indexes / count / 2;
        }
        if (client.pendingQueue.isEmpty()) {
            for (int id = 0; id < ARCHIVE_COUNT; ++id) {
                if (archives[id] != null) {
                    PendingLoginEntry.addToPendingQueue(archives[id], Integer.toString(id), 0);
                }
            }
        }
        int ready = 0;
        for (RegionCollisionMap entry : client.pendingQueue) {
            entry.isRegionBlockedFor(0);
            ready += entry.blockedCount * -2117186421;
        }
        int groups = client.pendingQueueSize * -909836663;
        return groups == 0 ? 100 : 50 + ready * 50 / groups;
    }

    /**
     * True once every archive has its index and its stored groups checked.
     */
    static boolean allLoaded() {
        for (RenderContext archive : archives) {
            if (archive == null || !archive.isLoaded()) {
                return false;
            }
        }
        return true;
    }

    static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }
}
