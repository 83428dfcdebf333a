package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

/**
 * A world view: the top-level map around the local player (id 0), or the small map a world entity
 * carries with it (id above 0). It holds the tiles with their heights and flags, the collision map
 * of each plane, the 3-D scene graph, the ground items, and the players, NPCs and world entities
 * in view. The views are kept by CacheLoader (client.worldViews).
 *
 * <p>Fields read as {@code f * M} are stored multiplied by the inverse of M: id is read
 * {@code * 1674941469}, plane {@code * -457350413}, baseX {@code * -106081977}, baseY
 * {@code * -1497807591}, sizeX {@code * -1334495393}, sizeY {@code * 930798681}, chunkX
 * {@code * -106081977} and chunkY {@code * -1497807591}.
 */
public class Scene extends LinkedNode2 implements net.runelite.api.WorldView {

    /** Number of planes (levels) of every view. */
    static final int LEVELS = 4;

    /** The view being shown as the main one, released on a full reset. */
    static Scene current;

    /** The view id, 0 for the top level, else the world entity's index. */
    int id;
    /** The plane the view is looked at from (the local player's plane on the top level). */
    int plane;
    /** World tile coordinates of the view's south-west corner. */
    int baseX;
    int baseY;
    /** Size of the view in tiles. */
    int sizeX;
    int sizeY;
    /** Centre chunk (8x8 tiles) sent with the last region rebuild. */
    int chunkX;
    int chunkY;
    /** Game tick counter of the view, copied into entities when they are added. */
    int tick;
    final SceneType type;
    /** Extra draw distance in tiles (the constructor's fourth argument). */
    final int drawDistance;

    /** The tiles, [plane][x][y]. */
    final Tile[][][] tiles;
    /** Corner heights, [plane][x][y], one larger than the view on both axes. */
    final int[][][] heights;
    /** Tile settings from the map (bit 0 blocked, bit 1 bridge, bit 2 roof, bit 3 visible below, bit 4 visible above). */
    final byte[][][] tileFlags;
    /** The draw cycle in which each tile last had an entity added, so an entity is added once a cycle. */
    final int[][] tileDrawCycles;
    /** Collision map of each plane. */
    final Overlay[] overlays;
    /** The 3-D scene graph: tiles with their walls, decorations, objects and entities. */
    final EventSender scene;
    /** The scene graph under the names older call sites use. */
    final EventSender graph;
    final EventSender eventSender;
    final EventSender entityManager;
    /** Ground items of each tile, [plane][x][y]; null where the tile has none. */
    final LinkedQueue[][][] groundItems;
    /** Locations and ground items waiting for their spawn cycle (OptionSet entries). */
    final LinkedQueue pendingSpawns = new LinkedQueue();
    final LinkedQueue spawns = pendingSpawns;
    /** Spot animations played on tiles (CachedGraphicsObject), until their sequence ends. */
    final LinkedQueue graphicsObjects = new LinkedQueue();
    /** World entities (Player) carried in this view, by index. */
    final EntityTable<Player> worldEntities = new EntityTable<Player>();
    /** The world entity table under the names older call sites use. */
    final EntityTable<Player> players = worldEntities;
    final EntityTable<Player> gameState = worldEntities;
    final EntityTable<Player> table = worldEntities;
    final EntityTable<Player> entries = worldEntities;
    /** Ids of the world entities the last update listed, in update order. */
    final UpdateList playerIds = new UpdateList();
    /** Player characters by player index. */
    final EntityTable<Object> actors = new EntityTable<Object>();
    final EntityTable<Object> playerEntities = actors;
    final EntityTable<Object> entityMap = actors;
    final EntityTable<Object> entityTable = actors;
    /** NPCs by index, with the ids of the NPCs in view in update order. */
    final EntityTable<Object> entities = new EntityTable<Object>();
    final EntityTable<Object> entityIds = entities;
    final EntityTable<Object> entitySlots = entities;
    /** Scene objects waiting for a refresh, by id. */
    final EntityTable<Object> objects = new EntityTable<Object>();
    /** What the scene load of this view was set up with (SceneLoad.setup). */
    Object loadMode;
    Object loadFlags;
    Object loadConfig;
    /** The map data loaded into the view, null until a region load completed. */
    Object sceneData;
    /** Runs the view's per-tick work (see TickListener). */
    final TickListener tickListener = new TickListener();

    /**
     * A view of sizeX by sizeY tiles. drawDistance widens what is drawn beyond the view.
     */
    Scene(int id, int sizeX, int sizeY, int drawDistance, SceneType type) {
        this.id = id * -525480395;
        this.sizeX = sizeX * 1935598751;
        this.sizeY = sizeY * -1741771799;
        this.drawDistance = drawDistance;
        this.type = type;
        this.tiles = new Tile[LEVELS][sizeX][sizeY];
        this.heights = new int[LEVELS][sizeX + 1][sizeY + 1];
        this.tileFlags = new byte[LEVELS][sizeX][sizeY];
        this.tileDrawCycles = new int[sizeX][sizeY];
        this.groundItems = new LinkedQueue[LEVELS][sizeX][sizeY];
        this.overlays = new Overlay[LEVELS];
        for (int level = 0; level < LEVELS; ++level) {
            this.overlays[level] = new Overlay(sizeX, sizeY);
            for (int x = 0; x < sizeX; ++x) {
                for (int y = 0; y < sizeY; ++y) {
                    this.tiles[level][x][y] = new Tile(level, x, y);
                }
            }
        }
        this.scene = new EventSender(LEVELS, sizeX, sizeY, this.heights);
        this.graph = this.scene;
        this.eventSender = this.scene;
        this.entityManager = this.scene;
    }

    /** Whether this is the top-level view (id 0), which holds the local player. */
    boolean isTopLevel(int guard) {
        return this.id * 1674941469 == 0;
    }

    /** Whether the tile (x, y), in view coordinates, lies inside the view. */
    boolean isInBounds(int x, int y, int guard) {
        return x >= 0 && y >= 0 && x < this.sizeX * -1334495393 && y < this.sizeY * 930798681;
    }

    /**
     * The ground height at the fine point (x, y) (128 units a tile) of the given plane, blended
     * between the four corners of its tile. Points outside the view give 0. On a tile flagged as
     * a bridge the plane above is used.
     */
    int valueAt(int x, int y, int level, int guard) {
        int tileX = x >> 7;
        int tileY = y >> 7;
        if (tileX < 0 || tileY < 0 || tileX >= this.heights[0].length - 1 || tileY >= this.heights[0][0].length - 1) {
            return 0;
        }
        if (level < 3 && (this.tileFlags[1][Math.min(tileX, this.tileFlags[1].length - 1)][Math.min(tileY, this.tileFlags[1][0].length - 1)] & 2) == 2) {
            ++level;
        }
        int fineX = x & 127;
        int fineY = y & 127;
        int[][] plane = this.heights[level];
        int south = (128 - fineX) * plane[tileX][tileY] + fineX * plane[tileX + 1][tileY] >> 7;
        int north = (128 - fineX) * plane[tileX][tileY + 1] + fineX * plane[tileX + 1][tileY + 1] >> 7;
        return (128 - fineY) * south + fineY * north >> 7;
    }

    /** The player character with this index, or null. */
    Player getActor(int index, int guard) {
        return (Player) this.actors.get(index);
    }

    /** The NPCs of the view. */
    IndexedObjectSet npcs() {
        return this.entities;
    }

    /** This view, as the holder of the tiles. */
    Scene getScene() {
        return this;
    }

    /** The tiles, [plane][x][y]. */
    Tile[][][] getTiles() {
        return this.tiles;
    }

    int getPlane() {
        return this.plane * -457350413;
    }

    /** Takes the view out of the manager's table. */
    void unlink(int guard) {
        this.unlink();
    }

    /**
     * Empties the view: entities, ground items, pending spawns, graphics objects, tile flags, heights
     * and collision. The tiles and sizes stay, so the view can be loaded again.
     */
    void reset(int guard) {
        this.worldEntities.clear(guard);
        this.playerIds.clear(guard);
        this.actors.clear(guard);
        this.entities.clear(guard);
        this.objects.clear(guard);
        this.pendingSpawns.clear();
        this.graphicsObjects.clear();
        for (int level = 0; level < LEVELS; ++level) {
            for (int x = 0; x < this.tileFlags[level].length; ++x) {
                java.util.Arrays.fill(this.tileFlags[level][x], (byte) 0);
                java.util.Arrays.fill(this.groundItems[level][x], null);
            }
            for (int x = 0; x < this.heights[level].length; ++x) {
                java.util.Arrays.fill(this.heights[level][x], 0);
            }
            this.overlays[level].reset();
        }
        for (int x = 0; x < this.tileDrawCycles.length; ++x) {
            java.util.Arrays.fill(this.tileDrawCycles[x], 0);
        }
        this.scene.clear();
        this.sceneData = null;
    }

    /** Releases the view's content when it is dropped for good. */
    void release(int guard) {
        this.reset(guard);
    }

    /** Releases the view's content after it left the manager's table. */
    void dispose() {
        this.reset(0);
    }

    /** The view with this id among client.worldViews, or null. */
    static Scene findScene(int id) {
        return CacheLoader.sceneById(client.worldViews, id, (byte) -109);
    }

    /**
     * The world entity whose view holds the local player, or null while the local player stands
     * on the top level (or before login).
     */
    static Player getLocalPlayer(int guard) {
        Scene top = AsyncSecureRandom.defaultWorldView;
        if (top == null) {
            return null;
        }
        int view = client.activeWorldView * 848761555;
        return view == 0 ? null : top.worldEntities.get(view);
    }

    /**
     * The key a player name is compared and hashed by: the name in lower case, with spaces,
     * non-breaking spaces, hyphens and underscores all turned into one underscore, and those
     * separators dropped at either end. Null for a null name or one that leaves nothing.
     */
    static String normalizeName(String name, ClientContext2 context, int guard) {
        if (name == null) {
            return null;
        }
        StringBuilder key = new StringBuilder(name.length());
        boolean separator = false;
        for (int i = 0; i < name.length(); ++i) {
            char c = name.charAt(i);
            if (c == ' ' || c == '\u00a0' || c == '_' || c == '-') {
                separator = key.length() > 0;
                continue;
            }
            if (separator) {
                key.append('_');
                separator = false;
            }
            key.append(Character.toLowerCase(c));
        }
        return key.length() == 0 ? null : key.toString();
    }

    /**
     * Value of the curve at x outside its node range, continuing the first node (before) or the
     * last node along its tangent. A node without a usable tangent continues the line through
     * its neighbour; a curve of one node stays flat.
     */
    static float extrapolate(CurveTable curve, float x, boolean before, int guard) {
        SampleNode[] nodes = curve.nodes;
        SampleNode end = before ? nodes[0] : nodes[nodes.length - 1];
        float endX = (float) (end.boneCount * 157988587);
        float tangentX = before ? end.maxX : end.maxZ;
        float tangentY = before ? end.minZ : end.minX;
        float slope;
        if (tangentX != 0.0F && tangentX != Float.MAX_VALUE && tangentY != Float.MAX_VALUE) {
            slope = tangentY / tangentX;
        } else if (nodes.length > 1) {
            SampleNode other = before ? nodes[1] : nodes[nodes.length - 2];
            float dx = (float) (end.boneCount * 157988587 - other.boneCount * 157988587);
            slope = dx == 0.0F ? 0.0F : (end.minY - other.minY) / dx;
        } else {
            slope = 0.0F;
        }
        return end.minY + slope * (x - endX);
    }

    /**
     * Starts the area sound of a location that has one, over the tiles it covers (its size is
     * turned with the rotation). The sound is driven by AnimatedEffect.effectQueue.
     */
    static void attachDefinition(Scene scene, int level, int x, int y, Definition definition, int rotation, int guard) {
        int width = definition.sizeX * 1444253843;
        int length = definition.sizeY * 695712753;
        if (rotation == 1 || rotation == 3) {
            int swap = width;
            width = length;
            length = swap;
        }
        ScenePlacement placement = new ScenePlacement(level, x * 128, y * 128, (x + width) * 128, (y + length) * 128, definition);
        placement.enqueue(0);
    }

    /**
     * Stops the area sound that attachDefinition started for the location at (x, y) of level,
     * before that location is taken away or replaced. A location without sounds has none.
     */
    void registerObject(int level, int x, int y, Definition definition, int rotation, int guard) {
        if (definition == null || !definition.hasExtras((short) -11774)) {
            return;
        }
        LinkedNode2 node = AnimatedEffect.effectQueue.first();
        while (node != null) {
            LinkedNode2 next = AnimatedEffect.effectQueue.next();
            if (node instanceof ScenePlacement) {
                ScenePlacement placement = (ScenePlacement) node;
                if (placement.getRawPlane() == level && placement.getMinX() == x * 128 && placement.getMinY() == y * 128) {
                    placement.unlink();
                }
            }
            node = next;
        }
    }

    /**
     * The per-tick work of a world view: location changes waiting on the pending list are counted
     * down and made or undone when their time comes.
     */
    final class TickListener {
        void onTick() {
            ClanSettingsImpl.processClanQueue(Scene.this, 0);
        }
    }

    /** Ids in the order they were added. */
    public static class IdList {
        int[] ids = new int[16];
        int count;

        public int size(byte guard) {
            return this.count;
        }

        public int getCount(byte guard) {
            return this.count;
        }

        /** The id at position index. */
        public int get(int index, byte guard) {
            if (index < 0 || index >= this.count) {
                throw new IndexOutOfBoundsException(index + " of " + this.count);
            }
            return this.ids[index];
        }

        public int idAt(int index, byte guard) {
            return this.get(index, guard);
        }

        public int getAt(int index, byte guard) {
            return this.get(index, guard);
        }

        /** Appends id unless it is listed already. */
        public void add(int id) {
            for (int i = 0; i < this.count; ++i) {
                if (this.ids[i] == id) {
                    return;
                }
            }
            if (this.count == this.ids.length) {
                this.ids = java.util.Arrays.copyOf(this.ids, this.count * 2);
            }
            this.ids[this.count++] = id;
        }

        /** Drops id, keeping the order of the others. */
        public void remove(int id, byte guard) {
            for (int i = 0; i < this.count; ++i) {
                if (this.ids[i] == id) {
                    System.arraycopy(this.ids, i + 1, this.ids, i, this.count - i - 1);
                    --this.count;
                    return;
                }
            }
        }

        public void clear(int guard) {
            this.count = 0;
        }
    }

    /**
     * The ids an entity update lists (ClientUpdater.syncPlayerList): the update empties the list,
     * then reads the ids of the last update by position (clear keeps them) and lists again, at the
     * end, each entry it keeps or adds (remove drops the id and appends it).
     */
    public static class UpdateList extends IdList {
        @Override
        public int get(int index, byte guard) {
            return this.ids[index];
        }

        @Override
        public void remove(int id, byte guard) {
            super.remove(id, guard);
            this.add(id);
        }
    }

    /**
     * Entities of one kind by id, with their ids in the order they were added. Iterating gives the
     * entities in that order.
     */
    public static class EntityTable<T> extends IdList implements IndexedObjectSet<T> {
        final HashMap<Integer, T> byId = new HashMap<Integer, T>();

        /** Stores entity under id, replacing what was there. */
        public void put(T entity, int id) {
            if (this.byId.put(id, entity) == null) {
                this.add(id);
            }
            if (entity instanceof Player) {
                ((Player) entity).table = this;
                ((Player) entity).tableKey = id;
            }
        }

        public void insert(T entity, int id) {
            this.put(entity, id);
        }

        /** The entity stored under id, or null. */
        public T get(int id) {
            return this.byId.get(id);
        }

        public T lookup(int id) {
            return this.byId.get(id);
        }

        public T find(int id) {
            return this.byId.get(id);
        }

        public T getEntry(int id) {
            return this.byId.get(id);
        }

        public T lookupEntity(int id) {
            return this.byId.get(id);
        }

        @Override
        public T byIndex(int id) {
            return this.byId.get(id);
        }

        @Override
        public void remove(int id, byte guard) {
            this.byId.remove(id);
            super.remove(id, guard);
        }

        @Override
        public void clear(int guard) {
            this.byId.clear();
            super.clear(guard);
        }

        @Override
        public Iterator<T> iterator() {
            ArrayList<T> list = new ArrayList<T>(this.count);
            for (int i = 0; i < this.count; ++i) {
                T entity = this.byId.get(this.ids[i]);
                if (entity != null) {
                    list.add(entity);
                }
            }
            return list.iterator();
        }
    }
}
