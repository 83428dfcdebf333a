/*
 * Walks the nodes of a LinkedQueue, starting at the node after its sentinel and stopping when it
 * reaches the sentinel, and hands out each node itself as the element. next moves the cursor past
 * a node before returning it, so the node just returned can be unlinked through removeFromList
 * without losing the place in the walk. Several methods repeat the same step, test, reset and
 * remove logic. Every list setter calls reset, so iteration restarts at the new list's first node.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator implements Iterator {

	LinkedQueue list;

	LinkedNode2 nextNode;

	/**
	 * Null until next returns a node, and cleared again by each remove, so a second remove in a
	 * row throws IllegalStateException.
	 */
	LinkedNode2 lastReturned = null;

	public void removeCurrent() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.removeFromList();
		lastReturned = null;
	}

	@Override
	public Object next() {
		LinkedNode2 node = nextNode;
		// Reaching the sentinel ends the walk: nextNode becomes null, so hasNext stays false, and
		// the method returns null instead of the sentinel.
		if (node == list.sentinel) {
			node = nextNode = null;
		} else {
			nextNode = node.next;
		}
		lastReturned = node;
		return node;
	}

	void reset() {
		// A null list leaves the cursor null rather than failing here.
		nextNode = list != null ? list.sentinel.next : null;
		lastReturned = null;
	}

	@Override
	public void remove() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.removeFromList();
		lastReturned = null;
	}

	@Override
	public boolean hasNext() {
		return nextNode != list.sentinel && nextNode != null;
	}

	void setList(LinkedQueue list) {
		this.list = list;
		reset();
	}

	void setListAlt(LinkedQueue list) {
		this.list = list;
		reset();
	}

	NodeIterator(LinkedQueue list) {
		setListPrimary(list);
	}

	void setListAlt2(LinkedQueue list) {
		this.list = list;
		reset();
	}

	void rewind() {
		nextNode = list != null ? list.sentinel.next : null;
		lastReturned = null;
	}

	public Object nextNodeValue() {
		LinkedNode2 node = nextNode;
		if (node == list.sentinel) {
			node = nextNode = null;
		} else {
			nextNode = node.next;
		}
		lastReturned = node;
		return node;
	}

	public Object nextNodeAlt() {
		LinkedNode2 node = nextNode;
		if (node == list.sentinel) {
			node = nextNode = null;
		} else {
			nextNode = node.next;
		}
		lastReturned = node;
		return node;
	}

	public boolean hasNextNode() {
		return nextNode != list.sentinel && nextNode != null;
	}

	public void removeCurrentAlt() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.removeFromList();
		lastReturned = null;
	}

	public void removeCurrentAlt2() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.removeFromList();
		lastReturned = null;
	}

	public void removeCurrentAlt3() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.removeFromList();
		lastReturned = null;
	}

	public void removeCurrentAlt4() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.removeFromList();
		lastReturned = null;
	}

	void setListPrimary(LinkedQueue list) {
		this.list = list;
		reset();
	}

}
