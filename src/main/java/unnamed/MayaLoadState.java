package unnamed;

/** The load status of a Maya animation (AnimSequence.getMayaStatus). */
public class MayaLoadState {
    public static int of(int id, int check) {
        return AnimSequence.getMayaStatus(id);
    }
}
