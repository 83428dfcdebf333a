package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The set of sound streams the sound engine plays together (EnumValue.sharedSet; the client reset
 * closes it once nothing plays), plus the pooled cross product Bounds uses.
 */
public class Settings {

    /** The streams of the set that are still open. */
    final List<AutoCloseable> streams = new ArrayList<>();

    boolean closed;

    public void add(AutoCloseable stream) {
        this.streams.add(stream);
    }

    /**
     * True when the set holds no stream.
     */
    public boolean isEmpty(int guard) {
        return this.streams.isEmpty();
    }

    /**
     * Closes every stream and the set; a stream that fails to close is dropped all the same.
     */
    public void close(byte guard) {
        for (AutoCloseable stream : this.streams) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }

        this.streams.clear();
        this.closed = true;
    }

    /**
     * first cross second in a vector from the pool (see Decompressor.pooledCopy); give it back
     * with recycle.
     */
    public static Vector3 values(Vector3 first, Vector3 second, byte guard) {
        return Decompressor.pooledCopy(first, second, guard);
    }
}
