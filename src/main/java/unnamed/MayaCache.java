package unnamed;

/** The loaded Maya animation with an id, or null while it loads (AnimSequence.getLoadedMaya). */
public class MayaCache {
    public static AnimMaya lookup(int id, int check) {
        return AnimSequence.getLoadedMaya(id);
    }
}
