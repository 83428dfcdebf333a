package unnamed;

/** Values by slot index. */
public interface Lookup {

    Object getValue(int index);

    Object getCheckedValue(int index, int check);

    Object getEntryValue(int index);

    Object getObject(int index);

    /**
     * The value at index in the lookup the key's id selects in table, or null.
     */
    static Object find(LookupKey key, int index, LookupTable table, int check) {
        if (key == null || table == null || table.lookups == null || key.id < 0 || key.id >= table.lookups.length
                || table.lookups[key.id] == null) {
            return null;
        }
        return table.lookups[key.id].getValue(index);
    }
}
