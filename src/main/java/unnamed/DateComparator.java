/*
 * Orders WorldActor values so that an actor whose world equals client.currentWorld is placed ahead
 * of or behind one that is not, with the side set by descending. When both or neither are on the
 * current world, ComparatorChain.compareChained breaks the tie. The compare entry points go
 * through compareDates, and compareStatic, compareDirect and compareInverse apply the same rule
 * directly. A few small static readers of ChannelState, SyncBuffer and MessageBuilder fields sit
 * alongside.
 */
package unnamed;

public class DateComparator extends ComparatorChain {

	public static final String DATE_INVALID_MESSAGE = "Date not valid.";
	final boolean descending;
	static Archive cache;
	static final int SORT_LIMIT = 20;
	static final int MIN_LEVEL = 1;

	/**
	 * If only first is on the current world, the result is -1 when descending and 1 otherwise. If
	 * only second is, the signs are swapped. For example, with descending true, first on the
	 * current world and second elsewhere, the result is -1, so first sorts ahead.
	 */
	int compareDates(WorldActor first, WorldActor second, int mode) {
		try {
			if (1107825689 * first.world == -875989163 * client.currentWorld) {
				if (mode == 1149276609)
					throw new IllegalStateException();

				// When both actors share the current world this test fails, and control drops to
				// the chained comparison.
				if (client.currentWorld * -875989163 != second.world * 1107825689) {
					if (mode == 1149276609)
						throw new IllegalStateException();
					else {
						int result;

						if (descending) {
							if (mode == 1149276609)
								throw new IllegalStateException();

							result = -1;
						} else
							result = 1;

						return result;
					}
				}
			} else if (1107825689 * second.world == client.currentWorld * -875989163) {
				if (mode == 1149276609)
					throw new IllegalStateException();
				else {
					int result;

					if (descending) {
						if (mode == 1149276609)
							throw new IllegalStateException();

						result = 1;
					} else
						result = -1;

					return result;
				}
			}

			// Actors that are both on the current world, or both off it, are ordered by the rest
			// of the chain.
			return ComparatorChain.compareChained(this, first, second, 736258687);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ed.ak(" + ')');
		}
	}

	public DateComparator(boolean descending) {
		this.descending = descending;
	}

	public static boolean isActive(ChannelState state) {
		return state.finished;
	}

	@Override
	public int compare(Object o, Object o1) {
		try {
			return compareDates((WorldActor) o, (WorldActor) o1, -333991548);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ed.compare(" + ')');
		}
	}

	public int compareOrderA(Object o, Object o1) {
		return compareDates((WorldActor) o, (WorldActor) o1, -1488543745);
	}

	public int compareOrderB(Object o, Object o1) {
		return compareDates((WorldActor) o, (WorldActor) o1, -1550418431);
	}

	public static int getTimeOf(SyncBuffer buffer) {
		if (buffer == null)
			buffer.flushEvents();

		// The null test above never guards this read, so the buffer must be non-null.
		return -1264657681 * buffer.cursor;
	}

	public int compareOrderC(Object o, Object o1) {
		return compareDates((WorldActor) o, (WorldActor) o1, 99315487);
	}

	public static int compareByIndex(KeyComparator comparator, MessageBuilder first, MessageBuilder second) {
		if (comparator == null)
			comparator.compareIds(first, first);

		// Sorts ascending by index; indices 3 and 7 give -4, so first comes earlier.
		return first.getIndex(93143085) - second.getIndex(93143085);
	}

	/**
	 * Applies the same current-world rule as compareDates, using the given comparator's descending
	 * flag.
	 */
	public static int compareStatic(DateComparator comparator, WorldActor first, WorldActor second) {
		if (comparator == null)
			return comparator.compareInverse(first, first);

		if (1107825689 * first.world == -875989163 * client.currentWorld) {
			if (client.currentWorld * -875989163 != second.world * 1107825689)
				return comparator.descending ? -1 : 1;
		} else if (1107825689 * second.world == client.currentWorld * -875989163)
			return comparator.descending ? 1 : -1;

		return ComparatorChain.compareChained(comparator, first, second, 1583905169);
	}

	/**
	 * Gives the same results as compareDates; only the tag passed to compareChained differs.
	 */
	int compareDirect(WorldActor first, WorldActor second) {
		if (1107825689 * first.world == -875989163 * client.currentWorld) {
			if (client.currentWorld * -875989163 != second.world * 1107825689)
				return descending ? -1 : 1;
		} else if (1107825689 * second.world == client.currentWorld * -875989163)
			return descending ? 1 : -1;

		return ComparatorChain.compareChained(this, first, second, 845113775);
	}

	/**
	 * Despite its name this does not invert anything: its results match compareDirect.
	 */
	int compareInverse(WorldActor first, WorldActor second) {
		if (1107825689 * first.world == -875989163 * client.currentWorld) {
			if (client.currentWorld * -875989163 != second.world * 1107825689)
				return descending ? -1 : 1;
		} else if (1107825689 * second.world == client.currentWorld * -875989163)
			return descending ? 1 : -1;

		return ComparatorChain.compareChained(this, first, second, 815365158);
	}
}
