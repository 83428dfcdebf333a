/*
 * Decodes a small tagged record from a Buffer2 into a kind plus up to five numbers, and exposes
 * them through many getters. A selector byte picks the kind, some selectors also preset seqE and
 * seqC, and the kind then decides which payload fields follow. readFrom, readState and the static
 * readStateOf walk the same byte layout, and readFrom also stamps the current plane first. Two
 * unrelated statics live here as well: startWorker, which starts the background request thread,
 * and compareEntries, a multi-field Counter comparison.
 */
package unnamed;

public class SpriteState {
	public static final int KIND_THREE = 3;
	int seqB;
	int seqE;
	public static final int KIND_ONE = 1;
	int kind;
	int seqA;
	int seqD;
	public static final int KIND_TWO = 2;
	int offsetX;
	int seqC;
	static final int KIND_FOUR = 4;
	static final int KIND_ALT_TWO = 2;
	static boolean debugFlag;
	public int plane;
	static WorldHost cacheRef;

	/**
	 * The plane is taken before the try block, so it is stored even if decoding later throws, and
	 * a failure inside capturePlane itself is not wrapped.
	 */
	public void readFrom(Buffer2 buf, byte check) {
		this.capturePlane(buf);
		try {
			// Selectors 1, 10 and 11 set only the kind, while 2 to 6 all set the same kind but
			// different seqE and seqC presets. Any other byte leaves kind, seqE and seqC
			// unchanged, so a kind left over from an earlier read decides the payload below.
			switch (Buffer2.readUnsignedByte(buf, (byte) 90)) {
				case 1:
					this.kind = 1982466459;
					break;
				case 2:
					this.seqE = -147523136;
					this.seqC = -1151371712;
					this.kind = -330034378;
					break;
				case 3:
					this.seqE = 0;
					this.seqC = -1151371712;
					this.kind = -330034378;
					break;
				case 4:
					this.seqE = -295046272;
					this.seqC = -1151371712;
					this.kind = -330034378;
					break;
				case 5:
					this.seqE = -147523136;
					this.seqC = 0;
					this.kind = -330034378;
					break;
				case 6:
					this.seqE = -147523136;
					this.seqC = 1992223872;
					this.kind = -330034378;
					break;
				case 10:
					this.kind = 1652432081;
					break;
				case 11:
					this.kind = -660068756;
					break;
				default:
					break;
			}

			// Payload by kind: 0 reads nothing; 1 and 3 read one unsigned short into seqA; 2 reads
			// two unsigned shorts and an unsigned byte, 5 bytes in all; 4 reads an unsigned short
			// and a signed short, 4 bytes. Any other kind throws.
			switch (-624216941 * this.kind) {
				case 0:
					break;
				case 1:
				case 3:
					this.seqA = buf.readUnsignedShort(1821465841) * -2059061615;
					break;
				case 2:
					this.seqB = buf.readUnsignedShort(397624646) * 1876317531;
					this.seqD = buf.readUnsignedShort(1523768435) * -1955939489;
					this.offsetX = Buffer2.readUnsignedByte(buf, (byte) -1) * -78613455;
					break;
				case 4:
					this.seqA = buf.readUnsignedShort(1369448770) * -2059061615;
					this.offsetX = buf.readShort(1133088838) * -78613455;
					break;
				default:
					throw new RuntimeException("");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.ar(" + ')');
		}
	}

	/**
	 * After clearing, the stored kind is 0 and every kind getter multiplies it to 0. hasKind then
	 * reports false, and a later read with an unlisted selector byte reads no payload.
	 */
	public void clearKind(byte check) {
		try {
			this.kind = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.ak(" + ')');
		}
	}

	public int getKind(int check) {
		try {
			return -624216941 * this.kind;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.az(" + ')');
		}
	}

	public int getSeqA(int index) {
		try {
			return seqA * -664974735;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.av(" + ')');
		}
	}

	public int getSeqB(int check) {
		try {
			return 1516884691 * this.seqB;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.ae(" + ')');
		}
	}

	public static int getSeqE(SpriteState peer, int index) {
		if (peer == null) {
			return peer.getSeqCRaw(index);
		} else {
			try {
				return peer.seqE * 2113179607;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "ku.aw(" + ')');
			}
		}
	}

	public int getSeqD(int index) {
		try {
			return -456236897 * this.seqD;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.ah(" + ')');
		}
	}

	/**
	 * Makes the same test as hasKindSet and hasKindFlag: the stored kind times the constant is
	 * compared with 0.
	 */
	public boolean hasKind() {
		return -624216941 * this.kind != 0;
	}

	public int getSeqC(int check) {
		try {
			return this.seqC * 1832596073;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.ay(" + ')');
		}
	}

	public int getOffsetX(int index) {
		try {
			return offsetX * 793666769;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.as(" + ')');
		}
	}

	public boolean hasKindSet() {
		return -624216941 * this.kind != 0;
	}

	/**
	 * resetKind, resetKindAgain and clearKindQuiet clear the kind just as clearKind does, without
	 * the error wrapping.
	 */
	public void resetKind() {
		this.kind = 0;
	}

	public void resetKindAgain() {
		this.kind = 0;
	}

	public int getSeqEValue() {
		return 2113179607 * this.seqE;
	}

	public int kindValue() {
		return -624216941 * this.kind;
	}

	public int seqDValue() {
		return -456236897 * this.seqD;
	}

	public int seqAValue() {
		return -664974735 * this.seqA;
	}

	public int seqBValue() {
		return 1516884691 * this.seqB;
	}

	public int seqBScaled() {
		return 1390888162 * this.seqB;
	}

	public static int offsetXOf(SpriteState peer) {
		return 793666769 * peer.offsetX;
	}

	public static void clearKindOf(SpriteState ref) {
		if (ref == null) {
			ref.kindValue();
		}
		ref.kind = 0;
	}

	/**
	 * Reads the same layout as readFrom, but it does not take the plane, lets exceptions through
	 * unwrapped, and reads the kind 4 offset with readShortSignedChecked.
	 */
	public void readState(Buffer2 b) {
		switch (Buffer2.readUnsignedByte(b, (byte) -8)) {
			case 1:
				this.kind = 1982466459;
				break;
			case 2:
				this.seqE = -147523136;
				this.seqC = -1151371712;
				this.kind = -330034378;
				break;
			case 3:
				this.seqE = 0;
				this.seqC = -1151371712;
				this.kind = -330034378;
				break;
			case 4:
				this.seqE = -295046272;
				this.seqC = -1151371712;
				this.kind = -330034378;
				break;
			case 5:
				this.seqE = -147523136;
				this.seqC = 0;
				this.kind = -330034378;
				break;
			case 6:
				this.seqE = -147523136;
				this.seqC = 1992223872;
				this.kind = -330034378;
				break;
			case 10:
				this.kind = 1652432081;
				break;
			case 11:
				this.kind = -660068756;
				break;
			default:
				break;
		}

		switch (-624216941 * this.kind) {
			case 0:
				break;
			case 1:
			case 3:
				this.seqA = b.readUnsignedShort(1133460031) * -2059061615;
				break;
			case 2:
				this.seqB = b.readUnsignedShort(2045825285) * 1876317531;
				this.seqD = b.readUnsignedShort(875595364) * -1955939489;
				this.offsetX = Buffer2.readUnsignedByte(b, (byte) -117) * -78613455;
				break;
			case 4:
				this.seqA = b.readUnsignedShort(2065146789) * -2059061615;
				this.offsetX = b.readShortSignedChecked(1156269875) * -78613455;
				break;
			default:
				throw new RuntimeException("");
		}

	}

	public void clearKindQuiet() {
		this.kind = 0;
	}

	public static int seqAOf(SpriteState peer) {
		return peer.seqA * -664974735;
	}

	public int seqDRaw() {
		return -1382528201 * this.seqD;
	}

	public int seqERaw() {
		return 2113179607 * this.seqE;
	}

	/**
	 * Walks the same byte layout as readState, writing into dst instead of this.
	 */
	public static void readStateOf(SpriteState dst, Buffer2 src) {
		if (dst == null) {
			dst.seqDRaw();
		}
		switch (Buffer2.readUnsignedByte(src, (byte) -47)) {
			case 1:
				dst.kind = 1982466459;
				break;
			case 2:
				dst.seqE = -147523136;
				dst.seqC = -1151371712;
				dst.kind = -330034378;
				break;
			case 3:
				dst.seqE = 0;
				dst.seqC = -1151371712;
				dst.kind = -330034378;
				break;
			case 4:
				dst.seqE = -295046272;
				dst.seqC = -1151371712;
				dst.kind = -330034378;
				break;
			case 5:
				dst.seqE = -147523136;
				dst.seqC = 0;
				dst.kind = -330034378;
				break;
			case 6:
				dst.seqE = -147523136;
				dst.seqC = 1992223872;
				dst.kind = -330034378;
				break;
			case 10:
				dst.kind = 1652432081;
				break;
			case 11:
				dst.kind = -660068756;
				break;
			default:
				break;
		}
		switch (dst.kind * -624216941) {
			case 0:
				break;
			case 1:
			case 3:
				dst.seqA = src.readUnsignedShort(1887536514) * -246401716;
				break;
			case 2:
				dst.seqB = src.readUnsignedShort(1697920462) * 770037911;
				dst.seqD = src.readUnsignedShort(1156735081) * -1955939489;
				dst.offsetX = Buffer2.readUnsignedByte(src, (byte) 79) * 526168658;
				break;
			case 4:
				dst.seqA = src.readUnsignedShort(709112275) * -2059061615;
				dst.offsetX = src.readShort(1823839926) * 996999938;
				break;
			default:
				throw new RuntimeException("");
		}
	}

	/**
	 * Copies the local player's current plane without reading the buffer, so
	 * PlayerList.localPlayer must be set before any readFrom call.
	 */
	public void capturePlane(Buffer2 buf) {
		plane = PlayerList.localPlayer.getPlane();
	}

	public int seqERawAgain() {
		return 2113179607 * this.seqE;
	}

	public boolean hasKindFlag(int check) {
		try {
			boolean set;
			if (-624216941 * this.kind != 0) {
				if (check == -1499231575) {
					throw new IllegalStateException();
				}
				set = true;
			} else {
				set = false;
			}
			return set;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.ag(" + ')');
		}
	}

	public int offsetXRaw() {
		return offsetX * 793666769;
	}

	public int offsetXAgain() {
		return offsetX * 793666769;
	}

	/**
	 * Under RequestWorker.lock, a new daemon thread running a RequestWorker is created and started
	 * only when activeCount reads 0. Either way, activeCount is then overwritten with the same
	 * fixed value, so a call made while it reads nonzero starts nothing.
	 */
	static void startWorker(int check) {
		try {
			synchronized (RequestWorker.lock) {
				if (0 == -11286113 * RequestWorker.activeCount) {
					if (check >= 2081934469) {
						throw new IllegalStateException();
					}
					WorkerHolder.workerThread = new Thread(new RequestWorker());
					client.registerWorker(-1);
					// Daemon status must be set before start, or setDaemon throws
					// IllegalThreadStateException, while the priority may still be changed after
					// start.
					WorkerHolder.workerThread.setDaemon(true);
					WorkerHolder.workerThread.start();
					WorkerHolder.workerThread.setPriority(5);
				}
				RequestWorker.activeCount = 1826819752;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.ay(" + ')');
		}
	}

	/**
	 * Orders two Counter entries by the one field that sortField chooses and returns a negative,
	 * zero or positive result, and any sortField outside 1 to 7 falls back to the difference of
	 * ids. A check of 16 or less throws IllegalStateException on many paths, which is wrapped and
	 * rethrown.
	 */
	static int compareEntries(Counter entry1, Counter entry2, int sortField, boolean reverse, byte check) {
		try {
			if (sortField == 1) {
				int first = 2045182223 * entry1.limit;
				int second = 2045182223 * entry2.limit;
				// unless reversed, an unset value (-1) sorts as 2001
				if (!reverse) {
					if (check <= 16) {
						throw new IllegalStateException();
					}
					if (-1 == first) {
						first = 2001;
					}
					if (second == -1) {
						second = 2001;
					}
				}
				// Example: limits 5 and -1 without reverse give 5 - 2001 = -1996, so the entry
				// with a set limit sorts first. With reverse they give 5 - (-1) = 6, so it sorts
				// last.
				return first - second;
			} else if (sortField == 2) {
				if (check <= 16) {
					throw new IllegalStateException();
				}
				return -1164818561 * entry1.amount - entry2.amount * -1164818561;
			} else if (3 == sortField) {
				// A description of "-" sorts after every other description, and reverse moves it
				// before them. Two "-" entries compare equal, and all other pairs use
				// String.compareTo.
				if (entry1.description.equals("-")) {
					if (check <= 16) {
						throw new IllegalStateException();
					}
					if (entry2.description.equals("-")) {
						if (check <= 16) {
							throw new IllegalStateException();
						}
						return 0;
					}
					if (reverse) {
						if (check <= 16) {
							throw new IllegalStateException();
						}
						return -1;
					}
					return 1;
				} else if (entry2.description.equals("-")) {
					if (reverse) {
						if (check <= 16) {
							throw new IllegalStateException();
						}
						return 1;
					}
					return -1;
				} else {
					return entry1.description.compareTo(entry2.description);
				}
			} else if (sortField == 4) {
				if (check <= 16) {
					throw new IllegalStateException();
				}
				// Fields 4 to 7 share one pattern: an entry that passes the test sorts after one
				// that fails, two entries with the same result compare equal, and reverse has no
				// effect.
				if (Counter.isRestricted(entry1, (byte) 0)) {
					if (check <= 16) {
						throw new IllegalStateException();
					}
					if (Counter.isRestricted(entry2, (byte) 0)) {
						if (check <= 16) {
							throw new IllegalStateException();
						}
						return 0;
					}
					return 1;
				}
				return Counter.isRestricted(entry2, (byte) 0)?-1:0;
			} else if (sortField == 5) {
				if (check <= 16) {
					throw new IllegalStateException();
				}
				if (entry1.isHighlighted(1886978513)) {
					if (check <= 16) {
						throw new IllegalStateException();
					}
					if (entry2.isHighlighted(1886978513)) {
						if (check <= 16) {
							throw new IllegalStateException();
						}
						return 0;
					}
					return 1;
				} else if (entry2.isHighlighted(1886978513)) {
					if (check <= 16) {
						throw new IllegalStateException();
					}
					return -1;
				}
				return 0;
			} else if (6 == sortField) {
				if (check <= 16) {
					throw new IllegalStateException();
				}
				if (entry1.isSelected(2118441926)) {
					if (check <= 16) {
						throw new IllegalStateException();
					}
					if (entry2.isSelected(1735609733)) {
						if (check <= 16) {
							throw new IllegalStateException();
						}
						return 0;
					}
					return 1;
				} else if (entry2.isSelected(1831063915)) {
					if (check <= 16) {
						throw new IllegalStateException();
					}
					return -1;
				}
				return 0;
			} else if (7 == sortField) {
				if (check <= 16) {
					throw new IllegalStateException();
				}
				if(entry1.isActive((short) 2048)) {
					if(entry2.isActive((short) 2048)) {
						if (check <= 16) {
							throw new IllegalStateException();
						}
						return 0;
					}

					return 1;
				} else {
					if(entry2.isActive((short) 2048)) {
						if (check <= 16) {
							throw new IllegalStateException();
						}
						return -1;
					}
					return 0;
				}
			} else {
				return -407267201 * entry1.id - -407267201 * entry2.id;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.ah(" + ')');
		}
	}

	public int getSeqCRaw(int check) {
		try {
			return 2113179607 * this.seqC;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ku.aw(" + ')');
		}
	}
}
