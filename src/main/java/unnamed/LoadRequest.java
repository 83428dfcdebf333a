package unnamed;

/**
 * One disk-cache I/O request queued for RequestWorker. The hash is the file id inside the cache
 * store. A state of 0 is a write of data; a state of 1 is a read whose result is put in data and
 * handed back to context through the completed queue.
 */
public class LoadRequest extends LinkedNode2 {

    /**
     * Kept multiplied: state * -751563713 is 0 for a write and 1 for a read.
     */
    int state;

    byte[] data;

    CacheFile cache;

    RenderContext context;

    LoadRequest() {
    }
}
