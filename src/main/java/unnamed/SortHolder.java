package unnamed;

/**
 * The world list as the world-select screen shows it, sorted in place by
 * AsyncSecureRandom.sortByPriority.
 */
public class SortHolder {

    static Counter[] entries;

    SortHolder() {
    }
}
