/*
 * Drives two walkers of the server's WorldService through player-info updates and checks what
 * anna's client makes of bob. setUp empties the social lists, chat entries and clan channel, makes
 * anna the local player, then dispatches a region rebuild and waits for the load so that later
 * updates land in a built scene. Each tick builds an update from the online list for both walkers
 * but dispatches only anna's, so everything asserted is bob as seen from anna's view. Removing a
 * walker from that list is how a logout is produced.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.WorldService;

/**
 * Other players: two sessions of the stand-in's world, each with its own update; the first one's
 * through the dispatcher and PlayerList2 to its client, where the second player comes into view
 * with its appearance, walks, chats (over its head and in the chat box) and leaves, and its
 * minimap dot follows the friend list and the clan.
 */
class OtherPlayersTest {

    /**
     * ANNA is also the local player index set in setUp, so BOB is the only other player the
     * updates can bring in.
     */
    static final int ANNA = 7;
    static final int BOB = 8;

    WorldService.Walker anna;
    WorldService.Walker bob;
    /** The players logged in to the stand-in. */
    final List<WorldService.Walker> online = new ArrayList<>();

    @BeforeEach
    void setUp() throws InterruptedException {
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().load();
        StateRecord.cache = new ArchiveFixture().load();
        // Group 12, file 0 holds one sequence built by RenderData, so sequence lookups during the
        // updates find data.
        SceneUtils.cache = new ArchiveFixture().put(12, 0, server.RenderData.sequence(0, 4, 5)).load();
        ConfigArchives.clearCaches();
        SocialWire.host();
        // Social state and chat entries are static, so they are emptied here; otherwise the dot
        // checks and the lookup of the newest chat line could see earlier tests' entries.
        ScreenEngine.socialManager.resetAll();
        EntryTable.entries.clear();
        EntryTable.list.clear();
        client.clanChannels[0] = null;
        client.localPlayerIndex = ANNA * 533563361;
        client.gameState = 30 * -247699637;
        // Both walkers start on one tile, so bob is within anna's view from the first tick.
        anna = new WorldService.Walker(ANNA, "anna", 3222, 3218);
        bob = new WorldService.Walker(BOB, "bob", 3222, 3218);
        online.add(anna);
        online.add(bob);
        // The rebuild is made for anna alone and places the local player; bob only arrives through
        // the player-info updates.
        byte[] rebuild = WorldService.rebuildRegion(anna, true);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        RegionRebuildTest.finishLoad();
    }

    @AfterEach
    void forget() {
        client.callbacks = null;
        client.clanChannels[0] = null;
    }

    /** A tick of the stand-in: bob's session takes its update, then anna's client gets hers. */
    void tick() {
        // Bob's update is built but its bytes are dropped; only anna's client is under test.
        WorldService.playerInfo(bob, online);
        byte[] body = WorldService.playerInfo(anna, online);
        PacketDispatcher.dispatch(PacketDispatcher.PLAYER_INFO, RegionRebuildTest.packet(body), body.length);
    }

    static Player actor(int slot) {
        // Actors sit in the scene context's player table under the same slot as in the player
        // list.
        return (Player) Rank.sceneContext.playerEntities.get(slot);
    }

    @Test
    void theOtherComesIntoViewWalksChatsAndLeaves() {
        tick();
        PlayerList other = client.playerList.players[BOB];
        assertTrue(other.present, "bob is in view");
        assertEquals("bob", other.name.toString(), "with his appearance");
        Player actor = actor(BOB);
        assertNotNull(actor);
        assertEquals("bob", actor.name.toString());

        bob.walkTo(3223, 3219);
        tick();
        assertEquals(3223, other.position.x * -621797759, "a step north-east");
        assertEquals(3219, other.position.y * 1479124089);

        bob.say("hello there");
        tick();
        assertEquals("Hello there", actor.overheadText, "over his head");
        // The newest chat entry is bob's line because setUp cleared the list.
        ChatLine line = (ChatLine) EntryTable.list.last();
        assertEquals("bob", line.getName(), "and in the chat box");
        assertEquals("Hello there", line.getValue());

        // Leaving the online list is what the next update reports as bob's removal.
        online.remove(bob);
        tick();
        assertFalse(other.present, "he logged out");
        assertNull(actor(BOB), "and his actor went from the scene");
    }

    @Test
    void theDotFollowsTheFriendListAndTheClanNotTheIgnoreList() {
        tick();
        Player actor = actor(BOB);
        // An ignore list with bob alone must not turn either dot on.
        new SocialWire().b(0).str("Bob").str("").str("").dispatch(PacketDispatcher.IGNORE_LIST);
        assertFalse(actor.isPriority((byte) 0), "an ignored player has no clan member's dot");
        assertFalse(actor.isFriend(0));

        ClanTest.channel(5L, "Bob", 10, 1).dispatch(PacketDispatcher.CLAN_CHANNEL);
        FriendsTest.friend(new SocialWire(), 0, "Bob", "", 1).dispatch(PacketDispatcher.FRIEND_LIST);
        // SocialPackets.tick() runs after both packets and before isFriend is checked.
        SocialPackets.tick();
        assertTrue(actor.isFriend(0), "the friend's dot once the list changed");
        assertTrue(actor.isPriority((byte) 0), "the clan member's dot");
    }
}
