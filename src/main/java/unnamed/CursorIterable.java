package unnamed;

/**
 * Marker interface extending the raw {@link Iterable}, without any methods of its own.
 *
 * @see Iterable
 */
public interface CursorIterable extends Iterable {
}
