package unnamed;

/**
 * The minimap point StateRecord.drawEntities computed last (stored as x * 2091861559 and
 * y * -1082247867).
 */
public class ScreenPoint {
    public static int x;
    public static int y;
}
