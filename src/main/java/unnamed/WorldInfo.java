package unnamed;

/**
 * Number of item definitions in the config archive, kept multiplied (read as
 * itemCount * -685924557); set when the item definitions are opened.
 */
public class WorldInfo {

    static int itemCount;

    WorldInfo() {
    }
}
