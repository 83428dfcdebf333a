/*
 * Orders entries by an integer sort key. Every comparison method casts its argument to
 * SortableEntry and passes it to compareKeys, which subtracts the two scaled keys, so a negative
 * result puts this entry first. A separate static decode routine reads variable-length integers
 * from a buffer and hands each non-zero one to a reader until a zero ends the stream.
 */
package unnamed;

import net.runelite.api.Ignore;

public class SortableEntry extends NameNode implements Ignore {

    /**
     * This key is read only through the scaled subtraction in compareKeys, keyDelta and
     * keyDeltaWith.
     */
    int sortKey;
    public static int[] variableValues;

    SortableEntry() {
    }

    @Override
    public int compareTo(Object object) {
        try {
            return compareKeys(this, (SortableEntry) object, 1919587189);
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown through ErrorWrapper with a tag for this method,
            // including the ClassCastException a non-SortableEntry argument would raise.
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rt.compareTo(").append(')').toString());
        }
    }

    @Override
    public int compareNameWith(NameNode other, int check) {
        try {
            return compareKeys(this, (SortableEntry) other, 2002986895);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rt.ad(").append(')').toString());
        }
    }

    static byte[][][] overlayShapes;

    public static void decode(Reader reader, Buffer2 buffer) {
        if (reader == null) {
            reader.release();
        }

        while (true) {
            // Each pass reads one variable-length value. A zero ends decoding, and any other value
            // goes to the reader along with the buffer so it can consume that entry's bytes.
            int value = Buffer2.readVarIntLoop(buffer, (byte) -3);

            if (0 == value) {
                return;
            }

            reader.readEntry(buffer, value, 474920617);
        }
    }


    static final boolean isDebug(int check) {
        try {
            return FrameTiming.mouseInViewport;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rt.af(").append(')').toString());
        }
    }

    @Override
    public int compareNames(Object o) {
        return compareKeys(this, (SortableEntry) o, 1719020349);
    }

    @Override
    public int compareNameOrdering(NameNode other) {
        return compareKeys(this, (SortableEntry) other, 1940070009);
    }

    @Override
    public int compareNameIndex(NameNode other) {
        return compareKeys(this, (SortableEntry) other, 1742339981);
    }


    public static int compareKeys(SortableEntry object1, SortableEntry object2, int check) {
        if (object1 == null) {
            object1.keyDeltaWith(object1, check);
        }
        try {
            // Both keys are multiplied by the same factor before subtracting in 32-bit arithmetic.
            // The sign, not the size, of the result carries the ordering.
            return 1970136427 * object1.sortKey - object2.sortKey * 1970136427;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rt.ak(").append(')').toString());
        }
    }

    int keyDelta(SortableEntry other) {
        // This is the same scaled subtraction as compareKeys, without the error wrapping.
        return 1970136427 * sortKey - other.sortKey * 1970136427;
    }

    int keyDeltaWith(SortableEntry other, int check) {
        try {
            return 1970136427 * sortKey - other.sortKey * 1970136427;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rt.ak(").append(')').toString());
        }
    }
}
