package unnamed;

/**
 * Queue of AnimBase nodes linked through their second pair of links (next2 and prev), so a node can
 * sit in a hash table and in this queue at once. It is circular around a sentinel: sentinel.next2 is
 * the oldest node, sentinel.prev the newest. ReferenceCache keeps its entries here from least to
 * most recently used.
 */
public class NodeQueue {

    /** Head and tail of the ring; never a real entry. */
    public AnimBase sentinel = new AnimBase();

    /** The node first() or next() returns next; null once the walk has passed the newest node. */
    public AnimBase head;

    /** Walk position of the stray Priority.removeFirst, which steps over the first links. */
    public LinkedNode2 cursor;

    public NodeQueue() {
        this.sentinel.next2 = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    /**
     * Moves node to the newest end, taking it out of wherever it was linked first.
     */
    public static void addLast(NodeQueue queue, AnimBase node) {
        if (node.prev != null) {
            node.unlinkSelf();
        }

        node.prev = queue.sentinel.prev;
        node.next2 = queue.sentinel;
        node.prev.next2 = node;
        node.next2.prev = node;
    }

    /**
     * Links node just before position, so that once position is taken out, node holds its place in
     * the order.
     */
    public static void replace(AnimBase node, AnimBase position) {
        if (node.prev != null) {
            node.unlinkSelf();
        }

        node.prev = position.prev;
        node.next2 = position;
        node.prev.next2 = node;
        node.next2.prev = node;
    }

    /**
     * Takes out and returns the oldest node, or null when the queue is empty.
     */
    public AnimBase poll() {
        AnimBase node = this.sentinel.next2;
        if (node == this.sentinel) {
            return null;
        } else {
            node.unlinkSelf();
            return node;
        }
    }

    /**
     * Starts a walk from the oldest node and returns it (null when the queue is empty). Nodes may be
     * taken out of the queue while the walk is on them.
     */
    public AnimBase first() {
        this.head = this.sentinel.next2;
        return this.next();
    }

    /**
     * The next node of the walk first() started, or null at its end.
     */
    public AnimBase next() {
        AnimBase node = this.head;
        if (node == null || node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next2;
            return node;
        }
    }

    /**
     * Takes every node out of the queue.
     */
    public void clear() {
        while (true) {
            AnimBase node = this.sentinel.next2;
            if (node == this.sentinel) {
                this.head = null;
                return;
            }

            node.unlinkSelf();
        }
    }

    /**
     * The same as clear.
     */
    public void clearAll() {
        this.clear();
    }
}
