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

public class ModelData2 extends ModelBase implements Model {
    /**
     * Ceiled radius from the last bounds pass: horizontal (x/z) in cylinder mode, full 3D in
     * sphere mode; also returned by getXYZMag.
     */
    int boundingRadius;
    int[][] boneFaceIndices;
    int[] faceColorB;
    int[] faceGroupIds;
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
    static final int ALPHA_OP = 5;
    int[] faceVertexA;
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
    int vertexCount = 0;
    static int[] projectedY;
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
    static int[] faceDepths;
    byte[] textureFaces;
    static int[] bucketPrioritySums;
    static boolean clippingEnabled;
    static int[] sinTable;
    static int[] cosTable;
    short cachedFaceCount;
    public int[] animLabelsA;
    static int[] clipRatioTable;
    static float[] scratchXyz;
    public int sceneId;
    public int sceneFlags;
    static ModelData2 sharedModel;
    static final int MAX_CACHED_VERTICES = 50;
    static ModelData2 scratchModel;
    int maxY;
    public ModelData2 linkedModel;
    static Mat4 tmpMatrixA;
    static Mat4 tmpMatrixB;
    static Mat4 tmpMatrixC;
    static int[] clipZ;
    static int[] clipY;
    byte[] faceBias;
    /**
     * Number of depth buckets the model spans; renderFaces draws nothing when this reaches 6000,
     * the bucket array size.
     */
    int depthRange;
    static int clipVertexCount;
    static int clipFaceCount;
    static int clipFlags;
    static int[] clipX;
    int[] vertexSkins;
    int[] faceBoneIds;
    static int[] colorPalette;
    public int faceCount = 0;
    public float[] vertexZ2;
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
    public byte[] faceAlpha;
    int[][] vertexBoneGroups;
    public int[] animSkin;
    public int modelId;
    short[] faceTextures;
    static final int BUCKET_CACHE_LIMIT = 6000;
    byte defaultPriority = 0;
    int textureFaceCount = 0;
    int[] skinVertexA;
    int[] faceSkinIds;
    static final int MAX_PROJECTED = 2500;
    static byte[] sharedBuffer;
    byte[] facePriorities;
    public boolean boundingBoxEnabled = false;
    static final int LIGHT_RANGE = 20;
    /**
     * Matches the length of the static per-vertex and per-face arrays, so vertex and face indices
     * must stay below 6500.
     */
    static final int maxBufferedVertices = 6500;
    int[] faceLabels;
    public float[] vertexX;
    static float[] screenZ;
    int baseHeight;
    int[][] vertexGroups;
    int[][] faceBones;
    ModelShading shading;
    public short[] animWeights;
    Orientation animation = null;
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
        // These tables are the Rasterizer's own arrays, taken by reference rather than copied.
        sinTable = Rasterizer.sinTable;
        cosTable = Rasterizer.cosTable;
        colorPalette = Rasterizer.colorPalette;
        clipRatioTable = Rasterizer.clipRatioTable;
        scratchXyz = new float[3];
        // copy() passes sharedModel and sharedBuffer to copyModel; sharedBuffer starts at length 1
        // and grows on demand.
        sharedModel = new ModelData2();
        sharedBuffer = new byte[1];
        scratchModel = new ModelData2();
        scratchBuffer = new byte[1];
        tmpMatrixA = new Mat4();
        tmpMatrixB = new Mat4();
        tmpMatrixC = new Mat4();
        clipX = new int[10];
        clipY = new int[10];
        clipZ = new int[10];
        clipDepth = new float[10];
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
        return animation != null ? animation.hue : (byte) 0;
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
            Rasterizer.renderer.alpha = 0;
        } else {
            // -1 maps to 253, and the mask turns the signed byte into 0..255; e.g. a stored -56
            // becomes 200.
            Rasterizer.renderer.alpha = (faceAlpha[face] == -1 ? 253 : (int) faceAlpha[face]) & 0xff;
        }
        // The two light modes split faces into separate passes: mode 1 draws only translucent
        // faces and mode 0 only opaque ones.
        if (Rasterizer.renderer.lightMode == 1 && Rasterizer.renderer.alpha == 0) {
            return;
        }
        if (Rasterizer.renderer.lightMode == 0 && Rasterizer.renderer.alpha != 0) {
            return;
        }
        if (faceClipped2[face]) {
            drawClippedFace(face);
            return;
        }
        int vertexA = faceVertexA[face];
        int vertexB = faceVertexB[face];
        int vertexC = faceVertexC[face];
        Rasterizer.renderer.clipped = faceClipped[face];
        // The bias is doubled and subtracted from each screen depth before scaling; e.g. a bias of
        // 3 pulls every vertex 6 units nearer.
        int bias = faceBias == null ? 0 : faceBias[face] * 2;
        float depthA = DepthMath.scaleDepth(screenZ[vertexA] - bias, 1457054893);
        float depthB = DepthMath.scaleDepth(screenZ[vertexB] - bias, 1991602320);
        float depthC = DepthMath.scaleDepth(screenZ[vertexC] - bias, 1462566486);
        // drawAlphaFace takes the three y values before the three x values.
        FaceRenderer.drawAlphaFace(this, face, screenY[vertexA], screenY[vertexB], screenY[vertexC], screenX[vertexA],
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

        ModelCache.markChanged(this);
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
        int width = Rasterizer.getWidth();
        for (int face = 0; face < faceCount; face++) {
            // A third colour of -2 marks a face that is never drawn.
            if (faceColorB[face] == -2) {
                faceCulled[face] = true;
            } else {
                // Outside Tag.two mode, faces that do not belong to the current light-mode pass
                // are culled here, before any projection work.
                if (this.renderMode != Tag.two) {
                    if (Rasterizer.renderer.lightMode == 1 && (faceAlpha == null || faceAlpha[face] == 0)) {
                        faceCulled[face] = true;
                        continue;
                    }
                    if (Rasterizer.renderer.lightMode == 0 && faceAlpha != null && faceAlpha[face] != 0) {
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
                        int pickBottom = 1743370615 * FrameTiming.frameTimeA + pickRange;
                        if (pickBottom < pixelYA && pickBottom < pixelYB && pickBottom < pixelYC) {
                            picked = 0;
                        } else {
                            int pickTop = FrameTiming.frameTimeA * 1743370615 - pickRange;
                            if (pickTop > pixelYA && pickTop > pixelYB && pickTop > pixelYC) {
                                picked = 0;
                            } else {
                                int pickRight = pickRange + 1348149579 * FrameTiming.frameTimeB;
                                if (pickRight < pixelXA && pickRight < pixelXB && pickRight < pixelXC) {
                                    picked = 0;
                                } else {
                                    int pickLeft = 1348149579 * FrameTiming.frameTimeB - pickRange;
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
                            LightingHelper.addLight(tag, (int) (screenZ[vertexA] + screenZ[vertexB] + screenZ[vertexC]) / 3, (byte) 14);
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
        if (Rasterizer.renderer.orientation.isActive()) {
            this.cachedFaceCount = (short) faceCount;
        } else if (animation != null && animation.isActive()) {
            Rasterizer.renderer.orientation.copyFrom(animation);
            restoreOrientation = true;
        }

        try {
            if (!Rasterizer.isReady()) {
                sortFaces(true);
            } else {
                Tag mode = this.renderMode;
                // Tag.zero resolves per draw: Tag.one when the renderer's light mode is non-zero
                // and the model has alphas, otherwise Tag.three.
                if (mode == Tag.zero) {
                    if (Rasterizer.renderer.lightMode != 0 && faceAlpha != null) {
                        mode = Tag.one;
                    } else {
                        mode = Tag.three;
                    }
                }

                // Case 2 calls sortFaces twice with depthPass and cullPass swapped, and every case
                // that changes them leaves both at -1 except case 4, which leaves cullPass at 0.
                switch (mode.index) {
                    case 1:
                        Rasterizer.renderer.depthPass = -1;
                        Rasterizer.renderer.cullPass = -1;
                        sortFaces(false);
                        break;
                    case 2:
                        Rasterizer.renderer.depthPass = -1;
                        Rasterizer.renderer.cullPass = 0;
                        sortFaces(true);
                        Rasterizer.renderer.depthPass = 0;
                        Rasterizer.renderer.cullPass = -1;
                        sortFaces(true);
                        Rasterizer.renderer.depthPass = -1;
                        Rasterizer.renderer.cullPass = -1;
                        break;
                    case 3:
                        Rasterizer.renderer.depthPass = -1;
                        Rasterizer.renderer.cullPass = -1;
                        drawSortedFaces();
                        break;
                    case 4:
                        Rasterizer.renderer.depthPass = -1;
                        Rasterizer.renderer.cullPass = 0;
                        drawSortedFaces();
                        break;
                    default:
                        break;
                }
            }
        } finally {
            this.cachedFaceCount = savedFaceCount;
            if (restoreOrientation) {
                Rasterizer.renderer.orientation.clearAll();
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
            minY = (int) Math.ceil(maxUp) * -1985470191;
            boundingRadius = (int) Math.ceil(Math.sqrt(maxRadiusSquared));
            baseHeight = (int) Math.ceil(Math.sqrt(boundingRadius * boundingRadius + minY * -1271205903 * (minY * -1271205903)));
            // depthRange adds the distance from the origin to the lower rim of the cylinder; e.g.
            // radius 30 and maxY 40 add sqrt(900 + 1600) = 50 to baseHeight.
            depthRange = baseHeight + (int) Math.ceil(Math.sqrt(boundingRadius * boundingRadius + maxY * maxY));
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
        assert ClientBridge.client.isClientThread();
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
        // The frame is sent and applied only when its group has a NodeTable; the model is marked
        // changed in every case.
        NodeTable nodes = TileGroup.getExtraOf(frame.groupId, (byte) 73);
        if (nodes != null) {
            nodes.sendTo(frame, frameIndex, -1438412756);
            applyAnimationFrame(nodes, frame.getCycle(1077668979));
        }

        // The transparency offset runs independently of whether animation nodes were found.
        if (frame.hasFlag((byte) 14)) {
            applyFaceTransparencyOffset(this, frame, frameIndex);
        }

        ModelCache.markChanged(this);
    }

    void applyAnimationFrame(NodeTable nodes, int cycle) {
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
        assert ClientBridge.client.isClientThread();
        SlotTable table = SlotTable.DEFAULT_INSTANCE;
        drawTriangles(table, orientation, offsets, x, y, z);
    }

    @Override
    void drawWithMatrix(int orientation, Mat4 viewMatrix, int x, int y, int z, long tag) {
        // In light mode 1 a model with no alphas has nothing to draw, so the whole projection is
        // skipped.
        if (Rasterizer.renderer.lightMode != 1 || faceAlpha != null) {
            // Cylinder bounds are needed because baseHeight feeds the near-camera test below and
            // depthRange limits the buckets.
            if (renderState != 1) {
                computeBoundsCylinder();
            }

            computeBoundingBox(orientation);
            RenderContext transform = TransformPool.acquire((byte) 7);
            transform.state.rotateXYZ(orientation * 0.0030679614F, 0.0F, 0.0F, -2066080900);
            transform.tint.set(1.0F, 1.0F, 1.0F, (byte) 48);
            transform.origin.set(x, y, z, (byte) -50);
            Mat4 modelView = MatrixPool.acquire((byte) 62);
            Mat4.setFromTransformStatic2(modelView, transform, (byte) 2);
            modelView.multiply(viewMatrix, -929027837);
            // View-space depth of the model origin, used for the near test and passed to every
            // projectVertex call.
            int centerDepth = (int) modelView.transformZ(0.0F, 0.0F, 0.0F, (byte) 110);
            boolean behindCamera = false;
            // True when the nearest possible point of the model is within 50 depth units of the
            // camera, or whenever the model has textures.
            boolean nearCamera = centerDepth - baseHeight <= 50 || faceTextures != null;
            boolean visible = SceneGraph.isVisible(tag);
            boolean checkPicking = false;
            // Picking applies only to visible tags in debug mode that intersect the ray; a
            // bounding-box model records one hit at its computed depth plus 32, while others are
            // tested face by face in renderFaces.
            if (visible && SortableEntry.isDebug(644243696) && Intersection.intersects(this, orientation, x, y, z,
                    viewMatrix, Rasterizer.getViewX(), Rasterizer.getViewY(), Rasterizer.getViewZ(), 2054552834)) {
                if (boundingBoxEnabled) {
                    int depth = ArrayUtils2.computeRange(this, orientation, x, y, z, viewMatrix, Rasterizer.getViewX(),
                            Rasterizer.getViewY(), Rasterizer.getViewZ(), (byte) -25);
                    depth += 32;
                    LightingHelper.addLight(tag, depth, (byte) 90);
                } else {
                    checkPicking = true;
                }
            }

            int viewX = Rasterizer.getViewX();
            int viewY = Rasterizer.getViewY();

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
            Mat4.recyclePooled(modelView, -929080354);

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
        NodeTable nodes = TileGroup.getExtraOf(group, (byte) 37);
        if (nodes != null) {
            nodes.broadcast(frame, frameIndex, mask, skipFlagged, (byte) 53);
            if (animate) {
                applyAnimationFrame(nodes, frame.getCycle(647445380));
            }
        }

        // When skipFlagged is set, the transparency offset is never applied.
        if (!skipFlagged && frame.hasFlag((byte) 105)) {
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
                Rasterizer.drawTexturedFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, color1, color1, color1,
                        projectedX[textureVertexA], projectedX[textureVertexB], projectedX[textureVertexC],
                        projectedY[textureVertexA], projectedY[textureVertexB], projectedY[textureVertexC],
                        vertexZ[textureVertexA], vertexZ[textureVertexB], vertexZ[textureVertexC], faceTextures[face]);
            } else {
                Rasterizer.drawTexturedFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, color1, color2, color3,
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
                Rasterizer.drawFlatFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, colorPalette[faceColorA[face]]);
            } else if (faceColorB[face] == -1) {
                Rasterizer.drawGouraudFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, colorPalette[faceColorA[face]]);
            } else if (textured) {
                Rasterizer.drawTexturedGouraud(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, color1, color2, color3);
            } else {
                Rasterizer.drawSmoothFace(yA, yB, yC, xA, xB, xC, depthA, depthB, depthC, color1, color2, color3);
            }
        }
    }

    public void transformVertices(Quaternion rotation) {
        // One Vector3 is reused for every vertex and released after the loop.
        Vector3 vector = Vector3.of(0.0F, 0.0F, 0.0F);

        for (int vertex = 0; vertex < vertexCount; vertex++) {
            VectorMath.setComponents(vector, vertexX[vertex], vertexY[vertex], vertexZ2[vertex]);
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

    public static void applyMatrixToVertex(ModelData2 model, int vertex, Mat4 matrix) {
        if (model == null) {
            model.transformVertexBy(vertex, matrix);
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

        ModelCache.markChanged(this);
    }
}
