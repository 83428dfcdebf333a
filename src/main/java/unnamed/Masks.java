package unnamed;

/**
 * bitMasks[n] has the n + 1 lowest bits set (0x1, 0x3, 0x7, ...), the mask of a variable-bit
 * field n + 1 bits wide. serverVariableValues is the server's copy of the variables, allocated beside
 * SortableEntry.variableValues.
 */
public class Masks {

    public static final int[] bitMasks = new int[32];

    public static int[] serverVariableValues;

    static {
        int mask = 2;
        for (int i = 0; i < 32; i++) {
            bitMasks[i] = mask - 1;
            mask += mask;
        }
    }
}
