package unnamed;

/**
 * The client-script interpreter's stacks and component registers.
 *
 * The int stack is indexed by {@code SceneRegion.instanceCount * -776631127} and the object
 * (string) stack by {@code ActorFilter.objectStackSize * -836183525}; the long stack by
 * {@code Counter3.longSp * 867932261}. A push writes {@code stack[(pointer -= step) * M - 1]},
 * a pop reads {@code stack[(pointer -= -step) * M]}.
 */
public class IntStack {

    /** Operand stack of ints. */
    static int[] intStack = new int[1000];

    /** Operand stack of objects (strings and arrays). */
    static Object[] objectStack = new Object[1000];

    /** Operand stack of longs. */
    static long[] longStack = new long[1000];

    /**
     * The component the running script acts on when an op's operand is 0: the source of the
     * script event, or the one a find op stored there.
     */
    static Component2 secondaryComponent;

    /** Set while a scripted request is being made, so a second one is not started. */
    static boolean requestLocked;

    /** Set when a script asked for a request that the game loop has not made yet. */
    static boolean requestPending;
}
