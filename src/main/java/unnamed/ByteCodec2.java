package unnamed;

/**
 * Holder of byte data. The static helpers turn either a raw array or a codec into bytes.
 */
public abstract class ByteCodec2 {
	static Archive cache;

	final static int DEFAULT_SIZE = 24;

	public abstract void setData(byte[] arg0);

	abstract byte[] getBytes(int arg0);

	/**
	 * Null gives null. A byte[] is returned as is, or as a fresh copy when arg1 is true, so later
	 * writes by the caller do not reach the original. A ByteCodec2 answers through getBytes, and
	 * the copy flag is not applied to it. Any other type throws IllegalArgumentException.
	 */
	public static byte[] asBytes(Object arg0, boolean arg1) {
		if (arg0 == null) {
			return null;
		}
		if (arg0 instanceof byte[]) {
			byte[] bs = (byte[]) arg0;
			if (arg1) {
				int i = bs.length;
				byte[] newArr = new byte[i];
				System.arraycopy(bs, 0, newArr, 0, i);
				return newArr;
			}
			return bs;
		}
		if (arg0 instanceof ByteCodec2) {
			return ((ByteCodec2) arg0).getBytes(-2121716164);
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Same conversion rules as asBytes.
	 */
	public static byte[] asByteArray(Object arg0, boolean arg1) {
		if (arg0 == null) {
			return null;
		}
		if (arg0 instanceof byte[]) {
			byte[] bs = (byte[]) arg0;
			if (arg1) {
				int i = bs.length;
				byte[] newArr = new byte[i];
				System.arraycopy(bs, 0, newArr, 0, i);
				return newArr;
			}
			return bs;
		}
		if (arg0 instanceof ByteCodec2) {
			return ((ByteCodec2) arg0).getBytes(-1851135624);
		}
		throw new IllegalArgumentException();
	}

	ByteCodec2() {

	}

	/**
	 * Same conversion rules as asBytes.
	 */
	public static byte[] copyBytes(Object arg0, boolean arg1) {
		if (arg0 == null) {
			return null;
		}
		if (arg0 instanceof byte[]) {
			byte[] bs = (byte[]) arg0;
			if (arg1) {
				int i = bs.length;
				byte[] newArr = new byte[i];
				System.arraycopy(bs, 0, newArr, 0, i);
				return newArr;
			}
			return bs;
		}
		if (arg0 instanceof ByteCodec2) {
			return ((ByteCodec2) arg0).getBytes(-1478358422);
		}
		throw new IllegalArgumentException();
	}

	public abstract void setBytes(byte[] arg0);

	abstract byte[] getBytesCopy();

	/**
	 * Empties the buffer's chars collection in place.
	 */
	public static void clearCache(SceneTile arg0) {
		arg0.chars.clear();
	}

	abstract byte[] getHeader();

	abstract byte[] getFooter();

	abstract byte[] getTrailer();

	public abstract void setBytesWithFlag(byte[] arg0, byte arg1);

	public abstract void setKey(byte[] arg0);

	public abstract void setPayload(byte[] arg0);

	public abstract void setSignature(byte[] arg0);

	/**
	 * Returns the index of the smallest element. Only a strictly smaller value replaces the
	 * current best, so ties keep the first; for example, [5, 2, 2] gives 1. An empty array or an
	 * element type other than int, long or string gives -1. An arg1 of -1254596105 throws
	 * IllegalStateException.
	 */
	public static int indexOfMin(TypedArray arg0, int arg1) {
		try {
			BufferIo.prepare(arg0, null, false, (byte) 0);
			int i = 0;
			int size = arg0.getSize(1549816486);
			int bestIndex = -1;
			if (Config3.INT == arg0.type) {
				if (arg1 == -1254596105) {
					throw new IllegalStateException();
				}
				int[] is = arg0.getIntArray(-2064603627);
				for (int j = i; j < size; ++j) {
					if (bestIndex != -1) {
						if (arg1 == -1254596105) {
							throw new IllegalStateException();
						}
						if (is[j] >= is[bestIndex]) {
							continue;
						}
						if (arg1 == -1254596105) {
							throw new IllegalStateException();
						}
					}
					bestIndex = j;
				}
			} else if (Config3.LONG == arg0.type) {
				if (arg1 == -1254596105) {
					throw new IllegalStateException();
				}
				long[] ls = arg0.getLongs(212580981);
				for (int j = i; j < size; ++j) {
					if (arg1 == -1254596105) {
						throw new IllegalStateException();
					}
					if (-1 != bestIndex) {
						if (ls[j] >= ls[bestIndex]) {
							continue;
						}
						if (arg1 == -1254596105) {
							throw new IllegalStateException();
						}
					}
					bestIndex = j;
				}
			} else if (Config3.STRING == arg0.type) {
				String bestValue = null;
				Object[] arr = arg0.getObjectData((short) 25286);
				for (int j = i; j < size; ++j) {
					if (arg1 == -1254596105) {
						throw new IllegalStateException();
					}
					String string = (String) arr[j];
					if (-1 != bestIndex) {
						if (arg1 == -1254596105) {
							throw new IllegalStateException();
						}
						// Null strings met after the first pick are skipped and never become the
						// minimum.
						if (string == null) {
							continue;
						}
						if (arg1 == -1254596105) {
							throw new IllegalStateException();
						}
						if (bestValue != null && string.compareTo(bestValue) >= 0) {
							continue;
						}
						if (arg1 == -1254596105) {
							throw new IllegalStateException();
						}
					}
					bestIndex = j;
					bestValue = string;
				}
			}
			return bestIndex;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, new StringBuilder()
					.append("zs.ae(").append(')').toString());//$NON-NLS-1$
		}
	}
}
