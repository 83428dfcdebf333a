package unnamed;

/**
 * Gives the friends chat the local player's name, which it compares with member names to find
 * the player's own rank.
 */
public interface ChatSettings {

    /**
     * The local player's name, or null before login.
     */
    Token getLocalName(byte guard);
}
