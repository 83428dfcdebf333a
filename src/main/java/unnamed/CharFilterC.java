package unnamed;

/** Numeric text-input filter (modes 3 and 4), and two scene tables stored here. */
public class CharFilterC {
    /** Corner heights of the scene's tiles by level, x and y (SceneRenderer). */
    public static int[][][] cornerHeights;
    /** Tile codes by level, x and y (StateRecord). */
    public static int[][][] codes;

    public static boolean accepts(char c, int check) {
        return c >= '0' && c <= '9';
    }
}
