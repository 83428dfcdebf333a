package unnamed;

/**
 * Statics around int arrays and script runs: wrapping a decoded int array as a script array, and
 * running a script event with an op limit.
 */
public class IntArrays {

    /**
     * The skeleton archive SceneRegion hands DrawPriority.load (the place of
     * SkeletonArchives.skeletons in AnimSequence); the cache loader sets it.
     */
    public static Archive empty;

    /**
     * The ints as an INT script array, sharing the array (see CallTask.wrapIntArray).
     */
    public static TypedArray wrapValues(int[] values, byte guard) {
        return CallTask.wrapIntArray(values, guard);
    }

    /**
     * The same as wrapValues.
     */
    public static TypedArray wrapInts(int[] values, byte guard) {
        return CallTask.wrapIntArray(values, guard);
    }

    /**
     * Runs the script the event names at once, abandoning it after maxOps ops.
     */
    public static void send(ScriptEvent event, int maxOps, int depth, int guard) {
        Sender.runEvent(event, maxOps);
    }
}
