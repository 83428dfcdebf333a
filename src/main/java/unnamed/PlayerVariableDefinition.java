/*
 * Holds one definition read from group 16 of the archive, whose only data is sizeValue, set by
 * opcode 5. Decoding reads opcodes from a Buffer2 until a 0 terminator, sends each other opcode to
 * decodeOp and then calls postDecode. The getDefinition methods keep decoded definitions in the
 * shared cache, keyed by file id, and read from the archive set by setArchive. The other static
 * helpers filter typed keys by a text editor's char mode, forward focus loss, reset screen and
 * client state, and trim the map sprite cache.
 */
package unnamed;

import java.awt.event.FocusEvent;

public class PlayerVariableDefinition extends AnimBase {

	/**
	 * Stays 0 unless opcode 5 is read, and holds the short read there multiplied by a constant
	 * rather than the short itself.
	 */
	public int sizeValue = 0;
	final static int OP_COUNT = 5;
	/**
	 * setArchive must run before any getDefinition call, because a cache miss calls
	 * archive.getFile and would throw NullPointerException while this is null.
	 */
	static Archive archive;
	public static ObjectCache cache;
	final static int OP_NONE = 0;

	static {
		cache = new ObjectCache(64);
	}

	/**
	 * Runs once the 0 terminator is read and has no effect here.
	 */
	void postDecode(int guard) {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("oh.ae(").append(')').toString());
		}
	}

	PlayerVariableDefinition() {
	}

	public static void setArchive(Archive newArchive) {
		archive = newArchive;
		// Also writes group 16's file count, scaled by a constant, into KeyCodec.fileCount, so a
		// null argument throws at this line after archive was already set to null.
		KeyCodec.fileCount = archive.getFileCount(16, -493013599) * 522905465;
	}

	public static boolean isKeyAccepted(TextEditor editor, int key) {
		// Any charMode outside 1 to 4, 0 included, accepts every key. In mode 4, 'm' is accepted
		// even if CharFilterC rejects it.
		switch(editor.charMode * -135401855) {
		case 1:
			return CharFilterA.accepts((char)key, 325065265);
		case 2:
			return TextureManager.isAsciiLetter((char)key, (byte) -118);
		case 3:
			return CharFilterC.accepts((char)key, -1664340258);
		case 4:
			char keyChar = (char)key;
			// Numeric input also accepts the k/m/b amount suffixes.
			return CharFilterC.accepts(keyChar, -1664340258) ? true : keyChar == 107 || 75 == keyChar || keyChar == 109 || 77 == keyChar || keyChar == 98 || 66 == keyChar;
		default:
			return true;
		}
	}

	void init() {
	}

	void reset() {
	}

	/**
	 * Reads two bytes only for opcode 5; any other opcode takes nothing from the buffer.
	 */
	void decodeOpcode(Buffer2 buffer, int opcode) {
		if(opcode == 5) {
			this.sizeValue = buffer.readUnsignedShort(1765693018) * 1733391823;
		}

	}

	public static void dispatchFocusLost(EditorView view, FocusEvent event) {
		// A null view makes the focus loss a no-op.
		if(view != null) {
			view.handleFocusLost(event);
		}
	}

	void decodeBodyUnchecked(Buffer2 buffer) {
		// Differs from decodeBody only in the guard byte given to decodeOp. Opcodes other than 5
		// take no operand bytes, so the byte after them is read as the next opcode.
		while(true) {
			int opcode = Buffer2.readOpcode(buffer, (byte) 37);
			if(opcode == 0) {
				this.postDecode(1814542469);
				return;
			}

			this.decodeOp(buffer, opcode, (byte) 9);
		}
	}

	void decodeBody(Buffer2 buffer) {
		while(true) {
			int opcode = Buffer2.readOpcode(buffer, (byte) -44);
			if(opcode == 0) {
				this.postDecode(1814542469);
				return;
			}

			this.decodeOp(buffer, opcode, (byte) 2);
		}
	}

	/**
	 * guard must be below 10 when opcode 5 appears. decodeBody passes 2, decodeBodyUnchecked 9 and
	 * decodeLoop -11, so all of them pass.
	 */
	void decodeOp(Buffer2 buffer, int opcode, byte guard) {
		try {
			if(opcode == 5) {
				if(guard >= 10) {
					throw new IllegalStateException();
				}

				this.sizeValue = buffer.readUnsignedShort(1968632054) * 1733391823;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("oh.av(").append(')').toString());
		}

	}

	/**
	 * ScreenEngine is reset first. ClientState.instance is released only if present, and guard must
	 * then equal -1819596118.
	 */
	static final void resetCaches(int guard) {
		try {
			ScreenEngine.reset((byte) 40);
			if(null != ClientState.instance) {
				if(guard != -1819596118) {
					throw new IllegalStateException();
				}

				ClientState.instance.release((byte) 65);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("oh.gy(").append(')').toString());
		}

	}

	/**
	 * Checks the 64-entry cache first. On a miss, file id of group 16 is decoded, and a missing
	 * file still caches a default with sizeValue 0. getDefinitionB to getDefinitionE differ only
	 * in the byte passed to decodeLoop, and each passes a value above 1.
	 */
	public static PlayerVariableDefinition getDefinitionA(int id) {
		PlayerVariableDefinition definition = (PlayerVariableDefinition)cache.get(id);
		if(null != definition) {
			return definition;
		} else {
			// A null result, meaning no such file, skips decoding and leaves the default with
			// sizeValue 0.
			byte[] data = archive.getFile(16, id, 584982574);
			definition = new PlayerVariableDefinition();
			if(null != data) {
				definition.decodeLoop(new Buffer2(data), (byte) 60);
			}

			ObjectCache.put(cache, definition, id);
			return definition;
		}
	}

	public static PlayerVariableDefinition getDefinitionB(int id) {
		PlayerVariableDefinition definition = (PlayerVariableDefinition)cache.get(id);
		if(null != definition) {
			return definition;
		} else {
			byte[] data = archive.getFile(16, id, 584982574);
			definition = new PlayerVariableDefinition();
			if(null != data) {
				definition.decodeLoop(new Buffer2(data), (byte) 98);
			}

			ObjectCache.put(cache, definition, id);
			return definition;
		}
	}

	public static PlayerVariableDefinition getDefinitionC(int id) {
		PlayerVariableDefinition definition = (PlayerVariableDefinition)cache.get(id);
		if(null != definition) {
			return definition;
		} else {
			byte[] data = archive.getFile(16, id, 584982574);
			definition = new PlayerVariableDefinition();
			if(null != data) {
				definition.decodeLoop(new Buffer2(data), (byte) 104);
			}

			ObjectCache.put(cache, definition, id);
			return definition;
		}
	}

	public static PlayerVariableDefinition getDefinitionD(int id) {
		PlayerVariableDefinition definition = (PlayerVariableDefinition)cache.get(id);
		if(null != definition) {
			return definition;
		} else {
			byte[] data = archive.getFile(16, id, 584982574);
			definition = new PlayerVariableDefinition();
			if(null != data) {
				definition.decodeLoop(new Buffer2(data), (byte) 66);
			}

			ObjectCache.put(cache, definition, id);
			return definition;
		}
	}

	public static PlayerVariableDefinition getDefinitionE(int id) {
		PlayerVariableDefinition definition = (PlayerVariableDefinition)cache.get(id);
		if(null != definition) {
			return definition;
		} else {
			byte[] data = archive.getFile(16, id, 584982574);
			definition = new PlayerVariableDefinition();
			if(null != data) {
				definition.decodeLoop(new Buffer2(data), (byte) 19);
			}

			ObjectCache.put(cache, definition, id);
			return definition;
		}
	}

	public static void updateWorldMapZoom(ClearableState state) {
		if(state != null) {
			// The zoom that getWorldMapZoom returns is discarded.
			state.getWorldMapZoom();
		}

		// Runs even when state is null.
		MapRegionData.spriteCache.trimExpired(5);
	}

	void decodeLoop(Buffer2 buffer, byte guard) {
		try {
			while(true) {
				int opcode = Buffer2.readOpcode(buffer, (byte) -21);
				if(opcode == 0) {
					// guard must exceed 1. Otherwise reaching the terminator throws, and because
					// the exception leaves the getDefinition method before put, nothing is cached
					// for that id.
					if(guard <= 1) {
						throw new IllegalStateException();
					}

					this.postDecode(1814542469);
					return;
				}

				// Every opcode is sent with guard -11, so opcode 5 passes decodeOp's check.
				this.decodeOp(buffer, opcode, (byte) -11);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("oh.az(").append(')').toString());
		}
	}

}
