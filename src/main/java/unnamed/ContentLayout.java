package unnamed;

/**
 * Where a type-11 (content) component shows its content: a box given as fractions of the
 * component's width and height (x, y, width, height). Script op 1125 picks one by id; a click is
 * on the content when it lands inside the box (ActionSender.isPointInsideModel).
 */
public class ContentLayout extends IdValue {

    /** The whole component. */
    static final ContentLayout FULL = new ContentLayout(0, 0.0F, 0.0F, 1.0F, 1.0F);

    /** x, y, width and height as fractions of the component's size. */
    final float[] bounds;

    ContentLayout(int id, float x, float y, float width, float height) {
        super(id);
        this.bounds = new float[] {x, y, width, height};
    }

    /** The box: x, y, width and height as fractions of the component's size. */
    float[] getBounds(short guard) {
        return this.bounds;
    }
}
