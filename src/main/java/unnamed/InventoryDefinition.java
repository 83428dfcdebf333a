package unnamed;

/**
 * Definition decoded from an opcode stream. Opcode 2 sets width, opcode 249 reads the params table
 * and 0 ends the stream. Any other opcode is ignored without reading from the buffer.
 */
public class InventoryDefinition extends AnimBase {

	public int width;
	NodeTable params;
	public static ObjectCache definitionCache;
	static final int OP_MODEL = 249;
	public static Archive cacheLoader;
	final static int OP_SIZE = 2;
	static EventScheduler sharedBuffer;
	static DefinitionCache streamCodec;

	static {
		// Decoded definitions are kept in a 64-entry cache keyed by id.
		definitionCache = new ObjectCache(64);
	}

	InventoryDefinition() {
		this.width = 0;
	}

	void decodeOpcode(Buffer2 var1, int var2, int var3) {
		try {
			switch(var2) {
			case 2:
				// Stored multiplied by a fixed constant, not as the raw unsigned short.
				this.width = var1.readUnsignedShort(623419993) * 906761229;
				break;
			case 249:
				// The current table is passed in, so a repeated 249 opcode receives what earlier
				// ones produced.
				this.params = OfferList.readOffers(var1, this.params, (byte) 101);
				break;
			default:
				break;
			}
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("ny.az(").append(')').toString());
		}
	}

	void decodeOpcodeUnsafe(Buffer2 var1, int var2) {
		switch(var2) {
		case 2:
			this.width = var1.readUnsignedShort(803492838) * 906761229;
			break;
		case 249:
			this.params = OfferList.readOffers(var1, this.params, (byte) 120);
			break;
		default:
			break;
		}
	}

	void decodeOpcodeSafe(Buffer2 var1, int var2) {
		switch(var2) {
		case 2:
			this.width = var1.readUnsignedShort(628047992) * 906761229;
			break;
		case 249:
			this.params = OfferList.readOffers(var1, this.params, (byte) 106);
			break;
		default:
			break;
		}
	}

	void decodeOpcodeChecked(Buffer2 var1, int var2) {
		switch(var2) {
		case 2:
			this.width = var1.readUnsignedShort(378822567) * 906761229;
			break;
		case 249:
			this.params = OfferList.readOffers(var1, this.params, (byte) 104);
			break;
		default:
			break;
		}
	}

	public int getParamInt(int var1, int var2, int var3) {
		try {
			// params stays null until an opcode 249 has been decoded, because the constructor
			// never sets it.
			return CacheFiles.lookupValue(this.params, var1, var2, (byte) -14);
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("ny.av(").append(')').toString());
		}
	}

	public static String getParamString(InventoryDefinition var0, int var1, String var2) {
		return PairRecord.lookupString(var0.params, var1, var2, -2115410796);
	}

	public int getParamIntOr(int var1, int var2) {
		return CacheFiles.lookupValue(this.params, var1, var2, (byte) -96);
	}

	public int getParamValue(int var1, int var2) {
		return CacheFiles.lookupValue(this.params, var1, var2, (byte) -69);
	}

	public int readParamInt(int var1, int var2) {
		return CacheFiles.lookupValue(this.params, var1, var2, (byte) -60);
	}

	public static String getParamStringChecked(InventoryDefinition var0, int var1, String var2, int var3) {
		if(var0 == null) {
			return var2;
		}

		try {
			return PairRecord.lookupString(var0.params, var1, var2, -2115410796);
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("ny.ae(").append(')').toString());
		}
	}

	/**
	 * The stream must end with opcode 0. Every nonzero opcode is applied in the order it appears.
	 */
	void decodeAll(Buffer2 var1) {
		label22:
		while(true) {
			int var2 = Buffer2.readOpcode(var1, (byte) -33);
			switch(var2) {
			case 0:
				break label22;
			default:
				this.decodeOpcode(var1, var2, -1739734606);
			}
		}

	}

	void decodeStream(Buffer2 var1, int var2) {
		try {
			while(true) {
				int var3 = Buffer2.readOpcode(var1, (byte) 78);
				switch(var3) {
				case 0:
					// Both branches return, so var2 has no effect on the result.
					if(var2 == 276792336) {
						return;
					}

					return;
				default:
					this.decodeOpcode(var1, var3, -1739734606);
				}
			}
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("ny.ag(").append(')').toString());
		}
	}

	public String getParamStr(int var1, String var2) {
		return PairRecord.lookupString(this.params, var1, var2, -2115410796);
	}

	/**
	 * Checks the cache first. On a miss, file var0 of group 5 is decoded and cached even when the
	 * file is absent. A missing id therefore yields a default definition (width 0, no params) and
	 * is not fetched again while it stays in the cache.
	 */
	public static InventoryDefinition lookupDefinition(int var0) {
		InventoryDefinition var1 = (InventoryDefinition)definitionCache.get(var0);
		if(var1 != null) {
			return var1;
		} else {
			byte[] var2 = cacheLoader.getFile(5, var0, 584982574);
			var1 = new InventoryDefinition();
			if(var2 != null) {
				var1.decodeStream(new Buffer2(var2), 464188095);
			}

			ObjectCache.put(definitionCache, var1, var0);
			return var1;
		}
	}

	/**
	 * Same lookup as lookupDefinition. Only the int passed to decodeStream differs, and
	 * decodeStream ignores it.
	 */
	public static InventoryDefinition getDefinition(int var0) {
		InventoryDefinition var1 = (InventoryDefinition)definitionCache.get(var0);
		if(var1 != null) {
			return var1;
		} else {
			byte[] var2 = cacheLoader.getFile(5, var0, 584982574);
			var1 = new InventoryDefinition();
			if(var2 != null) {
				var1.decodeStream(new Buffer2(var2), -1888355235);
			}

			ObjectCache.put(definitionCache, var1, var0);
			return var1;
		}
	}

	public String getParamStrLookup(int var1, String var2, int var3) {
		try {
			return PairRecord.lookupString(this.params, var1, var2, -2115410796);
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("ny.ae(").append(')').toString());
		}
	}

	/**
	 * Copies the 24 bytes at var1..var1+23 of the buffer's data into client.headerBytes, then
	 * hands the same offset to writeData. The array is allocated once and reused, so each call
	 * overwrites the previous contents.
	 */
	static void decodeXtea(Buffer2 var0, int var1, byte var2) {
		try {
			byte[] var3 = var0.data;
			if(client.headerBytes == null) {
				// On first use var2 must exceed 7, or IllegalStateException is thrown before
				// anything is copied.
				if(var2 <= 7) {
					throw new IllegalStateException();
				}

				client.headerBytes = new byte[24];
			}

			ArrayUtil3.copy(var3, var1, client.headerBytes, 0, 24);
			SceneUtils.writeData(var0, var1, (byte) 66);
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrap(var4, new StringBuilder().append("ny.hf(").append(')').toString());
		}
	}

}
