/*
 * Loads numbered object definitions from archive 13 of Cache.archiveStore and decodes each from a
 * zero-terminated opcode stream into recolor pairs, retexture pairs, scale, rotation, lighting and
 * solidity fields. Decoded definitions go into definitionCache, keyed by the raw id. Building a
 * model has two stages. A lit base model is built once per definition and kept in modelCache. Each
 * request then takes a textured result or a copy of that base and scales and turns it. Many
 * methods repeat the same logic in static and instance form, and the class also holds unrelated
 * static helpers for bit counting, menu navigation, layer switching and a second definition type.
 */
package unnamed;

public class ObjectDefinition2 extends AnimBase {

	/**
	 * These names are used for the case labels of decodeInstance. Each value equals the opcode it
	 * labels.
	 */
	static final int FLAG_2 = 2;

	static final int FLAG_3 = 3;

	static final int FLAG_4 = 4;

	static final int FLAG_5 = 5;

	static final int FLAG_7 = 7;

	/**
	 * Maps a raw definition id to its decoded definition. The four cache-or-load methods fill it,
	 * and clearCaches or clearAllCaches empty it.
	 */
	static ObjectCache definitionCache = new ObjectCache(64);

	/**
	 * Holds lit base models keyed by id times -922060493. buildModel, getModel, getLitModel and
	 * buildScaledModel all use that same key, so a model built by any one of them is returned by
	 * the others.
	 */
	static ObjectCache modelCache = new ObjectCache(30);

	/**
	 * Opcode 2 stores a value times -309017407, and reads multiply by 158714689. The initial value
	 * equals -1 times -309017407, which is what opcode 2 would store for -1. A read of -1 means no
	 * texture, and the model methods then copy the base model instead of texturing it.
	 */
	public int textureId = 309017407;

	/**
	 * Paired by index with retextureTo. Opcode 41 allocates both with the same length, and each
	 * entry is the first argument to replaceFaceTexture.
	 */
	short[] recolorFrom;

	/**
	 * Paired by index with retextureFrom, allocated together by opcode 40. Each entry is the
	 * second argument to replaceFaceColor2.
	 */
	short[] recolorTo;

	/**
	 * Read back times -1381646495 to get the id passed to ModelGeometry.tryLoad or load.
	 */
	int modelId;

	short[] retextureTo;

	/**
	 * The initial value equals 128 times -659697323, which is what opcode 4 stores for 128. Reads
	 * multiply by -1942772739, so an undecoded definition reads back 128 and is left unscaled.
	 */
	int scaleX = 1458088576;

	/**
	 * The initial value equals 128 times -1702092037, which is what opcode 5 stores for 128. Reads
	 * multiply by -1024419789.
	 */
	int scaleY = 1175551360;

	/**
	 * Read back times -998211891. Only 90, 180 and 270 change the model; 0 and any other value
	 * leave it unturned.
	 */
	int rotation = 0;

	/**
	 * The constructor sets this to true, and only opcode 10 clears it.
	 */
	boolean solid;

	/**
	 * Read back times -1784656537 and added to 64 to give the first lighting argument. The default
	 * of 0 gives 64.
	 */
	int height = 0;

	short[] retextureFrom;

	/**
	 * Read back times -1759850981 and added to 850 to give the second lighting argument. The
	 * constructor's 0 gives 850.
	 */
	int depth;

	/**
	 * The loaders store the definition id times 1768303099. Reads multiply by -922060493 to form
	 * the modelCache key.
	 */
	int id;

	/**
	 * Returns the lit base model, building and caching it on a miss. The steps are: load the
	 * geometry, apply the opcode 40 pairs through replaceFaceColor2, apply the opcode 41 pairs
	 * through replaceFaceTexture, then light the result. Returns null when no geometry is
	 * available. Nothing is cached in that case, so a later call tries again.
	 */
	public static ModelData2 buildModel(ObjectDefinition2 definition, int seed) {
		if (definition == null) {
			definition.buildScaledModel(seed);
		}

		try {
			// Lit models are cached by definition id
			ModelData2 model = (ModelData2) modelCache.get(definition.id * -922060493);
			if (null == model) {
				if (seed <= -1782492650) {
					throw new IllegalStateException();
				}

				// A null result means the geometry could not be produced from
				// RegionEntry.pendingBuffer. The method returns before caching, so no null entry
				// is ever stored.
				ModelGeometry geometry = ModelGeometry.tryLoad(RegionEntry.pendingBuffer, -1381646495 * definition.modelId, 0);
				if (null == geometry) {
					return null;
				}

				if (definition.retextureFrom != null) {
					if (seed <= -1782492650) {
						throw new IllegalStateException();
					}

					// Indexes recolorTo with the bounds of retextureFrom. Both arrays come from
					// the same opcode 40 with one count, so their lengths match.
					for (int index = 0; index < definition.retextureFrom.length; index++) {
						if (seed <= -1782492650) {
							throw new IllegalStateException();
						}

						geometry.replaceFaceColor2(definition.retextureFrom[index], definition.recolorTo[index]);
					}
				}

				if (null != definition.recolorFrom) {
					if (seed <= -1782492650) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < definition.recolorFrom.length; index++) {
						geometry.replaceFaceTexture(definition.recolorFrom[index], definition.retextureTo[index]);
					}
				}

				// With default height and depth this passes 64 and 850, followed by the fixed
				// values -30, -50 and -30.
				model = ModelGeometry.buildLighting(geometry, 64 + -1784656537 * definition.height, definition.depth * -1759850981 + 850, -30, -50, -30);
				ObjectCache.put(modelCache, model, -922060493 * definition.id);
			}

			return model;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.ah(" + ')');
		}
	}

	/**
	 * Scaling and turning act on the model returned by applyTexture or copyWithBuffer, never on
	 * baseModel, which is the instance held in modelCache.
	 */
	public final ModelData2 getTransformedModel(int frame) {
		// Model requests start from the shared lit base model. A null base, meaning the geometry
		// is unavailable, ends the request with null.
		ModelData2 baseModel = buildModel(this, 1116249367);
		if (null == baseModel) {
			return null;
		} else {
			ModelData2 model;
			// A texture is applied only when a texture id is set and the frame is not -1. If
			// either is -1, the model is a copy of the base.
			if (-1 != textureId * 158714689 && frame != -1) {
				model = TextureLoader.load(textureId * 158714689, 99986428).applyTexture(baseModel, frame, (short) 187);
			} else {
				model = baseModel.copyWithBuffer(true);
			}

			// Scaling is skipped only when both axes read 128. scaleX is passed as both the first
			// and the third size, so the third axis follows the x scale. For example, scaleX 256
			// and scaleY 128 passes 256, 128, 256.
			if (scaleX * -1942772739 != 128 || scaleY * -1024419789 != 128) {
				ModelData2.scaleModel(model, scaleX * -1942772739, scaleY * -1024419789, -1942772739 * scaleX);
			}

			// Each quarter turn maps to one flipVertices call: 90 makes one call, 180 two and 270
			// three. A value such as 45 matches none of the branches and leaves the model as it
			// is.
			if (0 != -998211891 * rotation) {
				if (90 == rotation * -998211891) {
					model.flipVertices();
				}

				if (180 == -998211891 * rotation) {
					model.flipVertices();
					model.flipVertices();
				}

				if (-998211891 * rotation == 270) {
					model.flipVertices();
					model.flipVertices();
					model.flipVertices();
				}
			}

			return model;
		}
	}

	// Counts the set bits by summing adjacent bit groups in parallel
	public static int bitCount(long value) {
		try {
			value = (value >>> 1 & 6148914691236517205L) + (value & 6148914691236517205L);
			value = (value & 3689348814741910323L) + (value >>> 2 & 3689348814741910323L);
			value = value + (value >>> 4) & 1085102592571150095L;
			value += value >>> 8;
			value += value >>> 16;
			value += value >>> 32;
			return (int) (value & 255L);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.az(" + ')');
		}
	}

	/**
	 * Handles opcodes 2 to 8, 10, 40 and 41. Any other opcode reads no bytes, so a stream must
	 * hold only these opcodes for the later fields to line up.
	 */
	void decodeOpcode(Buffer2 buffer, int opcode, int seed) {
		try {
			switch (opcode) {
				case 2:
					textureId = buffer.readUnsignedShort(429814409) * -309017407;
					break;
				case 3:
					modelId = buffer.readSwitchTypeAlt(Registry2.SHARED.backing, 503861411) * 1735992481;
					break;
				case 4:
					scaleX = buffer.readUnsignedShort(542816341) * -659697323;
					break;
				case 5:
					scaleY = buffer.readUnsignedShort(602454816) * -1702092037;
					break;
				case 6:
					rotation = buffer.readUnsignedShort(584664164) * -1306026491;
					break;
				case 7:
					height = Buffer2.readVarInt(buffer, (byte) -67) * -1962181033;
					break;
				case 8:
					depth = Buffer2.readVarInt(buffer, (byte) 57) * 2145606675;
					break;
				case 10:
					// Opcode 10 carries no payload. It only clears solid.
					solid = false;
					break;
				case 40:
					// Reads a count, then that many pairs of unsigned shorts. A second opcode 40
					// replaces the arrays rather than appending. Casting to short turns values
					// above 32767 negative, for example 40000 becomes -25536.
					int colorCount = Buffer2.readVarInt(buffer, (byte) 42);
					retextureFrom = new short[colorCount];
					recolorTo = new short[colorCount];

					for (int index = 0; index < colorCount; index++) {
						if (seed <= -647229344) {
							throw new IllegalStateException();
						}

						retextureFrom[index] = (short) buffer.readUnsignedShort(666675046);
						recolorTo[index] = (short) buffer.readUnsignedShort(1759684173);
					}
					break;
				case 41:
					// Same layout as opcode 40 but fills recolorFrom and retextureTo. No break is
					// needed because this is the last case.
					int textureCount = Buffer2.readVarInt(buffer, (byte) -23);
					recolorFrom = new short[textureCount];
					retextureTo = new short[textureCount];

					for (int index = 0; index < textureCount; index++) {
						if (seed <= -647229344) {
							throw new IllegalStateException();
						}

						recolorFrom[index] = (short) buffer.readUnsignedShort(726732038);
						retextureTo[index] = (short) buffer.readUnsignedShort(1808608147);
					}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.av(" + ')');
		}
	}

	/**
	 * solid starts true and depth starts 0, so a definition with no data is solid and lit with
	 * depth 850.
	 */
	ObjectDefinition2() {
		depth = 0;
		solid = true;
	}

	/**
	 * After clearing, the next lookup reloads and decodes from the archive, and the next model
	 * request rebuilds and relights.
	 */
	public static void clearCaches() {
		ObjectCache.clear(definitionCache);
		ObjectCache.clear(modelCache);
	}

	/**
	 * Returns the solid flag of the given definition, the same value as isSolid and isWalkable.
	 */
	public static boolean isSolidOf(ObjectDefinition2 definition, int seed) {
		if (definition == null) {
			return definition.isWalkable(seed);
		}

		try {
			return definition.solid;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.aw(" + ')');
		}
	}

	/**
	 * Does the same work as clearCaches.
	 */
	public static void clearAllCaches() {
		ObjectCache.clear(definitionCache);
		ObjectCache.clear(modelCache);
	}

	static Player getActiveTile(int seed) {
		try {
			// Finds the scene for the active world view. If none is found the method returns null
			// without reading the player index.
			Scene scene = ConfigHolder2.findScene(client.worldViews, client.activeWorldView * 848761555, (byte) -31);
			return null != scene ? scene.getActor(750844961 * client.localPlayerIndex, -291488604) : null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.ef(" + ')');
		}
	}

	/**
	 * Static form of buildRotatedModel. It gets its base from buildModel and textures, scales and
	 * turns the result by the same rules as getTransformedModel.
	 */
	public static ModelData2 buildTransformedModel(ObjectDefinition2 definition, int frame, int seed) {
		if (definition == null) {
			definition.buildRotatedModel(frame, frame);
		}

		try {
			ModelData2 baseModel = buildModel(definition, -146781010);
			if (null == baseModel) {
				if (seed <= 205903255) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				ModelData2 model;
				if (-1 != definition.textureId * 158714689) {
					if (seed <= 205903255) {
						throw new IllegalStateException();
					}

					if (frame != -1) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						model = TextureLoader.load(definition.textureId * 158714689, -1600241253).applyTexture(baseModel, frame, (short) 187);
					} else {
						model = baseModel.copyWithBuffer(true);
					}
				} else {
					model = baseModel.copyWithBuffer(true);
				}

				// This nested form still scales whenever either axis is not 128. The only case
				// that skips scaling is when both axes are 128.
				if (definition.scaleX * -1942772739 == 128) {
					if (seed <= 205903255) {
						throw new IllegalStateException();
					}

					if (definition.scaleY * -1024419789 != 128) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						ModelData2.scaleModel(model, definition.scaleX * -1942772739, definition.scaleY * -1024419789, -1942772739 * definition.scaleX);
					}
				} else {
					ModelData2.scaleModel(model, definition.scaleX * -1942772739, definition.scaleY * -1024419789, -1942772739 * definition.scaleX);
				}

				if (0 != -998211891 * definition.rotation) {
					if (90 == definition.rotation * -998211891) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						model.flipVertices();
					}

					if (180 == -998211891 * definition.rotation) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						model.flipVertices();
						model.flipVertices();
					}

					if (-998211891 * definition.rotation == 270) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						model.flipVertices();
						model.flipVertices();
						model.flipVertices();
					}
				}

				return model;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.ae(" + ')');
		}
	}

	/**
	 * Cache-or-load. An id with no archive data still produces a definition with default fields,
	 * which is cached and returned, so the result is never null. The cache key is the raw id,
	 * while the id field holds the multiplied form used for modelCache.
	 */
	public static ObjectDefinition2 getDefinition(int definitionId) {
		ObjectDefinition2 definition = (ObjectDefinition2) definitionCache.get(definitionId);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = Cache.archiveStore.loadBytes(13, definitionId, 584982574);
			definition = new ObjectDefinition2();
			definition.id = definitionId * 1768303099;
			if (data != null) {
				definition.decodeLoop(new Buffer2(data), (byte) 17);
			}

			ObjectCache.put(definitionCache, definition, definitionId);
			return definition;
		}
	}

	/**
	 * Reads a varint opcode at a time and decodes it until it reads opcode 0. It does the same as
	 * decodeLoop but does not wrap exceptions.
	 */
	void decodeAll(Buffer2 buffer) {
		while (true) {
			int opcode = Buffer2.readVarInt(buffer, (byte) 32);
			if (0 == opcode) {
				return;
			}

			this.decodeOpcode(buffer, opcode, 1524062355);
		}
	}

	/**
	 * Does the same work as getDefinition and shares its cache, so either returns the same
	 * instance for an id.
	 */
	public static ObjectDefinition2 lookupDefinition(int definitionId) {
		ObjectDefinition2 definition = (ObjectDefinition2) definitionCache.get(definitionId);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = Cache.archiveStore.loadBytes(13, definitionId, 584982574);
			definition = new ObjectDefinition2();
			definition.id = definitionId * 1768303099;
			if (data != null) {
				definition.decodeLoop(new Buffer2(data), (byte) 17);
			}

			ObjectCache.put(definitionCache, definition, definitionId);
			return definition;
		}
	}

	/**
	 * Handles the same opcodes and stores the same multiplied values as decodeOpcode. Exceptions
	 * pass through unwrapped.
	 */
	void decodeProperty(Buffer2 buffer, int opcode) {
		switch (opcode) {
			case 2:
				textureId = buffer.readUnsignedShort(1263573520) * -309017407;
				break;
			case 3:
				modelId = buffer.readSwitchTypeAlt(Registry2.SHARED.backing, -1321419868) * 1735992481;
				break;
			case 4:
				scaleX = buffer.readUnsignedShort(1241537987) * -659697323;
				break;
			case 5:
				scaleY = buffer.readUnsignedShort(1902467550) * -1702092037;
				break;
			case 6:
				rotation = buffer.readUnsignedShort(635098332) * -1306026491;
				break;
			case 7:
				height = Buffer2.readVarInt(buffer, (byte) -56) * -1962181033;
				break;
			case 8:
				depth = Buffer2.readVarInt(buffer, (byte) -64) * 2145606675;
				break;
			case 10:
				solid = false;
				break;
			case 40:
				int colorCount = Buffer2.readVarInt(buffer, (byte) -7);
				retextureFrom = new short[colorCount];
				recolorTo = new short[colorCount];

				for (int index = 0; index < colorCount; index++) {
					retextureFrom[index] = (short) buffer.readUnsignedShort(1479184503);
					recolorTo[index] = (short) buffer.readUnsignedShort(1708514809);
				}
				break;
			case 41:
				int textureCount = Buffer2.readVarInt(buffer, (byte) 6);
				recolorFrom = new short[textureCount];
				retextureTo = new short[textureCount];

				for (int index = 0; index < textureCount; index++) {
					recolorFrom[index] = (short) buffer.readUnsignedShort(1571986487);
					retextureTo[index] = (short) buffer.readUnsignedShort(1650390631);
				}
		}
	}

	/**
	 * Does the same work as getTransformedModel and takes its base from buildModel.
	 */
	public final ModelData2 getRotatedModel(int frame) {
		ModelData2 baseModel = buildModel(this, 1652351489);
		if (null == baseModel) {
			return null;
		} else {
			ModelData2 model;
			if (-1 != textureId * 158714689 && frame != -1) {
				model = TextureLoader.load(textureId * 158714689, -993756088).applyTexture(baseModel, frame, (short) 187);
			} else {
				model = baseModel.copyWithBuffer(true);
			}

			if (scaleX * -1942772739 != 128 || scaleY * -1024419789 != 128) {
				ModelData2.scaleModel(model, scaleX * -1942772739, scaleY * -1024419789, -1942772739 * scaleX);
			}

			if (0 != -998211891 * rotation) {
				if (90 == rotation * -998211891) {
					model.flipVertices();
				}

				if (180 == -998211891 * rotation) {
					model.flipVertices();
					model.flipVertices();
				}

				if (-998211891 * rotation == 270) {
					model.flipVertices();
					model.flipVertices();
					model.flipVertices();
				}
			}

			return model;
		}
	}

	/**
	 * Instance form of buildModel with the same cache key, geometry source, face replacements and
	 * lighting arguments.
	 */
	public final ModelData2 getModel() {
		ModelData2 model = (ModelData2) modelCache.get(id * -922060493);
		if (null == model) {
			ModelGeometry geometry = ModelGeometry.tryLoad(RegionEntry.pendingBuffer, -1381646495 * modelId, 0);
			if (null == geometry) {
				return null;
			}

			if (retextureFrom != null) {
				for (int index = 0; index < retextureFrom.length; index++) {
					geometry.replaceFaceColor2(retextureFrom[index], recolorTo[index]);
				}
			}

			if (null != recolorFrom) {
				for (int index = 0; index < recolorFrom.length; index++) {
					geometry.replaceFaceTexture(recolorFrom[index], retextureTo[index]);
				}
			}

			model = ModelGeometry.buildLighting(geometry, 64 + -1784656537 * height, depth * -1759850981 + 850, -30, -50, -30);
			ObjectCache.put(modelCache, model, -922060493 * id);
		}

		return model;
	}

	/**
	 * Does the same work as getDefinition and shares definitionCache.
	 */
	public static ObjectDefinition2 loadDefinition(int definitionId) {
		ObjectDefinition2 definition = (ObjectDefinition2) definitionCache.get(definitionId);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = Cache.archiveStore.loadBytes(13, definitionId, 584982574);
			definition = new ObjectDefinition2();
			definition.id = definitionId * 1768303099;
			if (data != null) {
				definition.decodeLoop(new Buffer2(data), (byte) 17);
			}

			ObjectCache.put(definitionCache, definition, definitionId);
			return definition;
		}
	}

	/**
	 * Does the same work as getModel.
	 */
	public final ModelData2 getLitModel() {
		ModelData2 model = (ModelData2) modelCache.get(id * -922060493);
		if (null == model) {
			ModelGeometry geometry = ModelGeometry.tryLoad(RegionEntry.pendingBuffer, -1381646495 * modelId, 0);
			if (null == geometry) {
				return null;
			}

			if (retextureFrom != null) {
				for (int index = 0; index < retextureFrom.length; index++) {
					geometry.replaceFaceColor2(retextureFrom[index], recolorTo[index]);
				}
			}

			if (null != recolorFrom) {
				for (int index = 0; index < recolorFrom.length; index++) {
					geometry.replaceFaceTexture(recolorFrom[index], retextureTo[index]);
				}
			}

			model = ModelGeometry.buildLighting(geometry, 64 + -1784656537 * height, depth * -1759850981 + 850, -30, -50, -30);
			ObjectCache.put(modelCache, model, -922060493 * id);
		}

		return model;
	}

	public boolean isSolid() {
		return solid;
	}

	/**
	 * Used by every definition loader in the class. The mode argument is not read. A runtime
	 * failure during decoding is wrapped before it is rethrown.
	 */
	void decodeLoop(Buffer2 buffer, byte mode) {
		try {
			while (true) {
				int opcode = Buffer2.readVarInt(buffer, (byte) 88);
				if (0 == opcode) {
					return;
				}

				this.decodeOpcode(buffer, opcode, 728844277);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.az(" + ')');
		}
	}

	static void setCurrentLayer(AnchorLoader layer, byte mode) {
		try {
			// Assigns the layer only when it differs from the current one. An equal layer leaves
			// Flusher.layer unchanged.
			if (layer == Flusher.layer) {
				if (mode <= 57) {
					throw new IllegalStateException();
				}
			} else {
				Flusher.layer = layer;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.hw(" + ')');
		}
	}

	static void copyNavigation(byte mode) {
		try {
			// Targets the last menu entry. An empty menu gives -1 and nothing changes.
			int lastIndex = client.menu.entryCount * -930898849 - 1;
			if (lastIndex != -1) {
				if (mode != 0) {
					throw new IllegalStateException();
				}

				// A fresh NavigationState replaces the previous one before clearSelection runs. It
				// is then filled from the parallel menu arrays at the same index, so those arrays
				// must all cover lastIndex.
				Session.navigation = new NavigationState();
				client.clearSelection(-1);
				Session.navigation.id = client.menu.args1[lastIndex] * 1850932291;
				Session.navigation.type = client.menu.args2[lastIndex] * 1871583563;
				Session.navigation.offset = client.menu.opcodes[lastIndex] * -41755663;
				Session.navigation.counter = 1938802821 * (int) client.menu.identifiers[lastIndex];
				Session.navigation.length = client.menu.itemIds[lastIndex] * 1434533299;
				Session.navigation.count = client.menu.shiftClick[lastIndex];
				Session.navigation.mode = client.menu.actions[lastIndex];
				Session.navigation.level = -1042596647 * client.menu.worldViewIds[lastIndex];
				Session.navigation.extra = client.menu.targets[lastIndex];
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.ft(" + ')');
		}
	}

	/**
	 * Cache-or-load for ConfigDef from archive 38. finish runs even when no data was found, so a
	 * missing id still yields a finished, cached default.
	 */
	public static ConfigDef loadSecondaryDef(int definitionId, byte mode) {
		try {
			ConfigDef definition = (ConfigDef) ConfigDef.CACHE.get(definitionId);
			if (definition != null) {
				return definition;
			} else {
				byte[] data = ConfigDef.LOADER.loadBytes(38, definitionId, 584982574);
				definition = new ConfigDef();
				if (null != data) {
					definition.decodeAll(new Buffer2(data), -1818511622);
				}

				definition.finish((byte) 101);
				ObjectCache.put(ConfigDef.CACHE, definition, definitionId);
				return definition;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.ak(" + ')');
		}
	}

	/**
	 * Does the same work as getDefinition and shares definitionCache.
	 */
	public static ObjectDefinition2 findDefinition(int definitionId) {
		ObjectDefinition2 definition = (ObjectDefinition2) definitionCache.get(definitionId);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = Cache.archiveStore.loadBytes(13, definitionId, 584982574);
			definition = new ObjectDefinition2();
			definition.id = definitionId * 1768303099;
			if (data != null) {
				definition.decodeLoop(new Buffer2(data), (byte) 17);
			}

			ObjectCache.put(definitionCache, definition, definitionId);
			return definition;
		}
	}

	/**
	 * Instance form of buildTransformedModel, with the same texture, scale and turn rules.
	 */
	public final ModelData2 buildRotatedModel(int frame, int seed) {
		try {
			ModelData2 baseModel = buildModel(this, -146781010);
			if (null == baseModel) {
				if (seed <= 205903255) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				ModelData2 model;
				if (-1 != textureId * 158714689) {
					if (seed <= 205903255) {
						throw new IllegalStateException();
					}

					if (frame != -1) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						model = TextureLoader.load(textureId * 158714689, -1600241253).applyTexture(baseModel, frame, (short) 187);
					} else {
						model = baseModel.copyWithBuffer(true);
					}
				} else {
					model = baseModel.copyWithBuffer(true);
				}

				if (scaleX * -1942772739 == 128) {
					if (seed <= 205903255) {
						throw new IllegalStateException();
					}

					if (scaleY * -1024419789 != 128) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						ModelData2.scaleModel(model, scaleX * -1942772739, scaleY * -1024419789, -1942772739 * scaleX);
					}
				} else {
					ModelData2.scaleModel(model, scaleX * -1942772739, scaleY * -1024419789, -1942772739 * scaleX);
				}

				if (0 != -998211891 * rotation) {
					if (90 == rotation * -998211891) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						model.flipVertices();
					}

					if (180 == -998211891 * rotation) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						model.flipVertices();
						model.flipVertices();
					}

					if (-998211891 * rotation == 270) {
						if (seed <= 205903255) {
							throw new IllegalStateException();
						}

						model.flipVertices();
						model.flipVertices();
						model.flipVertices();
					}
				}

				return model;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.ae(" + ')');
		}
	}

	/**
	 * Builds the same cached base as buildModel, under the same key, with three differences. It
	 * checks the cache with getRaw, loads through ModelGeometry.load and applies the opcode 41
	 * pairs with replaceFaceTexture2. Whichever builds first decides the cached model.
	 */
	public final ModelData2 buildScaledModel(int seed) {
		try {
			ModelData2 model = (ModelData2) modelCache.getRaw(id * -922060493);
			if (null == model) {
				if (seed <= -1782492650) {
					throw new IllegalStateException();
				}

				ModelGeometry geometry = ModelGeometry.load(RegionEntry.pendingBuffer, -1381646495 * modelId, 0);
				if (null == geometry) {
					return null;
				}

				if (retextureFrom != null) {
					if (seed <= -1782492650) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < retextureFrom.length; index++) {
						if (seed <= -1782492650) {
							throw new IllegalStateException();
						}

						geometry.replaceFaceColor2(retextureFrom[index], recolorTo[index]);
					}
				}

				if (null != recolorFrom) {
					if (seed <= -1782492650) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < recolorFrom.length; index++) {
						geometry.replaceFaceTexture2(recolorFrom[index], retextureTo[index]);
					}
				}

				model = ModelGeometry.buildLighting(geometry, 64 + -1784656537 * height, 850 + depth * -1759850981, -30, -50, -30);
				ObjectCache.put(modelCache, model, -922060493 * id);
			}

			return model;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.ah(" + ')');
		}
	}

	/**
	 * Static form of decodeInstance. It writes the same multiplied values into the given
	 * definition.
	 */
	public static void decodeStatic(ObjectDefinition2 definition, Buffer2 buffer, int opcode) {

		if (definition == null) {
			definition.decodeInstance(buffer, opcode);
			return;
		}

		switch(opcode) {
			case 2:
				definition.textureId = buffer.readUnsignedShort(887554429) * -309017407;
				break;
			case 3:
				definition.modelId = buffer.readSwitchTypeAlt(Registry2.SHARED.backing, 99510825) * 1735992481;
				break;
			case 4:
				definition.scaleX = buffer.readUnsignedShort(784428424) * -659697323;
				break;
			case 5:
				definition.scaleY = buffer.readUnsignedShort(462615412) * -1702092037;
				break;
			case 6:
				definition.rotation = buffer.readUnsignedShort(1864519608) * -1306026491;
				break;
			case 7:
				definition.height = Buffer2.readVarInt(buffer, (byte) 53) * -1962181033;
				break;
			case 8:
				definition.depth = Buffer2.readVarInt(buffer, (byte) 15) * 2145606675;
				break;
			case 10:
				definition.solid = false;
				break;
			case 40:
				int colorCount = Buffer2.readVarInt(buffer, (byte) 24);
				definition.retextureFrom = new short[colorCount];
				definition.recolorTo = new short[colorCount];

				for(int index = 0; index < colorCount; ++index) {
					definition.retextureFrom[index] = (short)buffer.readUnsignedShort(1800917691);
					definition.recolorTo[index] = (short)buffer.readUnsignedShort(975508501);
				}
				break;
			case 41:
				int textureCount = Buffer2.readVarInt(buffer, (byte) -112);
				definition.recolorFrom = new short[textureCount];
				definition.retextureTo = new short[textureCount];

				for(int index = 0; index < textureCount; ++index) {
					definition.recolorFrom[index] = (short)buffer.readUnsignedShort(1136330102);
					definition.retextureTo[index] = (short)buffer.readUnsignedShort(2139659453);
				}
		}

	}

	/**
	 * Returns solid, the same flag isSolid returns.
	 */
	public boolean isWalkable(int seed) {
		try {
			return solid;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ot.aw(" + ')');
		}
	}

	/**
	 * Handles the same opcodes with the same reads and multipliers as decodeStatic. FLAG_
	 * constants stand in for the opcode numbers where they exist.
	 */
	void decodeInstance(Buffer2 buffer, int opcode) {
		switch(opcode) {
			case FLAG_2:
				textureId = buffer.readUnsignedShort(887554429) * -309017407;
				break;
			case FLAG_3:
				modelId = buffer.readSwitchTypeAlt(Registry2.SHARED.backing, 99510825) * 1735992481;
				break;
			case FLAG_4:
				scaleX = buffer.readUnsignedShort(784428424) * -659697323;
				break;
			case FLAG_5:
				scaleY = buffer.readUnsignedShort(462615412) * -1702092037;
				break;
			case 6:
				rotation = buffer.readUnsignedShort(1864519608) * -1306026491;
				break;
			case FLAG_7:
				height = Buffer2.readVarInt(buffer, (byte) 53) * -1962181033;
				break;
			case 8:
				depth = Buffer2.readVarInt(buffer, (byte) 15) * 2145606675;
				break;
			case 10:
				solid = false;
				break;
			case 40:
				int colorCount = Buffer2.readVarInt(buffer, (byte) 24);
				retextureFrom = new short[colorCount];
				recolorTo = new short[colorCount];

				for(int index = 0; index < colorCount; ++index) {
					retextureFrom[index] = (short)buffer.readUnsignedShort(1800917691);
					recolorTo[index] = (short)buffer.readUnsignedShort(975508501);
				}
				break;
			case 41:
				int textureCount = Buffer2.readVarInt(buffer, (byte) -112);
				recolorFrom = new short[textureCount];
				retextureTo = new short[textureCount];

				for(int index = 0; index < textureCount; ++index) {
					recolorFrom[index] = (short)buffer.readUnsignedShort(1136330102);
					retextureTo[index] = (short)buffer.readUnsignedShort(2139659453);
				}
		}

	}
}
