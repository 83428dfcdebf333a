/*
 * Walks every node of a NodeTable bucket by bucket. table.nodes holds one sentinel per bucket, and
 * a bucket's chain ends when next leads back to that sentinel. cursor is the next node to return,
 * and index is one past its bucket. A table must be attached by a constructor or an init method
 * before any call, since rewind reads table.nodes[0]. When nodes run out, the next methods return
 * null instead of throwing. The removal methods act on lastReturned and clear it after removing.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator3 implements Iterator {
	LinkedNode2 cursor;
	int index;
	NodeTable table;
	LinkedNode2 lastReturned;

	public void init3(NodeTable table) {
		this.table = table;
		this.rewind();
	}


	void rewind() {
		// Begins at bucket 0's first node with index 1; if bucket 0 is empty, cursor equals its
		// sentinel and the next call moves on to bucket 1.
		this.cursor = table.nodes[0].next;
		this.index = 1;
		this.lastReturned = null;
	}

	public NodeIterator3() {
		// table stays null here, so an init method must run before iterating.
		this.lastReturned = null;
	}

	public void init2(NodeTable table) {
		this.table = table;
		this.rewind();
	}

	public static void removeLastFrom(NodeIterator3 iterator) {
		if (iterator.lastReturned == null) {
			throw new IllegalStateException();
		}
		iterator.lastReturned.removeFromList();
		// Clearing lastReturned makes a second removal throw IllegalStateException until a next
		// call returns another node.
		iterator.lastReturned = null;
	}

	public static void removeLastFromChecked(NodeIterator3 iterator) {
		if (iterator == null) {
			iterator.removeCurrentNode();
			return;
		}
		if (iterator.lastReturned == null) {
			throw new IllegalStateException();
		}
		iterator.lastReturned.removeFromList();
		iterator.lastReturned = null;
	}

	public NodeIterator3(NodeTable table) {
		this.lastReturned = null;
		this.table = table;
		this.rewind();
	}

	/**
	 * Same algorithm as next.
	 */
	public Object nextNode3() {
		if (cursor != table.nodes[index - 1]) {
			LinkedNode2 next = cursor;
			cursor = next.next;
			lastReturned = next;
			return next;
		} else {
			while (index < table.size) {
				LinkedNode2 next = table.nodes[index++].next;
				if (next != table.nodes[index - 1]) {
					cursor = next.next;
					lastReturned = next;
					return next;
				}
			}
			return null;
		}
	}

	@Override
	public boolean hasNext() {
		if (cursor != table.nodes[index - 1]) {
			return true;
		} else {
			while (index < table.size) {
				// index++ moves to the next bucket before nodes[index - 1] is read, so both sides
				// of the test name the same bucket; a non-empty bucket puts cursor on its first
				// node.
				if (table.nodes[index++].next != table.nodes[index - 1]) {
					cursor = table.nodes[index - 1].next;
					return true;
				}

				// An empty bucket leaves cursor on its sentinel, so the next call still sees the
				// sentinel test true and keeps scanning.
				cursor = table.nodes[index - 1];
			}

			return false;
		}
	}

	public LinkedNode2 nextNode() {
		// Rewinds, then returns the table's first node, or null when every bucket is empty.
		this.rewind();
		return (LinkedNode2) this.next();
	}

	public LinkedNode2 nextNode4() {
		this.rewind();
		return (LinkedNode2) this.next();
	}

	void reset() {
		cursor = table.nodes[0].next;
		index = 1;
		lastReturned = null;
	}

	/**
	 * Compares c with token.character; it reads no iterator state.
	 */
	public static boolean isCharacter(CharToken token, char c) {
		return c == token.character;
	}

	@Override
	public void remove() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		} else {
			lastReturned.removeFromList();
			lastReturned = null;
		}
	}

	public static void removeLastFrom2(NodeIterator3 iterator) {
		if (iterator.lastReturned == null) {
			throw new IllegalStateException();
		}
		iterator.lastReturned.removeFromList();
		iterator.lastReturned = null;
	}

	public static Object nextFrom(NodeIterator3 iterator) {
		if (iterator == null) {
			iterator.hasNext();
		}
		if (iterator.cursor != iterator.table.nodes[iterator.index - 1]) {
			LinkedNode2 next = iterator.cursor;
			iterator.cursor = next.next;
			iterator.lastReturned = next;
			return next;
		}
		while (iterator.index < iterator.table.size) {
			LinkedNode2 next = iterator.table.nodes[iterator.index++].next;
			if (next != iterator.table.nodes[iterator.index - 1]) {
				iterator.cursor = next.next;
				iterator.lastReturned = next;
				return next;
			}
		}
		return null;
	}

	public LinkedNode2 nextNode2() {
		this.rewind();
		return (LinkedNode2) this.next();
	}

	public void removeCurrentNode() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}
		// Calls unlink, where the other removal methods call removeFromList.
		this.lastReturned.unlink();
		this.lastReturned = null;
	}

	public static void rewindOf(NodeIterator3 iterator) {
		iterator.cursor = iterator.table.nodes[0].next;
		iterator.index = 1;
		iterator.lastReturned = null;
	}

	@Override
	public Object next() {
		if (this.cursor != this.table.nodes[this.index - 1]) {
			LinkedNode2 current = this.cursor;
			this.cursor = current.next;
			this.lastReturned = current;
			return current;
		} else {
			// With table.size 4, bucket 0 exhausted, buckets 1 and 2 empty and node A alone in
			// bucket 3, the loop skips nodes[1] and nodes[2] and returns A with index 4; the next
			// call sees A.next equal nodes[3] and returns null.
			while (this.index < this.table.size) {
				LinkedNode2 first = this.table.nodes[this.index++].next;
				if (first != this.table.nodes[this.index - 1]) {
					this.cursor = first.next;
					this.lastReturned = first;
					return first;
				}
			}

			return null;
		}
	}

	public boolean hasNextNode() {
		if (this.cursor != this.table.nodes[this.index - 1]) {
			return true;
		} else {
			// Stops at table.count, where hasNext stops at table.size.
			while (this.index < this.table.count) {
				if (this.table.nodes[this.index++].next != this.table.nodes[this.index - 1]) {
					this.cursor = this.table.nodes[this.index - 1].next;
					return true;
				}

				this.cursor = this.table.nodes[this.index - 1];
			}

			return false;
		}
	}

	public static void removeLastFrom3(NodeIterator3 iterator) {
		if (iterator.lastReturned == null) {
			throw new IllegalStateException();
		}
		iterator.lastReturned.removeFromList();
		iterator.lastReturned = null;
	}

	public void removeCurrent() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		} else {
			this.lastReturned.removeFromList();
			this.lastReturned = null;
		}
	}

	public void init(NodeTable table2) {
		this.table = table2;
		this.reset();
	}
}
