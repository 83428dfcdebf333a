package unnamed;

import java.awt.event.FocusEvent;

/**
 * Five fixed instances are built once at class load. The constructor argument is not kept, so
 * instances differ only by identity.
 */
public class ConstantState {

	final static ConstantState STATE_A;

	final static ConstantState STATE_IDLE;

	final static ConstantState STATE_C;

	final static ConstantState STATE_D;

	static final int COLOR_HIGHLIGHT = 16748608;

	public static Archive cacheStore;

	final static ConstantState STATE_B;

	static {
		STATE_IDLE = new ConstantState(0);
		STATE_A = new ConstantState(1);
		STATE_B = new ConstantState(2);
		STATE_C = new ConstantState(3);
		STATE_D = new ConstantState(4);
	}

	ConstantState(int var1) {
	}

	/**
	 * Clears the model holder of the first ground item on tile [var1][var2][var3] that matches
	 * both item id var4 and quantity var5. Nothing happens when the tile has no list. var6 must
	 * exceed 4 whenever a list exists.
	 */
	static void removeLocFromTile(Scene var0, int var1, int var2, int var3, int var4, int var5, byte var6) {
		try {
			LinkedQueue var8 = var0.groundItems[var1][var2][var3];
			if(var8 != null) {
				if(var6 <= 4) {
					throw new IllegalStateException();
				}

				for(GroundItem var9 = (GroundItem)var8.first(); var9 != null; var9 = (GroundItem)var8.next()) {
					if(var4 == var9.itemId * 500879017) {
						if(var6 <= 4) {
							throw new IllegalStateException();
						}

						if(var5 == var9.quantity * -1736653849) {
							var9.clearModelHolder(-1795549268);
							break;
						}
					}
				}

				// The tile is updated whenever a list exists, even if no item matched.
				BufferLink.updateTile(var1, var2, var3, 1724939649);
			}
		} catch (RuntimeException var10) {
			throw ErrorWrapper.wrap(var10, new StringBuilder().append("od.dn(").append(')').toString());
		}

	}

	public static void dispatchFocusGained(EditorView var0, FocusEvent var1) {
		if(var0 == null) {
			var0.focusGained(var1);
		}
	}

	public static void setBackupIndex(TextEditor var0, int var1) {
		if(var0 == null) {
			var0.getColumn();
		}

		// Stored multiplied by a fixed constant, not as the raw width.
		var0.wrapWidth = var1 * 418656847;
	}

}
