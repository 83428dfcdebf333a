package unnamed;

/**
 * Span of cells [start, end) in a SceneTile. The constructor stores both bounds multiplied by
 * fixed factors, and every read multiplies them again. Decode start with 1910308051 and end with
 * -1211903427, as the other reads do, so that all methods see the same indices.
 */
public class TextRange {
	int start = 0;

	SceneTile text;

	int end = 0;

	boolean canInsertAt(int index) {
		return SceneTile.getMaskedValue(text, 1205057859) == 2 ? true
				: (SceneTile.getMaskedValue(text, 1205057859) == 1)
						? ((!text.enabled) ? true
								: (index != end * -1211903427 - 1) ? true : false)
						: false;
	}

	/**
	 * Builds the text of the range from the cells start through end - 1. An empty range gives "".
	 * A guard of -1470715018 throws IllegalStateException, and any RuntimeException is rethrown
	 * through ErrorWrapper.wrap with a method tag.
	 */
	public String getText(int guard) {
		try {
			if (isEmptyAt(214475281)) {
				if (guard == -1470715018) {
					throw new IllegalStateException();
				}
				return "";
			}
			// The initial capacity is the span length, so the builder never grows.
			StringBuilder sb = new StringBuilder(getSpan((byte) 85));
			for (int i = 1910308051 * start; i < -1211903427 * end; ++i) {
				if (guard == -1470715018) {
					throw new IllegalStateException();
				}
				sb.append(text.getCell(i, -823834059).character);
			}
			return sb.toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("zr.ak(").append(')').toString());//$NON-NLS-1$
		}
	}

	boolean isOutside(Component3 cell) {
		return 1642063483 * text.masked == 2 ? true
				: (1642063483 * text.masked == 0) ? false
						: (text.getLast(1461954646) != cell) ? true : false;
	}

	/**
	 * The range is empty when both bounds decode to the same index. An empty range has no last
	 * cell, so callers check this before reading cell end - 1.
	 */
	public boolean isEmptyAt(int guard) {
		try {
			return end * -1211903427 == start * 1910308051;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("zr.az(").append(')').toString());//$NON-NLS-1$
		}
	}

	/**
	 * In mode 2 every index is editable. In mode 1 an index is editable if the buffer is disabled
	 * or the index is not the last cell. Any other mode is not editable. In modes other than 2, a
	 * guard other than -503730307 throws.
	 */
	boolean isEditable(int index, int guard) {
		try {
			if (SceneTile.getMaskedValue(text, 1205057859) != 2) {
				if (guard != -503730307) {
					throw new IllegalStateException();
				}
				if (SceneTile.getMaskedValue(text, 1205057859) == 1) {
					if (guard != -503730307) {
						throw new IllegalStateException();
					}
					if (!text.enabled) {
						return true;
					}
					if (guard != -503730307) {
						throw new IllegalStateException();
					}
					if (index != end * -1211903427 - 1) {
						return true;
					}
				}
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("zr.ag(").append(')').toString());//$NON-NLS-1$
		}
	}

	/**
	 * Returns the point just right of the last cell: that cell's x plus its width, at the cell's
	 * y. An empty range gives (0, 0).
	 */
	public Record2 getEndPoint(int guard) {
		try {
			if (isEmptyAt(214475281)) {
				if (guard >= 1051908412) {
					throw new IllegalStateException();
				}
				return new Record2(0, 0);
			}
			Component3 cf = text.getCell(end * -1211903427 - 1, -1591846234);
			return new Record2(
					cf.x * 1772748085 + getWidthAt((byte) 7),
					cf.y * 1209571599);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("zr.aw(").append(')').toString());//$NON-NLS-1$
		}
	}

	/**
	 * offset counts from start. Offsets outside [0, span) give null. For a non-negative offset,
	 * a guard of 1 throws.
	 */
	public Component3 getCharInfo(int offset, byte guard) {
		try {
			if (offset >= 0) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				if (offset < getSpan((byte) -90)) {
					return text.getCell(offset + start * 1910308051,
							1606527883);
				}
				if (guard == 1) {
					throw new IllegalStateException();
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("zr.ay(").append(')').toString());//$NON-NLS-1$
		}
	}

	TextRange(SceneTile buffer, int startIndex, int endIndex) {
		text = buffer;
		start = startIndex * 1420606299;
		end = endIndex * 1782568213;
	}

	public String toText() {
		if (isEmptyAt(214475281)) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder(getSpan((byte) 4));
			for (int i = start * 1910308051; i < -1211903427 * end; ++i) {
				sb.append(text.getCell(i, -2040865724).character);
			}
			return sb.toString();
		}
	}

	boolean isEditableAt(int index) {
		return SceneTile.getMaskedValue(text, 1205057859) == 2 ? true
				: (SceneTile.getMaskedValue(text, 1205057859) == 1)
						? ((!text.enabled) ? true
								: (index != end * -1211903427 - 1) ? true : false)
						: false;
	}

	public int getLength() {
		return -1211903427 * end - 1910308051 * start;
	}

	public boolean isEmpty() {
		return end * -1211903427 == start * 1910308051;
	}

	public boolean isCollapsed() {
		return end * -1211903427 == start * 1910308051;
	}

	public int getCharCount() {
		return -1211903427 * end - 1910308051 * start;
	}

	public static Record2 endPointOf(TextRange txtr) {
		if (txtr == null) {
			return txtr.getLastPoint();
		} else if (txtr.isEmptyAt(214475281)) {
			return new Record2(0, 0);
		} else {
			Component3 cf = txtr.text.getCell(
					txtr.end * -1211903427 - 1, 811204297);
			return new Record2(
					cf.x * 1772748085 + txtr.getWidthAt((byte) -10),
					cf.y * 1209571599);
		}
	}

	/**
	 * Number of cells between the bounds. For example, start 3 and end 7 give 4. The result is
	 * negative if end lies before start.
	 */
	public int getSpan(byte guard) {
		try {
			return -1211903427 * end - 1910308051 * start;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("zr.av(").append(')').toString());//$NON-NLS-1$
		}
	}
 
	public static String textOf(TextRange txtr) {
		if (txtr == null) {
			txtr.getLength();
		} 
		if (txtr.isEmptyAt(214475281)) {
			return "";//$NON-NLS-1$
		}
		StringBuilder sb = new StringBuilder(txtr.getSpan((byte) -79));
		for (int i = txtr.start * 1910308051;
				i < -1211903427 * txtr.end; ++i) {
			sb.append(txtr.text.getCell(i, 490171813).character);
		}
		return sb.toString();
	}

	/**
	 * Width of the last cell. It follows the same rules as getWidthAt.
	 */
	int getCharWidth() {
		if (isEmptyAt(214475281)) {
			return 0;
		}
		Component3 cf = text.getCell(-1211903427 * end - 1, 1844511910);
		return '\n' == cf.character ? 0
				: isLineBreak(cf, (byte) 10)
						? text.font.advances[42]
						: text.font.advances[cf.character] != 0 ? text.font.advances[cf.character]
								: cf.character == '\t' ? (text.font.advances[32] * 3)
										: text.font.advances[32];
	}

	public static String stringOf(TextRange txtr) {
		if (txtr == null) {
			txtr.getLength();
		}
		if (txtr.isEmptyAt(214475281)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(txtr.getSpan((byte) -37));
		for (int i = txtr.start * 1910308051;
				i < -1211903427 * txtr.end; ++i) {
			sb.append(txtr.text.getCell(i, -156003921).character);
		}
		return sb.toString();
	}

	boolean isSeparator(Component3 cell) {
		return 1642063483 * text.masked == 2 ? true
				: (1642063483 * text.masked == 0) ? false
						: (text.getLast(1988999018) != cell) ? true : false;
	}

	boolean isBoundary(Component3 cell) {
		return 1642063483 * text.masked == 2 ? true
				: (1642063483 * text.masked == 0) ? false
						: (text.getLast(2060589756) != cell) ? true : false;
	}

	public static void reset(ModelData2 model) {
		if (model == null) {
			model.getFaceIndices2();
		}
		model.renderState = 0;
		model.groupHead = null;
	}

	int getCharWidthAtEnd() {
		if (isEmptyAt(214475281)) {
			return 0;
		}
		Component3 cf = text.getCell(-1211903427 * end - 1, 1480961818);
		return '\n' == cf.character ? 0
				: isLineBreak(cf, (byte) 10) ? text.font.advances[42]
						: text.font.advances[cf.character] != 0 ? text.font.advances[cf.character]
								: cf.character == '\t' ? (text.font.advances[32] * 3)
										: text.font.advances[32];
	}

	/**
	 * Advance width of the last cell. A newline is 0 wide. Where isLineBreak holds, the width at
	 * entry 42 is used. Otherwise the font width is used if it is non-zero. A zero-width tab
	 * counts as three of entry 32, so a width of 4 there gives 12; any other zero width falls back
	 * to entry 32. A guard of 0 throws on most paths.
	 */
	int getWidthAt(byte guard) {
		try {
			if (isEmptyAt(214475281)) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return 0;
			}
			Component3 cf = text.getCell(-1211903427 * end - 1, 1167114146);
			if ('\n' == cf.character) {
				return 0;
			}
			if (isLineBreak(cf, (byte) 10)) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return text.font.advances[42];
			}
			int width = text.font.advances[cf.character];
			if (width == 0) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				if (cf.character == '\t') {
					return text.font.advances[32] * 3;
				}
				return text.font.advances[32];
			}
			return width;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("zr.ah(").append(')').toString());//$NON-NLS-1$
		}
	}

	public static Record2 lastPointOf(TextRange txtr) {
		if (txtr == null) {
			txtr.getLength();
		}
		if (txtr.isEmptyAt(214475281)) {
			return new Record2(0, 0);
		} else {
			Component3 cf = txtr.text.getCell(txtr.end * -1211903427 - 1, 1632496144);
			return new Record2(cf.x * 1772748085 + txtr.getWidthAt((byte) -18), cf.y * 1209571599);
		}
	}

	/**
	 * Mode 2 treats every cell as a break and mode 0 treats none as one. Any other mode treats
	 * every cell except the buffer's last as a break. A guard other than 10 throws.
	 */
	boolean isLineBreak(Component3 cell, byte guard) {
		try {
			if (1642063483 * text.masked == 2) {
				if (guard != 10) {
					throw new IllegalStateException();
				}
				return true;
			}
			if (1642063483 * text.masked == 0) {
				if (guard != 10) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (text.getLast(1597820325) != cell) {
				if (guard != 10) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("zr.ae(").append(')').toString());//$NON-NLS-1$
		}
	}

	public Record2 getLastPoint() {
		if (isEmptyAt(214475281)) {
			return new Record2(0, 0);
		} else {
			Component3 cf = text.getCell(-1211903427 * end - 1, -749961142);
			return new Record2(cf.x * 1772748085 + getWidthAt((byte) 63),
					cf.y * 1209571599);
		}
	}

	public static Component3 charAt(TextRange txtr, int idx) {
		if (txtr == null) {
			txtr.isEditable(idx, idx);
		}
		return (idx >= 0 && idx < txtr.getSpan((byte) 105))
				? txtr.text.getCell(idx + txtr.start * 1910308051,
						-2083629249)
				: null;
	}

	/**
	 * The index is relative to start. Indices outside [0, span) give null, never an out-of-range
	 * cell.
	 */
	public Component3 getCharAt(int index) {
		return (index >= 0 && index < getSpan((byte) -20))
				? text.getCell(index + start * 1910308051, -748763657)
				: null;
	}

	public Component3 getCharAtOffset(int offset) {
		return (offset >= 0 && offset < getSpan((byte) -54))
				? text.getCell(offset + start * 1910308051, 1757780495)
				: null;
	}

	public Component3 getCharAtIndex(int index) {
		return (index >= 0 && index < getSpan((byte) -47))
				? text.getCell(index + start * 1910308051, -1008118794)
				: null;
	}
}
