package unnamed;

/**
 * The minimap image of the current scene. redraw marks it out of date after objects of the scene
 * changed; the minimap is built again from the scene before it is drawn next. Also holds a static
 * moved here that splits a packed definition id.
 */
public class Minimap {

    /**
     * The minimap of the current scene, or null while no scene is loaded.
     */
    public static Minimap instance;

    /**
     * True while the image matches the scene.
     */
    public boolean upToDate;

    public void redraw(int guard) {
        upToDate = false;
    }

    /**
     * The low four bits of a packed definition id; CacheFiles.extractBits gives the rest.
     */
    static int hashOf(int id, int guard) {
        return id & 15;
    }
}
