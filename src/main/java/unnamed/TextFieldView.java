package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * The one-line text fields of the login screen and the chat box: components whose text editor
 * the key handler edits, laid out in the font the frame draws them with (the font of the loading
 * screen, measured into a FontMetrics so that the editor's caret and selection fall on the drawn
 * glyphs).
 */
final class TextFieldView {

    /** The font the fields are drawn in. */
    static final java.awt.Font FONT = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);

    /** FONT's advances and line height, as the editors lay text out with them. */
    static final FontMetrics METRICS = measure(FONT);

    private TextFieldView() {
    }

    static FontMetrics measure(java.awt.Font font) {
        Graphics graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        java.awt.FontMetrics awt = graphics.getFontMetrics(font);
        graphics.dispose();
        int[] advances = new int[256];
        for (int c = 0; c < advances.length; ++c) {
            advances[c] = awt.charWidth((char) c);
        }
        return new FontMetrics(advances, awt.getHeight());
    }

    /**
     * A component with an editable one-line text of the given view width; masked shows every
     * character as '*' (SceneTile mask mode 2).
     */
    static Component2 create(int width, boolean masked) {
        Component2 field = new Component2();
        TextEditor editor = field.getTextEditor(0);
        TextEditor.bindAndRefresh(editor, METRICS);
        editor.setVisibleSize(width, METRICS.height);
        if (masked) {
            editor.setLineSpan(2, 0);
        }
        return field;
    }

    /**
     * Gives the field the keyboard, as the interface's event sink does; the field that had it
     * stops showing its caret.
     */
    static void focus(Component2 field) {
        Component2 previous = client.keyHandler.target;
        if (previous != null && previous != field) {
            previous.getTextEditor(0).setFocused(false, 0);
        }
        client.widgetManager.widgetEvents.setFocusedComponent(field);
    }

    /** The field's text as typed. */
    static String text(Component2 field) {
        return field.getTextEditor(0).buffer.getText();
    }

    /** Whether the key (a game key code) was pressed during this tick. */
    static boolean pressed(int key) {
        return client.keys.hasFlaggedEntry(key, (byte) 0);
    }

    /**
     * Draws the field's box at (x, y), its text scrolled as the editor keeps the caret in view, the
     * selection behind the text and the caret while it blinks on.
     */
    static void draw(Graphics graphics, Component2 field, int x, int y, int width) {
        TextEditor editor = field.getTextEditor(0);
        SceneTile text = editor.buffer;
        int height = METRICS.height + 4;
        graphics.setColor(Color.GRAY);
        graphics.drawRect(x, y, width + 3, height);
        Graphics inner = graphics.create(x + 2, y + 2, width, METRICS.height);
        inner.setFont(FONT);
        int scroll = editor.scrollX * 923206363;
        int caret = editor.cursorRow * 640340333;
        int anchor = editor.cursorColumn * -2043137107;
        if (caret != anchor) {
            int from = endX(text, Math.min(caret, anchor));
            int to = endX(text, Math.max(caret, anchor));
            inner.setColor(new Color(0x3050a0));
            inner.fillRect(from - scroll, 0, to - from, METRICS.height);
        }
        inner.setColor(Color.WHITE);
        int baseline = inner.getFontMetrics().getAscent();
        int length = text.getLength(0);
        TextRange all = text.createRange(0, length, -1168512746);
        for (int i = 0; i < length; ++i) {
            Component3 cell = text.getCell(i, 0);
            char shown = all.isLineBreak(cell, (byte) 10) ? '*' : cell.character;
            inner.drawString(String.valueOf(shown), cell.x * 1772748085 - scroll, cell.y * 1209571599 + baseline);
        }
        if (TextEditor.isBlinking(editor, (byte) 0)) {
            int caretX = endX(text, caret) - scroll;
            inner.drawLine(caretX, 0, caretX, METRICS.height - 1);
        }
        inner.dispose();
    }

    /** The x just right of the character before index (0 at the start). */
    static int endX(SceneTile text, int index) {
        return (Integer) text.createRange(0, index, -1168512746).getEndPoint(0).first;
    }
}
