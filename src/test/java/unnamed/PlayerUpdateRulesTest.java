package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.WorldService;

/**
 * The rules of the player update: the bit-packed movement codes, the skip runs of the four passes
 * and the order of the update blocks after the movement.
 */
class PlayerUpdateRulesTest {

    static final int SLOT = 9;
    /** Skip run covering all other slots after the first: the 11-bit form. */
    static final int OTHERS = 2045;

    final java.util.List<Object> posted = new java.util.ArrayList<>();

    @BeforeEach
    void setUp() throws InterruptedException {
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().load();
        StateRecord.cache = new ArchiveFixture().load();
        SceneUtils.cache = new ArchiveFixture().load();
        // The host's callbacks: the events posted are kept.
        client.callbacks = (net.runelite.api.hooks.Callbacks) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {net.runelite.api.hooks.Callbacks.class}, (proxy, method, args) -> {
                if (method.getName().equals("post")) {
                    posted.add(args[0]);
                }
                return null;
            });
        client.localPlayerIndex = SLOT * 533563361;
        client.gameState = 30 * -247699637;
        byte[] rebuild = WorldService.rebuildRegion(new WorldService.Walker(SLOT, "anna", 3222, 3218), true);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        RegionRebuildTest.finishLoad();
    }

    static void dispatch(byte[] body) {
        PacketDispatcher.dispatch(PacketDispatcher.PLAYER_INFO, RegionRebuildTest.packet(body), body.length);
    }

    /** The local player's update in the first pass, the others skipped in the given pass (2 or 3). */
    static TestBits localFirst(TestBits local, int othersPass) {
        TestBits bits = local.align().align();
        for (int pass = 2; pass < 4; ++pass) {
            if (pass == othersPass) {
                bits.bits(1, 0).bits(2, 3).bits(11, OTHERS);
            }
            bits.align();
        }
        return bits;
    }

    static int x() {
        return client.playerList.players[SLOT].position.x * -621797759;
    }

    static int y() {
        return client.playerList.players[SLOT].position.y * 1479124089;
    }

    @Test
    void runStepsAndShortJumpsMoveByTheirCodedDeltas() {
        // Run (type 2), direction 15: two tiles north-east. The others are all new: last pass.
        dispatch(localFirst(new TestBits().bits(1, 1).bits(1, 0).bits(2, 2).bits(4, 15), 3).toArray());
        assertEquals(3224, x());
        assertEquals(3220, y());
        // Run direction 0: two tiles south-west; the others, skipped once, now in the third pass.
        dispatch(localFirst(new TestBits().bits(1, 1).bits(1, 0).bits(2, 2).bits(4, 0), 2).toArray());
        assertEquals(3222, x());
        assertEquals(3218, y());
        // Jump (type 3), 12-bit form: x -3 as 5-bit two's complement (29), y +4, same plane.
        dispatch(localFirst(new TestBits().bits(1, 1).bits(1, 0).bits(2, 3).bits(1, 0).bits(12, 29 << 5 | 4), 2).toArray());
        assertEquals(3219, x());
        assertEquals(3222, y());
    }

    @Test
    void skipRunPastTheEndOfItsPassIsRefused() {
        byte[] body = new TestBits().bits(1, 1).bits(1, 0).bits(2, 0).align().align()
            .align().bits(1, 0).bits(2, 3).bits(11, OTHERS + 1).align().toArray();
        assertThrows(RuntimeException.class, () -> dispatch(body));
    }

    @Test
    void removingTheLocalPlayerIsRefused() {
        // Update bit, no mask, type 0: a removal, which the local player never gets.
        byte[] body = localFirst(new TestBits().bits(1, 1).bits(1, 0).bits(2, 0), 3).toArray();
        assertThrows(RuntimeException.class, () -> dispatch(body));
    }

    @Test
    void blocksFollowTheMaskInTheirFixedOrder() {
        // The first update (the stand-in's) brings the appearance and the actor.
        dispatch(WorldService.playerInfo(new WorldService.Walker(SLOT, "anna", 3222, 3218)));
        // Mask 0x1 (animation) and 0x4 (appearance): the animation block comes first.
        TestBits bits = localFirst(new TestBits().bits(1, 1).bits(1, 1).bits(2, 0), 2);
        bits.bytes(0x05, 100 + 128, 0, 6);
        byte[] full = WorldService.appearance("bert");
        bits.bytes(full.length);
        for (byte value : full) {
            bits.bytes(value + 128 & 0xff);
        }
        dispatch(bits.toArray());
        assertEquals("bert", client.playerList.players[SLOT].name.toString());
        assertEquals(6, PlayerList.localPlayer.animationDelay * 791409263);
        assertEquals(1, posted.stream().filter(event -> event instanceof net.runelite.api.events.AnimationChanged).count());
    }
}
