/*
 * Keeps a static 64-entry cache that clearCache empties, and reports a holder's queue size. The
 * constructor throws Error, so no instance is built.
 */
package unnamed;

public class SoundCache extends AnimBase {

	public final static int MAX_SIZE = 128;
	static ObjectCache cache;

	static {
		cache = new ObjectCache(64);
	}

	SoundCache() throws Throwable {
		throw new Error();
	}

	public static void clearCache() {
		ObjectCache.clear(cache);
	}

	public static int readCount(FlagHolder holder) {
		return holder.queue.size((short) -6758);
	}
}
