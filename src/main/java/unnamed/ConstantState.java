/*
 * Five shared ConstantState instances are built once in the static block with ids 0 to 4. The
 * constructor does not keep the id, so the instances differ only by identity. The static helpers
 * clear the model of a matching ground item and then refresh that tile, and set a text editor's
 * wrap width.
 */
package unnamed;

import java.awt.event.FocusEvent;

public class ConstantState {

	final static ConstantState STATE_A;

	final static ConstantState STATE_IDLE;

	final static ConstantState STATE_C;

	final static ConstantState STATE_D;

	static final int COLOR_HIGHLIGHT = 16748608;

	public static Archive spriteArchive;

	final static ConstantState STATE_B;

	static {
		STATE_IDLE = new ConstantState(0);
		STATE_A = new ConstantState(1);
		STATE_B = new ConstantState(2);
		STATE_C = new ConstantState(3);
		STATE_D = new ConstantState(4);
	}

	ConstantState(int id) {
	}

	/**
	 * Clears the model holder of the first ground item on tile [plane][x][y] that matches
	 * both itemId and quantity. Nothing happens when the tile has no list. guard must
	 * exceed 4 whenever a list exists.
	 */
	static void removeLocFromTile(Scene scene, int plane, int x, int y, int itemId, int quantity, byte guard) {
		try {
			LinkedQueue items = scene.groundItems[plane][x][y];
			if(items != null) {
				if(guard <= 4) {
					throw new IllegalStateException();
				}

				for(GroundItem item = (GroundItem)items.first(); item != null; item = (GroundItem)items.next()) {
					// The item's id and quantity fields are each multiplied by a fixed constant
					// before being compared with the plain arguments.
					if(itemId == item.itemId * 500879017) {
						if(guard <= 4) {
							throw new IllegalStateException();
						}

						if(quantity == item.quantity * -1736653849) {
							item.clearModelHolder(-1795549268);
							// Only the first item matching both id and quantity is cleared; later
							// duplicates keep their models.
							break;
						}
					}
				}

				// This sits outside the loop, so the tile is refreshed whether or not any item
				// matched.
				BufferLink.updateTile(plane, x, y, 1724939649);
			}
		} catch (RuntimeException e) {
			// Any runtime failure, including a plane, x or y outside groundItems, is rethrown
			// through ErrorWrapper.
			throw ErrorWrapper.wrap(e, new StringBuilder().append("od.dn(").append(')').toString());
		}

	}

	public static void dispatchFocusGained(EditorView view, FocusEvent event) {
		if(view == null) {
			view.focusGained(event);
		}
	}

	public static void setBackupIndex(TextEditor editor, int wrapWidth) {
		if(editor == null) {
			editor.getColumn();
		}

		// The width is stored multiplied by a fixed constant, so readers must apply the matching
		// multiplier.
		editor.wrapWidth = wrapWidth * 418656847;
	}

}
