package unnamed;

/**
 * A font as the text code sees it: the advance of each of the 256 characters, the line height,
 * and drawing in the current colours. It draws through the bitmap {@link Font} it wraps. Fonts
 * are registered by id ({@link #register}) so that code naming a font by number can find it.
 */
public class FontMetrics {

    /** Fonts by id, as registered by the loader. */
    static final java.util.HashMap<Integer, FontMetrics> registered = new java.util.HashMap<>();

    /** The bitmap font drawn with; null for a metrics-only font. */
    final Font font;

    /** Width in pixels that each character moves the pen. */
    final int[] advances;

    /** Height of one line of text. */
    int height;

    int colour = 0xffffff;

    /** Shadow colour, 0 for no shadow. */
    int shadowColour;

    FontMetrics(Font font) {
        this.font = font;
        this.advances = font.advances;
        this.height = font.lineHeight;
    }

    /** A metrics-only font (measuring, no drawing). */
    FontMetrics(int[] advances, int height) {
        this.font = null;
        this.advances = advances;
        this.height = height;
    }

    /** Makes font findable under id. */
    static void register(int id, Font font) {
        registered.put(id, new FontMetrics(font));
    }

    /** The font registered under id, or null. */
    static FontMetrics byId(int id) {
        return registered.get(id);
    }

    /** Sets the colour and the shadow colour (0 for none) of the text drawn next. */
    public void setColors(int colour, int shadowColour) {
        this.colour = colour;
        this.shadowColour = shadowColour;
    }

    /** Width in pixels of text on one line; markup tags take no room. */
    public int stringWidth(String text) {
        if (text == null) {
            return 0;
        }
        String plain = stripTags(text);
        int width = 0;
        for (int i = 0; i < plain.length(); ++i) {
            width += this.advances[plain.charAt(i) & 255];
        }
        return width;
    }

    /** Draws text with its top-left corner at (x, y) in the current colours. */
    public void drawText(String text, int x, int y) {
        if (text == null || this.font == null) {
            return;
        }
        String plain = stripTags(text);
        if (this.shadowColour != 0) {
            this.font.draw(plain, x + 1, y + 1, this.shadowColour);
        }
        this.font.draw(plain, x, y, this.colour);
    }

    /**
     * Draws text at (x, y) in the given colour with the given shadow colour (0 for none); the
     * colours stay set for the text drawn next. The last argument is the caller's tick-based seed
     * (the menu tooltip passes the game cycle / 1000); this font draws every glyph the same way,
     * so it does not change the output.
     */
    public void drawText(String text, int x, int y, int colour, int shadowColour, int seed) {
        this.setColors(colour, shadowColour);
        this.drawText(text, x, y);
    }

    /** Height of one line of text. */
    public int getHeight(byte guard) {
        return this.height;
    }

    /** Draws text starting at x on the first line. */
    public void drawTextAt(String text, int x) {
        this.drawText(text, x, 0);
    }

    /**
     * Draws text at (x, y) aligned on x: 0 starts there, 1 centres on it, 2 ends there.
     */
    public void drawAligned(String text, int alignment, int x, int y) {
        int width = this.stringWidth(text);
        if (alignment == 1) {
            x -= width / 2;
        } else if (alignment == 2) {
            x -= width;
        }
        this.drawText(text, x, y);
    }

    /** The text with '&lt;' and '&gt;' written as the tags &lt;lt&gt; and &lt;gt&gt;, so it shows as typed. */
    public static String escapeTags(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("<lt>");
            } else if (c == '>') {
                out.append("<gt>");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The text without its markup tags; &lt;lt&gt; and &lt;gt&gt; become the characters. */
    public static String stripTags(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '<') {
                int end = text.indexOf('>', i + 1);
                if (end < 0) {
                    out.append(c);
                    i++;
                    continue;
                }
                String tag = text.substring(i + 1, end);
                if (tag.equals("lt")) {
                    out.append('<');
                } else if (tag.equals("gt")) {
                    out.append('>');
                }
                i = end + 1;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
