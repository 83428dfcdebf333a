// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A struct: an id and a params table.
 */
public interface StructComposition {
    int getId();

    IterableHashTable getParams();
}
