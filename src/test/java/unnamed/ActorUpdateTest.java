package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.events.AnimationChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.RenderData;
import server.WorldService;

/**
 * The actors over the game loop's ticks and frames: the stand-in's player updates (a walk with its
 * animation, a chat line, a hit) through the dispatcher and PlayerList2 to the local player's
 * actor, which ActorLoop then walks, turns and animates tick by tick, and whose overlays age frame
 * by frame. Then the rules under them: an action animation's delay and end, run steps,
 * forced moves, and the slots of hit splats and health bars.
 */
class ActorUpdateTest {

    static final int SLOT = 11;
    /** The view tile the stand-in's start (3222, 3218) is on, in fine units: its centre. */
    static final int START_X = (3222 - 3168) * 128 + 64;
    static final int START_Y = (3218 - 3168) * 128 + 64;

    final List<Object> posted = new ArrayList<>();
    WorldService.Walker walker;
    Player actor;

    @BeforeEach
    void loggedIn() throws InterruptedException {
        ClientShell.clientThread = Thread.currentThread();
        client.archives[RegionBuilder.MAP_ARCHIVE] = new ArchiveFixture().load();
        StateRecord.cache = new ArchiveFixture().load();
        // The walk sequence (4 frames of 5 ticks, looping) and a one-shot one (2 frames of 3 ticks).
        SceneUtils.cache = new ArchiveFixture().put(12, 0, RenderData.sequence(0, 4, 5))
            .put(12, 1, new byte[] {1, 0, 2, 0, 3, 0, 3, 0, 0, 0, 1, 0, 0, 0, 0, 0}).load();
        ArchiveFixture frames = new ArchiveFixture();
        for (int frame = 0; frame < RenderData.LIFT.length; ++frame) {
            frames.put(0, frame, RenderData.frame(0, RenderData.LIFT[frame]));
        }
        FrameArchives.frames = frames.load();
        IntArrays.empty = new ArchiveFixture().put(0, RenderData.skeleton()).load();
        ConfigArchives.clearCaches();
        client.callbacks = (net.runelite.api.hooks.Callbacks) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {net.runelite.api.hooks.Callbacks.class}, (proxy, method, args) -> {
                if (method.getName().equals("post")) {
                    posted.add(args[0]);
                }
                return null;
            });
        client.localPlayerIndex = SLOT * 533563361;
        client.gameState = 30 * -247699637;
        walker = new WorldService.Walker(SLOT, "anna", 3222, 3218);
        byte[] rebuild = WorldService.rebuildRegion(walker, true);
        PacketDispatcher.dispatch(PacketDispatcher.REBUILD_REGION, RegionRebuildTest.packet(rebuild), rebuild.length);
        RegionRebuildTest.finishLoad();
        update();
        actor = PlayerList.localPlayer;
        posted.clear();
    }

    @AfterEach
    void dropCallbacks() {
        client.callbacks = null;
    }

    void update() {
        byte[] body = WorldService.playerInfo(walker);
        PacketDispatcher.dispatch(PacketDispatcher.PLAYER_INFO, RegionRebuildTest.packet(body), body.length);
    }

    /** Client ticks: the cycle count goes on and the actors take their tick (as client.tick). */
    static void ticks(int count) {
        for (int tick = 0; tick < count; ++tick) {
            client.gameCycle = (client.gameCycle * -1675823537 + 1) * -146120529;
            ActorLoop.tick();
        }
    }

    static int cycle() {
        return client.gameCycle * -1675823537;
    }

    long animationEvents() {
        return posted.stream().filter(event -> event instanceof AnimationChanged).count();
    }

    @Test
    void walkAnimationFromTheUpdatePlaysFrameByFrameAndTheHostHearsOfIt() {
        walker.walkTo(3224, 3218);
        update();
        assertEquals(1, animationEvents());
        assertSame(actor, ((AnimationChanged) posted.get(0)).getActor());
        AnimationState action = actor.actionAnimation;
        assertEquals(WorldService.WALK_SEQUENCE, action.getAnimationId());

        ticks(5);
        assertEquals(0, action.getFrameGroup(0), "a frame lasts its 5 ticks");
        ticks(1);
        assertEquals(1, action.getFrameGroup(0));
        ModelData2 shown = ActorLoop.animate(actor, AnimationTest.cube());
        assertEquals(-64 - RenderData.LIFT[1], (int) shown.vertexY[4], "the model is drawn in the frame: its top lifted");
        ticks(15);
        assertEquals(0, action.getFrameGroup(0), "after the fourth frame the walk loops");

        update();
        assertEquals(1, animationEvents(), "still walking: no change");
        update();
        assertEquals(2, animationEvents(), "the walk ended: the animation stops");
        assertFalse(action.hasSequence(0));
    }

    @Test
    void clickedStepIsWalkedSmoothlyFacingItsWay() {
        walker.walkTo(3223, 3218);
        update();
        assertEquals(START_X, actor.x * -1254596105, "the step starts from the tile the actor is on");

        ticks(16);
        assertEquals(START_X + 64, actor.x * -1254596105, "half way after 16 ticks of 4 units");
        assertEquals(START_Y, actor.y * -1009984759);
        assertEquals(WorldService.WALK_SEQUENCE, actor.currentAnimation.getAnimationId(), "the walk plays on the movement track");
        assertTrue(actor.isMoving(0));

        ticks(16);
        assertEquals(START_X + 128, actor.x * -1254596105);
        assertEquals(1536, actor.orientation * 1559125397, "turned to face east");
        assertFalse(actor.isMoving(0));
        assertEquals(-1, actor.currentAnimation.getAnimationId(), "standing: the idle animation (none)");
    }

    @Test
    void chatAndHitShowTextHealthBarAndSplatForTheirTimes() {
        walker.say("hit 3");
        update();
        int hitCycle = cycle();
        assertEquals("hit 3", actor.overheadText);
        assertEquals(WorldService.HIT_TYPE, actor.hitSplatTypes[0]);
        assertEquals(3, actor.hitSplatValues[0]);
        EdgeList bar = (EdgeList) actor.healthBars.first();
        assertEquals(7 * 30 / 10, ActorLoop.healthOf(bar.pollEntry(hitCycle), hitCycle), "7 of 10 hitpoints of the 30-pixel bar");

        // A frame a tick (as the game loop draws them): the splat goes after 70 cycles, the text
        // after 150 frames, the bar 300 cycles after it was set.
        BufferedCanvas frame = new BufferedCanvas(765, 503, new java.awt.Canvas(), false);
        for (int tick = 1; tick <= 300; ++tick) {
            ticks(1);
            ActorLoop.frame(frame);
            if (tick == 69) {
                assertEquals(WorldService.HIT_TYPE, actor.hitSplatTypes[0]);
            } else if (tick == 70) {
                assertEquals(-1, actor.hitSplatTypes[0]);
            } else if (tick == 149) {
                assertEquals("hit 3", actor.overheadText);
            } else if (tick == 150) {
                assertNull(actor.overheadText);
            } else if (tick == 299) {
                assertEquals(21, ActorLoop.healthOf(bar.pollEntry(cycle()), cycle()));
            }
        }
        assertNull(bar.pollEntry(cycle()));
    }

    /** An update of the local player alone, with no move, and the update blocks given. */
    static void dispatchBlocks(int... blocks) {
        TestBits bits = PlayerUpdateRulesTest.localFirst(new TestBits().bits(1, 1).bits(1, 1).bits(2, 0), 2);
        PlayerUpdateRulesTest.dispatch(bits.bytes(blocks).toArray());
    }

    @Test
    void actionAnimationWaitsItsDelayThenPlaysOnceAndEnds() {
        // Mask 0x1: sequence 1 (two frames of 3 ticks, no looping), low byte first plus 128; delay 3.
        dispatchBlocks(0x01, 1 + 128, 0, 3);
        AnimationState action = actor.actionAnimation;
        ticks(3);
        assertEquals(0, action.getFrame(0), "the delay's ticks do not play");
        ticks(6);
        assertEquals(1, action.getFrameGroup(0));
        assertTrue(action.hasSequence(0));
        posted.clear();
        ticks(1);
        assertFalse(action.hasSequence(0), "past its last frame the animation ends");
        assertEquals(1, animationEvents());
    }

    @Test
    void runStepsGoAtTwiceTheWalk() {
        // Run (type 2) direction 15: two tiles north-east.
        PlayerUpdateRulesTest.dispatch(PlayerUpdateRulesTest.localFirst(new TestBits().bits(1, 1).bits(1, 0).bits(2, 2).bits(4, 15), 2).toArray());
        ticks(16);
        assertEquals(START_X + 128, actor.x * -1254596105);
        assertEquals(START_Y + 128, actor.y * -1009984759);
    }

    @Test
    void forcedMoveWaitsForItsStartThenCarriesTheActorToItsEnd() {
        int now = cycle();
        // Mask 0x2000 (second byte): start tile +0,+0 and end tile +2,-1 from the actor's, from
        // 10 to 40 cycles from now, then facing 512. Bytes: added, subtracted, negated, plain; the
        // cycles as a short with its low byte plus 128 and a little-endian short; the direction.
        dispatchBlocks(0x02, 0x20, 128, 128, -2 & 0xff, -1 & 0xff, 0, 10 + 128, 40, 0, 512 >> 8, 128);
        ticks(10);
        assertEquals(START_X, actor.x * -1254596105, "waits for its start cycle");
        assertEquals(now + 10, cycle());
        ticks(15);
        assertEquals(START_X + 128, actor.x * -1254596105, "half way at half time");
        assertEquals(START_Y - 64, actor.y * -1009984759);
        assertEquals(512, actor.orientation * 1559125397);
        ticks(15);
        assertEquals(START_X + 256, actor.x * -1254596105);
        assertEquals(START_Y - 128, actor.y * -1009984759);
    }

    @Test
    void laterHitsTakeTheOldestSplatSlotAndABarCanBeRemoved() {
        for (String line : new String[] {"hit 1", "hit 1", "hit 1", "hit 1", "hit 2"}) {
            walker.say(line);
            update();
            ticks(1);
        }
        assertEquals(2, actor.hitSplatValues[0], "the fifth splat takes the first's slot");
        assertEquals(1, actor.hitSplatValues[1]);
        EdgeList bar = (EdgeList) actor.healthBars.first();
        assertEquals(4 * 30 / 10, ActorLoop.healthOf(bar.pollEntry(cycle()), cycle()), "the bar shows the latest health");
        // Mask 0x20000 (third byte): one bar of type 0 with the delay 32767, which removes it.
        dispatchBlocks(0x02, 0x40, 0x02, 1, 0, 0xff, 0xff);
        assertTrue(actor.healthBars.isEmpty());
    }
}
