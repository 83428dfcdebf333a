// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A set of objects the host can walk and look up by index.
 */
public interface IndexedObjectSet<T> extends Iterable<T> {

    /** The object at index, or null. */
    T byIndex(int index);
}
