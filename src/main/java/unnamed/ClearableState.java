package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The state of the world map view that the session keeps (ConstantKind.activeSession, handed out by
 * ClockUtil.getSharedState): the markers placed on it, the icons of the current view, its zoom,
 * the screen box it was last drawn in, the mouse over it, and whether it must be drawn again.
 *
 * <p>drawRect and drawCurve draw the world map into the box (WorldMapManager.drawView).
 */
public class ClearableState {

    /** Option bits of the view; BlurRenderer.hasFlag tests bit 1. */
    public final Flags flags = new Flags();

    /** Icons of the current view, walked by RenderContext.nextReadyEntry; null when none. */
    public Iterator iterator;

    /** Stamp of the last reset; DefinitionLoader.resetState sets it. */
    public int stamp;

    /** Load status; MapRegion3.clearState sets it. */
    public int status;

    /** Zoom of the view, 1.0 for one map pixel a tile; the map opens at 4. */
    float zoom = 4.0F;

    /** The area the view shows, made on its first draw. */
    WorldMapManager map;

    /** True once something changed that the next frame must draw. */
    boolean dirty;

    /** Markers by index. */
    final Map<Integer, Entry> entries = new HashMap<>();

    /**
     * A marker on the map: where it points from and to, and whether it is shown.
     */
    public static class Entry {
        public Location origin;
        public Location target;
        public boolean visible;
    }

    /**
     * A small set of option bits.
     */
    public static class Flags {
        final boolean[] bits = new boolean[32];

        public boolean isSet(byte bit) {
            return bit >= 0 && bit < this.bits.length && this.bits[bit];
        }

        public void set(int bit, boolean value) {
            this.bits[bit] = value;
        }
    }

    /**
     * The marker with this index, made on first use.
     */
    public Entry entryFor(int index, int guard) {
        return this.entries.computeIfAbsent(index, key -> new Entry());
    }

    /**
     * Points a marker from origin to target, shows or hides it, and has the map drawn again.
     */
    public static void applyUpdate(ClearableState state, Entry entry, Location origin, Location target, boolean visible, int guard) {
        entry.origin = origin;
        entry.target = target;
        entry.visible = visible;
        state.invalidate((byte) 0);
    }

    /**
     * Has the map drawn again, for example after the brightness changed.
     */
    public void invalidate(byte guard) {
        this.dirty = true;
    }

    public float getWorldMapZoom() {
        return this.zoom;
    }

    /**
     * Drops every marker and the icon walk.
     */
    public void clear() {
        this.entries.clear();
        this.iterator = null;
        this.dirty = true;
    }

    /**
     * Forgets the stamp and status as well as the markers.
     */
    public void reset() {
        this.clear();
        this.stamp = 0;
        this.status = 0;
    }

    /** Screen box of the last frame the map was drawn in. */
    int viewX;
    int viewY;
    int viewWidth;
    int viewHeight;

    /** Mouse over the map as the interface pass reported it. */
    int mouseX;
    int mouseY;
    boolean mouseHeld;
    boolean mousePressed;

    /**
     * Draws the map into the screen box x, y, width by height for this frame.
     */
    public void drawRect(int x, int y, int width, int height, short cycle) {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = width;
        this.viewHeight = height;
        this.dirty = false;
        WorldMapManager.drawView(this, x, y, width, height);
    }

    /**
     * Draws the map's overview into the box x, y, width by height at the given zoom.
     */
    public void drawCurve(int x, int y, int width, int height, int cycle, double zoom) {
        this.zoom = (float) zoom;
        this.drawRect(x, y, width, height, (short) cycle);
    }

    /**
     * Takes the mouse position over the map and whether the button is held or was pressed inside it.
     */
    public void updateMouse(int x, int y, boolean held, boolean pressed, int guard) {
        this.mouseX = x;
        this.mouseY = y;
        this.mouseHeld = held;
        this.mousePressed = pressed;
    }
}
