package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the area the world map shows and draws it. The areas' definitions (WorldMapRegion2) are
 * the files of the "area" group of the world-map data archive; once one is chosen, PathWalker
 * fetches its "map" and "texture" files. The map file lists the area's whole map squares
 * (MapRegion headers), its 8 by 8 chunk sections (MapRegion2 headers) and its icons (a packed map
 * location and a map element id each). Each map square becomes a MapRegionData, which renders its
 * image from the geography and ground archives the first time it is drawn (loadRegion, cached by
 * square and zoom) and places its icons and labels.
 */
final class WorldMapManager {

    /** The world map's archives: its data (areas and their files), geography and ground images. */
    static final int DATA_ARCHIVE = 18;
    static final int GEOGRAPHY_ARCHIVE = 19;
    static final int GROUND_ARCHIVE = 20;

    final Archive data;
    final Archive geography;
    final Archive ground;
    /** The label fonts by size (Threshold), the ones labels are measured and drawn with. */
    final HashMap fonts;
    /** Overlay shapes; drawShape scales them to the zoom. */
    final MaskSet maskSet = new MaskSet(8);
    /** Map scene sprites by id (none are loaded: a location with a map scene draws none). */
    final ArchiveEntry[] mapScenes = new ArchiveEntry[0];
    /** The area shown, once a definition is read; its files come through loader. */
    WorldMapRegion2 area;
    PathWalker loader;
    /** The area's map squares, once its map file is read. */
    final List<MapRegionData> regions = new ArrayList<>();

    WorldMapManager(Archive data, Archive geography, Archive ground, HashMap fonts) {
        this.data = data;
        this.geography = geography;
        this.ground = ground;
        this.fonts = fonts;
    }

    /**
     * Once the archives are in: the overlay colours the map draws are config definitions, and the
     * session gets its world map view (the map component draws through it).
     */
    static void install(Archive config) {
        NameEntry.nameCache = config;
        ConstantKind.activeSession = new ClearableState();
    }

    /**
     * The view's draw: the first draw makes the view's manager over the client's archives and
     * fonts (label sizes LOW, NORMAL and HIGH in fonts 0, 1 and 2); each draw takes a loading step
     * until the area is in, then draws it into the frame, centred on the local player (on the
     * area's origin when the player is not in it).
     */
    static void drawView(ClearableState view, int x, int y, int width, int height) {
        if (view.map == null) {
            HashMap fonts = new HashMap();
            Threshold[] sizes = {Threshold.LOW, Threshold.NORMAL, Threshold.HIGH};
            for (int id = 0; id < sizes.length; ++id) {
                FontMetrics font = FontMetrics.byId(id);
                fonts.put(sizes[id], font == null ? null : font.font);
            }
            view.map = new WorldMapManager(client.archives[DATA_ARCHIVE], client.archives[GEOGRAPHY_ARCHIVE], client.archives[GROUND_ARCHIVE], fonts);
        }
        PlayerList local = client.playerList.players[client.localPlayerIndex * 750844961];
        boolean present = local != null && local.present;
        int plane = present ? local.position.plane * 1846813669 : -1;
        int tileX = present ? local.position.x * -621797759 : -1;
        int tileY = present ? local.position.y * 1479124089 : -1;
        if (!view.map.load(plane, tileX, tileY)) {
            return;
        }
        int[] centre = view.map.area.findAreaSurface(plane, tileX, tileY, 2081577648);
        Location origin = view.map.area.origin;
        if (ClientShell.activeShell != null && ClientShell.activeShell.frameBuffer != null) {
            ClientShell.activeShell.frameBuffer.uploadPixels();
        }
        view.map.draw(x, y, width, height, centre != null ? centre[0] : origin.x * -621797759,
                centre != null ? centre[1] : origin.y * 1479124089, Math.max(1, Math.round(view.zoom)));
    }

    /**
     * One loading step; true once the area's map squares are known. The area is the first whose
     * sections hold the world tile (plane, x, y), or the first one when none does.
     */
    boolean load(int plane, int x, int y) {
        int areas = ArchiveGroup.TERTIARY.id * -2093553943;
        if (this.area == null) {
            if (!this.data.isGroupLoaded(areas, 0)) {
                return false;
            }
            WorldMapRegion2 first = null;
            for (int id = 0; id < this.data.getFileCount(areas, 0) && this.area == null; ++id) {
                byte[] bytes = this.data.getFile(areas, id, 584982574);
                if (bytes != null) {
                    WorldMapRegion2 candidate = new WorldMapRegion2();
                    candidate.readHeaderFull(new Buffer2(bytes), id, (byte) 1);
                    first = first == null ? candidate : first;
                    this.area = candidate.findAreaSurface(plane, x, y, 2081577648) != null ? candidate : null;
                }
            }
            this.area = this.area == null ? first : this.area;
            if (this.area == null) {
                return false;
            }
            this.loader = new PathWalker(this.data);
            this.loader.setTarget(this.area, 16711935);
        }
        if (!this.loader.finished) {
            this.loader.advanceChecked((byte) 25);
            if (!this.loader.finished) {
                return false;
            }
        }
        if (this.regions.isEmpty()) {
            this.readMap(new Buffer2(this.data.getFile(ArchiveGroup.PRIMARY.id * -2093553943, WorldMapRegion2.getGroupId(this.area, 0), 584982574)));
        }
        return true;
    }

    /**
     * Reads the area's map file: each whole square becomes a region of its own; the chunk sections
     * make a region for each map square they are drawn in. Every region takes the icons that lie
     * in it, with their labels.
     */
    void readMap(Buffer2 buffer) {
        // The header's third value: the colour of the tiles without ground.
        int background = this.area.getTileSize();
        List<MapRegion> squares = new ArrayList<>();
        for (int count = buffer.readUnsignedShort(0); count > 0; --count) {
            MapRegion square = new MapRegion();
            square.readCompactHeader(buffer);
            squares.add(square);
        }
        ArrayList<MapRegion2> sections = new ArrayList<>();
        for (int count = buffer.readUnsignedShort(0); count > 0; --count) {
            MapRegion2 section = new MapRegion2();
            section.decodeHeader(buffer, 0);
            sections.add(section);
        }
        List<LocationObject> icons = new ArrayList<>();
        for (int count = buffer.readUnsignedShort(0); count > 0; --count) {
            Location location = new Location(Buffer2.readUnsignedInt(buffer, (byte) 0));
            icons.add(new LocationObject(location, location, buffer.readUnsignedShort(0), null));
        }
        for (MapRegion square : squares) {
            MapRegionData region = new MapRegionData(square.getPlaneCount(), square.getVersion((byte) 0), background, this.fonts);
            region.setRootSection(square, icons, (short) 0);
            this.regions.add(region);
        }
        for (MapRegion2 section : sections) {
            if (this.find(section.getRegionX(0), section.getRegionY((byte) 0)) == null) {
                MapRegionData region = new MapRegionData(section.getRegionX(0), section.getRegionY((byte) 0), background, this.fonts);
                MapRegionData.setSectionsStatic(region, sections, icons);
                this.regions.add(region);
            }
        }
    }

    /** The region of map square (x, y), or null. */
    MapRegionData find(int x, int y) {
        for (MapRegionData region : this.regions) {
            if (region.regionX * 1344557209 == x && region.regionY * 1934529249 == y) {
                return region;
            }
        }
        return null;
    }

    /**
     * Draws the area into the box x, y, width by height of the Sprite2 target, map tile (centreX,
     * centreY) at the box's centre, zoom pixels a tile, north up, black around the squares: first
     * each map square's image
     * that reaches into the box (rendered and cached on its first draw at this zoom), then the
     * icons and labels of those squares over all the images.
     */
    void draw(int x, int y, int width, int height, int centreX, int centreY, int zoom) {
        int[] pixels = Sprite2.targetPixels;
        int targetWidth = Sprite2.targetWidth;
        int targetHeight = Sprite2.targetHeight;
        int size = zoom * 64;
        List<int[]> shown = new ArrayList<>();
        for (int index = 0; index < this.regions.size(); ++index) {
            MapRegionData region = this.regions.get(index);
            int left = x + width / 2 + (region.regionX * 1344557209 * 64 - centreX) * zoom;
            int top = y + height / 2 - (region.regionY * 1934529249 * 64 + 64 - centreY) * zoom;
            if (left < x + width && top < y + height && left + size > x && top + size > y) {
                region.loadRegion(this.area, zoom, this.maskSet, this.mapScenes, this.geography, this.ground, Camera.getBrightness());
                shown.add(new int[] {index, left, top});
            }
        }
        Sprite2.setTarget(pixels, targetWidth, targetHeight);
        Sprite2.setClip(x, y, x + width, y + height);
        RasterBounds.fillRect(x, y, width, height, 0);
        for (int[] place : shown) {
            MapRegionData.drawLevelSprite(this.regions.get(place[0]), place[1], place[2], size);
        }
        for (int[] place : shown) {
            MapRegionData.updateSetAt(this.regions.get(place[0]), place[1], place[2], size, null);
        }
        Sprite2.setClip(0, 0, targetWidth, targetHeight);
    }
}
