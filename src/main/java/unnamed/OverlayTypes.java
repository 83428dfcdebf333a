package unnamed;

/**
 * The content layouts a type-11 component can take (script op 1125 picks one by id).
 */
public class OverlayTypes {

    static final ContentLayout[] types = {ContentLayout.FULL};

    static ContentLayout[] list(int guard) {
        return types;
    }
}
