package unnamed;

/**
 * Hands display settings to the interface: it keeps the latest flags and brightness submitted.
 */
public final class InterfaceQueue {

    /** The queue the interface reads. */
    static final InterfaceQueue active = new InterfaceQueue();

    /** Latest settings submitted. */
    volatile int flags;
    volatile float brightness;

    private InterfaceQueue() {
    }

    /**
     * Keeps flags and brightness, replacing the earlier ones.
     */
    void submit(int flags, float brightness, int guard) {
        this.flags = flags;
        this.brightness = brightness;
    }
}
