package unnamed;

/**
 * A step of a chained music task (fades, delays, passes): it starts once the task before it is
 * done, and poll runs it one tick at a time until it reports done.
 */
public abstract class StatusFlag {

    /** The task this one follows, or null. */
    final StatusFlag previous;
    /** Name of the task, for logs. */
    String taskName = "StatusFlag";

    protected StatusFlag(StatusFlag previous) {
        this.previous = previous;
    }

    /**
     * Runs one tick of the task; true once it is done.
     */
    public boolean poll(short step) {
        return this.ready();
    }

    /**
     * True once the task is done. A task without work of its own is done when the one before it
     * is.
     */
    public boolean ready() {
        return this.previous == null || this.previous.ready();
    }

    @Override
    public String toString() {
        return this.taskName;
    }
}
