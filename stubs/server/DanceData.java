// Stand-in for the game's skeletal animations in the stand-in server's cache: one dance.
package server;

import static server.StandInCache.writeInt;
import static server.StandInCache.writeShort;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The skeletal animation the stand-in serves, made when the cache is built, in the formats the
 * client's decoders read:
 * <ul>
 * <li>skeleton {@link #SKELETON} (archive 1): a base without transforms, then the bone block:
 * bone 0, the root, and bone 1, its child, each with one identity bind matrix;</li>
 * <li>animation {@link #ANIMATION} (archive 22, group 1, file 0; its data is the skeleton): over
 * {@link #LENGTH} frames bone 1 sways about the vertical axis, tilts from side to side and bobs;</li>
 * <li>sequence {@link #SEQUENCE} (archive 2, group 12): plays the animation (opcode 13) over its
 * frames, {@link #LOOPS} times;</li>
 * <li>model {@link #MODEL_HEAD} (archive 7, added with RenderData's models): a box above the
 * cube, each vertex weighted wholly to bone 1; the tunic (ConfigData) has it as its second worn
 * model, so the dance moves the player's head.</li>
 * </ul>
 */
public final class DanceData {

    public static final int SKELETON = 1;
    public static final int ANIMATION = 1 << 16;
    public static final int SEQUENCE = 2;
    public static final int MODEL_HEAD = 2;
    /** Frames of one pass of the dance (one a client tick), and the passes played. */
    public static final int LENGTH = 100;
    public static final int LOOPS = 4;
    /** The bone the head hangs on. */
    public static final int HEAD_BONE = 1;

    /** Curve components of the animation's bone curves: rotation about y and z, move along y. */
    static final int TURN = 2;
    static final int TILT = 3;
    static final int BOB = 5;

    /**
     * The keys of each curve of bone 1: component, then time and value pairs (angles in radians,
     * about the model's origin; the bones' y axis points up).
     */
    static final float[][] CURVES = {
        {TURN, 0, 0, 25, 1.0F, 50, 0, 75, -1.0F, 100, 0},
        {TILT, 0, 0, 25, -0.35F, 50, 0, 75, 0.35F, 100, 0},
        {BOB, 0, 0, 12, 10, 25, 0, 37, 10, 50, 0, 62, 10, 75, 0, 87, 10, 100, 0},
    };

    private DanceData() {
    }

    /**
     * Adds the dance's groups of archive to groups, without replacing a group (or a file of a
     * group) already there.
     */
    public static void addTo(int archive, Map<Integer, Map<Integer, byte[]>> groups) {
        switch (archive) {
            case 1:
                RenderData.merge(groups, SKELETON, RenderData.single(skeleton()));
                break;
            case 2:
                Map<Integer, byte[]> sequences = new TreeMap<>();
                sequences.put(SEQUENCE, sequence());
                RenderData.merge(groups, 12, sequences);
                break;
            case 22:
                Map<Integer, byte[]> files = new TreeMap<>();
                files.put(ANIMATION & 0xffff, animation());
                RenderData.merge(groups, ANIMATION >> 16, files);
                break;
            default:
                break;
        }
    }

    /**
     * The sequence: opcode 13 the animation (three bytes), 15 its first and end frame, 2 the step
     * back at the end (to the first frame), 8 the passes, then 0.
     */
    public static byte[] sequence() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(13);
        out.write(ANIMATION >> 16);
        writeShort(out, ANIMATION);
        out.write(15);
        writeShort(out, 0);
        writeShort(out, LENGTH);
        out.write(2);
        writeShort(out, LENGTH);
        out.write(8);
        out.write(LOOPS);
        out.write(0);
        return out.toByteArray();
    }

    /**
     * The skeleton: the base's transform count (0); then the bone count, the bind matrices a bone
     * (1), and each bone's parent (a short, -1 for none), its 16 matrix floats and three floats
     * more.
     */
    public static byte[] skeleton() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeShort(out, 2);
        out.write(1);
        for (int bone = 0; bone < 2; ++bone) {
            writeShort(out, bone - 1);
            for (int i = 0; i < 16; ++i) {
                writeFloat(out, i % 5 == 0 ? 1.0F : 0.0F);
            }
            for (int i = 0; i < 3; ++i) {
                writeFloat(out, 0.0F);
            }
        }
        return out.toByteArray();
    }

    /**
     * The animation's file: a byte, the data file (the skeleton), two unused shorts, the bind pose
     * (0) and the curve count; then each curve's target (1: a bone), bone, component, key count,
     * an unused byte, the extrapolation before and after (0: hold the end value) and the Bezier
     * flag (0: Hermite), followed by its keys: time, value and the in and out tangents (1, 0:
     * flat, so the curve eases through each key).
     */
    public static byte[] animation() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeShort(out, SKELETON);
        writeShort(out, 0);
        writeShort(out, 0);
        out.write(0);
        writeShort(out, CURVES.length);
        for (float[] curve : CURVES) {
            out.write(1);
            out.write(HEAD_BONE);
            out.write((int) curve[0]);
            writeShort(out, curve.length / 2);
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(0);
            for (int key = 1; key < curve.length; key += 2) {
                writeShort(out, (int) curve[key]);
                writeFloat(out, curve[key + 1]);
                for (float tangent : new float[] {1, 0, 1, 0}) {
                    writeFloat(out, tangent);
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * The head: a box 48 wide, 28 high and 16 deep standing 8 above the cube's top, in the model
     * format that ends 0xff 0xfd: vertex flags, face types, the vertices' bone lists (a count,
     * then bone and weight), the face strip, the face colours, the x, y and z deltas, two zero
     * bytes (no extra blocks), then the 26-byte trailer.
     */
    public static byte[] head() {
        int[][] vertices = new int[8][];
        for (int i = 0; i < 8; ++i) {
            vertices[i] = new int[] {(i & 1) == 0 ? -24 : 24, (i & 4) == 0 ? -72 : -100, (i & 2) == 0 ? -8 : 8};
        }
        int[][] faces = {
            {0, 3, 1}, {0, 2, 3}, {4, 5, 7}, {4, 7, 6},
            {0, 5, 4}, {0, 1, 5}, {3, 6, 7}, {3, 2, 6},
            {1, 7, 5}, {1, 3, 7}, {2, 4, 6}, {2, 0, 4}
        };
        ByteArrayOutputStream[] axes = {new ByteArrayOutputStream(), new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        ByteArrayOutputStream flags = RenderData.vertexDeltas(vertices, axes);
        ByteArrayOutputStream bones = new ByteArrayOutputStream();
        for (int[] vertex : vertices) {
            bones.write(1);
            bones.write(HEAD_BONE);
            bones.write(255);
        }
        ByteArrayOutputStream strip = RenderData.faceStrip(faces);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(flags.toByteArray());
        for (int face = 0; face < faces.length; ++face) {
            out.write(1);
        }
        out.writeBytes(bones.toByteArray());
        out.writeBytes(strip.toByteArray());
        for (int face = 0; face < faces.length; ++face) {
            // Top and bottom in the cap colour, front and back in the side colour, the ends red.
            writeShort(out, face < 4 ? RenderData.CAP_COLOUR : face < 8 ? RenderData.SIDE_COLOUR : 0 << 10 | 7 << 7 | 40);
        }
        for (ByteArrayOutputStream axis : axes) {
            out.writeBytes(axis.toByteArray());
        }
        out.write(0);
        out.write(0);
        writeShort(out, vertices.length);
        writeShort(out, faces.length);
        // No texture triangles; no face flags, priorities (0 for all), alphas, labels, textures or
        // vertex labels; vertex bones.
        for (int flag : new int[] {0, 0, 0, 0, 0, 0, 0, 1}) {
            out.write(flag);
        }
        for (ByteArrayOutputStream section : new ByteArrayOutputStream[] {axes[0], axes[1], axes[2], strip, new ByteArrayOutputStream(), bones}) {
            writeShort(out, section.size());
        }
        out.write(0xff);
        out.write(0xfd);
        return out.toByteArray();
    }

    static void writeFloat(ByteArrayOutputStream out, float value) {
        writeInt(out, Float.floatToIntBits(value));
    }
}
