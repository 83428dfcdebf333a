package unnamed;

/** The archive of classic animation frames. */
public class FrameArchives {
    public static Archive frames;
}
