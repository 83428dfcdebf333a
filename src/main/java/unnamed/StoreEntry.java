package unnamed;

/** A node of a SceneStore bucket chain. */
public class StoreEntry {
    public long key;
    public StoreEntry next;
}
