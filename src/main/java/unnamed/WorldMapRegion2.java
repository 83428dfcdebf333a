/*
 * Holds one world-map area read from a Buffer2: a version, a name, a label, an origin Location, a
 * level, a tile size, a visibility flag, a z offset, a Bounds and an ordered list of MapCollision
 * layers. The load paths loadFromBuffer, readHeader and readHeaderFull read the header fields in
 * one fixed order, then a layer count and that many layers through readArea, and finish with
 * applyAreas, which hands the shared Bounds to every layer. The hasFlag queries first drop points
 * whose 64-tile chunk falls outside limits taken from the Bounds, then ask the layers in list
 * order and stop at the first that answers. The canPlace queries skip the chunk test and walk the
 * layers directly. Integer fields are stored multiplied by int constants, and each getter
 * multiplies by its own constant, so the results wrap on int overflow.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;

/**
 * The WorldMapData entry point is surfaceContainsPosition, which forwards to containsPosStatic.
 * The other methods are reached as instance or static calls on a loaded region.
 */
public class WorldMapRegion2 implements WorldMapData {

    int level;
    Location origin;
    String name;
    /**
     * Each load path overwrites this initial value with the version argument times its own
     * constant: loadFromBuffer uses 1598688653, readHeader -263408965 and readHeaderFull
     * -1318936343.
     */
    int version = 1318936343;
    int tileSize;
    int zOffset;
    String label;
    Bounds bounds;

    boolean visible;
    /**
     * Stays null until a load path runs. Every query iterates it, so a query on a region that was
     * built but never loaded throws NullPointerException.
     */
    LinkedList areas;

    static final int MAX_LAYERS = 19;

    @Override
    public boolean surfaceContainsPosition(int x, int y) {
        // The z argument only feeds the z >= 65793 guards in containsPosStatic. -475100430 is
        // below 65793, so those guards never throw on this path.
        return containsPosStatic(this, x, y, -475100430);
    }

    /**
     * Fills the given region the same way readHeader fills this. The buffer is consumed strictly
     * in sequence, so reordering, adding or removing any read shifts every later field.
     */
    public static void loadFromBuffer(WorldMapRegion2 region, Buffer2 buf, int version) {
        if (region == null) {
            region.getMinXValue();
        }
        region.version = 1598688653 * version;

        // Name comes first and label second. getLabelStatic returns the first of the two strings.
        region.name = buf.readCString(1887061781);
        region.label = buf.readCString(-1350400504);

        // A single short is read and passed to the Location constructor to build the origin.
        region.origin = new Location(buf.readShortValue((byte) -83));
        region.level = buf.readShortValue((byte) -62) * 1368898017;
        region.tileSize = buf.readShortValue((byte) -62) * 969630601;

        // The value is read and discarded. The read is still needed so that the visible flag and
        // every later field line up with the stream.
        buf.readSmartValue((byte) -12);

        // Only a value of exactly 1 sets visible. Zero, 2 or any other value leaves it false.
        region.visible = buf.readSmartValue((byte) 69) == 1;
        region.zOffset = buf.readSmartValue((byte) -80) * 1653916963;

        // A count of zero leaves areas as an empty list, so applyAreas does nothing and every
        // layer query then returns null or false.
        int layerCount = buf.readSmartValue((byte) -59);
        region.areas = new LinkedList<>();
        for (int i = 0; i < layerCount; ++i) {
            region.areas.add(region.readArea(buf, -2147483643));
        }

        // Runs after all layers exist, so every layer read above receives the region's Bounds.
        region.applyAreas(-307188697);
    }

    /**
     * Reads a type index, resolves it to a Rank through Enums.getEntry and builds one of four
     * layer classes. The layer then decodes its own fields from the same buffer. The int argument
     * is never read.
     */
    MapCollision readArea(Buffer2 buf, int arg) {
        try {
            int lcType1 = buf.readSmartValue((byte) -24);
            Rank rank1 = Enums.getEntry(Rank.valuesFromIndex(-766799161), lcType1, 602492314);

            Object layer = null;
            // The Rank's index times -1358916679 selects the class: 0 gives CollisionMap2, 1
            // ImageArea, 2 CollisionMap and 3 SceneRegion. Any other product throws
            // IllegalStateException.
            switch (-1358916679 * rank1.index) {
                case 0:
                    layer = new CollisionMap2();
                    break;
                case 1:
                    layer = new ImageArea();
                    break;
                case 2:
                    layer = new CollisionMap();
                    break;
                case 3:
                    layer = new SceneRegion();
                    break;
                default:
                    throw new IllegalStateException("");
            }

            ((MapCollision) layer).decodeState(buf, -192199371);
            // The same buffer goes to the new layer's decodeState before the layer is returned, so
            // the next layer's type is read from wherever that call leaves the buffer.
            return (MapCollision) layer;
        } catch (RuntimeException e) {
            // Any RuntimeException is passed to ErrorWrapper.wrap and its result is thrown. This
            // includes the IllegalStateException for an unknown layer type and anything
            // decodeState throws.
            throw ErrorWrapper.wrap(e, "gf.ag(" + ')');
        }
    }

    /**
     * Throws IllegalStateException when p >= 16711935 and the list has at least one layer. All
     * three load paths pass negative values (-307188697, -349542504, -1429540907), so the loop
     * runs for them.
     */
    void applyAreas(int p) {
        try {
            Iterator iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                if (p >= 16711935) {
                    throw new IllegalStateException();
                }
                MapCollision layer = (MapCollision) iterator.next();
                layer.setHandler(this.bounds, (byte) 20);
            }


        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.aw(" + ')');
        }
    }

    /**
     * Returns the Location from getObjectAt of the first layer whose hasFlag accepts (x, y).
     * Returns null when no layer does or the list is empty. No chunk test comes first. An arg of 4
     * throws as soon as the list has a layer.
     */
    public Location findArea(int x, int y, byte arg) {
        try {
            Iterator iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                if (arg == 4) {
                    throw new IllegalStateException();
                }
                MapCollision layer = (MapCollision) iterator.next();
                if (layer.hasFlag(x, y, (byte) 20)) {
                    if (arg == 4) {
                        throw new IllegalStateException();
                    }
                    return layer.getObjectAt(x, y, (byte) -72);
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ah(" + ')');
        }
    }

    /**
     * Returns the tiles of the first layer whose canPlace accepts (x, y, z), or null. Any arg
     * other than 2081577648 throws IllegalStateException once the list has a layer. An empty list
     * returns null whatever arg is.
     */
    public int[] findAreaSurface(int x, int y, int z, int arg) {
        try {
            Iterator iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                if (arg != 2081577648) {
                    throw new IllegalStateException();
                }
                MapCollision layer = (MapCollision) iterator.next();
                if (layer.canPlace(x, y, z, -1691117683)) {
                    if (arg != 2081577648) {
                        throw new IllegalStateException();
                    }
                    return layer.getRegionTiles(x, y, z, -145367476);
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ae(" + ')');
        }
    }

    /**
     * List order decides which layer answers when several accept the same point, because the
     * search stops at the first layer whose canPlace returns true. Every hit calls getRegionTiles
     * with -145367476.
     */
    public int[] findSurface(int x, int y, int z) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -1009607600)) {
                return layer.getRegionTiles(x, y, z, -145367476);
            }
        }

        return null;
    }

    /**
     * Same search as findSurface. Only the constant passed to canPlace differs.
     */
    public int[] findSurfaceB(int x, int y, int z) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -1576548164)) {
                return layer.getRegionTiles(x, y, z, -145367476);
            }
        }

        return null;
    }

    /**
     * Same search as findSurface, with -1501648118 passed to canPlace.
     */
    public int[] findSurfaceC(int x, int y, int z) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -1501648118)) {
                return layer.getRegionTiles(x, y, z, -145367476);
            }
        }

        return null;
    }

    /**
     * Same search as findSurface, with -927240510 passed to canPlace.
     */
    public int[] findSurfaceD(int x, int y, int z) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -927240510)) {
                return layer.getRegionTiles(x, y, z, -145367476);
            }
        }

        return null;
    }

    /**
     * True as soon as one layer's canPlace accepts (x, y, z). False for no match or an empty list.
     * Unlike containsPoint, there is no chunk test against the Bounds.
     */
    public boolean containsAreaAny(int x, int y, int z) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -638655040)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as containsAreaAny with a different canPlace constant.
     */
    public boolean containsAreaAlt(int x, int y, int z) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -945864525)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as containsAreaAny, passing -2090704198 to canPlace.
     */
    public boolean containsArea(int x, int y, int z) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -2090704198)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Leaves name, label and areas null and origin explicitly null, so the origin getters and all
     * layer queries need a load path to run first. The Bounds is created once here and kept for
     * the object's life, and applyAreas passes that same instance to the layers.
     */
    public WorldMapRegion2() {
        this.level = -1368898017;
        this.tileSize = 1996488704;
        this.zOffset = -1157694313;
        this.origin = null;
        this.bounds = new Bounds();
        this.visible = false;
    }

    /**
     * Decodes a layer exactly as readArea does, but an unknown type's IllegalStateException and
     * any decodeState failure propagate unwrapped.
     */
    MapCollision readLayer(Buffer2 buf) {
        int lcType1 = buf.readSmartValue((byte) -9);
        Rank rank = Enums.getEntry(Rank.valuesFromIndex(1092667882), lcType1, 1745488827);

        Object layer = null;
        switch (-1358916679 * rank.index) {
            case 0:
                layer = new CollisionMap2();
                break;
            case 1:
                layer = new ImageArea();
                break;
            case 2:
                layer = new CollisionMap();
                break;
            case 3:
                layer = new SceneRegion();
                break;
            default:
                throw new IllegalStateException("");
        }

        ((MapCollision) layer).decodeState(buf, 1525667147);
        return (MapCollision) layer;
    }

    /**
     * Same layer decoding as readLayer, with different constants passed to readSmartValue and
     * decodeState.
     */
    MapCollision readLayerDefault(Buffer2 buf) {
        int lcType1 = buf.readSmartValue((byte) -122);
        Rank rank = Enums.getEntry(Rank.valuesFromIndex(-716420628), lcType1, 1085896875);

        Object layer = null;
        switch (-1358916679 * rank.index) {
            case 0:
                layer = new CollisionMap2();
                break;
            case 1:
                layer = new ImageArea();
                break;
            case 2:
                layer = new CollisionMap();
                break;
            case 3:
                layer = new SceneRegion();
                break;
            default:
                throw new IllegalStateException("");
        }

        ((MapCollision) layer).decodeState(buf, -240781883);
        return (MapCollision) layer;
    }

    /**
     * Static form of the layer decoding. The region argument is used only in the null check, and
     * the layer is returned without being added to any region.
     */
    public static MapCollision readLayerStatic(WorldMapRegion2 region, Buffer2 buf) {
        if (region == null) {
            region.getVersionInt();
        }

        int lcType = buf.readSmartValue((byte) -5);
        Rank rank = Enums.getEntry(Rank.valuesFromIndex(-104686030), lcType, 1817579464);

        Object layer = null;
        switch (-1358916679 * rank.index) {
            case 0:
                layer = new CollisionMap2();
                break;
            case 1:
                layer = new ImageArea();
                break;
            case 2:
                layer = new CollisionMap();
                break;
            case 3:
                layer = new SceneRegion();
                break;
            default:
                throw new IllegalStateException("");
        }

        ((MapCollision) layer).decodeState(buf, 451463650);
        return (MapCollision) layer;
    }

    /**
     * Static form of findSurface. The region must be non-null and loaded.
     */
    public static int[] findAreaSurfaceStatic(WorldMapRegion2 region, int x, int y, int z) {
        Iterator iterator = region.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -982210259)) {
                return layer.getRegionTiles(x, y, z, -145367476);
            }
        }

        return null;
    }

    /**
     * Looks the key up in ObjectDefinition4.definitionCache. On a miss it reads file key of group
     * 32 from SortByTargetComparator.sharedArchive. The new definition is cached even when the
     * archive returns no data; in that case it is cached without decoding, and later calls for
     * that key get it from the cache without reading the archive again.
     */
    public static ObjectDefinition4 loadCached(int key, int arg) {
        try {
            ObjectDefinition4 definition = (ObjectDefinition4) ObjectDefinition4.definitionCache.get(key);
            if (definition != null) {
                return definition;
            } else {
                byte[] data = SortByTargetComparator.sharedArchive.getFile(32, key, 584982574);
                definition = new ObjectDefinition4();
                if (data != null) {
                    // Checked only when data exists. An arg of 1340907189 then throws before
                    // decoding, and nothing is cached.
                    if (arg == 1340907189) {
                        throw new IllegalStateException();
                    }

                    definition.decodeOpcodes(new Buffer2(data), 713089891);
                }

                ObjectCache.put(ObjectDefinition4.definitionCache, definition, key);
                return definition;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ak(" + ')');
        }
    }

    /**
     * Java int division truncates toward zero, so x = 130 gives chunk 2, while x = -10 gives chunk
     * 0 rather than -1. Both limits on each axis are inclusive, and the layers are asked only
     * after both axes pass.
     */
    public static boolean containsPointStatic(WorldMapRegion2 region, int x, int y) {
        if (region == null) {
            return region.containsPoint2(x, x);
        } else {
            int chunkX = x / 64;
            int chunkY = y / 64;
            if (chunkX >= 2115450829 * region.bounds.minX && chunkX <= -1291504879 * region.bounds.maxX) {
                if (chunkY >= -1683164347 * region.bounds.minY && chunkY <= -1936218911 * region.bounds.maxY) {
                    Iterator iterator = region.areas.iterator();

                    while (iterator.hasNext()) {
                        MapCollision layer = (MapCollision) iterator.next();
                        if (layer.hasFlag(x, y, (byte) 71)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * True when any layer's canPlace accepts the point. An arg of -1 or lower throws instead, but
     * only once a match is found. With no match, false is returned whatever arg is.
     */
    public static boolean containsStatic(WorldMapRegion2 region, int x, int y, int z, byte arg) {
        if (region == null) {
            return region.containsArea2(x, x, x, arg);
        } else {
            try {
                Iterator iterator = region.areas.iterator();

                while (iterator.hasNext()) {
                    MapCollision layer = (MapCollision) iterator.next();
                    if (layer.canPlace(x, y, z, -1073038410)) {
                        if (arg <= -1) {
                            throw new IllegalStateException();
                        }

                        return true;
                    }
                }

                return false;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "gf.az(" + ')');
            }
        }
    }

    /**
     * Static form of containsAreaAny without the arg guard or the exception wrapping.
     */
    public static boolean containsStatic2(WorldMapRegion2 region, int x, int y, int z) {
        Iterator iterator = region.areas.iterator();

        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.canPlace(x, y, z, -458175650)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns version times 1283733337. The arg is never used when region is non-null.
     */
    public static int getVersionStatic(WorldMapRegion2 region, int arg) {
        if (region == null) {
            return region.getLevelValue(arg);
        } else {
            try {
                return 1283733337 * region.version;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "gf.ay(" + ')');
            }
        }
    }

    /**
     * Same chunk test and layer walk as containsPointStatic, passing 17 to hasFlag instead of 71.
     */
    public static boolean isVisibleAt(WorldMapRegion2 region, int x, int y) {
        if (region == null) {
            return region.isVisibleAlt();
        } else {
            int chunkX = x / 64;
            int chunkY = y / 64;
            if (chunkX >= region.bounds.minX * 2115450829 && chunkX <= region.bounds.maxX * -1291504879) {
                if (chunkY >= -1683164347 * region.bounds.minY && chunkY <= region.bounds.maxY * -1936218911) {
                    Iterator iterator = region.areas.iterator();

                    while (iterator.hasNext()) {
                        MapCollision layer = (MapCollision) iterator.next();
                        if (layer.hasFlag(x, y, (byte) 17)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns level times 846613025. getLevel multiplies the same field by 2068401013.
     */
    public static int getLevelStatic(WorldMapRegion2 region, byte arg) {
        if (region == null) {
            return region.getVersionChecked(arg);
        } else {
            try {
                return region.level * 846613025;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "gf.al(" + ')');
            }
        }
    }

    /**
     * Reads origin.y, so it throws NullPointerException before a load path has set origin.
     */
    public static int getOriginZStatic(WorldMapRegion2 region) {
        return 1479124089 * region.origin.y;
    }

    /**
     * Returns the name field, the first string a load path reads, not label.
     */
    public static String getLabelStatic(WorldMapRegion2 region, int arg) {
        if (region == null) {
            region.getLabelChecked(arg);
        }

        try {
            return region.name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ar(" + ')');
        }
    }

    /**
     * z plays no part in the result. It is only compared with 65793, and each comparison throws
     * IllegalStateException when z is at least 65793. The first guard is reached once chunkX
     * clears the lower X limit, even if the point is rejected later.
     */
    public static boolean containsPosStatic(WorldMapRegion2 region, int x, int y, int z) {
        if (region == null) {
            region.containsPosition(x, x, x);
        }

        try {
            // positions are checked in 64-tile chunks before asking the areas
            int chunkX = x / 64;
            int chunkY = y / 64;
            // Lower and upper X limits are bounds.minX times 2115450829 and bounds.maxX times
            // -1291504879. Y uses bounds.minY times -1683164347 and bounds.maxY times -1936218911.
            if (chunkX >= 2115450829 * region.bounds.minX) {
                if (z >= 65793) {
                    throw new IllegalStateException();
                }

                if (chunkX <= -1291504879 * region.bounds.maxX) {
                    if (chunkY >= -1683164347 * region.bounds.minY) {
                        if (z >= 65793) {
                            throw new IllegalStateException();
                        }

                        if (chunkY <= -1936218911 * region.bounds.maxY) {
                            Iterator iterator = region.areas.iterator();

                            while (iterator.hasNext()) {
                                if (z >= 65793) {
                                    throw new IllegalStateException();
                                }

                                MapCollision layer = (MapCollision) iterator.next();
                                // The layers see the raw tile coordinates, not the chunk numbers,
                                // with 28 as the flag argument.
                                if (layer.hasFlag(x, y, (byte) 28)) {
                                    if (z >= 65793) {
                                        throw new IllegalStateException();
                                    }

                                    return true;
                                }
                            }

                            return false;
                        }

                        if (z >= 65793) {
                            throw new IllegalStateException();
                        }
                    }

                    return false;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.av(" + ')');
        }
    }

    public int getVersion() {
        return -1244560237 * this.version;
    }

    /**
     * Returns the lower X limit that the chunk tests apply.
     */
    public int getMinXValue() {
        return 2115450829 * this.bounds.minX;
    }

    /**
     * Returns the upper X limit that the chunk tests apply, taken from bounds.maxX.
     */
    public int getMaxYRaw() {
        return this.bounds.maxX * -1291504879;
    }

    public int getMinYValue() {
        return -1683164347 * this.bounds.minY;
    }

    public int getMinYAlt() {
        return this.bounds.minY * -1683164347;
    }

    public int getMaxYAlt() {
        return this.bounds.maxX * -1291504879;
    }

    /**
     * Multiplies bounds.maxY by -1248031143.
     */
    public int getMaxYValue() {
        return bounds.maxY * -1248031143;
    }

    /**
     * Returns bounds.maxY times -1936218911, the value the chunk tests use as the upper Y limit.
     */
    public int getMaxXValue() {
        return this.bounds.maxY * -1936218911;
    }

    public int getMaxXValue2() {
        return bounds.maxY * -1683164347;
    }

    public int getOriginXValue() {
        return this.origin.x * -621797759;
    }

    public int getOriginZValue() {
        return origin.y * 1479124089;
    }

    public int getOriginYValue() {
        return this.origin.y * 1846813669;
    }

    public int getOriginYAlt() {
        return this.origin.y * 1846813669;
    }

    public int getVersionInt() {
        return this.version * 698276013;
    }

    public int getLevelValue(int p) {
        try {
            return 2115450829 * this.bounds.maxY;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.an(" + ')');
        }
    }

    public int getMaxY() {
        return bounds.maxY * -1936218911;
    }

    /**
     * Builds a new Location from origin on every call. It throws NullPointerException if origin is
     * still null.
     */
    public Location getOriginCopy2() {
        return new Location(origin);
    }

    public Location getOriginCopy3() {
        return new Location(origin);
    }

    public String getLabelAlt() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isVisibleAlt() {
        return visible;
    }

    public boolean checkVisible(int p) {
        try {
            return visible;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.as(" + ')');
        }
    }

    /**
     * Same chunk test and layer walk as containsPointStatic, with 106 passed to hasFlag.
     */
    public boolean containsPoint2(int x, int y) {
        int chunkX = x / 64;
        int chunkY = y / 64;
        if (chunkX >= 2115450829 * bounds.minX && chunkX <= -1291504879 * bounds.maxX) {
            if (chunkY >= bounds.minY * -1683164347 && chunkY <= -1936218911 * bounds.maxY) {
                Iterator iterator = areas.iterator();
                while (iterator.hasNext()) {
                    MapCollision layer = (MapCollision) iterator.next();
                    if (layer.hasFlag(x, y, (byte) 106)) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public Location getOriginCopy(int p) {
        try {
            return new Location(this.origin);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ab(" + ')');
        }
    }

    public String getNameText() {
        return name;
    }

    public String getLabelText() {
        return label;
    }

    public String getLabel(byte arg) {
        try {
            return this.label;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.af(" + ')');
        }
    }

    public String getLabelChecked(int p) {
        try {
            return this.label;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ar(" + ')');
        }
    }

    public int getZOffset() {
        return -1993622311 * this.zOffset;
    }

    public int getZOffsetChecked(int p) {
        try {
            return -1993622311 * this.zOffset;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ax(" + ')');
        }
    }

    public int getMinYChecked(int p) {
        try {
            return bounds.minY * -1683164347;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ai(" + ')');
        }
    }

    public int getMinXChecked(int p) {
        try {
            return bounds.minX * 2115450829;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.an(" + ')');
        }
    }

    public int getMaxYRawChecked(int p) {
        try {
            return -1291504879 * bounds.maxX;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.aa(" + ')');
        }
    }

    /**
     * Same product as getTileSize. The short argument is unused.
     */
    int getScaleChecked(short arg) {
        try {
            return tileSize * -439483719;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.au(" + ')');
        }
    }

    public int getMaxXChecked(int arg) {
        try {
            return bounds.maxY * -1936218911;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.aq(" + ')');
        }
    }

    /**
     * Same logic as containsPoint2, written with early returns. A point is rejected when its chunk
     * is below the lower limit or above the upper limit on either axis.
     */
    public boolean containsPoint(int x, int y) {
        int chunkX = x / 64;
        int chunkY = y / 64;

        if (chunkX < bounds.minX * 2115450829 || chunkX > -1291504879 * bounds.maxX) {
            return false;
        }

        if (chunkY < bounds.minY * -1683164347 || chunkY > -1936218911 * bounds.maxY) {
            return false;
        }

        Iterator iterator = areas.iterator();
        while (iterator.hasNext()) {
            MapCollision layer = (MapCollision) iterator.next();
            if (layer.hasFlag(x, y, (byte) 106)) {
                return true;
            }
        }
        return false;
    }

    public int getOriginX(int p) {
        try {
            return -621797759 * this.origin.x;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.am(" + ')');
        }
    }

    public int getOriginY(int p) {
        try {
            return this.origin.y * 1846813669;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ad(" + ')');
        }
    }

    public int getOriginZ(int p) {
        try {
            return this.origin.y * 1479124089;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ao(" + ')');
        }
    }

    /**
     * Same read order as loadFromBuffer, writing into this. The zOffset constant is -1654446049
     * and the version constant -263408965.
     */
    public void readHeader(Buffer2 buf, int version) {
        this.version = -263408965 * version;
        this.name = buf.readCString(1777688835);
        this.label = buf.readCString(-1478947477);

        this.origin = new Location(buf.readShortValue((byte) -100));
        this.level = buf.readShortValue((byte) -94) * 1368898017;
        this.tileSize = buf.readShortValue((byte) -60) * 969630601;

        buf.readSmartValue((byte) 9);
        this.visible = buf.readSmartValue((byte) 41) == 1;
        this.zOffset = buf.readSmartValue((byte) 56) * -1654446049;

        int layerCount = buf.readSmartValue((byte) -17);
        this.areas = new LinkedList<>();
        for (int i = 0; i < layerCount; ++i) {
            this.areas.add(this.readArea(buf, -2147483643));
        }

        this.applyAreas(-349542504);
    }

    /**
     * An arg of 0 or lower throws as soon as there is at least one layer to read. By then version,
     * name, label, origin, level, tileSize, visible and zOffset are already overwritten, and areas
     * is a new empty list, so the object is left half-loaded. With a layer count of zero, arg is
     * never checked.
     */
    public void readHeaderFull(Buffer2 buf, int version, byte arg) {
        try {
            this.version = -1318936343 * version;
            this.name = buf.readCString(-480270614);
            this.label = buf.readCString(-73631933);

            this.origin = new Location(buf.readShortValue((byte) -84));
            this.level = buf.readShortValue((byte) -76) * 1368898017;
            this.tileSize = buf.readShortValue((byte) -112) * 969630601;

            buf.readSmartValue((byte) 44);
            this.visible = buf.readSmartValue((byte) -50) == 1;
            this.zOffset = buf.readSmartValue((byte) -55) * 1157694313;

            int layerCount = buf.readSmartValue((byte) -53);
            this.areas = new LinkedList<>();

            for (int i = 0; i < layerCount; ++i) {
                if (arg <= 0) {
                    throw new IllegalStateException();
                }

                this.areas.add(this.readArea(buf, -2147483643));
            }

            this.applyAreas(-1429540907);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.ak(" + ')');
        }
    }

    /**
     * Instance form of containsStatic with the same arg guard and the same canPlace constant.
     */
    public boolean containsArea2(int x, int y, int z, byte arg) {
        try {
            Iterator iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                MapCollision layer = (MapCollision) iterator.next();
                if (layer.canPlace(x, y, z, -1073038410)) {
                    if (arg <= -1) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.az(" + ')');
        }
    }

    /**
     * Has the same nesting and z guards as containsPosStatic, but takes its limits from other
     * Bounds fields. chunkX must lie between bounds.maxY times 2115450829 and bounds.minX times
     * -1291504879. chunkY must lie between bounds.minX times -1683164347 and bounds.maxX times
     * -1936218911.
     */
    public boolean containsPosition(int x, int y, int z) {
        try {
            int chunkX = x / 64;
            int chunkY = y / 64;
            if (chunkX >= 2115450829 * this.bounds.maxY) {
                if (z >= 65793) {
                    throw new IllegalStateException();
                }

                if (chunkX <= -1291504879 * this.bounds.minX) {
                    if (chunkY >= -1683164347 * this.bounds.minX) {
                        if (z >= 65793) {
                            throw new IllegalStateException();
                        }

                        if (chunkY <= -1936218911 * this.bounds.maxX) {
                            Iterator iterator = this.areas.iterator();

                            while (iterator.hasNext()) {
                                if (z >= 65793) {
                                    throw new IllegalStateException();
                                }

                                MapCollision layer = (MapCollision) iterator.next();
                                if (layer.hasFlag(x, y, (byte) 28)) {
                                    if (z >= 65793) {
                                        throw new IllegalStateException();
                                    }

                                    return true;
                                }
                            }

                            return false;
                        }

                        if (z >= 65793) {
                            throw new IllegalStateException();
                        }
                    }

                    return false;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.av(" + ')');
        }
    }

    int getVersionChecked(byte arg) {
        try {
            return 846613025 * this.version;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gf.al(" + ')');
        }
    }

    /**
     * Passes the Bounds to each layer like applyAreas, but with -8 as the byte argument, no p
     * guard and no wrapping. None of the load paths call it.
     */
    void applyAreasDefault() {
        for (Object obj : this.areas) {
            MapCollision layer = (MapCollision) obj;
            layer.setHandler(this.bounds, (byte) -8);
        }
    }

    int getLevel() {
        return level * 2068401013;
    }

    int getTileSize() {
        return tileSize * -439483719;
    }

    /** The id of the area's files in the map archives (the area's version field). */
    public static int getGroupId(WorldMapRegion2 region, int arg) {
        // Null region throws NullPointerException inside getVersionStatic. Otherwise the result is
        // version times 1283733337.
        return getVersionStatic(region, arg);
    }
}
