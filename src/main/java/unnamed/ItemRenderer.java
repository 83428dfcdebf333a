package unnamed;

/**
 * The sizing step of the interface layout (SceneUtil.placeItem runs it before ItemNotifier places
 * the component).
 */
public class ItemRenderer {

    /**
     * Sizes a component inside a parent parentWidth by parentHeight from its raw size and size
     * modes: 0 the raw size, 1 the parent's size less the raw size, 2 the raw size as a fraction of
     * the parent's (16384 = all of it). Sizes never go below 0. The other arguments are those of
     * the layout pass.
     */
    static void position(Component2 component, int parentWidth, int parentHeight, boolean changed, SceneController scene, EntityList entities, short guard) {
        int width = size(component.widthMode * 1050344583, component.rawWidth * -1413997313, parentWidth);
        int height = size(component.heightMode * 138006387, component.rawHeight * 831395483, parentHeight);
        component.width = width * -2003030533;
        component.height = height * 79469753;
    }

    static int size(int mode, int raw, int parentSize) {
        int size;
        if (mode == 1) {
            size = parentSize - raw;
        } else if (mode == 2) {
            size = raw * parentSize >> 14;
        } else {
            size = raw;
        }

        return Math.max(0, size);
    }
}
