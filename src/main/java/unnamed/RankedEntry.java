/*
 * Pairs a key with a value and carries two long fields, rank and score, that drive ordering.
 * Equality and hashing use only the key, so entries with the same key but different values are
 * equal. The natural order from compareTo compares rank through compareRanks, while compareWeights
 * compares score instead. equals throws IllegalArgumentException for anything that is not a
 * RankedEntry, so entries should only be compared or hashed alongside their own kind. A null key
 * makes equals and hashCode fail with a wrapped exception.
 */
package unnamed;

public final class RankedEntry implements Comparable {

	Object value;
	Object key;
	/**
	 * Neither rank nor score is set by the constructor, so both start at 0 and new entries compare
	 * as equal until they are assigned.
	 */
	long rank;
	static final double SCALE_FACTOR = 0.0003834951969714103;
	long score;

	/**
	 * The value comes first and the key second, which is the reverse of the field roles used by
	 * equals.
	 */
	RankedEntry(Object value, Object key) {
		this.value = value;
		this.key = key;
	}

	public static void markFlag(WidgetAttributes attributes, Buffer2 buffer, int kind) {
		if(attributes == null) {
			attributes.readAllAttributes(buffer, kind);
			return;
		}

		// Only kind 2 changes anything: it sets hidden to true and never back to false.
		if(2 == kind) {
			attributes.hidden = true;
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			if(other instanceof RankedEntry) {
				return this.key.equals(((RankedEntry)other).key);
			} else {
				throw new IllegalArgumentException();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qu.equals(" + ')');
		}
	}

	@Override
	public int hashCode() {
		try {
			// Uses the same key as equals, so hashCode stays consistent with equality.
			return this.key.hashCode();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qu.hashCode(" + ')');
		}
	}

	public boolean keyEquals(Object other) {
		if(other instanceof RankedEntry) {
			return this.key.equals(((RankedEntry)other).key);
		} else {
			throw new IllegalArgumentException();
		}
	}

	public int hashKeyValue() {
		return this.key.hashCode();
	}

	public static boolean sameKey(RankedEntry entry, Object other) {
		if(entry == null) {
			entry.hashKeyValue();
		}

		if(other instanceof RankedEntry) {
			return entry.key.equals(((RankedEntry)other).key);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Compares score, not rank. A check of -433492907 throws IllegalStateException whenever the
	 * scores differ, while equal scores return 0 for any check value.
	 */
	int compareWeights(RankedEntry other, int check) {
		try {
			if(186030586311553579L * this.score < other.score * 186030586311553579L) {
				if(check == -433492907) {
					throw new IllegalStateException();
				}

				return -1;
			} else if(186030586311553579L * this.score > other.score * 186030586311553579L) {
				if(check == -433492907) {
					throw new IllegalStateException();
				}

				return 1;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qu.ak(" + ')');
		}
	}

	public int hashKey() {
		return this.key.hashCode();
	}

	int compareScore(RankedEntry other) {
		// Despite the name, it compares rank, the same as compareRank and rankCompare.
		return 186030586311553579L * this.rank < other.rank * 186030586311553579L?-1:(186030586311553579L * this.rank > other.rank * 186030586311553579L?1:0);
	}

	public static int compareRanks(RankedEntry first, RankedEntry second, int check) {
		if(first == null) {
			first.compareWeights(first, check);
		}

		try {
			// The same -433492907 rule as in compareWeights applies here; compareTo passes a
			// different value, so it gets -1, 1 or 0.
			if(186030586311553579L * first.rank < second.rank * 186030586311553579L) {
				if(check == -433492907) {
					throw new IllegalStateException();
				}

				return -1;
			} else if(186030586311553579L * first.rank > second.rank * 186030586311553579L) {
				if(check == -433492907) {
					throw new IllegalStateException();
				}

				return 1;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qu.ak(" + ')');
		}
	}

	public static boolean sameKeyStatic(RankedEntry entry, Object other) {
		if(entry == null) {
			entry.compareTo(other);
		}

		if(other instanceof RankedEntry) {
			return entry.key.equals(((RankedEntry)other).key);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public int compareTo(Object other) {
		try {
			// An argument that is not a RankedEntry fails the cast, and the ClassCastException is
			// rethrown through ErrorWrapper.wrap.
			return compareRanks(this, (RankedEntry)other, -950335459);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qu.compareTo(" + ')');
		}
	}

	static void resetCounters(int check) {
		try {
			client.counterState.count = 0;
			client.counterState.clear(-1);
			client.countersEnabled = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qu.eh(" + ')');
		}
	}

	public int compareByRank(Object other) {
		return compareRanks(this, (RankedEntry)other, 1460541114);
	}

	public static int compareRank(RankedEntry first, RankedEntry second) {
		return 186030586311553579L * first.rank < second.rank * 186030586311553579L?-1:(186030586311553579L * first.rank > second.rank * 186030586311553579L?1:0);
	}

	/**
	 * Returns the same result as hashCode, without the exception wrapping.
	 */
	public static int keyHash(RankedEntry entry) {
		return entry.key.hashCode();
	}

	int rankCompare(RankedEntry other) {
		return 186030586311553579L * this.rank < other.rank * 186030586311553579L?-1:(186030586311553579L * this.rank > other.rank * 186030586311553579L?1:0);
	}
}
