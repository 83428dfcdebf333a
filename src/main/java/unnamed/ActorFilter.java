package unnamed;

/**
 * Holder of three statics moved here: the script object-stack pointer, the client's resource
 * requester and the floor-decoration test of the world-map renderer.
 */
public class ActorFilter {
    /**
     * Number of entries on the script object stack (IntStack.objectStack). Read as
     * objectStackSize * -836183525; a push adds 211521517, a pop subtracts it.
     */
    static int objectStackSize;

    /** The requester that fetches resources for the client; replaced on every reset. */
    static ResourceRequester filter = new ResourceRequester();

    /** Whether a location type is a floor decoration (type 22). */
    static boolean isFloorDecorationType(int type, int guard) {
        return SlotType.isSentinel(type);
    }
}
