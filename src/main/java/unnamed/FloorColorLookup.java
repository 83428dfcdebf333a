package unnamed;

/** The world-map colour of a floor overlay, and the Grand Exchange search results list. */
public class FloorColorLookup {

    /** Offers shown by the Grand Exchange history and search scripts. */
    public static OfferList offerList;

    /**
     * The map colour (0xRRGGBB) of overlay overlayId: its own colour, or background when it has
     * none (the colour 0xff00ff marks "no colour") or is not defined.
     */
    public static int getColor(int overlayId, int background, DefinitionProvider store, byte check) {
        OverlayDefinition overlay = store.lookupOverlay(overlayId, 0);
        if (overlay == null) {
            return background;
        }
        int colour = overlay.colour * -818707745;
        return colour == 0xff00ff ? background : colour;
    }
}
