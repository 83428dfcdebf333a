/*
 * Holds one model's vertex and face arrays, transforms that geometry in place, and draws it. draw
 * builds a model matrix from an orientation and a position, multiplies it by the view matrix,
 * projects every vertex through projectVertex, records mouse picking, and then hands off to
 * render. sortFacesByPriority and sortFacesOf read depth buckets filled elsewhere and emit faces
 * through drawFace in priority order. The bucket tables, scratchXyz, the center values and other
 * working arrays are static, so all instances share them and two draws or sorts must not overlap.
 * Most geometry edits end with ModelCache.invalidate so that any cached derived data is rebuilt.
 */
package unnamed;
import java.util.Arrays;
import net.runelite.api.Model;

public class ModelData2 extends ModelBase implements Model {

    /**
     * Half-extent of the footprint. applyTerrainHeights2 reads it right after computeBoundsSphere
     * to size the square of tiles it samples.
     */
    int boundingRadius;
    int[] faceAlphas;
    public float[] vertexX;
    /**
     * draw subtracts this from the view depth of the model origin to decide whether the model
     * counts as near the camera.
     */
    int boundingHeight;
    /**
     * draw recomputes the bounds on every call unless this equals 1.
     */
    int renderState;
    /**
     * Number of leading entries in the vertex arrays that every loop visits. Entries past this
     * count are never read.
     */
    int vertexCount = 0;
    /**
     * bucketCounts[i] is how many faces sit in depth bucket i, and bucketFaces[i] holds their face
     * indices. The sort methods read both, so they must be filled before sorting.
     */
    static char[] bucketCounts;
    static char[][] bucketFaces;
    /**
     * Per-priority counters and face lists for priorities 0 to 11. They are reset and refilled by
     * each sort.
     */
    static int[] bucketCounts2;
    static int[][] bucketBuffers;
    /**
     * Every transform here treats this array as the third (z) coordinate.
     */
    public float[] vertexZ2;
    /**
     * Depth bucket of each queued priority-10 face, stored at the same position as the face in
     * bucketBuffers[10].
     */
    static int[] faceDepths;
    /**
     * Sum of the bucket indices of all faces seen at each priority below 10. The sorts use these
     * sums to compute average depths.
     */
    static int[] bucketPrioritySums;
    static boolean cullingEnabled;
    static int[] sinTable;
    static int[] cosTable;
    /**
     * Three-float output of modelMatrix.transformPoint, read back at once for each vertex, so it
     * is shared scratch space.
     */
    static float[] scratchXyz;
    static final int MAX_CACHED_VERTICES = 50;
    static ModelData2 sharedModel;
    /**
     * Set by applyTerrainHeights2 to the model a reshaped copy was made from.
     */
    public ModelData2 parentModel;
    static Mat4 tmpMatrixB;
    static int[] clipY;
    /**
     * When a picked model has this set, draw queues it in PickList with a depth instead of passing
     * picked to render.
     */
    public boolean boundingBoxEnabled = false;
    /**
     * Static values that animate zeroes before it applies a filtered frame.
     */
    static int centerX;
    static int centerY;
    static int centerZ;
    static int[] clipX;
    public int faceCount = 0;
    /**
     * Fixed-size per-face flag tables of 6500 entries, shared statically by all models.
     */
    static boolean[] faceClipped = new boolean[6500];
    static boolean[] faceClipped2 = new boolean[6500];
    public float[] vertexY;
    static float[] screenX;
    static float[] screenY;
    /**
     * Source of the override luminance. When it is null, getOverrideLuminance returns 0.
     */
    ModelOverride animation = null;

    /**
     * Transforms and projects every vertex, then renders. The temporary transform and matrix come
     * from pools and are returned before render runs.
     */
    @Override
    void draw(int orientation, Mat4 viewMatrix, int x, int y, int z, long tag) {
        // In render mode 1, a model with no faceAlpha array draws nothing.
        if (Viewport.options.renderMode == 1 && faceAlpha == null) {
            return;
        }
        if (renderState != 1) {
            computeBoundsSphere();
        }
        applyOrientation(orientation);
        Transform transform = TransformPool.acquire((byte) 7);
        // The orientation is scaled into an angle for the first rotation axis. For example, 512
        // becomes about 1.5708.
        transform.rotation.setRotation(orientation * 0.0030679614F, 0.0F, 0.0F, -1447523410);
        transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 15);
        transform.translation.set(x, y, z, (byte) 53);
        Mat4 modelMatrix = MatrixPool.acquire((byte) -40);
        Mat4.setFromTransform(modelMatrix, transform, (byte) 5);
        // Multiplying by the view matrix here lets each vertex go straight to view space with one
        // transform.
        modelMatrix.multiply(viewMatrix, -458529526);
        // View-space depth of the model origin. projectVertex receives it alongside each vertex.
        int depth = (int) modelMatrix.transformZ(0.0F, 0.0F, 0.0F, (byte) -98);
        boolean clipped = false;
        // For example, depth 120 and boundingHeight 80 give 40, which is at most 50, so nearCamera
        // is true. Any model with faceTextures is always treated as near.
        boolean nearCamera = depth - boundingHeight <= 50 || faceTextures != null;
        boolean interactive = EntityTag.isInteractive(tag);
        boolean picked = false;
        // The checks short-circuit, so the costly hit test runs only for an interactive tag while
        // the mouse is inside the viewport.
        if (interactive && MouseInput.isInViewport(137713166) && ModelPicking.hitTest(this, orientation, x, y, z, viewMatrix,
                Viewport.getCenterX(), Viewport.getCenterY(), Viewport.getZoom(), 226731944)) {
            if (boundingBoxEnabled) {
                int pickDepth = PickDepth.compute(this, orientation, x, y, z, viewMatrix,
                        Viewport.getCenterX(), Viewport.getCenterY(), Viewport.getZoom(), (byte) -26);
                // The computed pick depth is pushed back 32 units before it is queued.
                pickDepth += 32;
                PickList.add(tag, pickDepth, (byte) 54);
            } else {
                picked = true;
            }
        }
        int viewX = Viewport.getCenterX();
        int viewY = Viewport.getCenterY();
        // Coordinates are truncated to int before transforming. clipped stays true once any vertex
        // reports clipping.
        for (int i = 0; i < vertexCount; i++) {
            modelMatrix.transformPoint((int) vertexX[i], (int) vertexY[i], (int) vertexZ2[i], scratchXyz, 844461626);
            clipped |= projectVertex(i, scratchXyz[0], scratchXyz[1], scratchXyz[2], depth, viewX, viewY, nearCamera);
        }
        // The pooled transform and matrix are released before render, so render must not use them.
        transform.release((byte) -59);
        Mat4.release(modelMatrix, -1953494620);
        // Any exception thrown by render is swallowed, and draw returns normally.
        try {
            render(clipped, picked, boundingBoxEnabled, tag);
        } catch (Exception e) {
            // rendering failures are ignored
        }
    }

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

    public ModelData2 copy(boolean override) {
        return copyWithScratch(override);
    }

    /**
     * With no labels, applies the whole frame. Otherwise it walks the frame's transforms in order
     * and filters each one by whether its group is listed. labels must be ascending and end with a
     * value no smaller than any group, or the scan runs past the array.
     */
    public void animate(FrameGroup animationBase, int frameId, int[] labels, boolean includeLabels) {
        if (labels == null) {
            applyFrame(this, animationBase, frameId);
        } else {
            AnimationFrame animationFrame = animationBase.frames[frameId];
            TileGroup tileGroup = animationFrame.base;
            int labelIndex = 0;
            int label = labels[labelIndex++];

            // These static values are cleared so nothing carries over from an earlier model's
            // animation.
            centerX = 0;
            centerY = 0;
            centerZ = 0;

            for (int transformIndex = 0; transformIndex < animationFrame.transformCount; transformIndex++) {
                int group = animationFrame.groups[transformIndex];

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
                            animationFrame.dx[transformIndex],
                            animationFrame.dy[transformIndex],
                            animationFrame.dz[transformIndex]);
                    }
                } else if (group != label || tileGroup.types[group] == 0) {
                    renderWithRaster(tileGroup.types[group],
                        tileGroup.labels[group],
                        animationFrame.dx[transformIndex],
                        animationFrame.dy[transformIndex],
                        animationFrame.dz[transformIndex]);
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

        ModelCache.invalidate(this);
    }

    public void swapXyRaw() {
        for (int i = 0; i < vertexCount; i++) {
            int x = (int) vertexX[i];
            vertexX[i] = vertexZ2[i];
            vertexZ2[i] = -x;
        }

        ModelCache.invalidate(this);
    }

    @Override
    public int getFaceCount() {
        return faceCount;
    }

    int[] faceColorA;
    public void swapXyFlip() {
        for (int i = 0; i < vertexCount; i++) {
            int x = (int) vertexX[i];
            vertexX[i] = vertexZ2[i];
            vertexZ2[i] = -x;
        }

        ModelCache.invalidate(this);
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
     * Number of depth buckets the sorts scan, from index bucketCount - 1 down to 0.
     */
    int bucketCount;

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

        ModelCache.invalidate(this);
    }

    /**
     * Returns 0 when no animation override is attached.
     */
    @Override
    public byte getOverrideLuminance() {
        return animation != null ? animation.luminance : (byte) 0;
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

        ModelCache.invalidate(this);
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
                        int distance = (-(int) entryModel.vertexY[i] << 16) / (entryModel.modelHeight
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

                ModelCache.invalidate(copiedModel);
                result = copiedModel;
            }
        } else {
            result = entryModel;
        }

        // The source is linked only when a distinct copy was produced, bit 2 of client.modelFlags
        // is set, and blendRadius is 0. An in-place edit is never linked.
        if (result != entryModel && (client.modelFlags & 2) == 2 && blendRadius == 0) {
            result.parentModel = entryModel;
        }
        return result;
    }

    /**
     * Rotates each vertex by the quaternion using one Vector3 from the shared pool. The pool is
     * taken under its lock, and a new vector is made when the pool is empty. The rotated z is
     * stored in vertexY and the rotated y in vertexZ2.
     */
    public void transformWith(Quaternion rotation) {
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
            vector3.applyRotation(rotation, -1867064929);
            vertexX[i] = vector3.x;
            vertexY[i] = vector3.z;
            vertexZ2[i] = vector3.y;
        }

        // The pooled vector is handed back only after every vertex is written.
        vector3.recycle(1850049973);
        ModelCache.invalidate(this);
    }

    /**
     * Fill value used when inheritAttributes creates facePriorities.
     */
    byte defaultPriority = 0;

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

        ModelCache.invalidate(this);
    }

    int textureFaceCount = 0;

    /**
     * Applies the node's transform table when one exists, then its packet, and recomputes bounds
     * last so they match the final geometry.
     */
    public void drawAnimated(SlotTable transformTable, AnimMaya node, int charPackCode) {
        NodeTable dispatch = node.definition.nodes;
        if (dispatch != null) {
            dispatch.dispatch(transformTable, node, charPackCode, null, false);
            applyBoneTransforms(transformTable, dispatch, node.frameIndex * 1323923203);
        }

        if (node.hasPacket) {
            renderPacket(node, charPackCode);
        }

        updateBounds();
    }

    @Override
    public int[] getFaceColors1() {
        return faceColorA;
    }

    /**
     * Priority 0 to 11 for each face, indexed by the face numbers stored in the depth buckets.
     */
    byte[] facePriorities;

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
     * inheritAttributes fills newly created entries of this array with -1.
     */
    short[] faceTextures;
    byte[] faceBias;
    public byte[] faceAlpha;
    byte[] faceLabels2;
    int[] faceVertexA;
    public int[] vertexNormalsY;

    /**
     * Truncates each coordinate to int before adding the offset, so fractional positions are lost.
     */
    public void shift(int dx, int dy, int dz) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + dx;
            vertexY[i] = (int) vertexY[i] + dy;
            vertexZ2[i] = (int) vertexZ2[i] + dz;
        }

        ModelCache.invalidate(this);
    }

    /**
     * Depth bucket of each queued priority-11 face, stored at the same position as the face in
     * bucketBuffers[11].
     */
    static int[] bucketFace;

    public void prepare() {
        computeBounds();
    }

    public ModelData2 copyWithTexture(boolean override, ModelData2 sourceModel, byte[] alphaMask) {
        return copyModel(override, sourceModel, alphaMask);
    }
}
