package unnamed;

/**
 * Source of animation frame sets, reached through {@link #frameSource}, and the small record that
 * RenderQuality tests for its data word.
 */
public class ClientHolder {

    /** The frame-set source the animation code asks for frames. */
    static ClientHolder frameSource = new ClientHolder();

    /** Extra data carried by the record, or null. */
    Object dataWord;

    /** The id of the record. */
    int id;

    /** The frame set with this id, loaded (and cached) on first use. */
    Config getFrames(int id) {
        return AnimSequence.getFrameSet(id);
    }

    int getId() {
        return this.id;
    }
}
