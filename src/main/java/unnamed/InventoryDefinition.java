/*
 * Holds the definition of one inventory, decoded from an opcode stream. A definition has a width,
 * from opcode 2, and a table of params, from opcode 249. A stream ends at opcode 0.
 * lookupDefinition and getDefinition first check definitionCache, which is sized 64. On a miss
 * they read file id of group 5 from cacheLoader, decode it and cache the result. The param getters
 * pass their key and fallback to CacheFiles.lookupValue or PairRecord.lookupString on params.
 * decodeXtea is a separate buffer helper that keeps 24 bytes in client.headerBytes.
 */
package unnamed;

public class InventoryDefinition extends AnimBase {

	public int width;
	NodeTable params;
	public static ObjectCache definitionCache;
	static final int OP_MODEL = 249;
	public static Archive cacheLoader;
	final static int OP_SIZE = 2;
	static EventScheduler effectsMixer;
	static DefinitionCache streamCodec;

	static {
		definitionCache = new ObjectCache(64);
	}

	InventoryDefinition() {
		// A definition whose stream has no opcode 2 keeps width 0.
		this.width = 0;
	}

	void decodeOpcode(Buffer2 buffer, int opcode, int guard) {
		try {
			// Opcode 2 stores an unsigned short in width, multiplied by 906761229. Opcode 249
			// passes the current params into OfferList.readOffers and keeps what it returns. Any
			// other opcode reads no payload, so bytes that belong to that opcode stay in the
			// buffer for the next readOpcode.
			switch(opcode) {
			case 2:
				this.width = buffer.readUnsignedShort(623419993) * 906761229;
				break;
			case 249:
				this.params = OfferList.readOffers(buffer, this.params, (byte) 101);
				break;
			default:
				break;
			}
		} catch (RuntimeException e) {
			// The error is rewrapped with a tag that names this method, so a failure inside a
			// decode can be traced here.
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ny.az(").append(')').toString());
		}
	}

	void decodeOpcodeUnsafe(Buffer2 buffer, int opcode) {
		switch(opcode) {
		case 2:
			this.width = buffer.readUnsignedShort(803492838) * 906761229;
			break;
		case 249:
			this.params = OfferList.readOffers(buffer, this.params, (byte) 120);
			break;
		default:
			break;
		}
	}

	void decodeOpcodeSafe(Buffer2 buffer, int opcode) {
		switch(opcode) {
		case 2:
			this.width = buffer.readUnsignedShort(628047992) * 906761229;
			break;
		case 249:
			this.params = OfferList.readOffers(buffer, this.params, (byte) 106);
			break;
		default:
			break;
		}
	}

	void decodeOpcodeChecked(Buffer2 buffer, int opcode) {
		switch(opcode) {
		case 2:
			this.width = buffer.readUnsignedShort(378822567) * 906761229;
			break;
		case 249:
			this.params = OfferList.readOffers(buffer, this.params, (byte) 104);
			break;
		default:
			break;
		}
	}

	public int getParamInt(int key, int defaultValue, int guard) {
		try {
			// params is still null when no opcode 249 was decoded, and it is passed to the lookup
			// unchanged.
			return CacheFiles.lookupValue(this.params, key, defaultValue, (byte) -14);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ny.av(").append(')').toString());
		}
	}

	public static String getParamString(InventoryDefinition definition, int key, String fallback) {
		// The definition is dereferenced without a check. getParamStringChecked returns fallback
		// for a null definition instead.
		return PairRecord.lookupString(definition.params, key, fallback, -2115410796);
	}

	public int getParamIntOr(int key, int defaultValue) {
		return CacheFiles.lookupValue(this.params, key, defaultValue, (byte) -96);
	}

	public int getParamValue(int key, int defaultValue) {
		return CacheFiles.lookupValue(this.params, key, defaultValue, (byte) -69);
	}

	public int readParamInt(int key, int defaultValue) {
		return CacheFiles.lookupValue(this.params, key, defaultValue, (byte) -60);
	}

	public static String getParamStringChecked(InventoryDefinition definition, int key, String fallback, int guard) {
		// A null definition returns fallback before any lookup runs.
		if(definition == null) {
			return fallback;
		}

		try {
			return PairRecord.lookupString(definition.params, key, fallback, -2115410796);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ny.ae(").append(')').toString());
		}
	}

	void decodeAll(Buffer2 buffer) {
		label22:
		while(true) {
			// Opcodes are decoded in stream order until opcode 0, which ends the loop. The stream
			// must contain that 0 for the loop to stop.
			int opcode = Buffer2.readOpcode(buffer, (byte) -33);
			switch(opcode) {
			case 0:
				break label22;
			default:
				this.decodeOpcode(buffer, opcode, -1739734606);
			}
		}

	}

	void decodeStream(Buffer2 buffer, int guard) {
		try {
			while(true) {
				int opcode = Buffer2.readOpcode(buffer, (byte) 78);
				switch(opcode) {
				case 0:
					// Both branches return, so guard has no effect on the result.
					if(guard == 276792336) {
						return;
					}

					return;
				default:
					this.decodeOpcode(buffer, opcode, -1739734606);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ny.ag(").append(')').toString());
		}
	}

	public String getParamStr(int key, String fallback) {
		return PairRecord.lookupString(this.params, key, fallback, -2115410796);
	}

	/**
	 * Checks the cache first. On a miss, file id of group 5 is decoded and cached even when the
	 * file is absent. A missing id therefore yields a default definition (width 0, no params) and
	 * is not fetched again while it stays in the cache.
	 */
	public static InventoryDefinition lookupDefinition(int id) {
		// A cached definition is returned as it is, without reading the archive again.
		InventoryDefinition definition = (InventoryDefinition)definitionCache.get(id);
		if(definition != null) {
			return definition;
		} else {
			byte[] data = cacheLoader.getFile(5, id, 584982574);
			definition = new InventoryDefinition();
			if(data != null) {
				definition.decodeStream(new Buffer2(data), 464188095);
			}

			// The definition is cached even when data was null, so the default definition answers
			// later lookups of that id.
			ObjectCache.put(definitionCache, definition, id);
			return definition;
		}
	}

	/**
	 * Follows the same path as lookupDefinition through the same definitionCache. A definition
	 * built by either method is returned by the other.
	 */
	public static InventoryDefinition getDefinition(int id) {
		InventoryDefinition definition = (InventoryDefinition)definitionCache.get(id);
		if(definition != null) {
			return definition;
		} else {
			byte[] data = cacheLoader.getFile(5, id, 584982574);
			definition = new InventoryDefinition();
			if(data != null) {
				definition.decodeStream(new Buffer2(data), -1888355235);
			}

			ObjectCache.put(definitionCache, definition, id);
			return definition;
		}
	}

	public String getParamStrLookup(int key, String fallback, int guard) {
		try {
			return PairRecord.lookupString(this.params, key, fallback, -2115410796);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ny.ae(").append(')').toString());
		}
	}

	/**
	 * Copies the 24 bytes at offset..offset+23 of the buffer's data into client.headerBytes, then
	 * hands the same offset to writeData. The array is allocated once and reused, so each call
	 * overwrites the previous contents.
	 */
	static void decodeXtea(Buffer2 buffer, int offset, byte guard) {
		try {
			byte[] data = buffer.data;
			if(client.headerBytes == null) {
				// On first use guard must exceed 7, or IllegalStateException is thrown before
				// anything is copied.
				if(guard <= 7) {
					throw new IllegalStateException();
				}

				client.headerBytes = new byte[24];
			}

			// headerBytes receives the 24 bytes as they stand before SceneUtils.writeData is run
			// on the same buffer and offset.
			ArrayUtil3.copy(data, offset, client.headerBytes, 0, 24);
			SceneUtils.writeData(buffer, offset, (byte) 66);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ny.hf(").append(')').toString());
		}
	}

}
