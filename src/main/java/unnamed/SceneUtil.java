/*
 * Static helpers for scene and client code. They choose the world view for the selected location
 * according to a shared cache mode, combine two values into one int with a shift of 8, load
 * overlay definitions through a cache, position a component against its parent's size, and return
 * fixed-size byte arrays to pools for reuse. The class cannot be instantiated because its
 * constructor throws Error. Here the buffer pools are changed only while PacketBuffers.lock is
 * held.
 */
package unnamed;

public class SceneUtil {
	static int counter;
	static final int LOW_OFFSET = -3;
	public static final int DEFAULT_FLAG = 16;
	static final int FLAG_EIGHT = 8;
	
	static final int MINUS_TWO = -2;

	static final int FLAG_FOUR = 4;
	
	static final int MASK_FIFTEEN = 15;
	
	/**
	 * Starts from the default world view and keeps it for mode 2 and any unknown mode. Modes 0 and
	 * 1 resolve the view from the packed selected location through two different helpers, and mode
	 * 3 looks it up by the x (bits 14-27) and y (bits 0-13) of that location.
	 */
	static Scene resolveSelection(byte flag) {
		try {
			Scene scene = AsyncSecureRandom.defaultWorldView;
			switch (Decompressor.sharedCache.mode * 1895191005) {
			case 0:
				scene = AnchorKind.resolveView(client.selectedLocation * -1206590615, client.worldViews, 2119205898);
				break;
			case 1:
				scene = Easing.resolveView(-1206590615 * client.selectedLocation, client.worldViews, -360461026);
				break;
			case 2:
				scene = AsyncSecureRandom.defaultWorldView;
				break;
			case 3: {
				Location.unpackPlane(client.selectedLocation * -1206590615, 680113809);
				int x = Location.xOfIndexed(-1206590615 * client.selectedLocation, -71089155);
				int y = Location.unpackY(-1206590615 * client.selectedLocation, -1001782397);
				Scene regionScene = client.worldViews.viewAt(x, y, -1945699131);
				scene = regionScene;
				break;
			}
			default:
				break;
			}
			return scene;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("kl.hk(").append(')').toString());
		}
	}

	public static int packOffsetNeg3(int high, int low) {
		// Subtraction binds before the shift, so the result is low + (-3 - high) * 256. For high 1
		// and low 5 that gives -1019.
		return low + (LOW_OFFSET - high << 8);
	}

	public static boolean isEnabled(MapRegion3 region) {
		return region.loaded;
	}

	SceneUtil() throws Throwable {
		throw new Error();
	}

	public static int packTiles(int high, int low) {
		// Computes low + high * 256. A low above 255 spills into high's bits, so high 2 with low 7
		// gives 519, and high 1 with low 263 gives the same. packTilesAlt, packShift8 and
		// packShift8Alt are identical.
		return low + (high << 8);
	}

	public static int packTilesAlt(int high, int low) {
		return low + (high << 8);
	}

	public static int subtract512(int i) {
		return i - 512;
	}

	public static int packOffsetNeg3Alt(int high, int low) {
		return low + (LOW_OFFSET - high << 8);
	}

	public static int packShift8(int high, int low) {
		return low + (high << 8);
	}

	/**
	 * Looks up id in the shared definition cache. On a miss it reads file id from group 4 of
	 * nameCache, decodes it if present, runs updateHsl and caches the result, so a missing file
	 * still yields and caches a default definition. A cache hit requires flag 0, otherwise
	 * IllegalStateException is thrown.
	 */
	public static OverlayDefinition loadDefinition(int id, byte flag) {
		try {
			OverlayDefinition cached = (OverlayDefinition) OverlayDefinition.definitionCache.get(id);
			if (null != cached) {
				if (flag != 0)
					throw new IllegalStateException();
				return cached;
			}
			byte[] data = NameEntry.nameCache.getFile(4, id, 584982574);
			OverlayDefinition definition = new OverlayDefinition();
			if (null != data) {
				definition.decode(new Buffer2(data), id, -1542877189);
			}
			definition.updateHsl((byte) -13);
			ObjectCache.store(OverlayDefinition.definitionCache, definition, id);
			return definition;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("kl.ag(").append(')').toString());
		}
	}

	/**
	 * With no parent (parentId -1) or a parent that cannot be found, it uses the x and y passed
	 * in; otherwise the parent's width and height replace them. The chosen pair goes to both
	 * ItemRenderer.position and ItemNotifier.update. check must be below -616671675, or a missing
	 * parent throws.
	 */
	public static void placeItem(Component2 component, int x, int y, SceneController scene, EntityList entities,
			int check) {
		try {
			Component2 other;
			if (-1 == 694320263 * component.parentId) {
				if (check >= -616671675)
					throw new IllegalStateException();
				other = null;
			} else
				other = LightingHelper.findComponent(scene, component.parentId * 694320263, -1661012943 * component.parentIndex, -639060534);
			Component2 target = other;
			int _x;
			int _y;
			if (null == target) {
				if (check >= -616671675)
					throw new IllegalStateException();
				_x = x;
				_y = y;
			} else {
				_x = -1223437005 * target.width;
				_y = target.height * 124430729;
			}
			ItemRenderer.position(component, _x, _y, false, scene, entities, (short) -11330);
			ItemNotifier.update(component, _x, _y, (byte) 1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("kl.ah(").append(')').toString());
		}
	}

	public static int packShift8Alt(int high, int low) {
		return low + (high << 8);
	}

	/**
	 * Returns a byte array to the pool for its exact length: 100, 5000, 10000 or 30000 bytes, each
	 * with its own count and limit, then the extra size classes in AsyncLoader.buffer. An array
	 * whose pool is full falls through to the later checks and is dropped if nothing takes it.
	 * priority must be below 1000; otherwise a matching array throws or is dropped.
	 */
	public static void queueBuffer(byte[] data, short priority) {
		try {
			synchronized (PacketBuffers.lock) {
				if (100 == data.length && PacketBuffers.smallCount * 241275359 < PacketBuffers.smallLimit * -707165575) {
					if (priority >= 1000)
						throw new IllegalStateException();
					// The stored count is adjusted first, and the array goes into the slot the
					// updated count names, minus one.
					PacketBuffers.smallBuffers[(PacketBuffers.smallCount -= 682137057) * 241275359 - 1] = data;
					return;
				}
				if (5000 == data.length) {
					if (priority >= 1000)
						throw new IllegalStateException();
					if (1245723805 * PacketBuffers.mediumCount < PacketBuffers.mediumLimit * -918444075) {
						if (priority >= 1000)
							return;
						PacketBuffers.mediumBuffers[(PacketBuffers.mediumCount -= 1402984011) * 1245723805 - 1] = data;
						return;
					}
				}
				if (data.length == 10000 && PacketBuffers.largeCount * -1700668697 < PacketBuffers.largeLimit * 387299921) {
					if (priority >= 1000)
						throw new IllegalStateException();
					PacketBuffers.largeBuffers[(PacketBuffers.largeCount += 203987159) * -1700668697 - 1] = data;
					return;
				}
				if (data.length == 30000) {
					if (priority >= 1000)
						throw new IllegalStateException();
					if (PacketBuffers.hugeCount * -741356505 < 497623359 * PacketBuffers.hugeLimit) {
						if (priority >= 1000)
							throw new IllegalStateException();
						PacketBuffers.hugeBuffers[(PacketBuffers.hugeCount -= 145169513) * -741356505 - 1] = data;
						return;
					}
				}
				// Extra pools exist only once ChatLine.byteTable is set. Entry i takes arrays
				// whose length equals AsyncLoader.buffer[i], holds up to byteTable[i].length of
				// them, and counts them in extraCounts[i].
				if (null != ChatLine.byteTable) {
					if (priority >= 1000)
						throw new IllegalStateException();
					for (int i = 0; i < AsyncLoader.buffer.length; i++) {
						if (priority >= 1000)
							throw new IllegalStateException();
						if (data.length == AsyncLoader.buffer[i]) {
							if (priority >= 1000)
								throw new IllegalStateException();
							if (PacketBuffers.extraCounts[i] < ChatLine.byteTable[i].length) {
								if (priority >= 1000)
									return;
								ChatLine.byteTable[i][PacketBuffers.extraCounts[i]++] = data;
								return;
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("kl.az(").append(')').toString());
		}
	}
}
