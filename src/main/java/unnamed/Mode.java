/*
 * Wraps one int in a ValueSource and builds two shared instances once in the static block; each
 * getter returns the stored int times its own constant.
 */
package unnamed;

public class Mode implements ValueSource {

	public static final Mode NONE;

	public static final Mode ACTIVE;

	int value = 0;

	public static final int LIMIT = 18;

	static {
		NONE = new Mode(0);
		ACTIVE = new Mode(1);
	}

	@Override
	public int getStep() {
		return this.value * -1335305902;
	}

	@Override
	public int getValue(int dummy) {
		try {
			return this.value * 531005279;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ll.ag(" + ')');
		}
	}

	@Override
	public int getMaxValue() {
		return this.value * 727820407;
	}

	@Override
	public int getMinValue() {
		return this.value * 531005279;
	}

	/**
	 * Lists ACTIVE before NONE, the reverse of the order they are built in, and returns a new
	 * array on each call.
	 */
	public static Mode[] values() {
		return new Mode[]{ACTIVE, NONE};
	}

	// The stored value is kept multiplied by a constant and decoded by the getters.
	Mode(int value) {
		this.value = value * 363306143;
	}

	static ResourceRequester getPalette(byte dummy) {
		try {
			return ActorFilter.filter;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ll.hy(" + ')');
		}
	}
}
