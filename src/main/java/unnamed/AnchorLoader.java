package unnamed;

/**
 * A draw layer the scene code switches between (Flusher.layer holds the current one), and the
 * statics that were moved here: the table of anchor kinds by id and the music volume the jingle
 * code plays at.
 */
public class AnchorLoader {

    /** Id of the layer. */
    final int id;

    public AnchorLoader(int id) {
        this.id = id;
    }

    /**
     * The anchor kinds in id order (SceneGraph looks them up with Enums.lookup).
     */
    public static AnchorKind[] anchorKinds(byte guard) {
        return new AnchorKind[] {AnchorKind.NONE, AnchorKind.SHORT, AnchorKind.EXTENDED, AnchorKind.ALTERNATE};
    }

    /**
     * The music volume of the player's settings, 0 (off) when there are none yet.
     */
    public static int getMusicVolume(int guard) {
        return ConfigHolder2.settings == null ? 0 : UserPreferences.getMusicVolume(ConfigHolder2.settings, guard);
    }
}
