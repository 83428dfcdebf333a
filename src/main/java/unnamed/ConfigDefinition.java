package unnamed;

/**
 * NPC definition from config group 9, loaded and cached by ConstantKind.getDefinition.
 *
 * <p>File format: a stream of opcodes, each an unsigned byte followed by its operands, ended by
 * opcode 0.
 * <ul>
 * <li>1: model count (u8), then each model id (u16)</li>
 * <li>2: name (zero-terminated string)</li>
 * <li>3: size in tiles (u8), default 1</li>
 * <li>4: animations: fifteen ids (u16, 65535 for none) in the order idle, the fourteen movement
 * and turn animations UpdateDecoder's override block replaces one by one (bit 1 first)</li>
 * <li>5: recolours: count (u8), then per entry the colour to find and the colour to put (u16 each)</li>
 * <li>6: retextures: count (u8), then per entry the texture to find and to put (u16 each)</li>
 * <li>7: combat level (u16); 0 shows no level</li>
 * <li>8: not shown in the world (clears {@code visible})</li>
 * <li>9: only offers its options when it is the current target</li>
 * <li>10: hides its options</li>
 * <li>11: follows players (see isEnabled)</li>
 * <li>12: head icon index (u16)</li>
 * <li>13: variants: variable index (u16), lowest bit (u8), highest bit (u8), count (u8), then
 * count + 1 NPC ids (u16, 65535 for none); the last one is used when the value is out of range</li>
 * <li>14: placement pass (u8: 0 PRIMARY, 1 SECONDARY, 2 TERTIARY), default SECONDARY</li>
 * <li>15: its scene entry is not interactive (clears {@code disabled})</li>
 * <li>30 to 34: the right-click option in slot opcode - 30 (zero-terminated string)</li>
 * <li>249: params table (ConfigReader format)</li>
 * </ul>
 */
public class ConfigDefinition {

    /** Decoded definitions by id. */
    public static ObjectCache cache = new ObjectCache(64);

    /** The config archive the definitions are read from (group 9); the cache loader sets it. */
    public static Archive archive;

    /** Read as id * 218377697. */
    public int id;
    public String name = "null";
    int[] modelIds;
    /** Size in tiles. */
    public int size = 1;

    // Animation ids, each read with its own multiplier (see ActorEntity.applyConfig and
    // UpdateDecoder's override block): idle, then the fourteen movement and turn animations.
    public int defaultTransparency = -1 * 365525419;
    public int defaultLevel = -1 * -1663466199;
    public int defaultGroup = -1 * -1159921109;
    public int defaultAlpha = -1 * -2108784571;
    public int defaultCapacity = -1 * -599229681;
    public int defaultWidth = -1 * -878768081;
    public int defaultHeight = -1 * -1050424559;
    public int defaultTint = -1 * 1948619657;
    public int defaultMask = -1 * -132664137;
    public int defaultScale = -1 * -329993245;
    public int defaultSpeed = -1 * -720839901;
    public int defaultShade = -1 * -217316837;
    public int defaultDepth = -1 * -622342391;
    public int defaultRadius = -1 * -948996865;
    public int defaultLayer = -1 * 1682335739;

    /** Colours to recolour from and to; UpdateDecoder reads as many overrides as there are. */
    public short[] defaultRoutes;
    short[] recolorTo;
    /** Textures to retexture from and to. */
    public short[] defaultPoints;
    short[] retextureTo;

    /** Combat level; read multiplied by 96908317. */
    public int levelValue = 0;
    /** Its right-click options (opcodes 30-34), null where a slot has none. */
    public String[] actions = new String[5];
    /** Whether it is shown and offers options. */
    public boolean visible = true;
    /** Whether its options are only offered while it is the current target. */
    public boolean requiresTarget;
    /** Whether its right-click options are shown. */
    public boolean showOptions = true;
    /** Whether it follows players. */
    boolean follower;
    /**
     * The pass RsaConfig.processLocations adds it to the scene in: PRIMARY before the players,
     * SECONDARY and TERTIARY after them.
     */
    public ChatEventType plane = ChatEventType.SECONDARY;
    /**
     * Whether the mouse can pick its scene entry: RsaConfig.processLocations marks the entry's tag
     * not interactive when this is false.
     */
    public boolean disabled = true;
    /** Head icon index; read multiplied by 607066081. */
    public int index = -1 * -683971551;

    /** NPC ids this one turns into, chosen by a variable; null for a fixed NPC. */
    public int[] variants;
    int variantVar = -1;
    int variantLowBit;
    int variantHighBit;

    /** Params table (opcode 249). */
    public NodeTable params;

    public ConfigDefinition() {
    }

    /**
     * Decodes a definition stream; see the class comment for the format.
     */
    public void decode(Buffer2 buffer, byte check) {
        for (int opcode = buffer.readUnsignedByteAlt(); opcode != 0; opcode = buffer.readUnsignedByteAlt()) {
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(Buffer2 buffer, int opcode) {
        switch (opcode) {
            case 1: {
                int count = buffer.readUnsignedByteAlt();
                this.modelIds = new int[count];
                for (int i = 0; i < count; ++i) {
                    this.modelIds[i] = buffer.readUnsignedShort(0);
                }
                break;
            }
            case 2:
                this.name = buffer.readStringNullTerminated(0);
                break;
            case 3:
                this.size = buffer.readUnsignedByteAlt();
                break;
            case 4:
                this.defaultTransparency = noneIfMax(buffer.readUnsignedShort(0)) * 365525419;
                this.defaultLevel = noneIfMax(buffer.readUnsignedShort(0)) * -1663466199;
                this.defaultGroup = noneIfMax(buffer.readUnsignedShort(0)) * -1159921109;
                this.defaultAlpha = noneIfMax(buffer.readUnsignedShort(0)) * -2108784571;
                this.defaultCapacity = noneIfMax(buffer.readUnsignedShort(0)) * -599229681;
                this.defaultWidth = noneIfMax(buffer.readUnsignedShort(0)) * -878768081;
                this.defaultHeight = noneIfMax(buffer.readUnsignedShort(0)) * -1050424559;
                this.defaultTint = noneIfMax(buffer.readUnsignedShort(0)) * 1948619657;
                this.defaultMask = noneIfMax(buffer.readUnsignedShort(0)) * -132664137;
                this.defaultScale = noneIfMax(buffer.readUnsignedShort(0)) * -329993245;
                this.defaultSpeed = noneIfMax(buffer.readUnsignedShort(0)) * -720839901;
                this.defaultShade = noneIfMax(buffer.readUnsignedShort(0)) * -217316837;
                this.defaultDepth = noneIfMax(buffer.readUnsignedShort(0)) * -622342391;
                this.defaultRadius = noneIfMax(buffer.readUnsignedShort(0)) * -948996865;
                this.defaultLayer = noneIfMax(buffer.readUnsignedShort(0)) * 1682335739;
                break;
            case 5: {
                int count = buffer.readUnsignedByteAlt();
                this.defaultRoutes = new short[count];
                this.recolorTo = new short[count];
                for (int i = 0; i < count; ++i) {
                    this.defaultRoutes[i] = (short) buffer.readUnsignedShort(0);
                    this.recolorTo[i] = (short) buffer.readUnsignedShort(0);
                }
                break;
            }
            case 6: {
                int count = buffer.readUnsignedByteAlt();
                this.defaultPoints = new short[count];
                this.retextureTo = new short[count];
                for (int i = 0; i < count; ++i) {
                    this.defaultPoints[i] = (short) buffer.readUnsignedShort(0);
                    this.retextureTo[i] = (short) buffer.readUnsignedShort(0);
                }
                break;
            }
            case 7:
                this.levelValue = buffer.readUnsignedShort(0) * 1885711925;
                break;
            case 8:
                this.visible = false;
                break;
            case 9:
                this.requiresTarget = true;
                break;
            case 10:
                this.showOptions = false;
                break;
            case 11:
                this.follower = true;
                break;
            case 12:
                this.index = buffer.readUnsignedShort(0) * -683971551;
                break;
            case 13: {
                this.variantVar = buffer.readUnsignedShort(0);
                this.variantLowBit = buffer.readUnsignedByteAlt();
                this.variantHighBit = buffer.readUnsignedByteAlt();
                int count = buffer.readUnsignedByteAlt();
                this.variants = new int[count + 1];
                for (int i = 0; i <= count; ++i) {
                    this.variants[i] = noneIfMax(buffer.readUnsignedShort(0));
                }
                break;
            }
            case 14:
                this.plane = ChatEventType.values()[buffer.readUnsignedByteAlt()];
                break;
            case 15:
                this.disabled = false;
                break;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                this.actions[opcode - 30] = buffer.readStringNullTerminated(0);
                break;
            case 249:
                this.params = ConfigReader.readTagged(buffer, this.params);
                break;
            default:
                throw new IllegalStateException("npc opcode " + opcode);
        }
    }

    private static int noneIfMax(int value) {
        return value == 65535 ? -1 : value;
    }

    /**
     * Called once a definition is decoded (or found to have no file); nothing is derived from the
     * decoded fields yet.
     */
    public static void link(ConfigDefinition definition, byte check) {
        if (definition.size < 1) {
            definition.size = 1;
        }
    }

    /**
     * The definition with this id, from the cache or the archive.
     */
    public static ConfigDefinition lookup(int id, byte check) {
        return ConstantKind.getDefinition(id, (byte) -9);
    }

    /**
     * The NPC this one shows now: the variant chosen by the bits lowBit..highBit of its variable
     * (client.serverVariables), or this one when it has no variants. Null when the chosen id is -1.
     */
    public ConfigDefinition resolveVariant(byte check) {
        if (this.variants == null) {
            return this;
        }

        int value = 0;
        if (this.variantVar >= 0 && this.variantVar < client.serverVariables.length) {
            int bits = this.variantHighBit - this.variantLowBit + 1;
            int mask = bits >= 32 ? -1 : (1 << bits) - 1;
            value = client.serverVariables[this.variantVar] >>> this.variantLowBit & mask;
        }

        int chosen = value >= 0 && value < this.variants.length - 1 ? this.variants[value] : this.variants[this.variants.length - 1];
        return chosen == -1 ? null : lookup(chosen, (byte) 0);
    }

    /**
     * Whether the NPC is placed in the scene: it is shown, and so is the variant it shows now.
     */
    public boolean isBlocking(int check) {
        if (!this.visible) {
            return false;
        }
        if (this.variants == null) {
            return true;
        }
        ConfigDefinition current = this.resolveVariant((byte) 0);
        return current != null && current.visible;
    }

    /**
     * Whether this NPC follows players (Threshold counts it as linked to the one it follows).
     */
    public boolean isEnabled(int check) {
        return this.follower;
    }
}
