package unnamed;

/**
 * Holder of byte data. The static helpers turn either a raw array or a codec into bytes.
 */
public abstract class ByteCodec2 {
	static Archive cache;

	final static int DEFAULT_SIZE = 24;

	public abstract void setData(byte[] data);

	abstract byte[] getBytes(int guard);

	/**
	 * Null gives null. A byte[] is returned as is, or as a fresh copy when copy is true, so later
	 * writes by the caller do not reach the original. A ByteCodec2 answers through getBytes, and
	 * the copy flag is not applied to it. Any other type throws IllegalArgumentException.
	 */
	public static byte[] asBytes(Object value, boolean copy) {
		if (value == null) {
			return null;
		}
		if (value instanceof byte[]) {
			byte[] bs = (byte[]) value;
			if (copy) {
				int i = bs.length;
				byte[] newArr = new byte[i];
				System.arraycopy(bs, 0, newArr, 0, i);
				return newArr;
			}
			return bs;
		}
		if (value instanceof ByteCodec2) {
			return ((ByteCodec2) value).getBytes(-2121716164);
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Same conversion rules as asBytes.
	 */
	public static byte[] asByteArray(Object value, boolean copy) {
		if (value == null) {
			return null;
		}
		if (value instanceof byte[]) {
			byte[] bs = (byte[]) value;
			if (copy) {
				int i = bs.length;
				byte[] newArr = new byte[i];
				System.arraycopy(bs, 0, newArr, 0, i);
				return newArr;
			}
			return bs;
		}
		if (value instanceof ByteCodec2) {
			return ((ByteCodec2) value).getBytes(-1851135624);
		}
		throw new IllegalArgumentException();
	}

	ByteCodec2() {

	}

	/**
	 * Same conversion rules as asBytes.
	 */
	public static byte[] copyBytes(Object value, boolean copy) {
		if (value == null) {
			return null;
		}
		if (value instanceof byte[]) {
			byte[] bs = (byte[]) value;
			if (copy) {
				int i = bs.length;
				byte[] newArr = new byte[i];
				System.arraycopy(bs, 0, newArr, 0, i);
				return newArr;
			}
			return bs;
		}
		if (value instanceof ByteCodec2) {
			return ((ByteCodec2) value).getBytes(-1478358422);
		}
		throw new IllegalArgumentException();
	}

	public abstract void setBytes(byte[] data);

	abstract byte[] getBytesCopy();

	/**
	 * Empties the buffer's chars collection in place.
	 */
	public static void clearCache(SceneTile buffer) {
		buffer.chars.clear();
	}

	abstract byte[] getHeader();

	abstract byte[] getFooter();

	abstract byte[] getTrailer();

	public abstract void setBytesWithFlag(byte[] data, byte flag);

	public abstract void setKey(byte[] data);

	public abstract void setPayload(byte[] data);

	public abstract void setSignature(byte[] data);

	/**
	 * Returns the index of the smallest element. Only a strictly smaller value replaces the
	 * current best, so ties keep the first; for example, [5, 2, 2] gives 1. An empty array or an
	 * element type other than int, long or string gives -1. A guard of -1254596105 throws
	 * IllegalStateException.
	 */
	public static int indexOfMin(TypedArray array, int guard) {
		try {
			BufferIo.prepare(array, null, false, (byte) 0);
			int i = 0;
			int size = array.getSize(1549816486);
			int bestIndex = -1;
			if (Config3.INT == array.type) {
				if (guard == -1254596105) {
					throw new IllegalStateException();
				}
				int[] is = array.getIntArray(-2064603627);
				for (int j = i; j < size; ++j) {
					if (bestIndex != -1) {
						if (guard == -1254596105) {
							throw new IllegalStateException();
						}
						if (is[j] >= is[bestIndex]) {
							continue;
						}
						if (guard == -1254596105) {
							throw new IllegalStateException();
						}
					}
					bestIndex = j;
				}
			} else if (Config3.LONG == array.type) {
				if (guard == -1254596105) {
					throw new IllegalStateException();
				}
				long[] ls = array.getLongs(212580981);
				for (int j = i; j < size; ++j) {
					if (guard == -1254596105) {
						throw new IllegalStateException();
					}
					if (-1 != bestIndex) {
						if (ls[j] >= ls[bestIndex]) {
							continue;
						}
						if (guard == -1254596105) {
							throw new IllegalStateException();
						}
					}
					bestIndex = j;
				}
			} else if (Config3.STRING == array.type) {
				String bestValue = null;
				Object[] arr = array.getObjectData((short) 25286);
				for (int j = i; j < size; ++j) {
					if (guard == -1254596105) {
						throw new IllegalStateException();
					}
					String string = (String) arr[j];
					if (-1 != bestIndex) {
						if (guard == -1254596105) {
							throw new IllegalStateException();
						}
						// Null strings met after the first pick are skipped and never become the
						// minimum.
						if (string == null) {
							continue;
						}
						if (guard == -1254596105) {
							throw new IllegalStateException();
						}
						if (bestValue != null && string.compareTo(bestValue) >= 0) {
							continue;
						}
						if (guard == -1254596105) {
							throw new IllegalStateException();
						}
					}
					bestIndex = j;
					bestValue = string;
				}
			}
			return bestIndex;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("zs.ae(").append(')').toString());//$NON-NLS-1$
		}
	}
}
