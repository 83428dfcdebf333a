package unnamed;

import java.io.File;

/**
 * The open files of the cache directory: the shared data file and the master index file of the
 * disk cache, the 24-byte identity record, and the directory that holds the preference files.
 */
public class ResourcePaths {

    /**
     * The data file that every cache store shares.
     */
    static BufferedRandomAccessFile dataFile;

    /**
     * The index file of the master store (index 255).
     */
    static BufferedRandomAccessFile indexFile;

    /**
     * The 24-byte identity record, read at login and rewritten when the server sends a new one.
     */
    static BufferedRandomAccessFile file;

    static File rootDir;

    ResourcePaths() {
    }
}
