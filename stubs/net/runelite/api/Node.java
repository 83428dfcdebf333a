// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * An entry of the client's linked structures, as the host sees it.
 */
public interface Node {

    /** The key the node is filed under in a hash table. */
    long getHash();

    /** The following node of the list or bucket the node is linked into. */
    Node getNext();

    /** The preceding node of the list or bucket the node is linked into. */
    Node getPrevious();
}
