package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.TreeMap;
import server.InterfaceService;
import server.StandInCache;

/**
 * An archive held in memory, as the client holds one once the file server sent its index and
 * groups, packed as the stand-in server packs them (StandInCache): put the files, then load.
 */
final class ArchiveFixture extends Archive {

    /** Groups by id, each its files by id. */
    final Map<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
    /** The name hash of each group found by its name. */
    final Map<Integer, Integer> names = new TreeMap<>();
    /** How many files were taken. */
    int reads;

    /** Archive A of the stand-in's plain data (stubs/server/data/A), loaded. */
    static ArchiveFixture of(int archive) {
        ArchiveFixture fixture = new ArchiveFixture();
        try {
            fixture.groups.putAll(StandInCache.readArchive(new File("stubs/server/data/" + archive), fixture.names));
            InterfaceService.addTo(archive, fixture.groups);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return fixture.load();
    }

    /** Adds file 0 of group (a one-file group). */
    ArchiveFixture put(int group, byte[] data) {
        return put(group, 0, data);
    }

    ArchiveFixture put(int group, int file, byte[] data) {
        this.groups.computeIfAbsent(group, g -> new TreeMap<>()).put(file, data);
        return this;
    }

    /** Adds a one-file group found by its name, with the next id. */
    ArchiveFixture put(String name, byte[] data) {
        int group = this.groups.isEmpty() ? 0 : ((TreeMap<Integer, ?>) this.groups).lastKey() + 1;
        this.names.put(group, StandInCache.nameHash(name));
        return put(group, data);
    }

    /** Decodes the index and takes in every group, as when they arrive from the server. */
    ArchiveFixture load() {
        Map<Integer, byte[]> packed = new TreeMap<>();
        this.storeData(StandInCache.packArchive(this.groups, this.names, packed), 0);
        packed.forEach((group, container) -> this.cache[group] = container);
        return this;
    }

    @Override
    public byte[] takeFile(int group, int file) {
        this.reads++;
        return super.takeFile(group, file);
    }
}
