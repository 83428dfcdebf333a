package unnamed;

/** The config archive of the typed value definitions (group 11). */
public class Context2 {
    public static Archive archive;
}
