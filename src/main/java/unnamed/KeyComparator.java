/*
 * Orders MessageBuilder objects by ascending getKey, found by subtracting one key from the other.
 * The class also hosts two static loaders: one polls a URL request for a world list and parses it
 * into sorted Counter entries, and one fetches and validates an archive file. The world-list
 * loader is meant to be called repeatedly: the first call starts the request, later calls return
 * false until the data is ready, and then one call parses the data and clears the request.
 */
package unnamed;

import java.net.URL;
import java.util.Comparator;

public class KeyComparator
		implements Comparator {
	static final int TAG = 75;
	public static final int VERSION = 6;
	static final int KEY_SEED = 1076101384;
	static final int LIMIT = 25;

	/**
	 * Both arguments are cast to MessageBuilder, so any other type raises ClassCastException,
	 * which the catch then wraps.
	 */
	public int compare(Object first, Object second) {
		try {
			return compareKeys((MessageBuilder) first, (MessageBuilder) second, (byte) 0);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gv.compare(").append(')').toString());
		}
	}

	int compareIds(MessageBuilder first, MessageBuilder second) {
		return first.getKey(93143085) - second.getKey(93143085);
	}

	KeyComparator() {
	}

	public boolean equals(Object o) {
		try {
			return super.equals(o);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gv.equals(").append(')').toString());
		}
	}

	public int compareObjectsAlt(Object first, Object second) {
		return compareKeys((MessageBuilder) first, (MessageBuilder) second, (byte) 0);
	}

	public int compareEntries(Object first, Object second) {
		return compareKeys((MessageBuilder) first, (MessageBuilder) second, (byte) 0);
	}

	public boolean matchesObject(Object o) {
		return super.equals(o);
	}

	/**
	 * KeyComparator extends Object directly, so superEquals is reference identity.
	 */
	public static boolean equalsOf(KeyComparator comparator, Object o) {
		if (comparator == null) {
			comparator.compareItems(o, o);
		}
		return comparator.superEquals(o);
	}

	public static boolean matchesOf(KeyComparator comparator, Object o) {
		if (comparator == null) {
			comparator.matchesObject(o);
		}
		return comparator.superEquals(o);
	}

	/**
	 * Negative when first has the smaller key, zero when the keys are equal, positive otherwise.
	 */
	int compareKeys(MessageBuilder first, MessageBuilder second, byte check) {
		try {
			return first.getKey(93143085) - second.getKey(93143085);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gv.ak(").append(')').toString());
		}
	}

	/**
	 * Returns true only on the call that finishes parsing; every earlier call returns false.
	 */
	static boolean loadDefinitions(byte check) {
		try {
			Buffer2 buffer;
			Counter counter;
			try {
				byte[] data;
				if (null == Counter.worldListRequest) {
					if (check >= 31) throw new IllegalStateException();
					Counter.worldListRequest = UrlRequester.submitUrl(WorldHost.instance, new URL(TrigTables.worldListUrl), (byte) 87);
					return false;
				}
				if (!Counter.worldListRequest.checkState((byte) -14)) {
					return false;
				}
				data = Counter.worldListRequest.getData((byte) -9);
				buffer = new Buffer2(data);
				Buffer2.readSmartUnsigned(buffer, (byte) -2);
				// worldCount is stored scaled; the array length and the loop bound below use its
				// unscaled value.
				Counter.worldCount = -1488244755 * buffer.readUnsignedShort(1426247009);
				TimeOffset.entries = new Counter[Counter.worldCount * 1178109413];
				// Each record is read in fixed field order: id, flags, title, description, amount,
				// limit. Any change to the read order misaligns every later field.
				for (int i = 0; i < 1178109413 * Counter.worldCount; i++) {
					counter = TimeOffset.entries[i] = new Counter();
					counter.id = -1303500929 * buffer.readUnsignedShort(1404784368);
					counter.flags = 743149367 * Buffer2.readSmartUnsigned(buffer, (byte) -61);
					counter.title = buffer.readCString(-1962007566);
					counter.description = buffer.readCString(354774734);
					counter.amount = 1033205887 * Buffer2.readVarIntStatic(buffer, (byte) 22);
					counter.limit = 146001391 * buffer.readShortSignedChecked(1156269875);
					counter.init(-1);
					// Keeps each entry's position in stored form, taken before sorting, so it
					// records the order in which entries arrived.
					counter.index = (i * -526178009);
				}
				// Sorts the whole array, using an inclusive end index, by Counter's current sort
				// key and order.
				ComponentUtils.sort(TimeOffset.entries, 0, TimeOffset.entries.length - 1, Counter.sortKey, Counter.sortOrder, -1056972390);
				// Clearing the request lets a later call start a fresh download.
				Counter.worldListRequest = null;
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				Counter.worldListRequest = null;
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gv.ak(").append(')').toString());
		}
	}

	public int compareItems(Object first, Object second) {
		return compareKeys((MessageBuilder) first, (MessageBuilder) second, (byte) 0);
	}

	/**
	 * Returns the unscaled x of key.
	 */
	public static int getIdOf(HashKey key) {
		return key.x * 2145230791;
	}

	/**
	 * Returns false when the archive has no data for fileId. Otherwise it runs validate on the
	 * data and returns true.
	 */
	public static boolean loadFile(Archive archive, int fileId, int check) {
		try {
			byte[] data = archive.fetch(fileId, (byte) 127);
			if (data == null) {
				if (check >= -1684678759) throw new IllegalStateException();
				return false;
			}
			Util.validate(data, 1471828694);
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gv.af(").append(')').toString());
		}
	}

	private boolean superEquals(Object o) {
		return super.equals(o);
	}
}
