/*
 * Caches values under long keys within a total size budget, keeping each entry both in a hash
 * table for lookup and in a queue whose front is the least recently used. remaining is the unused
 * part of capacity: puts subtract an entry's size and pop entries off the queue front until it is
 * no longer negative, and removing an entry adds its slot back. Lookups move an entry to the back
 * and zero its timestamp. The trim passes raise each timestamp and, past a limit, swap the strong
 * node for a SoftEntry the garbage collector may clear; a later lookup of a live soft value makes
 * it strong again.
 */
package unnamed;

public final class ReferenceCache {

	NodeQueue queue = new NodeQueue();

	int capacity;

	NodeHashTable table;

	/**
	 * Goes below zero only inside a put, which then evicts until it is zero or above.
	 */
	int remaining;

	/**
	 * Receives the value of each entry a put evicts; when null, evictions are silent.
	 */
	ResultListener listener;

	/** The brightness the held images were drawn with (setBrightness). */
	double brightness;

	/**
	 * Drops every entry without notifying listener.
	 */
	public void reset() {
		this.queue.clear();
		this.table.clear();
		this.remaining = this.capacity;
	}

	/**
	 * A new brightness: images drawn with another one are dropped, so they are drawn again.
	 */
	public void setBrightness(double brightness) {
		if (brightness != this.brightness) {
			this.brightness = brightness;
			this.reset();
		}
	}

	public ReferenceCache(int capacity, int hash) {
		this.capacity = capacity;
		this.remaining = capacity;
		int buckets;
		// smallest power of two reaching the capacity, bounded by the requested bucket count
		for (buckets = 1; buckets + buckets < capacity && buckets < hash; buckets += buckets) {
		}

		// With capacity 100 and hash 1000 the loop stops at 64, since doubling again would reach
		// 100; with capacity 100 and hash 16 it stops at 16, and capacity 1 keeps a single bucket.
		this.table = new NodeHashTable(buckets);
	}

	void evictExpired(long hash) {
		// A missing key changes nothing, and listener is not told of the removal.
		AbstractValueNode entry = (AbstractValueNode) this.table.get(hash);
		unlink(this, entry);
	}

	public void put(Object val, long hash, int size) {
		if (size > this.capacity) {
			throw new IllegalStateException();
		} else {
			// Removing any old entry under the same key first returns its slot, so replacing a
			// value is not counted twice.
			this.evictExpired(hash);
			// For example capacity 10, remaining 3 and size 5 leave -2; evicting an oldest entry
			// of slot 4 brings it to 2 and the loop stops.
			this.remaining -= size;

			// evict the oldest entries until the new value fits
			while (this.remaining < 0) {
				AbstractValueNode removed = (AbstractValueNode) this.queue.poll();
				// If the queue runs dry while remaining is still negative, the put ends with a
				// RuntimeException.
				if (removed == null) {
					throw new RuntimeException("");
				}

				if (!removed.isEmpty()) {
				}

				unlink(this, removed);
				// For a soft entry whose value was collected, the listener receives null.
				if (this.listener != null) {
					this.listener.onEvict(removed.takeValue());
				}
			}

			AbstractValueNode node = new ObjectValueNode(val, size);
			this.table.put(node, hash);
			NodeQueue.addLast(this.queue, node);
			// A new entry starts at age 0 for the trim passes.
			node.timestamp = 0L;
		}
	}

	public static void evictKey(ReferenceCache cache, long hash) {
		AbstractValueNode key = (AbstractValueNode) cache.table.get(hash);
		// Same removal as evictExpired, for the given cache.
		unlink(cache, key);
	}

	public static void unlink(ReferenceCache cache, AbstractValueNode node) {
		if (cache == null) {
			cache.releaseEntry(node);
		}

		// A null node is ignored; otherwise it is detached, unlinked and its slot returned to
		// remaining.
		if (node != null) {
			node.detach();
			node.unlinkSelf();
			cache.remaining += node.slot;
		}
	}

	public void putDefault(Object val, long hash) {
		// Counts the value as one unit of capacity.
		this.put(val, hash, 1);
	}

	public static NameNode findLink(NodeCollection nodes, Token nameList) {
		if (nodes == null) {
			nodes.sortEntries();
		}

		// Returns null whenever the name's key is not defined, without consulting the map.
		if (Token.isKeyDefined(nameList, 1004146027)) {
			return (NameNode) nodes.nodesByKey.get(nameList);
		} else {
			return null;
		}
	}

	public void trimExpired(int maxSize) {
		for (AbstractValueNode dist = (AbstractValueNode) this.queue.first(); dist != null; dist = (AbstractValueNode) this.queue.next()) {
			// A soft entry is only checked: if its value was collected it is dropped and its slot
			// returned, and a live one is left as it is.
			if (dist.isEmpty()) {
				Object val = dist.takeValue();
				if (val == null) {
					dist.detach();
					dist.unlinkSelf();
					this.remaining += dist.slot;
				}
			} else if ((++dist.timestamp) > maxSize) {
				// Strong entries age by one per pass; with maxSize 2 an entry not looked up since
				// becomes soft on the third pass, when its timestamp reaches 3. The soft entry
				// keeps the slot and takes the old node's queue place and key, so remaining does
				// not change.
				SoftEntry entry = new SoftEntry(dist.takeValue(), dist.slot);
				this.table.put(entry, dist.hash);
				NodeQueue.replace(entry, dist);
				dist.detach();
				dist.unlinkSelf();
			}
		}
	}

	public static void trimAged(ReferenceCache cache, int maxSize) {
		// The same pass as trimExpired, for the given cache.
		for (AbstractValueNode dist = (AbstractValueNode) cache.queue.first(); dist != null; dist = (AbstractValueNode) cache.queue.next()) {
			if (dist.isEmpty()) {
				Object val = dist.takeValue();
				if (val == null) {
					dist.detach();
					dist.unlinkSelf();
					cache.remaining += dist.slot;
				}
			} else if ((++dist.timestamp) > maxSize) {
				SoftEntry entry = new SoftEntry(dist.takeValue(), dist.slot);
				cache.table.put(entry, dist.hash);
				NodeQueue.replace(entry, dist);
				dist.detach();
				dist.unlinkSelf();
			}
		}
	}

	public ReferenceCache(int capacity) {
		this(capacity, capacity);
	}

	public Object lookup(long hash) {
		AbstractValueNode entry = (AbstractValueNode) this.table.get(hash);
		if (entry == null) {
			return null;
		} else {
			Object val = entry.takeValue();
			// A soft entry whose value was collected counts as a miss and is removed, returning
			// its slot.
			if (val == null) {
				entry.detach();
				entry.unlinkSelf();
				this.remaining += entry.slot;
				return null;
			} else {
				// A live soft entry is replaced by a new strong node at the back of the queue, so
				// the trim passes age it from 0 again.
				if (entry.isEmpty()) {
					AbstractValueNode node = new ObjectValueNode(val, entry.slot);
					this.table.put(node, entry.hash);
					NodeQueue.addLast(this.queue, node);
					node.timestamp = 0L;
					entry.detach();
					entry.unlinkSelf();
				} else {
					// A strong entry is only moved to the back and its age reset.
					NodeQueue.addLast(this.queue, entry);
					entry.timestamp = 0L;
				}

				return val;
			}
		}
	}

	void evictAt(long hash) {
		// Same removal as evictExpired.
		AbstractValueNode key = (AbstractValueNode) this.table.get(hash);
		unlink(this, key);
	}

	void releaseNode(AbstractValueNode node) {
		// Same as unlink on this cache.
		if (node != null) {
			node.detach();
			node.unlinkSelf();
			this.remaining += node.slot;
		}
	}

	public Object lookupAndPromote(long hash) {
		// Same steps and results as lookup.
		AbstractValueNode node = (AbstractValueNode) this.table.get(hash);

		if (node == null) {
			return null;
		} else {
			Object val = node.takeValue();
			if (val == null) {
				node.detach();
				node.unlinkSelf();
				this.remaining += node.slot;
				return null;
			} else {
				if (node.isEmpty()) {
					AbstractValueNode newEntry = new ObjectValueNode(val, node.slot);
					this.table.put(newEntry, node.hash);
					NodeQueue.addLast(this.queue, newEntry);
					newEntry.timestamp = 0L;
					node.detach();
					node.unlinkSelf();
				} else {
					NodeQueue.addLast(this.queue, node);
					node.timestamp = 0L;
				}

				return val;
			}
		}
	}

	public static Object lookupStatic(ReferenceCache cache, long hash) {
		if (cache == null) {
			cache.evictExpired(hash);
		}

		// Same steps and results as lookup, on the given cache.
		AbstractValueNode entry = (AbstractValueNode) cache.table.get(hash);
		if (entry == null) {
			return null;
		} else {
			Object val = entry.takeValue();
			if (val == null) {
				entry.detach();
				entry.unlinkSelf();
				cache.remaining += entry.slot;
				return null;
			} else {
				if (entry.isEmpty()) {
					AbstractValueNode node = new ObjectValueNode(val, entry.slot);
					cache.table.put(node, entry.hash);
					NodeQueue.addLast(cache.queue, node);
					node.timestamp = 0L;
					entry.detach();
					entry.unlinkSelf();
				} else {
					NodeQueue.addLast(cache.queue, entry);
					entry.timestamp = 0L;
				}

				return val;
			}
		}
	}

	public void putSized(Object val, long hash, int size) {
		// Same steps and failure cases as put.
		if (size > this.capacity) {
			throw new IllegalStateException();
		} else {
			this.evictExpired(hash);
			this.remaining -= size;

			while (this.remaining < 0) {
				AbstractValueNode removed = (AbstractValueNode) this.queue.poll();
				if (removed == null) {
					throw new RuntimeException("");
				}

				if (!removed.isEmpty()) {
				}

				unlink(this, removed);
				if (this.listener != null) {
					this.listener.onEvict(removed.takeValue());
				}
			}

			AbstractValueNode node = new ObjectValueNode(val, size);
			this.table.put(node, hash);
			NodeQueue.addLast(this.queue, node);
			node.timestamp = 0L;
		}
	}

	public void putWeighted(Object val, long hash, int size) {
		// Same steps and failure cases as put.
		if (size > this.capacity) {
			throw new IllegalStateException();
		} else {
			this.evictExpired(hash);
			this.remaining -= size;

			while (this.remaining < 0) {
				AbstractValueNode removed = (AbstractValueNode) this.queue.poll();
				if (removed == null) {
					throw new RuntimeException("");
				}

				if (!removed.isEmpty()) {
				}

				unlink(this, removed);
				if (this.listener != null) {
					this.listener.onEvict(removed.takeValue());
				}
			}

			AbstractValueNode node = new ObjectValueNode(val, size);
			this.table.put(node, hash);
			NodeQueue.addLast(this.queue, node);
			node.timestamp = 0L;
		}
	}

	public void trimStaleEntries(int maxSize) {
		// The same pass as trimExpired.
		for (AbstractValueNode dist = (AbstractValueNode) this.queue.first(); dist != null; dist = (AbstractValueNode) this.queue.next()) {
			if (dist.isEmpty()) {
				Object val = dist.takeValue();
				if (val == null) {
					dist.detach();
					dist.unlinkSelf();
					this.remaining += dist.slot;
				}
			} else if ((++dist.timestamp) > maxSize) {
				SoftEntry entry = new SoftEntry(dist.takeValue(), dist.slot);
				this.table.put(entry, dist.hash);
				NodeQueue.replace(entry, dist);
				dist.detach();
				dist.unlinkSelf();
			}
		}
	}

	void unlinkNode(AbstractValueNode node) {
		// Same as unlink on this cache.
		if (node != null) {
			node.detach();
			node.unlinkSelf();
			this.remaining += node.slot;
		}
	}

	public void trimStale(int maxSize) {
		// The same pass as trimExpired.
		for (AbstractValueNode dist = (AbstractValueNode) this.queue.first(); dist != null; dist = (AbstractValueNode) this.queue.next()) {
			if (dist.isEmpty()) {
				Object val = dist.takeValue();
				if (val == null) {
					dist.detach();
					dist.unlinkSelf();
					this.remaining += dist.slot;
				}
			} else if ((++dist.timestamp) > maxSize) {
				SoftEntry entry = new SoftEntry(dist.takeValue(), dist.slot);
				this.table.put(entry, dist.hash);
				NodeQueue.replace(entry, dist);
				dist.detach();
				dist.unlinkSelf();
			}
		}
	}

	public static void resetStatic(ReferenceCache cache) {
		if (cache == null) {
			cache.clearAll();
		}

		cache.queue.clear();
		cache.table.clear();
		cache.remaining = cache.capacity;
	}

	public void clear() {
		this.queue.clear();
		this.table.clear();
		this.remaining = this.capacity;
	}

	public void clearAll() {
		// Calls clearAll rather than clear on the queue and table; remaining is restored as in
		// clear.
		this.queue.clearAll();
		this.table.clearAll();
		this.remaining = this.capacity;
	}

	void releaseEntry(AbstractValueNode node) {
		// Like releaseNode, but calls onRemoved instead of detach.
		if (node != null) {
			node.onRemoved();
			node.unlinkSelf();
			this.remaining += node.slot;
		}
	}

	/**
	 * The same as lookup.
	 */
	public Object get(long hash) {
		return this.lookup(hash);
	}
}
