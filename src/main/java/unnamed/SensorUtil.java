package unnamed;

/** Float tolerance for root finding, and the end of a frame build. */
public class SensorUtil {
    public static final float EPSILON = Math.ulp(1.0f);

    /** Marks the model's cached bounds and normals as stale after its vertices moved. */
    public static void invalidate(ModelData2 model) {
        model.resetBounds();
    }
}
