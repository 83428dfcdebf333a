package unnamed;

/** The spot-animation definitions by id; its length is their count. */
public class Sizes {
    public static ObjectDefinition2[] entries = new ObjectDefinition2[0];
}
