/*
 * Pairs a URL with a byte array and a state value. Both are volatile, so a value written by one
 * thread is seen by readers on others. state starts at tagKey times 1572510105. checkState,
 * isStateChanged and isStateDiff report true whenever tagKey times -1837573717 differs from state
 * times 430325731. The other getters return the URL text or the same data array, and two static
 * helpers mask offer flags and set camera zoom.
 */
package unnamed;

import java.net.URL;

public class UrlResource {

	static int tagKey = 809805565;
	static int defaultResponseCode = 1314249906;
	final URL url;
	static final int FLAG_SHIFT = 22;
	volatile int state = 1572510105 * UrlResource.tagKey;
	public static final int FLAG_HIGH = 1 << 18;
	public static final int SMALL_SHIFT = 12;
	volatile byte[] data;

	public byte[] getData(byte guard) {
		// Returns the stored array itself, not a copy, as do getBytes, getBytesCopy, getBytesAlt
		// and getBytesAlt2.
		try {
			return this.data;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dj.ag(" + ')');
		}
	}

	/**
	 * Keeps the low three bits, giving 0 to 7; for example, flags 13 yields 5.
	 */
	public static int flagsOf(OfferSlot slot) {
		return slot.flags & 7;
	}

	UrlResource(URL name) {
		this.url = name;
	}

	public byte[] getBytes() {
		return data;
	}

	public String urlString(int guard) {
		try {
			return this.url.toString();
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dj.az(" + ')');
		}
	}

	public boolean isStateChanged() {
		return UrlResource.tagKey * -1837573717 != 430325731 * this.state;
	}

	public boolean isStateDiff() {
		return UrlResource.tagKey * -1837573717 != 430325731 * this.state;
	}

	public byte[] getBytesCopy() {
		return this.data;
	}

	/**
	 * Runs the same test as isStateChanged, but guard 5 throws an IllegalStateException, wrapped
	 * by the catch, when the values differ.
	 */
	public boolean checkState(byte guard) {
		try {
			boolean changed;
			if (UrlResource.tagKey * -1837573717 != 430325731 * this.state) {
				if (guard == 5) {
					throw new IllegalStateException();
				}

				changed = true;
			} else {
				changed = false;
			}

			return changed;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dj.ak(" + ')');
		}
	}

	public byte[] getBytesAlt() {
		return this.data;
	}

	public byte[] getBytesAlt2() {
		return this.data;
	}

	public String getUrlString() {
		return this.url.toString();
	}

	public String getUrlText() {
		return this.url.toString();
	}

	public String getUrlValue() {
		return this.url.toString();
	}

	public String getUrlName() {
		return this.url.toString();
	}

	/**
	 * Clamps percent to 0..100, then maps it to 0.5 + (100 - percent) / 200. So 100 gives 0.5, 50
	 * gives 0.75 and 0 gives 1.0, while 150 and -20 give the end values 0.5 and 1.0.
	 */
	static final void setZoomFromPercent(int percent, byte guard) {
		try {
			SpotAnimActor.setCameraZoom(0.5F + (float) (100 - Math.max(Math.min(percent, 100), 0)) / 200.0F);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dj.gn(" + ')');
		}
	}

}
