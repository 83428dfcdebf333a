package unnamed;

/**
 * An easing curve of a fade: linear (index 0), then sine, quadratic, cubic, quartic, quintic,
 * exponential, circular, back and elastic, each as ease-in, ease-out and ease-in-out. The curve
 * itself is computed by EasingMath.ease from the index in curves.
 */
public class EffectFlags {

    /** Every curve, by index. */
    static final EffectFlags[] curves = createCurves();

    /** The linear curve. */
    static final EffectFlags DEFAULT = curves[0];

    /** The linear curve, used where no curve is set. */
    static final EffectFlags NONE = curves[0];

    /** Index of the curve in curves. */
    final int id;

    EffectFlags(int id) {
        this.id = id;
    }

    private static EffectFlags[] createCurves() {
        EffectFlags[] all = new EffectFlags[28];
        for (int i = 0; i < all.length; i++) {
            all[i] = new EffectFlags(i);
        }
        return all;
    }

    /**
     * The curve with the given index; an unknown index gives the linear curve.
     */
    static EffectFlags forId(int id) {
        return id >= 0 && id < curves.length ? curves[id] : DEFAULT;
    }
}
