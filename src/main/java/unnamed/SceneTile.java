/*
 * Holds editable text as a list of Component3 cells, each carrying one character and its laid-out
 * x and y, and positions those cells into lines using the font's advance widths, a wrap width, a
 * line height, a horizontal alignment and a vertical mode. Edits such as insertAt and deleteRange
 * change the list and then call relayoutRange, which widens the edited span to whole lines through
 * getSelectionBounds and rewrites the positions of the cells inside it. Hit testing, caret
 * movement between rows, width and row counts all read those stored positions, so they match the
 * text only after a relayout has run. Each setter stores its value and calls invalidate, which
 * lays out the whole list again, only when the value actually changed. Layout does nothing while
 * the font is null or the list is empty, and many methods here repeat the logic of another method
 * under a different name.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

// Lays out a list of character cells into lines. The int fields are stored
// scaled; every read and write multiplies by a fixed factor.
public class SceneTile {
	boolean enabled;
	public static final int ALIGN_CENTER = 1;
	static final int ALIGN_LEFT = 0;
	static final int ALIGN_RIGHT = 2;
	/**
	 * Maximum line width, in the font's advance units, before a cell overflows onto the next line;
	 * it is only tested when isMultiline is true, and the setters replace any width under twice
	 * the font height with Integer.MAX_VALUE, so such text never wraps.
	 */
	int wrapWidth = 836996385;
	static final int WRAP_NONE = 0;
	public static final int WRAP_WORD = 2;
	static final int SPACE_CODE = 32;
	public static final int WRAP_CHAR = 2;
	/**
	 * Line limit: a value above 1 switches wrapping on through isMultiline, and any value other
	 * than 0 makes insertAt remove newly inserted characters until getVisibleRows no longer
	 * exceeds it.
	 */
	int maxLines = -1506230761;
	/**
	 * Horizontal placement read through alignOffset: because each line starts at minus that
	 * offset, 0 puts x 0 at the line's left edge, 1 at its centre and 2 at its right edge.
	 */
	int alignment = 0;
	/**
	 * Vertical mode read through modeOffset: after a whole-text layout, 1 moves every cell up by
	 * half the total height and 2 by all of it, while 0 leaves the first line at y 0; it also
	 * decides how far getSelectionBounds widens a partial relayout.
	 */
	int wrapMode = 0;
	/**
	 * Distance between successive line tops, used by layout and hit testing; setFont fills it from
	 * the font height only while it is still 0.
	 */
	int lineHeight = 0;
	static final int MASK_CHAR_INDEX = 42;
	/**
	 * Supplies advances, indexed by character code, and height; layout, hit testing and caret
	 * movement return early or do nothing while it is null, but getVisibleRows always divides by
	 * its height.
	 */
	FontMetrics font;
	/**
	 * The text itself, one Component3 per character in order; indexes into this list double as
	 * caret positions from 0 up to size, where position i sits just after cell i - 1.
	 */
	ArrayList chars;
	/**
	 * When 1 on multiline text, an overflowing line breaks at the last space or newline before the
	 * overflow instead of at the overflowing character, and deletions relayout from the previous
	 * space or tab.
	 */
	int wordWrap;
	/**
	 * When not 0, every character except newline is measured with the advance at index 42, the
	 * MASK_CHAR_INDEX value, so masked text has uniform cell widths.
	 */
	int masked;
	/**
	 * Returns the index of the last cell on the line holding index, found as the cell just before
	 * the first later cell with a larger y; with skipLine it passes that break once and returns
	 * the last index of the following line. An index at or past the end, or no later break, gives
	 * chars.size(). Example: lines at y 0 (cells 0 to 4) and y 12 (cells 5 to 9): index 2 gives 4,
	 * and with skipLine gives 10 because the second line has no later break.
	 */
	int findNextLineStart(int index, boolean skipLine) {
		if (index < this.chars.size()) {
			int lineY = ((Component3)this.chars.get(index)).y * 1209571599;

			for(int i = index; i < this.chars.size() - 1; ++i) {
				if (((Component3)this.chars.get(1 + i)).y * 1209571599 > lineY) {
					if (!skipLine) {
						return i;
					}

					skipLine = false;
					lineY = ((Component3)this.chars.get(i + 1)).y * 1209571599;
				}
			}
		}

		return this.chars.size();
	}
	/**
	 * Lays out every cell, the same pass invalidate runs.
	 */
	void relayoutAll() {
		this.relayoutRange(0, this.chars.size(), -965052253);
	}
	/**
	 * Removes the cells between the smaller and larger of start and end, relays out the affected
	 * lines and returns the smaller bound as the new caret position.
	 */
	public int deleteRange(int start, int end, int check) {
		try {
			if(end < start) {
				if(check >= 1872451492) throw new IllegalStateException();
				int swap = end;
				end = start;
				start = swap;
			}
			// end still holds the old upper bound after this removal, so it may now exceed
			// chars.size(); the line-end lookup inside getSelectionBounds then simply yields
			// chars.size().
			this.chars.subList(start, end).clear();
			int from = start;
			// With word wrap on, the relayout starts from the nearest space or tab before start,
			// or from 0 when there is none. Example: after removing cell 7 of "ab cdefg", from
			// walks 6, 5, 4, 3 and stops on the space at 2.
			if(this.isMultiline(-62252827) && this.wordWrap*1672939309 == 1) {
				if(check >= 1872451492) throw new IllegalStateException();
				char c;
				do {
					if(from <= 0) {
						this.relayoutRange(from, end, -1689127516);
						return start;
					}
					if(check >= 1872451492) throw new IllegalStateException();
					--from;
					c = ((Component3)this.chars.get(from)).character;
					if(' ' == c) {
						this.relayoutRange(from, end, -1689127516);
						return start;
					}
					if(check >= 1872451492) throw new IllegalStateException();
				} while('\t' != c);
				if(check >= 1872451492) throw new IllegalStateException();
			}

			this.relayoutRange(from, end, -1689127516);
			return start;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.aq(" + ')');
		}
	}
	/**
	 * Sets the wrap width and relays out the whole text when the effective width changed.
	 */
	public void setWrapWidth(int width, int check) {
		try {
			if(this.font != null) {
				if(check == 892985171) throw new IllegalStateException();
				// Widths below twice the font height become Integer.MAX_VALUE, so the text stops
				// wrapping: with font height 10, a width of 15 becomes MAX_VALUE while 20 is kept.
				// Without a font no width is replaced.
				if(width < 2*this.font.height) {
					if(check == 892985171) throw new IllegalStateException();
					width = Integer.MAX_VALUE;
				}
			}

			if(1547946271*this.wrapWidth != width) {
				if(check == 892985171) return;

				this.wrapWidth = 1310487263*width;
				this.invalidate((byte)0);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bm(" + ')');
		}
	}
	/**
	 * Returns the last cell, or null when the list is empty.
	 */
	Component3 getLast(int check) {
		try {
			if(this.chars.isEmpty()) {
				if (check <= 1298230317) throw new IllegalStateException();
				return null;
			} else {
				return (Component3)this.chars.get(this.chars.size() - 1);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ag(" + ')');
		}
	}
	/**
	 * Runs the same forward scan as findNextLineStart on the given text: the last index of index's
	 * line, or of the following line with skipLine, else chars.size().
	 */
	public static int findLineEndStatic(SceneTile text, int index, boolean skipLine, int check) {
		if(text == null) {
			text.findLineEnd(index, skipLine, index);
		}

		try {
			if(index < text.chars.size()) {
				int lineY = ((Component3)text.chars.get(index)).y*1209571599;

				for(int i = index; i < text.chars.size() - 1; ++i) {
					if(((Component3)text.chars.get(1 + i)).y * 1209571599 > lineY) {
						if(check == 614369914) throw new IllegalStateException();

						if(!skipLine) {
							if (check == 614369914) throw new IllegalStateException();

							return i;
						}

						skipLine = false;
						lineY = ((Component3)text.chars.get(i + 1)).y*1209571599;
					}
				}
			}

			return text.chars.size();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bp(" + ')');
		}
	}
	/**
	 * Stores alignment and vertical mode together so one full relayout covers both changes; the
	 * result is true whether or not anything changed.
	 */
	public static boolean setLayoutMode(SceneTile text, int newAlignment, int newWrapMode) {
		if(2006532901 * text.alignment != newAlignment || -601844119*text.wrapMode != newWrapMode) {
			text.alignment = newAlignment * -2028658515;
			text.wrapMode = newWrapMode * -1398384167;
			text.invalidate((byte)0);
		}

		return true;
	}
	/**
	 * Clears the cells and appends value with limit 0, meaning no size cap, so the returned cursor
	 * is the end of the new text, or its trimmed end when the line limit cut it.
	 */
	public IntCursor replaceText(String value, int unused) {
		try {
			clearChars(this, 1158440698);
			return this.appendText(value, 0, -1274725309);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.an(" + ')');
		}
	}
	/**
	 * Replaces the font and relays out when it changed; setting null only stores it and leaves
	 * cell positions as they were.
	 */
	public void setFont(FontMetrics newFont, int check) {
		try {
			if(newFont != this.font) {
				this.font = newFont;
				if(this.font != null) {
					if(check >= -211521517) throw new IllegalStateException();
					// An explicit nonzero line height survives font changes; only an unset height
					// of 0 is taken from the new font, and a relayout follows only when there is
					// text.
					if(1080326391*this.lineHeight == 0) {
						if(check >= -211521517) throw new IllegalStateException();
						this.lineHeight = this.font.height*-1685862201;
					}

					if(!isEmptyStatic(this, 1939769251)) {
						if(check >= -211521517) return;
						this.invalidate((byte)0);
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ay(" + ')');
		}
	}
	/**
	 * Stores a new line height and relays out every cell when it differs from the current one.
	 */
	public void setLineHeight(int value, int unused) {
		try {
			if(value != 1080326391*this.lineHeight) {
				this.lineHeight = value * -1685862201;
				this.invalidate((byte)0);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ar(" + ')');
		}
	}
	/**
	 * Builds a TextRange ordered low to high; equal bounds, or either bound past chars.size(),
	 * yield the empty range (0, 0). Example: on 6 cells, (5, 2) gives (2, 5) and (2, 9) gives (0,
	 * 0). Negative bounds are not checked here.
	 */
	public TextRange createRange(int start, int end, int check) {
		try {
			if(end == start) {
				if(check >= -1168512745) throw new IllegalStateException();
				return new TextRange(this, 0, 0);
			}
			if(start <= this.chars.size()) {
				if(check >= -1168512745) throw new IllegalStateException();
				if(end <= this.chars.size()) {
					if(end < start) {
						if(check >= -1168512745) throw new IllegalStateException();
						return new TextRange(this, end, start);
					}
					return new TextRange(this, start, end);
				}
				if (check >= -1168512745) throw new IllegalStateException();
			}
			return new TextRange(this, 0, 0);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.af(" + ')');
		}
	}
	/**
	 * Starts with an empty list and wordWrap and masked off; font stays null, so nothing is laid
	 * out until setFont supplies one.
	 */
	public SceneTile() {
		this.enabled = true;
		this.chars = new ArrayList();
		this.wordWrap = 0;
		this.masked = 0;
	}
	/**
	 * Inserts at the end of the text; limit caps the total cell count, with 0 meaning no cap.
	 */
	IntCursor appendText(String value, int limit, int unused) {
		try {
			return this.insertAt(value, this.chars.size(), limit, 1391682424);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ax(" + ')');
		}
	}
	/**
	 * Direct list access; an out-of-range index throws, and the exception is passed through
	 * ErrorWrapper.wrap.
	 */
	public Component3 getCell(int index, int unused) {
		try {
			return (Component3)this.chars.get(index);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ak(" + ')');
		}
	}
	/**
	 * Deletes the single cell at index through deleteRange and returns index.
	 */
	public int deleteCharAt(int index, byte unused) {
		try {
			return this.deleteRange(index, index + 1, 187780670);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ai(" + ')');
		}
	}
	/**
	 * Replaces the whole text the same way replaceText does.
	 */
	public IntCursor setText(String value) {
		clearChars(this, 1969304635);
		return this.appendText(value, 0, 398518600);
	}
	/**
	 * Maps a point in layout coordinates to a cell index by scanning cells in order for the first
	 * whose line box, from its y down to y plus lineHeight, reaches the point; without a font the
	 * answer is 0.
	 */
	public int findIndexAt(int x, int y, byte check) {
		try {
			if(null == this.font) {
				return 0;
			}
			// On wrapped text a point right of the wrap width lies past every line, so it maps to
			// chars.size().
			if(this.isMultiline(-457115366)) {
				if(check!=0)throw new IllegalStateException();
				if(x > 1547946271*this.wrapWidth) {
					if(check!=0)throw new IllegalStateException();
					return this.chars.size();
				}
			}

			if(!this.chars.isEmpty()) {
				if(check!=0)throw new IllegalStateException();
				for(int i = 0; i < this.chars.size(); ++i) {
					Component3 cell = (Component3)this.chars.get(i);
					if(y <= cell.y*1209571599 + getLineHeightStatic(this, 1917156394)) {
						if(check!=0)throw new IllegalStateException();
						// The point lies in the gap above this cell's line, so the scan stops and
						// the last-cell test below decides.
						if(y < cell.y*1209571599) {
							if(check!=0)throw new IllegalStateException();
							break;
						}

						// Cells on a line are visited left to right, so the first cell starting
						// right of x means x fell inside the previous cell. Example: cells at x 0,
						// 5 and 10 of width 5 and x 7 return 1.
						if(x < cell.x*1772748085) {
							if(check!=0)throw new IllegalStateException();
							int previous;
							if(i > 0) {
								if(check!=0)throw new IllegalStateException();
								previous = i - 1;
							} else {
								previous = 0;
							}

							return previous;
						}

						// For the last cell of a line that is not the last cell overall, a point
						// inside that cell returns its index and a point further right returns the
						// next index, the first cell of the next line.
						if(i + 1 != this.chars.size()) {
							if(check!=0)throw new IllegalStateException();
							if(((Component3)this.chars.get(1 + i)).y*1209571599 != 1209571599*cell.y) {
								if(check!=0)throw new IllegalStateException();
								int width = this.measureCharWidth((Component3)this.chars.get(i), false, -1689137442);
								if(x < cell.x*1772748085 + width) {
									return i;
								}

								if(y <= cell.y*1209571599 + getLineHeightStatic(this, 1917156394)) {
									if(check!=0)throw new IllegalStateException();
									return i + 1;
								}
							}
						}
					}
				}

				// No line matched: the point still counts as on the last cell when it is inside
				// that cell's box, otherwise the result is chars.size(), the end of the text.
				Component3 last = (Component3)this.chars.get(this.chars.size() - 1);
				if(x >= last.x*1772748085) {
					if(check!=0)throw new IllegalStateException();
					if(x <= 1772748085*last.x + this.getLastLineWidth(-2116350182)) {
						if(check!=0)throw new IllegalStateException();
						if(y >= 1209571599*last.y) {
							if(check!=0)throw new IllegalStateException();
							if(y <= last.y*1209571599 + getLineHeightStatic(this, 1917156394)) {
								if(check!=0)throw new IllegalStateException();
								return this.chars.size() - 1;
							}
						}
					}
				}
			}

			return this.chars.size();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.am(" + ')');
		}
	}
	/**
	 * Applies the same range rules as getSelectionBounds to the given text.
	 */
	public static Record2 computeSpan(SceneTile text, int start, int end) {
		if(text == null) {
			text.setWordWrapFlag(start);
		}

		int min = Math.min(start, end);
		int max = Math.max(start, end);
		int size = text.chars.size();
		if(0 == min && max == size) {
			return new Record2(0, size);
		}
		int lineStart = text.findLineStart(min, false, -1728993762);
		int lineEnd = findLineEndStatic(text, max, false, 359630602);
		switch(-601844119*text.wrapMode) {
			case 0:
				if(0 == 2006532901*text.alignment) {
					return new Record2(lineStart, size);
				}

				int previousLineStart = text.findLineStart(min, true, -787788157);
				return new Record2(previousLineStart, size);
			case 1:
				return new Record2(0, size);
			case 2:
				if(2 == 2006532901*text.alignment) {
					return new Record2(0, lineEnd);
				}

				int nextLineEnd = findLineEndStatic(text, max, true, 91127945);
				return new Record2(0, nextLineEnd);
			default:
				return new Record2(0, size);
		}
	}
	/**
	 * Moves a caret by lines rows, down when positive and up otherwise, and returns the caret
	 * position on the target row whose x is nearest the caret's current x; a position's x is the
	 * right edge of the cell before it.
	 */
	public int findVisualIndex(int index, int lines, byte check) {
		try {
			// Returns 0 without a font, for empty text or for an index past the end.
			if(null != this.font && !isEmptyStatic(this, 1939769251)) {
				if(check == 1) throw new IllegalStateException();

				if(index <= this.chars.size()) {
					int step;
					if(lines > 0) {
						if(check == 1) throw new IllegalStateException();
						step = 1;
					} else {
						step = -1;
						lines = -lines;
					}

					// startX is the caret x, the right edge of the cell before index; at index 0
					// it stays 0, and moving up from 0 returns 0 at once.
					int startX = 0;
					int lineY = 0;
					if(index > 0) {
						if(check == 1) throw new IllegalStateException();
						Component3 cell = (Component3)this.chars.get(index - 1);
						startX = cell.x*1772748085 + this.getCharWidth(index - 1, (byte)42);
						lineY = cell.y * 1209571599;
					} else if(step == -1) {
						if(check == 1) throw new IllegalStateException();
						if(index == 0) {
							if(check == 1) throw new IllegalStateException();
							return 0;
						}
					}

					int distance = 16777215;
					int lineCount = 0;
					int best = index;
					// 16777215 marks bestDistance as having no candidate yet; the final checks
					// below compare against it.
					int bestDistance = 16777215;
					int stop = step == 1 ? this.chars.size() + 1 : 0;

					// Each y change met while walking counts one more row crossed; passing the
					// target row ends the search with the best candidate found on it.
					for(int i = index + step; stop != i; i += step) {
						if(check == 1) throw new IllegalStateException();
						Component3 cell = (Component3)this.chars.get(i - 1);
						if(1209571599*cell.y != lineY) {
							if(check == 1) throw new IllegalStateException();
							++lineCount;
							lineY = cell.y * 1209571599;
							if(lineCount > lines) {
								if(check == 1) throw new IllegalStateException();
								return best;
							}
						}

						if(lines == lineCount) {
							distance = Math.abs(cell.x*1772748085 + this.getCharWidth(i - 1, (byte)-108) - startX);
							if(distance >= bestDistance) {
								return best;
							}

							if(check == 1) throw new IllegalStateException();
							best = i;
							bestDistance = distance;
						}
					}

					// Moving down past the last cell lands on chars.size().
					if(1 == step) {
						if(check == 1) throw new IllegalStateException();
						return this.chars.size();
					}

					if(lineY != 0) {
						if(check == 1) throw new IllegalStateException();
						++lineCount;
					}

					// On the way up, 0 is returned instead of best when no candidate was found, or
					// when the target row was reached and startX is below bestDistance.
					if(bestDistance != 16777215) {
						if(check == 1) throw new IllegalStateException();
						if(lineCount != lines || startX >= bestDistance) {
							return best;
						}

						if(check == 1) throw new IllegalStateException();
					}

					return 0;
				}

				if(check == 1) throw new IllegalStateException();
			}

			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ad(" + ')');
		}
	}
	/**
	 * Returns the width of the widest line; a single-row text uses its last cell's right edge
	 * directly, and empty text gives 0.
	 */
	public int measureWidth(int check) {
		try {
			if(!this.chars.isEmpty()) {
				if(check >= -206156695) throw new IllegalStateException();
				if(this.getVisibleRows((byte)0) == 1) {
					int width;
					if(this.chars.isEmpty()) {
						if(check >= -206156695) throw new IllegalStateException();
						width = 0;
					} else {
						width = ((Component3)this.chars.get(this.chars.size() - 1)).x*1772748085 + this.getLastLineWidth(-2116350182);
					}
					return width;
				}
			}

			int lineY = -1;
			int maxWidth = 0;

			// Cells are walked from the end, so the first cell met on each y is that line's last
			// cell, whose x plus width is the line's right edge. Example: lines ending with cells
			// at x 15 and x 30, each 5 wide, give 35.
			for(int i = this.chars.size() - 1; i >= 0; --i) {
				Component3 cell = (Component3)this.chars.get(i);
				if(1209571599*cell.y != lineY) {
					if(check >= -206156695) {
						throw new IllegalStateException();
					}

					maxWidth = Math.max(this.measureCharWidth(cell, false, -483084245) + 1772748085*cell.x, maxWidth);
					lineY = cell.y*1209571599;
				}
			}

			return maxWidth;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ao(" + ')');
		}
	}
	public void setMasked(int value) {
		if(value != -999477424*this.masked) {
			this.masked = value*2119829683;
			this.invalidate((byte)0);
		}
	}
	/**
	 * True for a limit above 1, the same test isMultiline uses to enable wrapping.
	 */
	boolean hasLineLimit() {
		return 1509271129*this.maxLines > 1;
	}
	/**
	 * Returns the advance of the last cell alone, or 0 when the text is empty; hit testing uses it
	 * to bound the final cell's box.
	 */
	int getLastLineWidth(int check) {
		try {
			int width;
			if(isEmptyStatic(this, 1939769251)) {
				if(check != -2116350182) throw new IllegalStateException();
				width = 0;
			} else {
				width = this.measureCharWidth((Component3)this.chars.get(this.chars.size() - 1), false, 627719359);
			}
			return width;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ac(" + ')');
		}
	}
	public int getMaxLines(byte unused) {
		try {
			return 1509271129*this.maxLines;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bd(" + ')');
		}
	}
	/**
	 * A changed limit relays out everything, because the limit also switches wrapping on or off
	 * through isMultiline.
	 */
	public void setMaxLines(int value, byte unused) {
		try {
			if(1509271129*this.maxLines != value) {
				this.maxLines = -641252887*value;
				this.invalidate((byte)0);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bz(" + ')');
		}
	}
	public static void setMaskedStatic(SceneTile text, int value) {
		if(text == null) {
			text.setLineHeightSafe(value);
		} else {
			if(value != -1237061905*text.masked) {
				text.masked = value * -445473647;
				text.invalidate((byte)0);
			}
		}
	}
	/**
	 * Inserts one character through insertAt.
	 */
	public IntCursor insertChar(char c, int index, int limit) {
		return this.insertAt(Character.toString(c), index, limit, 1670116442);
	}
	public static int deleteRangeStatic(SceneTile text, int start, int end) {
		if(text == null) {
			text.reflowSpan(start, start);
		}

		if(end < start) {
			int swap = end;
			end = start;
			start = swap;
		}

		text.chars.subList(start, end).clear();
		int from = start;
		if(text.isMultiline(433760917) && text.wordWrap*-1639166773 == 1) {
			while(from > 0) {
				--from;
				char c = ((Component3)text.chars.get(from)).character;
				if(1233675439 == c || '\t' == c) {
					break;
				}
			}
		}

		text.relayoutRange(from, end, -1028220632);
		return start;
	}
	public boolean hasNoChars() {
		return this.chars.isEmpty();
	}
	/**
	 * Returns early only when both values already match; otherwise both are rewritten and the
	 * whole text is laid out again, and the result is always true.
	 */
	public static boolean setLayoutModeIfChanged(SceneTile text, int newAlignment, int newWrapMode, int check) {
		if(text == null) {
			text.setLayoutModeForce(newAlignment, newAlignment, newAlignment);
		}

		try {
			if(2006532901*text.alignment == newAlignment) {
				if(check >= -1473829243) throw new IllegalStateException();
				if(-601844119*text.wrapMode == newWrapMode) {
					return true;
				}
				if(check >= -1473829243) throw new IllegalStateException();
			}
			text.alignment = newAlignment * -2028658515;
			text.wrapMode = newWrapMode * -1398384167;
			text.invalidate((byte)0);
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.as(" + ')');
		}
	}
	/**
	 * Share of the spare width that alignment takes: 0 for left or unknown values, half for 1 and
	 * all of it for 2, using integer division, so 25 gives 12 when centred.
	 */
	public int alignOffset(int space, int unused) {
		try {
			switch(2006532901*this.alignment) {
				case 0:
					return 0;
				case 1:
					return space / 2;
				case 2:
					return space;
				default:
					return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bh(" + ')');
		}
	}
	/**
	 * Removes every cell without a relayout; each caller in this class appends right after, and
	 * that append lays out the new text.
	 */
	public static void clearChars(SceneTile text, int value) {
		if(text == null) {
			text.setMaxLinesRaw(value);
		} else {
			try {
				text.chars.clear();
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "zg.aa(" + ')');
			}
		}

	}
	/**
	 * Same split as alignOffset but selected by wrapMode; relayoutRange passes the total text
	 * height, so 1 centres the text around y 0 and 2 puts its bottom at y 0.
	 */
	public int modeOffset(int space, int unused) {
		try {
			switch(-601844119*this.wrapMode) {
				case 0:
					return 0;
				case 1:
					return space / 2;
				case 2:
					return space;
				default:
					return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bk(" + ')');
		}
	}
	/**
	 * Relays out every cell; each setter calls this after storing a changed value.
	 */
	void invalidate(byte unused) {
		try {
			this.relayoutRange(0, this.chars.size(), -1211464258);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bj(" + ')');
		}
	}
	public static int getMaskedValue(SceneTile text, int value) {
		if(text == null) {
			return text.getAlignment(value);
		} else {
			try {
				return 1642063483*text.masked;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "zg.bs(" + ')');
			}
		}
	}
	/**
	 * Rebuilds the string from the cells' characters, with the builder sized to the cell count.
	 */
	public static String getTextStatic(SceneTile text) {
		if(text == null) {
			text.lastLineWidth();
		}

		if(isEmptyStatic(text, 1939769251)) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder(text.getLength(-145329242));

			for(int i = 0; i < text.getLength(-1761823289); ++i) {
				builder.append(text.getCell(i, -1919594155).character);
			}

			return builder.toString();
		}
	}
	// Positions the cells of the lines touched by [start, end), wrapping at wrapWidth.
	void relayoutRange(int start, int end, int check) {
		try {
			if(!isEmptyStatic(this, 1939769251)) {
				if(check >= -613761473) throw new IllegalStateException();
				if(this.font != null) {
					// The range is widened to whole lines, and further according to alignment and
					// wrapMode, because moving characters can shift the lines around the edit.
					Record2 bounds = this.getSelectionBounds(start, end, 2065856718);
					boolean wholeText;
					if(((Integer)bounds.first).intValue() == 0 && ((Integer) bounds.second).intValue() == this.chars.size()) {
						if(check >= -613761473) return;
						wholeText = true;
					} else {
						wholeText = false;
					}

					int lineStart = (Integer)bounds.first;
					int lineWidth = 0;
					int lineY;
					// A whole-text layout starts at y 0; a partial one starts at the stored y of
					// its first cell, so lines before the range keep their places and any earlier
					// vertical shift stays in effect.
					if(wholeText) {
						if(check >= -613761473) return;
						lineY = 0;
					} else {
						lineY = ((Component3)this.chars.get((Integer)bounds.first)).y * 1209571599;
					}

					int lineCount = 0;

					// The loop runs one step past the last cell: index == chars.size() is the
					// atEnd step, which flushes the line still being built without measuring a
					// character.
					for(int index = (Integer)bounds.first; index <= ((Integer)bounds.second).intValue(); ++index) {
						if(check >= -613761473) throw new IllegalStateException();

						boolean atEnd;
						if(index >= this.chars.size()) {
							if(check >= -613761473) throw new IllegalStateException();
							atEnd = true;
						} else {
							atEnd = false;
						}

						int cellIndex;
						if(!atEnd) {
							if(check >= -613761473) throw new IllegalStateException();
							cellIndex = index;
						} else {
							// At the end step the last cell is fetched only so cell is not null;
							// its width counts as 0.
							cellIndex = this.chars.size() - 1;
						}
						Component3 cell = (Component3)this.chars.get(cellIndex);

						int charWidth;
						if(!atEnd) {
							if(check >= -613761473) throw new IllegalStateException();
							charWidth = this.measureCharWidth(cell, false, -182123290);
						} else {
							charWidth = 0;
						}

						boolean newline;
						if(!atEnd) {
							if(check >= -613761473) return;
							if('\n' == cell.character) {
								if(check >= -613761473) return;
								newline = true;
							} else {
								newline = false;
							}
						} else {
							newline = false;
						}

						boolean overflow;
						// Overflow is only tested when isMultiline is true, so with maxLines 0 or
						// 1 a line breaks only at newline characters.
						if(!atEnd && this.isMultiline(-1400363698)) {
							if(check >= -613761473) throw new IllegalStateException();
							if(charWidth + lineWidth > this.wrapWidth*1547946271) {
								if(check >= -613761473) return;
								overflow = true;
							} else {
								overflow = false;
							}
						} else {
							overflow = false;
						}

						lineBreak:
						{
							// Ordinary characters just add their width after this block; a
							// newline, an overflow or the end step closes the current line first.
							if(!newline && !overflow) {
								if(check >= -613761473) throw new IllegalStateException();
								if(!atEnd) {
									break lineBreak;
								}
								if(check >= -613761473) throw new IllegalStateException();
							}

							int breakAt = index;
							int carried = 0;
							// With word wrap, the scan moves the break back to the last space or
							// newline after lineStart, and the moved cells' widths leave this line
							// and begin the next. Example with cells 5 wide and wrapWidth 20: in
							// "ab cd", d overflows at 4, the scan stops at the space at 2 with
							// tail 10, so "ab" stays and " cd" moves down. With no space after
							// lineStart the break stays at the overflowing cell.
							if(overflow) {
								if(check >= -613761473) throw new IllegalStateException();
								int tail = 0;
								if(1672939309*this.wordWrap == 1) {
									if(check >= -613761473) throw new IllegalStateException();
									int scan = breakAt;
									// Walk back to the last space or newline so the word moves to the next line.
									while(scan > lineStart) {
										if(check >= -613761473) throw new IllegalStateException();
										Component3 scanned = (Component3)this.chars.get(scan);
										if(scan < breakAt) {
											if(check >= -613761473) return;
											tail += this.measureCharWidth(scanned, false, -651364515);
										}
										if(scanned.character != ' ') {
											if(check >= -613761473) return;
											if(scanned.character != '\n') {
												--scan;
												continue;
											}
											if(check >= -613761473) throw new IllegalStateException();
										}
										breakAt = scan;
										lineWidth -= tail;
										carried = tail;
										break;
									}
								}
							}

							int x = -this.alignOffset(lineWidth, 1357490759);
							for(int i = lineStart; i < breakAt; ++i) {
								if(check >= -613761473) throw new IllegalStateException();
								Component3 placed = (Component3)this.chars.get(i);
								int width = this.measureCharWidth(placed, false, -333347249);
								placed.x = x * -523490019;
								placed.y = lineY * -1760086545;
								x += width;
							}

							// The next line starts at breakAt with the carried width, and the
							// current cell's width is added after this block.
							lineStart = breakAt;
							lineWidth = carried;
							lineY += getLineHeightStatic(this, 1917156394);
							++lineCount;
						}

						int added;
						if(!atEnd) {
							if(check >= -613761473) throw new IllegalStateException();
							added = charWidth;
						} else {
							added = 0;
						}
						lineWidth += added;
					}

					// Only a whole-text layout knows the total height, so the vertical shift is
					// applied only then: 3 lines of height 12 under wrapMode 1 move every cell up
					// by 18.
					if(-601844119*this.wrapMode != 0 && wholeText) {
						if(check >= -613761473) throw new IllegalStateException();

						int offset = this.modeOffset(lineCount*getLineHeightStatic(this, 1917156394), 283696442);

						for(int i = 0; i < this.chars.size(); ++i) {
							if(check >= -613761473) throw new IllegalStateException();

							((Component3)this.chars.get(i)).y -= offset*-1760086545;
						}
					}

					return;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bf(" + ')');
		}
	}
	/**
	 * Returns the width of the cell at index, or 0 for an index at or past the end.
	 */
	int getCharWidth(int index, byte unused) {
		try {
			return index < this.chars.size()?this.measureCharWidth((Component3)this.chars.get(index), false, -1272241434):0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.by(" + ')');
		}
	}
	/**
	 * Runs the same backward scan as findLineStart on the given text.
	 */
	public static int findLineStartBeforeStatic(SceneTile text, int index, boolean skipLine) {
		if(text == null) {
			return text.findPrevLineStart2(index, skipLine);
		} else {
			if(index < text.chars.size()) {
				int lineY = ((Component3)text.chars.get(index)).y*1209571599;

				for(int i = index; i > 0; --i) {
					if(((Component3)text.chars.get(i - 1)).y * 1209571599 < lineY) {
						if(!skipLine) {
							return i;
						}

						skipLine = false;
						lineY = ((Component3)text.chars.get(i - 1)).y * 1209571599;
					}
				}
			}

			return 0;
		}
	}
	/**
	 * Measures one cell: a newline is 0 wide and masked text uses the advance at index 42 unless
	 * ignoreMask is true. The font must be set and its advances must have an entry for every
	 * character code stored.
	 */
	int measureCharWidth(Component3 cell, boolean ignoreMask, int check) {
		try {
			if('\n' == cell.character) {
				if(check >= 1643570708) throw new IllegalStateException();
				return 0;
			}
			if(!ignoreMask) {
				if(check >= 1643570708) throw new IllegalStateException();
				if(1642063483*this.masked != 0) {
					return this.font.advances[42];
				}
				if(check >= 1643570708) throw new IllegalStateException();
			}

			int width = this.font.advances[cell.character];
			// A character whose advance is 0 falls back to the space advance at index 32, tripled
			// for a tab: a space advance of 4 makes a tab 12 wide.
			if(width == 0) {
				if(check >= 1643570708) throw new IllegalStateException();
				if(cell.character == '\t') {
					if(check >= 1643570708) throw new IllegalStateException();
					return 3*this.font.advances[32];
				}
				return this.font.advances[32];
			} else {
				return width;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bl(" + ')');
		}
	}
	/**
	 * Returns, as Integer first and second, the cell range a relayout of start to end must cover;
	 * a range spanning the whole text comes back unchanged. Otherwise wrapMode decides: 0 covers
	 * from the start of min's line to the end, going back one more line unless alignment is 0; 1
	 * covers everything; 2 covers from 0 to the last index of max's line under alignment 2, else
	 * to the end of the following line.
	 */
	Record2 getSelectionBounds(int start, int end, int check) {
		try {
			int min = Math.min(start, end);
			int max = Math.max(start, end);
			int size = this.chars.size();
			if(0 == min) {
				if(check != 2065856718) throw new IllegalStateException();
				if(max == size) {
					if(check != 2065856718) throw new IllegalStateException();
					return new Record2(0, size);
				}
			}
			int lineStart = this.findLineStart(min, false, -1600944477);
			int lineEnd = findLineEndStatic(this, max, false, -905102064);
			switch(-601844119*this.wrapMode) {
				case 0:
					if(0 == 2006532901*this.alignment) {
						return new Record2(lineStart, size);
					}

					return new Record2(this.findLineStart(min, true, -870307328), size);
				case 1:
					return new Record2(0, size);
				case 2:
					if(2 == 2006532901*this.alignment) {
						if(check != 2065856718) throw new IllegalStateException();
						return new Record2(0, lineEnd);
					}

					int nextLineEnd = findLineEndStatic(this, max, true, 1018455531);
					return new Record2(0, nextLineEnd);
				default:
					return new Record2(0, size);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bx(" + ')');
		}
	}
	/**
	 * Returns the index of the first cell on index's line, found by walking back to the first cell
	 * whose predecessor has a smaller y; skipLine returns the start of the line before instead. An
	 * index at or past the end, or the first line, gives 0. Example: lines at y 0 (cells 0 to 4)
	 * and y 12 (cells 5 to 9): index 7 gives 5, and with skipLine gives 0.
	 */
	int findLineStart(int index, boolean skipLine, int check) {
		try {
			if(index < this.chars.size()) {
				if(check >= -403481679) throw new IllegalStateException();
				int lineY = ((Component3)this.chars.get(index)).y*1209571599;

				for(int i = index; i > 0; --i) {
					if(check >= -403481679) throw new IllegalStateException();
					if(((Component3)this.chars.get(i - 1)).y * 1209571599 < lineY) {
						if(check >= -403481679) throw new IllegalStateException();
						if(!skipLine) {
							if(check >= -403481679) throw new IllegalStateException();
							return i;
						}

						skipLine = false;
						lineY = ((Component3)this.chars.get(i - 1)).y*1209571599;
					}
				}
			}

			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bo(" + ')');
		}
	}
	/**
	 * Lays out every cell.
	 */
	void reflowEverything() {
		this.relayoutRange(0, this.chars.size(), -895933781);
	}
	public int getLength2() {
		return this.chars.size();
	}
	/**
	 * Stores a new line limit and relays out when it changed, as setMaxLines does.
	 */
	public void setLineLimit(int value) {
		if(this.maxLines*1509271129 != value) {
			this.maxLines = -641252887*value;
			this.invalidate((byte)0);
		}
	}

	public int getWrapWidth() {
		return 1547946271*this.wrapWidth;
	}
	/**
	 * Clears every cell without a relayout.
	 */
	void clearAll() {
		this.chars.clear();
	}
	Component3 lastCellOrNull() {
		return this.chars.isEmpty()?null:(Component3)this.chars.get(this.chars.size() - 1);
	}
	Component3 peekLastCell() {
		return this.chars.isEmpty()?null:(Component3)this.chars.get(this.chars.size() - 1);
	}
	/**
	 * Row count as content height over font height, using integer division: a last cell at y 24
	 * with font height 12 gives (12 + 24) / 12 = 3. It divides by the font height even when
	 * lineHeight differs from it.
	 */
	public int getVisibleRows(byte unused) {
		try {
			return this.getContentWidth(2084038280)/this.font.height;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.at(" + ')');
		}
	}
	public boolean isTextEmpty() {
		return this.chars.isEmpty();
	}
	public boolean isBufferEmpty() {
		return this.chars.isEmpty();
	}
	boolean isLimited() {
		return -366239731*this.maxLines > 1;
	}
	/**
	 * A changed word-wrap flag relays out the whole text.
	 */
	public static void setWordWrapStatic(SceneTile text, int value) {
		if(text.wordWrap*1672939309 != value) {
			text.wordWrap = value * -1067065179;
			text.invalidate((byte)0);
		}
	}
	/**
	 * Wrapping at wrapWidth is active only for a line limit above 1; the argument is not read.
	 */
	boolean isMultiline(int unused) {
		try {
			return 1509271129*this.maxLines > 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.av(" + ')');
		}
	}
	/**
	 * Builds the string from the cells; empty text gives the empty string.
	 */
	public String getText() {
		if(isEmptyStatic(this, 1939769251)) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder(this.getLength(396984235));

			for(int i = 0; i < this.getLength(1734785039); ++i) {
				builder.append(this.getCell(i, 1027942722).character);
			}

			return builder.toString();
		}
	}
	public void setLineHeightValue(int value) {
		if(value != 1080326391*this.lineHeight) {
			this.lineHeight = value * -1685862201;
			this.invalidate((byte)0);
		}
	}
	/**
	 * Applies the same alignment split as alignOffset.
	 */
	public static int alignOffsetStatic(SceneTile text, int space) {
		switch(2006532901*text.alignment) {
			case 0:
				return 0;
			case 1:
				return space / 2;
			case 2:
				return space;
			default:
				return 0;
		}
	}
	public static boolean isEmptyStatic(SceneTile text, int value) {
		if(text == null) {
			return text.isEmpty(value);
		} else {
			try {
				return text.chars.isEmpty();
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "zg.az(" + ')');
			}
		}
	}
	/**
	 * Performs the same layout pass as relayoutRange, taking no check argument: widening, overflow
	 * test, word-break scan, placement and the final vertical shift match it step for step.
	 */
	void reflowBounds(int start, int end) {
		if(!isEmptyStatic(this, 1939769251) && this.font != null) {
			Record2 bounds = this.getSelectionBounds(start, end, 2065856718);
			boolean wholeText = ((Integer)bounds.first).intValue() == 0 && ((Integer) bounds.second).intValue() == this.chars.size();
			int lineStart = (Integer)bounds.first;
			int lineWidth = 0;
			int lineY = wholeText ? 0 : ((Component3)this.chars.get(((Integer)bounds.first).intValue())).y * 1209571599;
			int lineCount = 0;

			for(int index = (Integer)bounds.first; index <= ((Integer) bounds.second).intValue(); ++index) {
				boolean atEnd = index >= this.chars.size();
				Component3 cell = (Component3)this.chars.get(!atEnd?index:this.chars.size() - 1);
				int charWidth = !atEnd ? this.measureCharWidth(cell, false, -462855079) : 0;
				boolean newline = !atEnd && '\n' == cell.character;
				boolean overflow = !atEnd && (this.isMultiline(72349915) && charWidth + lineWidth > this.wrapWidth*1547946271);
				if(newline || overflow || atEnd) {
					int breakAt = index;
					int carried = 0;
					if(overflow) {
						int tail = 0;
						if(1672939309*this.wordWrap == 1) {
							for(int scan = breakAt; scan > lineStart; --scan) {
								Component3 scanned = (Component3)this.chars.get(scan);
								// The cell at breakAt adds nothing to tail, but every earlier cell
								// visited does, including the space that ends the scan, so that
								// space moves to the next line with the word after it.
								tail += scan < breakAt?this.measureCharWidth(scanned, false, -141446586):0;
								if(scanned.character == ' ' || scanned.character == '\n') {
									breakAt = scan;
									lineWidth -= tail;
									carried = tail;
									break;
								}
							}
						}
					}

					int x = -this.alignOffset(lineWidth, 890327822);
					for(int i = lineStart; i < breakAt; ++i) {
						Component3 placed = (Component3)this.chars.get(i);
						int width = this.measureCharWidth(placed, false, -623208897);
						placed.x = x * -523490019;
						placed.y = lineY * -1760086545;
						x += width;
					}

					lineStart = breakAt;
					lineWidth = carried;
					lineY += getLineHeightStatic(this, 1917156394);
					++lineCount;
				}

				lineWidth += !atEnd?charWidth:0;
			}

			if(-601844119*this.wrapMode != 0 && wholeText) {
				int offset = this.modeOffset(lineCount*getLineHeightStatic(this, 1917156394), -436171963);

				for(int i = 0; i < this.chars.size(); ++i) {
					((Component3)this.chars.get(i)).y -= offset*-1760086545;
				}
			}

		}
	}
	/**
	 * Sets the word-wrap flag, relaying out only on change.
	 */
	public void setWordWrapFlag(int value) {
		if(this.wordWrap*1672939309 != value) {
			this.wordWrap = value * -1067065179;
			this.invalidate((byte)0);
		}
	}
	/**
	 * Orders the bounds and applies the same empty-range rules as createRange.
	 */
	public TextRange selectRange(int start, int end) {
		if(end == start) {
			return new TextRange(this, 0, 0);
		} else if(start <= this.chars.size() && end <= this.chars.size()) {
			return end < start?new TextRange(this, end, start):new TextRange(this, start, end);
		} else {
			return new TextRange(this, 0, 0);
		}
	}
	/**
	 * Identical to selectRange.
	 */
	public TextRange spanRange(int start, int end) {
		if(end == start) {
			return new TextRange(this, 0, 0);
		} else if(start <= this.chars.size() && end <= this.chars.size()) {
			return end < start?new TextRange(this, end, start):new TextRange(this, start, end);
		} else {
			return new TextRange(this, 0, 0);
		}
	}
	public static int getLineHeightStatic(SceneTile text, int value) {
		if(text == null) {
			return text.getLineHeightRaw(value);
		} else {
			try {
				return 1080326391*text.lineHeight;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "zg.ap(" + ')');
			}
		}
	}
	/**
	 * Returns the alignment share of space, exactly as alignOffset does.
	 */
	public int charWidthAt(int space) {
		switch(2006532901*this.alignment) {
			case 0:
				return 0;
			case 1:
				return space / 2;
			case 2:
				return space;
			default:
				return 0;
		}
	}
	public IntCursor insertString(String value, int index, int limit) {
		if(limit == 0) {
			limit = 943591543;
		}

		// From here it follows insertAt: insert up to the limit, relay out the inserted span, then
		// trim newly inserted characters while the rows exceed maxLines.
		int cursor = index;
		if(this.chars.size() >= limit) {
			this.relayoutRange(index, cursor, -1650916167);
			return new IntCursor(cursor, true);
		}
		this.chars.ensureCapacity(this.chars.size() + value.length());

		for(int i = 0; i < value.length() && this.chars.size() < limit; ++i) {
			Component3 cell = new Component3();
			cell.character = value.charAt(i);
			this.chars.add(cursor, cell);
			++cursor;
		}

		this.relayoutRange(index, cursor, -1113742377);
		if(0 != 1509271129*this.maxLines && this.getVisibleRows((byte)0) > this.maxLines * 1509271129) {
			while(index != cursor) {
				--cursor;
				this.deleteCharAt(cursor, (byte)-60);
				if(this.getVisibleRows((byte)0) <= this.maxLines * 1509271129) {
					break;
				}
			}

			return new IntCursor(cursor, true);
		}
		return new IntCursor(cursor, false);
	}
	public static void consumePopupTrigger(EditorView view, MouseEvent event) {
		if(view == null) {
			view.consumePopupTrigger(event);
		} else {
			// Consumes the event only when it is the platform's popup trigger; other mouse events
			// pass through untouched.
			if(event.isPopupTrigger()) {
				event.consume();
			}

		}
	}
	/**
	 * Same steps as insertAt, with a limit of 0 meaning no size cap.
	 */
	public IntCursor insertStringLimited(String value, int index, int limit) {
		if(limit == 0) {
			limit = Integer.MAX_VALUE;
		}

		int cursor = index;
		if(this.chars.size() >= limit) {
			this.relayoutRange(index, cursor, -1901541312);
			return new IntCursor(cursor, true);
		}
		this.chars.ensureCapacity(this.chars.size() + value.length());

		for(int i = 0; i < value.length() && this.chars.size() < limit; ++i) {
			Component3 cell = new Component3();
			cell.character = value.charAt(i);
			this.chars.add(cursor, cell);
			++cursor;
		}

		this.relayoutRange(index, cursor, -1412537043);
		if(0 != 1509271129*this.maxLines && this.getVisibleRows((byte)0) > this.maxLines*1509271129) {
			while(index != cursor) {
				--cursor;
				this.deleteCharAt(cursor, (byte)-70);
				if(this.getVisibleRows((byte)0) <= this.maxLines*1509271129) {
					break;
				}
			}

			return new IntCursor(cursor, true);
		}
		return new IntCursor(cursor, false);
	}
	/**
	 * Runs the same layout pass as relayoutRange.
	 */
	void reflowSpan(int start, int end) {
		if(!isEmptyStatic(this, 1939769251) && this.font != null) {
			Record2 bounds = this.getSelectionBounds(start, end, 2065856718);
			boolean wholeText = ((Integer)bounds.first).intValue() == 0 && ((Integer) bounds.second).intValue() == this.chars.size();
			int lineStart = (Integer)bounds.first;
			int lineWidth = 0;
			int lineY = wholeText ? 0 : ((Component3)this.chars.get(((Integer)bounds.first).intValue())).y * 1209571599;
			int lineCount = 0;

			for(int index = (Integer)bounds.first; index <= ((Integer) bounds.second).intValue(); ++index) {
				boolean atEnd = index >= this.chars.size();
				Component3 cell = (Component3)this.chars.get(!atEnd?index:this.chars.size() - 1);
				int charWidth = !atEnd ? this.measureCharWidth(cell, false, 1574693260) : 0;
				boolean newline = !atEnd && '\n' == cell.character;
				boolean overflow = !atEnd && (this.isMultiline(870753344) && charWidth + lineWidth > this.wrapWidth*1547946271);
				if(newline || overflow || atEnd) {
					int breakAt = index;
					int carried = 0;
					if(overflow) {
						int tail = 0;
						if(1672939309*this.wordWrap == 1) {
							for(int scan = breakAt; scan > lineStart; --scan) {
								Component3 scanned = (Component3)this.chars.get(scan);
								tail += scan < breakAt?this.measureCharWidth(scanned, false, 910579983):0;
								if(scanned.character == ' ' || scanned.character == '\n') {
									breakAt = scan;
									lineWidth -= tail;
									carried = tail;
									break;
								}
							}
						}
					}

					int x = -this.alignOffset(lineWidth, -1436323261);
					for(int i = lineStart; i < breakAt; ++i) {
						Component3 placed = (Component3)this.chars.get(i);
						int width = this.measureCharWidth(placed, false, 142933986);
						placed.x = x * -523490019;
						placed.y = lineY * -1760086545;
						x += width;
					}

					lineStart = breakAt;
					lineWidth = carried;
					lineY += getLineHeightStatic(this, 1917156394);
					++lineCount;
				}

				lineWidth += !atEnd?charWidth:0;
			}

			if(-601844119*this.wrapMode != 0 && wholeText) {
				int offset = this.modeOffset(lineCount*getLineHeightStatic(this, 1917156394), -1823733731);

				for(int i = 0; i < this.chars.size(); ++i) {
					((Component3)this.chars.get(i)).y -= offset*-1760086545;
				}
			}

		}
	}
	/**
	 * Runs the same hit test as findIndexAt on the given text.
	 */
	public static int findIndexAtStatic(SceneTile text, int x, int y) {
		if(null == text.font) {
			return 0;
		}
		if(text.isMultiline(765173509) && x > 1547946271*text.wrapWidth) {
			return text.chars.size();
		}
		if(!text.chars.isEmpty()) {
			for(int i = 0; i < text.chars.size(); ++i) {
				Component3 cell = (Component3)text.chars.get(i);
				if(y <= cell.y * 1209571599 + getLineHeightStatic(text, 1917156394)) {
					if(y < cell.y * 1209571599) {
						break;
					}

					if(x < cell.x*1772748085) {
						return i > 0?i - 1:0;
					}

					if(i + 1 != text.chars.size() && ((Component3)text.chars.get(1 + i)).y*1209571599 != 1209571599*cell.y) {
						int width = text.measureCharWidth((Component3)text.chars.get(i), false, 437973223);
						if(x < cell.x*1772748085 + width) {
							return i;
						}

						if(y <= cell.y * 1209571599 + getLineHeightStatic(text, 1917156394)) {
							return i + 1;
						}
					}
				}
			}

			Component3 last = (Component3)text.chars.get(text.chars.size() - 1);
			if(x >= last.x*1772748085 && x <= 1772748085*last.x + text.getLastLineWidth(-2116350182)
					&& (y >= 1209571599*last.y && y <= last.y * 1209571599 + getLineHeightStatic(text, 1917156394))) {
				return text.chars.size() - 1;
			}
		}

		return text.chars.size();
	}
	/**
	 * Inserts at the end of the text through insertAt.
	 */
	IntCursor appendString(String value, int limit) {
		return this.insertAt(value, this.chars.size(), limit, -2089279989);
	}
	public static Record2 computeSpanOf(SceneTile text, int start, int end) {
		if(text == null) {
			text.getLineLimitRaw();
		}

		int min = Math.min(start, end);
		int max = Math.max(start, end);
		int size = text.chars.size();
		if(0 == min && max == size) {
			return new Record2(0, size);
		}
		int lineStart = text.findLineStart(min, false, -1622156182);
		int lineEnd = findLineEndStatic(text, max, false, 1611060974);
		switch(-601844119*text.wrapMode) {
			case 0:
				if(0 == 2006532901*text.alignment) {
					return new Record2(lineStart, size);
				}

				return new Record2(text.findLineStart(min, true, -934277941), size);
			case 1:
				return new Record2(0, size);
			case 2:
				if(2 == 2006532901*text.alignment) {
					return new Record2(0, lineEnd);
				}

				int nextLineEnd = findLineEndStatic(text, max, true, 154860357);
				return new Record2(0, nextLineEnd);
			default:
				return new Record2(0, size);
		}
	}
	/**
	 * Clears the text and appends value with no size cap.
	 */
	public IntCursor replaceAll(String value) {
		clearChars(this, 1216550875);
		return this.appendText(value, 0, 1397544751);
	}
	public static IntCursor insertCharStatic(SceneTile text, char c, int index, int limit, byte value) {
		if(text == null) {
			return text.insertCharAt(c, index, index, value);
		} else {
			try {
				return text.insertAt(Character.toString(c), index, limit, -198836515);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "zg.al(" + ')');
			}
		}
	}
	public Component3 cellAt(int index) {
		return (Component3)this.chars.get(index);
	}
	/**
	 * Clears the text and appends value with no size cap, as replaceText does.
	 */
	public IntCursor setTextFresh(String value) {
		clearChars(this, 747859919);
		return this.appendText(value, 0, -295299940);
	}
	void resetChars() {
		this.chars.clear();
	}
	/**
	 * Inserts value's characters at index, one cell each, stopping once chars.size() reaches
	 * limit, with 0 meaning no limit; it relays out from index to the new cursor and returns the
	 * position after the last kept character. The flag is true when nothing could be inserted
	 * because the size limit was already reached, or when the row limit forced trimming.
	 */
	public IntCursor insertAt(String value, int index, int limit, int check) {
		try {
			if(limit == 0) {
				if(check == 2038338461) throw new IllegalStateException();
				limit = Integer.MAX_VALUE;
			}

			int cursor = index;
			// Already full: the relayout over the empty span still runs, and the cursor stays at
			// index.
			if(this.chars.size() >= limit) {
				if(check == 2038338461) throw new IllegalStateException();
				this.relayoutRange(index, cursor, -828033822);
				return new IntCursor(cursor, true);
			}
			this.chars.ensureCapacity(this.chars.size() + value.length());

			for(int i = 0; i < value.length(); ++i) {
				if(check == 2038338461) {
					throw new IllegalStateException();
				}

				if(this.chars.size() >= limit) {
					break;
				}

				if(check == 2038338461) {
					throw new IllegalStateException();
				}

				Component3 cell = new Component3();
				cell.character = value.charAt(i);
				this.chars.add(cursor, cell);
				++cursor;
			}

			// Layout must run before getVisibleRows below, because the row count is read from the
			// last cell's y.
			this.relayoutRange(index, cursor, -1146535840);
			// A maxLines of 0 means no row limit, so no trimming happens.
			if(0 != 1509271129*this.maxLines) {
				if(check == 2038338461) throw new IllegalStateException();
				if(this.getVisibleRows((byte)0) > this.maxLines*1509271129) {
					// Drop inserted characters until the text fits the line limit again.
					while(true) {
						// Trimming stops once every inserted character is gone even if rows still
						// exceed the limit; each deleteCharAt relays out, so the next row count is
						// current. Example: maxLines 2, a paste producing 3 rows loses characters
						// from its end until the text fits in 2 rows.
						if(index == cursor) {
							if(check == 2038338461) throw new IllegalStateException();
						} else {
							--cursor;
							this.deleteCharAt(cursor, (byte)-23);
							if(this.getVisibleRows((byte)0) > this.maxLines*1509271129) {
								continue;
							}

							if(check == 2038338461) throw new IllegalStateException();
						}

						return new IntCursor(cursor, true);
					}
				}
			}

			return new IntCursor(cursor, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.au(" + ')');
		}
	}
	/**
	 * Deletes one cell through deleteRange and returns index.
	 */
	public int removeChar(int index) {
		return this.deleteRange(index, index + 1, 953880360);
	}
	/**
	 * Deletes one cell through deleteRange and returns index.
	 */
	public int removeCharAt(int index) {
		return this.deleteRange(index, index + 1, 1368701901);
	}
	/**
	 * Applies the same width rule as setWrapWidth to the given text.
	 */
	public static void setWrapWidthStatic(SceneTile text, int width) {
		if(text.font != null && width < 2*text.font.height) {
			width = Integer.MAX_VALUE;
		}

		if(1547946271*text.wrapWidth != width) {
			text.wrapWidth = 1310487263*width;
			text.invalidate((byte)0);
		}
	}
	/**
	 * Deletes one cell through deleteRange and returns index.
	 */
	public int eraseChar(int index) {
		return this.deleteRange(index, index + 1, -480064075);
	}
	/**
	 * Runs the same caret-row search as findVisualIndex on the given text.
	 */
	public static int findNearestColumnStatic(SceneTile text, int index, int lines) {
		if(text == null) {
			return text.nearestIndex(index, index);
		}

		if(null != text.font && !isEmptyStatic(text, 1939769251) && index <= text.chars.size()) {
			int step;
			if(lines > 0) {
				step = 1;
			} else {
				step = -1;
				lines = -lines;
			}

			int startX = 0;
			int lineY = 0;
			if(index > 0) {
				Component3 cell = (Component3) text.chars.get(index - 1);
				startX = cell.x * 1772748085 + text.getCharWidth(index - 1, (byte) -76);
				lineY = cell.y * 1209571599;
			} else if(step == -1 && index == 0) {
				return 0;
			}

			int distance = 16777215;
			int lineCount = 0;
			int best = index;
			int bestDistance = 16777215;
			int stop = step == 1 ? text.chars.size() + 1 : 0;

			for(int i = index + step; stop != i; i += step) {
				Component3 cell = (Component3)text.chars.get(i - 1);
				if(1209571599 * cell.y != lineY) {
					++lineCount;
					lineY = cell.y*1209571599;
					if(lineCount > lines) {
						return best;
					}
				}

				if(lines == lineCount) {
					distance = Math.abs(cell.x*1772748085 + text.getCharWidth(i - 1, (byte)-117) - startX);
					if(distance >= bestDistance) {
						return best;
					}

					best = i;
					bestDistance = distance;
				}
			}

			if(1 == step) {
				return text.chars.size();
			}
			if(lineY != 0) {
				++lineCount;
			}
			if(bestDistance != 16777215 && (lineCount != lines || startX >= bestDistance)) {
				return best;
			}
			return 0;
		}
		return 0;
	}
	/**
	 * Same removal and word-boundary relayout as deleteRange, taking no check argument.
	 */
	public int deleteWordRange(int start, int end) {
		if(end < start) {
			int swap = end;
			end = start;
			start = swap;
		}

		this.chars.subList(start, end).clear();
		int from = start;
		if(this.isMultiline(-2040895730) && this.wordWrap*1672939309 == 1) {
			while(from > 0) {
				--from;
				char c = ((Component3)this.chars.get(from)).character;
				if(' ' == c || '\t' == c) {
					break;
				}
			}
		}

		this.relayoutRange(from, end, -1967324677);
		return start;
	}
	public Component3 elementAt(int index) {
		return (Component3) this.chars.get(index);
	}
	/**
	 * Runs the same hit test as findIndexAt.
	 */
	public int findIndexNear(int x, int y) {
		if(null == this.font) {
			return 0;
		}
		if(this.isMultiline(-1427548105) && x > 1547946271*this.wrapWidth) {
			return this.chars.size();
		}
		if(!this.chars.isEmpty()) {
			for(int i = 0; i < this.chars.size(); ++i) {
				Component3 cell = (Component3)this.chars.get(i);
				if(y <= cell.y*1209571599 + getLineHeightStatic(this, 1917156394)) {
					if(y < cell.y * 1209571599) {
						break;
					}

					if(x < cell.x*1772748085) {
						return i > 0?i - 1:0;
					}

					if(i + 1 != this.chars.size() && ((Component3)this.chars.get(1 + i)).y*1209571599 != 1209571599*cell.y) {
						int width = this.measureCharWidth((Component3)this.chars.get(i), false, 1338358460);
						if(x < cell.x*1772748085 + width) {
							return i;
						}

						if(y <= cell.y * 1209571599 + getLineHeightStatic(this, 1917156394)) {
							return i + 1;
						}
					}
				}
			}

			Component3 last = (Component3)this.chars.get(this.chars.size() - 1);
			if(x >= last.x*1772748085 && x <= 1772748085*last.x + this.getLastLineWidth(-2116350182) && y >= 1209571599*last.y
					&& y <= last.y * 1209571599 + getLineHeightStatic(this, 1917156394)) {
				return this.chars.size() - 1;
			}
		}

		return this.chars.size();
	}
	/**
	 * Same steps as insertAt, with a limit of 0 meaning no size cap.
	 */
	public IntCursor insertStringFit(String value, int index, int limit) {
		if(limit == 0) {
			limit = Integer.MAX_VALUE;
		}

		int cursor = index;
		if(this.chars.size() >= limit) {
			this.relayoutRange(index, cursor, -1117243638);
			return new IntCursor(cursor, true);
		}
		this.chars.ensureCapacity(this.chars.size() + value.length());

		for(int i = 0; i < value.length() && this.chars.size() < limit; ++i) {
			Component3 cell = new Component3();
			cell.character = value.charAt(i);
			this.chars.add(cursor, cell);
			++cursor;
		}

		this.relayoutRange(index, cursor, -1327843729);
		if(0 != 1509271129*this.maxLines && this.getVisibleRows((byte)0) > this.maxLines * 1509271129) {
			while(index != cursor) {
				--cursor;
				this.deleteCharAt(cursor, (byte)-30);
				if(this.getVisibleRows((byte)0) <= this.maxLines*1509271129) {
					break;
				}
			}

			return new IntCursor(cursor, true);
		}
		return new IntCursor(cursor, false);
	}
	public Component3 charCellAt(int index) {
		return (Component3)this.chars.get(index);
	}
	public int getLineHeight() {
		return 1080326391*this.lineHeight;
	}
	public int getLineSpacing() {
		return 1080326391*this.lineHeight;
	}
	/**
	 * Same row count as getVisibleRows.
	 */
	public int getVisibleRowCount() {
		return this.getContentWidth(-97483390)/this.font.height;
	}
	/**
	 * Returns the advance of the last cell, as getLastLineWidth does.
	 */
	int lastLineWidth() {
		return isEmptyStatic(this, 1939769251)?0:this.measureCharWidth((Component3)this.chars.get(this.chars.size() - 1), false, 836442734);
	}
	public Component3 charAt(int index) {
		return (Component3)this.chars.get(index);
	}
	Component3 lastCell() {
		return this.chars.isEmpty()?null:(Component3)this.chars.get(this.chars.size() - 1);
	}
	/**
	 * Applies the same width rule as setWrapWidth.
	 */
	public void setWrapLimit(int width) {
		if(this.font != null && width < 2*this.font.height) {
			width = Integer.MAX_VALUE;
		}

		if(1547946271*this.wrapWidth != width) {
			this.wrapWidth = 1310487263*width;
			this.invalidate((byte)0);
		}
	}
	public int getLineLimit() {
		return this.maxLines*1252816337;
	}
	public int getLineLimitRaw() {
		return 1509271129*this.maxLines;
	}
	int charWidthAt2(int index) {
		return index < this.chars.size()?this.measureCharWidth((Component3)this.chars.get(index), false, -1368216812):0;
	}
	/**
	 * Height of the laid-out text: the last cell's y plus one font height, or 0 when empty.
	 */
	public int getContentWidth(int unused) {
		try {
			return isEmptyStatic(this, 1939769251)?0:this.font.height + ((Component3)this.chars.get(this.chars.size() - 1)).y*1209571599;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ab(" + ')');
		}
	}
	public void setLineLimitChecked(int value) {
		if(1509271129*this.maxLines != value) {
			this.maxLines = -641252887*value;
			this.invalidate((byte)0);
		}
	}
	public int getWrapFlag() {
		return this.wordWrap*1771220256;
	}
	public static String getTextLimited(SceneTile text, int check) {
		if(text == null) {
			text.getTextFrom(check);
		}

		try {
			if(isEmptyStatic(text, 1939769251)) {
				if(check >= -56878446) throw new IllegalStateException();
				return "";
			} else {
				StringBuilder builder = new StringBuilder(text.getLength(1151209128));

				for(int i = 0; i < text.getLength(-709688765); ++i) {
					if(check >= -56878446) throw new IllegalStateException();
					builder.append(text.getCell(i, -1649516577).character);
				}

				return builder.toString();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ah(" + ')');
		}
	}
	public int getWrapMode() {
		return this.wordWrap*-2057654709;
	}
	public int getWrapState() {
		return this.wordWrap*1672939309;
	}
	public int getWrapCount() {
		return this.wordWrap*1672939309;
	}
	public void setWrapState(int value) {
		if(this.wordWrap*1672939309 != value) {
			this.wordWrap = value * -1067065179;
			this.invalidate((byte)0);
		}
	}
	public void setLineHeightRaw(int value) {
		if(value != 1080326391*this.lineHeight) {
			this.lineHeight = value * -1685862201;
			this.invalidate((byte)0);
		}
	}
	public static int getWrapWidthStatic(SceneTile text, byte value) {
		if(text == null) {
			text.getWrapWidthRaw(value);
		}

		try {
			return 1547946271*text.wrapWidth;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.aj(" + ')');
		}
	}
	public int getAlignmentMode(int unused) {
		try {
			return this.wordWrap*1672939309;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.br(" + ')');
		}
	}
	public void setWrapFlagRaw(int value) {
		if(this.wordWrap*1672939309 != value) {
			this.wordWrap = value * -1067065179;
			this.invalidate((byte)0);
		}
	}
	public IntCursor insertCharLimited(char c, int index, int limit) {
		return this.insertAt(Character.toString(c), index, limit, -96893277);
	}
	/**
	 * Applies the same range rules as getSelectionBounds.
	 */
	Record2 selectionBoundsFor(int start, int end) {
		int min = Math.min(start, end);
		int max = Math.max(start, end);
		int size = this.chars.size();
		if(0 == min && max == size) {
			return new Record2(0, size);
		}
		int lineStart = this.findLineStart(min, false, -523739596);
		int lineEnd = findLineEndStatic(this, max, false, 1791698443);
		switch(-601844119*this.wrapMode) {
			case 0:
				if(0 == 2006532901*this.alignment) {
					return new Record2(lineStart, size);
				}

				int previousLineStart = this.findLineStart(min, true, -1645801419);
				return new Record2(previousLineStart, size);
			case 1:
				return new Record2(0, size);
			case 2:
				if(2 == 2006532901*this.alignment) {
					return new Record2(0, lineEnd);
				}

				int nextLineEnd = findLineEndStatic(this, max, true, -341232579);
				return new Record2(0, nextLineEnd);
			default:
				return new Record2(0, size);
		}
	}
	/**
	 * Applies the same alignment split as alignOffset.
	 */
	public int alignedWidth(int space) {
		switch(2006532901*this.alignment) {
			case 0:
				return 0;
			case 1:
				return space / 2;
			case 2:
				return space;
			default:
				return 0;
		}
	}
	/**
	 * Runs the same caret-row search as findVisualIndex.
	 */
	public int nearestIndexOf(int index, int lines) {
		if(null != this.font && !isEmptyStatic(this, 1939769251) && index <= this.chars.size()) {
			int step;
			if(lines > 0) {
				step = 1;
			} else {
				step = -1;
				lines = -lines;
			}

			int startX = 0;
			int lineY = 0;
			if(index > 0) {
				Component3 cell = (Component3)this.chars.get(index - 1);
				startX = cell.x*1772748085 + this.getCharWidth(index - 1, (byte)-104);
				lineY = cell.y * 1209571599;
			} else if(step == -1 && index == 0) {
				return 0;
			}

			int distance = 16777215;
			int lineCount = 0;
			int best = index;
			int bestDistance = 16777215;
			int stop = step == 1 ? this.chars.size() + 1 : 0;

			for(int i = index + step; stop != i; i += step) {
				Component3 cell = (Component3)this.chars.get(i - 1);
				if(1209571599*cell.y != lineY) {
					++lineCount;
					lineY = cell.y * 1209571599;
					if(lineCount > lines) {
						return best;
					}
				}

				if(lines == lineCount) {
					distance = Math.abs(cell.x*1772748085 + this.getCharWidth(i - 1, (byte)3) - startX);
					if(distance >= bestDistance) {
						return best;
					}

					best = i;
					bestDistance = distance;
				}
			}

			if(1 == step) {
				return this.chars.size();
			}
			if(lineY != 0) {
				++lineCount;
			}
			if(bestDistance != 16777215 && (lineCount != lines || startX >= bestDistance)) {
				return best;
			}
			return 0;
		}
		return 0;
	}
	/**
	 * Lays out every cell.
	 */
	void rebuildLayout() {
		this.relayoutRange(0, this.chars.size(), -1630173044);
	}
	void relayoutLayout() {
		this.relayoutRange(0, this.chars.size(), -1882049745);
	}
	public void setWrapFlag(int value) {
		if(this.wordWrap*1672939309 != value) {
			this.wordWrap = value * -1067065179;
			this.invalidate((byte)0);
		}
	}
	/**
	 * Changing the mask relays out everything, since every cell's measured width changes with it.
	 */
	public void setMaskedValue(int value, int unused) {
		try {
			if(value != 1642063483*this.masked) {
				this.masked = value*2119829683;
				this.invalidate((byte)0);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.aw(" + ')');
		}
	}
	/**
	 * Runs the same layout pass as relayoutRange.
	 */
	void reflowFrom(int start, int end) {
		if(!isEmptyStatic(this, 1939769251) && this.font != null) {
			Record2 bounds = this.getSelectionBounds(start, end, 2065856718);
			boolean wholeText = ((Integer)bounds.first).intValue() == 0 && ((Integer) bounds.second).intValue() == this.chars.size();
			int lineStart = (Integer)bounds.first;
			int lineWidth = 0;
			int lineY = wholeText ? 0 : ((Component3)this.chars.get(((Integer)bounds.first).intValue())).y * 1209571599;
			int lineCount = 0;

			for(int index = (Integer)bounds.first; index <= ((Integer) bounds.second).intValue(); ++index) {
				boolean atEnd = index >= this.chars.size();
				Component3 cell = (Component3)this.chars.get(!atEnd?index:this.chars.size() - 1);
				int charWidth = !atEnd ? this.measureCharWidth(cell, false, -2112782977) : 0;
				boolean newline = !atEnd && '\n' == cell.character;
				boolean overflow = !atEnd && (this.isMultiline(1488376394) && charWidth + lineWidth > this.wrapWidth*1547946271);
				if(newline || overflow || atEnd) {
					int breakAt = index;
					int carried = 0;
					if(overflow) {
						int tail = 0;
						if(1672939309*this.wordWrap == 1) {
							for(int scan = breakAt; scan > lineStart; --scan) {
								Component3 scanned = (Component3)this.chars.get(scan);
								// As in reflowBounds, the space that ends the scan is counted in
								// tail and moves to the next line.
								tail += scan < breakAt?this.measureCharWidth(scanned, false, -823582183):0;
								if(scanned.character == ' ' || scanned.character == '\n') {
									breakAt = scan;
									lineWidth -= tail;
									carried = tail;
									break;
								}
							}
						}
					}

					int x = -this.alignOffset(lineWidth, 1612491436);
					for(int i = lineStart; i < breakAt; ++i) {
						Component3 placed = (Component3)this.chars.get(i);
						int width = this.measureCharWidth(placed, false, -1073249094);
						placed.x = x * -523490019;
						placed.y = lineY * -1760086545;
						x += width;
					}

					lineStart = breakAt;
					lineWidth = carried;
					lineY += getLineHeightStatic(this, 1917156394);
					++lineCount;
				}

				lineWidth += !atEnd?charWidth:0;
			}

			if(-601844119*this.wrapMode != 0 && wholeText) {
				int offset = this.modeOffset(lineCount*getLineHeightStatic(this, 1917156394), -1784168734);

				for(int i = 0; i < this.chars.size(); ++i) {
					((Component3)this.chars.get(i)).y -= offset*-1760086545;
				}
			}

		}
	}
	public int getMasked() {
		return 1642063483*this.masked;
	}
	/**
	 * Same height figure as getContentWidth.
	 */
	public int getTotalWidth() {
		return isEmptyStatic(this, 1939769251)?0:this.font.height + ((Component3)this.chars.get(this.chars.size() - 1)).y*1209571599;
	}
	int charWidth(Component3 cell, boolean ignoreMask) {
		if('\n' == cell.character) {
			return 0;
		} else if(!ignoreMask && -150151619*this.masked != 0) {
			return this.font.advances[42];
		} else {
			int width = this.font.advances[cell.character];
			return width == 0?(cell.character == '\t'?3*this.font.advances[32]:this.font.advances[32]):width;
		}
	}
	public static int getMaskedState(SceneTile text) {
		if(text == null) {
			text.resetChars();
		}

		return 1642063483*text.masked;
	}
	/**
	 * Sets the word-wrap flag, relaying out only on change.
	 */
	public void setWrapModeChecked(int value, int check) {
		try {
			if(this.wordWrap*1672939309 != value) {
				if(check <= 504286776) throw new IllegalStateException();
				this.wordWrap = value * -1067065179;
				this.invalidate((byte)0);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.be(" + ')');
		}
	}
	public static void setWrapWidthFast(SceneTile text, int width) {
		if(text.font != null && width < 2*text.font.height) {
			width = Integer.MAX_VALUE;
		}

		if(2045949467*text.wrapWidth != width) {
			text.wrapWidth = 1310487263*width;
			text.invalidate((byte)0);
		}
	}
	/**
	 * Applies the same range rules as getSelectionBounds.
	 */
	Record2 selectionBounds(int start, int end) {
		int min = Math.min(start, end);
		int max = Math.max(start, end);
		int size = this.chars.size();
		if(0 == min && max == size) {
			return new Record2(0, size);
		}
		int lineStart = this.findLineStart(min, false, -2096495750);
		int lineEnd = findLineEndStatic(this, max, false, -1564210674);
		switch(-601844119*this.wrapMode) {
			case 0:
				if(0 == 2006532901*this.alignment) {
					return new Record2(lineStart, size);
				}

				int previousLineStart = this.findLineStart(min, true, -519905462);
				return new Record2(previousLineStart, size);
			case 1:
				return new Record2(0, size);
			case 2:
				if(2 == 2006532901*this.alignment) {
					return new Record2(0, lineEnd);
				}

				int nextLineEnd = findLineEndStatic(this, max, true, -1318006743);
				return new Record2(0, nextLineEnd);
			default:
				return new Record2(0, size);
		}
	}
	int findPrevLineStart(int index, boolean skipLine) {
		if(index < this.chars.size()) {
			int lineY = ((Component3)this.chars.get(index)).y * -1458229652;

			for(int i = index; i > 0; --i) {
				if(((Component3)this.chars.get(i - 1)).y * -517924461 < lineY) {
					if(!skipLine) {
						return i;
					}

					skipLine = false;
					lineY = ((Component3)this.chars.get(i - 1)).y * 1627571314;
				}
			}
		}

		return 0;
	}
	/**
	 * Returns the number of cells, which is also the largest caret position.
	 */
	public int getLength(int unused) {
		try {
			return this.chars.size();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ae(" + ')');
		}
	}
	/**
	 * Builds the string from the cells, as getText does.
	 */
	public String getTextFrom(int check) {
		try {
			if(isEmptyStatic(this, 1939769251)) {
				if(check >= -56878446) throw new IllegalStateException();
				return "";
			} else {
				StringBuilder builder = new StringBuilder(this.getLength(1151209128));

				for(int i = 0; i < this.getLength(-709688765); ++i) {
					if(check >= -56878446) throw new IllegalStateException();
					builder.append(this.getCell(i, -1649516577).character);
				}

				return builder.toString();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ah(" + ')');
		}
	}
	/**
	 * Sets alignment and vertical mode, relaying out unless both already match; the result is
	 * always true.
	 */
	public boolean setLayoutModeForce(int first, int second, int check) {
		try {
			if(2006532901*this.alignment == first) {
				if(check >= -1473829243) throw new IllegalStateException();
				if(-601844119*this.wrapMode == second) {
					return true;
				}
				if(check >= -1473829243) throw new IllegalStateException();
			}
			this.alignment = first * -2028658515;
			this.wrapMode = second * -1398384167;
			this.invalidate((byte)0);
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.as(" + ')');
		}
	}
	/**
	 * Inserts one character through insertAt.
	 */
	public IntCursor insertCharAt(char c, int index, int limit, byte unused) {
		try {
			return this.insertAt(Character.toString(c), index, limit, -198836515);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.al(" + ')');
		}
	}
	/**
	 * Stores a new line limit and relays out when it changed.
	 */
	void setMaxLinesRaw(int value) {
		if(value != 1509271129*this.maxLines) {
			this.maxLines = value * -641252887;
			this.invalidate((byte)0);
		}
	}
	public int getLineHeightRaw(int unused) {
		try {
			return 1080326391*this.lineHeight;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.ap(" + ')');
		}
	}
	public int getWrapWidthRaw(byte unused) {
		try {
			return 1547946271*this.wrapWidth;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.aj(" + ')');
		}
	}
	public boolean isEmpty(int unused) {
		try {
			return this.chars.isEmpty();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.az(" + ')');
		}
	}
	public int getAlignment(int unused) {
		try {
			return 2006532901*this.alignment;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bs(" + ')');
		}
	}
	/**
	 * Same removal and word-boundary relayout as deleteRange on the given text.
	 */
	public static int removeRangeStatic(SceneTile text, int start, int end) {
		if(text == null) {
			text.eraseChar(start);
		}

		if(end < start) {
			int swap = end;
			end = start;
			start = swap;
		}

		text.chars.subList(start, end).clear();
		int from = start;
		if(text.isMultiline(-2042790799) && text.wordWrap*1672939309 == 1) {
			while(from > 0) {
				--from;
				char c = ((Component3)text.chars.get(from)).character;
				if(' ' == c || '\t' == c) {
					break;
				}
			}
		}

		text.relayoutRange(from, end, -1176631744);
		return start;
	}
	public static int findNextLineStartStatic(SceneTile text, int index, boolean skipLine) {
		if(index < text.chars.size()) {
			int lineY = ((Component3)text.chars.get(index)).y * -962278162;

			for(int i = index; i < text.chars.size() - 1; ++i) {
				if(((Component3)text.chars.get(1 + i)).y * 1209571599 > lineY) {
					if(!skipLine) {
						return i;
					}

					skipLine = false;
					lineY = ((Component3)text.chars.get(i + 1)).y * -458684336;
				}
			}
		}

		return text.chars.size();
	}
	int findLineEnd(int index, boolean skipLine, int check) {
		try {
			if(index < this.chars.size()) {
				int lineX = ((Component3)this.chars.get(index)).x * 1209571599;

				for(int i = index; i < this.chars.size() - 1; ++i) {
					if(((Component3)this.chars.get(1 + i)).x * 1209571599 > lineX) {
						if(check == 614369914) throw new IllegalStateException();

						if(!skipLine) {
							if(check == 614369914) throw new IllegalStateException();

							return i;
						}

						skipLine = false;
						lineX = ((Component3)this.chars.get(i + 1)).x*1209571599;
					}
				}
			}

			return this.chars.size();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zg.bp(" + ')');
		}
	}
	public void setLineHeightSafe(int value) {
		if(value != -999477424*this.lineHeight) {
			this.lineHeight = value * 2119829683;
			this.invalidate((byte)0);
		}
	}
	/**
	 * Runs the same forward scan as findNextLineStart on the given text.
	 */
	public static int findLineEndOf(SceneTile text, int index, boolean skipLine) {
		if(index < text.chars.size()) {
			int lineY = ((Component3)text.chars.get(index)).y * 1209571599;

			for(int i = index; i < text.chars.size() - 1; ++i) {
				if(((Component3)text.chars.get(1 + i)).y * 1209571599 > lineY) {
					if(!skipLine) {
						return i;
					}

					skipLine = false;
					lineY = ((Component3)text.chars.get(i + 1)).y * 1209571599;
				}
			}
		}

		return text.chars.size();
	}
	/**
	 * Inserts one character through insertAt.
	 */
	public IntCursor insertCharSimple(char c, int index, int limit) {
		return this.insertAt(Character.toString(c), index, limit, -1113596534);
	}
	/**
	 * Runs the same caret-row search as findVisualIndex.
	 */
	public int nearestIndex(int index, int lines) {
		if(null != this.font && !isEmptyStatic(this, 1939769251) && index <= this.chars.size()) {
			int step;
			if(lines > 0) {
				step = 1;
			} else {
				step = -1;
				lines = -lines;
			}

			int startX = 0;
			int lineY = 0;
			if(index > 0) {
				Component3 cell = (Component3)this.chars.get(index - 1);
				startX = cell.x*1772748085 + this.getCharWidth(index - 1, (byte)-76);
				lineY = cell.y * 1209571599;
			} else if(step == -1 && index == 0) {
				return 0;
			}

			int distance = 16777215;
			int lineCount = 0;
			int best = index;
			int bestDistance = 16777215;
			int stop = step == 1 ? this.chars.size() + 1 : 0;

			for(int i = index + step; stop != i; i += step) {
				Component3 cell = (Component3)this.chars.get(i - 1);
				if(1209571599*cell.y != lineY) {
					++lineCount;
					lineY = cell.y*1209571599;
					if(lineCount > lines) {
						return best;
					}
				}

				if(lines == lineCount) {
					distance = Math.abs(cell.x*1772748085 + this.getCharWidth(i - 1, (byte)-117) - startX);
					if(distance >= bestDistance) {
						return best;
					}

					best = i;
					bestDistance = distance;
				}
			}

			if(1 == step) {
				return this.chars.size();
			}
			if(lineY != 0) {
				++lineCount;
			}
			if(bestDistance != 16777215 && (lineCount != lines || startX >= bestDistance)) {
				return best;
			}
			return 0;
		}
		return 0;
	}
	/**
	 * Runs the same backward scan as findLineStart.
	 */
	int findPrevLineStart2(int index, boolean skipLine) {
		if(index < this.chars.size()) {
			int lineY = ((Component3)this.chars.get(index)).y * 1209571599;

			for(int i = index; i > 0; --i) {
				if(((Component3)this.chars.get(i - 1)).y * 1209571599 < lineY) {
					if(!skipLine) {
						return i;
					}

					skipLine = false;
					lineY = ((Component3)this.chars.get(i - 1)).y*1209571599;
				}
			}
		}

		return 0;
	}

	/** Sets the most lines the text may take (the forms TextEditor calls). */
	public void setBufferMarker(int value, int guard) {
		this.setMaxLines(value, (byte) 0);
	}

	/**
	 * Returns the stored line limit.
	 */
	public int getMaxLinesAlt(int guard) {
		return this.getMaxLines((byte) 0);
	}

	/** Rows the laid-out text takes. */
	public int getRowTotal(int guard) {
		return this.getVisibleRows((byte) 0);
	}

	/** Rows past the line limit, which scrolling can bring into view (0 without a limit). */
	public int getScrollLimit(int guard) {
		// A limit of 0 means none, so nothing scrolls; otherwise 7 rows under a limit of 5 give 2,
		// and fewer rows than the limit give 0.
		int limit = this.getMaxLines((byte) 0);
		return limit == 0 ? 0 : Math.max(0, this.getVisibleRows((byte) 0) - limit);
	}

	/** Number of character cells. */
	public int getCell2(int guard) {
		return this.chars.size();
	}
}
