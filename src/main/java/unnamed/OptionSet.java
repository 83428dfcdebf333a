/*
 * Holds one pending location change on a tile, as the field notes describe, plus an optional array
 * of option strings and a flags word whose bits 0 to 4 can be tested. Most fields are stored
 * multiplied by a constant and decoded on read, so setIndex, setFlags, setState and setBits
 * multiply before they store. remove and release both just unlink this LinkedNode2 from its list.
 */
package unnamed;

public final class OptionSet extends LinkedNode2 {

    /**
     * May be null; the lookup methods treat a null array, an index outside it or a null element as
     * no option.
     */
    String[] options;
    /** The plane (read as level * -2088386951). */
    int level;
    /** The location layer 0 to 3 (read as layer * 372487533). */
    int layer;
    /** The tile (read as x * 824850307 and y * -81365575). */
    int x;
    int y;
    int z;
    int left;
    /** The location to place (read as newId * 708385587, newType * -1473107325, newOrientation * 1707258063). */
    int newType;
    int newId;
    int newOrientation;
    /** The location there before (read as oldId * 1462704729, oldType * 574029715, oldOrientation * -2074304121). */
    int oldId;
    int oldType;
    int oldOrientation;
    /** Ticks until the change is made (read as duration * -792367667, -1 once made). */
    int duration;
    /** Animation of the placed location (read as extra * 1829447635, -1 for none). */
    int extra;
    /** Ticks until the old location comes back (read as delay * -18468209, -1 for never). */
    int delay;
    /**
     * Written as value * -1904807655 and read as flags * -609494231; only bits 0 to 4 are ever
     * tested.
     */
    int flags;
    static final int MASK_BITS = 31;
    static int cameraZ;
    static final int LIMIT = 122;
    static final int SIZE = 54;

    {
        // Each new instance starts with duration 0 and with encoded starting words for delay and
        // flags.
        duration = 0;
        delay = 397890449;
        flags = 1080504839;
    }

    void assignOptions(String[] options, int guard) {
        try {
            this.options = options;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cs.ag(").append(')').toString());
        }
    }

    /**
     * Stores value into duration, in encoded form, not into any index field.
     */
    public void setIndex(int value) {
        duration = value * -327858427;
    }

    void setFlags(int value, int guard) {
        try {
            flags = -1904807655 * value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cs.ak(").append(')').toString());
        }
    }

    /**
     * Tests one bit of the decoded flags; for example, decoded flags 5 (binary 101) give true for
     * bit 2 and false for bit 1. With the guard isEnabled passes, a negative bit or a bit above 4
     * returns true.
     */
    boolean isFlagSet(int bit, int guard) {
        try {
            if (bit >= 0) {
                if (guard != -260411347) {
                    throw new IllegalStateException();
                }
                if (bit <= 4) {
                    return (-609494231 * flags & 1 << bit) != 0;
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cs.az(").append(')').toString());
        }
    }

    /**
     * True only for an index inside a non-null array whose element is non-null.
     */
    boolean hasOption(int index, int guard) {
        try {
            if (null == options) {
                return false;
            } else if (guard != -2141842470) {
                throw new IllegalStateException();
            } else if (index >= 0 && index < options.length) {
                if (null == options[index]) {
                    return false;
                } else if (guard != -2141842470) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cs.av(").append(')').toString());
        }
    }

    public boolean isEnabled(int bit) {
        return isFlagSet(bit, -260411347);
    }

    OptionSet() {}

    public static String getOption(OptionSet set, int index) {
        return set.options != null && index >= 0 && index < set.options.length ? set.options[index] : null;
    }

    /**
     * Passes guard -13, which is not 8, so getOptionAt does not throw.
     */
    public String getOptionText(int index) {
        return getOptionAt(index, (byte) -13);
    }

    void setState(int state) {
        flags = -1904807655 * state;
    }

    /**
     * Decodes lastId of the given SyncBuffer; it reads none of this class's state.
     */
    public static int getId(SyncBuffer buffer) {
        return buffer.lastId * 1842994735;
    }

    void setBits(int bits) {
        flags = -1904807655 * bits;
    }

    /**
     * Same test as isFlagSet without the guard; the parameter is reused to hold the masked bit.
     */
    boolean isFlagBitSet(int bit) {
        if (bit >= 0 && bit <= 4) {
            bit = -609494231 * flags & 1 << bit;
            return bit != 0;
        } else {
            return true;
        }
    }

    String getOptionAt(int index, byte guard) {
        try {
            if (options != null && index >= 0) {
                if (guard == 8) {
                    throw new IllegalStateException();
                }
                if (index < options.length) {
                    return options[index];
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cs.ae(").append(')').toString());
        }
    }

    void setOptions(String[] options) {
        this.options = options;
    }

    /**
     * Reads delay, not the word written by setFlags, setState or setBits.
     */
    public int getFlags() {
        return delay * -18468209;
    }

    boolean hasOptionAt(int index) {
        return (null != options && index >= 0 && index < options.length) && (null != options[index]);
    }

    /** Takes the entry off the pending list. */
    void remove() {
        this.unlink();
    }

    void release() {
        this.unlink();
    }
}
