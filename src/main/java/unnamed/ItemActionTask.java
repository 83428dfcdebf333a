/*
 * Listener bound to one Component2: in each of its five callbacks (start, pause, resume, state
 * change, stop) it builds a ScriptEvent from the component and its state's target and queues it on
 * client.eventQueue, doing nothing when target is null. Static helpers sit beside it: encodeCp1252
 * writes one byte per char into a caller's array, base64Encode turns a byte range into Base64 text
 * with '=' padding, and decodeCheck hands a whole array to ByteChecker.isValid with fixed
 * arguments.
 */
package unnamed;

final class ItemActionTask implements Listener
{
	public static final int FLAG_BITS = 69;

	static final int TABLE_SIZE = 256;

	public static final int PRIORITY = 3;

	static final int RETRY_COUNT = 23;

	public static final int HASH_SEED = 96;

	static final int MAX_DEPTH = 68;

	static final int ZERO_INDEX = 0;

	static int counter;

	/**
	 * The component whose state target every callback turns into a ScriptEvent.
	 */
	final Component2 item;

	/**
	 * getState is called again for the argument, so the event carries whatever target that second
	 * call returns.
	 */
	@Override
	public void onPause()
	{
		if (item.getState((byte) -42).target != null) {
			ScriptEvent event = Vector3.convert(item, -1192019641)
					.withArg(item.getState((byte) -46).target, 1792998551)
					.build(883809753);
			// The event is only passed to EntityList.enqueueEntity with client.eventQueue, not run
			// here.
			EntityList.enqueueEntity(client.eventQueue, event, -451393056);
		}
	}

	/**
	 * Builds the same event as onPause; the state argument does not enter it, and failures are
	 * rewrapped by ErrorWrapper.
	 */
	@Override
	public void onStateChange(int state)
	{
		try {
			if (item.getState((byte) -95).target != null) {
				ScriptEvent event = Vector3.convert(item, -1192019641)
						.withArg(item.getState((byte) -46).target, 1385244206)
						.build(-1495180622);
				EntityList.enqueueEntity(client.eventQueue, event, -451393056);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dy.ak(" + ')');
		}
	}

	/**
	 * Passes data with fixed arguments 0, 0, 63, 63 to ByteChecker.isValid and returns its answer.
	 */
	static boolean decodeCheck(byte[] data, byte guard)
	{
		try {
			return ByteChecker.isValid(data, 0, 0, 63, 63, -691357918);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dy.ar(" + ')');
		}
	}

	ItemActionTask(Component2 item)
	{
		this.item = item;
	}

	/**
	 * Same event as onPause, sent when the listener starts.
	 */
	@Override
	public void onStart()
	{
		if (this.item.getState((byte) -5).target != null) {
			ScriptEvent event = Vector3.convert(this.item, -1192019641)
					.withArg(this.item.getState((byte) -29).target, 1051424257)
					.build(-1998785509);
			EntityList.enqueueEntity(client.eventQueue, event, -451393056);
		}
	}

	/**
	 * Same event as onPause, sent on resume.
	 */
	@Override
	public void onResume()
	{
		if (this.item.getState((byte) -113).target != null) {
			ScriptEvent event = Vector3.convert(this.item, -1192019641)
					.withArg(this.item.getState((byte) -2).target, 2003324141)
					.build(-541514239);
			EntityList.enqueueEntity(client.eventQueue, event, -451393056);
		}
	}

	// Writes the chars as Windows-1252 bytes; chars with no mapping become '?'.
	public static int encodeCp1252(CharSequence text, int start, int end, byte[] dest, int offset, int guard)
	{
		try {
			// Writes exactly end - start bytes from dest[offset] and returns that count; e.g.
			// start 2, end 5 fills dest[offset] to dest[offset + 2] and returns 3, and end below
			// start writes nothing and returns a negative count.
			int length = end - start;

			for (int index = 0; index < length; ++index) {
				// A guard of -524741146 or less throws on the first char, so nothing is written;
				// with a higher guard none of the checks in the loop throws.
				if (guard <= -524741146) {
					throw new IllegalStateException();
				}

				char ch = text.charAt(index + start);
				// Chars 1 to 127 and 160 to 255 go to the else branch and are stored as their own
				// value cast to byte, e.g. 'A' 65 stays 65 and 233 becomes -23; char 0 and all
				// others go through the table below.
				if ((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {
					if (guard <= -524741146) {
						throw new IllegalStateException();
					} else if (ch == 8364) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -128;
						}
					} else if (8218 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -126;
						}
					} else if (402 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -125;
						}
					} else if (ch == 8222) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -124;
						}
					} else if (ch == 8230) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -123;
						}
					} else if (ch == 8224) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -122;
						}
					} else if (8225 == ch) {
						dest[index + offset] = -121;
					} else if (710 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -120;
						}
					} else if (ch == 8240) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -119;
						}
					} else if (352 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -118;
						}
					} else if (8249 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -117;
						}
					} else if (ch == 338) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -116;
						}
					} else if (ch == 381) {
						dest[index + offset] = -114;
					} else if (8216 == ch) {
						dest[offset + index] = -111;
					} else if (8217 == ch) {
						dest[offset + index] = -110;
					} else if (8220 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -109;
						}
					} else if (ch == 8221) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -108;
						}
					} else if (8226 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -107;
						}
					} else if (ch == 8211) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -106;
						}
					} else if (ch == 8212) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -105;
						}
					} else if (732 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -104;
						}
					} else if (8482 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -103;
						}
					} else if (353 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -102;
						}
					} else if (8250 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -101;
						}
					} else if (ch == 339) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -100;
						}
					} else if (382 == ch) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[offset + index] = -98;
						}
					} else if (ch == 376) {
						if (guard <= -524741146) {
							throw new IllegalStateException();
						} else {
							dest[index + offset] = -97;
						}
					} else {
						// Char 0 also ends here, since the first test sends it into this chain.
						dest[index + offset] = 63;
					}
				} else {
					dest[index + offset] = (byte) ch;
				}
			}

			return length;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dy.av(" + ')');
		}
	}

	static String base64Encode(byte[] data, int offset, int length, int guard)
	{
		try {
			// Each group of up to three input bytes adds four characters, so n bytes give 4 *
			// ceil(n / 3) characters.
			StringBuilder builder = new StringBuilder();

			int position;
			int first;
			// Reads data[offset] to data[offset + length - 1]; a guard other than -523215799
			// throws on the first group, while length 0 returns an empty string without checking
			// it.
			for (position = offset; position < length + offset; position += 3) {
				if (guard != -523215799) {
					throw new IllegalStateException();
				}

				// Masking with 255 makes a negative byte such as -1 count as 255, so first >>> 2
				// stays in 0 to 63.
				first = data[position] & 255;
				builder.append(Base64Tables.ALPHABET[first >>> 2]);
				// True when a second byte remains in the range.
				if (position < length + offset - 1) {
					if (guard != -523215799) {
						throw new IllegalStateException();
					}

					int second = data[position + 1] & 255;
					builder.append(Base64Tables.ALPHABET[((first & 3) << 4 | second >>> 4)]);
					if (position < length + offset - 2) {
						if (guard != -523215799) {
							throw new IllegalStateException();
						}

						int third = data[position + 2] & 255;
						// Full group: e.g. three bytes of 255 give indexes 63, 63, 63, 63.
						builder.append(Base64Tables.ALPHABET[(second & 15) << 2 | third >>> 6]).append(Base64Tables.ALPHABET[third & 63]);
					} else {
						// Two bytes left: the low four bits of second, shifted left by two, give
						// the third index, then one '=' pads.
						builder.append(Base64Tables.ALPHABET[((second & 15) << 2)]).append("=");
					}
				} else {
					// One byte left: e.g. 255 gives indexes 63 and (3 << 4) = 48, then "==".
					builder.append(Base64Tables.ALPHABET[(first & 3) << 4]).append("==");
				}
			}

			return builder.toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dy.ag(" + ')');
		}
	}

	/**
	 * Same event as onPause, sent when the listener stops.
	 */
	@Override
	public void onStop()
	{
		if (this.item.getState((byte) -74).target != null) {
			ScriptEvent event = Vector3.convert(this.item, -1192019641).withArg(this.item.getState((byte) 3).target, 2039099572).build(-373727828);
			EntityList.enqueueEntity(client.eventQueue, event, -451393056);
		}
	}
}
