package unnamed;

/**
 * Menu text pieces, and the long stack pointer of the script interpreter.
 */
public class Counter3 {

    /**
     * Opens the combat level after an NPC's name: "Goblin (level-2)" (Config2.levelSeparator
     * follows it).
     */
    public static String levelLabel = "(";
    public static String levelSuffix = ")";
    /**
     * Stands between a selected item or spell and its target: "Use Bread -> Goblin".
     */
    public static String nameLabel = "->";
    /**
     * Ends the mouse-over text while an item or spell is selected: "Use Bread ->".
     */
    public static String labelSuffix = "->";
    /**
     * Number of longs on the script long stack, read as longSp * 867932261.
     */
    public static int longSp;
}
