/*
 * Holds a triangle mesh (float vertex coordinates, per-face vertex indices, colors, alpha,
 * priorities and texture triangles) and edits it in place. Animation reaches the geometry through
 * group tables: transformGroups first averages a shared pivot in mode 0, and later modes
 * translate, rotate, scale or fade vertex or face groups around it, while the curve-driven methods
 * add sampled values to face alpha. mergeModels appends one mesh onto another whose arrays already
 * have room. Pivot, trig tables and projection buffers are static and shared by every instance,
 * and most edits end by invalidating ModelCache or calling updateBounds.
 */
package unnamed;

import net.runelite.api.Model;

public class ModelData2 extends ModelBase implements Model {

    /**
     * Operation code for a face-alpha group change; transformGroups uses it as its fade mode, and
     * the alpha curve methods test group types against the same value 5.
     */
    static final int ALPHA_OP = 5;
    static final int LIGHT_RANGE = 20;
    static final int MAX_CACHED_VERTICES = 50;

    /**
     * Per-vertex normal Y sums filled by computeVertexNormals; animLabelsA holds the X sums and
     * animSkin the Z sums, which getVertexNormalsZ returns.
     */
    public int[] vertexNormalsY;
    public int[] animLabelsA;
    public int[] animSkin;
    /**
     * Number of faces in use, which can be below the array length; mergeModels uses it as the
     * write position and raises it as faces are appended.
     */
    public int faceCount = 0;

    /**
     * Static per-vertex scratch buffers written by projectToScreen, shared by all models, so they
     * must hold at least as many entries as the largest vertexCount projected.
     */
    static float[] screenX;
    static float[] screenY;
    static float[] faceDepth;

    static int[] faceDepths;
    static int[] vertexDepth;
    static int[] projectedX;
    static int[] projectedY;
    static int[] vertexZ;
    /**
     * Fixed-point trig tables indexed by angle; every product with them is shifted right by 16,
     * and transformGroups indexes them with values up to 255 * 8 = 2040.
     */
    static int[] sinTable;
    static int[] cosTable;
    static int[] faceSortCounts;
    static int[] faceSortIndices;

    int[] faceVertexA;
    int[] faceVertexB;
    int[] faceVertexC;

    /**
     * Per-face alpha read as unsigned through & 255, so the fade code clamps every result to
     * 0..255 before storing it back as a byte.
     */
    public byte[] faceAlpha;
    byte[] facePriorities;
    byte defaultPriority = 0;

    /**
     * Per-face texture ids; mergeModels stores -1 for faces whose source model has no texture
     * array.
     */
    short[] faceTextures;
    public short[] unlitFaceColors;

    public int uvBufferOffset;

    int[] faceColorA;
    int[] faceColorC;
    int[] faceColorB;

    /** Number of texture triangles in this model. */
    int textureFaceCount = 0;
    /**
     * Texture triangle corners as vertex indices, so mergeModels shifts them by the target
     * vertexCount just as it does face corners.
     */
    int[] skinVertexA;
    int[] faceSkinIds;
    int[] faceLabels;
    /**
     * Per-face index into the texture triangles, or -1 for none; merging shifts every value except
     * -1 by the target textureFaceCount.
     */
    byte[] faceLabels2;
    byte[] faceBias;

    /**
     * Maps a group index to the vertex indices it moves; transformGroups skips any group index
     * that is at or past this array's length.
     */
    int[][] vertexGroups;
    /**
     * Maps a group index to face indices whose alpha the fade mode and the alpha curve methods
     * change.
     */
    int[][] faceBones;

    /**
     * Coordinates are stored as floats, yet translate, transformGroups and projectToScreen cast to
     * int first, so those edits drop any fractional part.
     */
    public float[] vertexX;
    public float[] vertexY;
    public float[] vertexZ2;

    /**
     * Pivot shared by every model: transformGroups mode 0 writes it, and modes 2 and 3 read it, so
     * a rotate or scale only pivots correctly after a mode 0 call on the same groups.
     */
    static boolean cullingEnabled;
    static int centerX;
    static int centerY;
    static int centerZ;

    static Mat4 tmpMatrixB;

    Orientation animation = null;

    public ModelData2 linkedModel;

    public int vertexCount = 0;

    int boundingRadius;
    /**
     * Set to 2 by calculateBoundingRadius once the radius is known; projectToScreen checks the
     * same value to decide whether it must compute bounds first.
     */
    int renderState;
    int baseHeight;
    int bucketCount;

    int maxY;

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
    public void applyTo(int pitch, Mat4 matrix) {
        transformVertex(this, pitch, matrix);
    }

    /**
     * Applies an animation frame: if the group table has an extra NodeTable it is given the frame
     * and applied, face alpha curves follow when present, and the cache entry is always dropped so
     * the changed geometry is rebuilt.
     */
    public void animateFrame(AnimMaya anim, int frame) {
        NodeTable source = TileGroup.getExtraOf(anim.tileGroup, (byte)-41);

        if (source != null) {
            source.sendTo(anim, frame, 499968838);
            applyAnimationFrame(source, anim.frameIndex(432543398));
        }

        if (anim.hasAlphaCurves((byte)10)) {
            applyFaceTransparencyOffset(this, anim, frame);
        }

        ModelCache.invalidate(this);
    }

    /**
     * Computes vertex normals for the model based on its face geometry.
     * Only runs when the normals are not yet present and render flag 4 is set.
     */
    public void computeVertexNormals() {
        // animLabelsA being non-null means normals already exist, so they are built at most once
        // per model.
        if (animLabelsA != null || (client.gpuFlags & 4) != 4) {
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
     * Shifts every vertex by whole units after truncating each coordinate, then drops the cached
     * copy.
     */
    public void translate(int dx, int dy, int dz) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + dx;
            vertexY[i] = (int) vertexY[i] + dy;
            vertexZ2[i] = (int) vertexZ2[i] + dz;
        }
        ModelCache.invalidate(this);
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
    public void rotateGroup(FrameGroup group, int frame) {
        if (vertexGroups == null) {
            return;
        }
        if (frame == -1) {
            return;
        }

        AnimationFrame animationFrame = group.frames[frame];
        TileGroup tileGroup = animationFrame.tileGroup;
        centerX = 0;
        centerY = 0;
        centerZ = 0;

        for(int i = 0; i < animationFrame.count; ++i) {
            int index = animationFrame.groupIndices[i];
            renderWithRaster(tileGroup.values[index], tileGroup.tables[index], animationFrame.deltaX[i], animationFrame.deltaY[i], animationFrame.deltaZ[i]);
        }

        ModelCache.invalidate(this);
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
    public void renderFrameFaces(SlotTable slots, FrameGroup group, int frame) {
        if (vertexGroups == null || frame == -1) {
            return;
        }

        AnimationFrame animationFrame = group.frames[frame];
        TileGroup tileGroup = animationFrame.tileGroup;
        slots.centerX = 0;
        slots.centerY = 0;
        slots.centerZ = 0;

        for (int i = 0; i < animationFrame.count; ++i) {
            int index = animationFrame.groupIndices[i];
            drawTriangles(slots, tileGroup.values[index], tileGroup.tables[index], animationFrame.deltaX[i], animationFrame.deltaY[i], animationFrame.deltaZ[i]);
        }

        updateBounds();
    }

    public void drawTriangles(SlotTable slots, int value, int[] table, int arg1, int arg2, int arg3) {
        // Bit 8 of client.gpuFlags picks applyTransform; otherwise transformVertices gets the same
        // arguments.
        if ((client.gpuFlags & 8) != 0) {
            applyTransform(slots, value, table, arg1, arg2, arg3);
        } else {
            transformVertices(slots, value, table, arg1, arg2, arg3);
        }
    }

    public void animateGroup(AnimMaya anim, int frame) {
        NodeTable extra = TileGroup.getExtraOf(anim.tileGroup, (byte)28);

        if (extra != null) {
            extra.sendTo(anim, frame, 56402064);
            applyAnimationFrame(extra, anim.frameIndex(379993613));
        }

        if (anim.hasAlphaCurves((byte)42)) {
            applyFaceTransparencyOffset(this, anim, frame);
        }

        ModelCache.invalidate(this);
    }

    /**
     * For each group entry of type 5 with a first curve, adds the curve sample at frame, times
     * 255, to every face of each listed face group and clamps to 0..255. A sample of 0.5 on alpha
     * 100 gives 227. The change adds to the current alpha, so a face reached twice, or a second
     * call, adds again.
     */
    void applyRecolorAnimation(AnimMaya map, int frame) {
        TileGroup tileGroup = map.tileGroup;

        for (int k = 0; k < tileGroup.count * -1233104955; ++k) {
            if (tileGroup.values[k] == 5 && map.curves != null && map.curves[k] != null && map.curves[k][0] != null && faceBones != null && faceAlpha != null) {
                CurveTable table = map.curves[k][0];
                int[] border = tileGroup.tables[k];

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
        TileGroup tileGroup = map.tileGroup;

        for (int k = 0; k < tileGroup.count * -1233104955; ++k) {
            if (tileGroup.values[k] == 5 && map.curves != null && map.curves[k] != null && map.curves[k][0] != null && faceBones != null && faceAlpha != null) {
                CurveTable colorCurve = map.curves[k][0];
                int[] indices = tileGroup.tables[k];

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
        TileGroup tileGroup = map.tileGroup;

        for (int k = 0; k < tileGroup.count * -1233104955; ++k) {
            if (tileGroup.values[k] == 5 && map.curves != null && map.curves[k] != null && map.curves[k][0] != null && faceBones != null && faceAlpha != null) {
                CurveTable curve = map.curves[k][0];
                int[] groups = tileGroup.tables[k];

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
        ModelCache.invalidate(this);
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
}
