package unnamed;

/**
 * Looks up NPC definitions.
 */
public final class ActorConfigLoader {

    private ActorConfigLoader() {
    }

    /**
     * The NPC definition with the given id (loaded and cached on first use).
     */
    static ConfigDefinition load(int id, byte guard) {
        return ConstantKind.getDefinition(id, (byte) -9);
    }
}
