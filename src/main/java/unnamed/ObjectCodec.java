/*
 * Adapts TypedArray values to the ObjectCodec2 interface. Every write method casts the value to
 * TypedArray and has it encode itself into the buffer through encodeLimited, and every read method
 * builds the value with ValueType.readValueArray.
 */
package unnamed;

final class ObjectCodec implements ObjectCodec2 {

	static final int DEFAULT_FLAG = 0;
	static long lastStamp;

	@Override
	public void writeRaw(Object value, Buffer2 buf) {
		// A value that is not a TypedArray throws ClassCastException here unwrapped; only
		// writeChecked wraps it with ErrorWrapper.
		readInto((TypedArray) value, buf, -2096657750);
	}

	@Override
	public Object readIndexed(Buffer2 buf, int flag) {
		try {
			return ValueType.readValueArray(buf, -1400939325);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yf.ag(" + ')');
		}
	}

	@Override
	public void writeChecked(Object value, Buffer2 buf, byte flag) {
		try {
			readInto((TypedArray) value, buf, -2096657750);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yf.az(" + ')');
		}
	}

	@Override
	public void writeValue(Object value, Buffer2 buf) {
		readInto((TypedArray) value, buf, -2096657750);
	}

	@Override
	public Object readValue(Buffer2 buf) {
		return ValueType.readValueArray(buf, 1609943621);
	}

	@Override
	public Object readRaw(Buffer2 buf) {
		return ValueType.readValueArray(buf, -817977623);
	}

	void readInto(TypedArray dst, Buffer2 buf, int flag) {
		try {
			dst.encodeLimited(buf, 1886100220);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yf.ak(" + ')');
		}
	}

	void readFieldsOf(TypedArray dst, Buffer2 buf) {
		dst.encodeLimited(buf, 36801460);
	}

	void readOther(TypedArray dst, Buffer2 buf) {
		dst.encodeLimited(buf, 2025706321);
	}

}
