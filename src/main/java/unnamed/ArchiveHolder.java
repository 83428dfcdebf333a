package unnamed;

/**
 * The model archive SceneUtils checks before building an appearance (are both model files there);
 * the cache loader sets it.
 */
public class ArchiveHolder {

    public static Archive archive;
}
