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
package unnamed;
import net.runelite.api.Model;

public class ModelData2 extends ModelBase implements Model
{
    int boundingRadius;
    int[] faceColorB;
    int[] faceAttributes;
    static int[] projectedX;
    static boolean[] faceCulled;
    /**
     * Fixed at 6500 entries and indexed by face number, as is faceNearClipped, so faceCount must
     * stay below 6500 or the visibility pass writes out of bounds.
     */
    static boolean[] faceClipped = new boolean[6500];
    public float[] vertexY;
    int[] faceVertexA;
    static float[] screenX;
    static float[] faceDepth;
    int renderState;
    static int[] clipY;
    int vertexCount = 0;
    static int[] projectedY;
    static int[] projectedZ;
    /**
     * Per depth slot, the number of faces stored in the matching row of bucketFaces;
     * computeFaceVisibility zeroes the first bucketCount entries before each model.
     */
    static char[] bucketCounts;
    static char[][] bucketFaces;
    /**
     * priorityCounts, bucketBuffers and bucketPrioritySums are indexed by face priority 0 to 11
     * and are rebuilt on every drawFacesByPriority call.
     */
    static int[] priorityCounts;
    static int[][] bucketBuffers;
    /**
     * For priority-10 faces, the depth slot of each face, stored at that face's position in
     * bucketBuffers[10]; bucketFace plays the same role for priority 11.
     */
    static int[] faceDepths;
    static int[] bucketPrioritySums;
    static boolean cullingEnabled;
    /**
     * Swapped for faceCount while a renderer override is already active and restored in the
     * finally block of computeFaceVisibility, so it only changes for the length of one draw.
     */
    short animationFlags;
    static float[] screenY;
    public int bufferOffset;
    int maxY;
    static int[] vertexDepth;
    byte[] faceBias;
    int bucketCount;
    static int centerX;
    static int centerY;
    static int centerZ;
    public int faceCount = 0;
    public float[] vertexZ;
    static float[] clipDepth;
    static boolean[] faceNearClipped = new boolean[6500];
    int[] faceVertexC;
    int[] faceColorA;
    int[] faceColorC;
    int[] faceVertexB;
    public byte[] faceAlpha;
    short[] faceTextures;
    byte defaultPriority = 0;
    int[] skinVertexA;
    int[] faceSkinIds;
    static final int MAX_PROJECTED = 2500;
    byte[] facePriorities;
    public boolean boundingBoxEnabled = false;
    /**
     * Also used as the wide picking margin in pixels, against 5 for normal picking.
     */
    static final int LIGHT_RANGE = 20;
    int[] faceLabels;
    public float[] vertexX;
    static float[] scratchXyz;
    int[][] vertexGroups;
    int[][] faceBones;
    /**
     * Pushed onto the renderer's override stack for one draw when no other override is active and
     * it reports itself active.
     */
    Orientation animation = null;
    /**
     * Tag.auto is resolved per draw to opaque or transparent from the current transparency pass;
     * Tag.unfiltered also turns off the per-face alpha filtering in computeFaceVisibility.
     */
    Tag renderMode = Tag.auto;
    static int[] bucketFace;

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
        calculateExtremes(orientation);
        // Moves the model centre into camera space, yaw first and then pitch. depth is the
        // centre's distance along the view axis, and farDepth adds the radius component that pitch
        // projects onto that axis.
        int rotatedZ = z * yawCos - x * yawSin >> 16;
        int depth = y * pitchSin + rotatedZ * pitchCos >> 16;
        int radiusDepth = boundingRadius * pitchCos >> 16;
        int farDepth = depth + radiusDepth;
        if (farDepth > 1221926920 && depth < FarClip.distance()) {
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
            int mouseX = MouseX.get(-1221861927);
            int mouseY = MouseY.get((byte) 100);
            boolean inViewport = ViewportMouse.isInViewport(-552466300);
            boolean clickable = EntityTag.isClickable(hash);
            boolean deferPick = false;
            // Picking is only tried for entities whose hash is clickable and while the mouse is
            // inside the viewport.
            if (clickable && inViewport) {
                boolean hit = false;
                // With cullingEnabled, ModelHitTest tests the model itself. Otherwise a
                // conservative screen rectangle is built from the projected cylinder.
                if (cullingEnabled) {
                    hit = ModelHitTest.contains(this, orientation, x, y, z, pitchSinF, pitchCosF, yawSinF, yawCosF, Camera.centerX(), Camera.centerY(), Camera.zoom(), -2099657213);
                } else {
                    int nearDepth = depth - radiusDepth;
                    if (nearDepth <= -1900274231) {
                        nearDepth = 830665391;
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
                        PickRay.setup(pitchSinF, pitchCosF, yawSinF, yawCosF, Camera.centerX(), Camera.centerY(), Camera.zoom(), 1714264033);
                        int pickDepth = RayTest.depth(x, y, z, -218757885 * RayTest.originX, RayOriginY.value * -1898870905, RayOriginZ.value * -619932386,
                                729179861 * RayDirectionX.value, RayDirectionY.value * -1625136171, RayDirectionZ.value * -1160816069, ModelExtent.of(model, orientation), -1757987749);
                        pickDepth += 32;
                        PickedEntities.add(hash, pickDepth, (byte) 12);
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
                float vz = (int) vertexZ[v];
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
                drawModel(anyClipped, deferPick, boundingBoxEnabled, hash);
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
            model.applyFaceLighting(anim, index);
        }
        final TileGroup group = anim.group;
        final byte[] faceTransparencies = model.getFaceTransparencies();
        // The loop bound is the group's count as scaled here, and each i indexes types, tables and
        // transparencyKeys together.
        for (int i = 0; i < group.count * -1233104955; ++i) {
            if (group.types[i] == 5 && anim.transparencyKeys != null && 0 != anim.transparencyKeys[i * 1 + 0] && null != model.faceBones
                    && faceTransparencies != null) {
                final int key = anim.transparencyKeys[i * 1 + 0];
                for (final int label : group.tables[i]) {
                    // Labels past the end of faceBones are skipped rather than indexed.
                    if (label < model.faceBones.length) {
                        final int[] faces = model.faceBones[label];
                        for (int j = 0; j < faces.length; ++j) {
                            final int face = faces[j];
                            int alphaByte = (int)((faceTransparencies[face] & 0xFF) + anim.sampleTransparency(key, index) * 255.0f);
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
                if (index1 < frame1.count && frame1.indices[index1] == i0) {
                    hasFrame1 = true;
                }
                boolean hasFrame2 = false;
                if (index2 < frame2.count && frame2.indices[index2] == i0) {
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
                        x0 = frame1.deltaX[index1];
                        y0 = frame1.deltaY[index1];
                        z0 = frame1.deltaZ[index1];
                        ++index1;
                    }
                    int x2 = initValue;
                    int y2 = initValue;
                    int z2 = initValue;
                    if (hasFrame2) {
                        x2 = frame2.deltaX[index2];
                        y2 = frame2.deltaY[index2];
                        z2 = frame2.deltaZ[index2];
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
                    this.transformVertices(def, type, base.tables[i0], x3, y3, z3);
                }
            }
        }
        else {
            // Non-interpolated path: each listed entry maps through frame1.indices to its group
            // slot.
            for (int i0 = 0; i0 < frame1.count; ++i0) {
                final int index1 = frame1.indices[i0];
                this.transformVertices(def, base.types[index1], base.tables[index1], frame1.deltaX[i0], frame1.deltaY[i0], frame1.deltaZ[i0]);
            }
        }
    }

    /**
     * Offsets every vertex by whole units. Existing coordinates are truncated to int before
     * adding, so fractional parts are lost. ModelUpdates is then told the vertices changed.
     */
    public void translate(final int dx, final int dy, final int dz) {
        for (int i = 0; i < this.vertexCount; ++i) {
            final float[] vertexX = this.vertexX;
            vertexX[i] = (int)vertexX[i] + dx;
            final float[] vertexY = this.vertexY;
            vertexY[i] = (int)vertexY[i] + dy;
            final float[] vertexZ = this.vertexZ;
            vertexZ[i] = (int)vertexZ[i] + dz;
        }
        ModelUpdates.verticesChanged(this);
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
                        final int realZ = (int)this.vertexZ[index] + baseZ;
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
                            final int realZ = (int)this.vertexZ[index] + baseZ;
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
                ModelUpdates.verticesChanged(copy);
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
                    priority = -361981940;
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
                    priority = 450878904;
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
        return (byte)((this.animation != null) ? this.animation.overrideAmount : 0);
    }

    /**
     * Sizes the vertex and face arrays. The three per-texture-face arrays are only replaced when
     * textureFaces is positive, and other face arrays such as alpha, priorities and textures are
     * not touched.
     */
    void allocateVertexArrays(final int vertexCount, final int faces, final int textureFaces) {
        this.vertexX = new float[vertexCount];
        this.vertexY = new float[vertexCount];
        this.vertexZ = new float[vertexCount];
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
                // Unless the mode is Tag.unfiltered, the transparency pass keeps only faces with
                // nonzero alpha and the opaque pass keeps only the rest, so each face is drawn in
                // exactly one pass.
                if (this.renderMode != Tag.unfiltered) {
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
                ModelData2.faceNearClipped[f] = (culling && (xA == -5000.0f || xB == -5000.0f || xC == -5000.0f));
                if (ModelData2.faceNearClipped[f]) {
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
                    // against faceDepth differences. faceClipped is set when any vertex x falls
                    // outside 0..viewportLimit.
                    ModelData2.faceCulled[f] = ((xA - xB) * (ModelData2.faceDepth[v3] - ModelData2.faceDepth[v2]) - (ModelData2.faceDepth[v0] - ModelData2.faceDepth[v2]) * (xC - xB) <= 0.0f);
                    ModelData2.faceClipped[f] = (xA < 0.0f || xB < 0.0f || xC < 0.0f || xA > viewportLimit || xB > viewportLimit || xC > viewportLimit);
                    if (picking) {
                        final int tAZ = (int)ModelData2.faceDepth[v0];
                        final int tBZ = (int)ModelData2.faceDepth[v2];
                        final int tCZ = (int)ModelData2.faceDepth[v3];
                        final int tAX = (int)xA;
                        final int tBX = (int)xB;
                        final int tCX = (int)xC;
                        boolean setPick = true;
                        // A face misses the pick only when all three vertices lie beyond the same
                        // side of the pick point, by more than the margin, on one axis. This is a
                        // bounding-box test, so a face can be picked near the point without
                        // covering it.
                        if (1743370615 * PickPoint.y + pickMargin < tAZ && 1743370615 * PickPoint.y + pickMargin < tBZ && 1743370615 * PickPoint.y + pickMargin < tCZ) {
                            setPick = false;
                        }
                        if (1743370615 * PickPoint.y - pickMargin > tAZ && 1743370615 * PickPoint.y - pickMargin > tBZ && 1743370615 * PickPoint.y - pickMargin > tCZ) {
                            setPick = false;
                        }
                        if (1348149579 * PickPoint.x + pickMargin < tAX && 1348149579 * PickPoint.x + pickMargin < tBX && 1348149579 * PickPoint.x + pickMargin < tCX) {
                            setPick = false;
                        }
                        if (1348149579 * PickPoint.x - pickMargin > tAX && 1348149579 * PickPoint.x - pickMargin > tBX && 1348149579 * PickPoint.x - pickMargin > tCX) {
                            setPick = false;
                        }
                        if (setPick) {
                            // The recorded pick depth is the mean of the three vertices'
                            // scratchXyz values, truncated.
                            final int averageDepth = (int)(ModelData2.scratchXyz[v0] + ModelData2.scratchXyz[v2] + ModelData2.scratchXyz[v3]) / 3;
                            PickedEntities.add(modelId, averageDepth, (byte)79);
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
                if (mode == Tag.auto) {
                    if (0 == Camera.renderer.transparencyPass || null == this.faceAlpha) {
                        mode = Tag.opaque;
                    }
                    else {
                        mode = Tag.transparent;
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
}
