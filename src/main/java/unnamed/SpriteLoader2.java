/*
 * Turns sprite tables held in static fields into drawable objects. parseTables splits one payload
 * into per-frame offsets and sizes, per-frame palette-index blocks in ObjectDefinition.blocks, a
 * shared palette and an origin. The loaders require TerrainLoader.loadArchive to succeed and then
 * read those tables to build PixelBuffer objects that keep indices, Sprite2 objects with colours
 * resolved through the palette, or Font objects. Because the tables are shared, clearTables
 * releases them, and any builder run afterwards without refilling them fails on null arrays. The
 * remaining helpers only check that archive bytes exist and run a checksum over them.
 */
package unnamed;

public class SpriteLoader2 {

	public static int[] palette;
	public static int[] frameHeights;
	public static int originY;
	public static int[] frameX;
	public static int[] frameY;
	public static int[] frameWidths;
	public static int originX;
	/**
	 * Only read as frameCount * 764623883, which sizes every per-frame array and bounds every
	 * frame loop.
	 */
	static int frameCount;

	/**
	 * Returns true whenever the file has bytes; the checksum call affects the result only if it
	 * throws.
	 */
	public static boolean loadAndVerify(Archive archive, int fileId) {
		byte[] data = archive.loadFileBytes(fileId, (byte) 88);
		if (data == null) {
			return false;
		}
		Util.verifyChecksum(data, 1933295967);
		return true;
	}

	/**
	 * After this, every builder that reads the tables throws NullPointerException until they are
	 * filled again; objects already built keep their own references.
	 */
	public static void clearTables() {
		frameX = null;
		frameY = null;
		frameWidths = null;
		frameHeights = null;
		palette = null;
		ObjectDefinition.blocks = null;
	}

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	SpriteLoader2() throws Throwable {
		throw new Error();
	}

	/**
	 * Builds frame 0 only, even when the tables hold more frames, and shares the palette and index
	 * block arrays instead of copying them.
	 */
	static PixelBuffer loadFirstPixelBuffer(Archive archive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(archive, groupId, fileId, (byte) -15)) {
			return null;
		}
		PixelBuffer sprite = new PixelBuffer();
		sprite.originX = 1144730429 * originX;
		sprite.originY = 1459641139 * originY;
		sprite.frameX = frameX[0];
		sprite.frameY = frameY[0];
		sprite.frameWidth = frameWidths[0];
		sprite.frameHeight = frameHeights[0];
		sprite.palette = palette;
		sprite.pixels = ObjectDefinition.blocks[0];
		Ticker.tick((byte) -88);
		return sprite;
	}

	/**
	 * Expands every frame into colours: each index byte is masked to 0..255 and looked up in the
	 * palette, so byte -1 reads palette[255], and index 0 gives palette[0], which parseTables
	 * leaves at 0. An index at or beyond palette.length throws. A 2x3 frame yields 6 pixels, and a
	 * zero-sized frame yields an empty array.
	 */
	public static Sprite2[] loadSpriteArray(Archive archive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(archive, groupId, fileId, (byte) -48)) {
			return null;
		}
		Sprite2[] sprites = new Sprite2[frameCount * 764623883];
		for (int i = 0; i < frameCount * 764623883; i++) {
			Sprite2 sprite = sprites[i] = new Sprite2();
			sprite.originX = originX * 1144730429;
			sprite.originY = originY * 1459641139;
			sprite.offsetX = frameX[i];
			sprite.offsetY = frameY[i];
			sprite.width = frameWidths[i];
			sprite.height = frameHeights[i];
			int c = sprite.height * sprite.width;
			byte[] p = ObjectDefinition.blocks[i];
			sprite.pixels = new int[c];
			for (int j = 0; j < c; j++) {
				sprite.pixels[j] = palette[p[j] & 255];
			}
		}
		Ticker.tick((byte) -65);
		return sprites;
	}

	/**
	 * Unlike loadSpriteArray, keeps raw palette indices; all buffers share one palette array, and
	 * each holds its own frame's block array.
	 */
	public static PixelBuffer[] loadPixelBufferArray(Archive archive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(archive, groupId, fileId, (byte) -54)) {
			return null;
		}
		PixelBuffer[] sprites = new PixelBuffer[764623883 * frameCount];
		for (int i = 0; i < 764623883 * frameCount; i++) {
			PixelBuffer sprite = sprites[i] = new PixelBuffer();
			sprite.originX = 1144730429 * originX;
			sprite.originY = 1459641139 * originY;
			sprite.frameX = frameX[i];
			sprite.frameY = frameY[i];
			sprite.frameWidth = frameWidths[i];
			sprite.frameHeight = frameHeights[i];
			sprite.palette = palette;
			sprite.pixels = ObjectDefinition.blocks[i];
		}
		Ticker.tick((byte) -65);
		return sprites;
	}

	/**
	 * Only checks the archive load, then leaves sprite construction to ClientSettings.loadSprite.
	 */
	public static Sprite2 loadSpriteDefault(Archive archive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(archive, groupId, fileId, (byte) -65)) {
			return null;
		}
		return ClientSettings.loadSprite(-2096583633);
	}

	public static Sprite2 loadSpriteAlt(Archive archive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(archive, groupId, fileId, (byte) -4)) {
			return null;
		}
		return ClientSettings.loadSprite(-1649532949);
	}

	/**
	 * Needs both the sprite tables and the font file and returns null if either step fails; Font
	 * receives the shared tables themselves.
	 */
	public static Font loadFontFromBytes(Archive spriteArchive, Archive fontArchive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(spriteArchive, groupId, fileId, (byte) -68)) {
			return null;
		}
		byte[] fontData = fontArchive.loadGroupFileBytes(groupId, fileId, 584982574);
		if (null == fontData) {
			return null;
		}
		Font font = new Font(fontData, frameX, frameY, frameWidths, frameHeights, palette,
				ObjectDefinition.blocks);
		Ticker.tick((byte) -23);
		return font;
	}

	public static Font loadFontAlt(Archive spriteArchive, Archive fontArchive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(spriteArchive, groupId, fileId, (byte) -57)) {
			return null;
		}
		byte[] fontData = fontArchive.loadGroupFileBytes(groupId, fileId, 584982574);
		if (null == fontData) {
			return null;
		}
		Font font = new Font(fontData, frameX, frameY, frameWidths, frameHeights, palette,
				ObjectDefinition.blocks);
		Ticker.tick((byte) -77);
		return font;
	}

	public static Font loadFontOther(Archive spriteArchive, Archive fontArchive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(spriteArchive, groupId, fileId, (byte) -71)) {
			return null;
		}
		byte[] fontData = fontArchive.loadGroupFileBytes(groupId, fileId, 584982574);
		if (null == fontData) {
			return null;
		}
		Font font = new Font(fontData, frameX, frameY, frameWidths, frameHeights, palette,
				ObjectDefinition.blocks);
		Ticker.tick((byte) -87);
		return font;
	}

	/**
	 * Returns null when the names do not name a file; otherwise the group id is resolved first
	 * because the file lookup needs it.
	 */
	public static PixelBuffer[] loadPixelBufferArrayByName(Archive archive, String groupName, String fileName) {
		if (!archive.hasFile(groupName, fileName, (byte) 18)) {
			return null;
		}
		int groupId = Archive.resolveGroupId(archive, groupName, (byte) 1);
		int fileId = archive.resolveFileId(groupId, fileName, -1074450495);
		return loadPixelBufferArray(archive, groupId, fileId);
	}

	public static PixelBuffer[] loadPixelBufferArrayByNameAlt(Archive archive, String groupName, String fileName) {
		if (!archive.hasFile(groupName, fileName, (byte) 1)) {
			return null;
		}
		int groupId = Archive.resolveGroupId(archive, groupName, (byte) 1);
		int fileId = archive.resolveFileId(groupId, fileName, -845050516);
		return loadPixelBufferArray(archive, groupId, fileId);
	}

	public static PixelBuffer loadPixelBufferByName(Archive archive, String groupName, String fileName) {
		if (!archive.hasFile(groupName, fileName, (byte) 21)) {
			return null;
		}
		int groupId = Archive.resolveGroupId(archive, groupName, (byte) 1);
		int fileId = archive.resolveFileId(groupId, fileName, -810263247);
		return loadFirstPixelBufferDirect(archive, groupId, fileId);
	}

	static PixelBuffer loadFirstPixelBufferDirect(Archive archive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(archive, groupId, fileId, (byte) -2)) {
			return null;
		}

		PixelBuffer sprite = new PixelBuffer();
		sprite.originX = 1144730429 * originX;
		sprite.originY = 1459641139 * originY;
		sprite.frameX = frameX[0];
		sprite.frameY = frameY[0];
		sprite.frameWidth = frameWidths[0];
		sprite.frameHeight = frameHeights[0];
		sprite.palette = palette;
		sprite.pixels = ObjectDefinition.blocks[0];

		Ticker.tick((byte) -9);
		return sprite;
	}

	/**
	 * Loads nothing; it builds frame 0 from whatever the tables currently hold, so a successful
	 * load must have filled them first.
	 */
	static Sprite2 buildFirstSprite() {
		Sprite2 sprite = new Sprite2();
		sprite.originX = 1144730429 * originX;
		sprite.originY = 1459641139 * originY;
		sprite.offsetX = frameX[0];
		sprite.offsetY = frameY[0];
		sprite.width = frameWidths[0];
		sprite.height = frameHeights[0];
		int c = sprite.height * sprite.width;
		byte[] p = ObjectDefinition.blocks[0];
		sprite.pixels = new int[c];
		for (int i = 0; i < c; i++) {
			sprite.pixels[i] = palette[p[i] & 255];
		}
		Ticker.tick((byte) -4);
		return sprite;
	}

	static Sprite2 buildFirstSpriteAlt() {
		Sprite2 sprite = new Sprite2();
		sprite.originX = 1144730429 * originX;
		sprite.originY = 1459641139 * originY;
		sprite.offsetX = frameX[0];
		sprite.offsetY = frameY[0];
		sprite.width = frameWidths[0];
		sprite.height = frameHeights[0];
		int c = sprite.height * sprite.width;
		byte[] p = ObjectDefinition.blocks[0];
		sprite.pixels = new int[c];
		for (int i = 0; i < c; i++) {
			sprite.pixels[i] = palette[p[i] & 255];
		}
		Ticker.tick((byte) -36);
		return sprite;
	}

	/**
	 * True only means the group file has bytes; the checksum outcome matters only if it throws.
	 */
	static boolean loadAndVerifyIndexed(Archive archive, int groupId, int fileId) {
		byte[] data = archive.loadGroupFileBytes(groupId, fileId, 584982574);
		if (null == data) {
			return false;
		} else {
			Util.verifyChecksum(data, 682968870);
			return true;
		}
	}

	public static PixelBuffer[] loadPixelBufferArrayIndexed(Archive archive, int groupId, int fileId) {
		if (!TerrainLoader.loadArchive(archive, groupId, fileId, (byte) -62)) {
			return null;
		}
		PixelBuffer[] sprites = new PixelBuffer[764623883 * frameCount];
		for (int i = 0; i < frameCount * 764623883; i++) {
			PixelBuffer sprite = sprites[i] = new PixelBuffer();
			sprite.originX = 1144730429 * originX;
			sprite.originY = 1459641139 * originY;
			sprite.frameX = frameX[i];
			sprite.frameY = frameY[i];
			sprite.frameWidth = frameWidths[i];
			sprite.frameHeight = frameHeights[i];
			sprite.palette = palette;
			sprite.pixels = ObjectDefinition.blocks[i];
		}
		Ticker.tick((byte) -43);
		return sprites;
	}

	static boolean verifyIndexed(Archive archive, int groupId, int fileId) {
		byte[] data = archive.loadGroupFileBytes(groupId, fileId, 584982574);
		if (null == data) {
			return false;
		} else {
			Util.verifyChecksum(data, 752694556);
			return true;
		}
	}

	static Sprite2 buildFirstSpriteOther() {
		Sprite2 sprite = new Sprite2();
		sprite.originX = 1144730429 * originX;
		sprite.originY = 1459641139 * originY;
		sprite.offsetX = frameX[0];
		sprite.offsetY = frameY[0];
		sprite.width = frameWidths[0];
		sprite.height = frameHeights[0];
		int c = sprite.height * sprite.width;
		byte[] p = ObjectDefinition.blocks[0];
		sprite.pixels = new int[c];
		for (int i = 0; i < c; i++) {
			sprite.pixels[i] = palette[p[i] & 255];
		}
		Ticker.tick((byte) -87);
		return sprite;
	}

	public static boolean verifyFile(Archive archive, int fileId) {
		byte[] data = archive.loadFileBytes(fileId, (byte) 125);
		if (data == null) {
			return false;
		}
		Util.verifyChecksum(data, 1854454938);
		return true;
	}

	public static boolean verifyFileB(Archive archive, int fileId) {
		byte[] data = archive.loadFileBytes(fileId, (byte) 60);
		if (data == null) {
			return false;
		}
		Util.verifyChecksum(data, -1022322152);
		return true;
	}

	public static boolean verifyFileC(Archive archive, int fileId) {
		byte[] data = archive.loadFileBytes(fileId, (byte) 59);
		if (data == null) {
			return false;
		}
		Util.verifyChecksum(data, 461753073);
		return true;
	}

	/**
	 * Fills the shared tables from one payload. The header fields are read from positions derived
	 * from the payload's end, while the pixel data is read from offset 0. The frame count is read
	 * first because it sizes every array and places the later fields. Each call replaces the
	 * arrays with new ones, so objects built earlier keep the old data.
	 */
	static void parseTables(byte[] payload) {
		Buffer2 reader = new Buffer2(payload);
		reader.offset = (payload.length - 2) * 228932457;
		frameCount = reader.readUnsignedShort(378119831) * 1470656419;
		frameX = new int[frameCount * 764623883];
		frameY = new int[frameCount * 764623883];
		frameWidths = new int[frameCount * 764623883];
		frameHeights = new int[frameCount * 764623883];
		ObjectDefinition.blocks = new byte[764623883 * frameCount][];
		reader.offset = (payload.length - 7 - 1822023768 * frameCount) * 228932457;
		originX = reader.readUnsignedShort(959169113);
		originY = reader.readUnsignedShort(1210633907);
		// The value is masked to 0..255 and then increased by 1, so the palette holds 1 to 256
		// entries; 255 gives 256.
		int paletteCount = (Buffer2.readVarIntLoop(reader, (byte) -34) & 255) + 1;
		for (int i = 0; i < 764623883 * frameCount; i++) {
			frameX[i] = reader.readUnsignedShort(1183739295);
		}
		for (int i = 0; i < frameCount * 764623883; i++) {
			frameY[i] = reader.readUnsignedShort(2087228665);
		}
		for (int i = 0; i < 764623883 * frameCount; i++) {
			frameWidths[i] = reader.readUnsignedShort(1447787414);
		}
		for (int i = 0; i < frameCount * 764623883; i++) {
			frameHeights[i] = reader.readUnsignedShort(1133478261);
		}
		reader.offset = (payload.length - 7 - frameCount * 1822023768 - (paletteCount - 1) * 3)
				* 228932457;

		// Slot 0 is never read and stays 0, and any stored colour of 0 becomes 1. So 0 appears
		// only at slot 0, and a Sprite2 pixel is 0 only where its index is 0.
		palette = new int[paletteCount];
		for (int i = 1; i < paletteCount; i++) {
			palette[i] = reader.readMediumUnsigned(-1587702274);
			if (palette[i] == 0) {
				palette[i] = 1;
			}
		}
		reader.offset = 0;
		for (int i = 0; i < 764623883 * frameCount; i++) {
			int w = frameWidths[i];
			int h = frameHeights[i];
			int total = h * w;
			byte[] bytes = new byte[total];
			ObjectDefinition.blocks[i] = bytes;
			int flags = Buffer2.readVarIntLoop(reader, (byte) 26);
			// Bit 0 selects column order: for w=3, h=2 the bytes land at indices 0, 3, 1, 4, 2, 5,
			// while without it they fill 0 through 5 in order.
			boolean isColumns = 1 == (flags & 1);
			boolean isLegacy = (flags & 2) == 2;
			if (isColumns == false) {
				for (int j = 0; j < total; j++) {
					bytes[j] = reader.readByteValue(-1026068996);
				}
			} else {
				for (int x = 0; x < w; x++) {
					for (int y = 0; y < h; y++) {
						bytes[x + y * w] = reader.readByteValue(1129555023);
					}
				}
			}
			// Bit 1 skips a further block sized from total after this frame's indices, so the next
			// frame's flags are read from after it.
			if (isLegacy) {
				reader.offset += total * 228932457;
			}
		}
	}

	static boolean verifyBytes(Archive archive, int groupId, int fileId) {
		byte[] data = archive.loadGroupFileBytes(groupId, fileId, 584982574);
		if (null == data) {
			return false;
		} else {
			Util.verifyChecksum(data, 125032102);
			return true;
		}
	}

}
