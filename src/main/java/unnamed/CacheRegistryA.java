package unnamed;

/** Maya animation loading. */
public class CacheRegistryA {
    /** See AnimMaya.create. */
    public static AnimMaya loadMaya(Archive animations, Archive skeletons, int id, int check) {
        return AnimMaya.create(animations, skeletons, id);
    }
}
