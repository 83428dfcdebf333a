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
package unnamed;

import java.awt.Shape;
import net.runelite.api.Model;
import net.runelite.api.Perspective;
import net.runelite.api.model.Jarvis;

public class ModelData2 extends ModelBase implements Model
{
    /**
     * computeBounds sets this to the square root of the largest squared vertex distance from the
     * origin, rounded up; drawModel uses it for view rejection and hit boxes.
     */
    int boundingRadius;
    /**
     * For each vertex, the ids of the bones that move it. applyBoneTransforms pairs entry j with
     * entry j of the same vertex's row in boneFaceIndices, which it treats as a 0 to 255 weight.
     */
    int[][] boneGroups;
    int[] faceIndexData;
    /**
     * Written by projectVertex only when keepCameraCoords is true, and indexed by vertex.
     */
    static int[] projectedX;
    static boolean[] faceFlags;
    /**
     * Fixed capacity of 6500 entries, shared by every model.
     */
    static boolean[] faceStates = new boolean[6500];
    public float[] vertexY;
    static final int ALPHA_TRANSFORM_TYPE = 5;
    /**
     * Per-vertex screen x from projectVertex, or -5000 when the vertex lies in front of the near
     * plane at depth 50.
     */
    static float[] screenX;
    static float[] screenY;
    /**
     * computeBounds does nothing while this is 2 and then sets it to 2. drawModel calls
     * computeBoundsCylinder unless it is 1. resetDrawState sets it to 0.
     */
    int renderState;
    static int[] projectedY;
    /**
     * Upper bound for most per-vertex loops. The coordinate arrays must hold at least this many
     * entries.
     */
    int vertexCount = 0;
    static int[] projectedZ;
    static int[] faceDepths;
    static char[] charTable;
    static int[] sharedIndices;
    /**
     * Chooses between HitTest.containsMouse and the cheaper projected-rectangle test in drawModel.
     */
    static boolean preciseHitTest;
    static int[] sharedOffsets;
    short animationFlags;
    public int[] animLabelsA;
    static float[] vertexDepthScratch;
    public int bufferOffset;
    static ModelData2 sharedModel;
    /**
     * getScratchCopy passes this same shared instance on every call.
     */
    static ModelData2 scratchModel;
    int bucketCount;
    /**
     * A accumulates one vertex's blended matrix, B holds a bone's weight as a scale, and C holds
     * the weighted bone transform. All three are static, so applyBoneTransforms calls must not
     * overlap.
     */
    static Mat4 tmpMatrixA;
    static Mat4 tmpMatrixB;
    static Mat4 tmpMatrixC;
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
    /**
     * The model's z coordinate. drawModel, getOutline and computeBounds all read it as z.
     */
    public float[] vertexZ2;
    public int[] vertexNormalsY;
    static float[] vertexWeightScratch;
    static boolean[] faceMarks = new boolean[6500];
    static byte[] scratchBytes;
    int[] faceIndices2;
    /**
     * Per-face alpha stored as unsigned bytes. In camera mode 1, drawModel skips any model where
     * this is null.
     */
    public byte[] faceAlpha;
    /**
     * Used two ways: applyBoneTransforms reads it per vertex as weights, and applyFaceBiasCurves
     * reads it per label as lists of face indices.
     */
    int[][] boneFaceIndices;
    public int[] animSkin;
    public int sceneId;
    short[] faceTextures;
    static final int LARGE_BUFFER_SIZE = 6000;
    int textureFaceCount = 0;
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
    public float[] vertexX;
    static float[] faceDepth;
    int centerX;
    /**
     * When null, applyFrame and applyFrameWithAlpha return without changing anything.
     */
    int[][] vertexGroups;
    /**
     * Maps a group label to the face indices whose alpha applyTransparencyCurves changes.
     */
    int[][] faceGroups;
    /**
     * Head of a singly linked list joined through next. findAttachmentById searches it, and
     * resetDrawState and resetCounts drop it.
     */
    BoundingBox boundingBoxes;
    public short[] animWeights;
    /**
     * Created on first use by setAnimFrame, then reused, so later calls copy into the same
     * instance.
     */
    Orientation animation = null;
    RenderType renderMode = RenderType.DEFAULT;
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
    public static void blendAnimFrames(final ModelData2 model, final FrameGroup primaryGroup, final int primaryFrame, final FrameGroup secondaryGroup, final int secondaryFrame, final int[] mask) {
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
        final TileGroup tileGroup = frame.base;
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        int index = 0;
        // Group ids and mask both rise, so a single pointer moves forward through mask. The mask
        // needs an entry at least as large as every group id, or the pointer runs past its end.
        int maskValue = mask[index++];
        for (int i = 0; i < frame.count; ++i) {
            int group = frame.indices[i];
            while (group > maskValue) {
                maskValue = mask[index++];
            }
            // With mask {3, 7}, group 5 moves the pointer to 7. Since 5 is not 7, the primary pass
            // applies group 5 and the secondary pass skips it.
            if (group != maskValue || tileGroup.types[group] == 0) {
                model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.deltaX[i], frame.deltaY[i], frame.deltaZ[i]);
            }
        }
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        int index2 = 0;
        int maskValue2 = mask[index2++];
        for (int j = 0; j < frame2.count; ++j) {
            int group = frame2.indices[j];
            while (group > maskValue2) {
                maskValue2 = mask[index2++];
            }
            if (group == maskValue2 || tileGroup.types[group] == 0) {
                model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame2.deltaX[j], frame2.deltaY[j], frame2.deltaZ[j]);
            }
        }
        // Runs after both passes so cached data built from the old vertex positions is rebuilt.
        ModelState.invalidate(model);
    }

    /**
     * For each vertex, builds the sum over its bones of weight/255 times the bone's transform for
     * the given frame, then transforms the vertex by that matrix. Vertices with no bone list are
     * left alone. A bone that getBone cannot find adds nothing, and the other weights are not
     * rescaled to make up for it.
     */
    void applyBoneTransforms(final NodeTable bones, final int frame) {
        if (this.boneGroups == null) {
            return;
        }
        for (int i = 0; i < this.vertexCount; ++i) {
            final int[] groups = this.boneGroups[i];
            if (groups != null && groups.length != 0) {
                final int[] weights = this.boneFaceIndices[i];
                Mat4.reset(tmpMatrixA, -1948389027);
                for (int j = 0; j < groups.length; ++j) {
                    final ModelBuilder bone = NodeTable.getBone(bones, groups[j], (byte) 4);
                    if (bone != null) {
                        // Blend each bone's transform into the vertex matrix by its weight
                        tmpMatrixB.setScale(weights[j] / 255.0F, 1916450693);
                        tmpMatrixC.copyFrom(bone.getTransform(frame, -1367860449), (byte) 8);
                        tmpMatrixC.multiply(tmpMatrixB, -1143903318);
                        tmpMatrixA.add(tmpMatrixC, 1368397991);
                    }
                }
                // Runs once per vertex, after every bone has been added into tmpMatrixA.
                transformVertex(this, i, tmpMatrixA);
            }
        }
    }

    public static void applyFrame(final ModelData2 model, final FrameGroup frameGroup, final int frameIndex) {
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
        final TileGroup tileGroup = frame.base;
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        // Resets raster state once before the groups are applied. The frame loop itself does not
        // reset it again.
        resetRasterState(-1);
        // Applies every group in the frame with its x, y and z deltas. No mask filters them here.
        for (int i = 0; i < frame.count; ++i) {
            final int group = frame.indices[i];
            model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.deltaX[i], frame.deltaY[i], frame.deltaZ[i]);
        }
        ModelState.invalidate(model);
    }

    public void setAnimFrame(final Orientation source, final short animationFlags) {
        if (source == null) {
            // A null source resets this model through Tag.reset instead of storing an animation.
            Tag.reset(this);
            return;
        }
        if (this.animation == null) {
            this.animation = new Orientation();
        }
        this.animation.copyFrom(source);
        this.animationFlags = animationFlags;
    }

    public void allocateFaceLabels(final int startIndex, final int faceCount, final int endIndex) {
        // Bit 0x40 of client.drawFlags controls whether animWeights is allocated with one entry
        // per face.
        if ((client.drawFlags & 0x40) != 0x0) {
            this.animWeights = new short[faceCount];
        }
    }

    public void setAnimFrameFast(final Orientation source, final short flags) {
        if (source == null) {
            Tag.reset(this);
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
        model.computeBoundsForRotation(orientation);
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
            // The bottom extent adds bucketCount, while the top extent below adds modelHeight.
            int bottomEdge = (rotatedY + (radiusHeight + (model.bucketCount * pitchCos >> 16))) * Camera.getZoom();
            if (bottomEdge / farDepth <= Camera.getClipTop()) {
                return;
            }
            int topEdge = (rotatedY - (radiusHeight + (model.modelHeight * -1271205903 * pitchCos >> 16))) * Camera.getZoom();
            if (topEdge / farDepth >= Camera.getClipBottom()) {
                return;
            }
            int nearExtent = radiusDepth + (model.modelHeight * -1271205903 * pitchSin >> 16);
            boolean clipped = false;
            int nearClip = 0;
            // Any part of the model within 50 of the camera turns on near clipping.
            if (depth - nearExtent <= 50) {
                nearClip = 1;
            }
            // Passed as the last argument to projectAndClip for every vertex.
            boolean needsClipping = nearClip != 0 || model.faceTextures != null;
            int mouseX = MouseHandler.getMouseX(-1221861927);
            int mouseY = MouseRecorder.getMouseY((byte) 2);
            boolean mouseInViewport = ViewportState.isMouseInViewport(-561153052);
            boolean interactive = ObjectTag.isInteractive(tag);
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
                        HoverList.add(tag, hoverDepth, (byte) 92);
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
                clipped |= model.projectAndClip(i, cameraX, worldY * pitchCosF - cameraZ * pitchSinF, worldY * pitchSinF + cameraZ * pitchCosF, depth, screenCenterX, screenCenterY, needsClipping);
            }
            // Any exception from drawFaces is caught and discarded, so drawModel still returns
            // normally.
            try {
                model.drawFaces(clipped, hovered, model.clickable, tag);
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
        final TileGroup base = sequence.base;
        // Visits every group of the base, but only type 5 groups with a first curve, and only when
        // the model has faceGroups and faceAlpha.
        for (int i = 0; i < base.count * -1233104955; ++i) {
            if (base.types[i] == 5 && sequence.curves != null && sequence.curves[i] != null && sequence.curves[i][0] != null && this.faceGroups != null
                    && this.faceAlpha != null) {
                final AnimationCurve curve = sequence.curves[i][0];
                for (final int label : base.labels[i]) {
                    // Labels with no entry in faceGroups are skipped.
                    if (label < this.faceGroups.length) {
                        final int[] faces = this.faceGroups[label];
                        for (int j = 0; j < faces.length; ++j) {
                            final int face = faces[j];
                            // The byte is read as unsigned before the curve value times 255 is
                            // added. For alpha 200 and a curve value of 0.3, (int)(200 + 76.5) =
                            // 276, which the clamp below cuts to 255.
                            int alpha = (int) ((this.faceAlpha[face] & 0xFF) + AnimationCurve.evaluate(curve, frame, 1037730495) * 255.0F);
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

    public static void applyModelTexture(final ModelData2 model, final NodeTable bones, final int frame) {
        if (model == null) {
            model.selectFrame(frame);
            return;
        }
        model.applyAnimationFrame(bones, frame);
    }

    public ModelData2 getScratchCopy(final boolean copyAlpha) {
        // The shared buffer is replaced only when alpha is not copied and the buffer is smaller
        // than scratchSize.
        if (!copyAlpha && scratchBytes.length < this.scratchSize) {
            scratchBytes = new byte[this.scratchSize - 1731350485];
        }
        return this.copyWithScratch(copyAlpha, scratchModel, scratchBytes);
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
        ModelState.invalidate(model);
    }

    void setRenderType(final RenderType renderMode) {
        this.renderMode = renderMode;
    }

    public void scaleVertices(final int scaleX, final int scaleY, final int scaleZ) {
        for (int i = 0; i < this.textureFaceCount; ++i) {
            // A scale of 128 leaves a coordinate as it is, and 256 doubles it: 10*256/128 = 20.
            // The integer division truncates toward zero.
            this.vertexX[i] = (int) this.vertexX[i] * scaleX / 128;
            this.vertexZ2[i] = (int) this.vertexX[i] * scaleY / 128;
            this.vertexX[i] = (int) this.vertexZ2[i] * scaleZ / 128;
        }
        ModelState.invalidate(this);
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
        // The skeleton step runs only when the sequence's base has a NodeTable. The bones are
        // updated to the frame before the model reads them.
        final NodeTable bones = TileGroup.getExtraOf(sequence.base, (byte) -35);
        if (bones != null) {
            bones.update(sequence, frame, -1559521857);
            model.applySkeletonFrame(bones, sequence.getFrameIndex(679561783));
        }
        // The face transparency offset runs only for sequences that have alpha transforms, and
        // ModelState.invalidate runs in every case.
        if (sequence.hasAlphaTransforms((byte) 81)) {
            applyFaceTransparencyOffset(model, sequence, frame);
        }
        ModelState.invalidate(model);
    }

    public static void resetDrawState(final ModelData2 model) {
        if (model == null) {
            model.getFaceIndices1();
        }
        // Zero is neither 1 nor 2, so the next drawModel recomputes bounds and computeBounds no
        // longer returns early.
        model.renderState = 0;
        model.boundingBoxes = null;
    }

    BoundingBox findAttachmentById(final int id) {
        // Walks the list from its head and returns the first box whose scaled id equals the given
        // id, or null if no box matches.
        for (BoundingBox box = this.boundingBoxes; box != null; box = box.next) {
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

    public Shape getOutline(final DataBuffer dataBuffer, final int x, final int y, final int orientation, final int z) {
        final int[] screenXs = new int[this.vertexCount];
        final int[] screenYs = new int[this.vertexCount];
        // Projects every vertex to canvas coordinates with RuneLite's Perspective, passing
        // vertexZ2 before vertexY. The convex hull of those points becomes the outline.
        Perspective.modelToCanvas(ClientContext.client, dataBuffer, this.vertexCount, x, y, z, orientation, this.vertexX, this.vertexZ2, this.vertexY, screenXs, screenYs);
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
        this.boundingBoxes = null;
    }

    public void applyFrameWithAlpha(final FrameGroup frameGroup, final int frameIndex) {
        if (this.vertexGroups == null) {
            return;
        }
        if (frameIndex == -1) {
            return;
        }
        final AnimationFrame frame = frameGroup.frames[frameIndex];
        final TileGroup tileGroup = frame.base;
        animOriginX = 0;
        animOriginZ = 0;
        animOriginZ = 0;
        for (int i = 0; i < frame.count; ++i) {
            // The group id is read from frame.deltaY, and the deltas are passed in the order
            // deltaZ, deltaY, deltaX.
            final int group = frame.deltaY[i];
            transformIntVertices(tileGroup.types[group], tileGroup.labels[group], frame.deltaZ[i], frame.deltaY[i], frame.deltaX[i]);
        }
        ModelState.invalidate(this);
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
        final TileGroup base = sequence.base;
        final byte[] faceBias = getFaceBias();
        for (int i = 0; i < base.count * -1233104955; ++i) {
            // Needs a type 5 group, transform curves, a nonzero curve flag for the group, and
            // per-label face lists and face bias bytes on the model.
            if (base.types[i] == 5 && sequence.transformCurves != null && sequence.curveFlags[i * 1 + 0] != 0 && this.boneFaceIndices != null && faceBias != null) {
                final int curveIndex = sequence.curveIndices[i * 1 + 0];
                for (final int label : base.labels[i]) {
                    // The label is checked against vertexGroups.length but used to index
                    // boneFaceIndices.
                    if (label < this.vertexGroups.length) {
                        final int[] faces = this.boneFaceIndices[label];
                        for (int j = 0; j < faces.length; ++j) {
                            final int face = faces[j];
                            // Bytes are read unsigned, shifted by the curve value times 255, and
                            // clamped to the range 0 to 255 before being stored back.
                            int bias = (int) ((faceBias[face] & 0xFF) + sequence.getCurveValue(curveIndex, frame) * 255.0F);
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

    public void blendFrames(final FrameGroup primaryGroup, final int primaryFrame, final FrameGroup secondaryGroup, final int secondaryFrame, final int[] mask) {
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
        final TileGroup tileGroup = frame.base;
        animOriginY = 0;
        animOriginX = 0;
        animOriginY = 0;
        resetRasterState(-1);
        int index = 0;
        int maskValue = mask[index++];
        for (int i = 0; i < frame.count; ++i) {
            int group = frame.indices[i];
            // As in blendAnimFrames, the pointer only moves forward, so the group ids and the mask
            // must both rise.
            while (group > maskValue) {
                maskValue = mask[index++];
            }
            if (group != maskValue || tileGroup.types[group] == 0) {
                transformIntVertices(tileGroup.types[group], tileGroup.labels[group], frame.indices[i], frame.deltaX[i], frame.deltaZ[i]);
            }
        }
        animOriginZ = 0;
        animOriginY = 0;
        animOriginZ = 0;
        resetRasterState(-1);
        int index2 = 0;
        int maskValue2 = mask[index2++];
        for (int j = 0; j < frame2.count; ++j) {
            int group = frame2.deltaX[j];
            while (group > maskValue2) {
                maskValue2 = mask[index2++];
            }
            if (group == maskValue2 || tileGroup.types[group] == 0) {
                renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame2.indices[j], frame2.indices[j], frame2.indices[j]);
            }
        }
        ModelState.invalidate(this);
    }

    public void translateVertices(final int dx, final int dy, final int dz) {
        // Coordinates are truncated to int before each delta is added.
        for (int i = 0; i < this.renderState; ++i) {
            final float[] vertexZ2 = this.vertexZ2;
            vertexZ2[i] = (int) vertexZ2[i] + dx;
            final float[] vertexX = this.vertexX;
            vertexX[i] = (int) vertexX[i] + dy;
            final float[] vertexZ3 = this.vertexZ2;
            vertexZ3[i] = (int) vertexZ3[i] + dz;
        }
        ModelState.invalidate(this);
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
        // centerX takes the radius, and the diameter is twice the radius.
        model.centerX = model.boundingRadius;
        model.boundingDiameter = model.boundingRadius + model.boundingRadius;
    }

    public void applyFrameSubset(final FrameGroup frameGroup, final int frameIndex, final int[] mask, final boolean matching) {
        if (mask == null) {
            applyFrame(this, frameGroup, frameIndex);
            return;
        }
        final AnimationFrame frame = frameGroup.frames[frameIndex];
        final TileGroup tileGroup = frame.base;
        int index = 0;
        int maskValue = mask[index++];
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        resetRasterState(-1);
        for (int i = 0; i < frame.count; ++i) {
            int group = frame.deltaY[i];
            while (group > maskValue) {
                maskValue = mask[index++];
            }
            // When matching is true, only groups listed in mask are applied. When false, only
            // unlisted groups are. Type 0 groups are applied either way.
            if (matching) {
                if (group == maskValue || tileGroup.types[group] == 0) {
                    renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.indices[i], frame.indices[i], frame.deltaY[i]);
                }
            }
            else if (group != maskValue || tileGroup.types[group] == 0) {
                renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.indices[i], frame.indices[i], frame.indices[i]);
            }
        }
    }

    public static void applyFrameSubsetTo(final ModelData2 model, final FrameGroup frameGroup, final int frameIndex, final int[] mask, final boolean matching) {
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
        final TileGroup tileGroup = frame.base;
        int index = 0;
        int maskValue = mask[index++];
        animOriginX = 0;
        animOriginY = 0;
        animOriginZ = 0;
        resetRasterState(-1);
        for (int i = 0; i < frame.count; ++i) {
            int group = frame.indices[i];
            while (group > maskValue) {
                maskValue = mask[index++];
            }
            // The same mask rules as applyFrameSubset apply here, with the deltas passed in x, y,
            // z order.
            if (matching) {
                if (group == maskValue || tileGroup.types[group] == 0) {
                    model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.deltaX[i], frame.deltaY[i], frame.deltaZ[i]);
                }
            }
            else if (group != maskValue || tileGroup.types[group] == 0) {
                model.renderWithRaster(tileGroup.types[group], tileGroup.labels[group], frame.deltaX[i], frame.deltaY[i], frame.deltaZ[i]);
            }
        }
    }
}
