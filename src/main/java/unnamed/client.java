package unnamed;

/**
 * The main class: the host creates it, hands it its parameters, a window and its callbacks, and
 * starts it. The static fields are the game's shared state; the game loop lives in ClientShell.
 */
public final class client extends ClientShell {

    // ---- start, shell and game loop
    /** Experience, real level and boosted level of each skill, in Skill order; the stat update writes them. */
    static final int[] skillExperiences = new int[net.runelite.api.Skill.values().length];
    static final int[] realSkillLevels = new int[net.runelite.api.Skill.values().length];
    static final int[] boostedSkillLevels = new int[net.runelite.api.Skill.values().length];
    /** State of the free-moving (orb) camera; 0 while the camera follows the player, the only mode this client has. */
    static int oculusOrbState;
    /** The keys typed during the tick, as key code and character pairs (the game context's key events). */
    static final IntList keyEvents = new IntList();
    /**
     * Scale of the 3-D projection (512 at the fixed size), set with the viewport size by
     * ArchiveLoader2.updateViewport; stored times 1472991871 (read times 1597877631).
     */
    static int viewScale = 512 * 1472991871;
    /**
     * Archives the loading waits on (PendingLoginEntry.addToPendingQueue), and the total of their
     * group counts, stored times 942135225 (read times -909836663).
     */
    static final java.util.List<RegionCollisionMap> pendingQueue = new java.util.ArrayList<>();
    static int pendingQueueSize;
    /** Count of pending requests from which PixelBuffer2.hasEnoughData answers true; read times 1147240225. */
    static int loadThreshold;
    /** Overlay markers: how many are shown (read times 1535740627) and their slot (read times 642440832). */
    static int overlayCount;
    static int overlayIndex;

    public int[] getSkillExperiences() {
        return skillExperiences;
    }

    public int[] getRealSkillLevels() {
        return realSkillLevels;
    }

    public int[] getBoostedSkillLevels() {
        return boostedSkillLevels;
    }

    /** The start of a tick's event flush (SyncBuffer.flushEvents): the host hears BeforeTick first. */
    static void beginTick() {
        if (callbacks != null) {
            callbacks.post(new net.runelite.api.events.BeforeTick());
        }
    }

    public int getOculusOrbState() {
        return oculusOrbState;
    }

    /** The rows of the right-click menu, bottom row first, each a copy of its row. */
    public net.runelite.api.MenuEntry[] getMenuEntries() {
        int count = menu.entryCount * -930898849;
        net.runelite.api.MenuEntry[] entries = new net.runelite.api.MenuEntry[count];
        for (int row = 0; row < count; row++) {
            entries[row] = new MenuRow(menu, row);
        }
        return entries;
    }

    /** Builds the menu again from rows that getMenuEntries handed out, in the given order. */
    public void setMenuEntries(net.runelite.api.MenuEntry[] entries) {
        menu.clear();
        for (net.runelite.api.MenuEntry entry : entries) {
            ((MenuRow) entry).addTo(menu);
        }
    }

    /** The item containers by id (an id with bit 15 set is the container's other copy). */
    public NodeHashTable getItemContainers() {
        return GcMonitor.nodes;
    }

    /** The config group 8 table with this id (ClanSettingsImpl reads rank titles from table 3797). */
    public CharBuffer getEnum(int id) {
        return LoadMode.loadDefinition(id, 0);
    }

    /** The local player's name, or null before the local player is known. */
    public Token getLocalUsername(byte guard) {
        Player local = PlayerList.localPlayer;
        return local == null ? null : local.name;
    }

    /** A click at (x, y) goes to the scene: the game loop walks there or runs the menu there. */
    public void handleClick(int x, int y, int guard) {
        PlayerRenderer.queueClick(x, y, (short) 128);
    }

    /**
     * Whether the remembered menu action (Session.navigation) is still the one a click runs: the
     * top row of the menu has its opcode and target.
     */
    static boolean checkSelection(client context, int opcode, String target, int guard) {
        int top = menu.entryCount * -930898849 - 1;
        return top >= 0 && menu.opcodes[top] == opcode && java.util.Objects.equals(menu.targets[top], target);
    }

    /**
     * Drops the item selection and leaves the target mode (copyNavigation starts a new action; a
     * click that runs a menu row ends the targeted one).
     */
    static void clearSelection(int guard) {
        selectionState = 0;
        Config3.clearPendingState(1829938097);
    }

    /**
     * The variable tables were allocated again (EntryCodec.allocateBuffers): scripts and
     * transforms read and write the new client copy.
     */
    static void refreshBuffers(int guard) {
        serverVariables = SortableEntry.variableValues;
    }

    /** Records where a component is drawn this frame (as ClientCallbacks.drawText does). */
    static void drawText(Component2 component, int x, int y) {
        ComponentDrawer.drawComponent(component, x, y, 0);
    }

    /** Hooks around the instanced region rebuild (MessageHandler.readLoginResponse), as for the plain one. */
    static void startRead(BitBuffer reader) {
        beforeLoadRegion(Rank.sceneContext, reader);
    }

    static void finishRead(BitBuffer reader) {
        afterLoadRegion(Rank.sceneContext, reader);
    }

    static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(client.class);

    /** The host's callbacks; the host hands them in before start. */
    public static net.runelite.api.hooks.Callbacks callbacks;

    /** Ticks of the game loop since the start, stored times -146120529 (read times -1675823537). */
    static int gameCycle;

    /**
     * The state of the game: 0 starting, 10 login screen, 20 logging in, 25 loading a region,
     * 30 logged in, 40 connection lost. Stored times -247699637 (read times -2109904285).
     */
    static int gameState;

    /** Set once the start-up sequence has run. */
    static boolean ready;

    /** Whether a GPU plug-in of the host draws the scene; this program draws it itself. */
    static boolean gpu;

    public client() {
        ClientContext.instance = this;
        ClientContext.stateHolder = this;
    }

    public static net.runelite.api.hooks.Callbacks getCallbacks() {
        return callbacks;
    }

    public static boolean isGpu() {
        return gpu;
    }

    /** The state of the game (see gameState). */
    public static int getState() {
        return gameState * -2109904285;
    }

    /**
     * Runs on the loop's thread before the first tick: the input listeners go on the canvas, then
     * the (re)init sequence opens the cache and shows the loading screen.
     */
    @Override
    void setUp() {
        LaunchConfig.cacheDirectoryName = LoginSequence.setting("cachedir", null);
        canvas.addMouseListener(EditorView.instance);
        canvas.addMouseMotionListener(EditorView.instance);
        canvas.addMouseWheelListener(EditorView.instance);
        canvas.addFocusListener(EditorView.instance);
        StructDefinition.initKeyTable((byte) 0); // the punctuation keys of the host's OS
        canvas.addKeyListener(keys);
        canvas.addFocusListener(keys);
        canvas.requestFocus();
        ClientCallbacks.resetClientState((byte) 0);
        MouseRecording.start(); // the mouse recorder's thread (SceneRegion.cacheLoader, which the reset stops)
        loadPreferences(); // the saved settings, from the cache directory just opened
        AudioLoop.start(); // the sound system: effects and music players, the "Sound Engine" thread
        ready = true;
    }

    /**
     * One tick: the cycle count, the connection's duties for the game state, the keyboard.
     */
    @Override
    void tick() {
        gameCycle = (gameCycle * -1675823537 + 1) * -146120529;
        processConnection();
        RegionBuilder.tick(); // a region load in progress (state 25) is collected, then the game starts
        WalkRequest.tick(); // a click on the scene is sent as a walk request
        ActorLoop.tick(); // actors walk (or take their forced moves), turn and play their animations
        GraphicsObjectLoop.tick(); // spot animations on tiles step on; the ended ones go
        Player.stepRoutes(); // world entities glide along their moves
        SocialPackets.tick(); // friends' login/logout notices that are due, chat re-checks after list changes
        AudioLoop.tick(); // due sound effects start playing; the music fades run a step; area sounds follow the player
        if (getState() == 30) InterfaceLoop.tick(); // the script events the interface input queued run
        MouseRecording.tick(); // in the game, each batch of mouse samples goes to the server
        keys.poll(keyHandler);
        LoginScreen.tick(); // login fields: focus, a click or Tab moves it, Enter logs in (state 10)
        SocialPanel.tick(); // a typed "::" command runs instead of going out as chat (state 30)
        ChatBox.tick(); // chat input: Enter sends the typed line (state 30)
        if (varcs != null) {
            varcs.saveIfOverdue();
        }
        if (callbacks != null) callbacks.tick(); // the tick has ended: the host delivers the events posted deferred in it
    }

    /**
     * Draws the frame for the game state: the loading screen until the archives are in.
     */
    @Override
    void drawFrame(BufferedCanvas buffer) {
        if (getState() == 0) {
            drawLoadingScreen(buffer, FileService.percentLoaded(), "Loading game data");
        }
        if (getState() == 30) RasterBounds.eraseArea(buffer.pixels, buffer.getWidth(), buffer.getHeight(), null); // each game frame is drawn afresh
        if (getState() == 30) GameView.draw(buffer); // the scene round the local player, and the minimap
        if (getState() == 30) ActorLoop.frame(buffer); // overhead text, health bars and hit splats over the actors
        if (getState() == 30) InterfaceLoop.frame(buffer); // interface input, menu, click, and drawing
        if (getState() == 30 && !menuOpen) ClanMember3.drawTooltip(0, 0, 900000000); // the mouse-over text; in target mode its verb and name
        if (getState() == 30) WalkRequest.frame(); // a left click on the scene, with no op under it, is a walk
        if (getState() == 10 || getState() == 20) LoginScreen.draw(buffer); // the login fields and the attempt's line
        if (getState() == 40) LoginScreen.drawConnectionLost(buffer); // the connection-lost notice
        if (getState() == 30) ChatBox.draw(buffer); // chat lines and the input line
        if (getState() == 30) SocialPanel.draw(buffer); // friends, ignores, chat, clan, offers and search results
        animateTextures(); // animated textures scroll by one step a frame (in the game)
    }

    /**
     * The loading screen: a bar filled to the percent, with the text and the percent on it.
     */
    static void drawLoadingScreen(BufferedCanvas buffer, int percent, String text) {
        java.awt.Graphics graphics = buffer.image.getGraphics();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        graphics.setColor(java.awt.Color.BLACK);
        graphics.fillRect(0, 0, width, height);
        int x = width / 2 - 152;
        int y = height / 2 - 18;
        graphics.setColor(new java.awt.Color(140, 17, 17));
        graphics.drawRect(x, y, 303, 33);
        graphics.fillRect(x + 2, y + 2, percent * 3, 30);
        graphics.setColor(java.awt.Color.WHITE);
        String line = text + " - " + percent + "%";
        graphics.drawString(line, width / 2 - graphics.getFontMetrics().stringWidth(line) / 2, y + 22);
        graphics.dispose();
    }

    /**
     * The loop ended: the connection is closed.
     */
    @Override
    void shutDown() {
        LoginSequence.disconnect();
    }

    /** True on the game loop's thread, the only one that may touch game state. */
    public static boolean isClientThread() {
        return Thread.currentThread() == clientThread;
    }

    // ---- core and buffers
    /**
     * While above zero, a lost connection only counts this down (AsyncLoader.updateClient) instead
     * of entering state 40; read times -2031252805.
     */
    static int pendingCount;
    /** Timing record of the session, closed when the connection is lost (AsyncLoader.updateClient). */
    static MovementState movement = new MovementState();
    /** Packed location of the selected world view (SceneUtil.resolveSelection); read times -1206590615. */
    static int selectedLocation;
    /**
     * While set the server holds the camera (CAM_MOVE_TO, CAM_LOOK_AT until CAM_RESET): frames are
     * drawn from where CollisionMap2.updateCameraSync puts it, and scripts cannot turn it (op 5504).
     */
    static boolean cameraLocked;
    /** Camera pitch in 2048ths of a turn; read times -1938102407. */
    static int cameraPitch;
    /** Camera yaw in 2048ths of a turn; read times 1307748797. */
    static int cameraYaw;
    /** Camera zoom set by scripts (op 5530); read times 768698745. */
    static int cameraZoom;
    /** A client setting scripts set (CallTask.setClientField); read times -31225565. */
    static int clientSetting;
    /** Set while a jingle (Config3.queueNotice) plays; AudioLoop.carryOnAfterJingle reads it. */
    static boolean pendingNotice;
    /**
     * The target mode's slot of the component (read times -2078059359, stored times -1409839263)
     * and item id (stored times 1106240719, -1 once left), which LoginSetup.applyConnectionInfo
     * sets on entering it and Config3.clearPendingState reads on leaving it.
     */
    static int targetComponentSlot;
    static int targetItemId;
    /** Cleared by RankedEntry.resetCounters when the menu entries are reset (MessageHandler). */
    static boolean countersEnabled;
    /** Ids counted while the menu was open; RankedEntry.resetCounters empties it with the menu. */
    static final Scene.IdList counterState = new Scene.IdList();
    /** The 112 on/off flags the game context hands out (UpdateDecoder.getFiTable). */
    static final WidgetRegistry widgetRegistry = new WidgetRegistry();

    /**
     * Keeps the camera pitch within the range the renderer draws (see MathUtil.clampPitch).
     */
    static void updateCamera(int guard) {
        cameraPitch = MathUtil.clampPitch(cameraPitch * -1938102407, guard) * -1814572343;
    }

    // ---- cache, file service, login and connection
    /**
     * The game connection: the outgoing packet queue with its cipher, and the incoming packet
     * buffer (connection.buffer) with its own.
     */
    static final BufferedOutput connection = new BufferedOutput();
    /** The archives by id (0 to 22); each RenderContext registers itself here. */
    static final Archive[] archives = new Archive[FileService.ARCHIVE_COUNT];
    /** Makes the random of the login block in the background; made again when it was closed. */
    static AsyncSecureRandom loader = new AsyncSecureRandom();
    /** Set once a web session token is known (AsyncSecureRandom.updateSession). */
    static boolean sessionReady;
    /** Slot of the local player in the player list, from the login answer (read times 750844961). */
    static int localPlayerIndex;
    /** Rights of the account, from the login answer. */
    static int rights;
    /** The hint arrow the server set last (SpriteState), or null. */
    static SpriteState hintArrow;
    /** Spot animations due over NPCs, drawn with them (RsaConfig.processLocations). */
    static final LinkedQueue pendingList = new LinkedQueue();
    /** Window mode: resizable or fixed, when it last changed, and whether a layout is due. */
    static boolean resizable;
    static long resizeTime;
    static boolean layoutChanged;
    /** Work of the old session dropped on reset (ClientCallbacks.resetClientState). */
    static final LinkedQueue loadQueue = new LinkedQueue();
    static final LinkedQueue pendingActions = new LinkedQueue();
    static int pendingActionCount;
    static boolean sceneReady;
    static final MapState mapState = new MapState();
    /** Most players the nearby-player pass handles, stored times 1588955136 (read times -1938116015). */
    static int visibleCount = 1588955136;
    /** World view of the local player as ClientCallbacks reads it (times 848761555). */
    static int localIndex;
    /** Public chat mode sent with settings packets (read times -942631889). */
    static int mode;
    /** Friends-chat state (read times -31225565): 1 while joining. */
    static int state;
    static boolean pendingFlag;
    /** Headers sent with every web request of the client (authorization, accepted types). */
    final HttpHeaders context = new HttpHeaders();

    /**
     * The cache and network duties of one tick, by game state: the file service always; in the
     * loading state (0) the move to the login screen once every archive is in; on the login
     * screen (10) and while logging in (20) the world list and the login steps; in the game (30)
     * the server's packets and the flush of the outgoing queue; after the connection was lost (40)
     * the way back to the login screen.
     */
    static void processConnection() {
        FileService.process();
        int state = getState();
        if (state == 0 && FileService.installed) {
            gameState = 10 * -247699637;
        } else if (state == 10 || state == 20) {
            LoginSequence.processWorldList();
            LoginSequence.process();
        } else if (state == 30) {
            PacketDispatcher.process();
        } else if (state == 40) {
            LoginSequence.processLost();
        }
    }

    /**
     * Gives the cache I/O worker thread its name; SpriteState.startWorker calls this for each new
     * worker.
     */
    static void registerWorker(int guard) {
        if (WorkerHolder.workerThread != null) {
            WorkerHolder.workerThread.setName("Cache I/O");
        }
    }

    /**
     * A web session token arrived: the world list is fetched again with it.
     */
    static void refresh(int guard) {
        Counter.worldListRequest = null;
        LoginSequence.worldListLoaded = false;
    }

    /**
     * The window mode changed: the interfaces are laid out again before the next frame.
     */
    static void updateLayout(int guard) {
        layoutChanged = true;
    }

    /**
     * The last step of ClientCallbacks.resetClientState: the connection and login are dropped,
     * the archives are opened again and the client goes back to its loading state.
     */
    static void reset() {
        LoginSequence.disconnect();
        FileService.openArchives();
        gameState = 0;
    }

    /**
     * The entity the camera follows: the local player.
     */
    Player getCameraFocusEntity() {
        return PlayerList.localPlayer;
    }

    /**
     * Forgets the login details and any attempt in progress.
     */
    void resetSession(int guard) {
        LoginSequence.reset();
    }


    // ---- config definitions and preferences
    /**
     * The client-variable store (script ops 42/43, 47/48). ConfigArchives.install opens it once
     * the config archive is there (its persistent keys are config group 19); the game loop calls
     * saveIfOverdue every tick, which writes preferences2.dat at most once a minute.
     */
    static Decompressor varcs;
    /** The last 24-byte machine id written to the id file (InventoryDefinition.decodeXtea). */
    static byte[] headerBytes;
    /** Values of the server-set variables, read by location transforms (Definition.resolve). */
    public static int[] serverVariables = new int[8192];
    /** Cache of the typed-key index tables (ObjectDefinition), see RsaConfig.loadCached. */
    public static ObjectCache objectCache = new ObjectCache(64);

    /**
     * Reads the saved settings (preferences.dat in the cache directory, defaults when there is
     * none) into the holders the program reads them from; each change writes the file again
     * (ClientContext.notifyChanged). The login screen's username field starts with the
     * remembered username.
     */
    static void loadPreferences() {
        UserPreferences preferences = UserPreferences.loadSettings();
        ConfigHolder2.settings = preferences;
        CacheLoader.preferences = preferences;
        CacheLoader.selected = preferences;
        LoginScreen.fillRememberedUsername(preferences);
    }

    /**
     * A login succeeded: the preferences remember its username (written at once) for the next
     * start.
     */
    static void rememberUsername(String name) {
        if (ConfigHolder2.settings != null && !name.equals(ConfigHolder2.settings.getRememberedUsername())) {
            ConfigHolder2.settings.setStoredUsername(name, 0);
        }
    }

    // ---- models, animation and rendering
    /**
     * Whether only the player's own plane is built and drawn (the "hide roofs"-style single level
     * view); location changes on other planes are then skipped.
     */
    static boolean singleLevelOnly;
    /**
     * Which actors are hidden from the scene (0 none; bit 8 the local player too), stored
     * multiplied: read as hideMode * 959732103.
     */
    static int hideMode;
    /**
     * Shade factors (256 leaves a value unchanged) at the low and high end of the shading range
     * (TextureManager.computeShade interpolates between them).
     */
    static int shadeLow = 256;
    static int shadeHigh = 256;
    /** The view matrix each world view was last drawn with, by world view id. */
    static final ViewMatrixTable viewMatrices = new ViewMatrixTable();
    /** Sprites the host replaces, by sprite archive id; SpriteLoader uses these first. */
    static final java.util.Map<Integer, net.runelite.api.SpritePixels> spritePixelsCache = new java.util.HashMap<Integer, net.runelite.api.SpritePixels>();
    /**
     * Which extra model data the host wants kept on lit models (bits: 2 keep the unskewed source,
     * 4 vertex normals and face colour indices, 8 skeletal transform path, 0x40 unlit colours);
     * the host sets it, 0 keeps none.
     */
    static int modelDataFlags;
    /** Archives of the drawing code: glyph and other sprites, font metrics, texture definitions. */
    static final int SPRITE_ARCHIVE = 8;
    static final int FONT_ARCHIVE = 13;
    static final int TEXTURE_ARCHIVE = 9;
    /** Id of the font the menu's hover text is drawn in (the bold one of the stand-in's cache). */
    static final int MENU_FONT = 2;
    /** The rasteriser's textures; their animation advances once a frame. */
    static TextureManager textures;

    /**
     * Once the archives are in (ConfigArchives.install): every font, whose glyph sprites are a
     * group of the sprite archive and whose metrics the same group of the font archive, is
     * registered under that group id (FontMetrics.byId); the menu font is set; the interface
     * definitions get the two archives; the minimap's map-scene sprites (group "mapscene") and
     * dots (group "mapdots") are loaded; and the textures (definitions in group 0 of the texture
     * archive, images in the sprite archive) go to the rasteriser.
     */
    static void loadRenderData(Archive[] archives) {
        Archive sprites = ConfigArchives.archiveAt(archives, SPRITE_ARCHIVE);
        Archive fonts = ConfigArchives.archiveAt(archives, FONT_ARCHIVE);
        Archive textureDefinitions = ConfigArchives.archiveAt(archives, TEXTURE_ARCHIVE);
        ConstantState.spriteArchive = sprites;
        KeyFilter.fontArchive = fonts;
        if (sprites != null && fonts != null && fonts.sizes != null) {
            for (int id : fonts.sizes) {
                Font font = SpanTable.loadFont(sprites, fonts, id, 0, 16777216);
                if (font != null) {
                    FontMetrics.register(id, font);
                }
            }
            ClientUpdater.font = FontMetrics.byId(MENU_FONT);
            Buffer2.activeFont = ClientUpdater.font;
            logger.info("Fonts loaded: {}", FontMetrics.registered.keySet());
        }
        if (sprites != null) {
            NodeIterator2.mapSceneSprites = AuthScheme.lookupValues(sprites, "mapscene", "", (byte) 0);
            MarkerSprites.markerSprites = sprites.hasEntry("mapdots", "", (byte) 0) ? TileKind.buildSprites(sprites, sprites.getGroupId("mapdots"), 0, 0) : null;
        }
        if (sprites != null && textureDefinitions != null) {
            textures = new TextureManager(textureDefinitions, sprites, 20, Camera.getBrightness(), 64);
            Camera.renderer.textureLoader = textures;
        }
    }

    /** Once a frame: the textures handed out since the last frame scroll by their speed. */
    static void animateTextures() {
        if (textures != null && getState() == 30) {
            TextureManager.animateTextures(textures, 1, (byte) -1);
        }
    }

    // ---- scene, map and world map
    /** The world views: the top level (id 0) and one per world entity in view. */
    static final CacheLoader worldViews = new CacheLoader();
    /** The same manager under the names older call sites use. */
    static final CacheLoader scenes = worldViews, sceneCache = worldViews, sceneData = worldViews, loadedScenes = worldViews;
    /** Id of the world view holding the local player, read as activeWorldView * 848761555. */
    static int activeWorldView;
    /** Id of the world view the camera follows, read as focusedWorldView * 848761555. */
    static int focusedWorldView;
    /** The host's own scene renderer, or null when the client draws the scene itself. */
    static net.runelite.api.hooks.DrawCallbacks drawCallbacks;
    /** The 3-D viewport size (read as viewportWidth * -1916219671 and viewportHeight * 607679773). */
    static int viewportWidth;
    static int viewportHeight;
    /**
     * While the server holds the camera: whether its place eases along cameraPositionTarget rather
     * than standing at the server's point, and its angles along the pitch and yaw targets rather
     * than looking at the server's point (CollisionMap2.updateCameraSync).
     */
    static boolean customCameraPosition;
    static boolean customCameraAngle;
    /** Whether the eased camera height is absolute rather than above the ground. */
    static boolean cameraHeightAbsolute;
    /** The server's camera moves in progress, or null. */
    static CameraTarget cameraPositionTarget;
    static CameraTarget cameraPitchTarget;
    static CameraTarget cameraYawTarget;
    /** Which map squares the current region is built from (set by each region rebuild). */
    static MapRegion3 regionLoader = new MapRegion3();
    /** Set by a region rebuild until the new region is drawn. */
    static boolean regionChanged;
    /** Flags of the world the client is on (bit 0 tested by SlotType.isFlagSet), read as stateFlags * 959732103. */
    static int stateFlags;

    /** Hook around the region rebuild for the host's plug-ins: posts nothing, logs the rebuild. */
    static void beforeLoadRegion(Scene scene, BitBuffer buffer) {
        logger.debug("Region rebuild for world view {}", scene == null ? -1 : scene.id * 1674941469);
        // A region load is now due; NameEntry.startRegionLoad starts it and clears this once built.
        sceneLoadPending = true;
    }

    static void afterLoadRegion(Scene scene, BitBuffer buffer) {
        logger.info("Region rebuild started: {} squares", regionLoader.getCount((byte) 0));
    }

    // ---- actors and audio
    /** The player slots and the player update decoder (the player info packet goes to it). */
    static final PlayerList2 playerList = new PlayerList2();
    /**
     * NPCs with an update block in the NPC info packet being read: their indices, and how many
     * (read as updatedActorCount * 1900822009). UpdateDecoder.decodePlayerUpdate reads the blocks.
     */
    static final int[] updatedActorIndices = new int[65536];
    static int updatedActorCount;
    /** The client's countdown record (UpdateDecoder serves it as the game context's data table). */
    static final DataTable dataTable = new DataTable();
    /** Low detail: in crowded views fewer players keep their draw priority. */
    static boolean lowDetailMode;
    /** Counter of scene draws; an actor centred on a tile is added once per draw (read times 1935543171). */
    static int drawCycle;
    /** Running count of ticks, read as totalCounter * 2208411254673398471L. */
    static long totalCounter;
    /** Animations the host wants drawn between frames (by id), or null for none. */
    static java.util.function.IntPredicate animationFilter;
    /** Base length of a route tween in ticks (read times -1503621139). */
    static int baseDuration;
    /**
     * Where sounds are heard from: the local player's position in fine units (read as
     * originX * -543324623 and originY * -736788129).
     */
    static int originX;
    static int originY;
    /** Frame groups of finished animations queued to be released from the cache. */
    static final java.util.Set<Integer> frameGroupsToRelease = new java.util.HashSet<>();

    // ---- interfaces, client scripts and keyboard
    /**
     * Length in bytes of the server packet being handled. The packet dispatcher sets it before
     * calling a handler that reads records up to the packet's end (ClientUpdater.syncPlayerList
     * and syncPlayerUpdates).
     */
    static int packetLength;
    /** Components made on demand by SampleRecorder.addEntry. */
    static final EntryPanel entryPanel = new EntryPanel();
    /**
     * Runs the open interface tree (input pass, hooks, script events, drags) against the shared
     * client tables (UpdateDecoder), the input settings and the event sink (MessageHandler).
     */
    static final WidgetManager widgetManager = new WidgetManager(new UpdateDecoder(), new InputSettings(), new MessageHandler());
    /**
     * Whether the right-click menu is open (shown as a list); the interface input pass then gives
     * no hover.
     */
    static boolean menuOpen;
    /**
     * Whether the game viewport is locked against mouse hover (the interface pass then skips the
     * viewport component, content type 1337).
     */
    static boolean viewportLocked;
    /**
     * Whether the middle mouse button is switched off for interfaces (otherwise it acts as
     * button 1).
     */
    static boolean middleButtonDisabled;
    /** Script events waiting to run: the interface input pass queues them, WidgetManager runs them. */
    static final EntityList eventQueue = new EntityList();
    /** The keyboard (AWT key listener and per-tick snapshot); the shell registers it on the canvas. */
    static final FlagSet keys = new FlagSet();
    /** The same keyboard under the name RegionEntry uses. */
    static final FlagSet defaultFlags = keys;
    /** Routes keys to the text field that has focus. */
    static final KeyHandler keyHandler = new KeyHandler();
    /** While set, script ops may not activate components (ComparatorChain ops 3100+). */
    static boolean interactionBlocked;
    /** While set, the interface input pass sees no mouse (see isMouseDisabled). */
    static boolean mouseDisabled;
    /** Chat option bits set by script ops 3109-3112; read as optionBits * 959732103. */
    static int optionBits;
    /** Switches set by script ops 3118, 3119, 3125 and 3126. */
    static boolean flag3118;
    static boolean flag3119;
    static boolean flag3125;
    static boolean flag3126;
    /** Position set by script op 3121; read as scriptX * 1256724673 and scriptY * 1245832927. */
    static int scriptX;
    static int scriptY;
    /** Whether the narrator reads interface text (script ops 3129/3130). */
    static boolean narratorEnabled;
    /** Arguments of the last menu action sent (Position.dispatchAction). */
    static int actionArg1;
    static int actionArg2;
    static int actionArg3;
    static int actionArg4;
    static int actionArg5;
    static int actionArg6;
    /** While set, SampleRecorder.addEntry records nothing. */
    static boolean entriesLocked;

    /** True when the mouse must be ignored by the interface input pass this frame. */
    static boolean isMouseDisabled() {
        return mouseDisabled;
    }

    // ---- friends, clans and offers
    /** Asks for the re-check of chat and player flags after a friend or ignore list change. */
    static final ChatRefresh socialState = new ChatRefresh();
    /** 1 when the account is a member (bigger friend and ignore lists), read as membershipFlag * 567676935. */
    static int membershipFlag;
    /** The world the player is on, read as currentWorld * -875989163 (stored as world * 1677643261). */
    static int currentWorld;
    /** The clan channels the player is in: 0 the own clan, 1 the guest clan, 2 the group clan. */
    static final ClanChannelModel[] clanChannels = new ClanChannelModel[3];
    /** The settings of the clans in clanChannels, by the same slot. */
    static final ClanSettingsImpl[] clanSettings = new ClanSettingsImpl[3];
    /** The player's eight offer slots; empty until the server sends an offer. */
    static final OfferSlot[] grandExchangeOffers = {
        new OfferSlot(), new OfferSlot(), new OfferSlot(), new OfferSlot(),
        new OfferSlot(), new OfferSlot(), new OfferSlot(), new OfferSlot()
    };
    /**
     * The cycles at which the friends list, the clan settings, the clan channel and the offers last
     * changed; interfaces run their transmit handlers for a change newer than their last run.
     */
    static final SyncBuffer transmitState = new SyncBuffer();
    /** The world comparator script op 3916 sorts the offer list with. */
    static final OfferListInitializer sortOptions = new OfferListInitializer();
    /** The mode ClanSettingsImpl.setClientState sets from the world and option state. */
    static ClientMode clientMode = ClientMode.DISABLED;
    /** Set by ClanMember3.setClientFlag. */
    static boolean clientFlag;

    /** The right-click menu built for the current frame. */
    static final Menu menu = new Menu();
    /** 1 while an item is selected to be used on something, read as selectionState * 363032105. */
    static int selectionState;
    /** Name of the selected item. */
    static String selectedName;
    /** Set while a spell or other targeted action waits for its target. */
    static boolean targetModeActive;
    /** The verb and the name of the targeted action ("Cast", "Wind Strike"). */
    static String targetAction;
    static String targetName;
    /** Whether the mouse-over text is drawn at the top left of the game view. */
    static boolean tooltipEnabled = true;
    /** Tag of the current target; an NPC that is only offered as a target matches it. Read as targetId * 1113479747. */
    static int targetId;
    /** When set, an NPC's examine row is added first and its attack options go below the others. */
    static boolean chatEnabled;

    /** Camera zoom limits and scales set by script ops 6200-6202 (SocialManager.runScriptOp). */
    static short zoomLow = 256;
    static short zoomHigh = 256;
    static short zoomScale = 256;
    static short zoomWidthScale = 320;
    /** Viewport size limits set by script ops 6220-6221. */
    static short minViewportWidth = 1;
    static short maxViewportWidth = 32767;
    static short minViewportHeight = 1;
    static short maxViewportHeight = 32767;

    /** Set while a region load waits to be built (NameEntry.startRegionLoad). */
    static boolean sceneLoadPending;
    /** Set while sceneLoadTask runs. */
    static boolean sceneLoadStarted;
    /** The running scene load, or null. */
    static SceneLoad sceneLoadTask;
    /** The thread scene loads run on. */
    static final java.util.concurrent.ExecutorService sceneLoadWorker = java.util.concurrent.Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Scene load");
        thread.setDaemon(true);
        return thread;
    });
    /** How scene loads are made; the map loader installs its builder here. */
    static SceneLoad.Setup sceneLoadSettings = new SceneLoad.Setup(null, null, null, RegionBuilder::build);
    /** When set, adding a player to a scene also hands the local player to Threshold.apply. */
    static boolean trackingEnabled;
    /** Index of the player the local player follows or faces, -1 for none; read as targetIndex * 1808338927. */
    static int targetIndex = 1002963185;
    /** The server's clock, read as worldTime * 8599348864627561881L. */
    static long worldTime;

    /** A clan rank from the byte a clan channel or clan settings hold. */
    static net.runelite.api.clan.ClanRank toClanRank(byte rank) {
        return new net.runelite.api.clan.ClanRank(rank);
    }

    /** Same as toClanRank. */
    static net.runelite.api.clan.ClanRank rankFor(byte rank) {
        return new net.runelite.api.clan.ClanRank(rank);
    }

    /**
     * Completes a scene load on the client thread once its task has finished; a failure of the
     * builder surfaces here.
     */
    static void completeSceneLoad(SceneLoad load) {
        if (load.failure != null) {
            throw load.failure;
        }
    }

}
