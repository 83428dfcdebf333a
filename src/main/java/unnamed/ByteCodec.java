/*
 * A Definition whose header and body encode and decode hooks are empty, so it writes and reads no
 * data, plus static helpers for output buffers, animation state and float arithmetic.
 */
package unnamed;

public class ByteCodec extends Definition {

	static final int BUFFER_SIZE = 256;
	static final int BYTE_BITS = 8;

	@Override
	void encodeBody(Buffer2 buffer, int value) {
	}

	@Override
	void decodeBody(Buffer2 buffer, int value, byte check) {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tk.ak(" + ')');
		}
	}

	public static boolean isEnabled(AnimationFrames buffer) {
		return buffer == null ? buffer.fallback() : buffer.enabled;
	}

	public ByteCodec(int id) {
		super(id);
	}

	public static void reset(BufferedOutput out) {
		out.nodeQueue.clear();
		out.pendingBytes = 0;
	}

	@Override
	void writeHeader(Buffer2 buffer, int value) {
	}

	@Override
	void readHeader(Buffer2 buffer, int value) {
	}

	public static void writeRecord(AnimationState state, int index, int frame, int duration) {
		if(state == null) {
			state.isFrameDelayInRangeAlt(index);
		}
		state.setFrameState(index, frame, duration, (byte) 50);
	}

	/**
	 * Evaluates the polynomial with coefficients[i] on x^i by Horner's rule, from
	 * coefficients[degree] down to index 0; for {1, 2, 3}, degree 2 and x = 2 this gives 3, then
	 * 2*3+2 = 8, then 2*8+1 = 17. Any flags value other than 16776960 throws once the loop body
	 * runs.
	 */
	static float evaluatePolynomial(float[] coefficients, int degree, float x, int flags) {
		try {
			float result = coefficients[degree];
			for (; --degree >= 0; result = x * result + coefficients[degree]) {
				if(flags != 16776960) {
					throw new IllegalStateException();
				}
			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tk.ag(" + ')');
		}
	}
}
