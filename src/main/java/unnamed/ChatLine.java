/*
 * Holds one chat message (type, name, sender, text, id, world, timestamp) and serves it to
 * RuneLite through MessageNode. Every fill path (the constructor via initializeFromArgs, plus
 * setFields, assignFields, fillFields, initFields and populate) runs the same steps. It takes a
 * fresh id from WorkerHolder.nextId, records client.currentWorld, rebuilds nameKey from the name
 * and resets both membership caches to UNKNOWN. Clan lines whose stored text starts with '|'
 * report group-ironman types and hide that marker from getValue. The static helpers
 * sumCountsByKey, insertAt, removeAt and refreshAllChatWidgets work on other state and do not
 * touch any line.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

/**
 * Chat message node exposed through MessageNode. Membership of the sender's name in two lists is
 * cached in primaryState and secondaryState. The lists are the friends list and the ignore list
 * of ScreenEngine.socialManager. Each cache is computed lazily on first query and dropped back to
 * UNKNOWN whenever the line is refilled.
 */
public class ChatLine extends AnimBase implements MessageNode {

    /**
     * Raw stored text. For CLAN_CHAT and CLAN_MESSAGE lines it may start with a '|' marker, which
     * getType reads and getValue strips.
     */
    String messageValue;
    /**
     * Holds client.currentWorld, multiplied by 341995813 when the line is filled.
     */
    int worldId;
    /**
     * Holds the type passed to a fill method, multiplied by 128025091. getType, getValue and
     * setValue multiply it by -1377519445 before ChatMessageType.of, so both constants must change
     * together.
     */
    int typeId;

    /**
     * RuneLite format message.
     */
    public String runeLiteFormatMessage;
    /**
     * Full name as given, possibly with markup. setName and updateFromSource build nameKey only
     * from the text after the last '>'.
     */
    String name;
    /**
     * Lookup key for the friends and ignore lists. It is null when name is null, and it must be
     * current before any state query, because the caches are computed from it.
     */
    Token nameKey;
    /**
     * Friends-list cache: UNKNOWN until first queried, then TRUE or FALSE
     * (updatePrimaryStateFromName can also leave it UNKNOWN).
     */
    TriState primaryState;
    String sender;
    /**
     * Ignore-list cache with the same UNKNOWN, TRUE, FALSE cycle as primaryState.
     */
    TriState secondaryState;

    /**
     * Timestamp for when the message was sent in seconds since the epoch
     */
    public int timestamp2 = (int) (System.currentTimeMillis() / 1000L);
    /**
     * Id from WorkerHolder.nextId multiplied by 928688463. getId multiplies by 1492045231 to read
     * it.
     */
    int uniqueId;
    /**
     * Pools of spare byte arrays of the extra sizes, by size class (see
     * ClanMemberRemoval.acquireBuffer); null until a size class is set up.
     */
    public static byte[][][] byteTable;

    /**
     * Same as rebuildNameHash, resetNameHash and recomputeNameHash apart from the constant passed
     * to stripPrefix. None of them resets the caches, so a caller changing the name must also
     * reset primaryState and secondaryState.
     */
    final void refreshNameHash() {
        if (null != this.name) {
            this.nameKey = new Token(EdgeList.stripPrefix(this.name, 1019373599), LightingCache.tokenMode);
        } else {
            this.nameKey = null;
        }
    }

    void resetSecondaryState(int guard) {
        try {
            this.secondaryState = TriState.UNKNOWN;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.ag(" + ')');
        }
    }

    /**
     * Keeps an existing '|' marker on clan lines so getType still reports the group-ironman type
     * after an edit: stored "|hi" then setValue("yo") stores "|yo". Lines of other types, or lines
     * without the marker, store value as given.
     */
    @Override
    public void setValue(String value) {
        ChatMessageType type = ChatMessageType.of(this.typeId * -1377519445);
        if (type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) {
            // A leading '|' marks a group ironman clan message and is kept
            if (this.messageValue != null && this.messageValue.startsWith("|")) {
                this.messageValue = "|" + value;
                return;
            }
        }

        this.messageValue = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * The name-key builder used by every fill path. It must run after this.name is assigned, since
     * it reads that field.
     */
    final void rebuildNameHash(int guard) {
        try {
            if (null != this.name) {
                this.nameKey = new Token(EdgeList.stripPrefix(this.name, -1159660450), LightingCache.tokenMode);
            } else {
                this.nameKey = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.ay(" + ')');
        }
    }

    /**
     * The caches are set to UNKNOWN here and again inside initializeFromArgs, so a new line starts
     * with no cached membership, a fresh id and a current timestamp.
     */
    ChatLine(int type, String name, String sender, String messageValue) {
        this.secondaryState = TriState.UNKNOWN;
        this.primaryState = TriState.UNKNOWN;
        initializeFromArgs(this, type, name, sender, messageValue, (byte) 1);
    }

    void resetPrimaryState(int guard) {
        try {
            this.primaryState = TriState.UNKNOWN;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.ae(" + ')');
        }
    }

    /**
     * When the cache is UNKNOWN it is filled through updatePrimaryState, whose constant is below
     * 1167023281, so a listed name gets TRUE. A guard of 242 or more throws IllegalStateException
     * (wrapped by ErrorWrapper) whenever the state is UNKNOWN or TRUE.
     */
    final boolean isPrimaryActive(short guard) {
        try {
            if (TriState.UNKNOWN == this.primaryState) {
                if (guard >= 242) {
                    throw new IllegalStateException();
                }
                updatePrimaryState(this, 136257958);
            }

            boolean active;
            if (TriState.TRUE == this.primaryState) {
                if (guard >= 242) {
                    throw new IllegalStateException();
                }
                active = true;
            } else {
                active = false;
            }
            return active;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.ah(" + ')');
        }
    }

    @Override
    public void setRuneLiteFormatMessage(String message) {
        runeLiteFormatMessage = message;
    }

    /**
     * The order matters: name is set before rebuildNameHash reads it, and both caches are reset
     * last so the next query recomputes against the new nameKey. timestamp2 and
     * runeLiteFormatMessage are left untouched, unlike initializeFromArgs.
     */
    void setFields(int type, String name, String sender, String messageValue) {
        this.uniqueId = WorkerHolder.nextId((byte) 1) * 928688463;
        this.worldId = 341995813 * client.currentWorld;
        this.typeId = 128025091 * type;
        this.name = name;
        this.rebuildNameHash(203369751);
        this.sender = sender;
        this.messageValue = messageValue;
        this.resetSecondaryState(-114594914);
        this.resetPrimaryState(-760512024);
    }

    void clearSecondaryState() {
        this.secondaryState = TriState.UNKNOWN;
    }

    /**
     * Same sequence and order as setFields.
     */
    void assignFields(int type, String name, String sender, String messageValue) {
        this.uniqueId = WorkerHolder.nextId((byte) 1) * 928688463;
        this.worldId = 341995813 * client.currentWorld;
        this.typeId = 128025091 * type;
        this.name = name;
        this.rebuildNameHash(389742450);
        this.sender = sender;
        this.messageValue = messageValue;
        this.resetSecondaryState(-114594914);
        this.resetPrimaryState(-599858974);
    }

    /**
     * Sums values[i] over every i where ids[i] equals key. Returns 0 when GcMonitor.nodes has no
     * node for tableKey, or when key is -1. guard must be above -1841175176. Indexing ids by
     * values.length assumes ids is at least as long. Example: ids {5,7,5}, values {2,1,4}, key 5
     * gives 6.
     */
    static int sumCountsByKey(int tableKey, int key, int guard) {
        try {
            GcMonitor entry = (GcMonitor) NodeHashTable.findNode(GcMonitor.nodes, tableKey);
            if (null == entry) {
                if (guard <= -1841175176) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            if (-1 == key) {
                if (guard <= -1841175176) {
                    throw new IllegalStateException();
                }
                return 0;
            }

            int total = 0;
            for (int index = 0; index < entry.values.length; index++) {
                if (guard <= -1841175176) {
                    throw new IllegalStateException();
                }
                if (entry.ids[index] == key) {
                    if (guard <= -1841175176) {
                        throw new IllegalStateException();
                    }
                    total += entry.values[index];
                }
            }
            return total;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.az(" + ')');
        }
    }

    @Override
    public String getSender() {
        return this.sender;
    }

    /**
     * Same sequence and order as setFields.
     */
    void fillFields(int type, String name, String sender, String messageValue) {
        this.uniqueId = WorkerHolder.nextId((byte) 1) * 928688463;
        this.worldId = 341995813 * client.currentWorld;
        this.typeId = 128025091 * type;
        this.name = name;
        this.rebuildNameHash(1617399602);
        this.sender = sender;
        this.messageValue = messageValue;
        this.resetSecondaryState(-114594914);
        this.resetPrimaryState(-910642887);
    }

    /**
     * For index 0..size, validates the array, grows capacity to size+1, shifts the tail one slot
     * right and stores value. Example: size 3, index 1 copies 2 elements from 1 to 2. A guard of
     * -1623990957 or above returns before inserting. A negative index or one past size throws a
     * wrapped RuntimeException.
     */
    public static void insertAt(TypedArray array, int index, Object value, int guard) {
        try {
            BufferIo.validate(array, null, true, (byte) 0);
            if (index >= 0) {
                if (guard >= -1623990957) {
                    return;
                }
                if (index <= 741408609 * array.size) {
                    array.ensureCapacityChecked(1 + array.size * 741408609, -210674912);
                    if (index < 741408609 * array.size) {
                        if (guard >= -1623990957) {
                            return;
                        }
                        ReverseOrderComparator.copyArray(array, index, array, 1 + index, array.size * 741408609 - index, (byte) -44);
                    }
                    TypedArray.storeValue(array, index, value, (byte) -35);
                    // The stored size is adjusted through its scale constant only after the copy
                    // and store, which both used the old size.
                    array.size -= 69344095;
                    return;
                }
                if (guard >= -1623990957) {
                    throw new IllegalStateException();
                }
            }
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.am(" + ')');
        }
    }

    void clearPrimaryState() {
        this.primaryState = TriState.UNKNOWN;
    }

    /**
     * Same as isSecondaryPending and isSecondaryActivated. -776631127 is the one guard for which
     * updateSecondaryStateFromInt stores TRUE for a listed name; any other guard leaves the cache
     * at UNKNOWN for such names.
     */
    final boolean isSecondaryOn() {
        if (TriState.UNKNOWN == this.secondaryState) {
            this.updateSecondaryStateFromInt(-776631127);
        }
        return TriState.TRUE == this.secondaryState;
    }

    final boolean isSecondaryPending() {
        if (TriState.UNKNOWN == this.secondaryState) {
            this.updateSecondaryStateFromInt(-776631127);
        }
        return TriState.TRUE == this.secondaryState;
    }

    final boolean isSecondaryActivated() {
        if (TriState.UNKNOWN == this.secondaryState) {
            this.updateSecondaryStateFromInt(-776631127);
        }
        return TriState.TRUE == this.secondaryState;
    }

    /**
     * Recomputes primaryState from the friends list. If guard is 1167023281 or more and the name is
     * listed, the state is left unchanged.
     */
    public static void updatePrimaryState(ChatLine chat, int guard) {
        if (chat == null) {
            chat.updatePrimaryStateFromName(guard);
        }
        try {
            TriState state;
            if (ScreenEngine.socialManager.friendList.containsKey(chat.nameKey, 769031118)) {
                if (guard >= 1167023281) {
                    return;
                }
                state = TriState.TRUE;
            } else {
                state = TriState.FALSE;
            }
            chat.primaryState = state;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.aw(" + ')');
        }
    }

    @Override
    public void setTimestamp(int timestamp) {
        this.timestamp2 = timestamp;
    }

    /**
     * Static form of setFields, with the same steps in the same order.
     */
    public static void populate(ChatLine chatLine, int type, String name, String sender, String messageValue) {
        if (chatLine == null) {
            chatLine.getRuneLiteFormatMessage();
        }
        chatLine.uniqueId = WorkerHolder.nextId((byte) 1) * 928688463;
        chatLine.worldId = 341995813 * client.currentWorld;
        chatLine.typeId = 128025091 * type;
        chatLine.name = name;
        chatLine.rebuildNameHash(2081435723);
        chatLine.sender = sender;
        chatLine.messageValue = messageValue;
        chatLine.resetSecondaryState(-114594914);
        chatLine.resetPrimaryState(-1099576155);
    }

    @Override
    public int getId() {
        return this.uniqueId * 1492045231;
    }

    /**
     * Recomputes the ignore cache unconditionally, with no guard, as do refreshSecondaryState and
     * refreshSecondaryFromNameKey.
     */
    void updateSecondaryState() {
        this.secondaryState = ScreenEngine.socialManager.ignoreList.containsKey(this.nameKey, 1531468307) ? TriState.TRUE : TriState.FALSE;
    }

    /**
     * Passes a guard below 1167023281, so a listed name is cached as TRUE and an unlisted one as
     * FALSE.
     */
    public static boolean isPrimaryReady(ChatLine chat) {
        if (TriState.UNKNOWN == chat.primaryState) {
            updatePrimaryState(chat, -1369558937);
        }
        return TriState.TRUE == chat.primaryState;
    }

    void refreshSecondaryState() {
        this.secondaryState = ScreenEngine.socialManager.ignoreList.containsKey(this.nameKey, -923920756) ? TriState.TRUE : TriState.FALSE;
    }

    void resetSecondaryStateAlt() {
        this.secondaryState = TriState.UNKNOWN;
    }

    /**
     * Like isPrimaryPending and isPrimaryActivated: each passes a guard below 1167023281, so a
     * recompute always stores TRUE or FALSE.
     */
    final boolean isPrimaryOn() {
        if (TriState.UNKNOWN == this.primaryState) {
            updatePrimaryState(this, 361624340);
        }
        return TriState.TRUE == this.primaryState;
    }

    final boolean isPrimaryPending() {
        if (TriState.UNKNOWN == this.primaryState) {
            updatePrimaryState(this, -845866605);
        }
        return TriState.TRUE == this.primaryState;
    }

    /**
     * Example: a CLAN_CHAT line whose text is "|gg" reports CLAN_GIM_CHAT, and the same line with
     * "gg" reports CLAN_CHAT. Types other than the two clan types are returned as stored.
     */
    @Override
    public ChatMessageType getType() {
        ChatMessageType type = ChatMessageType.of(this.typeId * -1377519445);
        if (type == ChatMessageType.CLAN_CHAT) {
            if (this.messageValue != null && this.messageValue.startsWith("|")) {
                type = ChatMessageType.CLAN_GIM_CHAT;
            }
        } else if (type == ChatMessageType.CLAN_MESSAGE) {
            if (this.messageValue != null && this.messageValue.startsWith("|")) {
                type = ChatMessageType.CLAN_GIM_MESSAGE;
            }
        }
        return type;
    }

    final boolean isPrimaryActivated() {
        if (TriState.UNKNOWN == this.primaryState) {
            updatePrimaryState(this, -1068061815);
        }
        return TriState.TRUE == this.primaryState;
    }

    /**
     * Unconditional recompute from the friends list, with no UNKNOWN check.
     */
    void refreshPrimaryState() {
        this.primaryState = ScreenEngine.socialManager.friendList.containsKey(this.nameKey, -2124855269) ? TriState.TRUE : TriState.FALSE;
    }

    final void resetNameHash() {
        if (null != this.name) {
            this.nameKey = new Token(EdgeList.stripPrefix(this.name, 243410044), LightingCache.tokenMode);
        } else {
            this.nameKey = null;
        }
    }

    public static void refreshSecondaryFromNameKey(ChatLine chatLine) {
        chatLine.secondaryState = ScreenEngine.socialManager.ignoreList.containsKey(chatLine.nameKey, -1107590382) ? TriState.TRUE : TriState.FALSE;
    }

    @Override
    public String getRuneLiteFormatMessage() {
        return runeLiteFormatMessage;
    }

    @Override
    public int getTimestamp() {
        return timestamp2;
    }

    /**
     * Fills the line like setFields, then calls updateFromSource. That call clears the RuneLite
     * text, restamps the time and may replace nameKey.
     */
    public static void initializeFromArgs(ChatLine chatLine, int type, String name, String sender, String messageValue, byte guard) {
        if (chatLine == null) {
            chatLine.initFromMessage(type, name, name, name, guard);
        }
        try {
            chatLine.uniqueId = WorkerHolder.nextId((byte) 1) * 928688463;
            chatLine.worldId = 341995813 * client.currentWorld;
            chatLine.typeId = 128025091 * type;
            chatLine.name = name;
            chatLine.rebuildNameHash(1126341964);
            chatLine.sender = sender;
            chatLine.messageValue = messageValue;
            chatLine.resetSecondaryState(-114594914);
            chatLine.resetPrimaryState(-1090804715);
            // Runs after rebuildNameHash, so for a name containing '>' its key (taken from the
            // text after the last '>') wins.
            chatLine.updateFromSource(type, name, sender, messageValue);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.ak(" + ')');
        }
    }

    final void recomputeNameHash() {
        if (null != this.name) {
            this.nameKey = new Token(EdgeList.stripPrefix(this.name, -295558921), LightingCache.tokenMode);
        } else {
            this.nameKey = null;
        }
    }

    /**
     * Fills the ignore cache on first use. A guard of 0 or more throws whenever the state is
     * UNKNOWN or TRUE, so callers pass a negative byte.
     */
    public static boolean isSecondaryActiveStatic(ChatLine chat, byte guard) {
        if (chat == null) {
            return chat.isPrimaryEnabled(guard);
        }
        try {
            if (TriState.UNKNOWN == chat.secondaryState) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                chat.updateSecondaryStateFromInt(-776631127);
            }

            boolean active;
            if (TriState.TRUE == chat.secondaryState) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                active = true;
            } else {
                active = false;
            }
            return active;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.az(" + ')');
        }
    }

    /**
     * For a listed name, only a guard of -776631127 stores TRUE; any other guard returns and
     * leaves the cache as it was. An unlisted name always gets FALSE.
     */
    void updateSecondaryStateFromInt(int guard) {
        try {
            TriState state;
            if (ScreenEngine.socialManager.ignoreList.containsKey(this.nameKey, 652588147)) {
                if (guard != -776631127) {
                    return;
                }
                state = TriState.TRUE;
            } else {
                state = TriState.FALSE;
            }
            this.secondaryState = state;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.av(" + ')');
        }
    }

    /**
     * When a refresh is pending, rebuilds the chat panel and refreshes every listed player.
     */
    static final void refreshAllChatWidgets(int guard) {
        try {
            if (ChatRefresh.pending) {
                if (null != ClientState.chatPanel) {
                    // Callers must pass a guard below -836183525; otherwise this throws, or the
                    // loop below returns early while pending is still set.
                    if (guard >= -836183525) {
                        throw new IllegalStateException();
                    }
                    ClientState.chatPanel.resetAllMembers();
                }

                Iterator it = client.scenes.iterator();

                while (it.hasNext()) {
                    if (guard >= -836183525) {
                        throw new IllegalStateException();
                    }
                    Scene scene = (Scene) it.next();

                    // The listed players are looked up and refreshed in each scene in turn.
                    for (int i = 0; i < -273927123 * client.playerList.activeCount; i++) {
                        if (guard >= -836183525) {
                            return;
                        }
                        Player player = (Player) scene.playerEntities.lookup(client.playerList.activeIndices[i]);
                        if (player != null) {
                            if (guard >= -836183525) {
                                return;
                            }
                            player.refresh(626304450);
                        }
                    }
                }

                // Cleared only after every scene has been walked, so a pass cut short by an
                // exception or early return stays pending and is redone on the next call.
                ChatRefresh.pending = false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.bk(" + ')');
        }
    }

    void initFields(int type, String name, String sender, String messageValue) {
        this.uniqueId = WorkerHolder.nextId((byte) 1) * 928688463;
        this.worldId = 341995813 * client.currentWorld;
        this.typeId = 128025091 * type;
        this.name = name;
        this.rebuildNameHash(452185001);
        this.sender = sender;
        this.messageValue = messageValue;
        this.resetSecondaryState(-114594914);
        this.resetPrimaryState(-1610017497);
    }

    /**
     * A null name throws NullPointerException. The full name is kept, but the key uses only the
     * text after the last '>' (char 62): "<col=ff0000>Bob" keys as "Bob". The cached states are
     * not reset here.
     */
    @Override
    public void setName(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        this.name = name;
        int ind = name.lastIndexOf(62);
        if (ind != -1) {
            name = name.substring(ind + 1);
        }
        this.nameKey = new Token(name, LightingCache.tokenMode);
    }

    @Override
    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Guard must equal -1577833143, else this throws. It reads the element, shifts later elements
     * left one slot (skipped for the last), then shrinks the length by one. Example: size 4, index
     * 1 copies 2 elements from 2 to 1 and sets length 3. An out-of-range index throws a wrapped
     * RuntimeException.
     */
    public static Object removeAt(TypedArray array, int index, int guard) {
        try {
            BufferIo.validate(array, null, true, (byte) 0);
            if (index >= 0) {
                if (guard != -1577833143) {
                    throw new IllegalStateException();
                }
                if (index < array.size * 741408609) {
                    Object removed = TypedArray.readElementOf(array, index, -1941984248);
                    if (index < 741408609 * array.size - 1) {
                        ReverseOrderComparator.copyArray(array, 1 + index, array, index, 741408609 * array.size - (1 + index), (byte) 47);
                    }
                    array.setLength(array.size * 741408609 - 1, -590490547);
                    return removed;
                }
                if (guard != -1577833143) {
                    throw new IllegalStateException();
                }
            }
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.ad(" + ')');
        }
    }

    void resetPrimaryStateAlt() {
        this.primaryState = TriState.UNKNOWN;
    }

    /**
     * Drops any RuneLite-format text and stamps timestamp2 with the current epoch seconds. nameKey
     * changes only when the name contains '>'. type, sender and messageValue are not read.
     */
    public void updateFromSource(int type, String name, String sender, String messageValue) {
        this.runeLiteFormatMessage = null;
        this.timestamp2 = (int) (System.currentTimeMillis() / 1000L);
        if (name != null) {
            int index = name.lastIndexOf(62);
            if (index != -1) {
                this.nameKey = new Token(name.substring(index + 1), LightingCache.tokenMode);
            }
        }
    }

    /**
     * When the ignore cache is TRUE, the friends cache is first reset to UNKNOWN. The result is
     * true only for a cached FALSE, and the cache is not computed here, so UNKNOWN yields false. A
     * guard of 0 or more throws on either branch.
     */
    final boolean isPrimaryEnabled(byte guard) {
        try {
            if (TriState.TRUE == this.secondaryState) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                this.resetPrimaryState(-776631127);
            }

            boolean enabled;
            if (TriState.FALSE == this.primaryState) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                enabled = true;
            } else {
                enabled = false;
            }
            return enabled;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.az(" + ')');
        }
    }

    /**
     * Strips only the first character, and only for the two clan types: "|hello" becomes "hello".
     * Other types keep a leading '|'.
     */
    @Override
    public String getValue() {
        if (this.messageValue != null && this.messageValue.startsWith("|")) {
            ChatMessageType type = ChatMessageType.of(this.typeId * -1377519445);
            if (type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) {
                return this.messageValue.substring(1);
            }
        }
        return this.messageValue;
    }

    void initFromMessage(int type, String first, String second, String third, byte guard) {
        try {
            this.typeId = WorkerHolder.nextId((byte) 1) * 928688463;
            this.typeId = 341995813 * client.currentWorld;
            this.typeId = 128025091 * type;
            this.messageValue = first;
            this.rebuildNameHash(1126341964);
            this.messageValue = second;
            this.sender = third;
            this.resetSecondaryState(-114594914);
            this.resetSecondaryState(-1090804715);
            this.updateFromSource(type, first, second, third);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.ak(" + ')');
        }
    }

    /**
     * Unlike updatePrimaryState, an unlisted name leaves the cache at UNKNOWN rather than FALSE,
     * so the next cached query looks the name up again.
     */
    void updatePrimaryStateFromName(int guard) {
        try {
            TriState state;
            if (ScreenEngine.socialManager.friendList.containsKey(this.nameKey, 769031118)) {
                if (guard >= 1167023281) {
                    return;
                }
                state = TriState.TRUE;
            } else {
                state = TriState.UNKNOWN;
            }
            this.primaryState = state;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "co.aw(" + ')');
        }
    }
}
