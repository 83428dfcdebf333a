package unnamed;

/**
 * The value script op 13337 pushes, read as intValue * -148589753.
 */
public class ScriptState {
    public static int intValue;
}
