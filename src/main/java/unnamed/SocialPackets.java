package unnamed;

/**
 * Where the packet dispatcher hands the server packets of the social and offer jobs, what the
 * player's friend and ignore actions call, and the per-tick duties of those jobs. Each handler gets
 * the buffer positioned at the packet body and the body's size. The body layouts are those of the
 * classes that read them (see each handler).
 */
public final class SocialPackets {

    private SocialPackets() {
    }

    /**
     * The friends list, whole after login and one entry at a time later (FriendList.readFromPacket).
     * A friend going on or off a world after the first list gives a notice a few seconds later.
     */
    public static void friendList(Buffer2 buffer, int size) {
        ScreenEngine.socialManager.applyPacket(buffer, buffer.offset * -661977895 + size);
    }

    /**
     * The ignore list or changes to it (LocDecoder.readLocations): a varint opcode per record; 4
     * removes the name that follows, any other adds or renames the name that follows (previous
     * name and a third string after it, bit 1 of the opcode merging the two).
     */
    public static void ignoreList(Buffer2 buffer, int size) {
        ScreenEngine.socialManager.ignoreList.readLocations(buffer, buffer.offset * -661977895 + size);
        PlayerVariableDefinition.resetCaches(-1819596118);
        client.transmitState.captureMarked((byte) 0);
    }

    /**
     * The friends chat the player is in (FriendsChat.readMemberList), or nothing after leaving
     * one. Members that join or leave are posted to the host.
     */
    public static void friendsChat(Buffer2 buffer, int size) {
        if (size == 0) {
            if (ClientState.chatPanel != null) {
                ClientState.chatPanel.clearAll((byte) 0);
            }
            ClientState.chatPanel = null;
        } else {
            if (ClientState.chatPanel == null) {
                ClientState.chatPanel = new FriendsChat(ClientContext2.defaultContext,
                        guard -> ClientContext.instance.getLocalUsername((byte) -93));
            }
            ClientState.chatPanel.readMemberList(buffer);
        }
        client.transmitState.captureMarked((byte) 0);
    }

    /**
     * One member of the friends chat joins, changes or leaves (FriendsChat.handleMemberJoinStatic:
     * name, world, rank; rank -128 means leaving, otherwise a further string follows).
     */
    public static void friendsChatMember(Buffer2 buffer, int size) {
        if (ClientState.chatPanel != null) {
            FriendsChat.handleMemberJoinStatic(ClientState.chatPanel, buffer, (byte) -1);
            client.transmitState.captureMarked((byte) 0);
        } else {
            buffer.offset += size * 228932457;
        }
    }

    /**
     * A whole clan channel: the slot byte (0 own clan, 1 guest clan, 2 group clan), then the
     * channel (ClanChannelModel) or nothing when the player left it. The channel's clan id is the
     * long after the flags byte.
     */
    public static void clanChannel(Buffer2 buffer, int size) {
        int start = buffer.offset * -661977895;
        int slot = Buffer2.readUnsignedByte(buffer, (byte) 41);
        if (buffer.offset * -661977895 - start >= size) {
            client.clanChannels[slot] = null;
        } else {
            client.clanChannels[slot] = new ClanChannelModel(buffer);
        }
        client.transmitState.captureChanged(0);
    }

    /**
     * Changes to a clan channel: the slot byte, then the delta (ClanActionRegistry). A delta that
     * does not follow the channel's update is dropped; the server sends the whole channel again.
     */
    public static void clanChannelDelta(Buffer2 buffer, int size) {
        int slot = Buffer2.readUnsignedByte(buffer, (byte) 41);
        ClanActionRegistry delta = new ClanActionRegistry(buffer);
        ClanChannelModel channel = client.clanChannels[slot];
        if (channel != null && delta.applyTo(channel)) {
            client.transmitState.captureChanged(0);
        }
    }

    /**
     * A clan's whole settings: the slot byte, the clan id (a long), then the settings
     * (ClanSettingsImpl), or only the slot when the player is no longer in that clan.
     */
    public static void clanSettings(Buffer2 buffer, int size) {
        int start = buffer.offset * -661977895;
        int slot = Buffer2.readUnsignedByte(buffer, (byte) 41);
        if (buffer.offset * -661977895 - start >= size) {
            client.clanSettings[slot] = null;
        } else {
            long clanId = buffer.readLong(-1842374787);
            ClanSettingsImpl settings = new ClanSettingsImpl(buffer);
            settings.extraLong = clanId * 6895900275936538977L;
            client.clanSettings[slot] = settings;
        }
        client.transmitState.captureRefreshed(0);
    }

    /**
     * Changes to a clan's settings: the slot byte, then the delta (NodeGroup). A delta that does
     * not follow the settings' update is dropped; the server sends the whole settings again.
     */
    public static void clanSettingsDelta(Buffer2 buffer, int size) {
        int slot = Buffer2.readUnsignedByte(buffer, (byte) 41);
        NodeGroup delta = new NodeGroup(buffer);
        ClanSettingsImpl settings = client.clanSettings[slot];
        if (settings == null) {
            return;
        }
        // A delta for another update number than the one held is dropped (the whole settings come again).
        if (delta.uid * 1966566564862348583L != settings.extraLong * 3509774569710105249L
                || delta.hash * -583569019 != settings.firstHeaderValue * 335420205) {
            return;
        }
        delta.applyTo(settings);
        client.transmitState.captureRefreshed(0);
    }

    /**
     * One offer slot: the slot byte, then the offer (OfferSlot: state and sell flags, item id,
     * price, total quantity, quantity done, amount spent).
     */
    public static void offer(Buffer2 buffer, int size) {
        int slot = Buffer2.readUnsignedByte(buffer, (byte) 41);
        client.grandExchangeOffers[slot] = new OfferSlot(buffer, false);
        client.transmitState.capturePendingTick(0);
    }

    /**
     * Per game tick: posts the friends' login and logout notices that are due, and re-checks chat
     * lines, friends chat members and players after the friend or ignore lists changed.
     */
    public static void tick() {
        SocialManager.expireTimedEntriesOf(ScreenEngine.socialManager);
        ChatLine.refreshAllChatWidgets(-836183526);
    }

    /**
     * The player adds a friend: after the checks (list full, own name, already a friend, ignored)
     * FRIEND_ADD goes to the server, which answers with the new entry of the friends list.
     */
    public static void addFriend(String name) {
        ScreenEngine.socialManager.addFriendByName(name);
    }

    /**
     * The player removes a friend: RemovedFriend is posted, the entry leaves the list and
     * FRIEND_REMOVE goes to the server.
     */
    public static void removeFriend(String name) {
        ScreenEngine.socialManager.addFriendRequest(name, (short) 200);
    }

    /**
     * The player ignores a name: after the checks (list full, own name, already ignored, a
     * friend) the ignore packet goes to the server, which answers with the new ignore entry.
     */
    public static void addIgnore(String name) {
        ScreenEngine.socialManager.addIgnore(name);
    }

    /**
     * The player stops ignoring a name: RemovedFriend is posted, the entry leaves the list and
     * IGNORE_REMOVE goes to the server.
     */
    public static void removeIgnore(String name) {
        ScreenEngine.socialManager.addFriendChecked(name, true, -1524373658);
    }

    /**
     * The player joins the friends chat of the named player, or leaves the current one with an
     * empty name; the server answers with the chat (see friendsChat).
     */
    public static void joinFriendsChat(String name) {
        SocialManager.sendFriendPacket(name);
    }
}
