package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The 3-D scene graph of a world view (Scene.scene): per plane and tile the wall, the wall
 * decoration, the floor decoration, the locations standing on it and the pile of ground items
 * lying on it, each with the tag it was added under (KeyCodec.encode); plus the entities (players,
 * NPCs, spot animations, world entities) added for the current frame only; plus the tile paint
 * the ground and the minimap are drawn from.
 *
 * <p>Positions passed in are tiles for the static layers and fine world units (128 a tile) for
 * entities. A location spanning several tiles is kept on each tile it covers, so a lookup on any
 * of them finds it; the key lookups answer only on the location's own (south-west) tile.
 *
 * <p>{@link #draw} draws the ground tiles, then projects everything else with the models' own draw
 * code (which ends in the stand-in rasteriser, Camera), back to front. A tile pick
 * ({@link #selectTileAt}) finds the tile drawn under a screen point while the ground is drawn.
 */
public class EventSender {

    /** Most locations one tile holds. */
    static final int MAX_OBJECTS = 5;

    /**
     * A location, floor decoration or entity in the graph: its model (or renderable), its centre
     * in fine units, the tiles it covers, ground height, orientation (2048ths of a turn) and tag.
     */
    static class SceneObject {
        ModelBase model;
        int plane;
        int x;
        int y;
        int height;
        int minTileX;
        int minTileY;
        int maxTileX;
        int maxTileY;
        int orientation;
        long tag;
        int config;
        /** Whether it was added for the current frame only (an entity). */
        boolean dynamic;
        /** The scene graph a world entity carries, drawn with it. */
        EventSender carried;
    }

    /**
     * The ground items shown on a tile (CacheConfig.refreshTile makes it from the tile's item
     * list): up to three, drawn at the tile's centre, the top one last; the tag is the top item's.
     */
    static final class ItemPile {
        ModelBase top;
        ModelBase middle;
        ModelBase bottom;
        int x;
        int y;
        int height;
        long tag;
    }

    final int levels;
    final int sizeX;
    final int sizeY;
    /** Corner heights [plane][x][y], shared with the world view. */
    final int[][][] heights;
    final WallSlot[][][] walls;
    final DecorationSlot[][][] decorations;
    final SceneObject[][][] floorDecorations;
    final SceneObject[][][][] objects;
    /** The ground items of each tile [plane][x][y], null where none lie. */
    final ItemPile[][][] itemPiles;
    /** The entities of the current frame. */
    final ArrayList<SceneObject> entities = new ArrayList<SceneObject>();
    /** The game cycle the entities were added in (RsaConfig.update), -1 before the first. */
    int entityCycle = -1;
    /**
     * Minimap paint of each tile [plane][x][y]: the underlay colour, the overlay colour, the overlay
     * shape (0 none, 1 full, 2 to 5 the half tile of that rotation plus 2) packed by setTilePaint.
     */
    final int[][][] underlayColours;
    final int[][][] overlayColours;
    final byte[][][] overlayShapes;

    /**
     * The tile pick (a click on the scene): the screen point, relative to the viewport, that the
     * next draw looks for while it draws the ground, and the tile found under it, -1 for none.
     * Where tiles overlap on the screen the one drawn last, the nearest, is found.
     */
    int clickX;
    int clickY;
    boolean checkClick;
    int selectedX = -1;
    int selectedY = -1;

    /** Camera position (fine units) of the last draw, and the view's origin in tiles. */
    int cameraX;
    int cameraY;
    int cameraZ;
    int originOffset;

    /** Draw bounds in tiles (setBounds) and the tile the camera stands on (BlurRenderer.setPosition). */
    int minDrawX;
    int maxDrawX;
    int minDrawY;
    int maxDrawY;
    int positionX;
    int positionY;
    /** Camera movement of the last frame (AnimationState.setPosition). */
    int dh;
    int dv;
    int dz;
    /** Strides of the flattened entity/flag/index/offset bit positions (ObjectDef.setBit). */
    int entityStride;
    int flagStride;
    int indexStride;

    EventSender(int levels, int sizeX, int sizeY, int[][][] heights) {
        this.levels = levels;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.heights = heights;
        this.walls = new WallSlot[levels][sizeX][sizeY];
        this.decorations = new DecorationSlot[levels][sizeX][sizeY];
        this.floorDecorations = new SceneObject[levels][sizeX][sizeY];
        this.objects = new SceneObject[levels][sizeX][sizeY][];
        this.itemPiles = new ItemPile[levels][sizeX][sizeY];
        this.underlayColours = new int[levels][sizeX][sizeY];
        this.overlayColours = new int[levels][sizeX][sizeY];
        this.overlayShapes = new byte[levels][sizeX][sizeY];
        this.setBounds(0, sizeX - 1, 0, sizeY - 1);
        this.entityStride = 1;
        this.flagStride = 1;
        this.indexStride = 1;
    }

    boolean inside(int level, int x, int y) {
        return level >= 0 && level < this.levels && x >= 0 && y >= 0 && x < this.sizeX && y < this.sizeY;
    }

    /** Empties the whole graph (a new region is being built). */
    void clear() {
        for (int level = 0; level < this.levels; ++level) {
            for (int x = 0; x < this.sizeX; ++x) {
                Arrays.fill(this.walls[level][x], null);
                Arrays.fill(this.decorations[level][x], null);
                Arrays.fill(this.floorDecorations[level][x], null);
                Arrays.fill(this.objects[level][x], null);
                Arrays.fill(this.itemPiles[level][x], null);
                Arrays.fill(this.underlayColours[level][x], 0);
                Arrays.fill(this.overlayColours[level][x], 0);
                Arrays.fill(this.overlayShapes[level][x], (byte) 0);
            }
        }
        this.entities.clear();
    }

    /**
     * Drops the entities of the last frame: they are added again every frame. The game loop calls
     * this before the actors are added for a new frame.
     */
    void clearEntities() {
        for (SceneObject entity : this.entities) {
            this.unlinkObject(entity);
        }
        this.entities.clear();
    }

    // ---- static layers

    void addWall(int level, int x, int y, int height, ModelBase primary, ModelBase secondary, int primaryMask,
            int secondaryMask, long tag, int config) {
        if (!this.inside(level, x, y) || primary == null && secondary == null) {
            return;
        }
        WallSlot wall = new WallSlot();
        wall.primary = primary;
        wall.secondary = secondary;
        wall.primaryMask = primaryMask;
        wall.secondaryMask = secondaryMask;
        wall.x = (x << 7) + 64;
        wall.y = (y << 7) + 64;
        wall.height = height;
        wall.tag = tag;
        wall.config = config;
        this.walls[level][x][y] = wall;
    }

    void addDecoration(int level, int x, int y, int height, ModelBase primary, ModelBase secondary, int mask,
            int rotation, int offsetX, int offsetY, int secondaryOffsetX, int secondaryOffsetY, long tag, int config) {
        if (!this.inside(level, x, y) || primary == null) {
            return;
        }
        DecorationSlot decoration = new DecorationSlot();
        decoration.primary = primary;
        decoration.secondary = secondary;
        decoration.mask = mask;
        decoration.rotation = rotation;
        decoration.offsetX = offsetX;
        decoration.offsetY = offsetY;
        decoration.secondaryOffsetX = secondaryOffsetX;
        decoration.secondaryOffsetY = secondaryOffsetY;
        decoration.x = (x << 7) + 64;
        decoration.y = (y << 7) + 64;
        decoration.height = height;
        decoration.tag = tag;
        decoration.config = config;
        this.decorations[level][x][y] = decoration;
    }

    void addFloorDecoration(int level, int x, int y, int height, ModelBase model, long tag, int config) {
        if (!this.inside(level, x, y) || model == null) {
            return;
        }
        SceneObject decoration = new SceneObject();
        decoration.model = model;
        decoration.plane = level;
        decoration.x = (x << 7) + 64;
        decoration.y = (y << 7) + 64;
        decoration.height = height;
        decoration.minTileX = decoration.maxTileX = x;
        decoration.minTileY = decoration.maxTileY = y;
        decoration.tag = tag;
        decoration.config = config;
        this.floorDecorations[level][x][y] = decoration;
    }

    /**
     * Adds a location of width by length tiles whose south-west tile is (x, y); orientation turns
     * its model (256 for the diagonal wall type 11). False when a covered tile is full or outside.
     */
    boolean addObject(int level, int x, int y, int height, int width, int length, ModelBase model, int orientation,
            long tag, int config) {
        if (model == null) {
            return true;
        }
        SceneObject object = new SceneObject();
        object.model = model;
        object.plane = level;
        object.x = (x << 7) + (width << 6);
        object.y = (y << 7) + (length << 6);
        object.height = height;
        object.minTileX = x;
        object.minTileY = y;
        object.maxTileX = x + width - 1;
        object.maxTileY = y + length - 1;
        object.orientation = orientation;
        object.tag = tag;
        object.config = config;
        return this.linkObject(object);
    }

    /** Puts the object on every tile it covers; false (and nothing linked) when one is full or outside. */
    boolean linkObject(SceneObject object) {
        for (int x = object.minTileX; x <= object.maxTileX; ++x) {
            for (int y = object.minTileY; y <= object.maxTileY; ++y) {
                if (!this.inside(object.plane, x, y)) {
                    return false;
                }
                SceneObject[] onTile = this.objects[object.plane][x][y];
                if (onTile != null && onTile.length >= MAX_OBJECTS && onTile[MAX_OBJECTS - 1] != null) {
                    return false;
                }
            }
        }
        for (int x = object.minTileX; x <= object.maxTileX; ++x) {
            for (int y = object.minTileY; y <= object.maxTileY; ++y) {
                SceneObject[] onTile = this.objects[object.plane][x][y];
                if (onTile == null) {
                    onTile = this.objects[object.plane][x][y] = new SceneObject[MAX_OBJECTS];
                }
                for (int slot = 0; slot < onTile.length; ++slot) {
                    if (onTile[slot] == null) {
                        onTile[slot] = object;
                        break;
                    }
                }
            }
        }
        return true;
    }

    void unlinkObject(SceneObject object) {
        for (int x = object.minTileX; x <= object.maxTileX; ++x) {
            for (int y = object.minTileY; y <= object.maxTileY; ++y) {
                if (!this.inside(object.plane, x, y)) {
                    continue;
                }
                SceneObject[] onTile = this.objects[object.plane][x][y];
                if (onTile == null) {
                    continue;
                }
                int kept = 0;
                for (int slot = 0; slot < onTile.length; ++slot) {
                    if (onTile[slot] != null && onTile[slot] != object) {
                        onTile[kept++] = onTile[slot];
                    }
                }
                Arrays.fill(onTile, kept, onTile.length, null);
            }
        }
    }

    /** The location (not entity) whose south-west tile is (x, y), or null. */
    SceneObject objectAt(int level, int x, int y) {
        if (!this.inside(level, x, y) || this.objects[level][x][y] == null) {
            return null;
        }
        for (SceneObject object : this.objects[level][x][y]) {
            if (object != null && !object.dynamic && object.minTileX == x && object.minTileY == y
                    && KeyCodec.kindOf(object.tag) == 2) {
                return object;
            }
        }
        return null;
    }

    WallSlot wallAt(int level, int x, int y) {
        return this.inside(level, x, y) ? this.walls[level][x][y] : null;
    }

    static DecorationSlot decorationAt(EventSender graph, int level, int x, int y) {
        return graph.inside(level, x, y) ? graph.decorations[level][x][y] : null;
    }

    SceneObject floorDecorationAt(int level, int x, int y) {
        return this.inside(level, x, y) ? this.floorDecorations[level][x][y] : null;
    }

    void removeWall(int level, int x, int y) {
        if (this.inside(level, x, y)) {
            this.walls[level][x][y] = null;
        }
    }

    void removeDecoration(int level, int x, int y) {
        if (this.inside(level, x, y)) {
            this.decorations[level][x][y] = null;
        }
    }

    void removeFloorDecoration(int level, int x, int y) {
        if (this.inside(level, x, y)) {
            this.floorDecorations[level][x][y] = null;
        }
    }

    /** Removes the location whose south-west tile is (x, y) from all the tiles it covers. */
    static void removeObject(EventSender graph, int level, int x, int y) {
        SceneObject object = graph.objectAt(level, x, y);
        if (object != null) {
            graph.unlinkObject(object);
        }
    }

    long wallKeyAt(int level, int x, int y) {
        WallSlot wall = this.wallAt(level, x, y);
        return wall == null ? 0L : wall.tag;
    }

    long decorationKeyAt(int level, int x, int y) {
        DecorationSlot decoration = decorationAt(this, level, x, y);
        return decoration == null ? 0L : decoration.tag;
    }

    long objectKeyAt(int level, int x, int y) {
        SceneObject object = this.objectAt(level, x, y);
        return object == null ? 0L : object.tag;
    }

    long floorKeyAt(int level, int x, int y) {
        SceneObject decoration = this.floorDecorationAt(level, x, y);
        return decoration == null ? 0L : decoration.tag;
    }

    /**
     * Shows ground items on tile (x, y): top, middle and bottom (the last two may be null) at the
     * given ground height, under the top item's tag.
     */
    void addItemPile(int level, int x, int y, int height, ModelBase top, ModelBase middle, ModelBase bottom,
            long tag) {
        if (!this.inside(level, x, y) || top == null) {
            return;
        }
        ItemPile pile = new ItemPile();
        pile.top = top;
        pile.middle = middle;
        pile.bottom = bottom;
        pile.x = (x << 7) + 64;
        pile.y = (y << 7) + 64;
        pile.height = height;
        pile.tag = tag;
        this.itemPiles[level][x][y] = pile;
    }

    void removeItemPile(int level, int x, int y) {
        if (this.inside(level, x, y)) {
            this.itemPiles[level][x][y] = null;
        }
    }

    ItemPile itemPileAt(int level, int x, int y) {
        return this.inside(level, x, y) ? this.itemPiles[level][x][y] : null;
    }

    /** The config word of whichever layer of the tile holds tag, or -1. */
    int configAt(int level, int x, int y, long tag) {
        if (!this.inside(level, x, y)) {
            return -1;
        }
        WallSlot wall = this.walls[level][x][y];
        if (wall != null && wall.tag == tag) {
            return wall.config;
        }
        DecorationSlot decoration = this.decorations[level][x][y];
        if (decoration != null && decoration.tag == tag) {
            return decoration.config;
        }
        SceneObject floor = this.floorDecorations[level][x][y];
        if (floor != null && floor.tag == tag) {
            return floor.config;
        }
        if (this.objects[level][x][y] != null) {
            for (SceneObject object : this.objects[level][x][y]) {
                if (object != null && object.tag == tag) {
                    return object.config;
                }
            }
        }
        return -1;
    }

    // ---- entities (added every frame)

    /**
     * Adds an entity centred at fine (x, y) with the given radius (fine units) to the current
     * frame. movable entities are kept clear of the tile edges they touch by the radius alone.
     */
    boolean add(int level, int x, int y, int height, int radius, ModelBase renderable, int orientation, long tag,
            boolean movable) {
        return this.addWithBounds(level, x, y, height, radius, renderable, orientation, tag, x - radius, y - radius,
                x + radius, y + radius);
    }

    /** As add, with the covered area given in fine units (minX, minY)..(maxX, maxY). */
    boolean addWithBounds(int level, int x, int y, int height, int radius, ModelBase renderable, int orientation,
            long tag, int minX, int minY, int maxX, int maxY) {
        if (renderable == null) {
            return true;
        }
        SceneObject entity = new SceneObject();
        entity.model = renderable;
        entity.plane = level;
        entity.x = x;
        entity.y = y;
        entity.height = height;
        entity.orientation = orientation;
        entity.tag = tag;
        entity.dynamic = true;
        entity.minTileX = Math.max(0, minX >> 7);
        entity.minTileY = Math.max(0, minY >> 7);
        entity.maxTileX = Math.min(this.sizeX - 1, maxX >> 7);
        entity.maxTileY = Math.min(this.sizeY - 1, maxY >> 7);
        if (entity.minTileX > entity.maxTileX || entity.minTileY > entity.maxTileY || !this.linkObject(entity)) {
            return false;
        }
        this.entities.add(entity);
        return true;
    }

    /** Adds a spot animation (or another attachment) at an entity's position for this frame. */
    static boolean submit(EventSender graph, int level, int x, int y, int height, ModelBase renderable,
            int orientation, long tag) {
        return graph.add(level, x, y, height, 60, renderable, orientation, tag, false);
    }

    /** Adds an NPC-like entity of size tiles for this frame (RsaConfig.processLocations). */
    boolean addLink(int level, int x, int y, int height, int radius, ModelBase renderable, int orientation, long tag,
            boolean movable) {
        return this.add(level, x, y, height, radius, renderable, orientation, tag, movable);
    }

    /**
     * Adds a world entity of size tiles at fine (x, y) for this frame, with the scene graph it
     * carries, which is drawn together with it.
     */
    boolean addEntity(int level, int x, int y, int size, int radius, EventSender carried, ModelBase renderable,
            long tag, boolean movable) {
        int half = Math.max(radius, size << 6);
        boolean added = this.addWithBounds(level, x, y, 0, radius, renderable, 0, tag, x - half, y - half, x + half,
                y + half);
        if (added && renderable != null && !this.entities.isEmpty()) {
            this.entities.get(this.entities.size() - 1).carried = carried;
        }
        return added;
    }

    // ---- strays on this type

    /** Limits the tiles draw visits. */
    void setBounds(int minX, int maxX, int minY, int maxY) {
        this.minDrawX = minX;
        this.maxDrawX = maxX;
        this.minDrawY = minY;
        this.maxDrawY = maxY;
    }

    void setPosition(int dh, int dv, int dz) {
        this.dh = dh;
        this.dv = dv;
        this.dz = dz;
    }

    // ---- minimap

    /**
     * Sets a tile's minimap paint: the underlay and overlay colours (RGB, 0 for none) and the
     * overlay shape (0 none, 1 the whole tile, 2 to 5 the half tile towards rotation shape - 2).
     * The map loader calls this while it builds the region.
     */
    void setTilePaint(int level, int x, int y, int underlay, int overlay, int shape) {
        if (this.inside(level, x, y)) {
            this.underlayColours[level][x][y] = underlay;
            this.overlayColours[level][x][y] = overlay;
            this.overlayShapes[level][x][y] = (byte) shape;
        }
    }

    /**
     * Paints tile (x, y) of the plane as a 4 by 4 pixel block at offset in pixels (rows width
     * apart); the top row of the block is the tile's north edge. A tile without paint is left as it
     * is.
     */
    void drawTile(int[] pixels, int offset, int width, int plane, int x, int y) {
        if (!this.inside(plane, x, y)) {
            return;
        }
        int underlay = this.underlayColours[plane][x][y];
        int overlay = this.overlayColours[plane][x][y];
        int shape = this.overlayShapes[plane][x][y];
        if (underlay == 0 && (overlay == 0 || shape == 0)) {
            return;
        }
        for (int row = 0; row < 4; ++row) {
            for (int column = 0; column < 4; ++column) {
                boolean covered;
                switch (shape) {
                    case 0:
                        covered = false;
                        break;
                    case 1:
                        covered = true;
                        break;
                    case 2:
                        covered = column < 2;
                        break;
                    case 3:
                        covered = row < 2;
                        break;
                    case 4:
                        covered = column >= 2;
                        break;
                    default:
                        covered = row >= 2;
                        break;
                }
                int colour = covered && overlay != 0 ? overlay : underlay;
                if (colour != 0) {
                    pixels[offset + row * width + column] = colour;
                }
            }
        }
    }

    // ---- drawing

    /** One model to draw, with the position and orientation it is drawn at. */
    private static final class Drawable {
        ModelBase model;
        int x;
        int y;
        int height;
        int orientation;
        long tag;
        int plane;
        long distance;
        /** The view a world entity carries, drawn in its place (drawCarried). */
        EventSender carried;
    }

    /**
     * Draws the graph for a camera at fine (cameraX, cameraY) and height cameraZ with pitch and
     * yaw (indices into the Camera tables): the ground of the planes up to maxPlane (which ends a
     * tile pick), then within the draw bounds, farthest first, walls, decorations, floor
     * decorations, ground items, locations and the frame's entities alike. Each model draws itself
     * through Camera.
     */
    void draw(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int maxPlane) {
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        this.cameraZ = cameraZ;
        for (int level = 0; level <= Math.min(maxPlane, this.levels - 1); ++level) {
            this.drawGround(level, pitch, yaw);
        }
        this.checkClick = false;
        ArrayList<Drawable> list = new ArrayList<Drawable>();
        for (int level = 0; level <= Math.min(maxPlane, this.levels - 1); ++level) {
            for (int x = Math.max(0, this.minDrawX); x <= Math.min(this.sizeX - 1, this.maxDrawX); ++x) {
                for (int y = Math.max(0, this.minDrawY); y <= Math.min(this.sizeY - 1, this.maxDrawY); ++y) {
                    SceneObject floor = this.floorDecorations[level][x][y];
                    if (floor != null) {
                        this.queue(list, floor.model, floor.x, floor.y, floor.height, 0, floor.tag, level);
                    }
                    WallSlot wall = this.walls[level][x][y];
                    if (wall != null) {
                        this.queue(list, wall.primary, wall.x, wall.y, wall.height, 0, wall.tag, level);
                        this.queue(list, wall.secondary, wall.x, wall.y, wall.height, 0, wall.tag, level);
                    }
                    DecorationSlot decoration = this.decorations[level][x][y];
                    if (decoration != null) {
                        this.queue(list, decoration.primary, decoration.x + decoration.offsetX,
                                decoration.y + decoration.offsetY, decoration.height, decoration.rotation * 512,
                                decoration.tag, level);
                        this.queue(list, decoration.secondary, decoration.x + decoration.secondaryOffsetX,
                                decoration.y + decoration.secondaryOffsetY, decoration.height,
                                decoration.rotation * 512, decoration.tag, level);
                    }
                    ItemPile pile = this.itemPiles[level][x][y];
                    if (pile != null) {
                        this.queue(list, pile.bottom, pile.x, pile.y, pile.height, 0, pile.tag, level);
                        this.queue(list, pile.middle, pile.x, pile.y, pile.height, 0, pile.tag, level);
                        this.queue(list, pile.top, pile.x, pile.y, pile.height, 0, pile.tag, level);
                    }
                    SceneObject[] onTile = this.objects[level][x][y];
                    if (onTile != null) {
                        for (SceneObject object : onTile) {
                            // A location covering several tiles is drawn once, from its own tile.
                            if (object != null && object.minTileX == x && object.minTileY == y) {
                                Drawable queued = this.queue(list, object.model, object.x, object.y, object.height,
                                        object.orientation, object.tag, level);
                                if (queued != null) {
                                    queued.carried = object.carried;
                                }
                            }
                        }
                    }
                }
            }
        }
        list.sort(new Comparator<Drawable>() {
            @Override
            public int compare(Drawable first, Drawable second) {
                return Long.compare(second.distance, first.distance);
            }
        });
        for (Drawable drawable : list) {
            drawable.model.render(drawable.orientation, pitch, yaw, drawable.x, drawable.height, drawable.y,
                    cameraX, cameraZ, cameraY, drawable.tag, drawable.plane, 0, false);
            if (drawable.carried != null && drawable.carried != this) {
                this.drawCarried((Player) drawable.model, drawable.carried, pitch, yaw, maxPlane);
            }
        }
    }

    /**
     * Draws the view a world entity carries, in the entity's place among the models: the camera,
     * taken into the view (Player.localOffset), draws its ground and locations from there; its
     * players are drawn through the view's transform (the entity's turn about the view's centre,
     * then its place) and the camera's matrix, kept for each in client.viewMatrices
     * (TileGroup.drawObject).
     */
    private void drawCarried(Player carrier, EventSender carried, int pitch, int yaw, int maxPlane) {
        int turn = carrier.orientation * 1559125397 & 2047;
        Vector3 corner = Player.offsetOf(carrier, 0, 0, 0);
        Bone transform = transform(turn, 0, corner.x, 0.0F, corner.z);
        Vector3 eye = carrier.localOffset(this.cameraX, this.cameraY, 0);
        carried.draw((int) eye.x, (int) eye.z, this.cameraZ, pitch, yaw + turn & 2047, maxPlane);
        // the camera's matrix: moved to the camera, turned by the yaw, then by the pitch
        Bone camera = transform(0, 0, -this.cameraX, -this.cameraZ, -this.cameraY);
        camera.multiply(transform(yaw, 0, 0.0F, 0.0F, 0.0F), 0);
        camera.multiply(transform(0, pitch, 0.0F, 0.0F, 0.0F), 0);
        transform.multiply(camera, 0);
        Scene view = carrier.scene;
        for (Object actor : view.actors) {
            Player player = (Player) actor;
            int index = player.index * -1857618981;
            int px = player.x * -1254596105;
            int py = player.y * -1009984759;
            client.viewMatrices.put(index, transform);
            TileGroup.drawObject(index, px, view.valueAt(px, py, view.plane * -457350413, 0), py,
                    player.orientation * 1559125397, 128, 0);
        }
    }

    /** A transform as a Bone: turned by yaw, then by pitch (2048ths of a turn), then moved by (x, y, z). */
    private static Bone transform(int yaw, int pitch, float x, float y, float z) {
        PooledRenderState state = RenderContext.obtainBuffer((byte) 7);
        state.state.rotateXYZ(yaw * 0.0030679615F, pitch * 0.0030679615F, 0.0F, 0);
        state.origin.set(x, y, z, (byte) 0);
        Bone bone = new Bone();
        Bone.setFromTransformStatic2(bone, state, (byte) 0);
        state.recycle((byte) 0);
        return bone;
    }

    /**
     * Hands the next draw a screen point (relative to the viewport) to find the tile under: the
     * draw sets selectedX and selectedY to that tile, or leaves them -1 when no drawn tile is there.
     */
    void selectTileAt(int screenX, int screenY) {
        this.clickX = screenX;
        this.clickY = screenY;
        this.checkClick = true;
        this.selectedX = -1;
        this.selectedY = -1;
    }

    /**
     * Draws the ground of a plane, farthest tile first: each tile with paint within the draw
     * bounds and the draw distance, whose corners all lie in front of the camera, as two flat
     * triangles between its corner heights in its underlay colour, with its overlay over the whole
     * tile or the half of it its shape names. A tile pick in progress takes each drawn tile whose
     * triangles hold the click point.
     */
    private void drawGround(int level, int pitch, int yaw) {
        if (this.heights == null || level >= this.heights.length) {
            return;
        }
        int[][] corners = this.heights[level];
        int minX = Math.max(0, this.minDrawX);
        int maxX = Math.min(Math.min(this.sizeX, corners.length - 1) - 1, this.maxDrawX);
        int minY = Math.max(0, this.minDrawY);
        int maxY = Math.min(Math.min(this.sizeY, corners.length == 0 ? 0 : corners[0].length - 1) - 1, this.maxDrawY);
        if (minX > maxX || minY > maxY) {
            return;
        }
        float[] projected = new float[2];
        float[][] screenX = new float[maxX - minX + 2][maxY - minY + 2];
        float[][] screenY = new float[maxX - minX + 2][maxY - minY + 2];
        boolean[][] inFront = new boolean[maxX - minX + 2][maxY - minY + 2];
        for (int x = minX; x <= maxX + 1; ++x) {
            for (int y = minY; y <= maxY + 1; ++y) {
                if (this.project(x << 7, y << 7, corners[x][y], pitch, yaw, projected)) {
                    inFront[x - minX][y - minY] = true;
                    screenX[x - minX][y - minY] = projected[0];
                    screenY[x - minX][y - minY] = projected[1];
                }
            }
        }
        ArrayList<long[]> tiles = new ArrayList<long[]>();
        for (int x = minX; x <= maxX; ++x) {
            for (int y = minY; y <= maxY; ++y) {
                int i = x - minX;
                int j = y - minY;
                boolean painted = this.underlayColours[level][x][y] != 0
                        || this.overlayColours[level][x][y] != 0 && this.overlayShapes[level][x][y] != 0;
                if (!painted || !inFront[i][j] || !inFront[i + 1][j] || !inFront[i + 1][j + 1] || !inFront[i][j + 1]
                        || this.depth((x << 7) + 64, (y << 7) + 64, corners[x][y], pitch, yaw) >= SceneSettings.getDrawDistance()) {
                    continue;
                }
                long dx = (x << 7) + 64 - this.cameraX;
                long dy = (y << 7) + 64 - this.cameraY;
                tiles.add(new long[] {dx * dx + dy * dy, x, y});
            }
        }
        tiles.sort(new Comparator<long[]>() {
            @Override
            public int compare(long[] first, long[] second) {
                return Long.compare(second[0], first[0]);
            }
        });
        int alpha = Camera.renderer.alpha;
        Camera.renderer.alpha = 0;
        for (long[] tile : tiles) {
            int x = (int) tile[1];
            int y = (int) tile[2];
            int i = x - minX;
            int j = y - minY;
            // south-west, south-east, north-east and north-west corners
            float[] xs = {screenX[i][j], screenX[i + 1][j], screenX[i + 1][j + 1], screenX[i][j + 1]};
            float[] ys = {screenY[i][j], screenY[i + 1][j], screenY[i + 1][j + 1], screenY[i][j + 1]};
            int underlay = this.underlayColours[level][x][y];
            int overlay = this.overlayColours[level][x][y];
            int shape = this.overlayShapes[level][x][y];
            int colour = shape == 1 && overlay != 0 ? overlay : underlay;
            if (colour != 0) {
                fillQuad(xs, ys, colour);
            }
            if (shape >= 2 && overlay != 0) {
                this.drawHalfTile(level, x, y, shape, overlay, pitch, yaw);
            }
            if (this.checkClick && (inTriangle(this.clickX, this.clickY, xs[0], ys[0], xs[1], ys[1], xs[2], ys[2])
                    || inTriangle(this.clickX, this.clickY, xs[0], ys[0], xs[2], ys[2], xs[3], ys[3]))) {
                this.selectedX = x;
                this.selectedY = y;
            }
        }
        Camera.renderer.alpha = alpha;
    }

    /**
     * The overlay on half of tile (x, y): shape 2 the west half, 3 the north, 4 the east, 5 the
     * south (as the minimap paints it); the half's inner corners lie midway between the tile's.
     */
    private void drawHalfTile(int level, int x, int y, int shape, int colour, int pitch, int yaw) {
        int west = x << 7;
        int south = y << 7;
        int east = west + 128;
        int north = south + 128;
        int[][] corners = shape == 2 ? new int[][] {{west, south}, {west + 64, south}, {west + 64, north}, {west, north}}
                : shape == 3 ? new int[][] {{west, south + 64}, {east, south + 64}, {east, north}, {west, north}}
                : shape == 4 ? new int[][] {{west + 64, south}, {east, south}, {east, north}, {west + 64, north}}
                : new int[][] {{west, south}, {east, south}, {east, south + 64}, {west, south + 64}};
        float[] xs = new float[4];
        float[] ys = new float[4];
        float[] projected = new float[2];
        for (int corner = 0; corner < 4; ++corner) {
            int fineX = corners[corner][0];
            int fineY = corners[corner][1];
            if (!this.project(fineX, fineY, this.groundHeight(level, fineX, fineY), pitch, yaw, projected)) {
                return;
            }
            xs[corner] = projected[0];
            ys[corner] = projected[1];
        }
        fillQuad(xs, ys, colour);
    }

    /** The ground height at fine (x, y) of the plane, between the corner heights of its tile. */
    private int groundHeight(int level, int x, int y) {
        int[][] corners = this.heights[level];
        int tileX = Math.min(x >> 7, corners.length - 2);
        int tileY = Math.min(y >> 7, corners[0].length - 2);
        int fineX = x - (tileX << 7);
        int fineY = y - (tileY << 7);
        int south = (128 - fineX) * corners[tileX][tileY] + fineX * corners[tileX + 1][tileY] >> 7;
        int north = (128 - fineX) * corners[tileX][tileY + 1] + fineX * corners[tileX + 1][tileY + 1] >> 7;
        return (128 - fineY) * south + fineY * north >> 7;
    }

    /**
     * Projects the point at fine (x, y) and height into the viewport as the models project their
     * vertices (ModelData2.drawModel): relative to the camera, turned by the yaw, then the pitch,
     * divided by the depth. False when the point lies nearer than 50 units in front of the camera.
     */
    boolean project(int x, int y, int height, int pitch, int yaw, float[] screen) {
        float worldX = x - this.cameraX;
        float worldY = height - this.cameraZ;
        float worldZ = y - this.cameraY;
        float turnedX = worldZ * Camera.sinTableF[yaw] + worldX * Camera.cosTableF[yaw];
        float turnedZ = worldZ * Camera.cosTableF[yaw] - worldX * Camera.sinTableF[yaw];
        float viewY = worldY * Camera.cosTableF[pitch] - turnedZ * Camera.sinTableF[pitch];
        float depth = worldY * Camera.sinTableF[pitch] + turnedZ * Camera.cosTableF[pitch];
        if (depth < 50.0F) {
            return false;
        }
        screen[0] = Camera.getCenterX() + turnedX * Camera.getZoom() / depth;
        screen[1] = Camera.getCenterY() + viewY * Camera.getZoom() / depth;
        return true;
    }

    /** The depth in front of the camera of the point at fine (x, y) and height. */
    private float depth(int x, int y, int height, int pitch, int yaw) {
        float worldY = height - this.cameraZ;
        float worldZ = y - this.cameraY;
        float turnedZ = worldZ * Camera.cosTableF[yaw] - (x - this.cameraX) * Camera.sinTableF[yaw];
        return worldY * Camera.sinTableF[pitch] + turnedZ * Camera.cosTableF[pitch];
    }

    /** Fills the quad of screen corners 0 to 3 (in order round it) as the triangles 0-1-2 and 0-2-3. */
    private static void fillQuad(float[] xs, float[] ys, int colour) {
        Camera.fillFlatTriangle(ys[0], ys[1], ys[2], xs[0], xs[1], xs[2], 0.0F, 0.0F, 0.0F, colour);
        Camera.fillFlatTriangle(ys[0], ys[2], ys[3], xs[0], xs[2], xs[3], 0.0F, 0.0F, 0.0F, colour);
    }

    /** Whether the point (px, py) lies in the triangle a-b-c (either winding), edges included. */
    static boolean inTriangle(float px, float py, float ax, float ay, float bx, float by, float cx, float cy) {
        float first = (bx - ax) * (py - ay) - (by - ay) * (px - ax);
        float second = (cx - bx) * (py - by) - (cy - by) * (px - bx);
        float third = (ax - cx) * (py - cy) - (ay - cy) * (px - cx);
        return first >= 0.0F && second >= 0.0F && third >= 0.0F || first <= 0.0F && second <= 0.0F && third <= 0.0F;
    }

    /** Queues a model to draw; the drawable, or null when there is no model. */
    private Drawable queue(ArrayList<Drawable> list, ModelBase model, int x, int y, int height, int orientation, long tag,
            int plane) {
        if (model == null) {
            return null;
        }
        Drawable drawable = new Drawable();
        drawable.model = model;
        drawable.x = x;
        drawable.y = y;
        drawable.height = height;
        drawable.orientation = orientation;
        drawable.tag = tag;
        drawable.plane = plane;
        long dx = x - this.cameraX;
        long dy = y - this.cameraY;
        drawable.distance = dx * dx + dy * dy;
        list.add(drawable);
        return drawable;
    }
}
