package unnamed;

/**
 * Load status of a ModelHolder's content (Rank.getStatus returns it).
 */
public class ModelStatus {

    /** Not loaded yet, loaded, or failed. */
    public static final ModelStatus LOADING = new ModelStatus("loading");
    public static final ModelStatus READY = new ModelStatus("ready");
    public static final ModelStatus FAILED = new ModelStatus("failed");

    final String name;

    ModelStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
