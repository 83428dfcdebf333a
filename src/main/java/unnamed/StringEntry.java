/*
 * Holds a text read from a Buffer2 and, on any write call, assigns it to the name field of a
 * ClanSettingsImpl. Each read method reads a C-style string followed by an encoded int whose value
 * is discarded. Two static helpers sit alongside. formatSentence rewrites letter case in sentence
 * style. checkAccess decides whether an item number is allowed for a player slot by combining that
 * player's render quality with ModeFlags tests.
 */
package unnamed;

public class StringEntry extends StateSerializer {

	String text;
	static Archive sharedTable;
	static short[] searchResults;
	final NodeGroup owner;

	@Override
	void readPlain(Buffer2 buf) {
		text = buf.readCString(576915572);
		Buffer2.readEncodedInt(buf, (byte) -110);
	}

	@Override
	void readFrom(Buffer2 buf, int unused) {
		text = buf.readCString(1785153444);
		Buffer2.readEncodedInt(buf, (byte) -36);
	}

	@Override
	void writeIndexed(ClanSettingsImpl settings, int mode) {
		settings.name = text;
	}

	public static String formatSentence(String input, int salt) {
		// The output has exactly as many chars as the input, one converted char per position.
		char[] result = new char[input.length()];
		// state: 0 inside a word, 1 after another character, 2 at a sentence start
		int state = 2;
		for (int i = 0; i < result.length; i++) {
			char c = input.charAt(i);
			// Inside a word, letters are lowered; at a sentence start, the char goes through
			// GroundItem.toTitleCharSafe; elsewhere only capitals go through it. For example,
			// "hello. WORLD" becomes "Hello. World".
			if (0 == state) {
				c = Character.toLowerCase(c);
			} else if (state == 2) {
				c = GroundItem.toTitleCharSafe(c, -1859572050);
			} else if (Character.isUpperCase(c)) {
				c = GroundItem.toTitleCharSafe(c, -1859572050);
			}
			if (Character.isLetter(c)) {
				state = 0;
			} else if (c == '.' || '?' == c || c == '!') {
				state = 2;
			} else if (Character.isSpaceChar(c)) {
				if (2 != state) {
					state = 1;
				}
			} else {
				state = 1;
			}
			result[i] = c;
		}
		return new String(result);
	}

	StringEntry(NodeGroup group) {
		owner = group;
	}

	@Override
	void writeCompact(ClanSettingsImpl settings) {
		settings.name = text;
	}

	@Override
	void writeBasic(ClanSettingsImpl settings) {
		settings.name = text;
	}

	@Override
	void writeFull(ClanSettingsImpl settings) {
		settings.name = text;
	}

	@Override
	void readBasic(Buffer2 buf) {
		text = buf.readCString(133030834);
		Buffer2.readEncodedInt(buf, (byte) -9);
	}

	static boolean checkAccess(int kind, int item, int unused) {
		// Item numbers from 2000 up are folded down by 2000, so 3002 is checked as 1002.
		if (item >= 2000) {
			item -= 2000;
		}
		ModeFlags flags = CacheLoader.getModeFlags(client.worldViews, kind, (byte) -109);
		Player p = CacheLoader.getWorld(client.worldViews, -225377813).players.lookup(kind);
		// These three facts feed every ModeFlags test below: whether kind is slot 0, whether it
		// equals the scaled client.localPlayerIndex, and whether the player's load mode is other
		// than LOAD_NONE.
		boolean isZeroSlot = 0 == kind;
		boolean isClient = client.localPlayerIndex * 848761555 == kind;
		boolean isRestricted = false;
		if (null != p) {
			isRestricted = p.getLoadMode(-743791201) != LoadMode2.LOAD_NONE;
			// Only another player's render quality is consulted: 1002–1004 and 1013 need
			// scenery.smoothed, and the groups gathered in hasItems need scenery.filtered.
			if (!isClient) {
				RenderQuality scenery = p.getRenderQuality(305786880);
				boolean needsScenery = false;
				switch (item) {
					case 1002:
					case 1003:
					case 1004:
					case 1013:
						needsScenery = true;
				}
				if (needsScenery && !scenery.smoothed) {
					return false;
				}
				boolean hasItems = TileKind.isSupportedType(item, -782808685) || ActionKinds.isDepthType(item, 1413529722);
				if (!hasItems) {
					hasItems = item == 16 || item == 17 || item >= 18 && item <= 22;
				}
				if (!hasItems) {
					hasItems = item >= 61 && item <= 67;
				}
				if (hasItems && !scenery.filtered) {
					return false;
				}
			}
		}
		// Each rule below rejects only its own item group, so an item in none of the groups
		// reaches the final return true; 61–67 and 1013 face only the render-quality checks above.
		if (TileKind.isSupportedType(item, -866130666) && !flags.matchDepth(isRestricted, isZeroSlot, isClient, 605876979)) {
			return false;
		}
		boolean width = item == 16 || item == 17 || item >= 18 && item <= 22;
		if (width && !ModeFlags.matchWidthStatic(flags, isRestricted, isZeroSlot, isClient, (byte) 62)) {
			return false;
		}
		if (ActionKinds.isDepthType(item, 2093430839) && !ModeFlags.matchDepthFlags(flags, isRestricted, isZeroSlot, isClient, (byte) 19)) {
			return false;
		}
		boolean requiresMask = item == 14 || item == 15 || item >= 44 && item <= 51;
		if (requiresMask && !ModeFlags.matchMaskStatic(flags, isRestricted, isZeroSlot, isClient, -254405456)) {
			return false;
		}
		if (1002 == item && !flags.testCodeBits(isRestricted, isZeroSlot, isClient, -104585219)) {
			return false;
		}
		if (item == 1004 && !flags.testHeightFlags(isRestricted, isZeroSlot, isClient, -1255103822)) {
			return false;
		}
		if (1003 == item && !ModeFlags.testDepthFlags(flags, isRestricted, isZeroSlot, isClient, -1766615947)) {
			return false;
		}
		return true;
	}

	@Override
	void readCompact(Buffer2 buf) {
		text = buf.readCString(1356010913);
		Buffer2.readEncodedInt(buf, (byte) -92);
	}
}
