package unnamed;

/**
 * Holder of the table of slot formats a flag byte can name.
 */
public class BufferSizes {
    static SlotFormat[] slotFormats(int guard) {
        return AsyncLoader.getModes(guard);
    }
}
