package unnamed;

/**
 * Where a type-11 (content) component shows its content: a box given as fractions of the
 * component's width and height (x, y, width, height). Script op 1125 picks one by id; a click is
 * on the content when it lands inside the box (ActionSender.isPointInsideModel).
 */
public class ContentLayout implements ValueSource {

    /** The whole component. */
    static final ContentLayout FULL = new ContentLayout(0, 0.0F, 0.0F, 1.0F, 1.0F);

    final int id;

    /** x, y, width and height as fractions of the component's size. */
    final float[] bounds;

    ContentLayout(int id, float x, float y, float width, float height) {
        this.id = id;
        this.bounds = new float[] {x, y, width, height};
    }

    /** The box: x, y, width and height as fractions of the component's size. */
    float[] getBounds(short guard) {
        return this.bounds;
    }

    @Override
    public int getValue(int dummy) {
        return this.id;
    }

    @Override
    public int getMinValue() {
        return this.id;
    }

    @Override
    public int getMaxValue() {
        return this.id;
    }

    @Override
    public int getStep() {
        return 1;
    }
}
