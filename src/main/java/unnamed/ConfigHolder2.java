package unnamed;

/**
 * Three statics moved here: the source of the launcher's session token, the player's settings,
 * and a scene lookup by id. An instance is the token source.
 */
public class ConfigHolder2 {

    /**
     * Where the session token comes from: the launcher passes it in the environment.
     */
    public static ConfigHolder2 configHolder = new ConfigHolder2();
    /**
     * The player's settings, set once the preferences are loaded.
     */
    public static UserPreferences settings;

    /**
     * The session token the launcher handed over, or null when the client was started without
     * one.
     */
    public String fetch(int guard) {
        String token = System.getenv(SortKeyComparator.SESSION_ID_KEY);
        return token == null || token.isEmpty() ? null : token;
    }

    /**
     * The world view registered under id in the store, or null.
     */
    static Scene findScene(CacheLoader store, int id, byte guard) {
        return CacheLoader.findScene(store, id, guard);
    }
}
