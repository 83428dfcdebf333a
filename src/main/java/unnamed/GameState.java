package unnamed;

/**
 * Moves a waiting request to the head of its queue, and holds the flag that the active view is
 * ready.
 */
public class GameState {

    static boolean ready;

    GameState() {
    }

    /**
     * Takes the request out of wherever it waits and puts it at the head of the queue, so it is
     * sent next.
     */
    static void detach(RequestQueue queue, ResourceRequest request) {
        queue.addFirst(request);
    }
}
