/*
 * Tests the friends chat and the clan by writing server packets field by field with SocialWire,
 * dispatching them through PacketDispatcher, and checking ClientState.chatPanel,
 * client.clanChannels[0], client.clanSettings[0] and the events the SocialWire host records. Each
 * helper writes its packet's fields in the order the dispatcher reads them. Tests append delta
 * records to a header and end the packet with a zero byte before dispatching. The chat panel and
 * slot 0 of both clan arrays are static state shared by every test, so each test clears them
 * before it starts and again after it ends.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The friends chat (join, members with ranks, members joining, changing and leaving) and the clan
 * (the channel and the settings, whole and by deltas), from the server's packets through the
 * dispatcher.
 */
class ClanTest {

    /**
     * Clan id written into every channel and settings packet; a delta must carry this same id, so
     * channelDelta(CLAN + 1, ...) checks that a delta for another clan is dropped.
     */
    static final long CLAN = 77L;

    /**
     * Set fresh for each test, so the event lists read through host.of start out empty.
     */
    SocialWire.Host host;

    @BeforeEach
    void start() {
        host = SocialWire.host();
        ClientState.chatPanel = null;
        client.clanChannels[0] = null;
        client.clanSettings[0] = null;
    }

    @AfterEach
    void stop() {
        client.callbacks = null;
        ClientState.chatPanel = null;
        client.clanChannels[0] = null;
        client.clanSettings[0] = null;
    }

    /**
     * Lowercases the name, then folds each char into a base-37 number: 'a' to 'z' count 1 to 26,
     * '0' to '9' count 27 to 36, and anything else counts 0. For example "ab" gives 1 * 37 + 2 =
     * 39. Names of up to twelve chars fit in a long; longer ones wrap around.
     */
    static long base37(String name) {
        long value = 0L;
        for (char c : name.toLowerCase().toCharArray()) {
            value = value * 37L + (c >= 'a' && c <= 'z' ? 1 + c - 'a' : c >= '0' && c <= '9' ? 27 + c - '0' : 0);
        }
        return value;
    }

    /** A whole friends chat: owner, chat name, kick rank, then each member's name, world, rank. */
    static SocialWire chat(String owner, Object... members) {
        // Writes the owner string, then base37(owner) as the chat name, the kick-rank byte 7 and
        // the member count. The count is members.length / 3 because the members come as (name,
        // world, rank) triples. The test expects getName to read "Alice" back from that long, and
        // the kick rank 7 to read as OWNER.
        SocialWire wire = new SocialWire().str(owner).l(base37(owner)).b(7).s(members.length / 3);
        for (int i = 0; i < members.length; i += 3) {
            wire.marked((String) members[i]).mixed((Integer) members[i + 1]).b((Integer) members[i + 2]).marked("");
        }
        return wire;
    }

    /** One member joining or changing (rank other than -128), or leaving. */
    static SocialWire member(String name, int world, int rank) {
        SocialWire wire = new SocialWire().str(name).mixed(world).b(rank);
        // A leave (rank -128) ends after the rank byte. A join or a change also needs the trailing
        // empty marked string, just as each member of a whole chat has.
        return rank == -128 ? wire : wire.marked("");
    }

    static FriendsChatMember chatMember(String name) {
        return (FriendsChatMember) ClientState.chatPanel.findByName(name);
    }

    static List<String> names(List<?> members) {
        List<String> names = new ArrayList<>();
        for (Object member : members) {
            names.add(member instanceof ClanMember ? ((ClanMember) member).getName() : ((ClanChannelMember) member).getName());
        }
        return names;
    }

    @Test
    void joiningAFriendsChatListsItsMembersWithRanks() {
        SocialPackets.joinFriendsChat("Alice");
        // The first packet sent starts with the bytes 3 and 6, then holds the name's chars and a
        // zero terminator.
        assertArrayEquals(new byte[] {3, 6, 'A', 'l', 'i', 'c', 'e', 0}, SocialWire.sent().get(0));

        // Ranks 7, 0 and -1 map to OWNER, FRIEND and UNRANKED. Each of the three members raises
        // one FriendsChatMemberJoined event.
        chat("Alice", "Alice", 1, 7, "Bob", 1, 0, "Zoe", 301, -1).dispatch(PacketDispatcher.FRIENDS_CHAT);
        FriendsChat chat = ClientState.chatPanel;
        assertNotNull(chat);
        assertEquals("Alice", chat.getOwner());
        assertEquals("Alice", chat.getName());
        assertEquals(FriendsChatRank.OWNER, chat.getKickRank());
        assertEquals(3, chat.getLength(-1440239599));
        assertEquals(FriendsChatRank.OWNER, chatMember("Alice").getRank());
        // Looking up "bob" finds the member sent as "Bob", so the name lookup ignores case.
        assertEquals(FriendsChatRank.FRIEND, chatMember("bob").getRank());
        assertEquals(FriendsChatRank.UNRANKED, chatMember("Zoe").getRank());
        assertEquals(301, chatMember("Zoe").getWorld());
        assertEquals(3, host.of(FriendsChatMemberJoined.class).size());

        member("Carol", 2, 1).dispatch(PacketDispatcher.FRIENDS_CHAT_MEMBER);
        assertEquals(FriendsChatRank.RECRUIT, chatMember("Carol").getRank());
        // Carol's join is the fourth event, which puts it at index 3 after the three from the
        // whole chat.
        assertEquals("Carol", host.of(FriendsChatMemberJoined.class).get(3).getMember().getName());

        member("Bob", 1, -128).dispatch(PacketDispatcher.FRIENDS_CHAT_MEMBER);
        assertNull(chatMember("Bob"));
        assertEquals("Bob", host.of(FriendsChatMemberLeft.class).get(0).getMember().getName());

        // Leaving is two steps: sending an empty name, then an empty FRIENDS_CHAT packet, which
        // clears the panel.
        SocialPackets.joinFriendsChat("");
        new SocialWire().dispatch(PacketDispatcher.FRIENDS_CHAT);
        assertNull(ClientState.chatPanel, "an empty chat packet: the player left");
    }

    @Test
    void aMemberUpdateChangesTheRankInPlaceAndAStaleLeaveIsIgnored() {
        chat("Alice", "Alice", 1, 7, "Bob", 1, 0).dispatch(PacketDispatcher.FRIENDS_CHAT);
        FriendsChatMember bob = chatMember("Bob");

        // Rank 4 reads as LIEUTENANT. The member object stays the same and no second join event is
        // raised.
        member("Bob", 1, 4).dispatch(PacketDispatcher.FRIENDS_CHAT_MEMBER);
        assertSame(bob, chatMember("Bob"), "the same member");
        assertEquals(FriendsChatRank.LIEUTENANT, bob.getRank());
        assertEquals(2, host.of(FriendsChatMemberJoined.class).size(), "no second join for a rank change");

        // Bob is on world 1, so a leave sent from world 2 must leave him in the chat.
        member("Bob", 2, -128).dispatch(PacketDispatcher.FRIENDS_CHAT_MEMBER);
        assertSame(bob, chatMember("Bob"), "a leave from another world than the member's is stale");
        member("Bob", 1, -128).dispatch(PacketDispatcher.FRIENDS_CHAT_MEMBER);
        assertNull(chatMember("Bob"));

        // A chat with no members replaces the whole list. A later leave for "Alice", who is now
        // not listed, leaves the count at 0.
        chat("Alice").dispatch(PacketDispatcher.FRIENDS_CHAT);
        assertEquals(0, ClientState.chatPanel.getLength(-1440239599), "a new list replaces the members");
        member("Alice", 1, -128).dispatch(PacketDispatcher.FRIENDS_CHAT_MEMBER);
        assertEquals(0, ClientState.chatPanel.getLength(-1440239599));
    }

    /** A whole clan channel in slot 0 at this update number: each member's name, rank and world. */
    static SocialWire channel(long update, Object... members) {
        // Writes the slot and a zero byte, then the clan id, the update number, the name, three
        // zero bytes and the member count. Each member follows as name, rank byte and world short;
        // the triples are read in that same order.
        SocialWire wire = new SocialWire().b(0).b(0).l(CLAN).l(update).marked("Stand-in Clan").b(0).b(0).b(0)
                .s(members.length / 3);
        for (int i = 0; i < members.length; i += 3) {
            wire.marked((String) members[i]).b((Integer) members[i + 1]).s((Integer) members[i + 2]);
        }
        return wire;
    }

    static SocialWire channelDelta(long clan, long update) {
        // Delta header: slot 0, clan id and the update number the delta expects. Records follow,
        // and a final zero byte ends the packet.
        return new SocialWire().b(0).l(clan).l(update);
    }

    static SocialWire join(SocialWire delta, String name, int rank, int world) {
        // Join record type 1 and a byte 255, then the name and a zero long. The world is written
        // before the rank, although the parameters list the rank first.
        return delta.b(1).b(255).str(name).s(world).b(rank).l(0L);
    }

    @Test
    void theClanChannelArrivesAndFollowsItsDeltas() {
        channel(5L, "Alice", 126, 1, "Bob", 10, 1).dispatch(PacketDispatcher.CLAN_CHANNEL);
        ClanChannelModel clan = client.clanChannels[0];
        assertEquals("Stand-in Clan", clan.getName());
        assertEquals(List.of("Alice", "Bob"), names(clan.getMembers()));
        ClanChannelMember bob = clan.findMember("bob");
        assertEquals(new ClanRank(10), bob.getRank());
        assertEquals(1, bob.getWorld());

        SocialWire delta = channelDelta(CLAN, 5L);
        join(delta, "Carol", 0, 2);
        // Record type 3 with index 1 removes Bob. The index still points at Bob because Carol's
        // join above appended her at index 2.
        delta.b(3).s(1).b(0).b(255);
        delta.b(0).dispatch(PacketDispatcher.CLAN_CHANNEL_DELTA);
        assertEquals(List.of("Alice", "Carol"), names(clan.getMembers()));
        assertEquals("Carol", host.of(ClanMemberJoined.class).get(0).getClanMember().getName());
        assertEquals("Bob", host.of(ClanMemberLeft.class).get(0).getClanMember().getName());
        assertEquals(2, clan.findMember("Carol").getWorld());

        // Update 6 matches because the delta at 5 moved the channel's number on by one.
        SocialWire change = channelDelta(CLAN, 6L);
        // Record type 2 changes the member at index 1, who is Carol after Bob's removal: rank 20,
        // world 3, and the new name "Caroline".
        change.b(2).b(0).s(1).b(20).s(3).l(0L).str("Caroline").b(0);
        change.b(0).dispatch(PacketDispatcher.CLAN_CHANNEL_DELTA);
        ClanChannelMember caroline = clan.findMember("Caroline");
        assertEquals(new ClanRank(20), caroline.getRank());
        assertEquals(3, caroline.getWorld());
        assertNull(clan.findMember("Carol"), "the sorted lookup follows the change");
    }

    @Test
    void aChannelDeltaIsAppliedOnlyToItsClanAtItsUpdateNumber() {
        channel(5L, "Alice", 126, 1).dispatch(PacketDispatcher.CLAN_CHANNEL);
        ClanChannelModel clan = client.clanChannels[0];

        // Update 4 is older than the channel's 5, and the next delta names another clan; both are
        // dropped.
        join(channelDelta(CLAN, 4L), "Old", 0, 1).b(0).dispatch(PacketDispatcher.CLAN_CHANNEL_DELTA);
        join(channelDelta(CLAN + 1, 5L), "Other", 0, 1).b(0).dispatch(PacketDispatcher.CLAN_CHANNEL_DELTA);
        assertEquals(1, clan.getMembers().size(), "a delta for another update or another clan is dropped");

        join(channelDelta(CLAN, 5L), "Bob", 0, 1).b(0).dispatch(PacketDispatcher.CLAN_CHANNEL_DELTA);
        join(channelDelta(CLAN, 6L), "Carol", 0, 1).b(0).dispatch(PacketDispatcher.CLAN_CHANNEL_DELTA);
        assertEquals(List.of("Alice", "Bob", "Carol"), names(clan.getMembers()), "each delta moves the update number on");
        // The delta at 6 moved the number on to 7, so a second delta at 6 is dropped.
        join(channelDelta(CLAN, 6L), "Dan", 0, 1).b(0).dispatch(PacketDispatcher.CLAN_CHANNEL_DELTA);
        assertEquals(3, clan.getMembers().size(), "a delta is not applied twice");

        // A packet holding only the slot byte empties that slot.
        new SocialWire().b(0).dispatch(PacketDispatcher.CLAN_CHANNEL);
        assertNull(client.clanChannels[0], "a slot alone: the player left the channel");
    }

    /** Whole clan settings (version 6, names only) at this update number. */
    static SocialWire settings(int update, Object... members) {
        // The byte 6 is the settings version. Each member (name, rank) pair is followed by an int,
        // a short and a byte, all zero.
        SocialWire wire = new SocialWire().b(0).l(CLAN).b(6).b(2).i(update).i(0).s(members.length / 2).b(0)
                .marked("Stand-in Clan").i(0).b(1).b(0).b(0).b(0).b(0);
        for (int i = 0; i < members.length; i += 2) {
            wire.str((String) members[i]).b((Integer) members[i + 1]).i(0).s(0).b(0);
        }
        // One variable entry with the key 0x00000003 and the value 42, which getIntValue(3, 0)
        // reads back.
        return wire.s(1).i(0x00000003).i(42);
    }

    static SocialWire settingsDelta(int update) {
        return new SocialWire().b(0).l(CLAN).i(update);
    }

    static List<Integer> ranks(ClanSettingsImpl settings) {
        List<Integer> ranks = new ArrayList<>();
        for (Object member : settings.getMembers()) {
            ranks.add(((ClanMember) member).getRank().getRank());
        }
        return ranks;
    }

    @Test
    void theClanSettingsArriveAndFollowTheirDeltas() {
        settings(9, "Alice", 126, "Bob", 10).dispatch(PacketDispatcher.CLAN_SETTINGS);
        ClanSettingsImpl clan = client.clanSettings[0];
        assertEquals("Stand-in Clan", clan.getName());
        assertEquals(List.of("Alice", "Bob"), names(clan.getMembers()));
        assertEquals(List.of(126, 10), ranks(clan));
        assertEquals(42, clan.getIntValue(3, 0));

        SocialWire delta = settingsDelta(9);
        // Record 1 adds Carol by a marked name, record 2 sets index 2 (Carol) to rank 30, and
        // record 8 sets variable 3 to 43.
        delta.b(1).b(255).marked("Carol");
        delta.b(2).s(2).b(30);
        delta.b(8).i(3).i(43);
        delta.b(0).dispatch(PacketDispatcher.CLAN_SETTINGS_DELTA);
        assertEquals(List.of("Alice", "Bob", "Carol"), names(clan.getMembers()));
        assertEquals(List.of(126, 10, 30), ranks(clan));
        assertEquals(43, clan.getIntValue(3, 0));
        assertEquals("Carol", clan.findMember("carol").getName());

        // Update 10, because the delta at 9 moved the number on.
        SocialWire leave = settingsDelta(10);
        leave.b(5).s(1);
        leave.b(0).dispatch(PacketDispatcher.CLAN_SETTINGS_DELTA);
        assertEquals(List.of("Alice", "Carol"), names(clan.getMembers()));
    }

    @Test
    void aMemberAddedByADeltaComesWithTheRankSettingsAndTheVariable() {
        settings(9, "Alice", 126, "Bob", 10).dispatch(PacketDispatcher.CLAN_SETTINGS);
        ClanSettingsImpl clan = client.clanSettings[0];
        SocialWire delta = settingsDelta(9);
        // Record 3 adds Carol by a plain string, and she gets rank 0. Record 4 writes the four
        // rank settings 10, 20, 30 and 126 after a leading 1.
        delta.b(3).b(255).str("Carol");
        delta.b(4).b(1).b(10).b(20).b(30).b(126);
        delta.b(8).i(3).i(3);
        delta.b(0).dispatch(PacketDispatcher.CLAN_SETTINGS_DELTA);
        assertEquals(List.of("Alice", "Bob", "Carol"), names(clan.getMembers()));
        assertEquals(List.of(126, 10, 0), ranks(clan));
        assertEquals(List.of(10, 20, 30, 126), List.of((int) clan.firstRankSetting, (int) clan.secondRankSetting,
                (int) clan.thirdRankSetting, (int) clan.fourthRankSetting));
        assertEquals(3, clan.getIntValue(3, 0));

        // Record 3 here carries the long 5 where the join above had the byte 255, and the packet
        // is sent at the current update 10. It must throw rather than be dropped as a mismatch.
        SocialWire keyed = settingsDelta(10).b(3).l(5L).str("Dave").b(0);
        assertThrows(RuntimeException.class, () -> keyed.dispatch(PacketDispatcher.CLAN_SETTINGS_DELTA),
                "a delta at the right update number that does not fit is no mismatch");
    }

    @Test
    void aSettingsDeltaOutOfStepIsDroppedAndRanksKeepOneOwner() {
        settings(9, "Alice", 126, "Bob", 10).dispatch(PacketDispatcher.CLAN_SETTINGS);
        ClanSettingsImpl clan = client.clanSettings[0];

        // Update 8 is behind the settings' 9, so Old is not added.
        settingsDelta(8).b(1).b(255).marked("Old").b(0).dispatch(PacketDispatcher.CLAN_SETTINGS_DELTA);
        assertEquals(2, clan.getMembers().size(), "a delta for another update number is dropped");

        // Giving Bob rank 126 is refused, yet the delta still moves the number on to 10, so the
        // next delta at 10 applies.
        settingsDelta(9).b(2).s(1).b(126).b(0).dispatch(PacketDispatcher.CLAN_SETTINGS_DELTA);
        assertEquals(List.of(126, 10), ranks(clan), "the owner rank is not given by a rank change");

        // Record 5 with index 0 removes Alice, the owner. Bob, the highest remaining member, is
        // raised to rank 126.
        settingsDelta(10).b(5).s(0).b(0).dispatch(PacketDispatcher.CLAN_SETTINGS_DELTA);
        assertEquals(List.of("Bob"), names(clan.getMembers()));
        assertEquals(List.of(126), ranks(clan), "the owner leaving makes the highest member the owner");

        // The constructor reads the version from the first byte, so a version of 7 makes it throw.
        assertThrows(RuntimeException.class,
                () -> new ClanSettingsImpl(new Buffer2(new byte[] {7, 2})), "a settings version past 6 is refused");
    }
}
