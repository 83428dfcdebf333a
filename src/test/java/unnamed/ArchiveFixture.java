package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * An archive held in memory, as the client holds one once the file server sent its index and
 * groups: the index (format 6, unnamed) and every group packed in uncompressed containers.
 */
final class ArchiveFixture extends Archive {

    /** Groups by id, each its files by id. */
    final Map<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();

    /** Adds file 0 of group (a one-file group). */
    ArchiveFixture put(int group, byte[] data) {
        return put(group, 0, data);
    }

    ArchiveFixture put(int group, int file, byte[] data) {
        this.groups.computeIfAbsent(group, g -> new TreeMap<>()).put(file, data);
        return this;
    }

    /** Decodes the index and takes in every group, as when they arrive from the server. */
    ArchiveFixture load() {
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        index.write(6);
        writeInt(index, 1);
        index.write(0);
        writeShort(index, this.groups.size());
        int last = 0;
        for (int group : this.groups.keySet()) {
            writeShort(index, group - last);
            last = group;
        }
        for (int ignored : this.groups.keySet()) {
            writeInt(index, 0);
        }
        for (int ignored : this.groups.keySet()) {
            writeInt(index, 1);
        }
        for (Map<Integer, byte[]> files : this.groups.values()) {
            writeShort(index, files.size());
        }
        for (Map<Integer, byte[]> files : this.groups.values()) {
            int lastFile = 0;
            for (int file : files.keySet()) {
                writeShort(index, file - lastFile);
                lastFile = file;
            }
        }
        this.storeData(container(index.toByteArray()), 0);
        for (Map.Entry<Integer, Map<Integer, byte[]>> group : this.groups.entrySet()) {
            this.cache[group.getKey()] = container(pack(group.getValue()));
        }
        return this;
    }

    /** One file as it is; several one after another, then their sizes (one chunk) and the chunk count. */
    static byte[] pack(Map<Integer, byte[]> files) {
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

    static byte[] container(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeInt(out, data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value >> 16);
        writeShort(out, value);
    }
}
