package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output side of a socket connection: every write goes to the socket's stream at once.
 */
public class OutputBuffer {

    OutputStream stream;

    /**
     * The size asked for the output buffer; the socket's own buffer holds the bytes.
     */
    int capacity;

    boolean closed;

    public OutputBuffer(OutputStream stream, int capacity) {
        this.stream = stream;
        this.capacity = capacity;
    }

    /**
     * Writes length bytes of buffer from offset and pushes them out. A closed output throws
     * IOException.
     */
    static void write(OutputBuffer out, byte[] buffer, int offset, int length, int guard) throws IOException {
        if (length < 0 || offset < 0 || offset + length > buffer.length) {
            throw new IOException();
        }
        synchronized (out) {
            if (out.closed) {
                throw new IOException("closed");
            }
            out.stream.write(buffer, offset, length);
            out.stream.flush();
        }
    }

    void close(int guard) {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
