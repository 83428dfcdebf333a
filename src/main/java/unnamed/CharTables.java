package unnamed;

/** Characters allowed in names besides letters and digits. */
public class CharTables {
    public static final char[] punctuation = {' ', '-', '_', '\u00a0'};
    public static final char[] symbols = {'[', ']', '#'};
}
