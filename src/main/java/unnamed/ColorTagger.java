package unnamed;

/**
 * Colour tags for menu and chat text.
 */
public class ColorTagger {

    /**
     * The tag that colours the text after it: 0xff0000 gives "<col=ff0000>".
     */
    static final String colorize(int rgb, int guard) {
        return "<col=" + Integer.toHexString(rgb) + ">";
    }
}
