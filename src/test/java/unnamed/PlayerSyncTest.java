/*
 * Checks that one player-info update from WorldService brings the local player into the client
 * with its name, appearance and an actor centred on its tile, and that a body with a trailing byte
 * is refused. setUp loads empty map and state archives and a one-sequence archive, installs
 * callbacks, makes slot 7 local, then dispatches a rebuild and waits for the load to finish.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.WorldService;

/**
 * The player updates: the stand-in's rebuild (with the player snapshot) and player-info bytes,
 * through the dispatcher and PlayerList2, to the local player's place, actor and appearance.
 */
class PlayerSyncTest {

    static final int SLOT = 7;

    WorldService.Walker walker;

    @BeforeEach
    void setUp() throws InterruptedException {
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().load();
        StateRecord.cache = new ArchiveFixture().load();
        // The stand-in's walk sequence: the updates start and stop it.
        SceneUtils.cache = new ArchiveFixture().put(12, 0, server.RenderData.sequence(0, 4, 5)).load();
        ConfigArchives.clearCaches();
        // A dynamic proxy implements Callbacks with every method returning null, so calls into the
        // hooks during the update have a receiver that does nothing.
        client.callbacks = (net.runelite.api.hooks.Callbacks) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {net.runelite.api.hooks.Callbacks.class}, (proxy, method, args) -> null);
        client.localPlayerIndex = SLOT * 533563361;
        client.gameState = 30 * -247699637;
        walker = new WorldService.Walker(SLOT, "anna", 3222, 3218);
        byte[] rebuild = WorldService.rebuildRegion(walker, true);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        RegionRebuildTest.finishLoad();
    }

    void update() {
        byte[] body = WorldService.playerInfo(walker);
        PacketDispatcher.dispatch(PacketDispatcher.PLAYER_INFO, RegionRebuildTest.packet(body), body.length);
    }

    PlayerList local() {
        return client.playerList.players[SLOT];
    }

    @Test
    void firstUpdateShowsTheLocalPlayerWithItsAppearance() {
        update();
        PlayerList local = local();
        assertTrue(local.appearanceLoaded);
        assertEquals("anna", local.name.toString());
        Player actor = PlayerList.localPlayer;
        assertNotNull(actor);
        // The scene's actor for the slot is the very object held as PlayerList.localPlayer, so the
        // update made one actor, not two.
        assertSame(actor, Rank.sceneContext.playerEntities.get(SLOT));
        // View tile (54, 50), the actor in the middle of it.
        assertEquals(54 * 128 + 64, actor.x * -1254596105);
        assertEquals(50 * 128 + 64, actor.y * -1009984759);
    }

    @Test
    void updateLongerThanItsBlocksIsRefused() {
        byte[] body = WorldService.playerInfo(walker);
        // A single extra zero byte after the blocks is enough for the dispatch to throw: the body
        // must be consumed exactly.
        byte[] padded = java.util.Arrays.copyOf(body, body.length + 1);
        assertThrows(RuntimeException.class,
            () -> PacketDispatcher.dispatch(PacketDispatcher.PLAYER_INFO, RegionRebuildTest.packet(padded), padded.length));
    }
}
