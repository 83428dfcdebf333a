package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An archive for tests: groups of one file each, found by their name, all here at once (the
 * index and containers as the file service hands them over, uncompressed).
 */
final class TestArchive extends Archive {

    private final List<String> names = new ArrayList<>();
    private final List<byte[]> files = new ArrayList<>();

    /** Adds a named group of one file; call build when all are added. */
    TestArchive add(String name, byte[] data) {
        names.add(name);
        files.add(data);
        return this;
    }

    /** Reads the index of the groups added, named, each with its file 0. */
    TestArchive build() {
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        index.write(6);
        writeInt(index, 1);
        index.write(1);
        writeShort(index, names.size());
        for (int i = 0; i < names.size(); ++i) {
            writeShort(index, i == 0 ? 0 : 1);
        }
        for (String name : names) {
            writeInt(index, name.toLowerCase().hashCode());
        }
        for (int i = 0; i < names.size() * 2; ++i) {
            writeInt(index, 0);
        }
        for (int i = 0; i < names.size(); ++i) {
            writeShort(index, 1);
        }
        for (int i = 0; i < names.size(); ++i) {
            writeShort(index, 0);
        }
        for (int i = 0; i < names.size(); ++i) {
            writeInt(index, 0);
        }
        storeData(container(index.toByteArray()), 0);
        for (int group = 0; group < files.size(); ++group) {
            cache[group] = container(files.get(group));
        }
        return this;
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
