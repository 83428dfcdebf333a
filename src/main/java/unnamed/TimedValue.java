/*
 * Eases a value from start toward a limit, one step per advance call, along a curve picked from
 * EffectFlags.curves by index. Counter, limit and index are stored scaled. Each step adds a fixed
 * amount to counter, then recomputes value through EasingMath.ease. Once the scaled counter
 * reaches the scaled limit, further advances leave value unchanged. The constructor sets the value
 * for counter zero.
 */
package unnamed;

public abstract class TimedValue {
	double value;

	int counter;
	static final int PRIMARY_SHIFT = 22;
	static final int SECONDARY_SHIFT = 27;
	int index;
	int limit = 0;

	double getValue(byte v) {
		try {
			return value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vx.au(").append(')').toString());
		}
	}

	public static void advanceStatic(TimedValue timed, byte guard) {
		if (timed == null)
		{
			timed.advanceAlt(guard);
			return;
		}

        	try {
            		if (timed.counter * 1076816293 < timed.limit * -751100539) {
                		timed.counter += 165533229;
                		int scaledCounter = 1076816293 * timed.counter;
                		int scaledLimit = -751100539 * timed.limit;
				int scaledIndex = timed.index * 17728559;
				timed.value = EasingMath.ease(scaledCounter, scaledLimit, EffectFlags.curves[scaledIndex], 394173996);
            		}
        	} catch (RuntimeException e) {
            		throw ErrorWrapper.wrap(e, new StringBuilder().append("vx.al(").append(')').toString());
        	}
    	}

	/**
	 * The counter is incremented before easing, so the first call evaluates step one rather than
	 * step zero. advanceTick and advanceAlt run the same step, and advanceAlt wraps failures
	 * through ErrorWrapper.
	 */
	public void advance() {
		if (counter * 1076816293 < limit * -751100539) {
			counter += 165533229;
			int scaledCounter = 1076816293 * counter;
			int scaledLimit = -751100539 * limit;
			int scaledIndex = index * 17728559;
			value = EasingMath.ease(scaledCounter, scaledLimit, EffectFlags.curves[scaledIndex], 1886698211);
		}
	}

	double getValueCached() {
		return value;
	}

	/**
	 * Walks the mixer's sinks from first through next until null, and each SampleSource fills the
	 * same range of the one shared buffer.
	 */
	public static void updateAll(EventScheduler mixer, int[] buffer, int offset, int length) {
		if (mixer == null)
		{
			mixer.broadcastPass(buffer, offset, offset);
		}

		SampleSource sample;
		for (sample = (SampleSource) mixer.sinks.first(); sample != null; sample = (SampleSource) mixer.sinks.next()) {
			sample.fill(buffer, offset, length);
		}
	}

	public void advanceTick() {
		if (counter * 1076816293 < limit * -751100539) {
			counter += 165533229;
			int scaledCounter = 1076816293 * counter;
			int scaledLimit = -751100539 * limit;
			int scaledIndex = index * 17728559;
			value = EasingMath.ease(scaledCounter, scaledLimit, EffectFlags.curves[scaledIndex], 1530455603);
		}
	}

    	/**
    	 * The constructor assigns counter twice and index twice before the final values are set.
    	 * It ends by easing at counter zero, so getValue returns a defined start value before any
    	 * advance. For example, a shift of 30 selects curve slot 0, and a shift of 5 keeps 5.
    	 */
    	TimedValue(int max, int shift) {
		counter = 0;
        	value = 0.0D;
        	index = 0;
        	this.limit = -538029235 * max;
        	this.counter = 0;
        	// An index outside 0..27 falls back to 0.
        	this.index = -1929297201 * (shift >= 0 && shift <= 27 ? shift : 0);
        	TimedValue timed = this;
        	int scaledCounter = this.counter * 1076816293;
        	int scaledLimit = this.limit * -751100539;
		int scaledIndex = 17728559 * this.index;
		timed.value = EasingMath.ease(scaledCounter, scaledLimit, EffectFlags.curves[scaledIndex], -757623852);
    	}

	/**
	 * getValue, getValueCached and getValueDirect all return the same field without advancing it.
	 */
	double getValueDirect() {
		return value;
	}

	public void advanceAlt(byte unused) {
		try {
			if (counter * 1076816293 < limit * -751100539) {
                		counter += 165533229;
                		int scaledCounter = 1076816293 * counter;
                		int scaledLimit = -751100539 * limit;
				int scaledIndex = index * 17728559;
				value = EasingMath.ease(scaledCounter, scaledLimit, EffectFlags.curves[scaledIndex], 394173996);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("vx.al(").append(')').toString());
		}
	}
}
