/*
 * Defines three constant value kinds, each pairing an opcode-derived alignment with a flags field,
 * both kept in scaled form. The ValueSource getters multiply the stored flags by one fixed
 * constant, so step, value, minimum and maximum coincide for each instance. A separate static
 * decoder reads a length-prefixed array of ints, longs or strings from a buffer and wraps it in a
 * TypedArray.
 */
package unnamed;

public class ValueType implements ValueSource {

    static final ValueType NONE;
    static final ValueType FIRST;
    static final ValueType SECOND;
    /**
     * Horizontal alignment of a world-map element: 0 centred, 1 from the left edge, 2 from the
     * right edge. Read as alignment * -1817025895.
     */
    public final int alignment;

    /**
     * Holds the constructor argument times -1896880669. The getters return this field times
     * -1972467765, not the argument itself.
     */
    final int flags;

    @Override
    public int getStep() {
        // Uses the same multiplier as the value getters, so the step and the value match for the
        // same flags.
        return -1972467765 * this.flags;
    }

    /**
     * list must be non-null. Only its key field is compared.
     */
    public static boolean isNullKey(EntityList list) {
        return null == list.key;
    }

    /**
     * Returns the same product as getStep, getMinValue and getMaxValue, wrapping any runtime
     * failure with a tag.
     */
    @Override
    public int getValue(int i) {
        try {
            return -1972467765 * this.flags;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pv.ag(").append(')').toString());
        }
    }

    @Override
    public int getMinValue() {
        return -1972467765 * this.flags;
    }

    @Override
    public int getMaxValue() {
        return -1972467765 * this.flags;
    }

    ValueType(int opcode, int flags) {
        this.alignment = -680603223 * opcode;
        this.flags = flags * -1896880669;
    }

    /**
     * Callers must pass a check value other than 947727579, which throws right after the count is
     * read. Counts above 5000 are rejected before the element kind is read. Kind 0 reads count
     * ints, kind 1 reads longs, kind 2 reads C-strings, and any other kind throws. For example,
     * count 3 with kind 0 reads three ints and wraps them. All failures are rewrapped with a tag.
     */
    public static TypedArray readValueArray(Buffer2 buffer, int i) {
        try {
            int count = buffer.readUnsignedShort(2054908118);
            if (count < 0)
                throw new RuntimeException();
            if (i == 947727579)
                throw new IllegalStateException();
            if (count > 5000) {
                if (i == 947727579)
                    throw new IllegalStateException();
                throw new RuntimeException();
            }
            int kind = Buffer2.readVarIntLoop(buffer, (byte) 55);
            if (kind == 0) {
                int[] ints = new int[count];
                for (int index = 0; index < count; index++) {
                    if (i == 947727579)
                        throw new IllegalStateException();
                    ints[index] = Buffer2.readInt(buffer, (byte) -1);
                }
                return IntArrays.wrapInts(ints, (byte) 1);
            } else if (1 == kind) {
                if (i == 947727579)
                    throw new IllegalStateException();
                long[] longs = new long[count];
                for (int index = 0; index < count; index++) {
                    if (i == 947727579)
                        throw new IllegalStateException();
                    longs[index] = buffer.readLong(-519150733);
                }
                return ArrayHelper.wrapLongs(longs, (short) 3557);
            } else if (2 == kind) {
                if (i == 947727579)
                    throw new IllegalStateException();
                String[] strings = new String[count];
                for (int index = 0; index < count; index++) {
                    if (i == 947727579)
                        throw new IllegalStateException();
                    strings[index] = buffer.readCString(2008146716);
                }
                // The string array is assembled here instead of through a wrap helper. size and
                // capacity are stored scaled, both derived from the string count.
                TypedArray array = new TypedArray(Config3.STRING, false);
                array.objectData = strings;
                array.size = -69344095 * strings.length;
                array.capacity = strings.length * -1841794027;
                return array;
            } else {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pv.aa(").append(')').toString());
        }
    }

    static {
        // Flags run 0, 1, 2 across NONE, FIRST and SECOND, while the opcodes run 2, 0, 1.
        NONE = new ValueType(2, 0);
        FIRST = new ValueType(0, 1);
        SECOND = new ValueType(1, 2);
    }
}
