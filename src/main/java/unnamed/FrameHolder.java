package unnamed;

/**
 * Owner of one transition state (a SceneGraph slot) and whether it is running.
 */
public class FrameHolder {

    SceneGraph frame;

    boolean active;

    /** Marks the holder running again when it has a state. */
    void refresh() {
        this.active = this.frame != null;
    }

    /** After a reset, the state's target is cleared as well. */
    void onReset(byte guard) {
        if (this.frame != null) {
            this.frame.resetTarget(guard);
        }
    }
}
