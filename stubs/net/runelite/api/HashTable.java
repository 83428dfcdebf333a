// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A table of nodes keyed by their hash, as the host sees it.
 */
public interface HashTable<T extends Node> extends Iterable<T> {

    /** The node filed under key, or null. */
    T get(long key);
}
