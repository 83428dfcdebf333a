package unnamed;

/**
 * Holder of the animation context that scene objects bind for each animation step.
 */
public class Packet {
    static final AnimationSoundContext scratch = new AnimationSoundContext();
}
