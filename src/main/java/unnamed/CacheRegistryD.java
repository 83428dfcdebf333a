package unnamed;

/**
 * Something a window close shuts (Rank.handleWindowClose).
 */
public interface CacheRegistryD {

    void close();
}
