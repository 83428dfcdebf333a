/*
 * Caches decoded ByteCodec definitions from one archive of an Archive, keyed by file id, in a
 * ReferenceCache built with 64. findSlot and lookupSlot check the cache while holding its lock; on
 * a miss they call loadDefinition, which reads the file bytes and decodes them into a new
 * ByteCodec, and then store the result. A file with no data still yields an undecoded ByteCodec.
 * The superclass receives the archive's file count, or 0 when there is no store.
 */
package unnamed;

import java.util.Iterator;

public class DefinitionCache extends ValueStore implements CursorIterable {

	final ReferenceCache nodeCache;
	final int archiveId;
	final Archive store;

	/**
	 * Empties the cache through ReferenceCache.resetStatic under the lock that lookups use, so a
	 * clear cannot interleave with a lookup-and-insert.
	 */
	public void flushCache() {
		synchronized (nodeCache) {
			ReferenceCache.resetStatic(nodeCache);
		}
	}

	/**
	 * Does the same reset as flushCache and ignores the int argument; any RuntimeException is
	 * rethrown through ErrorWrapper.wrap with a tag.
	 */
	public void resetCache(int unused) {
		try {
			synchronized (nodeCache) {
				ReferenceCache.resetStatic(nodeCache);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.ax(" + ')');
		}
	}

	public DefinitionCache(ClientContext ctx, int archiveId, CacheConfig cacheConfig, Archive store) {
		super(ctx, cacheConfig, store != null ? store.getFileCount(archiveId, 1528927455) : 0);
		this.nodeCache = new ReferenceCache(64);
		this.store = store;
		// archiveId is stored multiplied by a constant, and every read multiplies it by
		// -1602779971 before passing it to readFile.
		this.archiveId = 1650300565 * archiveId;
	}

	@Override
	public Iterator iterator() {
		try {
			return new DefinitionCacheIterator(this);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.iterator(" + ')');
		}
	}

	public static Iterator iteratorOf(DefinitionCache definitioncache) {
		if (definitioncache == null) {
			definitioncache.iterator();
		}
		return new DefinitionCacheIterator(definitioncache);
	}

	public Iterator newIterator() {
		return new DefinitionCacheIterator(this);
	}

	@Override
	protected Definition findSlot(int id, byte mode) {
		try {
			ByteCodec node;
			synchronized (nodeCache) {
				node = (ByteCodec) nodeCache.lookupAndPromote(id);
				if (node == null) {
					if (mode >= 1)
						throw new IllegalStateException();
					node = loadDefinition(this, id, 2130318041);
					nodeCache.putDefault(node, id);
				}
			}
			return node;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.ak(" + ')');
		}
	}

	/**
	 * Reads file id of this archive and decodes it into a fresh ByteCodec. When readFile gives
	 * null, the ByteCodec is returned undecoded, so the result is never null.
	 */
	ByteCodec loadNode(int id) {
		byte[] data = store.readFile(archiveId * -1602779971, id, 584982574);
		ByteCodec node = new ByteCodec(id);
		if (null != data) {
			Buffer2 buffer = new Buffer2(data);
			node.decode(buffer, (byte) 81);
		}
		return node;
	}

	/**
	 * The cache and the iterator both load through this static form. If the file has data, guard
	 * must exceed 2080546767 or IllegalStateException is thrown; the callers here all pass larger
	 * values.
	 */
	public static ByteCodec loadDefinition(DefinitionCache node, int id, int guard) {
		if (node == null)
			node.loadNodeSafe(id, id);
		try {
			byte[] data = node.store.readFile(node.archiveId * -1602779971, id, 584982574);
			ByteCodec definition = new ByteCodec(id);
			if (null != data) {
				if (guard <= 2080546767)
					throw new IllegalStateException();
				Buffer2 buffer = new Buffer2(data);
				definition.decode(buffer, (byte) -106);
			}
			return definition;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.au(" + ')');
		}
	}

	/**
	 * Works like findSlot without the mode check, so a miss always loads and caches.
	 */
	@Override
	protected Definition lookupSlot(int id) {
		ByteCodec node;
		synchronized (nodeCache) {
			node = (ByteCodec) nodeCache.lookupAndPromote(id);
			if (node == null) {
				node = loadDefinition(this, id, 2100803220);
				nodeCache.putDefault(node, id);
			}
		}
		return node;
	}

	/**
	 * Instance counterpart of loadDefinition, with the same guard rule and the same undecoded
	 * result for missing data.
	 */
	ByteCodec loadNodeSafe(int id, int guard) {
		try {
			byte[] data = store.readFile(archiveId * -1602779971, id, 584982574);
			ByteCodec definition = new ByteCodec(id);
			if (null != data) {
				if (guard <= 2080546767)
					throw new IllegalStateException();
				Buffer2 buffer = new Buffer2(data);
				definition.decode(buffer, (byte) -106);
			}
			return definition;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wd.au(" + ')');
		}
	}
}
