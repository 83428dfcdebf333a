package unnamed;

/**
 * Starts the builder of a script event of a given kind.
 */
public class EventFactory {

    /** A builder whose event carries op as its kind. */
    static ScriptEventBuilderImpl create(int op, byte guard) {
        return new ScriptEventBuilderImpl().setOp(op);
    }
}
