/*
 * Resolves cache file names against a shared base directory, checks each new file by opening it
 * read-write, and memoizes the resulting File objects in a static Hashtable that the three clear
 * methods empty. The three lookup methods share that table and the ready flag, so a file found by
 * one is returned from the table by the others, and all of them throw until ready is true. The
 * class also holds a keyed int lookup with a strict mode, a bit extractor, a setter for a shared
 * archive, and a Grand Exchange item-name search that first posts a RuneLite event and then fills
 * static result fields.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import net.runelite.api.events.GrandExchangeSearched;

public class CacheFiles {

	/**
	 * Gate for every lookup method; while it is false they throw before touching the table or the
	 * disk.
	 */
	static boolean ready;
	static File baseDirectory;
	/**
	 * Maps a name to its checked File; entries stay until a clear method runs, so a file deleted
	 * afterward is still returned from the table.
	 */
	static Hashtable fileCache;
	static final int sizeLimit;
	static final int countLimit;

	static {
		ready = false;
		fileCache = new Hashtable(16);
		sizeLimit = 94;
		countLimit = 28;
	}

	static File getCacheFile(java.lang.String name) {
		if (!CacheFiles.ready) {
			throw new RuntimeException("");
		}

		// A hit skips the disk check entirely.
		java.io.File cached = (java.io.File) CacheFiles.fileCache.get(name);
		if (null != cached) {
			return cached;
		}

		java.io.File file = new java.io.File(CacheFiles.baseDirectory, name);
		java.io.RandomAccessFile raf = null;
		try {

			// The parent directory must already exist; the file itself may be created by the rw
			// open below.
			if (!new java.io.File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}

			// Rewrites the first byte to make sure the file is writable before caching it
			raf = new java.io.RandomAccessFile(file, "rw");
			// On an empty file read returns -1, and write keeps only its low byte, so the file
			// ends up one byte long.
			int firstByte = raf.read();
			raf.seek(0L);
			raf.write(firstByte);
			raf.seek(0L);
			raf.close();
			CacheFiles.fileCache.put(name, file);
			return file;
		} catch (java.lang.Exception e) {
			// Any failure closes the handle if it was opened and surfaces as a bare
			// RuntimeException; nothing is cached, so the next call tries the disk again.
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			} catch (java.lang.Exception ignored) {
			}

			throw new RuntimeException();
		}

	}

	public static void clearCache() {
		CacheFiles.fileCache.clear();
	}

	/**
	 * Throwing here keeps the class purely static.
	 */
	CacheFiles() throws Throwable {
		throw new Error();
	}

	/**
	 * Replaces the archive held in DateComparator.cache, which every reader of that field then
	 * sees.
	 */
	public static void setProvider(Archive archive, int unused) {
		try {
			DateComparator.cache = archive;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"my.ak(" + ')');
		}

	}

	/**
	 * With a negative check, a null table or a missing key yields defaultValue; with check 0 or
	 * above, either case throws IllegalStateException, e.g. check -1 and a missing key returns the
	 * default.
	 */
	static int lookupValue(NodeTable table, int key,
			int defaultValue, byte check) {
		try {

			if (table == null) {
				if (check >= 0) {
					throw new IllegalStateException();
				}
			} else {

				IntKeyNode node = (IntKeyNode) table
						.get(key);
				if (node == null) {
					if (check >= 0) {
						throw new IllegalStateException();
					}
				} else {
					return node.value;
				}
			}

			return defaultValue;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"my.ag(" + ')');
		}
	}

	static File getCacheFileChecked(java.lang.String name) {
		if (!CacheFiles.ready) {
			throw new RuntimeException("");
		}

		java.io.File cached = (java.io.File) CacheFiles.fileCache.get(name);
		if (null != cached) {
			return cached;
		}

		java.io.File file = new java.io.File(CacheFiles.baseDirectory, name);
		java.io.RandomAccessFile raf = null;
		try {

			if (!new java.io.File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}

			raf = new java.io.RandomAccessFile(file, "rw");
			int firstByte = raf.read();
			raf.seek(0L);
			raf.write(firstByte);
			raf.seek(0L);
			raf.close();
			CacheFiles.fileCache.put(name, file);
			return file;
		} catch (java.lang.Exception e) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			} catch (java.lang.Exception ignored) {
			}

			throw new RuntimeException();
		}

	}

	public static void clearFileCache() {
		CacheFiles.fileCache.clear();
	}

	static void searchItems(String text, boolean tradableOnly,
			int unused) {
		GrandExchangeSearched searched = new GrandExchangeSearched();
		ClientContext.instance.getCallbacks().post(searched);
		// A listener that consumes the event suppresses this search, leaving the previous results
		// in place.
		if (!searched.isConsumed()) {
			try {
				String query = text.toLowerCase();
				short[] results = new short[16];
				int count = 0;

				int itemId;
				for (itemId = 0; itemId < -685924557 * WorldInfo.itemCount; ++itemId) {
					ItemDefinition item = WidgetLookup.getItemDefinition(itemId, -1752383175);
					if (!tradableOnly || item.tradable) {
						// Items are kept only when their scaled noteTemplate equals -1.
						if (-1 == -1756350359 * item.noteTemplate) {
							if (item.name.toLowerCase().indexOf(query) != -1) {
								// The check runs before storing, so 250 matches succeed but a
								// 251st aborts the search and clears the results.
								if (count >= 250) {
									Pool.searchResultCount = 1104029899;
									StringEntry.searchResults = null;
									return;
								}

								// Capacity doubles from 16 through 32, 64 and 128 to 256, which
								// covers the 250-match cap.
								if (count >= results.length) {
									short[] grown = new short[results.length * 2];

									for (int i = 0; i < count; ++i) {
										grown[i] = results[i];
									}

									results = grown;
								}

								results[count++] = (short) itemId;
							}
						}
					}
				}

				StringEntry.searchResults = results;
				Indexer.pending = 0;
				Pool.searchResultCount = count * -1104029899;
				String[] names = new String[-1121909987 * Pool.searchResultCount];

				for (itemId = 0; itemId < Pool.searchResultCount * -1121909987; ++itemId) {
					names[itemId] = WidgetLookup.getItemDefinition(results[itemId], -1752383175).name;
				}

				// The names array runs parallel to the stored ids, index for index.
				FlagHolder.sortSearchResults(names, StringEntry.searchResults, 1592882791);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e,
						"my.hb(" + ')');
			}
		}
	}

	static File getCacheFileOrCreate(java.lang.String name) {
		if (!CacheFiles.ready) {
			throw new RuntimeException("");
		}

		java.io.File cached = (java.io.File) CacheFiles.fileCache.get(name);
		if (null != cached) {
			return cached;
		}

		java.io.File file = new java.io.File(CacheFiles.baseDirectory, name);
		java.io.RandomAccessFile raf = null;
		try {

			if (!new java.io.File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}

			raf = new java.io.RandomAccessFile(file, "rw");
			int firstByte = raf.read();
			raf.seek(0L);
			raf.write(firstByte);
			raf.seek(0L);
			raf.close();
			CacheFiles.fileCache.put(name, file);
			return file;
		} catch (java.lang.Exception e) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			} catch (java.lang.Exception ignored) {
			}

			throw new RuntimeException();
		}

	}

	public static void resetCache() {
		CacheFiles.fileCache.clear();
	}

	public static int extractBits(int value, int unused) {
		try {
			// The shift binds before the mask, so this is (value >>> 4) & (mask * constant); for
			// value 0x1F3 the shift gives 0x1F before masking.
			return value >>> 4 & PackedBits.mask * 1589713857;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "my.ag(" + ')');
		}
	}

}
