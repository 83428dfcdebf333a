package unnamed;

/** The archive of floor-overlay definitions (config group 4), set when the cache opens. */
public class ArchiveStore {
    public static Archive archive;
}
