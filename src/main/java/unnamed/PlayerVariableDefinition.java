package unnamed;

import java.awt.event.FocusEvent;

/**
 * Definition with one decoded field: opcode 5 sets sizeValue and opcode 0 ends the stream.
 * Definitions come from group 16 of archive.
 */
public class PlayerVariableDefinition extends AnimBase {

	public int sizeValue = 0;
	final static int OP_COUNT = 5;
	static Archive archive;
	public static ObjectCache cache;
	final static int OP_NONE = 0;

	static {
		cache = new ObjectCache(64);
	}

	void postDecode(int var1) {
		try {
			return;
		} catch (RuntimeException var2) {
			throw ErrorWrapper.wrap(var2, new StringBuilder().append("oh.ae(").append(')').toString());
		}
	}

	PlayerVariableDefinition() {
	}

	public static void setArchive(Archive var0) {
		archive = var0;
		// fileCount is read from group 16 of the new archive. setArchive must therefore run before
		// any getDefinition call and before KeyCodec.fileCount is used.
		KeyCodec.fileCount = archive.getFileCount(16, -493013599) * 522905465;
	}

	public static boolean isKeyAccepted(TextEditor var0, int var1) {
		// charMode is multiplied back out before switching. Modes 1 to 4 pick a filter.
		switch(var0.charMode * -135401855) {
		case 1:
			return CharFilterA.accepts((char)var1, 325065265);
		case 2:
			return TextureManager.isAsciiLetter((char)var1, (byte) -118);
		case 3:
			return CharFilterC.accepts((char)var1, -1664340258);
		case 4:
			// Upper-case and lower-case suffix letters are both accepted.
			char var2 = (char)var1;
			// Numeric input also accepts the k/m/b amount suffixes.
			return CharFilterC.accepts(var2, -1664340258) ? true : var2 == 107 || 75 == var2 || var2 == 109 || 77 == var2 || var2 == 98 || 66 == var2;
		// Any other mode, including 0, accepts every key.
		default:
			return true;
		}
	}

	void init() {
	}

	void reset() {
	}

	void decodeOpcode(Buffer2 var1, int var2) {
		// Only opcode 5 reads from the buffer. Other opcodes consume nothing.
		if(var2 == 5) {
			this.sizeValue = var1.readUnsignedShort(1765693018) * 1733391823;
		}

	}

	public static void dispatchFocusLost(EditorView var0, FocusEvent var1) {
		if(var0 != null) {
			var0.handleFocusLost(var1);
		}
	}

	void decodeBodyUnchecked(Buffer2 var1) {
		while(true) {
			int var2 = Buffer2.readOpcode(var1, (byte) 37);
			if(var2 == 0) {
				// postDecode runs only after the 0 terminator, once all opcodes have been applied.
				this.postDecode(1814542469);
				return;
			}

			this.decodeOp(var1, var2, (byte) 9);
		}
	}

	void decodeBody(Buffer2 var1) {
		while(true) {
			int var2 = Buffer2.readOpcode(var1, (byte) -44);
			if(var2 == 0) {
				this.postDecode(1814542469);
				return;
			}

			this.decodeOp(var1, var2, (byte) 2);
		}
	}

	/**
	 * var3 must be below 10 when opcode 5 appears. decodeBody passes 2, decodeBodyUnchecked 9 and
	 * decodeLoop -11, so all of them pass.
	 */
	void decodeOp(Buffer2 var1, int var2, byte var3) {
		try {
			if(var2 == 5) {
				if(var3 >= 10) {
					throw new IllegalStateException();
				}

				this.sizeValue = var1.readUnsignedShort(1968632054) * 1733391823;
			}
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("oh.av(").append(')').toString());
		}

	}

	/**
	 * ScreenEngine is reset first. ClientState.instance is released only if present, and var0 must
	 * then equal -1819596118.
	 */
	static final void resetCaches(int var0) {
		try {
			ScreenEngine.reset((byte) 40);
			if(null != ClientState.instance) {
				if(var0 != -1819596118) {
					throw new IllegalStateException();
				}

				ClientState.instance.release((byte) 65);
			}
		} catch (RuntimeException var1) {
			throw ErrorWrapper.wrap(var1, new StringBuilder().append("oh.gy(").append(')').toString());
		}

	}

	/**
	 * Checks the 64-entry cache first. On a miss, file var0 of group 16 is decoded, and a missing
	 * file still caches a default with sizeValue 0. getDefinitionB to getDefinitionE differ only
	 * in the byte passed to decodeLoop, and each passes a value above 1.
	 */
	public static PlayerVariableDefinition getDefinitionA(int var0) {
		PlayerVariableDefinition var1 = (PlayerVariableDefinition)cache.get(var0);
		if(null != var1) {
			return var1;
		} else {
			byte[] var2 = archive.getFile(16, var0, 584982574);
			var1 = new PlayerVariableDefinition();
			if(null != var2) {
				var1.decodeLoop(new Buffer2(var2), (byte) 60);
			}

			ObjectCache.put(cache, var1, var0);
			return var1;
		}
	}

	public static PlayerVariableDefinition getDefinitionB(int var0) {
		PlayerVariableDefinition var1 = (PlayerVariableDefinition)cache.get(var0);
		if(null != var1) {
			return var1;
		} else {
			byte[] var2 = archive.getFile(16, var0, 584982574);
			var1 = new PlayerVariableDefinition();
			if(null != var2) {
				var1.decodeLoop(new Buffer2(var2), (byte) 98);
			}

			ObjectCache.put(cache, var1, var0);
			return var1;
		}
	}

	public static PlayerVariableDefinition getDefinitionC(int var0) {
		PlayerVariableDefinition var1 = (PlayerVariableDefinition)cache.get(var0);
		if(null != var1) {
			return var1;
		} else {
			byte[] var2 = archive.getFile(16, var0, 584982574);
			var1 = new PlayerVariableDefinition();
			if(null != var2) {
				var1.decodeLoop(new Buffer2(var2), (byte) 104);
			}

			ObjectCache.put(cache, var1, var0);
			return var1;
		}
	}

	public static PlayerVariableDefinition getDefinitionD(int var0) {
		PlayerVariableDefinition var1 = (PlayerVariableDefinition)cache.get(var0);
		if(null != var1) {
			return var1;
		} else {
			byte[] var2 = archive.getFile(16, var0, 584982574);
			var1 = new PlayerVariableDefinition();
			if(null != var2) {
				var1.decodeLoop(new Buffer2(var2), (byte) 66);
			}

			ObjectCache.put(cache, var1, var0);
			return var1;
		}
	}

	public static PlayerVariableDefinition getDefinitionE(int var0) {
		PlayerVariableDefinition var1 = (PlayerVariableDefinition)cache.get(var0);
		if(null != var1) {
			return var1;
		} else {
			byte[] var2 = archive.getFile(16, var0, 584982574);
			var1 = new PlayerVariableDefinition();
			if(null != var2) {
				var1.decodeLoop(new Buffer2(var2), (byte) 19);
			}

			ObjectCache.put(cache, var1, var0);
			return var1;
		}
	}

	public static void updateWorldMapZoom(ClearableState var0) {
		if(var0 != null) {
			var0.getWorldMapZoom();
		}

		MapRegionData.spriteCache.trimExpired(5);
	}

	void decodeLoop(Buffer2 var1, byte var2) {
		try {
			while(true) {
				int var3 = Buffer2.readOpcode(var1, (byte) -21);
				if(var3 == 0) {
					// var2 must exceed 1. Otherwise reaching the terminator throws, and because
					// the exception leaves the getDefinition method before put, nothing is cached
					// for that id.
					if(var2 <= 1) {
						throw new IllegalStateException();
					}

					this.postDecode(1814542469);
					return;
				}

				this.decodeOp(var1, var3, (byte) -11);
			}
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("oh.az(").append(')').toString());
		}
	}

}
