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
package unnamed;

import java.util.Arrays;
import net.runelite.api.Model;

public class ModelData2 extends ModelBase implements Model {
    int xzRadius;
    int[][] vertexBoneIds;
    int[] faceColorB;
    int[] faceZOrder;
    static int[] projectedX;
    static boolean[] faceCulled;
    static boolean[] faceClipped = new boolean[6500];
    public float[] vertexY;
    static final int ALPHA_OP = 5;
    int[] faceVertexA;
    static float[] screenX;
    static float[] screenY;
    /**
     * Tracks which bounds were last computed: the draw paths need value 1 (radial bounds) and the
     * screen-projection paths need value 2 (simple bounds), and each recomputes when the value
     * differs.
     */
    int boundsType;
    static int[] vertexDepth;
    int vertexCount = 0;
    static int[] projectedY;
    /**
     * View-space depth per vertex, filled only for textured models by the screen-projection paths;
     * the model's own z coordinates are in vertexZ2.
     */
    static int[] vertexZ;
    static int[][] bucketBuffers;
    byte[] faceLabels2;
    static boolean cullingEnabled;
    static int[] sinTable;
    static int[] cosTable;
    short animationFlags;
    public int[] vertexNormalsX;
    /**
     * Receives each vertex's view-space x, y, z from transformPoint before projectVertex consumes
     * them.
     */
    static float[] scratchXyz;
    static ModelData2 sharedModel;
    static final int MAX_CACHED_VERTICES = 50;
    static ModelData2 scratchModel;
    int diameter;
    public ModelData2 parentModel;
    static TransformMatrix tmpMatrixA;
    static TransformMatrix tmpMatrixB;
    static TransformMatrix tmpMatrixC;
    byte[] faceBias;
    int bottomY;
    static int centerX;
    static int centerY;
    static int centerZ;
    public int faceCount = 0;
    public float[] vertexZ2;
    static boolean[] faceNearClipped = new boolean[6500];
    int[] faceVertexC;
    int[] faceColorA;
    int[] faceColorC;
    static byte[] scratchBufferA;
    int[] faceVertexB;
    public byte[] faceAlpha;
    int[][] vertexBoneWeights;
    short[] faceTextures;
    static final int MAX_FACES = 6000;
    /**
     * Priority applied to every face while facePriorities is null; appendModel copies it per face
     * when the other model has no priority array.
     */
    byte defaultPriority = 0;
    int textureFaceCount = 0;
    int[] skinVertexA;
    int[] faceSkinIds;
    static byte[] scratchBufferB;
    byte[] facePriorities;
    public boolean boundingBoxEnabled = false;
    static final int MAX_PRIORITIES = 20;
    int[] faceLabels;
    public float[] vertexX;
    static float[] projectedZoom;
    int boundingRadius;
    int[][] vertexLabels;
    BoundingBox groupHead;
    Orientation animation = null;
    Tag renderMode = Tag.zero;

    @Override
    void draw(int orientation, TransformMatrix viewMatrix, int x, int y, int z, long tag) {
        // the alpha pass only draws models that carry face alpha
        if (Graphics3D.settings.renderPass == 1 && faceAlpha == null) {
            return;
        }
        if (boundsType != 1) {
            computeRadialBounds();
        }
        // With orientation in 2048ths of a turn, the factor is 2π/2048, so orientation 512 gives
        // about 1.5708 radians, a quarter turn.
        updateOrientationBounds(orientation);
        Transform transform = TransformPool.acquire((byte) 7);
        // orientation is in 2048ths of a full turn
        transform.rotation.setEulerAngles(orientation * 0.0030679614F, 0.0F, 0.0F, -662914819);
        transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 10);
        transform.translation.set(x, y, z, (byte) 80);
        TransformMatrix modelView = MatrixPool.acquire((byte) 48);
        TransformMatrix.setFromTransform(modelView, transform, (byte) 39);
        modelView.multiply(viewMatrix, -1225834635);
        // View-space depth of the model origin, which the culling test and projectVertex both use.
        int depth = (int) modelView.transformZ(0.0F, 0.0F, 0.0F, (byte) 6);
        boolean clipped = false;
        // Near clipping is needed when the front of the bounding sphere comes within 50 units of
        // the camera, e.g. depth 300 and radius 260 give 40, which is at most 50; textured models
        // always take this path.
        boolean nearClip = depth - boundingRadius <= 50 || faceTextures != null;
        boolean interactive = TagUtils.isInteractable(tag);
        boolean hovered = false;
        // The ray test runs only for interactable tags while the viewport mouse is active, so
        // other models pay nothing for it.
        if (interactive && ViewportMouse.isActive(850165726) && ModelHitTest.intersects(this, orientation, x, y, z, viewMatrix, Graphics3D.getCenterX(), Graphics3D.getCenterY(), Graphics3D.getZoom(), 34846645)) {
            // With bounding-box picking the tag is registered immediately with a depth pushed back
            // by 32; otherwise hovered is passed on so drawFaces can decide.
            if (boundingBoxEnabled) {
                int pickDepth = PickDepth.compute(this, orientation, x, y, z, viewMatrix, Graphics3D.getCenterX(), Graphics3D.getCenterY(), Graphics3D.getZoom(), (byte) 19);
                pickDepth += 32;
                PickedEntities.add(tag, pickDepth, (byte) 108);
            } else {
                hovered = true;
            }
        }
        int viewCenterX = Graphics3D.getCenterX();
        int viewCenterY = Graphics3D.getCenterY();
        // Each vertex is moved into view space and then projected; clipped becomes true if any
        // single vertex reports clipping, and drawFaces then takes its clipping path.
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            modelView.transformPoint((int) vertexX[vertex], (int) vertexY[vertex], (int) vertexZ2[vertex], scratchXyz, -449981689);
            clipped |= projectVertex(vertex, scratchXyz[0], scratchXyz[1], scratchXyz[2], depth, viewCenterX, viewCenterY, nearClip);
        }
        // Both pooled objects are released before drawing, since the projected results already sit
        // in the static arrays.
        transform.release((byte) -89);
        TransformMatrix.release(modelView, 418412054);
        try {
            // An exception while rasterising is swallowed, so at worst this one model is skipped
            // for the frame.
            drawFaces(clipped, hovered, boundingBoxEnabled, tag);
        } catch (Exception e) {
            // rendering errors are ignored
        }
    }

    public static BoundingBox findGroup(ModelData2 model, int id) {
        if (model == null) {
            return model.getGroup(id);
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
            OrientationCache.clear(this);
            return;
        }
        if (animation == null) {
            animation = new Orientation();
        }
        animation.copyFrom(orientation);
        this.animationFlags = flags;
    }

    @Override
    void renderAt(int orientation, TransformMatrix viewMatrix, int x, int y, int z, long tag) {
        // the alpha pass only draws models that carry face alpha
        if (Graphics3D.settings.renderPass == 1 && faceAlpha == null) {
            return;
        }
        if (boundsType != 1) {
            computeRadialBounds();
        }
        updateOrientationBounds(orientation);
        Transform transform = TransformPool.acquire((byte) 7);
        // orientation is in 2048ths of a full turn
        transform.rotation.setEulerAngles(orientation * 0.0030679614F, 0.0F, 0.0F, -1372387453);
        transform.scale.set(1.0F, 1.0F, 1.0F, (byte) -96);
        transform.translation.set(x, y, z, (byte) 41);
        TransformMatrix modelView = MatrixPool.acquire((byte) -46);
        TransformMatrix.setFromTransform(modelView, transform, (byte) 112);
        modelView.multiply(viewMatrix, -2066490410);
        int depth = (int) modelView.transformZ(0.0F, 0.0F, 0.0F, (byte) 72);
        boolean clipped = false;
        boolean nearClip = depth - boundingRadius <= 50 || faceTextures != null;
        boolean interactive = TagUtils.isInteractable(tag);
        boolean hovered = false;
        if (interactive && ViewportMouse.isActive(1763673847) && ModelHitTest.intersects(this, orientation, x, y, z, viewMatrix, Graphics3D.getCenterX(), Graphics3D.getCenterY(), Graphics3D.getZoom(), 43864445)) {
            if (boundingBoxEnabled) {
                int pickDepth = PickDepth.compute(this, orientation, x, y, z, viewMatrix, Graphics3D.getCenterX(), Graphics3D.getCenterY(), Graphics3D.getZoom(), (byte) 32);
                pickDepth += 32;
                PickedEntities.add(tag, pickDepth, (byte) 24);
            } else {
                hovered = true;
            }
        }
        int viewCenterX = Graphics3D.getCenterX();
        int viewCenterY = Graphics3D.getCenterY();
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            modelView.transformPoint((int) vertexX[vertex], (int) vertexY[vertex], (int) vertexZ2[vertex], scratchXyz, -1190106168);
            clipped |= projectVertex(vertex, scratchXyz[0], scratchXyz[1], scratchXyz[2], depth, viewCenterX, viewCenterY, nearClip);
        }
        transform.release((byte) -54);
        TransformMatrix.release(modelView, -998808185);
        try {
            drawFaces(clipped, hovered, boundingBoxEnabled, tag);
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
            computeSimpleBounds();
        }
        int viewCenterX = Graphics3D.getCenterX();
        int viewCenterY = Graphics3D.getCenterY();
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
            screenX[vertex] = viewCenterX + worldX * Graphics3D.getZoom() / zoom;
            screenY[vertex] = viewCenterY + viewY * Graphics3D.getZoom() / zoom;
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
            drawFaces(false, false, false, 0L);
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
            model.rotateX(angle);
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
        ModelBounds.invalidate(model);
    }

    /**
     * Passes straight through to transform with the same arguments.
     */
    public void applyTransform(int type, int[] labels, int dx, int dy, int dz) {
        transform(type, labels, dx, dy, dz);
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
            computeSimpleBounds();
        }
        int viewCenterX = Graphics3D.getCenterX();
        int viewCenterY = Graphics3D.getCenterY();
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
            screenX[vertex] = viewCenterX + worldX * Graphics3D.getZoom() / zoom;
            screenY[vertex] = viewCenterY + viewY * Graphics3D.getZoom() / zoom;
            projectedZoom[vertex] = zoom;
            if (faceTextures != null) {
                projectedX[vertex] = worldX;
                projectedY[vertex] = viewY;
                vertexZ[vertex] = viewZ;
            }
        }
        try {
            drawFaces(false, false, false, 0L);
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
    public static void animateInterleaved(ModelData2 model, FrameSet primaryFrames, int primaryFrame, FrameSet secondaryFrames, int secondaryFrame, int[] interleaveOrder) {
        if (model == null) {
            model.selectFrame(primaryFrame);
        }
        // Frame -1 means no frame, so the model is left untouched.
        if (primaryFrame == -1) {
            return;
        }
        // Without an interleave order or a second frame this falls through to a single-frame
        // animate.
        if (interleaveOrder != null && secondaryFrame != -1) {
            Frame primary = primaryFrames.frames[primaryFrame];
            Frame secondary = secondaryFrames.frames[secondaryFrame];
            Skeleton skeleton = primary.skeleton;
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
                if (index != nextInterleaved || skeleton.transformTypes[index] == 0) {
                    model.transform(skeleton.transformTypes[index], skeleton.labels[index], primary.translateX[t], primary.translateY[t], primary.translateZ[t]);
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
                if (index == nextSecondary || skeleton.transformTypes[index] == 0) {
                    model.transform(skeleton.transformTypes[index], skeleton.labels[index], secondary.translateX[t], secondary.translateY[t], secondary.translateZ[t]);
                }
            }
            ModelBounds.invalidate(model);
            return;
        }
        animate(model, primaryFrames, primaryFrame);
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
    public void applyFrame(FrameSet frames, int frameIndex) {
        if (vertexLabels == null) {
            return;
        }
        if (frameIndex == -1) {
            return;
        }
        Frame frame = frames.frames[frameIndex];
        Skeleton skeleton = frame.skeleton;
        centerX = 0;
        centerY = 0;
        centerZ = 0;
        for (int t = 0; t < frame.transformCount; t++) {
            int index = frame.transformIndices[t];
            transform(skeleton.transformTypes[index], skeleton.labels[index], frame.translateX[t], frame.translateY[t], frame.translateZ[t]);
        }
        ModelBounds.invalidate(this);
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
        ModelBounds.invalidate(this);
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
                TransformMatrix.clear(tmpMatrixA, 776123238);
                for (int b = 0; b < boneIds.length; b++) {
                    SkeletonBone bone = AnimationPose.getBone(pose, boneIds[b], (byte) 4);
                    // A bone missing from the pose is skipped, so its share of the weight is
                    // simply lost.
                    if (bone != null) {
                        // Weights are treated as 255ths: weights 128 and 127 give factors of about
                        // 0.502 and 0.498, adding up to one whole transform.
                        tmpMatrixB.setScale(weights[b] / 255.0F, -1773962563);
                        tmpMatrixC.copyFrom(bone.getTransform(frame, -1204933998), (byte) -10);
                        tmpMatrixC.multiply(tmpMatrixB, -1015919005);
                        tmpMatrixA.add(tmpMatrixC, 1834538800);
                    }
                }
                // The static scratch matrices are shared, so this method must not run for two
                // models at the same time.
                applyVertexTransform(model, vertex, tmpMatrixA);
            }
        }
    }

    /**
     * Radial bounds are recomputed on every call before the radius is read.
     */
    public int getXzRadius() {
        computeRadialBounds();
        return xzRadius;
    }
}
