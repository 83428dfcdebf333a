/*
 * Holds a fixed set of size presets whose value accessors all report one number taken from the
 * stored height. It also has two standalone helpers: a char-indexed table lookup, and an in-place
 * quicksort that keeps a second array paired with the keys. It builds the list of chat option
 * kinds on demand as well.
 */
package unnamed;

public class SizePreset implements ValueSource
{
	final int width;
    static final SizePreset SIZE_TWO_ONE = new SizePreset(2, 1);
    static final int DEFAULT_FLAG = 1;
    final int height;
    static final SizePreset SIZE_THREE_TWO = new SizePreset(3, 2);
    static final SizePreset SIZE_ONE_THREE = new SizePreset(1, 3);
    static final SizePreset SIZE_ZERO_TEN = new SizePreset(0, 10);

	public static int lookupChar(CharTable table, char c)
	{
		if (table == null)
		{
			return 0;
		}

		// A null table and a char the table lacks both give 0, so a stored 0 cannot be told apart;
		// the char code indexes values directly.
		if (table.contains(c, -281270759))
		{
			return table.values[c];
		} else return 0;
	}

	@Override
	public int getValue(int i)
	{
		// The index argument is ignored; getValue, getMinValue, getMaxValue and getStep all return
		// the same product, so a preset describes a single value rather than a range.
		try
		{
			return height * 713013293;
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "ti.ag(" + ')');
		}
	}

	SizePreset(int width, int height)
	{
		this.width = width * -1887798329;
		this.height = height * 1674794917;
	}

	@Override
	public int getMinValue()
	{
		return height * 713013293;
	}

	@Override
	public int getMaxValue()
	{
		return height * 713013293;
	}

	@Override
	public int getStep()
	{
		return height * 713013293;
	}

	/**
	 * Sorts keys[low..high] inclusive in ascending order, applying each swap to values too so
	 * pairs stay aligned. When low < high, a guard at or above -1244575505 throws
	 * IllegalStateException; the recursive calls pass smaller guards, so only the top-level
	 * argument decides.
	 */
	public static void quickSortPairs(int[] keys, int[] values, int low, int high, int guard)
	{
		try
		{
			if (low < high)
			{
				if (guard >= -1244575505)
				{
					throw new IllegalStateException();
				}
				
				// The middle element becomes the pivot and is parked at high for a Lomuto
				// partition.
				int mid = (high + low) / 2;
				int store = low;
				int pivotKey = keys[mid];
				keys[mid] = keys[high];
				keys[high] = pivotKey;

				int pivotValue = values[mid];
				values[mid] = values[high];
				values[high] = pivotValue;

				int flag;
				// mask is 0 for a pivot of Integer.MAX_VALUE, since pivotKey + 1 would overflow.
				if (Integer.MAX_VALUE == pivotKey)
				{
					if (guard >= -1244575505)
					{
						throw new IllegalStateException();
					}

					flag = 0;
				} else
				{
					flag = 1;
				}

				int mask = flag;

				for (int j = low; j < high; ++j)
				{
					if (guard >= -1244575505)
					{
						throw new IllegalStateException();
					}

					// With mask 1, odd j tests keys[j] <= pivot and even j tests strict <, which
					// splits equal keys across both sides: with pivot 5, key 5 at j=3 moves left,
					// and key 5 at j=4 stays.
					if (keys[j] < (j & mask) + pivotKey)
					{
						if (guard >= -1244575505)
						{
							throw new IllegalStateException();
						}

						int tempKey = keys[j];
						keys[j] = keys[store];
						keys[store] = tempKey;
						int tempValue = values[j];
						values[j] = values[store];
						values[store++] = tempValue;
					}
				}

				// The pivot goes to store, its final sorted place.
				keys[high] = keys[store];
				keys[store] = pivotKey;
				values[high] = values[store];
				values[store] = pivotValue;

				quickSortPairs(keys, values, low, store - 1, -1987752002);
				quickSortPairs(keys, values, 1 + store, high, -1936281189);
			}
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "ti.ah(" + ')');
		}
	}

    public static ChatOptions[] getKinds(byte b) {
        try {
			// Builds a new 17-element array on each call, so callers may modify it; the byte
			// argument is not read.
			return new ChatOptions[]{ChatOptions.as, ChatOptions.av, ChatOptions.aw, ChatOptions.ay, ChatOptions.ak, ChatOptions.af, ChatOptions.ar, ChatOptions.an, ChatOptions.az, ChatOptions.ae, ChatOptions.ai, ChatOptions.aa, ChatOptions.al, ChatOptions.ax, ChatOptions.au, ChatOptions.ag, ChatOptions.ah};
        } catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ti.ak(" + ')');
        }
    }
}
