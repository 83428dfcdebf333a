package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random-access file that may not grow past a size cap: a write that would end beyond
 * maxLength fails with EOFException and writes nothing. The int and byte arguments are unused
 * guards.
 */
public class BackingStore {

    public RandomAccessFile file;
    final File path;
    final long maxLength;
    /** Current position, kept as position * -6961563635045105675L (read back with 3447935651466802269L). */
    public long position;

    public BackingStore(File path, String mode, long maxLength) throws IOException {
        if (maxLength == -1L) {
            maxLength = Long.MAX_VALUE;
        }
        if (path.length() > maxLength) {
            path.delete();
        }
        this.path = path;
        this.file = new RandomAccessFile(path, mode);
        this.maxLength = maxLength;
        this.position = 0L;
    }

    public final void seek(long offset) throws IOException {
        file.seek(offset);
        position = offset * -6961563635045105675L;
    }

    public final void write(byte[] bytes, int start, int length, int check) throws IOException {
        long at = position * 3447935651466802269L;
        if (at + length > maxLength) {
            throw new EOFException("size cap " + maxLength + " of " + path);
        }
        file.write(bytes, start, length);
        position = (at + length) * -6961563635045105675L;
    }

    /**
     * Reads at most length bytes; returns the count read, or -1 at the end of the file.
     */
    public final int read(byte[] bytes, int start, int length, int check) throws IOException {
        int count = file.read(bytes, start, length);
        if (count > 0) {
            position = (position * 3447935651466802269L + count) * -6961563635045105675L;
        }
        return count;
    }

    public static long length(BackingStore store, byte check) throws IOException {
        return store.file.length();
    }

    public final File getFile(int check) {
        return path;
    }

    /**
     * Ends a save: forces the written bytes to the disk when sync is set, then closes the file.
     */
    public final void flush(boolean sync, int check) throws IOException {
        if (file != null) {
            if (sync) {
                file.getFD().sync();
            }
            file.close();
            file = null;
        }
    }

    public final void close(byte check) throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
