package unnamed;

/**
 * Circular doubly linked deque of LinkedNode2 around a sentinel node. The sentinel is never an
 * element: an empty queue is a sentinel whose next and previous point to itself. The queue keeps
 * one cursor for walking it (first/next or last/previous), so one queue should not be walked by
 * two loops at once.
 */
public class LinkedQueue {

    /**
     * The sentinel node. head names the same node.
     */
    public final LinkedNode2 sentinel = new LinkedNode2();

    public final LinkedNode2 head = sentinel;

    /**
     * The node the walk hands out next, or the sentinel once the walk is done.
     */
    LinkedNode2 cursor;

    public LinkedQueue() {
        sentinel.next = sentinel;
        sentinel.previous = sentinel;
    }

    /**
     * Unlinks every element, so each node can join another list afterwards.
     */
    public void clear() {
        while (true) {
            LinkedNode2 node = sentinel.next;
            if (node == sentinel) {
                cursor = null;
                return;
            }
            node.unlink();
        }
    }

    /**
     * Same as clear.
     */
    public void removeAll() {
        clear();
    }

    /**
     * Appends the node at the tail. A node that is linked elsewhere is unlinked first.
     */
    public void addLast(LinkedNode2 node) {
        if (node.previous != null) {
            node.unlink();
        }
        node.previous = sentinel.previous;
        node.next = sentinel;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * Puts the node at the head. A node that is linked elsewhere is unlinked first.
     */
    public void addFirst(LinkedNode2 node) {
        if (node.previous != null) {
            node.unlink();
        }
        node.previous = sentinel;
        node.next = sentinel.next;
        node.previous.next = node;
        node.next.previous = node;
    }

    public static void addLast(LinkedQueue queue, LinkedNode2 node) {
        queue.addLast(node);
    }

    /**
     * Puts the node at the head of the queue.
     */
    public static void insert(LinkedQueue queue, LinkedNode2 node) {
        queue.addFirst(node);
    }

    /**
     * Appends the node at the tail of the queue.
     */
    public static void push(LinkedQueue queue, LinkedNode2 node) {
        queue.addLast(node);
    }

    /**
     * Links node just before the given node, which must be linked (or be a sentinel).
     */
    public static void insertBefore(LinkedNode2 node, LinkedNode2 before) {
        if (node.previous != null) {
            node.unlink();
        }
        node.previous = before.previous;
        node.next = before;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * Unlinks and returns the head element, or null when the queue is empty.
     */
    public LinkedNode2 removeFirst() {
        LinkedNode2 node = sentinel.next;
        if (node == sentinel) {
            return null;
        }
        node.unlink();
        return node;
    }

    public static LinkedNode2 removeFirst(LinkedQueue queue) {
        return queue.removeFirst();
    }

    /**
     * The head element without unlinking it, or null when the queue is empty.
     */
    public LinkedNode2 peek() {
        LinkedNode2 node = sentinel.next;
        return node == sentinel ? null : node;
    }

    /**
     * Same as peek.
     */
    public LinkedNode2 front() {
        return peek();
    }

    /**
     * Starts a walk from the head: returns the head element (or null) and leaves the cursor on the
     * element after it.
     */
    public LinkedNode2 first() {
        LinkedNode2 node = sentinel.next;
        if (node == sentinel) {
            cursor = null;
            return null;
        }
        cursor = node.next;
        return node;
    }

    /**
     * The next element of a walk started by first, or null at the end.
     */
    public LinkedNode2 next() {
        LinkedNode2 node = cursor;
        if (node == sentinel || node == null) {
            cursor = null;
            return null;
        }
        cursor = node.next;
        return node;
    }

    /**
     * Starts a walk from the tail: returns the tail element (or null) and leaves the cursor on the
     * element before it.
     */
    public LinkedNode2 last() {
        LinkedNode2 node = sentinel.previous;
        if (node == sentinel) {
            cursor = null;
            return null;
        }
        cursor = node.previous;
        return node;
    }

    /**
     * The previous element of a walk started by last, or null at the start.
     */
    public LinkedNode2 previous() {
        LinkedNode2 node = cursor;
        if (node == sentinel || node == null) {
            cursor = null;
            return null;
        }
        cursor = node.previous;
        return node;
    }

    public static LinkedNode2 previous(LinkedQueue queue) {
        return queue.previous();
    }

    /**
     * Same as first.
     */
    public LinkedNode2 getHead() {
        return first();
    }

    /**
     * Same as first.
     */
    public LinkedNode2 getFirst() {
        return first();
    }

    /**
     * Same as next.
     */
    public LinkedNode2 getNext() {
        return next();
    }

    public boolean isEmpty() {
        return sentinel.next == sentinel;
    }

    /**
     * Counts the elements by walking the whole queue.
     */
    public int size() {
        int count = 0;
        for (LinkedNode2 node = sentinel.next; node != sentinel; node = node.next) {
            ++count;
        }
        return count;
    }

    /**
     * The elements from head to tail.
     */
    public LinkedNode2[] toArray() {
        LinkedNode2[] nodes = new LinkedNode2[size()];
        int index = 0;
        for (LinkedNode2 node = sentinel.next; node != sentinel; node = node.next) {
            nodes[index++] = node;
        }
        return nodes;
    }
    /**
     * Same as next.
     */
    public LinkedNode2 advance() {
        return next();
    }

    /**
     * Same as addLast.
     */
    public void addToList(LinkedNode2 node) {
        addLast(node);
    }
}
