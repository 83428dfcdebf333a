/*
 * Defines two LoadMode constants with scaled ordinals. It also hosts two lookups: a cached loader
 * that decodes a CharBuffer definition from pooled bytes, and a bounds-checked read of one slot
 * from a GcMonitor's values.
 */
package unnamed;

public class LoadMode {
	static final LoadMode MODE_ZERO = new LoadMode(0);
	static PixelBuffer[] cacheEntries;
	final int ordinal;
	public static final int MAX_SIZE = 46;
	static final LoadMode MODE_ONE = new LoadMode(1);

	public static CharBuffer loadDefinition(int id, int check) {
		try {
			CharBuffer definition = (CharBuffer) CharBuffer.cache.get(id);
			if (definition != null) {
				if (check <= -997211804)
					throw new IllegalStateException();
				return definition;
			}
			// Reached only on a cache miss.
			byte[] data = UrlRequester.sharedPool.requestBytes(8,
					id, 584982574);
			definition = new CharBuffer();
			if (null != data) {
				if (check <= -997211804)
					throw new IllegalStateException();
				definition.decode(new Buffer2(data), 1588184676);
			}
			// Caches the definition even when no data arrived, so later calls for that id get the
			// undecoded object without a new request.
			ObjectCache.put(CharBuffer.cache, definition, id);
			return definition;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gx.ak(").append(')').toString());
		}
	}

	/**
	 * The amount in slot index of container id (script op 3601). Returns 0 when no monitor exists
	 * for id or when index is negative or past the end of values.
	 */
	static int lookupValue(int id, int index, int check) {
		try {
			GcMonitor monitor = (GcMonitor) NodeHashTable.findNode(
					GcMonitor.instances, id);
			if (null == monitor)
				return 0;
			// For values of length 4, index 4 or -1 both fall through to 0.
			if (index >= 0) {
				if (index < monitor.values.length) {
					return monitor.values[index];
				}
				if (check != 1650349489)
					throw new IllegalStateException();
			}
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("gx.ag(").append(')').toString());
		}
	}

	/**
	 * The ordinal is stored in scaled form.
	 */
	LoadMode(int value) {
		this.ordinal = 2139838905 * value;
	}
}
