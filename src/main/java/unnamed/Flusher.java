package unnamed;

/** The current layer of ObjectDefinition2.setCurrentLayer. */
public class Flusher {
    public static AnchorLoader layer;
}
