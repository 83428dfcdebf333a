/*
 * Defines thirteen fixed modes, ids 0 to 13 except 7, each with a stored id and a set of Category
 * markers. getValue, getMinValue, getMaxValue and getStep all return the same product of that
 * stored field. The class also holds three static helpers that do not touch modes: a cache reset,
 * a sine table lookup and a test of ChannelHolder.handle.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class EnumMode implements ValueSource {
	/**
	 * Set by both constructors as id times 1814048093 and read back by every getter times
	 * -1064857867.
	 */
	final int value;
	static final EnumMode MODE_12;
	static final EnumMode MODE_13;
	static final EnumMode MODE_4;
	static final EnumMode MODE_11;
	static final EnumMode MODE_10;
	static final EnumMode MODE_9;
	static final EnumMode MODE_6;
	static final EnumMode MODE_5;
	static final EnumMode MODE_0;
	static final EnumMode MODE_3;
	static final EnumMode MODE_2;
	static final EnumMode MODE_8;
	static final EnumMode MODE_1;
	static final String DISPLAY_NAME_KEY;
	static int modeIndex;
	/**
	 * Filled once in the constructor; as a HashSet it drops repeated entries, and MODE_4 gets an
	 * empty set.
	 */
	final Set categories;
	public static final int DEFAULT_LIMIT = 99;

	static {
		// Category arrays list members in any order; the HashSet keeps no order, so only
		// membership counts.
		MODE_0 = new EnumMode("", 0, new Category[] { Category.CATEGORY_3, Category.CATEGORY_0 });
		MODE_1 = new EnumMode("", 1, new Category[] {Category.CATEGORY_2, Category.CATEGORY_3, Category.CATEGORY_0});
		MODE_2 = new EnumMode("", 2, new Category[] {Category.CATEGORY_2, Category.CATEGORY_1, Category.CATEGORY_3});
		MODE_3 = new EnumMode("", 3, new Category[] {Category.CATEGORY_2});
		MODE_4 = new EnumMode("", 4);
		MODE_5 = new EnumMode("", 5, new Category[] {Category.CATEGORY_2, Category.CATEGORY_3});
		MODE_6 = new EnumMode("", 6, new Category[] {Category.CATEGORY_3});
		MODE_8 = new EnumMode("", 8, new Category[] {Category.CATEGORY_2, Category.CATEGORY_3});
		MODE_9 = new EnumMode("", 9, new Category[] {Category.CATEGORY_2, Category.CATEGORY_1});
		MODE_10 = new EnumMode("", 10, new Category[] {Category.CATEGORY_2});
		MODE_11 = new EnumMode("", 11, new Category[] {Category.CATEGORY_2});
		MODE_12 = new EnumMode("", 12, new Category[] {Category.CATEGORY_2, Category.CATEGORY_3});
		MODE_13 = new EnumMode("", 13, new Category[] {Category.CATEGORY_2});
		DISPLAY_NAME_KEY = "JX_DISPLAY_NAME";
	}

	/**
	 * Among the modes here, only MODE_4 uses this form, which leaves categories empty.
	 */
	EnumMode(String name, int id) {
		this.categories = new HashSet();
		this.value = 1814048093 * id;
	}

	@Override
	public int getMinValue() {
		// Minimum, maximum and step share one formula, so a mode's range collapses to a single
		// value.
		return this.value * -1064857867;
	}

	@Override
	public int getMaxValue() {
		return this.value * -1064857867;
	}

	@Override
	public int getStep() {
		return this.value * -1064857867;
	}

	EnumMode(String name, int id, Category[] categoryList) {
		this.categories = new HashSet();
		this.value = 1814048093 * id;
		Category[] list = categoryList;

		// A null categoryList throws NullPointerException at list.length before the set gets any
		// entry.
		for(int i = 0; i < list.length; ++i) {
			Category category = list[i];
			this.categories.add(category);
		}

	}

	@Override
	public int getValue(int dummy) {
		try {
			return this.value * -1064857867;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xg.ag(" + ')');
		}
	}

	public static void initDisplay(int dummy) {
		try {
			ObjectCache.reset(Cursor.position);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xg.az(" + ')');
		}
	}

	public static int sinAt(int angle, int dummy) {
		try {
			// Masking with 16383 wraps any angle, negatives included, into 0..16383: angle 16385
			// reads index 1 and -1 reads 16383.
			return TrigTables.sinTable[angle & 16383];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xg.az(" + ')');
		}
	}

	static boolean hasCustomFlag(int guard) {
		try {
			boolean result;
			// True exactly when ChannelHolder.handle is set; with a handle present, a guard of
			// -1686819710 or more throws instead.
			if (ChannelHolder.handle != null) {
				if (guard >= -1686819710) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "xg.ag(" + ')');
		}
	}
}
