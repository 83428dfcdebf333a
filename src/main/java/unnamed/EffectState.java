package unnamed;

import java.util.ArrayList;

/**
 * State of the music fade chain (SceneLoader2.processEffects, SaveTask.fadeOutMusic): the tracks
 * playing, the tracks queued to play next and the passes that fade from one set to the other.
 * The int fields are read multiplied: delay * 1244459339, duration * -163004517,
 * secondaryDelay * -2062391689, secondaryDuration * 1555461303.
 */
public class EffectState {
    /** Tracks playing now (EventRecord). */
    static final ArrayList active = new ArrayList();
    /** Tracks collected to play once the fade passes have run (EventRecord). */
    static final ArrayList queued = new ArrayList();
    /** The fade passes still to run, in order (StatusFlag). */
    static final ArrayList passes = new ArrayList();
    /** Listeners told when a track stops (WorldListener). */
    static final ArrayList listeners = new ArrayList();
    /**
     * Wait before the new tracks fade in, and how long that takes; the four settings, in ticks,
     * are set by StorageMode.setFadeTimes.
     */
    static int delay;
    static int duration;
    /** Wait before the old tracks fade out, and how long that takes. */
    static int secondaryDelay;
    static int secondaryDuration;
    /** Start position and volume handed to the copy pass. */
    static int offsetX;
    static int offsetY;

    /**
     * Runs the fade passes for one game tick: the first pass (with the passes it hands on to) is
     * run and dropped once it is done, then the next. The game loop calls this every tick.
     */
    static void tick() {
        while (!passes.isEmpty()) {
            StatusFlag running = StatusFlag.run((StatusFlag) passes.get(0), (short) 0);
            if (running != null) {
                passes.set(0, running);
                return;
            }
            passes.remove(0);
        }
    }
}
