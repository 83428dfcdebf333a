/*
 * Holds a fixed index-to-Config3 array built from INT, STRING, LONG and null, plus a few static
 * helpers. getMode, getModeAt and lookupMode are identical plain array reads. validateIndex and
 * checkIndex are identical range tests, and applyRange sorts one scene group when the scene
 * accepts the index. The class has no instance state, and its constructor refuses construction.
 */
package unnamed;

/**
 * Static table mapping an index to the Config3 stored at that position.
 */
public class ModeTable {
    static final Config3 DEFAULT_MODE = Config3.INT;
    static final Config3 ALT_MODE = Config3.STRING;
    /**
     * Fills the positions that have no mode, so lookups there return null and callers must check
     * for it.
     */
    static final Config3 NO_MODE = null;
    static final Config3 FIRST_MODE = Config3.LONG;

    /**
     * Traced examples: MODES[0] is INT, MODES[36] is STRING, MODES[49] is LONG, MODES[50] is null
     * and MODES[56] is LONG.
     */
    static final Config3[] MODES = new Config3[]{
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, ALT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, FIRST_MODE,
                    NO_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, FIRST_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, FIRST_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    FIRST_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE, DEFAULT_MODE,
                    FIRST_MODE, FIRST_MODE, DEFAULT_MODE, DEFAULT_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, DEFAULT_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE,
                    NO_MODE, NO_MODE, NO_MODE, NO_MODE, NO_MODE
    };

    /**
     * Returns 0 for index 0 or 1 and -1 for every other index, negatives included.
     */
    public static int validateIndex(int index) {
        return index != 0 && index != 1 ? -1 : 0;
    }

    /**
     * Does nothing when scene.isValid rejects the index. Otherwise it sorts the whole
     * groups[index] array, from position 0 to its last, and passes the scene and depth on to
     * ArraySorter.sortRange.
     */
    public static void applyRange(ArraySorter sorter, int index, SceneController scene, int depth) {
        if (!scene.isValid(index, -338912079)) {
            return;
        }

        ArraySorter.sortRange(sorter, scene.groups[index], 0, scene.groups[index].length - 1, -1, -1, scene, depth, -844182513);
    }

    /**
     * Plain array read. An index outside the table throws ArrayIndexOutOfBoundsException, and a
     * null position returns null.
     */
    public static Config3 getMode(int index) {
        return MODES[index];
    }

    /**
     * Same test as validateIndex: 0 or 1 gives 0, anything else gives -1.
     */
    public static int checkIndex(int index) {
        return index != 0 && index != 1 ? -1 : 0;
    }

    /**
     * Same read as getMode.
     */
    public static Config3 getModeAt(int index) {
        return MODES[index];
    }

    /**
     * Throws on any construction attempt, so the class is used only through its static members.
     */
    ModeTable() throws Throwable {
        throw new Error();
    }

    /**
     * Same read as getMode.
     */
    public static Config3 lookupMode(int index) {
        return MODES[index];
    }
}
