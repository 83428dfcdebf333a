package unnamed;

/**
 * Told of each frame an animation step reaches (CollisionMap.walkPath, ColorDef.traverse).
 */
public interface PathListener {
    void frameReached(AnimSequence sequence, int frame, int guard);

    default void onFrame(AnimSequence sequence, int frame, int guard) {
        this.frameReached(sequence, frame, guard);
    }
}
