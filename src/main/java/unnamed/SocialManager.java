/*
 * Keeps a friend list and an ignore list for one client context and checks names against them. It
 * validates typed names, then either shows a chat notice or queues an add or remove packet on the
 * client connection. Every name path follows the same order: build a Token from the raw name and
 * context, reject names whose key is undefined, run the list checks, then write a one-byte length
 * and the string into a packet and queue it. Removals from either list refresh the social display
 * and then call a change hook. Several walks expire entries from the friend list's pending login
 * queue, posting a chat line for each. A shared `state` field is set by the packet-apply methods
 * and cleared by the reset methods. A static handler also serves a block of script opcodes that
 * read and write viewport and zoom settings through the shared integer stack.
 */
package unnamed;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.ScriptEventBuilder;
import net.runelite.api.events.RemovedFriend;

/**
 * Owns one friend list and one ignore list, both built from the same context, plus a state value
 * that packet application sets and the state queries read.
 */
public class SocialManager {
    static final int STATE_PENDING = 2;
    /**
     * Passed into every Token built from a raw name, so tokens and list keys share the same
     * context.
     */
    final ClientContext2 context;
    static final int STATE_IDLE = 0;
    /**
     * Starts at 0, and resetLists and resetAll put it back to 0. Every read multiplies it before
     * comparing with 2, and 0 times anything is 0, so a cleared manager never reads as pending.
     */
    int state = 0;
    /**
     * Keyed by Token. Its pendingEntries queue is what all four expiry walks iterate.
     */
    public final FriendList friendList;
    /**
     * Holds the ignore entries, keyed by Token like the friend list. Its size limit is tested in
     * isIgnoreListFull and isFriendSlotsFullAlt.
     */
    public final LocDecoder ignoreList;
    static final int MAX_TIMEOUT = 15;
    static int sessionId;
    static String lastFriendName;
    public static final int MAX_NAME_LENGTH = 32;
    static final int MAX_MESSAGE_LENGTH = 10;
    static final int MAX_RETRY_COUNT = 13;
    static final int STATE_READY = 1;

    /**
     * Removes name from the ignore list. It posts the removal event, drops the matching ignore
     * entry, and tells the server only when pending is true. The passes argument guards the
     * checked branches: any other value than the one they test makes them throw, and the catch
     * rethrows through ErrorWrapper.
     */
    public final void addFriendChecked(String name, boolean pending, int passes) {
        // This runs before any validation, so the removal event is posted even when the later
        // checks return early.
        removeIgnore(name, pending);

        try {
            if (name == null) {
                if (passes != -1524373658) {
                    return;
                }

                return;
            }

            // The Token pairs the raw name with the context. isKeyDefined drops names that produce
            // no usable key, and such names return silently.
            Token token = new Token(name, context);

            if (!Token.isKeyDefined(token, 1004146027)) {
                return;
            }

            // removeByKey reports whether an entry was actually removed. The display refresh and
            // the server packet happen only then, so removing a name that is not listed sends
            // nothing.
            if (NodeCollection.removeByKey(ignoreList, token, -2028548492)) {
                if (passes != -1524373658) {
                    throw new IllegalStateException();
                }

                client.socialState.refresh((byte) 31);

                // When pending is false the entry is removed locally and the display refreshed,
                // but no IGNORE_REMOVE packet is queued.
                if (pending) {
                    if (passes != -1524373658) {
                        throw new IllegalStateException();
                    }

                    // The packet body is a one-byte length from textLength followed by the string
                    // itself. The packet is only queued on the connection by addNode.
                    BufferNode packet =
                            ModelLoader.createPacket(ObjectIds.IGNORE_REMOVE, client.connection.cipher, (byte) -92);

                    Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) 8), 1822526046);
                    packet.buffer.writeString(name, -330547344);
                    client.connection.addNode(packet, -2064507431);
                }
            }

            // Runs for every name with a defined key, whether or not anything was removed.
            PlayerVariableDefinition.resetCaches(-1819596118);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.am(").append(')').toString());
        }
    }

    /**
     * Walks the pending login queue and removes each entry that has fallen more than 5 behind the
     * clock value divided by 1000. It posts a chat notice for the entry before unlinking it.
     */
    final void expireTimedEntries() {
        for (PendingLoginEntry entry =
                     (PendingLoginEntry) friendList.pendingEntries.first();
             null != entry; entry =
                     (PendingLoginEntry) friendList.pendingEntries.next()) {
            // The clock value is divided by 1000 before subtracting 5. With a clock of 100000 the
            // limit is 95, so a scaled login time of 94 expires while 95 stays queued for a later
            // pass.
            if (entry.loginTime * 1618242095 < ClockUtil.nextTime((short) 134) / 1000L - 5L) {
                // A positive world uses the logged-in suffix and world 0 uses the logged-out
                // suffix. A negative world posts no message but the entry is still unlinked.
                if (entry.world > 0) {
                    IntStringEntry.showMessage(5, "", new StringBuilder().append(entry.username).append(ClientSettings.loggedInSuffix).toString(), (byte) -12);
                }

                if (0 == entry.world) {
                    IntStringEntry.showMessage(5, "", new StringBuilder().append(entry.username).append(ClientSettings.loggedOutSuffix).toString(), (byte) -20);
                }

                // Unlinking takes the entry out of pendingEntries, so each login or logout is
                // announced at most once.
                entry.unlink();
            }
        }
    }

    /**
     * Stores the same value as setStateReady. minLen is not read.
     */
    final void resetState(int minLen) {
        try {
            state = 1018845127;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.ay(").append(')').toString());
        }
    }

    /**
     * Treats message as a player name. It removes the matching friend entry and, if one was
     * removed, refreshes the social display and queues a FRIEND_REMOVE packet. Its body matches
     * addFriendMessage and sendFriendPrivately.
     */
    final void sendFriendMessage(String message) {
        if (null == message) {
            return;
        }

        Token token = new Token(message, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (NodeCollection.removeByKey(friendList, token, -2095967975)) {
            client.socialState.refresh((byte) 55);

            BufferNode packet =
                    ModelLoader.createPacket(ObjectIds.FRIEND_REMOVE, client.connection.cipher, (byte) -38);

            Buffer2.writeByte(packet.buffer, RegionEntry.textLength(message, (byte) 36), -816863831);
            packet.buffer.writeString(message, 1694246247);
            client.connection.addNode(packet, -2140177763);
        }

        // Called even when no entry matched, so the friend-list change hook fires for every name
        // with a defined key.
        PositionData.onFriendListChanged(-1909330358);
    }

    /**
     * Same expiry walk as expireTimedEntries. The minorTimeout guard is tested only once an entry
     * is due, so an empty or fresh queue never checks it. Failures are rethrown through
     * ErrorWrapper.
     */
    final void expireTimedEntriesChecked(int minorTimeout) {
        try {
            for (PendingLoginEntry entry =
                         (PendingLoginEntry) friendList.pendingEntries.first();
                 null != entry; entry =
                         (PendingLoginEntry) friendList.pendingEntries.next()) {
                if (entry.loginTime * 1618242095 < ClockUtil.nextTime((short) 134) / 1000L - 5L) {
                    if (minorTimeout != -274105289) {
                        throw new IllegalStateException();
                    }

                    if (entry.world > 0) {
                        IntStringEntry.showMessage(5, "", new StringBuilder().append(entry.username).append(ClientSettings.loggedInSuffix).toString(), (byte) -90);
                    }

                    if (0 == entry.world) {
                        if (minorTimeout != -274105289) {
                            throw new IllegalStateException();
                        }

                        IntStringEntry.showMessage(5, "", new StringBuilder().append(entry.username).append(ClientSettings.loggedOutSuffix).toString(), (byte) -34);
                    }

                    entry.unlink();
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.ar(").append(')').toString());
        }
    }

    /**
     * Clears both lists and returns state to 0. After this, isPendingState, isStateTwo and
     * isLoggedInState all report false until a packet is applied again.
     */
    final void resetLists(int len) {
        try {
            state = 0;
            friendList.clearAll((byte) 0);
            ignoreList.clearAll((byte) 0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.af(").append(')').toString());
        }
    }

    public LocDecoder getIgnoreList() {
        return ignoreList;
    }

    /**
     * Returns true for the local player's own name as well as for a matching friend entry, and
     * false for null. On the null path pad must exceed 7; every caller in this class passes 43 or
     * more.
     */
    final boolean isFriend(Token token, boolean ignoreNoChat, byte pad) {
        try {
            if (token == null) {
                if (pad <= 7) {
                    throw new IllegalStateException();
                }
                return false;
            }

            // The self match comes first. The add paths therefore test for self before calling
            // isFriend, or adding oneself would be reported as an existing friend.
            if (token.equals(ClientContext.instance.getLocalUsername((byte) -93))) {
                return true;
            }

            // ignoreNoChat is handed straight to matchesEntry, which decides how it narrows the
            // match.
            if (FriendList.matchesEntry(friendList, token, ignoreNoChat, (byte) 88)) {
                return true;
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.al(").append(')').toString());
        }
    }

    /**
     * Tests whether the ignore list holds the token. The guard throws only when the token is found
     * and minLen is at or above its bound; every caller in this class passes a smaller value.
     */
    final boolean isIgnored(Token token, int minLen) {
        try {
            if (null == token) {
                return false;
            }

            if (ignoreList.containsKey(token, -1110904091)) {
                if (minLen >= 449345449) {
                    throw new IllegalStateException();
                }

                return true;
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.au(").append(')').toString());
        }
    }

    /**
     * True only when the token has a friend entry and that entry reports a positive world. The
     * body matches isFriendRecord, isFriendOnlineAccount and isFriendBlocked.
     */
    final boolean isNameBlocked(Token token) {
        FriendSortKey sortKey = (FriendSortKey) friendList.getByKey(token, -1044966748);
        return sortKey != null && sortKey.hasPositiveWorld(1023170160);
    }

    /**
     * Reports the friend list full when its full flag is set, or when it holds 200 or more entries
     * and the membership product is not 1. For example, 150 entries gives false, and 200 entries
     * gives true unless the product is 1. No caller in this class passes the value the guard
     * rejects.
     */
    final boolean isListFull(int expectedHash) {
        try {
            if (!friendList.isFullFlag((byte) 3)) {
                if (expectedHash == -826071858) {
                    throw new IllegalStateException();
                }

                // The length is read only when the flag is clear. With the flag set, the method
                // returns true regardless of size.
                if (friendList.getLength(-1440239599) < 200 || 1 == client.membershipFlag * 567676935)
                    return false;
            }

            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.an(").append(')').toString());
        }
    }

    /**
     * Static form of the expiry walk for a given manager. Entries, thresholds and messages are the
     * same as in the instance versions.
     */
    public static void expireTimedEntriesOf(SocialManager socialManager) {
        for (PendingLoginEntry entry =
                     (PendingLoginEntry) socialManager.friendList.pendingEntries.first();
             null != entry; entry =
                     (PendingLoginEntry) socialManager.friendList.pendingEntries.next()) {
            if (entry.loginTime * 1618242095 < ClockUtil.nextTime((short) 134) / 1000L - 5L) {
                if (entry.world > 0) {
                    IntStringEntry.showMessage(5, "", new StringBuilder().append(entry.username).append(ClientSettings.loggedInSuffix).toString(), (byte) 99);
                }

                if (0 == entry.world) {
                    IntStringEntry.showMessage(5, "", new StringBuilder().append(entry.username).append(ClientSettings.loggedOutSuffix).toString(), (byte) -55);
                }

                entry.unlink();
            }
        }
    }

    /**
     * Runs the checks for adding an ignore. Null and undefined names return silently. A full
     * ignore list, the local player's own name, an already ignored name or a friend each show a
     * notice and stop. Only a name that passes every check reaches LongEntry.sendString.
     */
    final void addIgnoreChecked(String rawName, int minLen) {
        try {
            if (rawName == null) {
                if (minLen == -130507625) {
                    throw new IllegalStateException();
                }

                return;
            }

            Token token = new Token(rawName, context);

            if (!Token.isKeyDefined(token, 1004146027)) {
                if (minLen == -130507625) {
                    throw new IllegalStateException();
                }

                return;
            }

            // The capacity check runs first, so a full list hides every other notice, including
            // the self notice.
            if (isIgnoreListFull((byte) 97)) {
                if (minLen == -130507625) {
                    throw new IllegalStateException();
                }

                IgnoreLimitNotice.show(543406071);
                return;
            }

            // getLocalUsername may return null, so the equality test checks token2 for null first.
            Token token2 = ClientContext.instance.getLocalUsername((byte) -57);

            if (null != token2 && token2.equals(token)) {
                if (minLen == -130507625) {
                    throw new IllegalStateException();
                }

                IgnoreSelfNotice.show((short) 9049);
                return;
            }

            // This is checked before isFriend, so an already ignored name gets the already-ignored
            // message rather than the remove-friend-first one.
            if (isIgnored(token, -161040721)) {
                if (minLen == -130507625) {
                    throw new IllegalStateException();
                }

                WorldHost.showMessage(new StringBuilder().append(rawName).append(ClientSettings.alreadyIgnoredSuffix).toString(), 2101516279);
                return;
            }

            // A friend must be removed before being ignored. Together with the ignored check on
            // the friend-add paths, this refuses to put a name on one list while it is on the
            // other.
            if (isFriend(token, false, (byte) 66)) {
                if (minLen == -130507625) {
                    throw new IllegalStateException();
                }

                WorldHost.showMessage(new StringBuilder().append(ClientSettings.removeFriendFirstPrefix).append(rawName).append(ClientSettings.removeFriendFirstSuffix).toString(), 2052969426);
                return;
            }

            LongEntry.sendString(rawName, (byte) 24);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.aa(").append(')').toString());
        }
    }

    /**
     * Reports full when the flag is set, or at 100 or more entries with a membership product other
     * than 1. For example, 99 entries gives false and 100 gives true unless the product is 1. pad
     * must be positive; the callers here pass 97, 18 and 67.
     */
    final boolean isIgnoreListFull(byte pad) {
        try {
            if (!ignoreList.isFullFlag((byte) 113)) {
                if (pad <= 0) {
                    throw new IllegalStateException();
                }

                if (ignoreList.getLength(-1440239599) >= 100) {
                    if (pad <= 0) {
                        throw new IllegalStateException();
                    }

                    if (1 != 567676935 * client.membershipFlag) {
                        if (pad <= 0) {
                            throw new IllegalStateException();
                        }

                        return true;
                    }
                }

                return false;
            }

            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.ai(").append(')').toString());
        }
    }

    /**
     * Removes name from the friend list. It posts the RemovedFriend event first, then drops the
     * entry and queues FRIEND_REMOVE only if an entry was removed. The checked branches require
     * minLen above 197.
     */
    final void addFriendRequest(String name, short minLen) {
        removeFriend(name);

        try {
            if (null == name) {
                if (minLen <= 197) {
                    throw new IllegalStateException();
                }

                return;
            }

            Token token = new Token(name, context);

            if (!Token.isKeyDefined(token, 1004146027)) {
                return;
            }

            if (NodeCollection.removeByKey(friendList, token, -2042048157)) {
                if (minLen <= 197) {
                    throw new IllegalStateException();
                }

                // The display refresh happens before the packet is built, so the local list change
                // shows even while the packet is still queued.
                client.socialState.refresh((byte) -47);

                BufferNode packet =
                        ModelLoader.createPacket(ObjectIds.FRIEND_REMOVE, client.connection.cipher, (byte) -90);

                Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) 105), 1358893512);
                packet.buffer.writeString(name, 763597432);
                client.connection.addNode(packet, -2050927398);
            }

            PositionData.onFriendListChanged(-1869522727);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.aq(").append(')').toString());
        }
    }

    /**
     * True when the multiplied state equals 2, as in isStateTwo. The guard throws only on the true
     * branch, and only when minLen is at or above its bound.
     */
    boolean isPendingState(int minLen) {
        try {
            boolean result;
            if (1141258743 * state == 2) {
                if (minLen >= -157182490) {
                    throw new IllegalStateException();
                }

                result = true;
            } else {
                result = false;
            }

            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.aw(").append(')').toString());
        }
    }

	/**
	 * Finds the friend by name and posts a RemovedFriend event through the client callbacks. When
	 * no friend matches, nothing is posted. Neither list is changed here.
	 */
	public void removeFriend(String name) {
		Friend friend = (Friend) getFriendList().findByName(name);

		if (friend != null) {
			ClientContext.instance.getCallbacks().post(new RemovedFriend(friend));
		}
	}

	public FriendList getFriendList() {
		return this.friendList;
	}

    /**
     * Same test as isNameBlocked. Once an entry is found, pad must be below 2 or the call throws.
     */
    final boolean isFriendMember(Token token, byte pad) {
        try {
            FriendSortKey sortKey = (FriendSortKey) friendList.getByKey(token, -94090974);

            if (sortKey != null) {
                if (pad >= 2) {
                    throw new IllegalStateException();
                }

                if (sortKey.hasPositiveWorld(1023170160)) {
                    if (pad >= 2) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.ad(").append(')').toString());
        }
    }

    /**
     * Posts a chat message of type 30 with an empty sender. Its body matches sendSystemMessage.
     */
    static final void sendWarning(String message) {
        IntStringEntry.showMessage(30, "", message, (byte) 32);
    }

    /**
     * Same comparison as isLoggedInState, and as isPendingState without its guard.
     */
    boolean isStateTwo() {
        return 1141258743 * state == 2;
    }

    /**
     * Removes name from the ignore list without posting an event or checking a guard. The server
     * is told only when pending is true and an entry was actually removed.
     */
    public final void addFriendNamed(String name, boolean pending) {
        if (name == null) {
            return;
        }

        Token token = new Token(name, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (NodeCollection.removeByKey(ignoreList, token, -2077478581)) {
            client.socialState.refresh((byte) -14);

            if (pending) {
                BufferNode packet =
                        ModelLoader.createPacket(ObjectIds.IGNORE_REMOVE, client.connection.cipher, (byte) -123);

                Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) 41), 1754433806);
                packet.buffer.writeString(name, -579164489);
                client.connection.addNode(packet, -2104223915);
            }
        }

        // Runs for every name with a defined key, as in addFriendChecked.
        PlayerVariableDefinition.resetCaches(-1819596118);
    }

    /**
     * Shows the friends-full text through WorldHost, not through the type-30 chat path used by
     * sendWarning.
     */
    static final void showFriendsFullError() {
        WorldHost.showMessage(ClientSettings.friendsFullErrorMessage, 1867381120);
    }

    public static void validateNode(OfferSlot node, Integer nid) {
        if (node == null) {
            node.getFlags();
        }
    }

    static final void sendSystemMessage(String message) {
        IntStringEntry.showMessage(30, "", message, (byte) -51);
    }

    /**
     * Queues FRIEND_PACKET carrying only the length-prefixed name. No Token is built and neither
     * list is consulted.
     */
    static final void sendFriendPacket(String name) {
        BufferNode packet =
                ModelLoader.createPacket(ObjectIds.FRIEND_PACKET, client.connection.cipher, (byte) -77);

        Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) -69), 1714463884);
        packet.buffer.writeString(name, 1351241936);
        client.connection.addNode(packet, -2121612300);
    }

    /**
     * Public entry that supplies a pad of 69, which clears isFriend's bound of 7.
     */
    public boolean isFriendMatch(Token token, boolean noChat) {
        return isFriend(token, noChat, (byte) 69);
    }

    /**
     * Public entry whose fixed minLen stays below isIgnored's guard bound.
     */
    public boolean isIgnoredName(Token token) {
        return isIgnored(token, -180834918);
    }

    /**
     * The length byte counts the extra index byte as well as the text. For example, a textLength
     * of 5 writes 6, then the index byte, then the string.
     */
    static final void sendPlayerIndex(String text, int index) {
        BufferNode packet =
                ModelLoader.createPacket(ObjectIds.PLAYER_INDEX, client.connection.cipher, (byte) -18);

        Buffer2.writeByte(packet.buffer, RegionEntry.textLength(text, (byte) -46) + 1, 1804804483);
        Buffer2.writeByte(packet.buffer, index, -272040470);
        packet.buffer.writeString(text, -101014541);
        client.connection.addNode(packet, -2029216650);
    }

    boolean isLoggedInState() {
        return 1141258743 * state == 2;
    }

    /**
     * Both lists are built from the context that later Tokens also use, so list keys and lookup
     * keys come from the same context.
     */
    SocialManager(ClientContext2 context) {
        this.context = context;
        friendList = new FriendList(context);
        ignoreList = new LocDecoder(context);
    }

    /**
     * For a non-null manager, returns the same answer as isFriendListFull: true when the list
     * counts as full, false when there is room.
     */
    public static boolean hasFreeSlots(SocialManager socialManager) {
        if (socialManager == null) {
            return socialManager.isLoggedInState();
        }

        if (!socialManager.friendList.isFullFlag((byte) 54) && (socialManager.friendList.getLength(-1440239599) < 200 || 1 == client.membershipFlag * 567676935)) {
            return false;
        }

        return true;
    }

    final void setStateReset() {
        state = -883403845;
    }

    /**
     * Stores the same value as resetState.
     */
    final void setStateReady() {
        state = 1018845127;
    }

    /**
     * Hands packet and len to the friend list's reader, then sets the state shared with
     * applyPacketAlt and applyPacketWithFlag and fires the change hook. The state is written after
     * the read, so an exception from the reader leaves the previous state in place.
     */
    final void applyPacket(Buffer2 packet, int len) {
        friendList.readFromPacket(packet, len, -1977191941);
        state = 2037690254;
        PositionData.onFriendListChanged(-2029960693);
    }

    /**
     * Same checks in the same order as addIgnoreChecked, without the guard argument or exception
     * wrapping.
     */
    final void addIgnore(String name) {
        if (name == null) {
            return;
        }

        Token token = new Token(name, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (isIgnoreListFull((byte) 18)) {
            IgnoreLimitNotice.show(1170322606);
            return;
        }

        Token token2 = ClientContext.instance.getLocalUsername((byte) -41);

        if (null != token2 && token2.equals(token)) {
            IgnoreSelfNotice.show((short) 4685);
            return;
        }

        if (isIgnored(token, -468398538)) {
            WorldHost.showMessage(new StringBuilder().append(name).append(ClientSettings.alreadyIgnoredSuffix).toString(), 2039260699);
            return;
        }

        if (isFriend(token, false, (byte) 46)) {
            WorldHost.showMessage(new StringBuilder().append(ClientSettings.removeFriendFirstPrefix).append(name).append(ClientSettings.removeFriendFirstSuffix).toString(), 2039957818);
            return;
        }

        // Only reached after every check passes. The raw name is sent, not the Token.
        LongEntry.sendString(name, (byte) 12);
    }

    /**
     * Same lookup as isIgnored, without the guard argument.
     */
    final boolean isIgnoredAccount(Token token) {
        if (null == token) {
            return false;
        }

        if (ignoreList.containsKey(token, 1812385302)) {
            return true;
        }

        return false;
    }

    /**
     * Runs the checks for adding a friend. A full friend list, the local player's own name, an
     * existing friend or an ignored name each show a notice and stop. Only a name that passes
     * every check queues FRIEND_ADD. The guard throws only when passes equals the tested value.
     */
    final void addFriendRequestChecked(String name, int passes) {
        try {
            if (name == null) {
                if (passes == -1579080913) {
                    throw new IllegalStateException();
                }

                return;
            }

            Token token = new Token(name, context);

            if (!Token.isKeyDefined(token, 1004146027)) {
                return;
            }

            // The full check comes first, so a full list shows its message even for the local
            // player's name or an existing friend.
            if (isListFull(1190028564)) {
                if (passes == -1579080913) {
                    throw new IllegalStateException();
                }

                WorldHost.showMessage(ClientSettings.friendListFullMessage, 2101787117);
                return;
            }

            Token token2 = ClientContext.instance.getLocalUsername((byte) -50);

            // This must precede isFriend, which also returns true for the local name and would
            // otherwise show the already-friend message.
            if (token2 != null && token2.equals(token)) {
                if (passes == -1579080913) {
                    throw new IllegalStateException();
                }

                FriendSelfNotice.show(458307154);
                return;
            }

            if (isFriend(token, false, (byte) 51)) {
                if (passes == -1579080913) {
                    throw new IllegalStateException();
                }

                WorldHost.showMessage(new StringBuilder().append(name).append(ClientSettings.alreadyFriendSuffix).toString(), 2048756048);
                return;
            }

            // An ignored name must be unignored first. This mirrors the friend check on the
            // ignore-add paths.
            if (isIgnored(token, -487699357)) {
                if (passes == -1579080913) {
                    throw new IllegalStateException();
                }

                WorldHost.showMessage(new StringBuilder().append(ClientSettings.removeIgnoreFirstPrefix).append(name).append(ClientSettings.removeIgnoreFirstSuffix).toString(), 1801293631);
                return;
            }

            // FRIEND_ADD carries the raw name as a one-byte length and the string. The local list
            // is not updated here.
            BufferNode packet =
                    ModelLoader.createPacket(ObjectIds.FRIEND_ADD, client.connection.cipher, (byte) -123);

            Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) 6), 1249077476);
            packet.buffer.writeString(name, 331470056);
            client.connection.addNode(packet, -2065297222);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.ax(").append(')').toString());
        }
    }

    /**
     * Same checks as isFriend without the pad guard. pendingDeletion is passed to matchesEntry.
     */
    final boolean isFriendAccount(Token token, boolean pendingDeletion) {
        if (token == null) {
            return false;
        }

        if (token.equals(ClientContext.instance.getLocalUsername((byte) -3))) {
            return true;
        }

        if (FriendList.matchesEntry(friendList, token, pendingDeletion, (byte) 18)) {
            return true;
        }

        return false;
    }

    /**
     * Identical body to isFriendAccount.
     */
    final boolean isFriendOrOnline(Token token, boolean pendingDeletion) {
        if (token == null) {
            return false;
        }

        if (token.equals(ClientContext.instance.getLocalUsername((byte) -14))) {
            return true;
        }

        if (FriendList.matchesEntry(friendList, token, pendingDeletion, (byte) 78)) {
            return true;
        }

        return false;
    }

    /**
     * Despite the loop covering the whole queue, only entries past the same 5-step threshold are
     * announced and unlinked. Newer entries stay.
     */
    final void expireAllEntries() {
        for (PendingLoginEntry entry =
                     (PendingLoginEntry) friendList.pendingEntries.first();
             null != entry; entry =
                     (PendingLoginEntry) friendList.pendingEntries.next()) {
            if (entry.loginTime * 1618242095 < ClockUtil.nextTime((short) 134) / 1000L - 5L) {
                if (entry.world > 0) {
                    IntStringEntry.showMessage(5, "", new StringBuilder().append(entry.username).append(ClientSettings.loggedInSuffix).toString(), (byte) 73);
                }

                if (0 == entry.world) {
                    IntStringEntry.showMessage(5, "", new StringBuilder().append(entry.username).append(ClientSettings.loggedOutSuffix).toString(), (byte) 42);
                }

                entry.unlink();
            }
        }
    }

    /**
     * Same friend-add checks and packet as addFriendRequestChecked, without the guard argument or
     * exception wrapping.
     */
    final void addFriendByName(String name) {
        if (name == null) {
            return;
        }

        Token token = new Token(name, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (isListFull(1198955949)) {
            WorldHost.showMessage(ClientSettings.friendListFullMessage, 1791581833);
            return;
        }

        Token token2 = ClientContext.instance.getLocalUsername((byte) -47);

        if (token2 != null && token2.equals(token)) {
            FriendSelfNotice.show(896979103);
            return;
        }

        if (isFriend(token, false, (byte) 43)) {
            WorldHost.showMessage(new StringBuilder().append(name).append(ClientSettings.alreadyFriendSuffix).toString(), 2074045918);
            return;
        }

        if (isIgnored(token, -1221152665)) {
            WorldHost.showMessage(new StringBuilder().append(ClientSettings.removeIgnoreFirstPrefix).append(name).append(ClientSettings.removeIgnoreFirstSuffix).toString(), 1869713825);
            return;
        }

        BufferNode packet =
                ModelLoader.createPacket(ObjectIds.FRIEND_ADD, client.connection.cipher, (byte) -10);

        Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) -4), 1600152114);
        packet.buffer.writeString(name, 911748850);
        client.connection.addNode(packet, -2100020048);
    }

    /**
     * Returns false only when the ignore list's full flag is clear and either its length is below
     * the fixed bound or the membership product equals 1. Otherwise it returns true.
     */
    public static boolean hasIgnoreSlot(SocialManager socialManager) {
        if (!socialManager.ignoreList.isFullFlag((byte) 125) && (socialManager.ignoreList.getLength(-1440239599) < -2022220930 || 1 == -444319848 * client.membershipFlag)) {
            return false;
        }

        return true;
    }

    /**
     * Same friend-entry and positive-world test as isNameBlocked.
     */
    final boolean isFriendRecord(Token token) {
        FriendSortKey sortKey = (FriendSortKey) friendList.getByKey(token, 870376823);
        return sortKey != null && sortKey.hasPositiveWorld(1023170160);
    }

	/**
	 * Finds the ignore entry by name and posts a RemovedFriend event built from it. pending is not
	 * read, and the list itself is left unchanged.
	 */
	public void removeIgnore(String name, boolean pending) {
		Ignore ignore = (Ignore) getIgnoreList().findByName(name);

		if (ignore != null) {
			ClientContext.instance.getCallbacks().post(new RemovedFriend(ignore));
		}
	}

    /**
     * Same result as isListFull without the guard. For example, 199 entries returns false and 200
     * returns true unless the membership product is 1.
     */
    final boolean isFriendListFull() {
        if (!friendList.isFullFlag((byte) 25) && (friendList.getLength(-1440239599) < 200 || 1 == client.membershipFlag * 567676935)) {
            return false;
        }

        return true;
    }

    /**
     * Despite working on a name for ignoring, this runs the friend-add checks and queues
     * FRIEND_ADD, exactly like addFriendByName.
     */
    final void addIgnoreFromName(String name) {
        if (name == null) {
            return;
        }

        Token token = new Token(name, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (isListFull(-1534157565)) {
            WorldHost.showMessage(ClientSettings.friendListFullMessage, 1910276621);
            return;
        }

        Token token2 = ClientContext.instance.getLocalUsername((byte) -14);

        if (token2 != null && token2.equals(token)) {
            FriendSelfNotice.show(-1844603562);
            return;
        }

        if (isFriend(token, false, (byte) 116)) {
            WorldHost.showMessage(new StringBuilder().append(name).append(ClientSettings.alreadyFriendSuffix).toString(), 1816838386);
            return;
        }

        if (isIgnored(token, 62444633)) {
            WorldHost.showMessage(new StringBuilder().append(ClientSettings.removeIgnoreFirstPrefix).append(name).append(ClientSettings.removeIgnoreFirstSuffix).toString(), 1915014009);
            return;
        }

        BufferNode packet =
                ModelLoader.createPacket(ObjectIds.FRIEND_ADD, client.connection.cipher, (byte) -60);

        Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) -7), 1125438123);
        packet.buffer.writeString(name, 1781980823);
        client.connection.addNode(packet, -2098071109);
    }

    /**
     * Same ignore-add checks and final sendString as addIgnore.
     */
    final void addIgnoreNamed(String name) {
        if (name == null) {
            return;
        }

        Token token = new Token(name, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (isIgnoreListFull((byte) 67)) {
            IgnoreLimitNotice.show(405765937);
            return;
        }

        Token token2 = ClientContext.instance.getLocalUsername((byte) -111);

        if (null != token2 && token2.equals(token)) {
            IgnoreSelfNotice.show((short) 27575);
            return;
        }

        if (isIgnored(token, 317184582)) {
            WorldHost.showMessage(new StringBuilder().append(name).append(ClientSettings.alreadyIgnoredSuffix).toString(), 1813395350);
            return;
        }

        if (isFriend(token, false, (byte) 59)) {
            WorldHost.showMessage(new StringBuilder().append(ClientSettings.removeFriendFirstPrefix).append(name).append(ClientSettings.removeFriendFirstSuffix).toString(), 1880464431);
            return;
        }

        LongEntry.sendString(name, (byte) -26);
    }

    /**
     * Same friend-entry and positive-world test as isNameBlocked.
     */
    final boolean isFriendOnlineAccount(Token token) {
        FriendSortKey sortKey = (FriendSortKey) friendList.getByKey(token, -205779034);
        return sortKey != null && sortKey.hasPositiveWorld(1023170160);
    }

    /**
     * Same read, state store and change hook as applyPacket.
     */
    final void applyPacketAlt(Buffer2 packet, int len) {
        friendList.readFromPacket(packet, len, -1191894446);
        state = 2037690254;
        PositionData.onFriendListChanged(-1704219269);
    }

    /**
     * Tests the ignore list, not the friend list. It returns true when the flag is set or at 100
     * or more entries with a membership product other than 1.
     */
    final boolean isFriendSlotsFullAlt() {
        if (!ignoreList.isFullFlag((byte) 63) && (ignoreList.getLength(-1440239599) < 100 || 1 == 567676935 * client.membershipFlag)) {
            return false;
        }

        return true;
    }

    /**
     * Treats message as a name and removes it from the friend list, like sendFriendMessage.
     */
    final void addFriendMessage(String message) {
        if (null == message) {
            return;
        }

        Token token = new Token(message, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (NodeCollection.removeByKey(friendList, token, -1889213927)) {
            client.socialState.refresh((byte) 44);

            BufferNode packet =
                    ModelLoader.createPacket(ObjectIds.FRIEND_REMOVE, client.connection.cipher, (byte) -81);

            Buffer2.writeByte(packet.buffer, RegionEntry.textLength(message, (byte) -1), -1447830854);
            packet.buffer.writeString(message, 1037211187);
            client.connection.addNode(packet, -2053752001);
        }

        PositionData.onFriendListChanged(-1629045091);
    }

    /**
     * Posts the friends error text as a type-30 chat message with an empty sender.
     */
    static final void showFriendsError() {
        ClientSettings settings = (ClientSettings) null;
        IntStringEntry.showMessage(30, "", ClientSettings.friendsErrorMessage, (byte) -84);
    }

    /**
     * Same friend removal as sendFriendMessage.
     */
    final void sendFriendPrivately(String message) {
        if (null == message) {
            return;
        }

        Token token = new Token(message, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (NodeCollection.removeByKey(friendList, token, -1915537250)) {
            client.socialState.refresh((byte) 34);

            BufferNode packet =
                    ModelLoader.createPacket(ObjectIds.FRIEND_REMOVE, client.connection.cipher, (byte) -94);

            Buffer2.writeByte(packet.buffer, RegionEntry.textLength(message, (byte) -5), 844086904);
            packet.buffer.writeString(message, 1807191160);
            client.connection.addNode(packet, -2015018801);
        }

        PositionData.onFriendListChanged(-2047951888);
    }

    /**
     * Same steps as applyPacket, with failures rethrown through ErrorWrapper. pad is not read.
     */
    final void applyPacketWithFlag(Buffer2 packet, int len, byte pad) {
        try {
            friendList.readFromPacket(packet, len, 56120984);
            state = 2037690254;
            PositionData.onFriendListChanged(-1162713175);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.as(").append(')').toString());
        }
    }

    /**
     * Stores the product of priority and a fixed multiplier on the builder. It returns the same
     * builder so calls can be chained.
     */
    public static ScriptEventBuilderImpl setScriptEventPriority(ScriptEventBuilderImpl builder, int priority) {
        if (builder == null) {
            ((ScriptEventBuilder) builder).build();
        }

        builder.priority = -2082281175 * priority;
        return builder;
    }

    /**
     * Same ignore removal as addFriendNamed, including the pending-only server packet and the
     * unconditional cache reset.
     */
    public final void addFriendWithNote(String name, boolean pending) {
        if (name == null) {
            return;
        }

        Token token = new Token(name, context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (NodeCollection.removeByKey(ignoreList, token, -1953834613)) {
            client.socialState.refresh((byte) 7);

            if (pending) {
                BufferNode packet =
                        ModelLoader.createPacket(ObjectIds.IGNORE_REMOVE, client.connection.cipher, (byte) -112);

                Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) 27), -1649295036);
                packet.buffer.writeString(name, 881221679);
                client.connection.addNode(packet, -2043121893);
            }
        }

        PlayerVariableDefinition.resetCaches(-1819596118);
    }

    /**
     * Same as resetLists without the exception wrapping.
     */
    final void resetAll() {
        state = 0;
        friendList.clearAll((byte) 0);
        ignoreList.clearAll((byte) 0);
    }

    /**
     * Returns false only when the friend list's full flag is clear and either its length is below
     * its fixed bound or its membership product equals 1.
     */
    final boolean isFriendSlotsFull() {
        if (!friendList.isFullFlag((byte) 39) && (friendList.getLength(-1440239599) < 501306115 || 1 == client.membershipFlag * -106760654)) {
            return false;
        }

        return true;
    }

    /**
     * Shows the ignore error text through WorldHost.
     */
    static final void showIgnoreError() {
        WorldHost.showMessage(ClientSettings.ignoreErrorMessage, 2015832286);
    }

    /**
     * Same friend-entry and positive-world test as isNameBlocked.
     */
    final boolean isFriendBlocked(Token token) {
        FriendSortKey sortKey = (FriendSortKey) friendList.getByKey(token, -866337928);
        return sortKey != null && sortKey.hasPositiveWorld(1023170160);
    }

    /**
     * Static form of the friend-add checks, run against the given manager's lists and context. The
     * packet still goes out on the global client connection.
     */
    public static void addFriendStatic(SocialManager socialManager, String name) {
        if (socialManager == null) {
            socialManager.isFriendSlotsFull();
        }

        if (name == null) {
            return;
        }

        Token token = new Token(name, socialManager.context);

        if (!Token.isKeyDefined(token, 1004146027)) {
            return;
        }

        if (socialManager.isListFull(-913729961)) {
            WorldHost.showMessage(ClientSettings.friendListFullMessage, 1873300945);
            return;
        }

        Token token2 = ClientContext.instance.getLocalUsername((byte) -32);

        if (token2 != null && token2.equals(token)) {
            FriendSelfNotice.show(144276805);
            return;
        }

        if (socialManager.isFriend(token, false, (byte) 109)) {
            WorldHost.showMessage(new StringBuilder().append(name).append(ClientSettings.alreadyFriendSuffix).toString(), 1811971337);
            return;
        }

        if (socialManager.isIgnored(token, 34301513)) {
            WorldHost.showMessage(new StringBuilder().append(ClientSettings.removeIgnoreFirstPrefix).append(name).append(ClientSettings.removeIgnoreFirstSuffix).toString(), 1982835671);
            return;
        }

        BufferNode packet =
                ModelLoader.createPacket(ObjectIds.FRIEND_ADD, client.connection.cipher, (byte) -12);

        Buffer2.writeByte(packet.buffer, RegionEntry.textLength(name, (byte) 13), 419174868);
        packet.buffer.writeString(name, -102021529);
        client.connection.addNode(packet, -2051165858);
    }

    // Handles the viewport script opcodes 6200-6223; returns 2 when the opcode is not one of them.
    static int runScriptOp(int opcode, ScriptContext context, boolean flag, byte pad) {
        // Most branches throw IllegalStateException when pad is 1 or less, and the catch wraps the
        // exception with its tag. Opcode 6222 never checks pad, and 6203 checks it only when the
        // viewport widget exists.
        try {
            // Opcode 6200 reads two packed zoom values, unpacks them, and replaces any
            // non-positive result with 256.
            if (opcode == 6200) {
                if (pad <= 1) {
                    throw new IllegalStateException();
                }

                // The stack counter is moved down first, so the arguments are read from the new
                // position and the slot after it.
                SceneRegion.instanceCount -= 925609778;
                // The cast to short wraps large values. For example, 40000 becomes -25536, which
                // the check below treats as unset and replaces with 256.
                client.zoomLow = (short) SoundSystem2.unpackValue(IntStack.intStack[-776631127 * SceneRegion.instanceCount],
                        -33286725);

                if (client.zoomLow <= 0) {
                    client.zoomLow = 256;
                }

                client.zoomHigh = (short) SoundSystem2.unpackValue(IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1],
                        -230253554);

                if (client.zoomHigh <= 0) {
                    if (pad <= 1) {
                        throw new IllegalStateException();
                    }

                    client.zoomHigh = 256;
                }

                return 1;
            }

            // Opcode 6201 reads two raw values without unpacking. Non-positive results become 256
            // and 320.
            if (6201 == opcode) {
                if (pad <= 1) {
                    throw new IllegalStateException();
                }

                SceneRegion.instanceCount -= 925609778;
                client.zoomScale = (short) IntStack.intStack[SceneRegion.instanceCount * -776631127];

                if (client.zoomScale <= 0) {
                    if (pad <= 1) {
                        throw new IllegalStateException();
                    }

                    client.zoomScale = 256;
                }

                client.zoomWidthScale = (short) IntStack.intStack[1 + SceneRegion.instanceCount * -776631127];

                if (client.zoomWidthScale <= 0) {
                    if (pad <= 1) {
                        throw new IllegalStateException();
                    }

                    client.zoomWidthScale = 320;
                }

                return 1;
            }

            // Opcode 6202 consumes four slots: minimum width, maximum width, minimum height and
            // maximum height, in that order.
            if (opcode == 6202) {
                if (pad <= 1) {
                    throw new IllegalStateException();
                }

                SceneRegion.instanceCount -= 1851219556;
                client.minViewportWidth = (short) IntStack.intStack[-776631127 * SceneRegion.instanceCount];

                // A non-positive minimum becomes 1, so the maximum comparison below always has a
                // positive floor.
                if (client.minViewportWidth <= 0) {
                    client.minViewportWidth = 1;
                }

                client.maxViewportWidth = (short) IntStack.intStack[1 + SceneRegion.instanceCount * -776631127];

                // A non-positive maximum becomes 32767, the largest short. A maximum below the
                // minimum is raised to it; for example, minimum 500 and maximum 300 give maximum
                // 500.
                if (client.maxViewportWidth <= 0) {
                    client.maxViewportWidth = 32767;
                } else if (client.maxViewportWidth < client.minViewportWidth) {
                    if (pad <= 1) {
                        throw new IllegalStateException();
                    }

                    client.maxViewportWidth = client.minViewportWidth;
                }

                client.minViewportHeight = (short) IntStack.intStack[2 + -776631127 * SceneRegion.instanceCount];

                if (client.minViewportHeight <= 0) {
                    if (pad <= 1) {
                        throw new IllegalStateException();
                    }

                    client.minViewportHeight = 1;
                }

                // Height follows the same rules as width. The minimum is fixed first, so the
                // maximum is compared with the already corrected value.
                client.maxViewportHeight = (short) IntStack.intStack[3 + -776631127 * SceneRegion.instanceCount];

                if (client.maxViewportHeight <= 0) {
                    if (pad <= 1) {
                        throw new IllegalStateException();
                    }

                    client.maxViewportHeight = 32767;
                } else if (client.maxViewportHeight < client.minViewportHeight) {
                    if (pad <= 1) {
                        throw new IllegalStateException();
                    }

                    client.maxViewportHeight = client.minViewportHeight;
                }

                return 1;
            }

            // Opcode 6203 reports the current viewport size, or -1 twice when no viewport widget
            // exists.
            if (opcode == 6203) {
                if (ComponentUtils.viewportContainer.widget != null) {
                    if (pad <= 1) {
                        throw new IllegalStateException();
                    }

                    // The viewport is recomputed from the container widget's size before its
                    // dimensions are read. The width and height written below therefore match the
                    // current widget.
                    ArchiveLoader2.updateViewport(0, 0, ComponentUtils.viewportContainer.widget.width * -1223437005, ComponentUtils.viewportContainer.widget.height * 124430729, false, 185740888);

                    // Each write first adjusts the counter and then fills the slot just before it.
                    // Width goes into the earlier slot and height into the next.
                    IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -1916219671 * client.viewportWidth;
                    IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 607679773 * client.viewportHeight;
                } else {
                    IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -1;
                    IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -1;
                }

                return 1;
            }

            if (opcode == 6204) {
                if (pad <= 1) {
                    throw new IllegalStateException();
                }

                // Returns the two scales stored by 6201, in the same order 6201 reads them.
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = client.zoomScale;
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = client.zoomWidthScale;
                return 1;
            }

            if (opcode == 6205) {
                if (pad <= 1) {
                    throw new IllegalStateException();
                }

                // Writes zoomLow and zoomHigh through ValueUtil.packValue, in the same order 6200
                // reads them.
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = ValueUtil.packValue(client.zoomLow, -200150379);
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = ValueUtil.packValue(client.zoomHigh, 218808025);
                return 1;
            }

            if (opcode == 6220) {
                if (pad <= 1) {
                    throw new IllegalStateException();
                }

                // Opcodes 6220 and 6221 each write a constant 0.
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
                return 1;
            }

            if (opcode == 6221) {
                if (pad <= 1) {
                    throw new IllegalStateException();
                }

                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
                return 1;
            }

            if (6222 == opcode) {
                // Writes the scaled window width. This branch has no pad check.
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 1505978507 * WindowBounds.width;
                return 1;
            }

            if (6223 == opcode) {
                if (pad <= 1) {
                    throw new IllegalStateException();
                }

                // Writes the scaled canvas height.
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 2096610047 * PacketSender.canvasHeight;
                return 1;
            }


            // Any other opcode returns 2 without touching the stack or the client fields.
            return 2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("bo.bq(").append(')').toString());
        }
    }
}
