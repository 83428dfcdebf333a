/*
 * Implements the RuneLite GrandExchangeOffer view over one offer slot decoded from a Buffer2. The
 * flags byte packs a three-bit state in its low bits and a sell flag at bit value 8. The setters
 * that mask with -8 or -9 rewrite one of these parts and keep the other. getState derives the
 * offer state from both flags together with the sold and total quantities. Numeric fields are
 * stored multiplied by a constant and each getter multiplies by its own constant, so code writing
 * those fields must keep the constructor's form.
 */
package unnamed;

import javax.net.ssl.SSLSession;

import net.runelite.api.GrandExchangeOffer;
import net.runelite.api.GrandExchangeOfferState;

public class OfferSlot implements GrandExchangeOffer {

	public static int principalOf(SSLSession session) {
		if (session == null) {
			session.getLocalPrincipal();
		}

		return 0;
	}

	void setPrice(Integer price) {
	}

	public int getStateBits() {
		return flags & 7;
	}

	byte flags;

	public byte getFlags() {
		return flags;
	}

	public static void setStateBits(OfferSlot slot,
	                                int state,
	                                int unused) {
		if (slot == null) {
			slot.setStateBitsPair(state, state);
		}

		try {
			// Clearing with -8 keeps every bit above the low three, then state & 7 is merged in:
			// flags 0x0B with state 5 becomes 0x0D, and state 9 is stored as 1.
			slot.flags &= -8;
			slot.flags |= state & 7;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.az(" + ')');
		}
	}

	public static void setStateBitsRaw(OfferSlot slot, int state) {
		if (slot == null) {
			slot.getSpent();
		}

		slot.flags &= 0xcb785168;
		slot.flags |= state & 7;
	}

	public static void setStateBitsChecked(OfferSlot slot, int state) {
		if (slot == null) {
			slot.setFlagBits(state);
		}

		slot.flags &= -8;
		slot.flags |= state & 7;
	}

	@Override
	public int getItemId() {
		return this.itemId * -2082911;
	}

	public static void setSellFlagOf(OfferSlot slot,
	                                 int value,
	                                 int unused) {
		if (slot == null) {
			slot.setSellFlagInt(value, value);
		}

		try {
			// Any value other than 1 leaves bit 8 cleared, so 0 and 2 both mean not selling.
			slot.flags &= -9;
			if (1 == value) {
				slot.flags |= 8;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.ae(" + ')');
		}
	}

	public int getStateBitsOf(int unused) {
		try {
			return this.flags & 7;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.ag(" + ')');
		}
	}

	@Override
	public int getTotalQuantity() {
		return this.totalQuantity * 626220965;
	}

	public int getSellFlagValue(byte check) {
		try {
			int result;
			if ((this.flags & 8) == 8) {
				if (check != 83) {
					throw new IllegalStateException();
				}

				result = 1;
			} else {
				result = 0;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.av(" + ')');
		}
	}

	@Override
	public int getSpent() {
		return this.spent * -701801723;
	}

	public OfferSlot(Buffer2 buffer, boolean extended) {
		this.flags = buffer.readByte(-448318265);
		this.itemId = buffer.readUnsignedShort(1183463577) * 800287841;
		this.price = Buffer2.readInt(buffer, (byte) -8) * 413408701;
		this.totalQuantity = Buffer2.readInt(buffer, (byte) -128) * 1417703469;
		this.quantitySold = Buffer2.readInt(buffer, (byte) -59) * -253314921;
		this.spent = Buffer2.readInt(buffer, (byte) -84) * -550225459;
		// With extended set, trailing records follow. A 255 marker ends them and passes the
		// collected value, or null if none was read, to applyState. A 0 marker opens a block of
		// entries ended by a 255 byte, and any other marker throws.
		if (extended) {
			int value = 0;
			int hasValue = 0;

			while (true) {
				int marker = Buffer2.readUnsignedByte(buffer, (byte) 10);
				if (255 == marker) {
					applyState(this, hasValue != 0 ? Integer.valueOf(value) : null, (byte) -33);
					return;
				}

				if (marker != 0) {
					throw new IllegalStateException("");
				}

				while (Buffer2.readUnsignedByte(buffer, (byte) 1) != 255) {
					buffer.offset -= 228932457;
					// Each entry in a block must start with a zero short, and only one int value
					// may appear across all blocks; a second one throws IllegalStateException.
					if (buffer.readUnsignedShort(1078368666) != 0) {
						throw new IllegalStateException("");
					}

					if (hasValue != 0) {
						throw new IllegalStateException("");
					}

					value = Buffer2.readInt(buffer, (byte) 2);
					hasValue = 1;
				}
			}
		}
	}

	public int getStateBitsAlt() {
		return this.flags & 7;
	}

	@Override
	public GrandExchangeOfferState getState() {
		byte flagBits = this.getFlags();
		boolean selling = (flagBits & 8) == 8;
		boolean completed = (flagBits & 4) == 4;
		// A zero flags byte means an unused slot, and bit value 4 marks a finished offer. A
		// finished offer with fewer sold than total is cancelled: flags 0x0C with 3 of 10 sold
		// gives CANCELLED_SELL, while 10 of 10 gives SOLD. Flags 0x02 gives BUYING.
		if (flagBits == 0) {
			return GrandExchangeOfferState.EMPTY;
		} else if (completed && this.getQuantitySold() < this.getTotalQuantity()) {
			return selling ? GrandExchangeOfferState.CANCELLED_SELL : GrandExchangeOfferState.CANCELLED_BUY;
		} else if (selling) {
			return completed ? GrandExchangeOfferState.SOLD : GrandExchangeOfferState.SELLING;
		} else {
			return completed ? GrandExchangeOfferState.BOUGHT : GrandExchangeOfferState.BUYING;
		}
	}

	public static int isSellFlagOf(OfferSlot slot) {
		boolean sell = (slot.flags & 8) == 8;
		return sell ? 1 : 0;
	}

	void setFlagBits(int state) {
		this.flags &= 0x335e7a01;
		this.flags |= state & 7;
	}

	void setStateIndex(int state) {
		this.flags &= -8;
		this.flags |= state & 7;
	}

	void setStateIndexAlt(int state) {
		this.flags &= -8;
		this.flags |= state & 7;
	}

	public static void applyState(OfferSlot slot,
	                              Integer value,
	                              byte unused) {
		if (slot == null) {
			slot.getStateBitsAlt();
		}

		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.ak(" + ')');
		}
	}

	@Override
	public int getPrice() {
		return this.price * -220330603;
	}

	@Override
	public int getQuantitySold() {
		return this.quantitySold * -1164425433;
	}

	public OfferSlot() {
	}

	public int itemId;

	public int quantitySold;

	public int price;

	public int isSellFlag() {
		boolean sell = (this.flags & 8) == 8;
		return sell ? 1 : 0;
	}

	public int totalQuantity;

	public int isSellFlagPlain() {
		boolean sell = (this.flags & 8) == 8;
		return sell ? 1 : 0;
	}

	public int spent;

	void setStateBitsPair(int state, int unused) {
		try {
			this.flags &= -8;
			this.flags |= state & 7;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.az(" + ')');
		}
	}

	static final boolean isSeparator(char c, int check) {
		try {
			// Returns true for code 160, space, underscore and hyphen, and false otherwise. With
			// check at or below 1647528853, every character except code 160 raises
			// IllegalStateException instead.
			if (c != 160) {
				if (check <= 1647528853) {
					throw new IllegalStateException();
				}

				if (' ' != c) {
					if (check <= 1647528853) {
						throw new IllegalStateException();
					}

					if (c != '_') {
						if (check <= 1647528853) {
							throw new IllegalStateException();
						}

						if ('-' != c) {
							return false;
						}

						if (check <= 1647528853) {
							throw new IllegalStateException();
						}
					}
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.az(" + ')');
		}
	}

	void setSellFlagFromInt(int value) {
		this.flags &= 0x556bc2e5;
		if (1 == value) {
			this.flags |= 8;
		}
	}

	static void checkIndex(TypedArray array, int index, byte check) {
		try {
			// Negative indexes always fail. With check at or below 48 the method returns before
			// the upper bound is tested. Otherwise an index at or above array.getSize fails, so
			// with size 5 index 4 passes and index 5 throws.
			if (index < 0) {
				throw new RuntimeException();
			}

			if (check <= 48) {
				return;
			}

			if (index >= array.getSize(-834157162)) {
				throw new RuntimeException();
			}

			if (check <= 48) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.ae(" + ')');
		}
	}

	void setSellFlagInt(int value, int unused) {
		try {
			this.flags &= -9;
			if (1 == value) {
				this.flags |= 8;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nb.ae(" + ')');
		}
	}
}
