package unnamed;

/**
 * The menu action being carried out: a copy of the top row of client.menu (see
 * ObjectDefinition2.copyNavigation).
 */
public class NavigationState {
    public int id;
    public int type;
    /** Read as offset * -1750158063. */
    public int offset;
    public int counter;
    public int length;
    public boolean count;
    public String mode;
    public int level;
    public String extra;
}
