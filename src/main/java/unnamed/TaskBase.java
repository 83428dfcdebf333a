package unnamed;

/**
 * A task that reports when it is ready.
 */
public class TaskBase {

    volatile boolean ready;

    TaskBase() {
    }
}
