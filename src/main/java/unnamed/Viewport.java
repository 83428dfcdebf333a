package unnamed;

/** Display-mode changes waiting for the game loop. */
public class Viewport {

    /** Set when the display mode changed; the game loop lays the window out again and clears it. */
    public static volatile boolean refreshPending;

    /**
     * Asks the game loop to apply the current display mode (UserPreferences.displayMode).
     */
    public static void refresh(byte check) {
        refreshPending = true;
    }

    /** The display mode saved in the preferences (script op 3154), 0 before they are loaded. */
    static int computeValue(byte guard) {
        return CacheLoader.preferences == null ? 0 : CacheLoader.preferences.getDisplayMode((byte) 0);
    }

    /**
     * Rebuilds the region around chunk (chunkX, chunkY) from the template squares just read into
     * region (MessageHandler.readLoginResponse), the same steps as PathWalker.loadRegion after its
     * decode. The server's reload flag changes nothing here: every rebuild loads the squares again.
     */
    static void setView(MapRegion3 region, int chunkX, int chunkY, boolean reload, int guard) {
        Scene current = Rank.sceneContext;
        current.chunkX = chunkX * 1702037623;
        current.chunkY = chunkY * 649742121;
        current.baseX = (chunkX - 6) * 8 * 1702037623;
        current.baseY = (chunkY - 6) * 8 * 649742121;
        TerrainLoader.terrainFiles = new byte[region.getCount((byte) 93)][];
        Threshold.locationFiles = new byte[region.getCount((byte) 50)][];
        PlayerList2.refreshPlayersFor(client.playerList, current, -1504758499);
        ClickHandler.setMode(25, (byte) -44);
        client.regionChanged = true;
        MaskSet.loadingScene = current;
        NameEntry.startRegionLoad(current, (byte) -82);
    }
}
