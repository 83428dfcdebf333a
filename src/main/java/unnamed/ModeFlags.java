/*
 * Holds four preset mode records, each with a code, an ordinal and four integer properties stored
 * scaled, and exposes the code through the ValueSource accessors. Most methods take one stored
 * property, multiply it by that property's fixed read constant, and pass the result to one of two
 * bit tests. testFlags builds its mask from bits 2, 16 or 64, and 256; matchFlags uses bits 1, 8
 * or 32, and 128. Many wrappers differ only in which property they read and whether a
 * RuntimeException is rethrown through ErrorWrapper with a short label. interpolate is a
 * standalone weighted blend of three values.
 */
package unnamed;

public class ModeFlags implements ValueSource {

    /**
     * Every method that reads code multiplies it by -1338455693.
     */
    final int code;

    final int ordinal;

    /**
     * Every method that reads width multiplies it by 979286157.
     */
    final int width;

    /**
     * Every method that reads height multiplies it by -1227846745.
     */
    final int height;

    /**
     * Every method that reads depth multiplies it by 111087335.
     */
    final int depth;

    /**
     * Every method that reads mask multiplies it by 487536257.
     */
    final int mask;

    /**
     * All arguments are zero, so every stored field is zero, the value accessors return 0, and any
     * bit test on a zero property returns false.
     */
    static final ModeFlags NONE =
            new ModeFlags(0, 0, 0, 0, 0, 0);

    /** The flags of a world view that has none of its own. */
    static final ModeFlags DEFAULT = NONE;

    /**
     * SMALL, MEDIUM and LARGE each pass the same number, 1 to 3, as ordinal and code, matching
     * their position in allValues.
     */
    public static final ModeFlags SMALL =
            new ModeFlags(1, 1, 507, 507, 507, 507);

    static final ModeFlags MEDIUM =
            new ModeFlags(2, 2, 338, 338, 338, 507);

    static final ModeFlags LARGE =
            new ModeFlags(3, 3, 499, 499, 499, 507);

    // Every field is stored scaled by a fixed multiplier.
    ModeFlags(int ordinal, int code, int width, int height, int depth, int mask) {
        // The multiplications wrap in 32-bit int arithmetic, so stored values can be negative or
        // large even for small inputs.
        this.ordinal = 944194543 * ordinal;
        this.code = 1259701179 * code;
        this.width = -1837249979 * width;
        this.height = 1006595095 * height;
        this.depth = -354540329 * depth;
        this.mask = -890566271 * mask;
    }

    /**
     * The value, minimum and maximum all read code with the same multiplier, so the reported range
     * is a single point. getStep reads it the same way.
     */
    @Override
    public int getValue(int dummy) {
        try {
            return -1338455693 * code;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.ag(" + ')');
        }
    }

    @Override
    public int getMinValue() {
        return -1338455693 * code;
    }

    @Override
    public int getStep() {
        return -1338455693 * code;
    }

    @Override
    public int getMaxValue() {
        return -1338455693 * code;
    }

    // The null branches of the static helpers call into the null reference and so throw NullPointerException.
    public static boolean matchWidthStatic(ModeFlags flags, boolean value1, boolean value2, boolean value3, byte dummy) {
        if (flags == null) {
            flags.matchWidthFlags(value1, value1, value1, dummy);
        }
        try {
            // Tests the height property with the matchFlags bit layout, passing 1 as the check
            // byte matchFlags requires.
            return flags.matchFlags(-1227846745 * flags.height, value1, value2, value3, (byte) 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.as(" + ')');
        }
    }

    public static boolean matchMaskStatic(ModeFlags flags, boolean value1, boolean value2, boolean value3, int dummy) {
        if (flags == null) {
            flags.matchDepthMask(value1, value1, value1, dummy);
        }
        try {
            // Tests the mask property with the matchFlags bit layout.
            return flags.matchFlags(flags.mask * 487536257, value1, value2, value3, (byte) 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.af(" + ')');
        }
    }

    public boolean matchCodeBits(boolean value1, boolean value2, boolean value3) {
        // Reads height, like matchCodeAlt and matchWidthFlags, so these three return the same
        // result for the same arguments.
        return matchFlags(-1227846745 * height, value1, value2, value3, (byte) 1);
    }

    public boolean matchCodeFlags(boolean value1, boolean value2, boolean value3, byte dummy) {
        try {
            // Reads depth, the same property matchDepthFlags and matchDepthBits test.
            return matchFlags(111087335 * depth, value1, value2, value3, (byte) 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.ar(" + ')');
        }
    }

    public boolean matchCodeAlt(boolean value1, boolean value2, boolean value3) {
        return matchFlags(-1227846745 * height, value1, value2, value3, (byte) 1);
    }

    public static boolean testDepthFlags(ModeFlags flags, boolean value1, boolean value2, boolean value3, int dummy) {
        if (flags == null) {
            return flags.testCodeBits(value1, value1, value1, dummy);
        }
        try {
            // 478968903 is the check value testFlags requires; any other value would throw once a
            // guarded branch is reached.
            return flags.testFlags(111087335 * flags.depth, value1, value2, value3, 478968903);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.ax(" + ')');
        }
    }

    public static boolean matchDepthFlags(ModeFlags flags, boolean value1, boolean value2, boolean value3, byte dummy) {
        if (flags == null) {
            return flags.matchCodeFlags(value1, value1, value1, dummy);
        }
        try {
            return flags.matchFlags(111087335 * flags.depth, value1, value2, value3, (byte) 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.ar(" + ')');
        }
    }

    /**
     * Unlike most helpers, this applies the testFlags bit layout directly to the caller's mask
     * argument; flags is only checked for null, and none of its fields are read.
     */
    public static boolean testStaticAlt(ModeFlags flags, int mask, boolean value1, boolean value2, boolean flag) {
        if (flags == null) {
            return flags.matchDepthAlt(value1, value1, value1);
        }
        // The value3 bit here is the same 256 used by testStaticFlags.
        return 0 != (mask & (0 | (value2 ? 2 : 0) | (value1 ? 16 : 64) | (flag ? 256 : 0)));
    }

    /**
     * Same test as testStaticAlt: flag1 picks 16 or 64, flag2 adds 2, flag3 adds 256. For example,
     * mask 64 with flag1 false returns true.
     */
    public static boolean testStaticFlags(ModeFlags flags, int mask, boolean flag1, boolean flag2, boolean flag3) {
        if (flags == null) {
            flags.getMaxValue();
        }
        return 0 != (mask & (0 | (flag2 ? 2 : 0) | (flag1 ? 16 : 64) | (flag3 ? 256 : 0)));
    }

    /**
     * Computes the same bit test as testStaticFlags; only the null branch differs.
     */
    public static boolean testStaticMask(ModeFlags flags, int mask, boolean flag1, boolean flag2, boolean flag3) {
        if (flags == null) {
            flags.testHeightFlags(flag1, flag1, flag1, mask);
        }
        return 0 != (mask & (0 | (flag2 ? 2 : 0) | (flag1 ? 16 : 64) | (flag3 ? 256 : 0)));
    }

    public static boolean testHeightStatic(ModeFlags flags, boolean value1, boolean value2, boolean value3) {
        // There is no null check or try block here, so a null flags throws NullPointerException
        // directly from the field read, without being wrapped.
        return flags.testFlags(-1227846745 * flags.height, value1, value2, value3, 478968903);
    }

    public boolean testDepthDefault(boolean value1, boolean value2, boolean value3) {
        return testFlags(111087335 * depth, value1, value2, value3, 478968903);
    }

    public boolean testWidthAlt(boolean value1, boolean value2, boolean value3) {
        // Reads width. testWidthFlags and testWidthBits compute the same result.
        return testFlags(width * 979286157, value1, value2, value3, 478968903);
    }

    public boolean testWidthFlags(boolean value1, boolean value2, boolean value3, int dummy) {
        try {
            return testFlags(979286157 * width, value1, value2, value3, 478968903);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.al(" + ')');
        }
    }

    public boolean testCodeBits(boolean value1, boolean value2, boolean value3, int dummy) {
        try {
            return testFlags(111087335 * depth, value1, value2, value3, 478968903);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.ax(" + ')');
        }
    }

    public boolean testHeightFlags(boolean value1, boolean value2, boolean value3, int dummy) {
        try {
            // Reads height; any RuntimeException is rethrown through ErrorWrapper.
            return testFlags(height * -1227846745, value1, value2, value3, 478968903);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.au(" + ')');
        }
    }

    public boolean matchWidthFlags(boolean value1, boolean value2, boolean value3, byte dummy) {
        try {
            return matchFlags(-1227846745 * height, value1, value2, value3, (byte) 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.as(" + ')');
        }
    }

    public boolean testDepthBitsAlt(boolean value1, boolean value2, boolean value3) {
        return testFlags(depth * 111087335, value1, value2, value3, 478968903);
    }

    public boolean matchDepthBits(boolean value1, boolean value2, boolean value3) {
        return matchFlags(111087335 * depth, value1, value2, value3, (byte) 1);
    }

    public boolean matchMaskBits(boolean value1, boolean value2, boolean value3) {
        // Reads mask, giving the same result as matchDepthMask without the exception wrapping.
        return matchFlags(487536257 * mask, value1, value2, value3, (byte) 1);
    }

    public boolean matchDepthMask(boolean value1, boolean value2, boolean value3, int dummy) {
        try {
            return matchFlags(mask * 487536257, value1, value2, value3, (byte) 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.af(" + ')');
        }
    }

    public static boolean hasHeightFlags(ModeFlags flags, boolean value1, boolean value2, boolean value3) {
        // Reads width, not height, and tests it with the matchFlags bit layout.
        return flags.matchFlags(979286157 * flags.width, value1, value2, value3, (byte) 1);
    }

    public boolean matchDepthDefault(boolean value1, boolean value2, boolean value3) {
        return matchFlags(111087335 * depth, value1, value2, value3, (byte) 1);
    }

    public boolean testDepthBits(boolean value1, boolean value2, boolean value3) {
        return testFlags(111087335 * depth, value1, value2, value3, 478968903);
    }

    public boolean testWidthBits(boolean value1, boolean value2, boolean value3) {
        return testFlags(979286157 * width, value1, value2, value3, 478968903);
    }

    public static ModeFlags[] allValues() {
        // Builds a new array on each call, so callers can change it without affecting other
        // callers; the order follows the ordinals 0 to 3.
        return new ModeFlags[] { NONE, SMALL, MEDIUM, LARGE };
    }

    public boolean matchDepth(boolean value1, boolean value2, boolean value3, int dummy) {
        try {
            // Reads width and tests it with the matchFlags layout.
            return matchFlags(979286157 * width, value1, value2, value3, (byte) 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.ay(" + ')');
        }
    }

    public boolean matchDepthAlt(boolean value1, boolean value2, boolean value3) {
        return matchFlags(111087335 * depth, value1, value2, value3, (byte) 1);
    }

    /**
     * Uses the same bit layout as matchFlags but takes no check argument, so it never throws. For
     * example, flags 32 with value1 false builds mask 32 and returns true.
     */
    boolean hasFlagsAlt(int flags, boolean value1, boolean value2, boolean value3) {
        int mask = 0;

        mask |= ((value2) ? 1 : 0);
        mask |= ((value1) ? 8 : 32);
        mask |= ((value3) ? 128 : 0);

        return (flags & mask) != 0;
    }

    public static int amountOf(VorbisDecoder decoder) {
        // Reads the decoder's streamOffset scaled by 1442461. A null decoder throws
        // NullPointerException at the field read.
        return 1442461 * decoder.streamOffset;
    }

    /**
     * Computes exactly what hasFlagsAlt computes.
     */
    boolean hasFlags(int flags, boolean value1, boolean value2, boolean value3) {
        int mask = 0;

        mask |= ((value2) ? 1 : 0);
        mask |= ((value1) ? 8 : 32);
        mask |= ((value3) ? 128 : 0);

        return (flags & mask) != 0;
    }

    boolean testMaskBits(int mask, boolean value1, boolean value2, boolean value3) {
        // Uses the testFlags bit layout with no check argument. For example, mask 2 with value2
        // true returns true whatever value1 is.
        int flags = 0;

        flags |= ((value2) ? 2 : 0);
        flags |= ((value1) ? 16 : 64);
        flags |= ((value3) ? 256 : 0);

        return (mask & flags) != 0;
    }

    // check must be 478968903; any other value throws once a guarded branch is taken.
    boolean testFlags(int flags, boolean value1, boolean value2, boolean value3, int check) {
        try {
            // value1 always adds either 16 or 64, so the mask is never zero. With all booleans
            // false, the result depends only on bit 64 of flags. Example: flags 18 with value1 and
            // value2 true and value3 false builds mask 18, and 18 & 18 is nonzero, so the result
            // is true.
            int mask = 0;

            mask |= ((value2) ? 2 : 0);
            if (value1) {
                if (check != 478968903) {
                    throw new IllegalStateException();
                }
                mask |= 16;
            } else {
                mask |= 64;
            }
            if (value3) {
                if (check != 478968903) {
                    throw new IllegalStateException();
                }
                mask |= 256;
            }

            if ((flags & mask) != 0) {
                if (check != 478968903) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            // An IllegalStateException from a wrong check is also caught here and rethrown through
            // ErrorWrapper.
            throw ErrorWrapper.wrap(e, "sb.aw(" + ')');
        }
    }

    // check must be 1; any other value throws once a guarded branch is taken.
    boolean matchFlags(int flags, boolean value1, boolean value2, boolean value3, byte check) {
        try {
            // Example: flags 9 with value1 true and the others false builds mask 8, and 9 & 8 is
            // nonzero, so the result is true. Flags 1 with all booleans false builds mask 32 and
            // returns false.
            int mask = 0;

            if (value2) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                mask |= 1;
            }
            if (value1) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                mask |= 8;
            } else {
                mask |= 32;
            }
            if (value3) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                mask |= 128;
            }

            if ((flags & mask) != 0) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            // Wrong-check IllegalStateExceptions are wrapped here as well, under their own label.
            throw ErrorWrapper.wrap(e, "sb.az(" + ')');
        }
    }

    public static float interpolate(int x1, int y1, int x2, int y2, int x3, int y3, int x, int y, float one, float two, float three, int dummy) {
        try {
            // The products and sums are evaluated in int and only then widened to float, so they
            // wrap on overflow. The later divisions are float divisions, so an f1 of zero gives
            // infinity or NaN rather than an exception, and the catch never sees it.
            float f1 = (x3 - y2) * (y3 - y) + (x2 - x3) * (x - y);
            float f2 = ((y1 - y) * (x3 - y2) + (x1 - x3) * (x - y)) / f1;
            float f3 = ((y - y3) * (x1 - x3) + (x2 - x3) * (y1 - y)) / f1;
            // The weights f2, f3 and 1 - f2 - f3 always sum to 1. For example, f2 0.25 and f3 0.5
            // give 0.25*one + 0.5*two + 0.25*three.
            return two * f3 + f2 * one + (1.0f - f2 - f3) * three;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sb.au(" + ')');
        }
    }
}
