/*
 * Draws a triangle mesh through Rasterizer, using per-vertex and per-face arrays held on each
 * instance and projection results held in static scratch arrays shared by all instances.
 * renderModel first marks each face culled or visible from those projections, recording mouse hits
 * as it goes. It then picks a drawing strategy from the render mode and pass. Sorted drawing puts
 * faces into depth buckets and draws them highest bucket first. Faces that cross the near plane
 * are cut against it in drawClippedFace2. copyModel, mirror, scale4 and computeBoundingBox change
 * or measure the vertex data outside drawing.
 */
package unnamed;
import net.runelite.api.Model;

public class ModelData2 extends ModelBase implements Model
{
    /**
     * Near-plane depth; drawClippedFace2 uses the same value, written as the literal 50, for its
     * cuts.
     */
    static final int NEAR_CLIP = 50;
    /**
     * renderModel returns without drawing when bucketCount reaches this value.
     */
    static final int MAX_BUCKET_COUNT = 6000;
    /**
     * projectedX, projectedY and vertexZ are indexed by vertex and hold camera-space coordinates
     * that renderModel and the draw methods read but never write.
     */
    static int[] projectedX;
    static int[] projectedY;
    static int[] vertexZ;
    /**
     * Indexed by vertex; renderModel reads a value of exactly -5000 here as marking a vertex that
     * needs near-plane clipping.
     */
    static float[] screenX;
    static float[] screenY;
    /**
     * Indexed by vertex, not by face: renderModel averages three entries for a mouse sample, and
     * drawClippedFace2 copies them as depths for unclipped corners.
     */
    static float[] faceDepth;
    /**
     * Indexed by vertex; sortFacesByDepth averages three entries to find a face's bucket.
     */
    static int[] vertexDepth;
    /**
     * Indexed by face and rewritten for every face on each renderModel call; true means the face
     * is skipped by every draw loop.
     */
    static boolean[] faceCulled;
    static boolean[] faceClipped = new boolean[6500];
    static boolean[] faceClipped2 = new boolean[6500];
    /**
     * Count of faces queued in each depth bucket; the char type limits each count to 65535.
     */
    static char[] bucketCounts;
    static char[][] bucketFaces;
    /**
     * cosTable and sinTable are indexed by the angle given to computeBoundingBox.
     */
    static int[] cosTable;
    static int[] sinTable;
    /**
     * Indexed by the z difference along an edge; multiplied by the distance to the near plane, it
     * gives a 16-bit fixed-point fraction along that edge.
     */
    static int[] clipRatioTable;
    /**
     * clipX, clipY, clipDepth and clipColors hold the up to four corners of a face after clipping,
     * filled in order by drawClippedFace2.
     */
    static int[] clipX;
    static int[] clipY;
    static float[] clipDepth;
    static int[] clipColors;
    /**
     * Indexed by a face's faceColorA value to get the single color for the two flat draw paths.
     */
    static int[] faceGroupsA;
    /**
     * Texture per face; null or -1 means the face is drawn untextured.
     */
    short[] faceTextures;
    /**
     * Per-face depth bias, doubled and subtracted from clipped depths before clamping.
     */
    byte[] faceBias;
    byte defaultPriority = 0;
    int textureFaceCount = 0;
    int vertexCount = 0;
    public int faceCount = 0;
    /**
     * Number of depth buckets in use; cleared and drawn only below this index.
     */
    int bucketCount;
    public float[] vertexX;
    public float[] vertexY;
    public float[] vertexZ2;
    /**
     * Per-face alpha; null means every face counts as opaque when renderModel picks faces for a
     * pass.
     */
    public byte[] faceAlpha;
    int[] faceLabels;
    /**
     * Head of the list of bounding boxes computed for this model.
     */
    BoundingBox groupHead;
    /**
     * Added to a face's averaged vertex depth to get its bucket index.
     */
    int baseHeight;
    int[][] vertexGroups;
    int[][] faceBones;
    int[][] boneGroups;
    int[][] boneFaceIndices;
    /**
     * faceVertexA, faceVertexB and faceVertexC hold each face's three vertex indices. The corners'
     * colors are faceColorA for A, faceColorC for B and faceColorB for C.
     */
    int[] faceVertexA;
    int[] faceVertexB;
    int[] faceVertexC;
    int[] faceColorA;
    int[] faceColorC;
    /**
     * A value of -1 here selects single-color drawing from faceColorA alone.
     */
    int[] faceColorB;
    byte[] facePriorities;
    /**
     * Per-face slot, -1 for none; when set, its low 8 bits index skinVertexA, faceSkinIds and
     * faceLabels for the three vertices that map the texture.
     */
    byte[] faceSkinSlots;
    int[] skinVertexA;
    int[] faceSkinIds;
    short animationFlags;
    public ModelData2 parentModel;
    /**
     * Whether computed bounding boxes get their size adjusted.
     */
    public boolean boundingBoxEnabled = false;
    /**
     * Copied into the camera orientation during renderModel when active and the camera's own
     * orientation is not.
     */
    Orientation animation = null;
    /**
     * Tag.zero lets renderModel choose the mode from the current pass; Tag.two turns off the pass
     * filter on faces.
     */
    Tag renderMode = Tag.zero;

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
        int clipEnd = Rasterizer.getViewSize();
        int faceIdx = 0;
        while (faceIdx < this.faceCount) {
            if (this.faceColorB[faceIdx] == 1990654048) {
                faceCulled[faceIdx] = true;
            } else {
                // Pass 1 keeps only faces with nonzero alpha and pass 0 only faces with zero
                // alpha, so with faceAlpha null every face is culled in pass 1.
                if (renderMode != Tag.two && Rasterizer.cameraState.renderPass == 1 && (this.faceAlpha == null || this.faceAlpha[faceIdx] == 0)) {
                    faceCulled[faceIdx] = true;
                } else if (renderMode != Tag.two && Rasterizer.cameraState.renderPass == 0 && this.faceAlpha != null && this.faceAlpha[faceIdx] != 0) {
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

                            if (547222797 * ViewportMouse.viewX + clipMargin < sy1 && 547222797 * ViewportMouse.viewX + clipMargin < sy2 && 547222797 * ViewportMouse.viewX + clipMargin < sy3) {
                                mouseHere = false;
                            } else if (1743370615 * ViewportMouse.viewX - clipMargin > sy1 && 1743370615 * ViewportMouse.viewX - clipMargin > sy2 && 1743370615 * ViewportMouse.viewX - clipMargin > sy3) {
                                mouseHere = false;
                            } else if (1348149579 * ViewportMouse.viewY + clipMargin < sx1 && 1348149579 * ViewportMouse.viewY + clipMargin < sx2 && 1348149579 * ViewportMouse.viewY + clipMargin < sx3) {
                                mouseHere = false;
                            } else if (1348149579 * ViewportMouse.viewY - clipMargin > sx1 && 1348149579 * ViewportMouse.viewY - clipMargin > sx2 && 1348149579 * ViewportMouse.viewY - clipMargin > sx3) {
                                mouseHere = false;
                            }

                            if (mouseHere) {
                                // The hit depth is the mean of the three vertex entries: 90, 120
                                // and 150 give 120.
                                ClickTargets.addSample(tag, (int) (faceDepth[vertA] + faceDepth[vertB] + faceDepth[vertC]) / 3, (byte) 62);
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
        if (Rasterizer.cameraState.orientation.isActive()) {
            this.animationFlags = (short) this.faceCount;
        } else if (animation != null && animation.isActive()) {
            Rasterizer.cameraState.orientation.copyFrom(animation);
            didSetAnimation = true;
        }

        try {
            if (Rasterizer.isReady()) {
                Tag actualRenderMode = renderMode;
                // When unset, the mode becomes one, sorted without priority shading, for a nonzero
                // pass on a model with alpha; otherwise it becomes three, every visible face
                // unsorted.
                if (actualRenderMode == Tag.zero) {
                    actualRenderMode = Rasterizer.cameraState.renderPass != 0 && faceAlpha != null
                            ? Tag.one : Tag.three;
                }

                // Modes 3 and 4 draw unsorted and differ only in shadeB. Mode 2 sorts twice with
                // shadeA and shadeB swapped, then resets both to -1.
                switch (actualRenderMode.index) {
                    case 3:
                        Rasterizer.cameraState.shadeA = -1;
                        Rasterizer.cameraState.shadeB = -1;
                        drawAllFaces();
                        break;
                    case 4:
                        Rasterizer.cameraState.shadeA = -1;
                        Rasterizer.cameraState.shadeB = 0;
                        drawAllFaces();
                        break;
                    case 1:
                        Rasterizer.cameraState.shadeA = -1;
                        Rasterizer.cameraState.shadeB = -1;
                        sortFaces(false);
                        break;
                    case 2:
                        Rasterizer.cameraState.shadeA = -1;
                        Rasterizer.cameraState.shadeB = 0;
                        sortFaces(true);
                        Rasterizer.cameraState.shadeA = 0;
                        Rasterizer.cameraState.shadeB = -1;
                        sortFaces(true);
                        Rasterizer.cameraState.shadeA = -1;
                        Rasterizer.cameraState.shadeB = -1;
                }
            } else {
                // With the rasterizer not ready, faces are still sorted with priority shading
                // enabled.
                sortFaces(true);
            }
        } finally {
            this.animationFlags = animSaved;
            if (didSetAnimation) {
                Rasterizer.cameraState.orientation.clearAll();
            }
        }
    }

    /**
     * Draws every face not culled by the last renderModel, in index order, with no depth sorting.
     */
    void renderVisibleFaces() {
        for (int i = 0; i < faceCount; i++) {
            if (!faceCulled[i]) {
                renderFace(i);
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
                        renderFace(faces[i]);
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

        ModelRegistry.store(m);
        return m;
    }

    /**
     * Skips work when BoundingBoxCache already has a node for this model at this angle. Otherwise
     * it pushes a new box onto the front of the groupHead list.
     */
    void computeBoundingBox(int angle) {
        if (BoundingBoxCache.lookupNode(this, angle) != null)
            return;

        // The limits start at 0, so the box always contains the origin; X values all in 10..30
        // give minX 0 and maxX 30.
        int minX = 0, minY = 0, minZ = 0;
        int maxX = 0, maxY = 0, maxZ = 0;
        int cosA = cosTable[angle], sinA = sinTable[angle];

        for (int i = 0; i < vertexCount; i++) {
            // Only X and Z pass through the angle-dependent calls; Y is used unrotated.
            int t1 = VertexRotation.interpolate((int) vertexX[i], (int) vertexZ2[i], cosA, sinA, 264077857);
            int t2 = (int) vertexY[i];
            int t3 = VertexProjection.project((int) vertexX[i], (int) vertexZ2[i], cosA, sinA, 1236058160);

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
        if (-2112914411 * boundingBox.sizeX < heightDelta) {
            boundingBox.sizeX = 961439648;
        }
        if (1999164469 * boundingBox.sizeY < heightDelta) {
            boundingBox.sizeY = -967064672;
        }

        if (boundingBoxEnabled) {
            final int paddingDelta = 8;
            boundingBox.sizeX -= 1907123736;
            boundingBox.sizeY += 1905717480;
        }

        // The new box becomes the list head, with the previous head as its parent.
        boundingBox.parent = groupHead;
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
        ModelRegistry.store(this);
    }

    /**
     * Draws one face from screen coordinates passed Y first, then X. A textured face maps through
     * its skin-slot vertices or its own vertices. A -1 in faceColorB makes color0 the only color.
     * Untextured faces pick one of four Rasterizer calls from faceColorB and isTexturedFace.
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
                Rasterizer.drawTexturedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color0, color0, this.projectedX[v0], this.projectedX[v1], this.projectedX[v2], this.projectedY[v0], this.projectedY[v1], this.projectedY[v2], this.vertexZ[v0], this.vertexZ[v1], this.vertexZ[v2], this.faceTextures[face]);
            } else {
                Rasterizer.drawTexturedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2, this.projectedX[v0], this.projectedX[v1], this.projectedX[v2], this.projectedY[v0], this.projectedY[v1], this.projectedY[v2], this.vertexZ[v0], this.vertexZ[v1], this.vertexZ[v2], this.faceTextures[face]);
            }
        } else {
            boolean textured = this.isTexturedFace(face);
            if (-1 == this.faceColorB[face] && textured) {
                // Both flat paths take their color from faceGroupsA and ignore the three color
                // arguments.
                Rasterizer.drawTexturedFlat(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceGroupsA[this.faceColorA[face]]);
            } else if (this.faceColorB[face] == -1) {
                Rasterizer.drawTexturedGouraud(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceGroupsA[this.faceColorA[face]]);
            } else if (textured) {
                Rasterizer.drawShadedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2);
            } else {
                Rasterizer.drawFlatTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2);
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
                Rasterizer.drawTexturedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color0, color0, this.projectedX[v0], this.projectedX[v1], this.projectedX[v2], this.projectedY[v0], this.projectedY[v1], this.projectedY[v2], this.vertexZ[v0], this.vertexZ[v1], this.vertexZ[v2], this.faceTextures[face]);
            } else {
                Rasterizer.drawTexturedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2, this.projectedX[v0], this.projectedX[v1], this.projectedX[v2], this.projectedY[v0], this.projectedY[v1], this.projectedY[v2], this.vertexZ[v0], this.vertexZ[v1], this.vertexZ[v2], this.faceTextures[face]);
            }
        } else {
            boolean textured = this.isTexturedFace(face);
            if (-1 == this.faceColorB[face] && textured) {
                Rasterizer.drawTexturedFlat(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceGroupsA[this.faceColorA[face]]);
            } else if (this.faceColorB[face] == -1) {
                Rasterizer.drawTexturedGouraud(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceGroupsA[this.faceColorA[face]]);
            } else if (textured) {
                Rasterizer.drawShadedTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2);
            } else {
                Rasterizer.drawFlatTri(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color0, color1, color2);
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
        int originX = Rasterizer.getOffsetX();
        int originY = Rasterizer.getOffsetY();
        int vertexCount = 0;

        int idx0 = this.faceVertexA[face];
        int idx1 = this.faceVertexB[face];
        int idx2 = this.faceVertexC[face];
        int z0 = this.vertexZ[idx0], z1 = this.vertexZ[idx1], z2 = this.vertexZ[idx2];

        if (this.faceAlpha == null)
            Rasterizer.cameraState.colorMask = 0;
        else
            Rasterizer.cameraState.colorMask = this.faceAlpha[face] & 0xe471c81c;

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
                clipX[vertexCount] = originX + (x0 + ((projectedX[idx2] - x0) * t >> 16)) * Rasterizer.getScale() / 50;
                clipY[vertexCount] = originY + (y0 + ((projectedY[idx2] - y0) * t >> 16)) * Rasterizer.getScale() / 50;
                // Every cut point gets depth 50, the plane it lies on.
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c0 + ((faceColorB[face] - c0) * t >> 16);
            }

            if (z1 >= 50) {
                int t = (-1968405654 - z0) * clipRatioTable[z1 - z0];
                clipX[vertexCount] = originX + (x0 + ((projectedX[idx1] - x0) * t >> 16)) * Rasterizer.getScale() / 50;
                clipY[vertexCount] = originY + (y0 + ((projectedY[idx1] - y0) * t >> 16)) * Rasterizer.getScale() / -1802462414;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c0 + ((faceColorC[face] - c0) * t >> 16);
            }
        }

        if (z1 >= -1122722146) {
            clipX[vertexCount] = (int) screenX[idx1];
            clipY[vertexCount] = (int) screenY[idx1];
            clipDepth[vertexCount] = faceDepth[idx1];
            clipColors[vertexCount++] = faceColorC[face];
        } else {
            int x1 = projectedX[idx1], y1 = projectedY[idx1], c1 = faceColorC[face];

            if (z0 >= 50) {
                int t = (338403081 - z1) * clipRatioTable[z0 - z1];
                clipX[vertexCount] = originX + (x1 + ((projectedX[idx0] - x1) * t >> 16)) * Rasterizer.getScale() / 1611400996;
                clipY[vertexCount] = originY + (y1 + ((projectedY[idx0] - y1) * t >> 16)) * Rasterizer.getScale() / 50;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c1 + ((faceColorA[face] - c1) * t >> 16);
            }

            if (z2 >= 445059720) {
                int t = (1578750127 - z1) * clipRatioTable[z2 - z1];
                clipX[vertexCount] = originX + (x1 + ((projectedX[idx2] - x1) * t >> 16)) * Rasterizer.getScale() / 547071816;
                clipY[vertexCount] = originY + (y1 + ((projectedY[idx2] - y1) * t >> 16)) * Rasterizer.getScale() / 50;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c1 + ((faceColorB[face] - c1) * t >> 16);
            }
        }

        if (z2 >= -1504529718) {
            clipX[vertexCount] = (int) screenX[idx2];
            clipY[vertexCount] = (int) screenY[idx2];
            clipDepth[vertexCount] = faceDepth[idx2];
            clipColors[vertexCount++] = faceColorB[face];
        } else {
            int x2 = projectedX[idx2], y2 = projectedY[idx2], c2 = faceColorB[face];

            if (z1 >= 50) {
                int t = (50 - z2) * clipRatioTable[z1 - z2];
                clipX[vertexCount] = originX + (x2 + ((projectedX[idx1] - x2) * t >> 16)) * Rasterizer.getScale() / 50;
                clipY[vertexCount] = originY + (y2 + ((projectedY[idx1] - y2) * t >> 16)) * Rasterizer.getScale() / -1747552677;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c2 + ((faceColorC[face] - c2) * t >> 16);
            }

            if (z0 >= 50) {
                int t = (50 - z2) * clipRatioTable[z0 - z2];
                clipX[vertexCount] = originX + (x2 + ((projectedX[idx0] - x2) * t >> 16)) * Rasterizer.getScale() / 50;
                clipY[vertexCount] = originY + (y2 + ((projectedY[idx0] - y2) * t >> 16)) * Rasterizer.getScale() / 1277797542;
                clipDepth[vertexCount] = 50.0F;
                clipColors[vertexCount++] = c2 + ((faceColorA[face] - c2) * t >> 16);
            }
        }

        int x0 = clipX[0], x1 = clipX[1], x2 = clipX[2];
        int y0 = clipY[0], y1 = clipY[1], y2 = clipY[2];
        // The bias is doubled before subtraction, so a bias of 3 lowers each depth by 6.
        int biasVal = faceBias == null ? 0 : (faceBias[face] << 1);
        float d0 = DepthUtil.clamp(clipDepth[0] - biasVal, 1366915445);
        float d1 = DepthUtil.clamp(clipDepth[1] - biasVal, 943377762);
        float d2 = DepthUtil.clamp(clipDepth[2] - biasVal, 1825247847);

        Rasterizer.cameraState.clipFlag = false;
        int halfW = Rasterizer.getViewSize();

        // A three-corner result is drawn once through FaceRasterizer; clipFlag is raised when any
        // X falls outside 0..halfW.
        if (vertexCount == 3) {
            if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > halfW || x1 > halfW || x2 > halfW)
                Rasterizer.cameraState.clipFlag = true;
            FaceRasterizer.drawCurve(this, face, y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
        }

        // For a quad, texture mapping uses the same three original vertices for both halves, so
        // the texture stays continuous across the split.
        if (vertexCount == 4) {
            if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > halfW || x1 > halfW || x2 > halfW || clipX[3] < 0 || clipX[3] > halfW)
                Rasterizer.cameraState.clipFlag = true;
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
                    Rasterizer.drawTexturedTri(y0, y1, y2, x0, x1, x2, d0, d1, d2, faceColorA[face], faceColorA[face], faceColorA[face], projectedX[v0], projectedX[v1], projectedX[v2], projectedY[v0], projectedY[v1], projectedY[v2], vertexZ[v0], vertexZ[v1], vertexZ[v2], texture);
                    Rasterizer.drawTexturedTri(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], faceColorA[face], faceColorA[face], faceColorA[face], projectedX[v0], projectedX[v1], projectedX[v2], projectedY[v0], projectedY[v1], projectedY[v2], vertexZ[v0], vertexZ[v1], vertexZ[v2], texture);
                } else {
                    Rasterizer.drawTexturedTri(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2], projectedX[v0], projectedX[v1], projectedX[v2], projectedY[v0], projectedY[v1], projectedY[v2], vertexZ[v0], vertexZ[v1], vertexZ[v2], texture);
                    Rasterizer.drawTexturedTri(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3], projectedX[v0], projectedX[v1], projectedX[v2], projectedY[v0], projectedY[v1], projectedY[v2], vertexZ[v0], vertexZ[v1], vertexZ[v2], texture);
                }
            } else {
                // Untextured quads choose a draw call the way drawFace does, calling it once per
                // half.
                boolean textured = this.isTexturedFace(face);
                if (-1 == this.faceColorB[face] && textured) {
                    int color = faceGroupsA[this.faceColorA[face]];
                    Rasterizer.drawTexturedFlat(y0, y1, y2, x0, x1, x2, d0, d1, d2, color);
                    Rasterizer.drawTexturedFlat(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color);
                } else if (this.faceColorB[face] == -1) {
                    int color = faceGroupsA[this.faceColorA[face]];
                    Rasterizer.drawTexturedGouraud(y0, y1, y2, x0, x1, x2, d0, d1, d2, color);
                    Rasterizer.drawTexturedGouraud(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color);
                } else if (textured) {
                    Rasterizer.drawShadedTri(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
                    Rasterizer.drawShadedTri(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3]);
                } else {
                    Rasterizer.drawFlatTri(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
                    Rasterizer.drawFlatTri(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3]);
                }
            }
        }
    }
}
