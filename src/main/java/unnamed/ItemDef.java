package unnamed;

/**
 * How one ground item looks when the server restyles it: the colours and textures its model is
 * recoloured to (starting as the item definition's) and a replacement model id (read as
 * modelId * 568647913, -1 for the item's own). cachedModel holds the model built from these and
 * is dropped whenever they change.
 */
public class ItemDef {
    final int itemId;
    short[] colors;
    short[] textures;
    int modelId;
    ModelData2 cachedModel;

    ItemDef(int itemId) {
        this.itemId = itemId;
        ItemDefinition definition = ItemDefinition.forId(itemId);
        this.colors = definition.recolorTo == null ? null : definition.recolorTo.clone();
        this.textures = null;
        this.modelId = -1 * 1659238233;
    }

    boolean hasColors(byte guard) {
        return this.colors != null;
    }

    static boolean hasTextures(ItemDef holder, byte guard) {
        return holder.textures != null;
    }

    /** Whether a replacement model is set; the one replacement serves either body type. */
    boolean hasOverride(int bodyType, int guard) {
        return this.modelId * 568647913 != -1;
    }

    /** The replacement model id (-1 when none), for either body type. */
    int getOverride(int bodyType, byte guard) {
        return this.modelId * 568647913;
    }
}
