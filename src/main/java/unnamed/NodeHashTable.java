/*
 * Keeps caller-owned linked nodes in an array of circular doubly linked rings, choosing a node's
 * ring by masking its long hash with the bucket count minus one. Inserting appends a node just
 * before its ring's sentinel head, after first unlinking it from any ring it is already in.
 * Lookups walk one ring comparing hashes, while counting and clearing walk all of them. The fields
 * index and pending form one shared iteration cursor used by every next-style method, and current
 * records where the last key lookup stopped, so two walks over one table at the same time disturb
 * each other; call first or clear to restart iteration at bucket zero.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.HashTable;

public final class NodeHashTable implements HashTable {

	/**
	 * Each slot holds a sentinel head that is never a real entry. An empty bucket is a head whose
	 * next and previous both point to itself.
	 */
	LinkedNode2[] buckets;

	/**
	 * Next node the walk will hand out; it is only read while index is above zero, and once it
	 * equals the head of bucket index - 1 that ring is used up.
	 */
	LinkedNode2 pending;

	/**
	 * Bucket count, fixed by the constructor. Slots are chosen with hash & (cursor - 1), so only a
	 * power of two reaches every slot: with 6 the mask is 5, and slots 2 and 3 are never used.
	 */
	int cursor;

	/**
	 * One past the bucket the walk is in; 0 means no walk has begun, and cursor means every bucket
	 * is done.
	 */
	int index = 0;

	/**
	 * Where the last key lookup stopped: the node after the match in walk order, or null after a
	 * miss.
	 */
	LinkedNode2 current;

	/**
	 * Counts by walking every ring, so it costs time in proportion to buckets plus nodes;
	 * entryCount, nodeCount and countNodes count the same way.
	 */
	public int size() {
		int count = 0;

		for(int slot = 0; slot < this.cursor; ++slot) {
			LinkedNode2 head = this.buckets[slot];

			for(LinkedNode2 node = head.next; node != head; node = node.next) {
				++count;
			}
		}

		return count;
	}

	public int entryCount() {
		int count = 0;

		for(int slot = 0; slot < this.cursor; ++slot) {
			LinkedNode2 head = this.buckets[slot];

			for(LinkedNode2 node = head.next; node != head; node = node.next) {
				++count;
			}
		}

		return count;
	}

	@Override
	public LinkedNode2 get(long key) {
		return lookup(this, key);
	}

	@Override
	public Iterator iterator() {
		return new NodeRingIterator(this);
	}

	/**
	 * Returns the pending node of the current bucket while there is one. Otherwise it moves index
	 * on to the next ring that is not empty and returns that ring's first node, or null when all
	 * buckets are done. pending is set before the node is returned, so the walk does not go
	 * through the returned node's links later.
	 */
	public LinkedNode2 nextNode() {
		if(this.index > 0 && this.pending != this.buckets[this.index - 1]) {
			LinkedNode2 node = this.pending;
			this.pending = node.next;
			return node;
		} else {
			while(this.index < this.cursor) {
				LinkedNode2[] table = this.buckets;
				int slot = this.index++;
				LinkedNode2 node = table[slot].next;
				if(node != this.buckets[this.index - 1]) {
					this.pending = node.next;
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * Links the node at the tail of its ring, just before the head. Keys are not checked, so a
	 * second node with the same hash is kept beside the first rather than replacing it; putNode
	 * and addNodeAt do the same.
	 */
	public void addNode(LinkedNode2 node, long hash) {
		// A non-null previous means the node is already in a ring, and it must leave that ring
		// before its links are rewritten.
		if(node.previous != null) {
			node.removeFromList();
		}

		LinkedNode2 head = this.buckets[(int)(hash & (long)(this.cursor - 1))];
		node.previous = head.previous;
		node.next = head;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	/**
	 * bucketCount should be a power of two (see cursor); for example, 8 gives mask 7.
	 */
	public NodeHashTable(int bucketCount) {
		this.cursor = bucketCount;
		this.buckets = new LinkedNode2[bucketCount];

		for(int slot = 0; slot < bucketCount; ++slot) {
			// Self-linked heads let every walk stop when it comes back round to the head, with no
			// null checks.
			LinkedNode2 head = this.buckets[slot] = new LinkedNode2();
			head.next = head;
			head.previous = head;
		}

	}

	public void putNode(LinkedNode2 node, long hash) {
		if(node.previous != null) {
			node.removeFromList();
		}

		LinkedNode2 head = this.buckets[(int)(hash & (long)(this.cursor - 1))];
		node.previous = head.previous;
		node.next = head;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	/**
	 * Walks the ring from head to tail and returns the first node with this exact hash, so among
	 * duplicates the one inserted earliest wins.
	 */
	public LinkedNode2 get2(long key) {
		LinkedNode2 head = this.buckets[(int)(key & (long)(this.cursor - 1))];
		this.current = head.next;

		while(this.current != head) {
			if(this.current.hash == key) {
				LinkedNode2 found = this.current;
				this.current = this.current.next;
				return found;
			}

			this.current = this.current.next;
		}

		this.current = null;
		return null;
	}

	public LinkedNode2 nextElement() {
		if(this.index > 0 && this.pending != this.buckets[this.index - 1]) {
			LinkedNode2 node = this.pending;
			this.pending = node.next;
			return node;
		} else {
			while(this.index < this.cursor) {
				LinkedNode2[] table = this.buckets;
				int slot = this.index++;
				LinkedNode2 node = table[slot].next;
				if(node != this.buckets[this.index - 1]) {
					this.pending = node.next;
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * Like nextNode, but walks each ring from tail to head. It moves the same index and pending,
	 * so mixing it with the forward methods mid-walk mixes directions.
	 */
	public LinkedNode2 nextFromBucket() {
		if(this.index > 0 && this.pending != this.buckets[this.index - 1]) {
			LinkedNode2 node = this.pending;
			this.pending = node.previous;
			return node;
		} else {
			while(this.index < this.cursor) {
				LinkedNode2[] table = this.buckets;
				int slot = this.index++;
				// Each step advances index, not cursor.
				LinkedNode2 node = table[slot].previous;
				if(node != this.buckets[this.index - 1]) {
					this.pending = node.previous;
					return node;
				}
			}

			return null;
		}
	}

	public void addNodeAt(LinkedNode2 linkedNode2, long hash) {
		if(linkedNode2.previous != null) {
			linkedNode2.removeFromList();
		}

		LinkedNode2 next = this.buckets[(int)(hash & (long)(this.cursor - 1))];
		linkedNode2.previous = next.previous;
		linkedNode2.next = next;
		linkedNode2.previous.next = linkedNode2;
		linkedNode2.next.previous = linkedNode2;
		linkedNode2.hash = hash;
	}

	/**
	 * Walks the ring from tail to head, so among nodes with the same hash the one inserted latest
	 * is found; current is left at the node before the match.
	 */
	public LinkedNode2 getNodeByKey(long key) {
		LinkedNode2 head = this.buckets[(int)(key & (long)(this.cursor - 1))];
		this.current = head.previous;

		while(this.current != head) {
			if(this.current.hash == key) {
				LinkedNode2 found = this.current;
				this.current = this.current.previous;
				return found;
			}

			this.current = this.current.previous;
		}

		this.current = null;
		return null;
	}

	public LinkedNode2 nextEntry() {
		if(this.index > 0 && this.pending != this.buckets[this.index - 1]) {
			LinkedNode2 node = this.pending;
			this.pending = node.next;
			return node;
		} else {
			while(this.index < this.cursor) {
				LinkedNode2[] table = this.buckets;
				int slot = this.index++;
				LinkedNode2 node = table[slot].next;
				if(node != this.buckets[this.index - 1]) {
					this.pending = node.next;
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * The same as put.
	 */
	public void insert(LinkedNode2 node, long hash) {
		this.putNode(node, hash);
	}

	public void put(LinkedNode2 node, long hash) {
		this.putNode(node, hash);
	}

	public LinkedNode2 lookupNode(long key) {
		LinkedNode2 head = this.buckets[(int)(key & (long)(this.cursor - 1))];
		this.current = head.next;

		while(this.current != head) {
			if(this.current.hash == key) {
				LinkedNode2 found = this.current;
				this.current = this.current.next;
				return found;
			}

			this.current = this.current.next;
		}

		this.current = null;
		return null;
	}

	public int nodeCount() {
		int count = 0;

		for(int slot = 0; slot < this.cursor; ++slot) {
			LinkedNode2 head = this.buckets[slot];

			for(LinkedNode2 node = head.next; node != head; node = node.next) {
				++count;
			}
		}

		return count;
	}

	/**
	 * Sets index to 0 so the walk restarts at bucket 0, then returns its first node, or null if
	 * the table is empty.
	 */
	public static LinkedNode2 first(NodeHashTable table) {
		if(table == null) {
			table.nextFromBucket();
		}

		table.index = 0;
		return table.nextNode();
	}

	/**
	 * The same as clear.
	 */
	public void clearAll() {
		this.clear();
	}

	/**
	 * The same as first: restarts iteration and returns the first node, or null.
	 */
	public static LinkedNode2 firstNode(NodeHashTable table) {
		return first(table);
	}

	/**
	 * The same as lookup.
	 */
	public static LinkedNode2 findNode(NodeHashTable table, long key) {
		return lookup(table, key);
	}

	/**
	 * Same walk as get2 on the given table, over bucket key & (cursor - 1): key 13 with 8 buckets
	 * gives bucket 5, scanned from head to tail.
	 */
	public static LinkedNode2 lookup(NodeHashTable table, long key) {
		if(table == null) {
			table.getNodeByKey(key);
		}

		LinkedNode2 head = table.buckets[(int)(key & (long)(table.cursor - 1))];
		table.current = head.next;

		while(table.current != head) {
			if(table.current.hash == key) {
				LinkedNode2 found = table.current;
				table.current = table.current.next;
				return found;
			}

			table.current = table.current.next;
		}

		table.current = null;
		return null;
	}

	/**
	 * Static form of nextNode, advancing the given table's shared cursor; nextNodeOf steps the
	 * same way.
	 */
	public static LinkedNode2 nextOf(NodeHashTable table) {
		if(table.index > 0 && table.pending != table.buckets[table.index - 1]) {
			LinkedNode2 node = table.pending;
			table.pending = node.next;
			return node;
		} else {
			while(table.index < table.cursor) {
				LinkedNode2[] buckets = table.buckets;
				int slot = table.index++;
				LinkedNode2 node = buckets[slot].next;
				if(node != table.buckets[table.index - 1]) {
					table.pending = node.next;
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * Works on the given store only and reads or changes no table state.
	 */
	public static void writeBytes(NativeByteStore store, byte[] bytes) {
		if(store == null) {
			store.free();
		} else {
			store.setBytes0(bytes, (byte) -79);
		}

	}

	public static int countNodes(NodeHashTable table) {
		if(table == null) {
			return table.size();
		}

		int count = 0;

		for(int slot = 0; slot < table.cursor; ++slot) {
			LinkedNode2 head = table.buckets[slot];

			for(LinkedNode2 node = head.next; node != head; node = node.next) {
				++count;
			}
		}

		return count;
	}

	public static LinkedNode2 nextNodeOf(NodeHashTable table) {
		if(table == null) {
			table.nodeCount();
		}

		if(table.index > 0 && table.pending != table.buckets[table.index - 1]) {
			LinkedNode2 node = table.pending;
			table.pending = node.next;
			return node;
		} else {
			while(table.index < table.cursor) {
				LinkedNode2[] buckets = table.buckets;
				int slot = table.index++;
				LinkedNode2 node = buckets[slot].next;
				if(node != table.buckets[table.index - 1]) {
					table.pending = node.next;
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * Unlinks every node, leaving each bucket empty.
	 */
	public void clear() {
		// The inner loop ends only because each unlink splices head.next out, so the head's link
		// moves on until the ring points back at itself.
		for(int slot = 0; slot < this.cursor; ++slot) {
			LinkedNode2 head = this.buckets[slot];
			while(head.next != head) {
				head.next.unlink();
			}
		}
		// With index reset, the next nextNode starts at bucket 0; pending is left as it is but is
		// not read while index is 0.
		this.current = null;
		this.index = 0;
	}
}
