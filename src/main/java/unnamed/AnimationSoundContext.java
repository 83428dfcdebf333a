package unnamed;

/**
 * Where an animation is being stepped: the world view and tile of the actor or object it belongs
 * to, and whether that is the local player. Stepping an animation plays the sounds of the frames it
 * passes at this place. The context is shared, so each step binds it first and clears it after.
 */
public class AnimationSoundContext {

    /**
     * The world view the sounds play in, or null while nothing is bound.
     */
    public Scene worldView;
    public int x;
    public int y;
    /**
     * True when the animation is the local player's own, whose sounds play at full volume.
     */
    public boolean localPlayer;

    /**
     * Binds the context to a place before an animation step.
     */
    public void bind(Scene worldView, int x, int y, boolean localPlayer, int guard) {
        this.worldView = worldView;
        this.x = x;
        this.y = y;
        this.localPlayer = localPlayer;
    }

    /**
     * Unbinds the context after the step.
     */
    public void clear() {
        this.worldView = null;
        this.x = 0;
        this.y = 0;
        this.localPlayer = false;
    }
}
