package unnamed;

public class CopyMode implements ValueSource {
	public static final CopyMode MODE_ONE = new CopyMode(1, 1);
	public static final CopyMode MODE_ZERO = new CopyMode(0, 0);
	public static final CopyMode MODE_TWO = new CopyMode(2, 2);
	public static final CopyMode MODE_ALIAS;
	public static final CopyMode MODE_THREE;
	final int modeIndex;
	static final int MODE_COUNT = 3;
	final int modeBits;

	@Override
	public int getMinValue() {
		return 1448568713 * this.modeBits;
	}

	CopyMode(int index, int bits) {
		this.modeIndex = 158205293 * index;
		this.modeBits = bits * -34914631;
	}

	@Override
	public int getValue(int check) {
		try {
			return 1448568713 * this.modeBits;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kt.ag(" + ')');
		}
	}

	@Override
	public int getStep() {
		return 1448568713 * this.modeBits;
	}

	@Override
	public int getMaxValue() {
		return 1448568713 * this.modeBits;
	}

	/**
	 * Inserts all of source into target at position, shifting later elements up. Both arrays must
	 * pass BufferIo.verify with matching types, and position must lie in 0..size. Example:
	 * target size 5, source size 2, position 3 moves elements 3..4 to 5..6, fills 3..4 from
	 * source, and leaves size 7.
	 */
	public static void appendBuffer(TypedArray target, TypedArray source, int position, int check) {
		try {
			BufferIo.verify(target, null, true, (byte)0);
			BufferIo.verify(source, target.type, false, (byte)0);
			if(position < 0) {
				throw new RuntimeException();
			}

			// A check of 998662932 returns before the upper-bound test and before any copy.
			if(check == 998662932) {
				return;
			}

			if(position > 741408609 * target.size) {
				throw new RuntimeException();
			}

			// An empty source leaves target untouched, capacity included.
			if(0 == source.size * 741408609) {
				return;
			}

			// Capacity grows before the tail moves, so the shifted elements fit.
			target.ensureCapacityChecked(741408609 * (target.size + source.size), -210674912);
			// move the tail behind the insert position out of the way
			if(position < 741408609 * target.size) {
				ReverseOrderComparator.copyArray(target, position, target, position + 741408609 * source.size, 741408609 * target.size - position, (byte)-51);
			}

			// This runs after the tail shift, so the shifted elements are not overwritten.
			ReverseOrderComparator.copyArray(source, 0, target, position, 741408609 * source.size, (byte)-74);
			target.size += source.size * 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kt.ao(" + ')');
		}
	}

	static {
		MODE_THREE = new CopyMode(3, 3);
		// MODE_ALIAS is the same instance as MODE_TWO, so identity comparisons match under either
		// name.
		MODE_ALIAS = MODE_TWO;
	}
}
