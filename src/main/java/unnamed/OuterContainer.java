package unnamed;

/**
 * The object BaseNode and EnumValue entries belong to (they keep it in {@code outer}); it has no
 * members of its own.
 */
public class OuterContainer {
}
