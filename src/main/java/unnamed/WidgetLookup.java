package unnamed;

/**
 * Holder of the item definition lookup, called under three names.
 */
public class WidgetLookup {
    /** The definition of an item, decoded on a cache miss. */
    static ItemDefinition getContext(int itemId, int guard) {
        return ItemDefinition.forId(itemId);
    }

    static ItemDefinition getItemDefinition(int itemId, int guard) {
        return ItemDefinition.forId(itemId);
    }

    static ItemDefinition lookup(int itemId, int guard) {
        return ItemDefinition.forId(itemId);
    }
}
