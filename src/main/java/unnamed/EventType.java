package unnamed;

/**
 * Kinds of chat event.
 */
public enum EventType {
    /** A message about moving towards a destination. */
    ApproachDestination
}
