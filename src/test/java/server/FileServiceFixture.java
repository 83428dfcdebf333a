package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's file service (FileServer) for the client's cache tests, serving the archives a
 * test gives it instead of the stand-in's data. The port is chosen by the system.
 */
public final class FileServiceFixture implements AutoCloseable {

    final StandInCache cache = new StandInCache();
    final FileServer server;
    final ByteArrayOutputStream master = new ByteArrayOutputStream();

    public FileServiceFixture() throws IOException {
        server = new FileServer(cache, InetAddress.getLoopbackAddress(), 0);
        server.start();
    }

    public int port() {
        return server.port();
    }

    /** Serves an archive: its groups, its index and the master index listing it (those before it as empty). */
    public void archive(int id, Map<Integer, Map<Integer, byte[]>> groups) {
        Map<Integer, byte[]> packed = new TreeMap<>();
        byte[] index = StandInCache.packArchive(new TreeMap<>(groups), Map.of(), packed);
        cache.containers.put(id, new ConcurrentHashMap<>(packed));
        Map<Integer, byte[]> indexes = cache.containers.computeIfAbsent(255, key -> new ConcurrentHashMap<>());
        indexes.put(id, index);
        while (master.size() < id * 8) {
            StandInCache.writeInt(master, 0);
        }
        StandInCache.writeInt(master, StandInCache.crc(index));
        StandInCache.writeInt(master, StandInCache.VERSION);
        indexes.put(255, StandInCache.container(master.toByteArray()));
    }

    /** Takes a file (archive 255 for an index) out of the service and returns it; the server then sends an empty container. */
    public byte[] remove(int archive, int group) {
        return cache.containers.get(archive).remove(group);
    }

    /** Serves this container as the file. */
    public void put(int archive, int group, byte[] container) {
        cache.containers.get(archive).put(group, container);
    }

    @Override
    public void close() {
        server.stop();
    }
}
