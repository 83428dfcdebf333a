package unnamed;

/**
 * Source of floor-overlay definitions for the world-map tile renderer.
 */
public interface DefinitionProvider {

    OverlayDefinition findDefinition(int id);

    OverlayDefinition lookupOverlay(int id, int mode);
}
