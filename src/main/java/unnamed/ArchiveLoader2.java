package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Holder of three statics moved here: the set-up of the cache directory, the x part of an
 * instanced-region template word and the viewport resize.
 */
public class ArchiveLoader2 {
    /** Bytes the shared data file may grow to. */
    static final long DATA_FILE_LIMIT = 1L << 32;

    /**
     * Opens the disk cache of a game: the directory (the client.cache.dir system property, else
     * .game in the user's home) holds one sub-directory per archive and build; in it the shared data
     * file, the master index (255) and the 24-byte identity record are opened, and it becomes
     * ResourcePaths.rootDir. indexCount is the number of cache indexes the client uses.
     */
    static void init(String game, String archiveName, String buildName, int instance, int indexCount, byte guard) throws IOException {
        String base = System.getProperty("client.cache.dir", System.getProperty("user.home") + File.separator + "." + game);
        String name = archiveName == null || archiveName.isEmpty() ? "cache" : archiveName;
        if (buildName != null && !buildName.isEmpty() && !"live".equals(buildName)) {
            name = name + "_" + buildName;
        }
        if (instance != 0) {
            name = name + "_" + instance;
        }
        File directory = new File(base, name);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        ResourcePaths.rootDir = directory;
        ResourcePaths.dataFile = new BufferedRandomAccessFile(new BackingStore(new File(directory, "main_file_cache.dat2"), "rw", DATA_FILE_LIMIT), 5200, 0);
        ResourcePaths.indexFile = new BufferedRandomAccessFile(new BackingStore(new File(directory, "main_file_cache.idx255"), "rw", 6L * 256 * Math.max(indexCount, 1) * 1024), 6000, 0);
        ResourcePaths.file = new BufferedRandomAccessFile(new BackingStore(new File(directory, "random.dat"), "rw", 25L), 24, 0);
    }

    /** The chunk x (10 bits from bit 14) of a packed region-template word; ByteUtil.extract gives y. */
    static int lookup(int packed, int guard) {
        return packed >> 14 & 0x3ff;
    }

    /**
     * Fits the 3-D viewport to width by height at (x, y): the client's viewport size follows it and
     * the zoom scales with the smaller side, so the scene keeps its size on larger windows unless
     * the size is fixed (resizable false keeps the default zoom).
     */
    static void updateViewport(int x, int y, int width, int height, boolean resizable, int guard) {
        client.viewportWidth = width * -886118055;
        client.viewportHeight = height * 1530393909;
        int zoom = resizable ? Math.max(256, Math.min(width, height) * 512 / 334) : 512;
        client.viewScale = zoom * 1472991871;
        Camera.setViewport(width, height, zoom);
    }
}
