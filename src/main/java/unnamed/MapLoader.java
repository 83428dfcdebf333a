package unnamed;

/**
 * The region load in progress: the regions asked for and how many of their files are in.
 */
public class MapLoader {

    /**
     * Ids of the regions being loaded, or null when no load runs.
     */
    static int[] regionIds;

    static int loadedCount;

    MapLoader() {
    }

    /**
     * Forgets the load in progress.
     */
    static void reset(byte guard) {
        regionIds = null;
        loadedCount = 0;
    }
}
