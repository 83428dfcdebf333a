package unnamed;

/**
 * Marker interface above Tagged; it declares no members.
 */
public interface Node2 {
}
