package unnamed;

import java.util.Comparator;

/**
 * Orders EasingMath entries by the value getSortKey returns. compare, compareObjects and
 * compareValues all go through compareEntries, so they always agree with each other.
 */
final class SortKeyComparator implements Comparator {

	static final String SESSION_ID_KEY = "JX_SESSION_ID";

	static final int DEFAULT_LEVEL = 3;

	static final int DEFAULT_SIZE = 8;

	int compareKeys(EasingMath var1, EasingMath var2) {
		return EasingMath.getSortKey(var1, -1153614698).compareTo(EasingMath.getSortKey(var2, -1977237832));
	}

	int compareEntries(EasingMath var1, EasingMath var2, int var3) {
		try {
			return EasingMath.getSortKey(var1, -1831942091).compareTo(EasingMath.getSortKey(var2, -1882616510));
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("nw.ak(").append(')').toString());
		}
	}

	@Override
	public int compare(Object var1, Object var2) {
		try {
			// An argument that is not an EasingMath throws ClassCastException here, which is then
			// wrapped like any other runtime failure.
			return this.compareEntries((EasingMath) var1, (EasingMath) var2, -1371272090);
		} catch (RuntimeException var3) {
			throw ErrorWrapper.wrap(var3, new StringBuilder().append("nw.compare(").append(')').toString());
		}
	}

	@Override
	public boolean equals(Object var1) {
		try {
			// Equality is Object identity, since the comparator holds no state of its own.
			return super.equals(var1);
		} catch (RuntimeException var2) {
			throw ErrorWrapper.wrap(var2, new StringBuilder().append("nw.equals(").append(')').toString());
		}
	}

	public int compareObjects(Object var1, Object var2) {
		return this.compareEntries((EasingMath) var1, (EasingMath) var2, -1371272090);
	}

	public boolean isSameAs(Object var1) {
		return super.equals(var1);
	}

	public static void assignTable(TableHolder var0, NodeTable var1) {
		if(var0 == null) {
			var0.setTable(var1);
			return;
		}

		// The field is assigned before refresh runs, so refresh sees the new table.
		var0.table = var1;
		var0.refresh();
	}

	public boolean isIdentical(Object var1) {
		return super.equals(var1);
	}

	int compareByKey(EasingMath var1, EasingMath var2) {
		return EasingMath.getSortKey(var1, -1187213681).compareTo(EasingMath.getSortKey(var2, -2026244468));
	}

	public boolean matches(Object var1) {
		return super.equals(var1);
	}

	int compareSortKeys(EasingMath var1, EasingMath var2) {
		return EasingMath.getSortKey(var1, -1432631896).compareTo(EasingMath.getSortKey(var2, -1628469181));
	}

	public int compareValues(Object var1, Object var2) {
		return this.compareEntries((EasingMath) var1, (EasingMath) var2, -1371272090);
	}

}
