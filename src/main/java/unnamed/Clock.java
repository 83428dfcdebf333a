package unnamed;

/**
 * The local player's combat level, which actor menus compare with the actor's level to colour
 * it.
 */
public class Clock {

    Clock() {
    }

    /**
     * The local player's combat level, 0 before the player is known.
     */
    static int currentCycle(int guard) {
        Player player = PlayerList.localPlayer;
        return player == null ? 0 : player.getCombatLevel();
    }
}
