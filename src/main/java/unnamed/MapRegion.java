/*
 * Reads a map region from a Buffer2 in two stages and identifies regions by their plane count and
 * map version. The header readers first check a leading id against Version.CURRENT. They then fill
 * headerType, locationCount, sizeX, sizeY, planeCount and mapVersion, and the longer variants also
 * fill regionX and seedValue. The tile readers clamp locationCount to four, allocate the 64 by 64
 * tile arrays, and call readTileEntry once per tile. Several tile readers first check a mode value
 * and a plane/version pair from the buffer against the stored fields, so a header must already
 * have been read into the same object.
 */
package unnamed;

public class MapRegion extends SceneLoader2 {
	/**
	 * Returns true only for another MapRegion whose planeCount and mapVersion, each scaled by its
	 * fixed constant, match this one's; this is the same test as equals, and null fails the
	 * instanceof check and gives false.
	 */
	public boolean sameCoords(Object obj) {
		if (!(obj instanceof MapRegion)) {
			return false;
		}
		MapRegion other = (MapRegion) obj;
		return other.planeCount * -22879427 == -22879427 * planeCount && other.mapVersion * 1331421739 == mapVersion * 1331421739;
	}

	// Packs the plane count and the map version into one key
	public int packedKey() {
		// Shift binds tighter than or, so the version term moves up 8 bits above the plane term;
		// with plane 3 and version 2 this gives 3 | 512 = 515, and a plane term of 256 or more
		// overlaps the version bits.
		return planeCount * -22879427 | 1331421739 * mapVersion << 8;
	}

	static int cameraY;

	MapRegion() {
	}

	static String label;

	/**
	 * Fields are read strictly in buffer order: the id, headerType and locationCount as small
	 * ints, then four unsigned shorts, then two ints, so reordering these lines would shift every
	 * later value.
	 */
	void readPlainHeader(Buffer2 buffer) {
		int magic = Buffer2.readSmallInt(buffer, (byte) -93);
		// The first value must equal the scaled Version.CURRENT id, otherwise nothing is stored
		// and an IllegalStateException is thrown.
		if (455105703 * Version.CURRENT.id != magic) {
			throw new IllegalStateException("");
		}
		// Each value is multiplied by a per-field constant before it is stored, and the same
		// constant per field appears in every header reader in this class, so any of them leaves
		// comparable field values.
		headerType = Buffer2.readSmallInt(buffer, (byte) 63) * 1434151257;
		locationCount = Buffer2.readSmallInt(buffer, (byte) -27) * -743701221;
		sizeX = buffer.readUnsignedShort(420932502) * 332931321;
		sizeY = buffer.readUnsignedShort(729061322) * 655381533;
		planeCount = buffer.readUnsignedShort(1519846684) * 397839381;
		mapVersion = buffer.readUnsignedShort(1592352511) * 801361027;
		// Only the longer header variants read these two ints; the short and compact readers leave
		// regionX and seedValue as they were.
		regionX = buffer.readIntValue((byte) -70) * 2109938455;
		seedValue = buffer.readIntValue((byte) -8) * 420613169;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (!(obj instanceof MapRegion)) {
				return false;
			}
			MapRegion other = (MapRegion) obj;
			return -22879427 * other.planeCount == -22879427 * planeCount && other.mapVersion * 1331421739 == mapVersion * 1331421739;
		} catch (RuntimeException e) {
			// Any runtime failure is passed to ErrorWrapper.wrap with this method's tag, and
			// the result is thrown.
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gk.equals(").append(')').toString());
		}
	}

	@Override
	public int hashCode() {
		try {
			return planeCount * -22879427 | 1331421739 * mapVersion << 8;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gk.hashCode(").append(')').toString());
		}
	}

	@Override
	void readObjects(Buffer2 buffer) {
		// If locationCount times -507523821 gives 6, Math.min yields 4, which is multiplied back
		// by the storing constant so later uses read 4; a negative count passes unchanged and
		// makes the array allocation throw NegativeArraySizeException.
		locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
		// The overlay array always has one plane, while the other arrays get one plane per clamped
		// location count.
		tileOverlayIds = new short[1][64][64];
		tileUnderlayIds = new short[-507523821 * locationCount][64][64];
		tileShapes = new byte[locationCount * -507523821][64][64];
		tileRotations = new byte[-507523821 * locationCount][64][64];
		locations = new Loader[locationCount * -507523821][64][64][];
		// x is the outer loop and y the inner one, so the buffer is read column by column and this
		// nesting fixes which entry lands on which tile.
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				readTileEntry(x, y, buffer, -135752201);
			}
		}
	}

	@Override
	void readExtras(Buffer2 buffer) {
		locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
		tileOverlayIds = new short[1][64][64];
		tileUnderlayIds = new short[-507523821 * locationCount][64][64];
		tileShapes = new byte[locationCount * -507523821][64][64];
		tileRotations = new byte[-507523821 * locationCount][64][64];
		locations = new Loader[locationCount * -507523821][64][64][];
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				readTileEntry(x, y, buffer, -135752201);
			}
		}
	}

	/**
	 * The check is inclusive at both ends of the scaled SlotType range; an out-of-range value
	 * returns false for any flag, and an in-range value throws when flag is 0.
	 */
	public static boolean isInRange(int value, byte flag) {
		try {
			boolean inRange;
			if (value >= -248030491 * SlotType.SLOT_RANGE_START.id && value <= SlotType.SLOT_SEVENTEEN.id * -248030491) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				inRange = true;
			} else {
				inRange = false;
			}
			return inRange;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gk.ak(").append(')').toString());
		}
	}

	/**
	 * Reads the same fields in the same order as readPlainHeader, but any runtime failure,
	 * including a version mismatch, is wrapped with this method's tag.
	 */
	void readHeaderChecked(Buffer2 buffer, byte flag) {
		try {
			int magic = Buffer2.readSmallInt(buffer, (byte) 21);
			if (455105703 * Version.CURRENT.id != magic) {
				throw new IllegalStateException("");
			}
			headerType = Buffer2.readSmallInt(buffer, (byte) 34) * 1434151257;
			locationCount = Buffer2.readSmallInt(buffer, (byte) -1) * -743701221;
			sizeX = buffer.readUnsignedShort(769088451) * 332931321;
			sizeY = buffer.readUnsignedShort(1452111056) * 655381533;
			planeCount = buffer.readUnsignedShort(1512184136) * 397839381;
			mapVersion = buffer.readUnsignedShort(1913344993) * 801361027;
			regionX = buffer.readIntValue((byte) 0) * 2109938455;
			seedValue = buffer.readIntValue((byte) -75) * 420613169;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gk.ag(").append(')').toString());
		}
	}

	/**
	 * Fills the given region's header fields from the buffer in the full header order rather than
	 * filling this object.
	 */
	public static void readIntoAlt(MapRegion other, Buffer2 buffer) {
		if (other == null) {
			other.packedKeyAlt();
		}
		// A mismatch on the leading id throws before any field of the target is changed.
		int magic = Buffer2.readSmallInt(buffer, (byte) 20);
		if (455105703 * Version.CURRENT.id != magic) {
			throw new IllegalStateException("");
		}
		other.headerType = Buffer2.readSmallInt(buffer, (byte) -67) * 1434151257;
		other.locationCount = Buffer2.readSmallInt(buffer, (byte) 6) * -743701221;
		other.sizeX = buffer.readUnsignedShort(1098882863) * 332931321;
		other.sizeY = buffer.readUnsignedShort(1487223043) * 655381533;
		other.planeCount = buffer.readUnsignedShort(1069974742) * 397839381;
		other.mapVersion = buffer.readUnsignedShort(1782403098) * 801361027;
		other.regionX = buffer.readIntValue((byte) -112) * 2109938455;
		other.seedValue = buffer.readIntValue((byte) -123) * 420613169;
	}

	@Override
	void readLocations(Buffer2 buffer) {
		locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
		tileOverlayIds = new short[1][64][64];
		tileUnderlayIds = new short[-507523821 * locationCount][64][64];
		tileShapes = new byte[locationCount * -507523821][64][64];
		tileRotations = new byte[-507523821 * locationCount][64][64];
		locations = new Loader[locationCount * -507523821][64][64][];
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				readTileEntry(x, y, buffer, -135752201);
			}
		}
	}

	/**
	 * Stops after mapVersion, so the buffer position ends before the two trailing ints that the
	 * full header carries.
	 */
	void readShortHeader(Buffer2 buffer) {
		if (Buffer2.readSmallInt(buffer, (byte) -96) != Version.CURRENT.id * 455105703) {
			throw new IllegalStateException("");
		}
		headerType = Buffer2.readSmallInt(buffer, (byte) 76) * 1434151257;
		locationCount = Buffer2.readSmallInt(buffer, (byte) 22) * -743701221;
		sizeX = buffer.readUnsignedShort(1177279251) * 332931321;
		sizeY = buffer.readUnsignedShort(1471304926) * 655381533;
		planeCount = buffer.readUnsignedShort(1916848513) * 397839381;
		mapVersion = buffer.readUnsignedShort(440743686) * 801361027;
	}

	void readCompactHeader(Buffer2 buffer) {
		if (Buffer2.readSmallInt(buffer, (byte) 14) != Version.CURRENT.id * 455105703) {
			throw new IllegalStateException("");
		}
		headerType = Buffer2.readSmallInt(buffer, (byte) -30) * 1434151257;
		locationCount = Buffer2.readSmallInt(buffer, (byte) 74) * -743701221;
		sizeX = buffer.readUnsignedShort(433789386) * 332931321;
		sizeY = buffer.readUnsignedShort(1698060924) * 655381533;
		planeCount = buffer.readUnsignedShort(1257225180) * 397839381;
		mapVersion = buffer.readUnsignedShort(847790605) * 801361027;
	}

	@Override
	void readHeader(Buffer2 buffer, byte flag) {
		try {
			locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
			tileOverlayIds = new short[1][64][64];
			tileUnderlayIds = new short[locationCount * -507523821][64][64];
			tileShapes = new byte[-507523821 * locationCount][64][64];
			tileRotations = new byte[locationCount * -507523821][64][64];
			locations = new Loader[locationCount * -507523821][64][64][];
			// The first small int must equal the scaled ordinal of LoadMode.MODE_ONE; with flag 3
			// or more a bare exception is thrown instead, and the wrapping below applies either
			// way.
			if (Buffer2.readSmallInt(buffer, (byte) -33) != 149085321 * LoadMode.MODE_ONE.ordinal) {
				if (flag >= 3) {
					throw new IllegalStateException();
				}
				throw new IllegalStateException("");
			}
			// The next two small ints must equal this region's scaled planeCount and mapVersion;
			// for plane 1 and version 5, reading 1 then 5 proceeds, and any other pair ends at the
			// final throw.
			int magic = Buffer2.readSmallInt(buffer, (byte) 41);
			int rest = Buffer2.readSmallInt(buffer, (byte) -93);
			if (planeCount * -22879427 == magic) {
				if (flag >= 3) {
					throw new IllegalStateException();
				}
				if (1331421739 * mapVersion == rest) {
					// A flag of 3 or more throws at the first check reached, so only smaller flags
					// get as far as reading tiles.
					for (int x = 0; x < 64; x++) {
						if (flag >= 3) {
							throw new IllegalStateException();
						}
						for (int y = 0; y < 64; y++) {
							if (flag >= 3) {
								throw new IllegalStateException();
							}
							readTileEntry(x, y, buffer, -135752201);
						}
					}
					return;
				}
			}
			throw new IllegalStateException("");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gk.av(").append(')').toString());
		}
	}

	/**
	 * Gives the same value as packedKey, because the two terms are only combined with or.
	 */
	public int packedKeyAlt() {
		return 1331421739 * mapVersion << 8 | planeCount * -22879427;
	}

	public int packedKeyCopy() {
		return planeCount * -22879427 | 1331421739 * mapVersion << 8;
	}

	@Override
	void readSection(Buffer2 buffer, int flag) {
		try {
			locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
			tileOverlayIds = new short[1][64][64];
			tileUnderlayIds = new short[-507523821 * locationCount][64][64];
			tileShapes = new byte[locationCount * -507523821][64][64];
			tileRotations = new byte[-507523821 * locationCount][64][64];
			locations = new Loader[locationCount * -507523821][64][64][];
			for (int y = 0; y < 64; y++) {
				if (flag != -559781011) {
					throw new IllegalStateException();
				}
				for (int z = 0; z < 64; z++) {
					if (flag != -559781011) {
						return;
					}
					readTileEntry(y, z, buffer, -135752201);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gk.az(").append(')').toString());
		}
	}

	/**
	 * The walk over the world list restarts, and its first entry is returned.
	 */
	static Counter reset(int value) {
		try {
			Pool.cursor = 0;
			return Pool.next((byte) -58);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gk.aw(").append(')').toString());
		}
	}

	/**
	 * Returns the raw entry with no bounds check, so an index outside keys throws
	 * ArrayIndexOutOfBoundsException and a null list throws NullPointerException.
	 */
	public static int getKeyAt(IntList list, int index) {
		return list.keys[index];
	}

	@Override
	void readMeta(Buffer2 buffer) {
		locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
		tileOverlayIds = new short[1][64][64];
		tileUnderlayIds = new short[locationCount * -507523821][64][64];
		tileShapes = new byte[-507523821 * locationCount][64][64];
		tileRotations = new byte[locationCount * -507523821][64][64];
		locations = new Loader[locationCount * -507523821][64][64][];
		if (Buffer2.readSmallInt(buffer, (byte) -71) != 149085321 * LoadMode.MODE_ONE.ordinal) {
			throw new IllegalStateException("");
		}
		int magic = Buffer2.readSmallInt(buffer, (byte) -16);
		int rest = Buffer2.readSmallInt(buffer, (byte) 24);
		if (planeCount * -22879427 == magic && 1331421739 * mapVersion == rest) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					readTileEntry(x, y, buffer, -135752201);
				}
			}
		} else {
			throw new IllegalStateException("");
		}
	}

	@Override
	void readItems(Buffer2 buffer) {
		locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
		tileOverlayIds = new short[1][64][64];
		tileUnderlayIds = new short[-507523821 * locationCount][64][64];
		tileShapes = new byte[locationCount * -507523821][64][64];
		tileRotations = new byte[-507523821 * locationCount][64][64];
		locations = new Loader[locationCount * -507523821][64][64][];
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				readTileEntry(x, y, buffer, -135752201);
			}
		}
	}

	/**
	 * The flag only chooses which IllegalStateException is thrown on an id mismatch, and both are
	 * wrapped; the fields read stop after mapVersion, as in readShortHeader.
	 */
	void readCoreHeader(Buffer2 buffer, int flag) {
		try {
			if (Buffer2.readSmallInt(buffer, (byte) -55) != Version.CURRENT.id * 455105703) {
				if (flag >= 862275709) {
					throw new IllegalStateException();
				}
				throw new IllegalStateException("");
			}
			headerType = Buffer2.readSmallInt(buffer, (byte) 82) * 1434151257;
			locationCount = Buffer2.readSmallInt(buffer, (byte) 53) * -743701221;
			sizeX = buffer.readUnsignedShort(790075903) * 332931321;
			sizeY = buffer.readUnsignedShort(1247392011) * 655381533;
			planeCount = buffer.readUnsignedShort(1200559259) * 397839381;
			mapVersion = buffer.readUnsignedShort(1198067100) * 801361027;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("gk.ak(").append(')').toString());
		}
	}

	/**
	 * Same plane and version comparison as equals, without the exception wrapping.
	 */
	public boolean sameCoordsM(Object obj) {
		if (!(obj instanceof MapRegion)) {
			return false;
		}
		MapRegion other = (MapRegion) obj;
		return other.planeCount * -22879427 == -22879427 * planeCount && other.mapVersion * 1331421739 == mapVersion * 1331421739;
	}

	/**
	 * Same plane and version comparison as equals, without the exception wrapping.
	 */
	public boolean sameCoordsT(Object obj) {
		if (!(obj instanceof MapRegion)) {
			return false;
		}
		MapRegion other = (MapRegion) obj;
		return -22879427 * other.planeCount == -22879427 * planeCount && other.mapVersion * 1331421739 == mapVersion * 1331421739;
	}

	@Override
	void readEntities(Buffer2 buffer) {
		locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
		tileOverlayIds = new short[1][64][64];
		tileUnderlayIds = new short[locationCount * -507523821][64][64];
		tileShapes = new byte[-507523821 * locationCount][64][64];
		tileRotations = new byte[locationCount * -507523821][64][64];
		locations = new Loader[locationCount * -507523821][64][64][];
		if (Buffer2.readSmallInt(buffer, (byte) 17) != 149085321 * LoadMode.MODE_ONE.ordinal) {
			throw new IllegalStateException("");
		}
		int magic = Buffer2.readSmallInt(buffer, (byte) -41);
		int rest = Buffer2.readSmallInt(buffer, (byte) -25);
		if (planeCount * -22879427 == magic && 1331421739 * mapVersion == rest) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					readTileEntry(x, y, buffer, -135752201);
				}
			}
		} else {
			throw new IllegalStateException("");
		}
	}

	@Override
	void readLandscape(Buffer2 buffer) {
		locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
		tileOverlayIds = new short[1][64][64];
		tileUnderlayIds = new short[locationCount * -507523821][64][64];
		tileShapes = new byte[-507523821 * locationCount][64][64];
		tileRotations = new byte[locationCount * -507523821][64][64];
		locations = new Loader[locationCount * -507523821][64][64][];
		if (Buffer2.readSmallInt(buffer, (byte) 29) != 149085321 * LoadMode.MODE_ONE.ordinal) {
			throw new IllegalStateException("");
		}
		int magic = Buffer2.readSmallInt(buffer, (byte) 27);
		int rest = Buffer2.readSmallInt(buffer, (byte) 26);
		if (planeCount * -22879427 == magic && 1331421739 * mapVersion == rest) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					readTileEntry(x, y, buffer, -135752201);
				}
			}
		} else {
			throw new IllegalStateException("");
		}
	}

	@Override
	void readNpcs(Buffer2 buffer) {
		locationCount = Math.min(-507523821 * locationCount, 4) * -743701221;
		tileOverlayIds = new short[1][64][64];
		tileUnderlayIds = new short[-507523821 * locationCount][64][64];
		tileShapes = new byte[locationCount * -507523821][64][64];
		tileRotations = new byte[-507523821 * locationCount][64][64];
		locations = new Loader[locationCount * -507523821][64][64][];
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				readTileEntry(x, y, buffer, -135752201);
			}
		}
	}

	/**
	 * Writes a full header, including regionX and seedValue, into the given region, in the same
	 * field order and with the same scaling as readPlainHeader.
	 */
	public static void readInto(MapRegion other, Buffer2 buffer) {
		if (other == null) {
			other.readEntities(buffer);
		}
		int magic = Buffer2.readSmallInt(buffer, (byte) -8);
		if (455105703 * Version.CURRENT.id != magic) {
			throw new IllegalStateException("");
		}
		other.headerType = Buffer2.readSmallInt(buffer, (byte) -2) * 1434151257;
		other.locationCount = Buffer2.readSmallInt(buffer, (byte) 53) * -743701221;
		other.sizeX = buffer.readUnsignedShort(592183131) * 332931321;
		other.sizeY = buffer.readUnsignedShort(1613483955) * 655381533;
		other.planeCount = buffer.readUnsignedShort(776915212) * 397839381;
		other.mapVersion = buffer.readUnsignedShort(906480049) * 801361027;
		other.regionX = buffer.readIntValue((byte) -71) * 2109938455;
		other.seedValue = buffer.readIntValue((byte) -107) * 420613169;
	}
}
