/*
 * Tests a skeletal sequence from archive loading through stepping a frame a tick to posed
 * vertices, then AnimMaya's curve evaluation and face transparency on hand-built animation files.
 * Before each test the DanceData sequence, animation and skeleton are put into the static archive
 * holders and the config caches cleared, so definitions are read from the new archives. Animations
 * finish loading on other threads, so frame() and load() poll isComplete with short sleeps before
 * reading results.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.DanceData;

/**
 * A skeletal sequence played on a model: loaded from the archives as the stand-in serves it
 * (sequence, animation index, skeleton with its bones, a model with vertex bone weights), stepped
 * a frame a tick and posed; and the rules of its curves (AnimationTest covers the matrices and the
 * other curve format).
 */
class SkeletalAnimationTest {

    @BeforeEach
    void cacheWithTheDance() {
        ClientShell.clientThread = Thread.currentThread();
        SceneUtils.cache = new ArchiveFixture().put(12, DanceData.SEQUENCE, DanceData.sequence()).load();
        // The animation id carries its group in the high 16 bits and its file in the low 16; group
        // 1, file 0 is 1 << 16.
        MayaArchives.animations = new ArchiveFixture().put(DanceData.ANIMATION >> 16, DanceData.ANIMATION & 0xffff, DanceData.animation()).load();
        SkeletonArchives.skeletons = new ArchiveFixture().put(DanceData.SKELETON, DanceData.skeleton()).load();
        // Without this, definitions cached by an earlier test could be used instead of the
        // archives just installed.
        ConfigArchives.clearCaches();
    }

    /** A frame of the sequence, built once its animation has loaded (on the loader's threads). */
    static ModelData2 frame(AnimSequence sequence, ModelData2 model, int frame) throws InterruptedException {
        // Up to 500 tries of 10 ms; if the animation never completes, the final call is made
        // anyway and the asserts below see whatever it builds.
        for (int tries = 0; tries < 500; ++tries) {
            AnimMaya animation = (AnimMaya) AnimSequence.spriteCache.get(DanceData.ANIMATION);
            if (animation != null && animation.isComplete()) {
                break;
            }
            sequence.applyTexture(model, frame, (short) 0);
            Thread.sleep(10);
        }
        return sequence.applyTexture(model, frame, (short) 0);
    }

    @Test
    void danceStepsAFrameATickAndMovesTheBonedVertices() throws InterruptedException {
        AnimationState animation = new AnimationState();
        animation.setAnimation(DanceData.SEQUENCE, 0);
        AnimSequence sequence = animation.getSequence();
        assertTrue(sequence.isMayaAnim(), "opcode 13 names the animation (group 1, file 0)");
        assertEquals(DanceData.LENGTH, sequence.getMayaLength());

        // Both ordinary steps return 4; after 1 tick and then 24 more the frame is 1 + 24 = 25.
        assertEquals(4, Renderer.apply(animation, 1, null, 0));
        assertEquals(4, Renderer.apply(animation, 24, null, 0));
        assertEquals(25, animation.getFrameGroup(0), "a frame a tick");

        ModelData2 model = new ModelGeometry(DanceData.head()).light(64, 768, -50, -10, -50);
        // Each frame is built into one shared scratch model, so its vertex is read at once.
        ModelData2 shown = frame(sequence, model, 0);
        // Frame 0 matches the head's own coordinates, so posing it moves nothing.
        assertEquals(-24, shown.vertexX[0], 1e-3, "frame 0 is the bind pose");
        assertEquals(-72, shown.vertexY[0], 1e-3);
        assertEquals(-8, shown.vertexZ2[0], 1e-3);
        shown = frame(sequence, model, 25);
        assertNotEquals(-24, shown.vertexX[0], 1.0F, "turned and tilted at the sway's peak");
        assertNotEquals(-8, shown.vertexZ2[0], 1.0F);
        // The posed frame is a separate model: the lit model's vertex is still at its bind
        // position.
        assertEquals(-24, model.vertexX[0], 1e-3, "the lit model itself is left as it was");

        // From frame 25, LENGTH - 25 ticks reach LENGTH, one past the last frame: bit 1 joins 4
        // and the frame returns to 0.
        assertEquals(1 | 4, Renderer.apply(animation, DanceData.LENGTH - 25, null, 0), "past the last frame it steps back");
        assertEquals(0, animation.getFrameGroup(0));
        // The first pass is done; the loop plays LOOPS - 1 more full lengths, and bit 2 must stay
        // clear until the last of them returns it.
        int flags = 0;
        for (int pass = 1; pass < DanceData.LOOPS; ++pass) {
            assertEquals(0, flags & 2);
            flags = Renderer.apply(animation, DanceData.LENGTH, null, 0);
        }
        assertEquals(2, flags & 2, "it ends after its passes");
    }

    /**
     * An animation file of one curve on base entry 0 (target 4, which also marks the animation as
     * having face curves): the extrapolation before and after, the Bezier flag, and its keys as
     * time, value, in-tangent x and y, out-tangent x and y.
     */
    static byte[] curve(int before, int after, boolean bezier, float[]... keys) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeShort(DanceData.SKELETON);
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(0);
        out.writeShort(1);
        out.writeByte(4);
        out.writeByte(0);
        out.writeByte(1);
        out.writeShort(keys.length);
        out.writeByte(0);
        out.writeByte(before);
        out.writeByte(after);
        out.writeByte(bezier ? 1 : 0);
        // The time is truncated to a short, so keys lie on whole ticks; the five floats follow in
        // the key array's order.
        for (float[] key : keys) {
            out.writeShort((int) key[0]);
            for (int i = 1; i < 6; ++i) {
                out.writeFloat(key[i]);
            }
        }
        return bytes.toByteArray();
    }

    /** Loads the curve's animation over the dance's bones with one transparency entry (type 5, label 0). */
    static AnimMaya load(byte[] file) throws InterruptedException {
        byte[] bones = DanceData.skeleton();
        // Four header bytes, then the bones' bytes after their first: n bytes of bones give n + 3.
        byte[] skeleton = new byte[bones.length + 3];
        skeleton[0] = 1;
        skeleton[1] = 5;
        skeleton[2] = 1;
        skeleton[3] = 0;
        System.arraycopy(bones, 1, skeleton, 4, bones.length - 1);
        AnimMaya animation = AnimMaya.create(new ArchiveFixture().put(0, file).load(), new ArchiveFixture().put(DanceData.SKELETON, skeleton).load(), 0);
        while (!animation.isComplete()) {
            Thread.sleep(5);
        }
        return animation;
    }

    /**
     * The in-tangent and out-tangent are the same.
     */
    static float[] key(float time, float value, float tangentX, float tangentY) {
        return new float[] {time, value, tangentX, tangentY, tangentX, tangentY};
    }

    @Test
    void curvesPassThroughTheirKeysAlongTheirTangents() throws Exception {
        // Tangent (1, 2) has slope 2, the slope of the line from (0, 0) to (10, 20), so the curve
        // stays on it: 10 at time 5.
        AnimMaya straight = load(curve(0, 0, false, key(0, 0, 1, 2), key(10, 20, 1, 2)));
        assertEquals(0.0F, straight.valueAt(1, 0), 1e-3);
        assertEquals(10.0F, straight.valueAt(1, 5), 1e-3, "tangents along the line keep it straight");
        assertEquals(20.0F, straight.valueAt(1, 10), 1e-3);

        AnimMaya eased = load(curve(0, 0, false, key(0, 0, 1, 0), key(10, 20, 1, 0)));
        assertEquals(10.0F, eased.valueAt(1, 5), 1e-3);
        // At s = 2.5 / 10 = 0.25 with zero slopes at both ends the value is 20 × (3s² - 2s³) = 20
        // × 0.15625 = 3.125.
        assertEquals(3.125F, eased.valueAt(1, 2.5F), 1e-3, "flat tangents ease out of a key");

        AnimMaya bezier = load(curve(0, 0, true, key(0, 0, 10, 20), key(10, 20, 10, 20)));
        assertEquals(10.0F, bezier.valueAt(1, 5), 1e-3, "evenly spaced handles: a straight line");

        // Float.MAX_VALUE tangents mark a stepped key: just after time 0 the value is already the
        // next key's 5.
        AnimMaya stepped = load(curve(0, 0, false, key(0, 1, Float.MAX_VALUE, Float.MAX_VALUE), key(10, 5, 1, 0)));
        assertEquals(1.0F, stepped.valueAt(1, 0), 1e-3);
        assertEquals(5.0F, stepped.valueAt(1, 0.5F), 1e-3, "a stepped key jumps to the next value");
        AnimMaya held = load(curve(0, 0, false, key(0, 1, 0, 0), key(10, 5, 1, 0)));
        assertEquals(1.0F, held.valueAt(1, 9), 1e-3, "a zero tangent holds the key's value");
    }

    @Test
    void aCurveOfComponentZeroFillsNoSlotAndStillLoads() throws Exception {
        byte[] file = curve(0, 0, false, key(0, 0, 1, 2), key(10, 20, 1, 2));
        // Byte 12 is the 1 written after the target 4 and the 0 (the fields before it take 1, 2,
        // 2, 2, 1, 2, 1 and 1 bytes); zeroing it makes the component 0.
        file[12] = 0;
        assertEquals(10.0F, load(file).valueAt(1, 5), 1e-3, "component 0 maps to no slot");
    }

    @Test
    void beyondItsKeysACurveHoldsExtendsRepeatsOrMirrors() throws Exception {
        // The first key has slope 1, the last slope 0; the keys change the value by 4 - 1 = 3 over
        // 10 ticks.
        float[][] keys = {key(0, 1, 1, 1), key(10, 4, 1, 0)};
        assertEquals(1.0F, load(curve(0, 0, false, keys)).valueAt(1, -3), 1e-3, "0 holds the end value");
        assertEquals(4.0F, load(curve(0, 0, false, keys)).valueAt(1, 13), 1e-3);
        // Mode 1 extends from (0, 1) along slope 1: at -3 that is 1 - 3 = -2.
        assertEquals(-2.0F, load(curve(1, 1, false, keys)).valueAt(1, -3), 1e-3, "1 goes on along the end tangent");
        AnimMaya repeated = load(curve(2, 2, false, keys));
        AnimMaya inside = load(curve(0, 0, false, keys));
        // With a period of 10, time 25 maps to 5 and -3 maps to 7.
        assertEquals(inside.valueAt(1, 5), repeated.valueAt(1, 25), 1e-3, "2 repeats the keys");
        assertEquals(inside.valueAt(1, 7), repeated.valueAt(1, -3), 1e-3);
        // Time 25 is two passes past the keys, so 2 × 3 = 6 is added.
        assertEquals(inside.valueAt(1, 5) + 6, load(curve(3, 3, false, keys)).valueAt(1, 25), 1e-3, "3 adds the change of each pass");
        // Mirroring reflects -3 about the first key to 3.
        assertEquals(inside.valueAt(1, 3), load(curve(4, 4, false, keys)).valueAt(1, -3), 1e-3, "4 mirrors every other pass");
    }

    @Test
    void faceTransparencyCurvesShiftTheFacesOfTheirLabel() throws Exception {
        AnimMaya fade = load(curve(0, 0, false, key(0, 0, 1, 0), key(10, 0.5F, 1, 0)));
        ModelData2 model = new ModelData2();
        // Label 0 covers faces 0 and 2; face 1 keeps its alpha.
        model.faceBones = new int[][] {{0, 2}};
        model.faceAlpha = new byte[] {100, 100, 100};
        ModelData2.applyFaceTransparencyOffset(model, fade, 10);
        // 100 + 0.5 × 255 = 227.5, stored as 227, which as a signed byte reads -29.
        assertEquals("[-29, 100, -29]", Arrays.toString(model.faceAlpha), "label 0's faces: 100 + 0.5 * 255");
        model.faceAlpha = new byte[] {(byte) 200, 0, 0};
        ModelData2.applyFaceTransparencyOffset(model, fade, 10);
        // 200 + 127.5 passes 255, so it is held at 255, which as a signed byte is -1.
        assertEquals(-1, model.faceAlpha[0], "clamped at 255");
    }
}
