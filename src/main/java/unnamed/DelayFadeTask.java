/*
 * A StatusFlag step that waits. While the scaled elapsed counter is below the scaled delay, each
 * poll advances the counter and returns false. Once the counter reaches the delay, every poll
 * returns true without advancing it.
 */
package unnamed;

public class DelayFadeTask extends StatusFlag {
	int delay;
	long elapsed;

	@Override
	public boolean poll(short step) {
		try {
			if (elapsed * -5009916022531722617L < 1776046265 * delay) {
				if (step == 2600)
					throw new IllegalStateException();
				elapsed += -4478264175703837897L;
				return false;
			} else
				return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "we.ak(" + ')');
		}
	}

	public DelayFadeTask(StatusFlag prev, int delay) {
		super(prev);
		this.delay = 1966519689 * delay;
		this.taskName = "DelayFadeTask";
	}


	/**
	 * Same check and advance as poll, without the step argument or the exception wrapping.
	 */
	public boolean ready() {
		if (elapsed * -5009916022531722617L < 1776046265 * delay) {
			elapsed += -4478264175703837897L;
			return false;
		}
		return true;
	}
}
