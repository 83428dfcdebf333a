package unnamed;

/**
 * Session and start-up statics: the session token, the per-session counters, the player's name,
 * a stored value scripts read, and the names of the title-screen files the loading screen counts
 * (fonts in the font archive, images in the sprite archive).
 */
public class SessionHolder {

    /** The session token, or null before one is fetched. */
    static String session;

    /** Whether the session counters run, and their values. */
    static boolean active;

    static int tick;

    static int count;

    /** The player's display name (without its prefix). */
    static String playerName;

    /** The name being looked up and its index (script op 3149 pushes it), read as currentNameId * 184246067. */
    static String currentName;

    static int currentNameId;

    /** Fonts the title screen needs. */
    static final String[] requiredEntries = {"font_small", "font_regular", "font_bold"};

    /** Images the title screen needs. */
    static final String[] extraEntries = {"title_logo", "title_box", "title_button"};

    /** Images the title screen shows when present. */
    static final String[] optionalEntries = {"title_background"};

    /** The same lists under the names the sprite loader uses. */
    static final String[] defaultNames = requiredEntries;

    static final String[] extraNames = extraEntries;

    static final String[] knownNames = optionalEntries;
}
