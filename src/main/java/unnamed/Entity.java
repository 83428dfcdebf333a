package unnamed;

/**
 * Statics that stand under the actor-base name: the vector dot product and the source actor of the
 * sound event being posted.
 */
public final class Entity {

    /** The actor that made the sound effect being posted, or null for the local player. */
    public static ClientState source;

    private Entity() {
    }

    /**
     * The dot product of two vectors.
     */
    public static float dotProduct(Vector3 first, Vector3 second, byte guard) {
        return Vector3.dot(first, second);
    }
}
