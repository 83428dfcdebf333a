/*
 * Holds one decoded script and the static cache and lookups that produce it. The decoders read a
 * byte blob in two passes: first the trailer at the end (instruction count, six header shorts and
 * the key/value tables), then the body from offset 0 (a label followed by opcodes and their
 * operands). The three lookup paths check the shared static cache, fetch bytes from
 * Archives.scriptArchive, decode them and store the result. Interpreters then read the parallel
 * instruction and operand arrays by the same index.
 */
package unnamed;

import net.runelite.api.Script;

public class ScriptContext extends AnimBase implements Script {
	int majorVersion;

	/**
	 * Null when the trailer declares zero tables; otherwise one table per declared count, filled
	 * from key/value int pairs.
	 */
	NodeTable[] nodeTables;

	String label;

	/**
	 * The instruction and operand arrays are parallel and all sized from the trailer's instruction
	 * count; each opcode fills at most one operand slot at its index.
	 */
	int[] instructions;

	int[] intOperands;

	String[] stringOperands;

	/**
	 * Shared by every lookup method, which use different key forms (id versus id << 16), so
	 * entries from one path are not found by the other.
	 */
	static ObjectCache cache;

	int minorVersion;

	int revision;

	/**
	 * The header fields from minorVersion to majorVersion are stored as the read short multiplied
	 * by a fixed constant, not as the raw value.
	 */
	int flags;

	int localCount;

	long[] longOperands;

	int stackDepth;

	static {
		cache = new ObjectCache(128);
	}

	NodeTable[] allocNodeTables(int count, int unused) {
		try {
			NodeTable[] tables = new NodeTable[count];
			return tables;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ba.ay(" + ')');
		}
	}

	/**
	 * The try/catch accessors wrap any RuntimeException, such as an index out of range, with an
	 * ErrorWrapper tag; the plain accessors below let it propagate.
	 */
	String getStringOperand(int index, int unused) {
		try {
			return this.stringOperands[index];
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ba.ae(" + ')');
		}
	}

	long getLongOperandAt(int index, int unused) {
		try {
			return this.longOperands[index];
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ba.ah(" + ')');
		}
	}

	long getLongOperand(int index) {
		return this.longOperands[index];
	}

	/**
	 * Caches under id << 16; for example, id 5 is stored at key 327680. The archive group is found
	 * by the decimal text of the id, and data of one byte or less counts as absent.
	 */
	static ScriptContext lookupScriptKey(int id, int unused) {
		ScriptContext script = (ScriptContext) cache.get(id << 16);
		if (script != null) {
			return script;
		}
		String name = String.valueOf(id);
		int groupId = Archive.getGroupId(Archives.scriptArchive, name, (byte) 1);
		if (groupId == -1) {
			return null;
		}
		byte[] data = Archives.scriptArchive.getGroupData(groupId, (byte) 91);
		if (data != null) {
			if (data.length <= 1) {
				return null;
			}
			script = decodeScript(data);
			if (script != null) {
				ObjectCache.put(cache, script, id << 16);
				return script;
			}
		}
		return null;
	}

	/**
	 * Returns null when the archive has no file data for the id.
	 */
	static ScriptContext loadScriptById(int id) {
		ScriptContext obj = (ScriptContext) cache.get(id);
		if (obj != null) {
			return obj;
		}
		byte[] data = Archives.scriptArchive.getFileData(id, 0, 584982574);
		if (data == null) {
			return null;
		}
		obj = decodeScript(data);
		ObjectCache.put(cache, obj, id);
		return obj;
	}

	long readLongOperand(int index) {
		return this.longOperands[index];
	}

	@Override
	public int[] getInstructions() {
		return instructions;
	}

	public static String formatLocation(Location loc) {
		// dereferencing fails fast on null
		if (loc == null) {
			loc.validate();
		}
		return loc.formatFields(",", (byte) 2);
	}

	/**
	 * Tries three cache keys in order (primary packed with the id, secondary hashed with the id,
	 * then the default key) and returns the first hit, or null.
	 */
	static ScriptContext resolveScript(int id, int primary, int secondary) {
		ScriptContext script = CacheLookup.loadObject(ClanSettingsImpl.packKey(primary, id, -1183366294), id, (byte) 0);
		if (null != script) {
			return script;
		}
		script = CacheLookup.loadObject(IndexHash.hashKey(secondary, id, 96190773), id, (byte) 0);
		if (null != script) {
			return script;
		}
		script = CacheLookup.loadObject(LightingCache.defaultKey(id, (byte) -39), id, (byte) 0);
		return script == null ? null : script;
	}

	public static int minorOf(DeviceKey key) {
		// dereferencing fails fast on null
		if (key == null) {
			key.getMinor();
		}
		return key.minor;
	}

	/**
	 * Same three-step fallback as resolveScript, differing only in the constant arguments passed
	 * to the key builders.
	 */
	static ScriptContext resolveScriptAlt(int id, int primary, int secondary) {
		ScriptContext script = CacheLookup.loadObject(ClanSettingsImpl.packKey(primary, id, -1896158892), id, (byte) 0);
		if (null != script) {
			return script;
		}
		script = CacheLookup.loadObject(IndexHash.hashKey(secondary, id, 96190773), id, (byte) 0);
		if (null != script) {
			return script;
		}
		script = CacheLookup.loadObject(LightingCache.defaultKey(id, (byte) -128), id, (byte) 0);
		return script == null ? null : script;
	}

	String getStringAt(int index) {
		return stringOperands[index];
	}

	/**
	 * The trailer is the last 2 + trailerLength + 16 bytes. Of these, 16 are the int count and six
	 * shorts, and trailerLength bytes hold the table count byte and the tables. For a 100-byte
	 * blob with trailerLength 10, codeEnd is 72: the header spans 72..87, the tables 88..97 and
	 * the length short 98..99.
	 */
	static ScriptContext decodeScript(byte[] bytes) {
		ScriptContext ctx = new ScriptContext();
		Buffer2 buf = new Buffer2(bytes);
		// the last two bytes hold the length of the switch table data
		buf.offset = (buf.data.length - 2) * 228932457;
		int trailerLength = buf.readUnsignedShort(941069911);
		// The code region ends at codeEnd, so the opcode loop below stops before the header and
		// tables.
		int codeEnd = buf.data.length - 2 - trailerLength - 16;
		buf.offset = codeEnd * 228932457;
		int instructionCount = Buffer2.readInt(buf, (byte) -44);
		ctx.minorVersion = buf.readUnsignedShort(1835440034) * 1108839003;
		ctx.revision = buf.readUnsignedShort(440383225) * 1690624443;
		ctx.flags = buf.readUnsignedShort(1823704537) * 1343381479;
		ctx.localCount = buf.readUnsignedShort(357605984) * 529401235;
		ctx.stackDepth = buf.readUnsignedShort(1378059923) * -738895969;
		ctx.majorVersion = buf.readUnsignedShort(2025284688) * 546190677;
		int tableCount = Buffer2.readUnsignedByte(buf, (byte) -25);
		if (tableCount > 0) {
			ctx.nodeTables = ctx.allocNodeTables(tableCount, 773309226);
			for (int tableIndex = 0; tableIndex < tableCount; ++tableIndex) {
				int entryCount = buf.readUnsignedShort(553132186);
				// An empty table still gets capacity 1; otherwise the capacity comes from
				// BitUtil2.nextPowerOfTwo of the entry count.
				NodeTable table = new NodeTable(entryCount > 0 ? BitUtil2.nextPowerOfTwo(entryCount, -1097744762) : 1);
				ctx.nodeTables[tableIndex] = table;
				while (entryCount-- > 0) {
					int key = Buffer2.readInt(buf, (byte) -100);
					int value = Buffer2.readInt(buf, (byte) -99);
					IntKeyNode node = new IntKeyNode(value);
					table.put(node, key);
				}
			}
		}
		// The trailer has been consumed, so the offset is reset to read the body from the start.
		buf.offset = 0;
		ctx.label = buf.readStringNullTerminated(999230071);
		ctx.instructions = new int[instructionCount];
		ctx.intOperands = new int[instructionCount];
		ctx.stringOperands = new String[instructionCount];
		ctx.longOperands = new long[instructionCount];
		int index = 0;
		// If the body holds more opcodes than the trailer's instruction count, the array writes
		// throw an index exception.
		while (buf.offset * -661977895 < codeEnd) {
			int opcode = buf.readUnsignedShort(1975214339);
			// Operand width depends on the opcode: 3 reads a string, 21/38/39/62/63 read one
			// unsigned byte, 61 reads a long, any other opcode up to 99 reads an int and opcodes
			// above 99 read one unsigned byte.
			switch (opcode) {
				case 3:
					ctx.stringOperands[index] = buf.readCString(323867160);
					break;
				case 21:
				case 38:
				case 39:
				case 62:
				case 63:
					ctx.intOperands[index] = Buffer2.readUnsignedByte(buf, (byte) -26);
					break;
				case 61:
					ctx.longOperands[index] = buf.readLong(-1617345846);
					break;
				default:
					if (opcode <= 99) {
						ctx.intOperands[index] = Buffer2.readInt(buf, (byte) -32);
					} else {
						ctx.intOperands[index] = Buffer2.readUnsignedByte(buf, (byte) -4);
					}
			}
			ctx.instructions[index++] = opcode;
		}
		return ctx;
	}

	/**
	 * Uses the same blob layout and the same opcode-to-operand rules as decodeScript.
	 */
	static ScriptContext decodeScriptLegacy(byte[] bytes) {
		ScriptContext script = new ScriptContext();
		Buffer2 buf = new Buffer2(bytes);
		// the last two bytes hold the length of the switch table data
		buf.offset = (buf.data.length - 2) * 228932457;
		int trailerLength = buf.readUnsignedShort(751450971);
		int codeEnd = buf.data.length - 2 - trailerLength - 16;
		buf.offset = codeEnd * 228932457;
		int instructionCount = Buffer2.readInt(buf, (byte) -33);
		script.minorVersion = buf.readUnsignedShort(2052384642) * 1108839003;
		script.revision = buf.readUnsignedShort(1770694691) * 1690624443;
		script.flags = buf.readUnsignedShort(1657737234) * 1343381479;
		script.localCount = buf.readUnsignedShort(2006807556) * 529401235;
		script.stackDepth = buf.readUnsignedShort(1128183038) * -738895969;
		script.majorVersion = buf.readUnsignedShort(420673366) * 546190677;
		int tableCount = Buffer2.readUnsignedByte(buf, (byte) 35);
		if (tableCount > 0) {
			script.nodeTables = script.allocNodeTables(tableCount, -798264994);
			for (int tableIndex = 0; tableIndex < tableCount; ++tableIndex) {
				int entryCount = buf.readUnsignedShort(983877881);
				NodeTable table = new NodeTable(entryCount > 0 ? BitUtil2.nextPowerOfTwo(entryCount, -362039155) : 1);
				script.nodeTables[tableIndex] = table;
				while (entryCount-- > 0) {
					int key = Buffer2.readInt(buf, (byte) -66);
					int value = Buffer2.readInt(buf, (byte) 2);
					IntKeyNode node = new IntKeyNode(value);
					table.put(node, key);
				}
			}
		}
		buf.offset = 0;
		script.label = buf.readStringNullTerminated(901713235);
		script.instructions = new int[instructionCount];
		script.intOperands = new int[instructionCount];
		script.stringOperands = new String[instructionCount];
		script.longOperands = new long[instructionCount];
		int index = 0;
		while (buf.offset * -661977895 < codeEnd) {
			int opcode = buf.readUnsignedShort(794740586);
			switch (opcode) {
				case 3:
					script.stringOperands[index] = buf.readCString(-658291494);
					break;
				case 21:
				case 38:
				case 39:
				case 62:
				case 63:
					script.intOperands[index] = Buffer2.readUnsignedByte(buf, (byte) 2);
					break;
				case 61:
					script.longOperands[index] = buf.readLong(1217170723);
					break;
				default:
					if (opcode <= 99) {
						script.intOperands[index] = Buffer2.readInt(buf, (byte) -4);
					} else {
						script.intOperands[index] = Buffer2.readUnsignedByte(buf, (byte) 16);
					}
			}
			script.instructions[index++] = opcode;
		}
		return script;
	}

	ScriptContext() {
	}

	String readStringOperand(int index) {
		return stringOperands[index];
	}

	long longAt(int index) {
		return longOperands[index];
	}

	/**
	 * Uses the same logic and cache keys as loadScriptById.
	 */
	static ScriptContext loadScriptCached(int id) {
		ScriptContext obj = (ScriptContext) cache.get(id);
		if (obj != null) {
			return obj;
		}
		byte[] data = Archives.scriptArchive.getFileData(id, 0, 584982574);
		if (data == null) {
			return null;
		}
		obj = decodeScript(data);
		ObjectCache.put(cache, obj, id);
		return obj;
	}

	/**
	 * Uses the same layout as decodeScript; here float32Count is the trailer length and
	 * absFloatIndex is the end of the code region.
	 */
	static ScriptContext decodeScriptAlt(byte[] blob) {
		ScriptContext ctx = new ScriptContext();
		Buffer2 buf = new Buffer2(blob);
		// the last two bytes hold the length of the switch table data
		buf.offset = (buf.data.length - 2) * 228932457;
		int float32Count = buf.readUnsignedShort(1635442887);
		int absFloatIndex = buf.data.length - 2 - float32Count - 16;
		buf.offset = absFloatIndex * 228932457;
		int instLength = Buffer2.readInt(buf, (byte) -85);
		ctx.minorVersion = buf.readUnsignedShort(2108046566) * 1108839003;
		ctx.revision = buf.readUnsignedShort(985101608) * 1690624443;
		ctx.flags = buf.readUnsignedShort(641237411) * 1343381479;
		ctx.localCount = buf.readUnsignedShort(721519865) * 529401235;
		ctx.stackDepth = buf.readUnsignedShort(1121269007) * -738895969;
		ctx.majorVersion = buf.readUnsignedShort(1971023226) * 546190677;
		int arrayCount = Buffer2.readUnsignedByte(buf, (byte) 0);
		if (arrayCount > 0) {
			ctx.nodeTables = ctx.allocNodeTables(arrayCount, 1001596917);

			for (int arrayId = 0; arrayId < arrayCount; arrayId++) {
				int entryCount = buf.readUnsignedShort(822026552);
				NodeTable table = new NodeTable(entryCount > 0 ? BitUtil2.nextPowerOfTwo(entryCount, -555355415) : 1);
				ctx.nodeTables[arrayId] = table;

				while (entryCount-- > 0) {
					int key = Buffer2.readInt(buf, (byte) -64);
					int value = Buffer2.readInt(buf, (byte) -107);
					IntKeyNode node = new IntKeyNode(value);
					table.put(node, key);
				}
			}
		}

		buf.offset = 0;
		ctx.label = buf.readStringNullTerminated(1997068402);
		ctx.instructions = new int[instLength];
		ctx.intOperands = new int[instLength];
		ctx.stringOperands = new String[instLength];
		ctx.longOperands = new long[instLength];
		int pointer = 0;
		while (buf.offset * -661977895 < absFloatIndex) {
			int op = buf.readUnsignedShort(1160133006);
			switch (op) {
				case 3:
					ctx.stringOperands[pointer] = buf.readCString(-566644445);
					break;
				case 21:
				case 38:
				case 39:
				case 62:
				case 63:
					ctx.intOperands[pointer] = Buffer2.readUnsignedByte(buf, (byte) -40);
					break;
				case 61:
					ctx.longOperands[pointer] = buf.readLong(-1225638416);
					break;
				default:
					if (op <= 99) {
						ctx.intOperands[pointer] = Buffer2.readInt(buf, (byte) -38);
					} else {
						ctx.intOperands[pointer] = Buffer2.readUnsignedByte(buf, (byte) -8);
					}
			}
			ctx.instructions[pointer++] = op;
		}
		return ctx;
	}

	/**
	 * After clearing, the next lookup of any id reads and decodes the archive data again.
	 */
	static void clearCache() {
		ObjectCache.clear(cache);
	}

	NodeTable[] newNodeTableArray(int count) {
		return new NodeTable[count];
	}

	@Override
	public int[] getIntOperands() {
		return this.intOperands;
	}

	/**
	 * Clears the ObjectDefinition2 definition and model caches only; the script cache is left as
	 * it is.
	 */
	public static void clearDefinitionCaches(byte unused) {
		try {
			ObjectCache.clear(ObjectDefinition2.definitionCache);
			ObjectCache.clear(ObjectDefinition2.modelCache);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ba.ag(" + ')');
		}
	}
}
