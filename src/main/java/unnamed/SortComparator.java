/*
 * Orders NameNode objects by the values their getNameNode calls return, compared through
 * compareChecked. ascending only decides which argument's key is compared against the other's, so
 * false reverses the order. compare and the numbered compare methods cast both arguments to
 * NameNode, so any other type throws ClassCastException. equals keeps Object identity.
 * tryActivateAt does not sort: it resolves a point against a Util's entries.
 */
package unnamed;

import java.util.Comparator;

public class SortComparator implements Comparator {
	/**
	 * Fixed at construction: true compares first's key to second's, false compares second's to
	 * first's.
	 */
	final boolean ascending;

	public boolean equalsBase(Object other) {
		return super.equals(other);
	}

	public SortComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare3(Object first, Object second) {
		return this.compareRl((NameNode) first, (NameNode) second, 1546946362);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xq.equals(" + ')');
		}
	}

	int compareRl(NameNode first, NameNode second) {
		// With ascending false, compare(a, b) returns b's key compared with a's, so a sort puts
		// entries in reverse order.
		return this.ascending ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), -2111894561) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), 1397433173);
	}

	public int compare2(Object first, Object second) {
		return this.compareRl((NameNode) first, (NameNode) second, 1268337538);
	}

	int compareRl(NameNode first, NameNode second, int dummy) {
		try {
			return this.ascending ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), -1642138578) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), 1116998577);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xq.ak(" + ')');
		}
	}

	public boolean equalsBaseAlt(Object other) {
		return super.equals(other);
	}

	static public boolean equalsStatic(SortComparator comparator, Object other) {
		if (comparator == null) {
			comparator.equals(other);
		}

		// Uses Object.equals, so a comparator equals only itself.
		return comparator.superEquals(other);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareRl((NameNode) first, (NameNode) second, 1652650723);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xq.compare(" + ')');
		}
	}

	public static int compareStatic(SortComparator comparator, NameNode first, NameNode second) {
		return comparator.ascending ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), -1705163050) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), 1270366105);
	}

	public static boolean tryActivateAt(Util util, int x, int y) {
		// A current entry still containing (x, y) keeps it and returns true without calling
		// activate; -1 marks that no entry is current.
		if (-1 != -1046784353 * util.currentIndex && util.entries[-1046784353 * util.currentIndex] != null && util.entries[-1046784353 * util.currentIndex].containsAt(x, y, -1017440427)) {
			return true;
		} else {
			// Otherwise the entry at the point is looked up: a found index is activated and gives
			// true, and -1 gives false.
			int index = util.indexOf(x, y, (byte)-104);
			if (-1 != index) {
				util.activate(index, 1389946163);
				return true;
			} else {
				return false;
			}
		}
	}

	int compareRl2(NameNode first, NameNode second) {
		return this.ascending ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), -1775925844) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), -781281659);
	}

	int compareRl3(NameNode first, NameNode second) {
		return this.ascending ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), 978535660) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), 450860119);
	}

	// Object.equals without the wrapping override, for the static entry point
	private boolean superEquals(Object other) {
		return super.equals(other);
	}
}
