package unnamed;

/**
 * Marker interface for nodes, without any methods of its own.
 */
public interface Tagged extends Node2 {
}
