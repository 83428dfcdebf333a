package unnamed;

/**
 * Holder of the game-state setter (called under three names) and of the world-map scenery test.
 */
public class ClickHandler {
    /**
     * Moves the client to a game state (10 login screen, 20 logging in, 25 loading a region,
     * 30 logged in, 40 connection lost); client.gameState is stored times -247699637.
     */
    static void setMode(int state, byte guard) {
        client.gameState = state * -247699637;
    }

    static void setState(int state, byte guard) {
        setMode(state, guard);
    }

    static void reset(int state, byte guard) {
        setMode(state, guard);
    }

    /** Whether a location type is a free-standing object whose map scene the map draws (10, 11). */
    static boolean isSceneryType(int type, byte guard) {
        return type == 10 || type == 11;
    }
}
