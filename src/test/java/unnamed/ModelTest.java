/*
 * Builds a cube model from RenderData's bytes, or from a second encoding built here, lights it
 * with ModelGeometry.light and draws it with ModelData2.render into the 100x100 frame that
 * viewport sets up before each test. The drawing tests then read pixels to check colour, back-face
 * culling and clipping. Other tests compare the two encodings of one cube and check mirroring and
 * the terrain fit on ModelGeometry. Colours are packed with lightness in the low seven bits, and
 * lighting rewrites only those bits, which is why the tests compare colours under the mask 0xff80.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.RenderData;
import server.StandInCache;

/**
 * Models: from the bytes of the model archive to a lit model, and its faces drawn into the frame.
 */
class ModelTest {

    /**
     * A packed colour: one value from bit 10 up, one in bits 7 to 9, and lightness in the low
     * seven bits. These two are told apart by which RGB channel dominates once drawn.
     */
    static final int GREEN = 21 << 10 | 7 << 7 | 60;
    static final int BLUE = 43 << 10 | 7 << 7 | 60;

    /**
     * A new frame for each test, so pixels from one test never reach another.
     */
    BufferedCanvas frame;

    /** A 100x100 frame that the 3D fills draw into, with the view centred in it. */
    @BeforeEach
    void viewport() {
        frame = new BufferedCanvas(100, 100, new Canvas(), false);
        // The 3D fills draw into this frame's pixel array, 100 pixels wide.
        Camera.setRasterTarget(frame.pixels, 100, 100);
        Camera.setViewport(100, 100, 512);
    }

    int at(int x, int y) {
        // Row-major with a row width of 100.
        return frame.pixels[y * 100 + x];
    }

    static int red(int rgb) {
        return rgb >> 16 & 0xff;
    }

    static int green(int rgb) {
        return rgb >> 8 & 0xff;
    }

    static int blue(int rgb) {
        return rgb & 0xff;
    }

    /** Draws the model 600 units ahead, level with the camera, turned by orientation. */
    static void draw(ModelData2 model, int orientation, int x, int z) {
        model.render(orientation, 0, 0, x, 32, z, -1L);
    }

    @Test
    void modelFromTheModelArchiveIsLitAndDrawnIntoTheFrame() {
        // Stores the cube under MODEL_CUBE in an archive fixture and loads it back through
        // tryLoad, as the client loads models.
        Archive models = new ArchiveFixture().put(RenderData.MODEL_CUBE, RenderData.cube()).load();
        ModelGeometry geometry = ModelGeometry.tryLoad(models, RenderData.MODEL_CUBE, 0);
        // Every test lights with the same arguments, so colours compare across tests.
        ModelData2 model = geometry.light(64, 768, -50, -10, -50);

        assertEquals(8, model.vertexCount);
        // The six sides of the cube, two triangles each.
        assertEquals(12, model.faceCount);
        for (int face = 0; face < 12; ++face) {
            // Faces 0 to 3 are the caps, at y 0 and y -64, and the rest are the sides.
            int colour = face < 4 ? RenderData.CAP_COLOUR : RenderData.SIDE_COLOUR;
            assertEquals(colour & 0xff80, model.faceColorA[face] & 0xff80, "lighting keeps hue and saturation");
            int lightness = model.faceColorA[face] & 0x7f;
            // Lighting keeps lightness inside 2 to 126, off both ends of the 0 to 127 range.
            assertTrue(lightness >= 2 && lightness <= 126);
        }

        draw(model, 0, 0, 600);
        int centre = at(50, 50);
        assertNotEquals(0, centre, "the near side covers the middle of the view");
        assertTrue(red(centre) > green(centre) && red(centre) > blue(centre), "in the sides' red");
        // A corner pixel that lies outside the cube's projection.
        assertEquals(0, at(5, 5), "nothing around the cube");
    }

    @Test
    void onlyFacesTurnedToTheCameraAreDrawn() {
        ModelGeometry geometry = new ModelGeometry(RenderData.cube());
        // faces 4 and 5 are the side at z -32, 8 and 9 the side at z +32
        geometry.faceColors[4] = (short) GREEN;
        // All three vertices of faces 4 and 5 have z -32, and those of faces 8 and 9 have z +32.
        geometry.faceColors[5] = (short) GREEN;
        geometry.faceColors[8] = (short) BLUE;
        geometry.faceColors[9] = (short) BLUE;
        ModelData2 model = geometry.light(64, 768, -50, -10, -50);

        draw(model, 0, 0, 600);
        int front = at(50, 50);
        // Green in the middle shows the far side was culled and not merely overdrawn.
        assertTrue(green(front) > blue(front) && green(front) > red(front), "the near side, not the far one behind it");

        // The minimap test calls 512 a quarter turn, so 1024 puts the z +32 side nearest the
        // camera.
        draw(model, 1024, 0, 600);
        int turned = at(50, 50);
        assertTrue(blue(turned) > green(turned) && blue(turned) > red(turned), "half a turn shows the other side");
    }

    @Test
    void modelOutsideTheViewDrawsNothing() {
        ModelData2 model = new ModelGeometry(RenderData.cube()).light(64, 768, -50, -10, -50);
        // Off to the side, then behind the camera, then far ahead; none of the three may write a
        // pixel.
        draw(model, 0, 5000, 600);
        draw(model, 0, 0, -600);
        draw(model, 0, 0, 20000);
        for (int pixel : frame.pixels) {
            assertEquals(0, pixel);
        }
    }

    @Test
    void recolouringBeforeLightingChangesOnlyThatColour() {
        ModelGeometry geometry = new ModelGeometry(RenderData.cube());
        // Replaces every face with the side colour, before lighting, so the replaced colour is lit
        // as the original would have been.
        geometry.replaceFaceColor2((short) RenderData.SIDE_COLOUR, (short) BLUE);
        ModelData2 model = geometry.light(64, 768, -50, -10, -50);
        assertEquals(BLUE & 0xff80, model.faceColorA[6] & 0xff80);
        // Face 6 is a side and face 0 a cap.
        assertEquals(RenderData.CAP_COLOUR & 0xff80, model.faceColorA[0] & 0xff80);
    }

    /** The cube's vertices and faces, as RenderData writes them. */
    static final int[][] VERTICES = {
        {-32, 0, -32}, {32, 0, -32}, {32, 0, 32}, {-32, 0, 32},
        {-32, -64, -32}, {32, -64, -32}, {32, -64, 32}, {-32, -64, 32}
    };
    /**
     * Vertex indices into VERTICES; the winding of each triangle decides which side counts as
     * facing the camera.
     */
    static final int[][] FACES = {
        {0, 2, 1}, {0, 3, 2}, {4, 5, 6}, {4, 6, 7},
        {0, 5, 4}, {0, 1, 5}, {1, 6, 5}, {1, 2, 6},
        {2, 7, 6}, {2, 3, 7}, {3, 4, 7}, {3, 0, 4}
    };

    /**
     * The cube in the format with the 23-byte trailer ending in -1, -1: vertex flags, face
     * strip types, vertex labels, face strip, face colours, then x, y and z deltas.
     */
    static byte[] cubeWithTheLongerTrailer() {
        // Each vertex gets a flag byte with bit 0, 1 or 2 set for each axis that changed from the
        // previous vertex, plus a signed smart delta for that axis. Vertex 0 against the start (0,
        // 0, 0) gives mask 5 with x -32 and z -32; vertex 1 gives mask 1 with x +64.
        ByteArrayOutputStream flags = new ByteArrayOutputStream();
        ByteArrayOutputStream[] axes = {new ByteArrayOutputStream(), new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        int[] last = new int[3];
        for (int[] vertex : VERTICES) {
            int mask = 0;
            for (int axis = 0; axis < 3; ++axis) {
                if (vertex[axis] != last[axis]) {
                    mask |= 1 << axis;
                    RenderData.writeSignedSmart(axes[axis], vertex[axis] - last[axis]);
                }
                last[axis] = vertex[axis];
            }
            flags.write(mask);
        }
        ByteArrayOutputStream strip = new ByteArrayOutputStream();
        // Each face is written as three deltas: its first index from the previous face's third,
        // then second from first, then third from second.
        int previous = 0;
        for (int[] face : FACES) {
            RenderData.writeSignedSmart(strip, face[0] - previous);
            RenderData.writeSignedSmart(strip, face[1] - face[0]);
            RenderData.writeSignedSmart(strip, face[2] - face[1]);
            previous = face[2];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(flags.toByteArray());
        for (int[] ignored : FACES) {
            out.write(1);
        }
        for (int vertex = 0; vertex < VERTICES.length; ++vertex) {
            // Label 0 for the four vertices at y 0 and label 1 for the four at y -64.
            out.write(vertex < 4 ? 0 : 1);
        }
        out.writeBytes(strip.toByteArray());
        for (int face = 0; face < FACES.length; ++face) {
            StandInCache.writeShort(out, face < 4 ? RenderData.CAP_COLOUR : RenderData.SIDE_COLOUR);
        }
        for (ByteArrayOutputStream axis : axes) {
            out.writeBytes(axis.toByteArray());
        }
        // The trailer adds up to 2 + 2 + 7 + 3 * 2 + 2 + 2 + 2 = 23 bytes, the last two being the
        // -1, -1 that mark this format.
        StandInCache.writeShort(out, VERTICES.length);
        StandInCache.writeShort(out, FACES.length);
        out.writeBytes(new byte[] {0, 0, 0, 0, 0, 0, 1});
        for (ByteArrayOutputStream axis : axes) {
            StandInCache.writeShort(out, axis.size());
        }
        StandInCache.writeShort(out, strip.size());
        StandInCache.writeShort(out, 0);
        out.write(-1);
        out.write(-1);
        return out.toByteArray();
    }

    @Test
    void bothTrailerFormatsDecodeTheSameModel() {
        // RenderData.cube writes the cube in the shorter trailer format.
        ModelGeometry old = new ModelGeometry(RenderData.cube());
        ModelGeometry newer = new ModelGeometry(cubeWithTheLongerTrailer());
        assertEquals(old.vertexCount, newer.vertexCount);
        assertEquals(old.faceCount, newer.faceCount);
        assertArrayEquals(old.vertexX, newer.vertexX);
        assertArrayEquals(old.vertexY, newer.vertexY, "negative deltas read back as negative");
        assertArrayEquals(old.vertexZ, newer.vertexZ);
        assertArrayEquals(old.faceVertexA, newer.faceVertexA);
        assertArrayEquals(old.faceVertexC, newer.faceVertexC);
        assertArrayEquals(old.faceColors, newer.faceColors);
        assertArrayEquals(old.vertexLabels2, newer.vertexLabels2);
    }

    @Test
    void mirroringALoadedModelTurnsItsFacesWithIt() {
        ModelGeometry geometry = new ModelGeometry(RenderData.cube());
        // Mirroring negates z and swaps each face's first and third corners. Face 0 {0, 2, 1}
        // becomes {1, 2, 0}, and vertex 0 moves from z -32 to z 32.
        geometry.mirrorZ();
        assertEquals(32, (int) geometry.vertexZ[0]);
        assertEquals(FACES[0][2], geometry.faceVertexA[0], "the first and third corners change places");
        assertEquals(FACES[0][0], geometry.faceVertexC[0]);
    }

    @Test
    void modelFollowsTheGroundUnderIt() {
        ModelGeometry geometry = new ModelGeometry(RenderData.cube());
        int[][] flat = new int[4][4];
        // On level ground the method hands back the same instance rather than a copy.
        assertSame(geometry, geometry.adjustToTerrain(flat, 128, 0, 128, true, 0), "level ground needs no copy");

        // the ground rises 64 from tile x 1 to tile x 2 (model at 128..)
        int[][] slope = new int[4][4];
        for (int z = 0; z < 4; ++z) {
            // Heights are indexed by tile x, then tile z, so tiles x 2 and 3 stand at 64.
            slope[2][z] = 64;
            slope[3][z] = 64;
        }
        // The model origin moves to 160, so its vertices span world x 128 to 192.
        ModelGeometry fitted = geometry.adjustToTerrain(slope, 160, 0, 160, true, 0);
        // vertex 0 at world x 128 stands on height 0, vertex 1 at x 192 half way up the slope
        assertEquals(0, (int) fitted.vertexY[0]);
        assertEquals(32, (int) fitted.vertexY[1]);
        // Vertex 5 stands above vertex 1 at y -64, so it gets the same +32.
        assertEquals(-64 + 32, (int) fitted.vertexY[5], "the top moves as much as the ground under it");
        // adjustToTerrain returns a copy whenever the ground is not level.
        assertEquals(0, (int) geometry.vertexY[1], "the copy leaves the loaded model as it was");
    }
}
