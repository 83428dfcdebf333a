package unnamed;

/**
 * The key and character bindings of one text component, set by script ops 1148 (key codes) and
 * 1149 (characters). A key bound 0 is ignored by the editor; bound 1 (or unbound) it runs as an
 * editing command and is consumed; bound 2 it runs and is also passed on. A character bound 0 is
 * not inserted; bound 1 (or unbound) it is inserted and consumed; bound 2 it is inserted and
 * passed on.
 */
public class CharTable {

    /** The base-37 alphabet of names: '_', 'a'-'z', '0'-'9'. */
    static final char[] chars = "_abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    /** Binding of each game key code, -1 for unbound. */
    final int[] keys = new int[FlagSet.KEY_COUNT];

    /** Binding of each character 0-255 (1 unless set). */
    final int[] values = new int[256];

    public CharTable() {
        java.util.Arrays.fill(this.keys, -1);
        java.util.Arrays.fill(this.values, 1);
    }

    /** Binds a key code (script op 1148). */
    public static void setChar(CharTable table, int keyCode, int binding, byte guard) {
        if (keyCode >= 0 && keyCode < table.keys.length) {
            table.keys[keyCode] = binding;
        }
    }

    /** Binds a character (script op 1149). */
    public static void setCharCell(CharTable table, char c, int binding, int guard) {
        if (c < table.values.length) {
            table.values[c] = binding;
        }
    }

    /** The binding of a character, 1 when unbound. */
    public int load(char c) {
        return c < this.values.length ? this.values[c] : 1;
    }

    /** True when the character may be inserted. */
    public boolean contains(char c, int guard) {
        return this.load(c) != 0;
    }

    /** True when the character is used up by the editor (not passed on). */
    public boolean handleChar(char c, int guard) {
        return this.load(c) == 1;
    }

    /** True when the key runs as an editing command. */
    public boolean matches(int keyCode, int guard) {
        return keyCode >= 0 && keyCode < this.keys.length && this.keys[keyCode] != 0;
    }

    /** True when the key is used up by the editor (not passed on to the game). */
    public static boolean filterKey(CharTable table, int keyCode, int guard) {
        if (keyCode < 0 || keyCode >= table.keys.length) {
            return false;
        }
        int binding = table.keys[keyCode];
        return binding == 1 || binding == -1;
    }

    /** Tells the player that what they typed was refused, as a game message. */
    public static void report(String first, String second, String third, byte guard) {
        IntStringEntry.showMessage(0, "", first + " " + second + " " + third, (byte) 0);
    }
}
