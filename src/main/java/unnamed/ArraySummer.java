package unnamed;

/**
 * Holder of a script-array sum.
 */
public class ArraySummer {
    /** The sum of the elements of a number array. */
    static long sum(TypedArray array, int guard) {
        return NodeGroup.sumValues(array, guard);
    }
}
