/*
 * Holds three EffectFlags values, state, primary and secondary, plus two counters: count belongs
 * with state and revision with primary. Counters are stored scaled: setters multiply the argument
 * by a constant and getters multiply the field by another. A new holder starts with every flag set
 * to EffectFlags.DEFAULT and with fixed, already-scaled counter values.
 */
package unnamed;

public class StateHolder {
	static final int MAX_SIZE = 300;
	static final EffectFlags DEFAULT_STATE;
	int count;
	static final EffectFlags EMPTY;
	EffectFlags state;
	public static final int LIMIT = 2097152;
	static final EffectFlags NONE;
	int revision;
	EffectFlags primary;
	EffectFlags secondary;

	static {
		DEFAULT_STATE = EffectFlags.DEFAULT;
		EMPTY = EffectFlags.DEFAULT;
		NONE = EffectFlags.DEFAULT;
	}

	/**
	 * setPrimary, setPrimaryRevision, assignPrimary and assignState all write primary and
	 * revision, and each scales the int by its own multiplier.
	 */
	public void setPrimary(EffectFlags flag, int timestamp) {
		this.primary = flag;
		this.revision = timestamp * 919824829;
	}

	/**
	 * Sets state and its count; ticks is not used. setStateAndFlags does the same.
	 */
	public void setState(EffectFlags state, int cycles, int ticks) {
		try {
			this.state = state;
			this.count = cycles * -1773318459;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.ak(" + ')');
		}
	}

	public void setSecondary(EffectFlags flag, byte mode) {
		try {
			this.secondary = flag;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.az(" + ')');
		}
	}

	public static void assignPrimary(StateHolder holder, EffectFlags flag, int timestamp) {
		if (holder == null) {
			holder.setState(flag, timestamp, timestamp);
		}
		holder.primary = flag;
		holder.revision = timestamp * -1455210655;
	}

	/**
	 * Returns the state last written by setState, setStateAndFlags or the constructor; mode is
	 * ignored.
	 */
	public EffectFlags getState(byte mode) {
		try {
			return this.state;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.av(" + ')');
		}
	}

	/**
	 * getCount and getFlags return the same value; getRevision, getRevisionCopy and getRevisionOf
	 * do likewise.
	 */
	public int getCount() {
		return -956891123 * count;
	}

	public StateHolder() {
		this.state = DEFAULT_STATE;
		this.count = 580407004;
		this.primary = EMPTY;
		this.revision = 1523467692;
		this.secondary = NONE;
	}

	/**
	 * getSecondary and getSecondaryRef return the same field, which only setSecondary and the
	 * constructor write.
	 */
	public EffectFlags getSecondary(int unused) {
		try {
			return this.secondary;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.ay(" + ')');
		}
	}

	/**
	 * Despite its name, this writes primary and revision, not state.
	 */
	public static void assignState(StateHolder holder, EffectFlags state, int flags, byte mode) {
		if (holder == null) {
			holder.setStateAndFlags(state, flags, mode);
			return;
		}
		try {
			holder.primary = state;
			holder.revision = flags * -1455210655;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.ag(" + ')');
		}
	}

	public int getRevision() {
		return revision * -721705823;
	}

	public int getFlags(byte mode) {
		try {
			return count * -956891123;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.ae(" + ')');
		}
	}

	public void setPrimaryRevision(EffectFlags flag, int novel) {
		this.primary = flag;
		this.revision = novel * 2039383547;
	}

	/**
	 * getPrimary, peekPrimary, getPrimaryValue and getPrimaryOf all return the primary field and
	 * ignore their extra parameters.
	 */
	public EffectFlags getPrimary() {
		return this.primary;
	}

	public EffectFlags peekPrimary() {
		return this.primary;
	}

	public int getRevisionCopy() {
		return revision * -721705823;
	}

	public static EffectFlags getPrimaryOf(StateHolder holder, int guard) {
		if (holder == null) {
			holder.getPrimaryValue(guard);
		}
		try {
			return holder.primary;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.ah(" + ')');
		}
	}

	public int getRevisionOf(byte mode) {
		try {
			return revision * -721705823;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.aw(" + ')');
		}
	}

	public EffectFlags getSecondaryRef() {
		return this.secondary;
	}

	public void setStateAndFlags(EffectFlags status, int timestamp, byte mode) {
		try {
			this.state = status;
			this.count = timestamp * -1773318459;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.ag(" + ')');
		}
	}

	public EffectFlags getPrimaryValue(int bitmask) {
		try {
			return this.primary;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wh.ah(" + ')');
		}
	}
}
