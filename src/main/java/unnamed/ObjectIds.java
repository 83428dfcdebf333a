package unnamed;

/**
 * The kinds of packet the client sends to the game server. Each constant holds its opcode and its
 * size: a fixed byte count, or VAR_BYTE when the sender writes a one-byte length first (the friend
 * and ignore packets write the encoded name length, for example). ModelLoader.createPacket writes
 * the opcode; the server reads the opcode, then the size, then that many bytes.
 */
public class ObjectIds {

    /**
     * Size of a packet whose body starts with a one-byte length written by its sender.
     */
    public static final int VAR_BYTE = -1;

    // Social: friends, ignores and the friends chat
    public static final ObjectIds FRIEND_ADD = new ObjectIds(1, VAR_BYTE);
    public static final ObjectIds FRIEND_REMOVE = new ObjectIds(2, VAR_BYTE);
    /**
     * Joins the friends chat of the named player, or leaves the current one (empty name).
     */
    public static final ObjectIds FRIEND_PACKET = new ObjectIds(3, VAR_BYTE);
    public static final ObjectIds IGNORE_REMOVE = new ObjectIds(4, VAR_BYTE);
    /**
     * Sets the rank of a friend in the player's own friends chat (rank byte, then the name).
     */
    public static final ObjectIds PLAYER_INDEX = new ObjectIds(5, VAR_BYTE);
    public static final ObjectIds CLAN_MEMBER_ACTION = new ObjectIds(6, VAR_BYTE);
    /**
     * Adds a name to the ignore list.
     */
    public static final ObjectIds stringMessage = new ObjectIds(7, VAR_BYTE);
    /**
     * A public chat line.
     */
    public static final ObjectIds messagePacket = new ObjectIds(8, VAR_BYTE);

    // NPC options
    public static final ObjectIds ED = new ObjectIds(10, 4);
    public static final ObjectIds CR = new ObjectIds(11, 4);
    public static final ObjectIds AX = new ObjectIds(12, 4);
    public static final ObjectIds CS = new ObjectIds(13, 4);
    public static final ObjectIds AH = new ObjectIds(14, 4);

    // Items and interfaces
    /**
     * A component dragged onto another (MessageHandler.moveIfNeeded): the source's packed id (int,
     * low byte first), its slot (two bytes, low first), the target's packed id (int), the source's
     * item id (two bytes, low first), the target's item id (two bytes, the low one plus 128
     * first), the target's slot (a byte, 128 minus it).
     */
    public static final ObjectIds MOVE_ITEM = new ObjectIds(20, 15);
    public static final ObjectIds MOVE_ITEM_ALT = new ObjectIds(21, 18);
    public static final ObjectIds ITEM_ACTION = new ObjectIds(22, VAR_BYTE);
    public static final ObjectIds SEND_PAIR = new ObjectIds(23, 6);
    /**
     * A component's menu op was chosen: the component's packed id (int), its slot among dynamic
     * children or 65535 (short), the op number from 1 (byte).
     */
    public static final ObjectIds IF_BUTTON = new ObjectIds(26, 7);

    // Input dialogs and reports (client script ops 3104-3116)
    public static final ObjectIds countInput = new ObjectIds(30, 4);
    public static final ObjectIds nameInput = new ObjectIds(31, VAR_BYTE);
    public static final ObjectIds textInput = new ObjectIds(32, VAR_BYTE);
    public static final ObjectIds longInput = new ObjectIds(33, 8);
    public static final ObjectIds valueInput = new ObjectIds(34, 1);
    public static final ObjectIds reportMessage = new ObjectIds(35, VAR_BYTE);

    // Session
    public static final ObjectIds REQUEST_TYPE = new ObjectIds(40, VAR_BYTE);
    public static final ObjectIds WINDOW_STATUS = new ObjectIds(41, 5);
    public static final ObjectIds id = new ObjectIds(42, VAR_BYTE);
    /**
     * Sent once a second while logged in, so the server sees the client is there.
     */
    public static final ObjectIds KEEPALIVE = new ObjectIds(50, 0);
    /**
     * The answer to a reflection check (size byte, check id, then one result per slot).
     */
    public static final ObjectIds REFLECTION_REPLY = new ObjectIds(51, VAR_BYTE);

    // Scene: walk to a world tile (x and y as two bytes each, then 1 to run)
    public static final ObjectIds WALK = new ObjectIds(60, 5);
    /**
     * A location's menu op was chosen: the op number from 1 (byte), the location id and its world
     * tile x and y (two bytes each).
     */
    public static final ObjectIds LOC_OP = new ObjectIds(61, 7);

    /**
     * Input: a batch of mouse samples (MouseRecording), per sample the time since the previous
     * one and the position, each a u16.
     */
    public static final ObjectIds MOUSE_SAMPLES = new ObjectIds(70, VAR_BYTE);

    /**
     * The opcode the packet starts with.
     */
    public final int opcode;
    /**
     * The body size in bytes, or VAR_BYTE.
     */
    public final int size;

    ObjectIds(int opcode, int size) {
        this.opcode = opcode;
        this.size = size;
    }

    /**
     * The packet kind with this opcode, or null; the server stand-in uses it to frame what it
     * reads.
     */
    public static ObjectIds forOpcode(int opcode) {
        for (ObjectIds type : ALL) {
            if (type.opcode == opcode) {
                return type;
            }
        }
        return null;
    }

    private static final ObjectIds[] ALL = {
        FRIEND_ADD, FRIEND_REMOVE, FRIEND_PACKET, IGNORE_REMOVE, PLAYER_INDEX, CLAN_MEMBER_ACTION,
        stringMessage, messagePacket, ED, CR, AX, CS, AH, MOVE_ITEM, MOVE_ITEM_ALT, ITEM_ACTION,
        SEND_PAIR, IF_BUTTON, countInput, nameInput, textInput, longInput, valueInput, reportMessage,
        REQUEST_TYPE, WINDOW_STATUS, id, KEEPALIVE, REFLECTION_REPLY, WALK, LOC_OP,
        MOUSE_SAMPLES
    };
}
