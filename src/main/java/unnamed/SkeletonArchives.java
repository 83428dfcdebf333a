package unnamed;

/** The archive of animation skeletons. */
public class SkeletonArchives {
    public static Archive skeletons;
}
