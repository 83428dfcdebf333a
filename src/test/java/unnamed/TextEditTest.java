package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Canvas;
import java.awt.datatransfer.DataFlavor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Typing into a text field: the keyboard's characters and keys go through the key handler to the
 * focused field's editor, which edits the text the frame shows.
 */
class TextEditTest {

    static final int SHIFT = FlagSet.SHIFT;
    static final int CONTROL = FlagSet.CONTROL;
    static final int ESCAPE = 13;
    static final int BACKSPACE = 85;
    static final int LEFT = 96;
    static final int RIGHT = 97;
    static final int DELETE = 101;
    static final int HOME = 102;
    static final int END = 103;
    static final int A = 48;
    static final int X = 65;
    static final int C = 66;
    static final int V = 67;

    final Component2 field = TextFieldView.create(200, false);

    @AfterEach
    void dropFocus() {
        KeyHandler.resetState(client.keyHandler, 0);
        client.gameState = 0;
    }

    /** Characters as the canvas hands them over, then the tick's poll. */
    static void type(String text) {
        for (char c : text.toCharArray()) {
            client.keys.feed(2, c);
        }
        client.keys.poll(client.keyHandler);
    }

    /** Keys pressed in order and released in reverse order (a chord such as Ctrl+Shift+Left). */
    static void chord(int... codes) {
        for (int code : codes) {
            client.keys.feed(0, code);
        }
        for (int i = codes.length - 1; i >= 0; --i) {
            client.keys.feed(1, codes[i]);
        }
        client.keys.poll(client.keyHandler);
    }

    String text() {
        return TextFieldView.text(field);
    }

    /** The selection as {anchor, caret}. */
    int[] selection() {
        TextEditor editor = field.getTextEditor(0);
        return new int[] {editor.anchorOffset * -2043137107, editor.caretOffset * 640340333};
    }

    /** The pixels of the field drawn at the top left of a frame, without its caret. */
    static int[] drawn(Component2 field) {
        field.getTextEditor(0).setFocused(false, 0);
        BufferedCanvas frame = new BufferedCanvas(220, 24, new Canvas(), false);
        TextFieldView.draw(frame, field, 0, 0, 200);
        return frame.pixels.clone();
    }

    @Test
    void typingOnTheLoginScreenEditsTheFieldsAsShown() {
        client.gameState = 10 * -247699637;
        TextEditor.replaceTextStatic(LoginScreen.username.getTextEditor(0), "", 0);
        TextEditor.replaceTextStatic(LoginScreen.password.getTextEditor(0), "", 0);
        type("");
        LoginScreen.tick();
        type("Zezima");
        chord(LoginScreen.KEY_TAB);
        LoginScreen.tick();
        type("paty");

        Component2 shown = TextFieldView.create(200, false);
        TextEditor.replaceTextStatic(shown.getTextEditor(0), "****", 0);
        assertArrayEquals(drawn(shown), drawn(LoginScreen.password), "the password shows as stars");
        TextEditor.replaceTextStatic(shown.getTextEditor(0), "Zezima", 0);
        assertArrayEquals(drawn(shown), drawn(LoginScreen.username), "the username shows as typed");
    }

    @Test
    void shiftSelectsAndTypingReplacesTheSelection() {
        TextFieldView.focus(field);
        type("one two three");
        chord(SHIFT, HOME);
        assertArrayEquals(new int[] {13, 0}, selection());
        chord(END);
        chord(SHIFT, CONTROL, LEFT);
        assertArrayEquals(new int[] {13, 8}, selection(), "a word back from the end");
        type("3");
        assertEquals("one two 3", text());
        assertArrayEquals(new int[] {9, 9}, selection());
    }

    @Test
    void controlMovesAndDeletesByWords() {
        TextFieldView.focus(field);
        type("one two three");
        chord(CONTROL, LEFT);
        chord(CONTROL, LEFT);
        assertArrayEquals(new int[] {4, 4}, selection());
        chord(CONTROL, RIGHT);
        type("!");
        assertEquals("one two! three", text());
        chord(END);
        chord(CONTROL, BACKSPACE);
        assertEquals("one two! ", text());
        chord(HOME);
        chord(CONTROL, DELETE);
        assertEquals(" two! ", text());
        chord(DELETE);
        chord(END);
        chord(BACKSPACE);
        assertEquals("two!", text());
    }

    @Test
    void copyCutAndPasteGoThroughTheClipboard() throws Exception {
        TextFieldView.focus(field);
        type("abc");
        chord(CONTROL, A);
        chord(CONTROL, C);
        chord(END);
        chord(CONTROL, V);
        assertEquals("abcabc", text());
        chord(LEFT);
        chord(SHIFT, LEFT);
        chord(SHIFT, LEFT);
        chord(CONTROL, X);
        assertEquals("abcc", text());
        assertEquals("ab", FaceNormal.clipboardFor((short) 1536).getData(DataFlavor.stringFlavor));
        chord(HOME);
        chord(CONTROL, V);
        assertEquals("ababcc", text());
    }

    @Test
    void onlyPrintableCharactersTheFieldTakesGoInAndTheTextStaysOneLine() {
        TextFieldView.focus(field);
        CharTable.setCharCell(field.getCharTable(0), 'q', 0, 0);
        type("a\tq\u0001b");
        chord(LoginScreen.KEY_ENTER);
        type("c");
        assertEquals("abc", text());
        chord(ESCAPE);
        assertNull(client.keyHandler.target, "Escape takes the keyboard from the field");
        type("d");
        assertEquals("abc", text());
    }
}
