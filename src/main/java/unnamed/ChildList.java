package unnamed;

/**
 * The changes of a clan-settings delta (NodeGroup), in the order they were read and are applied.
 * It keeps one walk at a time: head or first starts it, next continues it.
 */
public class ChildList extends LinkedQueue {

    /**
     * Starts a walk at the first change, like first.
     */
    public LinkedNode2 head() {
        return first();
    }

    public void append(LinkedNode2 node) {
        addLast(node);
    }

    public void add(LinkedNode2 node) {
        addLast(node);
    }
}
