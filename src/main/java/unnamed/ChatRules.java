package unnamed;

/**
 * Whether a chat rule set is in force.
 */
public class ChatRules {
    boolean active;
}
