/*
 * Holds a reference count and its own Coordinate, and provides two static helpers. obtainFromPool
 * reuses Matrix3 objects from a shared pool under its lock. handleOpcode handles script opcode
 * 7463 by popping a toggle value from the int stack and applying it.
 */
package unnamed;

public class PacketHolder {

    public static final int POOL_SIZE_A = 25;
    int refCount;
    /**
     * Each holder creates its own Coordinate, and the final field keeps it for the holder's
     * lifetime.
     */
    final Coordinate buffer = new Coordinate();
    public static final int POOL_SIZE_B = 6;
    static final int POOL_SIZE_C = 103;

    /**
     * Reuses a pooled Matrix3 under the pool lock, copying source into it. An empty pool
     * allocates a new one. On an empty pool, a guard of 32 or less throws.
     */
    static Matrix3 obtainFromPool(Matrix3 source, byte guard) {
        try {
            synchronized (Matrix3.pool) {
                if (Matrix3.poolSize * 770960779 == 0) {
                    if (guard <= 32) {
                        throw new IllegalStateException();
                    }

                    return new Matrix3(source);
                } else {
                    // The pool count is lowered through its multiplier, then the matrix at the new
                    // top index is overwritten with source and returned. That slot now lies beyond
                    // the count, so the caller holds it.
                    Matrix3.poolSize -= -1833938397;
                    Matrix3.copy(Matrix3.pool[Matrix3.poolSize * 770960779], source, (byte) -16);
                    return Matrix3.pool[770960779 * Matrix3.poolSize];
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rk.az(" + ')');
        }
    }

    PacketHolder() {
    }

    /**
     * Returns 1 when opcode 7463 is handled and 2 for any other opcode, which signals that it was
     * not handled here. For 7463, any guard other than -2140649577 throws; context and flag are
     * never read.
     */
    static int handleOpcode(int opcode, ScriptContext context, boolean flag, int guard) {
        try {
            if (opcode == 7463) {
                if (guard != -2140649577) {
                    throw new IllegalStateException();
                } else {
                    boolean enabled;
                    // Pops one value by moving instanceCount through its multiplier. Only the
                    // value 1 enables the toggle; any other value disables it.
                    if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                        if (guard != -2140649577) {
                            throw new IllegalStateException();
                        }

                        enabled = true;
                    } else {
                        enabled = false;
                    }

                    boolean value = enabled;
                    Reader.applyToggle(value, -1575199047);
                    return 1;
                }
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rk.cf(" + ')');
        }
    }
}
