package unnamed;

/** Default values of the value types, and the sine table. */
public class ObjectModel {

    /** sin(2 * pi * i / 2048) * 65536 for i in 0..2047. */
    public static final int[] sineTable = new int[2048];

    static {
        for (int i = 0; i < 2048; i++) {
            sineTable[i] = (int) (Math.sin(i * Math.PI * 2 / 2048) * 65536.0);
        }
    }

    /**
     * The value a slot of this type holds before one is set: 0, 0L or the empty string; null for
     * other types or no type.
     */
    public static Object forType(Config3 type, int check) {
        if (type == Config3.INT) {
            return 0;
        } else if (type == Config3.LONG) {
            return 0L;
        } else if (type == Config3.STRING) {
            return "";
        }
        return null;
    }
}
