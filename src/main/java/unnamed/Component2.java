package unnamed;

import net.runelite.api.widgets.Widget;

/**
 * One interface component (widget): its place in the interface tree, its layout, what it draws,
 * the client-script hooks that run on its events, and its per-frame input state.
 *
 * The int fields follow the code's multiplier convention: each is read as {@code field * M} and
 * written as {@code value * M'} with the modular inverse. The ids and sizes read like this:
 * id {@code * 1461045985} (group << 16 | child), index {@code * -2140649577} (slot among dynamic
 * children, -1 for a static component), parentId {@code * 694320263}, parentIndex
 * {@code * -1661012943}, type {@code * 1404198381}, x {@code * -450643537}, y {@code * 214412161},
 * width {@code * -1223437005}, height {@code * 124430729}, scrollX {@code * 590540907}, scrollY
 * {@code * 9463393}, scrollWidth {@code * 879314393}, scrollHeight {@code * 235919357}, itemId
 * {@code * 1243874365}. The layout inputs set by script ops read: rawX {@code * -570803331}, rawY
 * {@code * 1715505881}, rawWidth {@code * -1413997313}, rawHeight {@code * 831395483},
 * xPositionMode {@code * 1151170383}, yPositionMode {@code * 582360795}, widthMode
 * {@code * 1050344583}, heightMode {@code * 138006387}.
 */
public class Component2 implements Widget {

    /** Components by packed id, filled as interfaces are loaded (see {@link #lookup}). */
    static final java.util.HashMap<Integer, Component2> loaded = new java.util.HashMap<>();

    /** Variable-bit definitions handed out by {@link #get}, by id. */
    static final java.util.HashMap<Integer, Cursor> cursors = new java.util.HashMap<>();

    // ---- identity and tree

    int id = -1 * 190642465;

    int index = -1 * 2083432487;

    int parentId = -1 * 1995802935;

    int parentIndex = -1 * 1267721425;

    int type;

    /** What the client engine draws into the component (1337 viewport, 1338 minimap, 1400 world map). */
    int scriptType;

    boolean dynamic;

    boolean isChild;

    Component2[] children;

    /** Dynamic children by index, and the component slots of a whole group (used as a table). */
    Component2[] components;

    Component2[] nodes;

    int childStart;

    int childEnd;

    /** Key/value attributes when the component is used as a small table. */
    int[] keys;

    Object[] values;

    int size;

    // ---- layout

    int x;

    int y;

    int width;

    int height;

    int rawX;

    int rawY;

    int rawWidth;

    int rawHeight;

    int xPositionMode;

    int yPositionMode;

    int widthMode;

    int heightMode;

    int offsetX;

    int anchorX;

    int anchorY;

    int baseX;

    int baseY;

    int baseWidth;

    int baseHeight;

    int scaleModeX;

    int scaleModeY;

    int scrollX;

    int scrollY;

    int scrollWidth;

    int scrollHeight;

    int layoutId;

    int layer;

    int minSize;

    int maxSize;

    int sizeWeight;

    int spacing;

    int radius;

    int priority;

    int focusIndex;

    int extra;

    int boundsX;

    int boundsY;

    int boundsW;

    int boundsH;

    int boundsZ;

    int boundsExtra;

    /** Where the host last placed the component on screen. */
    int renderParentId = -1;

    int renderX;

    int renderY;

    // ---- looks

    boolean hidden;

    boolean visible;

    int alpha;

    int fillColor;

    int borderColor;

    int borderWidth;

    int textureId;

    /** Sprite drawn by a graphic component (-1 for none). */
    int spriteId = -1;

    ContentLayout model;

    int animKey;

    int animFrame;

    int animCycle;

    int animTick;

    String text;

    String textValue;

    String editorText;

    String label;

    String opName;

    int itemId = -1 * 481932053;

    Bundle params;

    // ---- input state

    boolean hovered;

    boolean pressed;

    boolean dragging;

    boolean dragTarget;

    boolean checked;

    boolean selectable;

    boolean selectedFlag;

    boolean locked;

    boolean enabledFlag;

    boolean dirty;

    boolean noClickThrough;

    boolean noScrollThrough;

    /** Whether the component has key bindings (keyTriggers), which the input pass arms. */
    boolean hasConditions;

    boolean hasListeners;

    int hoverMode;

    int hoverTargetIndex = -1 * -26740389;

    int dragDeadZone;

    int dragDeadTime;

    /** Key bindings: the key codes, modifier masks, repeat timing and next fire cycle of each op. */
    int[][] keyTriggers;

    byte[][] keyModifiers;

    int[] keyRepeatInterval;

    int[] keyInitialDelay;

    int[] keyNextCycle;

    // ---- script hooks (each an argument list whose first element is the script id), read from
    // the cache or set by script ops 1400 and up

    Object[] onLoad;

    Object[] onClick;

    Object[] onHold;

    Object[] onRelease;

    Object[] onMouseOver;

    Object[] onMouseLeave;

    Object[] onMouseHover;

    Object[] onMouseRepeat;

    Object[] onScrollWheel;

    Object[] onDrag;

    Object[] onDragComplete;

    Object[] onTimer;

    Object[] onResize;

    Object[] onSubChange;

    Object[] onContentUpdate;

    Object[] onKeyTyped;

    Object[] onKeyPressed;

    Object[] onKeyReleased;

    Object[] onVarTransmit;

    Object[] onInvTransmit;

    Object[] onStatTransmit;

    Object[] onChatTransmit;

    Object[] onFriendTransmit;

    Object[] onClanTransmit;

    Object[] onClanSettingsTransmit;

    Object[] onClanChannelTransmit;

    Object[] onStockTransmit;

    Object[] onTradeTransmit;

    Object[] onMiscTransmit;

    Object[] payload;

    Object[] scriptName;

    int[] varTransmitTriggers;

    int[] invTransmitTriggers;

    int[] statTransmitTriggers;

    int varTransmitCount;

    int invTransmitCount;

    int statTransmitCount;

    int transmitCycle;

    /**
     * Hook arguments that script ops set (1408, 1410, 1411, 1418, 1420 to 1435) and the input pass
     * does not read; the other ops of TerrainLoader.executeScript set the hooks above.
     */
    Object[] onVarTransmitArgs;

    Object[] onInventoryArgs;

    Object[] onStatArgs;

    Object[] onIgnoreArgs;

    Object[] onPlayerArgs;

    Object[] onNpcArgs;

    Object[] onLocArgs;

    Object[] onObjArgs;

    Object[] onAnimArgs;

    Object[] onSoundArgs;

    Object[] onMusicArgs;

    Object[] onGraphicArgs;

    Object[] onVarArgs;

    Object[] onSkillArgs;

    Object[] onRunArgs;

    Object[] onEnergyArgs;

    Object[] onMenuArgs;

    Object[] onOpArgs;

    // ---- parts made on demand

    TextEditor editor;

    CharTable charTable;

    SubComponent subComponent;

    SceneUtils sceneUtils;

    ChannelState state;

    RenderState renderState;

    ModelHolder modelHolder;

    int[] position;

    /** Set when the children list changed and must be laid out again. */
    boolean childrenDirty;

    public Component2() {
    }

    /**
     * A component made for a table slot; {@code isChild} marks it as a dynamic child.
     */
    public Component2(boolean isChild) {
        this.isChild = isChild;
    }

    /** Menu ops of the component (null entries are unused slots). */
    String[] ops;

    /** Id of the font text is drawn in. */
    int fontId = -1;

    /** Where a text component (type 4) places its lines in its box: 0 left/top, 1 centre, 2 right/bottom. */
    int textXAlignment;

    int textYAlignment;

    /** The model a model component (type 6) shows, -1 for none. */
    int modelId = -1;

    /** How far from the eye the model is shown, and its angles (2048ths of a turn) about x and y. */
    int modelZoom;

    int modelAngleX;

    int modelAngleY;

    /** Order of the hook lists in the encoded form (see {@link #decode}). */
    static final int HOOK_LOAD = 0;

    static final int HOOK_CLICK = 1;

    static final int HOOK_HOLD = 2;

    static final int HOOK_RELEASE = 3;

    static final int HOOK_MOUSE_OVER = 4;

    static final int HOOK_MOUSE_LEAVE = 5;

    static final int HOOK_MOUSE_REPEAT = 6;

    static final int HOOK_TIMER = 7;

    static final int HOOK_KEY_TYPED = 8;

    static final int HOOK_VAR_TRANSMIT = 9;

    static final int HOOK_RESIZE = 10;

    static final int HOOK_DRAG = 11;

    static final int HOOK_DRAG_COMPLETE = 12;

    /** Transmit hooks: an item container, a stat (each with its trigger list) and a chat line changed. */
    static final int HOOK_INV_TRANSMIT = 13;

    static final int HOOK_STAT_TRANSMIT = 14;

    static final int HOOK_CHAT_TRANSMIT = 15;

    /**
     * Decodes one component of an interface group file. The form, all numbers big-endian:
     * <pre>
     * u8 type, u16 content type, s16 x, s16 y, u16 width, u16 height, s32 parent packed id (-1 for
     * a root component), u8 flags (1 hidden, 2 no click-through, 4 no scroll-through, 8 run by
     * scripts (dynamic: its hooks run on mouse events), 16 has a hover target: then u16 the child
     * index of the layer the mouse over this component shows),
     * u16 scroll width, u16 scroll height, s32 colour, s32 font id, string text, s32 sprite id,
     * string op name, u8 op count then that many strings (empty = no op),
     * u8 hook count then per hook: u8 kind (HOOK_*), u8 argument count, per argument u8 tag
     * (0: s32 int, 1: string); the first argument is the script id; after the arguments of an
     * inventory or stat transmit hook, its trigger list: u8 count, per trigger u16 container id or
     * skill (the hook runs when one of them changes; with none, on any change); then the fields of
     * the type:
     * a text (4) u8 x alignment, u8 y alignment; a model (6) s32 model id, u16 zoom, u16 x angle,
     * u16 y angle; then, if any bytes are left, the key bindings: u8 op slot count, per slot u8 key
     * count, per key u8 game key code and u8 modifier mask, then u16 repeat interval in cycles
     * (slots 0 to 9 are the numbered ops, slot 10 enters target mode).
     * </pre>
     * Strings are bytes ended by a 0 byte.
     */
    static Component2 decode(int packedId, byte[] data) {
        int[] at = {0};
        Component2 c = new Component2();
        c.id = packedId * 190642465;
        c.type = u8(data, at) * 1817348069;
        c.scriptType = u16(data, at) * 1195490611;
        c.x = (short) u16(data, at) * -491438769;
        c.y = (short) u16(data, at) * -298019711;
        c.width = u16(data, at) * -2003030533;
        c.height = u16(data, at) * 79469753;
        // The layout (ItemNotifier.update, ItemRenderer.position) places the component from these
        // inputs, with the modes at 0: from the top left, in pixels.
        c.rawX = c.getRelativeX() * 1929139669;
        c.rawY = c.getRelativeY() * 1723159913;
        c.rawWidth = c.width * -1223437005 * 1543430911;
        c.rawHeight = c.height * 124430729 * -794239085;
        c.parentId = s32(data, at) * 1995802935;
        int flags = u8(data, at);
        // A component read here is static (the input pass gives it the hover target, the type-8
        // text and the scrollbar) unless flag 8 makes it one that scripts run, which WidgetManager
        // calls dynamic: the hidden check, the click-through blocking and the mouse hooks.
        c.dynamic = (flags & 8) != 0;
        c.hidden = (flags & 1) != 0;
        c.noClickThrough = (flags & 2) != 0;
        c.noScrollThrough = (flags & 4) != 0;
        if ((flags & 16) != 0) {
            c.hoverTargetIndex = u16(data, at) * -26740389;
        }
        c.scrollWidth = u16(data, at) * -1601508759;
        c.scrollHeight = u16(data, at) * -348242603;
        c.fillColor = s32(data, at) * -1277215969;
        c.fontId = s32(data, at);
        c.text = string(data, at);
        c.spriteId = s32(data, at);
        c.opName = string(data, at);
        if (c.opName.isEmpty()) {
            c.opName = null;
        }
        int opCount = u8(data, at);
        if (opCount > 0) {
            c.ops = new String[opCount];
            for (int i = 0; i < opCount; i++) {
                String op = string(data, at);
                c.ops[i] = op.isEmpty() ? null : op;
            }
        }
        int hookCount = u8(data, at);
        for (int h = 0; h < hookCount; h++) {
            int kind = u8(data, at);
            Object[] args = new Object[u8(data, at)];
            for (int i = 0; i < args.length; i++) {
                args[i] = u8(data, at) == 0 ? (Object) s32(data, at) : string(data, at);
            }
            c.setHook(kind, args);
            if (kind == HOOK_INV_TRANSMIT || kind == HOOK_STAT_TRANSMIT) {
                int[] triggers = new int[u8(data, at)];
                for (int i = 0; i < triggers.length; i++) {
                    triggers[i] = u16(data, at);
                }
                if (triggers.length > 0) {
                    if (kind == HOOK_INV_TRANSMIT) {
                        c.invTransmitTriggers = triggers;
                    } else {
                        c.statTransmitTriggers = triggers;
                    }
                }
            }
        }
        int type = c.type * 1404198381;
        if (type == 4) {
            c.textXAlignment = u8(data, at);
            c.textYAlignment = u8(data, at);
        } else if (type == 6) {
            c.modelId = s32(data, at);
            c.modelZoom = u16(data, at);
            c.modelAngleX = u16(data, at);
            c.modelAngleY = u16(data, at);
        }
        if (at[0] < data.length) {
            int slots = u8(data, at);
            c.keyTriggers = new int[slots][];
            c.keyModifiers = new byte[slots][];
            c.keyRepeatInterval = new int[slots];
            for (int slot = 0; slot < slots; slot++) {
                int keys = u8(data, at);
                if (keys > 0) {
                    c.keyTriggers[slot] = new int[keys];
                    c.keyModifiers[slot] = new byte[keys];
                }
                for (int key = 0; key < keys; key++) {
                    c.keyTriggers[slot][key] = u8(data, at);
                    c.keyModifiers[slot][key] = (byte) u8(data, at);
                }
                c.keyRepeatInterval[slot] = u16(data, at);
            }
            // The input pass arms the key bindings of components that have them.
            c.hasConditions = true;
        }
        if (c.scriptType * -1748990469 == 1337) {
            ComponentUtils.viewportContainer.widget = c;
        }
        register(c);
        return c;
    }

    /** Installs a hook list by its HOOK_* kind. */
    void setHook(int kind, Object[] args) {
        switch (kind) {
            case HOOK_LOAD:
                this.onLoad = args;
                break;
            case HOOK_CLICK:
                this.onClick = args;
                break;
            case HOOK_HOLD:
                this.onHold = args;
                break;
            case HOOK_RELEASE:
                this.onRelease = args;
                break;
            case HOOK_MOUSE_OVER:
                this.onMouseOver = args;
                break;
            case HOOK_MOUSE_LEAVE:
                this.onMouseLeave = args;
                break;
            case HOOK_MOUSE_REPEAT:
                this.onMouseRepeat = args;
                break;
            case HOOK_TIMER:
                this.onTimer = args;
                break;
            case HOOK_KEY_TYPED:
                this.onKeyTyped = args;
                break;
            case HOOK_VAR_TRANSMIT:
                this.onVarTransmit = args;
                break;
            case HOOK_RESIZE:
                this.onResize = args;
                break;
            case HOOK_DRAG:
                this.onDrag = args;
                break;
            case HOOK_DRAG_COMPLETE:
                this.onDragComplete = args;
                break;
            case HOOK_INV_TRANSMIT:
                this.onInvTransmit = args;
                break;
            case HOOK_STAT_TRANSMIT:
                this.onStatTransmit = args;
                break;
            case HOOK_CHAT_TRANSMIT:
                this.onChatTransmit = args;
                break;
            default:
                throw new IllegalArgumentException("hook kind " + kind);
        }
        this.hasListeners = true;
    }

    private static int u8(byte[] data, int[] at) {
        return data[at[0]++] & 255;
    }

    private static int u16(byte[] data, int[] at) {
        return u8(data, at) << 8 | u8(data, at);
    }

    private static int s32(byte[] data, int[] at) {
        return u16(data, at) << 16 | u16(data, at);
    }

    private static String string(byte[] data, int[] at) {
        StringBuilder out = new StringBuilder();
        for (int b = u8(data, at); b != 0; b = u8(data, at)) {
            out.append(b >= 128 && b < 160 && Cp1252Table.chars[b - 128] != 0 ? Cp1252Table.chars[b - 128] : (char) b);
        }
        return out.toString();
    }

    /** Registers a loaded component under its packed id. */
    static void register(Component2 component) {
        loaded.put(component.id * 1461045985, component);
    }

    /** The loaded component with this packed id, or null. */
    static Component2 lookup(int packedId) {
        return loaded.get(packedId);
    }

    /**
     * The variable-bit definition with this id (kept once made, so each id has one).
     */
    public static Cursor get(int id, int guard) {
        Cursor cursor = cursors.get(id);
        if (cursor == null) {
            cursor = new Cursor();
            cursors.put(id, cursor);
        }
        return cursor;
    }

    @Override
    public void setSpriteId(int spriteId) {
        this.spriteId = spriteId;
    }

    public int getId() {
        return this.id * 1461045985;
    }

    public int getIndex() {
        return this.index * -2140649577;
    }

    public int getType() {
        return this.type * 1404198381;
    }

    public int getParentId() {
        return this.parentId * 694320263;
    }

    /** Hidden by its own flag, unless it is a layer the mouse over another component shows. */
    public boolean isSelfHidden() {
        return this.hidden && !SceneController.isHoverShown(ComponentUtils.controller, this);
    }

    public int getRelativeX() {
        return this.x * -450643537;
    }

    public int getRelativeY() {
        return this.y * 214412161;
    }

    public int getWidth() {
        return this.width * -1223437005;
    }

    public int getHeight() {
        return this.height * 124430729;
    }

    public void setRenderParentId(int parentId) {
        this.renderParentId = parentId;
    }

    public void setRenderX(int x) {
        this.renderX = x;
    }

    public void setRenderY(int y) {
        this.renderY = y;
    }

    public int getRenderX() {
        return this.renderX;
    }

    public int getRenderY() {
        return this.renderY;
    }

    /**
     * True when a press on the component makes a menu entry: it is shown and has a hook that a
     * click, hold or release runs, or op names.
     */
    public boolean acceptsClicks(int guard) {
        if (this.hidden) {
            return false;
        }
        if (this.ops != null) {
            for (String op : this.ops) {
                if (op != null) {
                    return true;
                }
            }
        }
        return this.onClick != null || this.onHold != null || this.onRelease != null || this.opName != null;
    }

    /**
     * True when a click at (x, y), relative to the component, lands on its model box (type 11);
     * (width, height) is subtracted from the point as ActionSender.isPointInsideModel does.
     */
    public boolean clickAt(int x, int y, int width, int height, int guard) {
        return ActionSender.isPointInsideModel(this, x, y, width, height);
    }

    /** True when the component has a model to draw and is not hidden. */
    public boolean isDrawable(int guard) {
        return this.model != null && !this.hidden;
    }

    /** Reports whether the children changed since the last call, and clears the mark. */
    public boolean consumeChildrenDirty(int guard) {
        boolean was = this.childrenDirty;
        this.childrenDirty = false;
        return was;
    }

    /**
     * Refreshes a type-11 (content) component from its model holder; true when its content
     * changed, in which case the model is asked again next frame.
     */
    public static boolean checkContentUpdate(Component2 component, SceneController controller, ScriptContext context, byte guard) {
        if (component.modelHolder == null) {
            return false;
        }
        if (component.dirty) {
            component.dirty = false;
            component.childrenDirty = true;
            return true;
        }
        return false;
    }

    /** Brings a type-12 (text input) component's editor up to date with the component's size and text. */
    public void updateEditor(SceneController controller, int guard) {
        TextEditor editor = this.getEditor(guard);
        if (this.text != null && this.textValue == null) {
            this.textValue = this.text;
        }
        if (editor != null) {
            editor.tickBlink();
        }
    }

    /** The component's text editor, made on first use. */
    public TextEditor getEditor(int guard) {
        if (this.editor == null) {
            this.editor = new TextEditor();
        }
        return this.editor;
    }

    public TextEditor getTextEditor(int guard) {
        return this.getEditor(guard);
    }

    /** The key/char binding table, made on first use. */
    public CharTable getCharTable(int guard) {
        if (this.charTable == null) {
            this.charTable = new CharTable();
        }
        return this.charTable;
    }

    /** The key/text-input hook extension, made on first use. */
    public SubComponent getSubComponent(byte guard) {
        if (this.subComponent == null) {
            this.subComponent = new SubComponent(this);
        }
        return this.subComponent;
    }

    /** The hook extension if the component has one, else null. */
    public static SubComponent getChild(Component2 component, int guard) {
        return component.subComponent;
    }

    public SceneUtils getSceneUtils(int guard) {
        return this.sceneUtils;
    }

    /** The interaction state (current/target) of the component, made on first use. */
    public ChannelState getState(byte guard) {
        if (this.state == null) {
            this.state = new ChannelState();
        }
        return this.state;
    }

    public static RenderState getRenderState(Component2 component, int guard) {
        if (component.renderState == null) {
            component.renderState = new RenderState();
        }
        return component.renderState;
    }

    public static ModelHolder getModel(Component2 component, int guard) {
        return component.modelHolder;
    }

    public static int getType(Component2 component, int guard) {
        return component.type * 1404198381;
    }

    /** The hook values of the component (its values list). */
    public static Object[] getValue(Component2 component, int guard) {
        return component.values;
    }

    public void setValues(int[] values) {
        if (values == null) {
            this.values = null;
            return;
        }
        Object[] boxed = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        this.values = boxed;
    }

    /** The position triple (x, y, plane) the component points at, or null. */
    public int[] getPosition(int guard) {
        return this.position;
    }

    /** The packed id the server knows this component by: its own id, or its parent's for a dynamic child. */
    public int resolveId(short guard) {
        if (this.isChild && this.index * -2140649577 >= 0) {
            return this.parentId * 694320263;
        }
        return this.id * 1461045985;
    }

    /**
     * The text with the component's markers filled in: {@code %1}..{@code %5} become the
     * component's values.
     */
    public String resolveText(String text, short guard) {
        if (text == null || this.values == null || text.indexOf('%') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 1 < text.length()) {
                int n = text.charAt(i + 1) - '1';
                if (n >= 0 && n < 5) {
                    out.append(n < this.values.length && this.values[n] != null ? String.valueOf(this.values[n]) : "");
                    i++;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    /** A parameter of the component, or argument when the component has no such parameter. */
    public Object getAttribute(int attributeId, Object argument, int guard) {
        if (this.keys != null && this.values != null) {
            for (int i = 0; i < this.keys.length && i < this.values.length; i++) {
                if (this.keys[i] == attributeId) {
                    return this.values[i];
                }
            }
        }
        return argument;
    }

    /** Sets the component's menu op name (script op 1100s); the second text is its target. */
    public void setOption(String option, String target, CacheConfig config, long userId) {
        this.opName = option == null || option.isEmpty() ? null : option;
        this.label = target;
    }

    /** Sets the tooltip text shown while the mouse rests on the component. */
    public void setTooltip(String tooltip, CacheConfig config, byte guard) {
        this.textValue = tooltip;
    }

    /**
     * Makes the component a link: the URL (with the user and device ids filled in), its two
     * texts, the device id and the user hash.
     */
    public void setDetails(String url, String first, String second, String deviceId, String userHash, CacheConfig config, int guard) {
        this.editorText = url;
        this.text = first;
        this.label = second;
        this.values = new Object[] {deviceId, userHash};
    }

    /** Moves the component's drawn content by (dx, dy) (script op 1130). */
    public void setOffset(int dx, int dy, int guard) {
        this.offsetX = dx * -1472248907;
        this.anchorY = dy;
    }

    /** Sets a named setting of the component to a value (script op 1132). */
    public void setSetting(String name, int value, int guard) {
        int[] keys = this.keys == null ? new int[0] : this.keys;
        Object[] values = this.values == null ? new Object[0] : this.values;
        int key = name.hashCode();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            if (keys[i] == key) {
                values[i] = value;
                return;
            }
        }
        this.keys = java.util.Arrays.copyOf(keys, keys.length + 1);
        this.keys[keys.length] = key;
        this.values = java.util.Arrays.copyOf(values, keys.length + 1);
        this.values[keys.length] = value;
    }

    /**
     * Used as a slot of the entry panel (SampleRecorder.addEntry): records one entry's op and
     * info texts, its window, local and screen position and kind.
     */
    public void update(String op, String infoType, int window, int localX, int localY, int screenX, int screenY, boolean flag, int kind, int guard) {
        this.opName = op;
        this.label = infoType;
        this.parentId = window * 1995802935;
        this.x = localX * -491438769;
        this.y = localY * -298019711;
        this.renderX = screenX;
        this.renderY = screenY;
        this.selectedFlag = flag;
        this.type = kind * 1817348069;
    }

    /**
     * Change tracking of a component's drawn state: a version number and a log of changes.
     */
    static final class RenderState {

        int version;

        final Tracker tracker = new Tracker();

        Tracker getTracker(int guard) {
            return this.tracker;
        }

        int getVersion(short guard) {
            return this.version;
        }
    }

    /** Records (kind, version) changes; each record moves the version on. */
    static final class Tracker {

        int lastKind = -1;

        int lastVersion;

        int count;

        void record(int kind, int version, int guard) {
            this.lastKind = kind;
            this.lastVersion = version;
            this.count++;
        }
    }
}
