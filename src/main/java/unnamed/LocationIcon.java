package unnamed;

/**
 * A world-map icon for a location that transforms: which map element it shows follows the
 * location's current transform, so refresh looks it up again (MapRegionData.tickObjects). Its
 * label and sprite size follow the element.
 */
public class LocationIcon extends MapIconElement {
    final int locationId;
    final MapRegionData region;
    /** The map element shown, -1 for none (read as plain ints). */
    int elementId = -1;
    DateRange label;
    int spriteWidth;
    int spriteHeight;

    LocationIcon(Location anchor, Location location, int locationId, MapRegionData region) {
        super(anchor, location);
        this.locationId = locationId;
        this.region = region;
        this.refresh(0);
    }

    /** Resolves the location's transform and takes the map element, label and size it gives. */
    void refresh(int guard) {
        Definition definition = LoadMode2.getObjectDefinition(this.locationId, 239270537);
        Definition resolved = definition == null ? null : definition.resolve((byte) 109);
        int element = resolved == null ? -1 : resolved.mapElementId * -820854325;
        if (element == this.elementId) {
            return;
        }
        this.elementId = element;
        this.label = null;
        this.spriteWidth = 0;
        this.spriteHeight = 0;
        if (element != -1) {
            this.label = this.region.createIconLabel(TrigTables.getElementDefinition(element, 1494335100), -2140792005);
            Sprite2 sprite = TrigTables.obtain(element, -771124990).getEntry(false, -1933745851);
            if (sprite != null) {
                this.spriteWidth = sprite.width;
                this.spriteHeight = sprite.height;
            }
        }
    }

    @Override
    public int getState(int key) {
        return this.elementId;
    }

    @Override
    public int getDepth() {
        return this.elementId;
    }

    @Override
    public int getSizeY() {
        return this.elementId;
    }

    @Override
    int getWidth(int key) {
        return this.spriteWidth;
    }

    @Override
    int getLayer() {
        return this.spriteWidth;
    }

    @Override
    int getLevel() {
        return this.spriteWidth;
    }

    @Override
    int getHeight(int key) {
        return this.spriteHeight;
    }

    @Override
    int getIndex() {
        return this.spriteHeight;
    }

    @Override
    DateRange getBounds(int key) {
        return this.label;
    }

    @Override
    DateRange getHitBounds() {
        return this.label;
    }

    @Override
    DateRange getClipBounds() {
        return this.label;
    }

    @Override
    DateRange getPaintBounds() {
        return this.label;
    }
}
