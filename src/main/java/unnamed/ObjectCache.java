package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache of decoded definitions (and the models and sprites built from them),
 * keyed by id. It holds at most {@code capacity} entries; storing one more drops the entry that
 * was used longest ago. A lookup counts as a use.
 */
public class ObjectCache {

    /** Entries in access order: the first is the least recently used. */
    private final LinkedHashMap<Long, Object> entries;

    final int capacity;

    public ObjectCache(int capacity) {
        this.capacity = capacity;
        this.entries = new LinkedHashMap<Long, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
                return size() > ObjectCache.this.capacity;
            }
        };
    }

    /**
     * Returns the entry cached under id and marks it as just used, or null.
     */
    public synchronized Object get(long id) {
        return entries.get(id);
    }

    /**
     * Same as get.
     */
    public Object find(long id) {
        return get(id);
    }

    /**
     * Same as get.
     */
    public Object lookup(long id) {
        return get(id);
    }

    /**
     * Returns the entry cached under id without marking it as used, or null.
     */
    public synchronized Object getRaw(long id) {
        for (Map.Entry<Long, Object> entry : entries.entrySet()) {
            if (entry.getKey() == id) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Caches value under id, replacing any entry with that id and dropping the least recently
     * used one when the cache is full.
     */
    public synchronized void put(Object value, long id) {
        entries.remove(id);
        entries.put(id, value);
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized void removeAll() {
        entries.clear();
    }

    public static void put(ObjectCache cache, Object value, long id) {
        cache.put(value, id);
    }

    /**
     * Same as put.
     */
    public static void store(ObjectCache cache, Object value, long id) {
        cache.put(value, id);
    }

    /**
     * Empties the cache.
     */
    public static void clear(ObjectCache cache) {
        cache.removeAll();
    }

    /**
     * Same as clear.
     */
    public static void clearCache(ObjectCache cache) {
        cache.removeAll();
    }

    /**
     * Same as clear.
     */
    public static void flush(ObjectCache cache) {
        cache.removeAll();
    }

    /**
     * Same as clear.
     */
    public static void reset(ObjectCache cache) {
        cache.removeAll();
    }

    /**
     * Empties the client's shared definition cache (client.objectCache).
     */
    public static void reset() {
        client.objectCache.removeAll();
    }
}
