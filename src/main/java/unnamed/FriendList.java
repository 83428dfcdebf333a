package unnamed;

/**
 * The friends list: FriendSortKey entries keyed by current and previous name, up to 400 of them.
 * The server sends it after login and sends an entry again whenever a friend logs in or out,
 * changes world or is renamed. A change of world after the first list queues a login or logout
 * notice in pendingEntries, which SocialManager posts a few seconds later.
 */
public class FriendList extends NodeCollection {

    /**
     * Most entries the list holds.
     */
    static final int CAPACITY = 400;
    /**
     * Opcode bit telling that the entry was renamed: the previous name finds the entry to update.
     */
    static final int RENAMED = 1;

    final ClientContext2 context;
    /**
     * Login and logout notices waiting to be posted, oldest first.
     */
    public final RecordList pendingEntries = new RecordList();
    /**
     * Set once the first list has been read; only changes after it give notices.
     */
    boolean loaded;

    public FriendList(ClientContext2 context) {
        super(CAPACITY);
        this.context = context;
    }

    /**
     * True when token names a friend; with online set, only a friend who is on a world counts.
     */
    static boolean matchesEntry(FriendList list, Token token, boolean online, byte guard) {
        FriendSortKey entry = (FriendSortKey) list.getByKey(token, -1044966748);
        if (entry == null) {
            return false;
        }
        return !online || entry.getWorld() != 0;
    }

    /**
     * The entry with this current or previous name, or null.
     */
    NameNode find(Token token, int guard) {
        return getByKey(token, guard);
    }

    /**
     * Reads entries until the buffer offset reaches end. Each entry is a varint opcode (bit 1:
     * renamed), the name, the previous name (empty when none), the world as an unsigned short (0
     * while offline), the rank byte, and a flags byte (bit 1: the friend has the player as a
     * friend too, bit 2: the friend ignores the player).
     */
    void readFromPacket(Buffer2 buffer, int end, int guard) {
        while (buffer.offset * -661977895 < end) {
            int opcode = Buffer2.readVarIntLoop(buffer, (byte) -68);
            Token name = new Token(buffer.readCString(1122318081), context);
            String previousText = buffer.readCString(-863657580);
            Token previous = previousText.isEmpty() ? null : new Token(previousText, context);
            int world = buffer.readUnsignedShort(2005475518);
            int rank = Buffer2.readUnsignedByte(buffer, (byte) 47);
            int flags = Buffer2.readUnsignedByte(buffer, (byte) 47);
            if (!Token.isKeyDefined(name, 1004146027)) {
                throw new IllegalStateException();
            }

            FriendSortKey entry = (FriendSortKey) getFromKeyMap(name, (byte) -67);
            if ((opcode & RENAMED) != 0 && previous != null) {
                FriendSortKey renamed = (FriendSortKey) getFromKeyMap(previous, (byte) -32);
                if (renamed != null && renamed != entry) {
                    if (entry != null) {
                        removeNode(renamed, -298852729);
                    } else {
                        entry = renamed;
                    }
                }
            }

            if (entry != null) {
                rekeyNode(entry, name, previous, 2092619176);
                if (loaded && entry.getWorld() != world) {
                    queueNotice(name, world);
                }
            } else if (getLength(-1440239599) < CAPACITY) {
                entry = (FriendSortKey) addEntry(name, previous, (byte) 41);
                if (loaded && world > 0) {
                    queueNotice(name, world);
                }
            } else {
                continue;
            }

            entry.setDestination(world, rank);
            entry.isFriend = (flags & 1) != 0;
            entry.isIgnored = (flags & 2) != 0;
        }
        loaded = true;
    }

    /**
     * A later notice for the same name replaces an earlier one that is still waiting, so a quick
     * logout and login shows only the last.
     */
    void queueNotice(Token name, int world) {
        for (PendingLoginEntry entry = (PendingLoginEntry) pendingEntries.first(); entry != null;
                entry = (PendingLoginEntry) pendingEntries.next()) {
            if (entry.username.equals(name)) {
                entry.world = (short) world;
                return;
            }
        }
        pendingEntries.addLast(new PendingLoginEntry(name, world));
    }

    @Override
    public void clear() {
        super.clear();
        pendingEntries.clear();
        loaded = false;
    }

    @Override
    public void clearAll(byte guard) {
        super.clearAll(guard);
        pendingEntries.clear();
        loaded = false;
    }

    @Override
    NameNode[] allocate(int size, int guard) {
        return new FriendSortKey[size];
    }

    @Override
    NameNode newNode(byte guard) {
        return new FriendSortKey();
    }

    @Override
    NameNode newSingleNode() {
        return new FriendSortKey();
    }

    @Override
    NameNode newSlotNode() {
        return new FriendSortKey();
    }

    @Override
    NameNode[] createNodeArray(int size) {
        return new FriendSortKey[size];
    }

    @Override
    NameNode[] createSortArray(int size) {
        return new FriendSortKey[size];
    }

    @Override
    NameNode[] createArray(int size) {
        return new FriendSortKey[size];
    }

    @Override
    NameNode[] createSpareArray(int size) {
        return new FriendSortKey[size];
    }

    @Override
    NameNode[] createSlotArray(int size) {
        return new FriendSortKey[size];
    }

    @Override
    NameNode[] createBackupArray(int size) {
        return new FriendSortKey[size];
    }
}
