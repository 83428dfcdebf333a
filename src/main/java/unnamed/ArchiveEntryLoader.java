package unnamed;

/**
 * Loads a palette sprite sheet (map scenes, texture sources) from an archive file.
 */
public class ArchiveEntryLoader {

    ArchiveEntryLoader() {
    }

    /**
     * Every frame of the sprite file, each keeping the shared palette and its own index bytes;
     * null when the file is not there.
     */
    static ArchiveEntry[] load(Archive archive, int group, int file, int guard) {
        if (!TerrainLoader.loadArchive(archive, group, file, (byte) -54)) {
            return null;
        }
        int count = SpriteLoader2.frameCount * 764623883;
        ArchiveEntry[] entries = new ArchiveEntry[count];
        for (int i = 0; i < count; ++i) {
            ArchiveEntry entry = entries[i] = new ArchiveEntry();
            entry.width = SpriteLoader2.originX;
            entry.height = SpriteLoader2.originY;
            entry.offsetX = SpriteLoader2.frameX[i];
            entry.offsetY = SpriteLoader2.frameY[i];
            entry.size = SpriteLoader2.frameWidths[i];
            entry.subHeight = SpriteLoader2.frameHeights[i];
            entry.palette = SpriteLoader2.palette;
            entry.indices = ObjectDefinition.blocks[i];
        }
        Ticker.tick((byte) -65);
        return entries;
    }
}
