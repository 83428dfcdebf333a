package unnamed;

/**
 * The Windows-1252 code page: the characters of bytes 0x80-0x9f (0 where the code page has none),
 * plus drawing text in a font named by id and the target mask of a component's flags.
 */
public class Cp1252Table {

    /** Unicode characters of bytes 0x80..0x9f; 0 marks an unmapped byte. */
    static final char[] chars = {
        '\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
        '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0,
        0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014',
        '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178'
    };

    /** The same table under the name the map-label decoder uses. */
    static final char[] table = chars;

    /**
     * Draws text in the font registered under fontId at (x, y), aligned on x (0 left, 1 centre,
     * 2 right). An unknown font draws nothing.
     */
    public static void drawText(int fontId, int alignment, int x, int y, String text, int guard) {
        FontMetrics font = FontMetrics.byId(fontId);
        if (font == null || text == null) {
            return;
        }
        font.drawAligned(text, alignment, x, y);
    }

    /** The kinds of thing a targeting component may be used on: bits 11-16 of its flags. */
    public static int toTargetMask(int flags, int guard) {
        return flags >> 11 & 63;
    }

    /** True when c is a character the code page can carry (a printable one). */
    static boolean isPrintable(char c) {
        if (c >= ' ' && c <= '~') {
            return true;
        }
        if (c >= '\u00a0' && c <= '\u00ff') {
            return true;
        }
        if (c == 0) {
            return false;
        }
        for (char mapped : chars) {
            if (mapped == c) {
                return true;
            }
        }
        return false;
    }
}
