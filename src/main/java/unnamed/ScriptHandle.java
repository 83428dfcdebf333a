package unnamed;

/**
 * The arguments a proof-of-work solver is made with; the solver needs none of them.
 */
public class ScriptHandle {

    ScriptHandle() {
    }
}
