package unnamed;

import java.awt.event.KeyEvent;

/**
 * Key table: the game key code of each AWT key code, -1 for keys the game does not use. Letters
 * are numbered by keyboard row (Q row from 32, A row from 48, Z row from 64), digits 1-0 are
 * 16-25, F1-F12 are 1-12; StructDefinition.initKeyTable adds the punctuation keys for the host's OS.
 */
public class KeyTable {
    /** Sized for the highest code initKeyTable writes (520). */
    public static int[] keys = new int[521];

    static {
        java.util.Arrays.fill(keys, -1);
        for (int i = 0; i < 12; i++) {
            keys[KeyEvent.VK_F1 + i] = 1 + i;
        }
        for (int i = 0; i < 9; i++) {
            keys[KeyEvent.VK_1 + i] = 16 + i;
        }
        keys[KeyEvent.VK_0] = 25;
        String[] rows = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
        for (int row = 0; row < rows.length; row++) {
            for (int i = 0; i < rows[row].length(); i++) {
                keys[rows[row].charAt(i)] = 32 + 16 * row + i;
            }
        }
        keys[KeyEvent.VK_ESCAPE] = 13;
        keys[KeyEvent.VK_TAB] = LoginScreen.KEY_TAB;
        keys[KeyEvent.VK_SHIFT] = FlagSet.SHIFT;
        keys[KeyEvent.VK_CONTROL] = FlagSet.CONTROL;
        keys[KeyEvent.VK_SPACE] = 83;
        keys[KeyEvent.VK_ENTER] = LoginScreen.KEY_ENTER;
        keys[KeyEvent.VK_BACK_SPACE] = 85;
        keys[KeyEvent.VK_ALT] = 86;
        keys[KeyEvent.VK_LEFT] = 96;
        keys[KeyEvent.VK_RIGHT] = 97;
        keys[KeyEvent.VK_UP] = 98;
        keys[KeyEvent.VK_DOWN] = 99;
        keys[KeyEvent.VK_INSERT] = 100;
        keys[KeyEvent.VK_DELETE] = 101;
        keys[KeyEvent.VK_HOME] = 102;
        keys[KeyEvent.VK_END] = 103;
        keys[KeyEvent.VK_PAGE_UP] = 104;
        keys[KeyEvent.VK_PAGE_DOWN] = 105;
    }
}
