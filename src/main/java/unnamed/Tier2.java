package unnamed;

/**
 * Three fixed sizes. values() and valuesCopy() each build a new array, so callers may change the
 * result freely.
 */
public class Tier2 implements ValueSource {
	public static final Tier2 SMALL = new Tier2(1, 1);
	public static final Tier2 LARGE = new Tier2(2, 2);
	public static final int DEFAULT_LEVEL = 1;
	final int width;
	final int height;

	Tier2(int widthValue, int heightValue) {
		this.width = widthValue * -976895071;
		this.height = heightValue * -1060926933;
	}

	static final Tier2 NONE = new Tier2(0, 0);
	/** The tier of a world view that has none of its own. */
	static final Tier2 DEFAULT = NONE;
	public static final int MAX_SLOTS = 25;
	static final int LIMIT = 70;
	public static final int MIN_SLOTS = 5;

	public static Tier2[] values() {
		return new Tier2[]{NONE, SMALL, LARGE};
	}

	/**
	 * All four ValueSource getters return the same height-derived value. A tier therefore has no real
	 * range.
	 */
	@Override
	public int getMinValue() {
		return 1470555267 * this.height;
	}

	public static int getSizeOf(SizedItem item) {
		return item == null ? item.getSize() : item.size * -757309927;
	}

	@Override
	public int getMaxValue() {
		return 1470555267 * this.height;
	}

	@Override
	public int getStep() {
		return 1470555267 * this.height;
	}

	public static Tier2[] valuesCopy() {
		return new Tier2[]{NONE, SMALL, LARGE};
	}

	@Override
	public int getValue(int flag) {
		try {
			return 1470555267 * this.height;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ss.ag(" + ')');
		}
	}
}
