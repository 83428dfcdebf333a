package unnamed;

/**
 * Runs a built script event at once.
 */
public class EventDispatcher {

    static void dispatch(ScriptEvent event, int guard) {
        Sender.run(event, guard);
    }
}
