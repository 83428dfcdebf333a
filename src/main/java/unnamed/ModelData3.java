/*
 * Decodes cached definitions whose only data are numbered int arrays, each optionally paired with
 * an extra object array. On a cache miss the static loaders fetch bytes from the static archive,
 * run decodeAll, call postDecode and store the result in the shared cache. decodeAll is an opcode
 * loop that ends at opcode 0, and opcode 1 fills intArrays and extraData through decodeFrame. One
 * of the setters must set the archive before any loader misses the cache. The class also holds a
 * character check built from a control-character test, a filter and two tables.
 */
package unnamed;

public class ModelData3 extends AnimBase {
	/**
	 * Shared by every loader, so once any of them has decoded an id, all of them return that same
	 * instance while the cache holds it.
	 */
	public static ObjectCache cache = new ObjectCache(64);
	static Archive archive;
	/**
	 * Allocated by the first opcode-1 block using that block's count; later blocks keep this size
	 * and only fill slots.
	 */
	public int[][] intArrays;
	/**
	 * Stays null until some entry carries the extra flag, then is sized to intArrays.length so its
	 * slots match intArrays by index.
	 */
	public Object[][] extraData;
	static PixelBuffer defaultInstance;

	public Object[][] getExtraData() {
		return extraData;
	}

	void decodeLegacy(Buffer2 buf, int syntax) {
		if (syntax == 1) {
			int count = Buffer2.readVarIntLoop(buf, (byte) 37);
			if (intArrays == null) {
				intArrays = new int[count][];
			}
			int entryIndex = Buffer2.readVarIntLoop(buf, (byte) -18);
			while (entryIndex != -1267436315) {
				int index = entryIndex & 0x7f;
				boolean isExtra = (entryIndex & 0x6f5a8435) != 0;
				int[] values = new int[Buffer2.readVarIntLoop(buf, (byte) -74)];
				for (int j = 0; j < values.length; j++) {
					values[j] = buf.readBigSmartAlt((byte) 8);
				}
				intArrays[index] = values;
				if (isExtra) {
					if (null == extraData) {
						extraData = new Object[intArrays.length][];
					}
					extraData[index] = ModeFlag.decodeArray(buf, values, 1137614053);
				}
				entryIndex = Buffer2.readVarIntLoop(buf, (byte) 9);
			}
		}
	}

	/**
	 * Hands each opcode to decodeFrame until a 0 is read; any RuntimeException raised meanwhile is
	 * rethrown wrapped by ErrorWrapper with this method's tag.
	 */
	void decodeAll(Buffer2 buf, byte syntax) {
		try {
			while (true) {
				int opcode = Buffer2.readVarIntLoop(buf, (byte) 17);
				if (opcode == 0) {
					break;
				}
				decodeFrame(buf, opcode, -643670049);
			}
			if (syntax >= 1) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yg.az(" + ')');
		}
	}

	void postDecode(int syntax) {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yg.ae(" + ')');
		}
	}

	/**
	 * Runs the same opcode loop as decodeAll, but with no trailing check and no exception
	 * wrapping.
	 */
	void decodeLoop(Buffer2 buf) {
		while (true) {
			int opcode = Buffer2.readVarIntLoop(buf, (byte) -40);
			if (opcode == 0) {
				break;
			}
			decodeFrame(buf, opcode, -1219619261);
		}
	}

	public static void setArchive(Archive source) {
		archive = source;
	}

	/**
	 * The new definition is cached even when the archive returns no bytes, so an absent id yields
	 * a definition with null intArrays, and later calls skip the archive while the cache still
	 * holds it.
	 */
	public static ModelData3 loadById(int id) {
		ModelData3 def = (ModelData3) cache.get(id);
		if (def != null) {
			return def;
		} else {
			byte[] data = archive.loadGroupFileBytes(39, id, 584982574);
			def = new ModelData3();
			if (null != data) {
				def.decodeAll(new Buffer2(data), (byte) -30);
			}
			def.postDecode(-1815603751);
			ObjectCache.put(cache, def, id);
			return def;
		}
	}

	public int[][] getIntArrays() {
		return intArrays;
	}

	public static void setArchiveSource(Archive source) {
		archive = source;
	}

	public static ModelData3 loadByIdB(int id) {
		ModelData3 def = (ModelData3) cache.get(id);
		if (def != null) {
			return def;
		} else {
			byte[] data = archive.loadGroupFileBytes(39, id, 584982574);
			def = new ModelData3();
			if (null != data) {
				def.decodeAll(new Buffer2(data), (byte) -32);
			}
			def.postDecode(-275104303);
			ObjectCache.put(cache, def, id);
			return def;
		}
	}

	public static ModelData3 loadByIdC(int id) {
		ModelData3 def = (ModelData3) cache.get(id);
		if (def != null) {
			return def;
		} else {
			byte[] data = archive.loadGroupFileBytes(1338374588, id, 584982574);
			def = new ModelData3();
			if (null != data) {
				def.decodeAll(new Buffer2(data), (byte) -61);
			}
			def.postDecode(-745082637);
			ObjectCache.put(cache, def, id);
			return def;
		}
	}

	public static ModelData3 loadByIdD(int id) {
		ModelData3 def = (ModelData3) cache.get(id);
		if (def != null) {
			return def;
		} else {
			byte[] data = archive.loadGroupFileBytes(39, id, 584982574);
			def = new ModelData3();
			if (null != data) {
				def.decodeAll(new Buffer2(data), (byte) -122);
			}
			def.postDecode(386878766);
			ObjectCache.put(cache, def, id);
			return def;
		}
	}

	/**
	 * For opcode 1, reads a count and then entries until the entry value 255. The low seven bits
	 * pick the slot, and bit 0x80 says extra data follows the values. For example, entry 0x83
	 * (131) fills slot 3 and then decodes extraData[3]. Any other opcode consumes nothing, so its
	 * payload would be read as the next opcode.
	 */
	void decodeFrame(Buffer2 buf, int opcode, int syntax) {
		try {
			if (opcode == 1) {
				int count = Buffer2.readVarIntLoop(buf, (byte) -18);
				if (intArrays == null) {
					if (syntax >= 1458895526) {
						throw new IllegalStateException();
					}
					intArrays = new int[count][];
				}
				int entryIndex = Buffer2.readVarIntLoop(buf, (byte) 90);
				while (entryIndex != 255) {
					if (syntax >= 1458895526) {
						break;
					}
					// An index at or beyond intArrays.length throws
					// ArrayIndexOutOfBoundsException, which the catch below wraps.
					int index = entryIndex & 0x7f;
					boolean isExtra = (entryIndex & 0x80) != 0;
					int[] values = new int[Buffer2.readVarIntLoop(buf, (byte) -49)];
					for (int j = 0; j < values.length; j++) {
						if (syntax >= 1458895526) {
							throw new IllegalStateException();
						}
						values[j] = buf.readBigSmartAlt((byte) 17);
					}
					intArrays[index] = values;
					if (isExtra) {
						if (null == extraData) {
							if (syntax >= 1458895526) {
								return;
							}
							extraData = new Object[intArrays.length][];
						}
						// Decoded after the values because ModeFlag.decodeArray takes them as
						// input.
						extraData[index] = ModeFlag.decodeArray(buf, values, 886158811);
					}
					entryIndex = Buffer2.readVarIntLoop(buf, (byte) -4);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yg.av(" + ')');
		}
	}

	ModelData3() {
	}

	void decodeLoopB(Buffer2 buf) {
		while (true) {
			int opcode = Buffer2.readVarIntLoop(buf, (byte) -54);
			if (opcode == 0) {
				break;
			}
			decodeFrame(buf, opcode, -1421449768);
		}
	}

	/**
	 * Reads the same opcode-1 layout as decodeFrame without its guards or wrapping, so a bad slot
	 * index surfaces as a raw ArrayIndexOutOfBoundsException.
	 */
	void decodeSimple(Buffer2 buf, int opcode) {
		if (opcode == 1) {
			int count = Buffer2.readVarIntLoop(buf, (byte) 47);
			if (intArrays == null) {
				intArrays = new int[count][];
			}
			int entryIndex = Buffer2.readVarIntLoop(buf, (byte) 4);
			while (entryIndex != 255) {
				int index = entryIndex & 0x7f;
				boolean isExtra = (entryIndex & 0x80) != 0;
				int[] values = new int[Buffer2.readVarIntLoop(buf, (byte) -15)];
				for (int j = 0; j < values.length; j++) {
					values[j] = buf.readBigSmartAlt((byte) -7);
				}
				intArrays[index] = values;
				if (isExtra) {
					if (null == extraData) {
						extraData = new Object[intArrays.length][];
					}
					extraData[index] = ModeFlag.decodeArray(buf, values, 1340237003);
				}
				entryIndex = Buffer2.readVarIntLoop(buf, (byte) 17);
			}
		}
	}

	public static void setArchiveRef(Archive source) {
		archive = source;
	}

	void initDefaults() {
	}

	/**
	 * Control characters are rejected first, so neither the filter nor the tables can accept one.
	 * CharFilterA is consulted next, then the punctuation and symbol tables are scanned in turn;
	 * any other character is invalid.
	 */
	static final boolean isValidChar(char c, int syntax) {
		try {
			if (Character.isISOControl(c)) {
				if (syntax == 1611746859) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (CharFilterA.accepts(c, 325065265)) {
				if (syntax == 1611746859) {
					throw new IllegalStateException();
				}
				return true;
			}
			char[] chars = CharTables.punctuation;
			for (int i = 0; i < chars.length; i++) {
				if (syntax == 1611746859) {
					throw new IllegalStateException();
				}
				char v = chars[i];
				if (v == c) {
					if (syntax == 1611746859) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			chars = CharTables.symbols;
			for (int i = 0; i < chars.length; i++) {
				if (syntax == 1611746859) {
					throw new IllegalStateException();
				}
				char v = chars[i];
				if (v == c) {
					if (syntax == 1611746859) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "yg.ag(" + ')');
		}
	}

}
