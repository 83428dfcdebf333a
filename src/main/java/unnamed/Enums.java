package unnamed;

/**
 * Lookup of a fixed set of constants by the id each one reports through ValueSource.getValue.
 */
public class Enums {

    /**
     * The element of values whose id is id, or null. Elements that are not ValueSources are
     * matched by their position.
     */
    public static <T> T findById(T[] values, int id, int check) {
        for (int i = 0; i < values.length; i++) {
            T value = values[i];
            if (value instanceof ValueSource) {
                if (((ValueSource) value).getValue(check) == id) {
                    return value;
                }
            } else if (i == id) {
                return value;
            }
        }
        return null;
    }

    public static <T> T find(T[] values, int id, int check) {
        return findById(values, id, check);
    }

    public static <T> T forId(T[] values, int id, int check) {
        return findById(values, id, check);
    }

    public static <T> T fromOrdinal(T[] values, int id, int check) {
        return findById(values, id, check);
    }

    public static <T> T getEntry(T[] values, int id, int check) {
        return findById(values, id, check);
    }

    public static <T> T lookup(T[] values, int id, int check) {
        return findById(values, id, check);
    }
}
