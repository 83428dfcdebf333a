package unnamed;

/**
 * Reading a scene entity's tag (see KeyCodec.encode for its layout; bit 19 is the no-interaction bit).
 */
public final class EntityTag {
    private EntityTag() {
    }

    /**
     * True for a real entity (non-zero tag) that the mouse may interact with.
     */
    static boolean isInteractive(long tag) {
        return tag != 0L && (int) (tag >>> 19 & 1L) != 1;
    }
}
