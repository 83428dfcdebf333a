package unnamed;
import net.runelite.api.ModelData;

public class ModelGeometry extends ModelBase implements ModelData {

    static final int MARKER_NONE = -1;

    static final int FLAT_SHADE = -2;

    /**
     * These are per-face labels. buildGroups turns them into faceGroups and then sets this to
     * null.
     */
    int[] faceLabels;

    static int[] scratchBuffer;

    static {
        scratchBuffer = new int[10000];
    }

    /**
     * These are per-vertex labels. buildGroups turns them into vertexGroups and then sets this to
     * null.
     */
    int[] vertexLabels2;

    static int cacheCounter;

    static int[] cacheTable;

    public int[] boneIds;

    static final int HIDDEN_SHADE = -3;

    int[] faceSkins;

    int faceCount;

    int[] faceVertexA;

    int[] faceVertexB;

    int[] faceVertexC;

    byte[] faceFlags;

    public float[] vertexX;

    byte[] facePriorities;

    byte[] faceAlphaValues;

    /**
     * This holds the per-face texture triangle index, with -1 (255 unsigned) meaning none.
     */
    byte[] faceTextures2;

    short[] faceColors;

    int[][] vertexBones;

    byte[] faceIds;

    byte defaultFaceType;

    short[] skinB;

    /**
     * This holds one priority per texture triangle. decode sets them all to 0.
     */
    byte[] faceRenderPriorities;

    short[] skinA;

    Position[] frameOverrides;

    short[] skinC;

    int minX;

    public int[] vertexColorsC;

    Position[] vertexNormals;

    public short ambient;

    public short contrast;

    int vertexCount = 0;

    int[][] vertexBoneWeights;

    int labelCount;

    FaceNormal[] faceNormals;

    int[][] faceGroups;

    int maxX;

    public float[] vertexZ;

    public float[] vertexY;

    boolean boundsComputed;

    short[] faceTextures;

    int[][] vertexGroups;

    public int[] faceColorIndices;

    int maxZ;

    int minZ;

    /**
     * Computes the lit face colours of a model.
     *
     * @param model the model to light
     * @param ambient the ambient light level
     * @param contrast the light contrast
     * @param x x component of the light direction
     * @param y y component of the light direction
     * @param z z component of the light direction
     * @return the lit model
     */
    public static ModelData2 buildLighting(ModelGeometry model, int ambient, int contrast, int x, int y, int z) {
        if (model == null) {
            return model.calculateLighting(ambient, ambient, ambient, ambient, ambient);
        } else {
            client.logger.trace("Lighting model {}", model);
            model.computeVertexNormals();
            // scaledMagnitude is contrast times the light vector's length, divided by 256. For
            // example, a light of (-50, -10, -50) has length 71, and contrast 768 gives 768 * 71
            // >> 8 = 213.
            int magnitude = (int) Math.sqrt((x * x + y * y + z * z));
            int scaledMagnitude = contrast * magnitude >> 8;
            ModelData2 result = new ModelData2();

            // Allocate lighting arrays
            result.faceColorA = new int[model.faceCount];
            result.faceColorC = new int[model.faceCount];
            result.faceColorB = new int[model.faceCount];

            // Texture face handling
            if (model.labelCount > 0 && model.faceTextures2 != null) {
                // labelUsage first counts the faces that use each texture triangle. It is then
                // reused as a map from old triangle index to compacted index, or -1.
                int[] labelUsage = new int[model.labelCount];

                // Count usage of each label
                for (int f = 0; f < model.faceCount; ++f) {
                    if (model.faceTextures2[f] != -1) {
                        ++labelUsage[model.faceTextures2[f] & 255];
                    }
                }

                // Count textured faces
                result.textureFaceCount = 0;
                for (int l = 0; l < model.labelCount; ++l) {
                    // Only triangles that are both used and at priority 0 are kept. For example,
                    // if triangle 1 of triangles 0 to 2 is unused, 0 maps to 0 and 2 maps to 1.
                    if (labelUsage[l] > 0 && model.faceRenderPriorities[l] == 0) {
                        ++result.textureFaceCount;
                    }
                }

                // Allocate texture arrays
                result.skinVertexA = new int[result.textureFaceCount];
                result.faceSkinIds = new int[result.textureFaceCount];
                result.faceLabels = new int[result.textureFaceCount];

                // Populate texture arrays
                int idx = 0;
                for (int l = 0; l < model.labelCount; ++l) {
                    if (labelUsage[l] > 0 && model.faceRenderPriorities[l] == 0) {
                        result.skinVertexA[idx] = model.skinA[l] & 0xFFFF;
                        result.faceSkinIds[idx] = model.skinB[l] & 0xFFFF;
                        result.faceLabels[idx] = model.skinC[l] & 0xFFFF;
                        labelUsage[l] = idx++;
                    } else {
                        labelUsage[l] = -1;
                    }
                }

                result.faceLabels2 = new byte[model.faceCount];
                for (int f = 0; f < model.faceCount; ++f) {
                    if (model.faceTextures2[f] != -1) {
                        // Faces whose triangle was dropped get -1.
                        result.faceLabels2[f] = (byte) labelUsage[model.faceTextures2[f] & 255];
                    } else {
                        result.faceLabels2[f] = -1;
                    }
                }
            }

            // Face loop
            for (int f = 0; f < model.faceCount; ++f) {
                // Get face flags and properties
                int faceType = (model.faceFlags == null) ? 0 : model.faceFlags[f];
                int faceAlpha = model.faceAlphaValues == null ? 0 : model.faceAlphaValues[f];
                short faceTextureId = model.faceTextures == null ? -1 : model.faceTextures[f];

                // Alpha -2 and -1 override the face type whatever faceFlags says.
                if (faceAlpha == -2) faceType = 3;  // Flat face with fixed lightness
                if (faceAlpha == -1) faceType = 2;  // Hidden face

                if (faceTextureId == -1) {
                    // Non-textured face
                    switch (faceType) {
                        case 0 -> {
                            // Gradient shading per vertex
                            int c = model.faceColors[f] & 0xFFFF;

                            // A per-frame override normal, when present, takes precedence over the
                            // computed vertex normal.
                            Position n1 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexA[f]] != null)
                                    ? model.frameOverrides[model.faceVertexA[f]]
                                    : model.vertexNormals[model.faceVertexA[f]];
                            int illumination1 = ambient + (x * (n1.size * 1850800183) + y * (n1.originX * -288709463) + z * (n1.originY * -1307754079)) / (scaledMagnitude * (n1.count * 2097477823));
                            // The lit colour for vertex B goes into faceColorC and the one for
                            // vertex C into faceColorB.
                            result.faceColorA[f] = applyLightness(c, illumination1);

                            Position n2 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexB[f]] != null)
                                    ? model.frameOverrides[model.faceVertexB[f]]
                                    : model.vertexNormals[model.faceVertexB[f]];
                            int illumination2 = ambient + (x * (n2.size * 1850800183) + y * (n2.originX * -288709463) + z * (n2.originY * -1307754079)) / (scaledMagnitude * (n2.count * 2097477823));
                            result.faceColorC[f] = applyLightness(c, illumination2);

                            Position n3 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexC[f]] != null)
                                    ? model.frameOverrides[model.faceVertexC[f]]
                                    : model.vertexNormals[model.faceVertexC[f]];
                            int illumination3 = ambient + (x * (n3.size * 1850800183) + y * (n3.originX * -288709463) + z * (n3.originY * -1307754079)) / (scaledMagnitude * (n3.count * 2097477823));
                            result.faceColorB[f] = applyLightness(c, illumination3);
                        }
                        case 1 -> {
                            // Flat shading per face
                            FaceNormal fn = model.faceNormals[f];
                            int dot = x * (fn.x * 2136676069) + y * (fn.y * -208598331) + z * (fn.z * -185008781);
                            // Flat faces divide by 1.5 times scaledMagnitude, so 213 becomes 319.
                            int b = ambient + dot / (scaledMagnitude + scaledMagnitude / 2);
                            result.faceColorA[f] = applyLightness(model.faceColors[f] & 0xFFFF, b);
                            // A faceColorB of -1 marks a face that uses only faceColorA, and -2
                            // marks a hidden face.
                            result.faceColorB[f] = -1;
                        }
                        case 3 -> {
                            // Flat face with fixed lightness
                            result.faceColorA[f] = 128;
                            result.faceColorB[f] = -1;
                        }
                        default -> {
                            // Hidden face
                            result.faceColorB[f] = -2;
                        }
                    }
                } else {
                    // Textured face
                    switch (faceType) {
                        case 0 -> {
                            // Gradient shading per vertex
                            Position n1 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexA[f]] != null)
                                    ? model.frameOverrides[model.faceVertexA[f]]
                                    : model.vertexNormals[model.faceVertexA[f]];
                            int b1 = ambient + (x * (n1.size * 1850800183) + y * (n1.originX * -288709463) + z * (n1.originY * -1307754079)) / (scaledMagnitude * (n1.count * 2097477823));
                            // Textured faces store only the clamped lightness and no colour.
                            result.faceColorA[f] = clampLightness(b1);

                            Position n2 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexB[f]] != null)
                                    ? model.frameOverrides[model.faceVertexB[f]]
                                    : model.vertexNormals[model.faceVertexB[f]];
                            int b2 = ambient + (x * (n2.size * 1850800183) + y * (n2.originX * -288709463) + z * (n2.originY * -1307754079)) / (scaledMagnitude * (n2.count * 2097477823));
                            result.faceColorC[f] = clampLightness(b2);

                            Position n3 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexC[f]] != null)
                                    ? model.frameOverrides[model.faceVertexC[f]]
                                    : model.vertexNormals[model.faceVertexC[f]];
                            int b3 = ambient + (x * (n3.size * 1850800183) + y * (n3.originX * -288709463) + z * (n3.originY * -1307754079)) / (scaledMagnitude * (n3.count * 2097477823));
                            result.faceColorB[f] = clampLightness(b3);
                        }
                        case 1 -> {
                            // Flat shading per face
                            FaceNormal fn = model.faceNormals[f];
                            int dot = x * (fn.x * 2136676069) + y * (fn.y * -208598331) + z * (fn.z * -185008781);
                            int b = ambient + dot / (scaledMagnitude + scaledMagnitude / 2);
                            result.faceColorA[f] = clampLightness(b);
                            result.faceColorB[f] = -1;
                        }
                        default -> {
                            // Hidden face
                            result.faceColorB[f] = -2;
                        }
                    }

                }
            }

            LightingCache.register(model);

            // Copy geometry
            result.faceCount = model.vertexCount;
            result.vertexX = model.vertexX;
            result.vertexY = model.vertexY;
            result.vertexZ2 = model.vertexZ;
            result.vertexCount = model.faceCount;
            result.faceVertexA = model.faceVertexA;
            result.faceVertexB = model.faceVertexB;
            result.faceVertexC = model.faceVertexC;
            result.facePriorities = model.facePriorities;
            result.faceAlpha = model.faceAlphaValues;
            result.defaultPriority = model.defaultFaceType;
            result.vertexGroups = model.vertexGroups;
            result.faceBones = model.faceGroups;
            result.faceTextures = model.faceTextures;
            result.boneGroups = model.vertexBones;
            result.boneFaceIndices = model.vertexBoneWeights;
            result.faceBias = model.faceIds;

            ModelData2 model1 = result;
            if (model1 == null) {
                return null;
            }

            // Bits of client.modelDataFlags decide which extra arrays are attached to the result.
            if ((client.modelDataFlags & 4) == 4) {
                model.prepareAnimationData();
                model1.animLabelsA = model.faceColorIndices;
                model1.vertexNormalsY = model.boneIds;
                model1.animSkin = model.vertexColorsC;
            }

            if ((client.modelDataFlags & 64) == 64) {
                model1.animWeights = model.faceColors;
            }

            return model1;
        }
    }

    /**
     * Mirrors the model on the Z-axis.
     *
     * @param model the model to mirror
     */
    public static void mirrorZ(ModelGeometry model) {
        if (model == null) {
            model.cloneVertices();
        }
        for (int i = 0; i < model.vertexCount; i++) {
            // Z is truncated to int before it is negated, so fractional parts are lost.
            model.vertexZ[i] = -(int) model.vertexZ[i];
        }
        // Mirroring one axis reverses the winding, so A and C are swapped to keep faces pointing
        // the same way.
        for (int i = 0; i < model.faceCount; i++) {
            int vertexA = model.faceVertexA[i];
            model.faceVertexA[i] = model.faceVertexC[i];
            model.faceVertexC[i] = vertexA;
        }
        model.clearCachedData();
    }

    /**
     * Decodes model vertex, face, texture and label data
     * from the given byte array.
     *
     * @param bytes The encoded model data.
     */
    void decode(byte[] bytes) {
        boolean hasFaceTextures = false;
        boolean hasFaceFlags = false;

        PacketBuffer2 data = new PacketBuffer2(bytes);

        // The header sits in the last 18 bytes
        data.offset = (bytes.length - 18) * 228932457;
        int vertexCount = data.readUnsignedShort(2110440501);
        int faceCount = data.readUnsignedShort(1110175779);
        int labelCount = PacketBuffer2.readVarIntLoop(data, (byte) 34);
        int hasFaceFlags2 = PacketBuffer2.readVarIntLoop(data, (byte) 19);
        int priorityMode = PacketBuffer2.readVarIntLoop(data, (byte) -70);
        int faceTextureOffset = PacketBuffer2.readVarIntLoop(data, (byte) 40);
        int faceLabelsOffset = PacketBuffer2.readVarIntLoop(data, (byte) 54);
        int hasFaceColors2 = PacketBuffer2.readVarIntLoop(data, (byte) -40);
        int runLengthA = data.readUnsignedShort(1392373576);
        int runLengthB = data.readUnsignedShort(1586991616);
        int runLengthC = data.readUnsignedShort(1066624603);
        int runLengthD = data.readUnsignedShort(952985473);

        // Calculate section offsets
        int start = 0;
        int vertexFlagsOffset = start;
        int faceTypesOffset = start + vertexCount;
        int offset = faceTypesOffset + faceCount;
        int facePrioritiesOffset = offset;
        // A value of 255 means each face has its own priority byte; any other value becomes
        // defaultFaceType for all faces.
        if (priorityMode == 255) {
            offset += faceCount;
        }

        int faceLabelsDataOffset = offset;
        if (faceLabelsOffset == 1) {
            offset += faceCount;
        }

        int faceFlagsDataOffset = offset;
        if (hasFaceFlags2 == 1) {
            offset += faceCount;
        }

        int vertexLabelsOffset = offset;
        if (hasFaceColors2 == 1) {
            offset += vertexCount;
        }

        int transparenciesOffset = offset;
        if (faceTextureOffset == 1) {
            offset += faceCount;
        }

        int faceIndicesOffset = offset;
        // runLengthD is the byte length of the face index stream. Face colours take 2 bytes each
        // and texture triangles take 6, as three unsigned shorts.
        int faceColorsOffset = offset + runLengthD;
        int texturesOffset = faceColorsOffset + faceCount * 2;
        int vertexXOffset = texturesOffset + labelCount * 6;
        int vertexYOffset = vertexXOffset + runLengthA;
        int vertexZOffset = vertexYOffset + runLengthB;
        int dataEnd = vertexZOffset + runLengthC;

        this.vertexCount = vertexCount;
        this.faceCount = faceCount;
        this.labelCount = labelCount;
        this.vertexX = new float[vertexCount];
        this.vertexY = new float[vertexCount];
        this.vertexZ = new float[vertexCount];
        this.faceVertexA = new int[faceCount];
        this.faceVertexB = new int[faceCount];
        this.faceVertexC = new int[faceCount];
        if (labelCount > 0) {
            this.faceRenderPriorities = new byte[labelCount];
            this.skinA = new short[labelCount];
            this.skinB = new short[labelCount];
            this.skinC = new short[labelCount];
        }

        if (hasFaceColors2 == 1) {
            this.vertexLabels2 = new int[vertexCount];
        }

        if (hasFaceFlags2 == 1) {
            this.faceFlags = new byte[faceCount];
            this.faceTextures2 = new byte[faceCount];
            this.faceTextures = new short[faceCount];
        }

        if (priorityMode == 255) {
            this.facePriorities = new byte[faceCount];
        } else {
            this.defaultFaceType = (byte) priorityMode;
        }

        if (faceTextureOffset == 1) {
            this.faceAlphaValues = new byte[faceCount];
        }

        if (faceLabelsOffset == 1) {
            this.faceLabels = new int[faceCount];
        }

        this.faceColors = new short[faceCount];

        // Read vertex positions
        data.offset = vertexFlagsOffset * 228932457;
        PacketBuffer2 flags = new PacketBuffer2(bytes);
        flags.offset = vertexXOffset * 228932457;
        PacketBuffer2 alpha_dummything = new PacketBuffer2(bytes);
        alpha_dummything.offset = vertexYOffset * 228932457;
        PacketBuffer2 skins = new PacketBuffer2(bytes);
        skins.offset = vertexZOffset * 228932457;
        PacketBuffer2 colors = new PacketBuffer2(bytes);
        colors.offset = vertexLabelsOffset * 228932457;

        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

        for (int vertex = 0; vertex < vertexCount; ++vertex) {
            int flagsVal = PacketBuffer2.readVarIntLoop(data, (byte) -26);

            int x = 0;
            // Coordinates are deltas from the previous vertex, and a delta is read only when its
            // flag bit is set; otherwise the axis repeats the last value. For example, deltas 5
            // and then -2 from 0 give 5 and then 3.
            if ((flagsVal & 1) != 0) {  // 0b00000001
                x = flags.readSmartSignedBig((byte) 64);
            }

            int y = 0;
            if ((flagsVal & 2) != 0) {  // 0b00000010
                y = alpha_dummything.readSmartSignedBig((byte) 76);
            }

            int z = 0;
            if ((flagsVal & 4) != 0) {  // 0b00000100
                z = skins.readSmartSignedBig((byte) 105);
            }

            this.vertexX[vertex] = lastX + x;
            this.vertexY[vertex] = lastY + y;
            this.vertexZ[vertex] = lastZ + z;

            lastX = (int) this.vertexX[vertex];
            lastY = (int) this.vertexY[vertex];
            lastZ = (int) this.vertexZ[vertex];

            if (hasFaceColors2 == 1) {
                this.vertexLabels2[vertex] = PacketBuffer2.readVarIntLoop(colors, (byte) -16);
            }
        }

        // Read face data
        data.offset = faceColorsOffset * 228932457;
        flags.offset = faceFlagsDataOffset * 228932457;
        alpha_dummything.offset = facePrioritiesOffset * 228932457;
        skins.offset = transparenciesOffset * 228932457;
        colors.offset = faceLabelsDataOffset * 228932457;

        for (int face = 0; face < faceCount; ++face) {
            this.faceColors[face] = (short) data.readUnsignedShort(1387840537);

            if (hasFaceFlags2 == 1) {
                int flagsVal2 = PacketBuffer2.readVarIntLoop(flags, (byte) -22);

                // Bit 0 marks the face type. hasFaceTextures records whether any face set it, so
                // faceFlags can be dropped when none did.
                if ((flagsVal2 & 1) == 1) {  // 0b00000001
                    this.faceFlags[face] = 1;
                    hasFaceTextures = true;
                } else {
                    this.faceFlags[face] = 0;
                }

                // Bit 1 marks a textured face. The value read as a colour moves into faceTextures,
                // the colour becomes 127, and bits 2 and up give the texture triangle index. For
                // example, flags 6 gives a textured face with triangle 1.
                if ((flagsVal2 & 2) == 2) {  // 0b00000010
                    this.faceTextures2[face] = (byte) (flagsVal2 >> 2);
                    this.faceTextures[face] = this.faceColors[face];
                    this.faceColors[face] = 127;  // 0x007F

                    if (this.faceTextures[face] != -1) {
                        hasFaceFlags = true;
                    }
                } else {
                    this.faceTextures2[face] = -1;
                    this.faceTextures[face] = -1;
                }
            }

            if (priorityMode == 255) {
                this.facePriorities[face] = alpha_dummything.readByte(783542230);
            }

            if (faceTextureOffset == 1) {
                this.faceAlphaValues[face] = skins.readByte(478165324);
            }

            if (faceLabelsOffset == 1) {
                this.faceLabels[face] = PacketBuffer2.readVarIntLoop(colors, (byte) 111);
            }
        }

        // Read face vertex indices
        data.offset = faceIndicesOffset * 228932457;
        flags.offset = faceTypesOffset * 228932457;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int previous = 0;

        // Faces use a strip encoding in which every new index is a delta from previous, the last C
        // read. Type 1 reads a whole new triangle. Type 2 keeps A, turns the old C into B and
        // reads a new C. Type 3 keeps B, turns the old C into A and reads a new C. Type 4 swaps A
        // and B and reads a new C. For example, type 1 with deltas 0, 1, 1 gives (0, 1, 2), and a
        // following type 2 with delta 1 gives (0, 2, 3).
        for (int face = 0; face < faceCount; ++face) {
            // A type outside 1 to 4 writes nothing, so that face keeps indices 0, 0, 0 and the
            // running A, B, C stay as they were.
            int type = PacketBuffer2.readVarIntLoop(flags, (byte) -14);

            if (type == 1) {
                vertexA = data.readSmartSignedBig((byte) 76) + previous;
                vertexB = data.readSmartSignedBig((byte) 74) + vertexA;
                vertexC = data.readSmartSignedBig((byte) 83) + vertexB;
                previous = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 2) {
                vertexB = vertexC;
                vertexC = data.readSmartSignedBig((byte) 50) + previous;
                previous = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 3) {
                vertexA = vertexC;
                vertexC = data.readSmartSignedBig((byte) 53) + previous;
                previous = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 4) {
                int swap = vertexA;
                vertexA = vertexB;
                vertexB = swap;
                vertexC = data.readSmartSignedBig((byte) 111) + previous;
                previous = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }
        }

        // Read texture triangles
        data.offset = texturesOffset * 228932457;

        for (int label = 0; label < labelCount; ++label) {
            // Every texture triangle starts with priority 0, which buildLighting requires before
            // it will keep a triangle.
            this.faceRenderPriorities[label] = 0;
            this.skinA[label] = (short) data.readUnsignedShort(883008298);
            this.skinB[label] = (short) data.readUnsignedShort(564744252);
            this.skinC[label] = (short) data.readUnsignedShort(2024784583);
        }

        // Cleanup redundant texture references
        if (this.faceTextures2 != null) {
            boolean hasCustomCoordinates = false;

            // A face whose texture triangle equals its own three vertices needs no explicit
            // mapping, so its index is reset to -1, which reads as 255 here. If no face keeps a
            // mapping, the whole array is dropped.
            for (int face = 0; face < faceCount; ++face) {
                int coordinate = this.faceTextures2[face] & 255;
                if (coordinate != 255) {
                    if ((this.skinA[coordinate] & '\uffff') == this.faceVertexA[face] && (this.skinB[coordinate] & '\uffff') == this.faceVertexB[face] && (this.skinC[coordinate] & '\uffff') == this.faceVertexC[face]) {
                        this.faceTextures2[face] = -1;
                    } else {
                        hasCustomCoordinates = true;
                    }
                }
            }

            if (!hasCustomCoordinates) {
                this.faceTextures2 = null;
            }
        }

        // Arrays that turned out unused are set to null, so later code tests for null instead of
        // scanning them.
        if (!hasFaceFlags) {
            this.faceTextures = null;
        }

        if (!hasFaceTextures) {
            this.faceFlags = null;
        }
    }

    /**
     * Replaces the per-vertex and per-face labels with index lists grouped by label. Labels must
     * lie in 0 to 255 to fit the count array. The label arrays are nulled afterwards, so a
     * repeated call skips them. For example, labels [2, 0, 2] give groups [[1], [], [0, 2]].
     * Unused labels get empty arrays, and with no vertices there is a single empty group.
     */
    void buildGroups() {
        if (this.vertexLabels2 != null) {
            // create a count array to keep track of group sizes
            int[] groupSizes = new int[256];

            // initialize a variable to track the highest vertex group index
            int maxIndex = 0;

            // count the number of vertices with each group label
            for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
                int label = this.vertexLabels2[vertex];
                ++groupSizes[label];
                if (label > maxIndex) {
                    // track the highest vertex group index
                    maxIndex = label;
                }
            }

            // create the vertexGroups array
            this.vertexGroups = new int[maxIndex + 1][];
            for (int group = 0; group <= maxIndex; ++group) {
                this.vertexGroups[group] = new int[groupSizes[group]];
                // The counts are reset so they can serve as fill cursors for each group. Indices
                // therefore land in ascending order.
                groupSizes[group] = 0;
            }

            // assign vertices to their corresponding groups
            for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
                int label = this.vertexLabels2[vertex];
                this.vertexGroups[label][groupSizes[label]++] = vertex;
            }

            // clear the vertexLabels2 array
            this.vertexLabels2 = null;
        }

        if (this.faceLabels != null) {

            // create a count array to keep track of group sizes
            int[] groupSizes = new int[256];

            // initialize a variable to track the highest face group index
            int maxIndex = 0;

            // count the number of faces with each group label
            for (int face = 0; face < this.faceCount; ++face) {
                int label = this.faceLabels[face];
                ++groupSizes[label];
                if (label > maxIndex) {
                    // track the highest face group index
                    maxIndex = label;
                }
            }

            // create the faceGroups array
            this.faceGroups = new int[maxIndex + 1][];
            for (int group = 0; group <= maxIndex; ++group) {
                this.faceGroups[group] = new int[groupSizes[group]];
                groupSizes[group] = 0;
            }

            // assign faces to their corresponding groups
            for (int face = 0; face < this.faceCount; ++face) {
                int label = this.faceLabels[face];
                this.faceGroups[label][groupSizes[label]++] = face;
            }

            // clear the faceLabels array
            this.faceLabels = null;
        }
    }


    public void rotateQuarter() {
        // Turns (x, z) into (z, -x). For example, (1, 2) becomes (2, -1).
        for (int i = 0; i < this.vertexCount; ++i) {
            float x = this.vertexX[i];
            this.vertexX[i] = this.vertexZ[i];
            this.vertexZ[i] = -x;
        }

        sortFacesByPriority();
    }

    public void rotateQuarterBack() {
        // This is the inverse of rotateQuarter: (x, z) becomes (-z, x), so (2, -1) goes back to
        // (1, 2).
        for (int i = 0; i < this.vertexCount; ++i) {
            float z = this.vertexZ[i];
            this.vertexZ[i] = this.vertexX[i];
            this.vertexX[i] = -z;
        }

        sortFacesByPriority();
    }

    /**
     * Mirrors the model on the Z-axis.
     * If the provided ModelGeometry is null, falls back to calling {@link #mirror()} on it instead.
     *
     * @param model the model to mirror
     */
    public static void mirrorZSafe(ModelGeometry model) {
        if (model == null) {
            model.mirror();
            return;
        }
        for (int i = 0; i < model.vertexCount; ++i) {
            // Z is truncated to int before it is negated, so fractional parts are lost.
            model.vertexZ[i] = (float) (-(int) model.vertexZ[i]);
        }
        // A and C are swapped to keep the winding order after the mirror.
        for (int i = 0; i < model.faceCount; ++i) {
            int vertexA = model.faceVertexA[i];
            model.faceVertexA[i] = model.faceVertexC[i];
            model.faceVertexC[i] = vertexA;
        }
        model.clearCachedData();
    }

    /**
     * Clears the computed vertex normals, their per-frame overrides and the face normals,
     * and marks the bounds as needing to be recalculated.
     *
     * @param model the model whose normals will be cleared; if null, calls buildGroups() instead
     */
    public static void clearNormals(ModelGeometry model) {
        if (model == null) {
            model.buildGroups();
        }
        model.vertexNormals = null;
        model.frameOverrides = null;
        model.faceNormals = null;
        // The bounds flag is reset together with the normals so the next reader computes both
        // again.
        model.boundsComputed = false;
    }

    /**
     * Adjusts a model's vertical positions to match a heightmap.
     *
     * @param model the model whose Y positions will be adjusted; if null, light() is called instead
     * @param heightmap the 2D height data array
     * @param x the X position of the model
     * @param maxHeight the reference height the model is placed at
     * @param z the Z position of the model
     * @param internalCopy whether to create a copy of the model before adjustment
     * @param clipHeight the height above which vertices are left unchanged, or 0 to adjust all vertices
     * @return the adjusted ModelGeometry
     */
    public static ModelGeometry shadeToHeightmap(
        ModelGeometry model,
        int[][] heightmap,
        int x,
        int maxHeight,
        int z,
        boolean internalCopy,
        int clipHeight) {
        if (model == null) {
            ((ModelData) model).light(x, x, x, x, x);
        }

        // The bounds must be current before the range check below.
        model.computeBounds();
        int boundsXStart = x + model.minX;
        int boundsXEnd = x + model.maxX;
        int boundsZStart = z + model.minZ;
        int boundsZEnd = z + model.maxZ;

        // Tiles are 128 units wide. The model is adjusted only when its footprint, plus one tile,
        // lies inside the heightmap; otherwise it is returned unchanged. For example, x = 1000
        // with minX -100 and maxX 100 covers tiles 7 to 9.
        if (boundsXStart >= 0
            && ((boundsXEnd + 128) >> 7) < heightmap.length
            && boundsZStart >= 0
            && ((boundsZEnd + 128) >> 7) < heightmap[0].length
        ) {
            int tileX0 = boundsXStart >> 7;
            int tileX1 = (boundsXEnd + 127) >> 7;
            int tileZ0 = boundsZStart >> 7;
            int tileZ1 = (boundsZEnd + 127) >> 7;
            // When all four corner tiles sit exactly at maxHeight, the model is treated as level
            // ground and returned as is.
            if (heightmap[tileX0][tileZ0] != maxHeight
                || heightmap[tileX1][tileZ0] != maxHeight
                || heightmap[tileX0][tileZ1] != maxHeight
                || heightmap[tileX1][tileZ1] != maxHeight) {

                ModelGeometry result;

                if (internalCopy) {
                    // The copy gets a fresh vertexY array so the source's Y values stay untouched.
                    // All reads below come from model.
                    result = new ModelGeometry(model, true, true, true, true);
                    result.vertexY = new float[result.vertexCount];
                } else {
                    result = model;
                }

                if (clipHeight == 0) {

                    for (int index = 0; index < result.vertexCount; index++) {
                        int vertexXTotal = (int) model.vertexX[index] + x;
                        int vertexZTotal = (int) model.vertexZ[index] + z;
                        int vertexXInterpolation = vertexXTotal & 0x7F;
                        int vertexZInterpolation = vertexZTotal & 0x7F;
                        int vertexXLocation = vertexXTotal >> 7;
                        int vertexZLocation = vertexZTotal >> 7;
                        // Bilinear interpolation of the four surrounding tile heights. For
                        // example, a vertex 64 units into a tile between heights 0 and 128 gets
                        // 64.
                        int interpolatedlevel = (((heightmap[vertexXLocation][vertexZLocation] * (128 - vertexXInterpolation)) + (heightmap[vertexXLocation + 1][vertexZLocation] * vertexXInterpolation)) >> 7)
                            * (128 - vertexZInterpolation) + (((heightmap[vertexXLocation][vertexZLocation + 1] * (128 - vertexXInterpolation)) + (heightmap[vertexXLocation + 1][vertexZLocation + 1] * vertexXInterpolation)) >> 7)
                            * vertexZInterpolation >> 7;
                        // Y is shifted by how far the terrain at this vertex differs from
                        // maxHeight.
                        result.vertexY[index] = (int) model.vertexY[index] + interpolatedlevel - maxHeight;
                    }

                } else {
                    for (int index = 0; index < result.vertexCount; index++) {
                        int heightOffset;
                        // heightOffset expresses the vertex height as a 16-bit fraction of the
                        // model height. Vertices below clipHeight are shifted by (clipHeight -
                        // heightOffset) / clipHeight of the terrain difference, so the shift is
                        // full at offset 0 and fades to none at clipHeight.
                        if ((heightOffset = (-(int) model.vertexY[index] << 16) / (model.modelHeight * -1271205903)) < clipHeight) {
                            int vertexXTotal = (int) model.vertexX[index] + x;
                            int vertexZTotal = (int) model.vertexZ[index] + z;
                            int vertexXInterpolation = vertexXTotal & 0x7F;
                            int vertexZInterpolation = vertexZTotal & 0x7F;
                            int vertexXLocation = vertexXTotal >> 7;
                            int vertexZLocation = vertexZTotal >> 7;
                            int interpolatedX0 = heightmap[vertexXLocation][vertexZLocation] * (128 - vertexXInterpolation) + heightmap[vertexXLocation + 1][vertexZLocation] * vertexXInterpolation >> 7;
                            int interpolatedX1 = heightmap[vertexXLocation][vertexZLocation + 1] * (128 - vertexXInterpolation) + heightmap[vertexXLocation + 1][vertexZLocation + 1] * vertexXInterpolation >> 7;
                            result.vertexY[index] = (int) model.vertexY[index] + ((interpolatedX0 * (128 - vertexZInterpolation) + interpolatedX1 * vertexZInterpolation >> 7) - maxHeight) * (clipHeight - heightOffset) / clipHeight;
                        } else {
                            // Y must still be copied here, because the copy's array starts out
                            // empty.
                            result.vertexY[index] = model.vertexY[index];
                        }
                    }
                }
                // Cached derived data is cleared because Y changed.
                result.clearCachedData();
                return result;
            }
            return model;
        }
        return model;
    }
}
