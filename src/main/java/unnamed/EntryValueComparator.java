/*
 * Sorts Map.Entry objects that hold Float values so that larger values come first, as used when
 * HttpHeaders orders media ranges by quality. The compare method casts both arguments and
 * delegates to compareValues, which swaps the operands of Float.compareTo to reverse the natural
 * order. Any RuntimeException, including a ClassCastException from a non-Float value or non-entry
 * argument, is rethrown through ErrorWrapper.wrap with a short tag.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

// Orders map entries by their Float value, highest first
class EntryValueComparator implements Comparator {

	final HttpHeaders owner;
	static final int DEFAULT_LIMIT = 61;
	static final int MAX_DEPTH = 8;
	public static final int BLOCK_SIZE = 1024;

	/**
	 * Calls second.compareTo(first) instead of first.compareTo(second), which gives descending
	 * order: for first 0.5 and second 1.0 it returns 1, so the 0.5 entry sorts after the 1.0 one.
	 */
	int compareValues(Map.Entry first, Map.Entry second, int check) {
		try {
			return ((Float)second.getValue()).compareTo((Float)first.getValue());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qs.ak(" + ')');
		}
	}

	/**
	 * Returns value - 1, so Integer.MIN_VALUE wraps to Integer.MAX_VALUE.
	 */
	static int decrement(int value, byte check) {
		try {
			return value - 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qs.ag(" + ')');
		}
	}

	EntryValueComparator(HttpHeaders owner) {
		this.owner = owner;
	}

	int compareByValue(Map.Entry first, Map.Entry second) {
		return ((Float)second.getValue()).compareTo((Float)first.getValue());
	}

	/**
	 * Same result as compareByValue and compareValues, without the exception wrapping.
	 */
	int compareDescending(Map.Entry first, Map.Entry second) {
		return ((Float)second.getValue()).compareTo((Float)first.getValue());
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareValues((Map.Entry)first, (Map.Entry)second, 441480444);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qs.compare(" + ')');
		}
	}

	public static boolean testEquals(EntryValueComparator comparator, Object other) {
		if(comparator == null) {
			comparator.compare(other, other);
		}

		return comparator.superEquals(other);
	}

	public int orderEntries(Object first, Object second) {
		return this.compareValues((Map.Entry)first, (Map.Entry)second, -1993895940);
	}

	public boolean equalsIdentity(Object other) {
		return super.equals(other);
	}

	/**
	 * Uses Object identity equality, so two comparators are equal only if they are the same
	 * instance.
	 */
	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qs.equals(" + ')');
		}
	}

	public static int compareEntries(EntryValueComparator comparator, Object first, Object second) {
		if(comparator == null) {
			comparator.matchesObject(first);
		}

		return comparator.compareValues((Map.Entry)first, (Map.Entry)second, -58583761);
	}

	public boolean matchesObject(Object other) {
		return super.equals(other);
	}

	private boolean superEquals(Object other) {
		return super.equals(other);
	}
}
