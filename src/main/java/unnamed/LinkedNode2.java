/*
 * Doubly linked node with a hash key, exposed through the Node interface. Most removal methods
 * splice the node out by joining its two neighbours and then clearing its own links.
 * removeFromList and removeNode first run the onRemoved hook. isLinked and isLinkedCheck decide
 * membership only from the previous link.
 */
package unnamed;

import net.runelite.api.Node;

public class LinkedNode2 implements Node {

	/**
	 * Key returned by getHash; nothing in this class ever writes it.
	 */
	public long hash;

	public LinkedNode2 next;

	public LinkedNode2 previous;

	@Override
	public long getHash() {
		return hash;
	}

	public void onRemoved() {
	}

	/**
	 * A null previous link means the node sits in no chain, so the call returns without touching
	 * any neighbour. Otherwise both neighbours are joined before this node's links are cleared,
	 * and isLinked then reports false.
	 */
	public void unlink() {
		if (previous == null) {
			return;
		}

		previous.next = next;
		next.previous = previous;

		next = null;
		previous = null;
	}

	/**
	 * Takes the node out of the list or table bucket it is linked into, like unlink.
	 */
	public void detach() {
		unlink();
	}

	public void notifyRemoved() {
		onRemoved();
	}

	/**
	 * notifyRemoved runs before the previous check, so the onRemoved hook fires even for a node
	 * that is not linked.
	 */
	public void removeFromList() {
		notifyRemoved();
		if (previous == null) {
			return;
		}

		previous.next = next;
		next.previous = previous;

		next = null;
		previous = null;
	}

	public boolean isLinked() {
		if (previous == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public LinkedNode2 getNext() {
		return next;
	}

	@Override
	public LinkedNode2 getPrevious() {
		return previous;
	}

	public void unlinkNode() {
		if (previous == null) {
			return;
		}
		previous.next = next;
		next.previous = previous;
		next = null;
		previous = null;
	}

	/**
	 * Returns at once for a null overlay. Each bound is multiplied by its own constant before it
	 * is stored, so the overlay fields hold scaled values, not the raw arguments.
	 */
	public static void setBounds(Overlay overlay, int x, int y, int width, int height)
	{
		if (overlay == null)
		{
			return;
		}

		overlay.boundsX = x * -2062333571;
		overlay.boundsY = 82984005 * y;
		overlay.boundsWidth = width * -575838515;
		overlay.boundsHeight = height * -269606817;
	}

	public void unlinkFromChain() {
		if (previous == null) {
			return;
		} else {
			previous.next = next;
			next.previous = previous;
			next = null;
			previous = null;
		}
	}

	public void removeNode() {
		removeFromList();
	}

	public void unlinkEntry() {
		if (previous == null) {
			return;
		}
		previous.next = next;
		next.previous = previous;
		next = null;
		previous = null;
	}

	public boolean isLinkedCheck() {
		if (previous == null) {
			return false;
		}
		return true;
	}
}
