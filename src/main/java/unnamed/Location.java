/*
 * Holds a plane and x and y coordinates, each stored multiplied by one constant and read back by
 * multiplying with another, so a raw field must be read through its multiplier and never used
 * directly. A plane of -1 means no location: the no-argument constructor and the packed
 * constructor given -1 set it, and isValid, isSet and validate test for it. Static helpers pack
 * plane, x and y into one int and unpack them, and convert between tile and fine units, with one
 * tile worth 128 fine units. equals compares field by field through sameLocation, and hashCode
 * uses the packed form from packOrDefault.
 */
package unnamed;

public class Location {
	/**
	 * All three coordinate fields are public and hold scaled values, so outside code must write
	 * plane*615342573, x*-1810751103 and y*-1225554487, and must read them with the multipliers
	 * used below.
	 */
	public int y;
	public int plane;
	public int x;

	/**
	 * Compares plane, then x, then y through their read multipliers and returns false at the first
	 * mismatch. Every caller in this class passes flag 16; any other flag turns an x or y mismatch
	 * into IllegalStateException. A null second raises NullPointerException, which the catch
	 * wraps.
	 */
	public static boolean sameLocation(Location first, Location second,
			byte flag) {
		try {
			if (null == first) {
				return first.equalsWithFlag(first, flag);
			}
			if (1846813669 * first.plane != 1846813669 * second.plane) {
				return false;
			}
			if (second.x * -621797759 != -621797759 * first.x) {
				if (16 != flag) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (first.y * 1479124089 != 1479124089 * second.y) {
				if (flag != 16)
					throw new IllegalStateException();
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			// Failures are rethrown through ErrorWrapper.wrap with a short tag for this method;
			// many methods below end with the same pattern.
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.an(").append(
							')').toString());
		}
	}

	/**
	 * Converts a tile coordinate to the fine coordinate of that tile's centre. The shift by 7
	 * multiplies by 128 and 64 is half a tile, so tile 3 gives 448.
	 */
	public static int toLocalCoord(int value) {
		return 64 + (value << 7);
	}

	/**
	 * Stores each argument scaled. Passing plane -1 stores exactly the value the no-argument
	 * constructor uses for no location.
	 */
	public Location(int plane, int x, int y) {
		this.plane = plane * 615342573;
		this.x = -1810751103 * x;
		this.y = y * -1225554487;
	}

	/**
	 * Converts tile to fine units without the half-tile offset, so tile 3 gives 384, the tile's
	 * corner rather than its centre.
	 */
	public static int tileToFine(int value, byte flag) {
		try {
			return value << 7;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.aw(").append(')').toString());
		}
	}

	/**
	 * Reads plane from bits 28-29, x from bits 14-27 and y from bits 0-13. The value -1 is treated
	 * as no location and leaves x and y at 0. Example: 537034772 gives plane 2, x 10 and y 20.
	 */
	public Location(int packed) {
		if (-1 == packed)
			this.plane = -615342573;
		else {
			this.plane = 615342573 * (packed >> 28 & 0x3);
			this.x = -1810751103 * (packed >> 14 & 0x3fff);
			this.y = -1225554487 * (packed & 0x3fff);
		}
	}

	// Packed layout: plane from bit 28, x in bits 14-27, y in bits 0-13.
	public static int packLocation(int plane, int x, int y, int check) {
		try {
			// Nothing is masked, so x and y must be below 16384 and plane must be small, or their
			// bits spill into the neighbouring field. Example: plane 2, x 10, y 20 gives
			// 537034772.
			return plane << 28 | x << 14 | y;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.ak(").append(')').toString());
		}
	}

	public static int unpackPlane(int packed, int check) {
		try {
			// This is an arithmetic shift with no mask, so the no-location pack -1 gives -1 and
			// plane 2 gives 2.
			return packed >> 28;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.ag(").append(')').toString());
		}
	}

	public static int unpackY(int packed, int check) {
		try {
			// The no-location pack -1 gives 16383 here, not -1, so test for -1 before unpacking.
			return packed & 0x3fff;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.av(").append(')').toString());
		}
	}

	public static int shiftLeft3(int value, byte flag) {
		try {
			return value << 3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.ah(").append(')').toString());
		}
	}

	/**
	 * Builds a location from a region-style packed int plus local offsets. Only bits 14-21 and
	 * bits 0-7 are taken as the region x and y, each worth 8192 units. Plane is the unmasked top
	 * bits. Example: region x 3 with localX 100 gives x 24676.
	 */
	public void unpackInto(int packed, int localX, int localY) {
		int regionX = packed >> 14 & 255;
		int regionY = packed & 255;
		this.plane = 615342573 * (packed >> 28);
		this.x = (localX + (regionX << 13)) * -1810751103;
		this.y = -1225554487 * (localY + (regionY << 13));
	}

	/**
	 * Converts fine units back to a tile and drops the offset within the tile, so 448 gives 3.
	 * Because the shift is arithmetic, negative values round toward minus infinity and -1 gives
	 * -1.
	 */
	public static int shiftRight7(int value, int check) {
		try {
			return value >> 7;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.ay(").append(')').toString());
		}
	}

	/**
	 * Returns true unless plane reads as -1. check acts as a guard: the value -344312207 makes a
	 * set location throw IllegalStateException, and callers here pass other values.
	 */
	public boolean isValid(int check) {
		try {
			boolean valid;
			if (-1 != this.plane * 1846813669) {
				if (check == -344312207) {
					throw new IllegalStateException();
				}
				valid = true;
			} else
				valid = false;
			return valid;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.ax(").append(')').toString());
		}
	}

	/**
	 * Returns -1 for no location; otherwise it returns plane, x and y packed as they are.
	 */
	public int packed() {
		if (!isValid(-1389792406))
			return -1;
		return packLocation(1846813669 * this.plane, -621797759 * this.x,
				1479124089 * this.y, -843573722);
	}

	/**
	 * packedValue, packedKey and packedAlt all defer to packOrDefault with a check other than its
	 * throwing value, so each returns -1 or the plain pack.
	 */
	public int packedValue() {
		return packOrDefault(1119276480);
	}

	/**
	 * Packs x and y shifted right by 13 (divided by 8192), which gives the region numbers that
	 * unpackInto multiplies back, so x 24676 packs as 3. No -1 check happens here, so a
	 * no-location plane sets bits 28-31.
	 */
	public int packFields(int check) {
		try {
			return packLocation(1846813669 * this.plane,
					-621797759 * this.x >> 13, this.y * 1479124089 >> 13,
					76753210);
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrap(e, new StringBuilder().append(
							"kj.al(").append(')').toString());
		}
	}

	/**
	 * Multiplies by 8. scaleEightAlt, shiftLeft3, shiftLeftThree, shiftLeftThreeAlt, timesEight
	 * and timesEightAlt return the same result.
	 */
	public static int scaleEight(int value) {
		return value << 3;
	}

	public static int scaleEightAlt(int value) {
		return value << 3;
	}

	@Override
	public boolean equals(Object other) {
		try {
			if (other == this)
				return true;
			if (!(other instanceof Location))
				return false;
			return sameLocation(this, (Location) other, (byte) 16);
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrap(e, new StringBuilder().append(
							"kj.equals(").append(')').toString());
		}
	}

	@Override
	public int hashCode() {
		// Uses the packed form, so locations with equal fields hash equally and every no-location
		// value hashes to -1.
		try {
			return packOrDefault(561515521);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("kj.hashCode(").append(')').toString());
		}
	}

	@Override
	public String toString() {
		// Joins the parts with commas through formatFields; for example, plane 0 with x 200 and y
		// 200 prints 0,3,3,8,8.
		try {
			return formatFields(",", (byte) 2);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("kj.toString(").append(')').toString());
		}
	}

	/**
	 * Prints plane, then x and y divided by 64, then x and y modulo 64 (their low six bits), with
	 * the separator between each pair. For x 200 that is 3 and 8.
	 */
	String formatFields(String separator, byte flag) {
		try {
			return new StringBuilder().append(1846813669 * this.plane).append(
					separator).append(-621797759 * this.x >> 6).append(separator).append(
					this.y * 1479124089 >> 6).append(separator).append(
					-621797759 * this.x & 0x3f).append(separator).append(
					this.y * 1479124089 & 0x3f).toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.aa(").append(')').toString());
		}
	}

	/**
	 * Decodes the same way as the int constructor but into an existing object. For -1 only plane
	 * is reset, so the old x and y stay.
	 */
	public static void setFromPacked(Location location, int packed) {
		if (location == null) {
			location.packed();
		}
		if (-1 == packed)
			location.plane = -615342573;
		else {
			location.plane = (packed >> 28 & 0x3) * 615342573;
			location.x = (packed >> 14 & 0x3fff) * -1810751103;
			location.y = (packed & 0x3fff) * -1225554487;
		}
	}

	public static int maskFlags(int flags) {
		return flags & 0xdd389709;
	}

	/**
	 * Checks field-by-field equality like sameLocation but never throws on a mismatch. second must
	 * be non-null.
	 */
	public static boolean sameFields(Location first, Location second) {
		if (first == null) {
			first.sameSwapped(first);
		}
		if (1846813669 * first.plane != 1846813669 * second.plane) {
			return false;
		}
		if (second.x * -621797759 != -621797759 * first.x) {
			return false;
		}
		if (first.y * 1479124089 != 1479124089 * second.y) {
			return false;
		}
		return true;
	}

	/**
	 * Gives the same text as toString.
	 */
	public String describe() {
		return formatFields(",", (byte) 2);
	}

	/**
	 * Instance form of sameFields that compares plane, x and y through their read multipliers.
	 */
	boolean sameAs(Location other) {
		if (this.plane * 1846813669 != 1846813669 * other.plane)
			return false;
		if (other.x * -621797759 != -621797759 * this.x)
			return false;
		if (this.y * 1479124089 != 1479124089 * other.y)
			return false;
		return true;
	}

	/**
	 * Works like equals but without the wrapping catch.
	 */
	public boolean equalsObject(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof Location))
			return false;
		return sameLocation(this, (Location) other, (byte) 16);
	}

	/**
	 * Copies the stored scaled values directly; multiplying by 1 leaves them unchanged, so no
	 * rescaling is needed.
	 */
	public Location(Location other) {
		this.plane = 1 * other.plane;
		this.x = 1 * other.x;
		this.y = 1 * other.y;
	}

	/**
	 * Decodes like setFromPacked, but for -1 the check must be above -572887955, or an
	 * IllegalStateException is thrown and wrapped.
	 */
	public static void resetFromPacked(Location location, int packed, int check) {
		try {
			if (location == null) {
				location.setX(packed, packed);
			}
			if (-1 == packed) {
				if (check <= -572887955) {
					throw new IllegalStateException();
				}
				location.plane = -615342573;
			} else {
				location.plane = (packed >> 28 & 0x3) * 615342573;
				location.x = (packed >> 14 & 0x3fff) * -1810751103;
				location.y = (packed & 0x3fff) * -1225554487;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("kj.ar(").append(')').toString());
		}
	}

	/**
	 * Performs the same test as isValid without the guard argument.
	 */
	public boolean isSet() {
		return -1 != this.plane * 1846813669;
	}

	public int packedKey() {
		return packOrDefault(-540273059);
	}

	public int packedAlt() {
		return packOrDefault(1234804704);
	}

	/**
	 * Uses the same bit layout as packLocation without the catch; combineCoordsAlt is identical.
	 */
	public static int combineCoords(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	public static int combineCoordsAlt(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	/**
	 * Works the same as setFromPacked, and -1 again keeps the previous x and y.
	 */
	public static void applyPacked(Location location, int packed) {
		if (location == null)
			location.packed();
		if (-1 == packed)
			location.plane = -615342573;
		else {
			location.plane = (packed >> 28 & 0x3) * 615342573;
			location.x = (packed >> 14 & 0x3fff) * -1810751103;
			location.y = (packed & 0x3fff) * -1225554487;
		}
	}

	public static boolean equalsChecked(Location location, Object obj) {
		if (location == null)
			return location.equals(obj);
		if (obj == location)
			return true;
		if (!(obj instanceof Location))
			return false;
		return sameLocation(location, (Location) obj, (byte) 16);
	}

	/**
	 * Arithmetic shift, so -1 gives -1; planeOfAlt is identical.
	 */
	public static int planeOf(int packed) {
		return packed >> 28;
	}

	public static int planeOfAlt(int packed) {
		return packed >> 28;
	}

	/**
	 * Gives the same result as unpackX and xOfIndexed.
	 */
	public static int xOf(int packed) {
		return packed >> 14 & 0x3fff;
	}

	public static int xOfMasked(int packed) {
		return packed >> 14 & 0x2e17d688;
	}

	/**
	 * Static form of packFields that packs the region numbers (value >> 13) of x and y; packCopy
	 * returns the same.
	 */
	public static int packFrom(Location location) {
		return packLocation(1846813669 * location.plane,
				-621797759 * location.x >> 13, location.y * 1479124089 >> 13, -1708672607);
	}

	public static int yOf(int packed) {
		return packed & 0x3fff;
	}

	public static int xOfIndexed(int packed, int extra) {
		try {
			return packed >> 14 & 0x3fff;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.az(").append(')').toString());
		}
	}

	public static int shiftLeftThree(int value) {
		return value << 3;
	}

	public static int shiftLeftThreeAlt(int value) {
		return value << 3;
	}

	public static int packCopy(Location location) {
		return packLocation(1846813669 * location.plane,
				-621797759 * location.x >> 13, location.y * 1479124089 >> 13, 126991015);
	}

	public static boolean equalsUnchecked(Location location, Object obj) {
		if (location == null)
			location.describe();
		if (obj == location)
			return true;
		if (!(obj instanceof Location))
			return false;
		return sameLocation(location, (Location) obj, (byte) 16);
	}

	/**
	 * Starts as no location, with plane -1 in scaled form and x and y at 0.
	 */
	public Location() {
		this.plane = -615342573;
	}

	/**
	 * Decodes the same way as unpackInto, with failures wrapped.
	 */
	public void unpackIntoChecked(int packed, int localX, int localY, int check) {
		try {
			int regionX = packed >> 14 & 255;
			int regionY = packed & 255;
			this.plane = 615342573 * (packed >> 28);
			this.x = (localX + (regionX << 13)) * -1810751103;
			this.y = -1225554487 * (localY + (regionY << 13));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.au(").append(')').toString());
		}
	}

	public static int timesEight(int value) {
		return value << 3;
	}

	public static int shiftLeftSevenAlt(int value) {
		return value << 7;
	}

	/**
	 * Gives the same result as toLocalCoord, with failures wrapped.
	 */
	public static int toLocalCoordChecked(int value, int check) {
		try {
			return 64 + (value << 7);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.as(").append(')').toString());
		}
	}

	/**
	 * Divides by 8 with floor rounding, so -1 gives -1.
	 */
	public static int shiftRight3(int value, int check) {
		try {
			return value >> 3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.ae(").append(')').toString());
		}
	}

	/**
	 * Gives the same result as packFields.
	 */
	public int packScaled() {
		return packLocation(1846813669 * this.plane, -621797759 * this.x >> 13,
				this.y * 1479124089 >> 13, -1356362923);
	}

	String formatFieldsAlt(String separator) {
		return new StringBuilder().append(1846813669 * this.plane).append(
				separator).append(-621797759 * this.x >> 6).append(separator).append(
				this.y * -1324616993 >> 6).append(separator).append(
				-1920674850 * this.x & 0xcf390142).append(separator).append(
				this.y * -2092837032 & 0xb6bd2483).toString();
	}

	public void unpackIntoAlt(int packed, int localX, int localY) {
		int regionX = packed >> 14 & 0x35beebd;
		int regionY = packed & 0x6b840599;
		this.plane = -1588576775 * (packed >> 28);
		this.x = (localX + (regionX << 13)) * -1810751103;
		this.y = -1225554487 * (localY + (regionY << 13));
	}

	public static boolean sameFieldsAlt(Location first, Location second) {
		if (first.plane * 1846813669 != 1846813669 * second.plane)
			return false;
		if (second.x * 1363295507 != -1191839242 * first.x)
			return false;
		if (first.y * 1479124089 != -972992587 * second.y)
			return false;
		return true;
	}

	public static int timesEightAlt(int value) {
		return value << 3;
	}

	boolean sameAsLoose(Location other) {
		if (this.plane * 1846813669 != -2091424817 * other.plane)
			return false;
		if (other.x * -621797759 != -1054059233 * this.x)
			return false;
		if (this.y * 1479124089 != 1479124089 * other.y)
			return false;
		return true;
	}

	public static int shiftLeftSeven(int value) {
		return value << 7;
	}

	/**
	 * Returns -1 when plane reads as -1; otherwise it packs plane, x and y without masking. A
	 * check of -835017401 makes a no-location call throw instead.
	 */
	public int packOrDefault(int check) {
		try {
			if (!isValid(316289649)) {
				if (check == -835017401)
					throw new IllegalStateException();
				return -1;
			}
			return packLocation(1846813669 * this.plane, this.x * -621797759,
					this.y * 1479124089, -1022804489);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.af(").append(')').toString());
		}
	}

	public void setX(int packed, int check) {
		try {
			if (-1 == packed) {
				if (check <= -572887955) {
					throw new IllegalStateException();
				}
				this.x = -615342573;
			} else {
				this.x = (packed >> 28 & 0x3) * 615342573;
				this.x = (packed >> 14 & 0x3fff) * -1810751103;
				this.x = (packed & 0x3fff) * -1225554487;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder()
					.append("kj.ar(").append(')').toString());
		}
	}

	boolean equalsWithFlag(Location other, byte flag) {
		try {
			if (this.plane * 1846813669 != 1846813669 * other.x)
				return false;
			if (other.x * -621797759 != -621797759 * this.y) {
				if (16 != flag) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (this.x * 1479124089 != 1479124089 * other.x) {
				if (flag != 16)
					throw new IllegalStateException();
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					new StringBuilder().append("kj.an(").append(')').toString());
		}
	}

	boolean sameSwapped(Location other) {
		if (this.plane * 1846813669 != 1846813669 * other.y)
			return false;
		if (other.plane * -621797759 != -621797759 * this.y) {
			return false;
		}
		if (this.x * 1479124089 != 1479124089 * other.plane)
			return false;
		return true;
	}
	/**
	 * Tile coordinate of a position in fine units (128 per tile).
	 */
	public static int toLocal(int value, int guard) {
		return value >> 7;
	}

	/**
	 * True when x or y lies past the 104-tile scene, so the location is a world position rather
	 * than one inside the scene.
	 */
	public boolean isAbsolute(int guard) {
		// Reads x and y through their multipliers and ignores plane; negative coordinates return
		// false.
		return -621797759 * this.x >= 104 || 1479124089 * this.y >= 104;
	}

	/**
	 * The fine coordinate (128 a tile) of the centre of tile value: 10 gives 1344.
	 */
	public static int tileCentreToFine(int value, int check) {
		return toLocalCoord(value);
	}

	/**
	 * Bits 14-27 of a packed location (x). Example: 320867456 gives 3200.
	 */
	public static int unpackX(int packed, int check) {
		return packed >> 14 & 0x3fff;
	}

	/**
	 * Returns the full 14-bit x field from bits 14-27, the same as unpackX, not an 8-bit part.
	 */
	public static int unpackRegionX(int packed, int check) {
		return unpackX(packed, check);
	}

	/**
	 * Likewise returns the full 14-bit y field from bits 0-13.
	 */
	public static int unpackRegionY(int packed, int check) {
		return unpackY(packed, check);
	}

	/**
	 * Throws IllegalStateException for the "no location" value (plane -1).
	 */
	public void validate() {
		if (this.plane * 1846813669 == -1) {
			throw new IllegalStateException("no location");
		}
	}

	/**
	 * The packed form (plane from bit 28, x in bits 14-27, y in bits 0-13).
	 */
	public int get(int check) {
		// Packs without the no-location check that packed() makes, so a plane of -1 sets bits
		// 28-31.
		return packLocation(1846813669 * this.plane, -621797759 * this.x, 1479124089 * this.y, check);
	}
}
