package unnamed;

/**
 * Globals of the script runner.
 */
public class ScriptGlobals {

    /**
     * The component the running script acts on when an op's operand is 1 (stored by the find
     * ops); {@code IntStack.secondaryComponent} is the operand-0 one.
     */
    static Component2 primaryComponent;
}
