package unnamed;

/**
 * Item definition from config group 10: name, value, stacking, notes, the ground model with its
 * stack-size variants and colours, the equipment model ids and the params table. Looked up
 * through forId, which decodes on a cache miss.
 *
 * <p>File format: a stream of opcodes, each an unsigned byte followed by its operands, ended by
 * opcode 0.
 * <ul>
 * <li>1: ground model id (u16)</li>
 * <li>2: name (zero-terminated string)</li>
 * <li>3: value in coins (int)</li>
 * <li>4: stackable; 5: members only; 6: tradable</li>
 * <li>7: note link id (u16) and note template id (u16)</li>
 * <li>8: stack variants: count (u8), then per variant its item id (u16) and the smallest stack
 * size that shows it (u16)</li>
 * <li>9: colour replacements: count (u8), then per pair the colour (u16) and its replacement
 * (u16)</li>
 * <li>10: equipment models: primary (u16), secondary (u16), alternate primary (u16), alternate
 * secondary (u16); 65535 for none</li>
 * <li>11: ambient (signed byte) and contrast (signed byte) of the lit model</li>
 * <li>249: params table (ConfigReader format)</li>
 * </ul>
 */
public class ItemDefinition extends AnimBase {

    /** The item config archive (group 10 holds one file per item). */
    public static Archive archive;
    /** The model archive. */
    public static Archive modelArchive;
    /** Decoded items, 64 deep. */
    public static ObjectCache cache = new ObjectCache(64);
    /** Lit ground models by item id, 50 deep. */
    static ObjectCache modelCache = new ObjectCache(50);

    public int id;
    public String name = "null";
    int modelId = -1;
    public int cost = 1;
    public boolean stackable;
    public boolean members;
    public boolean tradable;
    int noteLinkId = -1;
    /** Read as noteTemplate * -1756350359. */
    public int noteTemplate = -1 * -1130309671;
    int[] countObj;
    int[] countCo;
    short[] recolorFrom;
    short[] recolorTo;
    int ambient;
    int contrast;
    /** Equipment model ids. SceneUtils reads the pairs through its own multipliers. */
    public int primaryId = -1;
    /** Read as secondaryId * 1535670989. */
    public int secondaryId = -1 * 2061500933;
    public int alternatePrimaryId = -1;
    /** Read as alternateSecondaryId * 676732571. */
    public int alternateSecondaryId = -1 * -269641837;
    /** Params table (opcode 249). */
    public NodeTable stringTable;

    ItemDefinition() {
    }

    /**
     * The item with this id; a missing file gives a default item named "null".
     */
    public static ItemDefinition forId(int id) {
        ItemDefinition item = (ItemDefinition) cache.get(id);
        if (item != null) {
            return item;
        }
        item = new ItemDefinition();
        item.id = id;
        byte[] data = archive == null ? null : archive.getFile(10, id, 584982574);
        if (data != null) {
            item.decode(new Buffer2(data));
        }
        item.postDecode();
        ObjectCache.put(cache, item, id);
        return item;
    }

    void decode(Buffer2 buffer) {
        for (int opcode = buffer.readUnsignedByteAlt(); opcode != 0; opcode = buffer.readUnsignedByteAlt()) {
            switch (opcode) {
                case 1:
                    modelId = buffer.readUnsignedShort(0);
                    break;
                case 2:
                    name = buffer.readStringNullTerminated(0);
                    break;
                case 3:
                    cost = Buffer2.readInt(buffer, (byte) 0);
                    break;
                case 4:
                    stackable = true;
                    break;
                case 5:
                    members = true;
                    break;
                case 6:
                    tradable = true;
                    break;
                case 7:
                    noteLinkId = noneIfMax(buffer.readUnsignedShort(0));
                    noteTemplate = noneIfMax(buffer.readUnsignedShort(0)) * -1130309671;
                    break;
                case 8: {
                    int count = buffer.readUnsignedByteAlt();
                    countObj = new int[count];
                    countCo = new int[count];
                    for (int i = 0; i < count; i++) {
                        countObj[i] = buffer.readUnsignedShort(0);
                        countCo[i] = buffer.readUnsignedShort(0);
                    }
                    break;
                }
                case 9: {
                    int count = buffer.readUnsignedByteAlt();
                    recolorFrom = new short[count];
                    recolorTo = new short[count];
                    for (int i = 0; i < count; i++) {
                        recolorFrom[i] = (short) buffer.readUnsignedShort(0);
                        recolorTo[i] = (short) buffer.readUnsignedShort(0);
                    }
                    break;
                }
                case 10:
                    primaryId = noneIfMax(buffer.readUnsignedShort(0));
                    secondaryId = noneIfMax(buffer.readUnsignedShort(0)) * 2061500933;
                    alternatePrimaryId = noneIfMax(buffer.readUnsignedShort(0));
                    alternateSecondaryId = noneIfMax(buffer.readUnsignedShort(0)) * -269641837;
                    break;
                case 11:
                    ambient = buffer.readByteSignedAlt();
                    contrast = buffer.readByteSignedAlt();
                    break;
                case 249:
                    stringTable = ConfigReader.readTagged(buffer, stringTable);
                    break;
                default:
                    throw new IllegalStateException("item opcode " + opcode);
            }
        }
    }

    private static int noneIfMax(int value) {
        return value == 65535 ? -1 : value;
    }

    /**
     * A note takes its look from the note template and its name and value from the linked item.
     */
    void postDecode() {
        if (noteTemplate * -1756350359 != -1 && noteLinkId != -1) {
            ItemDefinition template = forId(noteTemplate * -1756350359);
            ItemDefinition linked = forId(noteLinkId);
            modelId = template.modelId;
            recolorFrom = template.recolorFrom;
            recolorTo = template.recolorTo;
            name = linked.name;
            cost = linked.cost;
            members = linked.members;
            stackable = true;
        }
    }

    /**
     * The price the high-level alchemy spell pays: 60% of the value.
     */
    public int getHaPrice() {
        return (int) (cost * 0.6);
    }

    public int getIntParam(int key, int fallback) {
        return CacheFiles.lookupValue(stringTable, key, fallback, (byte) -3);
    }

    /**
     * The lit ground model for a stack of quantity items: the stack variant with the largest
     * threshold not above quantity, else this item's own model. Null while a model file is
     * missing.
     */
    public ModelData2 lookupModel(int quantity, byte check) {
        if (countObj != null && quantity > 1) {
            int variant = -1;
            for (int i = 0; i < countObj.length; i++) {
                if (quantity >= countCo[i] && countCo[i] != 0) {
                    variant = countObj[i];
                }
            }
            if (variant != -1) {
                return forId(variant).lookupModel(1, check);
            }
        }
        ModelData2 model = (ModelData2) modelCache.get(id);
        if (model != null) {
            return model;
        }
        if (modelId == -1 || modelArchive == null) {
            return null;
        }
        ModelGeometry geometry = ModelGeometry.tryLoad(modelArchive, modelId, 0);
        if (geometry == null) {
            return null;
        }
        if (recolorFrom != null) {
            for (int i = 0; i < recolorFrom.length; i++) {
                geometry.replaceFaceColor2(recolorFrom[i], recolorTo[i]);
            }
        }
        model = geometry.light(64 + ambient, 768 + contrast, -50, -10, -50);
        ObjectCache.put(modelCache, model, id);
        return model;
    }

    /**
     * The ground model for an item the server restyled: the holder's model (or the item's own)
     * recoloured to the holder's colours, built once and kept in the holder.
     */
    public ModelData2 lookupModelFor(ItemDef holder, int check) {
        if (holder.cachedModel != null) {
            return holder.cachedModel;
        }
        int model = holder.modelId * 568647913;
        if (model == -1) {
            model = modelId;
        }
        if (model == -1 || modelArchive == null) {
            return null;
        }
        ModelGeometry geometry = ModelGeometry.tryLoad(modelArchive, model, 0);
        if (geometry == null) {
            return null;
        }
        if (recolorFrom != null && holder.colors != null) {
            for (int i = 0; i < recolorFrom.length && i < holder.colors.length; i++) {
                geometry.replaceFaceColor2(recolorFrom[i], holder.colors[i]);
            }
        }
        holder.cachedModel = geometry.light(64 + ambient, 768 + contrast, -50, -10, -50);
        return holder.cachedModel;
    }
}
