package unnamed;

import net.runelite.api.Mesh;
import net.runelite.api.ModelData;

/**
 * Model geometry held as parallel arrays. Vertex arrays are indexed up to vertexCount, per-face
 * arrays up to faceCount, and per-entry arrays up to labelCount. Methods that move vertices call
 * clearCachedData so derived data is rebuilt.
 */
public class ModelGeometry extends ModelBase implements ModelData {
    int[] faceLabels;

    int[] vertexLabels2;

    /**
     * rotateY reads this table as the sine, indexed by angle. Its values carry 16 fraction bits,
     * since the products are shifted right by 16.
     */
    static int[] cacheTable;

    /**
     * rotateY reads this table as the cosine, with the same indexing and scale as cacheTable.
     */
    static int[] cosTable;

    int faceCount;

    int[] faceVertexA;

    int[] faceVertexB;

    int[] faceVertexC;

    byte[] faceFlags;

    public float[] vertexX;

    byte[] faceAlphas;

    byte[] faceAlphaValues;

    byte[] faceTextures2;

    short[] faceColors;

    int[][] vertexBones;

    byte[] faceSkins;

    /**
     * This value applies to every face when priorityMode is not 255, and faceAlphas then stays
     * null.
     */
    byte defaultFaceType;

    short[] skinB;

    /**
     * In decode this holds one type byte per entry, labelCount of them. Type 0 counts as simple, 1
     * to 3 as complex, and 2 is counted again.
     */
    byte[] faceRenderPriorities;

    short[] skinA;

    short[] skinC;

    Position[] vertexNormals;

    public short ambient;

    int vertexCount = 0;

    int[][] vertexBoneWeights;

    int labelCount;

    FaceNormal[] faceNormals;

    public float[] vertexZ;

    public float[] vertexY;

    short[] faceTextures;

    /**
     * Quarter turn around Y: (x, z) becomes (-z, x), so x=10, z=5 gives x=-5, z=10. The old z is
     * kept in a local because vertexZ is overwritten before vertexX is set. Coordinates are
     * truncated to int first.
     */
    public void rotateY90() {
        for (int i = 0; i < this.vertexCount; ++i) {
            int z = (int) vertexZ[i];
            vertexZ[i] = vertexX[i];
            vertexX[i] = -z;
        }

        clearCachedData();
    }

    /**
     * Each coordinate is truncated to int before adding, so 3.7 moved by 1 becomes 4.0. This has
     * the same effect as translateVertices and shiftVertices.
     */
    public void translate5(int x, int y, int z) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + x;
            vertexY[i] = (int) vertexY[i] + y;
            vertexZ[i] = (int) vertexZ[i] + z;
        }
        clearCachedData();
    }

    @Override
    public ModelGeometry cloneTransparencies(boolean affectAlpha) {
        if (faceAlphaValues != null) {
            faceAlphaValues = faceAlphaValues.clone();
        } else if (affectAlpha) {
            faceAlphaValues = new byte[getFaceCount()];
        }

        return this;
    }

    @Override
    public ModelGeometry retexture(short from, short to) {
        replaceFaceTexture(from, to);
        return this;
    }

    public void translateVertices(int x, int y, int z) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + x;
            vertexY[i] = (int) vertexY[i] + y;
            vertexZ[i] = (int) vertexZ[i] + z;
        }

        clearCachedData();
    }

    public void shiftVertices(int x, int y, int z) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + x;
            vertexY[i] = (int) vertexY[i] + y;
            vertexZ[i] = (int) vertexZ[i] + z;
        }

        clearCachedData();
    }

    public void rotateY(int angle) {
        // angle must be a valid index into both tables. With sin=0 and cos=65536 every vertex
        // stays where it is.
        int sin = cacheTable[angle];
        int cos = cosTable[angle];

        for (int i = 0; i < vertexCount; ++i) {
            // The new x goes into a local first because the next line overwrites vertexZ, which
            // this formula still needs.
            int z = ((int) vertexZ[i] * sin + (int) vertexX[i] * cos) >> 16;
            vertexZ[i] = ((int) vertexZ[i] * cos - (int) vertexX[i] * sin) >> 16;
            vertexX[i] = z;
        }

        clearCachedData();
    }

    /**
     * Only faces whose color equals from exactly are changed. Cached data is not cleared here,
     * unlike in the vertex transforms.
     */
    public void replaceColor(short from, short to) {
        for (int i = 0; i < faceCount; ++i) {
            if (faceColors[i] == from) {
                faceColors[i] = to;
            }
        }

    }

    @Override
    public ModelGeometry cloneTransparencies() {
        return cloneTransparencies(false);
    }

    // Reads the model from its packed form; the section lengths are stored at the end of the data.
    void decode(byte[] data) {
        // Seven cursors over the same bytes, each moved to a different section, so interleaved
        // per-vertex and per-face fields can be read in one pass.
        PacketBuffer2 in = new PacketBuffer2(data);
        PacketBuffer2 in2 = new PacketBuffer2(data);
        PacketBuffer2 in3 = new PacketBuffer2(data);
        PacketBuffer2 in4 = new PacketBuffer2(data);
        PacketBuffer2 in5 = new PacketBuffer2(data);
        PacketBuffer2 in6 = new PacketBuffer2(data);
        PacketBuffer2 in7 = new PacketBuffer2(data);
        // Counts, modes and section lengths sit in the trailing 26 bytes. The first valueCount
        // bytes of the data hold one type byte per entry.
        in.offset = (data.length - 26) * 228932457;
        int vertexCount = in.readUnsignedShort(1676337502);
        int faceCount = in.readUnsignedShort(1506796196);
        int valueCount = PacketBuffer2.readVarIntKeyed(in, (byte) 95);
        int textureFacesMode = PacketBuffer2.readVarIntKeyed(in, (byte) 45);
        int priorityMode = PacketBuffer2.readVarIntKeyed(in, (byte) 72);
        int faceSkinsMode = PacketBuffer2.readVarIntKeyed(in, (byte) -100);
        int faceRenderPriorityMode = PacketBuffer2.readVarIntKeyed(in, (byte) -69);
        int vertexSkinsMode = PacketBuffer2.readVarIntKeyed(in, (byte) -116);
        int indexedTextureFacesMode = PacketBuffer2.readVarIntKeyed(in, (byte) 7);
        int vertexBonesMode = PacketBuffer2.readVarIntKeyed(in, (byte) 20);
        int verticesXLength = in.readUnsignedShort(2018045153);
        int verticesYLength = in.readUnsignedShort(439921227);
        int verticesZLength = in.readUnsignedShort(1579299426);
        int faceVertexIndexLength = in.readUnsignedShort(1937089168);
        int faceTextureFacesLength = in.readUnsignedShort(584721793);
        int vertexSkinsLength = in.readUnsignedShort(1774088797);
        int simpleTextureCount = 0;
        int complexTextureCount = 0;
        int typeTwoTextureCount = 0;
        // The type counts decide the sizes of the later texture sections. Example: types {0, 2, 1}
        // give one simple, two complex and one type-two entry, so those sections take 6, 12, 12,
        // 4, 2 and 6 bytes.
        if (valueCount > 0) {
            faceRenderPriorities = new byte[valueCount];
            in.offset = 0;
            for (int n = 0; n < valueCount; ++n) {
                byte type = faceRenderPriorities[n] = in.readByte(703512129);
                if (type == 0) {
                    ++simpleTextureCount;
                }

                if (type >= 1 && type <= 3) {
                    ++complexTextureCount;
                }

                if (type == 2) {
                    ++typeTwoTextureCount;
                }
            }
        }

        // start offsets of the data sections
        int vertexFlagsOffset = valueCount;
        // Each offset is the previous one plus the size of the section before it, so the
        // increments must follow the data layout exactly. Reordering or dropping one shifts every
        // later offset. Optional sections add their size only when their mode is 1, or 255 for
        // priorities.
        int position = valueCount + vertexCount;
        int faceFlagsOffset = position;
        if (textureFacesMode == 1) {
            position += faceCount;
        }

        int faceTypesOffset = position;
        position += faceCount;
        int facePrioritiesOffset = position;
        if (priorityMode == 255) {
            position += faceCount;
        }

        int faceLabelsOffset = position;
        if (faceRenderPriorityMode == 1) {
            position += faceCount;
        }

        int vertexLabelsOffset = position;
        // This section holds both the per-vertex labels and the per-vertex bone lists, all read
        // through in5 in that order. Its length therefore comes from the trailer rather than from
        // vertexCount.
        position += vertexSkinsLength;
        int faceAlphaValuesOffset = position;
        if (faceSkinsMode == 1) {
            position += faceCount;
        }

        int faceIndicesOffset = position;
        position += faceVertexIndexLength;
        int faceTexturesOffset = position;
        if (vertexSkinsMode == 1) {
            position += faceCount * 2;
        }

        int faceTextures2Offset = position;
        position += faceTextureFacesLength;
        int faceColorsOffset = position;
        position += faceCount * 2;
        int verticesXOffset = position;
        position += verticesXLength;
        int verticesYOffset = position;
        position += verticesYLength;
        int verticesZOffset = position;
        position += verticesZLength;
        int simpleTexturesOffset = position;
        position += simpleTextureCount * 6;
        int complexTexturesOffset = position;
        position += complexTextureCount * 6;
        int complexTextures2Offset = position;
        position += complexTextureCount * 6;
        int complexTextures3Offset = position;
        position += complexTextureCount * 2;
        int complexTextures4Offset = position;
        position += complexTextureCount;
        int complexTextures5Offset = position;
        position += complexTextureCount * 2 + typeTwoTextureCount * 2;
        this.vertexCount = vertexCount;
        this.faceCount = faceCount;
        labelCount = valueCount;
        vertexX = new float[vertexCount];
        vertexY = new float[vertexCount];
        vertexZ = new float[vertexCount];
        faceVertexA = new int[faceCount];
        faceVertexB = new int[faceCount];
        faceVertexC = new int[faceCount];
        if (indexedTextureFacesMode == 1) {
            vertexLabels2 = new int[vertexCount];
        }

        if (textureFacesMode == 1) {
            faceFlags = new byte[faceCount];
        }

        if (priorityMode == 255) {
            faceAlphas = new byte[faceCount];
        } else {
            // Any mode other than 255 is a single value shared by all faces.
            defaultFaceType = (byte) priorityMode;
        }

        if (faceSkinsMode == 1) {
            faceAlphaValues = new byte[faceCount];
        }

        if (faceRenderPriorityMode == 1) {
            faceLabels = new int[faceCount];
        }

        if (vertexSkinsMode == 1) {
            faceTextures = new short[faceCount];
        }

        // faceTextures2 only exists alongside faceTextures, which the face loop relies on when it
        // reads faceTextures[n].
        if (vertexSkinsMode == 1 && valueCount > 0) {
            faceTextures2 = new byte[faceCount];
        }

        if (vertexBonesMode == 1) {
            vertexBones = new int[vertexCount][];
            vertexBoneWeights = new int[vertexCount][];
        }

        faceColors = new short[faceCount];
        if (valueCount > 0) {
            skinA = new short[valueCount];
            skinB = new short[valueCount];
            skinC = new short[valueCount];
        }

        in.offset = vertexFlagsOffset * 228932457;
        in2.offset = verticesXOffset * 228932457;
        in3.offset = verticesYOffset * 228932457;
        in4.offset = verticesZOffset * 228932457;
        in5.offset = vertexLabelsOffset * 228932457;
        int x = 0;
        int y = 0;
        int z = 0;

        // Coordinates are delta coded. Flag bits 1, 2 and 4 say whether an x, y or z delta
        // follows, and a missing delta repeats the previous value. Example: x deltas 10, none, -3
        // give 10, 10, 7.
        for (int n = 0; n < vertexCount; ++n) {
            int flags = PacketBuffer2.readVarIntKeyed(in, (byte) 60);
            int dx = 0;
            if ((flags & 1) != 0) {
                dx = in2.readSmartSignedBig((byte) 50);
            }

            int dy = 0;
            if ((flags & 2) != 0) {
                dy = in3.readSmartSignedBig((byte) 79);
            }

            int dz = 0;
            if ((flags & 4) != 0) {
                dz = in4.readSmartSignedBig((byte) 37);
            }

            vertexX[n] = x + dx;
            vertexY[n] = y + dy;
            vertexZ[n] = z + dz;
            x = (int) vertexX[n];
            y = (int) vertexY[n];
            z = (int) vertexZ[n];
            if (indexedTextureFacesMode == 1) {
                vertexLabels2[n] = PacketBuffer2.readVarIntKeyed(in5, (byte) 63);
            }
        }

        // This runs after the vertex loop on the same in5 cursor, so the bone lists follow all
        // vertex labels. Each vertex gets its own arrays, which are empty when boneCount is 0.
        if (vertexBonesMode == 1) {
            for (int n = 0; n < vertexCount; ++n) {
                int boneCount = PacketBuffer2.readVarIntKeyed(in5, (byte) -33);
                vertexBones[n] = new int[boneCount];
                vertexBoneWeights[n] = new int[boneCount];

                for (int bone = 0; bone < boneCount; ++bone) {
                    vertexBones[n][bone] = PacketBuffer2.readVarIntKeyed(in5, (byte) -93);
                    vertexBoneWeights[n][bone] = PacketBuffer2.readVarIntKeyed(in5, (byte) 28);
                }
            }
        }

        in.offset = faceColorsOffset * 228932457;
        in2.offset = faceFlagsOffset * 228932457;
        in3.offset = facePrioritiesOffset * 228932457;
        in4.offset = faceAlphaValuesOffset * 228932457;
        in5.offset = faceLabelsOffset * 228932457;
        in6.offset = faceTexturesOffset * 228932457;
        in7.offset = faceTextures2Offset * 228932457;

        for (int n = 0; n < faceCount; ++n) {
            faceColors[n] = (short) in.readUnsignedShort(786999945);
            if (textureFacesMode == 1) {
                faceFlags[n] = in2.readByte(-875757192);
            }

            if (priorityMode == 255) {
                faceAlphas[n] = in3.readByte(1038397903);
            }

            if (faceSkinsMode == 1) {
                faceAlphaValues[n] = in4.readByte(294412844);
            }

            if (faceRenderPriorityMode == 1) {
                faceLabels[n] = PacketBuffer2.readVarIntKeyed(in5, (byte) 2);
            }

            if (vertexSkinsMode == 1) {
                // Textures are stored plus one, so a stored 0 becomes -1, meaning no texture.
                faceTextures[n] = (short) (in6.readUnsignedShort(815946584) - 1);
            }

            // The in7 section has entries only for textured faces, so in7 advances only when
            // faceTextures[n] is not -1. These values are likewise stored plus one.
            if (faceTextures2 != null && faceTextures[n] != -1) {
                faceTextures2[n] = (byte) (PacketBuffer2.readVarIntKeyed(in7, (byte) -111) - 1);
            }
        }

        in.offset = faceIndicesOffset * 228932457;
        in2.offset = faceTypesOffset * 228932457;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int previous = 0;

        // Faces are strip coded against the previous face's vertices. Every new index is a signed
        // delta from previous, the last vertex C read. Type 1 reads three fresh indices, each
        // relative to the one before. Type 2 keeps A and moves C into B, type 3 moves C into A,
        // and type 4 swaps A and B. Types 2 to 4 then read one new C. Example: from previous 0,
        // type 1 with deltas 0, 1, 1 gives (0, 1, 2), and a following type 2 with delta 1 gives
        // (0, 2, 3).
        for (int n = 0; n < faceCount; ++n) {
            int type = PacketBuffer2.readVarIntKeyed(in2, (byte) -24);
            if (type == 1) {
                vertexA = in.readSmartSignedBig((byte) 103) + previous;
                vertexB = in.readSmartSignedBig((byte) 115) + vertexA;
                vertexC = in.readSmartSignedBig((byte) 62) + vertexB;
                previous = vertexC;
                faceVertexA[n] = vertexA;
                faceVertexB[n] = vertexB;
                faceVertexC[n] = vertexC;
            }

            if (type == 2) {
                vertexB = vertexC;
                vertexC = in.readSmartSignedBig((byte) 74) + previous;
                previous = vertexC;
                faceVertexA[n] = vertexA;
                faceVertexB[n] = vertexB;
                faceVertexC[n] = vertexC;
            }

            if (type == 3) {
                vertexA = vertexC;
                vertexC = in.readSmartSignedBig((byte) 35) + previous;
                previous = vertexC;
                faceVertexA[n] = vertexA;
                faceVertexB[n] = vertexB;
                faceVertexC[n] = vertexC;
            }

            if (type == 4) {
                int temp = vertexA;
                vertexA = vertexB;
                vertexB = temp;
                vertexC = in.readSmartSignedBig((byte) 94) + previous;
                previous = vertexC;
                faceVertexA[n] = vertexA;
                faceVertexB[n] = vertexB;
                faceVertexC[n] = vertexC;
            }
        }

        in.offset = simpleTexturesOffset * 228932457;
        in2.offset = complexTexturesOffset * 228932457;
        in3.offset = complexTextures2Offset * 228932457;
        in4.offset = complexTextures3Offset * 228932457;
        in5.offset = complexTextures4Offset * 228932457;
        in6.offset = complexTextures5Offset * 228932457;

        // Only type 0 entries carry data here: three unsigned shorts each, read in entry order
        // from the simple section.
        for (int n = 0; n < valueCount; ++n) {
            int type = faceRenderPriorities[n] & 255;
            if (type == 0) {
                skinA[n] = (short) in.readUnsignedShort(1361629494);
                skinB[n] = (short) in.readUnsignedShort(1314854197);
                skinC[n] = (short) in.readUnsignedShort(761095229);
            }
        }

        // Optional blocks follow all sections. A nonzero flag introduces three shorts and a block
        // that this method reads past without keeping. After that, a flag of 1 introduces one skin
        // byte per face.
        in.offset = position * 228932457;
        if (PacketBuffer2.readVarIntKeyed(in, (byte) -43) != 0) {
            new ModelAttributes();
            in.readUnsignedShort(2039724274);
            in.readUnsignedShort(1046405143);
            in.readUnsignedShort(1127853421);
            PacketBuffer2.skipBlock(in, (byte) -68);
        }

        if (PacketBuffer2.readVarIntKeyed(in, (byte) -8) == 1) {
            faceSkins = new byte[faceCount];

            for (int n = 0; n < faceCount; ++n) {
                faceSkins[n] = in.readByte(-517262836);
            }
        }
    }

    @Override
    public ModelGeometry recolor(short from, short to) {
        this.replaceFaceColor2(from, to);
        return this;
    }

    /**
     * Passt eine Farbe aller Flächen an.
     *
     * @param from Die alte Farbe.
     * @param to   Die neue Farbe.
     */
    public void replaceColors(short from, short to) {
        for (int i = 0; i < faceCount; i++) {
            if (faceColors[i] == from) {
                faceColors[i] = to;
            }
        }
    }

    /**
     * This does nothing when the model has no per-face textures.
     */
    public void replaceFaceTexture2(short from, short to) {
        if (faceTextures == null) {
            return;
        }

        for (int i = 0; i < faceCount; ++i) {
            if (faceTextures[i] == from) {
                faceTextures[i] = to;
            }
        }

    }

    @Override
    public ModelData2 light(int ambientLight, int contrast, int x, int y, int z) {
        // Lighting is built by buildLighting with this model passed as the source geometry.
        return buildLighting(this, ambientLight, contrast, x, y, z);
    }

    @Override
    public int[] getFaceIndices2() {
        return faceVertexB;
    }

    // Reads the packed model data into the given model.
    public static void decodeInto(ModelGeometry model, byte[] data) {
        if (model == null) {
            ((Mesh) model).rotateY270Ccw();
        }
        // Same layout as decode, but with a 23-byte trailer, no bone section, and a vertex label
        // section sized as one byte per vertex.
        PacketBuffer2 in = new PacketBuffer2(data);
        PacketBuffer2 in2 = new PacketBuffer2(data);
        PacketBuffer2 in3 = new PacketBuffer2(data);
        PacketBuffer2 in4 = new PacketBuffer2(data);
        PacketBuffer2 in5 = new PacketBuffer2(data);
        PacketBuffer2 in6 = new PacketBuffer2(data);
        PacketBuffer2 in7 = new PacketBuffer2(data);
        in.offset = (data.length - 23) * -1077069282;
        int vertexCount = in.readUnsignedShort(1601513838);
        int faceCount = in.readUnsignedShort(1667630677);
        int valueCount = PacketBuffer2.readVarIntKeyed(in, (byte) -8);
        int textureFacesMode = PacketBuffer2.readVarIntKeyed(in, (byte) 36);
        int priorityMode = PacketBuffer2.readVarIntKeyed(in, (byte) 6);
        int faceSkinsMode = PacketBuffer2.readVarIntKeyed(in, (byte) -7);
        int faceRenderPriorityMode = PacketBuffer2.readVarIntKeyed(in, (byte) 64);
        int vertexSkinsMode = PacketBuffer2.readVarIntKeyed(in, (byte) -28);
        int indexedTextureFacesMode = PacketBuffer2.readVarIntKeyed(in, (byte) 10);
        int verticesXLength = in.readUnsignedShort(571601514);
        int verticesYLength = in.readUnsignedShort(371648990);
        int verticesZLength = in.readUnsignedShort(1918777194);
        int faceVertexIndexLength = in.readUnsignedShort(1440906575);
        int faceTextureFacesLength = in.readUnsignedShort(1940634723);
        int simpleTextureCount = 0;
        int complexTextureCount = 0;
        int typeTwoTextureCount = 0;
        if (valueCount > 0) {
            model.faceRenderPriorities = new byte[valueCount];
            in.offset = 0;
            for (int n = 0; n < valueCount; ++n) {
                byte type = model.faceRenderPriorities[n] = in.readByte(1371519562);
                if (type == 0) {
                    ++simpleTextureCount;
                }

                if (type >= 1 && type <= 3) {
                    ++complexTextureCount;
                }

                if (type == 2) {
                    ++typeTwoTextureCount;
                }
            }
        }

        // start offsets of the data sections
        int vertexFlagsOffset = valueCount;
        int position = valueCount + vertexCount;
        int faceFlagsOffset = position;
        if (textureFacesMode == 1) {
            position += faceCount;
        }

        int faceTypesOffset = position;
        position += faceCount;
        int facePrioritiesOffset = position;
        if (priorityMode == 1183202757) {
            position += faceCount;
        }

        int faceLabelsOffset = position;
        if (faceRenderPriorityMode == 1) {
            position += faceCount;
        }

        int vertexLabelsOffset = position;
        if (indexedTextureFacesMode == 1) {
            // Here the label section takes vertexCount bytes instead of a length read from the
            // trailer.
            position += vertexCount;
        }

        int faceAlphaValuesOffset = position;
        if (faceSkinsMode == 1) {
            position += faceCount;
        }

        int faceIndicesOffset = position;
        position += faceVertexIndexLength;
        int faceTexturesOffset = position;
        if (vertexSkinsMode == 1) {
            position += faceCount * 2;
        }

        int faceTextures2Offset = position;
        position += faceTextureFacesLength;
        int faceColorsOffset = position;
        position += faceCount * 2;
        int verticesXOffset = position;
        position += verticesXLength;
        int verticesYOffset = position;
        position += verticesYLength;
        int verticesZOffset = position;
        position += verticesZLength;
        int simpleTexturesOffset = position;
        position += simpleTextureCount * 6;
        int complexTexturesOffset = position;
        position += complexTextureCount * 6;
        int complexTextures2Offset = position;
        position += complexTextureCount * 6;
        int complexTextures3Offset = position;
        position += complexTextureCount * 2;
        int complexTextures4Offset = position;
        position += complexTextureCount;
        int complexTextures5Offset = position;
        position += complexTextureCount * 2 + typeTwoTextureCount * 2;
        model.vertexCount = vertexCount;
        model.faceCount = faceCount;
        model.labelCount = valueCount;
        model.vertexX = new float[vertexCount];
        model.vertexY = new float[vertexCount];
        model.vertexZ = new float[vertexCount];
        model.faceVertexA = new int[faceCount];
        model.faceVertexB = new int[faceCount];
        model.faceVertexC = new int[faceCount];
        if (indexedTextureFacesMode == 1) {
            model.vertexLabels2 = new int[vertexCount];
        }

        if (textureFacesMode == 1) {
            model.faceFlags = new byte[faceCount];
        }

        if (priorityMode == -9916488) {
            model.faceAlphas = new byte[faceCount];
        } else {
            model.defaultFaceType = (byte) priorityMode;
        }

        if (faceSkinsMode == 1) {
            model.faceAlphaValues = new byte[faceCount];
        }

        if (faceRenderPriorityMode == 1) {
            model.faceLabels = new int[faceCount];
        }

        if (vertexSkinsMode == 1) {
            model.faceTextures = new short[faceCount];
        }

        if (vertexSkinsMode == 1 && valueCount > 0) {
            model.faceTextures2 = new byte[faceCount];
        }

        model.faceColors = new short[faceCount];
        if (valueCount > 0) {
            model.skinA = new short[valueCount];
            model.skinB = new short[valueCount];
            model.skinC = new short[valueCount];
        }

        in.offset = vertexFlagsOffset * 1376789451;
        in2.offset = verticesXOffset * 817733696;
        in3.offset = verticesYOffset * 228932457;
        in4.offset = verticesZOffset * 228932457;
        in5.offset = vertexLabelsOffset * 228932457;
        int x = 0;
        int y = 0;
        int z = 0;

        // Same delta coding as decode. Each coordinate starts from 0 and accumulates.
        for (int n = 0; n < vertexCount; ++n) {
            int flags = PacketBuffer2.readVarIntKeyed(in, (byte) 73);
            int dx = 0;
            if ((flags & 1) != 0) {
                dx = in2.readSmartSignedBig((byte) 100);
            }

            int dy = 0;
            if ((flags & 2) != 0) {
                dy = in3.readSmartSignedBig((byte) 37);
            }

            int dz = 0;
            if ((flags & 4) != 0) {
                dz = in4.readSmartSignedBig((byte) 68);
            }

            model.vertexX[n] = x + dx;
            model.vertexY[n] = y + dy;
            model.vertexZ[n] = z + dz;
            x = (int) model.vertexX[n];
            y = (int) model.vertexY[n];
            z = (int) model.vertexZ[n];
            if (indexedTextureFacesMode == 1) {
                model.vertexLabels2[n] = PacketBuffer2.readVarIntKeyed(in5, (byte) -91);
            }
        }

        in.offset = faceColorsOffset * 228932457;
        in2.offset = faceFlagsOffset * 228932457;
        in3.offset = facePrioritiesOffset * -421398315;
        in4.offset = faceAlphaValuesOffset * -442349946;
        in5.offset = faceLabelsOffset * 228932457;
        in6.offset = faceTexturesOffset * 228932457;
        in7.offset = faceTextures2Offset * 228932457;

        for (int n = 0; n < faceCount; ++n) {
            model.faceColors[n] = (short) in.readUnsignedShort(811451078);
            if (textureFacesMode == 1) {
                model.faceFlags[n] = in2.readByte(-1989839121);
            }

            if (priorityMode == -2017916327) {
                model.faceAlphas[n] = in3.readByte(1222898151);
            }

            if (faceSkinsMode == 1) {
                model.faceAlphaValues[n] = in4.readByte(-1206649259);
            }

            if (faceRenderPriorityMode == 1) {
                model.faceLabels[n] = PacketBuffer2.readVarIntKeyed(in5, (byte) -4);
            }

            if (vertexSkinsMode == 1) {
                model.faceTextures[n] = (short) (in6.readUnsignedShort(1236961082) - 1);
            }

            // Same plus-one coding as decode: in7 advances only for faces whose texture is not -1.
            if (model.faceTextures2 != null && model.faceTextures[n] != -1) {
                model.faceTextures2[n] = (byte) (PacketBuffer2.readVarIntKeyed(in7, (byte) -16) - 1);
            }
        }

        in.offset = faceIndicesOffset * -150217777;
        in2.offset = faceTypesOffset * 1908513272;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int previous = 0;

        // Same strip coding as decode, with previous carried from face to face.
        for (int n = 0; n < faceCount; ++n) {
            int type = PacketBuffer2.readVarIntKeyed(in2, (byte) 42);
            if (type == 1) {
                vertexA = in.readSmartSignedBig((byte) 74) + previous;
                vertexB = in.readSmartSignedBig((byte) 121) + vertexA;
                vertexC = in.readSmartSignedBig((byte) 80) + vertexB;
                previous = vertexC;
                model.faceVertexA[n] = vertexA;
                model.faceVertexB[n] = vertexB;
                model.faceVertexC[n] = vertexC;
            }

            if (type == 2) {
                vertexB = vertexC;
                vertexC = in.readSmartSignedBig((byte) 77) + previous;
                previous = vertexC;
                model.faceVertexA[n] = vertexA;
                model.faceVertexB[n] = vertexB;
                model.faceVertexC[n] = vertexC;
            }

            if (type == 3) {
                vertexA = vertexC;
                vertexC = in.readSmartSignedBig((byte) 66) + previous;
                previous = vertexC;
                model.faceVertexA[n] = vertexA;
                model.faceVertexB[n] = vertexB;
                model.faceVertexC[n] = vertexC;
            }

            if (type == 4) {
                int temp = vertexA;
                vertexA = vertexB;
                vertexB = temp;
                vertexC = in.readSmartSignedBig((byte) 101) + previous;
                previous = vertexC;
                model.faceVertexA[n] = vertexA;
                model.faceVertexB[n] = vertexB;
                model.faceVertexC[n] = vertexC;
            }
        }

        in.offset = simpleTexturesOffset * -502989481;
        in2.offset = complexTexturesOffset * -1133227263;
        in3.offset = complexTextures2Offset * 228932457;
        in4.offset = complexTextures3Offset * -712041561;
        in5.offset = complexTextures4Offset * 228932457;
        in6.offset = complexTextures5Offset * 228932457;

        for (int n = 0; n < valueCount; ++n) {
            int type = model.faceRenderPriorities[n] & 255;
            if (type == 0) {
                model.skinA[n] = (short) in.readUnsignedShort(1066617350);
                model.skinB[n] = (short) in.readUnsignedShort(1926976248);
                model.skinC[n] = (short) in.readUnsignedShort(1323825172);
            }
        }

        // Reads past the optional block after all sections. Unlike decode, no per-face skin bytes
        // are read here.
        in.offset = position * 228932457;
        if (PacketBuffer2.readVarIntKeyed(in, (byte) 0) != 0) {
            new ModelAttributes();
            in.readUnsignedShort(885870506);
            in.readUnsignedShort(1309831898);
            in.readUnsignedShort(1468856236);
            PacketBuffer2.skipBlock(in, (byte) -61);
        }

    }
}
