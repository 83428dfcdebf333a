package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The player's side of the social and offer jobs: a command typed in the chat box, the packet it
 * sends, the server's answer through the dispatcher, and what the side panel then lists.
 */
class SocialPanelTest {

    SocialWire.Host host;
    Archive items;

    @BeforeEach
    void inTheGame() {
        host = SocialWire.host();
        ScreenEngine.socialManager.resetAll();
        ClientState.chatPanel = null;
        client.clanChannels[0] = null;
        client.clanSettings[0] = null;
        client.currentWorld = 0;
        SocialPanel.lastSearch = null;
        items = ItemDefinition.archive;
        ItemDefinition.archive = null;
        ObjectCache.clear(ItemDefinition.cache);
        client.gameState = 30 * -247699637;
        tick();
    }

    @AfterEach
    void leave() {
        client.callbacks = null;
        client.gameState = 0;
        KeyHandler.resetState(client.keyHandler, 0);
        TextEditor.replaceTextStatic(ChatBox.input.getTextEditor(0), "", 0);
        client.connection.clearBuffer();
        ClientState.chatPanel = null;
        client.clanChannels[0] = null;
        client.clanSettings[0] = null;
        ItemDefinition.archive = items;
        ObjectCache.clear(ItemDefinition.cache);
        WorldInfo.itemCount = 0;
        SortHolder.entries = null;
        for (int slot = 0; slot < 8; ++slot) {
            client.grandExchangeOffers[slot] = new OfferSlot();
        }
    }

    /** The client's tick as far as the keyboard and the chat box go (see client.tick). */
    static void tick() {
        client.keys.poll(client.keyHandler);
        SocialPanel.tick();
        ChatBox.tick();
    }

    /** Types the line into the chat box and presses Enter; gives the packets that went out. */
    static List<byte[]> enter(String line) {
        for (char c : line.toCharArray()) {
            client.keys.feed(2, c);
        }
        client.keys.feed(0, LoginScreen.KEY_ENTER);
        client.keys.feed(1, LoginScreen.KEY_ENTER);
        tick();
        return SocialWire.sent();
    }

    static void friendAnswer(String name, int world) {
        FriendsTest.friend(new SocialWire(), 0, name, "", world).dispatch(PacketDispatcher.FRIEND_LIST);
    }

    @Test
    void aCommandRunsInsteadOfGoingOutAsChat() {
        List<byte[]> sent = enter("::friend add Carol");
        assertEquals(1, sent.size(), "the friend packet only, no chat line");
        assertArrayEquals(FriendsTest.namePacket(ObjectIds.FRIEND_ADD.opcode, "Carol"), sent.get(0));
        assertEquals("", TextFieldView.text(ChatBox.input), "the input is emptied");

        sent = enter("hello");
        assertEquals(1, sent.size());
        assertEquals(ObjectIds.REQUEST_TYPE.opcode, sent.get(0)[0] & 0xff, "any other line is chat");
    }

    @Test
    void addingAndRemovingAFriendChangesTheListShown() {
        friendAnswer("Alice", 1);
        enter("::friend add Carol");
        assertFalse(SocialPanel.lines().contains("  Carol  offline"), "not before the server's answer");
        friendAnswer("Carol", 0);
        assertTrue(SocialPanel.lines().containsAll(List.of("Friends (2)", "  Alice  world 1", "  Carol  offline")));

        List<byte[]> sent = enter("::friend remove carol");
        assertArrayEquals(FriendsTest.namePacket(ObjectIds.FRIEND_REMOVE.opcode, "carol"), sent.get(0));
        assertFalse(SocialPanel.lines().contains("  Carol  offline"));
        assertTrue(SocialPanel.lines().contains("Friends (1)"));
    }

    @Test
    void addingAndRemovingAnIgnoreChangesTheListShown() {
        List<byte[]> sent = enter("::ignore add Eve");
        assertArrayEquals(FriendsTest.namePacket(ObjectIds.stringMessage.opcode, "Eve"), sent.get(0));
        new SocialWire().b(0).str("Eve").str("").str("").dispatch(PacketDispatcher.IGNORE_LIST);
        assertTrue(SocialPanel.lines().containsAll(List.of("Ignores (1)", "  Eve")));

        sent = enter("::ignore remove Eve");
        assertArrayEquals(FriendsTest.namePacket(ObjectIds.IGNORE_REMOVE.opcode, "Eve"), sent.get(0));
        assertTrue(SocialPanel.lines().contains("Ignores (0)"));
        assertFalse(SocialPanel.lines().contains("  Eve"));
    }

    @Test
    void joiningAFriendsChatListsItsMembersWithRanksAndLeavingDropsThem() {
        List<byte[]> sent = enter("::join Alice");
        assertArrayEquals(new byte[] {3, 6, 'A', 'l', 'i', 'c', 'e', 0}, sent.get(0));
        ClanTest.chat("Alice", "Alice", 1, 7, "Bob", 1, 0).dispatch(PacketDispatcher.FRIENDS_CHAT);
        assertTrue(SocialPanel.lines().containsAll(List.of("Friends chat: Alice (2)", "  Alice  Owner  world 1", "  Bob  Friend  world 1")));

        sent = enter("::leave");
        assertArrayEquals(new byte[] {3, 1, 0}, sent.get(0), "an empty name leaves");
        new SocialWire().dispatch(PacketDispatcher.FRIENDS_CHAT);
        assertTrue(SocialPanel.lines().contains("Friends chat: none"));
    }

    @Test
    void searchingListsTheMatchingTradableItems() {
        GrandExchangeTest.define(0, GrandExchangeTest.item("Iron sword", true, -1));
        GrandExchangeTest.define(1, GrandExchangeTest.item("Old sword", false, -1));
        GrandExchangeTest.define(2, GrandExchangeTest.item("Bronze sword", true, -1));
        GrandExchangeTest.define(3, GrandExchangeTest.item("Shrimps", true, -1));
        WorldInfo.itemCount = 4 * 1321956347;

        assertTrue(enter("::search Sword").isEmpty(), "a search asks the server nothing");
        List<String> lines = SocialPanel.lines();
        assertEquals(List.of("Search \"Sword\": 2 items", "  Bronze sword", "  Iron sword"), lines.subList(lines.size() - 3, lines.size()));
        assertEquals(1, host.of(net.runelite.api.events.GrandExchangeSearched.class).size());
    }

    @Test
    void theOffersShowItemStateQuantitiesAndPrice() {
        GrandExchangeTest.define(4, GrandExchangeTest.item("Swordfish", true, -1));
        GrandExchangeTest.offer(2, 2 | 8, 4, 210, 20, 5, 1050);
        List<String> lines = SocialPanel.lines();
        assertTrue(lines.contains("  2: Swordfish  Selling  5/20 at 210"));
        assertTrue(lines.contains("  empty: 0, 1, 3, 4, 5, 6, 7"), "the other slots on one line");
    }

    @Test
    void theClanListsEveryMemberWithRankAndWorldWhenOn() {
        ClanTest.settings(1, "Alice", 126, "Bob", 10).dispatch(PacketDispatcher.CLAN_SETTINGS);
        ClanTest.channel(1L, "Alice", 126, 3).dispatch(PacketDispatcher.CLAN_CHANNEL);
        assertTrue(SocialPanel.lines().containsAll(List.of(
                "Clan: Stand-in Clan (2 members)", "  Alice  rank 126  world 3", "  Bob  rank 10  offline")));
    }

    @Test
    void anUnknownOrIncompleteCommandShowsTheCommandsAndSendsNothing() {
        for (String line : new String[] {"::friend add", "::friend drop Bob", "::join", "::leave now", "::dance"}) {
            assertTrue(enter(line).isEmpty(), line);
        }
        ChatLine last = (ChatLine) EntryTable.list.last();
        assertTrue(last.getValue().startsWith("Commands: "));
    }

    @Test
    void theLoginSetsTheWorldSoFriendsThereAreListedFirst() throws Exception {
        Counter world = new Counter();
        world.id = 7 * -1303500929;
        world.title = "127.0.0.1";
        SortHolder.entries = new Counter[] {world};
        assertEquals(0, LoginSequence.worldAt(InetAddress.getByName("127.0.0.2")), "a host the list does not name");
        client.currentWorld = LoginSequence.worldAt(InetAddress.getLoopbackAddress()) * 1677643261;
        assertEquals(7, client.currentWorld * -875989163);

        friendAnswer("Amy", 2);
        friendAnswer("Zed", 7);
        friendAnswer("Bob", 0);
        List<String> lines = SocialPanel.lines();
        int top = lines.indexOf("Friends (3)");
        assertEquals(List.of("  Zed  world 7", "  Amy  world 2", "  Bob  offline"), lines.subList(top + 1, top + 4));
    }
}
