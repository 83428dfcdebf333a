// Stand-in for the game server: the cache it serves, built from plain data files.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * A small cache built from a directory of plain files: DIR/A/G.dat is group G of archive A with
 * one file (file 0), and DIR/A/G/F.dat is file F of group G (a group of several files). Archives
 * 0 to 22 always exist, empty when their directory is missing. Each archive gets an index
 * (format 6) and every group and index is packed as an uncompressed container: compression
 * byte 0, the length as an int, then the data. The master index (archive 255, group 255) lists
 * each archive's index checksum and version.
 */
public final class StandInCache {

    static final int ARCHIVE_COUNT = 23;

    /** Version of every group and index of the stand-in's cache. */
    static final int VERSION = 1;

    /** Containers by archive and group; archive 255 holds the indexes and the master index. */
    final Map<Integer, Map<Integer, byte[]>> containers = new TreeMap<>();

    /**
     * Reads the directory and packs everything.
     */
    static StandInCache build(File directory) throws IOException {
        StandInCache cache = new StandInCache();
        ByteArrayOutputStream master = new ByteArrayOutputStream();
        Map<Integer, byte[]> indexes = new TreeMap<>();
        for (int archive = 0; archive < ARCHIVE_COUNT; ++archive) {
            Map<Integer, Integer> names = new TreeMap<>();
            Map<Integer, Map<Integer, byte[]>> groups = readArchive(new File(directory, Integer.toString(archive)), names);
            RenderData.addTo(archive, groups);
            RenderData.addNames(archive, names);
            ConfigData.addTo(archive, groups);
            WorldMapData.addTo(archive, groups);
            AudioService.addTo(archive, groups);
            DanceData.addTo(archive, groups);
            InterfaceService.addTo(archive, groups);
            Map<Integer, byte[]> packedGroups = new TreeMap<>();
            byte[] index = packArchive(groups, names, packedGroups);
            cache.containers.put(archive, packedGroups);
            indexes.put(archive, index);
            writeInt(master, crc(index));
            writeInt(master, VERSION);
        }
        indexes.put(255, container(master.toByteArray()));
        cache.containers.put(255, indexes);
        return cache;
    }

    /**
     * Packs one archive: puts the container of each group into packed and returns the container
     * of its index (groups with a name hash in names are found by name).
     */
    public static byte[] packArchive(Map<Integer, Map<Integer, byte[]>> groups, Map<Integer, Integer> names,
            Map<Integer, byte[]> packed) {
        Map<Integer, Integer> crcs = new TreeMap<>();
        for (Map.Entry<Integer, Map<Integer, byte[]>> group : groups.entrySet()) {
            byte[] container = container(packGroup(group.getValue()));
            packed.put(group.getKey(), container);
            crcs.put(group.getKey(), crc(container));
        }
        return container(index(groups, crcs, names, VERSION));
    }

    /**
     * The container of a group, or null when there is none.
     */
    byte[] get(int archive, int group) {
        Map<Integer, byte[]> groups = containers.get(archive);
        return groups == null ? null : groups.get(group);
    }

    /**
     * The groups of one archive directory, each as its files by id. A file whose name is not a
     * number (DIR/A/NAME.dat, as the map squares "m50_50") is a group of one file found by its
     * name: it takes the next id after the numbered groups, and names gets its name hash.
     */
    public static Map<Integer, Map<Integer, byte[]>> readArchive(File directory, Map<Integer, Integer> names) throws IOException {
        Map<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
        File[] entries = directory.listFiles();
        if (entries == null) {
            return groups;
        }
        java.util.Arrays.sort(entries);
        Map<String, byte[]> named = new TreeMap<>();
        for (File entry : entries) {
            String name = entry.getName();
            if (entry.isFile() && name.endsWith(".dat") && !name.matches("\\d+\\.dat")) {
                named.put(name.substring(0, name.length() - 4), Files.readAllBytes(entry.toPath()));
            } else if (entry.isFile() && name.endsWith(".dat")) {
                Map<Integer, byte[]> files = new TreeMap<>();
                files.put(0, Files.readAllBytes(entry.toPath()));
                groups.put(Integer.parseInt(name.substring(0, name.length() - 4)), files);
            } else if (entry.isDirectory() && name.matches("\\d+")) {
                Map<Integer, byte[]> files = new TreeMap<>();
                File[] parts = entry.listFiles();
                if (parts != null) {
                    for (File part : parts) {
                        String partName = part.getName();
                        if (part.isFile() && partName.endsWith(".dat")) {
                            files.put(Integer.parseInt(partName.substring(0, partName.length() - 4)), Files.readAllBytes(part.toPath()));
                        }
                    }
                }
                if (!files.isEmpty()) {
                    groups.put(Integer.parseInt(name), files);
                }
            }
        }
        int next = groups.isEmpty() ? 0 : ((TreeMap<Integer, Map<Integer, byte[]>>) groups).lastKey() + 1;
        for (Map.Entry<String, byte[]> entry : named.entrySet()) {
            Map<Integer, byte[]> files = new TreeMap<>();
            files.put(0, entry.getValue());
            names.put(next, nameHash(entry.getKey()));
            groups.put(next++, files);
        }
        return groups;
    }

    /**
     * The hash an index keeps of a name: each character of the lower-case name added to 31 times
     * the hash so far.
     */
    public static int nameHash(String name) {
        return name.toLowerCase().hashCode();
    }

    /**
     * A group's data: one file as it is; several files one after another, then a table of their
     * sizes (one chunk, each size as the difference from the previous file's) and the chunk
     * count 1.
     */
    public static byte[] packGroup(Map<Integer, byte[]> files) {
        if (files.size() == 1) {
            return files.values().iterator().next();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] file : files.values()) {
            out.write(file, 0, file.length);
        }
        int previous = 0;
        for (byte[] file : files.values()) {
            writeInt(out, file.length - previous);
            previous = file.length;
        }
        out.write(1);
        return out.toByteArray();
    }

    /**
     * An index of format 6: version, flags (1 when it has names), group count, group id deltas,
     * group name hashes (when named; 0 for a group without a name), group checksums, group
     * versions, file counts, file id deltas (counts and ids as two bytes) and, when named, a 0
     * name hash for each file.
     */
    public static byte[] index(Map<Integer, Map<Integer, byte[]>> groups, Map<Integer, Integer> crcs, Map<Integer, Integer> names,
            int version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean named = !names.isEmpty();
        out.write(6);
        writeInt(out, version);
        out.write(named ? 1 : 0);
        writeShort(out, groups.size());
        int last = 0;
        for (int group : groups.keySet()) {
            writeShort(out, group - last);
            last = group;
        }
        if (named) {
            for (int group : groups.keySet()) {
                writeInt(out, names.getOrDefault(group, 0));
            }
        }
        for (int group : groups.keySet()) {
            writeInt(out, crcs.get(group));
        }
        for (int ignored : groups.keySet()) {
            writeInt(out, version);
        }
        for (Map<Integer, byte[]> files : groups.values()) {
            writeShort(out, files.size());
        }
        for (Map<Integer, byte[]> files : groups.values()) {
            int lastFile = 0;
            for (int file : files.keySet()) {
                writeShort(out, file - lastFile);
                lastFile = file;
            }
        }
        if (named) {
            for (Map<Integer, byte[]> files : groups.values()) {
                for (int ignored : files.keySet()) {
                    writeInt(out, 0);
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * An uncompressed container of data.
     */
    public static byte[] container(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeInt(out, data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    public static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    public static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    public static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value >> 16);
        writeShort(out, value);
    }
}
