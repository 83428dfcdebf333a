/*
 * Parses a residue description from a bit stream and decodes residue values into a float array.
 * The constructor reads bounds, partition size, class count and a per-class mask of which of eight
 * passes use a codebook. decodeResidue reads partition classes on pass 0. On every pass it adds
 * decoded codebook vectors into the partitions whose class has a book for that pass. The two
 * decode methods are identical.
 */
package unnamed;

public class Residue {
	int end;
	int begin;
	int[] lookup;
	/**
	 * Zero spreads each vector's components across a partition at a fixed stride; any other value
	 * writes them consecutively.
	 */
	int dimension;
	int classCount;
	int classbookIndex;
	int partitionSize;

	Residue(BitReader br) {
		dimension = BitReader.readBits(br, 16, 1088262844);
		begin = BitReader.readBits(br, 24, -1291668627);
		end = BitReader.readBits(br, 24, 179027089);
		partitionSize = BitReader.readBits(br, 24, -459635914) + 1;
		classCount = BitReader.readBits(br, 6, -1828055687) + 1;
		classbookIndex = BitReader.readBits(br, 8, 697669982);
		int[] packed = new int[classCount];
		for (int p = 0; p < classCount; p++) {
			int cls = 0;
			int low = BitReader.readBits(br, 3, -1381858557);
			if ((br.readBit(1743885296) != 0 ? 1 : 0) != 0) {
				cls = BitReader.readBits(br, 5, -1203332422);
			}
			// Three low bits plus, when the flag bit is set, five more give an eight-bit pass
			// mask: low 5 with no flag gives 0b101, so passes 0 and 2.
			packed[p] = cls << 3 | low;
		}
		// Indexed by class * 8 + pass; -1 marks a pass with no book for that class.
		lookup = new int[classCount * 8];
		for (int p = 0; p < classCount * 8; p++) {
			// one bit per pass: a book index is read only for the passes that are set
			lookup[p] = (packed[p >> 3] & 1 << (p & 7)) != 0 ? BitReader.readBits(br, 8, 1102130890) : -1;
		}
	}

	void decodeResidue(float[] out, int size, boolean zero, BitReader br, TreeNodes[] books) {
		for (int k = 0; k < size; k++) {
			// Cleared first because passes add into out; with zero set the output stays all zero.
			out[k] = 0.0F;
		}
		if (zero) {
			return;
		}
		int classDims = books[classbookIndex].dimensions;
		// Counts whole partitions only: begin 0, end 256 and size 32 give 8, and leftover values
		// are not decoded.
		int partitions = (end - begin) / partitionSize;
		int[] classes = new int[partitions];
		for (int pass = 0; pass < 8; pass++) {
			int p = 0;
			while (p < partitions) {
				if (pass == 0) {
					// a single classbook code holds the classes of several partitions
					int code = books[classbookIndex].decodeScalar(br);
					// Digits in base classCount, the last partition first: classCount 3, classDims
					// 2 and code 7 give classes[p+1] = 1 and classes[p] = 2.
					for (int j = classDims - 1; j >= 0; j--) {
						if (p + j < partitions) {
							classes[p + j] = code % classCount;
						}
						code /= classCount;
					}
				}
				for (int j = 0; j < classDims; j++) {
					int cls = classes[p];
					int entry = lookup[cls * 8 + pass];
					if (entry >= 0) {
						int base = begin + p * partitionSize;
						TreeNodes book = books[entry];
						if (dimension == 0) {
							// Stride layout: with partitionSize 8 and a two-dimensional book, off
							// is 4 and vector q fills base+q and base+q+4.
							int off = partitionSize / book.dimensions;
							for (int q = 0; q < off; q++) {
								float[] vec = book.decodeVector(br);
								for (int r = 0; r < book.dimensions; r++) {
									out[base + q + r * off] += vec[r];
								}
							}
						} else {
							int off = 0;
							while (off < partitionSize) {
								float[] vec = book.decodeVector(br);
								for (int q = 0; q < book.dimensions; q++) {
									out[base + off] += vec[q];
									off++;
								}
							}
						}
					}
					// p advances here, so one classbook code covers up to classDims partitions
					// before the next code is read.
					if (++p >= partitions) {
						break;
					}
				}
			}
		}
	}

	void decodeResidueInterleaved(float[] out, int size, boolean zero, BitReader br, TreeNodes[] books) {
		for (int k = 0; k < size; k++) {
			out[k] = 0.0F;
		}
		if (zero) {
			return;
		}
		int classDims = books[classbookIndex].dimensions;
		int partitions = (end - begin) / partitionSize;
		int[] classes = new int[partitions];
		for (int pass = 0; pass < 8; pass++) {
			int p = 0;
			while (p < partitions) {
				if (pass == 0) {
					int code = books[classbookIndex].decodeScalar(br);
					for (int j = classDims - 1; j >= 0; j--) {
						if (p + j < partitions) {
							classes[p + j] = code % classCount;
						}
						code /= classCount;
					}
				}
				for (int j = 0; j < classDims; j++) {
					int cls = classes[p];
					int entry = lookup[cls * 8 + pass];
					if (entry >= 0) {
						int base = begin + p * partitionSize;
						TreeNodes book = books[entry];
						if (dimension == 0) {
							int off = partitionSize / book.dimensions;
							for (int q = 0; q < off; q++) {
								float[] vec = book.decodeVector(br);
								for (int r = 0; r < book.dimensions; r++) {
									out[base + q + r * off] += vec[r];
								}
							}
						} else {
							int off = 0;
							while (off < partitionSize) {
								float[] vec = book.decodeVector(br);
								for (int q = 0; q < book.dimensions; q++) {
									out[base + off] += vec[q];
									off++;
								}
							}
						}
					}
					if (++p >= partitions) {
						break;
					}
				}
			}
		}
	}

	public static Component2 getBuffer(ChannelState state) {
		return state.current;
	}

	public static void flushPending(TextEditor editor) {
		if (editor == null) {
			editor.deleteLineBackward();
		}
		// When no selection was removed and the caret is past the start, deletes from the start of
		// the range found before the caret up to the caret, then moves the caret to the returned
		// position.
		if (!editor.deleteSelection((short) 2791) && 640340333 * editor.caretOffset > 0) {
			Record2 record = TextEditor.findLineRangeStatic(editor, editor.caretOffset * 640340333 - 1, (byte) 0);
			int pos = editor.buffer.deleteRange((Integer) record.first, editor.caretOffset * 640340333, -44565259);
			editor.notifyTextChanged(619351349);
			editor.setCaretPosition(pos, pos, (byte) -64);
		}
	}
}
