package unnamed;

/** Hash store of StoreEntry chains by key, bucketCount (a power of two) buckets. */
public class SceneStore {
    public StoreEntry[] buckets;
    public int bucketCount;
    /** The entry the last walk stopped at. */
    public StoreEntry cursor;

    public SceneStore(int bucketCount) {
        this.bucketCount = bucketCount;
        this.buckets = new StoreEntry[bucketCount];
        for (int i = 0; i < bucketCount; i++) {
            StoreEntry head = new StoreEntry();
            head.next = head;
            buckets[i] = head;
        }
    }
}
