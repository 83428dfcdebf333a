package unnamed;

/**
 * Told by a ReferenceCache of each value it evicts to make room for a new one.
 */
public interface ResultListener {

    /**
     * Called after the evicted entry is unlinked; value is null when it was a soft entry whose
     * value the collector has already cleared.
     */
    void onEvict(Object value);
}
