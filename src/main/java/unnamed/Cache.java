package unnamed;

/** The config archive the spot-animation definitions (group 13) are read from, under its two names. */
public class Cache {
    public static Archive store;
    public static Archive archiveStore;

    /** Sets the archive under both names. */
    public static void setArchive(Archive archive) {
        store = archive;
        archiveStore = archive;
    }
}
