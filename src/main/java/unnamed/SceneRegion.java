/*
 * Describes a map region read from a Buffer2 and answers the MapCollision queries against it. Any
 * of the four read methods fills the ten int fields in one fixed order and then calls checkRegion;
 * before a read every field is zero. One group of queries tests a point (x, y, z) against a window
 * built from baseX through sizeZ and, when it is inside, returns y and z shifted by two offsets
 * built from the plane, size, base and chunk fields. Another group tests (x, y) against an 8-by-8
 * window built from plane and the chunk fields and returns a Location shifted by the same offsets
 * with the opposite sign. The Bounds methods widen a Bounds to cover plane and chunkY, and
 * loadRegion is a separate cached lookup.
 */
package unnamed;

public class SceneRegion implements MapCollision {
	static final int FLAG_ENABLED = 1;

	static final int MAX_PLANES = 78;
	static final int DEFAULT_SIZE = 23;

	// Fields are stored multiplied by fixed constants and decoded on every read
	int baseX;
	int baseY;
	int baseZ;
	int sizeX;
	int sizeY;
	int sizeZ;
	int plane;
	int chunkX;
	int chunkY;
	int chunkZ;
	static int instanceCount;
	static SampleRecorder cacheLoader;
	static Archive spriteArchive;
	static int nextId;

	/**
	 * x must lie in the half-open range from the decoded baseX to baseX plus sizeX. y and z must
	 * each lie in an inclusive 8-wide window starting at sizeY*8 + baseY*64 and sizeZ*8 +
	 * baseZ*64, using decoded values; for example, baseY 3 and sizeY 2 accept y from 208 to 215.
	 */
	@Override
	public boolean canPlace(int x, int y, int z, int check) {
		try {
			if(x < baseX * -134153513) {
				return false;
			} else if(check >= -422328398) {
				throw new IllegalStateException();
			} else if(x >= baseX * -134153513 + sizeX * 815444073) {
				return false;
			} else if(y < (2034521517 * sizeY << 3) + (-22362671 * baseY << 6)) {
				return false;
			} else if(y > (2034521517 * sizeY << 3) + (-22362671 * baseY << 6) + 7) {
				return false;
			} else if(z < (sizeZ * 1203876071 << 3) + (-390045263 * baseZ << 6)) {
				return false;
			} else {
				return z <= (1203876071 * sizeZ << 3) + (-390045263 * baseZ << 6) + 7;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gz.ag(" + ')');
		}
	}

	/**
	 * Same test as canPlace, without the check argument.
	 */
	@Override
	public boolean isBlockedAt(int x, int y, int z) {
		if(x < baseX * -134153513) {
			return false;
		} else if(x >= baseX * -134153513 + sizeX * 815444073) {
			return false;
		} else if(y < (2034521517 * sizeY << 3) + (-22362671 * baseY << 6)) {
			return false;
		} else if(y > (2034521517 * sizeY << 3) + (-22362671 * baseY << 6) + 7) {
			return false;
		} else if(z < (sizeZ * 1203876071 << 3) + (-390045263 * baseZ << 6)) {
			return false;
		} else {
			return z <= (1203876071 * sizeZ << 3) + (-390045263 * baseZ << 6) + 7;
		}
	}

	/**
	 * Returns null outside the canPlace window. Otherwise x is dropped and the result is {y + D1,
	 * z + D2}, where D1 is built from chunkX, sizeY, plane and baseY and D2 from chunkY, baseZ,
	 * chunkZ and sizeZ.
	 */
	@Override
	public int[] getRegion(int x, int y, int z) {
		if(!canPlace(x, y, z, -1301459915)) {
			return null;
		} else {
			int[] coords = new int[] {(-1443562904 * chunkX - -903697048 * sizeY + (-1555194944 * plane - -1431210944 * baseY + y)), z + (chunkY * 1456430528 - baseZ * 806906944) + (chunkZ * 725121656 - 1041073976 * sizeZ)};
			return coords;
		}
	}

	@Override
	public int[] getRegionTiles(int x, int y, int z, int check) {
		try {
			if(!canPlace(x, y, z, -1561245682)) {
				// Outside the window, any check other than this one value throws instead of
				// returning null.
				if(check != -145367476) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				int[] coords = new int[] {(-1443562904 * chunkX - -903697048 * sizeY + (-1555194944 * plane - -1431210944 * baseY + y)), z + (chunkY * 1456430528 - baseZ * 806906944) + (chunkZ * 725121656 - 1041073976 * sizeZ)};
				return coords;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gz.av(" + ')');
		}
	}

	/**
	 * Computes the same array as getRegion.
	 */
	@Override
	public int[] getColumn(int x, int y, int z) {
		if(!canPlace(x, y, z, -1943388626)) {
			return null;
		} else {
			int[] coords = new int[] {(-1443562904 * chunkX - -903697048 * sizeY + (-1555194944 * plane - -1431210944 * baseY + y)), z + (chunkY * 1456430528 - baseZ * 806906944) + (chunkZ * 725121656 - 1041073976 * sizeZ)};
			return coords;
		}
	}

	/**
	 * Computes the same array as getRegion.
	 */
	@Override
	public int[] getRow(int x, int y, int z) {
		if(!canPlace(x, y, z, -558479765)) {
			return null;
		} else {
			int[] coords = new int[] {(-1443562904 * chunkX - -903697048 * sizeY + (-1555194944 * plane - -1431210944 * baseY + y)), z + (chunkY * 1456430528 - baseZ * 806906944) + (chunkZ * 725121656 - 1041073976 * sizeZ)};
			return coords;
		}
	}

	/**
	 * The buffer holds, in order, byte, byte, short, byte, short, byte, short, byte, short, byte
	 * for baseX, sizeX, baseY, sizeY, baseZ, sizeZ, plane, chunkX, chunkY and chunkZ. readState,
	 * decodeTiles and decodeState read the identical layout, so a change here must be made in all
	 * four.
	 */
	@Override
	public void readTiles(Buffer2 buffer) {
		this.baseX = Buffer2.readUnsignedByte(buffer, (byte) -75) * -1484613401;
		this.sizeX = Buffer2.readUnsignedByte(buffer, (byte) 29) * 1559093209;
		this.baseY = buffer.readUnsignedShort(788952435) * -707808463;
		this.sizeY = Buffer2.readUnsignedByte(buffer, (byte) 29) * -978987483;
		this.baseZ = buffer.readUnsignedShort(2126017147) * -2116466863;
		this.sizeZ = Buffer2.readUnsignedByte(buffer, (byte) 117) * 889479895;
		this.plane = buffer.readUnsignedShort(1963149595) * 1272375439;
		this.chunkX = Buffer2.readUnsignedByte(buffer, (byte) 45) * -1608535675;
		this.chunkY = buffer.readUnsignedShort(2119984715) * 2118822983;
		this.chunkZ = Buffer2.readUnsignedByte(buffer, (byte) -84) * -277829713;
		checkRegion(this, -262745869);
	}

	/**
	 * x must lie from plane*64 + chunkX*8 through 7 more, and y from chunkY*64 + chunkZ*8 through
	 * 7 more, using decoded values; for example, plane 2 and chunkX 1 accept x from 136 to 143.
	 * check is tested only once x has passed its lower bound, and every caller here passes a
	 * positive value.
	 */
	@Override
	public boolean hasFlag(int x, int y, byte check) {
		try {
			if(x < (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3)) {
				return false;
			} else if(check <= 0) {
				throw new IllegalStateException();
			} else if(x > (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3) + 7) {
				return false;
			} else if(y < (this.chunkY * 626736503 << 6) + (1701252943 * this.chunkZ << 3)) {
				return false;
			} else {
				return y <= (this.chunkY * 626736503 << 6) + (1701252943 * this.chunkZ << 3) + 7;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gz.az(" + ')');
		}
	}

	/**
	 * Inside the hasFlag window the result is Location(decoded baseX, x - D1, y - D2), where D1
	 * and D2 are the offsets getRegion adds. A pair produced by getRegion that falls in this
	 * window therefore maps back to its original y and z.
	 */
	@Override
	public Location getObjectAt(int x, int y, byte dummy) {
		try {
			if(!this.hasFlag(x, y, (byte) 84)) {
				return null;
			} else {
				int worldX = this.baseY * -1431210944 - this.plane * -1555194944 + x + (this.sizeY * -903697048 - -1443562904 * this.chunkX);
				int worldY = y + (this.baseZ * 806906944 - 1456430528 * this.chunkY) + (this.sizeZ * 1041073976 - this.chunkZ * 725121656);
				Location location = new Location(this.baseX * -134153513, worldX, worldY);
				return location;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gz.ae(" + ')');
		}
	}

	/**
	 * Same layout as readTiles.
	 */
	@Override
	public void readState(Buffer2 buffer) {
		this.baseX = Buffer2.readUnsignedByte(buffer, (byte) -34) * -1484613401;
		this.sizeX = Buffer2.readUnsignedByte(buffer, (byte) -44) * 1559093209;
		this.baseY = buffer.readUnsignedShort(1108444319) * -707808463;
		this.sizeY = Buffer2.readUnsignedByte(buffer, (byte) -70) * -978987483;
		this.baseZ = buffer.readUnsignedShort(1446596587) * -2116466863;
		this.sizeZ = Buffer2.readUnsignedByte(buffer, (byte) 32) * 889479895;
		this.plane = buffer.readUnsignedShort(1217252018) * 1272375439;
		this.chunkX = Buffer2.readUnsignedByte(buffer, (byte) 69) * -1608535675;
		this.chunkY = buffer.readUnsignedShort(1257666343) * 2118822983;
		this.chunkZ = Buffer2.readUnsignedByte(buffer, (byte) -72) * -277829713;
		checkRegion(this, -1292359751);
	}

	/**
	 * Same window test as hasFlag, without the check argument.
	 */
	@Override
	public boolean isSolid(int x, int y) {
		if(x < (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3)) {
			return false;
		} else if(x > (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3) + 7) {
			return false;
		} else if(y < (this.chunkY * 626736503 << 6) + (this.chunkZ * 1701252943 << 3)) {
			return false;
		} else {
			return y <= (this.chunkY * 626736503 << 6) + (this.chunkZ * 1701252943 << 3) + 7;
		}
	}

	/**
	 * Same window as isSolid, with the terms added in a different order.
	 */
	@Override
	public boolean isOpen(int x, int y) {
		if(x < (this.chunkX * 1430167373 << 3) + (781006447 * this.plane << 6)) {
			return false;
		} else if(x > (this.chunkX * 1430167373 << 3) + (781006447 * this.plane << 6) + 7) {
			return false;
		} else if(y < (1701252943 * this.chunkZ << 3) + (this.chunkY * 626736503 << 6)) {
			return false;
		} else {
			return y <= (this.chunkY * 626736503 << 6) + (1701252943 * this.chunkZ << 3) + 7;
		}
	}

	/**
	 * Widens bounds so its x range covers the decoded plane and its y range covers the decoded
	 * chunkY: a minimum above the value or a maximum below it is replaced. For example, minX 10,
	 * maxX 20 and plane 25 set maxX to 25 and leave minX alone. Each comparison decodes a Bounds
	 * field with one multiplier, and each assignment writes it with a different one.
	 */
	@Override
	public void addListener(Bounds bounds) {
		if(2115450829 * bounds.minX > this.plane * 781006447) {
			bounds.minX = this.plane * 1470968619;
		}

		if(-1291504879 * bounds.maxX < this.plane * 781006447) {
			bounds.maxX = -1949773441 * this.plane;
		}

		if(-1683164347 * bounds.minY > this.chunkY * 626736503) {
			bounds.minY = 668826507 * this.chunkY;
		}

		if(bounds.maxY * -1936218911 < this.chunkY * 626736503) {
			bounds.maxY = this.chunkY * -1560029865;
		}

	}

	/**
	 * Same widening as addListener.
	 */
	@Override
	public void removeListener(Bounds bounds) {
		if(bounds.minX * 2115450829 > this.plane * 781006447) {
			bounds.minX = this.plane * 1470968619;
		}

		if(-1291504879 * bounds.maxX < this.plane * 781006447) {
			bounds.maxX = -1949773441 * this.plane;
		}

		if(-1683164347 * bounds.minY > this.chunkY * 626736503) {
			bounds.minY = this.chunkY * 668826507;
		}

		if(bounds.maxY * -1936218911 < this.chunkY * 626736503) {
			bounds.maxY = this.chunkY * -1560029865;
		}

	}

	/**
	 * Same widening again; this method does not narrow the bounds.
	 */
	@Override
	public void removeHandler(Bounds bounds) {
		if(bounds.minX * 2115450829 > this.plane * 781006447) {
			bounds.minX = this.plane * 1470968619;
		}

		if(-1291504879 * bounds.maxX < this.plane * 781006447) {
			bounds.maxX = -1949773441 * this.plane;
		}

		if(bounds.minY * -1683164347 > this.chunkY * 626736503) {
			bounds.minY = this.chunkY * 668826507;
		}

		if(bounds.maxY * -1936218911 < this.chunkY * 626736503) {
			bounds.maxY = this.chunkY * -1560029865;
		}

	}

	/**
	 * Same window test as isSolid.
	 */
	@Override
	public boolean isClear(int x, int y) {
		if(x < (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3)) {
			return false;
		} else if(x > (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3) + 7) {
			return false;
		} else if(y < (this.chunkY * 626736503 << 6) + (1701252943 * this.chunkZ << 3)) {
			return false;
		} else {
			return y <= (this.chunkY * 626736503 << 6) + (1701252943 * this.chunkZ << 3) + 7;
		}
	}

	/**
	 * Same window test as isSolid.
	 */
	@Override
	public boolean isRoute(int x, int y) {
		if(x < (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3)) {
			return false;
		} else if(x > (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3) + 7) {
			return false;
		} else if(y < (this.chunkY * 626736503 << 6) + (1701252943 * this.chunkZ << 3)) {
			return false;
		} else {
			return y <= (this.chunkY * 626736503 << 6) + (1701252943 * this.chunkZ << 3) + 7;
		}
	}

	/**
	 * Same window test as isSolid.
	 */
	@Override
	public boolean isWalkable(int x, int y) {
		if(x < (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3)) {
			return false;
		} else if(x > (this.plane * 781006447 << 6) + (this.chunkX * 1430167373 << 3) + 7) {
			return false;
		} else if(y < (this.chunkY * 626736503 << 6) + (1701252943 * this.chunkZ << 3)) {
			return false;
		} else {
			return y <= (this.chunkY * 626736503 << 6) + (this.chunkZ * 1701252943 << 3) + 7;
		}
	}

	/**
	 * Same layout as readTiles.
	 */
	@Override
	public void decodeTiles(Buffer2 buffer) {
		this.baseX = Buffer2.readUnsignedByte(buffer, (byte) -43) * -1484613401;
		this.sizeX = Buffer2.readUnsignedByte(buffer, (byte) -88) * 1559093209;
		this.baseY = buffer.readUnsignedShort(856873870) * -707808463;
		this.sizeY = Buffer2.readUnsignedByte(buffer, (byte) 1) * -978987483;
		this.baseZ = buffer.readUnsignedShort(1595841620) * -2116466863;
		this.sizeZ = Buffer2.readUnsignedByte(buffer, (byte) 11) * 889479895;
		this.plane = buffer.readUnsignedShort(657294711) * 1272375439;
		this.chunkX = Buffer2.readUnsignedByte(buffer, (byte) -87) * -1608535675;
		this.chunkY = buffer.readUnsignedShort(1086328546) * 2118822983;
		this.chunkZ = Buffer2.readUnsignedByte(buffer, (byte) 59) * -277829713;
		checkRegion(this, -136428730);
	}

	/**
	 * Same mapping as getObjectAt.
	 */
	@Override
	public Location getNode(int x, int y) {
		if(!this.hasFlag(x, y, (byte) 47)) {
			return null;
		} else {
			int worldX = this.baseY * -1431210944 - this.plane * -1555194944 + x + (this.sizeY * -903697048 - -1443562904 * this.chunkX);
			int worldY = y + (this.baseZ * 806906944 - 1456430528 * this.chunkY) + (this.sizeZ * 1041073976 - this.chunkZ * 725121656);
			Location location = new Location(this.baseX * -134153513, worldX, worldY);
			return location;
		}
	}

	/**
	 * Same mapping as getObjectAt.
	 */
	@Override
	public Location getTileAt(int x, int y) {
		if(!this.hasFlag(x, y, (byte) 97)) {
			return null;
		} else {
			int worldX = this.baseY * -1431210944 - this.plane * -1555194944 + x + (this.sizeY * -903697048 - -1443562904 * this.chunkX);
			int worldY = y + (this.baseZ * 806906944 - 1456430528 * this.chunkY) + (this.sizeZ * 1041073976 - this.chunkZ * 725121656);
			Location location = new Location(this.baseX * -134153513, worldX, worldY);
			return location;
		}
	}

	/**
	 * Same layout as readTiles; any RuntimeException is rethrown through ErrorWrapper.wrap.
	 */
	@Override
	public void decodeState(Buffer2 buffer, int dummy) {
		try {
			this.baseX = Buffer2.readUnsignedByte(buffer, (byte) 13) * -1484613401;
			this.sizeX = Buffer2.readUnsignedByte(buffer, (byte) -27) * 1559093209;
			this.baseY = buffer.readUnsignedShort(2047022349) * -707808463;
			this.sizeY = Buffer2.readUnsignedByte(buffer, (byte) 42) * -978987483;
			this.baseZ = buffer.readUnsignedShort(372963107) * -2116466863;
			this.sizeZ = Buffer2.readUnsignedByte(buffer, (byte) 44) * 889479895;
			this.plane = buffer.readUnsignedShort(1163294058) * 1272375439;
			this.chunkX = Buffer2.readUnsignedByte(buffer, (byte) -76) * -1608535675;
			this.chunkY = buffer.readUnsignedShort(1157884614) * 2118822983;
			this.chunkZ = Buffer2.readUnsignedByte(buffer, (byte) 15) * -277829713;
			checkRegion(this, 613783119);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gz.ah(" + ')');
		}
	}

	@Override
	public void setHandler(Bounds bounds, byte check) {
		// With check 3, a lower x bound past the limit throws. An upper x bound below the limit
		// returns at once, leaving maxX, minY and maxY untouched.
		try {
			if(bounds.minX * 2115450829 > this.plane * 781006447) {
				if(check == 3) {
					throw new IllegalStateException();
				}

				bounds.minX = this.plane * 1470968619;
			}

			if(bounds.maxX * -1291504879 < this.plane * 781006447) {
				if(check == 3) {
					return;
				}

				bounds.maxX = -1949773441 * this.plane;
			}

			// The y bounds are widened to chunkY in the same way as in addListener.
			if(bounds.minY * -1683164347 > this.chunkY * 626736503) {
				bounds.minY = this.chunkY * 668826507;
			}

			if(bounds.maxY * -1936218911 < this.chunkY * 626736503) {
				bounds.maxY = this.chunkY * -1560029865;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gz.ak(" + ')');
		}
	}

	void reset() {
	}

	void noop() {
	}

	void idle() {
	}

	void validate(int version) {
	}

	static void checkRegion(SceneRegion region, int version) {
		// Throws NullPointerException when region is null
		if(region == null) {
			region.validate(version);
		}
	}

	/**
	 * Looks up id in AnimSequence.frameGroupCache under that cache's lock, and on a miss loads a
	 * Config from FrameArchives.frames with IntArrays.empty. Only non-null results are cached, so
	 * a missing id returns null and is loaded again on each call. Because the lock is held across
	 * the load, two calls here cannot load the same id at once.
	 */
	static Config loadRegion(int id, int versionHash) {
		synchronized(AnimSequence.frameGroupCache) {
			try {
				Config template = (Config)AnimSequence.frameGroupCache.get(id);
				if(template != null) {
					return template;
				} else {
					template = Config.load(FrameArchives.frames, IntArrays.empty, id, -963642846);
					if(template != null) {
						ObjectCache.put(AnimSequence.frameGroupCache, template, id);
					}

					return template;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "gz.ag(" + ')');
			}
		}
	}
}
