package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

/**
 * An archive for tests holding one archive of the stand-in server's plain data
 * (stubs/server/data/A: G.dat is group G with one file, G/F.dat file F of group G), all groups
 * here at once, as the file service hands them over (index and uncompressed containers).
 */
final class DataArchive extends Archive {

    /** Archive A of the stand-in's data, read from the project directory. */
    static DataArchive of(int archive) {
        Map<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
        File[] entries = new File("stubs/server/data/" + archive).listFiles();
        try {
            for (File entry : entries == null ? new File[0] : entries) {
                String name = entry.getName();
                if (entry.isFile() && name.endsWith(".dat")) {
                    groups.computeIfAbsent(id(name), g -> new TreeMap<>()).put(0, Files.readAllBytes(entry.toPath()));
                } else if (entry.isDirectory()) {
                    for (File file : entry.listFiles()) {
                        groups.computeIfAbsent(Integer.parseInt(name), g -> new TreeMap<>())
                                .put(id(file.getName()), Files.readAllBytes(file.toPath()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new DataArchive(groups);
    }

    private static int id(String fileName) {
        return Integer.parseInt(fileName.substring(0, fileName.length() - 4));
    }

    DataArchive(Map<Integer, Map<Integer, byte[]>> groups) {
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        index.write(6);
        TestArchive.writeInt(index, 1);
        index.write(0);
        TestArchive.writeShort(index, groups.size());
        int last = 0;
        for (int group : groups.keySet()) {
            TestArchive.writeShort(index, group - last);
            last = group;
        }
        for (int i = 0; i < groups.size() * 2; ++i) {
            TestArchive.writeInt(index, 0);
        }
        for (Map<Integer, byte[]> files : groups.values()) {
            TestArchive.writeShort(index, files.size());
        }
        for (Map<Integer, byte[]> files : groups.values()) {
            int lastFile = 0;
            for (int file : files.keySet()) {
                TestArchive.writeShort(index, file - lastFile);
                lastFile = file;
            }
        }
        storeData(TestArchive.container(index.toByteArray()), 0);
        for (Map.Entry<Integer, Map<Integer, byte[]>> group : groups.entrySet()) {
            cache[group.getKey()] = TestArchive.container(pack(group.getValue()));
        }
    }

    /** One file as it is; several one after another, then their sizes (one chunk) and 1. */
    private static byte[] pack(Map<Integer, byte[]> files) {
        if (files.size() == 1) {
            return files.values().iterator().next();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] file : files.values()) {
            out.write(file, 0, file.length);
        }
        int previous = 0;
        for (byte[] file : files.values()) {
            TestArchive.writeInt(out, file.length - previous);
            previous = file.length;
        }
        out.write(1);
        return out.toByteArray();
    }
}
