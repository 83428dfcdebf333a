/*
 * A triangle mesh stored as parallel per-vertex coordinate arrays and per-face vertex-index and
 * colour arrays, with static scratch buffers that every instance shares for projection and depth
 * sorting. drawWithMatrix builds a model-view matrix, projects each vertex through projectVertex
 * into the static screen arrays, then hands off to renderFaces. renderFaces culls back faces,
 * flags clipped faces, tests picking and dispatches to sortFaces or drawSortedFaces by render
 * mode. Because the buffers are static, only one model can be projected and drawn at a time.
 * baseHeight and depthRange from computeBoundsCylinder or computeBoundsSphere must be current
 * before faces are bucketed.
 */
package unnamed;

import net.runelite.api.Model;
import net.runelite.api.Mesh;
import java.util.Arrays;
import java.awt.Shape;
import net.runelite.api.Perspective;
import net.runelite.api.model.Jarvis;

public class ModelData2 extends ModelBase implements Model {

    /**
     * Ceiled radius from the last bounds pass: horizontal (x/z) in cylinder mode, full 3D in
     * sphere mode; also returned by getXYZMag.
     */
    int boundingRadius;
   /**
    * Weights for the nodes in boneGroups, divided by 255 before use, so 255 means full influence.
    */
   int[][] boneFaceIndices;
    /**
     * A value of -1 here selects single-color drawing from faceColorA alone.
     */
    int[] faceColorB;
    int[] faceGroupIds;
    /**
     * projectedX, projectedY and vertexZ are indexed by vertex and hold camera-space coordinates
     * that renderModel and the draw methods read but never write.
     */
    static int[] projectedX;
    /**
     * Per-face flag set by renderFaces; drawBuckets skips faces marked true.
     */
    static boolean[] faceCulled;
    /**
     * True when any projected x of the face lies outside 0..width; drawFaceWithAlpha copies it
     * into the renderer's clipped flag.
     */
    static boolean[] faceClipped = new boolean[6500];
    public float[] vertexY;

    /**
     * Operation code for a face-alpha group change; transformGroups uses it as its fade mode, and
     * the alpha curve methods test group types against the same value 5.
     */
    static final int ALPHA_OP = 5;
    /**
     * faceVertexA, faceVertexB and faceVertexC hold each face's three vertex indices. The corners'
     * colors are faceColorA for A, faceColorC for B and faceColorB for C.
     */
    int[] faceVertexA;

    /**
     * Static per-vertex scratch buffers written by projectToScreen, shared by all models, so they
     * must hold at least as many entries as the largest vertexCount projected.
     */
    static float[] screenX;
    static float[] screenY;
    /**
     * Records which bounds were computed last (1 cylinder, 2 sphere) so computeBoundsCylinder and
     * computeBoundsSphere can return early.
     */
    int renderState;
    /**
     * Per-vertex depth, indexed by vertex, that drawBuckets averages to choose a face's bucket.
     */
    static int[] vertexDepth;

    public int vertexCount = 0;
    static int[] projectedY;
    /**
     * View-space depth per vertex, filled only for textured models by the screen-projection paths;
     * the model's own z coordinates are in vertexZ2.
     */
    static int[] vertexZ;
    /**
     * Face count per depth bucket; renderFaces zeroes the first depthRange entries before each
     * draw.
     */
    static char[] bucketCounts;
    /**
     * Up to 512 face indices per depth bucket; a bucket holding more than 512 faces would overflow
     * its row.
     */
    static char[][] bucketFaces;
    static int[] priorityFaceCounts;
    static int[][] priorityFaces;
    /**
     * Depth bucket of each queued priority-10 face, stored at the same position as the face in
     * bucketBuffers[10].
     */
    static int[] faceDepths;
    byte[] textureFaces;
    /**
     * Sum of the bucket indices of all faces seen at each priority below 10. The sorts use these
     * sums to compute average depths.
     */
    static int[] bucketPrioritySums;
    static boolean clippingEnabled;
    /**
     * Fixed-point trig tables indexed by angle; every product with them is shifted right by 16,
     * and transformGroups indexes them with values up to 255 * 8 = 2040.
     */
    static int[] sinTable;
    /**
     * cosTable and sinTable are indexed by the angle given to computeBoundingBox.
     */
    static int[] cosTable;
    short cachedFaceCount;
    public int[] animLabelsA;
    /**
     * Indexed by the z difference along an edge; multiplied by the distance to the near plane, it
     * gives a 16-bit fixed-point fraction along that edge.
     */
    static int[] clipRatioTable;
    /**
     * Receives each vertex's view-space x, y, z from transformPoint before projectVertex consumes
     * them.
     */
    static float[] scratchXyz;
    public int sceneId;
    public int sceneFlags;
    static ModelData2 sharedModel;
    static final int MAX_CACHED_VERTICES = 50;
    /**
     * getScratchCopy passes this same shared instance on every call.
     */
    static ModelData2 scratchModel;
    int maxY;
    public ModelData2 linkedModel;
    /**
     * A accumulates one vertex's blended matrix, B holds a bone's weight as a scale, and C holds
     * the weighted bone transform. All three are static, so applyBoneTransforms calls must not
     * overlap.
     */
    static Bone tmpMatrixA;
    static Bone tmpMatrixB;
    static Bone tmpMatrixC;
    static int[] clipZ;
    static int[] clipY;
    /**
     * Per-face depth bias, doubled and subtracted from clipped depths before clamping.
     */
    byte[] faceBias;
    /**
     * Number of depth buckets the model spans; renderFaces draws nothing when this reaches 6000,
     * the bucket array size.
     */
    int depthRange;
    static int clipVertexCount;
    static int clipFaceCount;
    static int clipFlags;
    /**
     * clipX, clipY, clipDepth and clipColors hold the up to four corners of a face after clipping,
     * filled in order by drawClippedFace2.
     */
    static int[] clipX;
    int[] vertexSkins;
    int[] faceBoneIds;
    static int[] colorPalette;
    /**
     * Number of faces in use, which can be below the array length; mergeModels uses it as the
     * write position and raises it as faces are appended.
     */
    public int faceCount = 0;
    /**
     * Every transform here treats this array as the third (z) coordinate.
     */
    public float[] vertexZ2;

    /**
     * Per-vertex normal Y sums filled by computeVertexNormals; animLabelsA holds the X sums and
     * animSkin the Z sums, which getVertexNormalsZ returns.
     */
    public int[] vertexNormalsY;
    static float[] clipDepth;
    /**
     * True when checkBehind is set and any vertex of the face has a screenX of -5000; such faces
     * go to drawClippedFace.
     */
    static boolean[] faceClipped2 = new boolean[6500];
    int[] faceVertexC;
    int[] faceColorA;
    int[] faceColorC;
    static byte[] scratchBuffer;
    int[] faceVertexB;

    /**
     * Per-face alpha read as unsigned through & 255, so the fade code clamps every result to
     * 0..255 before storing it back as a byte.
     */
    public byte[] faceAlpha;
    int[][] vertexBoneGroups;
    public int[] animSkin;
    public int modelId;

    /**
     * Per-face texture ids; mergeModels stores -1 for faces whose source model has no texture
     * array.
     */
    short[] faceTextures;
    static final int BUCKET_CACHE_LIMIT = 6000;
    /**
     * Priority applied to every face while facePriorities is null; appendModel copies it per face
     * when the other model has no priority array.
     */
    byte defaultPriority = 0;

    /** Number of texture triangles in this model. */
    int textureFaceCount = 0;
    /**
     * Texture triangle corners as vertex indices, so mergeModels shifts them by the target
     * vertexCount just as it does face corners.
     */
    int[] skinVertexA;
    int[] faceSkinIds;
    static final int MAX_PROJECTED = 2500;
    static byte[] sharedBuffer;

    /**
     * Priority 0 to 11 for each face, indexed by the face numbers stored in the depth buckets.
     */
    byte[] facePriorities;
    /**
     * When a picked model has this set, draw queues it in PickList with a depth instead of passing
     * picked to render.
     */
    public boolean boundingBoxEnabled = false;
    /**
     * Also used as the wide picking margin in pixels, against 5 for normal picking.
     */
    static final int LIGHT_RANGE = 20;
    /**
     * Matches the length of the static per-vertex and per-face arrays, so vertex and face indices
     * must stay below 6500.
     */
    static final int maxBufferedVertices = 6500;
    int[] faceLabels;

    /**
     * Coordinates are stored as floats, yet translate, transformGroups and projectToScreen cast to
     * int first, so those edits drop any fractional part.
     */
    public float[] vertexX;
    static float[] screenZ;
    /**
     * Added to a face's averaged vertex depth to get its bucket index.
     */
    int baseHeight;
   /**
    * Indexed by label; each entry lists the vertex indices moved by transform types 0 to 3, and
    * labels at or beyond its length are skipped.
    */
   int[][] vertexGroups;
   /**
    * Indexed by label; each entry lists indices into faceAlpha that transform type 5 adjusts.
    */
   int[][] faceBones;
    public short[] animWeights;
    /**
     * Source of the override luminance. When it is null, getOverrideLuminance returns 0.
     */
    Orientation animation = null;
    /**
     * Tag.zero is resolved per draw to opaque or transparent from the current transparency pass;
     * Tag.two also turns off the per-face alpha filtering in computeFaceVisibility.
     */
    Tag renderMode = Tag.zero;
    static int[] projectedFaces;

    static {
        // Per-vertex and per-face scratch arrays hold 6500 entries; the priority lists are 12
        // lists of 2500.
        faceCulled = new boolean[6500];
        screenX = new float[6500];
        screenY = new float[6500];
        screenZ = new float[6500];
        vertexDepth = new int[6500];
        projectedX = new int[6500];
        projectedY = new int[6500];
        vertexZ = new int[6500];
        bucketCounts = new char[6000];
        bucketFaces = new char[6000][512];
        priorityFaceCounts = new int[12];
        priorityFaces = new int[12][2500];
        faceDepths = new int[2500];
        projectedFaces = new int[2500];
        bucketPrioritySums = new int[12];
        clippingEnabled = true;
        // These tables are the Camera's own arrays, taken by reference rather than copied.
        sinTable = Camera.sinTable;
        cosTable = Camera.cosTable;
        colorPalette = Camera.colorPalette;
        clipRatioTable = Camera.clipRatioTable;
        scratchXyz = new float[3];
        // copy() passes sharedModel and sharedBuffer to copyModel; sharedBuffer starts at length 1
        // and grows on demand.
        sharedModel = new ModelData2();
        sharedBuffer = new byte[1];
        scratchModel = new ModelData2();
        scratchBuffer = new byte[1];
        tmpMatrixA = new Bone();
        tmpMatrixB = new Bone();
        tmpMatrixC = new Bone();
        clipX = new int[10];
        clipY = new int[10];
        clipZ = new int[10];
        clipDepth = new float[10];
        // The other draw steps name the same scratch arrays differently: the projected depth per
        // vertex, the view-space z, the clipped corners' colours, the priority lists and their
        // counts, the depths of the priority 11 faces, and the colour palette.
        faceDepth = screenZ;
        projectedZoom = screenZ;
        viewDepth = screenZ;
        projectedZ = vertexZ;
        clipColors = new int[10];
        bucketCounts2 = priorityFaceCounts;
        priorityCounts = priorityFaceCounts;
        bucketBuffers = priorityFaces;
        bucketFace = projectedFaces;
        faceGroupsA = colorPalette;
    }

    // Sorts the visible faces into depth buckets, then draws them back to front.
    void drawBuckets(boolean byPriority) {
        for (char face = '\0'; face < faceCount; face++) {
            if (!faceCulled[face]) {
                // The average is truncated by integer division and offset by baseHeight to give a
                // non-negative bucket; e.g. depths -10, 0, 20 average 3, and with baseHeight 40
                // the face lands in bucket 43.
                int depth = (vertexDepth[faceVertexA[face]] + vertexDepth[faceVertexB[face]] + vertexDepth[faceVertexC[face]]) / 3 + baseHeight;
                bucketFaces[depth][bucketCounts[depth]++] = face;
            }
        }

        // The priority path runs only when per-face priorities exist and the caller asks for it;
        // otherwise faces are drawn purely by depth.
        if (facePriorities != null && byPriority) {
            drawBucketedByPriority();
        } else {
            // Walking from the highest bucket down draws far faces first, so nearer faces paint
            // over them.
            for (int depth = depthRange - 1; depth >= 0; depth--) {
                char count = bucketCounts[depth];
                if (count > '\0') {
                    char[] faces = bucketFaces[depth];
                    for (int index = 0; index < count; index++) {
                        drawFace(faces[index]);
                    }
                }
            }
        }
    }

    /**
     * Shallow copy: every array is shared by reference, so editing vertices or colours through the
     * copy also changes the source.
     */
    ModelData2(ModelData2 other) {
        vertexCount = other.vertexCount;
        faceCount = other.faceCount;
        textureFaceCount = other.textureFaceCount;
        vertexX = other.vertexX;
        vertexY = other.vertexY;
        vertexZ2 = other.vertexZ2;
        faceVertexA = other.faceVertexA;
        faceVertexB = other.faceVertexB;
        faceVertexC = other.faceVertexC;
        faceColorA = other.faceColorA;
        faceColorC = other.faceColorC;
        faceColorB = other.faceColorB;
        facePriorities = other.facePriorities;
        faceAlpha = other.faceAlpha;
        textureFaces = other.textureFaces;
        faceTextures = other.faceTextures;
        faceBias = other.faceBias;
        defaultPriority = other.defaultPriority;
        skinVertexA = other.skinVertexA;
        faceSkinIds = other.faceSkinIds;
        faceLabels = other.faceLabels;
        vertexGroups = other.vertexGroups;
        faceBones = other.faceBones;
        boundingBoxEnabled = other.boundingBoxEnabled;
        copyAnimation(other);
    }

    @Override
    public void drawFrustum(int orientation, int rotateX, int rotateY, int rotateZ, int cameraX, int cameraY, int cameraZ) {
        projectToScreen(orientation, rotateX, rotateY, rotateZ, cameraX, cameraY, cameraZ);
    }

    /**
     * Merge constructor: the first pass totals counts over non-null models and takes
     * defaultPriority from the first model whose value is not -1; e.g. priorities -1, 3, 5 give 3.
     */
    public ModelData2(ModelData2[] models, int count) {
        vertexCount = 0;
        faceCount = 0;
        textureFaceCount = 0;
        defaultPriority = -1;

        for (int index = 0; index < count; index++) {
            ModelData2 model = models[index];
            if (model != null) {
                vertexCount += model.vertexCount;
                faceCount += model.faceCount;
                textureFaceCount += model.textureFaceCount;
                if (defaultPriority == -1) {
                    defaultPriority = model.defaultPriority;
                }
            }
        }

        // The totals only size the arrays; the counters are reset to zero before the merge loop.
        allocateWithCounts(vertexCount, faceCount, textureFaceCount);
        vertexCount = 0;
        faceCount = 0;
        textureFaceCount = 0;

        for (int index = 0; index < count; index++) {
            mergeModels(this, models[index]);
        }

        prepareNormals(models, count);
    }

    @Override
    public byte[] getTextureFaces() {
        return textureFaces;
    }

    @Override
    public byte getOverrideHue() {
        // Falls back to 0 when no animation override is attached.
        return animation != null ? animation.first : (byte) 0;
    }

    @Override
    public ModelData2 translate(int x, int y, int z) {
        translateModel(this, x, y, z);
        return this;
    }

    @Override
    public void calculateExtreme(int orientation) {
        computeBoundingBox(orientation);
    }

    /**
     * Like allocateBuffers but first calls allocateFaceLabels; the three texture-vertex arrays are
     * allocated only when texturedFaces is positive and otherwise keep their current value.
     */
    void allocateWithCounts(int vertices, int faces, int texturedFaces) {
        allocateFaceLabels(vertices, faces, texturedFaces);
        vertexX = new float[vertices];
        vertexY = new float[vertices];
        vertexZ2 = new float[vertices];
        faceVertexA = new int[faces];
        faceVertexB = new int[faces];
        faceVertexC = new int[faces];
        faceColorA = new int[faces];
        faceColorC = new int[faces];
        faceColorB = new int[faces];
        if (texturedFaces > 0) {
            skinVertexA = new int[texturedFaces];
            faceSkinIds = new int[texturedFaces];
            faceLabels = new int[texturedFaces];
        }
    }

    /**
     * Replaces the geometry and colour arrays with zeroed ones of the given sizes; the
     * texture-vertex arrays are replaced only when texturedFaces is positive.
     */
    void allocateBuffers(int vertices, int faces, int texturedFaces) {
        vertexX = new float[vertices];
        vertexY = new float[vertices];
        vertexZ2 = new float[vertices];
        faceVertexA = new int[faces];
        faceVertexB = new int[faces];
        faceVertexC = new int[faces];
        faceColorA = new int[faces];
        faceColorC = new int[faces];
        faceColorB = new int[faces];
        if (texturedFaces > 0) {
            skinVertexA = new int[texturedFaces];
            faceSkinIds = new int[texturedFaces];
            faceLabels = new int[texturedFaces];
        }
    }

    @Override
    public int getXYZMag() {
        return boundingRadius;
    }

    final void drawFaceWithAlpha(int face) {
        if (faceAlpha == null) {
            Camera.renderer.alpha = 0;
        } else {
            // -1 maps to 253, and the mask turns the signed byte into 0..255; e.g. a stored -56
            // becomes 200.
            Camera.renderer.alpha = (faceAlpha[face] == -1 ? 253 : (int) faceAlpha[face]) & 0xff;
        }
        // The two light modes split faces into separate passes: mode 1 draws only translucent
        // faces and mode 0 only opaque ones.
        if (Camera.renderer.lightMode == 1 && Camera.renderer.alpha == 0) {
            return;
        }
        if (Camera.renderer.lightMode == 0 && Camera.renderer.alpha != 0) {
            return;
        }
        if (faceClipped2[face]) {
            drawClippedFace(face);
            return;
        }
        int vertexA = faceVertexA[face];
        int vertexB = faceVertexB[face];
        int vertexC = faceVertexC[face];
        Camera.renderer.clipped = faceClipped[face];
        // The bias is doubled and subtracted from each screen depth before scaling; e.g. a bias of
        // 3 pulls every vertex 6 units nearer.
        int bias = faceBias == null ? 0 : faceBias[face] * 2;
        float depthA = KeyFilter.adjustDepth(screenZ[vertexA] - bias, 1457054893);
        float depthB = KeyFilter.adjustDepth(screenZ[vertexB] - bias, 1991602320);
        float depthC = KeyFilter.adjustDepth(screenZ[vertexC] - bias, 1462566486);
        // drawAlphaFace takes the three y values before the three x values.
        RangeWorkTask.drawCurve(this, face, screenY[vertexA], screenY[vertexB], screenY[vertexC], screenX[vertexA],
                screenX[vertexB], screenX[vertexC], depthA, depthB, depthC, faceColorA[face], faceColorC[face],
                faceColorB[face]);
    }

    @Override
    public ModelData2 rotateY90Ccw() {
        flipVertices();
        return this;
    }

    public ModelData2 copy(boolean shareAlphas) {
        // When alphas are not shared, the static buffer grows to faceCount plus 100 spare; e.g.
        // 300 faces with a length-1 buffer gives a new 400-byte buffer.
        if (!shareAlphas && sharedBuffer.length < faceCount) {
            sharedBuffer = new byte[faceCount + 100];
        }

        return copyModel(shareAlphas, sharedModel, sharedBuffer);
    }

    public void scaleXyz(int scaleX, int scaleY, int scaleZ) {
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            // Each coordinate is truncated to int, then scaled in fixed point where 128 means 1.0;
            // e.g. x 10.7 with scaleX 192 gives 10*192/128 = 15.
            vertexX[vertex] = (float) ((int) vertexX[vertex] * scaleX / 128);
            vertexY[vertex] = (float) ((int) vertexY[vertex] * scaleY / 128);
            vertexZ2[vertex] = (float) ((int) vertexZ2[vertex] * scaleZ / 128);
        }

        TextRange.reset(this);
    }

    final void renderFaces(boolean checkBehind, boolean checkPicking, boolean widePickRange, long tag) {
        // The bucket arrays hold 6000 entries, so a model spanning that many depths is skipped
        // entirely.
        if (depthRange >= 6000) {
            return;
        }
        for (int depth = 0; depth < depthRange; depth++) {
            bucketCounts[depth] = '\0';
        }
        // Half-size of the pick box in pixels around the pick point: 20 when widePickRange is set,
        // otherwise 5.
        int pickRange = widePickRange ? 20 : 5;
        int width = Camera.getWidth();
        for (int face = 0; face < faceCount; face++) {
            // A third colour of -2 marks a face that is never drawn.
            if (faceColorB[face] == -2) {
                faceCulled[face] = true;
            } else {
                // Outside Tag.two mode, faces that do not belong to the current light-mode pass
                // are culled here, before any projection work.
                if (this.renderMode != Tag.two) {
                    if (Camera.renderer.lightMode == 1 && (faceAlpha == null || faceAlpha[face] == 0)) {
                        faceCulled[face] = true;
                        continue;
                    }
                    if (Camera.renderer.lightMode == 0 && faceAlpha != null && faceAlpha[face] != 0) {
                        faceCulled[face] = true;
                        continue;
                    }
                }
                int vertexA = faceVertexA[face];
                int vertexB = faceVertexB[face];
                int vertexC = faceVertexC[face];
                float xA = screenX[vertexA];
                float xB = screenX[vertexB];
                float xC = screenX[vertexC];
                // Only computed for faces that survived the checks above.
                faceClipped2[face] = checkBehind && (xA == -5000.0F || xB == -5000.0F || xC == -5000.0F);
                if (faceClipped2[face]) {
                    int pxA = projectedX[vertexA];
                    int pxB = projectedX[vertexB];
                    int pxC = projectedX[vertexC];
                    int pyA = projectedY[vertexA];
                    int pyB = projectedY[vertexB];
                    int pyC = projectedY[vertexC];
                    int pzA = vertexZ[vertexA];
                    int pzB = vertexZ[vertexB];
                    int pzC = vertexZ[vertexC];
                    int dxAB = pxA - pxB;
                    int dxCB = pxC - pxB;
                    int dyAB = pyA - pyB;
                    int dyCB = pyC - pyB;
                    int dzAB = pzA - pzB;
                    int dzCB = pzC - pzB;
                    // For these faces, culling uses view-space vertices: the sign of B dotted with
                    // (A-B)x(C-B), and zero or below is culled.
                    faceCulled[face] = pxB * (dyAB * dzCB - dzAB * dyCB) + pyB * (dzAB * dxCB - dxAB * dzCB)
                            + pzB * (dxAB * dyCB - dyAB * dxCB) <= 0.0F;
                } else {
                    // Signed screen-space area: zero or negative means back-facing or degenerate;
                    // e.g. A(0,0), B(10,0), C(10,10) gives (-10)(10) - (0)(0) = -100, so the face
                    // is culled.
                    faceCulled[face] = (xA - xB) * (screenY[vertexC] - screenY[vertexB])
                            - (screenY[vertexA] - screenY[vertexB]) * (xC - xB) <= 0.0F;
                    // Only x is tested against the screen width.
                    faceClipped[face] = xA < 0.0F || xB < 0.0F || xC < 0.0F || xA > width || xB > width || xC > width;
                    if (checkPicking) {
                        int pixelYA = (int) screenY[vertexA];
                        int pixelYB = (int) screenY[vertexB];
                        int pixelYC = (int) screenY[vertexC];
                        int pixelXA = (int) xA;
                        int pixelXB = (int) xB;
                        int pixelXC = (int) xC;
                        // the face counts as picked when it overlaps the pick area on both axes
                        int picked;
                        // The box edges come from FrameTiming values plus or minus pickRange; a
                        // face is rejected only if all three vertices lie beyond the same edge.
                        int pickBottom = 1743370615 * FrameTiming.pickY + pickRange;
                        if (pickBottom < pixelYA && pickBottom < pixelYB && pickBottom < pixelYC) {
                            picked = 0;
                        } else {
                            int pickTop = FrameTiming.pickY * 1743370615 - pickRange;
                            if (pickTop > pixelYA && pickTop > pixelYB && pickTop > pixelYC) {
                                picked = 0;
                            } else {
                                int pickRight = pickRange + 1348149579 * FrameTiming.pickX;
                                if (pickRight < pixelXA && pickRight < pixelXB && pickRight < pixelXC) {
                                    picked = 0;
                                } else {
                                    int pickLeft = 1348149579 * FrameTiming.pickX - pickRange;
                                    if (pickLeft > pixelXA && pickLeft > pixelXB && pickLeft > pixelXC) {
                                        picked = 0;
                                    } else {
                                        picked = 1;
                                    }
                                }
                            }
                        }
                        if (picked != 0) {
                            // A picked face is recorded under the tag with the truncated average
                            // screen depth of its three vertices.
                            FrameTiming.add(tag, (int) (screenZ[vertexA] + screenZ[vertexB] + screenZ[vertexC]) / 3, (byte) 14);
                        }
                    }
                }
            }
        }

        // cachedFaceCount is saved here and restored in the finally block, even if drawing throws.
        short savedFaceCount = this.cachedFaceCount;
        boolean restoreOrientation = false;
        // If the renderer already has an orientation, cachedFaceCount is set to faceCount for this
        // draw; otherwise an active animation of this model is copied into the renderer and
        // cleared again afterwards.
        if (Camera.renderer.orientation.isActive()) {
            this.cachedFaceCount = (short) faceCount;
        } else if (animation != null && animation.isActive()) {
            Camera.renderer.orientation.copyFrom(animation);
            restoreOrientation = true;
        }

        try {
            if (!Camera.isReady()) {
                sortFaces(true);
            } else {
                Tag mode = this.renderMode;
                // Tag.zero resolves per draw: Tag.one when the renderer's light mode is non-zero
                // and the model has alphas, otherwise Tag.three.
                if (mode == Tag.zero) {
                    if (Camera.renderer.lightMode != 0 && faceAlpha != null) {
                        mode = Tag.one;
                    } else {
                        mode = Tag.three;
                    }
                }

                // Case 2 calls sortFaces twice with depthPass and cullPass swapped, and every case
                // that changes them leaves both at -1 except case 4, which leaves cullPass at 0.
                switch (mode.index) {
                    case 1:
                        Camera.renderer.depthPass = -1;
                        Camera.renderer.cullPass = -1;
                        sortFaces(false);
                        break;
                    case 2:
                        Camera.renderer.depthPass = -1;
                        Camera.renderer.cullPass = 0;
                        sortFaces(true);
                        Camera.renderer.depthPass = 0;
                        Camera.renderer.cullPass = -1;
                        sortFaces(true);
                        Camera.renderer.depthPass = -1;
                        Camera.renderer.cullPass = -1;
                        break;
                    case 3:
                        Camera.renderer.depthPass = -1;
                        Camera.renderer.cullPass = -1;
                        drawAllFaces();
                        break;
                    case 4:
                        Camera.renderer.depthPass = -1;
                        Camera.renderer.cullPass = 0;
                        drawAllFaces();
                        break;
                    default:
                        break;
                }
            }
        } finally {
            this.cachedFaceCount = savedFaceCount;
            if (restoreOrientation) {
                Camera.renderer.orientation.clearAll();
            }
        }
    }

    public void copyAnimation(ModelData2 from) {
        // Shares the animation arrays by reference; nothing is copied.
        animLabelsA = from.animLabelsA;
        vertexNormalsY = from.vertexNormalsY;
        animSkin = from.animSkin;
        animWeights = from.animWeights;
    }

    public void computeBoundsCylinder() {
        if (renderState != 1) {
            renderState = 1;
            float maxUp = 0.0F;
            float maxDown = 0.0F;
            float maxRadiusSquared = 0.0F;

            for (int vertex = 0; vertex < vertexCount; vertex++) {
                float x = vertexX[vertex];
                float y = vertexY[vertex];
                float z = vertexZ2[vertex];
                // Negative y counts as up, so maxUp tracks the greatest upward extent and maxDown
                // the greatest positive y.
                if (-y > maxUp) {
                    maxUp = -y;
                }

                if (y > maxDown) {
                    maxDown = y;
                }

                float radiusSquared = x * x + z * z;
                if (radiusSquared > maxRadiusSquared) {
                    maxRadiusSquared = radiusSquared;
                }
            }

            maxY = (int) Math.ceil(maxDown);
            height = (int) Math.ceil(maxUp) * -1985470191;
            boundingRadius = (int) Math.ceil(Math.sqrt(maxRadiusSquared));
            baseHeight = (int) Math.ceil(Math.sqrt(boundingRadius * boundingRadius + height * -1271205903 * (height * -1271205903)));
            // depthRange adds the distance from the origin to the lower rim of the cylinder; e.g.
            // radius 30 and maxY 40 add sqrt(900 + 1600) = 50 to baseHeight.
            depthRange = baseHeight + (int) Math.ceil(Math.sqrt(boundingRadius * boundingRadius + maxY * maxY));
            // The depth sort knows the same two bounds as bucketCount and depthOffset.
            bucketCount = depthRange;
            depthOffset = baseHeight;
        }
    }

    void computeBoundsSphere() {
        if (renderState != 2) {
            renderState = 2;
            float maxDistanceSquared = 0.0F;

            for (int vertex = 0; vertex < vertexCount; vertex++) {
                float x = vertexX[vertex];
                float y = vertexY[vertex];
                float z = vertexZ2[vertex];
                // Squared distances are compared, so the square root is taken once after the loop.
                float distanceSquared = x * x + z * z + y * y;
                if (distanceSquared > maxDistanceSquared) {
                    maxDistanceSquared = distanceSquared;
                }
            }

            // E.g. a farthest vertex at (3, 4, 12) gives radius 13, baseHeight 13 and depthRange
            // 26, so the buckets cover depths from -13 to +13.
            boundingRadius = (int) Math.ceil(Math.sqrt(maxDistanceSquared));
            baseHeight = boundingRadius;
            depthRange = boundingRadius + boundingRadius;
            bucketCount = depthRange;
            depthOffset = baseHeight;
        }
    }

    public int getBoundingRadius() {
        // Forces cylinder bounds, which also switches baseHeight and depthRange to the cylinder
        // values used for bucketing.
        computeBoundsCylinder();
        return boundingRadius;
    }

    public static void resetRasterState(int unused) {
        // The thread check runs only when Java assertions are enabled.
        assert client.isClientThread();
        SlotTable table = SlotTable.DEFAULT_INSTANCE;
        // Clears the counters and scales of the shared default SlotTable.
        table.nextIndex = 0;
        table.usedCount = 0;
        table.sampleCount = 0;
        table.opacity = 0.0F;
        table.scaleY = 0.0F;
        table.scaleX = 0.0F;
    }

    public void decodeFrom(AnimMaya frame, int frameIndex) {
        // The frame is sent and applied only when its group has a AnimationPose; the model is marked
        // changed in every case.
        AnimationPose nodes = TileGroup.getExtraOf(frame.animData, (byte) 73);
        if (nodes != null) {
            nodes.sendTo(frame, frameIndex, -1438412756);
            applyAnimationFrame(nodes, frame.getVersion(1077668979));
        }

        // The transparency offset runs independently of whether animation nodes were found.
        if (frame.hasEventsFlag((byte) 14)) {
            applyFaceTransparencyOffset(this, frame, frameIndex);
        }

        TextRange.reset(this);
    }

    void applyAnimationFrame(AnimationPose nodes, int cycle) {
        animateWith(nodes, cycle);
    }

    @Override
    public int[] getFaceColors3() {
        return faceColorB;
    }

    /**
     * Draws through the shared default SlotTable, so it must run on the client thread like
     * resetRasterState.
     */
    void renderWithRaster(int orientation, int[] offsets, int x, int y, int z) {
        assert client.isClientThread();
        SlotTable table = SlotTable.DEFAULT_INSTANCE;
        drawTriangles(table, orientation, offsets, x, y, z);
    }

    @Override
    void drawWithMatrix(int orientation, Bone viewMatrix, int x, int y, int z, long tag) {
        // In light mode 1 a model with no alphas has nothing to draw, so the whole projection is
        // skipped.
        if (Camera.renderer.lightMode != 1 || faceAlpha != null) {
            // Cylinder bounds are needed because baseHeight feeds the near-camera test below and
            // depthRange limits the buckets.
            if (renderState != 1) {
                computeBoundsCylinder();
            }

            computeBoundingBox(orientation);
            PooledRenderState transform = RenderContext.obtainBuffer((byte) 7);
            transform.state.rotateXYZ(orientation * 0.0030679614F, 0.0F, 0.0F, -2066080900);
            transform.tint.set(1.0F, 1.0F, 1.0F, (byte) 48);
            transform.origin.set(x, y, z, (byte) -50);
            Bone modelView = Bone.obtain();
            Bone.setFromTransformStatic2(modelView, transform, (byte) 2);
            modelView.multiply(viewMatrix, -929027837);
            // View-space depth of the model origin, used for the near test and passed to every
            // projectVertex call.
            int centerDepth = (int) modelView.transformZ(0.0F, 0.0F, 0.0F, (byte) 110);
            boolean behindCamera = false;
            // True when the nearest possible point of the model is within 50 depth units of the
            // camera, or whenever the model has textures.
            boolean nearCamera = centerDepth - baseHeight <= 50 || faceTextures != null;
            boolean visible = EntityTag.isInteractive(tag);
            boolean checkPicking = false;
            // Picking applies only to visible tags in debug mode that intersect the ray; a
            // bounding-box model records one hit at its computed depth plus 32, while others are
            // tested face by face in renderFaces.
            if (visible && FrameTiming.mouseInViewport && HitTest.intersects(this, orientation, x, y, z,
                    viewMatrix, Camera.getViewX(), Camera.getViewY(), Camera.getViewZ(), 2054552834)) {
                if (boundingBoxEnabled) {
                    int depth = HoverDepth.computeFor(this, orientation, x, y, z, viewMatrix, Camera.getViewX(),
                            Camera.getViewY(), Camera.getViewZ(), (byte) -25);
                    depth += 32;
                    FrameTiming.add(tag, depth, (byte) 90);
                } else {
                    checkPicking = true;
                }
            }

            int viewX = Camera.getViewX();
            int viewY = Camera.getViewY();

            for (int vertex = 0; vertex < vertexCount; vertex++) {
                modelView.transformPoint(
                        (int) vertexX[vertex],
                        (int) vertexY[vertex],
                        (int) vertexZ2[vertex],
                        scratchXyz,
                        680776838
                );
                // The OR makes behindCamera true if any single vertex projection reports true.
                behindCamera |= projectVertex(
                        vertex,
                        scratchXyz[0],
                        scratchXyz[1],
                        scratchXyz[2],
                        centerDepth,
                        viewX,
                        viewY,
                        nearCamera
                );
            }

            // The pooled transform and matrix are returned here and must not be used after these
            // calls.
            transform.recycle((byte) -99);
            Bone.recyclePooled(modelView, -929080354);

            try {
                renderFaces(behindCamera, checkPicking, boundingBoxEnabled, tag);
            } catch (Exception e) {
            }
        }
    }

    public static int getTagOffset(ConfigDefinition definition) {
        return definition.index * 607066081;
    }

    public void decodeAnimated(TileGroup group, AnimMaya frame, int frameIndex, boolean[] mask, boolean skipFlagged, boolean animate) {
        // Like decodeFrom, but the mask and skipFlagged are forwarded to the nodes, animate
        // decides whether the frame is applied, and the model is not marked changed.
        AnimationPose nodes = TileGroup.getExtraOf(group, (byte) 37);
        if (nodes != null) {
            nodes.broadcast(frame, frameIndex, mask, skipFlagged, (byte) 53);
            if (animate) {
                applyAnimationFrame(nodes, frame.getVersion(647445380));
            }
        }

        // When skipFlagged is set, the transparency offset is never applied.
        if (!skipFlagged && frame.hasEventsFlag((byte) 105)) {
            applyFaceTransparencyOffset(this, frame, frameIndex);
        }
    }

    public void rotateXZ90() {
        // Maps (x, z) to (-z, x); e.g. x 5, z 2 becomes x -2, z 5.
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            float z = vertexZ2[vertex];
            vertexZ2[vertex] = vertexX[vertex];
            vertexX[vertex] = -z;
        }

        updateBounds();
    }

    @Override
    public int[] getFaceIndices3() {
        return faceVertexC;
    }

    public static void allocateModelArrays(ModelData2 model, int vertCount, int faceCount, int textureFaceCount) {
        if (model == null) {
            model.calculateBoundsCylinder();
        }

        // Static counterpart of allocateBuffers, writing zeroed arrays into the given model.
        model.vertexX = new float[vertCount];
        model.vertexY = new float[vertCount];
        model.vertexZ2 = new float[vertCount];
        model.faceVertexA = new int[faceCount];
        model.faceVertexB = new int[faceCount];
        model.faceVertexC = new int[faceCount];
        model.faceColorA = new int[faceCount];
        model.faceColorC = new int[faceCount];
        model.faceColorB = new int[faceCount];
        if (textureFaceCount > 0) {
            model.skinVertexA = new int[textureFaceCount];
            model.faceSkinIds = new int[textureFaceCount];
            model.faceLabels = new int[textureFaceCount];
        }
    }

    final void drawFaceColored(int face, float yA, float yB, float yC, float xA, float xB, float xC, float depthA,
            float depthB, float depthC, int color1, int color2, int color3) {
        // A texture id other than -1 selects the textured path.
        if (faceTextures != null && faceTextures[face] != -1) {
            int textureVertexA;
            int textureVertexB;
            int textureVertexC;
            if (textureFaces != null && textureFaces[face] != -1) {
                // The mask reads the byte as 0..255, so up to 256 texture-vertex entries can be
                // addressed; without an entry the face's own vertices define the mapping.
                int textureIndex = textureFaces[face] & 0xff;
                textureVertexA = skinVertexA[textureIndex];
                textureVertexB = faceSkinIds[textureIndex];
                textureVertexC = faceLabels[textureIndex];
            } else {
                textureVertexA = faceVertexA[face];
                textureVertexB = faceVertexB[face];
                textureVertexC = faceVertexC[face];
            }

            // A third colour of -1 marks a flat face, so color1 is passed for all three corners.
            if (faceColorB[face] == -1) {
                Camera.drawTexturedFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, color1, color1, color1,
                        projectedX[textureVertexA], projectedX[textureVertexB], projectedX[textureVertexC],
                        projectedY[textureVertexA], projectedY[textureVertexB], projectedY[textureVertexC],
                        vertexZ[textureVertexA], vertexZ[textureVertexB], vertexZ[textureVertexC], faceTextures[face]);
            } else {
                Camera.drawTexturedFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, color1, color2, color3,
                        projectedX[textureVertexA], projectedX[textureVertexB], projectedX[textureVertexC],
                        projectedY[textureVertexA], projectedY[textureVertexB], projectedY[textureVertexC],
                        vertexZ[textureVertexA], vertexZ[textureVertexB], vertexZ[textureVertexC], faceTextures[face]);
            }
        } else {
            boolean textured = isTexturedFace(face);
            // Flat faces draw one palette colour taken from faceColorA, while shaded faces pass
            // the three per-corner colours; isTexturedFace selects which rasterizer call is used
            // in each case.
            if (faceColorB[face] == -1 && textured) {
                Camera.drawFlatFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, colorPalette[faceColorA[face]]);
            } else if (faceColorB[face] == -1) {
                Camera.drawGouraudFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, colorPalette[faceColorA[face]]);
            } else if (textured) {
                Camera.drawTexturedGouraud(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, color1, color2, color3);
            } else {
                Camera.drawSmoothFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, color1, color2, color3);
            }
        }
    }

    public void transformVertices(Matrix3 rotation) {
        // One Vector3 is reused for every vertex and released after the loop.
        Vector3 vector = Vector3.of(0.0F, 0.0F, 0.0F);

        for (int vertex = 0; vertex < vertexCount; vertex++) {
            vector.set(vertexX[vertex], vertexY[vertex], vertexZ2[vertex], (byte) 0);
            vector.transformBy(rotation);
            vertexX[vertex] = vector.x;
            vertexY[vertex] = vector.y;
            vertexZ2[vertex] = vector.z;
        }

        vector.release();
        updateBounds();
    }

    @Override
    public int getVerticesCount() {
        return vertexCount;
    }

    public static void applyMatrixToVertex(ModelData2 model, int vertex, Bone matrix) {
        if (model == null) {
            model.transformVertex(vertex, matrix);
            return;
        }
        // y and z are negated before the multiply and negated back after, so the matrix acts in a
        // space with those axes flipped; m12 to m14 add translation because w is 1.
        float x = model.vertexX[vertex];
        float y = -model.vertexY[vertex];
        float z = -model.vertexZ2[vertex];
        float w = 1.0F;
        // E.g. an identity matrix with m12 = 5 moves x by 5 and leaves y and z unchanged, since
        // the two negations cancel.
        model.vertexX[vertex] = matrix.m0 * x + matrix.m4 * y + matrix.m8 * z + matrix.m12 * w;
        model.vertexY[vertex] = -(matrix.m1 * x + matrix.m5 * y + matrix.m9 * z + matrix.m13 * w);
        model.vertexZ2[vertex] = -(matrix.m2 * x + matrix.m6 * y + matrix.m10 * z + matrix.m14 * w);
    }

    @Override
    public byte[] getFaceRenderPriorities() {
        return facePriorities;
    }

    public void rotateZ90Int() {
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            // Unlike rotateXZ90, the old z is truncated to int before negation (z 2.7 gives x
            // -2.0), and the model is marked changed instead of updating bounds.
            int z = (int) vertexZ2[vertex];
            vertexZ2[vertex] = vertexX[vertex];
            vertexX[vertex] = (float) (-z);
        }

        TextRange.reset(this);
    }
    // ---- members from piece 2

/*
 * Holds a triangle mesh as parallel per-vertex coordinate arrays and per-face index, color,
 * priority and texture arrays, and deforms it for animation. The animation entry points either
 * hand a frame to a node table and apply bone-weighted matrices, or apply transforms to groups of
 * vertices picked by label. For those group transforms, a type 0 call must come before type 2 or
 * 3, because it stores the pivot they rotate and scale around: in the SlotTable on the float path,
 * and in the static centerX/Y/Z on the int path. projectToScreen rotates, offsets and
 * perspective-projects every vertex into static scratch arrays (screenX, screenY, faceDepth,
 * vertexDepth, projected*) that renderFaces then reads, so all instances share that storage. merge
 * appends another model's faces, texture faces and vertices, rebasing their indices by the current
 * vertex count.
 */

   /**
    * Per-vertex list of node ids read by applyBoneTransforms, paired index for index with the
    * 0-255 weights in boneFaceIndices.
    */
   int[][] boneGroups;
   int[] vertexLabels;
   /**
    * Equals the transform type whose branch changes faceAlpha alpha values instead of positions.
    */
   static final int ALPHA_TRANSFORM = 5;
    /**
     * Per-face index into the texture triangles, or -1 for none; merging shifts every value except
     * -1 by the target textureFaceCount.
     */
    byte[] faceLabels2;

    /**
     * Pivot shared by every model: transformGroups mode 0 writes it, and modes 2 and 3 read it, so
     * a rotate or scale only pivots correctly after a mode 0 call on the same groups.
     */
    static boolean cullingEnabled;
   /**
    * projectVertex compares depth against the same value written as a literal 50.0F.
    */
   static final int NEAR_CLIP = 50;

    /**
     * Number of depth buckets the sorts scan, from index bucketCount - 1 down to 0.
     */
    int bucketCount;
    /**
     * Static values that animate zeroes before it applies a filtered frame.
     */
    static int centerX;
   static int centerY;
   static int centerZ;
   static final int DEPTH_MARGIN = 20;
    /**
     * Indexed by vertex, not by face: renderModel averages three entries for a mouse sample, and
     * drawClippedFace2 copies them as depths for unclipped corners.
     */
    static float[] faceDepth;

   /**
    * Records depth relative to depthOffset and, when storeProjected is set, the view-space
    * coordinates. It returns true when the point is nearer than 50, so the caller learns it was
    * clipped. Example with zoom 512, screenCenterX 256, x 100 and z 200: screenX = 256 +
    * 100*512/200 = 512.
    */
   boolean projectVertex(int index, float x, float y, float z, int depthOffset, int screenCenterX, int screenCenterY, boolean storeProjected) {
      vertexDepth[index] = (int)z - depthOffset;
      if(storeProjected) {
         projectedX[index] = (int)x;
         projectedY[index] = (int)y;
         vertexZ[index] = (int)z;
      }

      // z is a float here, so the perspective divide keeps fractions, unlike the integer divide in
      // projectToScreen.
      if(z >= 50.0F) {
         screenX[index] = (float)screenCenterX + x * (float)Camera.getZoom() / z;
         screenY[index] = (float)screenCenterY + y * (float)Camera.getZoom() / z;
         faceDepth[index] = z;
         return false;
      } else {
         // behind the near plane
         screenX[index] = -5000.0F;
         // For a clipped point, screenY and faceDepth keep whatever an earlier vertex left at this
         // index.
         return true;
      }
   }

   /**
    * With a model, it fetches the group's node table, broadcasts the frame to it, and applies the
    * resulting matrices only when applyNodes is set. Face transparency offsets run only for full
    * updates.
    */
   public static void animate(ModelData2 model, TileGroup group, AnimMaya animation, int frame, boolean[] flags, boolean partial, boolean applyNodes) {
      if(model == null) {
         model.applyAnimFrame(group, animation, frame, flags, partial, partial);
      } else {
         AnimationPose nodes = TileGroup.getExtraOf(group, (byte)44);
         if(nodes != null) {
            nodes.broadcast(animation, frame, flags, partial, (byte)63);
            if(applyNodes) {
               model.applyAnimationFrame(nodes, animation.getVersion(573295745));
            }
         }

         if(!partial && animation.hasEventsFlag((byte)15)) {
            applyFaceTransparencyOffset(model, animation, frame);
         }

      }
   }

   /**
    * Reads the node table from the animation's own group and always applies its matrices when it
    * is present. Transparency offsets apply whether or not the update is partial, and
    * ModelHooks.afterAnimate runs last, so it sees the fully animated state.
    */
   public static void animateFrame(ModelData2 model, AnimMaya animation, int frame) {
      if(model == null) {
         ((Mesh)model).rotateY180Ccw();
      }

      AnimationPose nodes = TileGroup.getExtraOf(animation.animData, (byte)86);
      if(nodes != null) {
         nodes.sendTo(animation, frame, 1452013277);
         model.applyAnimationFrame(nodes, animation.getVersion(856242506));
      }

      if(animation.hasEventsFlag((byte)74)) {
         applyFaceTransparencyOffset(model, animation, frame);
      }

      ModelHooks.afterAnimate(model);
   }

   /**
    * When flag is false, grows the state's shared fallback buffer with 100 spare entries; for
    * example 250 faces and a 200-byte buffer give a new 350-byte buffer. The buffer stays owned by
    * the state and is reused by later calls.
    */
   public ModelData2 prepareCopy(SlotTable state, boolean flag) {
      if(!flag && state.fallbackBytes.length < this.faceCount) {
         state.fallbackBytes = new byte[this.faceCount + 100];
      }

      return this.copyWithTexture(flag, state.options, state.fallbackBytes);
   }

   /**
    * Truncates the coordinates to ints and negates Y and Z into matrix space. Since w is 1, m12,
    * m13 and m14 act as the translation. Y and Z results are truncated and negated back, but X
    * keeps its fraction; for example an identity matrix with m12 = 10 moves x from 5 to 15.
    */
   void transformVertex(int vertex, Bone matrix) {
      float x = (float)((int)this.vertexX[vertex]);
      float y = -(float)((int)this.vertexY[vertex]);
      float z = -(float)((int)this.vertexZ2[vertex]);
      float w = 1.0F;
      this.vertexX[vertex] = matrix.m0 * x + matrix.m4 * y + matrix.m8 * z + matrix.m12 * w;
      this.vertexY[vertex] = -(float)((int)(matrix.m1 * x + matrix.m5 * y + matrix.m9 * z + matrix.m13 * w));
      this.vertexZ2[vertex] = -(float)((int)(matrix.m2 * x + matrix.m6 * y + matrix.m10 * z + matrix.m14 * w));
   }

   @Override
   public void calculateBoundsCylinder() {
      this.computeBoundsCylinder();
   }

   /**
    * Float-precision group transform chosen by type: 0 stores a pivot, 1 translates, 2 rotates, 3
    * scales, and 5 shifts alpha. Type 0 writes the centroid of the labelled vertices plus the
    * given offset into state.scaleX, scaleY and opacity; for example x values 10 and 30 with x = 5
    * give scaleX = 25. Types 2 and 3 read that pivot back, so a type 0 call must come first.
    */
   public void transformVertices(SlotTable state, int type, int[] labels, float x, float y, float z) {
      if(type == 0) {
         int count = 0;
         state.opacity = 0.0F;
         state.scaleY = 0.0F;
         state.scaleX = 0.0F;

         for(int i = 0; i < labels.length; ++i) {
            int label = labels[i];
            // Labels beyond the group table are skipped silently rather than failing.
            if(label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];

               for(int j = 0; j < group.length; ++j) {
                  int vertex = group[j];
                  state.scaleX += this.vertexX[vertex];
                  state.scaleY += this.vertexY[vertex];
                  state.opacity += this.vertexZ2[vertex];
                  ++count;
               }
            }
         }

         if(count > 0) {
            state.scaleX = x + state.scaleX / (float)count;
            state.scaleY = y + state.scaleY / (float)count;
            state.opacity = z + state.opacity / (float)count;
         } else {
            // With no matching vertices, the pivot is just the given offset.
            state.scaleX = x;
            state.scaleY = y;
            state.opacity = z;
         }

      } else {
         int i;
         int[] group;
         int label;
         int j;
         if(type == 1) {
            for(i = 0; i < labels.length; ++i) {
               label = labels[i];
               if(label < this.vertexGroups.length) {
                  group = this.vertexGroups[label];

                  for(j = 0; j < group.length; ++j) {
                     int vertex = group[j];
                     this.vertexX[vertex] += x;
                     this.vertexY[vertex] += y;
                     this.vertexZ2[vertex] += z;
                  }
               }
            }
         } else {
            int vertex;
            float angleX;
            float angleY;
            float angleZ;
            if(type == 2) {
               // input angles are in 1/256 of a turn
               angleX = x * 8.0F * 0.0030679617F;
               angleY = y * 8.0F * 0.0030679617F;
               angleZ = z * 8.0F * 0.0030679617F;
               // Sines and cosines stay zero for zero angles, but those axes are skipped below, so
               // the zeros are never used.
               float sinX = 0.0F;
               float sinY = 0.0F;
               float sinZ = 0.0F;
               float cosX = 0.0F;
               float cosY = 0.0F;
               float cosZ = 0.0F;
               if(angleX != 0.0F) {
                  sinX = (float)Math.sin((double)angleX);
                  cosX = (float)Math.cos((double)angleX);
               }

               if(angleY != 0.0F) {
                  sinY = (float)Math.sin((double)angleY);
                  cosY = (float)Math.cos((double)angleY);
               }

               if(angleZ != 0.0F) {
                  sinZ = (float)Math.sin((double)angleZ);
                  cosZ = (float)Math.cos((double)angleZ);
               }

               for(i = 0; i < labels.length; ++i) {
                  label = labels[i];
                  if(label < this.vertexGroups.length) {
                      group = this.vertexGroups[label];

                      for(j = 0; j < group.length; ++j) {
                          vertex = group[j];
                          float temp;
                          // Moves each vertex to the pivot, rotates about Z, then X, then Y, and
                          // moves it back; changing this order changes the result, because
                          // rotations do not commute.
                          this.vertexX[vertex] -= state.scaleX;
                          this.vertexY[vertex] -= state.scaleY;
                          this.vertexZ2[vertex] -= state.opacity;
                          if (angleZ != 0.0F) {
                              temp = sinZ * this.vertexY[vertex] + cosZ * this.vertexX[vertex];
                              this.vertexY[vertex] = cosZ * this.vertexY[vertex] - sinZ * this.vertexX[vertex];
                              this.vertexX[vertex] = temp;
                          }

                          if (angleX != 0.0F) {
                              temp = cosX * this.vertexY[vertex] - sinX * this.vertexZ2[vertex];
                              this.vertexZ2[vertex] = sinX * this.vertexY[vertex] + cosX * this.vertexZ2[vertex];
                              this.vertexY[vertex] = temp;
                          }

                          if (angleY != 0.0F) {
                              temp = sinY * this.vertexZ2[vertex] + cosY * this.vertexX[vertex];
                              this.vertexZ2[vertex] = cosY * this.vertexZ2[vertex] - sinY * this.vertexX[vertex];
                              this.vertexX[vertex] = temp;
                          }

                          this.vertexX[vertex] += state.scaleX;
                          this.vertexY[vertex] += state.scaleY;
                          this.vertexZ2[vertex] += state.opacity;
                      }
                  }
               }
            } else if(type == 3) {
               for(i = 0; i < labels.length; ++i) {
                  label = labels[i];
                  if(label < this.vertexGroups.length) {
                     group = this.vertexGroups[label];

                     for(j = 0; j < group.length; ++j) {
                        vertex = group[j];
                        this.vertexX[vertex] -= state.scaleX;
                        this.vertexY[vertex] -= state.scaleY;
                        this.vertexZ2[vertex] -= state.opacity;
                        // A factor of 128 leaves a coordinate unchanged; for example x = 256
                        // doubles the distance from the pivot, so an offset of 10 becomes 20.
                        this.vertexX[vertex] = x * this.vertexX[vertex] / 128.0F;
                        this.vertexY[vertex] = y * this.vertexY[vertex] / 128.0F;
                        this.vertexZ2[vertex] = z * this.vertexZ2[vertex] / 128.0F;
                        this.vertexX[vertex] += state.scaleX;
                        this.vertexY[vertex] += state.scaleY;
                        this.vertexZ2[vertex] += state.opacity;
                     }
                  }
               }
            } else if(type == 5 && this.faceBones != null && this.faceAlpha != null) {
               for(i = 0; i < labels.length; ++i) {
                  label = labels[i];
                  if(label < this.faceBones.length) {
                     group = this.faceBones[label];

                     for(j = 0; j < group.length; ++j) {
                        vertex = group[j];
                        // The alpha is read as unsigned, shifted by x times 8 and clamped to
                        // 0-255; for example 250 + 2*8 = 266 clamps to 255, which the byte cast
                        // stores as -1.
                        int alpha = this.faceAlpha[vertex] & 255;
                        alpha += (int)x * 8;
                        if(alpha < 0) {
                           alpha = 0;
                        } else if(alpha > 255) {
                           alpha = 255;
                        }

                        this.faceAlpha[vertex] = (byte)alpha;
                     }
                  }
               }
            }

         }
      }
   }

   /**
    * Delegates to the static applyTerrainHeights2 with this model as the source.
    */
   public ModelData2 createTransformed(int[][] heights, int x, int y, int z, boolean copy, int height) {
      return applyTerrainHeights2(this, heights, x, y, z, copy, height);
   }

   /**
    * For each vertex with nodes, sums each node's render matrix scaled by its weight and applies
    * the total. For example weights 128 and 127 become about 0.502 and 0.498. A node that
    * nodes.node returns as null is skipped, so its share of the weight is simply dropped.
    */
   public void applyBoneTransforms(SlotTable state, AnimationPose nodes, int frame) {
      if(this.boneGroups != null) {
         for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int[] bones = this.boneGroups[vertex];
            if(bones != null && bones.length != 0) {
               int[] weights = this.boneFaceIndices[vertex];
               // defaultBuffer accumulates across the inner loop and is reused for every vertex,
               // so it must be cleared first.
               state.defaultBuffer.resetFields();

               for(int i = 0; i < bones.length; ++i) {
                  ModelBuilder bone = nodes.node(bones[i]);
                  if(bone != null) {
                     float weight = (float)weights[i] / 255.0F;
                     state.cacheBuffer.setScale3(weight, weight, weight);
                     state.spareBuffer.copyFromAlt(bone.getRenderNode(state, frame));
                     state.spareBuffer.multiplyBy(state.cacheBuffer);
                     state.defaultBuffer.add(state.spareBuffer, 0);
                  }
               }

               // Applies the summed matrix only to this vertex; vertices without nodes are left
               // untouched.
               this.applyTo(vertex, state.defaultBuffer);
            }
         }

      }
   }

   /**
    * Integer counterpart of transformVertices. The pivot lives in the static centerX/Y/Z, so a
    * type 0 call on any instance sets it for later type 2 and 3 calls, and coordinates are
    * truncated to ints at every step.
    */
   void transformIntVertices(int type, int[] labels, int dx, int dy, int dz) {
      int length = labels.length;
      int i;
      int[] group;
      int label;
      int j;
      int vertex;
      int angleX;
      int angleY;
      if(type == 0) {
         int count = 0;
         centerX = 0;
         centerY = 0;
         centerZ = 0;

         for(i = 0; i < length; ++i) {
            label = labels[i];
            if(label < this.vertexGroups.length) {
               group = this.vertexGroups[label];

               for(j = 0; j < group.length; ++j) {
                  vertex = group[j];
                  centerX += (int)this.vertexX[vertex];
                  centerY += (int)this.vertexY[vertex];
                  centerZ += (int)this.vertexZ2[vertex];
                  ++count;
               }
            }
         }

         if(count > 0) {
            // Integer division truncates toward zero; for example a sum of 25 over 2 vertices
            // gives 12 before the offset is added.
            centerX = centerX / count + dx;
            centerY = centerY / count + dy;
            centerZ = centerZ / count + dz;
         } else {
            centerX = dx;
            centerY = dy;
            centerZ = dz;
         }

      } else {
         if(type == 1) {
            for(i = 0; i < length; ++i) {
               label = labels[i];
               if(label < this.vertexGroups.length) {
                  group = this.vertexGroups[label];

                  for(j = 0; j < group.length; ++j) {
                     vertex = group[j];
                     this.vertexX[vertex] = (int)this.vertexX[vertex] + dx;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] + dy;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] + dz;
                  }
               }
            }
         } else if(type == 2) {
            for(i = 0; i < length; ++i) {
               label = labels[i];
               if(label < this.vertexGroups.length) {
                  group = this.vertexGroups[label];

                  for(j = 0; j < group.length; ++j) {
                     vertex = group[j];
                     this.vertexX[vertex] = (int)this.vertexX[vertex] - centerX;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] - centerY;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] - centerZ;
                     // angles index the 2048-entry sine and cosine tables
                     angleX = (dx & 255) * 8;
                     angleY = (dy & 255) * 8;
                     int angleZ = (dz & 255) * 8;
                     // Table products are shifted right 16 bits, so entries are treated as values
                     // scaled by 65536. The masks wrap the input; for example dz = 300 becomes 44,
                     // then index 352.
                     if(angleZ != 0) {
                        int sin = sinTable[angleZ];
                        int cos = cosTable[angleZ];
                        int temp = cos * (int)this.vertexX[vertex] + sin * (int)this.vertexY[vertex] >> 16;
                        this.vertexY[vertex] = cos * (int) this.vertexY[vertex] - sin * (int) this.vertexX[vertex] >> 16;
                        this.vertexX[vertex] = temp;
                     }

                     if(angleX != 0) {
                        int sin = sinTable[angleX];
                        int cos = cosTable[angleX];
                        int temp = cos * (int)this.vertexY[vertex] - sin * (int)this.vertexZ2[vertex] >> 16;
                        this.vertexZ2[vertex] = (float)((int)this.vertexY[vertex] * sin + (int)this.vertexZ2[vertex] * cos >> 16);
                        this.vertexY[vertex] = temp;
                     }

                     if(angleY != 0) {
                        int sin = sinTable[angleY];
                        int cos = cosTable[angleY];
                        int temp = sin * (int)this.vertexZ2[vertex] + cos * (int)this.vertexX[vertex] >> 16;
                        this.vertexZ2[vertex] = (float)((int)this.vertexZ2[vertex] * cos - (int)this.vertexX[vertex] * sin >> 16);
                        this.vertexX[vertex] = temp;
                     }

                     this.vertexX[vertex] = (int)this.vertexX[vertex] + centerX;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] + centerY;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] + centerZ;
                  }
               }
            }
         } else if(type == 3) {
            for(i = 0; i < length; ++i) {
               label = labels[i];
               if(label < this.vertexGroups.length) {
                  group = this.vertexGroups[label];

                  for(j = 0; j < group.length; ++j) {
                     vertex = group[j];
                     this.vertexX[vertex] = (int)this.vertexX[vertex] - centerX;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] - centerY;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] - centerZ;
                     // Integer scaling truncates toward zero; for example -3 * 64 / 128 gives -1,
                     // not -1.5.
                     this.vertexX[vertex] = (float)((int)this.vertexX[vertex] * dx / 128);
                     this.vertexY[vertex] = (float)((int)this.vertexY[vertex] * dy / 128);
                     this.vertexZ2[vertex] = (float)((int)this.vertexZ2[vertex] * dz / 128);
                     this.vertexX[vertex] = (int)this.vertexX[vertex] + centerX;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] + centerY;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] + centerZ;
                  }
               }
            }
         } else if(type == 5 && this.faceBones != null && this.faceAlpha != null) {
            for(i = 0; i < length; ++i) {
               label = labels[i];
               if(label < this.faceBones.length) {
                  group = this.faceBones[label];

                  for(j = 0; j < group.length; ++j) {
                     vertex = group[j];
                     // angleX is reused here as the alpha accumulator, with the same times-8 step
                     // and 0-255 clamp as the float version.
                     angleX = this.faceAlpha[vertex] & 255;
                     angleX += dx * 8;
                     if(angleX < 0) {
                        angleX = 0;
                     } else if(angleX > 255) {
                        angleX = 255;
                     }
                     this.faceAlpha[vertex] = (byte)angleX;
                  }
               }
            }
         }

      }
   }

   /**
    * Recomputes the bounding sphere unless renderState is 2. Each vertex is rotated about Z, then
    * X, then Y using the fixed-point tables, then offset, pitched about the camera's X axis and
    * divided by depth into the static screen arrays, after which renderFaces draws from them.
    * View-space coordinates are kept only when the model has face textures.
    */
   public final void projectToScreen(int rotationX, int rotationY, int rotationZ, int cameraPitch, int offsetX, int offsetY, int offsetZ) {
      try {
         if(this.renderState != 2) {
            this.computeBoundsSphere();
         }

         int screenCenterX = Camera.getCenterX();
         int screenCenterY = Camera.getCenterY();
         int sinX = sinTable[rotationX];
         int cosX = cosTable[rotationX];
         int sinY = sinTable[rotationY];
         int cosY = cosTable[rotationY];
         int sinZ = sinTable[rotationZ];
         int cosZ = cosTable[rotationZ];
         int sinPitch = sinTable[cameraPitch];
         int cosPitch = cosTable[cameraPitch];
         // Depth of the offset point alone, so vertexDepth ends up relative to the model origin;
         // with sinPitch 0 it is offsetZ * cosPitch >> 16.
         int depthOffset = offsetY * sinPitch + offsetZ * cosPitch >> 16;

         for(int v = 0; v < this.vertexCount; ++v) {
            int x = (int)this.vertexX[v];
            int y = (int)this.vertexY[v];
            int z = (int)this.vertexZ2[v];
            int temp;
            if(rotationZ != 0) {
               temp = y * sinZ + x * cosZ >> 16;
               y = y * cosZ - x * sinZ >> 16;
               x = temp;
            }

            if(rotationX != 0) {
               temp = y * cosX - z * sinX >> 16;
               z = y * sinX + z * cosX >> 16;
               y = temp;
            }

            if(rotationY != 0) {
               temp = z * sinY + x * cosY >> 16;
               z = z * cosY - x * sinY >> 16;
               x = temp;
            }

            x += offsetX;
            y += offsetY;
            z += offsetZ;
            int viewY = y * cosPitch - z * sinPitch >> 16;
            int depth = y * sinPitch + z * cosPitch >> 16;
            vertexDepth[v] = depth - depthOffset;
            // Both the zoom product and the divide by depth are integer operations, so screen
            // positions are whole pixels before conversion to float.
            screenX[v] = (float)(screenCenterX + x * Camera.getZoom() / depth);
            screenY[v] = (float)(screenCenterY + viewY * Camera.getZoom() / depth);
            faceDepth[v] = (float)depth;
            if(this.faceTextures != null) {
               projectedX[v] = x;
               projectedY[v] = viewY;
               vertexZ[v] = depth;
            }
         }

         try {
            // Exceptions from face rendering are discarded without logging, while failures during
            // projection reach the outer handler and are logged at debug level.
            this.renderFaces(false, false, false, 0L);
         } catch (Exception e) {
            ;
         }
      } catch (Exception e) {
         client.logger.debug("failed drawing model", e);
      }
   }

   /**
    * Appends other's faces, texture faces and vertices at this model's current counts, so the
    * arrays must already be sized for the combined totals. Faces are copied before vertices so
    * that this.vertexCount still holds the pre-merge count used for rebasing; for example, with 10
    * existing vertices, face (0,1,2) becomes (10,11,12).
    */
   void merge(ModelData2 other) {
      if(other != null) {
         this.inheritAttributes(other);

         for(int i = 0; i < other.faceCount; ++i) {
            this.faceVertexA[this.faceCount] = other.faceVertexA[i] + this.vertexCount;
            this.faceVertexB[this.faceCount] = other.faceVertexB[i] + this.vertexCount;
            this.faceVertexC[this.faceCount] = other.faceVertexC[i] + this.vertexCount;
            this.faceColorA[this.faceCount] = other.faceColorA[i];
            this.faceColorC[this.faceCount] = other.faceColorC[i];
            this.faceColorB[this.faceCount] = other.faceColorB[i];
            if(this.facePriorities != null) {
               // A model without per-face priorities contributes its single default priority to
               // every face.
               this.facePriorities[this.faceCount] = other.facePriorities != null?other.facePriorities[i]:other.defaultPriority;
            }

            if(this.faceAlpha != null && other.faceAlpha != null) {
               this.faceAlpha[this.faceCount] = other.faceAlpha[i];
            }

            if(this.faceTextures != null) {
               // Faces from a model without textures get -1.
               this.faceTextures[this.faceCount] = other.faceTextures != null?other.faceTextures[i]:-1;
            }

            if(this.faceLabels2 != null) {
               if(other.faceLabels2 != null && other.faceLabels2[i] != -1) {
                  // Rebased by the texture face count before the texture loop below raises it,
                  // while -1 stays -1 and does not refer to any texture face.
                  this.faceLabels2[this.faceCount] = (byte)(other.faceLabels2[i] + this.textureFaceCount);
               } else {
                  this.faceLabels2[this.faceCount] = -1;
               }
            }

            if(this.faceBias != null && other.faceBias != null) {
               this.faceBias[this.faceCount] = other.faceBias[i];
            }

            ++this.faceCount;
         }

         for(int i = 0; i < other.textureFaceCount; ++i) {
            // Texture face corners are vertex indices too, so they get the same vertex-count
            // offset.
            this.skinVertexA[this.textureFaceCount] = other.skinVertexA[i] + this.vertexCount;
            this.faceSkinIds[this.textureFaceCount] = other.faceSkinIds[i] + this.vertexCount;
            this.faceLabels[this.textureFaceCount] = other.faceLabels[i] + this.vertexCount;
            ++this.textureFaceCount;
         }

         for(int i = 0; i < other.vertexCount; ++i) {
            this.vertexX[this.vertexCount] = other.vertexX[i];
            this.vertexY[this.vertexCount] = other.vertexY[i];
            this.vertexZ2[this.vertexCount] = other.vertexZ2[i];
            ++this.vertexCount;
         }

      }
   }

   @Override
   void drawCube(int orientation, int pitchSin, int pitchCos, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int extraX, int extraY, boolean flag) {
      // Converts the world position to camera-relative by subtracting the camera coordinates
      // before calling drawModel.
      drawModel(this, orientation, pitchSin, pitchCos, x - cameraX, y - cameraY, z - cameraZ, tag);
   }

   @Override
   public int getDiameter() {
      // Returns bucketCount as the diameter.
      return this.bucketCount;
   }
    // ---- members from piece 3

/*
 * Holds a triangle mesh's vertex and face arrays and draws it. sortFaces buckets the visible faces
 * by average vertex depth and paints them from the farthest bucket to the nearest, or hands them
 * to drawBucketedByPriority, which also orders them by a per-face priority byte. Every face goes
 * through drawFace, which filters by render pass and alpha, then rasterizes the face or passes
 * near-plane faces to drawClippedFace. Projected positions, depth buckets and clip buffers are
 * static arrays shared by all instances, so they must hold the current model's data before sorting
 * starts. The other methods edit vertices in place or forward to animation code, then invalidate
 * the cache or recompute bounds.
 */

	static boolean[] faceEdgeClipped = new boolean[6500];
	int depthOffset;
    /**
     * Swapped for faceCount while a renderer override is already active and restored in the
     * finally block of computeFaceVisibility, so it only changes for the length of one draw.
     */
    short animationFlags;

    /**
     * Depth bucket of each queued priority-11 face, stored at the same position as the face in
     * bucketBuffers[11].
     */
    static int[] bucketFace;
	static int[] clipColors;
	static int[] projectedZ;
    /**
     * Per-priority counters and face lists for priorities 0 to 11. They are reset and refilled by
     * each sort.
     */
    static int[] bucketCounts2;
	static int[][] bucketBuffers;

	/**
	 * Does the same priority grouping and interleaving as drawBucketedByPriority.
	 */
	void drawBucketed() {
		int priorityA = 0;
		int priorityB = 0;
		int priorityC = 0;
		// Twelve priority lists (0 to 11) are rebuilt on every call.
		for (int i = 0; i < 12; i++) {
			bucketCounts2[i] = 0;
			bucketPrioritySums[i] = 0;
		}
		// Walking buckets from the highest index down keeps each priority list in far-to-near
		// order.
		for (int i = bucketCount - 1; i >= 0; i--) {
			char bucketFaceCount = bucketCounts[i];
			if (bucketFaceCount > 0) {
				char[] bucketArr = bucketFaces[i];
				for (int fi = 0; fi < bucketFaceCount; fi++) {
					char label = bucketArr[fi];
					byte faceLabel = facePriorities[label];
					int faceLabelCount = bucketCounts2[faceLabel]++;
					bucketBuffers[faceLabel][faceLabelCount] = label;
					if (faceLabel < 10) {
						bucketPrioritySums[faceLabel] += i;
						continue;
					}
					if (faceLabel == 10) {
						faceDepths[faceLabelCount] = i;
						continue;
					}
					bucketFace[faceLabelCount] = i;
				}
			}
		}
		if (bucketCounts2[1] > 0 || bucketCounts2[2] > 0) {
			priorityA = (bucketPrioritySums[1] + bucketPrioritySums[2]) / (bucketCounts2[1] + bucketCounts2[2]);
		}
		if (bucketCounts2[3] > 0 || bucketCounts2[4] > 0) {
			priorityB = (bucketPrioritySums[3] + bucketPrioritySums[4]) / (bucketCounts2[3] + bucketCounts2[4]);
		}
		if (bucketCounts2[6] > 0 || bucketCounts2[8] > 0) {
			priorityC = (bucketPrioritySums[6] + bucketPrioritySums[8]) / (bucketCounts2[6] + bucketCounts2[8]);
		}
		int bufferIdx = 0;
		int bufferLen = bucketCounts2[10];
		int[] bucketBuffer = bucketBuffers[10];
		int[] bucketFaceBuffer = faceDepths;
		if (bufferIdx == bufferLen) {
			bufferIdx = 0;
			bufferLen = bucketCounts2[11];
			bucketBuffer = bucketBuffers[11];
			bucketFaceBuffer = bucketFace;
		}
		int nextDepth;
		if (bufferIdx < bufferLen) {
			nextDepth = bucketFaceBuffer[bufferIdx];
		} else {
			nextDepth = -1000;
		}
		for (int priority = 0; priority < 10; priority++) {
			while (priority == 0 && nextDepth > priorityA) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			while (priority == 3 && nextDepth > priorityB) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			while (priority == 5 && nextDepth > priorityC) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			int count = bucketCounts2[priority];
			int[] bucket = bucketBuffers[priority];
			for (int fi = 0; fi < count; fi++) {
				drawFace(bucket[fi]);
			}
		}
		while (nextDepth != -1000) {
			drawFace(bucketBuffer[bufferIdx++]);
			if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
				bufferIdx = 0;
				bucketBuffer = bucketBuffers[11];
				bufferLen = bucketCounts2[11];
				bucketFaceBuffer = bucketFace;
			}
			if (bufferIdx < bufferLen) {
				nextDepth = bucketFaceBuffer[bufferIdx];
			} else {
				nextDepth = -1000;
			}
		}
	}

	/**
	 * Draws the faces not culled in index order, with no depth sorting.
	 */
	void drawAllFaces() {
		for (int i = 0; i < faceCount; i++) {
			if (!faceCulled[i]) {
				drawFace(i);
			}
		}
	}

	/**
	 * Passing false skips the priority path even when facePriorities exists, so faces are drawn in
	 * plain bucket order.
	 */
	void sortFaces(boolean enable) {
		// The face index is a char because bucketFaces stores chars, which limits indices to
		// 65535.
		for (char i = 0; i < faceCount; i++) {
			if (!faceCulled[i]) {
				// The bucket index is the truncated mean of the three vertex depths plus
				// depthOffset; depths 100, 101 and 105 with offset 20 give 306 / 3 + 20 = 122, so
				// the sum must land in 0 to bucketCount - 1.
				int faceDepth = (vertexDepth[faceVertexA[i]] + vertexDepth[faceVertexB[i]] + vertexDepth[faceVertexC[i]]) / 3 + depthOffset;
				bucketFaces[faceDepth][bucketCounts[faceDepth]++] = i;
			}
		}
		if (facePriorities != null && enable) {
			drawBucketedByPriority();
			return;
		}
		// Buckets run from the highest index down, so faces with larger depth are drawn first and
		// nearer ones paint over them.
		for (int i = bucketCount - 1; i >= 0; i--) {
			char count = bucketCounts[i];
			if (count > 0) {
				char[] bucket = bucketFaces[i];
				for (int fi = 0; fi < count; fi++) {
					drawFace(bucket[fi]);
				}
			}
		}
	}

	/**
	 * Turns the model about its X axis by the table angle, with sine and cosine scaled by 65536
	 * and removed by the >> 16; coordinates are truncated to int first, so fractional parts are
	 * lost.
	 */
	public static void rotate(ModelData2 model, int orient) {
		if (model == null) {
			model.flipVertices();
			return;
		}
		int s = sinTable[orient];
		int c = cosTable[orient];
		for (int vi = 0; vi < model.vertexCount; vi++) {
			// The new Y is held in z until the Z update, which still needs the old Y, has been
			// made.
			int z = ((int) model.vertexY[vi] * c - (int) model.vertexZ2[vi] * s) >> 16;
			model.vertexZ2[vi] = ((int) model.vertexY[vi] * s + (int) model.vertexZ2[vi] * c) >> 16;
			model.vertexY[vi] = z;
		}
		// The cached copy of the model is invalidated because the vertices changed.
		TextRange.reset(model);
	}

	/**
	 * Splits the depth-sorted faces into priority lists 0 to 11, keeping far-to-near order within
	 * each list. Lists 0 to 9 are drawn in priority order, and lists 10 and 11 are merged into it
	 * by depth.
	 */
	void drawBucketedByPriority() {
		int priorityA = 0;
		int priorityB = 0;
		int priorityC = 0;
		for (int i = 0; i < 12; i++) {
			bucketCounts2[i] = 0;
			bucketPrioritySums[i] = 0;
		}
		for (int i = bucketCount - 1; i >= 0; i--) {
			char bucketFaceCount = bucketCounts[i];
			if (bucketFaceCount > 0) {
				char[] bucketArr = bucketFaces[i];
				for (int fi = 0; fi < bucketFaceCount; fi++) {
					char label = bucketArr[fi];
					byte faceLabel = facePriorities[label];
					int faceLabelCount = bucketCounts2[faceLabel]++;
					bucketBuffers[faceLabel][faceLabelCount] = label;
					// For priorities below 10 only the sum of bucket depths is kept, to compute
					// group averages later.
					if (faceLabel < 10) {
						bucketPrioritySums[faceLabel] += i;
						continue;
					}
					// Priority 10 and 11 faces record their own bucket depth, in faceDepths and
					// bucketFace, at the same index as the face in their list.
					if (faceLabel == 10) {
						faceDepths[faceLabelCount] = i;
						continue;
					}
					bucketFace[faceLabelCount] = i;
				}
			}
		}
		// priorityA is the average depth of all priority 1 and 2 faces; depths 40 and 60 at
		// priority 1 and 50 at priority 2 give 150 / 3 = 50. The count check prevents a division
		// by zero, and without such faces the threshold stays 0.
		if (bucketCounts2[1] > 0 || bucketCounts2[2] > 0) {
			priorityA = (bucketPrioritySums[1] + bucketPrioritySums[2]) / (bucketCounts2[1] + bucketCounts2[2]);
		}
		if (bucketCounts2[3] > 0 || bucketCounts2[4] > 0) {
			priorityB = (bucketPrioritySums[3] + bucketPrioritySums[4]) / (bucketCounts2[3] + bucketCounts2[4]);
		}
		if (bucketCounts2[6] > 0 || bucketCounts2[8] > 0) {
			priorityC = (bucketPrioritySums[6] + bucketPrioritySums[8]) / (bucketCounts2[6] + bucketCounts2[8]);
		}
		// Lists 10 and 11 are read as one stream: list 10 first, then list 11 once list 10 is used
		// up or empty.
		int bufferIdx = 0;
		int bufferLen = bucketCounts2[10];
		int[] bucketBuffer = bucketBuffers[10];
		int[] bucketFaceBuffer = faceDepths;
		if (bufferIdx == bufferLen) {
			bufferIdx = 0;
			bufferLen = bucketCounts2[11];
			bucketBuffer = bucketBuffers[11];
			bucketFaceBuffer = bucketFace;
		}
		// -1000 marks that no priority 10/11 faces are left to draw.
		int nextDepth;
		if (bufferIdx < bufferLen) {
			nextDepth = bucketFaceBuffer[bufferIdx];
		} else {
			nextDepth = -1000;
		}
		// Before priority 0, 3 and 5 faces are drawn, the stream draws its faces that lie deeper
		// than priorityA, priorityB or priorityC. With priorityA 50, a priority 10 face at depth
		// 70 is drawn before priority 0, while one at 45 waits for a later threshold.
		for (int priority = 0; priority < 10; priority++) {
			while (priority == 0 && nextDepth > priorityA) {
				drawFace(bucketBuffer[bufferIdx++]);
				// The bucketBuffers[11] check keeps list 11 from being entered twice.
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			while (priority == 3 && nextDepth > priorityB) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			while (priority == 5 && nextDepth > priorityC) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			// Each priority list is drawn as a block, in the far-to-near order it was filled in.
			int count = bucketCounts2[priority];
			int[] bucket = bucketBuffers[priority];
			for (int fi = 0; fi < count; fi++) {
				drawFace(bucket[fi]);
			}
		}
		// Stream faces that passed no threshold are drawn after all of priorities 0 to 9.
		while (nextDepth != -1000) {
			drawFace(bucketBuffer[bufferIdx++]);
			if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
				bufferIdx = 0;
				bucketBuffer = bucketBuffers[11];
				bufferLen = bucketCounts2[11];
				bucketFaceBuffer = bucketFace;
			}
			if (bufferIdx < bufferLen) {
				nextDepth = bucketFaceBuffer[bufferIdx];
			} else {
				nextDepth = -1000;
			}
		}
	}

	@Override
	public int getSceneId() {
		return this.sceneId;
	}

	@Override
	public int[] getTexIndices3() {
		return this.faceLabels;
	}

	/**
	 * Sets the raster alpha for the face, skips it when it does not belong to the current render
	 * pass, and rasterizes it with its three projected vertices.
	 */
	final void drawFace(int face) {
		if (faceAlpha == null) {
			Camera.rasterState.alpha = 0;
		} else {
			// A stored alpha of -1, which would read as 255 once masked, is drawn as 253 instead.
			Camera.rasterState.alpha = (faceAlpha[face] == -1 ? 253 : faceAlpha[face]) & 0xFF;
		}
		// Each render pass draws either only the opaque or only the translucent faces.
		if (Camera.rasterState.renderPass == 1 && Camera.rasterState.alpha == 0) {
			return;
		}
		if (Camera.rasterState.renderPass == 0 && Camera.rasterState.alpha != 0) {
			return;
		}
		// Faces marked in faceClipped2 cross the near plane and need new vertices.
		if (faceClipped2[face]) {
			drawClippedFace(face);
			return;
		}
		int vertexA = faceVertexA[face];
		int vertexB = faceVertexB[face];
		int vertexC = faceVertexC[face];
		// Faces marked in faceClipped tell the rasterizer to clip against the screen edges.
		Camera.rasterState.clipEdges = faceClipped[face];
		// The bias is twice the face's signed byte and is subtracted from each vertex depth before
		// the depth adjustment.
		int bias = faceBias == null ? 0 : faceBias[face] * 2;
		float az1 = KeyFilter.adjustDepth(screenZ[vertexA] - bias, 1503028787);
		float az2 = KeyFilter.adjustDepth(screenZ[vertexB] - bias, 1198830948);
		float az3 = KeyFilter.adjustDepth(screenZ[vertexC] - bias, 1614305668);
		// Colors go in the order A, C, B: faceColorC belongs to vertex B and faceColorB to vertex
		// C, the same pairing used in drawClippedFace.
		RangeWorkTask.drawCurve(this, face, screenY[vertexA], screenY[vertexB], screenY[vertexC], screenX[vertexA], screenX[vertexB],
				screenX[vertexC], az1, az2, az3, faceColorA[face], faceColorC[face], faceColorB[face]);
	}

	/**
	 * True only for faces whose index is below animationFlags; drawClippedFace uses it to choose
	 * the Alt raster variants.
	 */
	boolean isTexturedFace(int face) {
		return face < animationFlags;
	}

	@Override
	public void drawOrtho(int object, int networkIndex, int a, int b, int c, int light, int z, int rotation) {
		projectToScreen(object, networkIndex, a, b, c, light, z, rotation);
	}

	// Faces crossing the near plane (z < 50) are cut at z = 50 before they are rasterized.
	final void drawClippedFace(int face) {
		int fx = Camera.getCenterX();
		int fy = Camera.getCenterY();
		int clipCount = 0;
		int vertexA = faceVertexA[face];
		int vertexB = faceVertexB[face];
		int vertexC = faceVertexC[face];
		int za = projectedZ[vertexA];
		int zb = projectedZ[vertexB];
		int zc = projectedZ[vertexC];
		if (faceAlpha == null) {
			Camera.rasterState.alpha = 0;
		} else {
			// Unlike drawFace, an alpha byte of -1 is not remapped here.
			Camera.rasterState.alpha = faceAlpha[face] & 0xFF;
		}
		int ax;
		int ay;
		int color;
		if (za >= 50) {
			clipX[clipCount] = (int) screenX[vertexA];
			clipY[clipCount] = (int) screenY[vertexA];
			clipDepth[clipCount] = screenZ[vertexA];
			clipColors[clipCount++] = faceColorA[face];
		} else {
			ax = projectedX[vertexA];
			ay = projectedY[vertexA];
			color = faceColorA[face];
			if (zc >= 50) {
				// t is a 16.16 fraction of the way from A toward C, and x, y and color are
				// interpolated from A by it. With za 30 and zc 80 the cut point lies two fifths of
				// the way along that edge.
				int t = (50 - za) * clipRatioTable[zc - za];
				// The cut point lies at depth 50, so it is projected by scaling by zoom / 50
				// around the screen centre; its depth is fixed at 50.
				clipX[clipCount] = fx + (ax + ((projectedX[vertexC] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexC] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorB[face] - color) * t >> 16);
			}
			if (zb >= 50) {
				int t = (50 - za) * clipRatioTable[zb - za];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexB] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexB] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorC[face] - color) * t >> 16);
			}
		}
		// Vertex B works like A, cutting its edges toward A and C; the order of points keeps the
		// outline going around the face.
		if (zb >= 50) {
			clipX[clipCount] = (int) screenX[vertexB];
			clipY[clipCount] = (int) screenY[vertexB];
			clipDepth[clipCount] = screenZ[vertexB];
			clipColors[clipCount++] = faceColorC[face];
		} else {
			ax = projectedX[vertexB];
			ay = projectedY[vertexB];
			color = faceColorC[face];
			if (za >= 50) {
				int t = (50 - zb) * clipRatioTable[za - zb];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexA] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexA] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorA[face] - color) * t >> 16);
			}
			if (zc >= 50) {
				int t = (50 - zb) * clipRatioTable[zc - zb];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexC] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexC] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorB[face] - color) * t >> 16);
			}
		}
		if (zc >= 50) {
			clipX[clipCount] = (int) screenX[vertexC];
			clipY[clipCount] = (int) screenY[vertexC];
			clipDepth[clipCount] = screenZ[vertexC];
			clipColors[clipCount++] = faceColorB[face];
		} else {
			ax = projectedX[vertexC];
			ay = projectedY[vertexC];
			color = faceColorB[face];
			if (zb >= 50) {
				int t = (50 - zc) * clipRatioTable[zb - zc];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexB] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexB] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorC[face] - color) * t >> 16);
			}
			if (za >= 50) {
				int t = (50 - zc) * clipRatioTable[za - zc];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexA] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexA] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorA[face] - color) * t >> 16);
			}
		}
		// Only the first three points are read here; a fourth is read only when the quad case uses
		// clipX[3].
		int x0 = clipX[0];
		int x1 = clipX[1];
		int x2 = clipX[2];
		int y0 = clipY[0];
		int y1 = clipY[1];
		int y2 = clipY[2];
		int bias = faceBias == null ? 0 : faceBias[face] * 2;
		float d0 = KeyFilter.adjustDepth(clipDepth[0] - bias, 1410821548);
		float d1 = KeyFilter.adjustDepth(clipDepth[1] - bias, 947171449);
		float d2 = KeyFilter.adjustDepth(clipDepth[2] - bias, 1312869170);
		// Edge clipping is turned on only when a point's x falls outside 0 to
		// Camera.getClipMaxX(); y is not checked.
		Camera.rasterState.clipEdges = false;
		int cachedWidth = Camera.getClipMaxX();
		if (clipCount == 3) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > cachedWidth || x1 > cachedWidth || x2 > cachedWidth) {
				Camera.rasterState.clipEdges = true;
			}
			RangeWorkTask.drawCurve(this, face, y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
		}
		// A four-point outline is drawn as two triangles, (0, 1, 2) and (0, 2, 3).
		if (clipCount == 4) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > cachedWidth || x1 > cachedWidth || x2 > cachedWidth || clipX[3] < 0
					|| clipX[3] > cachedWidth) {
				Camera.rasterState.clipEdges = true;
			}
			// A texture of -1 or no texture array means a colored face: a faceColorB of -1 marks a
			// flat face whose faceColorA is an index into colorPalette, otherwise the clipped
			// per-point colors are shaded.
			if (faceTextures == null || faceTextures[face] == -1) {
				boolean flat = isTexturedFace(face);
				if (faceColorB[face] == -1 && flat) {
					color = colorPalette[faceColorA[face]];
					Camera.drawFlatTriangleAlt(y0, y1, y2, x0, x1, x2, d0, d1, d2, color);
					Camera.drawFlatTriangleAlt(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color);
				} else if (faceColorB[face] == -1) {
					color = colorPalette[faceColorA[face]];
					Camera.drawFlatTriangle(y0, y1, y2, x0, x1, x2, d0, d1, d2, color);
					Camera.drawFlatTriangle(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color);
				} else if (flat) {
					Camera.drawShadedTriangleAlt(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
					Camera.drawShadedTriangleAlt(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3]);
				} else {
					Camera.drawShadedTriangle(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
					Camera.drawShadedTriangle(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3]);
				}
			} else {
				int vA;
				int vB;
				int vC;
				// Texture mapping uses the face's own vertices unless faceLabels2 names a slot,
				// read as an unsigned byte, that picks three vertices from faceSkinIds,
				// skinVertexA and faceLabels.
				if (faceLabels2 == null || faceLabels2[face] == -1) {
					vA = vertexA;
					vB = vertexB;
					vC = vertexC;
				} else {
					int texIndex = faceLabels2[face] & 0xFF;
					vA = faceSkinIds[texIndex];
					vB = skinVertexA[texIndex];
					vC = faceLabels[texIndex];
				}
				boolean flat = faceColorB[face] == -1;
				short tex = faceTextures[face];
				// Unlike the untextured flat case, the textured flat case passes faceColorA
				// directly, with no palette lookup.
				if (flat) {
					color = faceColorA[face];
					Camera.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, d0, d1, d2, color, color, color,
							projectedX[vA], projectedX[vB], projectedX[vC], projectedY[vA], projectedY[vB], projectedY[vC],
							projectedZ[vA], projectedZ[vB], projectedZ[vC], tex);
					Camera.drawTexturedTriangle(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color, color, color,
							projectedX[vA], projectedX[vB], projectedX[vC], projectedY[vA], projectedY[vB], projectedY[vC],
							projectedZ[vA], projectedZ[vB], projectedZ[vC], tex);
				} else {
					Camera.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2],
							projectedX[vA], projectedX[vB], projectedX[vC], projectedY[vA], projectedY[vB], projectedY[vC],
							projectedZ[vA], projectedZ[vB], projectedZ[vC], tex);
					Camera.drawTexturedTriangle(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3],
							projectedX[vA], projectedX[vB], projectedX[vC], projectedY[vA], projectedY[vB], projectedY[vC],
							projectedZ[vA], projectedZ[vB], projectedZ[vC], tex);
				}
			}
		}
	}

	public void renderPacket(AnimMaya anim, int group) {
		applyFaceTransparencyOffset(this, anim, group);
	}

	/**
	 * Animation is applied only when animSequence yields an animator, and the frame is applied
	 * only when applyTransforms1 is set. Face transparency changes are skipped in conversation
	 * mode.
	 */
	public void animate(TileGroup animSequence, AnimMaya animApply, int group, boolean[] blendMask, boolean conversationMode, boolean applyTransforms1) {
		AnimationPose animator = TileGroup.getExtraOf(animSequence, (byte) -12);
		if (animator != null) {
			animator.broadcast(animApply, group, blendMask, conversationMode, (byte) -46);
			if (applyTransforms1) {
				applyAnimationFrame(animator, animApply.getVersion(1070255250));
			}
		}
		if (!conversationMode && animApply.hasEventsFlag((byte) 61)) {
			applyFaceTransparencyOffset(this, animApply, group);
		}
	}

	/**
	 * A null value resets the node and leaves the current animation alone. Otherwise the existing
	 * Orientation is reused and overwritten, and flags is stored as animationFlags, which also
	 * drives isTexturedFace.
	 */
	public void setOverlay(Orientation paints, short flags) {
		if (paints == null) {
			AbstractValueNode.resetNode(this);
			return;
		}
		if (animation == null) {
			animation = new Orientation();
		}
		animation.copyFrom(paints);
		animationFlags = flags;
	}

	/**
	 * Each coordinate is truncated to int before the offset is added, so 10.7 moved by 5 becomes
	 * 15.
	 */
	public void translate3(int x, int y, int z) {
		for (int i = 0; i < vertexCount; i++) {
			vertexX[i] = (int) vertexX[i] + x;
			vertexY[i] = (int) vertexY[i] + y;
			vertexZ2[i] = (int) vertexZ2[i] + z;
		}
		TextRange.reset(this);
	}

	void setRenderMode(Tag mode) {
		renderMode = mode;
	}

	/**
	 * Maps each (x, z) to (z, -x), a quarter turn about the Y axis; bounds are recomputed because
	 * the extents change.
	 */
	public void flipVertices() {
		for (int i = 0; i < vertexCount; i++) {
			float tmp = vertexX[i];
			vertexX[i] = vertexZ2[i];
			vertexZ2[i] = -tmp;
		}
		updateBounds();
	}

	public void animateFrames(SlotTable loadedAnim, Config loadedAnimGroup, int entry, Config skip, int baseNodeIdx,
			int idx, int c) {
		// Nothing happens without vertex groups or when entry is -1.
		if (vertexGroups != null && entry != -1) {
			AnimationFrame frame = loadedAnimGroup.frames[entry];
			TileGroup anim = frame.skeleton;
			AnimationFrame skipFrame = null;
			if (skip != null) {
				skipFrame = skip.frames[baseNodeIdx];
				// The second frame is used only when it belongs to the same group as the main
				// frame.
				if (skipFrame.skeleton != anim) {
					skipFrame = null;
				}
			}
			// The origin is reset so that applyFrameAnimation starts from zero.
			loadedAnim.scaleX = 0f;
			loadedAnim.scaleY = 0f;
			loadedAnim.opacity = 0f;
			applyFrameAnimation(loadedAnim, anim, frame, skipFrame, (float) idx + (float) Timing.frameTime, c);
			updateBounds();
		}
	}

	@Override
	void render(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag,
			int plane, int flags, boolean pitchOnly) {
		// Positions are made relative to the camera before drawing.
		drawModel(this, rotation, pitch, yaw, x - cameraX, y - cameraY, z - cameraZ, tag);
	}

	@Override
	void renderScene(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag,
			int plane, int flags, boolean pitchOnly) {
		drawModel(this, rotation, pitch, yaw, x - cameraX, y - cameraY, z - cameraZ, tag);
	}

	@Override
	void renderView(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag,
			int plane, int flags, boolean pitchOnly) {
		drawModel(this, rotation, pitch, yaw, x - cameraX, y - cameraY, z - cameraZ, tag);
	}
    // ---- members from piece 4

/*
 * Holds a triangle mesh as parallel per-vertex and per-face arrays, with code to project it to the
 * screen, animate it and merge other meshes into it. The draw paths build a model-view matrix or
 * rotate with sine/cosine tables, write each vertex's projected position into static arrays shared
 * by every instance, then hand off to drawFaces, which reads those arrays. Because the projection
 * buffers, scratch matrices and scratch models are static, a projection must be followed by its
 * drawFaces before any other model projects. Animation goes through transform, either per frame,
 * for two frames interleaved, or by blending bone matrices per vertex. Merging first grows the
 * optional per-face arrays so that the appended faces have somewhere to go.
 */

    int xzRadius;
    int[][] vertexBoneIds;
    int[] faceZOrder;
    /**
     * Tracks which bounds were last computed: the draw paths need value 1 (radial bounds) and the
     * screen-projection paths need value 2 (simple bounds), and each recomputes when the value
     * differs.
     */
    int boundsType;
    public int[] vertexNormalsX;
    int diameter;
    /**
     * Set by applyTerrainHeights2 to the model a reshaped copy was made from.
     */
    public ModelData2 parentModel;
    int bottomY;
    static boolean[] faceNearClipped = new boolean[6500];
    static byte[] scratchBufferA = new byte[1];
    int[][] vertexBoneWeights;
    static final int MAX_FACES = 6000;
    static byte[] scratchBufferB = new byte[1];
    static final int MAX_PRIORITIES = 20;
    static float[] projectedZoom;
    /**
     * Head of the list of bounding boxes computed for this model.
     */
    BoundingBox groupHead;

    @Override
    void draw(int orientation, Bone viewMatrix, int x, int y, int z, long tag) {
        // the alpha pass only draws models that carry face alpha
        if (Camera.settings.renderPass == 1 && faceAlpha == null) {
            return;
        }
        if (boundsType != 1) {
            computeBoundsCylinder();
        }
        // With orientation in 2048ths of a turn, the factor is 2π/2048, so orientation 512 gives
        // about 1.5708 radians, a quarter turn.
        computeBoundingBox(orientation);
        PooledRenderState transform = RenderContext.obtainBuffer((byte) 7);
        // orientation is in 2048ths of a full turn
        transform.state.rotateXYZ(orientation * 0.0030679614F, 0.0F, 0.0F, -662914819);
        transform.tint.set(1.0F, 1.0F, 1.0F, (byte) 10);
        transform.origin.set(x, y, z, (byte) 80);
        Bone modelView = Bone.obtain();
        Bone.setFromTransformStatic2(modelView, transform, (byte) 39);
        modelView.multiply(viewMatrix, -1225834635);
        // View-space depth of the model origin, which the culling test and projectVertex both use.
        int depth = (int) modelView.transformZ(0.0F, 0.0F, 0.0F, (byte) 6);
        boolean clipped = false;
        // Near clipping is needed when the front of the bounding sphere comes within 50 units of
        // the camera, e.g. depth 300 and radius 260 give 40, which is at most 50; textured models
        // always take this path.
        boolean nearClip = depth - boundingRadius <= 50 || faceTextures != null;
        boolean interactive = EntityTag.isInteractive(tag);
        boolean hovered = false;
        // The ray test runs only for interactable tags while the viewport mouse is active, so
        // other models pay nothing for it.
        if (interactive && FrameTiming.mouseInViewport && HitTest.intersects(this, orientation, x, y, z, viewMatrix, Camera.getCenterX(), Camera.getCenterY(), Camera.getZoom(), 34846645)) {
            // With bounding-box picking the tag is registered immediately with a depth pushed back
            // by 32; otherwise hovered is passed on so drawFaces can decide.
            if (boundingBoxEnabled) {
                int pickDepth = HoverDepth.computeFor(this, orientation, x, y, z, viewMatrix, Camera.getCenterX(), Camera.getCenterY(), Camera.getZoom(), (byte) 19);
                pickDepth += 32;
                FrameTiming.add(tag, pickDepth, (byte) 108);
            } else {
                hovered = true;
            }
        }
        int viewCenterX = Camera.getCenterX();
        int viewCenterY = Camera.getCenterY();
        // Each vertex is moved into view space and then projected; clipped becomes true if any
        // single vertex reports clipping, and drawFaces then takes its clipping path.
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            modelView.transformPoint((int) vertexX[vertex], (int) vertexY[vertex], (int) vertexZ2[vertex], scratchXyz, -449981689);
            clipped |= projectVertex(vertex, scratchXyz[0], scratchXyz[1], scratchXyz[2], depth, viewCenterX, viewCenterY, nearClip);
        }
        // Both pooled objects are released before drawing, since the projected results already sit
        // in the static arrays.
        transform.recycle((byte) -89);
        modelView.release();
        try {
            // An exception while rasterising is swallowed, so at worst this one model is skipped
            // for the frame.
            renderFaces(clipped, hovered, boundingBoxEnabled, tag);
        } catch (Exception e) {
            // rendering errors are ignored
        }
    }

    public static BoundingBox findGroup(ModelData2 model, int id) {
        if (model == null) {
            return model.findAttachmentById(id);
        }
        for (BoundingBox group = model.groupHead; group != null; group = group.next) {
            if (group.id * 1634242191 == id) {
                return group;
            }
        }
        return null;
    }

    /**
     * A null orientation clears this model's cached entry; otherwise the values are copied into a
     * lazily created Orientation owned by this model, so the caller may reuse its own object.
     */
    public void setAnimation(Orientation orientation, short flags) {
        if (orientation == null) {
            TextRange.reset(this);
            return;
        }
        if (animation == null) {
            animation = new Orientation();
        }
        animation.copyFrom(orientation);
        this.animationFlags = flags;
    }

    @Override
    void renderAt(int orientation, Bone viewMatrix, int x, int y, int z, long tag) {
        // the alpha pass only draws models that carry face alpha
        if (Camera.settings.renderPass == 1 && faceAlpha == null) {
            return;
        }
        if (boundsType != 1) {
            computeBoundsCylinder();
        }
        computeBoundingBox(orientation);
        PooledRenderState transform = RenderContext.obtainBuffer((byte) 7);
        // orientation is in 2048ths of a full turn
        transform.state.rotateXYZ(orientation * 0.0030679614F, 0.0F, 0.0F, -1372387453);
        transform.tint.set(1.0F, 1.0F, 1.0F, (byte) -96);
        transform.origin.set(x, y, z, (byte) 41);
        Bone modelView = Bone.obtain();
        Bone.setFromTransformStatic2(modelView, transform, (byte) 112);
        modelView.multiply(viewMatrix, -2066490410);
        int depth = (int) modelView.transformZ(0.0F, 0.0F, 0.0F, (byte) 72);
        boolean clipped = false;
        boolean nearClip = depth - boundingRadius <= 50 || faceTextures != null;
        boolean interactive = EntityTag.isInteractive(tag);
        boolean hovered = false;
        if (interactive && FrameTiming.mouseInViewport && HitTest.intersects(this, orientation, x, y, z, viewMatrix, Camera.getCenterX(), Camera.getCenterY(), Camera.getZoom(), 43864445)) {
            if (boundingBoxEnabled) {
                int pickDepth = HoverDepth.computeFor(this, orientation, x, y, z, viewMatrix, Camera.getCenterX(), Camera.getCenterY(), Camera.getZoom(), (byte) 32);
                pickDepth += 32;
                FrameTiming.add(tag, pickDepth, (byte) 24);
            } else {
                hovered = true;
            }
        }
        int viewCenterX = Camera.getCenterX();
        int viewCenterY = Camera.getCenterY();
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            modelView.transformPoint((int) vertexX[vertex], (int) vertexY[vertex], (int) vertexZ2[vertex], scratchXyz, -1190106168);
            clipped |= projectVertex(vertex, scratchXyz[0], scratchXyz[1], scratchXyz[2], depth, viewCenterX, viewCenterY, nearClip);
        }
        transform.recycle((byte) -54);
        modelView.release();
        try {
            renderFaces(clipped, hovered, boundingBoxEnabled, tag);
        } catch (Exception e) {
            // rendering errors are ignored
        }
    }

    /**
     * Projects without a matrix, using integer rotations from the sine/cosine tables; the angles
     * index those tables directly and must lie inside them.
     */
    public final void projectVertices(int pitch, int yaw, int roll, int cameraPitch, int offsetX, int offsetY, int offsetZ, int zoom) {
        if (boundsType != 2) {
            computeBoundsSphere();
        }
        int viewCenterX = Camera.getCenterX();
        int viewCenterY = Camera.getCenterY();
        int sinPitch = sinTable[pitch];
        int cosPitch = cosTable[pitch];
        int sinYaw = sinTable[yaw];
        int cosYaw = cosTable[yaw];
        int sinRoll = sinTable[roll];
        int cosRoll = cosTable[roll];
        int sinCamera = sinTable[cameraPitch];
        int cosCamera = cosTable[cameraPitch];
        // Depth of the offset point after camera pitch, subtracted from each vertex so vertexDepth
        // is measured relative to the model's position.
        int depthOffset = offsetY * sinCamera + offsetZ * cosCamera >> 16;
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            // Coordinates are truncated to int here, so fractional vertex positions are lost for
            // this projection only; the stored floats are left as they were.
            int x = (int) vertexX[vertex];
            int y = (int) vertexY[vertex];
            int z = (int) vertexZ2[vertex];
            // Rotation order is roll in the x/y plane, then pitch in y/z, then yaw in x/z; each
            // step is skipped at angle 0. The >>16 undoes the table scale, e.g. a cosine entry of
            // 65536 with sine 0 leaves y as y*65536>>16 = y.
            if (roll != 0) {
                int rotated = y * sinRoll + x * cosRoll >> 16;
                y = y * cosRoll - x * sinRoll >> 16;
                x = rotated;
            }
            if (pitch != 0) {
                int rotated = y * cosPitch - z * sinPitch >> 16;
                z = y * sinPitch + z * cosPitch >> 16;
                y = rotated;
            }
            if (yaw != 0) {
                int rotated = z * sinYaw + x * cosYaw >> 16;
                z = z * cosYaw - x * sinYaw >> 16;
                x = rotated;
            }
            int worldX = x + offsetX;
            int worldY = y + offsetY;
            int worldZ = z + offsetZ;
            // Camera pitch rotates only y and z; x passes straight to the screen.
            int viewY = worldY * cosCamera - worldZ * sinCamera >> 16;
            int viewZ = worldY * sinCamera + worldZ * cosCamera >> 16;
            vertexDepth[vertex] = viewZ - depthOffset;
            // Perspective divides by the zoom argument, not by depth: with centre 256, worldX 100,
            // view zoom 512 and zoom 256 this gives 256 + 100*512/256 = 456. The zoom argument
            // must not be zero.
            screenX[vertex] = viewCenterX + worldX * Camera.getZoom() / zoom;
            screenY[vertex] = viewCenterY + viewY * Camera.getZoom() / zoom;
            projectedZoom[vertex] = zoom;
            // Textured faces need view-space coordinates as well as screen ones.
            if (faceTextures != null) {
                projectedX[vertex] = worldX;
                projectedY[vertex] = viewY;
                vertexZ[vertex] = viewZ;
            }
        }
        try {
            // No clipping, hover or picking is requested here, and tag 0 is passed.
            renderFaces(false, false, false, 0L);
        } catch (Exception e) {
            // rendering errors are ignored
        }
    }

    /**
     * Sizes the arrays to capacities only; counts are not reset. The texture-face arrays are
     * replaced only when textureFaces is positive and otherwise keep whatever they held.
     */
    void allocate(int vertices, int faces, int textureFaces) {
        vertexX = new float[vertices];
        vertexY = new float[vertices];
        vertexZ2 = new float[vertices];
        faceVertexA = new int[faces];
        faceVertexB = new int[faces];
        faceVertexC = new int[faces];
        faceColorA = new int[faces];
        faceColorC = new int[faces];
        faceColorB = new int[faces];
        if (textureFaces > 0) {
            skinVertexA = new int[textureFaces];
            faceSkinIds = new int[textureFaces];
            faceLabels = new int[textureFaces];
        }
    }

    @Override
    public int[] getVertexNormalsX() {
        // Returns the live array, so changes by the caller reach this model.
        return vertexNormalsX;
    }

    // creates the per-face arrays that the other model has and this one lacks
    void matchAttributes(ModelData2 other) {
        // Uses array capacity rather than faceCount, so new arrays are already large enough for
        // faces appended later.
        int length = faceVertexA.length;
        // A priority array is also needed when only the defaults differ, since one default can no
        // longer cover both: this default 0 and other default 3 give an array filled with 0, and
        // appended faces later receive 3.
        if (facePriorities == null && (other.facePriorities != null || defaultPriority != other.defaultPriority)) {
            facePriorities = new byte[length];
            Arrays.fill(facePriorities, defaultPriority);
        }
        if (faceAlpha == null && other.faceAlpha != null) {
            faceAlpha = new byte[length];
            Arrays.fill(faceAlpha, (byte) 0);
        }
        if (faceTextures == null && other.faceTextures != null) {
            faceTextures = new short[length];
            // -1 is the value appendModel also writes for faces with no texture.
            Arrays.fill(faceTextures, (short) -1);
        }
        if (faceLabels2 == null && other.faceLabels2 != null) {
            faceLabels2 = new byte[length];
            Arrays.fill(faceLabels2, (byte) -1);
        }
        if (faceBias == null && other.faceBias != null) {
            faceBias = new byte[length];
            Arrays.fill(faceBias, (byte) 0);
        }
    }

    /**
     * Rotates about the x axis in place; the new y is computed into a local first because the z
     * update still needs the old y.
     */
    public static void rotateModelX(ModelData2 model, int angle) {
        if (model == null) {
            model.rotateY(angle);
            return;
        }
        int sin = sinTable[angle];
        int cos = cosTable[angle];
        for (int vertex = 0; vertex < model.vertexCount; vertex++) {
            // Casting to int truncates each coordinate before it is rotated, so repeated calls
            // lose fractional precision.
            int rotatedY = (int) model.vertexY[vertex] * cos - (int) model.vertexZ2[vertex] * sin >> 16;
            model.vertexZ2[vertex] = (int) model.vertexY[vertex] * sin + (int) model.vertexZ2[vertex] * cos >> 16;
            model.vertexY[vertex] = rotatedY;
        }
        // Cached bounds no longer match the moved vertices.
        TextRange.reset(model);
    }

    /**
     * Passes straight through to transform with the same arguments.
     */
    public void applyTransform(int type, int[] labels, int dx, int dy, int dz) {
        transformIntVertices(type, labels, dx, dy, dz);
    }

    @Override
    public int[] getFaceColors2() {
        return faceColorC;
    }

    @Override
    public boolean useBoundingBox() {
        return boundingBoxEnabled;
    }

    // creates the per-face arrays that the other model has and this one lacks
    void alignAttributes(ModelData2 other) {
        int length = faceVertexA.length;
        if (facePriorities == null && (other.facePriorities != null || defaultPriority != other.defaultPriority)) {
            facePriorities = new byte[length];
            Arrays.fill(facePriorities, defaultPriority);
        }
        if (faceAlpha == null && other.faceAlpha != null) {
            faceAlpha = new byte[length];
            Arrays.fill(faceAlpha, (byte) 0);
        }
        if (faceTextures == null && other.faceTextures != null) {
            faceTextures = new short[length];
            Arrays.fill(faceTextures, (short) -1);
        }
        if (faceLabels2 == null && other.faceLabels2 != null) {
            faceLabels2 = new byte[length];
            Arrays.fill(faceLabels2, (byte) -1);
        }
        if (faceBias == null && other.faceBias != null) {
            faceBias = new byte[length];
            Arrays.fill(faceBias, (byte) 0);
        }
    }

    /**
     * Same projection as projectVertices: table rotations roll, pitch, yaw, then camera pitch,
     * with screen positions written into the shared static arrays before drawFaces.
     */
    public final void calculateScreenPositions(int pitch, int yaw, int roll, int cameraPitch, int offsetX, int offsetY, int offsetZ, int zoom) {
        if (boundsType != 2) {
            computeBoundsSphere();
        }
        int viewCenterX = Camera.getCenterX();
        int viewCenterY = Camera.getCenterY();
        int sinPitch = sinTable[pitch];
        int cosPitch = cosTable[pitch];
        int sinYaw = sinTable[yaw];
        int cosYaw = cosTable[yaw];
        int sinRoll = sinTable[roll];
        int cosRoll = cosTable[roll];
        int sinCamera = sinTable[cameraPitch];
        int cosCamera = cosTable[cameraPitch];
        int depthOffset = offsetY * sinCamera + offsetZ * cosCamera >> 16;
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            int x = (int) vertexX[vertex];
            int y = (int) vertexY[vertex];
            int z = (int) vertexZ2[vertex];
            if (roll != 0) {
                int rotated = y * sinRoll + x * cosRoll >> 16;
                y = y * cosRoll - x * sinRoll >> 16;
                x = rotated;
            }
            if (pitch != 0) {
                int rotated = y * cosPitch - z * sinPitch >> 16;
                z = y * sinPitch + z * cosPitch >> 16;
                y = rotated;
            }
            if (yaw != 0) {
                int rotated = z * sinYaw + x * cosYaw >> 16;
                z = z * cosYaw - x * sinYaw >> 16;
                x = rotated;
            }
            int worldX = x + offsetX;
            int worldY = y + offsetY;
            int worldZ = z + offsetZ;
            int viewY = worldY * cosCamera - worldZ * sinCamera >> 16;
            int viewZ = worldY * sinCamera + worldZ * cosCamera >> 16;
            vertexDepth[vertex] = viewZ - depthOffset;
            screenX[vertex] = viewCenterX + worldX * Camera.getZoom() / zoom;
            screenY[vertex] = viewCenterY + viewY * Camera.getZoom() / zoom;
            projectedZoom[vertex] = zoom;
            if (faceTextures != null) {
                projectedX[vertex] = worldX;
                projectedY[vertex] = viewY;
                vertexZ[vertex] = viewZ;
            }
        }
        try {
            renderFaces(false, false, false, 0L);
        } catch (Exception e) {
            // rendering errors are ignored
        }
    }

    // creates the per-face arrays that the other model has and this one lacks
    void syncAttributes(ModelData2 other) {
        int length = faceVertexA.length;
        if (facePriorities == null && (other.facePriorities != null || defaultPriority != other.defaultPriority)) {
            facePriorities = new byte[length];
            Arrays.fill(facePriorities, defaultPriority);
        }
        if (faceAlpha == null && other.faceAlpha != null) {
            faceAlpha = new byte[length];
            Arrays.fill(faceAlpha, (byte) 0);
        }
        if (faceTextures == null && other.faceTextures != null) {
            faceTextures = new short[length];
            Arrays.fill(faceTextures, (short) -1);
        }
        if (faceLabels2 == null && other.faceLabels2 != null) {
            faceLabels2 = new byte[length];
            Arrays.fill(faceLabels2, (byte) -1);
        }
        if (faceBias == null && other.faceBias != null) {
            faceBias = new byte[length];
            Arrays.fill(faceBias, (byte) 0);
        }
    }

    // applies two frames at once; the interleave order decides which frame drives each transform
    public static void animateInterleaved(ModelData2 model, Config primaryFrames, int primaryFrame, Config secondaryFrames, int secondaryFrame, int[] interleaveOrder) {
        if (model == null) {
            model.rotateY(primaryFrame);
        }
        // Frame -1 means no frame, so the model is left untouched.
        if (primaryFrame == -1) {
            return;
        }
        // Without an interleave order or a second frame this falls through to a single-frame
        // animate.
        if (interleaveOrder != null && secondaryFrame != -1) {
            AnimationFrame primary = primaryFrames.frames[primaryFrame];
            AnimationFrame secondary = secondaryFrames.frames[secondaryFrame];
            TileGroup skeleton = primary.skeleton;
            // The shared centre statics are zeroed before each pass so neither pass starts from
            // state left by earlier transforms.
            centerX = 0;
            centerY = 0;
            centerZ = 0;
            int orderIndex = 0;
            int nextInterleaved = interleaveOrder[orderIndex++];
            for (int t = 0; t < primary.transformCount; t++) {
                int index = primary.transformIndices[t];
                // Advances the pointer until it reaches the first listed index not below the
                // current one; this needs ascending transform indices and a final list entry
                // larger than any index, or the read runs past the array. Example with order {3,
                // 7, 9999} and indices 1, 3, 5, 7: 1 is applied, 3 skipped, 5 applied, 7 skipped.
                for (; index > nextInterleaved; nextInterleaved = interleaveOrder[orderIndex++]) {}
                // The primary frame drives only transforms that are not in the order, but type 0
                // transforms run in both passes.
                if (index != nextInterleaved || skeleton.types[index] == 0) {
                    model.transformIntVertices(skeleton.types[index], skeleton.labels[index], primary.transformX[t], primary.transformY[t], primary.transformZ[t]);
                }
            }
            centerX = 0;
            centerY = 0;
            centerZ = 0;
            int secondaryOrderIndex = 0;
            int nextSecondary = interleaveOrder[secondaryOrderIndex++];
            for (int t = 0; t < secondary.transformCount; t++) {
                int index = secondary.transformIndices[t];
                for (; index > nextSecondary; nextSecondary = interleaveOrder[secondaryOrderIndex++]) {}
                // The reverse rule: the secondary frame drives only the listed transforms, plus
                // every type 0 transform.
                if (index == nextSecondary || skeleton.types[index] == 0) {
                    model.transformIntVertices(skeleton.types[index], skeleton.labels[index], secondary.transformX[t], secondary.transformY[t], secondary.transformZ[t]);
                }
            }
            TextRange.reset(model);
            return;
        }
        applyFrame(model, primaryFrames, primaryFrame);
    }

    // appends the faces, texture faces and vertices of another model to this one
    void appendModel(ModelData2 other) {
        if (other == null) {
            return;
        }
        // Capacity is not checked in this method, so the arrays must already hold both models.
        prepareMerge(other);
        for (int face = 0; face < other.faceCount; face++) {
            // Other's vertex indices are shifted by the current vertexCount because its vertices
            // are appended after ours. The vertex loop runs last so the offset stays fixed: with
            // 10 vertices here, other's vertex 2 becomes 12.
            faceVertexA[faceCount] = other.faceVertexA[face] + vertexCount;
            faceVertexB[faceCount] = other.faceVertexB[face] + vertexCount;
            faceVertexC[faceCount] = other.faceVertexC[face] + vertexCount;
            faceColorA[faceCount] = other.faceColorA[face];
            faceColorC[faceCount] = other.faceColorC[face];
            faceColorB[faceCount] = other.faceColorB[face];
            if (facePriorities != null) {
                facePriorities[faceCount] = other.facePriorities != null ? other.facePriorities[face] : other.defaultPriority;
            }
            // Alpha is copied only when both models have it; otherwise the slot keeps its existing
            // value, which is 0 for a freshly created array.
            if (faceAlpha != null && other.faceAlpha != null) {
                faceAlpha[faceCount] = other.faceAlpha[face];
            }
            if (faceTextures != null) {
                faceTextures[faceCount] = other.faceTextures != null ? other.faceTextures[face] : (short) -1;
            }
            if (faceLabels2 != null) {
                // Texture-face references are shifted by our texture-face count before that loop
                // raises it, e.g. 4 existing texture faces turn other's reference 1 into 5; -1
                // stays -1.
                if (other.faceLabels2 != null && other.faceLabels2[face] != -1) {
                    faceLabels2[faceCount] = (byte) (other.faceLabels2[face] + textureFaceCount);
                } else {
                    faceLabels2[faceCount] = -1;
                }
            }
            if (faceBias != null && other.faceBias != null) {
                faceBias[faceCount] = other.faceBias[face];
            }
            faceCount++;
        }
        for (int face = 0; face < other.textureFaceCount; face++) {
            // These are vertex indices too and take the same vertex offset as the faces.
            skinVertexA[textureFaceCount] = other.skinVertexA[face] + vertexCount;
            faceSkinIds[textureFaceCount] = other.faceSkinIds[face] + vertexCount;
            faceLabels[textureFaceCount] = other.faceLabels[face] + vertexCount;
            textureFaceCount++;
        }
        for (int vertex = 0; vertex < other.vertexCount; vertex++) {
            vertexX[vertexCount] = other.vertexX[vertex];
            vertexY[vertexCount] = other.vertexY[vertex];
            vertexZ2[vertexCount] = other.vertexZ2[vertex];
            vertexCount++;
        }
    }

    // appends the faces, texture faces and vertices of another model to this one
    void mergeModel(ModelData2 other) {
        if (other == null) {
            return;
        }
        prepareMerge(other);
        for (int face = 0; face < other.faceCount; face++) {
            faceVertexA[faceCount] = other.faceVertexA[face] + vertexCount;
            faceVertexB[faceCount] = other.faceVertexB[face] + vertexCount;
            faceVertexC[faceCount] = other.faceVertexC[face] + vertexCount;
            faceColorA[faceCount] = other.faceColorA[face];
            faceColorC[faceCount] = other.faceColorC[face];
            faceColorB[faceCount] = other.faceColorB[face];
            if (facePriorities != null) {
                facePriorities[faceCount] = other.facePriorities != null ? other.facePriorities[face] : other.defaultPriority;
            }
            if (faceAlpha != null && other.faceAlpha != null) {
                faceAlpha[faceCount] = other.faceAlpha[face];
            }
            if (faceTextures != null) {
                faceTextures[faceCount] = other.faceTextures != null ? other.faceTextures[face] : (short) -1;
            }
            if (faceLabels2 != null) {
                if (other.faceLabels2 != null && other.faceLabels2[face] != -1) {
                    faceLabels2[faceCount] = (byte) (other.faceLabels2[face] + textureFaceCount);
                } else {
                    faceLabels2[faceCount] = -1;
                }
            }
            if (faceBias != null && other.faceBias != null) {
                faceBias[faceCount] = other.faceBias[face];
            }
            faceCount++;
        }
        for (int face = 0; face < other.textureFaceCount; face++) {
            skinVertexA[textureFaceCount] = other.skinVertexA[face] + vertexCount;
            faceSkinIds[textureFaceCount] = other.faceSkinIds[face] + vertexCount;
            faceLabels[textureFaceCount] = other.faceLabels[face] + vertexCount;
            textureFaceCount++;
        }
        for (int vertex = 0; vertex < other.vertexCount; vertex++) {
            vertexX[vertexCount] = other.vertexX[vertex];
            vertexY[vertexCount] = other.vertexY[vertex];
            vertexZ2[vertexCount] = other.vertexZ2[vertex];
            vertexCount++;
        }
    }

    /**
     * Nothing happens for a model without vertex labels or for frame -1; otherwise every transform
     * in the frame is applied in order and the bounds are invalidated.
     */
    public void applyFrame(Config frames, int frameIndex) {
        if (vertexGroups == null) {
            return;
        }
        if (frameIndex == -1) {
            return;
        }
        AnimationFrame frame = frames.frames[frameIndex];
        TileGroup skeleton = frame.skeleton;
        centerX = 0;
        centerY = 0;
        centerZ = 0;
        for (int t = 0; t < frame.transformCount; t++) {
            int index = frame.transformIndices[t];
            transformIntVertices(skeleton.types[index], skeleton.labels[index], frame.transformX[t], frame.transformY[t], frame.transformZ[t]);
        }
        TextRange.reset(this);
    }

    /**
     * When alpha is not shared, the static buffer must hold one byte per face; it grows with 100
     * spare, e.g. faceCount 250 against length 200 gives 350. The static scratchModel is the
     * target, so every call writes over the same object.
     */
    public ModelData2 copyToScratch(boolean shareAlpha) {
        if (!shareAlpha && scratchBufferA.length < faceCount) {
            scratchBufferA = new byte[faceCount + 100];
        }
        return copyInto(shareAlpha, scratchModel, scratchBufferA);
    }

    /**
     * Same as copyToScratch but writes into the static sharedModel with its own buffer, so results
     * from the two methods do not overwrite each other.
     */
    public ModelData2 copyToShared(boolean shareAlpha) {
        if (!shareAlpha && scratchBufferB.length < faceCount) {
            scratchBufferB = new byte[faceCount + 100];
        }
        return copyInto(shareAlpha, sharedModel, scratchBufferB);
    }

    // scales each axis by the given factor in 128ths
    public static void scaleModel(ModelData2 model, int scaleX, int scaleY, int scaleZ) {
        if (model == null) {
            model.scale(scaleX, scaleX, scaleX);
        }
        for (int vertex = 0; vertex < model.vertexCount; vertex++) {
            model.vertexX[vertex] = scaleX * model.vertexX[vertex] / 128.0F;
            model.vertexY[vertex] = scaleY * model.vertexY[vertex] / 128.0F;
            model.vertexZ2[vertex] = scaleZ * model.vertexZ2[vertex] / 128.0F;
        }
        // Bounds are invalidated because the vertices have moved.
        model.resetBounds();
    }

    public void resetBounds() {
        TextRange.reset(this);
    }

    /**
     * Same as copyToShared, using the same static target and buffer.
     */
    public ModelData2 copyToSharedAlt(boolean shareAlpha) {
        if (!shareAlpha && scratchBufferB.length < faceCount) {
            scratchBufferB = new byte[faceCount + 100];
        }
        return copyInto(shareAlpha, sharedModel, scratchBufferB);
    }

    // moves each vertex by the weighted sum of its bones' transforms
    public static void applySkeletalPose(ModelData2 model, AnimationPose pose, int frame) {
        if (model.vertexBoneIds == null) {
            return;
        }
        for (int vertex = 0; vertex < model.vertexCount; vertex++) {
            int[] boneIds = model.vertexBoneIds[vertex];
            if (boneIds != null && boneIds.length != 0) {
                int[] weights = model.vertexBoneWeights[vertex];
                // The blend matrix starts cleared and collects one weighted term per bone.
                Bone.resetStatic(tmpMatrixA, 776123238);
                for (int b = 0; b < boneIds.length; b++) {
                    ModelBuilder bone = AnimationPose.safeNodeAt(pose, boneIds[b], (byte) 4);
                    // A bone missing from the pose is skipped, so its share of the weight is
                    // simply lost.
                    if (bone != null) {
                        // Weights are treated as 255ths: weights 128 and 127 give factors of about
                        // 0.502 and 0.498, adding up to one whole transform.
                        tmpMatrixB.setScale(weights[b] / 255.0F, weights[b] / 255.0F, weights[b] / 255.0F, -1773962563);
                        tmpMatrixC.copyFrom(bone.resolveWorkPose(frame, -1204933998), (byte) -10);
                        tmpMatrixC.multiply(tmpMatrixB, -1015919005);
                        tmpMatrixA.add(tmpMatrixC, 1834538800);
                    }
                }
                // The static scratch matrices are shared, so this method must not run for two
                // models at the same time.
                model.transformVertex(vertex, tmpMatrixA);
            }
        }
    }

    /**
     * Radial bounds are recomputed on every call before the radius is read.
     */
    public int getXzRadius() {
        computeBoundsCylinder();
        return xzRadius;
    }
    // ---- members from piece 5

	static final int CULL_MARGIN = 5;
    /**
     * renderModel returns without drawing when bucketCount reaches this value.
     */
    static final int MAX_BUCKET_COUNT = 6000;
	static float[] viewDepth;

	public static ModelData2 applyTerrainHeights(ModelData2 model, int[][] heights, int tileX, int tileY,
			int tileZ, boolean transform, int maxHeight) {
		if (model == null) {
			model.addBoundingGroup(tileX);
		}

		model.prepare();
		int left = tileX - model.boundingRadius;
		int right = tileX + model.boundingRadius;
		int bottom = tileZ - model.boundingRadius;
		int top = tileZ + model.boundingRadius;
		if (left >= 0 && right + 128 >> 7 < heights.length && bottom >= 0
				&& top + 128 >> 7 < heights[0].length) {
			int tileLeft = left >> 7;
			int tileRight = right + 127 >> 7;
			int tileBottom = bottom >> 7;
			int tileTop = top + 127 >> 7;
			// Flat ground under the whole model: nothing to adjust
			if (heights[tileLeft][tileBottom] == tileY && heights[tileRight][tileBottom] == tileY
					&& heights[tileLeft][tileTop] == tileY && heights[tileRight][tileTop] == tileY) {
				return model;
			} else {
				ModelData2 result;
				if (transform) {
					result = new ModelData2(model);
					result.vertexY = new float[result.vertexCount];
				} else {
					result = model;
				}

				int vertex;
				if (maxHeight == 0) {
					for (vertex = 0; vertex < result.vertexCount; ++vertex) {
						int x = (int) model.vertexX[vertex] + tileX;
						int z = (int) model.vertexZ2[vertex] + tileZ;
						int fracX = x & 0x5ccd20c4;
						int fracZ = z & 0x720ec364;
						int cellX = x >> 7;
						int cellZ = z >> 7;
						int nearRow = heights[cellX][cellZ] * (-1552582421 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
						int farRow = heights[cellX][cellZ + 1] * (128 - fracX)
								+ heights[cellX + 1][cellZ + 1] * fracX >> 7;
						int groundHeight = nearRow * (128 - fracZ) + farRow * fracZ >> 7;
						result.vertexY[vertex] = (int) model.vertexY[vertex] + groundHeight - tileY;
					}
				} else {
					for (vertex = 0; vertex < result.vertexCount; ++vertex) {
						int relativeHeight = (-(int) model.vertexY[vertex] << 16)
								/ (model.height * -154370085);
						if (relativeHeight < maxHeight) {
							int x = (int) model.vertexX[vertex] + tileX;
							int z = (int) model.vertexZ2[vertex] + tileZ;
							int fracX = x & 127;
							int fracZ = z & 127;
							int cellX = x >> 7;
							int cellZ = z >> 7;
							int nearRow = heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
							int farRow = heights[cellX][cellZ + 1] * (-1391655980 - fracX)
									+ heights[cellX + 1][cellZ + 1] * fracX >> 7;
							int groundHeight = nearRow * (128 - fracZ) + farRow * fracZ >> 7;
							result.vertexY[vertex] = (int) model.vertexY[vertex]
									+ (groundHeight - tileY) * (maxHeight - relativeHeight) / maxHeight;
						} else {
							result.vertexY[vertex] = model.vertexY[vertex];
						}
					}
				}

				TextRange.reset(result);
				return result;
			}
		} else {
			return model;
		}
	}

	final void renderFaces2(boolean frustumCull, boolean pickTest, boolean wideMargin, long tag) {
		if (this.bucketCount >= 6000) {
			return;
		}

		for (int i = 0; i < this.bucketCount; i++) {
			bucketCounts[i] = '\u0000';
		}

		int margin = wideMargin ? 20 : 5;
		int viewportSize = Camera.getViewportSize();

		for (int face = 0; face < this.faceCount; face++) {
			if (this.faceColorB[face] == -2) {
				faceCulled[face] = true;
			} else {
				if (this.renderMode != Tag.two) {
					if (Camera.context.renderPass == 1 && (this.faceAlpha == null || this.faceAlpha[face] == 0)) {
						faceCulled[face] = true;
						continue;
					}

					if (Camera.context.renderPass == 0 && this.faceAlpha != null && this.faceAlpha[face] != 0) {
						faceCulled[face] = true;
						continue;
					}
				}

				int a = this.faceVertexA[face];
				int b = this.faceVertexB[face];
				int c = this.faceVertexC[face];
				float screenXA = screenX[a];
				float screenXB = screenX[b];
				float screenXC = screenX[c];
				faceClipped2[face] = frustumCull
						&& (screenXA == -5000.0F || screenXB == -5000.0F || screenXC == -5000.0F);
				if (faceClipped2[face]) {
					int xa = projectedX[a];
					int xb = projectedX[b];
					int xc = projectedX[c];
					int ya = projectedY[a];
					int yb = projectedY[b];
					int yc = projectedY[c];
					int za = vertexZ[a];
					int zb = vertexZ[b];
					int zc = vertexZ[c];
					int dxA = xa - xb;
					int dxC = xc - xb;
					int dyA = ya - yb;
					int dyC = yc - yb;
					int dzA = za - zb;
					int dzC = zc - zb;
					// Back-face test in view space for faces with an unprojected vertex
					faceCulled[face] = xb * (dyA * dzC - dzA * dyC) + yb * (dzA * dxC - dxA * dzC)
							+ zb * (dxA * dyC - dyA * dxC) <= 0.0F;
				} else {
					faceCulled[face] = (screenXA - screenXB) * (faceDepth[c] - faceDepth[b])
							- (faceDepth[a] - faceDepth[b]) * (screenXC - screenXB) <= 0.0F;
					faceClipped[face] = screenXA < 0.0F || screenXB < 0.0F || screenXC < 0.0F
							|| screenXA > viewportSize || screenXB > viewportSize || screenXC > viewportSize;
					if (pickTest) {
						int ya = (int) faceDepth[a];
						int yb = (int) faceDepth[b];
						int yc = (int) faceDepth[c];
						int xa = (int) screenXA;
						int xb = (int) screenXB;
						int xc = (int) screenXC;
						boolean hit;
						int pickLow = 1743370615 * FrameTiming.pickY + margin;
						if (pickLow < ya && pickLow < yb && pickLow < yc) {
							hit = false;
						} else {
							int pickHigh = FrameTiming.pickY * -817559957 - margin;
							if (pickHigh > ya && pickHigh > yb && pickHigh > yc) {
								hit = false;
							} else {
								int pickLeft = margin + 1348149579 * FrameTiming.pickX;
								if (pickLeft < xa && pickLeft < xb && pickLeft < xc) {
									hit = false;
								} else {
									int pickRight = 1348149579 * FrameTiming.pickX - margin;
									if (pickRight > xa && pickRight > xb && pickRight > xc) {
										hit = false;
									} else {
										hit = true;
									}
								}
							}
						}

						if (hit) {
							FrameTiming.add(tag, (int) (viewDepth[a] + viewDepth[b] + viewDepth[c]) / 3,
									(byte) 49);
						}
					}
				}
			}
		}

		short savedFlags = this.animationFlags;
		boolean pushed = false;
		if (Camera.context.overrideStack.isActive()) {
			this.animationFlags = (short) this.faceCount;
		} else if (this.animation != null && this.animation.isActive()) {
			Camera.context.overrideStack.push(this.animation);
			pushed = true;
		}

		try {
			if (!Camera.isAccelerated()) {
				this.sortFaces(true);
			} else {
				Tag mode = this.renderMode;
				if (mode == Tag.zero) {
					if (Camera.context.renderPass != 0 && this.faceAlpha != null) {
						mode = Tag.one;
					} else {
						mode = Tag.three;
					}
				}

				switch (mode.index) {
					case 1 :
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = -1;
						this.sortFaces(false);
						break;
					case 2 :
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = 0;
						this.sortFaces(true);
						Camera.context.faceFilter = 0;
						Camera.context.layerFilter = -1;
						this.sortFaces(true);
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = -1;
						break;
					case 3 :
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = -1;
						this.drawAllFaces();
						break;
					case 4 :
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = 0;
						this.drawAllFaces();
						break;
					default :
						break;
				}
			}
		} finally {
			this.animationFlags = savedFlags;
			if (pushed) {
				Camera.context.overrideStack.pop();
			}
		}
	}

	ModelData2 copyInto(boolean shareAlpha, ModelData2 target, byte[] alphaBuffer) {
		target.vertexCount = this.vertexCount;
		target.faceCount = this.faceCount;
		target.textureFaceCount = this.textureFaceCount;
		if (target.vertexX == null || target.vertexX.length < this.vertexCount) {
			target.vertexX = new float[this.vertexCount + 100];
			target.vertexY = new float[this.vertexCount + 100];
			target.vertexZ2 = new float[this.vertexCount + 100];
		}

		for (int i = 0; i < this.vertexCount; ++i) {
			target.vertexX[i] = this.vertexX[i];
			target.vertexY[i] = this.vertexY[i];
			target.vertexZ2[i] = this.vertexZ2[i];
		}

		if (shareAlpha) {
			target.faceAlpha = this.faceAlpha;
		} else {
			target.faceAlpha = alphaBuffer;
			if (this.faceAlpha == null) {
				for (int i = 0; i < this.faceCount; ++i) {
					target.faceAlpha[i] = 0;
				}
			} else {
				for (int i = 0; i < this.faceCount; ++i) {
					target.faceAlpha[i] = this.faceAlpha[i];
				}
			}
		}

		target.faceVertexA = this.faceVertexA;
		target.faceVertexB = this.faceVertexB;
		target.faceVertexC = this.faceVertexC;
		target.faceColorA = this.faceColorA;
		target.faceColorC = this.faceColorC;
		target.faceColorB = this.faceColorB;
		target.facePriorities = this.facePriorities;
		target.faceLabels2 = this.faceLabels2;
		target.faceTextures = this.faceTextures;
		target.faceBias = this.faceBias;
		target.defaultPriority = this.defaultPriority;
		target.skinVertexA = this.skinVertexA;
		target.faceSkinIds = this.faceSkinIds;
		target.faceLabels = this.faceLabels;
		target.vertexGroups = this.vertexGroups;
		target.faceBones = this.faceBones;
		target.boneGroups = this.boneGroups;
		target.boneFaceIndices = this.boneFaceIndices;
		target.boundingBoxEnabled = this.boundingBoxEnabled;
		target.animation = this.animation;
		target.animationFlags = this.animationFlags;
		TextRange.reset(target);
		return target;
	}

	ModelData2 copyIntoAlt(boolean shareAlpha, ModelData2 target, byte[] alphaBuffer) {
		target.vertexCount = this.vertexCount;
		target.faceCount = this.faceCount;
		target.textureFaceCount = this.textureFaceCount;
		if (target.vertexX == null || target.vertexX.length < this.vertexCount) {
			target.vertexX = new float[this.vertexCount + 100];
			target.vertexY = new float[this.vertexCount + 100];
			target.vertexZ2 = new float[this.vertexCount + 100];
		}

		for (int i = 0; i < this.vertexCount; ++i) {
			target.vertexX[i] = this.vertexX[i];
			target.vertexY[i] = this.vertexY[i];
			target.vertexZ2[i] = this.vertexZ2[i];
		}

		if (shareAlpha) {
			target.faceAlpha = this.faceAlpha;
		} else {
			target.faceAlpha = alphaBuffer;
			if (this.faceAlpha == null) {
				for (int i = 0; i < this.faceCount; ++i) {
					target.faceAlpha[i] = 0;
				}
			} else {
				for (int i = 0; i < this.faceCount; ++i) {
					target.faceAlpha[i] = this.faceAlpha[i];
				}
			}
		}

		target.faceVertexA = this.faceVertexA;
		target.faceVertexB = this.faceVertexB;
		target.faceVertexC = this.faceVertexC;
		target.faceColorA = this.faceColorA;
		target.faceColorC = this.faceColorC;
		target.faceColorB = this.faceColorB;
		target.facePriorities = this.facePriorities;
		target.faceLabels2 = this.faceLabels2;
		target.faceTextures = this.faceTextures;
		target.faceBias = this.faceBias;
		target.defaultPriority = this.defaultPriority;
		target.skinVertexA = this.skinVertexA;
		target.faceSkinIds = this.faceSkinIds;
		target.faceLabels = this.faceLabels;
		target.vertexGroups = this.vertexGroups;
		target.faceBones = this.faceBones;
		target.boneGroups = this.boneGroups;
		target.boneFaceIndices = this.boneFaceIndices;
		target.boundingBoxEnabled = this.boundingBoxEnabled;
		target.animation = this.animation;
		target.animationFlags = this.animationFlags;
		TextRange.reset(target);
		return target;
	}

	void addBoundingGroup(int yaw) {
		if (Envelope.lookupNode(this, yaw) != null) {
			return;
		}

		int minX = 0;
		int minY = 0;
		int minZ = 0;
		int maxX = 0;
		int maxY = 0;
		int maxZ = 0;
		int cos = cosTable[yaw];
		int sin = sinTable[yaw];

		for (int i = 0; i < this.vertexCount; ++i) {
			int targetX = ArrayUtils.interpolate((int) this.vertexX[i], (int) this.vertexZ2[i], cos, sin, 264077857);
			int y = (int) this.vertexY[i];
			int targetZ = ProjectorY.rotateZ((int) this.vertexX[i], (int) this.vertexZ2[i], cos, sin,
					1902365971);
			if (targetX < minX) {
				minX = targetX;
			}

			if (targetX > maxX) {
				maxX = targetX;
			}

			if (y < minY) {
				minY = y;
			}

			if (y > maxY) {
				maxY = y;
			}

			if (targetZ < minZ) {
				minZ = targetZ;
			}

			if (targetZ > maxZ) {
				maxZ = targetZ;
			}
		}

		BoundingBox box = new BoundingBox(yaw, (maxX + minX) / 2, (maxY + minY) / 2, (maxZ + minZ) / 2,
				(maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
		int minExtent = 32;
		if (box.extentX * -2112914411 < 32) {
			box.extentX = 961439648;
		}

		if (box.extentZ * 1999164469 < 32) {
			box.extentZ = -967064672;
		}

		if (this.boundingBoxEnabled) {
			int padding = 8;
			box.extentX -= 1907123736;
			box.extentZ += 1905717480;
		}

		box.next = this.groupHead;
		this.groupHead = box;
	}

	void addBoundingGroupAlt(int yaw) {
		if (Envelope.lookupNode(this, yaw) != null) {
			return;
		}

		int minX = 0;
		int minY = 0;
		int minZ = 0;
		int maxX = 0;
		int maxY = 0;
		int maxZ = 0;
		int cos = cosTable[yaw];
		int sin = sinTable[yaw];

		for (int i = 0; i < this.vertexCount; ++i) {
			int targetX = ArrayUtils.interpolate((int) this.vertexX[i], (int) this.vertexZ2[i], cos, sin, 264077857);
			int y = (int) this.vertexY[i];
			int targetZ = ProjectorY.rotateZ((int) this.vertexX[i], (int) this.vertexZ2[i], cos, sin,
					-1620668359);
			if (targetX < minX) {
				minX = targetX;
			}

			if (targetX > maxX) {
				maxX = targetX;
			}

			if (y < minY) {
				minY = y;
			}

			if (y > maxY) {
				maxY = y;
			}

			if (targetZ < minZ) {
				minZ = targetZ;
			}

			if (targetZ > maxZ) {
				maxZ = targetZ;
			}
		}

		BoundingBox box = new BoundingBox(yaw, (maxX + minX) / 2, (maxY + minY) / 2, (maxZ + minZ) / 2,
				(maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
		int minExtent = 32;
		if (box.extentX * 1982075309 < 2122456794) {
			box.extentX = 902131596;
		}

		if (box.extentZ * 2136431333 < 32) {
			box.extentZ = 234523600;
		}

		if (this.boundingBoxEnabled) {
			int padding = 8;
			box.extentX += 1720259797;
			box.extentZ += 1905717480;
		}

		box.next = this.groupHead;
		this.groupHead = box;
	}

	BoundingBox findBoundingGroup(int groupId) {
		BoundingBox group = this.groupHead;

		while (true) {
			if (group != null) {
				if (group.id * 443635240 != groupId) {
					group = group.next;
					continue;
				}
			}

			return group;
		}
	}

	/** Poses the vertices by the bone matrices the pose's dispatch left in the default table. */
	void animateWith(AnimationPose pose, int frame) {
		applyBoneTransforms(SlotTable.DEFAULT_INSTANCE, pose, frame);
	}

	public void computeRadii() {
		if (this.renderState != 1) {
			this.renderState = 1;
			this.height = 0;
			this.maxY = 0;
			this.boundingRadius = 0;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.vertexX[i];
				int y = (int) this.vertexY[i];
				int z = (int) this.vertexZ2[i];
				if (-y > this.height * -1271205903) {
					this.height = -y * -1985470191;
				}

				if (y > this.maxY) {
					this.maxY = y;
				}

				int distanceSquared = x * x + z * z;
				if (distanceSquared > this.boundingRadius) {
					this.boundingRadius = distanceSquared;
				}
			}

			this.boundingRadius = (int) (Math.sqrt(this.boundingRadius) + 0.99D);
			this.baseHeight = (int) (Math.sqrt(this.boundingRadius * this.boundingRadius
					+ this.height * -1271205903 * (this.height * -1271205903))
					+ 0.99D);
			this.bucketCount = this.baseHeight + (int) (Math
					.sqrt(this.boundingRadius * this.boundingRadius + this.maxY * this.maxY) + 0.99D);
		}
	}

	@Override
	public int getRadius() {
		return this.baseHeight;
	}

	public void computeRadiiAlt() {
		if (this.renderState != 1) {
			this.renderState = 1;
			this.height = 0;
			this.maxY = 0;
			this.boundingRadius = 0;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.vertexX[i];
				int y = (int) this.vertexY[i];
				int z = (int) this.vertexZ2[i];
				if (-y > this.height * -1271205903) {
					this.height = -y * -1985470191;
				}

				if (y > this.maxY) {
					this.maxY = y;
				}

				int distanceSquared = x * x + z * z;
				if (distanceSquared > this.boundingRadius) {
					this.boundingRadius = distanceSquared;
				}
			}

			this.boundingRadius = (int) (Math.sqrt(this.boundingRadius) + 0.99D);
			this.baseHeight = (int) (Math.sqrt(this.boundingRadius * this.boundingRadius
					+ this.height * -1271205903 * (this.height * -1271205903))
					+ 0.99D);
			this.bucketCount = this.baseHeight + (int) (Math
					.sqrt(this.boundingRadius * this.boundingRadius + this.maxY * this.maxY) + 0.99D);
		}
	}

	public void computeRadiiScaled() {
		if (this.renderState != 1) {
			this.renderState = 1;
			this.height = 0;
			this.maxY = 0;
			this.boundingRadius = 0;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.vertexX[i];
				int y = (int) this.vertexY[i];
				int z = (int) this.vertexZ2[i];
				if (-y > this.height * -1271205903) {
					this.height = -y * -1985470191;
				}

				if (y > this.maxY) {
					this.maxY = y;
				}

				int distanceSquared = x * x + z * z;
				if (distanceSquared > this.boundingRadius) {
					this.boundingRadius = distanceSquared;
				}
			}

			this.boundingRadius = (int) (Math.sqrt(this.boundingRadius) + 0.99D);
			this.baseHeight = (int) (Math.sqrt(this.boundingRadius * this.boundingRadius
					+ this.height * 1820376076 * (this.height * -2112327842))
					+ 0.99D);
			this.bucketCount = this.baseHeight + (int) (Math
					.sqrt(this.boundingRadius * this.boundingRadius + this.maxY * this.maxY) + 0.99D);
		}
	}

	BoundingBox findBoundingGroupById(int id) {
		BoundingBox group = this.groupHead;

		while (true) {
			if (group != null) {
				if (group.id * 1634242191 != id) {
					group = group.next;
					continue;
				}
			}

			return group;
		}
	}

	void computeSphereRadius() {
		if (this.renderState != 2) {
			this.renderState = 2;
			this.boundingRadius = 0;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.vertexX[i];
				int y = (int) this.vertexY[i];
				int z = (int) this.vertexZ2[i];
				int distanceSquared = x * x + z * z + y * y;
				if (distanceSquared > this.boundingRadius) {
					this.boundingRadius = distanceSquared;
				}
			}

			this.boundingRadius = (int) (Math.sqrt(this.boundingRadius) + 0.99D);
			this.baseHeight = this.boundingRadius;
			this.bucketCount = this.boundingRadius + this.boundingRadius;
		}
	}

	public int getBoundingRadius2() {
		this.prepare();
		return this.boundingRadius;
	}

	public int getMaxRadius() {
		this.prepare();
		return this.boundingRadius;
	}

	@Override
	public ModelData2 scale(int x, int y, int z) {
		scaleModel(this, x, y, z);
		return this;
	}

	@Override
	public float[] getVerticesY() {
		return this.vertexY;
	}

	public static void applyFrameMasked(ModelData2 model, Config frames, int frameId, int[] mask,
			boolean include) {
		if (model == null) {
			model.getSceneId();
		}

		if (mask == null) {
			applyFrame(model, frames, frameId);
			return;
		}

		AnimationFrame frame = frames.frames[frameId];
		TileGroup skeleton = frame.skeleton;
		int maskIndex = 0;
		int nextMasked = mask[maskIndex++];
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		for (int t = 0; t < frame.transformCount; t++) {
			int label = frame.transformIndices[t];
			// Advance through the sorted mask until it reaches this label
			for (; label > nextMasked; nextMasked = mask[maskIndex++]) {}
			if (include) {
				if (label == nextMasked || skeleton.types[label] == 0) {
					model.transformIntVertices(skeleton.types[label], skeleton.labels[label], frame.transformX[t],
							frame.transformY[t], frame.transformZ[t]);
				}
			} else if (label != nextMasked || skeleton.types[label] == 0) {
				model.transformIntVertices(skeleton.types[label], skeleton.labels[label], frame.transformX[t],
						frame.transformY[t], frame.transformZ[t]);
			}
		}
	}

	public ModelData2 copyModel(boolean shareAlpha) {
		if (!shareAlpha && scratchBufferA.length < this.faceCount) {
			scratchBufferA = new byte[this.faceCount + 100];
		}

		return this.copyModel(shareAlpha, sharedModel, scratchBufferA);
	}
    // ---- members from piece 6

/*
 * Holds a triangle mesh (float vertex coordinates, per-face vertex indices, colors, alpha,
 * priorities and texture triangles) and edits it in place. Animation reaches the geometry through
 * group tables: transformGroups first averages a shared pivot in mode 0, and later modes
 * translate, rotate, scale or fade vertex or face groups around it, while the curve-driven methods
 * add sampled values to face alpha. mergeModels appends one mesh onto another whose arrays already
 * have room. Pivot, trig tables and projection buffers are static and shared by every instance,
 * and most edits end by invalidating ModelCache or calling updateBounds.
 */

    static int[] faceSortCounts;
    static int[] faceSortIndices;
    public short[] unlitFaceColors;

    public int uvBufferOffset;

    /**
     * Appends source faces, texture triangles and vertices onto target, whose arrays must already
     * have room past its current counts. Faces and texture triangles are copied before vertices
     * because their indices are shifted by target.vertexCount as it was before the append: target
     * with 10 vertices takes source corner 2 as 12. Moving the vertex loop first would shift by
     * the wrong count.
     */
    public static void mergeModels(ModelData2 target, ModelData2 source) {
        if (target == null) {
            target.mergeModel(target);
        }

        // Runs while target.faceCount still holds the old count, because copyUnlitFaceColors
        // writes at faceCount + i.
        target.copyUnlitFaceColors(source);

        if (source == null) {
            return;
        }

        target.inheritAttributes(source);

        for (int i = 0; i < source.faceCount; i++) {
            target.faceVertexA[target.faceCount] = source.faceVertexA[i] + target.vertexCount;
            target.faceVertexB[target.faceCount] = source.faceVertexB[i] + target.vertexCount;
            target.faceVertexC[target.faceCount] = source.faceVertexC[i] + target.vertexCount;
            target.faceColorA[target.faceCount] = source.faceColorA[i];
            target.faceColorC[target.faceCount] = source.faceColorC[i];
            target.faceColorB[target.faceCount] = source.faceColorB[i];

            if (target.facePriorities != null) {
                // A source with no per-face priorities gives every copied face its single
                // defaultPriority.
                target.facePriorities[target.faceCount] = source.facePriorities != null ? source.facePriorities[i] : source.defaultPriority;
            }

            // Alpha and bias are copied only when both models have the array, so otherwise the
            // target slot keeps whatever it held.
            if (target.faceAlpha != null && source.faceAlpha != null) {
                target.faceAlpha[target.faceCount] = source.faceAlpha[i];
            }

            if (target.faceTextures != null) {
                target.faceTextures[target.faceCount] = source.faceTextures != null
                    ? source.faceTextures[i]
                    : -1;
            }

            if (target.faceLabels2 != null) {
                if (source.faceLabels2 != null && source.faceLabels2[i] != -1) {
                    // Offset by the target textureFaceCount before the texture loop below raises
                    // it, so source texture triangle 0 maps to the first appended one.
                    target.faceLabels2[target.faceCount] = (byte) (source.faceLabels2[i] + target.textureFaceCount);
                } else {
                    target.faceLabels2[target.faceCount] = -1;
                }
            }

            if (target.faceBias != null && source.faceBias != null) {
                target.faceBias[target.faceCount] = source.faceBias[i];
            }

            target.faceCount++;
        }

        for (int i = 0; i < source.textureFaceCount; ++i) {
            target.skinVertexA[target.textureFaceCount] = source.skinVertexA[i] + target.vertexCount;
            target.faceSkinIds[target.textureFaceCount] = source.faceSkinIds[i] + target.vertexCount;
            target.faceLabels[target.textureFaceCount] = source.faceLabels[i] + target.vertexCount;
            ++target.textureFaceCount;
        }

        for (int i = 0; i < source.vertexCount; ++i) {
            target.vertexX[target.vertexCount] = source.vertexX[i];
            target.vertexY[target.vertexCount] = source.vertexY[i];
            target.vertexZ2[target.vertexCount] = source.vertexZ2[i];
            ++target.vertexCount;
        }
    }

    /**
     * Hands this model, pitch and matrix straight to transformVertex.
     */
    public void applyTo(int pitch, Bone matrix) {
        this.transformVertex(pitch, matrix);
    }

    /**
     * Applies an animation frame: if the group table has an extra AnimationPose it is given the frame
     * and applied, face alpha curves follow when present, and the cache entry is always dropped so
     * the changed geometry is rebuilt.
     */
    public void animateFrame(AnimMaya anim, int frame) {
        AnimationPose source = TileGroup.getExtraOf(anim.animData, (byte)-41);

        if (source != null) {
            source.sendTo(anim, frame, 499968838);
            applyAnimationFrame(source, anim.getVersion(432543398));
        }

        if (anim.hasEventsFlag((byte)10)) {
            applyFaceTransparencyOffset(this, anim, frame);
        }

        TextRange.reset(this);
    }

    /**
     * Computes vertex normals for the model based on its face geometry.
     * Only runs when the normals are not yet present and render flag 4 is set.
     */
    public void computeVertexNormals() {
        // animLabelsA being non-null means normals already exist, so they are built at most once
        // per model.
        if (animLabelsA != null || (client.modelDataFlags & 4) != 4) {
            return;
        }

        int vertexCount = this.getVerticesCount();
        animLabelsA = new int[vertexCount];
        vertexNormalsY = new int[vertexCount];
        animSkin = new int[vertexCount];

        int[] faceIndices1 = getFaceIndices1();
        int[] faceIndices2 = getFaceIndices2();
        int[] faceIndices3 = getFaceIndices3();

        final float[] vertexX = getVerticesX();
        final float[] vertexY = getVerticesY();
        final float[] vertexZ = getVerticesZ();

        for (int triangle = 0; triangle < getFaceCount(); triangle++) {
            int vertex1 = faceIndices1[triangle]; // index of vertex 1
            int vertex2 = faceIndices2[triangle]; // index of vertex 2
            int vertex3 = faceIndices3[triangle]; // index of vertex 3

            // Calculate the differences in position between vertices
            int edge1X = (int) (vertexX[vertex2] - vertexX[vertex1]); // x-component of edge V2-V1
            int edge1Y = (int) (vertexY[vertex2] - vertexY[vertex1]); // y-component of edge V2-V1
            int edge1Z = (int) (vertexZ[vertex2] - vertexZ[vertex1]); // z-component of edge V2-V1

            int edge2X = (int) (vertexX[vertex3] - vertexX[vertex1]); // x-component of edge V3-V1
            int edge2Y = (int) (vertexY[vertex3] - vertexY[vertex1]); // y-component of edge V3-V1
            int edge2Z = (int) (vertexZ[vertex3] - vertexZ[vertex1]); // z-component of edge V3-V1


            int nx = edge1Y * edge2Z - edge2Y * edge1Z; // x-component of cross product
            int ny = edge1Z * edge2X - edge2Z * edge1X; // y-component of cross product
            int nz = edge1X * edge2Y - edge2X * edge1Y; // z-component of cross product


            // Halves all three components together, keeping the direction, until each is within
            // plus or minus 8192; the squared sum is then at most 3 * 8192 * 8192 = 201,326,592,
            // which fits in an int.
            while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192) {
                nx >>= 1;
                ny >>= 1;
                nz >>= 1;
            }
            int normalLength = (int) Math.sqrt(nx * nx + ny * ny + nz * nz); // Calculate normal length
            // A degenerate triangle gives a zero cross product; a length of 1 lets it add a zero
            // normal instead of dividing by zero.
            if (normalLength <= 0) {
                normalLength = 1; // Ensure normal length is not zero to avoid division by zero
            }
            // Scales the face normal to a length of about 256; for example (0, 3000, 4000) halves
            // to (0, 1500, 2000), length 2500, giving (0, 153, 204).
            nx = nx * 256 / normalLength; // Normalize x-component
            ny = ny * 256 / normalLength; // Normalize y-component
            nz = nz * 256 / normalLength; // Normalize z-component

            // Each face adds its normal to all three corners with no later renormalizing, so a
            // vertex shared by many faces ends with a larger sum whose direction averages theirs.
            animLabelsA[vertex1] += nx;
            vertexNormalsY[vertex1] += ny;
            animSkin[vertex1] += nz;
            animLabelsA[vertex2] += nx;
            vertexNormalsY[vertex2] += ny;
            animSkin[vertex2] += nz;
            animLabelsA[vertex3] += nx;
            vertexNormalsY[vertex3] += ny;
            animSkin[vertex3] += nz;
        }
    }

    /**
     * Dispatches on mode: 0 averages the listed vertex groups into the static pivot and adds (px,
     * py, pz), 1 translates them, 2 rotates them about the pivot, 3 scales them about it, and
     * ALPHA_OP fades the faces of the listed face groups. Any other mode changes nothing.
     */
    public static void transformGroups(ModelData2 model, int mode, int[] indices, int px, int py, int pz) {
        if (model == null) {
            model.getSceneId();
        }

        int length = indices.length;

        if (mode == 0) { // compute center
            int count = 0;
            centerX = 0;
            centerY = 0;
            centerZ = 0;

            for(int kx = 0; kx < length; ++kx) {
                int kp = indices[kx];
                if (kp < model.vertexGroups.length) {
                    int[] vertices = model.vertexGroups[kp];

                    for(int v = 0; v < vertices.length; ++v) {
                        int vi = vertices[v];
                        centerX += (int) model.vertexX[vi];
                        centerY += (int) model.vertexY[vi];
                        centerZ += (int) model.vertexZ2[vi];
                        // A vertex listed in several groups is counted once per group, so it
                        // weighs more in the average.
                        ++count;
                    }
                }
            }

            // With no vertices found the pivot is just (px, py, pz); otherwise the truncated mean
            // is offset by it, e.g. x values 10 and 21 with px 4 give 15 + 4 = 19.
            if (count > 0) {
                centerX = centerX / count + px;
                centerY = centerY / count + py;
                centerZ = centerZ / count + pz;
            } else {
                centerX = px;
                centerY = py;
                centerZ = pz;
            }

        } else if (mode == 1) { // translate
            for(int kx = 0; kx < length; ++kx) {
                int kp = indices[kx];
                if (kp < model.vertexGroups.length) {
                    int[] vertices = model.vertexGroups[kp];

                    for(int v = 0; v < vertices.length; ++v) {
                        int vi = vertices[v];
                        model.vertexX[vi] = (int) model.vertexX[vi] + px;
                        model.vertexY[vi] = (int) model.vertexY[vi] + py;
                        model.vertexZ2[vi] = (int) model.vertexZ2[vi] + pz;
                    }
                }
            }

        } else {
            int angleX;
            int angleY;
            int angleZ;
            int cos;
            int ix;

            if (mode == 2) { // rotate
                for(int kx = 0; kx < length; ++kx) {
                    int kp = indices[kx];
                    if (kp < model.vertexGroups.length) {
                        int[] vertices = model.vertexGroups[kp];

                        for(int v = 0; v < vertices.length; ++v) {
                            int vi = vertices[v];
                            model.vertexX[vi] = (int) model.vertexX[vi] - centerX;
                            model.vertexY[vi] = (int) model.vertexY[vi] - centerY;
                            model.vertexZ2[vi] = (int) model.vertexZ2[vi] - centerZ;
                            // Each low byte of an argument becomes a table index in steps of 8, so
                            // 64 gives 512 and 0 skips that axis; the vertex turns about Z by pz,
                            // then X by px, then Y by py, and that order changes the result.
                            int pitch = (px & 255) * 8;
                            angleY = (py & 255) * 8;
                            angleZ = (pz & 255) * 8;
                            if (angleZ != 0) {
                                cos = sinTable[angleZ];
                                ix = cosTable[angleZ];
                                angleX = ((int) model.vertexY[vi] * cos + (int) model.vertexX[vi] * ix) >> 16;
                                model.vertexY[vi] = ((int) model.vertexY[vi] * ix - (int) model.vertexX[vi] * cos) >> 16;
                                model.vertexX[vi] = angleX;
                            }

                            if (pitch != 0) {
                                cos = sinTable[pitch];
                                ix = cosTable[pitch];
                                angleX = ((int) model.vertexY[vi] * ix - (int) model.vertexZ2[vi] * cos) >> 16;
                                model.vertexZ2[vi] = ((int) model.vertexY[vi] * cos + (int) model.vertexZ2[vi] * ix) >> 16;
                                model.vertexY[vi] = angleX;
                            }

                            if (angleY != 0) {
                                cos = sinTable[angleY];
                                ix = cosTable[angleY];
                                angleX = ((int) model.vertexZ2[vi] * cos + (int) model.vertexX[vi] * ix) >> 16;
                                model.vertexZ2[vi] = ((int) model.vertexZ2[vi] * ix - (int) model.vertexX[vi] * cos) >> 16;
                                model.vertexX[vi] = angleX;
                            }

                            model.vertexX[vi] = (int) model.vertexX[vi] + centerX;
                            model.vertexY[vi] = (int) model.vertexY[vi] + centerY;
                            model.vertexZ2[vi] = (int) model.vertexZ2[vi] + centerZ;
                        }
                    }
                }

            } else if (mode == 3) { // scale
                for(int kx = 0; kx < length; ++kx) {
                    int kp = indices[kx];
                    if (kp < model.vertexGroups.length) {
                        int[] vertices = model.vertexGroups[kp];

                        for(int v = 0; v < vertices.length; ++v) {
                            int vi = vertices[v];
                            model.vertexX[vi] = (int) model.vertexX[vi] - centerX;
                            model.vertexY[vi] = (int) model.vertexY[vi] - centerY;
                            model.vertexZ2[vi] = (int) model.vertexZ2[vi] - centerZ;
                            // 128 keeps the size unchanged; px = 256 doubles an X offset of 10
                            // from the pivot to 20, and 64 halves it to 5.
                            model.vertexX[vi] = (int) model.vertexX[vi] * px / 128;
                            model.vertexY[vi] = (int) model.vertexY[vi] * py / 128;
                            model.vertexZ2[vi] = (int) model.vertexZ2[vi] * pz / 128;
                            model.vertexX[vi] = (int) model.vertexX[vi] + centerX;
                            model.vertexY[vi] = (int) model.vertexY[vi] + centerY;
                            model.vertexZ2[vi] = (int) model.vertexZ2[vi] + centerZ;
                        }
                    }
                }

            } else if (mode == ALPHA_OP) {
                if (model.faceBones != null && model.faceAlpha != null) {
                    for(int kx = 0; kx < length; ++kx) {
                        int kp = indices[kx];
                        if (kp < model.faceBones.length) {
                            int[] faces = model.faceBones[kp];

                            for(angleX = 0; angleX < faces.length; ++angleX) {
                                angleY = faces[angleX];

                                // Each px step changes alpha by 8 before clamping, e.g. 200 with
                                // px = 10 gives 280 and is stored as 255.
                                angleZ = (model.faceAlpha[angleY] & 255) + px * 8;
                                if (angleZ < 0) {
                                    angleZ = 0;
                                } else if (angleZ > 255) {
                                    angleZ = 255;
                                }

                                model.faceAlpha[angleY] = (byte) angleZ;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Moves every group listed in the frame through renderWithRaster with that group's type,
     * vertex table and deltas. The static pivot is zeroed first so a frame whose rotate or scale
     * comes before any pivot step turns about the origin.
     */
    public void rotateGroup(Config group, int frame) {
        if (vertexGroups == null) {
            return;
        }
        if (frame == -1) {
            return;
        }

        AnimationFrame animationFrame = group.frames[frame];
        TileGroup tileGroup = animationFrame.skeleton;
        centerX = 0;
        centerY = 0;
        centerZ = 0;

        for(int i = 0; i < animationFrame.transformCount; ++i) {
            int index = animationFrame.transformIndices[i];
            renderWithRaster(tileGroup.types[index], tileGroup.labels[index], animationFrame.transformX[i], animationFrame.transformY[i], animationFrame.transformZ[i]);
        }

        TextRange.reset(this);
    }

    /**
     * Stores the largest squared distance from the origin and then its square root rounded up: a
     * largest square of 50 gives 7.07 + 0.99, cast to 8. baseHeight becomes the radius and
     * bucketCount twice the radius.
     */
    void calculateBoundingRadius() {
        if (renderState == 2) {
            return;
        }

        renderState = 2;
        boundingRadius = 0;

        for (int i = 0; i < vertexCount; ++i) {
            int x = (int) vertexX[i];
            int y = (int) vertexY[i];
            int z = (int) vertexZ2[i];
            int distanceSquared = x * x + z * z + y * y;
            if (distanceSquared > boundingRadius) {
                boundingRadius = distanceSquared;
            }
        }

        boundingRadius = (int)(Math.sqrt(boundingRadius) + 0.99D);
        baseHeight = boundingRadius;
        bucketCount = boundingRadius + boundingRadius;
    }

    /**
     * Returns the offset of unique UV data for this model.
     *
     * @return the offset of unique UV data
     */
    @Override
    public int getUvBufferOffset() {
        return uvBufferOffset;
    }

    /**
     * Retrieves the saturation override for this model.
     *
     * @return the saturation override
     */
    @Override
    public byte getOverrideSaturation() {
        // With no animation the override is 0.
        return animation != null ? this.animation.second : 0;
    }

    /**
     * Projects every vertex into the static screen buffers and renders the faces. Each vertex
     * turns by roll, pitch and then yaw, is moved by the offsets, turns by cameraYaw in the Y-Z
     * plane, and is scaled by Camera.getZoom() / zoom about the screen centre.
     */
    public final void projectToScreen(int pitch, int yaw, int roll, int cameraYaw, int offsetX, int offsetY, int offsetZ, int zoom) {
        if (renderState != 2) {
            computeBoundsSphere();
        }

        int screenCenterX = Camera.getCenterX();
        int screenCenterY = Camera.getCenterY();

        int sinPitch = sinTable[pitch];
        int cosPitch = cosTable[pitch];
        int sinYaw = sinTable[yaw];
        int cosYaw = cosTable[yaw];
        int sinRoll = sinTable[roll];
        int cosRoll = cosTable[roll];
        int cameraSin = sinTable[cameraYaw];
        int cameraCos = cosTable[cameraYaw];

        // Depth of the offset point after the camera turn; stored vertex depths are measured from
        // it.
        int depthCenter = (offsetY * cameraSin + offsetZ * cameraCos) >> 16;

        for (int vertexIdx = 0; vertexIdx < vertexCount; vertexIdx++) {
            int vx = (int) vertexX[vertexIdx];
            int vy = (int) vertexY[vertexIdx];
            int vz = (int) vertexZ2[vertexIdx];

            if (roll != 0) {
                int tmpX = (vy * sinRoll + vx * cosRoll) >> 16;
                vy = (vy * cosRoll - vx * sinRoll) >> 16;
                vx = tmpX;
            }
            if (pitch != 0) {
                int tmpY = (vy * cosPitch - vz * sinPitch) >> 16;
                vz = (vy * sinPitch + vz * cosPitch) >> 16;
                vy = tmpY;
            }
            if (yaw != 0) {
                int tmpX = (vz * sinYaw + vx * cosYaw) >> 16;
                vz = (vz * cosYaw - vx * sinYaw) >> 16;
                vx = tmpX;
            }

            vx += offsetX;
            vy += offsetY;
            vz += offsetZ;

            int tmpVy = vy;
            vy = (vy * cameraCos - vz * cameraSin) >> 16;
            vz = (tmpVy * cameraSin + vz * cameraCos) >> 16;

            vertexDepth[vertexIdx] = vz - depthCenter;
            screenX[vertexIdx] = screenCenterX + vx * Camera.getZoom() / zoom;
            screenY[vertexIdx] = screenCenterY + vy * Camera.getZoom() / zoom;
            faceDepth[vertexIdx] = zoom;

            // Textured models also keep the camera-space coordinates, which the projected screen
            // values alone no longer provide.
            if (faceTextures != null) {
                projectedX[vertexIdx] = vx;
                projectedY[vertexIdx] = vy;
                vertexZ[vertexIdx] = vz;
            }
        }

        try {
            renderFaces(false, false, false, 0);
        } catch (Exception ignored) {}
    }

    /**
     * Writes other's colors starting at this model's faceCount, so it must run before the merged
     * faces are counted and needs room for other.faceCount more entries.
     */
    public void copyUnlitFaceColors(ModelData2 other) {
        if (other != null && unlitFaceColors != null && other.unlitFaceColors != null) {
            for (int i = 0; i < other.faceCount; i++) {
                unlitFaceColors[faceCount + i] = other.unlitFaceColors[i];
            }
        }
    }

    @Override
    public short[] getUnlitFaceColors() {
        return unlitFaceColors;
    }

    @Override
    public int[] getVertexNormalsZ() {
        return animSkin;
    }

    @Override
    public int getBottomY() {
        return maxY;
    }

    /**
     * Works like rotateGroup, except that the pivot lives in the given SlotTable instead of the
     * static fields, and it ends with updateBounds rather than a cache invalidation.
     */
    public void renderFrameFaces(SlotTable slots, Config group, int frame) {
        if (vertexGroups == null || frame == -1) {
            return;
        }

        AnimationFrame animationFrame = group.frames[frame];
        TileGroup tileGroup = animationFrame.skeleton;
        slots.nextIndex = 0;
        slots.usedCount = 0;
        slots.sampleCount = 0;

        for (int i = 0; i < animationFrame.transformCount; ++i) {
            int index = animationFrame.transformIndices[i];
            drawTriangles(slots, tileGroup.types[index], tileGroup.labels[index], animationFrame.transformX[i], animationFrame.transformY[i], animationFrame.transformZ[i]);
        }

        updateBounds();
    }

    public void drawTriangles(SlotTable slots, int value, int[] table, int dx, int dy, int dz) {
        // Bit 8 of client.modelDataFlags picks applyTransform; otherwise transformVertices gets the same
        // arguments.
        if ((client.modelDataFlags & 8) != 0) {
            transformVertices(slots, value, table, (float) dx, (float) dy, (float) dz);
        } else {
            transformVertices(slots, value, table, dx, dy, dz);
        }
    }

    public void animateGroup(AnimMaya anim, int frame) {
        AnimationPose extra = TileGroup.getExtraOf(anim.animData, (byte)28);

        if (extra != null) {
            extra.sendTo(anim, frame, 56402064);
            applyAnimationFrame(extra, anim.getVersion(379993613));
        }

        if (anim.hasEventsFlag((byte)42)) {
            applyFaceTransparencyOffset(this, anim, frame);
        }

        TextRange.reset(this);
    }

    /**
     * For each group entry of type 5 with a first curve, adds the curve sample at frame, times
     * 255, to every face of each listed face group and clamps to 0..255. A sample of 0.5 on alpha
     * 100 gives 227. The change adds to the current alpha, so a face reached twice, or a second
     * call, adds again.
     */
    void applyRecolorAnimation(AnimMaya map, int frame) {
        TileGroup tileGroup = map.animData;

        for (int k = 0; k < tileGroup.count * -1233104955; ++k) {
            if (tileGroup.types[k] == 5 && map.secondaryTracks != null && map.secondaryTracks[k] != null && map.secondaryTracks[k][0] != null && faceBones != null && faceAlpha != null) {
                CurveTable table = map.secondaryTracks[k][0];
                int[] border = tileGroup.labels[k];

                for (int value : border) {
                    if (value < this.faceBones.length) {
                        int[] faces = faceBones[value];
                        for (int fi : faces) {
                            int alpha = (int) ((this.faceAlpha[fi] & 255) + CurveTable.sampleOf(table, frame, 1037730495) * 255.0F);
                            if (alpha < 0) {
                                alpha = 0;
                            }
                            else if (alpha > 255) {
                                alpha = 255;
                            }

                            this.faceAlpha[fi] = (byte) alpha;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same alpha update as applyRecolorAnimation, with where as the frame passed to
     * CurveTable.sampleOf.
     */
    void applyRecolorKeyframe(AnimMaya map, int where) {
        TileGroup tileGroup = map.animData;

        for (int k = 0; k < tileGroup.count * -1233104955; ++k) {
            if (tileGroup.types[k] == 5 && map.secondaryTracks != null && map.secondaryTracks[k] != null && map.secondaryTracks[k][0] != null && faceBones != null && faceAlpha != null) {
                CurveTable colorCurve = map.secondaryTracks[k][0];
                int[] indices = tileGroup.labels[k];

                for (int index : indices) {
                    if (index < this.faceBones.length) {
                        int[] faces = faceBones[index];
                        for (int value : faces) {
                            int alpha = (int) ((this.faceAlpha[value] & 255) + CurveTable.sampleOf(colorCurve, where, 1037730495) * 255.0F);
                            if (alpha < 0) {
                                alpha = 0;
                            }
                            else if (alpha > 255) {
                                alpha = 255;
                            }

                            this.faceAlpha[value] = (byte) alpha;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same alpha update again; each face takes the curve value sampled at frame, added to its
     * alpha and clamped.
     */
    void applyAlphaCurves(AnimMaya map, int frame) {
        TileGroup tileGroup = map.animData;

        for (int k = 0; k < tileGroup.count * -1233104955; ++k) {
            if (tileGroup.types[k] == 5 && map.secondaryTracks != null && map.secondaryTracks[k] != null && map.secondaryTracks[k][0] != null && faceBones != null && faceAlpha != null) {
                CurveTable curve = map.secondaryTracks[k][0];
                int[] groups = tileGroup.labels[k];

                for (int group : groups) {
                    if (group < this.faceBones.length) {
                        int[] faces = faceBones[group];
                        for (int face : faces) {
                            int alpha = (int) ((this.faceAlpha[face] & 255) + CurveTable.sampleOf(curve, frame, 1037730495) * 255.0F);
                            if (alpha < 0) {
                                alpha = 0;
                            }
                            else if (alpha > 255) {
                                alpha = 255;
                            }

                            this.faceAlpha[face] = (byte) alpha;
                        }
                    }
                }
            }
        }
    }

    /**
     * Both arguments are ignored; only this model's normals are built, under the conditions
     * computeVertexNormals checks.
     */
    public void prepareNormals(ModelData2[] models, int n) {
        computeVertexNormals();
    }

    @Override
    public int[] getTexIndices2() {
        return faceSkinIds;
    }

    @Override
    public BoundingBox getAABB(int orientation) {
        // calculateExtreme runs before findAttachment for the same orientation; the assert only
        // acts when assertions are enabled, so otherwise a null can be returned.
        calculateExtreme(orientation);
        var aabb = findAttachment(orientation);
        assert aabb != null;
        return aabb;
    }

    /**
     * Turns each vertex a quarter around Y by mapping (x, z) to (z, -x), so (10, 3) becomes (3,
     * -10); four calls bring the model back.
     */
    public void rotateQuarter() {
        for (int i = 0; i < vertexCount; i++) {
            int z = (int) vertexX[i];
            vertexX[i] = vertexZ2[i];
            vertexZ2[i] = -z;
        }
        TextRange.reset(this);
    }

    /**
     * Negating both X and Z is a half turn around the Y axis, which is the same as two calls to
     * rotateQuarter.
     */
    public void mirrorXZ() {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = -vertexX[i];
            vertexZ2[i] = -vertexZ2[i];
        }

        updateBounds();
    }
    // ---- members from piece 7

/*
 * Holds one model's vertex and face arrays, transforms that geometry in place, and draws it. draw
 * builds a model matrix from an orientation and a position, multiplies it by the view matrix,
 * projects every vertex through projectVertex, records mouse picking, and then hands off to
 * render. sortFacesByPriority and sortFacesOf read depth buckets filled elsewhere and emit faces
 * through drawFace in priority order. The bucket tables, scratchXyz, the center values and other
 * working arrays are static, so all instances share them and two draws or sorts must not overlap.
 * Most geometry edits end with ModelCache.invalidate so that any cached derived data is rebuilt.
 */

    int[] faceAlphas;
    /**
     * draw subtracts this from the view depth of the model origin to decide whether the model
     * counts as near the camera.
     */
    int boundingHeight;

    /**
     * Each y is truncated before dy is added, so 10.7 shifted by 3 becomes 13. Unlike shift, this
     * does not invalidate the cache.
     */
    public void shiftY(int dy) {
        if (dy != 0) {
            for (int i = 0; i < vertexCount; i++) {
                vertexY[i] = (int) vertexY[i] + dy;
            }
        }
    }

    /**
     * With no labels, applies the whole frame. Otherwise it walks the frame's transforms in order
     * and filters each one by whether its group is listed. labels must be ascending and end with a
     * value no smaller than any group, or the scan runs past the array.
     */
    public void animate(Config animationBase, int frameId, int[] labels, boolean includeLabels) {
        if (labels == null) {
            applyFrame(this, animationBase, frameId);
        } else {
            AnimationFrame animationFrame = animationBase.frames[frameId];
            TileGroup tileGroup = animationFrame.skeleton;
            int labelIndex = 0;
            int label = labels[labelIndex++];

            // These static values are cleared so nothing carries over from an earlier model's
            // animation.
            centerX = 0;
            centerY = 0;
            centerZ = 0;

            for (int transformIndex = 0; transformIndex < animationFrame.transformCount; transformIndex++) {
                int group = animationFrame.transformIndices[transformIndex];

                // This advances to the first label that is not below the group. For labels {3, 7,
                // 99}, group 5 moves the pointer to 7.
                while (group > label) {
                    label = labels[labelIndex++];
                }

                // includeLabels keeps only the listed groups, and false keeps only the unlisted
                // ones. Groups of type 0 are applied in both cases. In the example above, group 5
                // is applied only when includeLabels is false.
                if (includeLabels) {
                    if (group == label || tileGroup.types[group] == 0) {
                        renderWithRaster(tileGroup.types[group],
                            tileGroup.labels[group],
                            animationFrame.transformX[transformIndex],
                            animationFrame.transformY[transformIndex],
                            animationFrame.transformZ[transformIndex]);
                    }
                } else if (group != label || tileGroup.types[group] == 0) {
                    renderWithRaster(tileGroup.types[group],
                        tileGroup.labels[group],
                        animationFrame.transformX[transformIndex],
                        animationFrame.transformY[transformIndex],
                        animationFrame.transformZ[transformIndex]);
                }
            }
        }
    }

    /**
     * Allocates each per-face array that this model lacks but otherwise has, sized to
     * faceVertexA.length and filled with a neutral value. Arrays that already exist are left
     * unchanged.
     */
    void inheritAttributes(ModelData2 otherModel) {
        int i = faceVertexA.length;

        // Priorities are also created when the two default priorities differ, so every face keeps
        // its own default after merging.
        if (facePriorities == null
                && (otherModel.facePriorities != null
                || defaultPriority != otherModel.defaultPriority)) {
            facePriorities = new byte[i];
            Arrays.fill(facePriorities, defaultPriority);
        }

        if (faceAlpha == null && otherModel.faceAlpha != null) {
            faceAlpha = new byte[i];
            Arrays.fill(faceAlpha, (byte) 0);
        }

        if (faceTextures == null && otherModel.faceTextures != null) {
            faceTextures = new short[i];
            Arrays.fill(faceTextures, (short) -1);
        }

        if (faceLabels2 == null && otherModel.faceLabels2 != null) {
            faceLabels2 = new byte[i];
            Arrays.fill(faceLabels2, (byte) -1);
        }

        if (faceBias == null && otherModel.faceBias != null) {
            faceBias = new byte[i];
            Arrays.fill(faceBias, (byte) 0);
        }
    }

    /**
     * Maps (x, z) to (z, -x), a quarter turn in the x/z plane, and leaves y unchanged. For
     * example, (10, 4) becomes (4, -10). swapXyRaw and swapXyFlip do exactly the same.
     */
    public void swapXy() {
        for (int i = 0; i < vertexCount; i++) {
            int x = (int) vertexX[i];
            vertexX[i] = vertexZ2[i];
            vertexZ2[i] = -x;
        }

        TextRange.reset(this);
    }

    public void swapXyRaw() {
        for (int i = 0; i < vertexCount; i++) {
            int x = (int) vertexX[i];
            vertexX[i] = vertexZ2[i];
            vertexZ2[i] = -x;
        }

        TextRange.reset(this);
    }

    @Override
    public int getFaceCount() {
        return faceCount;
    }
    public void swapXyFlip() {
        for (int i = 0; i < vertexCount; i++) {
            int x = (int) vertexX[i];
            vertexX[i] = vertexZ2[i];
            vertexZ2[i] = -x;
        }

        TextRange.reset(this);
    }

    /**
     * Multiplies y without truncating, so fractions survive. A scale of 1 is skipped, and the
     * cache is not invalidated.
     */
    public void scaleY(float scale) {
        if (scale != 1.0F) {
            for (int i = 0; i < vertexCount; i++) {
                vertexY[i] *= scale;
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    @Override
    public ModelData2 rotateY180Ccw() {
        mirrorXZ();
        return this;
    }

    ModelData2() {}

    /**
     * Draws this model's faces in priority order using the static depth buckets. facePriorities
     * must exist and hold only values 0 to 11.
     */
    void sortFacesByPriority() {
        for (int i = 0; i < 12; i++) {
            bucketCounts2[i] = 0;
            bucketPrioritySums[i] = 0;
        }

        // bucket faces by priority, walking depths from far to near
        for (int i = bucketCount - 1; i >= 0; i--) {
            char count = bucketCounts[i];
            if (count > 0) {
                char[] faces = bucketFaces[i];
                for (int j = 0; j < count; j++) {
                    char face = faces[j];
                    byte priority = facePriorities[face];
                    // Because buckets are walked from the highest index down, each priority list
                    // ends up in descending bucket order.
                    int offset = bucketCounts2[priority]++;
                    bucketBuffers[priority][offset] = face;
                    // Priorities below 10 only add to the depth sums. Priorities 10 and 11 record
                    // each face's bucket in a parallel array for the interleaving below.
                    if (priority < 10) {
                        bucketPrioritySums[priority] += i;
                    } else if (priority == 10) {
                        faceDepths[offset] = i;
                    } else {
                        bucketFace[offset] = i;
                    }
                }
            }
        }

        // Combined average bucket of priorities 1 and 2. For sums 30 and 50 over counts 2 and 3,
        // this is 80 / 5 = 16. It is 0 when both lists are empty.
        int averageDepth12 = 0;
        if (bucketCounts2[1] > 0 || bucketCounts2[2] > 0) {
            averageDepth12 = ((bucketPrioritySums[1] + bucketPrioritySums[2])
                    / (bucketCounts2[1] + bucketCounts2[2]));
        }

        int averageDepth34 = 0;
        if (bucketCounts2[3] > 0 || bucketCounts2[4] > 0) {
            averageDepth34 = ((bucketPrioritySums[3] + bucketPrioritySums[4])
                    / (bucketCounts2[3] + bucketCounts2[4]));
        }

        int averageDepth68 = 0;
        if (bucketCounts2[6] > 0 || bucketCounts2[8] > 0) {
            averageDepth68 = ((bucketPrioritySums[6] + bucketPrioritySums[8])
                    / (bucketCounts2[6] + bucketCounts2[8]));
        }

        // Priority-10 and priority-11 faces form one queue: all of list 10 first, then list 11. A
        // nextDepth of -1000 marks the queue as exhausted.
        int index = 0;
        int size = bucketCounts2[10];
        int[] queue = bucketBuffers[10];
        int[] queueDepths = faceDepths;
        if (index == size) {
            index = 0;
            size = bucketCounts2[11];
            queue = bucketBuffers[11];
            queueDepths = bucketFace;
        }

        int nextDepth;
        if (index < size) {
            nextDepth = queueDepths[index];
        } else {
            nextDepth = -1000;
        }

        // Priorities 0 to 9 are drawn in order. Before priorities 0, 3 and 5, queued faces whose
        // bucket exceeds the matching average are drawn first, so those faces are drawn before the
        // lower-priority groups.
        for (int p = 0; p < 10; p++) {
            while (p == 0 && nextDepth > averageDepth12) {
                drawFace(queue[index++]);

                // The second condition makes the switch to list 11 happen only once. Without it,
                // index would reset on every pass through list 11.
                if (index == size && queue != bucketBuffers[11]) {
                    index = 0;
                    size = bucketCounts2[11];
                    queue = bucketBuffers[11];
                    queueDepths = bucketFace;
                }

                if (index < size) {
                    nextDepth = queueDepths[index];
                } else {
                    nextDepth = -1000;
                }
            }

            while (p == 3 && nextDepth > averageDepth34) {
                drawFace(queue[index++]);

                if (index == size && queue != bucketBuffers[11]) {
                    index = 0;
                    size = bucketCounts2[11];
                    queue = bucketBuffers[11];
                    queueDepths = bucketFace;
                }

                if (index < size) {
                    nextDepth = queueDepths[index];
                } else {
                    nextDepth = -1000;
                }
            }

            while (p == 5 && nextDepth > averageDepth68) {
                drawFace(queue[index++]);

                if (index == size && queue != bucketBuffers[11]) {
                    index = 0;
                    size = bucketCounts2[11];
                    queue = bucketBuffers[11];
                    queueDepths = bucketFace;
                }

                if (index < size) {
                    nextDepth = queueDepths[index];
                } else {
                    nextDepth = -1000;
                }
            }

            int count = bucketCounts2[p];
            int[] bucket = bucketBuffers[p];
            for (int j = 0; j < count; j++) {
                drawFace(bucket[j]);
            }
        }

        // Queued faces not drawn during the interleaving are drawn after all ten priority lists.
        while (nextDepth != -1000) {
            drawFace(queue[index++]);

            if (index == size && queue != bucketBuffers[11]) {
                index = 0;
                queue = bucketBuffers[11];
                size = bucketCounts2[11];
                queueDepths = bucketFace;
            }

            if (index < size) {
                nextDepth = queueDepths[index];
            } else {
                nextDepth = -1000;
            }
        }
    }

    /**
     * Returns the model's own array, so changes made by callers affect this model.
     */
    @Override
    public int[] getVertexNormalsY() {
        return vertexNormalsY;
    }

    @Override
    public float[] getVerticesX() {
        return vertexX;
    }

    /**
     * Reverses swapXy by mapping (x, z) to (-z, x). For example, (4, -10) becomes (10, 4).
     */
    public void unswapXy() {
        for (int i = 0; i < vertexCount; i++) {
            int z = (int) vertexZ2[i];
            vertexZ2[i] = vertexX[i];
            vertexX[i] = -z;
        }

        TextRange.reset(this);
    }

    /**
     * Returns 0 when no animation override is attached.
     */
    @Override
    public byte getOverrideLuminance() {
        return animation != null ? animation.third : (byte) 0;
    }

    /**
     * angle indexes both tables, so it must lie within their bounds. The >> 16 shift treats the
     * table entries as fixed point: cos 65536 with sin 0 leaves every vertex unchanged. Only y and
     * z change.
     */
    public void rotateY(int angle) {
        int sin = sinTable[angle];
        int cos = cosTable[angle];

        for (int i = 0; i < vertexCount; i++) {
            int newY = (((int) vertexY[i] * cos - (int) vertexZ2[i] * sin) >> 16);
            vertexZ2[i] = (((int) vertexY[i] * sin + (int) vertexZ2[i] * cos) >> 16);
            vertexY[i] = newY;
        }

        TextRange.reset(this);
    }

    /**
     * Drapes the model over a grid of tile heights, with tiles 128 units wide. It returns the same
     * model when the footprint is out of range or flat, and otherwise a reshaped copy or the same
     * model edited in place.
     */
    public static ModelData2 applyTerrainHeights2(ModelData2 entryModel, int[][] tileHeights, int curTileModelX,
            int heightOffset, int curTileModelY, boolean override, int blendRadius) {
        if (entryModel == null) {
            return entryModel.applyHeightmap(tileHeights, curTileModelX, curTileModelX, curTileModelX, override, curTileModelX);
        }

        // Bounds are refreshed first because boundingRadius decides which tiles are sampled.
        entryModel.computeBoundsSphere();
        int bottomLeftX = curTileModelX - entryModel.boundingRadius;
        int topRightX = curTileModelX + entryModel.boundingRadius;
        int bottomLeftY = curTileModelY - entryModel.boundingRadius;
        int topRightY = curTileModelY + entryModel.boundingRadius;
        ModelData2 result;
        // The footprint plus one extra tile must fit in the grid, so the +1 tile lookups below
        // stay in range.
        if (bottomLeftX >= 0 && topRightX + 128 >> 7 < tileHeights.length
                && (bottomLeftY >= 0 && topRightY + 128 >> 7 < tileHeights[0].length)) {
            int bottomLeftXTileId = bottomLeftX >> 7;
            int topRightXTileId = topRightX + 127 >> 7;
            int bottomLeftYTileId = bottomLeftY >> 7;
            int topRightYTileId = topRightY + 127 >> 7;
            // When all four corner tiles equal heightOffset, the terrain counts as flat and the
            // model is returned untouched.
            if (tileHeights[bottomLeftXTileId][bottomLeftYTileId] == heightOffset
                    && tileHeights[topRightXTileId][bottomLeftYTileId] == heightOffset
                    && (tileHeights[bottomLeftXTileId][topRightYTileId] == heightOffset
                    && tileHeights[topRightXTileId][topRightYTileId] == heightOffset)) {
                result = entryModel;
            } else {
                ModelData2 copiedModel;
                // With override, a copy gets its own vertexY, and entryModel keeps its heights.
                // Without it, entryModel is edited in place.
                if (override) {
                    copiedModel = new ModelData2(entryModel);
                    copiedModel.vertexY = new float[copiedModel.vertexCount];
                } else {
                    copiedModel = entryModel;
                }

                // Bilinear sampling of the heights. For modelX 200, tileX is 1 and fracX is 72;
                // heights 100 and 228 give (100 * 56 + 228 * 72) >> 7 = 172. The sample minus
                // heightOffset is added to y.
                if (blendRadius == 0) {
                    for (int i = 0; i < copiedModel.vertexCount; i++) {
                        int modelX = (int) entryModel.vertexX[i] + curTileModelX;
                        int modelY = (int) entryModel.vertexZ2[i] + curTileModelY;
                        int fracX = modelX & 0x7f;
                        int fracY = modelY & 0x7f;
                        int tileX = modelX >> 7;
                        int tileY = modelY >> 7;
                        int heightSouth = tileHeights[tileX][tileY] * (128 - fracX) + tileHeights[tileX
                                + 1][tileY] * fracX >> 7;
                        int heightNorth = (tileHeights[tileX][tileY + 1] * (128 - fracX) + tileHeights[tileX + 1][tileY
                                + 1] * fracX >> 7);
                        copiedModel.vertexY[i] = (int) entryModel.vertexY[i]
                                + (heightSouth * (128 - fracY) + heightNorth * fracY >> 7) - heightOffset;
                    }
                } else {
                    // Vertices whose computed distance is below blendRadius get the terrain offset
                    // scaled by (blendRadius - distance) / blendRadius. For blendRadius 100 and
                    // distance 25, that is 75 percent. Other vertices keep their height.
                    for (int i = 0; i < copiedModel.vertexCount; i++) {
                        int distance = (-(int) entryModel.vertexY[i] << 16) / (entryModel.height
                                * -1271205903);
                        if (distance < blendRadius) {
                            int modelX = (int) entryModel.vertexX[i] + curTileModelX;
                            int modelY = (int) entryModel.vertexZ2[i] + curTileModelY;
                            int fracX = modelX & 0x7f;
                            int fracY = modelY & 0x7f;
                            int tileX = modelX >> 7;
                            int tileY = modelY >> 7;
                            int heightSouth = (tileHeights[tileX][tileY] * (128 - fracX) + tileHeights[tileX
                                    + 1][tileY] * fracX >> 7);
                            int heightNorth = (tileHeights[tileX][tileY + 1] * (128 - fracX) + tileHeights[tileX
                                    + 1][tileY + 1] * fracX >> 7);
                            int height = heightSouth * (128 - fracY) + heightNorth * fracY >> 7;
                            copiedModel.vertexY[i] = (int) entryModel.vertexY[i] + ((height - heightOffset)
                                    * (blendRadius - distance) / blendRadius);
                        } else {
                            copiedModel.vertexY[i] = entryModel.vertexY[i];
                        }
                    }
                }

                TextRange.reset(copiedModel);
                result = copiedModel;
            }
        } else {
            result = entryModel;
        }

        // The source is linked only when a distinct copy was produced, bit 2 of client.modelDataFlags
        // is set, and blendRadius is 0. An in-place edit is never linked.
        if (result != entryModel && (client.modelDataFlags & 2) == 2 && blendRadius == 0) {
            result.parentModel = entryModel;
        }
        return result;
    }

    /**
     * Rotates each vertex by the quaternion using one Vector3 from the shared pool. The pool is
     * taken under its lock, and a new vector is made when the pool is empty. The rotated z is
     * stored in vertexY and the rotated y in vertexZ2.
     */
    public void transformWith(Matrix3 rotation) {
        Vector3 vector3;
        int i;
        synchronized (Vector3.pool) {
            Vector3 pooled;
            if (0 == 234126465 * Vector3.poolSize) {
                pooled = new Vector3();
            } else {
                Vector3.clearStatic(Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465], 734044691);
                pooled = Vector3.pool[Vector3.poolSize * 234126465];
            }
            vector3 = pooled;
            i = 0;
        }

        for (; i < vertexCount; i++) {
            vector3.set((int) vertexX[i], (int) vertexY[i], (int) vertexZ2[i], (byte) -31);
            vector3.applyRotation(rotation);
            vertexX[i] = vector3.x;
            vertexY[i] = vector3.z;
            vertexZ2[i] = vector3.y;
        }

        // The pooled vector is handed back only after every vertex is written.
        vector3.recycle(1850049973);
        TextRange.reset(this);
    }

    /**
     * Truncates each coordinate before adding the offset and then invalidates the cache. shift
     * does exactly the same.
     */
    public void translate4(int dx, int dy, int dz) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + dx;
            vertexY[i] = (int) vertexY[i] + dy;
            vertexZ2[i] = (int) vertexZ2[i] + dz;
        }

        TextRange.reset(this);
    }

    /**
     * Applies the node's transform table when one exists, then its packet, and recomputes bounds
     * last so they match the final geometry.
     */
    public void drawAnimated(SlotTable transformTable, AnimMaya node, int charPackCode) {
        AnimationPose dispatch = node.animData.extra;
        if (dispatch != null) {
            dispatch.dispatch(transformTable, node, charPackCode, null, false);
            applyBoneTransforms(transformTable, dispatch, node.version * 1323923203);
        }

        if (node.hasEvents) {
            renderPacket(node, charPackCode);
        }

        updateBounds();
    }

    @Override
    public int[] getFaceColors1() {
        return faceColorA;
    }

    /**
     * Runs the same priority interleaving as sortFacesByPriority for the given model. It shares
     * the same static tables, so neither sort may run while the other is in progress.
     */
    public static void sortFacesOf(ModelData2 model) {
        if (model == null) {
            model.getRadius();
        }

        for (int i = 0; i < 12; i++) {
            bucketCounts2[i] = 0;
            bucketPrioritySums[i] = 0;
        }

        for (int i = model.bucketCount - 1; i >= 0; i--) {
            char count = bucketCounts[i];
            if (count > 0) {
                char[] faces = bucketFaces[i];
                for (int j = 0; j < count; j++) {
                    char face = faces[j];
                    // Each face's priority selects its list, and the result is used directly as an
                    // index into the 12-slot tables.
                    byte priority = model.facePriorities[face];
                    int offset = bucketCounts2[priority]++;
                    bucketBuffers[priority][offset] = face;
                    if (priority < 10) {
                        bucketPrioritySums[priority] += i;
                    } else if (priority == 10) {
                        faceDepths[offset] = i;
                    } else {
                        bucketFace[offset] = i;
                    }
                }
            }
        }

        int averageDepth12 = 0;
        if (bucketCounts2[1] > 0 || bucketCounts2[2] > 0) {
            averageDepth12 = ((bucketPrioritySums[1] + bucketPrioritySums[2])
                    / (bucketCounts2[1] + bucketCounts2[2]));
        }

        int averageDepth34 = 0;
        if (bucketCounts2[3] > 0 || bucketCounts2[4] > 0) {
            averageDepth34 = ((bucketPrioritySums[3] + bucketPrioritySums[4])
                    / (bucketCounts2[3] + bucketCounts2[4]));
        }

        int averageDepth68 = 0;
        if (bucketCounts2[6] > 0 || bucketCounts2[8] > 0) {
            averageDepth68 = ((bucketPrioritySums[6] + bucketPrioritySums[8])
                    / (bucketCounts2[6] + bucketCounts2[8]));
        }

        int index = 0;
        // The same two-stage queue is used: list 10 first, then list 11, with -1000 marking it as
        // exhausted.
        int size = bucketCounts2[10];
        int[] queue = bucketBuffers[10];
        int[] queueDepths = faceDepths;
        if (index == size) {
            index = 0;
            size = bucketCounts2[11];
            queue = bucketBuffers[11];
            queueDepths = bucketFace;
        }

        int nextDepth;
        if (index < size) {
            nextDepth = queueDepths[index];
        } else {
            nextDepth = -1000;
        }

        for (int p = 0; p < 10; p++) {
            while (p == 0 && nextDepth > averageDepth12) {
                model.drawFace(queue[index++]);

                if (index == size && queue != bucketBuffers[11]) {
                    index = 0;
                    size = bucketCounts2[11];
                    queue = bucketBuffers[11];
                    queueDepths = bucketFace;
                }

                if (index < size) {
                    nextDepth = queueDepths[index];
                } else {
                    nextDepth = -1000;
                }
            }

            while (p == 3 && nextDepth > averageDepth34) {
                model.drawFace(queue[index++]);

                if (index == size && queue != bucketBuffers[11]) {
                    index = 0;
                    size = bucketCounts2[11];
                    queue = bucketBuffers[11];
                    queueDepths = bucketFace;
                }

                if (index < size) {
                    nextDepth = queueDepths[index];
                } else {
                    nextDepth = -1000;
                }
            }

            while (p == 5 && nextDepth > averageDepth68) {
                model.drawFace(queue[index++]);

                if (index == size && queue != bucketBuffers[11]) {
                    index = 0;
                    size = bucketCounts2[11];
                    queue = bucketBuffers[11];
                    queueDepths = bucketFace;
                }

                if (index < size) {
                    nextDepth = queueDepths[index];
                } else {
                    nextDepth = -1000;
                }
            }

            int count = bucketCounts2[p];
            int[] bucket = bucketBuffers[p];
            for (int j = 0; j < count; j++) {
                model.drawFace(bucket[j]);
            }
        }

        // Leftover queued faces are drawn after priority 9.
        while (nextDepth != -1000) {
            model.drawFace(queue[index++]);

            if (index == size && queue != bucketBuffers[11]) {
                index = 0;
                queue = bucketBuffers[11];
                size = bucketCounts2[11];
                queueDepths = bucketFace;
            }

            if (index < size) {
                nextDepth = queueDepths[index];
            } else {
                nextDepth = -1000;
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    @Override
    public ModelData2 rotateY270Ccw() {
        rotateXZ90();
        return this;
    }

    /**
     * Truncates each coordinate to int before adding the offset, so fractional positions are lost.
     */
    public void shift(int dx, int dy, int dz) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + dx;
            vertexY[i] = (int) vertexY[i] + dy;
            vertexZ2[i] = (int) vertexZ2[i] + dz;
        }

        TextRange.reset(this);
    }

    public void prepare() {
        computeBounds(this);
    }

    public ModelData2 copyWithTexture(boolean override, ModelData2 sourceModel, byte[] alphaMask) {
        return copyModel(override, sourceModel, alphaMask);
    }
    // ---- members from piece 8

/*
 * Draws a textured or shaded 3D model, animates its vertices and bends it to terrain height.
 * render works on the whole model first: it rotates the model's centre into camera space, rejects
 * the bounding cylinder against the clip window and tests the mouse for picking. It then passes
 * every vertex to projectVertex and calls drawModel. computeFaceVisibility reads the static
 * projection arrays that step filled, marks faces culled or clipped, and then picks a draw path
 * under the renderer's colour and depth masks. drawFacesByPriority uses the static depth buckets
 * to draw faces in priority order. All the scratch arrays are static and shared by every instance,
 * so one model's project, cull and draw sequence must finish before another model starts.
 */

    int[] faceAttributes;
    /**
     * priorityCounts, bucketBuffers and bucketPrioritySums are indexed by face priority 0 to 11
     * and are rebuilt on every drawFacesByPriority call.
     */
    static int[] priorityCounts;
    public int bufferOffset;

    /**
     * Projects and draws the model at a world offset. pitch and yaw index the camera sine and
     * cosine tables, and orientation turns the model about its vertical axis. The integer tables
     * give 16-bit fixed-point products, so each product is shifted right by 16. Only the float
     * tables are used per vertex. If the centre depth test fails, nothing is projected or drawn.
     */
    void render(int orientation, int pitch, int yaw, int x, int y, int z, long hash) {
        // models without alpha are skipped during the transparent pass
        if (Camera.renderer.transparencyPass == 1 && faceAlpha == null) {
            return;
        }
        int pitchSin = Camera.sinTable[pitch];
        int pitchCos = Camera.cosTable[pitch];
        int yawSin = Camera.sinTable[yaw];
        int yawCos = Camera.cosTable[yaw];
        float pitchSinF = Camera.sinTableF[pitch];
        float pitchCosF = Camera.cosTableF[pitch];
        float yawSinF = Camera.sinTableF[yaw];
        float yawCosF = Camera.cosTableF[yaw];
        // Bounds are only recomputed when renderState says they are stale; boundingRadius and maxY
        // below depend on them.
        if (renderState != 1) {
            computeBoundsCylinder();
        }
        computeBoundingBox(orientation);
        // Moves the model centre into camera space, yaw first and then pitch. depth is the
        // centre's distance along the view axis, and farDepth adds the radius component that pitch
        // projects onto that axis.
        int rotatedZ = z * yawCos - x * yawSin >> 16;
        int depth = y * pitchSin + rotatedZ * pitchCos >> 16;
        int radiusDepth = boundingRadius * pitchCos >> 16;
        int farDepth = depth + radiusDepth;
        if (farDepth > 50 && depth < SceneSettings.getDrawDistance()) {
            // reject the bounding cylinder against the screen bounds
            int rotatedX = z * yawSin + x * yawCos >> 16;
            // Each edge of the cylinder is projected by dividing by farDepth. If even the far
            // projection of the left edge lies right of clipMaxX, the whole model is off screen to
            // the right, and the other three tests work the same way for their sides.
            int leftX = (rotatedX - boundingRadius) * Camera.zoom();
            if (leftX / farDepth >= Camera.clipMaxX()) {
                return;
            }
            int rightX = (rotatedX + boundingRadius) * Camera.zoom();
            if (rightX / farDepth <= Camera.clipMinX()) {
                return;
            }
            int rotatedY = y * pitchCos - rotatedZ * pitchSin >> 16;
            int radiusHeight = boundingRadius * pitchSin >> 16;
            int bottomY = (rotatedY + (radiusHeight + (maxY * pitchCos >> 16))) * Camera.zoom();
            if (bottomY / farDepth <= Camera.clipMinY()) {
                return;
            }
            // The top edge uses the model's height value as scaled here, while the bottom edge
            // uses maxY.
            int topY = (rotatedY - (radiusHeight + (height * -1271205903 * pitchCos >> 16))) * Camera.zoom();
            if (topY / farDepth >= Camera.clipMaxY()) {
                return;
            }
            int depthExtent = radiusDepth + (height * -1271205903 * pitchSin >> 16);
            boolean anyClipped = false;
            int nearClip = 0;
            // Any part of the cylinder within 50 depth units of the camera marks the model for
            // near-plane clipping. Textured models always take the clipping path as well.
            if (depth - depthExtent <= 50) {
                nearClip = 1;
            }
            boolean needsClip = nearClip != 0 || faceTextures != null;
            int mouseX = FrameTiming.pickX * 1348149579;
            int mouseY = FrameTiming.pickY * 1743370615;
            boolean inViewport = FrameTiming.mouseInViewport;
            boolean clickable = EntityTag.isInteractive(hash);
            boolean deferPick = false;
            // Picking is only tried for entities whose hash is clickable and while the mouse is
            // inside the viewport.
            if (clickable && inViewport) {
                boolean hit = false;
                // With cullingEnabled, ModelHitTest tests the model itself. Otherwise a
                // conservative screen rectangle is built from the projected cylinder.
                if (cullingEnabled) {
                    hit = HitTest.containsMouse(this, orientation, x, y, z, pitchSinF, pitchCosF, yawSinF, yawCosF, Camera.centerX(), Camera.centerY(), Camera.zoom(), -2099657213);
                } else {
                    int nearDepth = depth - radiusDepth;
                    if (nearDepth <= 50) {
                        nearDepth = 50;
                    }
                    int minX;
                    int maxX;
                    // Dividing by farDepth gives the projection nearest the screen centre, and
                    // dividing by nearDepth gives the one farthest out. For a model right of
                    // centre (rotatedX > 0), the left edge is therefore at far depth and the right
                    // edge at near depth, which widens the box enough to hold every depth. The
                    // vertical case mirrors this.
                    if (rotatedX > 0) {
                        minX = leftX / farDepth;
                        maxX = rightX / nearDepth;
                    } else {
                        maxX = rightX / farDepth;
                        minX = leftX / nearDepth;
                    }
                    int minScreenY;
                    int maxScreenY;
                    if (rotatedY > 0) {
                        minScreenY = topY / farDepth;
                        maxScreenY = bottomY / nearDepth;
                    } else {
                        maxScreenY = bottomY / farDepth;
                        minScreenY = topY / nearDepth;
                    }
                    int relativeX = mouseX - Camera.centerX();
                    int relativeY = mouseY - Camera.centerY();
                    // Bounds are exclusive: a mouse exactly on an edge of the rectangle is not a
                    // hit.
                    if (relativeX > minX && relativeX < maxX && relativeY > minScreenY && relativeY < maxScreenY) {
                        hit = true;
                    }
                }
                if (hit) {
                    // With bounding boxes enabled, the pick depth comes from a ray cast through
                    // the model's extent, with 32 added before it is recorded. Without them the
                    // hit is passed to drawModel as deferPick, so picking is decided per face
                    // later.
                    if (boundingBoxEnabled) {
                        ModelData2 model = this;
                        ProjectionSetup.setCamera(pitchSinF, pitchCosF, yawSinF, yawCosF, Camera.centerX(), Camera.centerY(), Camera.zoom(), 1714264033);
                        int pickDepth = HoverDepth.compute(x, y, z, -218757885 * HoverDepth.cameraX, CameraY.value * -1898870905, CameraZ.value * -619932386,
                                729179861 * CameraPitch.value, CameraYaw.value * -1625136171, CameraRoll.value * -1160816069, Envelope.lookupNode(model, orientation), -1757987749);
                        pickDepth += 32;
                        FrameTiming.add(hash, pickDepth, (byte) 12);
                    } else {
                        deferPick = true;
                    }
                }
            }
            int screenCenterX = Camera.centerX();
            int screenCenterY = Camera.centerY();
            float orientationSin = 0.0F;
            float orientationCos = 0.0F;
            // When orientation is 0 the sine and cosine stay 0 and are never read, because the
            // per-vertex rotation is skipped as well.
            if (orientation != 0) {
                orientationSin = Camera.sinTableF[orientation];
                orientationCos = Camera.cosTableF[orientation];
            }
            for (int v = 0; v < vertexCount; v++) {
                // Coordinates are truncated to whole units before transforming, so any fractional
                // vertex positions are ignored here.
                float vx = (int) vertexX[v];
                float vy = (int) vertexY[v];
                float vz = (int) vertexZ2[v];
                if (orientation != 0) {
                    float rotated = vz * orientationSin + vx * orientationCos;
                    vz = vz * orientationCos - vx * orientationSin;
                    vx = rotated;
                }
                float worldX = vx + x;
                float worldY = vy + y;
                float worldZ = vz + z;
                // The same yaw and then pitch rotation used for the centre, applied per vertex.
                // projectVertex receives camera x, y and z and reports whether that vertex needed
                // clipping; any true result sets anyClipped for drawModel.
                float cameraX = worldZ * yawSinF + worldX * yawCosF;
                float cameraZ = worldZ * yawCosF - worldX * yawSinF;
                anyClipped |= projectVertex(v, cameraX, worldY * pitchCosF - cameraZ * pitchSinF, worldY * pitchSinF + cameraZ * pitchCosF, depth, screenCenterX, screenCenterY, needsClip);
            }
            // Any exception thrown while drawing is caught and dropped, so a failed draw skips
            // this model for the frame without reaching the caller.
            try {
                renderFaces(anyClipped, deferPick, boundingBoxEnabled, hash);
            } catch (Exception e) {}
            return;
        }
    }

    /**
     * Shifts face alpha values for the faces bound to each type-5 entry of the animation's group
     * that has a nonzero transparency key. The sampled transparency at index is scaled to 0..255,
     * added to the stored byte read as unsigned, and clamped. For example, stored 100 with sample
     * 0.5 gives 227 after truncation, and stored 10 with sample -0.5 gives -117, which clamps to
     * 0. Results are written back into the array returned by getFaceTransparencies.
     */
    public static void applyFaceTransparencyOffset(final ModelData2 model, final AnimMaya anim, final int index) {
        if (null == model) {
            model.applyTransparencyCurves(anim, index);
        }
        final TileGroup group = anim.animData;
        final byte[] faceTransparencies = model.getFaceTransparencies();
        // The loop bound is the group's count as scaled here, and each i indexes types, tables and
        // transparencyKeys together.
        for (int i = 0; i < group.count * -1233104955; ++i) {
            if (group.types[i] == 5 && anim.defaultIndex != null && 0 != anim.defaultIndex[i * 1 + 0] && null != model.faceBones
                    && faceTransparencies != null) {
                final int key = anim.defaultIndex[i * 1 + 0];
                for (final int label : group.labels[i]) {
                    // Labels past the end of faceBones are skipped rather than indexed.
                    if (label < model.faceBones.length) {
                        final int[] faces = model.faceBones[label];
                        for (int j = 0; j < faces.length; ++j) {
                            final int face = faces[j];
                            int alphaByte = (int)((faceTransparencies[face] & 0xFF) + anim.valueAt(key, index) * 255.0f);
                            if (alphaByte < 0) {
                                alphaByte = 0;
                            }
                            else if (alphaByte > 255) {
                                alphaByte = 255;
                            }
                            faceTransparencies[face] = (byte)alphaByte;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies one animation step to the vertices. When frame2 is present and s is nonzero, each
     * transform is interpolated from frame1 toward frame2 by s/rate. Otherwise frame1 is applied
     * directly. Each frame lists only the transforms it sets, in indices, and the loop walks both
     * lists with separate cursors in step with the group index. This only lines up if each frame's
     * indices are ascending.
     */
    public void applyFrameAnimation(final SlotTable def, final TileGroup base, final AnimationFrame frame1, final AnimationFrame frame2, final float s, final int rate) {
        if (frame2 != null && s != 0.0f) {
            int index1 = 0;
            int index2 = 0;
            for (int i0 = 0; i0 < base.count * -1233104955; ++i0) {
                boolean hasFrame1 = false;
                if (index1 < frame1.transformCount && frame1.transformIndices[index1] == i0) {
                    hasFrame1 = true;
                }
                boolean hasFrame2 = false;
                if (index2 < frame2.transformCount && frame2.transformIndices[index2] == i0) {
                    hasFrame2 = true;
                }
                if (hasFrame1 || hasFrame2) {
                    // A transform that only one frame sets takes the default 0 for the other
                    // frame, or 128 for type 3, so the interpolation starts or ends at that
                    // neutral value.
                    int initValue = 0;
                    final int type = base.types[i0];
                    if (type == 3) {
                        initValue = 128;
                    }
                    int x0 = initValue;
                    int y0 = initValue;
                    int z0 = initValue;
                    if (hasFrame1) {
                        x0 = frame1.transformX[index1];
                        y0 = frame1.transformY[index1];
                        z0 = frame1.transformZ[index1];
                        ++index1;
                    }
                    int x2 = initValue;
                    int y2 = initValue;
                    int z2 = initValue;
                    if (hasFrame2) {
                        x2 = frame2.transformX[index2];
                        y2 = frame2.transformY[index2];
                        z2 = frame2.transformZ[index2];
                        ++index2;
                    }
                    float x3;
                    float y3;
                    float z3;
                    // Type 2 values wrap at 256. The difference is folded into -128..127 so
                    // interpolation takes the shorter way round. For example, x0 = 250 and x2 = 5
                    // give a difference of -245, masked to 11, so x moves from 250 toward 261
                    // rather than back down toward 5.
                    if (type == 2) {
                        int xd = x2 - x0;
                        int yd = y2 - y0;
                        int zd = z2 - z0;
                        xd &= 0xFF;
                        yd &= 0xFF;
                        zd &= 0xFF;
                        if (xd >= 128) {
                            xd -= 256;
                        }
                        if (yd >= 128) {
                            yd -= 256;
                        }
                        if (zd >= 128) {
                            zd -= 256;
                        }
                        x3 = x0 + xd * s / rate;
                        y3 = y0 + yd * s / rate;
                        z3 = z0 + zd * s / rate;
                    }
                    else if (type == 5) {
                        x3 = x0;
                        y3 = 0.0f;
                        z3 = 0.0f;
                    }
                    else {
                        x3 = x0 + (x2 - x0) * s / rate;
                        y3 = y0 + (y2 - y0) * s / rate;
                        z3 = z0 + (z2 - z0) * s / rate;
                    }
                    this.transformVertices(def, type, base.labels[i0], x3, y3, z3);
                }
            }
        }
        else {
            // Non-interpolated path: each listed entry maps through frame1.indices to its group
            // slot.
            for (int i0 = 0; i0 < frame1.transformCount; ++i0) {
                final int index1 = frame1.transformIndices[i0];
                this.transformVertices(def, base.types[index1], base.labels[index1], frame1.transformX[i0], frame1.transformY[i0], frame1.transformZ[i0]);
            }
        }
    }

    @Override
    public byte[] getFaceBias() {
        return faceBias;
    }

    /**
     * Bends the model to the terrain under it, with 128 units per tile (the >> 7 and & 0x7F
     * steps). If the footprint falls off the height grid, or all four footprint corners equal
     * baseY, the model is returned unchanged. With hillskew the result is a copy with a new
     * vertexY array. Otherwise this model's vertexY is changed in place. New heights always come
     * from this model's original vertexY, read at the same index before it is written, so the
     * in-place case is consistent.
     */
    public ModelData2 applyTerrainShading(final int[][] underlay, final int baseX, final int baseY, final int baseZ, final boolean hillskew, final int softHillskew) {
        this.computeBoundsCylinder();
        final int tilex = baseX - this.boundingRadius;
        final int tilex2 = baseX + this.boundingRadius;
        final int tiley = baseZ - this.boundingRadius;
        final int tiley2 = baseZ + this.boundingRadius;
        // Uses rounded-up tile bounds so that later reads of underlay[tile + 1] stay within the
        // grid.
        if (tilex >= 0 && (tilex2 + 128 >> 7 < underlay.length && tiley >= 0) && (tiley2 + 128 >> 7 < underlay[0].length)) {
            final int startTileX = tilex >> 7;
            // Adding 127 before shifting rounds the far edge up to the next tile.
            final int endTileX = tilex2 + 127 >> 7;
            final int startTileY = tiley >> 7;
            final int endTileY = tiley2 + 127 >> 7;
            if (underlay[startTileX][startTileY] != baseY || underlay[endTileX][startTileY] != baseY || underlay[startTileX][endTileY] != baseY || underlay[endTileX][endTileY] != baseY) {
                final ModelData2 copy;
                if (hillskew) {
                    copy = new ModelData2(this);
                    copy.vertexY = new float[copy.vertexCount];
                }
                else {
                    copy = this;
                }
                if (softHillskew == 0) {
                    // Bilinear height: blends across x on both tile rows, then across z. For
                    // example, percentX = 32 with corner heights 0 and 128 gives heightLeft = 0*96
                    // + 128*32 = 4096, and shifting right by 7 gives 32. The vertex then moves by
                    // the terrain height minus baseY.
                    for (int index = 0; index < copy.vertexCount; ++index) {
                        final int realX = (int)this.vertexX[index] + baseX;
                        final int realZ = (int)this.vertexZ2[index] + baseZ;
                        final int percentX = realX & 0x7F;
                        final int percentZ = realZ & 0x7F;
                        final int tileX_ = realX >> 7;
                        final int tileZ_ = realZ >> 7;
                        final int cornerHeight = underlay[tileX_][tileZ_];
                        final int height9 = underlay[tileX_ + 1][tileZ_];
                        final int heightLeft = cornerHeight * (128 - percentX) + height9 * percentX;
                        final int height10 = underlay[tileX_][tileZ_ + 1];
                        final int heightRight = height10 * (128 - percentX) + underlay[tileX_ + 1][tileZ_ + 1] * percentX;
                        final int avgHeight = (heightLeft >> 7) * (128 - percentZ) + (heightRight >> 7) * percentZ;
                        final int vertexHeight = avgHeight >> 7;
                        final float[] vertexY = copy.vertexY;
                        final int n = index;
                        final float n2 = (int)this.vertexY[index] + vertexHeight - baseY;
                        vertexY[n] = n2;
                    }
                }
                else {
                    for (int index = 0; index < copy.vertexCount; ++index) {
                        // heightse places the vertex on a 16-bit scale from the negated y over the
                        // model's scaled height. Vertices below softHillskew get the terrain
                        // offset scaled by (softHillskew - heightse) / softHillskew, so the effect
                        // fades to nothing at the threshold. Other vertices keep their original y.
                        final int heightse = (-(int)this.vertexY[index] << 16) / (this.height * -1271205903);
                        if (heightse < softHillskew) {
                            final int realX = (int)this.vertexX[index] + baseX;
                            final int realZ = (int)this.vertexZ2[index] + baseZ;
                            final int percentX = realX & 0x7F;
                            final int percentZ = realZ & 0x7F;
                            final int tileX_ = realX >> 7;
                            final int tileZ_ = realZ >> 7;
                            final int cornerHeight = underlay[tileX_][tileZ_];
                            final int height10 = underlay[tileX_ + 1][tileZ_];
                            final int heightLeft = cornerHeight * (128 - percentX) + height10 * percentX;
                            final int height11 = underlay[tileX_][tileZ_ + 1];
                            final int heightRight = height11 * (128 - percentX) + underlay[tileX_ + 1][tileZ_ + 1] * percentX;
                            final int avgHeight = (heightLeft >> 7) * (128 - percentZ) + (heightRight >> 7) * percentZ;
                            final int vertexHeight = avgHeight >> 7;
                            final float[] vertexY2 = copy.vertexY;
                            final int n3 = index;
                            final float n4 = (int)this.vertexY[index] + (vertexHeight - baseY) * (softHillskew - heightse) / softHillskew;
                            vertexY2[n3] = n4;
                        }
                        else {
                            final float[] vertexY3 = copy.vertexY;
                            final int n5 = index;
                            final float n6 = this.vertexY[index];
                            vertexY3[n5] = n6;
                        }
                    }
                }
                TextRange.reset(copy);
                return copy;
            }
        }
        return this;
    }

    /**
     * Draws the faces collected in the depth buckets in priority order. Buckets are read from the
     * highest slot down, so each priority list is ordered by falling slot. Priorities 0 to 9 are
     * drawn as whole lists in order. Priority 10 and then 11 faces form one merged stream that is
     * drawn into that sequence, each face before the first of priority 0, 3 or 5 whose group's
     * average slot it exceeds. Whatever remains of the stream is drawn after priority 9.
     */
    void drawFacesByPriority() {
        for (int pri = 0; pri < 12; ++pri) {
            ModelData2.priorityCounts[pri] = 0;
            ModelData2.bucketPrioritySums[pri] = 0;
        }
        for (int slotid = this.bucketCount - 1; slotid >= 0; --slotid) {
            final char bucketCount = ModelData2.bucketCounts[slotid];
            if (bucketCount > '\0') {
                final char[] faceids = ModelData2.bucketFaces[slotid];
                for (int index = 0; index < bucketCount; ++index) {
                    final char f = faceids[index];
                    final int pri2 = this.facePriorities[f];
                    final int priCount = ModelData2.priorityCounts[pri2]++;
                    final int[] array = ModelData2.bucketBuffers[pri2];
                    final int n = priCount;
                    final char c = f;
                    array[n] = c;
                    // Priorities below 10 only add up slot numbers for the group averages.
                    // Priorities 10 and 11 keep each face's own slot, at the same position as the
                    // face in its list.
                    if (pri2 < 10) {
                        ModelData2.bucketPrioritySums[pri2] += slotid;
                    }
                    else if (pri2 == 10) {
                        ModelData2.faceDepths[priCount] = slotid;
                    }
                    else {
                        ModelData2.bucketFace[priCount] = slotid;
                    }
                }
            }
        }
        int temp = 0;
        // Average slot of the priority 1 and 2 faces. The guard avoids dividing by zero when
        // neither has any faces. The priority 3 and 4 pair and the priority 6 and 8 pair are
        // handled the same way.
        if (ModelData2.priorityCounts[1] > 0 || ModelData2.priorityCounts[2] > 0) {
            temp = (ModelData2.bucketPrioritySums[1] + ModelData2.bucketPrioritySums[2]) / (ModelData2.priorityCounts[1] + ModelData2.priorityCounts[2]);
        }
        int temp2 = 0;
        if (ModelData2.priorityCounts[3] > 0 || ModelData2.priorityCounts[4] > 0) {
            temp2 = (ModelData2.bucketPrioritySums[3] + ModelData2.bucketPrioritySums[4]) / (ModelData2.priorityCounts[3] + ModelData2.priorityCounts[4]);
        }
        int temp3 = 0;
        if (ModelData2.priorityCounts[6] > 0 || ModelData2.priorityCounts[8] > 0) {
            temp3 = (ModelData2.bucketPrioritySums[6] + ModelData2.bucketPrioritySums[8]) / (ModelData2.priorityCounts[6] + ModelData2.priorityCounts[8]);
        }
        int index = 0;
        int numberOfTransparentFaces = ModelData2.priorityCounts[10];
        int[] faces_in = ModelData2.bucketBuffers[10];
        int[] priorities_in = ModelData2.faceDepths;
        // If there are no priority-10 faces, the stream starts directly with priority 11.
        if (index == numberOfTransparentFaces) {
            index = 0;
            numberOfTransparentFaces = ModelData2.priorityCounts[11];
            faces_in = ModelData2.bucketBuffers[11];
            priorities_in = ModelData2.bucketFace;
        }
        int priority ;
        // -1000 marks the end of the merged stream, so no stream faces are drawn between the fixed
        // lists.
        if (index < numberOfTransparentFaces) {
            priority = priorities_in[index];
        }
        else {
            priority = -1000;
        }
        // Example: stream slots 40 and 20 with temp = 30. Slot 40 is drawn before the priority-0
        // faces, and slot 20 then waits for the later checks or the final loop.
        for (int fnum = 0; fnum < 10; ++fnum) {
            while (fnum == 0 && priority > temp) {
                this.drawFace(faces_in[index++]);
                // When priority 10 runs out, the cursor moves to priority 11 exactly once; the
                // comparison against bucketBuffers[11] stops it from restarting that list.
                if (index == numberOfTransparentFaces && faces_in != ModelData2.bucketBuffers[11]) {
                    index = 0;
                    numberOfTransparentFaces = ModelData2.priorityCounts[11];
                    faces_in = ModelData2.bucketBuffers[11];
                    priorities_in = ModelData2.bucketFace;
                }
                if (index < numberOfTransparentFaces) {
                    priority = priorities_in[index];
                }
                else {
                    priority = -1000;
                }
            }
            while (fnum == 3 && priority > temp2) {
                this.drawFace(faces_in[index++]);
                if (index == numberOfTransparentFaces && faces_in != ModelData2.bucketBuffers[11]) {
                    index = 0;
                    numberOfTransparentFaces = ModelData2.priorityCounts[11];
                    faces_in = ModelData2.bucketBuffers[11];
                    priorities_in = ModelData2.bucketFace;
                }
                if (index < numberOfTransparentFaces) {
                    priority = priorities_in[index];
                }
                else {
                    priority = -1000;
                }
            }
            while (fnum == 5 && priority > temp3) {
                this.drawFace(faces_in[index++]);
                if (index == numberOfTransparentFaces && faces_in != ModelData2.bucketBuffers[11]) {
                    index = 0;
                    numberOfTransparentFaces = ModelData2.priorityCounts[11];
                    faces_in = ModelData2.bucketBuffers[11];
                    priorities_in = ModelData2.bucketFace;
                }
                if (index < numberOfTransparentFaces) {
                    priority = priorities_in[index];
                }
                else {
                    priority = -1000;
                }
            }
            final int priorityCount = ModelData2.priorityCounts[fnum];
            final int[] faceIds = ModelData2.bucketBuffers[fnum];
            for (int i4 = 0; i4 < priorityCount; ++i4) {
                this.drawFace(faceIds[i4]);
            }
        }
        // Drains the rest of the stream once all ten fixed priority lists are drawn.
        while (priority != -1000) {
            this.drawFace(faces_in[index++]);
            if (index == numberOfTransparentFaces && faces_in != ModelData2.bucketBuffers[11]) {
                index = 0;
                faces_in = ModelData2.bucketBuffers[11];
                numberOfTransparentFaces = ModelData2.priorityCounts[11];
                priorities_in = ModelData2.bucketFace;
            }
            if (index < numberOfTransparentFaces) {
                priority = priorities_in[index];
            }
            else {
                priority = -1000;
            }
        }
    }

    @Override
    public byte getOverrideAmount() {
        return (this.animation != null) ? this.animation.flags : 0;
    }

    /**
     * Sizes the vertex and face arrays. The three per-texture-face arrays are only replaced when
     * textureFaces is positive, and other face arrays such as alpha, priorities and textures are
     * not touched.
     */
    void allocateVertexArrays(final int vertexCount, final int faces, final int textureFaces) {
        this.vertexX = new float[vertexCount];
        this.vertexY = new float[vertexCount];
        this.vertexZ2 = new float[vertexCount];
        this.faceVertexA = new int[faces];
        this.faceVertexB = new int[faces];
        this.faceVertexC = new int[faces];
        this.faceColorA = new int[faces];
        this.faceColorC = new int[faces];
        this.faceColorB = new int[faces];
        if (textureFaces > 0) {
            this.skinVertexA = new int[textureFaces];
            this.faceSkinIds = new int[textureFaces];
            this.faceLabels = new int[textureFaces];
        }
    }

    public ModelData2 copyWithBuffer(final boolean needsTagSwap) {
        return this.getCopyWithBuffer(needsTagSwap);
    }

    /**
     * Marks each face as culled, near-clipped or screen-clipped in the static face arrays, records
     * face picks, then draws under the right masks. It works from the projection that render just
     * stored, so it must run after projectVertex has been called for every vertex of this model. A
     * model with 6000 or more depth buckets returns at once and draws nothing.
     */
    final void computeFaceVisibility(final boolean culling, final boolean picking, final boolean widePick, final long modelId) {
        if (this.bucketCount >= 6000) {
            return;
        }
        for (int i = 0; i < this.bucketCount; ++i) {
            ModelData2.bucketCounts[i] = '\0';
        }
        // Picking margin in pixels around the pick point: 20 when widePick, otherwise 5.
        final int pickMargin = widePick ? ModelData2.LIGHT_RANGE : 5;
        final int viewportLimit = Camera.viewportLimit();
        for (int f = 0; f < this.faceCount; ++f) {
            // A faceColorB of -2 always hides the face.
            if (this.faceColorB[f] == -2) {
                ModelData2.faceCulled[f] = true;
            }
            else {
                // Unless the mode is Tag.two, the transparency pass keeps only faces with
                // nonzero alpha and the opaque pass keeps only the rest, so each face is drawn in
                // exactly one pass.
                if (this.renderMode != Tag.two) {
                    if (1 == Camera.renderer.transparencyPass && (this.faceAlpha == null || this.faceAlpha[f] == 0)) {
                        ModelData2.faceCulled[f] = true;
                        continue;
                    }
                    if (0 == Camera.renderer.transparencyPass && this.faceAlpha != null && this.faceAlpha[f] != 0) {
                        ModelData2.faceCulled[f] = true;
                        continue;
                    }
                }
                final int v0 = this.faceVertexA[f];
                final int v2 = this.faceVertexB[f];
                final int v3 = this.faceVertexC[f];
                final float xA = ModelData2.screenX[v0];
                final float xB = ModelData2.screenX[v2];
                final float xC = ModelData2.screenX[v3];
                // A screenX of -5000 marks a vertex that did not project; when culling is on, any
                // such vertex sends the face to the camera-space test.
                ModelData2.faceClipped2[f] = (culling && (xA == -5000.0f || xB == -5000.0f || xC == -5000.0f));
                if (ModelData2.faceClipped2[f]) {
                    final int xA2 = ModelData2.projectedX[v0];
                    final int xB2 = ModelData2.projectedX[v2];
                    final int xC2 = ModelData2.projectedX[v3];
                    final int yA = ModelData2.projectedY[v0];
                    final int yB = ModelData2.projectedY[v2];
                    final int yC = ModelData2.projectedY[v3];
                    final int zA = ModelData2.projectedZ[v0];
                    final int zB = ModelData2.projectedZ[v2];
                    final int zC = ModelData2.projectedZ[v3];
                    // Edge vectors from vertex B are crossed and dotted with B's own camera-space
                    // position. A result of zero or less culls the face as facing away, with no
                    // need for screen coordinates.
                    final int ex = xA2 - xB2;
                    final int ey = yA - yB;
                    final int ez = zA - zB;
                    final int fx = xC2 - xB2;
                    final int fy = yC - yB;
                    final int fz = zC - zB;
                    // back-face test in camera space for faces crossing the near plane
                    ModelData2.faceCulled[f] = xB2 * (ey * fz - ez * fy) + yB * (ez * fx - ex * fz) + zB * (ex * fy - ey * fx) <= 0.0f;
                }
                else {
                    // Otherwise the face is culled by the sign of the 2D cross product of screen x
                    // against screen y differences. faceClipped is set when any vertex x falls
                    // outside 0..viewportLimit.
                    ModelData2.faceCulled[f] = ((xA - xB) * (ModelData2.screenY[v3] - ModelData2.screenY[v2]) - (ModelData2.screenY[v0] - ModelData2.screenY[v2]) * (xC - xB) <= 0.0f);
                    ModelData2.faceClipped[f] = (xA < 0.0f || xB < 0.0f || xC < 0.0f || xA > viewportLimit || xB > viewportLimit || xC > viewportLimit);
                    if (picking) {
                        final int tAZ = (int)ModelData2.screenY[v0];
                        final int tBZ = (int)ModelData2.screenY[v2];
                        final int tCZ = (int)ModelData2.screenY[v3];
                        final int tAX = (int)xA;
                        final int tBX = (int)xB;
                        final int tCX = (int)xC;
                        boolean setPick = true;
                        // A face misses the pick only when all three vertices lie beyond the same
                        // side of the pick point, by more than the margin, on one axis. This is a
                        // bounding-box test, so a face can be picked near the point without
                        // covering it.
                        if (1743370615 * FrameTiming.pickY + pickMargin < tAZ && 1743370615 * FrameTiming.pickY + pickMargin < tBZ && 1743370615 * FrameTiming.pickY + pickMargin < tCZ) {
                            setPick = false;
                        }
                        if (1743370615 * FrameTiming.pickY - pickMargin > tAZ && 1743370615 * FrameTiming.pickY - pickMargin > tBZ && 1743370615 * FrameTiming.pickY - pickMargin > tCZ) {
                            setPick = false;
                        }
                        if (1348149579 * FrameTiming.pickX + pickMargin < tAX && 1348149579 * FrameTiming.pickX + pickMargin < tBX && 1348149579 * FrameTiming.pickX + pickMargin < tCX) {
                            setPick = false;
                        }
                        if (1348149579 * FrameTiming.pickX - pickMargin > tAX && 1348149579 * FrameTiming.pickX - pickMargin > tBX && 1348149579 * FrameTiming.pickX - pickMargin > tCX) {
                            setPick = false;
                        }
                        if (setPick) {
                            // The recorded pick depth is the mean of the three vertices'
                            // faceDepth values, truncated.
                            final int averageDepth = (int)(ModelData2.faceDepth[v0] + ModelData2.faceDepth[v2] + ModelData2.faceDepth[v3]) / 3;
                            FrameTiming.add(modelId, averageDepth, (byte)79);
                        }
                    }
                }
            }
        }
        final short savedAnimFlags = this.animationFlags;
        boolean usedAnim = false;
        // An override already on the stack takes precedence over this model's own animation. Only
        // a pushed animation is popped afterwards, and the finally block restores animationFlags
        // and the stack even if drawing throws.
        if (Camera.renderer.overrides.isActive()) {
            this.animationFlags = (short)this.faceCount;
        }
        else if (this.animation != null && this.animation.isActive()) {
            Camera.renderer.overrides.push(this.animation);
            usedAnim = true;
        }
        try {
            // With render passes disabled, faces are sorted and drawn once, with no change to the
            // masks.
            if (!Camera.passesEnabled()) {
                this.sortFaces(true);
            }
            else {
                Tag mode = this.renderMode;
                if (mode == Tag.zero) {
                    if (0 == Camera.renderer.transparencyPass || null == this.faceAlpha) {
                        mode = Tag.three;
                    }
                    else {
                        mode = Tag.one;
                    }
                }
                switch (mode.index) {
                    // Two sorted passes: colour with depth writes off, then depth only with colour
                    // off. Both masks are reset to -1 afterwards so later models start unmasked.
                    case 2: {
                        Camera.renderer.colorMask = -1;
                        Camera.renderer.depthMask = 0;
                        this.sortFaces(true);
                        Camera.renderer.colorMask = 0;
                        Camera.renderer.depthMask = -1;
                        this.sortFaces(true);
                        Camera.renderer.colorMask = -1;
                        Camera.renderer.depthMask = -1;
                        break;
                    }
                    case 3: {
                        Camera.renderer.colorMask = -1;
                        Camera.renderer.depthMask = -1;
                        this.drawAllFaces();
                        break;
                    }
                    case 1: {
                        Camera.renderer.colorMask = -1;
                        Camera.renderer.depthMask = -1;
                        this.sortFaces(false);
                        break;
                    }
                    // Draws every face without writing depth, so faces drawn later are still
                    // depth-tested against earlier geometry but do not hide it.
                    case 4: {
                        Camera.renderer.colorMask = -1;
                        Camera.renderer.depthMask = 0;
                        this.drawAllFaces();
                        break;
                    }
                }
            }
        }
        finally {
            this.animationFlags = savedAnimFlags;
            if (usedAnim) {
                Camera.renderer.overrides.pop();
            }
        }
    }

    @Override
    public void setBufferOffset(final int offset) {
        this.bufferOffset = offset;
    }
    // ---- members from piece 9

/*
 * Draws a triangle mesh through Camera, using per-vertex and per-face arrays held on each
 * instance and projection results held in static scratch arrays shared by all instances.
 * renderModel first marks each face culled or visible from those projections, recording mouse hits
 * as it goes. It then picks a drawing strategy from the render mode and pass. Sorted drawing puts
 * faces into depth buckets and draws them highest bucket first. Faces that cross the near plane
 * are cut against it in drawClippedFace2. copyModel, mirror, scale4 and computeBoundingBox change
 * or measure the vertex data outside drawing.
 */

    /**
     * Indexed by a face's faceColorA value to get the single color for the two flat draw paths.
     */
    static int[] faceGroupsA;
    /**
     * Per-face slot, -1 for none; when set, its low 8 bits index skinVertexA, faceSkinIds and
     * faceLabels for the three vertices that map the texture.
     */
    byte[] faceSkinSlots;

    /**
     * Culls or keeps each face from the current projection, optionally records a mouse hit sample
     * under tag, then draws by the resolved mode. useClipping sends faces with unprojected
     * vertices to the near-plane path, and exactClip widens the mouse margin.
     */
    final void renderModel(boolean useClipping, boolean trackMouse,
                            boolean exactClip, long tag) {
        if (this.bucketCount >= 6000)
            return;

        // Only the buckets this model uses are reset, so later bucketing starts from empty counts.
        for (int i = 0; i < this.bucketCount; i++) {
            bucketCounts[i] = 0;
        }

        // Pixel margin around the mouse for hit tests: 20 when exactClip is set, otherwise 5.
        int clipMargin = exactClip ? 20 : 5;
        int clipEnd = Camera.getViewSize();
        int faceIdx = 0;
        while (faceIdx < this.faceCount) {
            if (this.faceColorB[faceIdx] == 1990654048) {
                faceCulled[faceIdx] = true;
            } else {
                // Pass 1 keeps only faces with nonzero alpha and pass 0 only faces with zero
                // alpha, so with faceAlpha null every face is culled in pass 1.
                if (renderMode != Tag.two && Camera.cameraState.renderPass == 1 && (this.faceAlpha == null || this.faceAlpha[faceIdx] == 0)) {
                    faceCulled[faceIdx] = true;
                } else if (renderMode != Tag.two && Camera.cameraState.renderPass == 0 && this.faceAlpha != null && this.faceAlpha[faceIdx] != 0) {
                    faceCulled[faceIdx] = true;
                } else {
                    int vertA = this.faceVertexA[faceIdx];
                    int vertB = this.faceVertexB[faceIdx];
                    int vertC = this.faceVertexC[faceIdx];

                    float t1 = screenX[vertA];
                    float t2 = screenX[vertB];
                    float t3 = screenX[vertC];

                    // A face is sent to the near-plane path only when useClipping is set and at
                    // least one of its vertices carries the -5000 marker.
                    this.faceClipped2[faceIdx] = useClipping && (t1 == -5000.0F || t2 == -5000.0F || t3 == -5000.0F);

                    if (this.faceClipped2[faceIdx]) {
                        // back-face test in camera space for faces that cross the near plane
                        int xA = projectedX[vertA], xB = projectedX[vertB], xC = projectedX[vertC];
                        int yA = projectedY[vertA], yB = projectedY[vertB], yC = projectedY[vertC];
                        int zA = vertexZ[vertA], zB = vertexZ[vertB], zC = vertexZ[vertC];
                        int u1 = xA - xB, u2 = xC - xB;
                        int v1 = yA - yB, v2 = yC - yB;
                        int n1 = zA - zB, n2 = zC - zB;
                        // w, h and d are the cross product of the two edge vectors from B, which
                        // is the face normal; its dot product with B's position decides the
                        // facing.
                        int w = v1 * n2 - n1 * v2;
                        int h = n1 * u2 - u1 * n2;
                        int d = u1 * v2 - v1 * u2;
                        faceCulled[faceIdx] = (xB * w + yB * h + zB * d) <= 0.0F;
                    } else {
                        // Signed area of the screen triangle: A=(0,0), B=(10,0), C=(0,10) gives
                        // (0-10)*(10-0) - (0-0)*(0-10) = -100, so that face is culled.
                        faceCulled[faceIdx] = (t1 - t2) * (screenY[vertC] - screenY[vertB]) - (screenY[vertA] - screenY[vertB]) * (t3 - t2) <= 0.0F;
                        // Only X is compared with the view bounds; a face reaching past 0 or
                        // clipEnd is marked for clipping.
                        faceClipped[faceIdx] = t1 < 0.0F || t2 < 0.0F || t3 < 0.0F || t1 > clipEnd || t2 > clipEnd || t3 > clipEnd;

                        // The face counts as under the mouse unless all three vertices lie beyond
                        // the same edge of the margin-enlarged box around the mouse position.
                        if (trackMouse) {
                            int sy1 = (int) screenY[vertA];
                            int sy2 = (int) screenY[vertB];
                            int sy3 = (int) screenY[vertC];
                            int sx1 = (int) t1;
                            int sx2 = (int) t2;
                            int sx3 = (int) t3;
                            boolean mouseHere = true;

                            if (547222797 * FrameTiming.pickY + clipMargin < sy1 && 547222797 * FrameTiming.pickY + clipMargin < sy2 && 547222797 * FrameTiming.pickY + clipMargin < sy3) {
                                mouseHere = false;
                            } else if (1743370615 * FrameTiming.pickY - clipMargin > sy1 && 1743370615 * FrameTiming.pickY - clipMargin > sy2 && 1743370615 * FrameTiming.pickY - clipMargin > sy3) {
                                mouseHere = false;
                            } else if (1348149579 * FrameTiming.pickX + clipMargin < sx1 && 1348149579 * FrameTiming.pickX + clipMargin < sx2 && 1348149579 * FrameTiming.pickX + clipMargin < sx3) {
                                mouseHere = false;
                            } else if (1348149579 * FrameTiming.pickX - clipMargin > sx1 && 1348149579 * FrameTiming.pickX - clipMargin > sx2 && 1348149579 * FrameTiming.pickX - clipMargin > sx3) {
                                mouseHere = false;
                            }

                            if (mouseHere) {
                                // The hit depth is the mean of the three vertex entries: 90, 120
                                // and 150 give 120.
                                FrameTiming.add(tag, (int) (faceDepth[vertA] + faceDepth[vertB] + faceDepth[vertC]) / 3, (byte) 62);
                            }
                        }
                    }
                }
            }
            faceIdx++;
        }

        // The saved flags and any borrowed orientation are put back in the finally block, so an
        // exception in drawing cannot leave them changed.
        short animSaved = this.animationFlags;
        boolean didSetAnimation = false;
        if (Camera.cameraState.orientation.isActive()) {
            this.animationFlags = (short) this.faceCount;
        } else if (animation != null && animation.isActive()) {
            Camera.cameraState.orientation.copyFrom(animation);
            didSetAnimation = true;
        }

        try {
            if (Camera.isReady()) {
                Tag actualRenderMode = renderMode;
                // When unset, the mode becomes one, sorted without priority shading, for a nonzero
                // pass on a model with alpha; otherwise it becomes three, every visible face
                // unsorted.
                if (actualRenderMode == Tag.zero) {
                    actualRenderMode = Camera.cameraState.renderPass != 0 && faceAlpha != null
                            ? Tag.one : Tag.three;
                }

                // Modes 3 and 4 draw unsorted and differ only in shadeB. Mode 2 sorts twice with
                // shadeA and shadeB swapped, then resets both to -1.
                switch (actualRenderMode.index) {
                    case 3:
                        Camera.cameraState.shadeA = -1;
                        Camera.cameraState.shadeB = -1;
                        drawAllFaces();
                        break;
                    case 4:
                        Camera.cameraState.shadeA = -1;
                        Camera.cameraState.shadeB = 0;
                        drawAllFaces();
                        break;
                    case 1:
                        Camera.cameraState.shadeA = -1;
                        Camera.cameraState.shadeB = -1;
                        sortFaces(false);
                        break;
                    case 2:
                        Camera.cameraState.shadeA = -1;
                        Camera.cameraState.shadeB = 0;
                        sortFaces(true);
                        Camera.cameraState.shadeA = 0;
                        Camera.cameraState.shadeB = -1;
                        sortFaces(true);
                        Camera.cameraState.shadeA = -1;
                        Camera.cameraState.shadeB = -1;
                }
            } else {
                // With the rasterizer not ready, faces are still sorted with priority shading
                // enabled.
                sortFaces(true);
            }
        } finally {
            this.animationFlags = animSaved;
            if (didSetAnimation) {
                Camera.cameraState.orientation.clearAll();
            }
        }
    }

    /**
     * Draws every face not culled by the last renderModel, in index order, with no depth sorting.
     */
    void renderVisibleFaces() {
        for (int i = 0; i < faceCount; i++) {
            if (!faceCulled[i]) {
                drawFace(i);
            }
        }
    }

    /**
     * Returns the first vertex index of each face.
     */
    @Override
    public int[] getFaceIndices1()
    {
        return faceVertexA;
    }

    /**
     * Puts each visible face in the bucket given by its average vertex depth plus baseHeight.
     * Depths 100, 110 and 120 with baseHeight 500 give bucket 610. When shading is on and
     * priorities exist, the priority path draws; otherwise buckets are drawn from bucketCount-1
     * down to 0.
     */
    void sortFacesByDepth(boolean shading) {
        for (char face = 0; face < faceCount; face++) {
            if (!faceCulled[face]) {
                int bucketIndex = (vertexDepth[faceVertexA[face]] + vertexDepth[faceVertexB[face]] + vertexDepth[faceVertexC[face]]) / 3 + baseHeight;
                // The bucket must be below bucketCount; otherwise its faces are never drawn and
                // its count is never cleared.
                bucketFaces[bucketIndex][bucketCounts[bucketIndex]++] = face;
            }
        }

        if (null != facePriorities && shading) {
            drawBucketedByPriority();
        } else {
            for (int bucket = bucketCount - 1; bucket >= 0; --bucket) {
                char bucketSize = bucketCounts[bucket];
                if (bucketSize > 0) {
                    char[] faces = bucketFaces[bucket];

                    for (int i = 0; i < bucketSize; ++i) {
                        drawFace(faces[i]);
                    }
                }
            }
        }
    }

    @Override
    public ModelData2 getUnskewedModel() {
        // Null unless parentModel has been assigned.
        return this.parentModel;
    }

    /**
     * Makes m share this model's face data and gives it its own copy of vertex positions. Despite
     * its name, skipVertexCopy only decides whether alpha is shared or written into newAlphas,
     * which must hold at least faceCount entries. m is stored in ModelRegistry before it is
     * returned.
     */
    ModelData2 copyModel(boolean skipVertexCopy, ModelData2 m, byte[] newAlphas) {
        copyFaceData(skipVertexCopy, m, newAlphas);
        m.vertexCount = vertexCount;
        m.faceCount = faceCount;
        m.textureFaceCount = textureFaceCount;

        // Arrays are reused when big enough and otherwise regrown with 100 spare slots; 250
        // vertices with a 200-long array gives 350.
        if (m.vertexX == null || m.vertexX.length < vertexCount) {
            m.vertexX = new float[vertexCount + 100];
            m.vertexY = new float[vertexCount + 100];
            m.vertexZ2 = new float[vertexCount + 100];
        }
        for (int i = 0; i < vertexCount; i++) {
            m.vertexX[i] = vertexX[i];
            m.vertexY[i] = vertexY[i];
            m.vertexZ2[i] = vertexZ2[i];
        }

        if (skipVertexCopy) {
            m.faceAlpha = this.faceAlpha;
        } else {
            m.faceAlpha = newAlphas;
            if (this.faceAlpha == null) {
                for (int i = 0; i < faceCount; i++) {
                    m.faceAlpha[i] = (byte) 0;
                }
            } else {
                for (int i = 0; i < faceCount; i++) {
                    m.faceAlpha[i] = faceAlpha[i];
                }
            }
        }

        // Topology, colors, textures, skins and groups are shared by reference, so changing them
        // through m also changes this model.
        m.faceVertexA = faceVertexA;
        m.faceVertexB = faceVertexB;
        m.faceVertexC = faceVertexC;

        m.faceColorA = faceColorA;
        m.faceColorC = faceColorC;
        m.faceColorB = faceColorB;
        m.facePriorities = facePriorities;
        m.faceSkinSlots = faceSkinSlots;

        m.faceTextures = faceTextures;
        m.faceBias = faceBias;

        m.defaultPriority = defaultPriority;
        m.skinVertexA = skinVertexA;
        m.faceSkinIds = faceSkinIds;

        m.faceLabels = faceLabels;
        m.vertexGroups = vertexGroups;
        m.faceBones = faceBones;
        m.boneGroups = boneGroups;
        m.boneFaceIndices = boneFaceIndices;

        m.boundingBoxEnabled = boundingBoxEnabled;
        m.animation = animation;
        m.animationFlags = animationFlags;

        TextRange.reset(m);
        return m;
    }

    /**
     * Skips work when BoundingBoxCache already has a node for this model at this angle. Otherwise
     * it pushes a new box onto the front of the groupHead list.
     */
    void computeBoundingBox(int angle) {
        if (this.findLabel(angle) != null)
            return;

        // The limits start at 0, so the box always contains the origin; X values all in 10..30
        // give minX 0 and maxX 30.
        int minX = 0, minY = 0, minZ = 0;
        int maxX = 0, maxY = 0, maxZ = 0;
        int cosA = cosTable[angle], sinA = sinTable[angle];

        for (int i = 0; i < vertexCount; i++) {
            // Only X and Z pass through the angle-dependent calls; Y is used unrotated.
            int t1 = (int) vertexZ2[i] * sinA + (int) vertexX[i] * cosA >> 16;
            int t2 = (int) vertexY[i];
            int t3 = (int) vertexZ2[i] * cosA - (int) vertexX[i] * sinA >> 16;

            if (t1 < minX)
                minX = t1;
            if (t1 > maxX)
                maxX = t1;
            if (t2 < minY)
                minY = t2;
            if (t2 > maxY)
                maxY = t2;
            if (t3 < minZ)
                minZ = t3;
            if (t3 > maxZ)
                maxZ = t3;
        }

        // Center is the midpoint and size the rounded half-extent: min -10, max 30 give center 10
        // and size 20.
        BoundingBox boundingBox = new BoundingBox(angle, (maxX + minX) / 2, (maxY + minY) / 2, (minZ + maxZ) / 2, (maxX - minX + 1) / 2,
                (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);

        final int heightDelta = 32;
        if (-2112914411 * boundingBox.extentX < heightDelta) {
            boundingBox.extentX = 961439648;
        }
        if (1999164469 * boundingBox.extentZ < heightDelta) {
            boundingBox.extentZ = -967064672;
        }

        if (boundingBoxEnabled) {
            final int paddingDelta = 8;
            boundingBox.extentX -= 1907123736;
            boundingBox.extentZ += 1905717480;
        }

        // The new box becomes the list head, with the previous head as its parent.
        boundingBox.next = groupHead;
        groupHead = boundingBox;
    }

    /**
     * Scales Y only, truncating each value to int before multiplying: 10.7 times 2 gives 20.0. A
     * factor of exactly 1 returns first, so no truncation happens.
     */
    public void scale4(float factor) {
        if (factor == 1.0F) {
            return;
        } else {
            for (int i = 0; i < this.vertexCount; ++i) {
                this.vertexY[i] = (int) this.vertexY[i] * factor;
            }
        }
    }

    /**
     * Negates X and Z after truncating them to int, so 3.6 becomes -3. Negating both axes is a
     * half-turn about Y, and Y is left unchanged. The model is stored in ModelRegistry again
     * afterward.
     */
    public void mirror() {
        for (int i = 0; i < this.vertexCount; ++i) {
            this.vertexX[i] = -(int) this.vertexX[i];
            this.vertexZ2[i] = -(int) this.vertexZ2[i];
        }
        TextRange.reset(this);
    }

    /**
     * Draws one face from screen coordinates passed Y first, then X. A textured face maps through
     * its skin-slot vertices or its own vertices. A -1 in faceColorB makes color0 the only color.
     * Untextured faces pick one of four Camera calls from faceColorB and isTexturedFace.
     */
    final void drawFace(int face, float y0, float y1,
              float y2, float x0, float x1,
              float x2, float depth0, float depth1,
              float depth2, int color0, int color1,
              int color2) {
        if (null != this.faceTextures && this.faceTextures[face] != -1) {
            int v0;
            int v1;
            int v2;
            if (null != this.faceSkinSlots && this.faceSkinSlots[face] != -1) {
                int slot = this.faceSkinSlots[face] & 255;
                v0 = this.skinVertexA[slot];
                v1 = this.faceSkinIds[slot];
                v2 = this.faceLabels[slot];
            } else {
                v0 = this.faceVertexA[face];
                v1 = this.faceVertexB[face];
                v2 = this.faceVertexC[face];
            }

            if (this.faceColorB[face] == -1) {
                Camera.drawTexturedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color0, color0, this.projectedX[v0], this.projectedX[v1], this.projectedX[v2], this.projectedY[v0], this.projectedY[v1], this.projectedY[v2], this.vertexZ[v0], this.vertexZ[v1], this.vertexZ[v2], this.faceTextures[face]);
            } else {
                Camera.drawTexturedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2, this.projectedX[v0], this.projectedX[v1], this.projectedX[v2], this.projectedY[v0], this.projectedY[v1], this.projectedY[v2], this.vertexZ[v0], this.vertexZ[v1], this.vertexZ[v2], this.faceTextures[face]);
            }
        } else {
            boolean textured = this.isTexturedFace(face);
            if (-1 == this.faceColorB[face] && textured) {
                // Both flat paths take their color from faceGroupsA and ignore the three color
                // arguments.
                Camera.drawTexturedFlat(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceGroupsA[this.faceColorA[face]]);
            } else if (this.faceColorB[face] == -1) {
                Camera.drawTexturedGouraud(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceGroupsA[this.faceColorA[face]]);
            } else if (textured) {
                Camera.drawShadedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2);
            } else {
                Camera.drawFlatTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2);
            }
        }
    }

    /**
     * Uses the same choice of draw call as drawFace; only the expression that turns the skin slot
     * into an index differs.
     */
    final void drawFaceMasked(int face, float y0, float y1,
            float y2, float x0, float x1,
            float x2, float depth0, float depth1,
            float depth2, int color0, int color1,
            int color2) {
        if (null != this.faceTextures && this.faceTextures[face] != -1) {
            int v0;
            int v1;
            int v2;
            if (null != this.faceSkinSlots && this.faceSkinSlots[face] != -1) {
                int slot = this.faceSkinSlots[face] & 0x90cf9043;
                v0 = this.skinVertexA[slot];
                v1 = this.faceSkinIds[slot];
                v2 = this.faceLabels[slot];
            } else {
                v0 = this.faceVertexA[face];
                v1 = this.faceVertexB[face];
                v2 = this.faceVertexC[face];
            }

            if (this.faceColorB[face] == -1) {
                Camera.drawTexturedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color0, color0, this.projectedX[v0], this.projectedX[v1], this.projectedX[v2], this.projectedY[v0], this.projectedY[v1], this.projectedY[v2], this.vertexZ[v0], this.vertexZ[v1], this.vertexZ[v2], this.faceTextures[face]);
            } else {
                Camera.drawTexturedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2, this.projectedX[v0], this.projectedX[v1], this.projectedX[v2], this.projectedY[v0], this.projectedY[v1], this.projectedY[v2], this.vertexZ[v0], this.vertexZ[v1], this.vertexZ[v2], this.faceTextures[face]);
            }
        } else {
            boolean textured = this.isTexturedFace(face);
            if (-1 == this.faceColorB[face] && textured) {
                Camera.drawTexturedFlat(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceGroupsA[this.faceColorA[face]]);
            } else if (this.faceColorB[face] == -1) {
                Camera.drawTexturedGouraud(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceGroupsA[this.faceColorA[face]]);
            } else if (textured) {
                Camera.drawShadedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2);
            } else {
                Camera.drawFlatTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2);
            }
        }
    }

    /**
     * Get the list of textures.
     *
     * @return the textures
     */
    @Override
    public short[] getFaceTextures() {
        return this.faceTextures;
    }

    /**
     * Clips a face against the near plane and draws it. One vertex behind the plane yields four
     * corners, drawn as triangles 0-1-2 and 0-2-3. Two vertices behind yield three corners. All
     * three behind yield none, so nothing is drawn.
     */
    final void drawClippedFace2(int face) {
        int originX = Camera.getOffsetX();
        int originY = Camera.getOffsetY();
        int vertexCount = 0;

        int idx0 = this.faceVertexA[face];
        int idx1 = this.faceVertexB[face];
        int idx2 = this.faceVertexC[face];
        int z0 = this.vertexZ[idx0], z1 = this.vertexZ[idx1], z2 = this.vertexZ[idx2];

        if (this.faceAlpha == null)
            Camera.cameraState.colorMask = 0;
        else
            Camera.cameraState.colorMask = this.faceAlpha[face] & 0xe471c81c;

        // vertices in front of the near plane are kept, edges crossing it are cut at the plane
        if (z0 >= 50) {
            clipX[vertexCount] = (int) screenX[idx0];
            clipY[vertexCount] = (int) screenY[idx0];
            clipDepth[vertexCount] = faceDepth[idx0];
            clipColors[vertexCount++] = faceColorA[face];
        } else {
            int x0 = projectedX[idx0], y0 = projectedY[idx0], c0 = faceColorA[face];

            if (z2 >= 50) {
                // Cut points are interpolated in camera space: with t equal to 32768, x0 0 and x2
                // 100 give 0 + (100 * 32768 >> 16) = 50.
                int t = (50 - z0) * clipRatioTable[z2 - z0];
                // The point lies at depth 50, so it is projected by scale / 50: x 25 with scale
                // 512 lands at originX + 256.
                clipX[vertexCount] = originX + (x0 + ((projectedX[idx2] - x0) * t >> 16)) * Camera.getScale() / 50;
                clipY[vertexCount] = originY + (y0 + ((projectedY[idx2] - y0) * t >> 16)) * Camera.getScale() / 50;
                // Every cut point gets depth 50, the plane it lies on.
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c0 + ((faceColorB[face] - c0) * t >> 16);
            }

            if (z1 >= 50) {
                int t = (50 - z0) * clipRatioTable[z1 - z0];
                clipX[vertexCount] = originX + (x0 + ((projectedX[idx1] - x0) * t >> 16)) * Camera.getScale() / 50;
                clipY[vertexCount] = originY + (y0 + ((projectedY[idx1] - y0) * t >> 16)) * Camera.getScale() / 50;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c0 + ((faceColorC[face] - c0) * t >> 16);
            }
        }

        if (z1 >= 50) {
            clipX[vertexCount] = (int) screenX[idx1];
            clipY[vertexCount] = (int) screenY[idx1];
            clipDepth[vertexCount] = faceDepth[idx1];
            clipColors[vertexCount++] = faceColorC[face];
        } else {
            int x1 = projectedX[idx1], y1 = projectedY[idx1], c1 = faceColorC[face];

            if (z0 >= 50) {
                int t = (50 - z1) * clipRatioTable[z0 - z1];
                clipX[vertexCount] = originX + (x1 + ((projectedX[idx0] - x1) * t >> 16)) * Camera.getScale() / 50;
                clipY[vertexCount] = originY + (y1 + ((projectedY[idx0] - y1) * t >> 16)) * Camera.getScale() / 50;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c1 + ((faceColorA[face] - c1) * t >> 16);
            }

            if (z2 >= 50) {
                int t = (50 - z1) * clipRatioTable[z2 - z1];
                clipX[vertexCount] = originX + (x1 + ((projectedX[idx2] - x1) * t >> 16)) * Camera.getScale() / 50;
                clipY[vertexCount] = originY + (y1 + ((projectedY[idx2] - y1) * t >> 16)) * Camera.getScale() / 50;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c1 + ((faceColorB[face] - c1) * t >> 16);
            }
        }

        if (z2 >= 50) {
            clipX[vertexCount] = (int) screenX[idx2];
            clipY[vertexCount] = (int) screenY[idx2];
            clipDepth[vertexCount] = faceDepth[idx2];
            clipColors[vertexCount++] = faceColorB[face];
        } else {
            int x2 = projectedX[idx2], y2 = projectedY[idx2], c2 = faceColorB[face];

            if (z1 >= 50) {
                int t = (50 - z2) * clipRatioTable[z1 - z2];
                clipX[vertexCount] = originX + (x2 + ((projectedX[idx1] - x2) * t >> 16)) * Camera.getScale() / 50;
                clipY[vertexCount] = originY + (y2 + ((projectedY[idx1] - y2) * t >> 16)) * Camera.getScale() / 50;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c2 + ((faceColorC[face] - c2) * t >> 16);
            }

            if (z0 >= 50) {
                int t = (50 - z2) * clipRatioTable[z0 - z2];
                clipX[vertexCount] = originX + (x2 + ((projectedX[idx0] - x2) * t >> 16)) * Camera.getScale() / 50;
                clipY[vertexCount] = originY + (y2 + ((projectedY[idx0] - y2) * t >> 16)) * Camera.getScale() / 50;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c2 + ((faceColorA[face] - c2) * t >> 16);
            }
        }

        int x0 = clipX[0], x1 = clipX[1], x2 = clipX[2];
        int y0 = clipY[0], y1 = clipY[1], y2 = clipY[2];
        // The bias is doubled before subtraction, so a bias of 3 lowers each depth by 6.
        int biasVal = faceBias == null ? 0 : (faceBias[face] << 1);
        float d0 = KeyFilter.adjustDepth(clipDepth[0] - biasVal, 1366915445);
        float d1 = KeyFilter.adjustDepth(clipDepth[1] - biasVal, 943377762);
        float d2 = KeyFilter.adjustDepth(clipDepth[2] - biasVal, 1825247847);

        Camera.cameraState.clipFlag = false;
        int halfW = Camera.getViewSize();

        // A three-corner result is drawn once through FaceRasterizer; clipFlag is raised when any
        // X falls outside 0..halfW.
        if (vertexCount == 3) {
            if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > halfW || x1 > halfW || x2 > halfW)
                Camera.cameraState.clipFlag = true;
            RangeWorkTask.drawCurve(this, face, y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
        }

        // For a quad, texture mapping uses the same three original vertices for both halves, so
        // the texture stays continuous across the split.
        if (vertexCount == 4) {
            if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > halfW || x1 > halfW || x2 > halfW || clipX[3] < 0 || clipX[3] > halfW)
                Camera.cameraState.clipFlag = true;
            if (faceTextures != null && faceTextures[face] != -1) {
                int v0;
                int v1;
                int v2;
                if (faceSkinSlots != null && faceSkinSlots[face] != -1) {
                    int slot = faceSkinSlots[face] & 255;
                    v0 = skinVertexA[slot];
                    v1 = faceSkinIds[slot];
                    v2 = faceLabels[slot];
                } else {
                    v0 = idx0;
                    v1 = idx1;
                    v2 = idx2;
                }

                short texture = faceTextures[face];
                if (faceColorB[face] == -1) {
                    Camera.drawTexturedTri(y0, y1, y2, x0, x1, x2, d0, d1, d2, faceColorA[face], faceColorA[face], faceColorA[face], projectedX[v0], projectedX[v1], projectedX[v2], projectedY[v0], projectedY[v1], projectedY[v2], vertexZ[v0], vertexZ[v1], vertexZ[v2], texture);
                    Camera.drawTexturedTri(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], faceColorA[face], faceColorA[face], faceColorA[face], projectedX[v0], projectedX[v1], projectedX[v2], projectedY[v0], projectedY[v1], projectedY[v2], vertexZ[v0], vertexZ[v1], vertexZ[v2], texture);
                } else {
                    Camera.drawTexturedTri(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2], projectedX[v0], projectedX[v1], projectedX[v2], projectedY[v0], projectedY[v1], projectedY[v2], vertexZ[v0], vertexZ[v1], vertexZ[v2], texture);
                    Camera.drawTexturedTri(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3], projectedX[v0], projectedX[v1], projectedX[v2], projectedY[v0], projectedY[v1], projectedY[v2], vertexZ[v0], vertexZ[v1], vertexZ[v2], texture);
                }
            } else {
                // Untextured quads choose a draw call the way drawFace does, calling it once per
                // half.
                boolean textured = this.isTexturedFace(face);
                if (-1 == this.faceColorB[face] && textured) {
                    int color = faceGroupsA[this.faceColorA[face]];
                    Camera.drawTexturedFlat(y0, y1, y2, x0, x1, x2, d0, d1, d2, color);
                    Camera.drawTexturedFlat(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color);
                } else if (this.faceColorB[face] == -1) {
                    int color = faceGroupsA[this.faceColorA[face]];
                    Camera.drawTexturedGouraud(y0, y1, y2, x0, x1, x2, d0, d1, d2, color);
                    Camera.drawTexturedGouraud(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color);
                } else if (textured) {
                    Camera.drawShadedTri(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
                    Camera.drawShadedTri(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3]);
                } else {
                    Camera.drawFlatTri(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
                    Camera.drawFlatTri(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3]);
                }
            }
        }
    }
    // ---- members from piece 10

/*
 * Holds a 3D model's per-vertex float coordinates and per-face data, and animates, culls,
 * hit-tests and projects it for drawing. The frame-based animation methods reset the shared
 * animation origin, walk a frame's transform groups in ascending order, and pass each group's
 * type, labels and deltas to renderWithRaster or transformIntVertices, then call
 * ModelState.invalidate. The skeletal and curve methods blend weighted bone matrices into vertices
 * or add curve values into per-face bytes. drawModel rejects models outside the view using the
 * bounding radius, tests the mouse, then projects every vertex into static screen buffers through
 * projectAndClip before drawing faces. The projection buffers, temporary matrices and animation
 * origin are static, so every instance shares and overwrites them.
 */

    int[] faceIndexData;
    static boolean[] faceFlags;
    /**
     * Fixed capacity of 6500 entries, shared by every model.
     */
    static boolean[] faceStates = new boolean[6500];
    static final int ALPHA_TRANSFORM_TYPE = 5;
    static char[] charTable;
    static int[] sharedIndices;
    /**
     * Chooses between HitTest.containsMouse and the cheaper projected-rectangle test in drawModel.
     */
    static boolean preciseHitTest;
    static int[] sharedOffsets;
    static float[] vertexDepthScratch;
    static int[] sharedCounts;
    int boundingDiameter;
    /**
     * Reset to zero before every pass over a frame's groups, so state left by one pass does not
     * reach the next.
     */
    static int animOriginX;
    static int animOriginY;
    static int animOriginZ;
    public int scratchSize = 0;
    static float[] vertexWeightScratch;
    static boolean[] faceMarks = new boolean[6500];
    static byte[] scratchBytes = new byte[1];
    int[] faceIndices2;
    static final int LARGE_BUFFER_SIZE = 6000;
    int[] texIndices1;
    int[] texIndices2;
    static final int SMALL_BUFFER_SIZE = 2500;
    static byte[] sharedBytes;
    /**
     * In drawModel, a hovered model that is clickable is added to HoverList. A hovered model that
     * is not clickable instead marks its faces as hovered.
     */
    public boolean clickable = false;
    static final int SMALL_COUNT = 20;
    /**
     * Maps a group label to the face indices whose alpha applyTransparencyCurves changes.
     */
    int[][] faceGroups;
    static int[] sharedValues;

    public void translateY(int offset)
    {
        // A zero offset skips the pass over all vertices.
        if (offset != 0) {
            for (int i = 0; i < this.vertexCount; ++i) {
                final float[] vertexY = this.vertexY;
                final int index = i;
                // The compound add keeps any fraction. A y of 2.7 plus 1 gives 3.7, whereas
                // translateYInt gives 3.0.
                vertexY[index] += offset;
            }
        }
    }

    /**
     * Applies the primary frame to groups not listed in mask and the secondary frame to groups
     * that are listed. Groups of type 0 take both frames. With no mask or no secondary frame it
     * applies the primary frame alone, and a primary frame of -1 changes nothing.
     */
    public static void blendAnimFrames(final ModelData2 model, final Config primaryGroup, final int primaryFrame, final Config secondaryGroup, final int secondaryFrame, final int[] mask) {
        if (model == null) {
            model.getUvBufferOffset();
        }
        if (primaryFrame == -1) {
            return;
        }
        if (mask == null || secondaryFrame == -1) {
            applyFrame(model, primaryGroup, primaryFrame);
            return;
        }
        final AnimationFrame frame = primaryGroup.frames[primaryFrame];
        final AnimationFrame frame2 = secondaryGroup.frames[secondaryFrame];
        // The secondary frame's group ids are also looked up in the primary frame's base, so both
        // frames need a common base.
        final TileGroup tileGroup = frame.skeleton;
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        int index = 0;
        // Group ids and mask both rise, so a single pointer moves forward through mask. The mask
        // needs an entry at least as large as every group id, or the pointer runs past its end.
        int maskValue = mask[index++];
        for (int i = 0; i < frame.transformCount; ++i) {
            int group = frame.transformIndices[i];
            while (group > maskValue) {
                maskValue = mask[index++];
            }
            // With mask {3, 7}, group 5 moves the pointer to 7. Since 5 is not 7, the primary pass
            // applies group 5 and the secondary pass skips it.
            if (group != maskValue || tileGroup.types[group] == 0) {
                model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
            }
        }
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        int index2 = 0;
        int maskValue2 = mask[index2++];
        for (int j = 0; j < frame2.transformCount; ++j) {
            int group = frame2.transformIndices[j];
            while (group > maskValue2) {
                maskValue2 = mask[index2++];
            }
            if (group == maskValue2 || tileGroup.types[group] == 0) {
                model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame2.transformX[j], frame2.transformY[j], frame2.transformZ[j]);
            }
        }
        // Runs after both passes so cached data built from the old vertex positions is rebuilt.
        TextRange.reset(model);
    }

    /**
     * For each vertex, builds the sum over its bones of weight/255 times the bone's transform for
     * the given frame, then transforms the vertex by that matrix. Vertices with no bone list are
     * left alone. A bone that getBone cannot find adds nothing, and the other weights are not
     * rescaled to make up for it.
     */
    void applyBoneTransforms(final AnimationPose bones, final int frame) {
        if (this.boneGroups == null) {
            return;
        }
        for (int i = 0; i < this.vertexCount; ++i) {
            final int[] groups = this.boneGroups[i];
            if (groups != null && groups.length != 0) {
                final int[] weights = this.boneFaceIndices[i];
                Bone.setZeroStatic(tmpMatrixA);
                for (int j = 0; j < groups.length; ++j) {
                    final ModelBuilder bone = AnimationPose.safeNodeAt(bones, groups[j], (byte) 4);
                    if (bone != null) {
                        // Blend each bone's transform into the vertex matrix by its weight
                        tmpMatrixB.setScale(weights[j] / 255.0F, weights[j] / 255.0F, weights[j] / 255.0F, 1916450693);
                        tmpMatrixC.copyFrom(bone.resolveWorkPose(frame, -1367860449), (byte) 8);
                        tmpMatrixC.multiply(tmpMatrixB, -1143903318);
                        tmpMatrixA.add(tmpMatrixC, 1368397991);
                    }
                }
                // Runs once per vertex, after every bone has been added into tmpMatrixA.
                this.transformVertex(i, tmpMatrixA);
            }
        }
    }

    public static void applyFrame(final ModelData2 model, final Config frameGroup, final int frameIndex) {
        if (model == null) {
            model.applyFrameWithAlpha(frameGroup, frameIndex);
        }
        if (model.vertexGroups == null) {
            return;
        }
        if (frameIndex == -1) {
            return;
        }
        final AnimationFrame frame = frameGroup.frames[frameIndex];
        final TileGroup tileGroup = frame.skeleton;
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        // Resets raster state once before the groups are applied. The frame loop itself does not
        // reset it again.
        resetRasterState(-1);
        // Applies every group in the frame with its x, y and z deltas. No mask filters them here.
        for (int i = 0; i < frame.transformCount; ++i) {
            final int group = frame.transformIndices[i];
            model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
        }
        TextRange.reset(model);
    }

    public void setAnimFrame(final Orientation source, final short animationFlags) {
        if (source == null) {
            // A null source resets this model through Tag.reset instead of storing an animation.
            TextRange.reset(this);
            return;
        }
        if (this.animation == null) {
            this.animation = new Orientation();
        }
        this.animation.copyFrom(source);
        this.animationFlags = animationFlags;
    }

    public void allocateFaceLabels(final int startIndex, final int faceCount, final int endIndex) {
        // Bit 0x40 of client.modelDataFlags controls whether animWeights is allocated with one entry
        // per face.
        if ((client.modelDataFlags & 0x40) != 0x0) {
            this.animWeights = new short[faceCount];
        }
    }

    public void setAnimFrameFast(final Orientation source, final short flags) {
        if (source == null) {
            TextRange.reset(this);
            return;
        }
        if (this.animation == null) {
            this.animation = new Orientation();
        }
        this.animation.copyFrom(source);
        this.animationFlags = flags;
    }

    public static void drawModel(final ModelData2 model, final int orientation, final int pitch, final int yaw, final int x, final int y, final int z, final long tag) {
        if (model == null) {
            model.drawWithCamera(orientation, orientation, orientation, orientation, orientation, orientation, tag);
            return;
        }
        // In camera mode 1, a model without per-face alpha is not drawn at all.
        if (Camera.settings.mode == 1 && model.faceAlpha == null) {
            return;
        }
        // The int tables are combined with >> 16 below, which shows they are scaled by 65536. The
        // float tables serve the per-vertex pass.
        final int pitchSin = Camera.sineTable[pitch];
        final int pitchCos = Camera.cosineTable[pitch];
        final int yawSin = Camera.sineTable[yaw];
        final int yawCos = Camera.cosineTable[yaw];
        final float pitchSinF = Camera.sineTableF[pitch];
        final float pitchCosF = Camera.cosineTableF[pitch];
        final float yawSinF = Camera.sineTableF[yaw];
        final float yawCosF = Camera.cosineTableF[yaw];
        // Bounds are computed on demand unless renderState is already 1.
        if (model.renderState != 1) {
            model.computeBoundsCylinder();
        }
        model.computeBoundingBox(orientation);
        // Rotates the model's position by yaw and then pitch to get its depth. At yaw 0, where
        // sine is 0 and cosine is 65536, rotatedZ is simply z.
        int rotatedZ = z * yawCos - x * yawSin >> 16;
        int depth = y * pitchSin + rotatedZ * pitchCos >> 16;
        int radiusDepth = model.boundingRadius * pitchCos >> 16;
        int farDepth = depth + radiusDepth;
        // The model is drawn only when its far edge lies past depth 50 and its centre lies inside
        // the draw distance. Otherwise the method returns without projecting.
        if (farDepth > 50 && depth < SceneSettings.getDrawDistance()) {
            int rotatedX = z * yawSin + x * yawCos >> 16;
            // Each side test projects an edge of the bounding sphere at the far depth. With
            // rotatedX 100, radius 20, zoom 512 and farDepth 1000, the left edge lands at
            // 80*512/1000 = 40, so a right clip of 40 or less rejects the model.
            int leftEdge = (rotatedX - model.boundingRadius) * Camera.getZoom();
            if (leftEdge / farDepth >= Camera.getClipRight()) {
                return;
            }
            int rightEdge = (rotatedX + model.boundingRadius) * Camera.getZoom();
            if (rightEdge / farDepth <= Camera.getClipLeft()) {
                return;
            }
            int rotatedY = y * pitchCos - rotatedZ * pitchSin >> 16;
            int radiusHeight = model.boundingRadius * pitchSin >> 16;
            // The bottom extent adds bucketCount, while the top extent below adds height.
            int bottomEdge = (rotatedY + (radiusHeight + (model.bucketCount * pitchCos >> 16))) * Camera.getZoom();
            if (bottomEdge / farDepth <= Camera.getClipTop()) {
                return;
            }
            int topEdge = (rotatedY - (radiusHeight + (model.height * -1271205903 * pitchCos >> 16))) * Camera.getZoom();
            if (topEdge / farDepth >= Camera.getClipBottom()) {
                return;
            }
            int nearExtent = radiusDepth + (model.height * -1271205903 * pitchSin >> 16);
            boolean clipped = false;
            int nearClip = 0;
            // Any part of the model within 50 of the camera turns on near clipping.
            if (depth - nearExtent <= 50) {
                nearClip = 1;
            }
            // Passed as the last argument to projectAndClip for every vertex.
            boolean needsClipping = nearClip != 0 || model.faceTextures != null;
            int mouseX = FrameTiming.pickX * 1348149579;
            int mouseY = FrameTiming.pickY * 1743370615;
            boolean mouseInViewport = FrameTiming.mouseInViewport;
            boolean interactive = EntityTag.isInteractive(tag);
            boolean hovered = false;
            // Hit testing runs only for interactive tags while the mouse is over the viewport.
            if (interactive && mouseInViewport) {
                boolean containsMouse = false;
                if (preciseHitTest) {
                    containsMouse = HitTest.containsMouse(model, orientation, x, y, z, pitchSinF, pitchCosF, yawSinF, yawCosF, Camera.getCenterX(), Camera.getCenterY(), Camera.getZoom(), -1913656056);
                } else {
                    // Test the mouse against the projected bounding box
                    int nearDepth = depth - radiusDepth;
                    // Clamped so the divisions below never divide by a depth at or below the near
                    // plane.
                    if (nearDepth <= 50) {
                        nearDepth = 50;
                    }
                    int minX;
                    int maxX;
                    // Each side is widened by dividing its outer edge by the nearer depth. With
                    // rightEdge 61440, nearDepth 960 gives 64, while farDepth 1000 gives only 61.
                    if (rotatedX > 0) {
                        minX = leftEdge / farDepth;
                        maxX = rightEdge / nearDepth;
                    } else {
                        maxX = rightEdge / farDepth;
                        minX = leftEdge / nearDepth;
                    }
                    int minY;
                    int maxY;
                    if (rotatedY > 0) {
                        minY = topEdge / farDepth;
                        maxY = bottomEdge / nearDepth;
                    } else {
                        maxY = bottomEdge / farDepth;
                        minY = topEdge / nearDepth;
                    }
                    int relativeX = mouseX - Camera.getCenterX();
                    int relativeY = mouseY - Camera.getCenterY();
                    // The inequalities are strict, so a mouse exactly on an edge of the box is not
                    // a hit.
                    if (relativeX > minX && relativeX < maxX && relativeY > minY && relativeY < maxY) {
                        containsMouse = true;
                    }
                }
                if (containsMouse) {
                    if (model.clickable) {
                        ModelData2 hoveredModel = model;
                        ProjectionSetup.setCamera(pitchSinF, pitchCosF, yawSinF, yawCosF, Camera.getCenterX(), Camera.getCenterY(), Camera.getZoom(), -143990006);
                        int hoverDepth = HoverDepth.compute(x, y, z, -218757885 * HoverDepth.cameraX, CameraY.value * -1898870905, CameraZ.value * -1506382237,
                                729179861 * CameraPitch.value, CameraYaw.value * -1625136171, CameraRoll.value * -2045274159, Envelope.lookupNode(hoveredModel, orientation), -1406694095);
                        // The computed depth is raised by 32 before the tag is recorded.
                        hoverDepth += 32;
                        FrameTiming.add(tag, hoverDepth, (byte) 92);
                    } else {
                        hovered = true;
                    }
                }
            }
            int screenCenterX = Camera.getCenterX();
            int screenCenterY = Camera.getCenterY();
            float orientationSin = 0.0F;
            float orientationCos = 0.0F;
            // At orientation 0 the sine and cosine stay 0. They are unused then, because the
            // per-vertex rotation is skipped too.
            if (orientation != 0) {
                orientationSin = Camera.sineTableF[orientation];
                orientationCos = Camera.cosineTableF[orientation];
            }
            for (int i = 0; i < model.vertexCount; i++) {
                // Each coordinate is truncated to int before projection, so any fractional vertex
                // position is dropped here.
                float vx = (int) model.vertexX[i];
                float vy = (int) model.vertexY[i];
                float vz = (int) model.vertexZ2[i];
                if (orientation != 0) {
                    float rotated = vz * orientationSin + vx * orientationCos;
                    vz = vz * orientationCos - vx * orientationSin;
                    vx = rotated;
                }
                float worldX = vx + x;
                float worldY = vy + y;
                float worldZ = vz + z;
                // Applies the same yaw-then-pitch rotation used for the model centre, now in
                // floats and per vertex.
                float cameraX = worldZ * yawSinF + worldX * yawCosF;
                float cameraZ = worldZ * yawCosF - worldX * yawSinF;
                // clipped ends up true if any single vertex reports clipping.
                clipped |= model.projectVertex(i, cameraX, worldY * pitchCosF - cameraZ * pitchSinF, worldY * pitchSinF + cameraZ * pitchCosF, depth, screenCenterX, screenCenterY, needsClipping);
            }
            // Any exception from drawFaces is caught and discarded, so drawModel still returns
            // normally.
            try {
                model.renderFaces(clipped, hovered, model.clickable, tag);
            } catch (Exception e) {}
            return;
        }
    }

    public void clearAnimFrame() {
        this.animation = null;
    }

    @Override
    public int[] getFaceIndices2() {
        return this.faceIndices2;
    }

    public BoundingBox findAttachment(final int id) {
        return Envelope.lookupNode(this, id);
    }

    void applyTransparencyCurves(final AnimMaya sequence, final int frame) {
        final TileGroup base = sequence.animData;
        // Visits every group of the base, but only type 5 groups with a first curve, and only when
        // the model has faceGroups and faceAlpha.
        for (int i = 0; i < base.count * -1233104955; ++i) {
            if (base.types[i] == 5 && sequence.secondaryTracks != null && sequence.secondaryTracks[i] != null && sequence.secondaryTracks[i][0] != null && this.faceGroups != null
                    && this.faceAlpha != null) {
                final CurveTable curve = sequence.secondaryTracks[i][0];
                for (final int label : base.labels[i]) {
                    // Labels with no entry in faceGroups are skipped.
                    if (label < this.faceGroups.length) {
                        final int[] faces = this.faceGroups[label];
                        for (int j = 0; j < faces.length; ++j) {
                            final int face = faces[j];
                            // The byte is read as unsigned before the curve value times 255 is
                            // added. For alpha 200 and a curve value of 0.3, (int)(200 + 76.5) =
                            // 276, which the clamp below cuts to 255.
                            int alpha = (int) ((this.faceAlpha[face] & 0xFF) + CurveTable.sampleOf(curve, frame, 1037730495) * 255.0F);
                            if (alpha < 0) {
                                alpha = 0;
                            } else if (alpha > 255) {
                                alpha = 255;
                            }
                            this.faceAlpha[face] = (byte) alpha;
                        }
                    }
                }
            }
        }
    }

    public void translateYInt(final int offset) {
        if (offset != 0) {
            for (int i = 0; i < this.vertexCount; ++i) {
                // Truncates before adding, so 2.7 plus 1 becomes 3.0 here.
                this.vertexY[i] = (int) this.vertexY[i] + offset;
            }
        }
    }

    public static void applyModelTexture(final ModelData2 model, final AnimationPose bones, final int frame) {
        if (model == null) {
            model.rotateY(frame);
            return;
        }
        model.applyAnimationFrame(bones, frame);
    }

    public ModelData2 getScratchCopy(final boolean copyAlpha) {
        // The shared buffer is replaced only when alpha is not copied and the buffer is smaller
        // than scratchSize.
        if (!copyAlpha && scratchBytes.length < this.scratchSize) {
            scratchBytes = new byte[this.scratchSize + 100];
        }
        return this.copyModel(copyAlpha, scratchModel, scratchBytes);
    }

    /**
     * Rotates the model a quarter turn about the vertical axis. A vertex with x 3 and z 5 ends
     * with x -5 and z 3, and the old z is truncated to int first.
     */
    public static void swapXZ(final ModelData2 model) {
        for (int i = 0; i < model.vertexCount; ++i) {
            final int oldZ = (int) model.vertexZ2[i];
            model.vertexZ2[i] = model.vertexX[i];
            model.vertexX[i] = -oldZ;
        }
        TextRange.reset(model);
    }

    void setRenderType(final Tag renderMode) {
        this.renderMode = renderMode;
    }

    public void scaleVertices(final int scaleX, final int scaleY, final int scaleZ) {
        for (int i = 0; i < this.vertexCount; ++i) {
            // A scale of 128 leaves a coordinate as it is, and 256 doubles it: 10*256/128 = 20.
            // The integer division truncates toward zero.
            this.vertexX[i] = (int) this.vertexX[i] * scaleX / 128;
            this.vertexY[i] = (int) this.vertexY[i] * scaleY / 128;
            this.vertexZ2[i] = (int) this.vertexZ2[i] * scaleZ / 128;
        }
        TextRange.reset(this);
    }

    @Override
    public float[] getVerticesZ() {
        return this.vertexZ2;
    }

    @Override
    public void setSceneId(final int sceneId) {
        this.sceneId = sceneId;
    }

    public static void applyModelEffect(final ModelData2 model, final AnimMaya sequence, final int frame) {
        if (model == null) {
            model.getBufferOffset();
        }
        // The skeleton step runs only when the sequence's base has a AnimationPose. The bones are
        // updated to the frame before the model reads them.
        final AnimationPose bones = TileGroup.getExtraOf(sequence.animData, (byte) -35);
        if (bones != null) {
            bones.sendTo(sequence, frame, -1559521857);
            model.applyAnimationFrame(bones, sequence.getVersion(679561783));
        }
        // The face transparency offset runs only for sequences that have alpha transforms, and
        // ModelState.invalidate runs in every case.
        if (sequence.hasEventsFlag((byte) 81)) {
            applyFaceTransparencyOffset(model, sequence, frame);
        }
        TextRange.reset(model);
    }

    public static void resetDrawState(final ModelData2 model) {
        if (model == null) {
            model.getFaceIndices1();
        }
        // Zero is neither 1 nor 2, so the next drawModel recomputes bounds and computeBounds no
        // longer returns early.
        model.renderState = 0;
        model.groupHead = null;
    }

    BoundingBox findAttachmentById(final int id) {
        // Walks the list from its head and returns the first box whose scaled id equals the given
        // id, or null if no box matches.
        for (BoundingBox box = this.groupHead; box != null; box = box.next) {
            if (box.id * 443635240 == id) {
                return box;
            }
        }
        return null;
    }

    public void copyFaceData(final boolean copyAlpha, final ModelData2 target, final byte[] buffer) {
        // These assignments share the same arrays rather than copying them, so later writes
        // through either model affect both.
        target.animLabelsA = this.animLabelsA;
        target.vertexNormalsY = this.vertexNormalsY;
        target.animSkin = this.animSkin;
        target.animWeights = this.animWeights;
    }

    public Shape getOutline(final IntStack2 dataBuffer, final int x, final int y, final int orientation, final int z) {
        final int[] screenXs = new int[this.vertexCount];
        final int[] screenYs = new int[this.vertexCount];
        // Projects every vertex to canvas coordinates with RuneLite's Perspective, passing
        // vertexZ2 before vertexY. The convex hull of those points becomes the outline.
        Perspective.modelToCanvas(ClientContext.instance, dataBuffer, this.vertexCount, x, y, z, orientation, this.vertexX, this.vertexZ2, this.vertexY, screenXs, screenYs);
        return Jarvis.convexHull(screenXs, screenYs);
    }

    @Override
    public byte[] getFaceTransparencies() {
        return this.faceAlpha;
    }

    public static boolean projectVertex(final ModelData2 model, final int index, final float x, final float y, final float z, final int depthOffset, final int originX, final int originY, final boolean keepCameraCoords) {
        if (model == null) {
            model.getDiameter();
        }
        // projectedY always receives the depth minus depthOffset, even for a vertex that is then
        // clipped.
        projectedY[index] = (int) z - depthOffset;
        if (keepCameraCoords) {
            projectedX[index] = (int) x;
            projectedZ[index] = (int) y;
            faceDepths[index] = (int) z;
        }
        // Perspective divide: with x 100, zoom 512, z 1000 and originX 256, the result is 256 +
        // 51.2 = 307.2.
        if (z >= 50.0F) {
            screenX[index] = originX + x * Camera.getZoom() / z;
            screenY[index] = originY + y * Camera.getZoom() / z;
            faceDepth[index] = z;
            return false;
        }
        // Behind the near plane
        screenX[index] = -5000.0F;
        // A return of true means this vertex is clipped. Its screenY and faceDepth entries keep
        // whatever was stored there before.
        return true;
    }

    public void resetCounts() {
        this.bucketCount = 0;
        this.groupHead = null;
    }

    public void applyFrameWithAlpha(final Config frameGroup, final int frameIndex) {
        if (this.vertexGroups == null) {
            return;
        }
        if (frameIndex == -1) {
            return;
        }
        final AnimationFrame frame = frameGroup.frames[frameIndex];
        final TileGroup tileGroup = frame.skeleton;
        animOriginX = 0;
        animOriginZ = 0;
        animOriginZ = 0;
        for (int i = 0; i < frame.transformCount; ++i) {
            final int group = frame.transformIndices[i];
            transformIntVertices(tileGroup.types[group], tileGroup.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
        }
        TextRange.reset(this);
    }

    @Override
    public int getBufferOffset() {
        return this.bufferOffset;
    }

    @Override
    public int[] getTexIndices1() {
        return this.texIndices1;
    }

    void applyFaceBiasCurves(final AnimMaya sequence, final int frame) {
        final TileGroup base = sequence.animData;
        final byte[] faceBias = getFaceBias();
        for (int i = 0; i < base.count * -1233104955; ++i) {
            // Needs a type 5 group, transform curves, a nonzero curve flag for the group, and
            // per-label face lists and face bias bytes on the model.
            if (base.types[i] == 5 && sequence.secondaryTracks != null && sequence.secondaryTracks[i * 1 + 0] != null && this.boneFaceIndices != null && faceBias != null) {
                final CurveTable curveIndex = sequence.secondaryTracks[i * 1 + 0][0];
                for (final int label : base.labels[i]) {
                    // The label is checked against vertexGroups.length but used to index
                    // boneFaceIndices.
                    if (label < this.vertexGroups.length) {
                        final int[] faces = this.boneFaceIndices[label];
                        for (int j = 0; j < faces.length; ++j) {
                            final int face = faces[j];
                            // Bytes are read unsigned, shifted by the curve value times 255, and
                            // clamped to the range 0 to 255 before being stored back.
                            int bias = (int) ((faceBias[face] & 0xFF) + CurveTable.sampleOf(curveIndex, frame, 1037730495) * 255.0F);
                            if (bias < 0) {
                                bias = 0;
                            } else if (bias > 255) {
                                bias = 255;
                            }
                            faceBias[face] = (byte) bias;
                        }
                    }
                }
            }
        }
    }

    public void blendFrames(final Config primaryGroup, final int primaryFrame, final Config secondaryGroup, final int secondaryFrame, final int[] mask) {
        if (primaryFrame == -1) {
            return;
        }
        // Without a mask or a secondary frame, the primary frame is applied to all groups through
        // applyFrame.
        if (mask == null || secondaryFrame == -1) {
            applyFrame(this, primaryGroup, primaryFrame);
            return;
        }
        final AnimationFrame frame = primaryGroup.frames[primaryFrame];
        final AnimationFrame frame2 = secondaryGroup.frames[secondaryFrame];
        final TileGroup tileGroup = frame.skeleton;
        animOriginY = 0;
        animOriginX = 0;
        animOriginY = 0;
        resetRasterState(-1);
        int index = 0;
        int maskValue = mask[index++];
        for (int i = 0; i < frame.transformCount; ++i) {
            int group = frame.transformIndices[i];
            // As in blendAnimFrames, the pointer only moves forward, so the group ids and the mask
            // must both rise.
            while (group > maskValue) {
                maskValue = mask[index++];
            }
            if (group != maskValue || tileGroup.types[group] == 0) {
                transformIntVertices(tileGroup.types[group], tileGroup.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
            }
        }
        animOriginZ = 0;
        animOriginY = 0;
        animOriginZ = 0;
        resetRasterState(-1);
        int index2 = 0;
        int maskValue2 = mask[index2++];
        for (int j = 0; j < frame2.transformCount; ++j) {
            int group = frame2.transformIndices[j];
            while (group > maskValue2) {
                maskValue2 = mask[index2++];
            }
            if (group == maskValue2 || tileGroup.types[group] == 0) {
                renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame2.transformX[j], frame2.transformY[j], frame2.transformZ[j]);
            }
        }
        TextRange.reset(this);
    }

    public void translateVertices(final int dx, final int dy, final int dz) {
        // Coordinates are truncated to int before each delta is added.
        for (int i = 0; i < this.vertexCount; ++i) {
            final float[] vertexX = this.vertexX;
            vertexX[i] = (int) vertexX[i] + dx;
            final float[] vertexY = this.vertexY;
            vertexY[i] = (int) vertexY[i] + dy;
            final float[] vertexZ3 = this.vertexZ2;
            vertexZ3[i] = (int) vertexZ3[i] + dz;
        }
        TextRange.reset(this);
    }

    public static void computeBounds(final ModelData2 model) {
        if (model.renderState == 2) {
            return;
        }
        model.renderState = 2;
        model.boundingRadius = 0;
        for (int i = 0; i < model.vertexCount; ++i) {
            final int x = (int) model.vertexX[i];
            final int y = (int) model.vertexY[i];
            final int z = (int) model.vertexZ2[i];
            // A vertex at (3, 4, 12) gives 169, so the radius becomes (int)(13 + 0.99) = 13. A
            // vertex at (1, 1, 1) gives 3, and (int)(1.732 + 0.99) = 2, so any fraction rounds up.
            final int distanceSquared = x * x + z * z + y * y;
            if (distanceSquared > model.boundingRadius) {
                model.boundingRadius = distanceSquared;
            }
        }
        model.boundingRadius = (int) (Math.sqrt(model.boundingRadius) + 0.99);
        // baseHeight takes the radius, and the diameter is twice the radius.
        model.baseHeight = model.boundingRadius;
        model.boundingDiameter = model.boundingRadius + model.boundingRadius;
    }

    public void applyFrameSubset(final Config frameGroup, final int frameIndex, final int[] mask, final boolean matching) {
        if (mask == null) {
            applyFrame(this, frameGroup, frameIndex);
            return;
        }
        final AnimationFrame frame = frameGroup.frames[frameIndex];
        final TileGroup tileGroup = frame.skeleton;
        int index = 0;
        int maskValue = mask[index++];
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        resetRasterState(-1);
        for (int i = 0; i < frame.transformCount; ++i) {
            int group = frame.transformIndices[i];
            while (group > maskValue) {
                maskValue = mask[index++];
            }
            // When matching is true, only groups listed in mask are applied. When false, only
            // unlisted groups are. Type 0 groups are applied either way.
            if (matching) {
                if (group == maskValue || tileGroup.types[group] == 0) {
                    renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
                }
            }
            else if (group != maskValue || tileGroup.types[group] == 0) {
                renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
            }
        }
    }

    public static void applyFrameSubsetTo(final ModelData2 model, final Config frameGroup, final int frameIndex, final int[] mask, final boolean matching) {
        if (model == null) {
            model.applyFrameSubset(frameGroup, frameIndex, mask, matching);
            return;
        }
        // Without a mask, every group of the frame is applied through applyFrame.
        if (mask == null) {
            applyFrame(model, frameGroup, frameIndex);
            return;
        }
        final AnimationFrame frame = frameGroup.frames[frameIndex];
        final TileGroup tileGroup = frame.skeleton;
        int index = 0;
        int maskValue = mask[index++];
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        resetRasterState(-1);
        for (int i = 0; i < frame.transformCount; ++i) {
            int group = frame.transformIndices[i];
            while (group > maskValue) {
                maskValue = mask[index++];
            }
            // The same mask rules as applyFrameSubset apply here, with the deltas passed in x, y,
            // z order.
            if (matching) {
                if (group == maskValue || tileGroup.types[group] == 0) {
                    model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
                }
            }
            else if (group != maskValue || tileGroup.types[group] == 0) {
                model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
            }
        }
    }
    // ---- members from piece 11

/*
 * Holds a triangle mesh: float vertex coordinates, per-face colour, texture, alpha and priority
 * arrays, and static scratch buffers that every instance shares for projection and clipping.
 * drawWithCamera moves the model into camera space and drops it if its bounds lie off screen. It
 * can record a mouse hit, projects each vertex through projectVertex, and hands the result to
 * computeFaceVisibility; drawFace2 then picks a rasteriser call for each face. transformVertices
 * changes vertex groups step by step: a type 0 call stores the origin in a SlotTable object, and
 * the rotate and scale steps read that origin, so type 0 must come first. applyHeightmap fits
 * vertices to a tile height grid.
 */

    static char[] sortChars;

    static boolean depthSorted;

    int[] sortBufferA;

    int[] faceGroupsB;

    void drawWithCamera(int orientation, int yaw, int pitch, int x, int y, int z, long tag) {
        // When the camera config is in mode 1, a model with no per-face alpha array is not drawn
        // at all.
        if (Camera.config.mode == 1 && this.faceAlpha == null) {
            return;
        }
        int sinYaw = Camera.angleTable[yaw];
        int cosYaw = Camera.angleTable[yaw];
        int cosPitch = Camera.SINE[pitch];
        int sinPitch = Camera.angleTable[pitch];
        float cosYawF = Camera.FLOAT_COSINE[yaw];
        float sinYawF = Camera.FLOAT_SINE[yaw];
        float cosPitchF = Camera.FLOAT_COSINE[pitch];
        float sinPitchF = Camera.FLOAT_SINE[pitch];
        // refreshState runs before the bounding box and extent fields are read below, whenever
        // maxY is not 1.
        if (this.maxY != 1) {
            computeBoundsCylinder();
        }

        computeBoundingBox(orientation);

        // Rotates the model position into camera space in fixed point: each product of a
        // coordinate and a table value is shifted right by 16, which divides it by 65536.
        int rotatedZ = z * sinPitch - x * cosPitch >> 16;
        int depth = y * sinYaw + rotatedZ * cosYaw >> 16;


        // The model's depth extent is added to its centre depth, so the off-screen tests below
        // divide by the farthest depth the model could reach.
        int depthExtent = this.renderState * cosYaw >> 16;
        int farDepth = depth + depthExtent;

        // Skip the model when its projected bounds fall outside the view
        if (farDepth > 50 && depth < SceneSettings.getDrawDistance()) {
            // If even the left edge, projected at the far depth, is right of the right clip edge,
            // the whole model is off screen and nothing is drawn; the next tests do the same for
            // the other three sides.
            int rotatedX = z * cosPitch + x * sinPitch >> 16;
            int leftEdge = (rotatedX - this.boundingRadius) * Camera.getZoom();

            if (leftEdge / farDepth >= Camera.getClipRight()) {
                return;
            }

            int rightEdge = (rotatedX + this.baseHeight) * Camera.getHorizontalZoom();

            if (rightEdge / farDepth <= Camera.getClipLeft()) {
                return;
            }

            // Vertical position in camera space, built from the same rotated z used for depth.
            int rotatedY = y * cosYaw - rotatedZ * sinYaw >> 16;
            int tiltExtent = this.textureFaceCount * sinYaw >> 16;
            int topEdge = (rotatedY + (tiltExtent + (this.vertexCount * cosYaw >> 16))) * Camera.getZoom();
            if (topEdge / farDepth <= Camera.getClipTop()) {
                return;
            }

            int bottomEdge = (rotatedY - (tiltExtent + (this.height * -1271205903 * cosYaw >> 16))) * Camera.getZoom();
            if (bottomEdge / farDepth >= Camera.getClipBottom()) {
                return;
            }

            // If the model's nearest point comes within 50 units of the camera, nearClip is set.
            // needsClipping is also true for any model with a texture array, and is passed to
            // projectVertex for every vertex.
            int nearExtent = depthExtent + (this.height * -1271205903 * sinYaw >> 16);
            boolean anyVisible = false;
            int nearClip = 0;

            if (depth - nearExtent <= 50) {
                nearClip = 1;
            }
            boolean needsClipping = nearClip != 0 || this.faceTextures != null;


            // The constant arguments are passed through unchanged to the input and state helpers.
            int mouseX = FrameTiming.pickX * 1348149579;
            int mouseY = FrameTiming.pickY * 1743370615;
            boolean pickingEnabled = FrameTiming.mouseInViewport;
            boolean tagAccepted = EntityTag.isInteractive(tag);
            boolean picked = false;

            // Hit testing runs only when the tag passes TagFilter and picking is enabled;
            // otherwise picked stays false.
            if (tagAccepted && pickingEnabled) {
                boolean hit = false;
                // The static depthSorted flag chooses between an exact ray test in ModelPicker and
                // the cheaper screen-rectangle test below.
                if (depthSorted) {
                    hit = HitTest.containsMouse(this, orientation, x, y, z, cosYawF, sinYawF, cosPitchF, sinPitchF, Camera.getCameraX(), Camera.getCameraY(), Camera.getCameraZ(), -2099657213);
                } else {
                    // Near depth is the centre depth minus the extent; it is replaced by a fixed
                    // value when at or below a fixed bound, before it is used as a divisor.
                    int nearDepth = depth - depthExtent;
                    if (nearDepth <= 50) {
                        nearDepth = 50;
                    }


                    // On the right of centre the left edge projects narrowest at far depth and the
                    // right edge widest at near depth, and the reverse holds on the left. Example:
                    // leftEdge 1000 over farDepth 100 gives 10, and rightEdge 3000 over nearDepth
                    // 50 gives 60, so the span is 10 to 60.
                    int lowX, highX;
                    if (rotatedX > 0) {
                        lowX = leftEdge / farDepth;
                        highX = rightEdge / nearDepth;
                    } else {
                        highX = rightEdge / farDepth;
                        lowX = leftEdge / nearDepth;
                    }

                    int lowY, highY;
                    if (rotatedY > 0) {
                        lowY = bottomEdge / farDepth;
                        highY = topEdge / nearDepth;
                    } else {
                        highY = topEdge / farDepth;
                        lowY = bottomEdge / nearDepth;
                    }

                    // Mouse position is made relative to the viewport origin. The inequalities are
                    // strict, so a pointer exactly on a rectangle edge is not a hit.
                    int relX = mouseX - Camera.getViewportX();
                    int relY = mouseY - Camera.getViewportY();
                    if (relX > lowX && relX < highX && relY > lowY && relY < highY) {
                        hit = true;
                    }
                }

                // On a hit, a model with boundingBoxEnabled registers its tag with a projected
                // height raised by 32. Any other model only sets picked, which goes on to
                // computeFaceVisibility.
                if (hit) {
                    if (this.boundingBoxEnabled) {
                        ProjectionSetup.setCamera(sinPitchF, cosPitchF, sinYawF, cosYawF, Camera.getCenterX(), Camera.getCenterY(), Camera.getZoom(), 1714264033);
                        int tagHeight = HoverDepth.compute(x, y, z, -218757885 * HoverDepth.cameraX, CameraY.value * -1898870905, CameraZ.value * -619932386, 729179861 * CameraPitch.value, CameraYaw.value * -1625136171, CameraRoll.value * -1160816069, Envelope.lookupNode(this, orientation), -1757987749);
                        tagHeight += 32;
                        FrameTiming.add(tag, tagHeight, (byte) 12);
                    } else {
                        picked = true;
                    }
                }
            }

            int screenCenterX = Camera.getCenterX();
            int screenCenterY = Camera.getCenterY();
            // Orientation sine and cosine are looked up only for a nonzero orientation; at zero
            // they stay 0 and the per-vertex rotation is skipped.
            float sinOrient = 0.0f;
            float cosOrient = 0.0f;
            if (orientation != 0) {
                sinOrient = Camera.FLOAT_SINE[orientation];
                cosOrient = Camera.FLOAT_COSINE[orientation];
            }
            // Each vertex is turned by the model orientation about the vertical axis, moved by the
            // model position, then turned by the pitch and yaw terms into camera space. anyVisible
            // becomes true if projectVertex reports any vertex as visible.
            for (int v = 0; v < this.vertexCount; v++) {
                // The casts to int drop the fractional part of each coordinate before projection.
                float px = (int) this.vertexX[v];
                float py = (int) this.vertexY[v];
                float pz = (int) this.vertexZ2[v];
                if (orientation != 0) {
                    float rotated = pz * sinOrient + px * cosOrient;
                    pz = pz * cosOrient - px * sinOrient;
                    px = rotated;
                }
                float wx = px + x;
                float wy = py + y;
                float wz = pz + z;
                float cx = wz * cosPitchF + wx * sinPitchF;
                float cz = wz * sinPitchF - wx * cosPitchF;
                anyVisible |= projectVertex(v, cx, wy * sinYawF - cz * cosYawF, wy * cosYawF + cz * sinYawF, depth, screenCenterX, screenCenterY, needsClipping);
            }
            try {
                computeFaceVisibility(anyVisible, picked, this.boundingBoxEnabled, tag);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Chooses the rasteriser call for one face from its screen coordinates and three corner
     * colours, using the untextured path or the textured path.
     */
    final void drawFace2(int face, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, int colorA, int colorB, int colorC) {
        int texA, texB, texC;
        // A face counts as untextured when there is no texture array or its entry is -1.
        if (faceTextures == null || faceTextures[face] == -1) {
            boolean textured = isTexturedFace(face);
            // A textured-style face whose faceColorB is -1 is filled flat with a colour found
            // through faceGroupsB. A face whose faceLabels entry is -1 is drawn flat with a colour
            // from cosTable. Otherwise it gets three shaded corner colours, and isTexturedFace
            // picks the fill or draw variant.
            if (faceColorB[face] == -1 && textured) {
                Camera.fillFlatTriangle(x1, y1, z1, x2, y2, z2, x3, y3, z3, bucketPrioritySums[faceGroupsB[face]]);
            } else {
                if (faceLabels[face] == -1) {
                    Camera.drawFlatTriangle(x1, y1, z1, x2, y2, z2, x3, y3, z3, cosTable[faceSkinIds[face]]);
                } else {
                    if (textured) {
                        Camera.fillShadedTriangle(x1, y1, z1, x2, y2, z2, x3, y3, z3, colorA, colorB, colorC);
                    } else {
                        Camera.drawShadedTriangle(x1, y1, z1, x2, y2, z2, x3, y3, z3, colorA, colorB, colorC);
                    }
                    return;
                }
                return;
            }
        } else {
            // Without facePriorities, or when faceBias is -1, the three texture-space indices come
            // from the face's own arrays. Otherwise faceBias selects a shared mapping entry.
            if (facePriorities == null || faceBias[face] == -1) {
                texA = faceLabels[face];
                texB = faceVertexA[face];
                texC = faceVertexC[face];
            } else {
                // The 0xFF mask reads the byte as unsigned, so a stored -2 becomes mapping 254 and
                // not a negative index.
                int mapping = faceBias[face] & 0xFF;
                texA = skinVertexA[mapping];
                texB = faceVertexB[mapping];
                texC = faceVertexB[mapping];
            }
            // When faceVertexA is -1, colorA is passed for all three corners, giving one light
            // level across the face; otherwise each corner keeps its own colour.
            if (faceVertexA[face] == -1) {
                Camera.drawTexturedTriangle(x1, y1, z1, x2, y2, z2, x3, y3, z3, colorA, colorA, colorA, projectedX[texA], clipX[texB], clipColors[texC], faceGroupsA[texA], clipRatioTable[texB], bucketPrioritySums[texC], sinTable[texA], faceDepths[texB], clipX[texC], faceTextures[face]);
            } else {
                Camera.drawTexturedTriangle(x1, y1, z1, x2, y2, z2, x3, y3, z3, colorA, colorB, colorC, cosTable[texA], vertexZ[texB], projectedY[texC], clipX[texA], vertexDepth[texB], vertexZ[texC], clipRatioTable[texA], clipColors[texB], faceGroupsA[texC], faceTextures[face]);
            }
        }
    }

    // type 0: compute the groups' origin, 1: translate, 2: rotate, 3: scale, 5: adjust face alpha
    public void transformVertices(SlotTable definitions, int type, int[] groups, int dx, int dy, int dz) {
        // Type 0 averages the positions of every vertex in the listed groups and adds the offsets.
        // Example: x values 10 and 20 with dx 5 give 30 / 2 + 5 = 20. The running sums are stored
        // back into int fields, so fractions are dropped at each step.
        if (type == 0) {
            int count = 0;
            definitions.nextIndex = 0;
            definitions.usedCount = 0;
            definitions.sampleCount = 0;
            for (int g = 0; g < groups.length; g++) {
                int group = groups[g];
                if (group < this.vertexGroups.length) {
                    int[] vertices = this.vertexGroups[group];
                    for (int j = 0; j < vertices.length; j++) {
                        int vertex = vertices[j];
                        definitions.nextIndex = (int) ((float) definitions.nextIndex + this.vertexX[vertex]);
                        definitions.usedCount = (int) ((float) definitions.usedCount + this.vertexY[vertex]);
                        definitions.sampleCount = (int) ((float) definitions.sampleCount + this.vertexZ2[vertex]);
                        count++;
                    }
                }
            }
            // With no vertices found, the origin is just the offset, and dividing by a zero count
            // is avoided.
            if (count > 0) {
                definitions.nextIndex = dx + definitions.nextIndex / count;
                definitions.usedCount = dy + definitions.usedCount / count;
                definitions.sampleCount = dz + definitions.sampleCount / count;
            } else {
                definitions.nextIndex = dx;
                definitions.usedCount = dy;
                definitions.sampleCount = dz;
            }

        } else if (type == 1) {
            // Type 1 moves every vertex of the listed groups by the same offset, with no origin
            // involved.
            for (int g = 0; g < groups.length; g++) {
                int group = groups[g];
                if (group < this.vertexGroups.length) {
                    int[] vertices = this.vertexGroups[group];
                    for (int j = 0; j < vertices.length; j++) {
                        int vertex = vertices[j];
                        this.vertexX[vertex] += (float) dx;
                        this.vertexY[vertex] += (float) dy;
                        this.vertexZ2[vertex] += (float) dz;
                    }
                }
            }
        } else if (type == 2) {
            // Type 2 moves each vertex to be relative to the stored origin, then rotates it about
            // z, then x, then y, then moves it back; changing that order changes the result. Each
            // angle is the low byte of its argument times 8, so dx 64 gives table index 512, and
            // an angle of 0 skips that axis.
            for (int g = 0; g < groups.length; g++) {
                int group = groups[g];
                if (group < this.vertexGroups.length) {
                    int[] vertices = this.vertexGroups[group];
                    for (int j = 0; j < vertices.length; j++) {
                        int vertex = vertices[j];
                        this.vertexX[vertex] -= (float) definitions.nextIndex;
                        this.vertexY[vertex] -= (float) definitions.usedCount;
                        this.vertexZ2[vertex] -= (float) definitions.sampleCount;
                        int angleX = (dx & 0xFF) * 8;
                        int angleY = (dy & 0xFF) * 8;
                        int angleZ = (dz & 0xFF) * 8;
                        if (angleZ != 0) {
                            int sin = Camera.SINE[angleZ];
                            int cos = Camera.COSINE[angleZ];
                            // The rotations are done in integer fixed point: the float coordinates
                            // are truncated, multiplied by table values and shifted right by 16.
                            int temp = sin * (int) this.vertexY[vertex] + cos * (int) this.vertexX[vertex] >> 16;
                            this.vertexY[vertex] = cos * (int) this.vertexY[vertex] - sin * (int) this.vertexX[vertex] >> 16;
                            this.vertexX[vertex] = temp;
                        }
                        if (angleX != 0) {
                            int sin = Camera.SINE[angleX];
                            int cos = Camera.COSINE[angleX];
                            int temp = cos * (int) this.vertexY[vertex] - sin * (int) this.vertexZ2[vertex] >> 16;
                            this.vertexZ2[vertex] = sin * (int) this.vertexY[vertex] + cos * (int) this.vertexZ2[vertex] >> 16;
                            this.vertexY[vertex] = temp;
                        }
                        if (angleY != 0) {
                            int sin = Camera.SINE[angleY];
                            int cos = Camera.COSINE[angleY];
                            int temp = sin * (int) this.vertexZ2[vertex] + cos * (int) this.vertexX[vertex] >> 16;
                            this.vertexZ2[vertex] = cos * (int) this.vertexZ2[vertex] - sin * (int) this.vertexX[vertex] >> 16;
                            this.vertexX[vertex] = temp;
                        }
                        this.vertexX[vertex] += (float) definitions.nextIndex;
                        this.vertexY[vertex] += (float) definitions.usedCount;
                        this.vertexZ2[vertex] += (float) definitions.sampleCount;
                    }
                }
            }
        } else if (type == 3) {
            // Type 3 scales about the origin, where 128 keeps the size. Example: a vertex 10 units
            // from the origin with dx 192 becomes 192 * 10 / 128 = 15; integer division truncates
            // toward zero.
            for (int g = 0; g < groups.length; g++) {
                int group = groups[g];
                if (group < this.vertexGroups.length) {
                    int[] vertices = this.vertexGroups[group];
                    for (int j = 0; j < vertices.length; j++) {
                        int vertex = vertices[j];
                        this.vertexX[vertex] -= (float) definitions.nextIndex;
                        this.vertexY[vertex] -= (float) definitions.usedCount;
                        this.vertexZ2[vertex] -= (float) definitions.sampleCount;
                        this.vertexX[vertex] = (float) (dx * (int) this.vertexX[vertex] / 128);
                        this.vertexY[vertex] = (float) (dy * (int) this.vertexY[vertex] / 128);
                        this.vertexZ2[vertex] = (float) (dz * (int) this.vertexZ2[vertex] / 128);
                        this.vertexX[vertex] += (float) definitions.nextIndex;
                        this.vertexY[vertex] += (float) definitions.usedCount;
                        this.vertexZ2[vertex] += (float) definitions.sampleCount;
                    }
                }
            }
        } else if (type == 5 && this.faceBones != null && this.faceAlpha != null) {
            // Type 5 runs only when both faceBones and faceAlpha exist. It adds dx * 8 to each
            // face's unsigned alpha and clamps the result to 0..255. Example: stored -56 reads as
            // 200, and dx 10 gives 280, which clamps to 255. Any other type leaves the model
            // unchanged.
            for (int g = 0; g < groups.length; g++) {
                int group = groups[g];
                if (group < this.faceBones.length) {
                    int[] faces = this.faceBones[group];
                    for (int j = 0; j < faces.length; j++) {
                        int face = faces[j];
                        int alpha = (this.faceAlpha[face] & 0xFF) + dx * 8;
                        if (alpha < 0) {
                            alpha = 0;
                        } else if (alpha > 255) {
                            alpha = 255;
                        }
                        this.faceAlpha[face] = (byte) alpha;
                    }
                }
            }
        }
    }

    public void clearActiveFrame() {
        this.animation = null;
    }

    /**
     * Walks the list from groupHead and returns the first box whose scaled label equals the
     * argument, or null when none matches or the list is empty.
     */
    BoundingBox findLabel(int label) {
        for (BoundingBox box = this.groupHead; box != null; box = box.next) {
            if (box.id * 1634242191 == label) {
                return box;
            }
        }
        return null;
    }

    /**
     * The skeletal frame and face colours are applied only when the animation yields scene data.
     * Alpha frames are applied even without scene data, as long as the call is not partial and the
     * frame data has alpha frames.
     */
    public void applyAnimFrame(TileGroup anim, AnimMaya maya, int frame, boolean[] mask, boolean partial, boolean applyColors) {
        AnimationPose sceneData = TileGroup.getExtraOf(anim, (byte) -12);
        if (sceneData != null) {
            sceneData.updateMasked(maya, frame, mask, partial);

            if (applyColors) {
                applyAnimationFrame(sceneData, maya.getVersion(1070255250));
            }
        }
        if (!partial && maya.hasEventsFlag((byte) 61)) {
            applyFaceTransparencyOffset(this, maya, frame);
        }
    }

    public void prepareFrame(int orientation) {
        computeBoundingBox(orientation);
    }

    @Override
    public void setUvBufferOffset(int offset) {
        this.uvBufferOffset = offset;
    }

    public static void translateModel(ModelData2 model, int dx, int dy, int dz) {
        if (model == null) {
            model.translate(dx, dx, dx);
        } else {

            // Every vertex is moved by the same offset, and updateBounds is called once after all
            // of them have moved.
            for (int v = 0; v < model.vertexCount; v++) {
                model.vertexX[v] += (float) dx;
                model.vertexY[v] += (float) dy;
                model.vertexZ2[v] += (float) dz;
            }
            model.updateBounds();
        }
    }

    /**
     * Fits the model to the ground by sampling tile heights, where tiles are 128 units wide, so
     * shifting right by 7 turns a position into a tile index. It returns this model unchanged when
     * the footprint leaves the grid or the ground is flat; otherwise it returns an adjusted copy
     * or this model changed in place.
     */
    public ModelData2 applyHeightmap(int[][] tileHeights, int sceneX, int level, int sceneZ, boolean copy, int falloff) {
        int falloffValue = falloff;
        boolean copyModel = copy;
        int zPos = sceneZ;
        int levelHeight = level;
        int xPos = sceneX;
        int[][] heights = tileHeights;
        ModelData2 source = this;
        // computeExtents runs before the extent fields that bound the footprint are read.
        source.computeBoundsCylinder();
        int minX = xPos - source.bucketCount;
        int maxX = xPos + source.baseHeight;
        int minZ = zPos - source.baseHeight;
        int maxZ = zPos + source.textureFaceCount;
        ModelData2 result;
        // Footprints that start below zero or reach past the grid are returned unchanged. Example:
        // maxX 1000 gives (1000 + 128) >> 7 = 8, which must be less than the grid length.
        if (minX < 0 || maxX + 128 >> 7 >= heights.length || minZ < 0 || maxZ + 128 >> 7 >= heights[0].length) {
            result = source;
            ModelData2 output = result;
            if (output != this && (client.modelDataFlags & 2) == 2 && falloff == 0) {
                output.parentModel = this;
            }

            return output;
        }

        // Adding 127 rounds the far edge up to a whole tile: maxX 300 gives 427 >> 7 = 3, while
        // minX 300 rounds down to 2.
        int minTileX = minX >> 7;
        int maxTileX = maxX + 127 >> 7;
        int minTileZ = minZ >> 7;
        int maxTileZ = maxZ + 127 >> 7;


        // Only the four corner tiles are compared with the level height; if all four match, the
        // ground counts as flat and no vertex is changed.
        if (heights[minTileX][minTileZ] == levelHeight && heights[maxTileX][minTileZ] == levelHeight && heights[minTileX][maxTileZ] == levelHeight && heights[maxTileX][maxTileZ] == levelHeight) {
            result = source;
        } else {
            ModelData2 target;
            // With copy set, a separate model is built and given a new vertexY array of
            // bucketCount floats; without it, the vertices of this model are rewritten.
            if (copyModel) {
                target = new ModelData2(source);
                target.vertexY = new float[target.bucketCount];
            } else {
                target = source;
            }

            // With falloff 0, each vertex gets the full ground offset by bilinear interpolation.
            // The low 7 bits give the position inside the tile, two rows are blended along x, and
            // the results are blended along z. Example: fracX 32 between heights 0 and 128 gives
            // (0 * 96 + 128 * 32) >> 7 = 32.
            if (falloffValue == 0) {
                for (int v = 0; v < target.bucketCount; v++) {
                    int vx = (int) source.vertexX[v] + xPos;
                    int vz = (int) source.vertexX[v] + zPos;
                    int fracX = vx & 0x7f;
                    int fracZ = vz & 0x7f;
                    int tileX = vx >> 7;
                    int tileZ = vz >> 7;
                    int heightNear = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
                    int heightFar = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
                    target.vertexZ2[v] = (int) source.vertexX[v] + (heightNear * (128 - fracZ) + heightFar * fracZ >> 7) - levelHeight;
                }
            } else {
                // With nonzero falloff, the vertex height is expressed as a 16.16 fraction of the
                // model height. Only vertices whose fraction is below falloff move, weighted by
                // (falloff - fraction) / falloff. Example: falloff 65536 and fraction 32768 apply
                // half the ground offset.
                for (int v = 0; v < target.bucketCount; v++) {
                    int relHeight = -(int) source.vertexZ2[v] << 16;
                    relHeight /= source.height * -1271205903;
                    if (relHeight < falloffValue) {
                        int vx = (int) source.vertexZ2[v] + xPos;
                        int vz = (int) source.vertexY[v] + zPos;
                        int fracX = vx & 0x7f;
                        int fracZ = vz & 0x7f;
                        int tileX = vx >> 7;
                        int tileZ = vz >> 7;
                        int groundHeight = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                        target.vertexX[v] = (int) source.vertexX[v] + (groundHeight - levelHeight) * (falloffValue - relHeight) / falloffValue;
                    } else {
                        target.vertexX[v] = source.vertexY[v];
                    }
                }
            }
            // The adjusted model is registered with ModelCache before it is returned.
            TextRange.reset(target);
            result = target;
        }
        ModelData2 output = result;
        // The parent link is set only when a different model is returned, bit 2 of the client
        // render flags is set, and falloff is 0.
        if (output != this && (client.modelDataFlags & 2) == 2 && falloff == 0) {
            output.parentModel = this;
        }

        return output;
    }

    // ---- names the callers use for the members above

    /**
     * Marks the bounds stale after the vertices changed; the next draw recomputes them.
     */
    public void updateBounds() {
        TextRange.reset(this);
    }

    /**
     * Copies into the shared sequence scratch model (see copyToScratch); alphas are shared when
     * the frame leaves them alone.
     */
    public ModelData2 copyShared(boolean shareAlpha) {
        return copyToScratch(shareAlpha);
    }

    public ModelData2 copyAnimated(boolean shareAlpha) {
        return copyToScratch(shareAlpha);
    }

    /**
     * Copies into the shared model of spot animations and items (see copy).
     */
    public ModelData2 copyWithScratch(boolean shareAlpha) {
        return copy(shareAlpha);
    }

    public ModelData2 getCopyWithBuffer(boolean shareAlpha) {
        return copy(shareAlpha);
    }

    /**
     * Applies frame `frame` of `frames` tweened toward `nextFrame` of `nextFrames`: `elapsed` of
     * `length` ticks of the frame have passed.
     */
    public void applyTween(SlotTable table, Config frames, int frame, Config nextFrames, int nextFrame, int elapsed,
            int length) {
        AnimationFrame first = frames.frames[frame];
        AnimationFrame second = nextFrames == null || nextFrame == -1 ? null : nextFrames.frames[nextFrame];
        applyFrameAnimation(table, first.skeleton, first, second, length == 0 ? 0.0F : (float) elapsed, length);
    }

    /**
     * Grows the optional per-face and texture arrays so that other's faces fit after this
     * model's, creating the arrays other has and this model lacks.
     */
    void prepareMerge(ModelData2 other) {
        int faces = this.faceCount + other.faceCount;
        int textures = this.textureFaceCount + other.textureFaceCount;
        int vertices = this.vertexCount + other.vertexCount;
        this.vertexX = java.util.Arrays.copyOf(this.vertexX, vertices);
        this.vertexY = java.util.Arrays.copyOf(this.vertexY, vertices);
        this.vertexZ2 = java.util.Arrays.copyOf(this.vertexZ2, vertices);
        this.faceVertexA = java.util.Arrays.copyOf(this.faceVertexA, faces);
        this.faceVertexB = java.util.Arrays.copyOf(this.faceVertexB, faces);
        this.faceVertexC = java.util.Arrays.copyOf(this.faceVertexC, faces);
        this.faceColorA = java.util.Arrays.copyOf(this.faceColorA, faces);
        this.faceColorB = java.util.Arrays.copyOf(this.faceColorB, faces);
        this.faceColorC = java.util.Arrays.copyOf(this.faceColorC, faces);
        if (this.facePriorities != null || other.facePriorities != null) {
            this.facePriorities = this.facePriorities == null ? new byte[faces] : java.util.Arrays.copyOf(this.facePriorities, faces);
        }
        if (this.faceAlpha != null || other.faceAlpha != null) {
            this.faceAlpha = this.faceAlpha == null ? new byte[faces] : java.util.Arrays.copyOf(this.faceAlpha, faces);
        }
        if (this.faceTextures != null || other.faceTextures != null) {
            if (this.faceTextures == null) {
                this.faceTextures = new short[faces];
                java.util.Arrays.fill(this.faceTextures, (short) -1);
            } else {
                this.faceTextures = java.util.Arrays.copyOf(this.faceTextures, faces);
            }
        }
        if (this.faceLabels2 != null || other.faceLabels2 != null) {
            if (this.faceLabels2 == null) {
                this.faceLabels2 = new byte[faces];
                java.util.Arrays.fill(this.faceLabels2, (byte) -1);
            } else {
                this.faceLabels2 = java.util.Arrays.copyOf(this.faceLabels2, faces);
            }
        }
        if (this.faceBias != null || other.faceBias != null) {
            this.faceBias = this.faceBias == null ? new byte[faces] : java.util.Arrays.copyOf(this.faceBias, faces);
        }
        if (textures > 0) {
            this.skinVertexA = this.skinVertexA == null ? new int[textures] : java.util.Arrays.copyOf(this.skinVertexA, textures);
            this.faceSkinIds = this.faceSkinIds == null ? new int[textures] : java.util.Arrays.copyOf(this.faceSkinIds, textures);
            this.faceLabels = this.faceLabels == null ? new int[textures] : java.util.Arrays.copyOf(this.faceLabels, textures);
        }
    }
}
