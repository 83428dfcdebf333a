package unnamed;

/**
 * Something with a place in the world: a plane and world tile coordinates.
 */
public abstract class Locatable {

    protected Locatable() {
    }

    /**
     * The plane (0 to 3).
     */
    abstract int getPlane(int guard);
}
