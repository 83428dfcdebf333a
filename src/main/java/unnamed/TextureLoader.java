package unnamed;

/** Sequence lookups under the names the spot-animation and update code use. */
public class TextureLoader {
    public static AnimSequence load(int id, int check) {
        return AnimSequence.getAnimSequenceById(id);
    }

    public static AnimSequence loadSeqDef(int id, int check) {
        return AnimSequence.getAnimSequenceById(id);
    }
}
