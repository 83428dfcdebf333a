package unnamed;

/**
 * A playing sound whose volume glides: the stream (a ValueNode the caller adds to a mixer) and a
 * volume that moves from where it is to a target over a number of ticks along an easing curve.
 * Volumes are on the preference scale (0 to 127), the stream's own volume scale.
 */
public class SmoothMover {

    /** The stream, or null when the sound had no samples. */
    final ValueNode node;
    /** Volume now, and the volume a glide started from and heads to. */
    int value;
    int startValue;
    int targetValue;
    /** Upper bound of the volume during the glide. */
    int limit;
    /** Ticks the glide takes and ticks done. */
    int duration;
    int elapsed;
    /** Curve of the glide. */
    EffectFlags curve = EffectFlags.DEFAULT;

    /**
     * A stream of frames at volume, repeating its loop section loops times (-1 for ever).
     */
    public SmoothMover(AnimationFrames frames, int volume, int loops) {
        this.node = frames == null ? null : ValueNode.create(frames, 100, volume);
        if (this.node != null) {
            this.node.setRepeatCount(loops);
        }
        this.value = volume;
        this.startValue = volume;
        this.targetValue = volume;
        this.limit = Math.max(volume, 0);
    }

    /**
     * The stream to mix, or null.
     */
    public SampleSource getNodeIfAny(int guard) {
        return this.node;
    }

    public int getCurrentValue(int guard) {
        return this.value;
    }

    /**
     * Starts a glide from the current volume to target over duration ticks along curve, the
     * volume kept at or below limit. The same glide asked for again (each tick, as the area sounds
     * do) goes on where it is, with the new limit.
     */
    public void setTarget(int target, int limit, int duration, EffectFlags curve, int guard) {
        if (target == this.targetValue && Math.max(duration, 0) == this.duration && (curve == null ? EffectFlags.DEFAULT : curve) == this.curve) {
            this.limit = limit;
            return;
        }
        this.startValue = this.value;
        this.targetValue = target;
        this.limit = limit;
        this.duration = Math.max(duration, 0);
        this.elapsed = 0;
        this.curve = curve == null ? EffectFlags.DEFAULT : curve;
    }

    /**
     * Glides to target with the fade-in settings of holder (its count and state curve), unless it
     * is already heading there.
     */
    public void updateAnim(int target, int limit, StateHolder holder, int guard) {
        if (target == this.targetValue && limit == this.limit) {
            return;
        }
        this.setTarget(target, limit, holder.getFlags((byte) 0), holder.getState((byte) 0), guard);
    }

    /**
     * Moves the glide on one tick and hands the volume to the stream.
     */
    public static void tickStatic(SmoothMover mover, int guard) {
        if (mover.elapsed < mover.duration) {
            mover.elapsed++;
            double progress = EasingMath.ease(mover.elapsed, mover.duration, mover.curve, 0);
            mover.value = (int) Math.round(mover.startValue + (mover.targetValue - mover.startValue) * progress);
        } else {
            mover.value = mover.targetValue;
        }
        if (mover.value > mover.limit) {
            mover.value = Math.max(mover.limit, 0);
        }
        if (mover.value < 0) {
            mover.value = 0;
        }
        if (mover.node != null) {
            mover.node.setVolumes(0, mover.value, mover.node.mode);
        }
    }
}
