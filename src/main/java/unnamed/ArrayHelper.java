package unnamed;

/**
 * Random sounds of an area: the sound ids and the range of the delay between two of them
 * (offset is the shortest, index the longest).
 */
public class ArrayHelper {

    public int[] values;
    /** Shortest delay; read as offset * -239181913. */
    public int offset;
    /** Longest delay; read as index * -1441812743. */
    public int index;

    /**
     * A read-only long array that keeps the given array as it is.
     */
    public static TypedArray wrapLongs(long[] values, short check) {
        return TypedArray.ofLongs(values);
    }
}
