package unnamed;

/**
 * The archive the typed-key index tables (ObjectDefinition) are read from, set when the archives
 * are opened, and a flat table of int pairs read by SoundEngine.lookupTable.
 */
public class DefinitionContext {

    static Archive defaultContext;

    /**
     * Pairs stored flat: entry i is pairs[2i] and pairs[2i + 1].
     */
    static int[] pairs = new int[0];

    DefinitionContext() {
    }
}
