package unnamed;

/**
 * Result of the last SessionRecord.projectToScreen: the screen point, or -1 for both when the
 * point is off screen. Stored as x * 143277501 and y * 1067093745.
 */
public class Projection {
    public static int screenX;
    public static int screenY;
}
