package unnamed;

/** The sprite archive (world-map element icons). */
public class SpriteArchive {
    public static Archive sprites;
}
