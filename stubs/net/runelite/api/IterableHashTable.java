// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A hash table of nodes that can be iterated.
 */
public interface IterableHashTable<T extends Node> extends Iterable<T> {
}
