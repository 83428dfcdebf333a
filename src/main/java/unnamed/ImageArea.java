package unnamed;

/**
 * A world-map area section of whole map squares: the squares srcMinX..srcMaxX by srcMinY..srcMaxY
 * of planes plane..plane+planeCount-1 are shown starting at display square (displayX, displayY).
 * Coordinates in the queries are tiles (a square is 64 tiles); the three-argument queries take the
 * plane first.
 */
public class ImageArea implements MapCollision {
    int plane;
    int planeCount;
    int srcMinX;
    int srcMinY;
    int srcMaxX;
    int srcMaxY;
    int displayX;
    int displayY;

    ImageArea() {
    }

    @Override
    public void readState(Buffer2 buffer) {
        this.plane = Buffer2.readVarIntStatic(buffer, (byte) 0);
        this.planeCount = Buffer2.readVarIntStatic(buffer, (byte) 0);
        this.srcMinX = buffer.readUnsignedShort(0);
        this.srcMinY = buffer.readUnsignedShort(0);
        this.srcMaxX = buffer.readUnsignedShort(0);
        this.srcMaxY = buffer.readUnsignedShort(0);
        this.displayX = buffer.readUnsignedShort(0);
        this.displayY = buffer.readUnsignedShort(0);
    }

    @Override
    public void readTiles(Buffer2 buffer) {
        this.readState(buffer);
    }

    @Override
    public void decodeTiles(Buffer2 buffer) {
        this.readState(buffer);
    }

    @Override
    public void decodeState(Buffer2 buffer, int flags) {
        this.readState(buffer);
    }

    /** Whether the display tile (x, y) lies in the squares this section shows. */
    boolean showsTile(int x, int y) {
        int squareX = x >> 6;
        int squareY = y >> 6;
        return squareX >= this.displayX && squareX <= this.displayX + this.srcMaxX - this.srcMinX
                && squareY >= this.displayY && squareY <= this.displayY + this.srcMaxY - this.srcMinY;
    }

    /** Whether the world tile (x, y) of level comes from this section. */
    boolean coversTile(int level, int x, int y) {
        int squareX = x >> 6;
        int squareY = y >> 6;
        return level >= this.plane && level < this.plane + this.planeCount && squareX >= this.srcMinX && squareX <= this.srcMaxX
                && squareY >= this.srcMinY && squareY <= this.srcMaxY;
    }

    /** The display tile of a world tile, or null when the section does not hold it. */
    int[] toDisplay(int level, int x, int y) {
        if (!this.coversTile(level, x, y)) {
            return null;
        }
        return new int[] {x + (this.displayX - this.srcMinX) * 64, y + (this.displayY - this.srcMinY) * 64};
    }

    /** The world tile shown at a display tile, or null when the section does not show it. */
    Location toWorld(int x, int y) {
        if (!this.showsTile(x, y)) {
            return null;
        }
        return new Location(this.plane, x - (this.displayX - this.srcMinX) * 64, y - (this.displayY - this.srcMinY) * 64);
    }

    @Override
    public boolean isSolid(int x, int y) {
        return this.showsTile(x, y);
    }

    @Override
    public boolean isOpen(int x, int y) {
        return this.showsTile(x, y);
    }

    @Override
    public boolean isClear(int x, int y) {
        return this.showsTile(x, y);
    }

    @Override
    public boolean isRoute(int x, int y) {
        return this.showsTile(x, y);
    }

    @Override
    public boolean isWalkable(int x, int y) {
        return this.showsTile(x, y);
    }

    @Override
    public boolean hasFlag(int x, int y, byte b) {
        return this.showsTile(x, y);
    }

    @Override
    public boolean canPlace(int level, int x, int y, int guard) {
        return this.coversTile(level, x, y);
    }

    @Override
    public boolean isBlockedAt(int level, int x, int y) {
        return this.coversTile(level, x, y);
    }

    @Override
    public int[] getRegion(int level, int x, int y) {
        return this.toDisplay(level, x, y);
    }

    @Override
    public int[] getColumn(int level, int x, int y) {
        return this.toDisplay(level, x, y);
    }

    @Override
    public int[] getRow(int level, int x, int y) {
        return this.toDisplay(level, x, y);
    }

    @Override
    public int[] getRegionTiles(int level, int x, int y, int guard) {
        return this.toDisplay(level, x, y);
    }

    @Override
    public Location getObjectAt(int x, int y, byte b) {
        return this.toWorld(x, y);
    }

    @Override
    public Location getNode(int x, int y) {
        return this.toWorld(x, y);
    }

    @Override
    public Location getTileAt(int x, int y) {
        return this.toWorld(x, y);
    }

    /**
     * Widens the area's square range (read as bounds.minX * 2115450829, maxX * -1291504879,
     * minY * -1683164347, maxY * -1936218911) to take in the squares this section shows.
     */
    @Override
    public void setHandler(Bounds bounds, byte b) {
        int maxX = this.displayX + this.srcMaxX - this.srcMinX;
        int maxY = this.displayY + this.srcMaxY - this.srcMinY;
        if (bounds.minX * 2115450829 > this.displayX) {
            bounds.minX = this.displayX * 1326484741;
        }
        if (bounds.maxX * -1291504879 < maxX) {
            bounds.maxX = maxX * 1748114929;
        }
        if (bounds.minY * -1683164347 > this.displayY) {
            bounds.minY = this.displayY * -40065139;
        }
        if (bounds.maxY * -1936218911 < maxY) {
            bounds.maxY = maxY * 1183620897;
        }
    }

    @Override
    public void addListener(Bounds bounds) {
        this.setHandler(bounds, (byte) 0);
    }

    @Override
    public void removeListener(Bounds bounds) {
        this.setHandler(bounds, (byte) 0);
    }

    @Override
    public void removeHandler(Bounds bounds) {
        this.setHandler(bounds, (byte) 0);
    }
}
