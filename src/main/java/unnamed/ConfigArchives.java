package unnamed;

/**
 * Hands the definition loaders their archives once the cache is open. Each loader keeps the
 * archive it reads in a static field of its own (or of a holder class); install sets them all
 * from the client's archives, by archive index:
 * <ul>
 * <li>0 frames: FrameArchives.frames (classic animation frame sets)</li>
 * <li>1 skeletons: SkeletonArchives.skeletons (frame skeletons, and the data of Maya
 * animations)</li>
 * <li>2 config: every config group, see below</li>
 * <li>7 models: Definition.modelArchive (locations), ItemDefinition.modelArchive (items),
 * RegionEntry.pendingBuffer (spot animations)</li>
 * <li>8 sprites: SpriteArchive.sprites (world-map element icons)</li>
 * <li>22 Maya animation index: MayaArchives.animations</li>
 * </ul>
 * The config groups read from archive 2: 1 floor colours (ColorDef.archive), 4 floor overlays
 * (ArchiveStore.archive), 5 small config types (InventoryDefinition.cacheLoader), 6 locations
 * (StateRecord.cache), 8 CharBuffer definitions (UrlRequester.sharedPool), 9 NPCs
 * (ConfigDefinition.archive), 10 items (ItemDefinition.archive; their count goes to
 * WorldInfo.itemCount), 11 typed values (Context2.archive), 12 sequences (SceneUtils.cache), 13
 * spot animations (Cache.store), 15 ObjectDef and ConfigType (DefinitionLoader.activeSource,
 * TypeArchives.archive), 16 player variables (PlayerVariableDefinition.archive), 19 client
 * variables (WidgetAttributes.spriteLoader, Archive.configIndex), 32 ObjectDefinition4
 * (Archive.configIndex), 34 structs (StructDefinition.archive), 35 world-map elements (read
 * whole by MapElementDefinitions.load), 38 DB rows (ConfigDef.LOADER), 39 ModelData3
 * (ModelData3.archive). With the config archive in place install also opens the client-variable
 * store (client.varcs) and allocates the player variables (EntryCodec.allocateBuffers).
 */
public class ConfigArchives {

    public static final int FRAMES = 0;
    public static final int SKELETONS = 1;
    public static final int CONFIG = 2;
    public static final int MODELS = 7;
    public static final int SPRITES = 8;
    public static final int MAYA_INDEX = 22;

    /**
     * Sets every loader's archive from archives (indexed by archive id; a missing entry leaves
     * that loader without an archive). Definition caches are cleared, so definitions decoded from
     * an earlier cache are read again.
     */
    public static void install(Archive[] archives) {
        Archive config = archiveAt(archives, CONFIG);
        Archive models = archiveAt(archives, MODELS);

        FrameArchives.frames = archiveAt(archives, FRAMES);
        SkeletonArchives.skeletons = archiveAt(archives, SKELETONS);
        MayaArchives.animations = archiveAt(archives, MAYA_INDEX);
        SpriteArchive.sprites = archiveAt(archives, SPRITES);
        CacheLoader.activeStore = archiveAt(archives, AudioLoop.SOUND_EFFECTS); // the area sounds' effects
        IntArrays.empty = SkeletonArchives.skeletons;

        Definition.modelArchive = models;
        ItemDefinition.modelArchive = models;
        RegionEntry.pendingBuffer = models;

        Archive.configIndex = config;
        SortByTargetComparator.sharedArchive = config; // group 32, hit splats (ObjectDefinition4.getDefinition)
        ColorDef.archive = config;
        ArchiveStore.archive = config;
        InventoryDefinition.cacheLoader = config;
        StateRecord.cache = config;
        UrlRequester.sharedPool = config;
        ItemDefinition.archive = config;
        ConfigDefinition.archive = config;
        Context2.archive = config;
        SceneUtils.cache = config;
        Cache.setArchive(config);
        DefinitionLoader.activeSource = config;
        TypeArchives.archive = config;
        WidgetAttributes.spriteLoader = config;
        StructDefinition.archive = config;
        ConfigDef.LOADER = config;
        ModelData3.archive = config;
        if (config != null) {
            PlayerVariableDefinition.setArchive(config);
            // The item search runs over item ids 0 to the file count of group 10.
            WorldInfo.itemCount = config.getFileCount(10, 0) * 1321956347;
            MapElementDefinitions.load(config);
            WorldMapManager.install(config); // the world map's overlay colours and its view
            // The client-variable store reads its persistent keys from group 19 and loads the
            // saved values (preferences2.dat).
            client.varcs = new Decompressor();
            // The server's and the client's copies of the player variables.
            EntryCodec.allocateBuffers(client.serverVariables.length, 0);
        }

        clearCaches();
        client.loadRenderData(archives);
    }

    /**
     * Drops every decoded definition, so the next lookup decodes it again from the archives.
     */
    public static void clearCaches() {
        ObjectCache.clear(AnimSequence.sequenceCache);
        ObjectCache.clear(AnimSequence.frameGroupCache);
        ObjectCache.clear(AnimSequence.spriteCache);
        ObjectCache.clear(Definition.definitionCache);
        ObjectCache.clear(ItemDefinition.cache);
        ObjectCache.clear(ConfigDefinition.cache);
        ObjectCache.clear(CharBuffer.cache);
        ObjectCache.clear(ObjectDefinition3.cache);
        ObjectCache.clear(WidgetAttributes.widgetCache);
        ObjectCache.clear(StructDefinition.structCache);
        ObjectCache.clear(ConfigDef.CACHE);
        ObjectCache.clear(ObjectDefinition2.definitionCache);
        ObjectCache.clear(ObjectDefinition2.modelCache);
        ObjectCache.clear(ObjectDefinition4.definitionCache);
        ObjectCache.clear(ObjectDefinition4.spriteCache);
        ObjectCache.clear(ObjectDefinition4.modelCache);
    }

    static Archive archiveAt(Archive[] archives, int index) {
        return archives != null && index < archives.length ? archives[index] : null;
    }
}
