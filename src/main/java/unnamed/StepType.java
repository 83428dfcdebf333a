package unnamed;

/**
 * Where a step lies on a path: the first, one in between, or the last.
 */
public enum StepType {
    INITIAL,
    MIDDLE,
    FINAL;
}
