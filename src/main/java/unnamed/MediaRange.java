package unnamed;

/**
 * A media type of the Content-Type and Accept headers, such as application/json. name holds the
 * header text, built from the type and subtype.
 */
public class MediaRange {

    static final MediaRange JSON = new MediaRange("application", "json");

    static final MediaRange FORM = new MediaRange("application", "x-www-form-urlencoded");

    static final MediaRange TEXT = new MediaRange("text", "plain");

    static final MediaRange ANY = new MediaRange("*", "*");

    final String type;

    final String subtype;

    String name;

    MediaRange(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
        refresh();
    }

    /**
     * Rebuilds the header text from the type and subtype.
     */
    void refresh() {
        name = type + "/" + subtype;
    }

    /**
     * The header text of the range.
     */
    static String toHeaderValue(MediaRange range, int guard) {
        return range.name;
    }

    @Override
    public String toString() {
        return name;
    }
}
