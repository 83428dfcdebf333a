package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input side of a socket connection: reads from the socket's stream, blocking until the asked
 * bytes are there. Also unpacks the y part of a packed region-template word.
 */
public class ByteUtil {

    /**
     * The socket's input stream.
     */
    InputStream stream;

    /**
     * The size asked for the input buffer; the socket's own buffer holds the bytes.
     */
    int capacity;

    boolean closed;

    public ByteUtil(InputStream stream, int capacity) {
        this.stream = stream;
        this.capacity = capacity;
    }

    /**
     * Number of bytes that can be read now without blocking. A closed input throws IOException.
     */
    int available(int guard) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        return stream.available();
    }

    /**
     * True when count bytes can be read now without blocking.
     */
    boolean isAvailable(int count, int guard) throws IOException {
        return available(guard) >= count;
    }

    /**
     * Reads exactly length bytes into buffer from offset, blocking as needed (the socket's read
     * timeout applies). The end of the stream throws EOFException. Returns length.
     */
    int read(byte[] buffer, int offset, int length, int guard) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        int done = 0;
        while (done < length) {
            int count = stream.read(buffer, offset + done, length - done);
            if (count < 0) {
                throw new EOFException();
            }
            done += count;
        }
        return length;
    }

    void close(int guard) {
        if (closed) {
            return;
        }
        closed = true;
        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    /**
     * The number of bytes waiting on the input, the same as available.
     */
    static int readByte(ByteUtil input, int guard) throws IOException {
        return input.available(guard);
    }

    /**
     * The y part (11 bits from bit 3) of a packed region-template word; the x part is
     * ArchiveLoader2.lookup.
     */
    static int extract(int packed, byte guard) {
        return packed >> 3 & 0x7ff;
    }
}
