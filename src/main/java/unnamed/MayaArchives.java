package unnamed;

/** The archive of Maya animations. */
public class MayaArchives {
    public static Archive animations;
}
