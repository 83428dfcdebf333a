/*
 * Loads a sprite for an archive and file. If client.spritePixelsCache holds an entry under
 * archiveId, it returns that entry's copy(). On a miss it calls TerrainLoader.loadArchive; if that
 * succeeds it builds the sprite with ClientSettings.createSprite, otherwise it returns null. A
 * sprite built on a miss is not added to the cache here. The StateProvider2 methods all report
 * ResultCode.DEFAULT.
 */
package unnamed;

import net.runelite.api.SpritePixels;

final class SpriteLoader implements StateProvider2 {
	static final int CACHE_SIZE = 12;
	public static int sequence;


	@Override
	public ResultCode getType() {
		return ResultCode.DEFAULT;
	}

	public static Sprite2 loadSprite(Archive cacheStore, int archiveId, int fileId, int extra) {
		// The cache is keyed by archive id alone, so fileId plays no part in a hit.
		SpritePixels cached = client.spritePixelsCache.get(archiveId);
		if (cached != null)
			return ((Sprite2) cached).copy();
		int file = fileId;
		int archive = archiveId;
		Archive store = cacheStore;
		int guard = -447891562;
		try {
			Sprite2 sprite;
			if (!TerrainLoader.loadArchive(store, archive, file, (byte) -30)) {
				if (guard == -633065394)
					throw new IllegalStateException();
				sprite = null;
			} else
				sprite = ClientSettings.createSprite(201810693);
			return sprite;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wf.av(" + ')');
		}
	}

	@Override
	public ResultCode getCategory() {
		return ResultCode.DEFAULT;
	}

	@Override
	public ResultCode getLayer(int layer) {
		try {
			return ResultCode.DEFAULT;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wf.ak(" + ')');
		}
	}
}
