package unnamed;

/**
 * An event on the mixer's timeline (EventScheduler): it fires after time samples, and nextDelay
 * says how many samples until it fires again (negative to retire it).
 */
public abstract class TimedNode extends LinkedNode2 {

    /** Samples from the mixer's current position until the node fires. */
    int time;

    protected TimedNode() {
    }

    /**
     * Runs the event at the mixer's current position; gives the samples until the next firing,
     * or a negative value when the node is done.
     */
    abstract int nextDelay(EventScheduler scheduler);
}
