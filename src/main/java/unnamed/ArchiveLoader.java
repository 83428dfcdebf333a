package unnamed;

/**
 * The filter of typed characters: only characters that the game's text encoding can carry reach
 * a text field.
 */
public class ArchiveLoader {

    /** True when c may be typed into a text field. */
    public static boolean accepts(char c, int guard) {
        return Cp1252Table.isPrintable(c);
    }
}
