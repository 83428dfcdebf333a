package unnamed;

/**
 * A script's request to be woken after a number of cycles for a component (its group, child and
 * item), kept in Session.sleepers; and the plain sleep of a worker thread.
 */
public class ThreadSleeper {

    int count;

    int groupId;

    int childId;

    int itemId;

    ThreadSleeper(int count, int groupId, int childId, int itemId) {
        this.count = count;
        this.groupId = groupId;
        this.childId = childId;
        this.itemId = itemId;
    }

    /** Sleeps the calling thread for the given milliseconds. */
    public static void sleepMillis(long millis) {
        Rectangle.sleepMillis(millis);
    }
}
