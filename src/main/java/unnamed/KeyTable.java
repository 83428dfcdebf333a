package unnamed;

/** Key table: client key code by AWT key code (filled by StructDefinition.initKeyTable). */
public class KeyTable {
    public static int[] keys = new int[256];
}
