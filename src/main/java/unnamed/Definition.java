package unnamed;

/**
 * Location (scene object) definition from config group 6, loaded and cached by
 * LoadMode2.loadDefinition. The same name also stands for the typed config entry that
 * DefinitionCache builds per file (ByteCodec): that part is the {@code type}/{@code data} pair and
 * the hooks readHeader, decodeBody, writeHeader and encodeBody.
 *
 * <p>Location file format: a stream of opcodes, each an unsigned byte followed by its operands,
 * ended by opcode 0.
 * <ul>
 * <li>1: model count (u8), then per model its id (u16) and its location type (u8)</li>
 * <li>2: name (zero-terminated string)</li>
 * <li>3: size along x (u8); 4: size along y (u8); both default to 1</li>
 * <li>5: block type (u8): 0 walkable, 1 blocks the tile and projectiles, 2 blocks the tile</li>
 * <li>6: projectiles pass (clears {@code blocking})</li>
 * <li>7: interact type (u8); 0 means not interactive</li>
 * <li>8: animation id (u16, 65535 for none)</li>
 * <li>9: extra flag (u8)</li>
 * <li>10: map scene id (u16, 65535 for none); 11: map element id (u16, 65535 for none)</li>
 * <li>12: animation starts at a random frame</li>
 * <li>13: transforms: variable index (u16), lowest bit (u8), highest bit (u8), count (u8), then
 * count + 1 location ids (u16, 65535 for none); the last one is used when the value is out of
 * range</li>
 * <li>14: area sound: its sound definition id (u16, see ObjectDef), range and full-volume range
 * in tiles (u8 each)</li>
 * <li>15: reset on load (cached at level 0, inactive)</li>
 * <li>16: wall decoration offset (u8), how far a decoration on this wall stands out; default 16</li>
 * <li>21: the model follows the ground under it (each vertex moves with the terrain)</li>
 * <li>30-34: the name of op 1 to 5 (zero-terminated string), which the menu offers</li>
 * <li>249: params table (ConfigReader format)</li>
 * </ul>
 */
public class Definition extends AnimBase {

    /** Decoded locations by id, 64 deep. LoadMode2 locks on it while it loads. */
    public static ObjectCache definitionCache = new ObjectCache(64);

    /** Archive of models (RegionEntry.pendingBuffer is the one the spot animations use too). */
    public static Archive modelArchive;

    /** Built static models by (id, type, rotation), 500 deep. */
    static ObjectCache modelCache = new ObjectCache(500);

    /** Read as id * 1047437829. */
    public int id;
    public String name = "null";
    int[] modelIds;
    int[] modelTypes;
    /** Read as sizeX * 1444253843. */
    public int sizeX = 1 * 1195249051;
    /** Read as sizeY * 695712753. */
    public int sizeY = 1 * -1954687727;
    /** Read as blockType * -1716393177. */
    public int blockType = 2 * -1352739689;
    /** Whether the location also stops projectiles (passed to the collision map). */
    public boolean blocking = true;
    /** Read as interactType * 474403367. */
    public int interactType = -1 * -2137293417;
    /** Read as animationId * 1792932417. */
    public int animationId = -1 * -1688267327;
    /** Read as extraFlag * 474996133. */
    public int extraFlag = 0;
    /** Read as mapSceneId * -720581821. */
    public int mapSceneId = -1 * -127624853;
    /** Read as mapElementId * -820854325. */
    public int mapElementId = -1 * 1796299747;
    /** The animation starts at a random frame. */
    public boolean animOption;
    /** Read as decorOffset * -1071654907. */
    public int decorOffset = 16 * 559101133;
    /**
     * How the model is fitted to the terrain (ModelGeometry.adjustToTerrain's radius): 0 moves
     * every vertex with the ground under it, -1 keeps the model's shape.
     */
    public int contour = -1;
    /** Location ids this one turns into, chosen by a variable; null for a fixed location. */
    public int[] transforms;
    int transformVar = -1;
    int transformLowBit;
    int transformHighBit;
    /** Area sound of the location (opcode 14), or null. */
    public SequenceDefinition originX;
    /** Random sounds of the location with their delay range, or null. */
    public ArrayHelper originY;
    /** Params table (opcode 249), read by Accessors.getSceneIndex. */
    public NodeTable mapScenes;
    /** Names of the five ops (null where the location has none). */
    public String[] ops;
    public boolean resetOnLoad;
    public int level;
    public boolean active = true;

    /** Typed entry part: the value type of the entry. */
    public Config3 type;
    /** Typed entry part: the decoded value, or null. */
    Object data;

    public Definition() {
    }

    /**
     * A typed config entry with this id.
     */
    public Definition(int id) {
        this.id = id * 1219549901;
    }

    /**
     * Decodes a location stream; see the class comment for the format.
     */
    public void decode(Buffer2 buffer, int check) {
        for (int opcode = buffer.readUnsignedByteAlt(); opcode != 0; opcode = buffer.readUnsignedByteAlt()) {
            decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(Buffer2 buffer, int opcode) {
        switch (opcode) {
            case 1: {
                int count = buffer.readUnsignedByteAlt();
                modelIds = new int[count];
                modelTypes = new int[count];
                for (int i = 0; i < count; i++) {
                    modelIds[i] = buffer.readUnsignedShort(0);
                    modelTypes[i] = buffer.readUnsignedByteAlt();
                }
                break;
            }
            case 2:
                name = buffer.readStringNullTerminated(0);
                break;
            case 3:
                sizeX = buffer.readUnsignedByteAlt() * 1195249051;
                break;
            case 4:
                sizeY = buffer.readUnsignedByteAlt() * -1954687727;
                break;
            case 5:
                blockType = buffer.readUnsignedByteAlt() * -1352739689;
                break;
            case 6:
                blocking = false;
                break;
            case 7:
                interactType = buffer.readUnsignedByteAlt() * -2137293417;
                break;
            case 8:
                animationId = noneIfMax(buffer.readUnsignedShort(0)) * -1688267327;
                break;
            case 9:
                extraFlag = buffer.readUnsignedByteAlt() * -1110195667;
                break;
            case 10:
                mapSceneId = noneIfMax(buffer.readUnsignedShort(0)) * -127624853;
                break;
            case 11:
                mapElementId = noneIfMax(buffer.readUnsignedShort(0)) * 1796299747;
                break;
            case 12:
                animOption = true;
                break;
            case 13: {
                transformVar = buffer.readUnsignedShort(0);
                transformLowBit = buffer.readUnsignedByteAlt();
                transformHighBit = buffer.readUnsignedByteAlt();
                int count = buffer.readUnsignedByteAlt();
                transforms = new int[count + 1];
                for (int i = 0; i <= count; i++) {
                    transforms[i] = noneIfMax(buffer.readUnsignedShort(0));
                }
                break;
            }
            case 14: {
                // The sound definition's first value is the sound played, its block the random
                // sounds and their delay range, its state the fade.
                ObjectDef sounds = ObjectDef.loadDefault(buffer.readUnsignedShort(0));
                originY = sounds.getExtra(0);
                int sound = sounds.values != null && sounds.values.length > 0 ? sounds.values[0] : -1;
                originX = new SequenceDefinition(sound, buffer.readUnsignedByteAlt(), buffer.readUnsignedByteAlt(), sounds.getTransform());
                break;
            }
            case 15:
                resetOnLoad = true;
                break;
            case 16:
                decorOffset = buffer.readUnsignedByteAlt() * 559101133;
                break;
            case 21:
                contour = 0;
                break;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                if (ops == null) {
                    ops = new String[5];
                }
                ops[opcode - 30] = buffer.readStringNullTerminated(0);
                break;
            case 249:
                mapScenes = ConfigReader.readTagged(buffer, mapScenes);
                break;
            default:
                throw new IllegalStateException("location opcode " + opcode);
        }
    }

    private static int noneIfMax(int value) {
        return value == 65535 ? -1 : value;
    }

    /**
     * Fills what the stream left unset: without an explicit interact type, a location with
     * models of the plain object type (10) is interactive.
     */
    public void postDecode(int check) {
        if (interactType * 474403367 == -1) {
            int interact = 0;
            if (modelIds != null && modelTypes != null) {
                for (int type : modelTypes) {
                    if (type == 10) {
                        interact = 1;
                    }
                }
            }
            interactType = interact * -2137293417;
        }
    }

    /**
     * The location this one shows now: the transform chosen by the bits lowBit..highBit of its
     * variable (client.serverVariables), or this one when it has no transforms. Null when the
     * chosen id is -1.
     */
    public Definition resolve(byte check) {
        if (transforms == null) {
            return this;
        }
        int value = 0;
        if (transformVar >= 0 && transformVar < client.serverVariables.length) {
            int bits = transformHighBit - transformLowBit + 1;
            int mask = bits >= 32 ? -1 : (1 << bits) - 1;
            value = client.serverVariables[transformVar] >>> transformLowBit & mask;
        }
        int chosen = value >= 0 && value < transforms.length - 1 ? transforms[value] : transforms[transforms.length - 1];
        return chosen == -1 ? null : LoadMode2.loadDefinition(chosen, 239270537);
    }

    public int getMapSceneId() {
        return mapSceneId * -720581821;
    }

    /** The area sound (see ScenePlacement). */
    public SequenceDefinition getX(int check) {
        return originX;
    }

    /** The random sounds (see ScenePlacement). */
    public ArrayHelper getWidth(byte check) {
        return originY;
    }

    /**
     * Whether the location makes sounds, so a ScenePlacement is attached where it stands.
     */
    public boolean hasExtras(short check) {
        return originX != null || originY != null;
    }

    /**
     * Whether every model of the given location type is present in the model archive. A
     * location without per-type models accepts only the plain object type 10.
     */
    public boolean supportsType(int type, byte check) {
        if (modelIds == null) {
            return true;
        }
        boolean found = false;
        for (int i = 0; i < modelIds.length; i++) {
            if (modelTypes[i] == type) {
                found = true;
                if (modelArchive != null && modelArchive.getFile(modelIds[i], 0, 584982574) == null) {
                    return false;
                }
            }
        }
        return found;
    }

    /**
     * Builds the lit static model of a location of the given type, turned by rotation (quarter
     * turns) and, when the definition says so (contour), fitted to the terrain heights around
     * (worldX, worldY) at height. Returns null when the location has no model for the type or a
     * model file is missing.
     */
    public static ModelBase buildModel(Definition definition, int type, int rotation, int[][] heights, int worldX, int height, int worldY, byte check) {
        long key = ((long) (definition.id * 1047437829) << 10) + (type << 3) + (rotation & 7);
        ModelGeometry geometry = (ModelGeometry) modelCache.get(key);
        if (geometry == null) {
            geometry = definition.loadGeometry(type, rotation & 3);
            if (geometry == null) {
                return null;
            }
            ObjectCache.put(modelCache, geometry, key);
        }
        ModelGeometry fitted = definition.contour < 0 ? geometry : geometry.adjustToTerrain(heights, worldX, height, worldY, true, definition.contour);
        return fitted.light(64, 768, -50, -10, -50);
    }

    ModelGeometry loadGeometry(int type, int quarterTurns) {
        if (modelIds == null || modelArchive == null) {
            return null;
        }
        java.util.List<ModelGeometry> parts = new java.util.ArrayList<>();
        for (int i = 0; i < modelIds.length; i++) {
            if (modelTypes[i] != type) {
                continue;
            }
            ModelGeometry part = ModelGeometry.tryLoad(modelArchive, modelIds[i], 0);
            if (part == null) {
                return null;
            }
            parts.add(part);
        }
        if (parts.isEmpty()) {
            return null;
        }
        ModelGeometry merged = parts.size() == 1 ? parts.get(0).shallowCopy()
                : new ModelGeometry(parts.toArray(new ModelGeometry[0]), parts.size());
        for (int turn = 0; turn < quarterTurns; turn++) {
            merged.rotateY90Ccw();
        }
        return merged;
    }

    // ---- typed config entry part (DefinitionCache, ValueStore)

    /**
     * Decodes a typed entry: the type id (u8, see Config3.forId), a presence flag (u8) and, when
     * set, the value in the type's encoding; then readHeader and decodeBody of the subclass.
     */
    public void decode(Buffer2 buffer, byte check) {
        type = Config3.forId(buffer.readUnsignedByteAlt());
        if (buffer.readUnsignedByteAlt() == 1) {
            data = type.readItem(buffer);
        }
        readHeader(buffer, 0);
        decodeBody(buffer, 0, check);
    }

    void readHeader(Buffer2 buffer, int value) {
    }

    void decodeBody(Buffer2 buffer, int value, byte check) {
    }

    void writeHeader(Buffer2 buffer, int value) {
    }

    void encodeBody(Buffer2 buffer, int value) {
    }

    public boolean hasData(byte check) {
        return data != null;
    }

    public Object getData(int check) {
        return data;
    }
}
