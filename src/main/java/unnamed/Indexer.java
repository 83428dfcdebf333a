/*
 * Answers index lookups by forwarding each key to findIndex on the wrapped Table2, each entry
 * point passing its own fixed byte, and lookup ignoring its second argument. A ValueStore is
 * wrapped in a new ValueTable first.
 */
package unnamed;

import java.util.List;

public class Indexer implements Tagged {
	
	public int find(int first) {
		return this.delegate.findIndex(first, (byte) -56);
	}
	
	Indexer(ValueTable snapshot) {
		this.delegate = snapshot;
	}
	
	public Indexer(ValueStore value) {
		this(new ValueTable(value));
	}
	
	public int lookup(int first, int second) {
		try {
			return this.delegate.findIndex(first, (byte) 59);
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tv.ak(" + ')');
		}
	}
	
	/**
	 * Order matters: the element map is cleared and the root section set before icons from
	 * containers are added.
	 */
	public static void resetState(
			final MapRegionData regionData,
			final MapRegion rootSection,
			final List containers) {
		regionData.elementMap.clear();
		regionData.rootSection = rootSection;
		regionData.addVisibleIcons(containers, (byte) -99);
	}

	public int get(final int key) {
		return this.delegate.findIndex(key, (byte) 11);
	}
	
	public int fetch(int key) {
		return this.delegate.findIndex(key, (byte) 102);
	}
	
	public final Table2 delegate;
	static final int DEFAULT_SIZE = 34;
	static int pending;

}
