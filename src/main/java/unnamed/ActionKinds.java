package unnamed;

/**
 * Menu action kinds by range.
 */
public class ActionKinds {

    /**
     * True for the kinds 7 to 13, the same kinds ActionSender.isBlockingKind accepts.
     */
    static final boolean isDepthType(int kind, int guard) {
        return ActionSender.isBlockingKind(kind);
    }
}
