package unnamed;

/**
 * A model override of an actor: the models to draw instead of the definition's, and colours and
 * textures to put in place of the definition's recolour and retexture targets (one per entry of
 * those lists, null for no change).
 */
public class Sequence {

    /** Id of the override, unique per actor block. */
    final long id;
    /** Model ids, or null to keep the definition's. */
    final int[] models;
    /** Replacement colours, or null. */
    final short[] recolours;
    /** Replacement textures, or null. */
    final short[] retextures;
    /** True when the override also applies to the head model. */
    final boolean enabled;

    Sequence(long id, int[] models, short[] recolours, short[] retextures, boolean enabled) {
        this.id = id;
        this.models = models;
        this.recolours = recolours;
        this.retextures = retextures;
        this.enabled = enabled;
    }
}
