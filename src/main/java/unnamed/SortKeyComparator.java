/*
 * Orders EasingMath values by comparing the keys EasingMath.getSortKey returns, using compareTo.
 * compare casts both arguments and calls compareEntries inside a try, so any runtime failure, such
 * as a ClassCastException from an argument of another type, is rethrown through ErrorWrapper.
 * compareObjects and compareValues make the same call without that wrapper. The compare methods
 * differ only in the constants passed to getSortKey. The equality methods all use Object.equals
 * and so test identity.
 */
package unnamed;

import java.util.Comparator;

final class SortKeyComparator implements Comparator {

	static final String SESSION_ID_KEY = "JX_SESSION_ID";

	static final int DEFAULT_LEVEL = 3;

	static final int DEFAULT_SIZE = 8;

	int compareKeys(EasingMath first, EasingMath second) {
		return EasingMath.getSortKey(first, -1153614698).compareTo(EasingMath.getSortKey(second, -1977237832));
	}

	int compareEntries(EasingMath first, EasingMath second, int guard) {
		try {
			return EasingMath.getSortKey(first, -1831942091).compareTo(EasingMath.getSortKey(second, -1882616510));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("nw.ak(").append(')').toString());
		}
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareEntries((EasingMath) first, (EasingMath) second, -1371272090);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("nw.compare(").append(')').toString());
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("nw.equals(").append(')').toString());
		}
	}

	public int compareObjects(Object first, Object second) {
		return this.compareEntries((EasingMath) first, (EasingMath) second, -1371272090);
	}

	public boolean isSameAs(Object other) {
		return super.equals(other);
	}

	public static void assignTable(TableHolder holder, NodeTable table) {
		if(holder == null) {
			holder.setTable(table);
			return;
		}

		holder.table = table;
		// refresh runs after the field is set, so it sees the new table.
		holder.refresh();
	}

	public boolean isIdentical(Object other) {
		return super.equals(other);
	}

	int compareByKey(EasingMath first, EasingMath second) {
		return EasingMath.getSortKey(first, -1187213681).compareTo(EasingMath.getSortKey(second, -2026244468));
	}

	public boolean matches(Object other) {
		return super.equals(other);
	}

	int compareSortKeys(EasingMath first, EasingMath second) {
		return EasingMath.getSortKey(first, -1432631896).compareTo(EasingMath.getSortKey(second, -1628469181));
	}

	public int compareValues(Object first, Object second) {
		return this.compareEntries((EasingMath) first, (EasingMath) second, -1371272090);
	}

}
