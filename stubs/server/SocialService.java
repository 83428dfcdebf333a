// Stand-in for the game server: friends and ignore lists, the friends chat, the clan and the offers.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.GameServer.Writer;
import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * The social part of the game, in memory: each account's friends and ignore lists, the friends
 * chats, one clan (its channel and its settings) and each account's eight offers.
 *
 * <p>Besides the players connected, three residents live on the stand-in's world: Alice is
 * always on world 1 and owns the clan and a friends chat, Bob logs in and out every half minute
 * (while on, he sits in Alice's chat and is a member of the clan), Mallory never logs in. A new
 * account starts with Alice and Bob as friends, Mallory ignored, and two offers.
 *
 * <p>After login the server sends the friends list, the ignore list, the clan settings, the clan
 * channel, the offers and the trade history of one item (TRADE_HISTORY). Every tick it compares what each player was last sent with the state
 * and sends the changes: a friends list entry when a friend's world changes, a friends chat
 * member joining, changing rank or leaving, a clan channel delta (members join and leave), a
 * clan settings delta (members joining and leaving, the rank settings and the member count
 * variable), an offer that traded. Each session keeps its own update
 * numbers for the clan, so its deltas always follow what it has.
 *
 * <p>Client packets: FRIEND_ADD and the ignore add are answered with the new entry; the removals
 * are only recorded (the client has already dropped the entry); FRIEND_PACKET joins the friends
 * chat of the name (answered with the whole chat) or leaves it (empty name; answered with an
 * empty chat packet); PLAYER_INDEX sets the rank of a friend in the player's own chat.
 */
final class SocialService implements GameServer.Service {

    static final int WORLD = 1;
    static final long CLAN_ID = 1L;
    static final String CLAN_NAME = "Stand-in Clan";
    /** Friends chat ranks (FriendsChatRank values) and the rank that may kick. */
    static final int UNRANKED = -1;
    static final int FRIEND = 0;
    static final int OWNER = 7;
    static final int KICK_RANK = 7;
    /** Clan ranks: the owner, a resident member, a member who joined. */
    static final int CLAN_OWNER = 126;
    static final int CLAN_RESIDENT = 10;
    static final int CLAN_MEMBER = 0;
    /** Offer flags: state in the low three bits (2 trading, 5 done), 8 for a sell offer. */
    static final int TRADING = 2;
    static final int DONE = 5;
    static final int SELL = 8;
    /** An offer in progress trades one item every this many ticks. */
    static final int TICKS_PER_TRADE = 5;
    static final long BOB_PERIOD_MILLIS = 30_000L;
    /** The clan settings variable that counts the members. */
    static final int MEMBER_COUNT_VARIABLE = 1;

    final GameServer server;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** What each logged-in player was last sent, by account. */
    final Map<String, View> views = new LinkedHashMap<>();
    /** The clan's members in joining order (display names); Alice first, Bob while he is on. */
    final List<String> clanMembers = new ArrayList<>(List.of("Alice"));

    SocialService(GameServer server) {
        this.server = server;
    }

    /** One account's lists and offers. */
    static final class Account {
        final String name;
        /** Friends and ignored names by key (see key), with the name as added. */
        final Map<String, String> friends = new LinkedHashMap<>();
        final Map<String, String> ignores = new LinkedHashMap<>();
        /** Ranks the account gave friends in its own chat, by key. */
        final Map<String, Integer> chatRanks = new LinkedHashMap<>();
        /** Per slot: flags, item id, price, total, done, spent. */
        final int[][] offers = new int[8][6];
        int ticks;

        Account(String name) {
            this.name = name;
            friends.put("alice", "Alice");
            friends.put("bob", "Bob");
            ignores.put("mallory", "Mallory");
            offers[0] = new int[] {TRADING, 2, 90, 100, 40, 40 * 90};
            offers[1] = new int[] {DONE | SELL, 4, 210, 20, 20, 20 * 210};
        }
    }

    /** What one player's client was last sent. */
    static final class View {
        final Map<String, Integer> friendWorlds = new LinkedHashMap<>();
        /** Key of the owner of the friends chat the player is in, or null. */
        String chatOwner;
        /** Chat members sent, by name: world and rank. */
        final Map<String, int[]> chatMembers = new LinkedHashMap<>();
        final List<String> channelMembers = new ArrayList<>();
        long channelUpdate;
        final List<String> settingsMembers = new ArrayList<>();
        int settingsUpdate;
        final int[][] offers = new int[8][];
    }

    /** The name as the client keys it: lower case, separators as one underscore. */
    static String key(String name) {
        return name.toLowerCase().replaceAll("[ _\\-\u00a0]+", "_").replaceAll("^_|_$", "");
    }

    /** The world a name is on, 0 when offline. */
    int worldOf(String key) {
        if (key.equals("alice")) {
            return WORLD;
        }
        if (key.equals("bob")) {
            return System.currentTimeMillis() / BOB_PERIOD_MILLIS % 2 == 1 ? WORLD : 0;
        }
        return online(key) ? WORLD : 0;
    }

    /** Whether a player with this key is connected. */
    boolean online(String key) {
        for (String username : server.online.keySet()) {
            if (key(username).equals(key)) {
                return true;
            }
        }
        return false;
    }

    static boolean resident(String key) {
        return key.equals("alice") || key.equals("bob") || key.equals("mallory");
    }

    @Override
    public synchronized void loggedIn(GameServer.Session session) throws IOException {
        Account account = accounts.computeIfAbsent(key(session.username), name -> new Account(session.username));
        if (!clanMembers.contains(account.name)) {
            clanMembers.add(account.name);
        }
        View view = new View();
        views.put(key(session.username), view);

        Writer friends = new Writer();
        for (Map.Entry<String, String> friend : account.friends.entrySet()) {
            int world = worldOf(friend.getKey());
            writeFriend(friends, account, friend.getKey(), friend.getValue(), world);
            view.friendWorlds.put(friend.getKey(), world);
        }
        session.sendPacket(PacketDispatcher.FRIEND_LIST, friends.toArray());

        Writer ignores = new Writer();
        for (String name : account.ignores.values()) {
            writeIgnore(ignores, name);
        }
        session.sendPacket(PacketDispatcher.IGNORE_LIST, ignores.toArray());

        view.settingsMembers.addAll(clanMembers);
        view.settingsUpdate = 1;
        session.sendPacket(PacketDispatcher.CLAN_SETTINGS, clanSettings(view));

        view.channelMembers.addAll(channelMembers());
        view.channelUpdate = 1;
        session.sendPacket(PacketDispatcher.CLAN_CHANNEL, clanChannel(view));

        for (int slot = 0; slot < 8; ++slot) {
            view.offers[slot] = account.offers[slot].clone();
            session.sendPacket(PacketDispatcher.OFFER, offer(slot, account.offers[slot]));
        }
        session.sendPacket(PacketDispatcher.TRADE_HISTORY, tradeHistory());
    }

    @Override
    public synchronized void tick(GameServer.Session session) throws IOException {
        Account account = accounts.get(key(session.username));
        View view = views.get(key(session.username));
        if (account == null || view == null) {
            return;
        }
        tickFriends(session, account, view);
        tickChat(session, view);
        tickChannel(session, view);
        boolean bobOn = worldOf("bob") != 0;
        if (bobOn != clanMembers.contains("Bob")) {
            if (bobOn) {
                clanMembers.add("Bob");
            } else {
                clanMembers.remove("Bob");
            }
            System.out.println("social: Bob " + (bobOn ? "joins" : "leaves") + " the clan");
        }
        tickSettings(session, view);
        tickOffers(session, account, view);
    }

    @Override
    public synchronized boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        Account account = accounts.get(key(session.username));
        View view = views.get(key(session.username));
        if (account == null || view == null) {
            return false;
        }
        if (type == ObjectIds.FRIEND_ADD) {
            String name = string(body, 0);
            String key = key(name);
            if (!key.isEmpty() && !account.friends.containsKey(key)) {
                account.friends.put(key, name);
                int world = worldOf(key);
                view.friendWorlds.put(key, world);
                Writer entry = new Writer();
                writeFriend(entry, account, key, name, world);
                session.sendPacket(PacketDispatcher.FRIEND_LIST, entry.toArray());
                System.out.println("social: " + account.name + " adds friend " + name);
            }
            return true;
        }
        if (type == ObjectIds.FRIEND_REMOVE) {
            String name = string(body, 0);
            account.friends.remove(key(name));
            view.friendWorlds.remove(key(name));
            System.out.println("social: " + account.name + " removes friend " + name);
            return true;
        }
        if (type == ObjectIds.stringMessage) {
            String name = string(body, 0);
            String key = key(name);
            if (!key.isEmpty() && !account.ignores.containsKey(key)) {
                account.ignores.put(key, name);
                Writer entry = new Writer();
                writeIgnore(entry, name);
                session.sendPacket(PacketDispatcher.IGNORE_LIST, entry.toArray());
                System.out.println("social: " + account.name + " ignores " + name);
            }
            return true;
        }
        if (type == ObjectIds.IGNORE_REMOVE) {
            String name = string(body, 0);
            account.ignores.remove(key(name));
            System.out.println("social: " + account.name + " stops ignoring " + name);
            return true;
        }
        if (type == ObjectIds.FRIEND_PACKET) {
            joinChat(session, account, view, string(body, 0));
            return true;
        }
        if (type == ObjectIds.PLAYER_INDEX) {
            int rank = body[0];
            String name = string(body, 1);
            account.chatRanks.put(key(name), rank);
            System.out.println("social: " + account.name + " ranks " + name + " " + rank);
            return true;
        }
        return false;
    }

    /** The zero-terminated name in a packet body from start (the size byte is already read). */
    static String string(byte[] body, int start) {
        int end = start;
        while (end < body.length && body[end] != 0) {
            ++end;
        }
        return new String(body, start, end - start, StandardCharsets.ISO_8859_1);
    }

    // ---- friends and ignores

    /**
     * One friends list entry: opcode 0, the name, no previous name, the world, the rank, then the
     * flags (1: the friend has the player as a friend, 2: the friend ignores the player).
     */
    void writeFriend(Writer packet, Account account, String key, String name, int world) {
        Account other = accounts.get(key);
        String self = key(account.name);
        int flags = 0;
        if (other != null && other.friends.containsKey(self)) {
            flags |= 1;
        }
        if (other != null && other.ignores.containsKey(self)) {
            flags |= 2;
        }
        packet.writeByte(0);
        packet.writeString(name);
        packet.writeString("");
        packet.writeShort(world);
        packet.writeByte(0);
        packet.writeByte(flags);
    }

    /** One ignore list record: opcode 0, the name, no previous name, an empty note. */
    static void writeIgnore(Writer packet, String name) {
        packet.writeByte(0);
        packet.writeString(name);
        packet.writeString("");
        packet.writeString("");
    }

    void tickFriends(GameServer.Session session, Account account, View view) throws IOException {
        Writer changes = new Writer();
        for (Map.Entry<String, String> friend : account.friends.entrySet()) {
            int world = worldOf(friend.getKey());
            Integer sent = view.friendWorlds.get(friend.getKey());
            if (sent == null || sent != world) {
                writeFriend(changes, account, friend.getKey(), friend.getValue(), world);
                view.friendWorlds.put(friend.getKey(), world);
            }
        }
        if (changes.size() > 0) {
            session.sendPacket(PacketDispatcher.FRIEND_LIST, changes.toArray());
        }
    }

    // ---- friends chat

    void joinChat(GameServer.Session session, Account account, View view, String owner) throws IOException {
        String ownerKey = key(owner);
        view.chatMembers.clear();
        if (ownerKey.isEmpty()) {
            view.chatOwner = null;
            session.sendPacket(PacketDispatcher.FRIENDS_CHAT, new byte[0]);
            System.out.println("social: " + account.name + " leaves the friends chat");
            return;
        }
        if (worldOf(ownerKey) == 0) {
            view.chatOwner = null;
            session.sendPacket(GameServer.GAME_MESSAGE, session.message("The channel you tried to join does not exist."));
            return;
        }
        view.chatOwner = ownerKey;
        Map<String, int[]> members = chatMembers(ownerKey);
        Writer chat = new Writer();
        chat.writeString(displayName(ownerKey));
        chat.writeLong(base37(displayName(ownerKey)));
        chat.writeByte(KICK_RANK);
        chat.writeShort(members.size());
        for (Map.Entry<String, int[]> member : members.entrySet()) {
            chat.writeByte(0);
            chat.writeString(member.getKey());
            chat.writeMixedShort(member.getValue()[0]);
            chat.writeByte(member.getValue()[1]);
            chat.writeByte(0);
            chat.writeString("");
        }
        view.chatMembers.putAll(members);
        session.sendPacket(PacketDispatcher.FRIENDS_CHAT, chat.toArray());
        System.out.println("social: " + account.name + " joins the friends chat of " + displayName(ownerKey)
                + " (" + members.size() + " members)");
    }

    /** The members of the chat the owner keeps, by name: world and rank. */
    Map<String, int[]> chatMembers(String ownerKey) {
        Map<String, int[]> members = new LinkedHashMap<>();
        if (worldOf(ownerKey) == 0) {
            return members;
        }
        members.put(displayName(ownerKey), new int[] {WORLD, OWNER});
        if (ownerKey.equals("alice") && worldOf("bob") != 0) {
            members.put("Bob", new int[] {WORLD, FRIEND});
        }
        for (Map.Entry<String, View> other : views.entrySet()) {
            if (ownerKey.equals(other.getValue().chatOwner) && online(other.getKey())
                    && !other.getKey().equals(ownerKey)) {
                members.put(displayName(other.getKey()), new int[] {WORLD, rankIn(ownerKey, other.getKey())});
            }
        }
        return members;
    }

    /** The rank the owner of a chat gives a member: set ranks, else friend or unranked. */
    int rankIn(String ownerKey, String memberKey) {
        Account owner = accounts.get(ownerKey);
        if (owner == null) {
            return resident(ownerKey) && resident(memberKey) ? FRIEND : UNRANKED;
        }
        Integer rank = owner.chatRanks.get(memberKey);
        if (rank != null) {
            return rank;
        }
        return owner.friends.containsKey(memberKey) ? FRIEND : UNRANKED;
    }

    String displayName(String key) {
        Account account = accounts.get(key);
        if (account != null) {
            return account.name;
        }
        return Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }

    void tickChat(GameServer.Session session, View view) throws IOException {
        if (view.chatOwner == null) {
            return;
        }
        Map<String, int[]> members = chatMembers(view.chatOwner);
        for (Map.Entry<String, int[]> sent : new ArrayList<>(view.chatMembers.entrySet())) {
            if (!members.containsKey(sent.getKey())) {
                Writer leave = new Writer();
                leave.writeString(sent.getKey());
                leave.writeMixedShort(sent.getValue()[0]);
                leave.writeByte(-128);
                session.sendPacket(PacketDispatcher.FRIENDS_CHAT_MEMBER, leave.toArray());
                view.chatMembers.remove(sent.getKey());
            }
        }
        for (Map.Entry<String, int[]> member : members.entrySet()) {
            int[] sent = view.chatMembers.get(member.getKey());
            if (sent == null || sent[0] != member.getValue()[0] || sent[1] != member.getValue()[1]) {
                Writer join = new Writer();
                join.writeString(member.getKey());
                join.writeMixedShort(member.getValue()[0]);
                join.writeByte(member.getValue()[1]);
                join.writeByte(0);
                join.writeString("");
                session.sendPacket(PacketDispatcher.FRIENDS_CHAT_MEMBER, join.toArray());
                view.chatMembers.put(member.getKey(), member.getValue());
            }
        }
    }

    /** A name of up to 12 letters, digits and underscores as a base-37 number. */
    static long base37(String name) {
        long value = 0L;
        for (int i = 0; i < name.length() && i < 12; ++i) {
            char c = Character.toLowerCase(name.charAt(i));
            value *= 37L;
            if (c >= 'a' && c <= 'z') {
                value += 1 + c - 'a';
            } else if (c >= '0' && c <= '9') {
                value += 27 + c - '0';
            }
        }
        while (value % 37L == 0L && value != 0L) {
            value /= 37L;
        }
        return value;
    }

    // ---- clan

    /** The clan members on a world, in clan order. */
    List<String> channelMembers() {
        List<String> online = new ArrayList<>();
        for (String member : clanMembers) {
            if (worldOf(key(member)) != 0) {
                online.add(member);
            }
        }
        return online;
    }

    static int clanRank(String member) {
        String key = key(member);
        return key.equals("alice") ? CLAN_OWNER : key.equals("bob") ? CLAN_RESIDENT : CLAN_MEMBER;
    }

    /**
     * The whole clan channel (slot 0): flags 0, the clan id, the update number, the name, a
     * boolean, the type, the rank flags, then each member's name, rank and world.
     */
    byte[] clanChannel(View view) {
        Writer packet = new Writer();
        packet.writeByte(0);
        packet.writeByte(0);
        packet.writeLong(CLAN_ID);
        packet.writeLong(view.channelUpdate);
        packet.writeByte(0);
        packet.writeString(CLAN_NAME);
        packet.writeByte(0);
        packet.writeByte(0);
        packet.writeByte(0);
        packet.writeShort(view.channelMembers.size());
        for (String member : view.channelMembers) {
            packet.writeByte(0);
            packet.writeString(member);
            packet.writeByte(clanRank(member));
            packet.writeShort(WORLD);
        }
        return packet.toArray();
    }

    /**
     * Sends the channel's changes as one delta: leaving members (type 3, by index, from the end)
     * and joining members (type 1: name, world, rank).
     */
    void tickChannel(GameServer.Session session, View view) throws IOException {
        List<String> online = channelMembers();
        if (online.equals(view.channelMembers)) {
            return;
        }
        Writer delta = new Writer();
        delta.writeByte(0);
        delta.writeLong(CLAN_ID);
        delta.writeLong(view.channelUpdate);
        for (int index = view.channelMembers.size() - 1; index >= 0; --index) {
            if (!online.contains(view.channelMembers.get(index))) {
                delta.writeByte(3);
                delta.writeShort(index);
                delta.writeByte(0);
                delta.writeByte(255);
                view.channelMembers.remove(index);
            }
        }
        for (String member : online) {
            if (!view.channelMembers.contains(member)) {
                delta.writeByte(1);
                delta.writeByte(255);
                delta.writeString(member);
                delta.writeShort(WORLD);
                delta.writeByte(clanRank(member));
                delta.writeLong(0L);
                view.channelMembers.add(member);
            }
        }
        delta.writeByte(0);
        ++view.channelUpdate;
        session.sendPacket(PacketDispatcher.CLAN_CHANNEL_DELTA, delta.toArray());
    }

    /**
     * The whole clan settings (slot 0): the clan id, then version 6 with names: the update
     * number, a second header int, the member and banned counts, the name, an int, the enabled
     * byte, four rank settings, each member's name, rank, bits, value and flag, and no settings
     * variables. Spaces in the names go as non-breaking spaces, as the client looks them up.
     */
    byte[] clanSettings(View view) {
        Writer packet = new Writer();
        packet.writeByte(0);
        packet.writeLong(CLAN_ID);
        packet.writeByte(6);
        packet.writeByte(2);
        packet.writeInt(view.settingsUpdate);
        packet.writeInt(0);
        packet.writeShort(view.settingsMembers.size());
        packet.writeByte(0);
        packet.writeByte(0);
        packet.writeString(CLAN_NAME);
        packet.writeInt(0);
        writeRankSettings(packet, view.settingsMembers.size());
        for (String member : view.settingsMembers) {
            packet.writeString(member.replace(' ', '\u00a0'));
            packet.writeByte(clanRank(member));
            packet.writeInt(0);
            packet.writeShort(0);
            packet.writeByte(0);
        }
        packet.writeShort(1);
        packet.writeInt(MEMBER_COUNT_VARIABLE);
        packet.writeInt(view.settingsMembers.size());
        return packet.toArray();
    }

    /**
     * The enabled byte and the four rank settings (the ranks that may talk, kick, share and
     * change settings); a clan of more than one member lets residents talk and kick.
     */
    static void writeRankSettings(Writer packet, int members) {
        packet.writeByte(1);
        packet.writeByte(members > 1 ? CLAN_RESIDENT : CLAN_OWNER);
        packet.writeByte(members > 1 ? CLAN_RESIDENT : CLAN_OWNER);
        packet.writeByte(CLAN_OWNER);
        packet.writeByte(CLAN_OWNER);
    }

    /**
     * Sends the clan's member changes since the last update as one delta: members who left (type
     * 5, by index, from the end), members who joined (type 3: no key, the name), then the rank
     * settings (type 4) and the member count variable (type 8).
     */
    void tickSettings(GameServer.Session session, View view) throws IOException {
        if (view.settingsMembers.equals(clanMembers)) {
            return;
        }
        Writer delta = new Writer();
        delta.writeByte(0);
        delta.writeLong(CLAN_ID);
        delta.writeInt(view.settingsUpdate);
        for (int index = view.settingsMembers.size() - 1; index >= 0; --index) {
            if (!clanMembers.contains(view.settingsMembers.get(index))) {
                delta.writeByte(5);
                delta.writeShort(index);
                view.settingsMembers.remove(index);
            }
        }
        for (String member : clanMembers) {
            if (!view.settingsMembers.contains(member)) {
                delta.writeByte(3);
                delta.writeByte(255);
                delta.writeString(member.replace(' ', '\u00a0'));
                view.settingsMembers.add(member);
            }
        }
        delta.writeByte(4);
        writeRankSettings(delta, view.settingsMembers.size());
        delta.writeByte(8);
        delta.writeInt(MEMBER_COUNT_VARIABLE);
        delta.writeInt(view.settingsMembers.size());
        delta.writeByte(0);
        ++view.settingsUpdate;
        session.sendPacket(PacketDispatcher.CLAN_SETTINGS_DELTA, delta.toArray());
    }

    // ---- offers

    /** The traded item of the trade history, and its trades: seller, buyer, world, age (s), price, quantity. */
    static final int HISTORY_ITEM = 2;
    static final Object[][] HISTORY = {
        {"Alice", "Bob", 1, 300, 95, 10},
        {"Bob", "Mallory", 2, 1200, 88, 40},
        {"Mallory", "Alice", 3, 60, 102, 5},
        {"Alice", "Mallory", 2, 3600, 90, 25},
    };

    /**
     * The trade history (OfferList): the item id, 1 for sales, the count, then per trade the two
     * names, the world, the time it was made (ms), the price and the quantity.
     */
    static byte[] tradeHistory() {
        Writer packet = new Writer();
        packet.writeShort(HISTORY_ITEM);
        packet.writeByte(1);
        packet.writeShort(HISTORY.length);
        for (Object[] trade : HISTORY) {
            packet.writeString((String) trade[0]);
            packet.writeString((String) trade[1]);
            packet.writeShort((Integer) trade[2]);
            packet.writeLong(System.currentTimeMillis() - (Integer) trade[3] * 1000L);
            packet.writeInt((Integer) trade[4]);
            packet.writeInt((Integer) trade[5]);
        }
        return packet.toArray();
    }

    /** One offer slot: the slot, the flags, the item id, price, total, done and spent. */
    static byte[] offer(int slot, int[] offer) {
        Writer packet = new Writer();
        packet.writeByte(slot);
        packet.writeByte(offer[0]);
        packet.writeShort(offer[1]);
        packet.writeInt(offer[2]);
        packet.writeInt(offer[3]);
        packet.writeInt(offer[4]);
        packet.writeInt(offer[5]);
        return packet.toArray();
    }

    /** Offers in progress trade one item now and then; a full one is done. Changes are sent. */
    void tickOffers(GameServer.Session session, Account account, View view) throws IOException {
        if (++account.ticks % TICKS_PER_TRADE == 0) {
            for (int[] offer : account.offers) {
                if ((offer[0] & 7) == TRADING && offer[4] < offer[3]) {
                    ++offer[4];
                    offer[5] += offer[2];
                    if (offer[4] == offer[3]) {
                        offer[0] = offer[0] & SELL | DONE;
                    }
                }
            }
        }
        for (int slot = 0; slot < 8; ++slot) {
            if (!java.util.Arrays.equals(view.offers[slot], account.offers[slot])) {
                view.offers[slot] = account.offers[slot].clone();
                session.sendPacket(PacketDispatcher.OFFER, offer(slot, account.offers[slot]));
            }
        }
    }

}
