package unnamed;

/**
 * One outgoing packet waiting in the connection's queue: its bytes are in buffer, and length is
 * the number of them to send. Spent nodes go back to a small pool (pool/poolSize) so the next
 * packet can reuse them.
 */
public class BufferNode extends LinkedNode2 {

    /**
     * Spent nodes kept for reuse; the first poolSize slots are filled.
     */
    public static BufferNode[] pool = new BufferNode[300];
    /**
     * Read as poolSize * -245342379; one node more adds -586111491 to the stored value.
     */
    public static int poolSize = 0;
    /**
     * Where an animation being stepped plays its frame sounds. Bound to an actor's world view and
     * tile before the step and cleared right after (RenderCleanup).
     */
    public static final AnimationSoundContext current = new AnimationSoundContext();

    public BitBuffer buffer;
    /**
     * Bytes to send, read as length * 1810843567 and stored as byteCount * 1481414135.
     */
    public int length;
    /**
     * The queue or connection the node was handed to, or null while it is being filled.
     */
    public Object owner;

    /**
     * Hands the node back to the pool once its bytes are sent. A full pool drops it.
     */
    public void release(int guard) {
        if (poolSize * -245342379 < pool.length) {
            pool[poolSize * -245342379] = this;
            poolSize += -586111491;
        }
    }
}
