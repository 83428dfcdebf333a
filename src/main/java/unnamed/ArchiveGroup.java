package unnamed;

/**
 * The data groups of the world-map archive a region load fetches: id (read as id * -2093553943)
 * for the numbered form and name for the named form.
 */
public class ArchiveGroup {
    static final ArchiveGroup PRIMARY = new ArchiveGroup(0, "map");
    static final ArchiveGroup SECONDARY = new ArchiveGroup(1, "texture");
    static final ArchiveGroup TERTIARY = new ArchiveGroup(2, "area");

    final int id;
    final String name;

    ArchiveGroup(int id, String name) {
        this.id = id * -137735847;
        this.name = name;
    }
}
