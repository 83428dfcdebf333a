package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The interface tree: the components of every loaded interface group (decoded from the interface
 * archive on first use), the open sub-interfaces ({@link #pendingCache}, WidgetHandle nodes keyed
 * by their host's packed id), the root group ({@code stateStamp * 243771749}, -1 when none), the
 * per-component flags the server sets, the drag, the hover tracker and the selected component.
 */
public class SceneController {

    /** Most interface groups the tree holds. */
    static final int MAX_GROUPS = 4096;

    /** The archive interface groups are decoded from. */
    final Archive interfaces;

    /** The other archives the interface code draws from (models, sprites, fonts, misc). */
    final Archive models;

    final Archive sprites;

    final Archive fonts;

    final Archive misc;

    /** Components of each loaded group, by child index. */
    final Component2[][] widgetArrays = new Component2[MAX_GROUPS][];

    /** The same table under the names the script ops use. */
    final Component2[][] groups = this.widgetArrays;

    final Component2[][] components = this.widgetArrays;

    final Component2[][] entries = this.widgetArrays;

    final boolean[] loaded = new boolean[MAX_GROUPS];

    /** Open sub-interfaces, keyed by the host component's packed id. */
    final NodeHashTable pendingCache = new NodeHashTable(8);

    /** The root interface group, read as {@code stateStamp * 243771749}; -1 when none is open. */
    int stateStamp = -1 * 501964909;

    /** Packed id of the component whose group owns the current target, read as {@code targetId * -85253729}. */
    int targetId = -1 * 1812970079;

    /** Targeting kind set by script ops 3136-3140 (stored encoded). */
    int flags;

    /** Per-component flags set by the server, keyed by (packed id << 32 | child slot). */
    final HashMap<Long, Integer> componentFlags = new HashMap<>();

    /** A scrollbar of some component is being dragged. */
    boolean scrollbarDragging;

    final DragState dragState = new DragState();

    final LinkSlot hoverTracker = new LinkSlot();

    /** The component the game has selected (a spell or item being used), or null. */
    Component2 selectedTile;

    /** The tree reached as its own entity manager (see {@link #getComponent(byte)}). */
    final SceneController entityManager = this;

    /** Layout mode of the tree (0 fixed, 1 resizable). */
    int mode;

    /** Set when a layout is needed before the next frame. */
    boolean layoutDirty;

    SceneController(Archive interfaces, Archive models, Archive sprites, Archive fonts, Archive misc) {
        this.interfaces = interfaces;
        this.models = models;
        this.sprites = sprites;
        this.fonts = fonts;
        this.misc = misc;
    }

    /**
     * True when the group is loaded, loading it now if its data is in the archive. A group that
     * is not ready yet is tried again on the next call.
     */
    public boolean hasGroup(int group, int guard) {
        if (group < 0 || group >= MAX_GROUPS) {
            return false;
        }
        if (this.loaded[group]) {
            return true;
        }
        if (this.interfaces == null || !this.interfaces.tryLoadGroup(group)) {
            return false;
        }
        int[] files = this.interfaces.getFileIds(group, (byte) 0);
        int count = 0;
        if (files != null) {
            for (int file : files) {
                count = Math.max(count, file + 1);
            }
        } else {
            count = this.interfaces.getFileCount(group, 0);
        }
        Component2[] decoded = new Component2[count];
        for (int child = 0; child < count; child++) {
            byte[] data = this.interfaces.getFile(group, child, 584982574);
            if (data != null) {
                decoded[child] = Component2.decode(group << 16 | child, data);
            }
        }
        linkChildren(decoded);
        this.widgetArrays[group] = decoded;
        this.loaded[group] = true;
        return true;
    }

    /** Puts a group that was built in memory (not read from the archive) into the tree. */
    void putGroup(int group, Component2[] decoded) {
        linkChildren(decoded);
        this.widgetArrays[group] = decoded;
        this.loaded[group] = true;
    }

    /**
     * Gives each container of a group the range of slots its static children stand in
     * (childStart to childEnd, read times 545998793 and -324157087); the input pass walks that
     * range for the children. A component without children gets an empty range.
     */
    static void linkChildren(Component2[] all) {
        for (Component2 component : all) {
            if (component != null) {
                component.childStart = 0;
                component.childEnd = -1 * -1634032991;
            }
        }
        for (int slot = 0; slot < all.length; slot++) {
            Component2 child = all[slot];
            int parent = child == null ? -1 : child.parentId * 694320263;
            if (parent == -1 || (parent & 0xffff) >= all.length || all[parent & 0xffff] == null
                    || all[parent & 0xffff].id * 1461045985 != parent) {
                continue;
            }
            Component2 container = all[parent & 0xffff];
            if (container.childEnd * -324157087 < container.childStart * 545998793) {
                container.childStart = slot * -1887468935;
            }
            container.childEnd = slot * -1634032991;
        }
    }

    /** The component with this packed id (group << 16 | child), or null. */
    public Component2 findComponent(int packedId, byte guard) {
        if (packedId == -1) {
            return null;
        }
        int group = packedId >>> 16;
        int child = packedId & 0xffff;
        if (!this.hasGroup(group, 0)) {
            return null;
        }
        Component2[] all = this.widgetArrays[group];
        return child < all.length ? all[child] : null;
    }

    public Component2 getComponent(int packedId, byte guard) {
        return this.findComponent(packedId, guard);
    }

    public Component2 lookupComponent(int packedId, byte guard) {
        return this.findComponent(packedId, guard);
    }

    public Component2 getNode(int packedId, byte guard) {
        return this.findComponent(packedId, guard);
    }

    /** The selected component (the entity-manager view of the tree). */
    public Component2 getComponent(byte guard) {
        return this.selectedTile;
    }

    public Component2 pollEntityC() {
        return this.selectedTile;
    }

    public void setSelection(Component2 component, byte guard) {
        this.selectedTile = component;
    }

    /** Unloads a group: its components are dropped and read again on next use. */
    public void releaseKeyed(int group, byte guard) {
        if (group >= 0 && group < MAX_GROUPS) {
            this.widgetArrays[group] = null;
            this.loaded[group] = false;
        }
    }

    /** Forgets the server flags of every component of a group. */
    public void discardKeyed(int group, int guard) {
        for (Iterator<Long> keys = this.componentFlags.keySet().iterator(); keys.hasNext();) {
            long key = keys.next();
            if ((int) (key >>> 32) >>> 16 == group) {
                keys.remove();
            }
        }
    }

    /** Sets the server flags of slots fromSlot..toSlot of a component. */
    void setComponentFlags(int packedId, int fromSlot, int toSlot, int flags) {
        for (int slot = fromSlot; slot <= toSlot; slot++) {
            this.componentFlags.put((long) packedId << 32 | slot & 0xffffffffL, flags);
        }
    }

    /** The server flags of a component (by its id and slot); 0 when none were set. */
    public int getComponentFlags(Component2 component, int guard) {
        Integer flags = this.componentFlags.get((long) (component.id * 1461045985) << 32 | (component.index * -2140649577) & 0xffffffffL);
        return flags == null ? 0 : flags;
    }

    public int getFlags(Component2 component, int guard) {
        return this.getComponentFlags(component, guard);
    }

    /** The name shown after the op of a targeting component. */
    public String getTargetName(Component2 component, int guard) {
        return component.label;
    }

    /** True when the component is hidden and so takes no input. */
    public boolean isBlocked(Component2 component, int guard) {
        return component.hidden;
    }

    public boolean isSelectable(int group, int guard) {
        return group >= 0 && group < MAX_GROUPS && this.widgetArrays[group] != null;
    }

    public boolean isValid(int group, int guard) {
        return this.isSelectable(group, guard);
    }

    /**
     * Activates a component as a click at (x, y) inside it: its click hook is queued. False when
     * there is no such component, it is hidden or it has no click hook.
     */
    public static boolean tryActivate(SceneController controller, Component2 component, int x, int y, int guard) {
        if (component == null || component.hidden || component.onClick == null) {
            return false;
        }
        EntityList.enqueue(client.eventQueue, Vector3.convert(component, -1192019641).withArgs(component.onClick, 0).withMouseX(x, 0).withMouseY(y, 0).build(0), -451393056);
        return true;
    }

    public DragState getDrag(int guard) {
        return this.dragState;
    }

    /** The component being dragged, or null when no drag is under way. */
    public Component2 getDraggedComponent(int guard) {
        return this.dragState.dragging ? this.dragState.source : null;
    }

    public boolean isDraggingComponent(byte guard) {
        return this.dragState.dragging;
    }

    /**
     * True when a hidden component is shown all the same: a static layer (type 0) that is the
     * hover target, which the input pass lets through.
     */
    static boolean isHoverShown(SceneController controller, Component2 component) {
        return controller != null && !component.dynamic && component.type * 1404198381 == 0
                && controller.hoverTracker.isTracked(component, 0);
    }

    /** True when the component and all the components above it are shown. */
    public static boolean canReach(SceneController controller, Component2 component, int guard) {
        for (int depth = 0; component != null && depth < 64; depth++) {
            if (component.hidden && !isHoverShown(controller, component)) {
                return false;
            }
            int parent = component.parentId * 694320263;
            if (parent == -1) {
                return true;
            }
            component = controller.findComponent(parent, (byte) 0);
        }
        return true;
    }

    public static LinkSlot getPathFinder(SceneController controller, byte guard) {
        return controller.hoverTracker;
    }

    public static void invalidateLayout(SceneController controller, int guard) {
        controller.layoutDirty = true;
    }

    /**
     * Takes a press at (x, y) inside a component as the start of a possible drag, when the
     * component can be dragged (it has a drag hook or a dead zone) and no drag is pending.
     */
    public static boolean tryStartDrag(SceneController controller, Component2 component, int x, int y, int guard) {
        if (component.onDrag == null && component.onDragComplete == null && component.dragDeadZone == 0) {
            return false;
        }
        Component2 parent = controller.findComponent(component.parentId * 694320263, (byte) 0);
        return controller.dragState.begin(component, parent, x, y);
    }

    /**
     * The component that follows from in the tree: its parent, or null for a root component or
     * one that is not in the tree.
     */
    public static Component2 findSuccessorStatic(SceneController controller, Component2 from, int guard) {
        if (from == null) {
            return null;
        }
        return controller.findComponent(from.parentId * 694320263, (byte) 0);
    }
}
