/*
 * Static helpers for widget and animation state: range checks on kind codes, a hit test of a point
 * against a component model's scaled bounds, direct writes to animation and frame-holder fields,
 * and one setter that swaps the archive used for sprite loading. No method keeps state between
 * calls except the sprite-loader assignment.
 */
package unnamed;

public class ActionSender {
    static Archive activeStore;
    static ConfigTable mainConfig;

    static final int FLAG_SHAPE_WALL = 2;
    static final int FLAG_SHAPE_CORNER = 4;
    static final int LEVEL_MIN_SIZE = 3;
    static final int LEVEL_MAX = 30;
    static final int LEVEL_TOP_INDEX = LEVEL_MAX - 1;
    static EntryBuffer[] entryBuffers;

    /**
     * True only for kinds 7 through 13 inclusive, so 9 returns true and 14 returns false.
     */
    static final boolean isBlockingKind(int kind) {
        return 7 == kind || 8 == kind || kind >= 9 && kind <= 13;
    }

    public static int getElement(IntStack2 buffer, int offset) {
        // a null buffer fails here with a NullPointerException
        if (buffer == null) {
            buffer.getValueAt(offset);
        }

        return buffer.data[offset];
    }

    /**
     * Same test as isBlockingKind, giving the same result for every kind.
     */
    static final boolean isBlockingKindAlt(int kind) {
        return 7 == kind || 8 == kind || kind >= 9 && kind <= 13;
    }

    /**
     * Returns false without touching the bounds unless the component is of the expected type, has
     * a model and reports itself drawable.
     */
    public static boolean isPointInsideModel(Component2 componentModel, int mouseX, int mouseY, int width, int height) {
        if (componentModel.type * 1404198381 != 11 || componentModel.model == null || !componentModel.isDrawable(1700161566)) return false;
        // The width and height parameters act as an origin here, turning the mouse position into
        // coordinates local to the component.
        int x = mouseX - width;
        int y = mouseY - height;
        // Each bounds entry is scaled by the component's width or height, and the rectangle's far
        // edges are found by adding the scaled extents to its start.
        int offsetX = (int) ((componentModel.model.getBounds((short) 31660)[0]) * (componentModel.width * -1223437005));
        int offsetY = (int) ((componentModel.model.getBounds((short) 16704)[1]) * (componentModel.height * 124430729));
        int limitX = offsetX + (int) ((componentModel.model.getBounds((short) 28705)[2]) * (componentModel.width * -1223437005));
        int limitY = offsetY + (int) ((componentModel.model.getBounds((short) 28073)[3]) * (componentModel.height * 124430729));
        // The test is half-open, so a point on the left or top edge hits while one on the right or
        // bottom edge misses.
        return x >= offsetX && y >= offsetY && x < limitX && y < limitY;
    }

    /**
     * Any attempt to construct this class throws, so it is used only through its static members.
     */
    ActionSender() throws Throwable {
        throw new Error();
    }

    public static void setPosition(AnimationState target, int x, int y) {
        if (target == null) {
            target.resetFrameIndices();
        }

        // Both values are multiplied by fixed constants before being stored, so the fields never
        // hold x and y unchanged.
        target.frame = 1268199844 * x;
        target.frameCycle = -1189872463 * y;
    }

    public static int getFrameWidth(FrameHolder DisplaySlot) {
        return DisplaySlot.frame.spanX * -2033953402;
    }

    public static void resetFrameState(FrameHolder DisplaySlot) {
        if (DisplaySlot == null) {
            DisplaySlot.refresh();
        }

        // The anchor and offsets go back to fixed constants and the slot is marked inactive before
        // onReset runs, so that hook sees the cleared state.
        DisplaySlot.frame.anchor = AnchorKind.NONE;
        DisplaySlot.frame.offset = -1672039261;
        DisplaySlot.frame.originX = 1341950899;
        DisplaySlot.frame.offsetY = 701415113;
        DisplaySlot.active = false;
        DisplaySlot.onReset((byte) -93);
    }


    static final boolean isBlockingKindCopy(int kind) {
        return 7 == kind || 8 == kind || kind >= 9 && kind <= 13;
    }

    static final int SLOT_NINE = 9;
    static final int SLOT_SIXTEEN = 16;
    public static final int FRAME_SIZE = 68;

    static final int FLAG_SHAPE_SIMPLE = 1;

    static final int FLAG_NONE = 0;

    /**
     * Only the store is used; a RuntimeException from the assignment is rethrown wrapped with a
     * tag.
     */
    public static void setActiveSource(Archive store, int USELESS2) {
        try {
            WidgetAttributes.spriteLoader = store;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "do.ak(" + ')');
        }
    }
}
