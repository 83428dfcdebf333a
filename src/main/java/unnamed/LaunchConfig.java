package unnamed;

/**
 * Name of the cache directory the launcher asks for (the client parameter "cachedir"); null uses
 * the default.
 */
public class LaunchConfig {

    static String cacheDirectoryName;

    LaunchConfig() {
    }
}
