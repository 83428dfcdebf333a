/*
 * Checks that sequences decoded from in-memory archives animate a lit cube, advance by tick
 * counts, loop or end, and notify the host, plus the bone matrix, quaternion and curve maths
 * beneath skeletal animation. Each test starts from static archives that the setup swaps in
 * (frames, skeleton, sequence configs) and then clears the config caches, so lookups decode from
 * these. The host callbacks and the deferred-event flag are shared static state, set before each
 * test and reset after it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.events.AnimationChanged;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.RenderData;

/**
 * Sequences played on actors: the frames of the cache moving a model's labelled vertices, the
 * frame timing and looping, the host hearing of the change; and the matrix and curve maths of
 * skeletal animation.
 */
class AnimationTest {

    /**
     * Collects every event posted to the callbacks; JUnit builds a new test instance per test, so
     * counts start at zero.
     */
    final SocialWire.Host host = new SocialWire.Host();

    /** The cube, the skeleton, the four frames and the looping sequence 0 (frames 5 ticks each). */
    @BeforeEach
    void cacheWithTheLiftSequence() {
        // Models are animated on the game loop's thread; the test stands in for it.
        ClientShell.clientThread = Thread.currentThread();
        // One frame file in group 0 per LIFT entry, each raising the cube's labelled top by that
        // entry.
        ArchiveFixture frames = new ArchiveFixture();
        for (int frame = 0; frame < RenderData.LIFT.length; ++frame) {
            frames.put(0, frame, RenderData.frame(0, RenderData.LIFT[frame]));
        }
        FrameArchives.frames = frames.load();
        // The skeleton the frames refer to, as group 0.
        IntArrays.empty = new ArchiveFixture().put(0, RenderData.skeleton()).load();
        // Group 12 holds the sequences: 0 is the four-frame looping lift and 1 is the short
        // one-shot used below.
        SceneUtils.cache = new ArchiveFixture().put(12, 0, RenderData.sequence(0, 4, 5)).put(12, 1, new byte[] {1, 0, 1, 0, 3, 0, 0, 0, 0, 0}).load();
        // Called after the archives are replaced, so the sequence lookups below decode from them.
        ConfigArchives.clearCaches();
        // Routes posted AnimationChanged events into host.events.
        client.callbacks = host;
    }

    @AfterEach
    void dropCallbacks() {
        client.callbacks = null;
        // Resets the flag in case a test stops between beginUpdate and endUpdate, which would
        // otherwise leave events held back in later tests.
        ClientState.deferEvents = false;
    }

    static ModelData2 cube() {
        // The cube's bottom four vertices sit at y 0 and its top four at -64, as the assertions
        // below rely on.
        return new ModelGeometry(RenderData.cube()).light(64, 768, -50, -10, -50);
    }

    @Test
    void actorPlaysItsAnimationAndTheHostHearsOfIt() {
        ClientState actor = new ClientState() {
        };
        AnimationState animation = actor.actionAnimation;
        animation.setAnimation(0, 0);

        assertEquals(1, host.events.size());
        assertSame(actor, ((AnimationChanged) host.events.get(0)).getActor());
        assertEquals(0, animation.getAnimationId());

        ModelData2 model = cube();
        // Six ticks: five use up frame 0 and the sixth enters frame 1, so only the frame-changed
        // flag 4 is set.
        int flags = CollisionMap.walkPath(animation, 6, null, (byte) 1);
        assertEquals(4, flags, "one frame further");
        assertEquals(1, animation.getFrameGroup(0));
        // Returns a new posed model; the lit cube itself stays unposed, as the last assertion
        // checks.
        ModelData2 shown = animation.getSequence().applyTexture(model, animation.getFrameGroup(0), (short) 0);
        assertEquals(-64 - RenderData.LIFT[1], (int) shown.vertexY[4], "the labelled top rises");
        assertEquals(0, (int) shown.vertexY[0], "the bottom stays");
        assertEquals(-64, (int) model.vertexY[4], "the lit model itself is left as it was");
    }

    @Test
    void framesAdvanceByTheirLengthsAndTheSequenceLoops() {
        AnimationState animation = new AnimationState();
        animation.setAnimation(0, 0);

        // After exactly five ticks the count equals the frame's length but does not exceed it, so
        // the frame stays.
        assertEquals(0, CollisionMap.walkPath(animation, 5, null, (byte) 1), "a frame lasts its whole length");
        assertEquals(0, animation.getFrameGroup(0));
        assertEquals(4, CollisionMap.walkPath(animation, 1, null, (byte) 1));
        assertEquals(1, animation.getFrameGroup(0));
        assertEquals(1, animation.getFrame(0), "the tick left over counts into the new frame");

        // From frame 1 with one tick counted, every five ticks moves one frame: 2, 3, then back to
        // 0, so flag 1 (looped) joins flag 4.
        int flags = CollisionMap.walkPath(animation, 15, null, (byte) 1);
        assertEquals(1 | 4, flags, "past the last frame it steps back to the first");
        assertEquals(0, animation.getFrameGroup(0));

        // sequence 1: one frame of 3 ticks, no step back: it ends after a play
        animation.setAnimation(1, 0);
        // Puts the counters back at the first frame so the four ticks are counted from the start
        // of sequence 1.
        animation.resetFrameIndices();
        // Four ticks run past the single three-tick frame; the mask keeps only the looped, ended
        // and frame-changed bits.
        assertEquals(1 | 2 | 4, CollisionMap.walkPath(animation, 4, null, (byte) 1) & 7);
    }

    @Test
    void settingAnimationsKeepsOrClearsThePlayback() {
        ClientState actor = new ClientState() {
        };
        AnimationState animation = actor.actionAnimation;
        animation.setAnimation(0, 0);
        // Seven ticks leave frame 1 with two ticks counted.
        CollisionMap.walkPath(animation, 7, null, (byte) 1);

        animation.setAnimation(0, 0);
        assertEquals(1, animation.getFrameGroup(0), "the same animation again goes on where it was");
        assertEquals(2, host.events.size(), "but the host hears of it again");

        animation.setAnimation(-1, 0);
        assertNull(animation.getSequence());
        assertEquals(-1, animation.getAnimationId());
        assertEquals(-1, animation.getFrameGroup(0));

        // While an update block is open, setAnimation holds its event back; endUpdate posts it,
        // bringing the count from 3 to 4.
        ClientState.beginUpdate(null, actor, 0);
        animation.setAnimation(0, 0);
        assertEquals(3, host.events.size(), "held back while the actor's update block is read");
        ClientState.endUpdate(null, actor, 0);
        assertEquals(4, host.events.size());
        assertSame(actor, ((AnimationChanged) host.events.get(3)).getActor());
    }

    @Test
    void modelWithoutLabelsIsLeftStillAndFramesMoveOnlyTheirLabel() {
        AnimSequence sequence = AnimSequence.getAnimSequenceById(0);
        ModelData2 model = cube();
        // Frame group 2: top vertices 4 to 7 rise by LIFT[2], while the bottom vertices 0 to 3
        // keep y 0.
        ModelData2 first = sequence.applyTexture(model, 2, (short) 0);
        for (int vertex = 0; vertex < 4; ++vertex) {
            assertEquals(0, (int) first.vertexY[vertex]);
            assertEquals(-64 - RenderData.LIFT[2], (int) first.vertexY[vertex + 4]);
            assertEquals((int) model.vertexX[vertex + 4], (int) first.vertexX[vertex + 4], "a lift moves nothing sideways");
        }
        int[][] vertices = {{0, 0, 0}, {10, 0, 0}, {0, 0, 10}};
        // All three vertices carry label 5, which no frame transform moves.
        ModelData2 unlabelled = new ModelGeometry(RenderData.oldModel(vertices, new int[][] {{0, 2, 1}}, new int[] {100}, new int[] {5, 5, 5})).light(64, 768, -50, -10, -50);
        ModelData2 still = sequence.applyTexture(unlabelled, 2, (short) 0);
        assertEquals(0, (int) still.vertexY[1], "label 5 is no transform's");
    }

    @Test
    void boneMatricesMultiplyAndInvert() {
        Bone scale = new Bone();
        scale.setScale(2.0F, 2.0F, 2.0F, 0);
        Bone move = new Bone();
        // m12 to m14 hold the translation, as transformY of the origin returning 20 shows.
        move.m12 = 10.0F;
        move.m13 = 20.0F;
        move.m14 = 30.0F;
        Bone both = new Bone();
        both.copyFrom(scale, (byte) 0);
        // Scale first, then move: x 1 becomes 2, then 2 + 10 = 12.
        both.multiplyBy(move);
        assertEquals(2.0F + 10.0F, both.transformX(1.0F, 0.0F, 0.0F, (byte) 0), 1e-4, "scaled, then moved");
        assertEquals(20.0F, both.transformY(0.0F, 0.0F, 0.0F, 0), 1e-4);
        Bone inverse = new Bone();
        inverse.copyFrom(both, (byte) 0);
        // Applied to the transformed point (3, 4, 5), the inverse must give back the original
        // coordinates.
        inverse.invertSelf();
        float x = both.transformX(3.0F, 4.0F, 5.0F, (byte) 0);
        float y = both.transformY(3.0F, 4.0F, 5.0F, 0);
        float z = both.transformZ(3.0F, 4.0F, 5.0F, (byte) 0);
        assertEquals(3.0F, inverse.transformX(x, y, z, (byte) 0), 1e-4);
        assertEquals(4.0F, inverse.transformY(x, y, z, 0), 1e-4);
        assertEquals(5.0F, inverse.transformZ(x, y, z, (byte) 0), 1e-4);
    }

    @Test
    void quaternionTurnsAVectorAboutItsAxis() {
        Matrix3 quarter = new Matrix3();
        // A quarter turn about the y axis; only the size of z is checked, so the direction of turn
        // is left open.
        quarter.setAxisAngle(0.0F, 1.0F, 0.0F, (float) (Math.PI / 2), 0);
        Bone rotation = new Bone();
        rotation.setFromQuaternionRotation(quarter);
        assertEquals(0.0F, rotation.transformX(1.0F, 0.0F, 0.0F, (byte) 0), 1e-4);
        assertEquals(1.0F, Math.abs(rotation.transformZ(1.0F, 0.0F, 0.0F, (byte) 0)), 1e-4, "x turned onto the z axis");
        assertEquals(1.0F, rotation.transformY(0.0F, 1.0F, 0.0F, 0), 1e-4, "the axis itself does not move");
    }

    /**
     * A skeletal curve of two keys, 5 at key 0 and 25 at key 10, each with the tangent (1, 2),
     * and the given extrapolation code before and after (0 holds the end value, 1 goes on along
     * the tangent).
     */
    static CurveTable curve(int extrapolation) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        // Two keys; the two middle header bytes carry the extrapolation before and after.
        out.writeShort(2);
        out.writeByte(0);
        out.writeByte(extrapolation);
        out.writeByte(extrapolation);
        out.writeByte(0);
        for (int[] key : new int[][] {{0, 5}, {10, 25}}) {
            // Each key: its position, its value, then the tangent (1, 2) written twice.
            out.writeShort(key[0]);
            out.writeFloat(key[1]);
            out.writeFloat(1.0F);
            out.writeFloat(2.0F);
            out.writeFloat(1.0F);
            out.writeFloat(2.0F);
        }
        CurveTable curve = new CurveTable();
        curve.decode(new Buffer2(bytes.toByteArray()), 0, 1412403276);
        CurveTable.initStatic(curve);
        return curve;
    }

    @Test
    void skeletalCurvesPassThroughTheirKeysAndHoldOrExtendTheirEnds() throws java.io.IOException {
        CurveTable held = curve(0);
        assertEquals(5.0F, CurveTable.sampleOf(held, 0, 1037730495), 1e-3);
        assertEquals(15.0F, CurveTable.sampleOf(held, 5, 1037730495), 1e-3);
        assertEquals(25.0F, CurveTable.sampleOf(held, 10, 1037730495), 1e-3);
        assertEquals(5.0F, CurveTable.sampleOf(held, -3, 1037730495), 1e-3, "before the first key");
        assertEquals(25.0F, CurveTable.sampleOf(held, 13, 1037730495), 1e-3, "after the last key");

        CurveTable extended = curve(1);
        // Going on along slope 2: at -1, 5 - 2 = 3; at 11, 25 + 2 = 27.
        assertEquals(3.0F, CurveTable.sampleOf(extended, -1, 1037730495), 1e-3);
        assertEquals(27.0F, CurveTable.sampleOf(extended, 11, 1037730495), 1e-3);
    }
}
