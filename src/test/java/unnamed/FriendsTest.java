/*
 * Drives the friends and ignore lists held by ScreenEngine.socialManager. List records are built
 * with SocialWire and dispatched as server packets, while the player's adds and removes go through
 * SocialPackets and come back as queued packets from SocialWire.sent(). Login, logout and refusal
 * notices appear as ChatLine entries in EntryTable. freshLists() resets the manager, the chat
 * entries, the current world and the membership flag before each test so that list contents and
 * limits don't carry over, and dropHost() detaches the host and clears the connection buffer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Nameable;
import net.runelite.api.events.RemovedFriend;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The friends and ignore lists: the server's list packets through the dispatcher, the player's
 * adds and removes as packets, the login and logout notices as chat lines, and the rules the
 * lists rest on (name keys, the add checks, renames, list order).
 */
class FriendsTest {

    /**
     * Recording host from SocialWire.host(); tests read the RemovedFriend events it receives
     * through host.of.
     */
    SocialWire.Host host;
    SocialManager social;

    @BeforeEach
    void freshLists() {
        host = SocialWire.host();
        social = ScreenEngine.socialManager;
        social.resetAll();
        EntryTable.entries.clear();
        EntryTable.list.clear();
        client.currentWorld = 0;
        client.membershipFlag = 0;
    }

    @AfterEach
    void dropHost() {
        client.callbacks = null;
        client.connection.clearBuffer();
    }

    /** One friends list entry as the server writes it. */
    static SocialWire friend(SocialWire wire, int opcode, String name, String previous, int world) {
        // A record is the status byte, the current name, the previous name (empty when there is
        // none), the world as a short and two zero bytes. Status 1 is used for the rename in
        // aRenamedFriendKeepsItsEntryUnderTheNewName.
        return wire.b(opcode).str(name).str(previous).s(world).b(0).b(0);
    }

    static Token token(String name) {
        // Names are looked up as Tokens under the default context, so lookups follow the same key
        // rules as the lists.
        return new Token(name, ClientContext2.defaultContext);
    }

    FriendSortKey entry(String name) {
        // Gives null when no entry has this as its current name; a previous name does not find the
        // entry here.
        return (FriendSortKey) social.friendList.getByAddress(token(name));
    }

    static List<String> chatLines() {
        List<String> lines = new ArrayList<>();
        // Walks EntryTable.list with its own first/next cursor, collecting every chat line's text
        // in list order.
        for (ChatLine line = (ChatLine) EntryTable.list.first(); line != null; line = (ChatLine) EntryTable.list.next()) {
            lines.add(line.getValue());
        }
        return lines;
    }

    /** The body of a name packet the client queued: opcode, length byte, then the name. */
    static byte[] namePacket(int opcode, String name) {
        // Two header bytes, the name and one trailing byte. For "Carol" that is 8 bytes with a
        // length byte of 6, and the zero-initialised array leaves the last byte 0.
        byte[] packet = new byte[name.length() + 3];
        packet[0] = (byte) opcode;
        packet[1] = (byte) (name.length() + 1);
        for (int i = 0; i < name.length(); ++i) {
            // The cast keeps only a char's low 8 bits, so this matches the wire form only for
            // single-byte names like the ones used here.
            packet[2 + i] = (byte) name.charAt(i);
        }
        return packet;
    }

    @Test
    void listsArriveAndAddingOrRemovingChangesThem() {
        SocialWire friends = new SocialWire();
        friend(friends, 0, "Alice", "", 1);
        friend(friends, 0, "Bob", "", 0);
        // Both records arrive in one dispatch: Alice on world 1 is online and Bob on world 0 is
        // offline.
        friends.dispatch(PacketDispatcher.FRIEND_LIST);
        new SocialWire().b(0).str("Mallory").str("").str("").dispatch(PacketDispatcher.IGNORE_LIST);

        assertEquals(2, social.friendList.getLength(-1440239599));
        // Lookup ignores case, so "alice" finds the entry sent as "Alice".
        assertEquals(1, entry("alice").getWorld());
        assertEquals(0, entry("Bob").getWorld());
        assertTrue(social.isIgnoredName(token("mallory")));

        SocialPackets.addFriend("Carol");
        // An add only queues a name packet; the entry appears once the server's record for Carol
        // is dispatched.
        assertArrayEquals(namePacket(ObjectIds.FRIEND_ADD.opcode, "Carol"), SocialWire.sent().get(0));
        assertNull(entry("Carol"), "the entry comes with the server's answer");
        friend(new SocialWire(), 0, "Carol", "", 0).dispatch(PacketDispatcher.FRIEND_LIST);
        assertNotNull(entry("Carol"));

        // A remove takes the entry out at once, without waiting for the server, and posts a
        // RemovedFriend event.
        SocialPackets.removeFriend("Carol");
        assertNull(entry("Carol"));
        assertArrayEquals(namePacket(ObjectIds.FRIEND_REMOVE.opcode, "Carol"), SocialWire.sent().get(0));
        List<RemovedFriend> removed = host.of(RemovedFriend.class);
        assertEquals(1, removed.size());
        assertEquals("Carol", removed.get(0).getNameable().getName());

        SocialPackets.addIgnore("Eve");
        assertArrayEquals(namePacket(ObjectIds.stringMessage.opcode, "Eve"), SocialWire.sent().get(0));
        new SocialWire().b(0).str("Eve").str("").str("").dispatch(PacketDispatcher.IGNORE_LIST);
        assertTrue(social.isIgnoredName(token("eve")));

        SocialPackets.removeIgnore("Eve");
        assertFalse(social.isIgnoredName(token("eve")));
        assertArrayEquals(namePacket(ObjectIds.IGNORE_REMOVE.opcode, "Eve"), SocialWire.sent().get(0));
        // Removing an ignore also posts a RemovedFriend, which makes two events together with
        // Carol's.
        assertEquals(2, host.of(RemovedFriend.class).size());
    }

    @Test
    void aFriendComingOnlineOrGoingOffShowsANoticeLater() {
        // This first list only fills the entries and queues no notice.
        friend(new SocialWire(), 0, "Bob", "", 0).dispatch(PacketDispatcher.FRIEND_LIST);
        assertNull(social.friendList.pendingEntries.first(), "the first list gives no notices");

        // Bob's world changing from 0 to 1 queues a PendingLoginEntry instead of writing a chat
        // line.
        friend(new SocialWire(), 0, "Bob", "", 1).dispatch(PacketDispatcher.FRIEND_LIST);
        PendingLoginEntry notice = (PendingLoginEntry) social.friendList.pendingEntries.first();
        assertNotNull(notice);
        // tick() shows a notice only once it has waited long enough, so a fresh one stays queued.
        SocialPackets.tick();
        assertFalse(chatLines().contains("Bob has logged in."), "not before a few seconds");

        // Backdates the notice by 20 seconds of the clock, so the next tick finds it due, shows it
        // and drops it from the queue.
        notice.loginTime = (int) (ClockUtil.nextTime((short) 134) / 1000L - 20L) * -359719729;
        SocialPackets.tick();
        assertTrue(chatLines().contains("Bob has logged in."));
        assertNull(social.friendList.pendingEntries.first());

        // Going back to world 0 queues a logout notice, which is backdated the same way.
        friend(new SocialWire(), 0, "Bob", "", 0).dispatch(PacketDispatcher.FRIEND_LIST);
        ((PendingLoginEntry) social.friendList.pendingEntries.first()).loginTime =
                (int) (ClockUtil.nextTime((short) 134) / 1000L - 20L) * -359719729;
        SocialPackets.tick();
        assertTrue(chatLines().contains("Bob has logged out."));
    }

    @Test
    void aQuickLogoutAndLoginLeavesOneNoticeWithTheLastWorld() {
        friend(new SocialWire(), 0, "Bob", "", 1).dispatch(PacketDispatcher.FRIEND_LIST);
        SocialWire flicker = new SocialWire();
        friend(flicker, 0, "Bob", "", 0);
        friend(flicker, 0, "Bob", "", 2);
        // Two records for Bob in one packet, offline and then on world 2, leave a single pending
        // notice, and that notice carries the later world.
        flicker.dispatch(PacketDispatcher.FRIEND_LIST);
        PendingLoginEntry notice = (PendingLoginEntry) social.friendList.pendingEntries.first();
        assertEquals(2, notice.getWorld());
        assertNull(social.friendList.pendingEntries.next());
    }

    @Test
    void namesMatchByTheirKeyWhateverTheCaseAndSeparators() {
        Token plain = token("bob smith");
        // Case, outer spaces, underscores, hyphens and non-breaking spaces all reduce to one key,
        // while dropping the separator gives a different key.
        assertEquals(plain, token("  Bob_Smith "));
        assertEquals(plain, token("BOB-SMITH"));
        assertEquals(plain, token("bob\u00a0 _smith"));
        assertFalse(plain.equals(token("bobsmith")));
        assertFalse(Token.isKeyDefined(token(" _- "), 1004146027), "separators alone are no name");

        // addFriend checks for a key before queuing anything, so nothing is sent.
        SocialPackets.addFriend(" _ ");
        assertTrue(SocialWire.sent().isEmpty(), "a name without a key is not sent");
    }

    @Test
    void addingAFriendIsRefusedWithAMessageAndNoPacket() {
        friend(new SocialWire(), 0, "Alice", "", 1).dispatch(PacketDispatcher.FRIEND_LIST);
        new SocialWire().b(0).str("Mallory").str("").str("").dispatch(PacketDispatcher.IGNORE_LIST);

        // Each refused add writes a chat line that joins the ClientSettings text with the name as
        // typed, and queues no packet.
        SocialPackets.addFriend("alice");
        SocialPackets.addFriend("MALLORY");
        SocialPackets.addIgnore("Alice");
        assertTrue(SocialWire.sent().isEmpty());
        List<String> lines = chatLines();
        assertTrue(lines.contains("alice" + ClientSettings.alreadyFriendSuffix));
        assertTrue(lines.contains(ClientSettings.removeIgnoreFirstPrefix + "MALLORY" + ClientSettings.removeIgnoreFirstSuffix));
        assertTrue(lines.contains(ClientSettings.removeFriendFirstPrefix + "Alice" + ClientSettings.removeFriendFirstSuffix));

        // A free account's list holds 200; a member's list more.
        SocialWire many = new SocialWire();
        // 199 entries plus Alice make 200, the free account's limit, so the add of Zed is refused.
        for (int i = 0; i < 199; ++i) {
            friend(many, 0, "f" + i, "", 0);
        }
        many.dispatch(PacketDispatcher.FRIEND_LIST);
        SocialPackets.addFriend("Zed");
        assertTrue(SocialWire.sent().isEmpty());
        assertTrue(chatLines().contains(ClientSettings.friendListFullMessage));
        // With the membership flag set, the same add passes the limit check and queues one packet.
        client.membershipFlag = 949509559;
        SocialPackets.addFriend("Zed");
        assertEquals(1, SocialWire.sent().size());
    }

    @Test
    void aRenamedFriendKeepsItsEntryUnderTheNewName() {
        friend(new SocialWire(), 0, "Bob", "", 1).dispatch(PacketDispatcher.FRIEND_LIST);
        FriendSortKey bob = entry("Bob");
        // Status 1 carries the new name Robert and the previous name Bob, so Bob's entry is
        // renamed in place instead of a second entry being added, and the length stays at 1.
        friend(new SocialWire(), 1, "Robert", "Bob", 1).dispatch(PacketDispatcher.FRIEND_LIST);
        assertEquals(1, social.friendList.getLength(-1440239599));
        assertTrue(bob == entry("Robert"), "the same entry, renamed");
        assertEquals("Bob", bob.getPrevName());
        assertNull(entry("Bob"), "the old name no longer finds it by current name");
        // isFriendMatch still finds the entry through its previous name.
        assertTrue(social.isFriendMatch(token("bob"), false), "but previous names still match");

    }

    @Test
    void theServerDropsAnIgnoreWithRecordFour() {
        SocialWire list = new SocialWire();
        list.b(0).str("Mallory").str("").str("");
        list.b(0).str("Eve").str("").str("");
        list.dispatch(PacketDispatcher.IGNORE_LIST);
        // Status 4 carries only a name and removes that ignore.
        new SocialWire().b(4).str("Eve").dispatch(PacketDispatcher.IGNORE_LIST);
        assertFalse(social.isIgnoredName(token("Eve")));
        assertTrue(social.isIgnoredName(token("Mallory")));
        assertTrue(SocialWire.sent().isEmpty(), "the server's own removal is not echoed back");
        // The server-side removal still posts one RemovedFriend event to the host.
        assertEquals(1, host.of(RemovedFriend.class).size());
    }

    @Test
    void theListSortsByCurrentWorldThenByName() {
        SocialWire list = new SocialWire();
        friend(list, 0, "Zed", "", 2);
        friend(list, 0, "carl", "", 1);
        friend(list, 0, "Amy", "", 0);
        friend(list, 0, "Bob", "", 1);
        list.dispatch(PacketDispatcher.FRIEND_LIST);
        // Makes world 1 the player's world, so Bob and carl are on the current world.
        client.currentWorld = 1 * 1677643261;

        FriendList friends = social.friendList;
        // The comparators apply in the order they were set: the first puts current-world friends
        // first and the second orders ties by name, giving Bob and carl, then Amy before Zed.
        friends.setComparator(new DateComparator(true), 0);
        friends.setComparator(new SortComparator(true), 0);
        friends.sort((byte) 0);
        assertEquals(List.of("Bob", "carl", "Amy", "Zed"), names(friends.getMembers()));

        // Nulling the comparator empties the chain, so the next setComparator starts a new one.
        friends.comparator = null;
        // Higher worlds first and names descending give Zed on world 2, carl and Bob on world 1,
        // then Amy on world 0.
        friends.setComparator(new SortByLevelComparator(false), 0);
        friends.setComparator(new SortComparator(false), 0);
        friends.sort((byte) 0);
        assertEquals(List.of("Zed", "carl", "Bob", "Amy"), names(friends.getMembers()), "higher worlds first, names descending");

        friends.comparator = null;
        // With no comparator the entries' own ordering applies: current-world friends first, in an
        // order between themselves that the test leaves open (hence the sorted check), then Zed,
        // with offline Amy last.
        friends.sort((byte) 0);
        List<String> natural = names(friends.getMembers());
        assertEquals(List.of("Bob", "carl"), natural.subList(0, 2).stream().sorted().toList(), "alone the entries put the current world first");
        assertEquals(List.of("Zed", "Amy"), natural.subList(2, 4), "then other worlds, offline friends last");
    }

    static List<String> names(Nameable[] members) {
        List<String> names = new ArrayList<>();
        for (Nameable member : members) {
            names.add(member.getName());
        }
        return names;
    }
}
