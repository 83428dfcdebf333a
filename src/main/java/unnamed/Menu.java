package unnamed;

/**
 * The right-click menu built for the current frame: one row per entry, in parallel arrays. The last
 * row added is the default action (the one a left click runs) and the text shown at the top left of
 * the game view.
 */
public class Menu {

    /**
     * Most rows a menu holds; rows added past it are dropped.
     */
    static final int MAX_ENTRIES = 500;

    /**
     * Number of rows, read as entryCount * -930898849 (stored as count * 1120518047).
     */
    public int entryCount;
    public final String[] actions = new String[MAX_ENTRIES];
    public final String[] targets = new String[MAX_ENTRIES];
    public final int[] opcodes = new int[MAX_ENTRIES];
    public final long[] identifiers = new long[MAX_ENTRIES];
    public final int[] args1 = new int[MAX_ENTRIES];
    public final int[] args2 = new int[MAX_ENTRIES];
    public final int[] itemIds = new int[MAX_ENTRIES];
    public final boolean[] shiftClick = new boolean[MAX_ENTRIES];
    public final int[] worldViewIds = new int[MAX_ENTRIES];

    /**
     * Adds a row: the action word, the coloured target text, the action's opcode, the id of what
     * it acts on, two arguments (usually a position), the item id or -1, whether it runs on a
     * shift-click, and the world view the target is in.
     */
    public void add(String action, String target, int opcode, long identifier, int arg1, int arg2, int itemId,
            boolean shift, int worldViewId) {
        int count = entryCount * -930898849;
        if (count >= MAX_ENTRIES) {
            return;
        }
        actions[count] = action;
        targets[count] = target;
        opcodes[count] = opcode;
        identifiers[count] = identifier;
        args1[count] = arg1;
        args2[count] = arg2;
        itemIds[count] = itemId;
        shiftClick[count] = shift;
        worldViewIds[count] = worldViewId;
        entryCount = (count + 1) * 1120518047;
    }

    /**
     * The text of a row: its action, then its target after a space when it has one.
     */
    public String textOf(int row) {
        String target = targets[row];
        return target == null || target.isEmpty() ? actions[row] : actions[row] + " " + target;
    }

    /**
     * Empties the menu, before it is built for the next frame.
     */
    public void clear() {
        entryCount = 0;
    }
}
