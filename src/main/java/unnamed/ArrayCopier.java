package unnamed;

/**
 * Holder of a script-array copy.
 */
public class ArrayCopier {
    /**
     * Copies count elements of source, from sourceStart, into target from targetStart; both ranges
     * are cut to their array's size. Overlapping ranges of one array copy as if through a buffer.
     */
    static void copyRange(TypedArray source, TypedArray target, int sourceStart, int targetStart, int count, int guard) {
        int length = Math.min(count, Math.min(source.getCount() - sourceStart, target.getCount() - targetStart));
        if (sourceStart < 0 || targetStart < 0 || length <= 0) {
            return;
        }
        Object[] values = new Object[length];
        for (int i = 0; i < length; ++i) {
            values[i] = TypedArray.readElementOf(source, sourceStart + i, -1487684538);
        }
        for (int i = 0; i < length; ++i) {
            TypedArray.setElementOf(target, targetStart + i, values[i]);
        }
    }
}
