/*
 * Each instance stores its code and level multiplied by fixed constants, and each getter reads
 * value back through one shared multiplier, so the ValueSource methods agree. removeFirst is a
 * separate static helper working on a NodeQueue's sentinel-linked nodes.
 */
package unnamed;

/**
 * Nine levels from 0 to 8 whose code and value equal the level. All ValueSource getters return that
 * one value.
 */
public class Priority implements ValueSource
{
	final int code;
	final int value;
	static final Priority LEVEL_1 = new Priority(1, 1);
	static final Priority LEVEL_2 = new Priority(2, 2);
	static final Priority LEVEL_3 = new Priority(3, 3);
	static final Priority LEVEL_4 = new Priority(4, 4);
	static final Priority LEVEL_5 = new Priority(5, 5);
	static final Priority LEVEL_6 = new Priority(6, 6);
	static final Priority LEVEL_7 = new Priority(7, 7);
	static final Priority LEVEL_8 = new Priority(8, 8);
	static final Priority LEVEL_0 = new Priority(0, 0);

	Priority(int codeValue, int levelValue) {
		// Stored multiplied by a constant; only value is read back here, and code is never read.
		this.code = -1538049595 * codeValue;
		this.value = -2058460617 * levelValue;
	}

	@Override
	public int getValue(int flag) {
		try {
			return this.value * -1626279033;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sv.ag(" + ')');
		}
	}

	@Override
	public int getMaxValue() {
		return this.value * -1626279033;
	}

	/**
	 * For a non-null queue, reads the node just before the sentinel and moves cursor to the node
	 * before it; the node stays linked. An empty queue, whose sentinel points to itself, clears
	 * cursor and gives null.
	 */
	public static LinkedNode2 removeFirst(NodeQueue queue) {
		if (queue == null) {
			return queue.first();
		} else {
			LinkedNode2 node = queue.sentinel.previous;
			if (node == queue.sentinel) {
				queue.cursor = null;
				return null;
			} else {
				queue.cursor = node.previous;
				return node;
			}
		}
	}

	@Override
	public int getMinValue() {
		return this.value * -1626279033;
	}

	@Override
	public int getStep() {
		return this.value * -1626279033;
	}
}
