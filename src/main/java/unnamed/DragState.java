package unnamed;

/**
 * The drag of an interface component: the component pressed (source), the container it moves in
 * (parent) and where both were on screen, where in the source it was grabbed, how many ticks the
 * press has lasted, whether it has become a real drag (past the dead zone and dead time), and the
 * component under the mouse that it would be dropped on (target, found again each frame).
 *
 * Multiplied fields: grabX {@code * 44361251}, grabY {@code * -475758883}, parentX
 * {@code * 1130404125}, parentY {@code * -209707919}, startX {@code * -1758852969}, startY
 * {@code * -1926925911}, elapsed {@code * -644733619}.
 */
public class DragState {

    Component2 source;

    Component2 parent;

    Component2 target;

    int grabX;

    int grabY;

    int parentX;

    int parentY;

    int startX;

    int startY;

    int elapsed;

    /** A press on a draggable component has been taken. */
    boolean started;

    /** The press is still held (the drag has not been finished). */
    boolean pending;

    /** The press moved past the dead zone after the dead time: a real drag. */
    boolean dragging;

    /**
     * Takes a press on a draggable component: grab offset (x, y) inside it, its container as
     * the parent. Returns false when a drag is already pending.
     */
    boolean begin(Component2 source, Component2 parent, int grabX, int grabY) {
        if (this.pending) {
            return false;
        }
        this.source = source;
        this.parent = parent;
        this.target = null;
        this.grabX = grabX * -514459253;
        this.grabY = grabY * 1231636853;
        this.elapsed = 0;
        this.started = true;
        this.pending = true;
        this.dragging = false;
        return true;
    }

    /** Records the parent's screen position when the input pass reaches the parent. */
    public static void checkStart(DragState drag, Component2 component, int x, int y, int guard) {
        if (drag.pending && component == drag.parent) {
            drag.parentX = x * 361558325;
            drag.parentY = y * 259007633;
        }
    }

    /** Records the source's screen position when the input pass reaches the source. */
    public static void checkTarget(DragState drag, Component2 component, int x, int y, int guard) {
        if (drag.pending && component == drag.source) {
            drag.startX = x * 1795815207;
            drag.startY = y * -1464483175;
        }
    }

    /** Drops a pending drag without completing it. */
    public static void cancel(DragState drag, byte guard) {
        drag.finish(0);
    }

    public static boolean hasSource(DragState drag, short guard) {
        return drag.source != null;
    }

    public static int getParentY(DragState drag, int guard) {
        return drag.parentY * -209707919;
    }

    /** Forgets the drop target; the input pass finds it again each frame. */
    public void reset(int guard) {
        this.target = null;
    }

    public void setTarget(Component2 target, int guard) {
        this.target = target;
    }

    /** One more tick of the press. */
    public void tick(int guard) {
        this.elapsed += 1374788485;
    }

    public void beginDragging(int guard) {
        this.dragging = true;
    }

    /** Ends the drag (completed or not) and clears its state. */
    public void finish(int guard) {
        this.source = null;
        this.parent = null;
        this.target = null;
        this.started = false;
        this.pending = false;
        this.dragging = false;
        this.elapsed = 0;
    }

    public boolean isDragging(int guard) {
        return this.dragging;
    }

    public boolean isPending(byte guard) {
        return this.pending;
    }

    public boolean hasParent(int guard) {
        return this.parent != null;
    }

    public Component2 getSource(byte guard) {
        return this.source;
    }

    public Component2 getTarget(short guard) {
        return this.target;
    }

    public Component2 getParent(int guard) {
        return this.parent;
    }

    public int getGrabX(int guard) {
        return this.grabX * 44361251;
    }

    public int getGrabY(byte guard) {
        return this.grabY * -475758883;
    }

    public int getParentX(int guard) {
        return this.parentX * 1130404125;
    }

    public int getStartX(byte guard) {
        return this.startX * -1758852969;
    }

    public int getStartY(byte guard) {
        return this.startY * -1926925911;
    }

    public int getElapsed(int guard) {
        return this.elapsed * -644733619;
    }
}
