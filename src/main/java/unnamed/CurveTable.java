/*
 * Holds a curve as sample nodes read from a buffer, then bakes it into a dense float table. A
 * decode method fills nodes in order and links each node to the next through parent. An init
 * method then takes minKey and maxKey from the first and last node and evaluates
 * AnimatedEffect.evaluateCurve at every integer key between them into values. It also records the
 * values one key outside that range and drops the nodes. After that, valueAt, valueOf, sampleAt
 * and sampleOf answer from the table. The node searches read nodes and the cached cursor, so they
 * belong before baking.
 */
package unnamed;

public class CurveTable {

	float scaleFactor;
	boolean hasFlagged;
	boolean wrapping;
	CurveType preExtrap;
	/**
	 * Returned by sampleAt for keys above the maximum key.
	 */
	float postValue;
	boolean ready;
	float slopeCap;
	/**
	 * Value one key below the minimum, returned by the table lookups for any key below the range.
	 */
	float minValue;
	float spanWidth;
	float offsetY;
	float gainA;
	/**
	 * Nodes are in ascending key order, and each node is linked to the next through parent; null
	 * after baking.
	 */
	SampleNode[] nodes;
	float tailValue;
	float headValue;
	float bias;
	float rateX;
	/**
	 * Starts true and is set again whenever a search moves the cursor to a different index.
	 */
	boolean cursorDirty = true;
	/**
	 * Held encoded: readers multiply it by -1643290347 to get the index, and writers store index
	 * times 452716093; the initial 0 reads back as node 0.
	 */
	int cursor = 0;
	/**
	 * One entry per integer key from the minimum to the maximum inclusive, so index 0 holds the
	 * minimum key.
	 */
	float[] values;
	/**
	 * Read back only through getMinKey or minKeyValue, which multiply by -1334228135.
	 */
	int minKey;
	/**
	 * Read back through getMaxKey or maxKeyValue, which multiply by -1120103045.
	 */
	int maxKey;
	CurveType postExtrap;
	/**
	 * Value one key above the maximum, returned by valueAt, valueOf and sampleOf above the range.
	 */
	float maxValue;
	public static final int CHANNEL_MASK = 37;
	static final int STRIDE_LIMIT = 2160;

	/**
	 * Maps key to its segment's node through findIndex, and gives null when the key is out of
	 * range.
	 */
	SampleNode nodeNear(float key) {
		int index = findIndex(key, -1720829150);
		if (index < 0 || index >= nodes.length)
			return null;
		return nodes[index];
	}

	/**
	 * Reads count as an unsigned short, then type, the post and pre extrapolation types and the
	 * wrapping flag as smart values, and then count nodes. Returns count. With mode at or below
	 * 1412403275, it throws as soon as the node loop runs.
	 */
	int decode(Buffer2 buffer, int flags, int mode) {
		try {
			int count = buffer.readUnsignedShort(1604964136);
			int type = Buffer2.readSmartValue(buffer, (byte) 105);
			Priority priority = (Enums.lookup(new Priority[] { Priority.LEVEL_0, Priority.LEVEL_1, Priority.LEVEL_2,
					Priority.LEVEL_3, Priority.LEVEL_4, Priority.LEVEL_5, Priority.LEVEL_6, Priority.LEVEL_7,
					Priority.LEVEL_8 }, type, 1079629719));
			// With a large mode, an unknown type falls back to LEVEL_8 instead of failing.
			if (null == priority) {
				if (mode <= 1412403275)
					throw new IllegalStateException();
				priority = Priority.LEVEL_8;
			}
			postExtrap = (ClassResolver.resolveClass(Buffer2.readSmartValue(buffer, (byte) -78), (byte) -18));
			preExtrap = (ClassResolver.resolveClass(Buffer2.readSmartValue(buffer, (byte) -58), (byte) 21));
			boolean flag;
			if (Buffer2.readSmartValue(buffer, (byte) 14) != 0) {
				if (mode <= 1412403275)
					throw new IllegalStateException();
				flag = true;
			} else
				flag = false;
			wrapping = flag;
			// A count of 0 leaves an empty array, and every init method then fails at nodes[0].
			nodes = new SampleNode[count];
			SampleNode previous = null;
			for (int i = 0; i < count; i++) {
				if (mode <= 1412403275)
					throw new IllegalStateException();
				SampleNode node = new SampleNode();
				node.decode(buffer, flags, (byte) -33);
				nodes[i] = node;
				if (null != previous) {
					if (mode <= 1412403275)
						throw new IllegalStateException();
					// The forward link lets the searches check the next key through parent; the
					// last node read gets no parent here.
					previous.parent = node;
				}
				previous = node;
			}
			return count;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.ak(").append(')')
					.toString());
		}
	}

	int maxKeyValue() {
		return maxKey * -1120103045;
	}

	int getMinKey(byte i) {
		try {
			return -1334228135 * minKey;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.av(").append(')')
					.toString());
		}
	}

	SampleNode nodeFloor(float key) {
		int index = findIndex(key, -1361369468);
		if (index < 0 || index >= nodes.length)
			return null;
		return nodes[index];
	}

	/**
	 * Key span, e.g. minimum 10 and maximum 25 give 15, so values needs 16 slots.
	 */
	int getSpan(int i) {
		try {
			return getMaxKey(-599766287) - getMinKey((byte) 67);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.ah(").append(')')
					.toString());
		}
	}

	/**
	 * Returns the index of the node whose key is at or below key while the next node's key is
	 * above it. The result is cached in cursor, and -1 is returned for keys outside the min..max
	 * range. Each node's key is its boneCount field times 157988587, and nodes must be in ascending
	 * key order for the search to hold. The guard argument must be below -1302247577.
	 */
	int findIndex(float key, int i) {
		try {
			// Fast path: the cached node is reused when its key is at or below key and it is
			// either last or the next node's key is above key.
			if (-1643290347 * cursor >= 0) {
				if (i >= -1302247577)
					throw new IllegalStateException();
				if (this.nodes[cursor * -1643290347].boneCount * 157988587 <= key) {
					if (i >= -1302247577)
						throw new IllegalStateException();
					if (this.nodes[-1643290347 * cursor].parent == null)
						return -1643290347 * cursor;
					if (i >= -1302247577)
						throw new IllegalStateException();
					if (this.nodes[-1643290347 * cursor].parent.boneCount * 157988587 > key) {
						if (i >= -1302247577)
							throw new IllegalStateException();
						return -1643290347 * cursor;
					}
				}
			}
			// Out-of-range keys give -1 and leave the cursor untouched.
			if (key < (getMinKey((byte) 67)))
				return -1;
			if (i >= -1302247577)
				throw new IllegalStateException();
			if (key > (getMaxKey(2042261780))) {
				if (i >= -1302247577)
					throw new IllegalStateException();
				return -1;
			}
			int count = getNodeCount(1815951430);
			// index starts as the cached cursor, so a loop that ends without a break leaves the
			// cursor as it was.
			int index = -1643290347 * cursor;
			if (count > 0) {
				if (i >= -1302247577)
					throw new IllegalStateException();
				int low = 0;
				int high = count - 1;
				do {
					// Example with node keys 0, 10, 20 and key 15: mid is 1, 15 > 10 and 15 < 20,
					// so index becomes 1. For key 20: mid 1 moves low to 2, then mid 2 is equal,
					// so index becomes 2.
					int mid = high + low >> 1;
					if (key < this.nodes[mid].boneCount * 157988587) {
						if (i >= -1302247577)
							throw new IllegalStateException();
						if (key > this.nodes[mid - 1].boneCount * 157988587) {
							if (i >= -1302247577)
								throw new IllegalStateException();
							index = mid - 1;
							break;
						}
						high = mid - 1;
					} else if (key > 157988587 * this.nodes[mid].boneCount) {
						if (i >= -1302247577)
							throw new IllegalStateException();
						if (key < 157988587 * this.nodes[1 + mid].boneCount) {
							if (i >= -1302247577)
								throw new IllegalStateException();
							index = mid;
							break;
						}
						low = mid + 1;
					} else {
						index = mid;
						break;
					}
				} while (low <= high);
				if (i >= -1302247577)
					throw new IllegalStateException();
			}
			// cursorDirty is marked only on a real change of index.
			if (cursor * -1643290347 != index) {
				cursor = index * 452716093;
				cursorDirty = true;
			}
			return cursor * -1643290347;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.aw(").append(')')
					.toString());
		}
	}

	SampleNode nodeContaining(float key) {
		int index = findIndex(key, -1756171609);
		if (index < 0 || index >= nodes.length)
			return null;
		return nodes[index];
	}

	/**
	 * Returns 0 once baking has nulled nodes.
	 */
	int getNodeCount(int i) {
		try {
			if (null == nodes)
				return 0;
			return nodes.length;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.as(").append(')')
					.toString());
		}
	}

	/**
	 * Consumes the same fields in the same order as decode, but without the mode guards.
	 */
	int readNodes(Buffer2 buffer, int flags) {
		int count = buffer.readUnsignedShort(1462713370);
		int type = Buffer2.readSmartValue(buffer, (byte) 62);
		Priority priority = Enums.lookup(new Priority[] { Priority.LEVEL_0, Priority.LEVEL_1, Priority.LEVEL_2,
				Priority.LEVEL_3, Priority.LEVEL_4, Priority.LEVEL_5, Priority.LEVEL_6, Priority.LEVEL_7,
				Priority.LEVEL_8 }, type, -527957208);
		if (null == priority)
			priority = Priority.LEVEL_8;
		postExtrap = ClassResolver.resolveClass(Buffer2.readSmartValue(buffer, (byte) -21), (byte) 29);
		preExtrap = ClassResolver.resolveClass(Buffer2.readSmartValue(buffer, (byte) 60), (byte) -32);
		wrapping = Buffer2.readSmartValue(buffer, (byte) 18) != 0;
		nodes = new SampleNode[count];
		SampleNode previous = null;
		for (int i = 0; i < count; i++) {
			SampleNode node = new SampleNode();
			node.decode(buffer, flags, (byte) -2);
			nodes[i] = node;
			if (null != previous)
				previous.parent = node;
			previous = node;
		}
		return count;
	}

	/**
	 * Bakes table; e.g. first node key 3 and last node key 7 give a values array of length 5
	 * holding the curve at keys 3 through 7.
	 */
	public static void initStatic(CurveTable table) {
		// The sorted order makes the first and last node the ends of the range.
		table.minKey = table.nodes[0].boneCount * 1990344675;
		table.maxKey = (table.nodes[table.getNodeCount(222576147) - 1].boneCount * -2067607215);
		table.values = (new float[(table.getSpan(-702504720) + 1)]);
		for (int x = table.getMinKey((byte) 67); x <= table.getMaxKey(-1857336696); x++)
			table.values[x - (table.getMinKey((byte) 67))] = (AnimatedEffect.evaluateCurve(table, x, -2049510786));
		// The values one key outside the range are taken while the nodes are still there; an
		// empty curve would give 0 for both.
		table.minValue = (AnimatedEffect.evaluateCurve(table, table.getMinKey((byte) 67) - 1, -1933343480));
		table.maxValue = (AnimatedEffect.evaluateCurve(table, table.getMaxKey(1644446444) + 1, -2023818032));
		// From here only the table answers; the node searches have nothing left to read.
		table.nodes = null;
	}

	/**
	 * Same baking as initStatic, except that nodes is nulled before the two outside values are
	 * evaluated.
	 */
	void init() {
		minKey = nodes[0].boneCount * 1990344675;
		maxKey = nodes[getNodeCount(879646295) - 1].boneCount * -2067607215;
		values = new float[getSpan(-1251080431) + 1];
		for (int x = getMinKey((byte) 67); x <= getMaxKey(1216109596); x++)
			values[x - getMinKey((byte) 67)] = AnimatedEffect.evaluateCurve(this, x, -1734078478);
		nodes = null;
		minValue = AnimatedEffect.evaluateCurve(this, getMinKey((byte) 67) - 1, -1722347015);
		maxValue = AnimatedEffect.evaluateCurve(this, getMaxKey(-1537461120) + 1, -1109612687);
	}

	/**
	 * Swaps each vertex's X and Z2: new X is old Z2 and new Z2 is the negated old X truncated to
	 * int, e.g. (5, 2) becomes (2, -5). The model is then passed to TextRange.reset.
	 */
	public static void flipSamples(ModelData2 model) {
		if (model == null)
			model.getXYZMag();
		for (int x = 0; x < model.vertexCount; x++) {
			int tempY = (int) model.vertexX[x];
			model.vertexX[x] = model.vertexZ2[x];
			model.vertexZ2[x] = -tempY;
		}
		TextRange.reset(model);
	}

	/**
	 * Same steps and order as init.
	 */
	void initBounds() {
		minKey = nodes[0].boneCount * 1990344675;
		maxKey = nodes[getNodeCount(700023772) - 1].boneCount * -2067607215;
		values = new float[getSpan(-1773066626) + 1];
		for (int x = getMinKey((byte) 67); x <= getMaxKey(926630029); x++)
			values[x - getMinKey((byte) 67)] = AnimatedEffect.evaluateCurve(this, x, -1579809206);
		nodes = null;
		minValue = AnimatedEffect.evaluateCurve(this, getMinKey((byte) 67) - 1, -1465292145);
		maxValue = (AnimatedEffect.evaluateCurve(this, getMaxKey(1827107402) + 1, -1302372294));
	}

	/**
	 * Same steps as init, with failures wrapped and tagged; i equal to -135357391 throws on the
	 * first loop pass.
	 */
	void initChecked(int i) {
		try {
			minKey = nodes[0].boneCount * 1990344675;
			maxKey = nodes[getNodeCount(627168511) - 1].boneCount * -2067607215;
			values = new float[getSpan(1258112541) + 1];
			for (int key = getMinKey((byte) 67); key <= getMaxKey(2078726865); key++) {
				if (i == -135357391)
					throw new IllegalStateException();
				values[key - getMinKey((byte) 67)] = AnimatedEffect.evaluateCurve(this,
						key, -2057812032);
			}
			nodes = null;
			minValue = AnimatedEffect.evaluateCurve(this,
					getMinKey((byte) 67) - 1, -2071122597);
			maxValue = AnimatedEffect.evaluateCurve(this,
					getMaxKey(1468331516) + 1, -1904067853);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.ag(")
					.append(')').toString());
		}
	}

	/**
	 * Same steps and order as init.
	 */
	void initRange() {
		minKey = nodes[0].boneCount * 1990344675;
		maxKey = nodes[getNodeCount(1214777363) - 1].boneCount * -2067607215;
		values = new float[getSpan(-61841188) + 1];
		for (int i = getMinKey((byte) 67); i <= getMaxKey(-1347689765); i++)
			values[i - getMinKey((byte) 67)] = AnimatedEffect.evaluateCurve(this, i, -1066999012);
		nodes = null;
		minValue = AnimatedEffect.evaluateCurve(this, getMinKey((byte) 67) - 1, -2014437706);
		maxValue = AnimatedEffect.evaluateCurve(this, getMaxKey(2146554926) + 1, -1694136414);
	}

	/**
	 * Clamped lookup: below the range gives minValue and above gives maxValue; otherwise, e.g.
	 * with minimum 10, key 12 reads values[2]. Needs baking first.
	 */
	public float valueAt(int key) {
		if (key < getMinKey((byte) 67))
			return minValue;
		if (key > getMaxKey(834694306))
			return maxValue;
		return values[key - getMinKey((byte) 67)];
	}

	/**
	 * Same clamped lookup as valueAt.
	 */
	public float valueOf(int key) {
		if (key < getMinKey((byte) 67))
			return minValue;
		if (key > getMaxKey(-919401540))
			return maxValue;
		return values[key - getMinKey((byte) 67)];
	}

	int minKeyValue() {
		return -1334228135 * minKey;
	}

	/**
	 * Returns the key span, as getSpan does.
	 */
	public static int extentOf(CurveTable table) {
		if (table == null)
			table.minKeyValue();
		return table.getMaxKey(1294627921) - table.getMinKey((byte) 67);
	}

	CurveTable() {
	}

	int countNodes() {
		if (null == nodes)
			return 0;
		return nodes.length;
	}

	/**
	 * Same steps and order as init.
	 */
	void initSamples() {
		minKey = nodes[0].boneCount * 1990344675;
		maxKey = (nodes[getNodeCount(2145273258) - 1].boneCount * -2067607215);
		values = new float[getSpan(1270526723) + 1];
		for (int i = getMinKey((byte) 67); i <= getMaxKey(1116126407); i++)
			values[i - getMinKey((byte) 67)] = AnimatedEffect.evaluateCurve(this, i, -1023174961);
		nodes = null;
		minValue = AnimatedEffect.evaluateCurve(this, getMinKey((byte) 67) - 1, -1699407555);
		maxValue = AnimatedEffect.evaluateCurve(this, getMaxKey(1783723421) + 1, -1890994236);
	}

	int getExtent() {
		return getMaxKey(-1094945174) - getMinKey((byte) 67);
	}

	/**
	 * Same lookup as nodeNear.
	 */
	SampleNode nodeForValue(float key) {
		int index = findIndex(key, -1330671143);
		if (index < 0 || index >= nodes.length)
			return null;
		return nodes[index];
	}

	/**
	 * Same search and cursor update as findIndex, without the guard argument.
	 */
	int findCursor(float key) {
		if (-1643290347 * cursor >= 0
				&& this.nodes[cursor * -1643290347].boneCount * 157988587 <= key
				&& (this.nodes[-1643290347 * cursor].parent == null || (this.nodes[-1643290347 * cursor].parent.boneCount * 157988587 > key)))
			return -1643290347 * cursor;
		if (key < (getMinKey((byte) 67)))
			return -1;
		if (key > (getMaxKey(470273160)))
			return -1;
		int count = getNodeCount(484941049);
		int index = -1643290347 * cursor;
		if (count > 0) {
			int low = 0;
			int high = count - 1;
			do {
				int mid = high + low >> 1;
				if (key < this.nodes[mid].boneCount * 157988587) {
					if (key > this.nodes[mid - 1].boneCount * 157988587) {
						index = mid - 1;
						break;
					}
					high = mid - 1;
				} else if (key > 157988587 * this.nodes[mid].boneCount) {
					if (key < 157988587 * this.nodes[1 + mid].boneCount) {
						index = mid;
						break;
					}
					low = mid + 1;
				} else {
					index = mid;
					break;
				}
			} while (low <= high);
		}
		// Moving the cursor also marks it dirty.
		if (cursor * -1643290347 != index) {
			cursor = index * 452716093;
			cursorDirty = true;
		}
		return cursor * -1643290347;
	}

	int getMaxKey(int i) {
		try {
			return maxKey * -1120103045;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.ae(")
					.append(')').toString());
		}
	}

	/**
	 * Returns null for -1 or an index past the array; i at or below -1503721167 throws once an
	 * index is found.
	 */
	SampleNode nodeIfFound(float key, int i) {
		try {
			int index = findIndex(key, -1309804343);
			if (index >= 0) {
				if (i <= -1503721167)
					throw new IllegalStateException();
				if (index < nodes.length)
					return nodes[index];
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.ay(")
					.append(')').toString());
		}
	}

	public static boolean isEnabled(AnimationFrames config) {
		return config.enabled;
	}

	/**
	 * Static clamped lookup that returns maxValue above the range; any i other than 1037730495
	 * throws for such keys.
	 */
	public static float sampleOf(CurveTable table, int x, int i) {
		if (table == null)
			table.sampleAt(x, x);
		try {
			if (x < table.getMinKey((byte) 67))
				return table.minValue;
			if (x > table.getMaxKey(-72682759)) {
				if (i != 1037730495)
					throw new IllegalStateException();
				return table.maxValue;
			}
			return table.values[x - table.getMinKey((byte) 67)];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.az(").append(')')
					.toString());
		}
	}

	/**
	 * Same lookup as nodeNear.
	 */
	SampleNode nodeOf(float key) {
		int index = findIndex(key, -1893463386);
		if (index < 0 || index >= nodes.length)
			return null;
		return nodes[index];
	}

	/**
	 * Returns maximum minus minimum, one less than the number of baked entries.
	 */
	int countSamples() {
		return getMaxKey(1592372387) - getMinKey((byte) 67);
	}

	/**
	 * Same search and cursor update as findCursor.
	 */
	int seekIndex(float key) {
		if (-1643290347 * cursor >= 0
				&& this.nodes[cursor * -1643290347].boneCount * 157988587 <= key
				&& (this.nodes[-1643290347 * cursor].parent == null || (this.nodes[-1643290347 * cursor].parent.boneCount * 157988587 > key)))
			return -1643290347 * cursor;
		if (key < (getMinKey((byte) 67)))
			return -1;
		if (key > (getMaxKey(-672222899)))
			return -1;
		int count = getNodeCount(583641655);
		int index = -1643290347 * cursor;
		if (count > 0) {
			int low = 0;
			int high = count - 1;
			do {
				int mid = high + low >> 1;
				if (key < this.nodes[mid].boneCount * 157988587) {
					if (key > this.nodes[mid - 1].boneCount * 157988587) {
						index = mid - 1;
						break;
					}
					high = mid - 1;
				} else if (key > 157988587 * this.nodes[mid].boneCount) {
					if (key < 157988587 * this.nodes[1 + mid].boneCount) {
						index = mid;
						break;
					}
					low = mid + 1;
				} else {
					index = mid;
					break;
				}
			} while (low <= high);
		}
		if (cursor * -1643290347 != index) {
			cursor = index * 452716093;
			cursorDirty = true;
		}
		return cursor * -1643290347;
	}

	int nodeTotal() {
		if (null == nodes)
			return 0;
		return nodes.length;
	}

	/**
	 * Like sampleOf, but keys above the range return postValue instead of maxValue.
	 */
	public float sampleAt(int x, int i) {
		try {
			if (x < getMinKey((byte) 67))
				return minValue;
			if (x > getMaxKey(-72682759)) {
				if (i != 1037730495)
					throw new IllegalStateException();
				return postValue;
			}
			return values[x - getMinKey((byte) 67)];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("sn.az(").append(')')
					.toString());
		}
	}
}
