package unnamed;

/**
 * Reflection checks waiting to be answered, in arrival order.
 */
public class ReflectionTableCodec {

    static LinkedQueue pendingChecks = new LinkedQueue();

    ReflectionTableCodec() {
    }
}
