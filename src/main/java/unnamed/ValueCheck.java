/*
 * Tests one condition against a KeyListener: type 1 matches a key, 2 a code, 3 a char made from
 * the value, 4 a state that is true when the value is 1; other types and a null listener give
 * false. The constructor stores type and value multiplied by constants, and every test reads them
 * back through other constants. evaluateAndRelease sets the static debugFlag to this check's
 * enabled value while the listener is queried and resets it on each return. toArray and
 * updateStamp are separate static helpers.
 */
package unnamed;

public class ValueCheck
{
	public static boolean debugFlag;
	public static boolean globalFlag;
	/**
	 * Stored multiplied by -1323972739 and read as -1425659435 * type in each switch.
	 */
	int type;
	public boolean enabled;
	int value;
	static final int MODE = 1;
	static final int MAX_DEPTH = 130;
	static final long SEED = -3932672073523589310L;

	boolean evaluate(KeyListener keyListener) {
		if (null == keyListener) {
			return false;
		} else {
			switch(-1425659435 * this.type) {
				case 1:
					return keyListener.matchesKey(this.value * 601491703, 2106477002);
				case 2:
					return keyListener.matchesCode(this.value * 601491703, 545390506);
				case 3:
					// The value is cast to char, which keeps only its low 16 bits.
					return keyListener.matchesChar((char)(this.value * 601491703), (short)-21393);
				case 4:
					return keyListener.matchesState(this.value * 601491703 == 1, 1838794664);
				default:
					return false;
			}
		}
	}

	boolean evaluateAndRelease(KeyListener keyListener, int check) {
		// saveFlag runs before the null test, so debugFlag is set on every path, and each return
		// below goes through release, which sets it back to false.
		this.saveFlag(keyListener);

		try {
			if (null == keyListener) {
				this.release(keyListener);
				return false;
			} else {
				boolean result;
				switch(-1425659435 * this.type) {
					case 1:
						result = keyListener.matchesKey(this.value * 601491703, 1905801461);
						this.release(keyListener);
						return result;
					case 2:
						result = keyListener.matchesCode(this.value * 601491703, 1080632209);
						this.release(keyListener);
						return result;
					case 3:
						result = keyListener.matchesChar((char)(this.value * 601491703), (short)-3730);
						this.release(keyListener);
						return result;
					case 4:
						boolean state;
						if (this.value * 601491703 == 1) {
							if (check == 172044127) {
								throw new IllegalStateException();
							}

							state = true;
						} else {
							state = false;
						}

						result = keyListener.matchesState(state, 1906190534);
						this.release(keyListener);
						return result;
					default:
						this.release(keyListener);
						return false;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ta.ak(" + ')');
		}
	}

	public void release(KeyListener keyListener) {
		debugFlag = false;
	}

	public static void updateStamp(PlayerList playerList) {
		// Stores the list position, read with its own argument, as pendingIndex multiplied by a
		// constant.
		playerList.pendingIndex = playerList.position.get(-1152134214) * 1483486233;
	}

	public static LinkedNode2[] toArray(LinkedQueue handler) {
		if (handler == null) {
			handler.toArray();
		}

		// The array is sized from size(), so the walk below relies on size() matching the number
		// of linked nodes.
		LinkedNode2[] nodes = new LinkedNode2[handler.size()];
		int index = 0;

		LinkedNode2 node;
		// The list is circular around head: the walk starts after it and stops on coming back to
		// it, and an empty list yields an empty array.
		for(node = handler.head.next;  node != handler.head; node = node.next) {
			nodes[index++] = node;
		}

		return nodes;
	}

	ValueCheck(int type, int value) {
		int valueCopy = value;
		int typeCopy = type;
		// enabled copies globalFlag as it is at construction; later changes to globalFlag do not
		// reach existing checks.
		enabled = globalFlag;
		this.type = type * -1323972739;
		this.value = -1902430009 * value;
	}

	public void saveFlag(KeyListener keyListener) {
		debugFlag = enabled;
	}

	boolean evaluateFallback(KeyListener keyListener) {
		if (null == keyListener) {
			return false;
		} else {
			switch (-1425659435 * type) {
				case 1:
					return keyListener.matchesKey(this.value * 601491703, 2015032444);
				case 2:
					return keyListener.matchesCode(this.value * 601491703, 659887621);
				case 3:
					return keyListener.matchesChar((char) (this.value * 601491703), (short) -12456);
				case 4:
					return keyListener.matchesState(this.value * 601491703 == 1, 576622783);
				default:
					return false;
			}
		}
	}
}
