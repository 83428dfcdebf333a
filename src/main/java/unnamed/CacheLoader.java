/*
 * Creates, finds and tears down world-view scenes for the client, and keeps a tier and mode flags
 * for each id, with shared defaults as the fallback. Scenes enter through newScene (registered by
 * id) or the create methods, which also make the new scene lastScene. Lookups go by id through the
 * table, or by world point through a bounds scan over the scenes that are not top level.
 * releaseSceneById posts NpcDespawned, then WorldViewUnloaded (through releaseScene), then
 * WorldEntityDespawned, while removeScene and its twins drop entries without events. The
 * constructor runs resetAll so the defaults exist before first use, and initTopLevel publishes the
 * id 0 view to static holders. A static helper finds the n-th child of a component in a flat
 * component array.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.WorldEntityDespawned;
import net.runelite.api.events.WorldViewUnloaded;
import net.runelite.api.hooks.Callbacks;

/**
 * Holds scenes keyed by id in a NodeHashTable, plus per-id tiers and mode flags in two HashMaps that
 * are written and removed together. Ids with no entry fall back to defaultTier and defaultFlags.
 * lastScene is the fallback for point lookups and is kept across resets, re-registered under key
 * 0. Iterating a loader walks the scenes table.
 */
public class CacheLoader implements Iterable {
    /** The sound effects archive that ambient and area sounds load from (set at start). */
    static Archive activeStore;
    /** The preference set in force. */
    static UserPreferences selected;
	/**
	 * Scenes keyed by their id; iterator() and every point lookup walk this table, and after a
	 * reset it holds only lastScene, under key 0.
	 */
	final NodeHashTable scenes;
	/**
	 * Each write and removal in this class touches tiers and flags together, so an id without an
	 * own entry falls back to the defaults in both kinds of lookup.
	 */
	final HashMap tiers;
	final HashMap flags;
	/**
	 * Fallback for every point lookup and the one scene a reset keeps; only the create methods
	 * that build id 0 scenes set it, while newScene and addScene leave it alone.
	 */
	Scene lastScene;
	/**
	 * Null until the constructor's resetAll sets Tier2.DEFAULT; setDefaults and its twins replace
	 * it, and each reset restores it.
	 */
	Tier2 defaultTier;
	ModeFlags defaultFlags;
	/**
	 * Moves by one fixed step on each add and remove and is read back through sizeOf; a reset sets
	 * it to 0, or to the one-step value when lastScene is registered again.
	 */
	int sceneCount;
	static Object sharedHandle;
	/** The player's preferences (the same object under the names loader and selected in older call sites). */
	static UserPreferences preferences;
	/** Ids of the requests a load still waits on, in the order they were made (PixelBuffer2.hasEnoughData). */
	static final Scene.IdList pendingRequests = new Scene.IdList();
	/** The world map images, drawn with the brightness in force (SpotAnimActor.setCameraZoom). */
	static final ReferenceCache spriteCache = MapRegionData.spriteCache;

    /**
     * Drops the scene's tier and flags entries, unlinks it from scenes and disposes it, without
     * posting any event; a null scene is ignored.
     */
    void removeScene(Scene scene) {
        if (null != scene) {
            tiers.remove(Integer.valueOf(scene.id * 1674941469));
            flags.remove(Integer.valueOf(scene.id * 1674941469));
            scene.unlink(-1506359563);
            scene.dispose();
            sceneCount -= 532843221;
        }
    }

    /**
     * Builds an id 0 DEFAULT scene and makes it lastScene; the scene previously held there stays
     * registered but is no longer the point lookup fallback.
     */
    Scene createTrackedScene(int x, int y, int width, int height) {
        try {
            lastScene = newScene(0, x, y, width, SceneType.DEFAULT, (byte) 112);
            return lastScene;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ak(" + ')');
        }
    }

    /**
     * Passes a seed below findSceneContaining's bound, so its search runs instead of throwing
     * IllegalStateException.
     */
    public Scene findSceneAt(int x, int y) { return findSceneContaining(x, y, -2017518756); }

    /**
     * Returns the id's own flags, else defaultFlags; an own entry together with a non-negative
     * seed throws IllegalStateException, which is why getModeFlags passes -1.
     */
    public static ModeFlags flagsOf(CacheLoader loader, int id, byte seed) {
        if (loader == null) {
            return loader.flagsForLocal(id, seed);
        }
        try {
            ModeFlags own = (ModeFlags) loader.flags.get(id);
            ModeFlags result;
            if (own != null) {
                if (seed >= 0) {
                    throw new IllegalStateException();
                }
                result = own;
            } else {
                result = loader.defaultFlags;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ax(" + ')');
        }
    }

    Scene newScene(int id, int x, int y, int width, SceneType type, byte seed) {
        try {
            Scene scene = new Scene(id, x, y, width, type);
            // Keyed by the given id, so sceneById and releaseSceneById find the scene by that
            // value.
            scenes.put(scene, id);
            sceneCount += 532843221;
            return scene;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ag(" + ')');
        }
    }

    /**
     * Order matters: NpcDespawned events are posted while the scene is still registered, because
     * postNpcDespawns finds it by id; then the scene is released; then the top-level view's world
     * entity with the same id is despawned.
     */
    void releaseSceneById(int id, int seed) {
        postNpcDespawns(id);
        try {
            releaseScene((Scene) scenes.get(id), -1004161645);
            despawnWorldEntity(id);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.az(" + ')');
        }
    }

    void releaseScene(Scene scene, int seed) {
        // Runs before the null check and the removals, so listeners get WorldViewUnloaded while
        // the scene's entries and table link still exist; unloadWorldView itself does nothing for
        // a null scene.
        unloadWorldView(scene);
        try {
            if (null != scene) {
                // Every caller in this class passes a seed below this bound (the largest is
                // 567044835), so the release goes ahead.
                if (seed >= 877720998) {
                    throw new IllegalStateException();
                }
                tiers.remove(Integer.valueOf(scene.id * 1674941469));
                flags.remove(Integer.valueOf(scene.id * 1674941469));
                scene.unlink(-1504480606);
                scene.dispose();
                sceneCount -= 532843221;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.av(" + ')');
        }
    }

    /**
     * Tier and flags are stored under the same boxed id; a second put for that id replaces both
     * values.
     */
    void putTier(int id, Tier2 tier, ModeFlags modeFlags, byte seed) {
        try {
            tiers.put(id, tier);
            flags.put(id, modeFlags);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.af(" + ')');
        }
    }

    // Returns the first active scene whose bounds contain the point, else the last created scene.
    Scene findSceneContaining(int x, int y, int seed) {
        try {
            Iterator it = this.iterator();
            while (it.hasNext()) {
                // The seed must be below -1907714409, or the first loop pass throws; findSceneAt
                // passes -2017518756.
                if (seed >= -1907714409) {
                    throw new IllegalStateException();
                }
                Scene scene = (Scene) it.next();
                // Scenes for which isTopLevel holds are never matched here; the method can still
                // return lastScene as its fallback.
                if (scene.isTopLevel(-787091592)) {
                    if (seed >= -1907714409) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                // Bounds are half-open: with left 3200 and a width of 64, x 3263 matches and x
                // 3264 does not.
                int left = scene.baseX * -106081977;
                int top = scene.baseY * -1497807591;
                int right = left + scene.sizeX * -1334495393;
                int bottom = top + scene.sizeY * 930798681;
                if (x >= left) {
                    if (seed >= -1907714409) {
                        throw new IllegalStateException();
                    }
                    if (y >= top && x < right && y < bottom) {
                        if (seed >= -1907714409) {
                            throw new IllegalStateException();
                        }
                        return scene;
                    }
                }
            }
            return lastScene;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.aw(" + ')');
        }
    }

    /**
     * Plain table lookup by id; sceneAtLocal and sceneAtPublic call this with the loader itself.
     */
    public static Scene sceneById(CacheLoader loader, int id, byte seed) {
        if (loader == null) {
            return loader.sceneAtChecked(id, seed);
        }
        try {
            return (Scene) loader.scenes.get(id);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ae(" + ')');
        }
    }

    /**
     * Same half-open bounds test as findSceneContaining but without the seed check; when scenes
     * overlap, the first match in table order wins, and lastScene, which may still be null, is
     * returned when nothing matches.
     */
    Scene sceneContaining(int x, int y) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            Scene scene = (Scene) iterator.next();
            if (scene.isTopLevel(-787091592)) {
                continue;
            }

            int left = scene.baseX * -106081977;
            int top = scene.baseY * -1497807591;
            int right = left + scene.sizeX * -1334495393;
            int bottom = top + scene.sizeY * 930798681;
            if (x >= left && y >= top && x < right && y < bottom) {
                return scene;
            }
        }

        return lastScene;
    }

    /**
     * An own tier with a seed at or below -421281208 throws; tierAt passes 366728155 and so gets
     * the entry.
     */
    Tier2 tierOf(int id, int seed) {
        try {
            Tier2 tier = (Tier2) tiers.get(id);
            Tier2 result;
            if (tier != null) {
                if (seed <= -421281208) {
                    throw new IllegalStateException();
                }
                result = tier;
            } else {
                result = defaultTier;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.au(" + ')');
        }
    }

	/**
	 * The three tables start with room for 16 entries; resetAll then sets the two defaults, which
	 * are null before it, and re-registers nothing because lastScene is still null.
	 */
	CacheLoader() {
		this.scenes = new NodeHashTable(16);
		this.tiers = new HashMap(16);
		this.flags = new HashMap(16);
		this.sceneCount = 0;
		resetAll(this, (byte) 43);
    }

    /**
     * Posts one NpcDespawned through the RuneLite callbacks for each NPC of the scene registered
     * under id; an unknown id posts nothing. It has to run before the scene is released, as
     * releaseSceneById ensures.
     */
    public void postNpcDespawns(int id) {
        Scene scene = sceneAtLocal(id);
        if (scene != null) {
            Callbacks callbacks = ClientContext.instance.getCallbacks();
            IndexedObjectSet actors = scene.npcs();
            Iterator iterator = actors.iterator();

            ActorEntity actor;
            while (iterator.hasNext()) {
                actor = (ActorEntity) iterator.next();
                NpcDespawned event = new NpcDespawned(actor);
                callbacks.post(event);
            }
        }
    }

    /**
     * Replaces the fallback tier and flags returned for ids with no own entry; the next reset puts
     * Tier2.DEFAULT and ModeFlags.DEFAULT back.
     */
    void setDefaults(Tier2 tier, ModeFlags modeFlags, byte seed) {
        try {
            defaultTier = tier;
            defaultFlags = modeFlags;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ar(" + ')');
        }
    }

    /**
     * Same as createTrackedScene without the error wrapping: an id 0 DEFAULT scene that becomes
     * lastScene.
     */
    Scene createScene(int x, int y, int width, int height) {
        lastScene = newScene(0, x, y, width, SceneType.DEFAULT, (byte) 52);
        return lastScene;
    }

    Scene createSceneAlt(int x, int y, int width, int height) {
        lastScene = newScene(0, x, y, width, SceneType.DEFAULT, (byte) 77);
        return lastScene;
    }

    Scene createSceneAlt2(int x, int y, int width, int height) {
        lastScene = newScene(0, x, y, width, SceneType.DEFAULT, (byte) 58);
        return lastScene;
    }

    /**
     * Removes the id's own tier and flags so both lookups fall back to the defaults; any scene
     * registered under the id stays in place.
     */
    void removeFlags(int id, byte seed) {
        try {
            tiers.remove(Integer.valueOf(id));
            flags.remove(Integer.valueOf(id));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.al(" + ')');
        }
    }

    /**
     * Registers and counts a new scene under id, as newScene does, without touching lastScene.
     */
    Scene addScene(int id, int x, int y, int width, SceneType type) {
        Scene scene = new Scene(id, x, y, width, type);
        this.scenes.put(scene, id);
        this.sceneCount += 532843221;
        return scene;
    }

    /**
     * The result is lastScene for every id, which playerAt and the getStore, getIndex and getWorld
     * wrappers rely on.
     */
    public static Scene lastSceneOf(CacheLoader loader, int id) {
        if (loader == null) {
            loader.sceneAtPublic(id);
        }
        try {
            return loader.lastScene;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ah(" + ')');
        }
    }

    public static Scene sceneFromKind(int id, CacheLoader loader) {
        return AnchorKind.findScene(id, loader, 2119205898);
    }

    Scene addSceneAlt(int id, int x, int y, int width, SceneType type) {
        Scene scene = new Scene(id, x, y, width, type);
        this.scenes.put(scene, id);
        this.sceneCount += 532843221;
        return scene;
    }

    public static void updateComponent(ClientState state) { state.release((byte) 66); }

    /**
     * Goes through releaseScene, so WorldViewUnloaded is posted, but unlike releaseSceneById no
     * NpcDespawned or WorldEntityDespawned.
     */
    void releaseSceneAt(int id) { releaseScene((Scene) scenes.get(id), -1187201370); }

    void releaseSceneTracked(Scene scene) {
        if (null != scene) {
            tiers.remove(Integer.valueOf(scene.id * 1674941469));
            flags.remove(Integer.valueOf(scene.id * 1674941469));
            scene.unlink(-1403286262);
            scene.dispose();
            sceneCount -= 532843221;
        }
    }

    void putTierAlt(int id, Tier2 tier, ModeFlags modeFlags) {
        this.tiers.put(id, tier);
        this.flags.put(id, modeFlags);
    }

    void releaseSceneLate(Scene scene) {
        if (null != scene) {
            this.tiers.remove(Integer.valueOf(scene.id * 1674941469));
            this.flags.remove(Integer.valueOf(scene.id * 1674941469));
            scene.unlink(-1420324143);
            scene.dispose();
            this.sceneCount -= 532843221;
        }
    }

    void releaseSceneWithFlags(Scene scene) {
        if (null != scene) {
            this.tiers.remove(Integer.valueOf(scene.id * 1674941469));
            this.flags.remove(Integer.valueOf(scene.id * 1674941469));
            scene.unlink(-772792383);
            scene.dispose();
            this.sceneCount -= 532843221;
        }
    }

    public Scene currentScene() { return lastScene; }

    /**
     * Arguments pass to newScene in order, so x becomes the registered id, and lastScene is left
     * unchanged.
     */
    public Scene createSceneWithSeed(int x, int y, int width, int height, SceneType type) {
        return newScene(x, y, width, height, type, (byte) 112);
    }

    void setDefaultsAlt(Tier2 tier, ModeFlags modeFlags) {
        this.defaultTier = tier;
        this.defaultFlags = modeFlags;
    }

    Scene findSceneLarge(int x, int y) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            Scene scene = (Scene) iterator.next();
            if (scene.isTopLevel(-787091592)) {
                continue;
            }
            int left = scene.baseX * -106081977;
            int top = scene.baseY * -1497807591;
            int right = left + scene.sizeX * -1334495393;
            int bottom = top + scene.sizeY * 930798681;
            if (x >= left && y >= top && x < right && y < bottom) {
                return scene;
            }
        }
        return lastScene;
    }

    /**
     * Walks scenes in the table's own order, the same order the point lookups use.
     */
    public Iterator sceneIterator() { return this.scenes.iterator(); }

    Scene findSceneSmall(int x, int y) {
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            Scene scene = (Scene) iterator.next();
            if (scene.isTopLevel(-787091592)) {
                continue;
            }
            int left = scene.baseX * -106081977;
            int top = scene.baseY * -1497807591;
            int right = left + scene.sizeX * -1334495393;
            int bottom = top + scene.sizeY * 930798681;
            if (x >= left && y >= top && x < right && y < bottom) {
                return scene;
            }
        }
        return lastScene;
    }

    public Scene lastSceneGet() { return lastScene; }

    /**
     * Looks id up among the world entities of lastScene, the top-level view.
     */
    public Player playerAt(int id) { return lastSceneOf(this, -225377813).worldEntities.lookup(id); }

    int sceneCountScaled() { return sceneCount * 1189633661; }

    @Override
    public Iterator iterator() {
        try {
            return this.scenes.iterator();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.iterator(" + ')');
        }
    }

    /**
     * Releases each registered scene, posting WorldViewUnloaded for each, then empties the table
     * and both maps and restores the DEFAULT fallbacks.
     */
    void clearAll() {
        Iterator iter2 = scenes.iterator();
        while (iter2.hasNext()) {
            Scene scene = (Scene) iter2.next();
            releaseScene(scene, -886050072);
        }
        scenes.clear();
        sceneCount = 0;
        tiers.clear();
        flags.clear();
        defaultTier = Tier2.DEFAULT;
        defaultFlags = ModeFlags.DEFAULT;

        // the last created scene is kept and re-registered under id 0
        if (null != lastScene) {
            lastScene.reset(-1187084379);
            scenes.put(lastScene, 0L);
            // Equals the value one newScene call leaves from zero, since lastScene is now the only
            // registered scene.
            sceneCount = 532843221;
        }
    }

    void setDefaultsBasic(Tier2 tier, ModeFlags modeFlags) {
        this.defaultTier = tier;
        this.defaultFlags = modeFlags;
    }

    public Tier2 tierAt(int id) { return tierOf(id, 366728155); }

    public Scene sceneAtIndex(int id) { return (Scene) this.scenes.get(id); }

    /**
     * Same removal as removeScene, applied through the loader argument; no event is posted.
     */
    public static void clearScene(CacheLoader loader, Scene scene) {
        if (loader == null) {
            loader.sceneIteratorAlt();
        }
        if (null != scene) {
            loader.tiers.remove(Integer.valueOf(scene.id * 1674941469));
            loader.flags.remove(Integer.valueOf(scene.id * 1674941469));
            scene.unlink(-1350239050);
            scene.dispose();
            loader.sceneCount -= 532843221;
        }
    }

    int sceneCountBits() { return sceneCount * 1189633661; }

    void putFlags(int id, Tier2 tier, ModeFlags modeFlags) {
        this.tiers.put(id, tier);
        this.flags.put(id, modeFlags);
    }

    public Scene sceneAtLocal(int id) { return sceneById(this, id, (byte) -109); }

    void removeFlagsOnly(int id) {
        this.tiers.remove(id);
        this.flags.remove(id);
    }

    /**
     * Own tier for the id, else defaultTier, with no seed check.
     */
    Tier2 tierLocal(int id) {
        Tier2 tier = (Tier2) tiers.get(id);
        return tier != null ? tier : defaultTier;
    }

    Tier2 tierLookup(int id) {
        Tier2 tier = (Tier2) tiers.get(id);
        return tier != null ? tier : defaultTier;
    }

    /**
     * Releases every scene, clears the table and both maps, restores the DEFAULT fallbacks, then
     * resets lastScene and puts it back under key 0. Once lastScene exists the seed must be
     * positive; the constructor passes 43 and clearScenes passes 1.
     */
    public static void resetAll(CacheLoader loader, byte seed) {
        if (loader == null) {
            loader.resetAllFallback(seed);
            return;
        }

        try {
			Iterator iter2 = loader.scenes.iterator();
            while (iter2.hasNext()) {
                Scene scene = (Scene) iter2.next();
                // lastScene is released here along with the others, and only afterwards reset and
                // registered again below.
                loader.releaseScene(scene, -460298726);
            }
            loader.scenes.clear();
            loader.sceneCount = 0;
            loader.tiers.clear();
            loader.flags.clear();
            loader.defaultTier = Tier2.DEFAULT;
            loader.defaultFlags = ModeFlags.DEFAULT;

            if (null != loader.lastScene) {
                if (seed <= 0) {
                    throw new IllegalStateException();
                }
                loader.lastScene.reset(-1187084379);
                loader.scenes.put(loader.lastScene, 0L);
                loader.sceneCount = 532843221;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.an(" + ')');
        }
    }

    ModeFlags flagsLocal(int id) {
        ModeFlags flag = (ModeFlags) flags.get(id);
        return flag != null ? flag : defaultFlags;
    }

    ModeFlags flagsLookup(int id) {
        ModeFlags flag = (ModeFlags) flags.get(id);
        return flag != null ? flag : defaultFlags;
    }

    ModeFlags flagsFallback(int id) {
        ModeFlags flag = (ModeFlags) flags.get(id);
        return flag != null ? flag : defaultFlags;
    }

    public Player playerAtChecked(int id, byte seed) {
        try {
            return lastSceneOf(this, -225377813).worldEntities.lookup(id);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ay(" + ')');
        }
    }

    public Iterator sceneIteratorAlt() { return this.scenes.iterator(); }

    void clearAllAlt() {
        Iterator iter = scenes.iterator();
        while (iter.hasNext()) {
            Scene scene = (Scene) iter.next();
            releaseScene(scene, 567044835);
        }
        scenes.clear();
        sceneCount = 0;
        tiers.clear();
        flags.clear();
        defaultTier = Tier2.DEFAULT;
        defaultFlags = ModeFlags.DEFAULT;

        if (null != lastScene) {
            lastScene.reset(-1187084379);
            scenes.put(lastScene, 0L);
            sceneCount = 532843221;
        }
    }

    public static void clearSoundCacheAll(MidiSynthesizer synth, int a, int b, int c) {
        if (synth == null) {
            synth.reserveVoices(a, a, a);
        }
    }

    public static Scene sceneFromKindAlt(int id, CacheLoader loader) {
        return Easing.locateScene(id, loader, -360461026);
    }

    /**
     * Looks id up in the world entities of the default world view that initTopLevel sets, not in
     * this loader; it logs at debug level and posts WorldEntityDespawned only when an entity is
     * found.
     */
    public void despawnWorldEntity(int id) {
        Player player = AsyncSecureRandom.defaultWorldView.worldEntities.get(id);
        if (player != null) {
            client.logger.debug("WorldEntity despawn: {}", Integer.valueOf(player.id * -1930088645));
            Callbacks callbacks = ClientContext.instance.getCallbacks();
            WorldEntityDespawned event = new WorldEntityDespawned(player);
            callbacks.post(event);
        }
    }

    public static int sizeOf(CacheLoader loader, byte seed) {
        if (loader == null) {
            loader.sizeFallback(seed);
        }
        try {
            return loader.sceneCount * 1189633661;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.as(" + ')');
        }
    }

    /**
     * WorldViewUnloaded goes out only for a scene that has sceneData, while the draw callback's
     * despawnWorldView runs whenever a draw callback is installed.
     */
    public void unloadWorldView(Scene scene) {
        if (scene != null) {
            // raise WorldViewUnloaded
            if (scene.sceneData != null) {
                Callbacks callbacks = ClientContext.instance.getCallbacks();
                WorldViewUnloaded event = new WorldViewUnloaded(scene);
                callbacks.post(event);
            }

            // despawn entities associated with the WorldView
            if (client.drawCallbacks != null) {
                client.drawCallbacks.despawnWorldView(scene);
            }
        }
    }

    void putTierBasic(int id, Tier2 tier, ModeFlags modeFlags) {
        this.tiers.put(id, tier);
        this.flags.put(id, modeFlags);
    }

    // Returns the index-th component after node whose parent is node, or null.
    static Component2 findNodeInList(int index, Component2 head, Component2 node, byte seed) {
        try {
            // Scanning starts just past node's own slot in head.components and counts each
            // non-null entry whose parentIndex equals node's index; the match whose 0-based
            // position equals index is returned. With index 1, the first child raises count to 1
            // (0 does not match) and the second to 2 (1 matches), so the second child is returned.
            // The seed must be 67, or the first pass throws.
            int count = 0;
            Component2 found = null;
            int next = node.index * -2140649577 + 1;
            while (next < head.components.length) {
                if (seed != 67) {
                    throw new IllegalStateException();
                }
                Component2 candidate = head.components[next];
                if (null != candidate && -1661012943 * candidate.parentIndex == node.index * -2140649577) {
                    if (++count - 1 == index) {
                        if (seed != 67) {
                            throw new IllegalStateException();
                        }
                        found = candidate;
                        break;
                    }
                }
                next++;
            }
            return found;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ar(" + ')');
        }
    }

    public Scene sceneAtPublic(int id) { return sceneById(this, id, (byte) -109); }

    public Player playerAtFast(int id) { return lastSceneOf(this, -225377813).worldEntities.getEntry(id); }

    ModeFlags flagsForLocal(int id, byte seed) {
        try {
            ModeFlags own = (ModeFlags) flags.get(id);
            ModeFlags result;
            if (own != null) {
                if (seed >= 0) {
                    throw new IllegalStateException();
                }
                result = own;
            } else {
                result = defaultFlags;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ax(" + ')');
        }
    }

    public Scene sceneAtChecked(int id, byte seed) {
        try {
            return (Scene) scenes.get(id);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.ae(" + ')');
        }
    }

    /**
     * Same steps as resetAll on this loader, except that lastScene is unlinked rather than reset
     * before it is put back under key 0.
     */
    void resetAllFallback(byte seed) {
        try {
            Iterator iter2 = scenes.iterator();
            while (iter2.hasNext()) {
                Scene scene = (Scene) iter2.next();
                releaseScene(scene, -460298726);
            }

            scenes.clear();
            sceneCount = 0;
            tiers.clear();
            flags.clear();
            defaultTier = Tier2.DEFAULT;
            defaultFlags = ModeFlags.DEFAULT;

            if (lastScene != null) {
                if (seed <= 0) {
                    throw new IllegalStateException();
                }
                lastScene.unlink(-1187084379);
                scenes.put(lastScene, 0L);
                sceneCount = 532843221;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.an(" + ')');
        }
    }

    int sizeFallback(byte seed) {
        try {
            return sceneCount * 1189633661;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cx.as(" + ')');
        }
    }

    /** The scene registered under id, or null. */
    public static Scene findScene(CacheLoader loader, int id, byte seed) {
        return sceneById(loader, id, seed);
    }

    /** The scene registered under id, or null. */
    public static Scene getLevel(CacheLoader loader, int id, byte seed) {
        return sceneById(loader, id, seed);
    }

    /** Releases every scene but the top level, which is reset and kept. */
    public static void clearScenes(CacheLoader loader, byte seed) {
        // Passes seed 1 whatever the caller gave, so resetAll's positive-seed rule holds.
        resetAll(loader, (byte) 1);
    }

    /** The top-level scene (the last one created for id 0). */
    public static Scene getStore(CacheLoader loader, int id) {
        return lastSceneOf(loader, id);
    }

    public static Scene getIndex(CacheLoader loader, int id) {
        return lastSceneOf(loader, id);
    }

    public static Scene getWorld(CacheLoader loader, int id) {
        return lastSceneOf(loader, id);
    }

    public static ModeFlags getModeFlags(CacheLoader loader, int id, byte seed) {
        // Passes -1 in place of seed, so an id with its own flags gets them back instead of an
        // exception.
        return flagsOf(loader, id, (byte) -1);
    }

    /** Creates and registers the scene of a world entity. */
    Scene create(int id, int sizeX, int sizeY, int drawDistance, SceneType type, byte seed) {
        return newScene(id, sizeX, sizeY, drawDistance, type, seed);
    }

    /** Releases the scene registered under id, posting the despawn events. */
    void remove(int id, int seed) {
        releaseSceneById(id, seed);
    }

    /** The scene that holds the world point (x, y), else the top level. */
    Scene viewAt(int x, int y, int seed) {
        return sceneContaining(x, y);
    }

    /** The world entity with this index in the top-level scene, or null. */
    Player getPlayer(int id, byte seed) {
        Scene top = this.lastScene;
        // Returns null while no top-level scene exists yet.
        return top == null ? null : top.worldEntities.get(id);
    }

    /**
     * Creates the top-level world view (104 by 104 tiles, id 0) in loader and makes it the view
     * the game, the region rebuild and the scene draw use. Called once the client is reset.
     */
    static Scene initTopLevel(CacheLoader loader) {
        // createTrackedScene also sets lastScene, so this view becomes the point lookup fallback
        // and the scene each reset keeps.
        Scene top = loader.createTrackedScene(104, 104, 0, 0);
        // The three static references point to the same scene, and code reading any of them sees
        // this view only after this call.
        AsyncSecureRandom.defaultWorldView = top;
        Rank.sceneContext = top;
        Scene.current = top;
        return top;
    }
}
