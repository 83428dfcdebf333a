/*
 * Holds a list of EasingMath entries read from a Buffer2 and sorts it with a caller-given
 * comparator in either direction. A static initializer creates the shared comparator instances
 * once, when the class loads. A static reader also fills a NodeTable with typed entries, each
 * stored under a key read just before its value. Reads must follow the exact field order of the
 * stream, since each read advances the buffer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfferList {

	static final int limit = 145;

	public static Comparator defaultComparator = new DefaultOfferComparator();

	static {
		new OfferListInitializer();
		priceComparator = new OfferComparator();
		quantityComparator = new QuantityComparator();
		idComparator = new SortKeyComparator();
	}

	final static NodeTable readOffers(Buffer2 buffer,
	                                  NodeTable table,
	                                  byte check) {
		try {
			// The first byte is the entry count. An existing table is filled as given; only a null
			// one is replaced, by a new table sized by BitUtil2.capacityFor for that count.
			int count = Buffer2.readUnsignedByte(buffer, (byte) 84);
			if (null == table) {
				int capacity = BitUtil2.capacityFor(count, -747112584);
				table = new NodeTable(capacity);
			}

			for (int index = 0; index < count; ++index) {
				if (check <= 100) {
					throw new IllegalStateException();
				}

				int type = Buffer2.readUnsignedByte(buffer, (byte) 47);
				int key = buffer.readMediumUnsigned(-1188338001);
				LinkedNode2 node;
				// Type 1 holds a string and type 2 a long; any other type byte is read as an int
				// node.
				if (type == 1) {
					if (check <= 100) {
						throw new IllegalStateException();
					}

					node = new BoxedValue(buffer.readCString(1369579673));
				} else if (2 == type) {
					node = new LongValue(buffer.readLong(-582268727));
				} else {
					node = new IntKeyNode(Buffer2.readInt(buffer, (byte) -72));
				}

				table.put(node, key);
			}

			return table;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nc.ak(" + ')');
		}
	}

	public static int toUnsignedByte(int value, int unused) {
		try {
			// Keeps the low eight bits: for example, -1 gives 255 and 300 gives 44.
			return value & 255;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nc.az(" + ')');
		}
	}

	public static Comparator priceComparator;

	public void sortBy(Comparator comparator,
	                   boolean ascending) {
		// Collections.sort is stable, so offers that compare equal keep their current relative
		// order in both directions; reverseOrder only flips the comparator.
		if (ascending) {
			Collections.sort(this.offers, comparator);
		} else {
			Collections.sort(this.offers, Collections.reverseOrder(comparator));
		}

	}

	public static Comparator quantityComparator;

	public static Comparator idComparator;

	static final int baseOffset = 5;

	public static final int version = 21;

	public void sortByReverse(Comparator comparator,
	                          boolean ascending) {
		if (ascending) {
			Collections.sort(this.offers, comparator);
		} else {
			Collections.sort(this.offers, Collections.reverseOrder(comparator));
		}

	}

	public final List offers;

	public OfferList(Buffer2 buffer, boolean unused) {
		// Stream order is a header short, a one-byte flag (1 means set, anything else clear) and a
		// count short. Count entries follow, and each receives the flag and the header.
		int header = buffer.readUnsignedShort(2005475518);
		boolean flagged = Buffer2.readUnsignedByte(buffer, (byte) -45) == 1;
		int flag;
		if (flagged) {
			flag = 1;
		} else {
			flag = 0;
		}

		int count = buffer.readUnsignedShort(1687771254);
		this.offers = new ArrayList(count);

		for (int index = 0; index < count; ++index) {
			this.offers.add(new EasingMath(buffer, (byte) flag, header));
		}

	}

	public static void closeExecutor(AsyncSecureRandom random) {
		random.executor.shutdown();
		random.executor = null;
	}

	public void sortOffers(Comparator comparator,
	                       boolean ascending,
	                       int unused) {
		try {
			if (ascending) {
				Collections.sort(this.offers, comparator);
			} else {
				Collections.sort(this.offers, Collections.reverseOrder(comparator));
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nc.ak(" + ')');
		}
	}

	public void sortOffersInOrder(Comparator comparator,
	                              boolean ascending) {
		if (ascending) {
			Collections.sort(this.offers, comparator);
		} else {
			Collections.sort(this.offers, Collections.reverseOrder(comparator));
		}

	}

}
