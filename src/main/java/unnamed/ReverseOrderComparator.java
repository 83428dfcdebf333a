/*
 * Orders WorldActor pairs by their name nodes when both have a nonzero world value, with reversed
 * choosing which operand is compared against which. In any other case
 * ComparatorChain.compareChained decides. The file also holds unrelated static helpers: taking a
 * BufferNode from a pool, a script opcode handler that writes onto IntStack, a typed-array copy
 * used by range removal, and a routine that waits on RequestWorker.lock before clearing both
 * request queues.
 */
package unnamed;

public class ReverseOrderComparator extends ComparatorChain {

	final boolean reversed;
	static final int BASE_ID = 1076101432;
	public static final int LIMIT_SMALL = 38;
	static final int LIMIT = 100;

	/**
	 * If either actor's world value is zero, the names are not consulted and the chain decides.
	 * When reversed is false, second's name node is compared against first's; swapping the
	 * operands flips the sign and so reverses the name order.
	 */
	int compareValues(WorldActor first, WorldActor second, int mode) {
		try {
			if (first.world * 1107825689 != 0) {
				if (mode == 934968081)
					throw new IllegalStateException();

				if (0 != second.world * 1107825689) {
					if (mode == 934968081)
						throw new IllegalStateException();
					else
						return reversed ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), 158513740) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), 1738354569);
				}
			}

			return ComparatorChain.compareChained(this, first, second, 633526057);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eb.ak(" + ')');
		}
	}

	/**
	 * poolSize is updated before it is used as the array index, so the node taken is the one
	 * stored last.
	 */
	public static BufferNode newPooled(byte b) {
		try {
			BufferNode node;

			// Reuses a pooled node when poolSize is non-zero and allocates otherwise. Either way
			// owner, length and the BitBuffer(5000) are reset, so no previous contents carry
			// over.
			if (BufferNode.poolSize * -245342379 == 0)
				node = new BufferNode();
			else
				node = BufferNode.pool[(BufferNode.poolSize -= -586111491) * -245342379];

			BufferNode result = node;
			result.owner = null;
			result.length = 0;
			result.buffer = new BitBuffer(5000);
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eb.ag(" + ')');
		}
	}

	@Override
	public int compare(Object o, Object o1) {
		try {
			return compareValues((WorldActor) o, (WorldActor) o1, 910564091);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eb.compare(" + ')');
		}
	}

	public ReverseOrderComparator(boolean reversed) {
		this.reversed = reversed;
	}

	public int compareRanks(Object o, Object o1) {
		return compareValues((WorldActor) o, (WorldActor) o1, -393434071);
	}

	/**
	 * Applies the compareValues rule with the given comparator's reversed flag.
	 */
	public static int compareStatic(ReverseOrderComparator comparator, WorldActor first, WorldActor second) {
		if (comparator == null)
			return comparator.compareFieldsAlt(first, first);

		if (first.world * 1107825689 != 0) {
			if (0 != second.world * 1107825689)
				return comparator.reversed ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), 1318979182) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), -2048889283);
		}

		return ComparatorChain.compareChained(comparator, first, second, 1163887798);
	}

	public static int getAmount(SyncBuffer buffer) {
		return 2090059267 * buffer.flushedCycle;
	}

	public int compareReversed(Object o, Object o1) {
		return compareValues((WorldActor) o, (WorldActor) o1, -469467821);
	}

	/**
	 * Only opcode 13337 is handled here: it stores ScriptState.intValue in the IntStack slot just
	 * below the updated SceneRegion.instanceCount and returns 1. Any other opcode returns 2 and
	 * leaves the stack untouched.
	 */
	static int handleCommand(int i, ScriptContext context, boolean z, int i1) {
		try {
			if (i == 13337) {
				if (i1 != 1242741274)
					throw new IllegalStateException();

				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = ScriptState.intValue * -148589753;
				return 1;
			} else
				return 2;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eb.cn(" + ')');
		}
	}

	/**
	 * The backing array is chosen from src.type alone: INT, then LONG, otherwise objects. dst must
	 * therefore hold the same type, or the copy fails with an array exception. System.arraycopy
	 * copies overlapping ranges within one array as if through a temporary buffer, which is what
	 * lets removeRange shift elements inside a single array.
	 */
	static void copyArray(TypedArray src, int srcPos, TypedArray dst, int dstPos, int length, byte b) {
		try {
			if (src.type == Config3.INT)
				System.arraycopy(src.intData, srcPos, dst.intData, dstPos, length);
			else if (Config3.LONG == src.type) {
				if (b == 30)
					throw new IllegalStateException();

				System.arraycopy(src.longData, srcPos, dst.longData, dstPos, length);
			} else
				System.arraycopy(src.objectData, srcPos, dst.objectData, dstPos, length);

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eb.aj(" + ')');
		}
	}

	/**
	 * While holding RequestWorker.lock, a nonzero activeCount is reset and the thread waits once
	 * for a notify; an interrupt simply ends the wait. Both queues are then cleared together under
	 * the requestQueue monitor, so another thread synchronizing on it never sees one queue cleared
	 * and the other not.
	 */
	public static void waitAndFlush(int i) {
		try {
			synchronized (RequestWorker.lock) {
				if (0 != -11286113 * RequestWorker.activeCount) {
					if (i != -1000532846)
						throw new IllegalStateException();

					RequestWorker.activeCount = 811930207;

					try {
						RequestWorker.lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			synchronized (RequestWorker.requestQueue) {
				RequestWorker.requestQueue.clear();
				RequestWorker.completedQueue.clear();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eb.as(" + ')');
		}
	}

	public int compareObjects(Object o, Object o1) {
		try {
			return compareValues((WorldActor) o, (WorldActor) o1, 910564091);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eb.compare(" + ')');
		}
	}

	/**
	 * Same shape as compareValues, but it tests the flags field where compareValues tests world.
	 */
	int compareFieldsAlt(WorldActor first, WorldActor second) {
		if (first.flags * 1107825689 != 0) {
			if (0 != second.flags * 1107825689)
				return reversed ? first.getNameNode(-1939318074).compareChecked(second.getNameNode(-1939318074), 1318979182) : second.getNameNode(-1939318074).compareChecked(first.getNameNode(-1939318074), -2048889283);
		}

		return ComparatorChain.compareChained(this, first, second, 1163887798);
	}
}
