package unnamed;

/**
 * Holder of the component-op request of script op 2929 (the model attribute block that shared
 * this name is ModelAttributes).
 */
public class ReservedBlock {

    /**
     * Queues op on the component groupId (dynamic child childId, holding itemId) for the
     * interface input pass, the same request ops 2927 and 2928 queue in Session.sleepers. The
     * script's argument array is not kept.
     */
    static void applyModel(int groupId, int childId, int itemId, int op, Object[] args, byte guard) {
        Session.sleepers.add(new ThreadSleeper(op, groupId, childId, itemId));
    }
}
