package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * The one-line text fields of the login screen and the chat box: components whose text editor
 * the key handler edits, laid out and drawn in the cache font {@link #FONT_ID} (FontMetrics.byId)
 * so that the editor's caret and selection fall on the drawn glyphs. The fields are made before
 * the cache fonts load; until a font is loaded they are laid out in the AWT font FONT, measured
 * into a FontMetrics, and their text is drawn with AWT.
 */
final class TextFieldView {

    /** The cache font the fields and the screens around them draw their text in. */
    static final int FONT_ID = 1;

    /** The AWT font used while no cache font is loaded. */
    static final java.awt.Font FONT = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);

    /** FONT's advances and line height, as the editors lay text out with them. */
    static final FontMetrics METRICS = measure(FONT);

    static final int BOX_COLOUR = 0x808080;
    static final int TEXT_COLOUR = 0xffffff;
    static final int SELECTION_COLOUR = 0x3050a0;

    private TextFieldView() {
    }

    /** The font text is laid out and drawn in: the cache font once loaded, else METRICS. */
    static FontMetrics font() {
        FontMetrics font = FontMetrics.byId(FONT_ID);
        return font != null ? font : METRICS;
    }

    /**
     * Draws text with its top left corner at (x, y) in colour, into the frame's pixels within the
     * draw target's clip: in the cache font, or with AWT while none is loaded.
     */
    static void drawString(BufferedCanvas buffer, String text, int x, int y, int colour) {
        FontMetrics font = FontMetrics.byId(FONT_ID);
        if (font != null) {
            font.drawText(text, x, y, colour, 0, 0);
            return;
        }
        Graphics graphics = buffer.image.getGraphics();
        graphics.setClip(Sprite2.clipLeft, Sprite2.clipTop, Sprite2.clipRight - Sprite2.clipLeft, Sprite2.clipBottom - Sprite2.clipTop);
        graphics.setFont(FONT);
        graphics.setColor(new Color(colour));
        graphics.drawString(text, x, y + graphics.getFontMetrics().getAscent());
        graphics.dispose();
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
        fit(field, width);
        if (masked) {
            editor.setMaskMode(2, 0);
        }
        return field;
    }

    /** Lays the field out again in font() when it was laid out in another font. */
    static void fit(Component2 field, int width) {
        TextEditor editor = field.getTextEditor(0);
        FontMetrics font = font();
        if (editor.buffer.font != font) {
            TextEditor.bindAndRefresh(editor, font);
            editor.setVisibleSize(width, font.height);
        }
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
    static void draw(BufferedCanvas buffer, Component2 field, int x, int y, int width) {
        fit(field, width);
        FontMetrics font = font();
        TextEditor editor = field.getTextEditor(0);
        SceneTile text = editor.buffer;
        int height = font.height + 4;
        RasterBounds.drawHorizontalLine(x, y, width + 4, BOX_COLOUR);
        RasterBounds.drawHorizontalLine(x, y + height, width + 4, BOX_COLOUR);
        RasterBounds.drawVerticalLine(x, y, height, BOX_COLOUR);
        RasterBounds.drawVerticalLine(x + width + 3, y, height, BOX_COLOUR);
        int left = x + 2;
        int top = y + 2;
        Sprite2.setClip(left, top, left + width, top + font.height);
        int scroll = editor.scrollX * 923206363;
        int caret = editor.caretOffset * 640340333;
        int anchor = editor.anchorOffset * -2043137107;
        if (caret != anchor) {
            int from = endX(text, Math.min(caret, anchor));
            int to = endX(text, Math.max(caret, anchor));
            RasterBounds.fillRect(left + from - scroll, top, to - from, font.height, SELECTION_COLOUR);
        }
        int length = text.getLength(0);
        TextRange all = text.createRange(0, length, -1168512746);
        for (int i = 0; i < length; ++i) {
            Component3 cell = text.getCell(i, 0);
            char shown = all.isLineBreak(cell, (byte) 10) ? '*' : cell.character;
            drawString(buffer, String.valueOf(shown), left + cell.x * 1772748085 - scroll, top + cell.y * 1209571599, TEXT_COLOUR);
        }
        if (TextEditor.isBlinking(editor, (byte) 0)) {
            RasterBounds.drawVerticalLine(left + endX(text, caret) - scroll, top, font.height, TEXT_COLOUR);
        }
        Sprite2.setClip(0, 0, Sprite2.targetWidth, Sprite2.targetHeight);
    }

    /** The x just right of the character before index (0 at the start). */
    static int endX(SceneTile text, int index) {
        return (Integer) text.createRange(0, index, -1168512746).getEndPoint(0).first;
    }
}
