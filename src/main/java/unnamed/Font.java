package unnamed;

/**
 * A bitmap font: 256 glyphs, each a palette-indexed image (index 0 transparent) with its offset in
 * the glyph cell, plus the advance of each character. The metrics file holds the 256 advances as
 * bytes; a shorter file leaves the missing advances at the glyph's right edge. Text is drawn in one
 * colour into the Sprite2 draw target; "&lt;br&gt;" breaks a line.
 */
public class Font {
    static final String LINE_BREAK = "<br>";

    final byte[][] glyphs;
    final int[] glyphX;
    final int[] glyphY;
    final int[] glyphWidths;
    final int[] glyphHeights;
    final int[] advances = new int[256];
    /** Height of one line of text: the lowest glyph bottom of the font. */
    int lineHeight;

    /**
     * A font from its metrics bytes and the sprite tables of its 256 glyphs (offsets, sizes,
     * palette and index bytes as SpriteLoader2 decoded them).
     */
    Font(byte[] metrics, int[] glyphX, int[] glyphY, int[] glyphWidths, int[] glyphHeights, int[] palette, byte[][] glyphs) {
        int count = Math.min(256, glyphs.length);
        this.glyphs = new byte[256][];
        this.glyphX = new int[256];
        this.glyphY = new int[256];
        this.glyphWidths = new int[256];
        this.glyphHeights = new int[256];
        for (int c = 0; c < count; ++c) {
            this.glyphs[c] = glyphs[c];
            this.glyphX[c] = glyphX[c];
            this.glyphY[c] = glyphY[c];
            this.glyphWidths[c] = glyphWidths[c];
            this.glyphHeights[c] = glyphHeights[c];
            this.lineHeight = Math.max(this.lineHeight, glyphY[c] + glyphHeights[c]);
        }
        for (int c = 0; c < 256; ++c) {
            this.advances[c] = c < metrics.length ? metrics[c] & 255 : this.glyphX[c] + this.glyphWidths[c];
        }
    }

    /** Width in pixels of the text drawn on one line (line breaks are not measured apart). */
    int stringWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            width += this.advances[text.charAt(i) & 255];
        }
        return width;
    }

    /**
     * Breaks text into lines no wider than maxWidth, at "&lt;br&gt;" and at spaces, and stores them
     * in lines (when it is large enough). Returns the number of lines. widths, when given, receives
     * each line's width.
     */
    int split(String text, int[] widths, String[] lines) {
        if (text == null) {
            return 0;
        }
        int maxWidth = lines != null && lines.length > 0 && widths != null && widths.length > 0 ? widths[0] : Integer.MAX_VALUE;
        return this.wrap(text, maxWidth, widths, lines);
    }

    /** Number of lines text takes when wrapped to maxWidth. */
    int lineCount(String text, int maxWidth) {
        return text == null ? 0 : this.wrap(text, maxWidth, null, null);
    }

    private int wrap(String text, int maxWidth, int[] widths, String[] lines) {
        int count = 0;
        for (String paragraph : text.split(LINE_BREAK, -1)) {
            String current = "";
            for (String word : paragraph.split(" ", -1)) {
                String candidate = current.isEmpty() ? word : current + " " + word;
                if (!current.isEmpty() && this.stringWidth(candidate) > maxWidth) {
                    this.store(current, count++, widths, lines);
                    current = word;
                } else {
                    current = candidate;
                }
            }
            this.store(current, count++, widths, lines);
        }
        return count;
    }

    private void store(String line, int index, int[] widths, String[] lines) {
        if (lines != null && index < lines.length) {
            lines[index] = line;
        }
        if (widths != null && index < widths.length) {
            widths[index] = this.stringWidth(line);
        }
    }

    /**
     * Draws text wrapped into the box width by height at (x, y), in colour (the alpha byte is
     * ignored) with an optional shadow (shadowColour 0 for none). xAlign and yAlign place the lines:
     * 0 left/top, 1 centre, 2 right/bottom. lineSpacing is added between lines. Returns the number
     * of lines drawn.
     */
    int drawLines(String text, int x, int y, int width, int height, int colour, int shadowColour, int xAlign, int yAlign, int lineSpacing) {
        if (text == null) {
            return 0;
        }
        int count = this.lineCount(text, width);
        String[] lines = new String[count];
        this.wrap(text, width, null, lines);
        int step = this.lineHeight + lineSpacing;
        int total = count * step - lineSpacing;
        int top = y;
        if (yAlign == 1) {
            top = y + (height - total) / 2;
        } else if (yAlign == 2) {
            top = y + height - total;
        }
        for (int i = 0; i < count; ++i) {
            int lineWidth = this.stringWidth(lines[i]);
            int left = x;
            if (xAlign == 1) {
                left = x + (width - lineWidth) / 2;
            } else if (xAlign == 2) {
                left = x + width - lineWidth;
            }
            if (shadowColour != 0) {
                this.draw(lines[i], left + 1, top + i * step + 1, shadowColour);
            }
            this.draw(lines[i], left, top + i * step, colour);
        }
        return count;
    }

    /** Draws one line with its top-left corner at (x, y). */
    void draw(String text, int x, int y, int colour) {
        int rgb = colour & 0xffffff;
        if (rgb == 0) {
            rgb = 1;
        }
        for (int i = 0; i < text.length(); ++i) {
            int c = text.charAt(i) & 255;
            this.drawGlyph(c, x + this.glyphX[c], y + this.glyphY[c], rgb);
            x += this.advances[c];
        }
    }

    private void drawGlyph(int c, int x, int y, int rgb) {
        byte[] glyph = this.glyphs[c];
        int[] target = Sprite2.targetPixels;
        if (glyph == null || target == null) {
            return;
        }
        int width = this.glyphWidths[c];
        int height = this.glyphHeights[c];
        for (int row = 0; row < height; ++row) {
            int destY = y + row;
            if (destY < Sprite2.clipTop || destY >= Sprite2.clipBottom) {
                continue;
            }
            for (int column = 0; column < width; ++column) {
                int destX = x + column;
                if (destX >= Sprite2.clipLeft && destX < Sprite2.clipRight && glyph[row * width + column] != 0) {
                    target[destY * Sprite2.targetWidth + destX] = rgb;
                }
            }
        }
    }
}
