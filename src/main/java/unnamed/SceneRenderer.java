/*
 * Abstract base for scene renderers. Subclasses implement the guarded abstract hooks, and the
 * public methods forward to them with fixed guard values. Static helpers compute an interpolation
 * ratio and allocate the per-plane scene arrays.
 */
package unnamed;

public abstract class SceneRenderer {

    public static final int VIEW_SIZE = 22;
    static final int EDGE_WIDTH = 5;

    abstract boolean renderTileOverlay(Coordinate coord, int x, int y, int guard);

    /**
     * Forwards to renderTileOverlay with a fixed guard.
     */
    public boolean renderTile(Coordinate coord, int x, int y) {
        return renderTileOverlay(coord, x, y, -1560672265);
    }

    abstract void renderLocation(Coordinate coord, PacketHolder packet, int z, int guard);

    /**
     * Returns where value sits between screenSize and threshold. For example, 150, 100, 200 gives
     * 0.5. The division is done in float, so equal bounds give infinity or NaN rather than an
     * exception. lerpRatioB and lerpRatioC compute the same result.
     */
    static float lerpRatio(int value, int screenSize, int threshold) {
        return (float) (value - screenSize) / (threshold - screenSize);
    }

    abstract void setLevelBound(int x, int y, int guard);

    abstract void drawEntity(Coordinate coord, PacketHolder packet, int guard);

    abstract void drawOverlay(Coordinate coord, PacketHolder packet, int guard);

    abstract boolean hitTest(Coordinate coord, int x, int guard);

    abstract boolean clipTest(Coordinate coord, int x, int guard);

    static float lerpRatioB(int value, int screenSize, int threshold) {
        return (float) (value - screenSize) / (threshold - screenSize);
    }

    abstract boolean visibilityTest(Coordinate coord, int x, int guard);

    abstract void setPlane(int plane, int guard);

    /**
     * Forwards to renderLocation with a fixed guard.
     */
    public void renderWithDefaults(Coordinate location, PacketHolder packet, int z) {
        renderLocation(location, packet, z, 1225683158);
    }

    abstract void setOrigin(int origin, int guard);

    SceneRenderer() {
    }

    /**
     * Each call replaces every array, discarding earlier scene data. Tile arrays cover 4 planes of
     * 104 by 104, and the corner arrays are 105 on each axis so that each tile has corners on both
     * sides.
     */
    static void initSceneArrays(byte guard) {
        try {
            KeyCodec.sceneState = -836973041;
            SpriteMode.underlayIds = new short[4][104][104];
            TileGrid.overlayIds = new short[4][104][104];
            SortableEntry.overlayShapes = new byte[4][104][104];
            SocketConnection.buffers = new byte[4][104][104];
            CharFilterC.cornerHeights = new int[4][105][105];
            ModelAttributes.cornerFlags = new byte[4][105][105];
            ComponentDrawer.lightMap = new int[105][105];
            ProjectorY.hueSums = new int[104];
            ChatEventType.saturationSums = new int[104];
            PlayerList.scratchInts = new int[104];
            ClockUtil.table = new int[104];
            KeyCodec.countBuffer = new int[104];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ri.ak(" + ')');
        }
    }

    abstract void setViewport(int width, int guard);

    /**
     * The scale is truncated toward zero, so 2.9 becomes 2, and it is passed as x, with
     * orientation passed as y.
     */
    public boolean renderAtScale(Coordinate origin, double scale, int orientation) {
        return renderTile(origin, (int) scale, orientation);
    }

    static float lerpRatioC(int value, int screenSize, int threshold) {
        return (float) (value - screenSize) / (threshold - screenSize);
    }

    abstract boolean checkBounds(Coordinate coord, int x, int guard);
}
