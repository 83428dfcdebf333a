package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A snapshot of a ValueStore's entries by key, taken when the table is made, that Indexer looks
 * ints up in; the Table2 edits change the snapshot, not the store.
 */
public class ValueTable implements Table2 {

    final Map<Integer, Object> values = new LinkedHashMap<>();

    public ValueTable(ValueStore store) {
        int size = store.getSize();
        for (int key = 0; key < size; ++key) {
            Object value = store.getValue(key);
            if (value != null) {
                this.values.put(key, value);
            }
        }
    }

    /**
     * The int stored under key, or -1 when there is none or it is not an int.
     */
    @Override
    public int findIndex(int key, byte guard) {
        Object value = this.values.get(key);
        return value instanceof Integer ? (Integer) value : -1;
    }

    @Override
    public void set(int key, Object value) {
        this.values.put(key, value);
    }

    /** Number of entries; the argument is unused. */
    @Override
    public int sizeOf(int guard) {
        return this.values.size();
    }

    @Override
    public void insert(int key, Object value, int guard) {
        this.values.put(key, value);
    }

    /** Stores value under key unless the key already has one. */
    @Override
    public void add(int key, Object value) {
        this.values.putIfAbsent(key, value);
    }

    /** Drops key when it holds value. */
    @Override
    public void remove(int key, Object value) {
        this.values.remove(key, value);
    }

    @Override
    public Iterator iterator() {
        return this.values.values().iterator();
    }
}
