/*
 * Holds a decoded overlay definition: a packed RGB colour, an optional override colour, a texture
 * id and a smooth-shading flag, plus HSL values derived from those colours. The static loaders
 * first look an id up in a shared cache. On a miss they fetch bytes from the shared archive,
 * decode an opcode stream into a new instance, compute HSL with updateHsl and cache the result,
 * even when no bytes were found. Decoding reads varint opcodes until a zero and hands each to
 * decodeOpcode, which reads that opcode's payload. The class also holds a script handler that
 * reads and sorts offer data through the shared int and object stacks, and a base-31 string hash.
 */
package unnamed;

/**
 * Extends AnimBase; the loaders create instances with constructor defaults and then fill them by
 * decoding, so an id with no archive bytes keeps those defaults.
 */
public class OverlayDefinition extends AnimBase {
	/**
	 * Saturation of the last converted colour; after updateHsl it describes the base colour rather
	 * than the override.
	 */
	public int saturation;
	/**
	 * Cache shared by getOverlay, fetchOverlay, loadOverlay and findOverlay, keyed by overlay id;
	 * a hit skips both the archive fetch and the HSL computation.
	 */
	public static ObjectCache definitionCache = new ObjectCache(64);

	/**
	 * RGB value set by opcode 1; updateHsl converts it last, so hue, saturation and lightness end
	 * up describing it.
	 */
	public int colour;
	/**
	 * Starts true; opcode 5 clears it and no opcode in this class sets it back.
	 */
	public boolean smoothShading;
	/**
	 * Set from a varint by opcode 2 and read back through getTextureId.
	 */
	public int textureId;
	static final int OPCODE_COLOUR = 1;
	static final int OPCODE_TEXTURE = 2;
	static final int OPCODE_NO_SMOOTH = 5;
	/**
	 * Lightness of the override colour, copied by the HSL refresh methods before the base colour
	 * overwrites lightness.
	 */
	public int shade;
	/**
	 * Hue on a 0..256 scale; it is never clamped, so it can be negative (see convertRgbToHsl).
	 */
	public int hue;
	/**
	 * Second RGB colour set by opcode 7; when its read value is not -1, updateHsl converts it
	 * first and keeps the result in hueCopy, saturationCopy and shade.
	 */
	public int hslOverride;
	public int lightness;
	/**
	 * hueCopy and saturationCopy hold the override colour's hue and saturation, written by the HSL
	 * refresh methods only when an override is present.
	 */
	public int hueCopy;
	public int saturationCopy;

	/**
	 * Sets the values a definition keeps when its archive entry is missing: colour zero, smooth
	 * shading on, and fixed stored values for texture and override.
	 */
	public OverlayDefinition() {
		colour = 0;
		smoothShading = true;
		textureId = -304104415;
		hslOverride = -914511779;
	}

	/**
	 * Reads one opcode's payload with the same mapping as decodeOpcode, but ignores guard: opcode
	 * 8 reads nothing, opcode 9 reads and drops a varint, and unlisted opcodes read nothing.
	 */
	void decodeFieldsA(Buffer2 buffer, int opcode, int guard) {
		if(opcode == 1) {
			this.colour = buffer.readMediumUnsigned(-1694893987) * -422528737;
		} else if(2 == opcode) {
			this.textureId = 304104415 * Buffer2.readVarInt(buffer, (byte) -38);
		} else if(5 == opcode) {
			this.smoothShading = false;
		} else if(7 == opcode) {
			this.hslOverride = 914511779 * buffer.readMediumUnsigned(295656973);
		} else if(opcode != 8) {
			if(opcode == 9) {
				Buffer2.readVarInt(buffer, (byte) -88);
			}
		}

	}

	/**
	 * Order matters: the override is converted first and its HSL is copied into hueCopy,
	 * saturationCopy and shade, then the base colour is converted and overwrites hue, saturation
	 * and lightness. When an override is present, a guard of 0 or more returns before either
	 * conversion runs. The shown callers pass negative bytes such as -108, so both conversions
	 * run.
	 */
	public void updateHsl(byte guard) {
		try {
			if(118789131 * this.hslOverride != -1) {
				if(guard >= 0) {
					return;
				}

				convertRgbToHsl(this, hslOverride * 118789131, -407249997);
				this.hueCopy = -1098035687 * this.hue;
				this.saturationCopy = -490603257 * this.saturation;
				this.shade = 1103661485 * this.lightness;
			}

			// Reached whether or not an override exists, so hue, saturation and lightness describe
			// colour whenever the method does not return early.
			convertRgbToHsl(this, this.colour * -818707745, 1428783919);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ov.az(" + ')');
		}
	}

	/**
	 * Consumes the buffer as varint opcodes ended by a zero, passing each non-zero opcode with its
	 * payload to decodeOpcode. Reaching the terminator with a guard of 444000824 or more throws.
	 * Every shown caller passes a negative guard, such as -1112383949 from getOverlay.
	 */
	public void decode(Buffer2 buffer, int id, int guard) {
		try {
			while (true) {
				int opcode = Buffer2.readVarInt(buffer, (byte) -68);

				if (opcode == 0) {
					if (guard >= 444000824) {
						throw new IllegalStateException();
					}

					break;
				}

				// This constant is above decodeOpcode's 1221891465 threshold, so opcodes 2, 5, 7,
				// 8 and 9 are read rather than rejected.
				decodeOpcode(this, buffer, opcode, id, 1804819550);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ov.av(" + ')');
		}
	}

	/**
	 * Cache-first loader. A miss fetches the entry from the shared archive, decodes it if bytes
	 * came back, derives HSL and stores the result under id. A missing entry still yields and
	 * caches a default definition, so later calls for that id skip the archive while it stays
	 * cached.
	 */
	public static OverlayDefinition getOverlay(int id) {
		OverlayDefinition overlay = (OverlayDefinition) definitionCache.get(id);

		if(overlay != null) {
			return overlay;
		}

		// Throws NullPointerException if no archive has been set through setArchiveSource or
		// elsewhere.
		byte[] data = ArchiveStore.archive.fetchBytes(4, id, 584982574);
		overlay = new OverlayDefinition();

		if(data != null) {
			overlay.decode(new Buffer2(data), id, -1112383949);
		}

		// HSL is derived after decoding so it reflects the decoded colour and override rather than
		// the defaults; the negative guard lets updateHsl run both conversions.
		overlay.updateHsl((byte) -108);
		// Cached only after full setup, so a cache hit returns a definition whose HSL is already
		// computed.
		ObjectCache.put(definitionCache, overlay, id);

		return overlay;
	}

	/**
	 * Like the other getters, this returns the stored field multiplied by a constant. Writes to
	 * textureId use a different constant, and each field's write and read constants are used as a
	 * pair throughout the class.
	 */
	public int getTextureId() {
		return -257869793 * this.textureId;
	}

	/**
	 * Sets the static archive that every loader reads on a cache miss; it has to be set before the
	 * first miss.
	 */
	public static void setArchiveSource(Archive archive) {
		ArchiveStore.archive = archive;
	}

	public int getHueCopy() {
		return -1404626681 * this.hueCopy;
	}

	/**
	 * Same steps as getOverlay; only the guard values passed to decode and updateHsl differ, and
	 * both still take the normal path.
	 */
	public static OverlayDefinition fetchOverlay(int id) {
		OverlayDefinition overlay = (OverlayDefinition) definitionCache.get(id);

		if(overlay != null) {
			return overlay;
		}

		byte[] data = ArchiveStore.archive.fetchBytes(4, id, 584982574);
		overlay = new OverlayDefinition();

		if(data != null) {
			overlay.decode(new Buffer2(data), id, -447636500);
		}

		overlay.updateHsl((byte) -63);
		ObjectCache.put(definitionCache, overlay, id);

		return overlay;
	}

	/**
	 * Handles a set of script opcodes between 3903 and 3939 that read offer data, sort the shared
	 * offer list or query flags by id. Returns 1 when it handles the opcode and 2 otherwise.
	 * Arguments come off IntStack.intStack, and results go onto it or onto IntStack.objectStack.
	 * SceneRegion.instanceCount and ActorFilter.objectStackSize hold the stored stack positions.
	 * Most branches throw IllegalStateException when guard is -1419083943 or lower.
	 */
	static int executeScript(int opcode, ScriptContext context, boolean flag, int guard) {
		try {
			if(3903 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				// Takes a widget slot from the int stack and writes the property back in its
				// place. The slot must be a valid index into client.grandExchangeOffers.
				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = client.grandExchangeOffers[slot].getSellFlagValue((byte) 83);

				return 1;
			} else if(3904 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				// Same pattern as 3903, here pushing the offer's item id through its read
				// constant.
				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -2082911 * client.grandExchangeOffers[slot].itemId;

				return 1;
			} else if(opcode == 3905) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				// Opcodes 3905 to 3908 repeat the pattern for price, total quantity, quantity sold
				// and amount spent, each with its own read constant.
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = client.grandExchangeOffers[slot].price * -220330603;

				return 1;
			} else if(opcode == 3906) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 626220965 * client.grandExchangeOffers[slot].totalQuantity;

				return 1;
			} else if(3907 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = client.grandExchangeOffers[slot].quantitySold * -1164425433;

				return 1;
			} else if(3908 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -701801723 * client.grandExchangeOffers[slot].spent;

				return 1;
			} else if(opcode == 3910) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				// Opcodes 3910, 3911, 3912 and 3913 push 1 when the offer's state value equals 0,
				// 2, 5 and 1 respectively, and 0 otherwise.
				int state = client.grandExchangeOffers[slot].getStateBitsOf(1005317946);
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = state == 0 ? 1 : 0;

				return 1;
			} else if(3911 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				int state = client.grandExchangeOffers[slot].getStateBitsOf(-1932068154);
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = state == 2 ? 1 : 0;

				return 1;
			} else if(3912 == opcode) {
				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				int state = client.grandExchangeOffers[slot].getStateBitsOf(576382747);

				// Unlike its neighbours, this branch checks guard only after reading the state,
				// and throws only when the state is 5.
				if(5 == state && guard <= -1419083943) {
					throw new IllegalStateException();
				}

				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 5 == state ? 1 : 0;

				return 1;
			} else if(3913 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int slot = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				int state = client.grandExchangeOffers[slot].getStateBitsOf(1063157641);
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 1 == state ? 1 : 0;

				return 1;
			} else if(opcode == 3914) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				// The flag is popped even when the offer list is null, so stack use is the same
				// whether or not a sort happens.
				boolean sortFlag = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;

				if(null != FloorColorLookup.offerList) {
					FloorColorLookup.offerList.sortOffers(OfferList.quantityComparator, sortFlag, 623273710);
				}

				return 1;
			} else if(3915 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				boolean sortFlag = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;

				if(FloorColorLookup.offerList != null) {
					FloorColorLookup.offerList.sortOffers(OfferList.priceComparator, sortFlag, 623273710);
				}

				return 1;
			} else if(opcode == 3916) {
				// Adjusts the stack position by one larger step, then reads two consecutive
				// entries: the sort flag, then the descending flag.
				SceneRegion.instanceCount -= 925609778;
				boolean sortFlag = IntStack.intStack[-776631127 * SceneRegion.instanceCount] == 1;
				boolean descending = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1] == 1;

				if(null != FloorColorLookup.offerList) {
					// descending is written to the shared client.sortOptions only when there is a
					// list to sort; that comparator then sorts with it.
					client.sortOptions.descending = descending;
					FloorColorLookup.offerList.sortOffers(client.sortOptions, sortFlag, 623273710);
				}

				return 1;
			} else if(3917 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				boolean sortFlag = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;

				if(null != FloorColorLookup.offerList) {
					FloorColorLookup.offerList.sortOffers(OfferList.defaultComparator, sortFlag, 623273710);
				}

				return 1;
			} else if(opcode == 3918) {
				// Pops the flag before checking guard, unlike the other sort opcodes, and checks
				// guard again before sorting by idComparator.
				boolean sortFlag = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;

				if(sortFlag && guard <= -1419083943) {
					throw new IllegalStateException();
				}

				if(null != FloorColorLookup.offerList) {
					if(guard <= -1419083943) {
						throw new IllegalStateException();
					}

					FloorColorLookup.offerList.sortOffers(OfferList.idComparator, sortFlag, 623273710);
				}

				return 1;
			} else if(3919 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				// Pops nothing and pushes the offer count, or 0 when there is no list.
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = FloorColorLookup.offerList == null ? 0 : FloorColorLookup.offerList.offers.size();
				return 1;
			} else if(opcode == 3920) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				// Opcodes 3920 to 3926 pop an index into offerList.offers and read that entry.
				// They need a non-null list and an index below its size; otherwise the access
				// throws and the catch below wraps the exception.
				int index = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				EasingMath item = (EasingMath) FloorColorLookup.offerList.offers.get(index);
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -1790228487 * item.order;

				return 1;
			} else if(3921 == opcode) {
				int index = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				EasingMath item = (EasingMath) FloorColorLookup.offerList.offers.get(index);
				// Pushes onto the object stack, so the int stack only loses the index.
				IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = EasingMath.compareStatic(item, -1855110611);

				return 1;
			} else if(opcode == 3922) {
				int index = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				EasingMath item = (EasingMath) FloorColorLookup.offerList.offers.get(index);
				IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = item.getTimestamp((byte) -99);

				return 1;
			} else if(3923 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int index = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				EasingMath item = (EasingMath) FloorColorLookup.offerList.offers.get(index);
				// Elapsed milliseconds are the current time minus two stored offsets, the saved
				// stamp and the entry's time, each taken through its read constant.
				long elapsed = ClockUtil.nextTime((short) 134) - ObjectCodec.lastStamp * -1830821599044531181L - -1950941588164690461L * item.time;

				// Formats the elapsed milliseconds as h:mm:ss
				int hours = (int) (elapsed / 3600000L);
				// For elapsed 3,725,000 ms, hours is 1 and minutes is (3,725,000 - 3,600,000) /
				// 60,000 = 2; seconds below is (125,000 - 120,000) / 1,000 = 5.
				int minutes = (int) ((elapsed - (long) (hours) * 3600000L) / 60000L);
				int seconds = (int) ((elapsed - (long) (hours) * 3600000L - 60000L * (long) minutes) / 1000L);
				// Tens and units digits are appended separately to zero-pad minutes and seconds,
				// which gives 1:02:05 for the example; hours are not padded.
				String formatted = +hours + ":" + minutes / 10 + minutes % 10 + ":" + seconds / 10 + seconds % 10;

				IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = formatted;

				return 1;
			} else if(3924 == opcode) {
				int index = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				EasingMath item = (EasingMath) FloorColorLookup.offerList.offers.get(index);
				// Opcodes 3924 and 3925 go through the entry's offer accessors rather than reading
				// raw fields.
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = item.offer.getTotalQuantity();

				return 1;
			} else if(opcode == 3925) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int index = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				EasingMath item = (EasingMath) FloorColorLookup.offerList.offers.get(index);
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = item.offer.getPrice();

				return 1;
			} else if(3926 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int index = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				EasingMath item = (EasingMath) FloorColorLookup.offerList.offers.get(index);
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -2082911 * item.offer.itemId;

				return 1;
			} else if(opcode == 3931) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int widgetId = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				// Opcodes 3931 and 3939 look up the popped id with WidgetLookup.lookup and push 1
				// or 0 from its members or tradable flag.
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = WidgetLookup.lookup(widgetId, -1752383175).members ? 1 : 0;

				return 1;
			} else if(3939 == opcode) {
				if(guard <= -1419083943) {
					throw new IllegalStateException();
				}

				int widgetId = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
				IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = WidgetLookup.lookup(widgetId, -1752383175).tradable ? 1 : 0;

				return 1;
			} else {
				// Any opcode not matched above returns 2 without touching either stack.
				return 2;
			}
		} catch (RuntimeException e) {
			// RuntimeExceptions from any branch, including bad indexes, are rethrown wrapped with
			// a fixed context tag.
			throw ErrorWrapper.wrap(e, "ov.bo(" + ')');
		}
	}

	public int getLightness() {
		return -318949387 * this.lightness;
	}

	public int getSaturationCopy() {
		return -1747055815 * this.saturationCopy;
	}

	public int getHslOverride() {
		return 118789131 * this.hslOverride;
	}

	/**
	 * Same sequence as updateHsl without the guard, so both conversions run whenever an override
	 * is present.
	 */
	public void refreshHsl() {
		if(118789131 * this.hslOverride != -1) {
			convertRgbToHsl(this, hslOverride * 118789131, -765531326);
			this.hueCopy = -1098035687 * this.hue;
			this.saturationCopy = -490603257 * this.saturation;
			this.shade = 1103661485 * this.lightness;
		}

		convertRgbToHsl(this, this.colour * -818707745, -126432209);
	}

	void decodeFieldsB(Buffer2 buffer, int opcode, int guard) {
		if(opcode == 1) {
			this.colour = buffer.readMediumUnsigned(1126590131) * -422528737;
		} else if(2 == opcode) {
			this.textureId = 304104415 * Buffer2.readVarInt(buffer, (byte) 43);
		} else if(5 == opcode) {
			this.smoothShading = false;
		} else if(7 == opcode) {
			this.hslOverride = buffer.readMediumUnsigned(-589532412) * 914511779;
		} else if(opcode != 8) {
			if(opcode == 9) {
				Buffer2.readVarInt(buffer, (byte) 31);
			}
		}

	}

	public void decodeOpcodes(Buffer2 buffer, int id) {
		decode(buffer, id, -522976155);
	}

	/**
	 * Returns the table's lastAu field through its read constant.
	 */
	public static int readNodeField(DataTable table) {
		if(table == null) {
			table.decrementAeCe();
		}
		return 808277479 * table.lastAu;
	}

	/**
	 * Another copy of the cache-first loader. All four loaders share definitionCache, so an id
	 * loaded by one is returned from the cache by the others.
	 */
	public static OverlayDefinition loadOverlay(int id) {
		OverlayDefinition overlay = (OverlayDefinition) definitionCache.get(id);

		if(overlay != null) {
			return overlay;
		}

		byte[] data = ArchiveStore.archive.fetchBytes(4, id, 584982574);
		overlay = new OverlayDefinition();

		if(data != null) {
			overlay.decode(new Buffer2(data), id, -1358488021);
		}

		overlay.updateHsl((byte) -19);
		ObjectCache.put(definitionCache, overlay, id);

		return overlay;
	}

	/**
	 * Splits rgb into 8-bit channels scaled by 1/256 and takes their min and max. Lightness is the
	 * mean of min and max, saturation depends on whether lightness is below 0.5, and hue is the
	 * sector offset of the largest channel. The results are scaled by 256 into overlay's hue,
	 * saturation and lightness. A guard of 1017517179 throws or returns early at several steps;
	 * the shown callers pass other values.
	 */
	public static void convertRgbToHsl(OverlayDefinition overlay, int rgb, int guard) {
		if(overlay == null) {
			overlay.setHslFromRgbChecked(rgb, rgb);
			return;
		}

		try {
			// Dividing by 256 rather than 255 keeps every channel below 1 (255 gives 0.996), so
			// the divisors 2 - max - min and max + min stay positive.
			double r = (rgb >> 16 & 255) / 256.0;
			double g = (rgb >> 8 & 255) / 256.0;
			double b = (rgb & 255) / 256.0;

			double min = r;

			if(g < min) {
				if(guard == 1017517179) throw new IllegalStateException();
				min = g;
			}

			if(b < min) {
				min = b;
			}

			double max = r;

			if(g > max) {
				max = g;
			}

			if(b > max) {
				if(guard == 1017517179) throw new IllegalStateException();
				max = b;
			}

			double avg = 0.0;
			double saturation = 0.0;
			double lightness = (max + min) / 2.0;

			// Equal channels, as in any grey, skip this block and leave hue and saturation at 0.
			if(min != max) {
				if(guard == 1017517179) throw new IllegalStateException();

				if(lightness < 0.5) {
					if(guard == 1017517179) throw new IllegalStateException();
					// Pure red gives max 0.996, min 0 and lightness 0.498, so saturation = 0.996 /
					// 0.996 = 1. That is 256 after scaling, which falls into the above-255 branch
					// below.
					saturation = (max - min) / (max + min);
				}

				if(lightness >= 0.5) {
					if(guard == 1017517179) return;
					saturation = (max - min) / (2.0 - max - min);
				}

				// For pure green 0x00FF00, g is max, so avg = 2 + (0 - 0) / 0.996 = 2 and hue =
				// (int)(2 / 6 * 256) = 85; pure red gives avg 0 and hue 0.
				if(r == max) {
					if(guard == 1017517179) throw new IllegalStateException();
					avg = (g - b) / (max - min);
				} else if(max == g) {
					avg = 2.0 + (b - r) / (max - min);
				} else if(max == b) {
					if(guard == 1017517179) throw new IllegalStateException();
					avg = 4.0 + (r - g) / (max - min);
				}
			}

			// Hue is not clamped. When red is max and blue exceeds green, avg is negative: red 255
			// with blue 128 gives avg of about -0.502, so hue is -21.
			overlay.hue = 862626639 * (int) (avg / 6.0 * 256.0);
			overlay.saturation = 1360337775 * (int) (saturation * 256.0);
			overlay.lightness = -196576163 * (int) (lightness * 256.0);

			// Negative saturation or lightness becomes 0, and values above 255 are replaced by a
			// fixed stored value.
			if(overlay.saturation * 1612882831 < 0) {
				if(guard == 1017517179) return;
				overlay.saturation = 0;
			} else if(1612882831 * overlay.saturation > 255) {
				if(guard == 1017517179) throw new IllegalStateException();
				overlay.saturation = -1006218351;
			}

			if(overlay.lightness * -318949387 < 0) {
				if(guard == 1017517179) throw new IllegalStateException();
				overlay.lightness = 0;
			} else if(-318949387 * overlay.lightness > 255) {
				if(guard == 1017517179) throw new IllegalStateException();
				overlay.lightness = 1412685987;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ov.ah(" + ')');
		}
	}

	public int getHue() {
		return 2003604399 * this.hue;
	}

	/**
	 * Behaves the same as refreshHsl; only the guard constants passed to convertRgbToHsl differ,
	 * and neither equals 1017517179.
	 */
	public void refreshHslBlend() {
		if(118789131 * this.hslOverride != -1) {
			convertRgbToHsl(this, hslOverride * 118789131, -1416028414);
			this.hueCopy = -1098035687 * this.hue;
			this.saturationCopy = -490603257 * this.saturation;
			this.shade = 1103661485 * this.lightness;
		}

		convertRgbToHsl(this, this.colour * -818707745, -1540801985);
	}

	/**
	 * Fourth copy of the cache-first loader, with the same miss handling as getOverlay.
	 */
	public static OverlayDefinition findOverlay(int id) {
		OverlayDefinition overlay = (OverlayDefinition) definitionCache.get(id);

		if(overlay != null) {
			return overlay;
		}

		byte[] data = ArchiveStore.archive.fetchBytes(4, id, 584982574);
		overlay = new OverlayDefinition();

		if(data != null) {
			overlay.decode(new Buffer2(data), id, -605225999);
		}

		overlay.updateHsl((byte) -46);
		ObjectCache.put(definitionCache, overlay, id);

		return overlay;
	}

	/**
	 * Derives HSL from the current colour and override; -31 is negative, so updateHsl does not
	 * return early.
	 */
	public void applyDefaults() {
		this.updateHsl((byte) -31);
	}

	/**
	 * Same opcode mapping as decodeFieldsA and decodeFieldsB.
	 */
	void decodeFieldsC(Buffer2 buffer, int opcode, int guard) {
		if(opcode == 1) {
			this.colour = buffer.readMediumUnsigned(1717731064) * -422528737;
		} else if(2 == opcode) {
			this.textureId = 304104415 * Buffer2.readVarInt(buffer, (byte) -9);
		} else if(5 == opcode) {
			this.smoothShading = false;
		} else if(7 == opcode) {
			this.hslOverride = 914511779 * buffer.readMediumUnsigned(567840395);
		} else if(opcode != 8) {
			if(opcode == 9) {
				Buffer2.readVarInt(buffer, (byte) 33);
			}
		}

	}

	/**
	 * Reads one opcode's payload into overlay. Opcode 1 sets colour via readMediumUnsigned, 2 sets
	 * textureId from a varint, 5 clears smoothShading, 7 sets hslOverride via readMediumUnsigned,
	 * 8 has no payload, and 9 reads a varint that is not stored. Any other opcode reads nothing,
	 * so its payload bytes would be read as the next opcode. For opcodes 2, 5, 7, 8 and 9, a guard
	 * of 1221891465 or less throws or returns before reading.
	 */
	public static void decodeOpcode(OverlayDefinition overlay, Buffer2 buffer, int opcode, int id, int guard) {
		if(overlay == null) {
			overlay.decodeOpcodeInstance(buffer, opcode, opcode, opcode);
		}

		try {
			if(opcode == 1) {
				overlay.colour = buffer.readMediumUnsigned(1581103516) * -422528737;
			} else if(2 == opcode) {
				if(guard <= 1221891465) {
					throw new IllegalStateException();
				}

				overlay.textureId = 304104415 * Buffer2.readVarInt(buffer, (byte) -10);
			} else if(5 == opcode) {
				if(guard <= 1221891465) {
					throw new IllegalStateException();
				}

				overlay.smoothShading = false;
			} else if(7 == opcode) {
				if(guard <= 1221891465) {
					throw new IllegalStateException();
				}

				overlay.hslOverride = 914511779 * buffer.readMediumUnsigned(1676912464);
			} else if(opcode == 8) {
				if(guard <= 1221891465) {
					return;
				}
			} else if(opcode == 9) {
				if(guard <= 1221891465) {
					return;
				}

				// Value is read and discarded
				Buffer2.readVarInt(buffer, (byte) 19);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ov.ae(" + ')');
		}
	}

	/**
	 * Reports whether container.source holds a data array.
	 */
	public static boolean hasModel(SequenceData container) {
		if(container == null) {
			return container.isEmpty();
		}
		return container.source.data != null;
	}

	public int getColour() {
		return -818707745 * this.colour;
	}

	// Converts a packed RGB colour to hue, saturation and lightness scaled to 0-255
	void setHslFromRgb(int rgb) {
		double r = (rgb >> 16 & 255) / 256.0;
		double g = (rgb >> 8 & 255) / 256.0;
		double b = (rgb & 255) / 256.0;

		double min = r;

		if(g < min) {
			min = g;
		}

		if(b < min) {
			min = b;
		}

		double max = r;

		if(g > max) {
			max = g;
		}

		if(b > max) {
			max = b;
		}

		double avg = 0.0;
		double saturation = 0.0;
		double lightness = (max + min) / 2.0;

		if(min != max) {
			if(lightness < 0.5) {
				saturation = (max - min) / (max + min);
			}

			if(lightness >= 0.5) {
				saturation = (max - min) / (2.0 - max - min);
			}

			if(r == max) {
				avg = (g - b) / (max - min);
			} else if(max == g) {
				avg = 2.0 + (b - r) / (max - min);
			} else if(max == b) {
				avg = 4.0 + (r - g) / (max - min);
			}
		}

		// As in convertRgbToHsl, hue is stored unclamped while saturation and lightness are
		// limited below.
		this.hue = 862626639 * (int) (avg / 6.0 * 256.0);
		this.saturation = 1360337775 * (int) (saturation * 256.0);
		this.lightness = -196576163 * (int) (lightness * 256.0);

		if(this.saturation * 1612882831 < 0) {
			this.saturation = 0;
		} else if(1612882831 * this.saturation > 255) {
			this.saturation = -1006218351;
		}

		if(this.lightness * -318949387 < 0) {
			this.lightness = 0;
		} else if(-318949387 * this.lightness > 255) {
			this.lightness = 1412685987;
		}
	}

	/**
	 * Same computation as setHslFromRgb, writing this object's hue, saturation and lightness.
	 */
	void setHslFromRgbAlt(int rgb) {
		double r = (rgb >> 16 & 255) / 256.0;
		double g = (rgb >> 8 & 255) / 256.0;
		double b = (rgb & 255) / 256.0;

		double min = r;

		if(g < min) {
			min = g;
		}

		if(b < min) {
			min = b;
		}

		double max = r;

		if(g > max) {
			max = g;
		}

		if(b > max) {
			max = b;
		}

		double avg = 0.0;
		double saturation = 0.0;
		double lightness = (max + min) / 2.0;

		if(min != max) {
			if(lightness < 0.5) {
				saturation = (max - min) / (max + min);
			}

			if(lightness >= 0.5) {
				saturation = (max - min) / (2.0 - max - min);
			}

			if(r == max) {
				avg = (g - b) / (max - min);
			} else if(max == g) {
				avg = 2.0 + (b - r) / (max - min);
			} else if(max == b) {
				avg = 4.0 + (r - g) / (max - min);
			}
		}

		this.hue = 862626639 * (int) (avg / 6.0 * 256.0);
		this.saturation = 1360337775 * (int) (saturation * 256.0);
		this.lightness = -196576163 * (int) (lightness * 256.0);

		if(this.saturation * 1612882831 < 0) {
			this.saturation = 0;
		} else if(1612882831 * this.saturation > 255) {
			this.saturation = -1006218351;
		}

		if(this.lightness * -318949387 < 0) {
			this.lightness = 0;
		} else if(-318949387 * this.lightness > 255) {
			this.lightness = 1412685987;
		}
	}

	public int getSaturation() {
		return saturation * 1612882831;
	}

	public int getShade() {
		return 969392233 * this.shade;
	}

	// Polynomial (base 31) hash over the mapped characters
	public static int hashName(CharSequence name, int guard) {
		try {
			int length = name.length();
			int hash = 0;

			for(int i = 0; i < length; ++i) {
				if(guard <= 1846453246) {
					throw new IllegalStateException();
				}

				// (hash << 5) - hash equals hash * 31, and int arithmetic wraps on overflow. Two
				// characters mapping to a and b give 31a + b; an empty sequence returns 0 without
				// reaching the guard check.
				hash = (hash << 5) - hash + CharUtil.hashChar(name.charAt(i), 695822802);
			}

			return hash;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ov.ar(" + ')');
		}
	}

	/**
	 * Decodes a varint opcode stream into overlay until a zero opcode, like decode but static and
	 * with no terminator guard.
	 */
	public static void decodeInto(OverlayDefinition overlay, Buffer2 buffer, int id) {
		if (overlay == null) {
			overlay.applyDefaults();
		} else {
			while (true) {
				int opcode = Buffer2.readVarInt(buffer, (byte) -13);

				if (opcode == 0) {
					break;
				}

				decodeOpcode(overlay, buffer, opcode, id, 2095526824);
			}
		}
	}

	/**
	 * Instance form of the same loop, with no guard check at the terminator. HSL is not derived
	 * here, so updateHsl or a refresh method must run afterwards for hue, saturation and lightness
	 * to match the decoded colour.
	 */
	public void decodeLoop(Buffer2 buffer, int id) {
		while (true) {
			int opcode = Buffer2.readVarInt(buffer, (byte) -25);

			if (opcode == 0) {
				break;
			}

			decodeOpcode(this, buffer, opcode, id, 1932523537);
		}
	}

	/**
	 * Handles opcodes 1, 2, 5, 7, 8 and 9 with the same guard rules as decodeOpcode, but reads
	 * colour and override through readHashRange and readCompactUnsigned.
	 */
	void decodeOpcodeInstance(Buffer2 buffer, int opcode, int id, int guard) {
		try {
			if(opcode == 1) {
				this.colour = buffer.readHashRange(1581103516) * -422528737;
			} else if(2 == opcode) {
				if(guard <= 1221891465) {
					throw new IllegalStateException();
				}

				this.hue = 304104415 * Buffer2.readVarInt(buffer, (byte) -10);
			} else if(5 == opcode) {
				if(guard <= 1221891465) {
					throw new IllegalStateException();
				}

				this.smoothShading = false;
			} else if(7 == opcode) {
				if(guard <= 1221891465) {
					throw new IllegalStateException();
				}

				this.hslOverride = 914511779 * buffer.readCompactUnsigned(1676912464);
			} else if(opcode == 8) {
				if(guard <= 1221891465) {
					return;
				}
			} else if(opcode == 9) {
				if(guard <= 1221891465) {
					return;
				}

				Buffer2.readVarInt(buffer, (byte) 19);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ov.ae(" + ')');
		}
	}

	void setHslFromRgbChecked(int rgb, int guard) {
		try {
			double r = (rgb >> 16 & 255) / 256.0;
			double g = (rgb >> 8 & 255) / 256.0;
			double b = (rgb & 255) / 256.0;

			double min = r;

			if(g < min) {
				if(guard == 1017517179) throw new IllegalStateException();
				min = g;
			}

			if(b < min) {
				min = b;
			}

			double max = r;

			if(g > max) {
				max = g;
			}

			if(b > max) {
				if(guard == 1017517179) throw new IllegalStateException();
				max = b;
			}

			double avg = 0.0;
			double saturation = 0.0;
			double lightness = (max + min) / 2.0;

			if(min != max) {
				if(guard == 1017517179) throw new IllegalStateException();

				if(lightness < 0.5) {
					if(guard == 1017517179) throw new IllegalStateException();
					saturation = (max - min) / (max + min);
				}

				if(lightness >= 0.5) {
					if(guard == 1017517179) return;
					saturation = (max - min) / (2.0 - max - min);
				}

				if(r == max) {
					if(guard == 1017517179) throw new IllegalStateException();
					avg = (g - b) / (max - min);
				} else if(max == g) {
					avg = 2.0 + (b - r) / (max - min);
				} else if(max == b) {
					if(guard == 1017517179) throw new IllegalStateException();
					avg = 4.0 + (r - g) / (max - min);
				}
			}

			this.saturationCopy = 862626639 * (int) (avg / 6.0 * 256.0);
			this.saturationCopy = 1360337775 * (int) (saturation * 256.0);
			this.saturationCopy = -196576163 * (int) (lightness * 256.0);

			if(this.lightness * 1612882831 < 0) {
				if(guard == 1017517179) return;
				this.hslOverride = 0;
			} else if(1612882831 * this.saturation > 255) {
				if(guard == 1017517179) throw new IllegalStateException();
				this.textureId = -1006218351;
			}

			if(this.shade * -318949387 < 0) {
				if(guard == 1017517179) throw new IllegalStateException();
				this.lightness = 0;
			} else if(-318949387 * this.textureId > 255) {
				if(guard == 1017517179) throw new IllegalStateException();
				this.saturation = 1412685987;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ov.ah(" + ')');
		}
	}
}
