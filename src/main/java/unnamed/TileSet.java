package unnamed;

/**
 * An archive that the interface state manager (SceneController) is built from; set when the
 * archives are opened.
 */
public class TileSet {

    static Archive miscArchive;

    TileSet() {
    }
}
