package unnamed;

/**
 * One character of a tokenised text (NodeIterator3.isCharacter compares it).
 */
public class CharToken {

    public final char character;

    public CharToken(char character) {
        this.character = character;
    }
}
