package unnamed;

/**
 * Queue of waiting prefetch requests, linked through the second links of AnimBase (next2 and
 * prev) around a sentinel, so a request can sit in a hash table and in this queue at once.
 * unlink4 takes a request out.
 */
public class RequestQueue {

    final AnimBase sentinel = new AnimBase();

    RequestQueue() {
        sentinel.next2 = sentinel;
        sentinel.prev = sentinel;
    }

    /**
     * Appends a request at the tail, unlinking it from any queue first.
     */
    void add(AnimBase node) {
        if (node.prev != null) {
            node.unlink4();
        }
        node.prev = sentinel.prev;
        node.next2 = sentinel;
        node.prev.next2 = node;
        node.next2.prev = node;
    }

    /**
     * Puts a request at the head, unlinking it from any queue first.
     */
    void addFirst(AnimBase node) {
        if (node.prev != null) {
            node.unlink4();
        }
        node.prev = sentinel;
        node.next2 = sentinel.next2;
        node.prev.next2 = node;
        node.next2.prev = node;
    }

    /**
     * Unlinks and returns the head request, or null when the queue is empty.
     */
    AnimBase poll() {
        AnimBase node = sentinel.next2;
        if (node == sentinel) {
            return null;
        }
        node.unlink4();
        return node;
    }

    boolean isEmpty() {
        return sentinel.next2 == sentinel;
    }
}
