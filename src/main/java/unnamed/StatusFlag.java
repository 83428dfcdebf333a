package unnamed;

/**
 * A step of a chained music task (fades, delays, passes): poll runs it one tick at a time until
 * it reports done; then the task it hands on to (next) runs, as in DelayFadeTask(next, delay):
 * wait, then next.
 */
public abstract class StatusFlag {

    /** The task that runs once this one is done, or null. */
    final StatusFlag next;
    /** Name of the task, for logs. */
    String taskName = "StatusFlag";

    protected StatusFlag(StatusFlag next) {
        this.next = next;
    }

    /**
     * Runs one tick of the task; true once it is done. A task without work of its own is done at
     * once.
     */
    public boolean poll(short step) {
        return true;
    }

    /**
     * Runs one tick of the chain that starts at task: a task that is done hands on to its next at
     * once. The task still running, or null once the whole chain is done.
     */
    static StatusFlag run(StatusFlag task, short step) {
        while (task != null && task.poll(step)) {
            task = task.next;
        }
        return task;
    }

    @Override
    public String toString() {
        return this.taskName;
    }
}
