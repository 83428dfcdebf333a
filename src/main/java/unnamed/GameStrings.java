package unnamed;

/**
 * Pieces of the mouse-over text shown at the top left of the game view.
 */
public class GameStrings {

    /**
     * Starts the text while an item is selected: "Use" then the item's name.
     */
    public static String selectedPrefix = "Use";
    public static String separator = " ";
    /**
     * Follows the count of further menu options: "Walk here / 3 more options".
     */
    public static String countSuffix = " more options";
}
