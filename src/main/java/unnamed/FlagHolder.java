package unnamed;

/**
 * A flag with a queue of pending entries, and the sort of item search results.
 */
public class FlagHolder {

    boolean flags;

    /** Entries waiting to be handled. */
    final Pending queue = new Pending();

    /** A list of pending entries. */
    static final class Pending extends java.util.ArrayList<Object> {

        int size(short guard) {
            return this.size();
        }
    }

    /**
     * Sorts search results by name: names and the matching item ids in results are reordered
     * together, alphabetically ignoring case.
     */
    static void sortSearchResults(String[] names, short[] results, int guard) {
        Integer[] order = new Integer[names.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        java.util.Arrays.sort(order, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(names[a]), String.valueOf(names[b])));
        String[] sortedNames = new String[names.length];
        short[] sortedResults = new short[names.length];
        for (int i = 0; i < order.length; i++) {
            sortedNames[i] = names[order[i]];
            sortedResults[i] = results[order[i]];
        }
        System.arraycopy(sortedNames, 0, names, 0, names.length);
        System.arraycopy(sortedResults, 0, results, 0, Math.min(results.length, sortedResults.length));
    }
}
