/*
 * Holds one 64 by 64 tile map region, found by regionX and regionY, and turns its scene data into
 * a cached map image and a set of clickable map icons. The region is backed either by a single
 * rootSection or by a list of chunk sections covering 8 by 8 tiles each, and nearly every loader
 * and renderer checks rootSection first and falls back to the list. Loading decodes the sections
 * and then scans their objects into elementMap, one icon per tile, while the addVisibleIcons
 * family fills the elements list from LocationObjects supplied by the caller. The loadRegion
 * family paints floors, upper layers, walls and map scene sprites into a new Sprite2, stores it in
 * the static spriteCache and releases the sections. The draw and update methods later place that
 * image and the icons on screen, saving each icon's screen origin for highlight and hit tests;
 * runScriptOp also handles script opcodes 8000 to 8029 for typed arrays.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.worldmap.WorldMapRegion;

public class MapRegionData implements WorldMapRegion {

    /**
     * Wall line color for walls whose definition has interactType 0, and always for the first leg
     * of an L-shaped wall.
     */
    static final int LIGHT_GRAY = -3355444;         // 0xffcccccc
    /**
     * Capacity given with 256 to the ReferenceCache behind spriteCache; every loadRegion variant
     * charges each cached image pixels.length * 4 against the cache.
     */
    static final int CACHE_SIZE = 37748736;
    /**
     * Set from the level by each loadRegion variant; the tile size in pixels, the side of the
     * cached image and the plane part of the cache key are all computed from it, so it must be set
     * before any drawing or lookup.
     */
    int plane;
    /**
     * Fonts keyed by Threshold size class; a label is built only when a font for
     * Threshold.DEFAULT_SIZE is present, and drawing a label expects the font for its own size
     * class to be here.
     */
    final HashMap fontMap;
    /**
     * Region coordinate on the x axis; a world tile belongs to this region when its x shifted
     * right by 6 equals this value.
     */
    int regionX;
    int regionY;
    /**
     * When non-null this single section covers all 64 by 64 tiles and the sections list is ignored
     * by every loader and renderer.
     */
    MapRegion rootSection;
    /**
     * Chunk sections (MapRegion2) whose region coordinates match this region; read only while
     * rootSection is null, and each is scanned and painted only over its own 8 by 8 tiles.
     */
    LinkedList sections;
    /**
     * Opaque color for tiles without floor data; the constructor forces its alpha byte on.
     */
    int backgroundColor;
    static int updateCounter;
    /**
     * Icons added from caller-supplied lists; their screen position is computed from their world
     * location modulo 64.
     */
    List elements;
    /**
     * Icons found by scanning section objects, keyed by Location(0, tileX, tileY) with
     * region-local tile coordinates; cleared at the start of every load or section assignment, so
     * it reflects only the latest scan.
     */
    HashMap elementMap;
    static Archive archiveLoader;
    /**
     * Shared by all regions because it is static; entries are keyed by region X, region Y and
     * plane, so two regions never collide but all planes of one region are cached separately.
     */
    public static ReferenceCache spriteCache = new ReferenceCache(CACHE_SIZE, 256);

    /**
     * Draws this region's cached image for the current plane at (x, y): 1:1 when the image side
     * equals z, otherwise scaled into a z by z square. A missing cache entry throws only when b is
     * 0 and otherwise returns quietly; with b 0 a matching size draws nothing.
     */
    void drawLevelTile(int x, int y, int z, byte b) {
        try {
            int i3 = 1344557209 * regionX;
            int i4 = 1934529249 * regionY;
            int i5 = -831281439 * plane;
            // Built from the same three parts that loadRegion uses when it stores the image, so it
            // finds the image only after a successful load of this plane.
            long j0 = StorageMode.packKey(i3, i4, i5, 911277177);
            Sprite2 sprite = (Sprite2) spriteCache.get(j0);

            if(null == sprite) {
                if(b == 0) {
                    throw new IllegalStateException();
                }
                return;
            }

            if(plane * -1662404544 == z) {
                if(b == 0) {
                    return;
                }
                sprite.drawAt(x, y);
            } else {
                Sprite2.drawScaled(sprite, x, y, z, z);
            }

        } catch(RuntimeException e) {
            // Any runtime failure is rethrown through ErrorWrapper.wrap with a short tag for this
            // method; most other methods below do the same with their own tag.
            throw ErrorWrapper.wrap(e, "ga.ag(" + ')');
        }
    }

    /**
     * x and y become the region coordinates and z the background color with its alpha byte forced
     * on, so z = 0x336699 is stored as 0xff336699. fontMap is kept by reference, and both icon
     * collections start empty, so icons exist only after a load or add call.
     */
    MapRegionData(int x, int y, int z, HashMap fontMap) {
        this.regionX = 803013545 * x;
        this.regionY = y * 1392652577;
        this.sections = new LinkedList();
        this.elements = new LinkedList();
        this.elementMap = new HashMap();
        this.backgroundColor = -86976621 * (z | 0xff000000);
        this.fontMap = fontMap;
    }

    /**
     * Centers the definition's sprite on (x, y) and, during the first half of each val2-long cycle
     * of val1, overlays two filled circles sized 15 and 7. With val2 = 20, val1 values 0 to 9
     * modulo 20 show the circles and 10 to 19 hide them. Nothing is drawn without a sprite, and
     * val2 of 0 throws ArithmeticException from the remainder.
     */
    void drawBlinkingMarker(MapElementDefinition icon, int x, int y, int val1, int val2) {
        Sprite2 sprite = icon.getSprite(false, -1966622853);
        if(null == sprite) {
            return;
        }
        // Half of the width and height are subtracted so (x, y) lands on the sprite's middle;
        // integer division shifts a 15-wide sprite left by 7.
        sprite.drawTransparentAt(x - sprite.width / 2, y - sprite.height / 2);
        if(val1 % val2 < val2 / 2) {
            RasterBounds.fillCircle(x, y, 15, 16776960, -746574696);
            RasterBounds.fillCircle(x, y, 7, -135820646, 256);
        }
    }

    /**
     * Appends to elements a copy of each LocationObject in list whose map element definition is
     * enabled and whose world tile lies in this region. b must be below 2, otherwise the first
     * item throws. Existing entries are kept, so calling again with the same list adds duplicates.
     */
    void addVisibleIcons(List list, byte b) {
        try {
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                if(b >= 2) {
                    throw new IllegalStateException();
                }

                LocationObject loc1 = (LocationObject) iterator.next();
                if(!TrigTables.getElementDefinition(loc1.id * 698419181, -1990609619).enabled) {
                    if(b >= 2) {
                        return;
                    }
                    continue;
                }
                // Shifting right by 6 divides by the 64-tile region size: world tile x = 3205
                // gives 3205 >> 6 = 50, so the icon matches only regionX 50, and the y test works
                // the same way.
                if((loc1.location.x * -621797759 >> 6) == (regionX * 1344557209)) {
                    if(b >= 2) {
                        throw new IllegalStateException();
                    }
                    if(loc1.location.y * 1479124089 >> 6 == regionY * 1934529249) {
                        if(b >= 2) {
                            throw new IllegalStateException();
                        }
                        // The copy uses the same location for both of its coordinates and carries
                        // a label from getIconLabelAt, which is null when no suitable font exists.
                        LocationObject loc2 = new LocationObject(loc1.location, loc1.location,
                                loc1.id * 698419181,
                                getIconLabelAt(loc1.id * 698419181, -1548529809));
                        elements.add(loc2);
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ay(" + ')');
        }
    }

    /**
     * Paints the whole root section into the current raster target. Every floor and upper layer of
     * all 4096 tiles is drawn before any wall or map scene sprite, so a sprite spanning several
     * tiles is not covered by a neighbour's floor painted later. b equal to 4 aborts; rootSection
     * must be non-null.
     */
    void renderAllTiles(MaskSet maskSet, ArchiveEntry[] entries, IntGrid grid, DefinitionProvider store, byte b) {
        try {
            for(int x = 0; x < 64; x++) {
                if(b == 4) {
                    return;
                }
                for(int y = 0; y < 64; y++) {
                    if(b == 4) {
                        throw new IllegalStateException();
                    }
                    // 画路面
                    renderTileLayer(x, y, rootSection, maskSet, grid, store,
                            (byte)113);
                    // 画叠层
                    renderOverlayLayers(x, y, rootSection, maskSet, store, 1280826057);
                }
            }

            for(int x = 0; x < 64; x++) {
                if(b == 4) {
                    throw new IllegalStateException();
                }
                for(int y = 0; y < 64; y++) {
                    if(b == 4) {
                        throw new IllegalStateException();
                    }
                    renderObjectTiles(x, y, rootSection, maskSet, entries, -1722287877);
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.an(" + ')');
        }
    }

    /**
     * Paints plane 0 of one tile using the same decisions as renderTileLayer (background for empty
     * tiles, solid floor color for shape 0, maskSet shape otherwise), without the guard parameter.
     */
    void renderTile(int x, int y, SceneLoader2 scene, MaskSet maskSet, IntGrid grid, DefinitionProvider store) {
        int groundId = scene.tileOverlayIds[0][x][y] - 1;
        int overlayId = scene.tileUnderlayIds[0][x][y] - 1;
        if(groundId == -1 && overlayId == -1) {
            RasterBounds.fillRect(plane * -831281439 * x, (63 - y) * (-1591111223 * plane),
                    -1452661003 * plane, plane * 2100538837, backgroundColor * 2121588379
            );
        }

        int defaultColor = 0xff00ff;
        if(overlayId != -1) {
            defaultColor = FloorColorLookup.getColor(overlayId, backgroundColor * 2121588379, store, (byte)122);
        }
        if(overlayId > -1 && scene.tileShapes[0][x][y] == 0) {
            RasterBounds.fillRect(plane * -831281439 * x, plane * -831281439 * (933449829 - y),
                    -943497604 * plane, plane * -831281439, defaultColor);
            return;
        }

        int color = getTileColor(x, y, scene, grid, (byte)6);
        if(-1 == overlayId) {
            RasterBounds.fillRect(plane * -831281439 * x, (813016758 - y) * (261777521 * plane),
                    -831281439 * plane, plane * 1414102270, color);
            return;
        }
        maskSet.drawShape(x * (plane * -2103752372), (63 - y) * (-831281439 * plane),
                color, defaultColor, plane * -1333499888, plane * -328281465,
                scene.tileShapes[0][x][y], scene.tileRotations[0][x][y], -828063812);
    }

    /**
     * Draws element's label text in the definition's text color made opaque, with the text box
     * starting half its width left of x. Nothing is drawn when the element has no label or when
     * Threshold.exceedsThreshold rejects the label's size class at zoom f. The Font for that size
     * class must be in fontMap.
     */
    public static void drawElementLabel(MapRegionData data, MapIconElement element,
                                        MapElementDefinition definition, int x, int y, float f) {
        if(data == null) {
            data.drawElement(element, x, x, f, x);
        }
        DateRange label = element.getBounds(841763630);
        if(label == null) {
            return;
        }
        if(!Threshold.exceedsThreshold(label.type, f, 1436683863)) {
            return;
        }
        Font font = (Font) data.fontMap.get(label.type);
        // OR-ing 0xff000000 sets the alpha byte, so a text color stored without alpha is still
        // drawn fully opaque.
        font.drawLines(label.label, x - (403560097 * label.minValue) / 2, y,
                label.minValue * 403560097, label.maxValue * -1352122419,
                0xff000000 | -2040139307 * definition.textColor,
                0, 1, 0, font.lineHeight / 2
        );
    }

    /**
     * Static form of renderAllTiles without the guard: floors and layers of all tiles first, then
     * walls and map scene sprites, all from data's root section.
     */
    public static void renderRegion(
            MapRegionData data, MaskSet maskSet, ArchiveEntry[] entries, IntGrid grid, DefinitionProvider store
    ) {

        if(data == null) {
            data.listAllElements();
        }

        for(int x = 0; x < 64; x++) {
            for(int y = 0; y < 64; y++) {
                // 画路面
                data.renderTileLayer(x, y, data.rootSection, maskSet, grid, store,
                        (byte)-9);
                // 画叠层
                data.renderOverlayLayers(x, y, data.rootSection, maskSet, store, 2079821787);
            }
        }

        for(int x = 0; x < 64; x++) {
            for(int y = 0; y < 64; y++) {
                data.renderObjectTiles(x, y, data.rootSection, maskSet, entries, -1722287877);
            }
        }
    }

    /**
     * Releases section data once the region image is cached: the root section if there is one,
     * otherwise every chunk section. b must be 8; any other value throws before anything is
     * released.
     */
    public static void finishUpdate(MapRegionData data, byte b) {
        if(data == null) {
            data.releaseSections(b);
        }

        try {
            if(data.rootSection != null) {
                if(b != 8) {
                    throw new IllegalStateException();
                }
                data.rootSection.release((byte) -117);
            } else {
                Iterator iterator = data.sections.iterator();
                while(iterator.hasNext()) {
                    if(b != 8) {
                        throw new IllegalStateException();
                    }
                    MapRegion2 section = (MapRegion2) iterator.next();
                    section.release((byte) -81);
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.as(" + ')');
        }
    }

    // 加载所有MapRegion, 全部加载成功才返回true
    boolean tryLoadSections(Archive arc, int flags) {
        // elementMap is cleared at entry and refilled only on success, so between a failed attempt
        // and a later successful one the region has no scanned icons. flags must exceed 707840666,
        // or the method throws.
        try {
            elementMap.clear();
            if(null != rootSection) {
                if(flags <= 707840666) {
                    throw new IllegalStateException();
                }
                this.rootSection.load(arc, (byte)5);
                if(this.rootSection.isLoaded(2060771556)) {
                    if(flags <= 707840666) {
                        throw new IllegalStateException();
                    }
                    // The root section covers the whole region, so objects are scanned over tiles
                    // 0 to 63 on both axes.
                    renderAreaObjects(0, 0, 64, 64, this.rootSection, 1417671953);
                    return true;
                }
                return false;
            } else {
                boolean z = true;
                Iterator iterator = sections.iterator();
                while(iterator.hasNext()) {
                    if(flags <= 707840666) {
                        throw new IllegalStateException();
                    }
                    MapRegion2 section = (MapRegion2) iterator.next();
                    section.load(arc, (byte)5);
                    // &= instead of a short-circuit test, so load is still called on every section
                    // even after one reports not loaded.
                    z &= section.isLoaded(2001566207);
                }

                if(z) {
                    if(flags <= 707840666) {
                        throw new IllegalStateException();
                    }
                    for(Iterator iterator1 = sections.iterator(); iterator1.hasNext();) {
                        if(flags <= 707840666) {
                            throw new IllegalStateException();
                        }
                        MapRegion2 section = (MapRegion2) iterator1.next();
                        // Each chunk section is scanned only over its own tiles, from chunk
                        // coordinate times 8: chunk (3, 5) scans x 24 to 31 and y 40 to 47.
                        renderAreaObjects(section.getChunkX((byte) 0) * 8, section.getChunkY((byte)-89) * 8, 8, 8, section, 1417671953);
                    }
                }
                return z;
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.af(" + ')');
        }
    }

    /**
     * Builds and caches the region image for level in this order: stop if there are no sections or
     * the image is already cached, apply brightness d, load section data and scan icons, wait for
     * the image group in arc2, decode it into a per-tile color grid, paint into a new sprite,
     * cache it, then release the sections. Every early return leaves nothing cached, so the call
     * can be repeated until all archives are ready.
     */
    void loadRegion(WorldMapRegion2 info, int level, MaskSet maskSet, ArchiveEntry[] entries,
                    Archive arc1, Archive arc2, double d) {
        try {
            plane = level * -550494943;
            // A region with neither a root section nor chunk sections has nothing to draw and
            // never gets a cache entry.
            if(rootSection == null && sections.isEmpty()) {
                return;
            }
            // 检查缓存
            long j0 = StorageMode.packKey(1344557209 * regionX, 1934529249 * regionY, level, -577332675);
            Sprite2 cached = (Sprite2) spriteCache.get(j0);
            if(cached != null) {
                return;
            }
            // Brightness is changed only when d differs from the current value, and this happens
            // before anything is painted into the image.
            if(Camera.getBrightness() != d) {
                Camera.setBrightness(d);
            }

            boolean flag = true;
            int i3;
            boolean flag1;
            // Below revision 238 the section data comes from tryLoadSections and the image group
            // is the first section's regionX value; from 238 on, loadArea reads the section file
            // from info's group and the image is addressed as (regionX << 8) | regionY, so region
            // (50, 53) uses 12853.
            if(ClientVersion.revision * 2080132325 < 238) {
                flag1 = flag & tryLoadSections(arc1, 1255331156);
                if(null != rootSection) {
                    i3 = rootSection.regionX * -556413785;
                } else {
                    i3 = ((SceneLoader2) sections.getFirst()).regionX * -556413785;
                }
            } else {
                flag1 = flag & loadArea(WorldMapRegion2.getGroupId(info, -143778459), arc1, 283199525);
                i3 = (regionX * 1344557209 << 8) | (1934529249 * regionY);
            }

            // & rather than && so arc2.isGroupLoaded is still called when section loading is not
            // complete yet.
            boolean flag2 = flag1 & arc2.isGroupLoaded(i3, -1894769908);

            if(!flag2) {
                return;
            }

            byte[] data;
            if(ClientVersion.revision * 2080132325 < 238) {
                data = arc2.getGroupData(i3, (byte) 125);
            } else {
                data = arc2.getFile(i3, WorldMapRegion2.getGroupId(info, -143778459), 584982574);
            }

            IntGrid grid;
            // A missing or undecodable image still yields a usable IntGrid, so painting goes on
            // without per-tile colors instead of stopping.
            if(data == null) {
                grid = new IntGrid();
            } else {
                Sprite2 sprite = ImageLoader.decode(data);
                if(null == sprite) {
                    grid = new IntGrid();
                } else {
                    grid = new IntGrid(sprite.pixels);
                }
            }

            // The target is square; setRasterTarget makes it the destination of the fill and line
            // calls that paint the tiles below.
            Sprite2 target = new Sprite2(plane * -1662404544, plane * -1662404544);
            Sprite2.setRasterTarget(target);
            if(null != rootSection) {
                renderAllTiles(maskSet, entries, grid, new ObjectDefLoader(), (byte) 82);
            } else {
                renderSectionTiles(maskSet, entries, grid, new ObjectDefLoader(), 1182872171);
            }
            // 更新缓存
            long updateKey = StorageMode.packKey(regionX * 1344557209, regionY * 1934529249, plane * -831281439, 156047156);
            // Stored under the key built from the plane field, which is the key drawTileSprite and
            // drawLevelSprite look up, with a weight of four per pixel.
            spriteCache.put(target, updateKey, target.pixels.length * 4);

            // Sections are released only after the image is safely cached; icons already in
            // elementMap are kept for drawing and hit tests.
            finishUpdate(this, (byte)8);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.al(" + ')');
        }
    }

    /**
     * Positions and draws this region's icons for one frame: elementMap icons first, then the
     * elements list, each skipped when its category or id is in set. x and y are the region's
     * top-left corner on screen and z its drawn size in pixels. A null set is replaced by an empty
     * one, which requires flag 104739503.
     */
    void updateElements(int x, int y, int z, HashSet set, int flag) {
        try {
            if(null == set) {
                if(flag != 104739503) {
                    throw new IllegalStateException();
                }
                set = new HashSet();
            }
            updateMapIcons(x, y, set, z, (byte)112);
            updateIconsInSet(x, y, set, z, (byte)0);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.au(" + ')');
        }
    }

    /**
     * Redraws with drawIcon's blinking highlight every active elementMap icon whose getState id is
     * in set, then the elements icons whose category is in set. scale and flags are passed on as
     * drawIcon's cycle counter and period. Positions come from originX and originY, so an update
     * pass must run first.
     */
    void drawMarkedElements(HashSet set, int scale, int flags) {
        Iterator iterator = elementMap.values().iterator();

        while(iterator.hasNext()) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)45)) {
                continue;
            }
            int i3 = element.getState(111445600);
            if(set.contains(i3)) {
                drawIcon(this, TrigTables.getElementDefinition(i3, 1262313906),
                        element.originX * 1665745171, element.originY * 90492281,
                        scale, flags, 167634901);
            }
        }

        drawMarkedElements2(this, set, scale, flags, (byte)112);
    }

    /**
     * Draws an icon's sprite at its anchored position and then its label, both from the definition
     * found through the element's getState id.
     */
    void drawElement(MapIconElement element, int x, int y, float f, int i2) {
        try {
            MapElementDefinition definition = TrigTables
                    .getElementDefinition(element.getState(-613111085), -1696874717);
            drawIconAt(this, definition, x, y, 842150400);
            drawElementIcon(element, definition, x, y, f, (byte) 58);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.aj(" + ')');
        }
    }

    /**
     * Centers definition's sprite on (w, h) and, in the first half of each y-long cycle of x,
     * draws two filled circles on it; x = 37 with y = 30 gives 37 % 30 = 7, which is below 15, so
     * the circles show. i3 at or above 1810855184 throws instead of drawing the circles. Without a
     * sprite nothing is drawn.
     */
    public static void drawIcon(MapRegionData data, MapElementDefinition definition,
                              int w, int h, int x, int y, int i3) {
        if(data == null) {
            data.drawIconCentered(definition, w, w, w, w, w);
        }
        try {
            Sprite2 sprite = definition.getSprite(false, -2135784525);
            if(null == sprite) {
                if(i3 >= 1810855184) {
                    return;
                }
                return;
            }
            sprite.drawTransparentAt(w - sprite.width / 2, h - sprite.height / 2);
            if(x % y < y / 2) {
                if(i3 >= 1810855184) {
                    throw new IllegalStateException();
                }
                RasterBounds.fillCircle(w, h, 15, 16776960, 128);
                RasterBounds.fillCircle(w, h, 7, 16777215, 256);
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ac(" + ')');
        }
    }

    /**
     * Same two passes as renderAllTiles, floors and layers of every tile before walls and sprites,
     * without the guard.
     */
    void renderAllTilesCopy(MaskSet maskSet, ArchiveEntry[] entries, IntGrid grid, DefinitionProvider store) {
        for(int x = 0; x < 64; x++) {
            for(int y = 0; y < 64; y++) {
                // 画路面
                renderTileLayer(x, y, rootSection, maskSet, grid, store, (byte)-83);
                // 画叠层
                renderOverlayLayers(x, y, rootSection, maskSet, store, 1095142768);
            }
        }

        for(int x = 0; x < 64; x++) {
            for(int y = 0; y < 64; y++) {
                renderObjectTiles(x, y, rootSection, maskSet, entries, -1722287877);
            }
        }
    }

    /**
     * Paints plane 0 of tile (x, y). Ids are stored plus one, so a raw 0 means none and becomes -1
     * here. With no ids the tile gets the background; with an i3 id and shape 0 it is filled with
     * i3's floor color; with no i3 it is filled with getTileColor; otherwise maskSet draws the
     * shape and rotation using getTileColor and i3's color. b equal to 3 aborts.
     */
    void renderTileLayer(int x, int y, SceneLoader2 scene, MaskSet maskSet,
                         IntGrid grid, DefinitionProvider store, byte b) {
        try {
            int i2 = scene.tileOverlayIds[0][x][y] - 1;
            int i3 = scene.tileUnderlayIds[0][x][y] - 1;
            if(i2 == -1 && i3 == -1) {
                if(b == 3) {
                    throw new IllegalStateException();
                }
                // No return after this fill: the later branch for a missing i3 repaints the same
                // square with getTileColor, which gives the background again because the raw
                // overlay id is 0.
                RasterBounds.fillRect(plane * -831281439 * x, (63 - y) * (-831281439 * plane),
                        -831281439 * plane, plane * -831281439, backgroundColor * 2121588379
                );
            }

            // Placeholder that is never drawn: it is replaced whenever i3 exists, and the branches
            // using it run only when i3 exists.
            int i4 = 16711935;
            if(i3 != -1) {
                if(b == 3) {
                    throw new IllegalStateException();
                }
                i4 = FloorColorLookup.getColor(i3, backgroundColor * 2121588379, store, (byte)70);
            }

            if(i3 > -1) {
                if(b == 3) {
                    return;
                }
                if(0 == scene.tileShapes[0][x][y]) {
                    if(b == 3) {
                        throw new IllegalStateException();
                    }
                    // The tile's pixel origin is x tile sizes across and (63 - y) tile sizes down,
                    // so map y grows upward: y = 0 lands in the bottom row and y = 63 in the top
                    // row.
                    RasterBounds.fillRect(plane * -831281439 * x, plane * -831281439 * (63 - y),
                            -831281439 * plane, plane * -831281439, i4);
                    return;
                }
            }

            int color = getTileColor(x, y, scene, grid, (byte)6);
            if(-1 == i3) {
                if(b == 3) {
                    throw new IllegalStateException();
                }
                RasterBounds.fillRect(plane * -831281439 * x, (63 - y) * (-831281439 * plane),
                        -831281439 * plane, plane * -831281439, color);
                return;
            }

            maskSet.drawShape(x * (plane * -831281439), (63 - y) * (-831281439 * plane),
                    color, i4, plane * -831281439, plane * -831281439,
                    scene.tileShapes[0][x][y], scene.tileRotations[0][x][y],
                    -828063812
            );
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.aq(" + ')');
        }
    }

    // 叠加层
    void renderOverlayLayers(int x, int y, SceneLoader2 scene,
                             MaskSet maskSet, DefinitionProvider store, int flags) {
        // Paints planes 1 and up of tile (x, y) over the plane 0 floor in rising order, so higher
        // planes cover lower ones. Only tiles with an id in tileUnderlayIds are drawn: shape 0
        // fills the tile, other shapes go through maskSet with 0 as the first color. The loop
        // bound is scene.locationCount, and flags must exceed 1022241867.
        try {
            for(int z = 1; z < scene.locationCount * -507523821; z++) {
                if(flags <= 1022241867) {
                    throw new IllegalStateException();
                }
                int overlyId = scene.tileUnderlayIds[z][x][y] - 1;
                if(overlyId > -1) {
                    if(flags <= 1022241867) {
                        throw new IllegalStateException();
                    }
                    int color = FloorColorLookup.getColor(overlyId, backgroundColor * 2121588379, store, (byte)56);
                    if(0 == scene.tileShapes[z][x][y]) {
                        if(flags <= 1022241867) {
                            throw new IllegalStateException();
                        }
                        RasterBounds.fillRect(plane * -831281439 * x, (63 - y) * (-831281439 * plane),
                                plane * -831281439, plane * -831281439, color
                        );
                    } else {
                        maskSet.drawShape(x * (plane * -831281439), (63 - y) * (-831281439 * plane),
                                0, color, plane * -831281439, plane * -831281439,
                                scene.tileShapes[z][x][y], scene.tileRotations[z][x][y], -828063812
                        );
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.am(" + ')');
        }
    }

    /**
     * Highlights each active elements icon whose definition category is in set by calling drawIcon
     * at the icon's stored origin, with rx and ry as drawIcon's cycle counter and period. Icons
     * without a definition are skipped.
     */
    void drawSetIcons(HashSet set, int rx, int ry) {
        Iterator iterator = elements.iterator();
        while(iterator.hasNext()) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)106)) {
                continue;
            }
            MapElementDefinition definition = TrigTables
                    .getElementDefinition(element.getState(-1547341453), -153141196);
            if(definition != null && set.contains(definition.getCategory(1946166832))) {
                drawIcon(this, definition,
                        element.originX * 1665745171, element.originY * 90492281,
                        rx, ry, -1476836117);
            }
        }
    }

    /**
     * Same filtering and copying as addVisibleIcons, without the guard: enabled definitions whose
     * world tile shifted right by 6 matches this region are appended to elements.
     */
    void addIconsFromList(List list) {
        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            LocationObject loc1 = (LocationObject) iterator.next();

            if(!TrigTables.getElementDefinition(loc1.id * 698419181, 454892098).enabled) {
                continue;
            }
            int i3 = loc1.location.x * -621797759;
            if((i3 >> 6) == regionX * 1344557209) {
                if((loc1.location.y * 1479124089 >> 6) == 1934529249 * regionY) {
                    LocationObject loc2 = new LocationObject(
                            loc1.location, loc1.location,
                            loc1.id * 698419181,
                            getIconLabelAt(loc1.id * 698419181, -1548529809)
                    );
                    elements.add(loc2);
                }
            }
        }
    }

    /**
     * Creates the map icon for object loc found at plane x, tile (y, z) of scene and stores it in
     * elementMap under Location(0, y, z), replacing any icon already on that tile. One coordinate
     * comes from the plane and the tile offset by the region; the other from the section's
     * headerType, sizeX and sizeY fields plus, for chunk sections, the source chunk offsets times
     * 8. The icon is kept only when its definition is enabled, and flags must be -1591040896.
     */
    void addLocationIcon(Definition loc, int x, int y, int z,
                         SceneLoader2 scene, int flags) {
        try {
            Location location = new Location(x, regionX * 152315456 + y,
                    z + regionY * -744179648);
            Location location1 = null;
            if(rootSection != null) {
                if(flags != -1591040896) {
                    throw new IllegalStateException();
                }
                location1 = new Location(
                        x + -155955479 * rootSection.headerType,
                        y + -1935125952 * rootSection.sizeX,
                        z + rootSection.sizeY * 37981504
                );
            } else {
                // With no root section the scene must be a MapRegion2, since the cast throws
                // otherwise.
                MapRegion2 section = (MapRegion2) scene;
                location1 = new Location( x + section.headerType * -155955479,
                        y + section.sizeX * -1935125952 + MapRegion2.getSourceChunkX(section, -120317782) * 8,
                        z + 37981504 * section.sizeY + section.getSourceChunkY((byte)107) * 8
                );
            }
            MapIconElement element;
            if(null != loc.transforms) {
                // Objects with transforms get a LocationIcon, which tickObjects refreshes. Its id
                // comes from the object definition, not from a map element.
                element = new LocationIcon(location1, location,
                        loc.id * 1047437829, this);
            } else {
                MapElementDefinition definition = TrigTables
                        .getElementDefinition(loc.mapElementId * -820854325, 1494335100);
                element = new LocationObject(location1, location,
                        definition.id * -2065753697,
                        createIconLabel(definition, -2140792005));
            }
            if(TrigTables.getElementDefinition(element.getState(1402525340), -1376461641).enabled) {
                if(flags != -1591040896) {
                    throw new IllegalStateException();
                }
                // The key drops the plane, so icons on different planes of the same tile share one
                // entry and the last one stored wins.
                elementMap.put(new Location(0, y, z), element);
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ah(" + ')');
        }
    }

    // 取出覆盖(px, py)的所有elements
    public static List pickElements(
            MapRegionData data, int rx, int ry, int w, int px, int py) {

        if(data == null) {
            data.collectIconsInArea(rx, rx, rx, rx, rx);
        }

        // The result is always a new list. A point left of or above (rx, ry), or at or past rx + w
        // or ry + w, returns it empty; the same w bounds both axes. Otherwise active icons whose
        // containsAny accepts (px, py) are added, elementMap icons before elements icons.
        LinkedList result = new LinkedList();
        if(px < rx || py < ry) {
            return result;
        }
        if(px < rx + w && py < ry + w) {

            Iterator iterator = data.elementMap.values().iterator();
            while(iterator.hasNext()) {
                MapIconElement e = (MapIconElement) iterator.next();
                if(!e.isActive((byte)100) || !e.containsAny(px, py, (byte)-90)) {
                    continue;
                }
                result.add(e);
            }

            iterator = data.elements.iterator();
            while(iterator.hasNext()) {
                MapIconElement e = (MapIconElement) iterator.next();
                if(!e.isActive((byte)113) || !e.containsAny(px, py, (byte)-60)) {
                    continue;
                }
                result.add(e);
            }

            return result;
        }
        return result;
    }

    /**
     * Returns the background when the tile's raw overlay id is 0, otherwise the (x, y) cell of the
     * grid decoded from the region image. b is not read.
     */
    int getTileColor(int x, int y, SceneLoader2 scene, IntGrid grid, byte b) {
        try {
            if(0 == scene.tileOverlayIds[0][x][y]) {
                return backgroundColor * 2121588379;
            }
            return grid.getCellChecked(x, y, 1280815220);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ad(" + ')');
        }
    }

    /**
     * Draws the cached image of the current plane at (x, y), 1:1 when its side equals z and scaled
     * to z by z otherwise; nothing is drawn until a loadRegion call has cached it.
     */
    void drawTileSprite(int x, int y, int z) {
        int i3 = regionX * 1344557209;
        int i4 = regionY * 1934529249;
        int i5 = -831281439 * plane;
        long k = StorageMode.packKey(i3, i4, i5, -664832744);
        Sprite2 sprite = (Sprite2) spriteCache.get(k);
        if(null == sprite) {
            return;
        }
        if(plane * -1662404544 == z) {
            sprite.drawAt(x, y);
        } else {
            Sprite2.drawScaled(sprite, x, y, z, z);
        }
    }

    /**
     * Draws the wall outlines of tile (x, y) on every plane with the same type tests, colors and
     * per-rotation lines as drawObjectTiles, bounded here by scene.planeCount and without a guard.
     */
    void drawTileOverlays(int x, int y, SceneLoader2 scene) {
        for(int z = 0; z < scene.planeCount * -507523821; z++) {
            Loader[] objs = scene.locations[z][x][y];
            if(null != objs && 0 != objs.length) {
                Loader[] objs1 = objs;
                for(int i3 = 0; i3 < objs1.length; i3++) {
                    Loader obj = objs1[i3];
                    int i4 = obj.type * 1087707119;

                    boolean b0 = false;
                    if(i4 >= SlotType.STRAIGHT_WALL.id * -248030491 && i4 <= SlotType.CORNER_WALL.id * -248030491) {
                        b0 = true;
                    } else {
                        b0 = i4 == -248030491 * SlotType.DIAGONAL_WALL.id;
                    }

                    if(b0) {
                        Definition def = LoadMode2.getObjectDefinition(obj.id * -1805943069, 239270537);
                        // Walls whose definition has a nonzero interactType use -3407872; all
                        // others use LIGHT_GRAY.
                        int wallColor = 0 != 474403367 * def.interactType ? -3407872 : LIGHT_GRAY;
                        if(1087707119 * obj.type == SlotType.STRAIGHT_WALL.id * -248030491) {
                            drawWallSegment(x, y, 934427455 * obj.rotation, wallColor, -430558397);
                        }

                        if(SlotType.L_WALL.id * -248030491 == 1087707119 * obj.type) {
                            drawWallSegment(x, y, 934427455 * obj.rotation, LIGHT_GRAY, 329792940);
                            drawWallSegment(x, y, 1 + 934427455 * obj.rotation, wallColor, -486499032);
                        }

                        if(-248030491 * SlotType.CORNER_WALL.id == obj.type * 1087707119) {
                            if(0 == 934427455 * obj.rotation) {
                                RasterBounds.drawHorizontalLine(plane * -831281439 * x, (63 - y)
                                        * (-831281439 * plane), 1, wallColor);
                            }
                            if(1 == 934427455 * obj.rotation) {
                                RasterBounds.drawHorizontalLine(plane * -831281439 + x * (-831281439 * plane) - 1,
                                        (63 - y) * (plane * -831281439), 1, wallColor);
                            }
                            if(934427455 * obj.rotation == 2) {
                                RasterBounds.drawHorizontalLine(plane * -831281439 + -831281439 * plane * x  - 1,
                                        -831281439 * plane + -831281439 * plane * (63 - y) - 1, 1, wallColor);
                            }
                            if(3 == obj.rotation * 934427455) {
                                RasterBounds.drawHorizontalLine(-831281439 * plane * x, plane * -831281439 + plane * -831281439 * (63 - y) - 1,
                                        1, wallColor);
                            }
                        }

                        if(obj.type * 1087707119 == SlotType.DIAGONAL_WALL.id * -248030491) {
                            if(0 == obj.rotation * 934427455 % 2) {
                                for(int k = 0; k < plane * -831281439; k++) {
                                    RasterBounds.drawHorizontalLine(k + -831281439 * plane * x,
                                            (64 - y) * (plane * -831281439) - 1 - k, 1, wallColor);
                                }
                            } else {
                                for(int k = 0; k < plane * -831281439; k++) {
                                    RasterBounds.drawHorizontalLine(-831281439 * plane * x + k, k
                                            + (63 - y) * (-831281439 * plane), 1, wallColor);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Instance form of drawElementLabel: nothing is drawn without a label or when exceedsThreshold
     * rejects its size class at zoom f, and with b equal to 2 that rejection throws instead.
     */
    void drawElementIcon(MapIconElement e, MapElementDefinition definition, int x, int y,
                         float f, byte b) {
        try {
            DateRange label = e.getBounds(819626753);
            if(label == null) {
                return;
            }
            if(!Threshold.exceedsThreshold(label.type, f, 1295157470)) {
                if(b == 2) {
                    throw new IllegalStateException();
                }
                return;
            }
            Font font = (Font) fontMap.get(label.type);
            font.drawLines(label.label, x - (403560097 * label.minValue) / 2, y,
                    label.minValue * 403560097, label.maxValue * -1352122419,
                    0xff000000 | -2040139307 * definition.textColor,
                    0, 1, 0, font.lineHeight / 2
            );
        } catch(RuntimeException e1) {
            throw ErrorWrapper.wrap(e1, "ga.bd(" + ')');
        }
    }

    /**
     * Positions and draws the elements icons: the icon's tile within the region, location modulo
     * 64, is scaled by f = scaledSize / 64 pixels per tile and offset by (rx, ry), with y flipped
     * through 63 - y. scaledSize 128 gives f = 2, and location (3205, 3210) gives local tile (5,
     * 10) and origin (rx + 10, ry + 106). b other than 0 returns before any icon.
     */
    void updateIconsInSet(int rx, int ry, HashSet set, int scaledSize, byte b) {
        try {
            float f = scaledSize / 64F;
            Iterator iterator = elements.iterator();
            while(iterator.hasNext()) {
                if(b != 0) {
                    return;
                }

                MapIconElement e = (MapIconElement) iterator.next();
                if(!e.isActive((byte)19)) {
                    continue;
                }
                int i3 = e.location.x * -621797759 % 64;
                int i4 = e.location.y * 1479124089 % 64;
                // The origin is saved before the set test, so icons hidden here still have a
                // current position for the highlight methods.
                e.originX = -1969704677 * (int) (f * i3 + rx);
                e.originY = (int) (f * (63 - i4) + ry) * -1295971127;
                // Unlike updateMapIcons, this test uses the icon's own getState id, not its
                // definition's category.
                if(set.contains(e.getState(1314412832))) {
                    if(b != 0) {
                        return;
                    }
                    continue;
                }
                drawElement(e, 1665745171 * e.originX, 90492281 * e.originY, f, -1996327199);
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bz(" + ')');
        }
    }

    /**
     * Offset from an anchor x to the sprite's left edge by alignment: 0 centers the sprite (a
     * width of 15 gives -7), 2 puts its left edge on the anchor, and any other value puts its
     * right edge there.
     */
    int getOffsetX(Sprite2 sprite, ValueType buf, byte b) {
        try {
            switch(-1817025895 * buf.alignment) {
            case 0:
                return -sprite.width / 2;
            case 2:
                return 0;
            default:
                return -sprite.width;
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.br(" + ')');
        }
    }

    /**
     * Returns the height of Buffer2.activeFont; i is not read.
     */
    static final int getFontHeight(int i) {
        try {
            return Buffer2.activeFont.getHeight((byte) 5);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.gv(" + ')');
        }
    }

    /**
     * Static scan over the w by h tiles starting at (rx, ry), bounded by scene.planeCount: per
     * tile, the first object with a map element on the lowest plane becomes data's icon, as in
     * renderAreaObjects, without a guard.
     */
    public static void addRegionLocations(MapRegionData data, int rx, int ry, int w, int h, SceneLoader2 scene) {
        if(data == null) {
            data.getIconLabelByIndex(rx);
        }
        for(int x = rx; x < rx + w; x++) {
            for(int y = ry; y < ry + h; y++) {
                planes:
                for(int z = 0; z < -507523821 * scene.planeCount; z++) {
                    Loader[] objs = scene.locations[z][x][y];
                    if(null == objs || objs.length == 0) {
                        continue;
                    }

                    Loader[] objs1 = objs;
                    for(int i7 = 0; i7 < objs1.length; i7++) {
                        Definition def = LoadMode2
                                .getObjectDefinition(-1805943069 * objs1[i7].id, 239270537);
                        boolean b = false;
                        if(def.transforms != null) {
                            int[] indexArr = def.transforms;
                            for(int i9 = 0; i9 < indexArr.length; i9++) {
                                if(-820854325 * LoadMode2.getObjectDefinition(indexArr[i9], 239270537).mapElementId != -1) {
                                    b = true;
                                    break;
                                }
                            }
                        } else if(def.mapElementId * -820854325 != -1) {
                            b = true;
                        }
                        if(b) {
                            data.addLocationIcon(def, z, x, y, scene, -1591040896);
                            break planes;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same positioning and drawing of elements icons as updateIconsInSet, without the guard; icons
     * whose getState id is in set are positioned but not drawn.
     */
    void updateCoveredIcons(int rx, int ry, HashSet set, int scaledSize) {
        float f = scaledSize / 64F;
        Iterator iterator = elements.iterator();
        while(iterator.hasNext()) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)31)) {
                continue;
            }
            int i2 = element.location.x * -621797759 % 64;
            int i3 = element.location.y * 1479124089 % 64;
            element.originX = -1969704677 * (int) (f * i2 + rx);
            element.originY = (int) (f * (63 - i3) + ry) * -1295971127;
            if(set.contains(element.getState(-980128308))) {
                continue;
            }
            drawElement(element, 1665745171 * element.originX,
                    90492281 * element.originY, f, -1996327199);
        }
    }

    /**
     * Draws one full-length wall edge of tile (x, y) by val % 4: 0 the left edge, 1 the top edge,
     * 2 the right edge, 3 the bottom edge, in screen terms where 63 - y puts higher y nearer the
     * top. A negative val leaves a negative remainder and draws nothing. i4 at or above 461909079
     * throws before drawing.
     */
    void drawWallSegment(int x, int y, int val, int color, int i4) {
        try {
            int i5 = val % 4;
            if(i5 == 0) {
                if(i4 >= 461909079) {
                    throw new IllegalStateException();
                }
                RasterBounds.drawVerticalLine(x * (-831281439 * plane), plane * -831281439
                        * (63 - y), plane * -831281439, color);
            }
            if(1 == i5) {
                if(i4 >= 461909079) {
                    throw new IllegalStateException();
                }
                RasterBounds.drawHorizontalLine(plane * -831281439 * x, (63 - y)
                        * (plane * -831281439), -831281439 * plane, color);
            }
            if(2 == i5) {
                if(i4 >= 461909079) {
                    throw new IllegalStateException();
                }
                RasterBounds.drawVerticalLine(-831281439 * plane + x * (-831281439 * plane)
                        - 1, (63 - y) * (-831281439 * plane), -831281439 * plane, color);
            }
            if(i5 == 3) {
                if(i4 >= 461909079) {
                    throw new IllegalStateException();
                }
                RasterBounds.drawHorizontalLine(plane * -831281439 * x, plane * -831281439
                        * (63 - y) + plane * -831281439 - 1, plane * -831281439, color);
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bf(" + ')');
        }
    }

    /**
     * Paints each chunk section over its own 8 by 8 tiles, starting at the section's chunk
     * coordinate times 8. As in renderAllTiles, the floors and layers of every section are painted
     * before the walls and sprites of any section. flags must be 1182872171.
     */
    void renderSectionTiles(MaskSet maskSet, ArchiveEntry[] entries,
                            IntGrid grid, DefinitionProvider store, int flags) {
        try {
            Iterator iterator;
            for(iterator = sections.iterator(); iterator.hasNext();) {
                MapRegion2 section = (MapRegion2) iterator.next();
                for(int x = section.getChunkX((byte) 72) * 8;
                    x < (section.getChunkX((byte)18) * 8 + 8); x++) {
                    if(flags != 1182872171) {
                        throw new IllegalStateException();
                    }
                    for(int y = section.getChunkY((byte)-102) * 8;
                        y < section.getChunkY((byte)-74) * 8 + 8; y++) {
                        if(flags != 1182872171) {
                            throw new IllegalStateException();
                        }
                        renderTileLayer(x, y, section, maskSet, grid, store, (byte)29);
                        renderOverlayLayers(x, y, section, maskSet, store, 1886055530);
                    }
                }
            }

            for(iterator = sections.iterator(); iterator.hasNext();) {
                if(flags != 1182872171) {
                    throw new IllegalStateException();
                }
                MapRegion2 section = (MapRegion2) iterator.next();
                for(int x = section.getChunkX((byte)26) * 8;
                    x < (section.getChunkX((byte)-14) * 8 + 8); x++) {
                    if(flags != 1182872171) {
                        throw new IllegalStateException();
                    }
                    for(int y = section.getChunkY((byte)-71) * 8;
                        y < (section.getChunkY((byte)-101) * 8 + 8); y++) {
                        if(flags != 1182872171) {
                            throw new IllegalStateException();
                        }
                        renderObjectTiles(x, y, section, maskSet, entries, -1722287877);
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.aa(" + ')');
        }
    }

    /**
     * Static form of drawMarkedElements: active elementMap icons whose getState id is in set are
     * highlighted, then the elements icons by category. scale and flags become drawIcon's cycle
     * counter and period; b must exceed 1.
     */
    public static void drawAllElements(MapRegionData data, HashSet set, int scale, int flags, byte b) {
        if(data == null) {
            data.drawAllElementsCopy(set, scale, scale, b);
        }
        try {
            Iterator iterator = data.elementMap.values().iterator();
            while(iterator.hasNext()) {
                if(b <= 1) {
                    throw new IllegalStateException();
                }
                MapIconElement e = (MapIconElement) iterator.next();
                if(!e.isActive((byte)120)) {
                    if(b <= 1) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                int id1 = e.getState(-1798904925);
                if(set.contains(id1)) {
                    if(b <= 1) {
                        return;
                    }
                    drawIcon(data, TrigTables.getElementDefinition(id1, -1872499292),
                            1665745171 * e.originX, 90492281 * e.originY, scale, flags, -2146458702);
                }
            }

            drawMarkedElements2(data, set, scale, flags, (byte)90);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ax(" + ')');
        }
    }

    /**
     * Same steps as loadRegion, from the empty-region check through caching and release, without
     * the error wrapping.
     */
    void loadRegionUpdate(WorldMapRegion2 info, int level, MaskSet maskSet, ArchiveEntry[] entries,
                          Archive arc1, Archive arc2, double d) {
        plane = level * -550494943;
        if(rootSection == null && sections.isEmpty()) {
            return;
        }
        long j0 = StorageMode.packKey(1344557209 * regionX, 1934529249 * regionY, level, -238631050);
        Sprite2 sprite = (Sprite2) spriteCache.get(j0);
        if(sprite != null) {
            return;
        }
        if(Camera.getBrightness() != d) {
            Camera.setBrightness(d);
        }

        boolean flag = true;
        boolean flag1;
        int i3;
        if(ClientVersion.revision * 2080132325 < 238) {
            flag1 = flag & tryLoadSections(arc1, 1394833723);
            if(null != rootSection) {
                i3 = rootSection.regionX * -556413785;
            } else {
                i3 = ((SceneLoader2) sections.getFirst()).regionX * -556413785;
            }
        } else {
            flag1 = flag & loadArea(WorldMapRegion2.getGroupId(info, -143778459), arc1, 283199525);
            i3 = (regionX * 1344557209 << 8) | (1934529249 * regionY);
        }
        boolean loadFlag = flag1 & arc2.isGroupLoaded(i3, -1390593395);

        if(!loadFlag) {
            return;
        }

        byte[] data;
        if(ClientVersion.revision * 2080132325 < 238) {
            data = arc2.getGroupData(i3, (byte)113);
        } else {
            data = arc2.getFile(i3, WorldMapRegion2.getGroupId(info, -143778459), 584982574);
        }


        IntGrid grid;
        if(data == null) {
            grid = new IntGrid();
        } else {
            Sprite2 mapSprite = ImageLoader.decode(data);
            if(null == mapSprite) {
                grid = new IntGrid();
            } else {
                grid = new IntGrid(mapSprite.pixels);
            }
        }

        Sprite2 target = new Sprite2(plane * -1662404544, plane * -1662404544);
        Sprite2.setRasterTarget(target);
        if(null != rootSection) {
            renderAllTiles(maskSet, entries, grid, new ObjectDefLoader(), (byte)28);
        } else {
            renderSectionTiles(maskSet, entries, grid, new ObjectDefLoader(), 1182872171);
        }
        long updateKey = StorageMode.packKey(regionX * 1344557209, regionY * 1934529249,
                plane * -831281439, 700742258);
        spriteCache.put(target, updateKey, target.pixels.length * 4);
        finishUpdate(this, (byte)8);
    }

    // z在16位以上, x在8-15位, y在低8位
    static long packCoordinate(int x, int y, int z) {
        // The shifts are done in int and then widened, so x = 3, y = 5, z = 1 gives 65536 + 768 +
        // 5 = 66309; y of 256 or more spills into x's bits, and z of 32768 or more sets the int
        // sign bit and yields a negative long.
        return z << 16 | x << 8 | y;
    }

    /**
     * Same int-width packing as packCoordinate: z above bit 16, x in bits 8 to 15, y in the low 8
     * bits.
     */
    static long packCoordinateAlt(int x, int y, int z) {
        return z << 16 | x << 8 | y;
    }

    /**
     * Positions and draws elementMap icons from their region-local tile keys, with f = scaledSize
     * / 64 pixels per tile and f1 = half a tile: x = tileX * f + x - f1 and y = y + scaledSize -
     * tileY * f - f1. scaledSize 256 (f 4, f1 2), tile (10, 20) and origin (100, 50) give (138,
     * 224). Icons whose definition category is in set are positioned but not drawn.
     */
    void updateIconDrag(int x, int y, HashSet set, int scaledSize) {
        float f = scaledSize / 64F;
        float f1 = f / 2.0F;
        Set points = elementMap.entrySet();
        for(Iterator iterator = points.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Location location = (Location) entry.getKey();
            int i2 = (int) (f * (location.x * -621797759) + x - f1);
            int i3 = (int) ((y + scaledSize) - (location.y * 1479124089) * f - f1);
            MapIconElement element = (MapIconElement) entry.getValue();
            if(null == element || !element.isActive((byte)89)) {
                continue;
            }
            element.originX = -1969704677 * i2;
            element.originY = -1295971127 * i3;
            if(set.contains(TrigTables.getElementDefinition(element.getState(-1550383516), 1570818888).getCategory(2005819136))) {
                continue;
            }
            drawElement(element, i2, i3, f, -1996327199);
        }
    }

    /**
     * Adds from list each MapRegion2 whose region coordinates equal this region's, then adds
     * visible icons from elements1. elementMap is cleared but sections is not, so a second call
     * appends the matching sections again.
     */
    void setSections(ArrayList list, List elements1) {
        elementMap.clear();
        Iterator iterator = list.iterator();
        
        while(iterator.hasNext()) {
            MapRegion2 section = (MapRegion2) iterator.next();

            if(section.getRegionX(2028004966) == 1344557209 * regionX 
                    && section.getRegionY((byte) 61) == 1934529249 * regionY) {
                sections.add(section);
            }
        }
        addVisibleIcons(elements1, (byte)-81);
    }

    /**
     * Makes pos the single section covering the region; since rootSection is tested first
     * everywhere, any listed chunk sections are then ignored. elementMap is cleared before the
     * icons from list are added; unused is not read.
     */
    void setRootSection(MapRegion pos, List list, short unused) {
        try {
            elementMap.clear();
            this.rootSection = pos;
            addVisibleIcons(list, (byte)-60);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.az(" + ')');
        }
    }

    /**
     * Same as setSections: matching sections are appended to sections, which is not cleared, and
     * visible icons from elements1 are added.
     */
    void loadSectionsList(ArrayList list, List elements1) {
        elementMap.clear();
        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            MapRegion2 section = (MapRegion2) iterator.next();
            if(section.getRegionX(1818931802) == 1344557209 * regionX 
                    && section.getRegionY((byte) 65) == 1934529249 * regionY) {
                sections.add(section);
            }
        }
        addVisibleIcons(elements1, (byte)-18);
    }

    /**
     * Returns a new list of the elements icons followed by the elementMap icons; later changes to
     * either collection do not show in it.
     */
    List copyElements() {
        List list = new LinkedList();
        list.addAll(elements);
        list.addAll(elementMap.values());
        return list;
    }

    /**
     * Builds the label box for a definition's name: the name is split into lines by the font for
     * its textSize, the width is the widest line and the second number is half the total line
     * height. Three lines of widths 40, 55 and 30 with lineHeight 12 give 55 and 18. Returns null
     * when the name, fontMap, the DEFAULT_SIZE font, the size class or its font is missing; flags
     * must be -2140792005.
     */
    DateRange createIconLabel(MapElementDefinition loc, int flags) {
        try {
            if(null != loc.name) {
                if(flags != -2140792005) {
                    throw new IllegalStateException();
                }
                if(fontMap != null) {
                    if(flags != -2140792005) {
                        throw new IllegalStateException();
                    }
                    // A font for Threshold.DEFAULT_SIZE must exist before any label is built, even
                    // when the name uses another size class.
                    if(fontMap.get(Threshold.DEFAULT_SIZE) != null) {
                        Threshold threshold = Threshold
                                .findByIndexOrNull(loc.textSize * 2075360011, -389316508);

                        if(threshold == null) {
                            return null;
                        }
                        Font font = (Font) fontMap.get(threshold);
                        if(null == font) {
                            if(flags != -2140792005) {
                                throw new IllegalStateException();
                            }
                            return null;
                        }
                        // 按行拆分文字
                        String[] contentArr = new String[font
                                .lineCount(loc.name, 1000000)];
                        font.split(loc.name, null, contentArr);
                        int i2 = (font.lineHeight * contentArr.length) / 2;
                        int i3 = 0;

                        String[] contentArr1 = contentArr;
                        for(int i4 = 0; i4 < contentArr1.length; i4++) {
                            int i5 = font.stringWidth(contentArr1[i4]);
                            if(i5 > i3) {
                                if(flags != -2140792005) {
                                    throw new IllegalStateException();
                                }
                                i3 = i5;
                            }
                        }

                        return new DateRange(
                                loc.name, i3, i2, threshold
                        );
                    }
                    if(flags != -2140792005) {
                        throw new IllegalStateException();
                    }
                }
            }
            return null;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bh(" + ')');
        }
    }

    /**
     * Static form of updateElements without the guard: scale and flags are the region's top-left
     * on screen and color its drawn size, passed to updateMapIcons and updateIconsInSet. A null
     * set is treated as empty.
     */
    public static void updateSetAt(
            MapRegionData data, int scale, int flags, int color, HashSet set) {

        if(data == null) {
            data.getIconLabelAt(scale, scale);
        }

        if(null == set) {
            set = new HashSet();
        }

        data.updateMapIcons(scale, flags, set, color, (byte)2);
        data.updateIconsInSet(scale, flags, set, color, (byte)0);
    }

    /**
     * Builds a tile icon for def and stores it under Location(0, y, z) when its definition is
     * enabled, following the steps of addLocationIcon without its guard.
     */
    void addLocationIconAt(Definition def, int x, int y, int z, SceneLoader2 scene) {
        Location loc1 = new Location(x, -892757236 * regionX + y, z + regionY * -744179648);
        Location loc2 = null;
        if(rootSection != null) {
            loc2 = new Location(x + 833039784 * rootSection.headerType,
                    y + -1935125952 * rootSection.sizeX,
                    z + rootSection.sizeY * 1469727198);
        } else {
            MapRegion2 section = (MapRegion2) scene;
            loc2 = new Location(x + section.headerType * -155955479,
                    y + section.sizeX * -1219699880 + MapRegion2.getSourceChunkX(section, 1604128487) * 8,
                    z + 1381792564 * section.sizeY + section.getSourceChunkY((byte)15) * 8);
        }

        MapIconElement element;
        if(null != def.transforms) {
            element = new LocationIcon(loc2, loc1, def.id * 114940941, this);
        } else {
            MapElementDefinition elementDef = TrigTables.getElementDefinition(def.mapElementId * -820854325, -787071436);
            element = new LocationObject(loc2, loc1, elementDef.id * -2065753697,
                    createIconLabel(elementDef, -2140792005));
        }

        if(TrigTables.getElementDefinition(element.getState(-1667435435), 12371754).enabled) {
            elementMap.put(new Location(0, y, z), element);
        }
    }

    // 每个格子只取第一个带地图图标的物体
    void renderAreaObjects(int x, int y, int i3, int i4, SceneLoader2 data, int flags) {
        // Scans tiles x to x + i3 - 1 and y to y + i4 - 1 of data, planes from 0 up. An object
        // qualifies when its own mapElementId is set or, if it has transforms, when any transform
        // target's mapElementId is set; for such objects their own mapElementId is not checked.
        // flags must be 1417671953, otherwise the scan throws or stops.
        try {
            for(int x2 = x; x2 < x + i3; x2++) {
                for(int y2 = y; y2 < y + i4; y2++) {
                    if(flags != 1417671953) {
                        throw new IllegalStateException();
                    }
                    planes:
                    for(int z = 0; z < -507523821 * data.locationCount; z++) {
                        if(flags != 1417671953) {
                            throw new IllegalStateException();
                        }
                        Loader[] objs = data.locations[z][x2][y2];
                        if(null != objs) {
                            if(flags != 1417671953) {
                                throw new IllegalStateException();
                            }
                            if(objs.length != 0) {
                                Loader[] objs1 = objs;
                                for(int i8 = 0; i8 < objs1.length; i8++) {
                                    if(flags != 1417671953) {
                                        return;
                                    }
                                    Definition loc = LoadMode2.getObjectDefinition(
                                            -1805943069 * objs1[i8].id,
                                            239270537);
                                    boolean b = false;
                                    if(loc.transforms != null) {
                                        int[] indexes = loc.transforms;
                                        for(int i10 = 0; i10 < indexes.length; i10++) {
                                            if(flags != 1417671953) {
                                                return;
                                            }
                                            if(-820854325 * LoadMode2.getObjectDefinition(indexes[i10], 239270537).mapElementId != -1) {
                                                b = true;
                                                break;
                                            }
                                        }
                                    } else if(loc.mapElementId * -820854325 != -1) {
                                        b = true;
                                    }
                                    if(b) {
                                        addLocationIcon(loc, z, x2, y2, data, -1591040896);
                                        // Leaves the plane loop for this tile, so a qualifying
                                        // object on a lower plane hides any on higher planes.
                                        break planes;
                                    }
                                    if(flags != 1417671953) {
                                        throw new IllegalStateException();
                                    }
                                }

                                continue;
                            }
                            if(flags != 1417671953) {
                                throw new IllegalStateException();
                            }
                        }
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ae(" + ')');
        }
    }

    /**
     * Same steps as loadArea, without its guard: decode the region file into the sections, then
     * scan icons only when every section reports loaded.
     */
    boolean loadSectionsFrom(int flags, Archive arc) {
        this.elementMap.clear();

        byte[] bs = arc.getFile(
                (regionX * 1344557209 << 8) | 1934529249 * regionY,
                flags, 584982574);

        Buffer2 stream = null;
        if(bs != null) {
            stream = new Buffer2(bs);
        }

        if(null != rootSection) {
            rootSection.decode(stream, (byte) 74);
            if(rootSection.isLoaded(1989620330)) {
                renderAreaObjects(0, 0, 64, 64, rootSection, 1417671953);
                return true;
            }
            return false;
        } else {
            boolean flag = true;
            for(Iterator iterator = sections.iterator(); iterator.hasNext();) {
                MapRegion2 section = (MapRegion2) iterator.next();

                section.decode(stream, (byte) 99);
                flag &= section.isLoaded(-1480234750);
            }

            if(flag) {
                Iterator iterator1;
                for(iterator1 = sections.iterator(); iterator1.hasNext();) {
                    MapRegion2 section = (MapRegion2) iterator1.next();
                    renderAreaObjects(section.getChunkX((byte)-28) * 8, 
                            section.getChunkY((byte)-22) * 8, 8, 8, section, 1417671953);
                }
            }
            return flag;
        }
    }

    boolean loadArea(int flags, Archive arc, int guard) {
        try {
            // Reads the region's file, (regionX << 8) | regionY, from group flags and decodes it
            // into the root section or into every section. Icons are scanned only when all of them
            // are loaded. A missing file reaches decode as a null stream. guard must be
            // 283199525.
            this.elementMap.clear();

            byte[] bs = arc.getFile(
                    (regionX * 1344557209 << 8) |
                            1934529249 * regionY,
                    flags, 584982574);
            Buffer2 stream = null;
            if(bs != null) {
                if(guard != 283199525) {
                    throw new IllegalStateException();
                }
                stream = new Buffer2(bs);
            }

            if(null != rootSection) {
                if(guard != 283199525) {
                    throw new IllegalStateException();
                }
                rootSection.decode(stream, (byte)87);
                if(rootSection.isLoaded(-181659570)) {
                    renderAreaObjects(0, 0, 64, 64, rootSection, 1417671953);
                    return true;
                }
                return false;
            } else {
                boolean flag = true;

                Iterator iterator;
                // The one stream object is passed to every section's decode in list order.
                for(iterator = sections.iterator(); iterator.hasNext();) {
                    if(guard != 283199525) {
                        throw new IllegalStateException();
                    }

                    MapRegion2 section = (MapRegion2) iterator.next();
                    section.decode(stream, (byte) 8);
                    flag &= section.isLoaded(1799415381);
                }

                if(flag) {
                    if(guard != 283199525) {
                        throw new IllegalStateException();
                    }

                    Iterator iterator1;
                    // 渲染区域内物体(地图标记)
                    for(iterator1 = sections.iterator(); iterator1.hasNext();) {
                        if(guard != 283199525) {
                            throw new IllegalStateException();
                        }
                        MapRegion2 section = (MapRegion2) iterator1.next();
                        renderAreaObjects(
                                section.getChunkX((byte)-81) * 8,
                                section.getChunkY((byte)-70) * 8,
                                8, 8, section, 1417671953);
                    }
                }
                return flag;
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ar(" + ')');
        }
    }

    /**
     * Same steps as loadArea, without its guard.
     */
    boolean loadSectionsSmall(int flags, Archive arc) {
        elementMap.clear();

        byte[] bs = arc.getFile(
                (regionX * 1344557209 << 8) | regionY * 1934529249,
                flags, 584982574);

        Buffer2 stream = null;
        if(bs != null) {
            stream = new Buffer2(bs);
        }

        if(null != rootSection) {
            rootSection.decode(stream, (byte) 116);
            if(rootSection.isLoaded(2040249116)) {
                renderAreaObjects(0, 0, 64, 64, rootSection, 1417671953);
                return true;
            }
            return false;
        } else {
            boolean flag = true;

            Iterator iterator;
            for(iterator = sections.iterator(); iterator.hasNext();) {
                MapRegion2 section = (MapRegion2) iterator.next();
                section.decode(stream, (byte) 125);
                flag &= section.isLoaded(-863655954);
            }

            if(flag) {
                Iterator iterator1;
                for(iterator1 = sections.iterator(); iterator1.hasNext();) {
                    MapRegion2 section = (MapRegion2) iterator1.next();
                    renderAreaObjects(section.getChunkX((byte) 4) * 8, 
                            section.getChunkY((byte)-28) * 8, 8, 8, section, 1417671953);
                }
            }
            return flag;
        }
    }

    /**
     * Static snapshot of elements followed by elementMap's icons in a new list.
     */
    public static List copyAllElements(MapRegionData data, byte b) {
        if(data == null) {
            return data.copyElementsInstance(b);
        }
        try {
            List list = new LinkedList();
            list.addAll(data.elements);
            list.addAll(data.elementMap.values());
            return list;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bj(" + ')');
        }
    }

    /**
     * Same rule as getTileColor: background for a raw overlay id of 0, otherwise the grid cell for
     * (x, y).
     */
    int getTileGroundColor(int x, int y, SceneLoader2 scene, IntGrid grid) {
        if(0 == scene.tileOverlayIds[0][x][y]) {
            return backgroundColor * 2121588379;
        }
        return grid.getCellChecked(x, y, 205239173);
    }

    /**
     * Same steps as loadRegion, without the error wrapping.
     */
    void loadRegionAlt(WorldMapRegion2 info, int level, MaskSet maskSet, ArchiveEntry[] entries,
                       Archive arc1, Archive arc2, double d) {

        plane = level * -550494943;

        if(rootSection == null && sections.isEmpty()) {
            return;
        }

        long j0 = StorageMode.packKey(regionX * 1344557209, 1934529249 * regionY,
                level, 19699055);
        Sprite2 sprite = (Sprite2) spriteCache.get(j0);
        if(sprite != null) {
            return;
        }
        if(Camera.getBrightness() != d) {
            Camera.setBrightness(d);
        }

        boolean flag = true;

        boolean flag1;
        int i3;
        if(ClientVersion.revision * 2080132325 < 238) {
            flag1 = flag & tryLoadSections(arc1, 1367097844);
            if(null != rootSection) {
                i3 = rootSection.regionX * -556413785;
            } else {
                i3 = ((SceneLoader2) sections.getFirst()).regionX * -556413785;
            }
        } else {
            flag1 = flag & loadArea(WorldMapRegion2.getGroupId(info, -143778459), arc1, 283199525);
            i3 = (regionX * 1344557209 << 8) | (1934529249 * regionY);
        }
        boolean loadFlag = flag1 & arc2.isGroupLoaded(i3, -1396043384);
        if(!loadFlag) {
            return;
        }

        byte[] bs1;
        if(ClientVersion.revision * 2080132325 < 238) {
            bs1 = arc2.getGroupData(i3, (byte) 92);
        } else {
            bs1 = arc2.getFile(i3, WorldMapRegion2.getGroupId(info, -143778459), 584982574);
        }

        IntGrid grid;
        if(bs1 == null) {
            grid = new IntGrid();
        } else {
            Sprite2 decoded = ImageLoader.decode(bs1);
            if(null == decoded) {
                grid = new IntGrid();
            } else {
                grid = new IntGrid(decoded.pixels);
            }
        }

        Sprite2 target = new Sprite2(-1662404544 * plane, plane * -1662404544);
        Sprite2.setRasterTarget(target);
        
        if(null != rootSection) {
            renderAllTiles(maskSet, entries, grid, new ObjectDefLoader(),
                    (byte)-15);
        } else {
            renderSectionTiles(maskSet, entries, grid, new ObjectDefLoader(),
                    1182872171);
        }

        long updateKey = StorageMode.packKey(1344557209 * regionX, 1934529249 * regionY,
                plane * -831281439, -410500231);
        spriteCache.put(target, updateKey, 4 * target.pixels.length);
        finishUpdate(this, (byte)8);
    }

    /**
     * Static form of setSections: matching sections are appended to data.sections, which is not
     * cleared, after elementMap is cleared.
     */
    public static void setSectionsStatic(MapRegionData data, ArrayList list, List elements) {
        data.elementMap.clear();

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            MapRegion2 section = (MapRegion2) iterator.next();
            if(section.getRegionX(2070211401) == 1344557209 * data.regionX
                    && section.getRegionY((byte) -8) == 1934529249 * data.regionY) {
                data.sections.add(section);
            }
        }
        data.addVisibleIcons(elements, (byte)-64);
    }

    /**
     * Draws map scene sprites on every plane of one tile. Only scenery and floor decoration
     * objects qualify, and only when their definition has a mapSceneId other than -1. guard must
     * be 1299515695.
     */
    void renderTileOverlay(int x, int y, SceneLoader2 scene,
                           ArchiveEntry[] entries, int guard) {
        try {
            for(int z = 0; z < -507523821 * scene.locationCount; z++) {
                if(guard != 1299515695) {
                    throw new IllegalStateException();
                }
                Loader[] objs = scene.locations[z][x][y];
                if(null != objs) {
                    if(guard != 1299515695) {
                        throw new IllegalStateException();
                    }
                    if (0 == objs.length) {
                        if(guard != 1299515695) {
                            return;
                        }
                        continue;
                    }


                    Loader[] objs1 = objs;
                    for(int i4 = 0; i4 < objs1.length; i4++) {
                        if(guard != 1299515695) {
                            return;
                        }
                        Loader obj = objs1[i4];
                        boolean flag = ClickHandler.isSceneryType(1087707119 * obj.type, (byte)2);
                        if(!flag) {
                            if(guard != 1299515695) {
                                throw new IllegalStateException();
                            }
                            flag = ActorFilter.isFloorDecorationType(1087707119 * obj.type, -1580405287);
                            if(!flag) {
                                continue;
                            }
                            if(guard != 1299515695) {
                                throw new IllegalStateException();
                            }
                        }

                        Definition loc = LoadMode2.getObjectDefinition(obj.id * -1805943069, 239270537);
                        if(loc.mapSceneId * -720581821 == -1) {
                            continue;
                        }
                        if(guard != 1299515695) {
                            return;
                        }

                        // The object's height in tiles is sizeY, or sizeX when rotation is 1 or 3,
                        // since a quarter turn swaps the sides of its footprint.
                        int j5;
                        if(934427455 * obj.rotation != 1) {
                            if(3 != 934427455 * obj.rotation) {
                                j5 = 695712753 * loc.sizeY;
                            } else {
                                if(guard != 1299515695) {
                                    throw new IllegalStateException();
                                }
                                j5 = 1444253843 * loc.sizeX;
                            }
                        } else {
                            j5 = 1444253843 * loc.sizeX;
                        }
                        int k5 = j5;
                        // The sprite's top goes at row 64 - height - y, the top row of the highest
                        // tile the object covers: y = 10 with height 2 gives row 52, which is tile
                        // 11's row (63 - 11).
                        entries[loc.mapSceneId * -720581821].drawScaled(x * (plane * -831281439),
                                (64 - k5 - y) * (plane * -831281439),
                                -1662562878 * plane, plane * -1662562878);
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ao(" + ')');
        }
    }

    /**
     * Same steps as loadRegion, without the error wrapping.
     */
    void loadRegionDefault(WorldMapRegion2 info, int level, MaskSet maskSet, ArchiveEntry[] entries,
                          Archive arc1, Archive arc2, double d) {

        plane = level * -550494943;

        if(rootSection == null && sections.isEmpty()) {
            return;
        }

        long j0 = StorageMode.packKey(regionX * 1344557209, 1934529249 * regionY,
                level, 905716007);
        Sprite2 sprite = (Sprite2) spriteCache.get(j0);
        if(sprite != null) {
            return;
        }
        if(Camera.getBrightness() != d) {
            Camera.setBrightness(d);
        }

        boolean flag = true;

        int i3;
        boolean flag1;
        if(ClientVersion.revision * 2080132325 < 238) {
            flag1 = flag & tryLoadSections(arc1, 1729861973);
            if(null != rootSection) {
                i3 = rootSection.regionX * -556413785;
            } else {
                i3 = ((SceneLoader2) sections.getFirst()).regionX * -556413785;
            }
        } else {
            flag1 = flag & loadArea(WorldMapRegion2.getGroupId(info, -143778459), arc1, 283199525);
            i3 = (regionX * 1344557209 << 8) | (1934529249 * regionY);
        }
        boolean loadFlag = flag1 & arc2.isGroupLoaded(i3, -1627108580);
        if(!loadFlag) {
            return;
        }

        byte[] bs1;
        if(ClientVersion.revision * 2080132325 < 238) {
            bs1 = arc2.getGroupData(i3, (byte) 93);
        } else {
            bs1 = arc2.getFile(i3, WorldMapRegion2.getGroupId(info, -143778459), 584982574);
        }

        IntGrid grid;
        if(bs1 == null) {
            grid = new IntGrid();
        } else {
            Sprite2 decoded = ImageLoader.decode(bs1);
            if(null == decoded) {
                grid = new IntGrid();
            } else {
                grid = new IntGrid(decoded.pixels);
            }
        }

        Sprite2 target = new Sprite2(-1662404544 * plane, plane * -1662404544);
        Sprite2.setRasterTarget(target);
        
        if(null != rootSection) {
            renderAllTiles(maskSet, entries, grid, new ObjectDefLoader(),
                    (byte)27);
        } else {
            renderSectionTiles(maskSet, entries, grid, new ObjectDefLoader(),
                    1182872171);
        }

        long updateKey = StorageMode.packKey(1344557209 * regionX, 1934529249 * regionY,
                plane * -831281439, -1051731231);
        spriteCache.put(target, updateKey, 4 * target.pixels.length);
        finishUpdate(this, (byte)8);
    }

    /**
     * Same as drawSetIcons: active elements icons whose category is in set are highlighted, with x
     * and y as drawIcon's cycle counter and period.
     */
    void drawHashIcons(HashSet set, int x, int y) {
        Iterator iterator = elements.iterator();
        while(iterator.hasNext()) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)90)) {
                continue;
            }
            MapElementDefinition definition = TrigTables
                    .getElementDefinition(element.getState(1510069897), -949294495);
            if(definition != null && set.contains(definition.getCategory(1652090226))) {
                drawIcon(this, definition,
                        element.originX * 1665745171, element.originY * 90492281,
                        x, y, -1400962089);
            }
        }
    }

    /**
     * Static form of drawTileSprite: data's cached image for its current plane is drawn 1:1 when
     * its side equals z, otherwise scaled to z by z, and nothing is drawn until it is cached.
     */
    public static void drawLevelSprite(MapRegionData data, int x, int y, int z) {
        int i3 = 1344557209 * data.regionX;
        int i4 = data.regionY * 1934529249;
        int i5 = -831281439 * data.plane;
        long j0 = StorageMode.packKey(i3, i4, i5, -692020052);
        Sprite2 sprite = (Sprite2) spriteCache.get(j0);
        if(null == sprite) {
            return;
        }

        if(data.plane * -1662404544 == z) {
            sprite.drawAt(x, y);
        } else {
            Sprite2.drawScaled(sprite, x, y, z, z);
        }
    }

    /**
     * Same as setSections: elementMap is cleared, matching sections are appended, and visible
     * icons from elements1 are added.
     */
    void setSectionsPlane(ArrayList list, List elements1) {
        elementMap.clear();

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            MapRegion2 section = (MapRegion2) iterator.next();
            if(section.getRegionX(1883691882) == 1344557209 * regionX
                    && section.getRegionY((byte) -39) == 1934529249 * regionY) {
                sections.add(section);
            }
        }
        addVisibleIcons(elements1, (byte)-94);
    }

    /**
     * Static form of addIconsFromList: enabled icons whose world tile shifted right by 6 matches
     * data's region are copied into data.elements.
     */
    public static void addIconsStatic(MapRegionData data, List list) {
        if(data == null) {
            data.addIconsFromList(list);
        }

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            LocationObject loc = (LocationObject) iterator.next();
            if(!TrigTables.getElementDefinition(loc.id * 698419181, 577718728).enabled) {
                continue;
            }
            int x = loc.location.x * -621797759;
            if(x >> 6 == (data.regionX * 1344557209)) {
                if(loc.location.y * 1479124089 >> 6 == (data.regionY * 1934529249)) {
                    LocationObject loc1 = new LocationObject(
                            loc.location,
                            loc.location,
                            loc.id * 698419181,
                            data.getIconLabelAt(loc.id * 698419181, -1548529809)
                    );
                    data.elements.add(loc1);
                }
            }
        }
    }

    /**
     * Positions elementMap icons from their tile keys with the formula of updateIconDrag and draws
     * each one whose definition category is not in set. Null or inactive icons are skipped and
     * keep their old origin. b must exceed 1.
     */
    void updateMapIcons(int rx, int ry, HashSet set, int scale, byte b) {
        try {
            float f = scale / 64F;
            float f1 = f / 2.0F;
            Iterator iterator = elementMap.entrySet().iterator();

            while(iterator.hasNext()) {
                if(b <= 1) {
                    throw new IllegalStateException();
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                Location location = (Location) entry.getKey();
                int i2 = (int) (f * (location.x * -621797759) + rx - f1);
                int i3 = (int) (ry + scale - location.y * 1479124089 * f - f1);

                MapIconElement element = (MapIconElement) entry.getValue();
                if(null == element) {
                    continue;
                }

                if(b <= 1) {
                    throw new IllegalStateException();
                }
                if(!element.isActive((byte)93)) {
                    continue;
                }

                if(b <= 1) {
                    throw new IllegalStateException();
                }
                element.originX = -1969704677 * i2;
                element.originY = -1295971127 * i3;

                MapElementDefinition definition = TrigTables
                        .getElementDefinition(element.getState(1236002642), -1320401207);
                if(!set.contains(definition.getCategory(1657984622))) {
                    if(b <= 1) {
                        throw new IllegalStateException();
                    }
                    drawElement(element, i2, i3, f, -1996327199);
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ap(" + ')');
        }
    }

    /**
     * Static form of setSections; data's sections list is appended to, not replaced.
     */
    public static void setSectionsArea(MapRegionData data, ArrayList list, List elements) {
        if(data == null) {
            data.setSectionsInstance(list, elements);
            return;
        }

        data.elementMap.clear();

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            MapRegion2 section = (MapRegion2) iterator.next();
            if(section.getRegionX(1202339488) == 1344557209 * data.regionX
                    && section.getRegionY((byte) 5) == 1934529249 * data.regionY) {
                data.sections.add(section);
            }
        }
        data.addVisibleIcons(elements, (byte)-57);
    }

    /**
     * Same as updateElements without the guard: a null set becomes empty, then elementMap icons
     * and elements icons are positioned and drawn.
     */
    void drawSetIconsSpare(int x, int y, int z, HashSet set) {
        if(null == set) {
            set = new HashSet();
        }
        updateMapIcons(x, y, set, z, (byte) 58);
        updateIconsInSet(x, y, set, z, (byte) 0);
    }

    /**
     * Static pass over the walls on tile (x, y), bounded by scene.planeCount, with the wall-type
     * tests and per-rotation drawing structure of drawObjectTiles.
     */
    public static void drawTileObjects(MapRegionData data, int x, int y, SceneLoader2 scene) {
        if(data == null) {
            data.drawTileOverlays(x, x, scene);
        }
        for(int z = 0; z < scene.planeCount * -507523821; z++) {
            Loader[] objs = scene.locations[z][x][y];
            if(null != objs && 0 != objs.length) {
                Loader[] objs1 = objs;
                for(int i3 = 0; i3 < objs1.length; i3++) {
                    Loader obj = objs1[i3];
                    int i4 = obj.type * 998261378;
                    boolean b = false;
                    if(i4 >= SlotType.STRAIGHT_WALL.id * -248030491 && i4 <= SlotType.CORNER_WALL.id * 974457319) {
                        b = true;
                    } else {
                        b = i4 == 1267646604 * SlotType.DIAGONAL_WALL.id;
                    }

                    if(b) {
                        Definition loc = LoadMode2.getObjectDefinition(obj.id * -460330380, 239270537);
                        int i5 = 0 != -1591376234 * loc.interactType ? 1368014672 : 547511781;
                        if(1087707119 * obj.type == SlotType.STRAIGHT_WALL.id * 41010055) {
                            data.drawWallSegment(x, y, -1196528831 * obj.rotation, i5, -1679179700);
                        }
                        if(SlotType.L_WALL.id * -248030491 == 1087707119 * obj.type) {
                            data.drawWallSegment(x, y, -1506679147 * obj.rotation, -3355444, -524636776);
                            data.drawWallSegment(x, y, 1 + 934427455 * obj.rotation, i5, -244666143);
                        }
                        if(-248030491 * SlotType.CORNER_WALL.id == obj.type * 1087707119) {
                            if(0 == 934427455 * obj.rotation) {
                                RasterBounds.drawHorizontalLine(data.plane * -831281439 * x, (1145105253 - y)
                                        * (-831281439 * data.plane), 1, i5);
                            }
                            if(1 == -804881154 * obj.rotation) {
                                RasterBounds.drawHorizontalLine(data.plane * -831281439 + x * (-831281439 * data.plane) - 1,
                                        (63 - y) * (data.plane * -831281439), 1, i5);
                            }
                            if(934427455 * obj.rotation == 2) {
                                RasterBounds.drawHorizontalLine(data.plane * 375856749 + -1908798660 * data.plane * x  - 1,
                                        -1965819604 * data.plane + -831281439 * data.plane * (1482741578 - y) - 1, 1, i5);
                            }
                            if(3 == obj.rotation * 934427455) {
                                RasterBounds.drawHorizontalLine(-831281439 * data.plane * x, data.plane * -831281439 + data.plane * -831281439 * (63 - y) - 1,
                                        1, i5);
                            }
                        }
                        if(obj.type * 1087707119 == SlotType.DIAGONAL_WALL.id * -248030491) {
                            if(0 == obj.rotation * 934427455 % 2) {
                                for(int k = 0; k < data.plane * -1981066236; k++) {
                                    RasterBounds.drawHorizontalLine(k + -831281439 * data.plane * x,
                                            (2089031879 - y) * (data.plane * -831281439) - 1 - k, 1, i5);
                                }
                            } else {
                                for(int k = 0; k < data.plane * -831281439; k++) {
                                    RasterBounds.drawHorizontalLine(-831281439 * data.plane * x + k, k
                                            + (63 - y) * (445713876 * data.plane), 1, i5);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws tile (x, y)'s wall lines and then its map scene sprites, so sprites cover walls on the
     * same tile; maskSet is not read.
     */
    void renderTileAndObjects(int x, int y, SceneLoader2 scene, MaskSet maskSet, ArchiveEntry[] entries) {
        drawObjectTiles(x, y, scene, -1141627905);
        renderTileOverlay(x, y, scene, entries, 1299515695);
    }

    /**
     * Same two calls in the same order as renderTileAndObjects.
     */
    void renderTileAndObjectsAlt(int x, int y, SceneLoader2 scene, MaskSet maskSet, ArchiveEntry[] entries) {
        drawObjectTiles(x, y, scene, -1141627905);
        renderTileOverlay(x, y, scene, entries, 1299515695);
    }

    /**
     * Same two calls in the same order as renderTileAndObjects.
     */
    void renderTileAndObjectsCopy(int x, int y, SceneLoader2 scene, MaskSet maskSet, ArchiveEntry[] entries) {
        drawObjectTiles(x, y, scene, -1141627905);
        renderTileOverlay(x, y, scene, entries, 1299515695);
    }

    @Override
    public Collection getMapIcons() {
        // The interface sees only elementMap's icons, through a read-only view that follows later
        // changes to the map; elements icons are not included.
        return Collections.unmodifiableCollection(getElementMap().values());
    }

    /**
     * Same as tryLoadSections without the guard: load every section, and scan icons only when all
     * report loaded.
     */
    boolean loadRegionFromArchive(Archive arc) {
        elementMap.clear();
        if(null != rootSection) {
            rootSection.load(arc, (byte)5);
            if(rootSection.isLoaded(-1964917954)) {
                renderAreaObjects(0, 0, 64, 64, rootSection, 1417671953);
                return true;
            }
            return false;
        } else {
            boolean flag = true;

            Iterator iterator;
            for(iterator = sections.iterator(); iterator.hasNext();) {
                MapRegion2 section = (MapRegion2) iterator.next();
                section.load(arc, (byte)5);
                flag &= section.isLoaded(246795700);
            }

            if(flag) {
                Iterator iterator1;
                for(iterator1 = sections.iterator(); iterator1.hasNext();) {
                    MapRegion2 section = (MapRegion2) iterator1.next();
                    renderAreaObjects(section.getChunkX((byte) -37) * 8, section.getChunkY((byte)-73) * 8, 8, 8, section, 1417671953);
                }
            }
            return flag;
        }
    }

    /**
     * Offset from an anchor y to the sprite's top by Anchor value: 1 centers the sprite (a height
     * of 9 gives -4), 2 puts its top on the anchor, and any other value puts its bottom there. The
     * centering value is 1 here but 0 in getOffsetX.
     */
    public static int getAlignOffsetY(MapRegionData data, Sprite2 sprite, Anchor pos, int guard) {
        if(data == null) {
            return data.getAlignOffsetYInstance(sprite, pos, guard);
        }
        try {
            switch(pos.value * 1567188249) {
            case 1:
                return -sprite.height / 2;
            case 2:
                return 0;
            default:
                return -sprite.height;
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.be(" + ')');
        }
    }

    /**
     * Paints planes 1 and up of tile (x, y) like renderOverlayLayers, bounded by scene.planeCount
     * and without a guard.
     */
    void renderOverlayUpper(int x, int y, SceneLoader2 scene, MaskSet maskSet, DefinitionProvider store) {
        for(int z = 1; z < scene.planeCount * -507523821; z++) {
            int val = scene.tileUnderlayIds[z][x][y] - 1;
            if(val > -1) {
                int color = FloorColorLookup
                        .getColor(val, 2121588379 * backgroundColor, store, (byte) 66);
                if(0 == scene.tileShapes[z][x][y]) {
                    RasterBounds.fillRect(plane * -831281439 * x, (63 - y) * (-831281439 * plane),
                            -831281439 * plane, -831281439 * plane, color);
                } else {
                    maskSet.drawShape(x * (plane * -831281439),
                            plane * -831281439 * (63 - y), 0, color,
                            -831281439 * plane, -831281439 * plane,
                            scene.tileShapes[z][x][y], scene.tileRotations[z][x][y],
                            -828063812);
                }
            }
        }
    }

    /**
     * Static snapshot of data's elements followed by its elementMap icons.
     */
    public static List listAllElementsStatic(MapRegionData data) {
        if(data == null) {
            data.copyElements();
        }
        List list = new LinkedList();
        list.addAll(data.elements);
        list.addAll(data.elementMap.values());
        return list;
    }

    /**
     * Paints the upper planes of tile (x, y) with the shape-0 fill or maskSet shape structure of
     * renderOverlayLayers, without a guard.
     */
    void renderOverlayOther(int x, int y, SceneLoader2 scene, MaskSet maskSet, DefinitionProvider store) {
        for(int z = 1; z < scene.planeCount * -116164472; z++) {
            int val = scene.tileUnderlayIds[z][x][y] - 1;
            if(val > -1) {
                int color = FloorColorLookup
                        .getColor(val, 2121588379 * backgroundColor, store, (byte) 13);
                if(scene.tileShapes[z][x][y] == 0) {
                    RasterBounds.fillRect(plane * -831281439 * x,
                            (-1216832097 - y) * (-831281439 * plane),
                            1497371820 * plane, -831281439
                                    * plane, color);
                } else {
                    maskSet.drawShape(x * (plane * -831281439),
                            plane * -986470444 * (63 - y), 0, color,
                            -831281439 * plane, 170571969 * plane,
                            scene.tileShapes[z][x][y],
                            scene.tileRotations[z][x][y], -828063812);
                }
            }
        }
    }

    /**
     * Same as renderOverlayUpper: upper planes of tile (x, y) with a solid fill for shape 0 and a
     * maskSet shape otherwise.
     */
    void renderOverlayExtra(int x, int y, SceneLoader2 scene, MaskSet maskSet, DefinitionProvider store) {
        for(int z = 1; z < scene.planeCount * -507523821; z++) {
            int val = scene.tileUnderlayIds[z][x][y] - 1;
            if(val > -1) {
                int color = FloorColorLookup
                        .getColor(val, 2121588379 * backgroundColor, store, (byte) 119);
                if(scene.tileShapes[z][x][y] == 0) {
                    RasterBounds.fillRect(plane * -831281439 * x,
                            (63 - y) * (-831281439 * plane), -831281439 * plane,
                            -831281439 * plane, color);
                } else {
                    maskSet.drawShape(x * (plane * -831281439),
                            plane * -831281439 * (63 - y), 0, color,
                            -831281439 * plane, -831281439 * plane,
                            scene.tileShapes[z][x][y], scene.tileRotations[z][x][y],
                            -828063812);
                }
            }
        }
    }

    /**
     * Same test as getTileColor on the raw overlay id, with the grid cell as the result for tiles
     * that have one.
     */
    int getTileColorAlt(int x, int y, SceneLoader2 scene, IntGrid grid) {
        if(0 == scene.tileOverlayIds[0][x][y]) {
            return -1205717285 * backgroundColor;
        }
        return grid.getCellChecked(x, y, 1885859201);
    }

    /**
     * Draws the wall lines of tile (x, y) on every plane up to scene.locationCount. A wall is any
     * object whose type lies from STRAIGHT_WALL to CORNER_WALL inclusive, or equals DIAGONAL_WALL;
     * other types are left to renderTileOverlay. flags must be -1141627905, otherwise the pass
     * throws or stops.
     */
    void drawObjectTiles(int x, int y, SceneLoader2 scene, int flags) {
        try {
            for(int z = 0; z < scene.locationCount * -507523821; z++) {
                if(flags != -1141627905) {
                    throw new IllegalStateException();
                }
                Loader[] objs = scene.locations[z][x][y];
                if(null == objs) {
                    continue;
                }

                if (0 == objs.length) {
                    if(flags != -1141627905) {
                        throw new IllegalStateException();
                    }
                    continue;
                }

                Loader[] objs1 = objs;
                for(int i4 = 0; i4 < objs1.length; i4++) {
                    if(flags != -1141627905) {
                        return;
                    }
                    Loader obj = objs1[i4];
                    int i5 = obj.type * 1087707119;
                    boolean b = false;
                    if(i5 >= SlotType.STRAIGHT_WALL.id * -248030491) {
                        if(flags != -1141627905) {
                            return;
                        }

                        if(i5 <= SlotType.CORNER_WALL.id * -248030491) {
                            b = true;
                        } else if(flags != -1141627905) {
                            return;
                        }
                    }
                    if(!b && i5 == -248030491 * SlotType.DIAGONAL_WALL.id) {
                        if(flags != -1141627905) {
                            throw new IllegalStateException();
                        }
                        b = true;
                    }

                    if(b) {
                        Definition loc = LoadMode2.getObjectDefinition(obj.id * -1805943069, 239270537);
                        int i6 = 0 != 474403367 * loc.interactType ? -3407872 : LIGHT_GRAY;
                        if(1087707119 * obj.type == SlotType.STRAIGHT_WALL.id * -248030491) {
                            if(flags != -1141627905) {
                                throw new IllegalStateException();
                            }
                            drawWallSegment(x, y, 934427455 * obj.rotation, i6, -1968397897);
                        }
                        if(SlotType.L_WALL.id * -248030491 == 1087707119 * obj.type) {
                            if(flags != -1141627905) {
                                throw new IllegalStateException();
                            }
                            // An L wall is two straight edges: rotation r in LIGHT_GRAY and r + 1
                            // in the wall color, so r = 3 draws the bottom edge gray and, since 4
                            // % 4 = 0, the left edge in color.
                            drawWallSegment(x, y, 934427455 * obj.rotation, LIGHT_GRAY, -1805496080);
                            drawWallSegment(x, y, 1 + 934427455 * obj.rotation, i6, -1077625597);
                        }
                        // A corner wall is one pixel at a tile corner chosen by rotation: 0
                        // top-left, 1 top-right, 2 bottom-right, 3 bottom-left, in screen terms.
                        if(-248030491 * SlotType.CORNER_WALL.id == obj.type * 1087707119) {
                            if(0 == 934427455 * obj.rotation) {
                                if(flags != -1141627905) {
                                    throw new IllegalStateException();
                                }
                                RasterBounds.drawHorizontalLine(plane * -831281439 * x, (63 - y)
                                        * (-831281439 * plane), 1, i6);
                            }
                            if(1 == 934427455 * obj.rotation) {
                                if(flags != -1141627905) {
                                    return;
                                }
                                RasterBounds.drawHorizontalLine(plane * -831281439 + x * (-831281439 * plane) - 1,
                                        (63 - y) * (plane * -831281439), 1, i6);
                            }
                            if(934427455 * obj.rotation == 2) {
                                if(flags != -1141627905) {
                                    throw new IllegalStateException();
                                }
                                RasterBounds.drawHorizontalLine(plane * -831281439 + -831281439 * plane * x  - 1,
                                        -831281439 * plane + -831281439 * plane * (63 - y) - 1, 1, i6);
                            }
                            if(3 == obj.rotation * 934427455) {
                                RasterBounds.drawHorizontalLine(-831281439 * plane * x, plane * -831281439 + plane * -831281439 * (63 - y) - 1,
                                        1, i6);
                            }
                        }

                        if(obj.type * 1087707119 == SlotType.DIAGONAL_WALL.id * -248030491) {
                            if(flags != -1141627905) {
                                return;
                            }
                            // Diagonal walls step one pixel per row across the tile: even
                            // rotations run from the bottom-left corner up to the top-right, odd
                            // ones from the top-left down to the bottom-right. With a tile size of
                            // 4 at x = 0, y = 63, the even case sets (0, 3), (1, 2), (2, 1) and
                            // (3, 0).
                            if(0 == obj.rotation * 934427455 % 2) {
                                for(int k = 0; k < plane * -831281439; k++) {
                                    if(flags != -1141627905) {
                                        throw new IllegalStateException();
                                    }
                                    RasterBounds.drawHorizontalLine(k + -831281439 * plane * x,
                                            (64 - y) * (plane * -831281439) - 1 - k, 1, i6);
                                }
                            } else {
                                for(int k = 0; k < plane * -831281439; k++) {
                                    if(flags != -1141627905) {
                                        throw new IllegalStateException();
                                    }
                                    RasterBounds.drawHorizontalLine(-831281439 * plane * x + k, k
                                            + (63 - y) * (-831281439 * plane), 1, i6);
                                }
                            }
                        }
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ab(" + ')');
        }
    }

    /**
     * Highlights active elements icons whose definition category is in set; scale and flags become
     * drawIcon's cycle counter and period. Icons without a definition are skipped, and b must
     * exceed 0.
     */
    public static void drawMarkedElements2(MapRegionData data, HashSet set, int scale, int flags, byte b) {
        if(data == null) {
            data.drawIconSetsAt(set, scale, scale, b);
            return;
        }
        try {
            Iterator iterator = data.elements.iterator();
            while(iterator.hasNext()) {
                if(b <= 0) {
                    throw new IllegalStateException();
                }
                MapIconElement element = (MapIconElement) iterator.next();
                if(!element.isActive((byte)48)) {
                    if(b <= 0) {
                        throw new IllegalStateException();
                    }
                    continue;
                }

                MapElementDefinition definition = TrigTables
                        .getElementDefinition(element.getState(1213845708), 639158264);
                if(definition != null) {
                    if(b <= 0) {
                        throw new IllegalStateException();
                    }
                    if(set.contains(definition.getCategory(2064835430))) {
                        drawIcon(data, definition,
                                element.originX * 1665745171, element.originY * 90492281,
                                scale, flags, 1370835204);
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.at(" + ')');
        }
    }

    /**
     * Static scan of the w by h tiles from (rx, ry) with the per-tile, first-qualifying-object
     * rule of renderAreaObjects, adding icons to data.
     */
    public static void addLocationsRegion(MapRegionData data, int rx, int ry, int w, int h, SceneLoader2 scene) {
        if(data == null) {
            data.getMapIcons();
        }
        for(int x = rx; x < rx + w; x++) {
            for(int y = ry; y < ry + h; y++) {
                planes:
                for(int z = 0; z < -679496493 * scene.planeCount; z++) {
                    Loader[] objs = scene.locations[z][x][y];
                    if(null == objs || objs.length == 0) {
                        continue;
                    }
                    Loader[] objs1 = objs;
                    for(int i7 = 0; i7 < objs1.length; i7++) {
                        Definition loc = LoadMode2
                                .getObjectDefinition(308859952 * objs1[i7].id, 239270537);
                        boolean b = false;
                        if(loc.transforms != null) {
                            int[] indexArr = loc.transforms;
                            for(int i9 = 0; i9 < indexArr.length; i9++) {
                                if(-820854325 * LoadMode2.getObjectDefinition(indexArr[i9], 239270537).mapElementId != -1) {
                                    b = true;
                                    break;
                                }
                            }
                        } else if(loc.mapElementId * -1429950395 != -1) {
                            b = true;
                        }
                        if(b) {
                            data.addLocationIcon(loc, z, x, y, scene, -1591040896);
                            break planes;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same map scene sprite pass as renderTileOverlay for tile (x, y), bounded by scene.planeCount
     * and without a guard: scenery or floor decoration with a mapSceneId, placed by its rotated
     * height.
     */
    void drawObjectSprites(int x, int y, SceneLoader2 scene, ArchiveEntry[] entries) {
        for(int z = 0; z < -507523821 * scene.planeCount; z++) {
            Loader[] objs = scene.locations[z][x][y];
            if(null != objs && 0 != objs.length) {
                Loader[] objs1 = objs;
                for(int i3 = 0; i3 < objs1.length; i3++) {
                    Loader obj = objs1[i3];
                    if(ClickHandler.isSceneryType(1087707119 * obj.type, (byte)2)
                            || ActorFilter.isFloorDecorationType(1087707119 * obj.type, -1580405287)) {
                        Definition loc = LoadMode2.getObjectDefinition(obj.id * -1805943069, 239270537);
                        if(loc.mapSceneId * -720581821 == -1) {
                            continue;
                        }
                        int j4;
                        if(934427455 * obj.rotation != 1 && 3 != 934427455 * obj.rotation) {
                            j4 = 695712753 * loc.sizeY;
                        } else {
                            j4 = 1444253843 * loc.sizeX;
                        }
                        int k4 = j4;
                        entries[loc.mapSceneId * -720581821]
                                .drawScaled(x * (plane * -831281439),
                                        (64 - k4 - y) * (plane * -831281439),
                                        -1662562878 * plane, plane * -1662562878);
                    }
                }
            }
        }
    }

    /**
     * Same sprite pass as drawObjectSprites.
     */
    void drawObjectSpritesAlt(int x, int y, SceneLoader2 scene, ArchiveEntry[] entries) {
        for(int z = 0; z < -507523821 * scene.planeCount; z++) {
            Loader[] objs = scene.locations[z][x][y];
            if(null != objs && 0 != objs.length) {
                Loader[] objs1 = objs;
                for(int i3 = 0; i3 < objs1.length; i3++) {
                    Loader obj = objs1[i3];
                    if(ClickHandler.isSceneryType(1087707119 * obj.type, (byte)2)
                            || ActorFilter.isFloorDecorationType(1087707119 * obj.type, -1580405287)) {
                        Definition loc = LoadMode2.getObjectDefinition(obj.id * -1805943069, 239270537);
                        if(loc.mapSceneId * -720581821 == -1) {
                            continue;
                        }
                        int j4;
                        if(934427455 * obj.rotation != 1 && 3 != 934427455 * obj.rotation) {
                            j4 = 695712753 * loc.sizeY;
                        } else {
                            j4 = 1444253843 * loc.sizeX;
                        }
                        int k4 = j4;
                        entries[loc.mapSceneId * -720581821]
                                .drawScaled(x * (plane * -831281439),
                                        (64 - k4 - y) * (plane * -831281439),
                                        -1662562878 * plane, plane * -1662562878);
                    }
                }
            }
        }
    }

    /**
     * Refreshes every LocationIcon among the map icons and leaves other icons alone. guard must
     * not be -1.
     */
    void tickObjects(byte guard) {
        try {
            for(Iterator iterator = elementMap.values().iterator(); iterator.hasNext();) {
                if(guard == -1) {
                    throw new IllegalStateException();
                }
                MapIconElement element = (MapIconElement) iterator.next();
                if(element instanceof LocationIcon) {
                    if(guard == -1) {
                        throw new IllegalStateException();
                    }
                    ((LocationIcon) element).refresh(-7119122);
                }

            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.aw(" + ')');
        }
    }

    public HashMap getElementMap() {
        // Returns the live map, so a caller's changes appear in this region's drawing and hit
        // tests.
        return this.elementMap;
    }

    /**
     * Static pass over the upper planes of tile (x, y) with the fill-or-shape structure of
     * renderOverlayLayers, using data's background and plane.
     */
    public static void renderDetailLayers(
            MapRegionData data, int x, int y, SceneLoader2 scene, MaskSet maskSet, DefinitionProvider store) {

        if(data == null) {
            data.getElementMap();
        }
        for(int z = 1; z < scene.planeCount * 580744641; z++) {
            int overlyId = scene.tileUnderlayIds[z][x][y] - 1;
            if(overlyId > -1) {
                int color = FloorColorLookup
                        .getColor(overlyId, 2121588379 * data.backgroundColor, store, (byte) 22);
                if(0 == scene.tileShapes[z][x][y]) {
                    RasterBounds.fillRect(data.plane * -701668455 * x,
                            (-1707311069 - y) * (-831281439 * data.plane),
                            -831281439 * data.plane,
                            -831281439 * data.plane, color);
                } else {
                    maskSet.drawShape(x * (data.plane * -584474755),
                            data.plane * -1823789034 * (63 - y), 0,
                            color, -831281439 * data.plane,
                            1693125524 * data.plane,
                            scene.tileShapes[z][x][y],
                            scene.tileRotations[z][x][y], -828063812);
                }
            }
        }
    }

    /**
     * Same positioning and drawing of elementMap icons as updateIconDrag: origin from the tile
     * key, skipped when the definition category is in set.
     */
    void drawIconSetsDa(int rx, int ry, HashSet set, int scaledSize) {
        float f = scaledSize / 64F;
        float f1 = f / 2.0F;
        for(Iterator iterator = elementMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Location location = (Location) entry.getKey();
            int x = (int) (f * (location.x * -621797759) + rx - f1);
            int y = (int) ((ry + scaledSize) - (location.y * 1479124089) * f - f1);

            MapIconElement element = (MapIconElement) entry.getValue();
            if(null == element || !element.isActive((byte)91)) {
                continue;
            }

            element.originX = -1969704677 * x;
            element.originY = -1295971127 * y;
            if(set.contains(TrigTables.getElementDefinition(element.getState(872853367), 1597311658).getCategory(1708954540))) {
                continue;
            }

            drawElement(element, x, y, f, -1996327199);
        }
    }

    /**
     * Same positioning and drawing of elementMap icons as updateIconDrag.
     */
    void updateIconsScaled(int rx, int ry, HashSet set, int scaledSize) {
        float f = scaledSize / 64F;
        float f1 = f / 2.0F;

        for(Iterator iterator = elementMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Location location = (Location) entry.getKey();

            int x = (int) (f * (location.x * -621797759) + rx - f1);
            int y = (int) ((ry + scaledSize) - (location.y * 1479124089) * f - f1);

            MapIconElement element = (MapIconElement) entry.getValue();
            if(null == element || !element.isActive((byte)119)) {
                continue;
            }

            element.originX = -1969704677 * x;
            element.originY = -1295971127 * y;

            if(set.contains(TrigTables.getElementDefinition(element.getState(-1677866726), -119180072).getCategory(1656590941))) {
                continue;
            }

            drawElement(element, x, y, f, -1996327199);
        }
    }

    /**
     * Static form of renderObjectTiles: walls first, then map scene sprites for tile (x, y).
     */
    public static void renderTileStatic(
            MapRegionData data, int x, int y, SceneLoader2 scene, MaskSet maskSet, ArchiveEntry[] entries) {
        if(data == null) {
            data.drawWallSegment(x, x, x, x, x);
            return;
        }
        data.drawObjectTiles(x, y, scene, -1141627905);
        data.renderTileOverlay(x, y, scene, entries, 1299515695);
    }

    /**
     * Same positioning and drawing of elementMap icons as updateIconDrag.
     */
    void updateIconsFromSet(int rx, int ry, HashSet set, int scale) {
        float f = scale / 64F;
        float f1 = f / 2.0F;
        for(Iterator iterator = elementMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Location location = (Location) entry.getKey();
            int x = (int) (f * (location.x * -621797759) + rx - f1);
            int y = (int) ((ry + scale) - (location.y * 1479124089) * f - f1);

            MapIconElement element = (MapIconElement) entry.getValue();
            if(null == element || !element.isActive((byte)104)) {
                continue;
            }

            element.originX = -1969704677 * x;
            element.originY = -1295971127 * y;

            MapElementDefinition definition = TrigTables
                    .getElementDefinition(element.getState(2013518915), -152366585);
            if(set.contains(definition.getCategory(1907047584))) {
                continue;
            }

            drawElement(element, x, y, f, -1996327199);
        }
    }

    /**
     * Static form of createIconLabel without the guard: returns null unless the name, fontMap, the
     * DEFAULT_SIZE font, the size class and its font all exist, and otherwise the widest line and
     * half the block height.
     */
    public static DateRange createLabelStatic(MapRegionData data, MapElementDefinition definition) {
        if(data == null) {
            data.getElementMap();
        }
        if(null != definition.name && data.fontMap != null && data.fontMap.get(Threshold.DEFAULT_SIZE) != null) {
            Threshold threshold = Threshold.findByIndexOrNull(definition.textSize * 2075360011, -1710448629);
            if(threshold == null) {
                return null;
            }
            Font font = (Font) data.fontMap.get(threshold);
            if(null == font) {
                return null;
            }
            String[] ss = new String[font.lineCount(definition.name, 1000000)];
            font.split(definition.name, null, ss);
            int i2 = (font.lineHeight * ss.length) / 2;
            int i3 = 0;
            String[] ss1 = ss;
            for(int i4 = 0; i4 < ss1.length; i4++) {
                int i5 = font.stringWidth(ss1[i4]);
                if(i5 > i3) {
                    i3 = i5;
                }
            }
            return new DateRange(definition.name, i3, i2, threshold);
        }
        return null;
    }

    /**
     * Same as drawSetIcons: active elements icons with a category in set are highlighted at their
     * stored origins.
     */
    void updateIconsAt2(HashSet set, int x, int y) {
        Iterator iterator = elements.iterator();
        while(iterator.hasNext()) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)32)) {
                continue;
            }
            MapElementDefinition definition = TrigTables.
                    getElementDefinition(element.getState(-1553772271), -1561861015);
            if(definition != null && set.contains(definition.getCategory(1850426779))) {
                drawIcon(this, definition,
                        element.originX * 1665745171, element.originY * 90492281,
                        x, y, 1328018226);
            }
        }
    }

    /**
     * Same int-width packing as packCoordinate, so the same overflow rules hold.
     */
    static long packCoordinateLong(int x, int y, int z) {
        return z << 16 | x << 8 | y;
    }

    /**
     * Same as drawSetIcons.
     */
    void drawSetIcons2(HashSet set, int x, int y) {
        Iterator iterator = elements.iterator();
        while(iterator.hasNext()) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)115)) {
                continue;
            }
            MapElementDefinition definition = TrigTables
                    .getElementDefinition(element.getState(-1776273640), -1010821243);
            if(definition != null && set.contains(definition.getCategory(2009079329))) {
                drawIcon(this, definition,
                        element.originX * 1665745171, element.originY * 90492281,
                        x, y, 1742246588);
            }
        }
    }

    /**
     * Same drawing as drawBlinkingMarker: sprite centered on (x, y), circles in the first half of
     * each val2-long cycle of val1.
     */
    void drawLabelBlink(MapElementDefinition icon, int x, int y, int val1, int val2) {
        Sprite2 sprite = icon.getSprite(false, -1984702827);
        if(null == sprite) {
            return;
        }
        sprite.drawTransparentAt(x - sprite.width / 2, y - sprite.height / 2);
        if(val1 % val2 < val2 / 2) {
            RasterBounds.fillCircle(x, y, 15, 16776960, -898450265);
            RasterBounds.fillCircle(x, y, 7, -187070593, -1549351507);
        }
    }

    /**
     * Same as drawMarkedElements: elementMap icons by getState id, then elements icons by category
     * through drawMarkedElements2.
     */
    void drawMarkedElements3(HashSet set, int scale, int flags) {
        for(Iterator iterator = elementMap.values().iterator(); iterator.hasNext();) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)105)) {
                continue;
            }

            int i3 = element.getState(1455480072);
            if(set.contains(i3)) {
                drawIcon(this, TrigTables.getElementDefinition(i3, 1647702892),
                        element.originX * 1665745171, element.originY * 90492281,
                        scale, flags, -2047673427);
            }
        }

        drawMarkedElements2(this, set, scale, flags, (byte) 41);
    }

    /**
     * Draws the definition's sprite offset from (x, y) by its two anchors: a sprite 20 wide and 10
     * high with alignment 0 and Anchor value 1 is drawn from (x - 10, y - 5).
     */
    void drawIconOffset(MapElementDefinition icon, int x, int y) {
        Sprite2 sprite = icon.getSprite(false, -2000715492);
        if(null != sprite) {
            int xOffset = getOffsetX(sprite, icon.horizontalAnchor, (byte) 5);
            int yOffset = getAlignOffsetY(this, sprite, icon.verticalAnchor, -117943284);
            sprite.drawTransparentAt(xOffset + x, yOffset + y);
        }
    }

    /**
     * Same anchored drawing as drawIconOffset.
     */
    void drawIconOffsetAlt(MapElementDefinition icon, int x, int y) {
        Sprite2 sprite = icon.getSprite(false, -1956488871);
        if(null != sprite) {
            int xOffset = getOffsetX(sprite, icon.horizontalAnchor, (byte) 105);
            int yOffset = getAlignOffsetY(this, sprite, icon.verticalAnchor, 2146777205);
            sprite.drawTransparentAt(xOffset + x, yOffset + y);
        }
    }

    /**
     * Same as setSections, with guard required to be 945773000 for each section examined.
     */
    void setSectionsFromBuffer(ArrayList sectionList, List elements, int guard) {
        try {
            elementMap.clear();

            Iterator iterator = sectionList.iterator();
            while(iterator.hasNext()) {
                if(guard != 945773000) {
                    throw new IllegalStateException();
                }
                MapRegion2 section = (MapRegion2) iterator.next();
                if(section.getRegionX(1018685436) == 1344557209 * regionX
                        && section.getRegionY((byte) -55) == 1934529249 * regionY) {
                    if(guard != 945773000) {
                        throw new IllegalStateException();
                    }
                    sections.add(section);
                }
            }
            addVisibleIcons(elements, (byte)-23);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.av(" + ')');
        }
    }

    /**
     * Static form of getTileColor for data's background and the given grid.
     */
    public static int getTileColorStatic(MapRegionData data, int x, int y, SceneLoader2 scene, IntGrid grid) {
        if(data == null) {
            return data.getTileGroundColor(x, x, scene, grid);
        }
        if(0 == scene.tileOverlayIds[0][x][y]) {
            return 2121588379 * data.backgroundColor;
        }
        return grid.getCellChecked(x, y, 221740855);
    }

    /**
     * Same three cases as getAlignOffsetY: 1 centers, 2 keeps the top on the anchor, others put
     * the bottom there.
     */
    public static int getIconLabelStatic(MapRegionData data, Sprite2 sprite, Anchor anchor) {
        if(data == null) {
            data.getElementMap();
        }
        switch(anchor.value * 1567188249) {
        case 1:
            return -sprite.height / 2;
        case 2:
            return 0;
        default:
            return -sprite.height;
        }
    }

    /**
     * Same label drawing as drawElementLabel: skipped without a label or when exceedsThreshold
     * rejects its size class at scaledSize.
     */
    void drawLabelA(MapIconElement element, MapElementDefinition definition, int ix, int iy, float scaledSize) {
        DateRange info = element.getBounds(1075123224);
        if(info == null) {
            return;
        }
        if(!Threshold.exceedsThreshold(info.type, scaledSize, -852672122)) {
            return;
        }
        Font font = (Font) fontMap.get(info.type);
        font.drawLines(info.label, ix - (403560097 * info.minValue) / 2, iy, info.minValue * 403560097,
                info.maxValue * -1352122419, 0xff000000 | -2040139307 * definition.textColor,
                0, 1, 0, font.lineHeight / 2);
    }

    /**
     * Same label drawing as drawLabelA.
     */
    void drawLabelB(MapIconElement element, MapElementDefinition definition, int ix, int iy, float scaledSize) {
        DateRange info = element.getBounds(1696427755);
        if(info == null) {
            return;
        }
        if(!Threshold.exceedsThreshold(info.type, scaledSize, 468246005)) {
            return;
        }
        Font font = (Font) fontMap.get(info.type);
        font.drawLines(info.label, ix - (403560097 * info.minValue) / 2, 
                iy, info.minValue * 403560097, info.maxValue * -1352122419,
                0xff000000 | -2040139307 * definition.textColor, 0, 1, 0, font.lineHeight / 2);
    }

    /**
     * Same positioning and drawing of elements icons as updateIconsInSet, without the guard.
     */
    void updateIconsSimple(int rx, int ry, HashSet set, int scale) {
        float f = scale / 64F;
        Iterator iterator = elements.iterator();
        while(iterator.hasNext()) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)81)) {
                continue;
            }
            int i2 = element.location.x * -621797759 % 64;
            int i3 = element.location.y * 1479124089 % 64;
            element.originX = -1969704677 * (int) (f * i2 + rx);
            element.originY = (int) (f * (63 - i3) + ry) * -1295971127;
            if(set.contains(element.getState(1570031227))) {
                continue;
            }

            drawElement(element, 1665745171 * element.originX,
                    90492281 * element.originY, f, -1996327199);
        }
    }

    /**
     * Draws the definition's sprite at (ix, iy) offset by its anchors, as drawIconOffset does; i3
     * must be 842150400 whenever a sprite exists.
     */
    public static void drawIconAt(MapRegionData data, MapElementDefinition definition, int ix, int iy, int i3) {

        if(data == null) {
            data.drawIconOffsetCentered(definition, ix, ix, ix);
            return;
        }
        try {
            Sprite2 sprite = definition.getSprite(false, -1952228395);
            if(null != sprite) {
                if(i3 != 842150400) {
                    throw new IllegalStateException();
                }
                sprite.drawTransparentAt(data.getOffsetX(sprite, definition.horizontalAnchor, (byte)69)
                        + ix, getAlignOffsetY(data, sprite, definition.verticalAnchor, 1929009007) + iy);
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bm(" + ')');
        }
    }

    /**
     * Same as drawMarkedElements, with rx and ry as drawIcon's cycle counter and period.
     */
    void drawIconCentered2(HashSet set, int rx, int ry) {
        for(Iterator iterator = elementMap.values().iterator(); iterator.hasNext();) {
            MapIconElement element = (MapIconElement) iterator.next();

            if(!element.isActive((byte)18)) {
                continue;
            }

            int i3 = element.getState(806175368);
            if(set.contains(i3)) {
                drawIcon(this, TrigTables.getElementDefinition(i3, 573080392),
                        1665745171 * element.originX, 90492281 * element.originY,
                        rx, ry, -706140048);
            }
        }

        drawMarkedElements2(this, set, rx, ry, (byte)126);
    }

    /**
     * Same positioning and drawing of elements icons as updateIconsInSet.
     */
    void updateIconsTrack(int rx, int ry, HashSet set, int scale) {
        float f = scale / 64F;
        Iterator iterator = elements.iterator();
        while(iterator.hasNext()) {
            MapIconElement element = (MapIconElement) iterator.next();
            if(!element.isActive((byte)62)) {
                continue;
            }
            int i2 = element.location.x * -621797759 % 64;
            int i3 = element.location.y * 1479124089 % 64;
            element.originX = -1969704677 * (int) (f * i2 + rx);
            element.originY = (int) (f * (63 - i3) + ry) * -1295971127;
            if(set.contains(element.getState(-2018833526))) {
                continue;
            }

            drawElement(element, 1665745171 * element.originX,
                    90492281 * element.originY, f, -1996327199);
        }
    }

    /**
     * Static form of loadSectionsFrom: decode data's region file into its sections and scan icons
     * once all report loaded.
     */
    public static boolean loadRegionSections(MapRegionData data, int flags, Archive arc) {
        if(data == null) {
            data.loadRegionFromCache(flags, arc);
        }
        data.elementMap.clear();
        byte[] bs = arc.getFile(
                (data.regionX * 1344557209 << 8) |
                        (1934529249 * data.regionY),
                flags, 584982574);

        Buffer2 stream = null;
        if(bs != null) {
            stream = new Buffer2(bs);
        }

        if(null != data.rootSection) {
            data.rootSection.decode(stream, (byte) 71);
            if(data.rootSection.isLoaded(-1620615655)) {
                data.renderAreaObjects(0, 0, 64, 64, data.rootSection, 1417671953);
                return true;
            }
            return false;
        } else {
            boolean success = true;
            Iterator iter = data.sections.iterator();

            while(iter.hasNext()) {
                MapRegion2 section = (MapRegion2) iter.next();
                section.decode(stream, (byte) 24);
                success &= section.isLoaded(381180680);
            }

            if(success) {
                iter = data.sections.iterator();
                while(iter.hasNext()) {
                    MapRegion2 section = (MapRegion2) iter.next();
                    data.renderAreaObjects(
                            section.getChunkX((byte) 16) * 8,
                            section.getChunkY((byte)-39) * 8,
                            8, 8, section, 1417671953
                    );
                }
            }
            return success;
        }
    }

    /**
     * Static form of pickElements: an empty new list outside the w-sided square from (rx, ry),
     * otherwise active icons containing (px, py), elementMap icons first.
     */
    public static List findIconsAt(MapRegionData data, int rx, int ry, int w, int px, int py) {
        if(data == null) {
            data.getIconLabelAlt(rx);
        }

        LinkedList list = new LinkedList();
        if(px < rx || py < ry) {
            return list;
        }
        if(px < rx + w && py < ry + w) {

            Iterator i1 = data.elementMap.values().iterator();
            while(i1.hasNext()) {
                MapIconElement e = (MapIconElement) i1.next();
                if(!e.isActive((byte)71)) {
                    continue;
                }
                if(e.containsAny(px, py, (byte)-62)) {
                    list.add(e);
                }
            }

            i1 = data.elements.iterator();
            while(i1.hasNext()) {
                MapIconElement e = (MapIconElement)i1.next();
                if(!e.isActive((byte)46)) {
                    continue;
                }

                if(e.containsAny(px, py, (byte)-81 ) ) {
                    list.add(e);
                }
            }

            return list;
        }
        return list;
    }

    /**
     * Same three cases as getOffsetX, on the alignment value read here.
     */
    int getOffsetXAlt(Sprite2 sprite, ValueType buf) {
        switch(-1817025895 * buf.alignment) {
        case 0:
            return -sprite.width / 2;
        case 2:
            return 0;
        default:
            return -sprite.width;
        }
    }

    /**
     * Static form of loadRegion for data, with the same order from the empty-region check through
     * caching and release.
     */
    public static void loadRegionStatic(
            MapRegionData data, WorldMapRegion2 labelInfo, int level, MaskSet maskSet,
            ArchiveEntry[] entries, Archive arc1, Archive arc2, double d) {

        if(data == null) {
            data.tryLoadSections(arc1, level);
        }
        
        data.plane = level * -550494943;

        if(data.rootSection == null && data.sections.isEmpty()) {
            return;
        }
        long j0 = StorageMode.packKey(
                data.regionX * 1344557209,
                data.regionY * 1934529249,
                level, -840196857
        );
        Sprite2 sprite = (Sprite2) spriteCache.get(j0);
        if(sprite != null) {
            return;
        }

        if(Camera.getBrightness() != d) {
            Camera.setBrightness(d);
        }

        boolean flag = true;

        boolean flag1;
        int i3;
        if(ClientVersion.revision * 2080132325 < 238) {
            flag1 = flag & data.tryLoadSections(arc1, 1072682610);
            if(null != data.rootSection) {
                i3 = data.rootSection.regionX * -556413785;
            } else {
                i3 = ((SceneLoader2) data.sections.getFirst()).regionX * -556413785;
            }
        } else {
            flag1 = flag & data.loadArea(
                    WorldMapRegion2.getGroupId(labelInfo, -143778459), arc1, 283199525);
            i3 = (data.regionX * 1344557209 << 8) | (1934529249 * data.regionY);
        }

        flag = flag1 & arc2.isGroupLoaded(i3, -1120776268);

        if(!flag) {
            return;
        }

        byte[] bs;
        if(ClientVersion.revision * 2080132325 < 238) {
            bs = arc2.getGroupData(i3, (byte) 124);
        } else {
            bs = arc2.getFile(i3, WorldMapRegion2.getGroupId(labelInfo, -143778459), 584982574);
        }

        IntGrid grid;
        if(bs == null) {
            grid = new IntGrid();
        } else {
            Sprite2 mapSprite = ImageLoader.decode(bs);
            if(null == mapSprite) {
                grid = new IntGrid();
            } else {
                grid = new IntGrid(mapSprite.pixels);
            }
        }

        Sprite2 cacheSprite = new Sprite2(data.plane * -1662404544, data.plane * -1662404544);
        Sprite2.setRasterTarget(cacheSprite);

        if(null != data.rootSection) {
            data.renderAllTiles(maskSet, entries, grid,
                    new ObjectDefLoader(), (byte)24);
        } else {
            data.renderSectionTiles(maskSet, entries, grid,
                    new ObjectDefLoader(), 1182872171);
        }

        long updateKey = StorageMode.packKey(
                data.regionX * 1344557209,
                data.regionY * 1934529249,
                data.plane * -831281439, 840294893
        );
        spriteCache.put(cacheSprite, updateKey, cacheSprite.pixels.length * 4);
        finishUpdate(data, (byte)8);
    }

    /**
     * Same three cases as getOffsetX, on the alignment value read here.
     */
    int getIconLabelAlt2(Sprite2 sprite, ValueType buf) {
        switch(-940129051 * buf.alignment) {
        case 0:
            return -sprite.width / 2;
        case 2:
            return 0;
        default:
            return -sprite.width;
        }
    }

    /**
     * Same three cases as getOffsetX, on the alignment value read here.
     */
    int getPivotOffsetX3(Sprite2 sprite, ValueType buf) {
        switch(686193773 * buf.alignment) {
        case 0:
            return -sprite.width / 2;
        case 2:
            return 0;
        default:
            return -sprite.width;
        }
    }

    /**
     * Same three cases as getAlignOffsetY.
     */
    int getPivotOffsetY(Sprite2 sprite, Anchor anchor) {
        switch(anchor.value * 1567188249) {
        case 1:
            return -sprite.height / 2;
        case 2:
            return 0;
        default:
            return -sprite.height;
        }
    }

    /**
     * Same steps as addLocationIcon without its guard: both coordinates are built, a LocationIcon
     * or LocationObject is chosen by transforms, and it is stored only when enabled.
     */
    void addLocationIcon2(Definition loc, int x, int y, int z, SceneLoader2 scene) {
        Location key = new Location(
                x, regionX * 152315456 + y,
                z + regionY * -744179648
        );
        Location location = null;
        if(rootSection != null) {
            location = new Location(
                    x + -155955479 * rootSection.headerType,
                    y + -1935125952 * rootSection.sizeX,
                    z + rootSection.sizeY * 37981504
            );
        } else {
            MapRegion2 section = (MapRegion2) scene;
            location = new Location(
                    x + section.headerType * -155955479,
                    y + section.sizeX * -1935125952 + MapRegion2.getSourceChunkX(section, -372277703) * 8,
                    z + 37981504 * section.sizeY + section.getSourceChunkY((byte)14) * 8
            );
        }

        MapIconElement element;
        if(null != loc.transforms) {
            element = new LocationIcon(location, key, loc.id * 1047437829, this);
        } else {
            MapElementDefinition definition = TrigTables
                    .getElementDefinition(loc.mapElementId * -820854325, 1997168538);
            element = new LocationObject(location, key,
                    definition.id * -2065753697,
                    createIconLabel(definition, -2140792005));
        }

        if(TrigTables.getElementDefinition(element.getState(158630261), -1138511806).enabled) {
            elementMap.put(new Location(0, y, z), element);
        }
    }

    /**
     * Walls first, then map scene sprites, so sprites cover wall lines on the same tile; maskSet
     * and flags are not read.
     */
    void renderObjectTiles(int x, int y, SceneLoader2 scene, MaskSet maskSet, ArchiveEntry[] entries, int flags) {
        try {
            drawObjectTiles(x, y, scene, -1141627905);
            renderTileOverlay(x, y, scene, entries, 1299515695);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ai(" + ')');
        }
    }

    /**
     * Builds the label for the map element definition with this index, through createIconLabel, so
     * it is null whenever createIconLabel returns null.
     */
    DateRange getIconLabelByIndex(int index) {
        MapElementDefinition definition = TrigTables
                .getElementDefinition(index, -1179409064);
        return createIconLabel(definition, -2140792005);
    }

    /**
     * Same as getIconLabelByIndex.
     */
    DateRange getIconLabelAlt(int index) {
        MapElementDefinition definition = TrigTables
                .getElementDefinition(index, 751054498);
        return createIconLabel(definition, -2140792005);
    }

    /**
     * Same label building as createIconLabel without the guard.
     */
    DateRange createLabelAlt(MapElementDefinition definition) {
        if(null != definition.name && fontMap != null && fontMap.get(Threshold.DEFAULT_SIZE) != null) {
            Threshold threshold = Threshold.findByIndexOrNull(definition.textSize * 2075360011, -1222068558);
            if(threshold == null) {
                return null;
            }
            Font font = (Font) fontMap.get(threshold);
            if(null == font) {
                return null;
            }
            String[] ss = new String[font.lineCount(definition.name, -1996314836)];
            font.split(definition.name, null, ss);
            int i2 = (font.lineHeight * ss.length) / 2;
            int i3 = 0;
            String[] ss1 = ss;
            for(int i4 = 0; i4 < ss1.length; i4++) {
                int i5 = font.stringWidth(ss1[i4]);
                if(i5 > i3) {
                    i3 = i5;
                }
            }
            return new DateRange(definition.name, i3, i2, threshold);
        }
        return null;
    }

    /**
     * Same as getIconLabelByIndex, with error wrapping; unused is not read.
     */
    DateRange getIconLabelAt(int index, int unused) {
        try {
            MapElementDefinition definition = TrigTables
                    .getElementDefinition(index, -1530530163);
            return createIconLabel(definition, -2140792005);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bs(" + ')');
        }
    }

    /**
     * Same steps as addLocationIcon without its guard, storing the icon under Location(0, y, z)
     * when its definition is enabled.
     */
    void addLocationIcon3(Definition def, int x, int y, int z, SceneLoader2 scene) {
        Location location = new Location(
                x, regionX * 152315456 + y,
                z + regionY * -744179648);
        Location location1 = null;
        if(rootSection != null) {
            location1 = new Location(
                    x + 1435903083 * rootSection.headerType,
                    y + 2073024386 * rootSection.sizeX,
                    z + rootSection.sizeY * -991344348
            );
        } else {
            MapRegion2 section = (MapRegion2) scene;
            location1 = new Location(
                    x + section.headerType * -155955479,
                    y + section.sizeX * -1663423968 + MapRegion2.getSourceChunkX(section, 1019209347) * 8,
                    z + 37981504 * section.sizeY + section.getSourceChunkY((byte)84) * 8
            );
        }

        MapIconElement element;
        if(null != def.transforms) {
            element = new LocationIcon(location1, location,
                    def.id * -2141333993, this);
        } else {
            MapElementDefinition definition = TrigTables
                    .getElementDefinition(def.mapElementId * -820854325, -635313971);
            element = new LocationObject(location1, location,
                    definition.id * -2065753697,
                    createIconLabel(definition, -2140792005));
        }

        if(TrigTables.getElementDefinition(element.getState(1072178408), 461748687).enabled) {
            elementMap.put(new Location(0, y, z), element);
        }
    }

    /**
     * New list of elements icons followed by elementMap icons.
     */
    List listAllElements() {
        List list = new LinkedList();
        list.addAll(elements);
        list.addAll(elementMap.values());
        return list;
    }

    /**
     * Same snapshot as listAllElements.
     */
    List listAllElementsAlt() {
        List list = new LinkedList();
        list.addAll(elements);
        list.addAll(elementMap.values());
        return list;
    }

    // 地形边缘
    void drawTileEdges(int x, int y, int value, int color) {
        // Picks one tile edge by value % 4 with the four-case structure of drawWallSegment,
        // without a guard.
        int i6 = value % 4;
        if(i6 == 0) {
            RasterBounds.drawVerticalLine(x * (-831281439 * plane), plane * -831281439
                    * (-1478728330 - y), plane * -831281439, color);
        }
        if(1 == i6) {
            RasterBounds.drawHorizontalLine( plane * -831281439 * x, (63 - y)
                    * (plane * -2110948635), -2046308541 * plane, color);
        }
        if(2 == i6) {
            RasterBounds.drawVerticalLine(-1870613482 * plane + x * (-379126127 * plane) - 1,
                    (63 - y) * (-831281439 * plane), 632489797 * plane, color);
        }
        if(i6 == 3) {
            RasterBounds.drawHorizontalLine(plane * -831281439 * x, plane * -831281439 * (-2036407633 - y)
                    + (plane * -831281439) - 1, plane * -831281439, color);
        }
    }

    /**
     * Same edges as drawWallSegment: i6 % 4 of 0 to 3 picks the left, top, right or bottom edge of
     * tile (x, y), drawn in color i7.
     */
    void drawTileEdgesAlt(int x, int y, int i6, int i7) {
        int i8 = i6 % 4;
        if(i8 == 0) {
            RasterBounds.drawVerticalLine(x * (-831281439 * plane), plane * -831281439 * (63 - y),
                    plane * -831281439, i7);
        }
        if(1 == i8) {
            RasterBounds.drawHorizontalLine(plane * -831281439 * x, (63 - y) * (plane * -831281439),
                    -831281439 * plane, i7);
        }
        if(2 == i8) {
            RasterBounds.drawVerticalLine(-831281439 * plane + x * (-831281439 * plane) - 1,
                    (63 - y) * (-831281439 * plane), -831281439 * plane, i7);
        }
        if(i8 == 3) {
            RasterBounds.drawHorizontalLine(plane * -831281439 * x, plane * -831281439 * (63 - y)
                    + (plane * -831281439) - 1, plane * -831281439, i7);
        }
    }

    /**
     * Runs script opcodes 8000 to 8029, which work on typed arrays and strings on the shared
     * object stack and on ints from the int stack. A handled opcode pops its operands, pushes any
     * result and returns 1; any other opcode returns 2 without touching the stacks. Bad sizes or
     * missing characters throw RuntimeException, wrapped on the way out. b must not be 32; ctx and
     * flag are not read.
     */
    static int runScriptOp(int opval, ScriptContext ctx, boolean flag, byte b) {
        try {
            // Pops two objects and passes the lower one, converted by Config3.toArray, and the
            // upper one, cast to TypedArray, to FloorState.copyArray; nothing is pushed.
            if(8000 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                ActorFilter.objectStackSize -= -423043034;
                FloorState.copyArray(Config3.toArray(IntStack.objectStack[ActorFilter.objectStackSize * -836183525], null, (byte)-101),
                        (TypedArray) IntStack.objectStack[1 + ActorFilter.objectStackSize * -836183525],
                        (byte)-12);
                return 1;
            }

            // Reads two ints in stack order, then pops one array and passes all three to
            // Counter.swap; nothing is pushed.
            if(opval == 8001) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                int i4 = IntStack.intStack[SceneRegion.instanceCount * -776631127];
                int i5 = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1];
                Counter.swap(Config3.toArray(IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-60),
                        i4, i5, 2077965211);
                return 1;
            }

            // Pops one array and pushes 1 when it is null, 0 otherwise.
            if(8002 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                TypedArray sl1 = (TypedArray)
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
                int[] val = IntStack.intStack;
                int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;

                int flag1;
                if(sl1 == null) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    flag1 = 1;
                } else {
                    flag1 = 0;
                }
                val[index] = flag1;
                return 1;
            }

            // Pushes the popped array's size, or 0 when it is null.
            if(8003 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                TypedArray sl1 = (TypedArray)
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
                int[] val = IntStack.intStack;
                int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;

                int sl1Len;
                if(sl1 != null) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    sl1Len = sl1.size(934152243);
                } else {
                    sl1Len = 0;
                }
                val[index] = sl1Len;
                return 1;
            }

            // Pops two arrays and pushes MapRegion2.compareLayers of the lower and the upper one.
            if(opval == 8004) {
                ActorFilter.objectStackSize -= -423043034;
                TypedArray sl1 = (TypedArray)
                        IntStack.objectStack[-836183525 * ActorFilter.objectStackSize];
                TypedArray sl2 = (TypedArray)
                        IntStack.objectStack[1 + ActorFilter.objectStackSize * -836183525];
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = MapRegion2.compareLayers(sl1, sl2, -1007415441);
                return 1;
            }

            // Reads three ints, the third turned into a value by LocationObject.defaultValueFor,
            // pops an array and pushes ListUtil.indexOf with the first two ints as range, or -1
            // for a null array.
            if(8005 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -759068981;
                int offset = IntStack.intStack[SceneRegion.instanceCount * -776631127];
                int offset1 = IntStack.intStack[SceneRegion.instanceCount * -776631127 + 1];
                Object value = LocationObject.defaultValueFor(IntStack.intStack[SceneRegion.instanceCount * -776631127 + 2], 1785053720);
                TypedArray sl1 = (TypedArray)
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
                int[] val = IntStack.intStack;
                int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;

                int found;
                if(null != sl1) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    found = ListUtil.indexOf(sl1, value, offset, offset1, -1132729181);
                } else {
                    found = -1;
                }
                val[index] = found;
                return 1;
            }

            // Same operands as opcode 8005, pushing ListUtil2.lastIndexOf, or -1 for a null array.
            if(8006 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -759068981;
                int offset = IntStack.intStack[SceneRegion.instanceCount * -776631127];
                int offset1 = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1];
                Object value = LocationObject.defaultValueFor(IntStack.intStack[-776631127 * SceneRegion.instanceCount + 2], 574677730);
                TypedArray sl1 = (TypedArray)
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
                int[] val = IntStack.intStack;
                int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;

                int found;
                if(sl1 != null) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    found = ListUtil2.lastIndexOf(sl1, value, offset, offset1, -1442469949);
                } else {
                    found = -1;
                }
                val[index] = found;
                return 1;
            }

            // Same operands as opcode 8005, pushing ArrayCounter.count over the range, or 0 for a
            // null array.
            if(8007 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -759068981;
                int offset = IntStack.intStack[SceneRegion.instanceCount * -776631127];
                int offset1 = IntStack.intStack[1 + -776631127 * SceneRegion.instanceCount];
                Object value = LocationObject.defaultValueFor(IntStack.intStack[-776631127 * SceneRegion.instanceCount + 2], -465208746);
                TypedArray sl1 = (TypedArray)
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
                int[] val = IntStack.intStack;
                int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;

                int counted;
                if(null != sl1) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    counted = ArrayCounter.count(sl1, value, offset, offset1, -2064357898);
                } else {
                    counted = 0;
                }
                val[index] = counted;
                return 1;
            }

            // Pushes the element at ComparatorChain.indexOfMax: int arrays push it on the int
            // stack, or -1 for a negative index; string arrays push it on the object stack, or an
            // empty string when absent. Any other array type throws.
            if(8008 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                TypedArray sl1 = Config3.toArray(
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525],
                        null,
                        (byte)-90);

                int ae1 = ComparatorChain.indexOfMax(sl1, (byte)115);

                if(sl1.type == Config3.INT) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    int[] val = IntStack.intStack;
                    int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
                    int ak;
                    if(ae1 >= 0) {
                        if(b == 32) {
                            throw new IllegalStateException();
                        }
                        ak = sl1.getInts(-684633249)[ae1];
                    } else {
                        ak = -1;
                    }
                    val[index] = ak;
                } else {
                    if(Config3.STRING != sl1.type) {
                        throw new IllegalStateException();
                    }
                    if(b == 32) {
                        throw new IllegalStateException();
                    }

                    Object val;
                    if(ae1 >= 0) {
                        if(b == 32) {
                            throw new IllegalStateException();
                        }
                        val = sl1.getObjects((short) 30981)[ae1];
                    } else {
                        val = null;
                    }

                    String s = (String) val;
                    Object[] aobj = IntStack.objectStack;
                    int index = (ActorFilter.objectStackSize -= 211521517) * -836183525 - 1;

                    String s1;
                    if(null != s) {
                        if(b == 32) {
                            throw new IllegalStateException();
                        }
                        s1 = s;
                    } else {
                        s1 = "";
                    }
                    aobj[index] = s1;
                }
                return 1;
            }

            // Same as opcode 8008 but with the index from ByteCodec2.indexOfMin.
            if(opval == 8009) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                TypedArray ddt = Config3.toArray(
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525],
                        null,
                        (byte)-72
                );

                int ah = ByteCodec2.indexOfMin(ddt, -680707517);

                if(ddt.type == Config3.INT) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    int[] val = IntStack.intStack;
                    int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
                    int ak1;
                    if(ah >= 0) {
                        if(b == 32) {
                            throw new IllegalStateException();
                        }
                        ak1 = ddt.getInts(-1563897025)[ah];
                    } else {
                        ak1 = -1;
                    }
                    val[index] = ak1;
                } else {
                    if(ddt.type != Config3.STRING) {
                        throw new IllegalStateException();
                    }
                    Object o;
                    if(ah >= 0) {
                        if(b == 32) {
                            throw new IllegalStateException();
                        }
                        o = ddt.getObjects((short)28121)[ah];
                    } else {
                        o = null;
                    }
                    String s1 = (String) o;

                    Object[] aobj1 = IntStack.objectStack;
                    int index1 = (ActorFilter.objectStackSize -= 211521517) * -836183525 - 1;
                    String s2;
                    if(null != s1) {
                        if(b == 32) {
                            throw new IllegalStateException();
                        }
                        s2 = s1;
                    } else {
                        s2 = "";
                    }
                    aobj1[index1] = s2;
                }
                return 1;
            }

            // Reads three ints, the third turned into a value, pops an array and fills it through
            // ArrayFiller.fill with the first two ints as range; nothing is pushed.
            if(8010 == opval) {
                SceneRegion.instanceCount -= -759068981;
                int offset = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                int offset1 = IntStack.intStack[1 + SceneRegion.instanceCount * -776631127];
                Object value = LocationObject.defaultValueFor(IntStack.intStack[SceneRegion.instanceCount * -776631127 + 2], 1851461075);
                ArrayFiller.fill(Config3.toArray(IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-114),
                        value, offset, offset1, (byte)-115);
                return 1;
            }

            // Reads three ints, pops an array and passes them to SceneLoader2Helper.sortRange with
            // a fixed 1 between the first and second int.
            if(8011 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -759068981;
                int offset = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                int offset1 = IntStack.intStack[SceneRegion.instanceCount * -776631127 + 1];
                int type = IntStack.intStack[SceneRegion.instanceCount * -776631127 + 2];
                SceneLoader2Helper.sortRange(Config3.toArray(IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-127),
                        offset, 1, offset1, type, (byte)38);
                return 1;
            }

            // Pops an array and sorts it whole through SceneLoader2Helper.sort.
            if(8012 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneLoader2Helper.sort(Config3.toArray(IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)2),
                        -1863058564);
                return 1;
            }

            // Pops one int and one array and rotates the array by that int through
            // ArrayUtils.rotateArray.
            if(8013 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                int i8 = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                ArrayUtils.rotateArray(Config3.toArray(IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-26),
                        i8, 948723319);
                return 1;
            }

            // Reads two ints, pops an array and removes that range through TileGroup.removeRange.
            if(opval == 8014) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                int offset = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                int offset1 = IntStack.intStack[1 + SceneRegion.instanceCount * -776631127];
                TileGroup.removeRange(Config3.toArray(IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-112),
                        offset, offset1, -2017399785);
                return 1;
            }

            // Reads three ints and pops two arrays, then copies from the lower array to the upper
            // one through ArrayCopier.copyRange with the ints as arguments.
            if(8015 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -759068981;
                int offset = IntStack.intStack[SceneRegion.instanceCount * -776631127];
                int offset1 = IntStack.intStack[1 + -776631127 * SceneRegion.instanceCount];
                int type = IntStack.intStack[2 + SceneRegion.instanceCount * -776631127];
                ActorFilter.objectStackSize -= -423043034;
                ArrayCopier.copyRange(Config3.toArray(IntStack.objectStack[ActorFilter.objectStackSize * -836183525], null, (byte)-96),
                        Config3.toArray(IntStack.objectStack[ActorFilter.objectStackSize * -836183525 + 1], null, (byte)-115),
                        offset, offset1, type, -887970580);
                return 1;
            }

            // The result of ArraySummer.sum is cast to int before it is pushed.
            if(opval == 8016) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                TypedArray sl1 = Config3.toArray(
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-96);
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = (int)
                        ArraySummer.sum(sl1, -611115032);
                return 1;
            }

            // Pops an array and an int and pushes IntList.frequency of that int in the array.
            if(8017 == opval) {
                TypedArray sl1 = Config3.toArray(
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-77);
                int index1 = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = IntList.frequency(sl1, index1, 523941911);
                return 1;
            }

            // Pops two strings and pushes their concatenation through SessionHelper.concat.
            if(8018 == opval) {
                ActorFilter.objectStackSize -= -423043034;
                String s1 = (String)
                        IntStack.objectStack[-836183525 * ActorFilter.objectStackSize];
                String s2 = (String)
                        IntStack.objectStack[1 + -836183525 * ActorFilter.objectStackSize];
                IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = SessionHelper.concat(s1, s2, -265654223);
                return 1;
            }

            // Pops an array and a string and pushes ClientState.joinWith of them.
            if(8019 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                ActorFilter.objectStackSize -= -423043034;
                TypedArray sl2 = Config3.toArray(
                        IntStack.objectStack[-836183525 * ActorFilter.objectStackSize], null, (byte)-88);
                String s2 = (String)
                        IntStack.objectStack[-836183525 * ActorFilter.objectStackSize + 1];
                IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = ClientState.joinWith(sl2, s2, 1058185216);
                return 1;
            }

            // Reads a char and a definition id; throws RuntimeException when the loaded CharBuffer
            // does not contain the char, otherwise pushes its getValue result.
            if(8020 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                char c1 = (char) IntStack.intStack[SceneRegion.instanceCount * -776631127];
                CharBuffer os1 = LoadMode.loadDefinition(IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1], 919728961);
                if(!os1.containsChar(c1, -1975842656)) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException();
                }
                IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = os1.getValue(943006773);
                return 1;
            }

            // Same as opcode 8020 using containsCharAlt and getValueAlt.
            if(8021 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                int index1 = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                CharBuffer os2 = LoadMode.loadDefinition(IntStack.intStack[1 + -776631127 * SceneRegion.instanceCount], -275926710);
                if(!os2.containsCharAlt((char) index1, (byte)76)) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException();
                }
                IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = os2.getValueAlt(1178899929);
                return 1;
            }

            // Reads three ints and pushes a new TypedArray. The second int must be 0 to 5000 and
            // the third, after adjustment, at most 5000; anything else throws RuntimeException.
            if(8022 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -759068981;
                int offset = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                int type = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1];
                int offset1 = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 2];
                // A third int below the second is raised to it: second 10 with third 3 becomes 10.
                if(offset1 < type) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    offset1 = type;
                }
                if(type >= 0) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    if(type <= 5000 && offset1 >= 0) {
                        if(b == 32) {
                            throw new IllegalStateException();
                        }
                        if(offset1 <= 5000) {
                            // First int 115 makes a string array filled with empty strings; 105 or
                            // 49 an int array defaulting to 0; any other value an int array
                            // defaulting to -1.
                            if(115 == offset) {
                                if(b == 32) {
                                    throw new IllegalStateException();
                                }
                                IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] =
                                        new TypedArray(Config3.STRING, "", type, offset1);
                            } else {
                                if(offset != 105) {
                                    if(b == 32) {
                                        throw new IllegalStateException();
                                    }
                                    if(offset != 49) {
                                        IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] =
                                                new TypedArray(Config3.INT, Integer.valueOf(-1), type, offset1);
                                        return 1;
                                    }
                                }
                                IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] =
                                        new TypedArray(Config3.INT, Integer.valueOf(0), type, offset1);
                            }
                            return 1;
                        }
                    }
                }
                // Reached when the second int is negative or either size exceeds 5000.
                throw new RuntimeException();
            }

            // Pops a size and an array and resizes it with setSizeChecked; a size outside 0 to
            // 5000 throws RuntimeException.
            if(opval == 8023) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                int offset = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                TypedArray sl1 = Config3.toArray(
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-96);
                if(offset >= 0) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    if(offset <= 5000) {
                        sl1.setSizeChecked(offset);
                        return 1;
                    }
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                }
                throw new RuntimeException();
            }

            // Pops a value code and an array and inserts the value at the array's current size,
            // appending it.
            if(opval == 8024) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                Object offsetObj = LocationObject
                        .defaultValueFor(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127], 504385715);
                TypedArray sl1 = Config3.toArray(
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-1);
                ChatLine.insertAt(sl1, sl1.size(-127358560), offsetObj, -1814062314);
                return 1;
            }

            // Reads an index and a value code, pops an array and inserts the value at that index
            // through ChatLine.insertAt.
            if(8025 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                int offset = IntStack.intStack[SceneRegion.instanceCount * -776631127];
                Object offsetObj = LocationObject
                        .defaultValueFor(IntStack.intStack[SceneRegion.instanceCount * -776631127 + 1], 1280333381);
                ChatLine.insertAt(Config3.toArray(IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-71),
                        offset, offsetObj, -1959078330);
                return 1;
            }

            // Removes the element at the popped index and pushes it back through
            // StorageMode2.pushValue according to the array's type.
            if(8026 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                int offset = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                TypedArray sl1 = Config3.toArray(
                        IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-104);
                Object offsetObj = ChatLine.removeAt(sl1, offset, -1577833143);
                StorageMode2.pushValue(sl1.type, offsetObj, 1674403854);
                return 1;
            }

            // Pops two arrays and inserts the upper one's contents into the lower one at its
            // current size, appending them.
            if(8027 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                ActorFilter.objectStackSize -= -423043034;
                TypedArray sl1 = Config3.toArray(
                        IntStack.objectStack[ActorFilter.objectStackSize * -836183525], null, (byte)-20);
                CopyMode.appendBuffer(sl1,
                        Config3.toArray(IntStack.objectStack[1 + -836183525 * ActorFilter.objectStackSize], null, (byte)-41),
                        sl1.size(969324009), -792604955);
                return 1;
            }

            // Same as opcode 8027, but the upper array goes in at a popped index.
            if(8028 == opval) {
                int offset = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                ActorFilter.objectStackSize -= -423043034;
                CopyMode.appendBuffer(Config3.toArray(IntStack.objectStack[-836183525 * ActorFilter.objectStackSize], null, (byte)-58),
                        Config3.toArray(IntStack.objectStack[1 + -836183525 * ActorFilter.objectStackSize], null, (byte)-29),
                        offset, -514400830);
                return 1;
            }

            // Reads two ints, pops an array and removes that range through
            // SceneLoader2Helper.removeRange.
            if(8029 == opval) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                int offset = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                int type = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1];
                SceneLoader2Helper.removeRange(Config3.toArray(IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], null, (byte)-39),
                        offset, type, (byte)-43);
                return 1;
            }

            // Not an opcode of this group; returning 2 leaves the stacks untouched for another
            // handler.
            return 2;

        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ce(" + ')');
        }
    }

    /**
     * Same three cases as getAlignOffsetY.
     */
    int getPivotOffsetYAlt(Sprite2 sprite, Anchor anchor) {
        switch(anchor.value * 1567188249) {
        case 1:
            return -sprite.height / 2;
        case 2:
            return 0;
        default:
            return -sprite.height;
        }
    }

    /**
     * Same centered drawing and blinking circles as drawIcon, through drawTransparentAtAlt and
     * fillCircleAlt; flags at or above 1810855184 throws instead of drawing the circles.
     */
    void drawIconCentered(MapElementDefinition definition, int x, int y, int val1, int val2, int flags) {
        try {
            Sprite2 sprite = definition.getSprite(false, -2135784525);
            if(null == sprite) {
                if(flags >= 1810855184) {
                    return;
                }
                return;
            }
            sprite.drawTransparentAtAlt(x - sprite.width / 2, y - sprite.height / 2);
            if(val1 % val2 < val2 / 2) {
                if(flags >= 1810855184) {
                    throw new IllegalStateException();
                }
                RasterBounds.fillCircleAlt(x, y, 15, 16776960, 128);
                RasterBounds.fillCircleAlt(x, y, 7, 16777215, 256);
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ac(" + ')');
        }
    }

    /**
     * Instance form of finishUpdate: releases the root section or every chunk section, and b must
     * be 8.
     */
    void releaseSections(byte b) {
        try {
            if(rootSection != null) {
                if(b != 8) {
                    throw new IllegalStateException();
                }
                rootSection.release((byte) -117);
            } else {
                Iterator iterator = sections.iterator();
                while(iterator.hasNext()) {
                    if(b != 8) {
                        throw new IllegalStateException();
                    }
                    ((MapRegion2) iterator.next()).release((byte) -81);
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.as(" + ')');
        }
    }

    /**
     * Instance form of drawAllElements: elementMap icons by getState id, then elements icons by
     * category; b must exceed 1.
     */
    void drawAllElementsCopy(HashSet set, int x, int y, byte b) {
        try {
            Iterator iterator = elementMap.values().iterator();
            while(iterator.hasNext()) {
                if(b <= 1) {
                    throw new IllegalStateException();
                }
                MapIconElement element = (MapIconElement) iterator.next();
                if(!element.isActive((byte)120)) {
                    if(b <= 1) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                int i3 = element.getState(-1798904925);
                if(set.contains(i3)) {
                    if(b <= 1) {
                        return;
                    }
                    drawIcon(this, TrigTables
                            .getElementDefinition(i3, -1872499292),
                            1665745171 * element.originX,
                            90492281 * element.originY, x, y, -2146458702);
                }
            }
            drawMarkedElements2(this, set, x, y, (byte)90);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ax(" + ')');
        }
    }

    /**
     * Same as drawAllElementsCopy, with rx and ry as drawIcon's cycle counter and period.
     */
    void drawIconSetsAt(HashSet set, int rx, int ry, byte b) {
        try {
            Iterator iterator = elementMap.values().iterator();
            while(iterator.hasNext()) {
                if(b <= 1) {
                    throw new IllegalStateException();
                }
                MapIconElement element = (MapIconElement) iterator.next();
                if(!element.isActive((byte)120)) {
                    if(b <= 1) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                int i3 = element.getState(-1798904925);
                if(set.contains(i3)) {
                    if(b <= 1) {
                        return;
                    }
                    drawIcon(this, TrigTables
                            .getElementDefinition(i3, -1872499292),
                            1665745171 * element.originX,
                            90492281 * element.originY, rx, ry, -2146458702);
                }
            }
            drawMarkedElements2(this, set, rx, ry, (byte)90);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.ax(" + ')');
        }
    }

    /**
     * Same anchored drawing as drawIconAt through drawTransparentAtAlt; flags must be 842150400
     * whenever a sprite exists.
     */
    void drawIconOffsetCentered(MapElementDefinition definition, int rx, int ry, int flags) {
        try {
            Sprite2 sprite = definition.getSprite(false, -1952228395);
            if(null != sprite) {
                if(flags != 842150400) {
                    throw new IllegalStateException();
                }
                sprite.drawTransparentAtAlt(getOffsetX(sprite, definition.horizontalAnchor, (byte)69) + rx,
                        getAlignOffsetY(this, sprite, definition.verticalAnchor, 1929009007) + ry);
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bm(" + ')');
        }
    }

    /**
     * Same cases as getAlignOffsetY, except that the default case uses getFullHeight rather than
     * height.
     */
    int getAlignOffsetYInstance(Sprite2 sprite, Anchor anchor, int unused) {
        try {
            switch(anchor.value * 1567188249) {
            case 1:
                return -sprite.height / 2;
            case 2:
                return 0;
            default:
                return -sprite.getFullHeight();
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.be(" + ')');
        }
    }

    /**
     * Same hit test as pickElements: a new list that stays empty outside the w-sided square from
     * (ix, iy), otherwise active icons containing (px, py), elementMap icons first. s must be
     * below 160.
     */
    List collectIconsAt(int ix, int iy, int w, int px, int py, short s) {
        try {
            LinkedList result = new LinkedList();
            if(px >= ix) {
                if(s >= 160) {
                    throw new IllegalStateException();
                }
                if(py >= iy) {
                    if(px < w + ix) {
                        if(py < iy + w) {
                            Iterator iterator = elementMap.values().iterator();
                            while(iterator.hasNext()) {
                                if(s >= 160) {
                                    throw new IllegalStateException();
                                }
                                MapIconElement element = (MapIconElement) iterator.next();
                                if(element.isActive((byte)40)) {
                                    if(s >= 160) {
                                        throw new IllegalStateException();
                                    }
                                    if(element.containsAny(px, py, (byte)-32)) {
                                        if(s >= 160) {
                                            throw new IllegalStateException();
                                        }
                                        result.add(element);
                                    }
                                }
                            }

                            iterator = elements.iterator();
                            while(iterator.hasNext()) {
                                MapIconElement element = (MapIconElement) iterator.next();
                                if(element.isActive((byte)65)) {
                                    if(s >= 160) {
                                        throw new IllegalStateException();
                                    }
                                    if(element.containsAny(px, py, (byte)-50)) {
                                        if(s >= 160) {
                                            throw new IllegalStateException();
                                        }
                                        result.add(element);
                                    }
                                }
                            }
                            return result;
                        }
                        if(s >= 160) {
                            throw new IllegalStateException();
                        }
                    }
                    return result;
                }
                if(s >= 160) {
                    throw new IllegalStateException();
                }
            }
            return result;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bk(" + ')');
        }
    }

    /**
     * Snapshot of elements followed by elementMap icons, with error wrapping.
     */
    List copyElementsInstance(byte b) {
        try {
            List list = new LinkedList();
            list.addAll(elements);
            list.addAll(elementMap.values());
            return list;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bj(" + ')');
        }
    }

    /**
     * Same as setSections: matching sections are appended and visible icons added after elementMap
     * is cleared.
     */
    void setSectionsInstance(ArrayList sectionList, List elements) {
        elementMap.clear();

        Iterator iterator = sectionList.iterator();
        while(iterator.hasNext()) {
            MapRegion2 section = (MapRegion2) iterator.next();
            if(section.getRegionX(1202339488) == 1344557209 * regionX
                    && section.getRegionY((byte) 5) == 1934529249 * regionY) {
                sections.add(section);
            }
        }
        addVisibleIcons(elements, (byte)-57);
    }

    /**
     * Decodes and scans sections like loadSectionsFrom, but fetches its file through arc.takeFile.
     */
    boolean loadRegionFromCache(int flags, Archive arc) {
        elementMap.clear();

        byte[] bs = arc.takeFile(
                (1344557209 * regionX << 8) | 1934529249 * backgroundColor,
                flags, 584982574);

        Buffer2 stream = null;
        if(bs != null) {
            stream = new Buffer2(bs);
        }

        if(null != rootSection) {
            rootSection.decode(stream, (byte)74);
            if(rootSection.isLoaded(1989620330)) {
                renderAreaObjects(0, 0, 64, 64, rootSection, 1417671953);
                return true;
            }
            return false;
        } else {
            boolean valid = true;

            for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
                MapRegion2 section = (MapRegion2) iterator.next();
                section.decode(stream, (byte)99);
                valid &= section.isLoaded(-1480234750);
            }

            if(valid) {
                Iterator iterator1;
                for(iterator1 = sections.iterator(); iterator1.hasNext();) {
                    MapRegion2 section = (MapRegion2) iterator1.next();
                    renderAreaObjects(section.getChunkY((byte)-28) * 8,
                            section.getChunkX((byte)-22) * 8, 8, 8, section, 1417671953);
                }
            }
            return valid;
        }
    }

    /**
     * Static form of collectIconsAt for data, with the same s limit of below 160.
     */
    public static List collectIconsAtStatic(
            MapRegionData data, int ix, int iy, int w, int px, int py, short s) {

        if(data == null) {
            data.collectIconsAt(ix, ix, ix, ix, ix, s);
        }

        try {
            LinkedList result = new LinkedList();
            if(px >= ix) {
                if(s >= 160) {
                    throw new IllegalStateException();
                }
                if(py >= iy) {
                    if(px < w + ix) {
                        if(py < iy + w) {
                            Iterator iterator = data.elementMap.values().iterator();
                            while(iterator.hasNext()) {
                                if(s >= 160) {
                                    throw new IllegalStateException();
                                }
                                MapIconElement element = (MapIconElement) iterator.next();
                                if(element.isActive((byte)40)) {
                                    if(s >= 160) {
                                        throw new IllegalStateException();
                                    }
                                    if(element.containsAny(px, py, (byte)-32)) {
                                        if(s >= 160) {
                                            throw new IllegalStateException();
                                        }
                                        result.add(element);
                                    }
                                }
                            }

                            iterator = data.elements.iterator();
                            while(iterator.hasNext()) {
                                MapIconElement element = (MapIconElement) iterator.next();
                                if(element.isActive((byte)65)) {
                                    if(s >= 160) {
                                        throw new IllegalStateException();
                                    }
                                    if(element.containsAny(px, py, (byte)-50)) {
                                        if(s >= 160) {
                                            throw new IllegalStateException();
                                        }
                                        result.add(element);
                                    }
                                }
                            }
                            return result;
                        }
                        if(s >= 160) {
                            throw new IllegalStateException();
                        }
                    }
                    return result;
                }
                if(s >= 160) {
                    throw new IllegalStateException();
                }
            }
            return result;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ga.bk(" + ')');
        }
    }

    /**
     * Instance form of pickElements: outside the w-sided square from (rx, ry) the new list stays
     * empty, otherwise active icons containing (px, py) are collected, elementMap icons first.
     */
    List collectIconsInArea(int rx, int ry, int w, int px, int py) {
        LinkedList list = new LinkedList();
        if(px < rx || py < ry) {
            return list;
        }
        if(px < rx + w && py < ry + w) {

            Iterator i1 = elementMap.values().iterator();
            while(i1.hasNext()) {
                MapIconElement element = (MapIconElement) i1.next();
                if(!element.isActive((byte)100)) {
                    continue;
                }
                if(element.containsAny(px, py, (byte)-90)) {
                    list.add(element);
                }
            }

            i1 = elements.iterator();
            while(i1.hasNext()) {
                MapIconElement element = (MapIconElement )i1.next();
                if(!element.isActive((byte)113)) {
                    continue;
                }
                if(element.containsAny(px, py, (byte)-60)) {
                    list.add(element);
                }
            }

            return list;
        }
        return list;
    }
}
