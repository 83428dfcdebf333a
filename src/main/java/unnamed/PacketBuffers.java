package unnamed;

/**
 * Pools of spare byte arrays of the four common buffer sizes (100, 5000, 10000 and 30000 bytes).
 * SceneUtil.queueBuffer puts a released array back, ClanMemberRemoval.acquireBuffer hands one out;
 * both do so under lock. The counts and limits are stored multiplied, as their readers expect.
 */
public class PacketBuffers {

    /** Guards every count and slot below. */
    public static final Object lock = new Object();

    /** Spare arrays held per size: 1000 of 100 bytes, 250 of 5000, 50 of 10000 and 50 of 30000. */
    static int smallLimit = 2072013096;
    static int mediumLimit = -1459133422;
    static int largeLimit = -913154414;
    static int hugeLimit = -1201577650;

    static int smallCount = 0;
    static int mediumCount = 0;
    static int largeCount = 0;
    static int hugeCount = 0;

    static byte[][] smallBuffers = new byte[1000][];
    static byte[][] mediumBuffers = new byte[250][];
    static byte[][] largeBuffers = new byte[50][];
    static byte[][] hugeBuffers = new byte[50][];

    /**
     * Spare arrays held of each extra size (AsyncLoader.buffer gives the sizes and
     * ChatLine.regionFlags the slots, when those are set up).
     */
    public static int[] extraCounts;
}
