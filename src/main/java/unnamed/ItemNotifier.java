package unnamed;

/**
 * Holder of the camera height offset (read as cameraHeightOffset * -43899203) and of the
 * component placement step of the interface layout.
 */
public class ItemNotifier {
    static int cameraHeightOffset;

    /**
     * Places a component inside a parent parentWidth by parentHeight from its raw position and
     * position modes: 0 from the left/top, 1 centred, 2 from the right/bottom, and 3 to 5 the same
     * with the raw value as a fraction of the parent (16384 = all of it).
     */
    static void update(Component2 component, int parentWidth, int parentHeight, byte guard) {
        int width = component.width * -1223437005;
        int height = component.height * 124430729;
        int x = align(component.xPositionMode * 1151170383, component.rawX * -570803331, width, parentWidth);
        int y = align(component.yPositionMode * 582360795, component.rawY * 1715505881, height, parentHeight);
        component.x = x * -491438769;
        component.y = y * -298019711;
    }

    static int align(int mode, int raw, int size, int parentSize) {
        int offset = mode >= 3 ? raw * parentSize >> 14 : raw;
        switch (mode % 3) {
            case 1:
                return (parentSize - size) / 2 + offset;
            case 2:
                return parentSize - size - offset;
            default:
                return offset;
        }
    }
}
