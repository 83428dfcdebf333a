package unnamed;

/**
 * Queue of waiting prefetch requests: a NodeQueue (linked through next2 and prev, so a request can
 * sit in a hash table and in this queue at once) under the name ResourceRequester uses.
 */
public class RequestQueue extends NodeQueue {

    RequestQueue() {
    }

    /**
     * Appends a request at the tail, unlinking it from any queue first.
     */
    void add(AnimBase node) {
        NodeQueue.addLast(this, node);
    }

    /**
     * Puts a request at the head, unlinking it from any queue first.
     */
    void addFirst(AnimBase node) {
        if (node.prev != null) {
            node.unlinkSelf();
        }
        NodeQueue.replace(node, this.sentinel.next2);
    }
}
