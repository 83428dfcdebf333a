/*
 * Holds an editable triangle mesh and turns it into a lit ModelData2. The mesh is float vertex
 * positions, three corner-index arrays per face and 16-bit face colours, plus optional per-face
 * flags, transparencies, texture ids, texture triangles, labels, skins and per-vertex bone lists.
 * Bytes enter through the byte-array constructor, which picks a decoder from the last two bytes.
 * Each decoder reads a header at the end of the data, sums section lengths into start offsets, and
 * fills the arrays from several Buffer2 cursors that walk parallel sections in lockstep. Most
 * transforms edit vertices in place and then clear the cached normals, merge overrides and bounds,
 * which computeVertexNormals and computeBounds rebuild on demand. The merge methods write
 * per-vertex override normals that buildLighting prefers and then discards, so a merge must run
 * before lighting, and the merges mark vertices in static 10000-entry arrays stamped with a
 * counter that all calls share.
 */
package unnamed;

import net.runelite.api.ModelData;
import net.runelite.api.Mesh;

public class ModelGeometry extends ModelBase implements ModelData {

    static final int MARKER_NONE = -1;
    static final int FLAT_SHADE = -2;

    /**
     * Per-face label filled by the decoders. buildGroups turns it into faceGroups and then sets it
     * to null, so it only exists between decoding and the first grouping or lighting.
     */
    int[] faceLabels;
    /**
     * Generation stamps for the first model's vertices in mergeMatchingVertices. An entry equals
     * cacheCounter only if that vertex matched during the current call, so the array never needs
     * clearing between calls. Its 10000 entries bound the vertex indices that method can mark.
     */
    static int[] scratchBuffer = new int[10000];

    /**
     * Per-vertex label as most decoders store it. buildGroups turns it into vertexGroups and
     * clears it. The combining constructor always allocates it for the merged vertex list, and the
     * static findOrAddVertex copies into it.
     */
    int[] vertexLabels2;
    /**
     * Incremented once per mergeMatchingVertices call. Its current value is the stamp written into
     * scratchBuffer and vertexMarkB, so marks left by earlier calls no longer compare equal.
     */
    static int cacheCounter = 0;
    /**
     * Sine and cosine tables taken from Camera. rotateY and rotateAroundY read both at the same
     * angle index, multiply integer coordinates by them and shift the products right by 16.
     */
    static int[] cacheTable = Camera.cacheTable;
    static int[] cosTable = Camera.cosTable;
    /**
     * Filled by cacheNormals with each vertex normal's originX value. buildLighting exports it as
     * vertexNormalsY when bit 4 of client.modelDataFlags is set.
     */
    public int[] boneIds;
    static final int HIDDEN_SHADE = -3;

	/**
	 * Per-vertex label, grouped into {@link #vertexGroups} by buildGroups2.
	 */
	int[] vertexLabels;
    int[] faceIds;
    /**
     * Largest vertex Y found by computeBounds. It starts at 0, so a model lying wholly at negative
     * Y reports 0. The merge methods reject a vertex whose shifted Y is above the other model's
     * maxY.
     */
    int maxY;

	/** Triangle faces count. */
	int faceCount;

	/** Face vertex A indices. */
	int[] faceVertexA;

	/** Face vertex B indices. */
	int[] faceVertexB;

	/** Face vertex C indices. */
	int[] faceVertexC;

	/** Per-face flags (1 marks a face with its own normal). */
	byte[] faceFlags;

	/** Vertex X coordinates. */
	public float[] vertexX;

	/** Face alphas. */
	byte[] faceAlphas;

	/** Face alpha values. */
	byte[] faceAlphaValues;

    /**
     * Per-face index into skinA, skinB and skinC, or -1 when the face has no texture triangle.
     * Decoders store the value read minus one, so a 0 in the data means none. buildLighting remaps
     * the kept entries into the compacted triangles of the lit model.
     */
    byte[] faceTextures2;

	/** Face colors. */
	short[] faceColors;

	/** Vertices animation groups/bones. */
	int[][] vertexBones;

	/** Face skins. */
	byte[] faceSkins;

	/** Default per-face value used when faceAlphas is absent. */
	byte defaultFaceType;

	/** Label skins index B. */
	short[] skinB;

    /**
     * One type byte per label. The newer layouts read these bytes from the very start of the data,
     * and the older layouts set every entry to 0. Only type-0 labels get skinA/B/C corners, and
     * buildLighting keeps only type-0 triangles. Counts of types 1 to 3 and of type 2 size the
     * data blocks that the decoders step over.
     */
    byte[] faceRenderPriorities;

	/** Label skins index A. */
	short[] skinA;
    /**
     * Per-vertex replacement normals created by the merge methods. Each starts as a copy of the
     * vertex's own normal and gains the sums of every coinciding vertex in the other model.
     * buildLighting uses an entry here in place of vertexNormals, and clearCachedData drops the
     * whole array.
     */
    Position[] frameOverrides;

	/** Label skins index C. */
	short[] skinC;
    /**
     * X and Z extents from computeBounds, as truncated integer coordinates. minX and maxX start at
     * 999999 and -999999, so the first vertex replaces both.
     */
    int minX;
    /**
     * Filled by cacheNormals with each vertex normal's originY value. buildLighting exports it as
     * animSkin when bit 4 of client.modelDataFlags is set.
     */
    public int[] vertexColorsC;

	/** Vertex normals for lighting. */
	Position[] vertexNormals;

	/** The ambient. */
	public short ambient;

	/** The contrast. */
	public short contrast;
    /**
     * Number of used vertex entries. findOrAddVertex and mergeVertex grow it while appending, so
     * the vertex arrays can be longer than this count.
     */
    int vertexCount = 0;

	/** Vertex weight bone data. */
	int[][] vertexBoneWeights;

	/** Face/texture label count. */
	int labelCount;
    int[] faceIndexB;

	/** Face normals for lighting. */
	FaceNormal[] faceNormals;

	/** Face animation groups/bones. */
	int[][] faceGroups;

	/** Model bounding params. */
	int maxX;

	/** Vertex Z coordinates. */
	public float[] vertexZ;

	/** Vertex Y coordinates. */
	public float[] vertexY;
    /**
     * Guards computeBounds so the vertex scan runs once. Every method that moves vertices calls
     * clearCachedData or an alias of it, and these reset this flag to false.
     */
    boolean boundsComputed;

	/** Texture indices per face. */
	short[] faceTextures;
    /**
     * Second-model counterpart of scratchBuffer in mergeMatchingVertices. It is indexed by the
     * other model's vertex, so that model's indices must also stay below 10000.
     */
    static int[] vertexMarkB = new int[10000];

	/** Vertex groups. */
	int[][] vertexGroups;
    /**
     * Filled by cacheNormals with each vertex normal's size value. A non-null array also tells
     * cacheNormals that it already ran. buildLighting exports this array as animLabelsA.
     */
    public int[] faceColorIndices;
    /**
     * Z extent from the bounds scan. The instance computeBounds starts maxZ at -99999 and minZ at
     * 99999 before the first vertex replaces them.
     */
    int maxZ;
    int minZ;

    /**
     * Builds per-vertex normal sums and per-face normals once, and returns at once if
     * vertexNormals already exists. Each face's normal is the cross product of edges B-A and C-A,
     * shrunk and rescaled to length 256. A smooth face (flag 0) adds it to all three of its
     * corners, and a flat face (flag 1) keeps it as its own FaceNormal. Faces with any other flag,
     * such as 2 from a merge, add to neither.
     */
    public static void accumulateFaceNormals(final ModelGeometry model) {
        if (model.vertexNormals != null) {
            return;
        }
        model.vertexNormals = new Position[model.vertexCount];
        for (int i = 0; i < model.vertexCount; ++i) {
            model.vertexNormals[i] = new Position();
        }
        for (int face = 0; face < model.faceCount; ++face) {
            final int v1 = model.faceVertexA[face];
            final int v2 = model.faceVertexB[face];
            final int v3 = model.faceVertexC[face];
            final int dx1 = (int) model.vertexX[v2] - (int) model.vertexX[v1];
            final int dy1 = (int) model.vertexY[v2] - (int) model.vertexY[v1];
            final int dz1 = (int) model.vertexZ[v2] - (int) model.vertexZ[v1];
            final int dx2 = (int) model.vertexX[v3] - (int) model.vertexX[v1];
            final int dy2 = (int) model.vertexY[v3] - (int) model.vertexY[v1];
            final int dz2 = (int) model.vertexZ[v3] - (int) model.vertexZ[v1];
            // Cross product of edges AB and AC. Its sign follows the winding order A, B, C, which
            // is why the mirror methods swap A and C after negating Z.
            int nx = dy1 * dz2 - dy2 * dz1;
            int ny = dz1 * dx2 - dz2 * dx1;
            int nz = dx1 * dy2 - dx2 * dy1;
            // Halving all three components together keeps the direction while bounding each one to
            // ±8192, so the sum of squares below stays inside int range (3 × 8192² is about 201
            // million). For example, (20000, 0, 0) becomes 10000 and then 5000.
            while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192
                    || nz < -8192) {
                nx >>= 1;
                ny >>= 1;
                nz>>=1;
            }
            // A degenerate face has a zero cross product and so a length of 0. Using 1 avoids a
            // division by zero and leaves a zero normal.
            int length = (int) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (length <= 0) {
                length = 1;
            }
            // Rescales to length 256. Continuing the example, 5000 * 256 / 5000 gives 256 for ux
            // and 0 for the other two components.
            final int ux = nx * 256 / length;
            final int uy = ny * 256 / length;
            final int uz = nz * 256 / length;
            byte type;
            // With no faceFlags array every face counts as smooth and feeds its corner vertices.
            if (model.faceFlags == null) {
                type = 0;
            } else {
                type = model.faceFlags[face];
            }
            // Smooth face: the same unit normal is added to each of the three corners, and each
            // corner's count field steps once. A vertex shared by several smooth faces therefore
            // ends up with their combined direction.
            if (type == 0) {
                final Position normal1 = model.vertexNormals[v1];
                normal1.size += ux * 1427651975;
                normal1.originX +=uy * -1272037479;
                normal1.originY += uz * -1932860831;
                normal1.count -= 950372545;
                final Position normal2 = model.vertexNormals[v2];
                normal2.size += ux * 1427651975;
                normal2.originX +=uy * -1272037479;
                normal2.originY += uz * -1932860831;
                normal2.count -= 950372545;
                final Position normal3 = model.vertexNormals[v3];
                normal3.size += ux * 1427651975;
                normal3.originX += uy * -1272037479;
                normal3.originY += uz * -1932860831;
                normal3.count -= 950372545;
            } else if (type == 1) {
                if (model.faceNormals == null) {
                    model.faceNormals = new FaceNormal[model.faceCount];
                }
                final FaceNormal faceNormal = model.faceNormals[face] = new FaceNormal();
                faceNormal.x = ux * -914245907;
                faceNormal.y = uy * -1332747251;
                faceNormal.z = uz * -664899653;
            }
        }
    }



    /**
     * Static form of computeBounds. It records the X and Z extents, maxY and height over every
     * vertex, using truncated integer coordinates. It then sets boundsComputed, so later calls
     * return at once until clearCachedData resets the flag.
     */
    public static void computeBoundsOf(final ModelGeometry model) {
        if (model.boundsComputed) {
            return;
        }
        model.height = 0;
        model.maxY = 0;
        model.minX = 999999;
        model.maxX = -999999;
        model.maxZ = -890740302;
        model.minZ = 535672627;
        for (int v = 0; v < model.vertexCount; ++v) {
            final int x = (int) model.vertexX[v];
            final int y = (int) model.vertexY[v];
            final int z = (int) model.vertexZ[v];
            if (x < model.minX) {
                model.minX = x;
            }
            if (x > model.maxX) {
                model.maxX = x;
            }
            if (z < model.minZ) {
                model.minZ = z;
            }
            if (z > model.maxZ) {
                model.maxZ = z;
            }
            if (-y > model.height * -1271205903) {
                model.height = -y * -1985470191;
            }
            if (y > model.maxY) {
                model.maxY = y;
            }
        }
        model.boundsComputed = true;
    }

    /**
     * Decodes a model from bytes, choosing the decoder from the last two bytes. The pair -1, -3
     * selects decodeIntoFormat3, -1, -2 selects decodeModel2, -1, -1 selects decodeInto3, and
     * anything else goes to decode. Each decoder reads its header from the end of the data, so the
     * data must be at least as long as the chosen header.
     */
    ModelGeometry(final byte[] data) {
        // faceCount and defaultFaceType are reset first, and the decoders then overwrite them from
        // the header.
        faceCount = 0;
        defaultFaceType = 0;

        boundsComputed = false;
        if (data[data.length - 1] == -3 && data[data.length - 2] == -1) {
            decodeIntoFormat3(this, data);
        } else if (data[data.length - 1] == -2 && data[data.length - 2] == -1) {
            decodeModel2(data);
        } else if (data[data.length - 1] == -1 && data[data.length - 2] == -1) {
            decodeInto3(this, data);
        } else {
            decode(data);
        }
    }

    public Position[] getFrameOverrides() {
        return frameOverrides;
    }

    /**
     * Copies another model, sharing or duplicating four groups of arrays as the flags say. Every
     * other array is always shared, including face corners, flags, labels, groups, normals, face
     * normals and merge overrides, so editing those through one model shows in the other. Bounds
     * are not copied and boundsComputed starts false.
     */
    public ModelGeometry(final ModelGeometry source, final boolean shareVertices, final boolean shareFaceColors,
                         final boolean shareFaceTextures, final boolean shareFaceAlphas) {
        faceCount = 0;
        defaultFaceType = 0;
        boundsComputed = false;
        vertexCount = source.vertexCount;
        faceCount = source.faceCount;
        labelCount = source.labelCount;
        // With shareVertices false the positions are copied one by one, so transforms on the copy
        // leave the source's vertices alone.
        if (shareVertices) {
            vertexX = source.vertexX;
            vertexY = source.vertexY;
            vertexZ = source.vertexZ;
        } else {
            vertexX = new float[vertexCount];
            vertexY = new float[vertexCount];
            vertexZ = new float[vertexCount];
            for (int i = 0; i < vertexCount; ++i) {
                vertexX[i] = source.vertexX[i];
                vertexY[i] = source.vertexY[i];
                vertexZ[i] = source.vertexZ[i];
            }
        }
        // Sharing faceColors means a recolour through either model is seen by both. The unshared
        // branch reads faceCount entries from the source, so the source must have faceColors.
        if (shareFaceColors) {
            faceColors = source.faceColors;
        } else {
            faceColors = new short[faceCount];
            for (int i = 0; i < faceCount; ++i) {
                faceColors[i] = source.faceColors[i];
            }
        }
        // faceTextures is duplicated only when sharing is off and the source has textures.
        // Otherwise the reference, possibly null, is shared.
        if (!shareFaceTextures && source.faceTextures != null) {
            faceTextures = new short[faceCount];
            for (int i = 0; i < faceCount; ++i) {
                faceTextures[i] = source.faceTextures[i];
            }
        } else {
            faceTextures = source.faceTextures;
        }
        // An unshared transparency array always exists afterwards. When the source has none it is
        // filled with zeros, which buildLighting treats the same as a missing array when it picks
        // face types.
        if (shareFaceAlphas) {
            faceAlphaValues = source.faceAlphaValues;
        } else {
            faceAlphaValues = new byte[faceCount];
            if (source.faceAlphaValues == null) {
                for (int i = 0; i < faceCount; ++i) {
                    faceAlphaValues[i] = 0;
                }
            } else {
                for (int i = 0; i < faceCount; ++i) {
                    faceAlphaValues[i] = source.faceAlphaValues[i];
                }
            }
        }
        // Corner indices are always shared, because the copy operations here only change
        // positions, colours, textures and transparencies, never the triangle layout.
        faceVertexA = source.faceVertexA;
        faceVertexB = source.faceVertexB;
        faceVertexC = source.faceVertexC;
        faceFlags = source.faceFlags;
        faceAlphas = source.faceAlphas;
        faceTextures2 = source.faceTextures2;
        defaultFaceType = source.defaultFaceType;
        faceRenderPriorities = source.faceRenderPriorities;
        skinA = source.skinA;
        skinB = source.skinB;
        skinC = source.skinC;
        vertexLabels2 = source.vertexLabels2;
        faceLabels = source.faceLabels;
        vertexGroups = source.vertexGroups;
        faceGroups = source.faceGroups;
        vertexNormals = source.vertexNormals;
        faceNormals = source.faceNormals;
        frameOverrides = source.frameOverrides;
        vertexBones = source.vertexBones;
        vertexBoneWeights = source.vertexBoneWeights;
        ambient = source.ambient;
        contrast = source.contrast;
        faceSkins = source.faceSkins;
    }

    /**
     * Loads group/file from the archive and decodes it, returning null when the archive has no
     * data. A NullPointerException thrown while decoding is rethrown as a RuntimeException that
     * names the group and file and keeps the original exception as its cause.
     */
    public static ModelGeometry loadModel(final Archive archive, final int group, final int file) {
        final byte[] data = archive.loadData(group, file);
        try {
            return (data == null) ? null : new ModelGeometry(data);
        } catch (NullPointerException e) {
            throw new RuntimeException("loading model " + group + ", " + file, e);
        }
    }

    @Override
    public short[] getFaceTextures() {
        return this.faceTextures;
    }

    /**
     * Clamps to 2..126: 0 becomes 2, 130 becomes 126 and 64 is unchanged. It uses the same range
     * as clamp and clampLightness.
     */
    final static int clampValue(int value) {
        if (value < 2) {
            value = 2;
        } else if (value > 126) {
            value = 126;
        }
        return value;
    }
    /**
     * Smooths the seam between two models placed side by side. Each vertex of first is shifted by
     * the offsets into second's space, and wherever it lies exactly on a vertex of second, both
     * vertices get an override normal that adds the other's normal, so lighting shades the seam as
     * one surface. Only vertices whose normal count is nonzero take part. With markShared set and
     * at least three matches, every face whose three corners all matched gets flag 2 in its model,
     * and buildLighting renders such faces as hidden.
     */
    static void mergeMatchingVertices(ModelGeometry first, ModelGeometry second, int offsetX, int offsetY, int offsetZ, boolean markShared) {
        // Second's bounds feed the quick range test, and both models' normals feed the sums. Each
        // call does nothing if the data is already cached.
        first.computeBounds();
        first.computeVertexNormals();
        second.computeBounds();
        second.computeVertexNormals();

        // A fresh stamp makes every mark left by earlier calls stale without clearing the scratch
        // arrays.
        ++cacheCounter;
        int matchCount = 0;
        float[] vertexX = second.vertexX;
        int vertexCount = second.vertexCount;

        for (int v = 0; v < first.vertexCount; ++v) {
            Position normal1 = first.vertexNormals[v];
            if (normal1.count * 2097477823 != 0) {
                // Subtracting the offsets moves first's vertex into second's coordinates; with
                // offsetX 128, an x of 200 becomes 72. Y is only tested against second's maxY, and
                // the exact comparison below settles the rest.
                int dy = (int) first.vertexY[v] - offsetY;
                if (dy <= second.maxY) {
                    int dx = (int) first.vertexX[v] - offsetX;
                    if (dx >= second.minX && dx <= second.maxX) {
                        int dz = (int) first.vertexZ[v] - offsetZ;
                        if (dz >= second.minZ && dz <= second.maxZ) {
                            // Linear scan over second's vertices. A vertex of first can match
                            // several vertices of second, and each match adds again.
                            for (int w = 0; w < vertexCount; ++w) {
                                Position normal2 = second.vertexNormals[w];
                                if (dx == (int) vertexX[w] && dz == (int) second.vertexZ[w] && dy == (int) second.vertexY[w] && normal2.count * 2097477823 != 0) {
                                    if (first.frameOverrides == null) {
                                        first.frameOverrides = new Position[first.vertexCount];
                                    }

                                    if (second.frameOverrides == null) {
                                        second.frameOverrides = new Position[vertexCount];
                                    }

                                    // An override is created once per vertex from its own normal,
                                    // and later matches add to it. A vertex matched twice
                                    // therefore carries the sums of three normals.
                                    Position override1 = first.frameOverrides[v];
                                    if (override1 == null) {
                                        override1 = first.frameOverrides[v] = new Position(normal1);
                                    }

                                    Position override2 = second.frameOverrides[w];
                                    if (override2 == null) {
                                        override2 = second.frameOverrides[w] = new Position(normal2);
                                    }

                                    // Each side adds the other's own normal (normal1 or normal2),
                                    // never the other's override, so the final sums do not depend
                                    // on the order in which matches are found.
                                    override1.size += normal2.size * 1;
                                    override1.originX += normal2.originX * 1;
                                    override1.originY += normal2.originY * 1;
                                    override1.count += normal2.count * 1;
                                    override2.size += normal1.size * 1;
                                    override2.originX += normal1.originX * 1;
                                    override2.originY += normal1.originY * 1;
                                    override2.count += normal1.count * 1;
                                    ++matchCount;
                                    // Stamps both matched vertices with this call's counter for
                                    // the face pass below.
                                    scratchBuffer[v] = cacheCounter;
                                    vertexMarkB[w] = cacheCounter;
                                }
                            }
                        }
                    }
                }
            }
        }

        // A face counts as shared only when all three of its corners matched in this call.
        // faceFlags is created on demand, so a model without flags gains an array that is 0
        // everywhere except the marked faces.
        if (matchCount >= 3 && markShared) {
            for (int v = 0; v < first.faceCount; ++v) {
                if (scratchBuffer[first.faceVertexA[v]] == cacheCounter && scratchBuffer[first.faceVertexB[v]] == cacheCounter && scratchBuffer[first.faceVertexC[v]] == cacheCounter) {
                    if (first.faceFlags == null) {
                        first.faceFlags = new byte[first.faceCount];
                    }

                    first.faceFlags[v] = 2;
                }
            }

            for (int v = 0; v < second.faceCount; ++v) {
                if (vertexMarkB[second.faceVertexA[v]] == cacheCounter && vertexMarkB[second.faceVertexB[v]] == cacheCounter && vertexMarkB[second.faceVertexC[v]] == cacheCounter) {
                    if (second.faceFlags == null) {
                        second.faceFlags = new byte[second.faceCount];
                    }

                    second.faceFlags[v] = 2;
                }
            }
        }
    }


    /**
     * Reads the layout whose data ends in -1, -3. It has a 26-byte header at the end, one type
     * byte per label at the start, and then sections in a fixed order whose starts are summed from
     * the header's counts and lengths. Seven cursors read parallel sections over the same bytes,
     * so each loop must consume every stream in step with its flags. Besides the common arrays
     * this layout carries optional per-vertex bone lists and a trailing per-face skin byte.
     */
    public static void decodeIntoFormat3(final ModelGeometry model, final byte[] data) {
        if (model == null) {
            model.decodeFromBytes(data);
        }
        Buffer2 buffer1 = new Buffer2(data);
        Buffer2 buffer2 = new Buffer2(data);
        Buffer2 buffer3 = new Buffer2(data);
        Buffer2 buffer4 = new Buffer2(data);
        Buffer2 buffer5 = new Buffer2(data);
        Buffer2 buffer6 = new Buffer2(data);
        Buffer2 buffer7 = new Buffer2(data);
        buffer1.offset = (data.length - 26) * 228932457;
        // Header fields in order: vertex and face counts as unsigned shorts, the label count,
        // seven flag or mode values, then six unsigned-short section lengths.
        int vertexTotal = buffer1.readUnsignedShort(1248992841);
        int faceTotal = buffer1.readUnsignedShort(1746209336);
        int labelTotal = Buffer2.readSmartUnsigned(buffer1, (byte)61);
        int hasFaceFlags = Buffer2.readSmartUnsigned(buffer1, (byte)18);
        int faceAlphaFlag = Buffer2.readSmartUnsigned(buffer1, (byte)42);
        int hasFaceAlphaValues = Buffer2.readSmartUnsigned(buffer1, (byte)-75);
        int hasFaceLabels = Buffer2.readSmartUnsigned(buffer1, (byte)54);
        int hasVertexColors = Buffer2.readSmartUnsigned(buffer1, (byte)10);
        int hasFaceTextures = Buffer2.readSmartUnsigned(buffer1, (byte)7);
        int hasVertexBones = Buffer2.readSmartUnsigned(buffer1, (byte)39);
        int lengthA = buffer1.readUnsignedShort(722731815);
        int lengthB = buffer1.readUnsignedShort(891704448);
        int lengthC = buffer1.readUnsignedShort(1005856034);
        int lengthD = buffer1.readUnsignedShort(1481663472);
        int lengthE = buffer1.readUnsignedShort(639602171);
        int lengthF = buffer1.readUnsignedShort(2046158979);
        int zeroCount = 0;
        int rangeCount = 0;
        int twoCount = 0;
        // The label type bytes sit at the very start of the data, and their counts size later
        // sections. Type-0 labels take six bytes each for skinA/B/C, and types 1 to 3 and type 2
        // size further blocks that this method steps over. For example, types [0, 2, 1] give
        // zeroCount 1, rangeCount 2 and twoCount 1, because type 2 counts in both of the last two.
        if (labelTotal > 0) {
            model.faceRenderPriorities = new byte[labelTotal];
            buffer1.offset = 0;
            for (int typeIndex = 0; typeIndex < labelTotal; ++typeIndex) {
                byte priority = model.faceRenderPriorities[typeIndex] = buffer1.readByteValue(1564745470);
                if (priority == 0) {
                    ++zeroCount;
                }
                if (priority >= 1 && priority <= 3) {
                    ++rangeCount;
                }
                if (priority == 2) {
                    ++twoCount;
                }
            }
        }
        // Start offsets of the data sections that follow one another in the buffer
        int flagsBase = labelTotal;
        int vertexFlagsStart = flagsBase;
        int afterVertexFlags = flagsBase + vertexTotal;
        int xDeltaStart = afterVertexFlags;
        // Each optional section adds its length only when its header flag is set, so a missing
        // section has the same start as the next one. With 3 labels, 10 vertices, 4 faces and
        // hasFaceFlags 1, vertex flags start at 3, the face flags (read later from xDeltaStart) at
        // 13, and yDeltaStart, where the strip types are read, at 17.
        if (hasFaceFlags == 1) {
            afterVertexFlags += faceTotal;
        }
        int yDeltaStart = afterVertexFlags;
        int faceStart = afterVertexFlags + faceTotal;
        int faceAStart = faceStart;
        // A faceAlphaFlag of 255 means the data holds one faceAlphas byte per face, which is read
        // later from faceAStart.
        if (faceAlphaFlag == 255) {
            faceStart += faceTotal;
        }
        int faceBStart = faceStart;
        if (hasFaceLabels == 1) {
            faceStart += faceTotal;
        }
        int faceCStart = faceStart;
        int faceDataStart = faceStart + lengthF;
        int faceBaseA = faceDataStart;
        if (hasFaceAlphaValues == 1) {
            faceDataStart += faceTotal;
        }
        int faceBaseB = faceDataStart;
        int colorStart = faceDataStart + lengthD;
        int colorBase = colorStart;
        if (hasVertexColors == 1) {
            colorStart += faceTotal * 2;
        }
        int colorEnd = colorStart;
        int alphaStart = colorStart + lengthE;
        int alphaBase = alphaStart;
        int alphaEnd = alphaStart + faceTotal * 2;
        int skinStart1 = alphaEnd;
        int skinStart2 = alphaEnd + lengthA;
        int skinBase2 = skinStart2;
        int skinStart3 = skinStart2 + lengthB;
        int skinBase3 = skinStart3;
        int skinStart4 = skinStart3 + lengthC;
        int skinBase4 = skinStart4;
        int boneStart = skinStart4 + zeroCount * 6;
        int boneBase = boneStart;
        int boneEnd = boneStart + rangeCount * 6;
        int boneBase2 = boneEnd;
        int weightStart = boneEnd + rangeCount * 6;
        int weightBase = weightStart;
        int weightEnd = weightStart + rangeCount * 2;
        int indexBase = weightEnd;
        int indexEnd = weightEnd + rangeCount;
        int indexBase2 = indexEnd;
        int endOffset = indexEnd + (rangeCount * 2 + twoCount * 2);
        model.vertexCount = vertexTotal;
        model.faceCount = faceTotal;
        model.labelCount = labelTotal;
        model.vertexX = new float[vertexTotal];
        model.vertexY = new float[vertexTotal];
        model.vertexZ = new float[vertexTotal];
        model.faceVertexA = new int[faceTotal];
        model.faceVertexB = new int[faceTotal];
        model.faceVertexC = new int[faceTotal];
        // Per-vertex labels exist only when hasFaceTextures is 1. They are read from buffer5
        // alongside the positions.
        if (hasFaceTextures == 1) {
            model.vertexLabels2 = new int[vertexTotal];
        }
        if (hasFaceFlags == 1) {
            model.faceFlags = new byte[faceTotal];
        }
        // Mode 255 stores a faceAlphas byte for every face. Any other value is kept once, as
        // defaultFaceType, for all faces.
        if (faceAlphaFlag == 255) {
            model.faceAlphas = new byte[faceTotal];
        } else {
            model.defaultFaceType = (byte)faceAlphaFlag;
        }
        if (hasFaceAlphaValues == 1) {
            model.faceAlphaValues = new byte[faceTotal];
        }
        if (hasFaceLabels == 1) {
            model.faceLabels = new int[faceTotal];
        }
        // hasVertexColors controls faceTextures. Texture-triangle indices (faceTextures2) also
        // need at least one label, since they index the label arrays.
        if (hasVertexColors == 1) {
            model.faceTextures = new short[faceTotal];
        }
        if (hasVertexColors == 1 && labelTotal > 0) {
            model.faceTextures2 = new byte[faceTotal];
        }
        if (hasVertexBones == 1) {
            model.vertexBones = new int[vertexTotal][];
            model.vertexBoneWeights = new int[vertexTotal][];
        }
        // Colours are always present: one unsigned short per face.
        model.faceColors = new short[faceTotal];
        if (labelTotal > 0) {
            model.skinA = new short[labelTotal];
            model.skinB = new short[labelTotal];
            model.skinC = new short[labelTotal];
        }
        // Cursors for the vertex pass: buffer1 reads flags, buffer2 to buffer4 read the X, Y and Z
        // deltas, and buffer5 reads labels and then bone lists.
        buffer1.offset = vertexFlagsStart * 228932457;
        buffer2.offset = skinStart1 * 228932457;
        buffer3.offset = skinBase2 * 228932457;
        buffer4.offset = skinBase3 * 228932457;
        buffer5.offset = faceCStart * 228932457;
        int deltaXBase = 0;
        int deltaYBase = 0;
        int deltaZBase = 0;
        // Positions are delta-coded. Bits 1, 2 and 4 of each vertex's flag say whether an X, Y or
        // Z delta follows in that axis's stream, and a missing delta repeats the coordinate. For
        // example, flags 5 with deltas 3 and -2 move (10, 0, 7) to (13, 0, 5).
        for (int v = 0; v < vertexTotal; ++v) {
            int vertexFlags = Buffer2.readSmartUnsigned(buffer1, (byte) 8);
            int deltaX = 0;
            if ((vertexFlags & 0x1) != 0x0) {
                deltaX = buffer2.readSmartSignedBig((byte) 106);
            }
            int deltaY = 0;
            if ((vertexFlags & 0x2) != 0x0) {
                deltaY = buffer3.readSmartSignedBig((byte) 58);
            }
            int deltaZ = 0;
            if ((vertexFlags & 0x4) != 0x0) {
                deltaZ = buffer4.readSmartSignedBig((byte) 82);
            }
            model.vertexX[v] = deltaXBase + deltaX;
            model.vertexY[v] = deltaYBase + deltaY;
            model.vertexZ[v] = deltaZBase + deltaZ;
            deltaXBase = (int) model.vertexX[v];
            deltaYBase = (int) model.vertexY[v];
            deltaZBase = (int) model.vertexZ[v];
            if (hasFaceTextures == 1) {
                model.vertexLabels2[v] = Buffer2.readSmartUnsigned(buffer5, (byte)-13);
            }
        }

        // Bone lists continue in buffer5 right after the labels. Each vertex has a count and then
        // that many pairs of bone index and weight, so count 2 followed by 4, 200, 7, 56 gives
        // bones [4, 7] and weights [200, 56].
        if (hasVertexBones == 1) {
            for (int v = 0; v < vertexTotal; ++v) {
                int boneCount = Buffer2.readSmartUnsigned(buffer5, (byte)-44);
                model.vertexBones[v] = new int[boneCount];
                model.vertexBoneWeights[v] = new int[boneCount];
                for (int b = 0; b < boneCount; ++b) {
                    model.vertexBones[v][b] = Buffer2.readSmartUnsigned(buffer5, (byte)-36);
                    model.vertexBoneWeights[v][b] = Buffer2.readSmartUnsigned(buffer5, (byte)-40);
                }
            }
        }

        // Face pass: one cursor per per-face section, with buffer1 now reading the 16-bit colours
        // from alphaBase.
        buffer1.offset = alphaBase * 228932457;
        buffer2.offset = xDeltaStart * 228932457;
        buffer3.offset = faceAStart * 228932457;
        buffer4.offset = faceBaseA * 228932457;
        buffer5.offset = faceBStart * 228932457;
        buffer6.offset = colorBase * 228932457;
        buffer7.offset = colorEnd * 228932457;
        for (int f = 0; f < faceTotal; ++f) {
            model.faceColors[f] = (short) buffer1.readUnsignedShort(506413883);
            if (hasFaceFlags == 1) {
                model.faceFlags[f] = buffer2.readByteValue(1323194135);
            }
            if (faceAlphaFlag == 255) {
                model.faceAlphas[f] = buffer3.readByteValue(1537226709);
            }
            if (hasFaceAlphaValues == 1) {
                model.faceAlphaValues[f] = buffer4.readByteValue(1452655528);
            }
            if (hasFaceLabels == 1) {
                model.faceLabels[f] = Buffer2.readSmartUnsigned(buffer5,(byte) -11);
            }
            if (hasVertexColors == 1) {
                // Texture ids are stored one higher than their value, so a 0 in the data becomes
                // -1, meaning no texture.
                model.faceTextures[f] = (short)(buffer6.readUnsignedShort(1140548326) - 1);
            }
            // A texture-triangle index is read only for faces that have a texture, so that stream
            // holds one entry per textured face, not one per face. The value is also stored minus
            // one.
            if (model.faceTextures2 != null && model.faceTextures[f] != -1) {
                model.faceTextures2[f] = (byte)(Buffer2.readSmartUnsigned(buffer7,(byte) -8) - 1);
            }
        }
        buffer1.offset = faceBaseB * 228932457;
        buffer2.offset = yDeltaStart * 228932457;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int runningVertex = 0;
        // Faces are coded as a strip against the previous triangle. Type 1 reads three new
        // corners, each a delta from the one before it. Type 2 keeps A, moves C into B and reads a
        // new C, type 3 moves C into A and reads a new C, and type 4 swaps A and B and reads a new
        // C. For example, after (0, 1, 2), type 2 with delta 1 gives (0, 2, 3), while type 3 with
        // delta 1 would give (2, 1, 3).
        for (int f = 0; f < faceTotal; ++f) {
            int faceType = Buffer2.readSmartUnsigned(buffer2,(byte) 10);
            if (faceType == 1) {
                // Every new corner is a delta from runningVertex, the last corner read, so deltas
                // chain across faces as well as within one.
                vertexA = buffer1.readSmartSignedBig((byte)114) + runningVertex;
                vertexB = buffer1.readSmartSignedBig((byte)118) + vertexA;
                vertexC = buffer1.readSmartSignedBig((byte)96) + vertexB;
                runningVertex = vertexC;
                model.faceVertexA[f] = vertexA;
                model.faceVertexB[f] = vertexB;
                model.faceVertexC[f] = vertexC;
            }
            if (faceType == 2) {
                vertexB = vertexC;
                vertexC = buffer1.readSmartSignedBig((byte)71) + runningVertex;
                runningVertex = vertexC;
                model.faceVertexA[f] = vertexA;
                model.faceVertexB[f] = vertexB;
                model.faceVertexC[f] = vertexC;
            }
            if (faceType == 3) {
                vertexA = vertexC;
                vertexC = buffer1.readSmartSignedBig((byte)114) + runningVertex;
                runningVertex = vertexC;
                model.faceVertexA[f] = vertexA;
                model.faceVertexB[f] = vertexB;
                model.faceVertexC[f] = vertexC;
            }
            if (faceType == 4) {
                int swap = vertexA;
                vertexA = vertexB;
                vertexB = swap;
                vertexC = buffer1.readSmartSignedBig((byte)110) + runningVertex;
                runningVertex = vertexC;
                model.faceVertexA[f] = vertexA;
                model.faceVertexB[f] = vertexB;
                model.faceVertexC[f] = vertexC;
            }
        }

        buffer1.offset = skinBase4 * 228932457;
        buffer2.offset = boneBase * 228932457;
        buffer3.offset = boneBase2 * 228932457;
        buffer4.offset = weightBase * 228932457;
        buffer5.offset = indexBase * 228932457;
        buffer6.offset = indexBase2 * 228932457;
        // Only type-0 labels have three corner indices in this block. For other types skinA/B/C
        // keep their zero defaults.
        for (int f = 0; f < labelTotal; ++f) {
            if ((model.faceRenderPriorities[f] & 0xFF) == 0x0) {
                model.skinA[f] = (short) buffer1.readUnsignedShort(1436496599);
                model.skinB[f] = (short) buffer1.readUnsignedShort(1542406081);
                model.skinC[f] = (short) buffer1.readUnsignedShort(2115179495);
            }
        }
        // endOffset lies past every label block. A nonzero first value there announces an
        // attribute block, whose three shorts and remaining content are read past without being
        // kept.
        buffer1.offset = endOffset * 228932457;
        if (Buffer2.readSmartUnsigned(buffer1,(byte) -4) != 0) {
            new ModelAttributes();
            buffer1.readUnsignedShort(1703309737);
            buffer1.readUnsignedShort(2101125776);
            buffer1.readUnsignedShort(1409045171);
            Buffer2.skipAttributes(buffer1,(byte) -34);
        }

        // A final value of 1 is followed by one skin byte per face.
        boolean hasTriangleSkins = (Buffer2.readSmartUnsigned(buffer1,(byte) -70) == 1);
        if (hasTriangleSkins) {
            model.faceSkins = new byte[faceTotal];
            for (int f = 0;f < faceTotal;++f) {
                model.faceSkins[f] = buffer1.readByteValue(-1140339087);
            }
        }
    }
    // ---- members from piece 2


    static {
        // Runs when the class is initialised and replaces the field's initial array with a fresh
        // one of the same 10000 entries.
        scratchBuffer = new int[10000];
    }

    /**
     * Per-face priority filled by decode when the priority mode is 255. buildLighting passes it on
     * as facePriorities.
     */
    byte[] facePriorities;

    /**
     * Passed unchanged to the lit model as faceBias by buildLighting.
     */
    byte[] faceDepthBias;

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
            // Normals must exist before shading. computeVertexNormals does nothing if they are
            // already cached, for instance together with the frameOverrides left by a merge.
            // buildGroups then clears the label arrays, so later calls keep the groups already
            // built.
            model.computeVertexNormals();
            // The lit model animates by the label groups, so the labels are grouped first.
            model.buildGroups();
            // The light vector's truncated length, scaled by contrast/256. With light (-50, -10,
            // -50) and contrast 768 the length is sqrt(5100) = 71, and 768*71 >> 8 = 213. A zero
            // light vector gives 0, and the per-vertex divisions below then throw
            // ArithmeticException.
            int magnitude = (int) Math.sqrt((x * x + y * y + z * z));
            int scaledMagnitude = contrast * magnitude >> 8;
            // The lit model gets three per-face value arrays. The names are not in corner order:
            // vertex A's value goes to faceColorA, vertex B's to faceColorC and vertex C's to
            // faceColorB.
            ModelData2 result = new ModelData2();

            // Allocate lighting arrays
            result.faceColorA = new int[model.faceCount];
            result.faceColorC = new int[model.faceCount];
            result.faceColorB = new int[model.faceCount];

            // Texture face handling
            if (model.labelCount > 0 && model.faceTextures2 != null) {
                int[] labelUsage = new int[model.labelCount];

                // Count usage of each label
                for (int f = 0; f < model.faceCount; ++f) {
                    if (model.faceTextures2[f] != -1) {
                        // & 255 reads the signed byte as an unsigned index, and entries of -1 were
                        // skipped just above.
                        ++labelUsage[model.faceTextures2[f] & 255];
                    }
                }

                // Count textured faces
                result.textureFaceCount = 0;
                // A triangle that no face uses, or that is not of type 0, is not counted and gets
                // no slot in the output arrays.
                for (int l = 0; l < model.labelCount; ++l) {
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
                // The kept triangle's corners are copied as unsigned values into the result's
                // three arrays, in the order skinA, skinB, skinC.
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

                // Per-face triangle indices are rewritten through the map. A face that pointed at
                // a dropped triangle gets -1, the same as a face that had none.
                result.faceLabels2 = new byte[model.faceCount];
                for (int f = 0; f < model.faceCount; ++f) {
                    if (model.faceTextures2[f] != -1) {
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
                // A transparency of -2 or -1 overrides the face flag just read, forcing the
                // fixed-lightness or the hidden path whatever faceFlags says. Without faceTextures
                // every face counts as untextured (-1).
                int faceAlpha = model.faceAlphaValues == null ? 0 : model.faceAlphaValues[f];
                short faceTextureId = model.faceTextures == null ? -1 : model.faceTextures[f];

                if (faceAlpha == -2) faceType = 3;  // Flat face with fixed lightness
                if (faceAlpha == -1) faceType = 2;  // Hidden face

                // Untextured faces shade their colour with clampShade. Textured faces store only a
                // lightness in 2..126, from clampLightness, and no colour.
                if (faceTextureId == -1) {
                    // Non-textured face
                    switch (faceType) {
                        // Each corner's value is ambient plus the dot product of the light with
                        // that vertex's normal sums, divided by scaledMagnitude times the normal's
                        // count field.
                        case 0 -> {
                            // Gradient shading per vertex
                            int c = model.faceColors[f] & 0xFFFF;

                            // A merge override for that vertex, when present, replaces the
                            // vertex's own normal.
                            Position n1 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexA[f]] != null)
                                    ? model.frameOverrides[model.faceVertexA[f]]
                                    : model.vertexNormals[model.faceVertexA[f]];
                            int illumination1 = ambient + (x * (n1.size * 1850800183) + y * (n1.originX * -288709463) + z * (n1.originY * -1307754079)) / (scaledMagnitude * (n1.count * 2097477823));
                            // clampShade keeps the colour's upper nine bits and scales its low
                            // seven bits by the light. For example, colour 4660 (low bits 52) with
                            // light 64 gives 64*52 >> 7 = 26, so the result is 4608 + 26 = 4634.
                            result.faceColorA[f] = clampShade(c, illumination1);

                            Position n2 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexB[f]] != null)
                                    ? model.frameOverrides[model.faceVertexB[f]]
                                    : model.vertexNormals[model.faceVertexB[f]];
                            int illumination2 = ambient + (x * (n2.size * 1850800183) + y * (n2.originX * -288709463) + z * (n2.originY * -1307754079)) / (scaledMagnitude * (n2.count * 2097477823));
                            result.faceColorC[f] = clampShade(c, illumination2);

                            Position n3 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexC[f]] != null)
                                    ? model.frameOverrides[model.faceVertexC[f]]
                                    : model.vertexNormals[model.faceVertexC[f]];
                            int illumination3 = ambient + (x * (n3.size * 1850800183) + y * (n3.originX * -288709463) + z * (n3.originY * -1307754079)) / (scaledMagnitude * (n3.count * 2097477823));
                            result.faceColorB[f] = clampShade(c, illumination3);
                        }
                        // Flat face: a single value from the face normal, divided by 1.5 times
                        // scaledMagnitude instead of by a count. faceColorB -1 marks the face as
                        // flat, with faceColorA as its only value.
                        case 1 -> {
                            // Flat shading per face
                            FaceNormal fn = model.faceNormals[f];
                            int dot = x * (fn.x * 2136676069) + y * (fn.y * -208598331) + z * (fn.z * -185008781);
                            int b = ambient + dot / (scaledMagnitude + scaledMagnitude / 2);
                            result.faceColorA[f] = clampShade(model.faceColors[f] & 0xFFFF, b);
                            result.faceColorB[f] = -1;
                        }
                        // Fixed lightness: faceColorA is set to 128 with no lighting, and
                        // faceColorB -1 marks it flat.
                        case 3 -> {
                            // Flat face with fixed lightness
                            result.faceColorA[f] = 128;
                            result.faceColorB[f] = -1;
                        }
                        // Any other type gets faceColorB -2. This covers type 2 from a
                        // transparency of -1 and faces flagged 2 by a merge.
                        default -> {
                            // Hidden face
                            result.faceColorB[f] = -2;
                        }
                    }
                } else {
                    // Textured face
                    switch (faceType) {
                        // Same per-vertex lighting as the untextured case, but only the clamped
                        // lightness is stored.
                        case 0 -> {
                            // Gradient shading per vertex
                            Position n1 = (model.frameOverrides != null && model.frameOverrides[model.faceVertexA[f]] != null)
                                    ? model.frameOverrides[model.faceVertexA[f]]
                                    : model.vertexNormals[model.faceVertexA[f]];
                            int b1 = ambient + (x * (n1.size * 1850800183) + y * (n1.originX * -288709463) + z * (n1.originY * -1307754079)) / (scaledMagnitude * (n1.count * 2097477823));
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
                        // The textured switch has no fixed-lightness case, so type 3 also lands
                        // here and gets -2.
                        default -> {
                            // Hidden face
                            result.faceColorB[f] = -2;
                        }
                    }

                }
            }

            // Normals, overrides and bounds are dropped after lighting. A later call recomputes
            // the normals, so merge overrides only take effect in the first lighting after a
            // merge.
            model.resetCache();

            // Copy geometry
            result.faceCount = model.faceCount;
            result.vertexX = model.vertexX;
            result.vertexY = model.vertexY;
            result.vertexZ2 = model.vertexZ;
            result.vertexCount = model.vertexCount;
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
            result.faceBias = model.faceDepthBias;

            ModelData2 model1 = result;
            if (model1 == null) {
                return null;
            }

            // Bit 4 of client.modelDataFlags recomputes the normals and exports the three
            // per-vertex arrays that cacheNormals fills. Bit 64 also exports the face colours.
            if ((client.modelDataFlags & 4) == 4) {
                model.computeVertexNormals();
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
        // Negating Z mirrors the model. Swapping each face's A and C restores the winding order,
        // so a normal computed from B-A × C-A keeps the same side of the surface. Z is truncated
        // to int on the way.
        for (int i = 0; i < model.vertexCount; i++) {
            model.vertexZ[i] = -(int) model.vertexZ[i];
        }
        for (int i = 0; i < model.faceCount; i++) {
            int vertexA = model.faceVertexA[i];
            model.faceVertexA[i] = model.faceVertexC[i];
            model.faceVertexC[i] = vertexA;
        }
        // Normals and bounds no longer match the vertices, so they are cleared and rebuilt on
        // demand.
        model.clearCachedData();
    }

    /**
     * Decodes model vertex, face, texture and label data
     * from the given byte array.
     *
     * @param bytes The encoded model data.
     */
    void decode(byte[] bytes) {
        // Despite their names, hasFaceTextures becomes true when some face has info bit 1, and
        // hasFaceFlags becomes true when some face carries a real texture id. At the end they
        // decide whether faceFlags and faceTextures are kept.
        boolean hasFaceTextures = false;
        boolean hasFaceFlags = false;

        Buffer2 data = new Buffer2(bytes);

        // The header sits in the last 18 bytes
        data.offset = (bytes.length - 18) * 228932457;
        // The 18-byte header holds two unsigned-short counts, then six values read with
        // readVarIntLoop (label count, face-info flag, priority mode, transparency flag,
        // face-label flag, vertex-label flag), then four unsigned-short section lengths.
        int vertexCount = data.readUnsignedShort(2110440501);
        int faceCount = data.readUnsignedShort(1110175779);
        int labelCount = Buffer2.readVarIntLoop(data, (byte) 34);
        int hasFaceFlags2 = Buffer2.readVarIntLoop(data, (byte) 19);
        int priorityMode = Buffer2.readVarIntLoop(data, (byte) -70);
        int faceTextureOffset = Buffer2.readVarIntLoop(data, (byte) 40);
        int faceLabelsOffset = Buffer2.readVarIntLoop(data, (byte) 54);
        int hasFaceColors2 = Buffer2.readVarIntLoop(data, (byte) -40);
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
        // This layout has no label type bytes at the front, so sections start at 0 in this order:
        // vertex flags, face types, optional priorities, face labels, face info, vertex labels and
        // transparencies, then the face-index stream, colours, six bytes per texture triangle, and
        // the X, Y and Z delta streams.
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

        // With 10 vertices, 4 faces, priorityMode 255 and no other optional section, face types
        // start at 10, priorities at 14 and the face-index stream at 18.
        int faceIndicesOffset = offset;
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

        // One face-info stream drives three arrays: the flat flag, the texture-triangle index and
        // the texture id. All three are allocated together and trimmed at the end.
        if (hasFaceFlags2 == 1) {
            this.faceFlags = new byte[faceCount];
            this.faceTextures2 = new byte[faceCount];
            this.faceTextures = new short[faceCount];
        }

        // Priority mode 255 stores one priority byte per face. Any other value becomes
        // defaultFaceType for every face.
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
        // The cursors named flags, alpha_dummything and skins read the X, Y and Z deltas in the
        // vertex pass, and colors reads the vertex labels. All four are reassigned to other
        // sections for the face pass.
        Buffer2 flags = new Buffer2(bytes);
        flags.offset = vertexXOffset * 228932457;
        Buffer2 alpha_dummything = new Buffer2(bytes);
        alpha_dummything.offset = vertexYOffset * 228932457;
        Buffer2 skins = new Buffer2(bytes);
        skins.offset = vertexZOffset * 228932457;
        Buffer2 colors = new Buffer2(bytes);
        colors.offset = vertexLabelsOffset * 228932457;

        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

        // Each vertex reads one flag value and then only the deltas its bits select. The running
        // totals lastX, lastY and lastZ carry the position from one vertex to the next.
        for (int vertex = 0; vertex < vertexCount; ++vertex) {
            int flagsVal = Buffer2.readVarIntLoop(data, (byte) -26);

            int x = 0;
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
                this.vertexLabels2[vertex] = Buffer2.readVarIntLoop(colors, (byte) -16);
            }
        }

        // Read face data
        data.offset = faceColorsOffset * 228932457;
        // Face pass cursors: data reads colours, flags reads face info, alpha_dummything reads
        // priorities, skins reads transparencies and colors reads face labels.
        flags.offset = faceFlagsDataOffset * 228932457;
        alpha_dummything.offset = facePrioritiesOffset * 228932457;
        skins.offset = transparenciesOffset * 228932457;
        colors.offset = faceLabelsDataOffset * 228932457;

        // Face-info bits: bit 1 marks a flat face. Bit 2 marks a textured face, whose colour value
        // is really a texture id; the id moves into faceTextures, the colour becomes 127, and info
        // >> 2 gives its texture-triangle index. For example, info 11 gives flag 1, a texture
        // equal to the old colour, and triangle 2.
        for (int face = 0; face < faceCount; ++face) {
            this.faceColors[face] = (short) data.readUnsignedShort(1387840537);

            if (hasFaceFlags2 == 1) {
                int flagsVal2 = Buffer2.readVarIntLoop(flags, (byte) -22);

                if ((flagsVal2 & 1) == 1) {  // 0b00000001
                    this.faceFlags[face] = 1;
                    hasFaceTextures = true;
                } else {
                    this.faceFlags[face] = 0;
                }

                if ((flagsVal2 & 2) == 2) {  // 0b00000010
                    this.faceTextures2[face] = (byte) (flagsVal2 >> 2);
                    this.faceTextures[face] = this.faceColors[face];
                    this.faceColors[face] = 127;  // 0x007F

                    // A stored colour of 65535 reads as -1, so a face flagged as textured with
                    // that value does not count as textured for the trimming at the end.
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
                this.faceLabels[face] = Buffer2.readVarIntLoop(colors, (byte) 111);
            }
        }

        // Read face vertex indices
        data.offset = faceIndicesOffset * 228932457;
        flags.offset = faceTypesOffset * 228932457;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int previous = 0;

        // Same strip coding as the other decoders. For example, a type-1 face with deltas 5, 1, 1
        // after previous 2 gives corners (7, 8, 9).
        for (int face = 0; face < faceCount; ++face) {
            int type = Buffer2.readVarIntLoop(flags, (byte) -14);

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

        // This layout has no label types, so every label is type 0 and reads its three corner
        // indices.
        for (int label = 0; label < labelCount; ++label) {
            this.faceRenderPriorities[label] = 0;
            this.skinA[label] = (short) data.readUnsignedShort(883008298);
            this.skinB[label] = (short) data.readUnsignedShort(564744252);
            this.skinC[label] = (short) data.readUnsignedShort(2024784583);
        }

        // Cleanup redundant texture references
        if (this.faceTextures2 != null) {
            boolean hasCustomCoordinates = false;

            for (int face = 0; face < faceCount; ++face) {
                int coordinate = this.faceTextures2[face] & 255;
                if (coordinate != 255) {
                    // A face whose texture triangle has exactly the face's own three corners drops
                    // the index to -1. If no face keeps an index, the array is set to null and
                    // lighting skips the texture-triangle pass.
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

        // Arrays that turned out unused are released, so a null array means that no face uses the
        // feature.
        if (!hasFaceFlags) {
            this.faceTextures = null;
        }

        if (!hasFaceTextures) {
            this.faceFlags = null;
        }
    }

    /**
     * Turns the per-vertex and per-face labels into index lists per label, then drops the labels,
     * so the work happens once per decoded model. Labels index a 256-entry count table, so they
     * must lie in 0..255. For example, vertex labels [0, 2, 0] give sizes [2, 0, 1] and groups
     * [[0, 2], [], [1]].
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
            // Each count is reset to 0 so the same array can serve as the write cursor for its
            // group in the next loop.
            for (int group = 0; group <= maxIndex; ++group) {
                this.vertexGroups[group] = new int[groupSizes[group]];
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

        // Faces are grouped the same way, into faceGroups. Labels that no face uses still get an
        // empty group, up to the highest label seen.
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


    /**
     * Quarter turn about Y that maps (x, z) to (z, -x): a vertex at (10, y, 5) moves to (5, y,
     * -10). Positions stay floats and are not truncated.
     */
    public void rotateQuarter() {
        for (int i = 0; i < this.vertexCount; ++i) {
            float x = this.vertexX[i];
            this.vertexX[i] = this.vertexZ[i];
            this.vertexZ[i] = -x;
        }

        resetCache();
    }

    /**
     * Inverse of rotateQuarter: (x, z) becomes (-z, x), so (5, y, -10) returns to (10, y, 5).
     */
    public void rotateQuarterBack() {
        for (int i = 0; i < this.vertexCount; ++i) {
            float z = this.vertexZ[i];
            this.vertexZ[i] = this.vertexX[i];
            this.vertexX[i] = -z;
        }

        resetCache();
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
        // Same mirror as the static mirrorZ. Z is truncated to int before negation, so fractional
        // Z values are lost.
        for (int i = 0; i < model.vertexCount; ++i) {
            model.vertexZ[i] = (float) (-(int) model.vertexZ[i]);
        }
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
        // Same effect as clearCachedData, reached through a static call.
        model.vertexNormals = null;
        model.frameOverrides = null;
        model.faceNormals = null;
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

        // The bounds give the model's footprint, and adding x and z places it on the heightmap,
        // whose tiles are 128 units wide (hence >> 7).
        model.computeBounds();
        int boundsXStart = x + model.minX;
        int boundsXEnd = x + model.maxX;
        int boundsZStart = z + model.minZ;
        int boundsZEnd = z + model.maxZ;

        // The footprint must lie inside the map with one spare tile, because interpolation reads
        // tile+1. Otherwise the model is returned unchanged. For example, a boundsXEnd of 1000
        // gives (1128 >> 7) = 8, which must be below heightmap.length.
        if (boundsXStart >= 0
            && ((boundsXEnd + 128) >> 7) < heightmap.length
            && boundsZStart >= 0
            && ((boundsZEnd + 128) >> 7) < heightmap[0].length
        ) {
            int tileX0 = boundsXStart >> 7;
            int tileX1 = (boundsXEnd + 127) >> 7;
            int tileZ0 = boundsZStart >> 7;
            int tileZ1 = (boundsZEnd + 127) >> 7;
            // Work happens only when at least one corner tile differs from maxHeight. A footprint
            // on level ground falls through and returns the model itself, even when internalCopy
            // is set.
            if (heightmap[tileX0][tileZ0] != maxHeight
                || heightmap[tileX1][tileZ0] != maxHeight
                || heightmap[tileX0][tileZ1] != maxHeight
                || heightmap[tileX1][tileZ1] != maxHeight) {

                ModelGeometry result;

                // The copy shares every array with the source except a fresh Y array, so the
                // source keeps its heights. X and Z stay shared.
                if (internalCopy) {
                    result = new ModelGeometry(model, true, true, true, true);
                    result.vertexY = new float[result.vertexCount];
                } else {
                    result = model;
                }

                if (clipHeight == 0) {

                    // Bilinear ground height: interpolate along X in both rows, then along Z, and
                    // move each vertex by the ground height minus maxHeight. For example, world x
                    // 200 is tile 1 at fraction 72, and with heights 0 and 128 in that row the row
                    // value is (0*56 + 128*72) >> 7 = 72.
                    for (int index = 0; index < result.vertexCount; index++) {
                        int vertexXTotal = (int) model.vertexX[index] + x;
                        int vertexZTotal = (int) model.vertexZ[index] + z;
                        int vertexXInterpolation = vertexXTotal & 0x7F;
                        int vertexZInterpolation = vertexZTotal & 0x7F;
                        int vertexXLocation = vertexXTotal >> 7;
                        int vertexZLocation = vertexZTotal >> 7;
                        int interpolatedlevel = (((heightmap[vertexXLocation][vertexZLocation] * (128 - vertexXInterpolation)) + (heightmap[vertexXLocation + 1][vertexZLocation] * vertexXInterpolation)) >> 7)
                            * (128 - vertexZInterpolation) + (((heightmap[vertexXLocation][vertexZLocation + 1] * (128 - vertexXInterpolation)) + (heightmap[vertexXLocation + 1][vertexZLocation + 1] * vertexXInterpolation)) >> 7)
                            * vertexZInterpolation >> 7;
                        result.vertexY[index] = (int) model.vertexY[index] + interpolatedlevel - maxHeight;
                    }

                } else {
                    for (int index = 0; index < result.vertexCount; index++) {
                        int heightOffset;
                        // depth is -y shifted left 16 bits and divided by the value read from
                        // height. Vertices with depth below clipHeight get the ground offset
                        // scaled by (clipHeight - depth) / clipHeight, so with clipHeight 100 and
                        // depth 25 three quarters of it applies. All other vertices keep their Y.
                        if ((heightOffset = (-(int) model.vertexY[index] << 16) / (model.height * -1271205903)) < clipHeight) {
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
                            result.vertexY[index] = model.vertexY[index];
                        }
                    }
                }
                // Y values changed, so normals and bounds are cleared on the model that is
                // returned.
                result.clearCachedData();
                return result;
            }
            return model;
        }
        return model;
    }
    // ---- members from piece 3


	public void rotateAroundY(int angle) {
		// Rotates about Y using table entries for angle: the new x is (z*sin + x*cos) >> 16 and
		// the new z is (z*cos - x*sin) >> 16, both from the old values. Coordinates are truncated
		// to int first, and angle must be a valid index into both tables.
		int sin = cacheTable[angle];
		int cos = cosTable[angle];

		for (int i = 0; i < vertexCount; i++) {
			int newX = ((int) vertexZ[i] * sin + (int) vertexX[i] * cos) >> 16;
			// newX is kept in a local so this line still reads the old X.
			this.vertexZ[i] = ((int) vertexZ[i] * cos - (int) vertexX[i] * sin) >> 16;
			this.vertexX[i] = newX;
		}

		this.clearCachedData();
	}
	/**
	 * Static decoder for the 18-byte-header layout, with the same section order as decode, filling
	 * the given model. Unlike decode it stores the per-face bytes selected by mode 255 in
	 * faceAlphas rather than facePriorities.
	 */
	public static void decodeInto2(ModelGeometry model, byte[] data) {
		if(model == null) {
			model.computeBounds();
		}

		boolean faceFlagsUsed = false;
		boolean hasFaceTextures = false;

		Buffer2 mainReader = new Buffer2(data);
		Buffer2 xReader = new Buffer2(data);
		Buffer2 yReader = new Buffer2(data);
		Buffer2 zReader = new Buffer2(data);
		Buffer2 labelReader = new Buffer2(data);
		mainReader.offset = (data.length - 18) * 228932457;
		int vertexTotal = mainReader.readUnsignedShort(519126940);
		int faceTotal = mainReader.readUnsignedShort(1241045573);
		int labelGroupCount = Buffer2.readVarIntLoop(mainReader, (byte) 107);
		int hasFaceFlags = Buffer2.readVarIntLoop(mainReader, (byte) 79);
		int faceTypeMode = Buffer2.readVarIntLoop(mainReader, (byte) 15);
		int hasFaceAlpha = Buffer2.readVarIntLoop(mainReader, (byte) -27);
		int hasFaceLabels = Buffer2.readVarIntLoop(mainReader, (byte) 15);
		int hasVertexLabels = Buffer2.readVarIntLoop(mainReader, (byte) -23);
		int sizeA = mainReader.readUnsignedShort(498908078);
		int sizeB = mainReader.readUnsignedShort(2004566172);
		int sizeC = mainReader.readUnsignedShort(705873245);
		int sizeD = mainReader.readUnsignedShort(1146896934);
		// chunkPos accumulates section lengths, and each offset variable records a section start
		// before its length is added. With 5 vertices and 3 faces, vertFlagOffset (where the strip
		// types are read) is 5, and faceTypeOffset (where the faceAlphas bytes are read) is 8.
		int chunkPos = 0;
		int offset2 = chunkPos;
		chunkPos += vertexTotal;
		int vertFlagOffset = chunkPos;
		chunkPos += faceTotal;
		int faceTypeOffset = chunkPos;
		if (faceTypeMode == 255)
		{
			chunkPos += faceTotal;
		}

		int faceLabelOffset = chunkPos;
		if (hasFaceLabels == 1)
		{
			chunkPos += faceTotal;
		}

		int faceFlagOffset = chunkPos;
		if (hasFaceFlags == 1)
		{
			chunkPos += faceTotal;
		}

		int vertexLabelOffset = chunkPos;
		if (hasVertexLabels == 1)
		{
			chunkPos += vertexTotal;
		}

		int faceAlphaOffset = chunkPos;
		if (hasFaceAlpha == 1)
		{
			chunkPos += faceTotal;
		}

		int colorOffset = chunkPos;
		chunkPos += sizeD;
		int labelOffsetA = chunkPos;
		chunkPos += faceTotal * 2;
		int labelOffsetB = chunkPos;
		chunkPos += labelGroupCount * 6;
		int offset18 = chunkPos;
		chunkPos += sizeA;
		int offset19 = chunkPos;
		chunkPos += sizeB;
		int offset20 = chunkPos;
		chunkPos += sizeC;
		model.vertexCount = vertexTotal;
		model.faceCount = faceTotal;
		model.labelCount = labelGroupCount;
		model.vertexX = new float[vertexTotal];
		model.vertexY = new float[vertexTotal];
		model.vertexZ = new float[vertexTotal];
		model.faceVertexA = new int[faceTotal];
		model.faceVertexB = new int[faceTotal];
		model.faceVertexC = new int[faceTotal];
		if (labelGroupCount > 0)
		{
			model.faceRenderPriorities = new byte[labelGroupCount];
			model.skinA = new short[labelGroupCount];
			model.skinB = new short[labelGroupCount];
			model.skinC = new short[labelGroupCount];
		}

		if (hasVertexLabels == 1)
		{
			model.vertexLabels2 = new int[vertexTotal];
		}

		if (hasFaceFlags == 1)
		{
			model.faceFlags = new byte[faceTotal];
			model.faceTextures2 = new byte[faceTotal];
			model.faceTextures = new short[faceTotal];
		}

		if (faceTypeMode == 255)
		{
			model.faceAlphas = new byte[faceTotal];
		}
		else
		{
			model.defaultFaceType = (byte) faceTypeMode;
		}

		if (hasFaceAlpha == 1)
		{
			model.faceAlphaValues = new byte[faceTotal];
		}

		if (hasFaceLabels == 1)
		{
			model.faceLabels = new int[faceTotal];
		}

		model.faceColors = new short[faceTotal];
		mainReader.offset = offset2*228932457;
		xReader.offset = offset18*228932457;
		yReader.offset = offset19*228932457;
		zReader.offset = offset20*228932457;
		labelReader.offset = vertexLabelOffset*228932457;
		int deltaX = 0;
		int deltaY = 0;
		int deltaZ = 0;

		// Flag bits 1, 2 and 4 select the X, Y and Z deltas. Each axis keeps its own running
		// total, so a vertex with flags 0 sits exactly on the previous one.
		for (int vertex = 0; vertex < vertexTotal; ++vertex)
		{
			int vertexFlags = Buffer2.readVarIntLoop(mainReader,(byte) 41);
			int dX = 0;
			if ((vertexFlags & 1) != 0)
			{
				dX = xReader.readSmartSignedBig((byte) 38);
			}

			int dY = 0;
			if ((vertexFlags & 2) != 0)
			{
				dY = yReader.readSmartSignedBig((byte) 70);
			}

			int dZ = 0;
			if ((vertexFlags & 4) != 0)
			{
				dZ = zReader.readSmartSignedBig((byte) 46);
			}

			model.vertexX[vertex] = deltaX + dX;
			model.vertexY[vertex] = deltaY + dY;
			model.vertexZ[vertex] = deltaZ + dZ;
			deltaX = (int) model.vertexX[vertex];
			deltaY = (int) model.vertexY[vertex];
			deltaZ = (int) model.vertexZ[vertex];
			if (hasVertexLabels == 1)
			{
				model.vertexLabels2[vertex] = Buffer2.readVarIntLoop(labelReader,(byte) 39);
			}
		}

		mainReader.offset = labelOffsetA*228932457;
		xReader.offset = faceFlagOffset*228932457;
		yReader.offset = faceTypeOffset*228932457;
		zReader.offset = faceAlphaOffset*228932457;
		labelReader.offset = faceLabelOffset*228932457;

		// faceFlagsUsed and hasFaceTextures record whether any face turned out flat or truly
		// textured. The matching arrays are dropped at the end if not.
		for (int face = 0; face < faceTotal; ++face)
		{
			model.faceColors[face] = (short) mainReader.readUnsignedShort(1079354793);
			if (hasFaceFlags == 1)
			{
				int faceFlagsValue = Buffer2.readVarIntLoop(xReader, (byte) -4);
				if ((faceFlagsValue & 1) == 1)
				{
					model.faceFlags[face] = 1;
					faceFlagsUsed = true;
				}
				else
				{
					model.faceFlags[face] = 0;
				}

				if ((faceFlagsValue & 2) == 2)
				{
					model.faceTextures2[face] = (byte)(faceFlagsValue >> 2);
					model.faceTextures[face] = model.faceColors[face];
					model.faceColors[face] = 127;
					if (model.faceTextures[face] != -1)
					{
						hasFaceTextures = true;
					}
				}
				else
				{
					model.faceTextures2[face] = -1;
					model.faceTextures[face] = -1;
				}
			}

			if (faceTypeMode == 255)
			{
				model.faceAlphas[face] = yReader.readSignedByte(825771584);
			}

			if (hasFaceAlpha == 1)
			{
				model.faceAlphaValues[face] = zReader.readSignedByte(-263384464);
			}

			if (hasFaceLabels == 1)
			{
				model.faceLabels[face] = Buffer2.readVarIntLoop(labelReader, (byte) 25);
			}
		}

		mainReader.offset = colorOffset*228932457;
		xReader.offset = vertFlagOffset*228932457;
		int offsetA = 0;
		int offsetB = 0;
		int offsetC = 0;
		int offsetAcc = 0;

		// faceKind picks how the triangle reuses the previous one, and offsetAcc tracks the last
		// corner read. For example, after (3, 4, 6), kind 4 with delta 2 swaps A and B and gives
		// (4, 3, 8).
		for (int face = 0; face < faceTotal; ++face)
		{
			int faceKind = Buffer2.readVarIntLoop(xReader,(byte) 23);
			if (faceKind == 1)
			{
				offsetA = mainReader.readSmartSignedBig((byte) 88) + offsetAcc;
				offsetAcc = offsetA;
				offsetB = mainReader.readSmartSignedBig((byte) 110) + offsetA;
				offsetAcc = offsetB;
				offsetC = mainReader.readSmartSignedBig((byte) 78) + offsetB;
				offsetAcc = offsetC;
				model.faceVertexA[face] = offsetA;
				model.faceVertexB[face] = offsetB;
				model.faceVertexC[face] = offsetC;
			}

			if (faceKind == 2)
			{
				offsetB = offsetC;
				offsetC = mainReader.readSmartSignedBig((byte) 58) + offsetAcc;
				offsetAcc = offsetC;
				model.faceVertexA[face] = offsetA;
				model.faceVertexB[face] = offsetB;
				model.faceVertexC[face] = offsetC;
			}

			if (faceKind == 3)
			{
				offsetA = offsetC;
				offsetC = mainReader.readSmartSignedBig((byte) 108) + offsetAcc;
				offsetAcc = offsetC;
				model.faceVertexA[face] = offsetA;
				model.faceVertexB[face] = offsetB;
				model.faceVertexC[face] = offsetC;
			}

			if (faceKind == 4)
			{
				int swap = offsetA;
				offsetA = offsetB;
				offsetB = swap;
				offsetC = mainReader.readSmartSignedBig((byte) 121) + offsetAcc;
				offsetAcc = offsetC;
				model.faceVertexA[face] = offsetA;
				model.faceVertexB[face] = offsetB;
				model.faceVertexC[face] = offsetC;
			}
		}

		mainReader.offset = labelOffsetB*228932457;

		// Every label in this layout is type 0 and reads its three triangle corners.
		for (int i = 0; i < labelGroupCount; ++i)
		{
			model.faceRenderPriorities[i] = 0;
			model.skinA[i] = (short) mainReader.readUnsignedShort(2041049426);
			model.skinB[i] = (short) mainReader.readUnsignedShort(1506606734);
			model.skinC[i] = (short) mainReader.readUnsignedShort(1892201284);
		}

		// Same trimming as decode: triangles equal to the face's own corners become -1, and an
		// array left with no index is dropped.
		if (model.faceTextures2 != null)
		{
			boolean hadTexture = false;

			for (int face = 0; face < faceTotal; ++face)
			{
				int texId = model.faceTextures2[face] & 255;
				if (texId != 255)
				{
					if ((model.skinA[texId] & 65535) == model.faceVertexA[face] && (model.skinB[texId] & 65535) == model.faceVertexB[face] && (model.skinC[texId] & 65535) == model.faceVertexC[face])
					{
						model.faceTextures2[face] = -1;
					}
					else
					{
						hadTexture = true;
					}
				}
			}

			if (!hadTexture)
			{
				model.faceTextures2 = null;
			}
		}

		if (!hasFaceTextures)
		{
			model.faceTextures = null;
		}

		if (!faceFlagsUsed)
		{
			model.faceFlags = null;
		}
	}
	/**
	 * Instance decoder for a layout with a 23-byte header and label type bytes at the front.
	 * Texture ids and texture-triangle indices have their own sections. It reads no bone or
	 * face-skin data, and it reads past a trailing attribute block.
	 */
	void decodeFromBytes2(byte[] data) {
		Buffer2 mainReader = new Buffer2(data);
		Buffer2 xReader = new Buffer2(data);
		Buffer2 yReader = new Buffer2(data);
		Buffer2 zReader = new Buffer2(data);
		Buffer2 labelReader = new Buffer2(data);
		Buffer2 faceReader = new Buffer2(data);
		Buffer2 extraReader = new Buffer2(data);

		// Read header
		mainReader.offset = (data.length - 23) * 228932457;
		int vertexTotal = mainReader.readUnsignedShort(1141215840);
		int faceTotal = mainReader.readUnsignedShort(328054967);
		int labelGroupCount = Buffer2.readVarIntLoop(mainReader, (byte) -32);
		int hasFaceFlags = Buffer2.readVarIntLoop(mainReader, (byte) 78);
		int faceTypeMode = Buffer2.readVarIntLoop(mainReader, (byte) 18);
		int hasFaceAlpha = Buffer2.readVarIntLoop(mainReader, (byte) 71);
		int hasFaceLabels = Buffer2.readVarIntLoop(mainReader, (byte) 67);
		int hasVertexLabels = Buffer2.readVarIntLoop(mainReader, (byte) -9);
		int hasVertexLabels2 = Buffer2.readVarIntLoop(mainReader, (byte) 27);
		int sizeA = mainReader.readUnsignedShort(351232620);
		int sizeB = mainReader.readUnsignedShort(506468895);
		int sizeC = mainReader.readUnsignedShort(892396368);
		int sizeD = mainReader.readUnsignedShort(794848210);
		int sizeE = mainReader.readUnsignedShort(2050274126);

		// Count render priorities
		int zeroWeightCount = 0;
		int countTypes1to3 = 0;
		int countType2 = 0;

		// Label types come first. Counting types 0, 1 to 3 and 2 sizes the texture blocks further
		// on, of which only the type-0 block is read.
		if (labelGroupCount > 0) {
			faceRenderPriorities = new byte[labelGroupCount];
			mainReader.offset = 0;  // reset offset to start of data

			for (int i = 0; i < labelGroupCount; i++) {
				byte faceType = faceRenderPriorities[i] = mainReader.readSignedByte(-294910656);

				if (faceType == 0) {
					zeroWeightCount++;
				}
				if (faceType >= 1 && faceType <= 3) {
					countTypes1to3++;
				}
				if (faceType == 2) {
					countType2++;
				}
			}
		}

		// Calculate chunk offsets
		int chunkPos = labelGroupCount;  // start after face type bytes
		int offset2 = chunkPos;
		chunkPos += vertexTotal;
		int vertFlagOffset = chunkPos;
		// After the vertex flags, vertFlagOffset is where the face flags are read, faceTypeOffset
		// the strip types and faceFlagOffset the faceAlphas bytes. labelOffsetD, offset18 and
		// offset19 then hold the X, Y and Z delta streams.
		if (hasFaceFlags == 1) {
			chunkPos += faceTotal;
		}
		int faceTypeOffset = chunkPos;
		chunkPos += faceTotal;
		int faceFlagOffset = chunkPos;
		if (faceTypeMode == 255) {
			chunkPos += faceTotal;
		}
		int faceAlphaOffset = chunkPos;
		if (hasFaceLabels == 1) {
			chunkPos += faceTotal;
		}
		int vertexLabelOffset = chunkPos;
		if (hasVertexLabels2 == 1) {
			chunkPos += vertexTotal;
		}
		int faceLabelOffset = chunkPos;
		if (hasFaceAlpha == 1) {
			chunkPos += faceTotal;
		}
		int colorOffset = chunkPos;
		chunkPos += sizeD;
		int labelOffsetA = chunkPos;
		if (hasVertexLabels == 1) {
			chunkPos += faceTotal * 2;
		}
		int labelOffsetB = chunkPos;
		chunkPos += sizeE;
		int labelOffsetC = chunkPos;
		chunkPos += faceTotal * 2;
		int labelOffsetD = chunkPos;
		chunkPos += sizeA;
		int offset18 = chunkPos;
		chunkPos += sizeB;
		int offset19 = chunkPos;
		chunkPos += sizeC;
		int offset20 = chunkPos;
		chunkPos += zeroWeightCount * 6;
		int offset21 = chunkPos;
		chunkPos += countTypes1to3 * 6;
		int offset22 = chunkPos;
		chunkPos += countTypes1to3 * 6;
		int offset23 = chunkPos;
		chunkPos += countTypes1to3 * 2;
		int offset24 = chunkPos;
		chunkPos += countTypes1to3;
		int offset25 = chunkPos;
		// chunkPos ends past every texture block, where the attribute flag is read.
		chunkPos += countTypes1to3 * 2 + countType2 * 2;

		// Initialize arrays
		this.vertexCount = vertexTotal;
		this.faceCount = faceTotal;
		this.labelCount = labelGroupCount;
		this.vertexX = new float[vertexTotal];
		this.vertexY = new float[vertexTotal];
		this.vertexZ = new float[vertexTotal];
		this.faceVertexA = new int[faceTotal];
		this.faceVertexB = new int[faceTotal];
		this.faceVertexC = new int[faceTotal];
		if (hasVertexLabels2 == 1) {
			this.vertexLabels2 = new int[vertexTotal];
		}
		if (hasFaceFlags == 1) {
			this.faceFlags = new byte[faceTotal];
		}
		if (faceTypeMode == 255) {
			this.faceAlphas = new byte[faceTotal];
		} else {
			this.defaultFaceType = (byte) faceTypeMode;
		}
		if (hasFaceAlpha == 1) {
			this.faceAlphaValues = new byte[faceTotal];
		}
		if (hasFaceLabels == 1) {
			this.faceLabels = new int[faceTotal];
		}
		if (hasVertexLabels == 1) {
			this.faceTextures = new short[faceTotal];
		}
		if (hasVertexLabels == 1 && labelGroupCount > 0) {
			this.faceTextures2 = new byte[faceTotal];
		}
		this.faceColors = new short[faceTotal];
		if (labelGroupCount > 0) {
			this.skinA = new short[labelGroupCount];
			this.skinB = new short[labelGroupCount];
			this.skinC = new short[labelGroupCount];
		}

		// Decode vertices with delta encoding
		mainReader.offset = offset2*228932457;
		xReader.offset = labelOffsetD * 228932457;
		yReader.offset = offset18*228932457;
		zReader.offset = offset19*228932457;
		labelReader.offset = vertexLabelOffset*228932457;
		
		int accX = 0, accY = 0, accZ = 0;
		for (int i = 0; i < vertexCount; i++) {
			int vertexFlags = Buffer2.readVarIntLoop(mainReader, (byte)44);
			
			int dX = 0;
			if ((vertexFlags & 1) != 0) {
				dX = xReader.readSmartSignedBig((byte)73);
			}
			
			int dY = 0;
			if ((vertexFlags & 2) != 0) {
				dY = yReader.readSmartSignedBig((byte)60);
			}
			
			int dZ = 0;
			if ((vertexFlags & 4) != 0) {
				dZ = zReader.readSmartSignedBig((byte)102);
			}
			
			vertexX[i] = accX + dX;
			vertexY[i] = accY + dY;
			vertexZ[i] = accZ + dZ;
			
			accX = (int)vertexX[i];
			accY = (int)vertexY[i];
			accZ = (int)vertexZ[i];
			
			if (hasVertexLabels2 == 1) {
				vertexLabels2[i] = Buffer2.readVarIntLoop(labelReader, (byte)40);
			}
		}

		// Decode faces and textures
		mainReader.offset = labelOffsetC*228932457;
		xReader.offset = vertFlagOffset * 228932457;
		yReader.offset = faceFlagOffset*228932457;
		zReader.offset = faceLabelOffset * 228932457;
		labelReader.offset = faceAlphaOffset*228932457;
		faceReader.offset = labelOffsetA * 228932457;
		extraReader.offset = labelOffsetB * 228932457;

		// Per face: the colour, then each optional value from its own cursor. Texture ids are
		// stored minus one, and a texture-triangle index follows only for faces whose id is not
		// -1.
		for (int i = 0; i < faceCount; i++) {
			faceColors[i] = (short)mainReader.readUnsignedShort(1697009798);

			if (hasFaceFlags == 1) {
				faceFlags[i] = xReader.readSignedByte(-639276737);
			}
			if (faceTypeMode == 255) {
				faceAlphas[i] = yReader.readSignedByte(-1610292867);
			}
			if (hasFaceAlpha == 1) {
				faceAlphaValues[i] = zReader.readSignedByte(-1649871733);
			}
			if (hasFaceLabels == 1) {
				faceLabels[i] = Buffer2.readVarIntLoop(labelReader, (byte)-20);
			}
			if (hasVertexLabels == 1) {
				faceTextures[i] = (short)(faceReader.readUnsignedShort(1245090164) - 1);
			}
			if (faceTextures2 != null && faceTextures[i] != -1) {
				faceTextures2[i] = (byte)(Buffer2.readVarIntLoop(extraReader, (byte)35) - 1);
			}
		}

		// Decode face vertex indices
		mainReader.offset = colorOffset * 228932457;
		xReader.offset = faceTypeOffset*228932457;
		int indexA = 0, indexB = 0, indexC = 0;
		int accIter = 0;

		for (int i = 0; i < faceCount; i++) {
			int faceKind = Buffer2.readVarIntLoop(xReader, (byte)-3);

			if (faceKind == 1) {
				indexA = mainReader.readSmartSignedBig((byte)111) + accIter;
				accIter = indexA;
				indexB = mainReader.readSmartSignedBig((byte)60) + indexA;
				accIter = indexB;
				indexC = mainReader.readSmartSignedBig((byte)98) + indexB;
				accIter = indexC;
				faceVertexA[i] = indexA;
				faceVertexB[i] = indexB;
				faceVertexC[i] = indexC;
			}
			if (faceKind == 2) {
				indexB = indexC;
				indexC = mainReader.readSmartSignedBig((byte)47) + accIter;
				accIter = indexC;
				faceVertexA[i] = indexA;
				faceVertexB[i] = indexB;
				faceVertexC[i] = indexC;
			}
			if (faceKind == 3) {
				indexA = indexC;
				indexC = mainReader.readSmartSignedBig((byte)35) + accIter;
				accIter = indexC;
				faceVertexA[i] = indexA;
				faceVertexB[i] = indexB;
				faceVertexC[i] = indexC;
			}
			if (faceKind == 4) {
				int swapTmp = indexA;
				indexA = indexB;
				indexB = swapTmp;
				indexC = mainReader.readSmartSignedBig((byte)83) + accIter;
				accIter = indexC;
				faceVertexA[i] = indexA;
				faceVertexB[i] = indexB;
				faceVertexC[i] = indexC;
			}
		}

		// Decode skins
		mainReader.offset = offset20*228932457;
		xReader.offset = offset21*228932457;
		yReader.offset = offset22 * 228932457;
		zReader.offset = offset23 * 228932457;
		labelReader.offset = offset24 * 228932457;
		faceReader.offset = offset25 * 228932457;

		// Only type-0 labels read their corners. The blocks for other types are skipped through
		// the offsets and never decoded.
		for (int i = 0; i < labelCount; i++) {
			if ((faceRenderPriorities[i] & 0xFF) == 0) {
				skinA[i] = (short)mainReader.readUnsignedShort(876821023);
				skinB[i] = (short)mainReader.readUnsignedShort(1552725245);
				skinC[i] = (short)mainReader.readUnsignedShort(1253473419);
			}
		}

		// Skip reserved block
		mainReader.offset = chunkPos * 228932457;

		// A nonzero value announces an attribute block, which is read past and not kept.
		int hasReserved = Buffer2.readVarIntLoop(mainReader, (byte)-30);
		if (hasReserved != 0) {
			new ModelAttributes();
			mainReader.readUnsignedShort(626822049);
			mainReader.readUnsignedShort(1099482813);
			mainReader.readUnsignedShort(444096903);
			Buffer2.readTrailingValue(mainReader, (byte)-47);
		}
	}
	/**
	 * Replaces every face colour equal to oldColor. Values compare as signed shorts, so a colour
	 * of 0xFFFF must be passed as -1.
	 */
	public void replaceFaceColor2(short oldColor, short newColor) {
		for (int i = 0; i < faceCount; i++) {
			if (faceColors[i] == oldColor) {
				faceColors[i] = newColor;
			}
		}
	}
	/**
	 * Find and replace a specific face texture in the model.
	 */
	public void replaceFaceTexture(short oldTexture, short newTexture) {
		// Does nothing for a model without textures. Otherwise every entry equal to oldTexture is
		// replaced.
		if (this.faceTextures == null) {
			return;
		}

		for (int i = 0; i < this.faceCount; i++) {
			if (this.faceTextures[i] == oldTexture) {
				this.faceTextures[i] = newTexture;
			}
		}
	}
	/**
	 * Moves every vertex by adding straight to the float values, so fractional positions survive.
	 * translate3, translateVertices and shiftVertices truncate to int first.
	 */
	public void translate2(int dx, int dy, int dz) {
		for (int vertex = 0; vertex < this.vertexCount; vertex++) {
			this.vertexX[vertex] += dx;
			this.vertexY[vertex] += dy;
			this.vertexZ[vertex] += dz;
		}
		this.resetCache();
	}
	/**
	 * Instance form of the normal computation, run lazily by lighting, by the merges and by
	 * prepareRender. It does nothing when vertexNormals already exists.
	 */
	public void computeVertexNormals() {
		if (this.vertexNormals != null) {
			return;
		}

		this.vertexNormals = new Position[this.vertexCount];

		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexNormals[vertex] = new Position();
		}

		int face;
		for (face = 0; face < this.faceCount; ++face) {
			int vertexA = this.faceVertexA[face];
			int vertexB = this.faceVertexB[face];
			int vertexC = this.faceVertexC[face];
			int abX = (int)this.vertexX[vertexB] - (int)this.vertexX[vertexA];
			int abY = (int)this.vertexY[vertexB] - (int)this.vertexY[vertexA];
			int abZ = (int)this.vertexZ[vertexB] - (int)this.vertexZ[vertexA];
			int acX = (int)this.vertexX[vertexC] - (int)this.vertexX[vertexA];
			int acY = (int)this.vertexY[vertexC] - (int)this.vertexY[vertexA];
			int acZ = (int)this.vertexZ[vertexC] - (int)this.vertexZ[vertexA];
			int nx = abY * acZ - acY * abZ;
			int ny = abZ * acX - acZ * abX;

			// Halve the cross product until every component lies within [-8192, 8192]
			int nz;
			for (nz = abX * acY - acX * abY; nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192; nz >>= 1) {
				nx >>= 1;
				ny >>= 1;
			}

			int length = (int)Math.sqrt(nx * nx + ny * ny + nz * nz);
			if (length <= 0) {
				length = 1;
			}

			nx = nx * 256 / length;
			ny = ny * 256 / length;
			nz = nz * 256 / length;
			byte faceFlag;
			if (this.faceFlags == null) {
				faceFlag = 0;
			} else {
				faceFlag = this.faceFlags[face];
			}

			// Flag 0 faces feed the vertex normals and flag 1 faces get a face normal. Faces
			// flagged 2 by an earlier merge feed neither.
			if (faceFlag == 0) {
				Position normal = this.vertexNormals[vertexA];
				normal.size += nx * 1427651975;
				normal.originX += ny * -1272037479;
				normal.originY += nz * -1932860831;
				normal.count -= 950372545;
				normal = this.vertexNormals[vertexB];
				normal.size += nx * 1427651975;
				normal.originX += ny * -1272037479;
				normal.originY += nz * -1932860831;
				normal.count -= 950372545;
				normal = this.vertexNormals[vertexC];
				normal.size += nx * 1427651975;
				normal.originX += ny * -1272037479;
				normal.originY += nz * -1932860831;
				normal.count -= 950372545;
			} else if (faceFlag == 1) {
				if (this.faceNormals == null) {
					this.faceNormals = new FaceNormal[this.faceCount];
				}

				FaceNormal faceNormal = this.faceNormals[face] = new FaceNormal();
				faceNormal.x = nx * -914245907;
				faceNormal.y = ny * -1332747251;
				faceNormal.z = nz * -664899653;
			}
		}

	}

    /**
     * Mesh-interface rotation implemented with rotateQuarterBack. It returns this for chaining.
     */
    @Override
    public ModelGeometry rotateY270Ccw() {
        this.rotateQuarterBack();
        return this;
    }

    /**
     * Drops everything derived from vertex positions (normals, merge overrides, face normals) and
     * marks the bounds stale. Methods that move vertices call this or one of its aliases.
     */
    void  clearCachedData() {
        this.vertexNormals = null;
        this.frameOverrides = null;
        this.faceNormals = null;
        this.boundsComputed = false;
    }

    /**
     * Scans the vertices once for the X and Z extents, maxY and height, and skips the scan while
     * boundsComputed is true.
     */
    void  computeBounds() {
        if (this.boundsComputed) {
            return;
        }

        this.height = 0;
        this.maxY = 0;
        this.minX = 999999;
        this.maxX = -999999;
        this.maxZ = -99999;
        this.minZ = 99999;

        for (int i = 0; i < this.vertexCount; i++) {
            int x = (int) this.vertexX[i];
            int y = (int) this.vertexY[i];
            int z = (int) this.vertexZ[i];
            if (x < this.minX) {
                this.minX = x;
            }

            if (x > this.maxX) {
                this.maxX = x;
            }

            if (z < this.minZ) {
                this.minZ = z;
            }

            if (z > this.maxZ) {
                this.maxZ = z;
            }

            if (-y > this.height * -1271205903) {
                this.height = -y * -1985470191;
            }

            if (y > this.maxY) {
                this.maxY = y;
            }
        }

        this.boundsComputed = true;
    }
    /**
     * A copy that shares every array with this model. Only its own scalar state, such as the stale
     * bounds flag, is separate.
     */
    @Override
    public ModelGeometry shallowCopy() {
        return new ModelGeometry(this, true, true, true, true);
    }

    /**
     * Lights with ambient 128, contrast 43690 and light (0, -1, 0). The light's length is 1, so
     * scaledMagnitude is 43690 >> 8 = 170.
     */
    public final ModelData2 getLitModel() {
        return buildLighting(this, 128, 43690, 0, -1, 0);
    }
    // ---- members from piece 4

   static final int FACE_BACKFACE = -1;
   static final int FACE_NO_COLLISION = -2;
   int[] auxValues;
   // Marks vertices of the first model that matched during a normal merge
   static int[] firstVertexMarks = new int[10000];
   static int mergeCounter;
   static int[] sharedTable;
   static final int FACE_REMOVED_DUPLICATE = -3;
   int[] faceA;
   int[] faceB;
   int[] faceC;
   byte[] faceSymmetries;
   // Marks vertices of the second model that matched during a normal merge
   static int[] secondVertexMarks = new int[10000];
   int[][] auxGroups;

   /**
    * Gives this model its own vertex arrays, so later transforms no longer change models that
    * shared them, such as shallow copies.
    */
   @Override
   public ModelGeometry cloneVertices() {
      this.vertexX = this.vertexX.clone();
      this.vertexY = this.vertexY.clone();
      this.vertexZ = this.vertexZ.clone();
      return this;
   }

   /**
    * Loads and decodes a model, returning null when the archive has no data for group/file. Unlike
    * loadModel, it lets decoding errors propagate unwrapped.
    */
   public static ModelGeometry load(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 584982574);
      return data == null?null:new ModelGeometry(data);
   }

   /**
    * Same lookup and decoding as load.
    */
   public static ModelGeometry fromArchive(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 584982574);
      return data == null?null:new ModelGeometry(data);
   }

   /**
    * Rotates through rotateY with table index 1024 and returns this.
    */
   @Override
   public ModelGeometry rotateY180Ccw() {
      this.rotateY(1024);
      return this;
   }

   public Position[] getVertexNormals() {
      return this.vertexNormals;
   }

   /**
    * Same lookup and decoding as load.
    */
   public static ModelGeometry tryLoad(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 584982574);
      return data == null?null:new ModelGeometry(data);
   }

   /**
    * Same seam smoothing as mergeMatchingVertices, but it stamps firstVertexMarks and
    * secondVertexMarks with mergeCounter. mergeModelNormals forwards here.
    */
   static void mergeSharedNormals(final ModelGeometry model1, final ModelGeometry model2, final int offsetX, final int offsetY, final int offsetZ, final boolean hideShared) {
      model1.computeBounds();
      model1.computeVertexNormals();
      model2.computeBounds();
      model2.computeVertexNormals();
      ++ModelGeometry.mergeCounter;
      int matches = 0;
      final float[] model2X = model2.vertexX;
      final int model2Count = model2.vertexCount;

      for (int index1 = 0; index1 < model1.vertexCount; ++index1) {
         final Position normal1 = model1.vertexNormals[index1];
         // A vertex whose normal count reads as zero is skipped, and so is its partner on the
         // other side in the test below.
         if (normal1.count * 2097477823 != 0) {
            final int y = (int) model1.vertexY[index1] - offsetY;
            if (y <= model2.maxY) {
               int x = (int) model1.vertexX[index1] - offsetX;
               if (x >= model2.minX && x <= model2.maxX) {
                  int z = (int) model1.vertexZ[index1] - offsetZ;
                  if (z >= model2.minZ && z <= model2.maxZ) {

                     for (int index2 = 0; index2 < model2Count; ++index2) {
                        final Position normal2 = model2.vertexNormals[index2];
                        if (x == (int) model2X[index2] && z == (int) model2.vertexZ[index2] && y == (int) model2.vertexY[index2] && normal2.count * 2097477823 != 0) {
                           if (model1.frameOverrides == null) {
                              model1.frameOverrides = new Position[model1.vertexCount];
                           }

                           if (model2.frameOverrides == null) {
                              model2.frameOverrides = new Position[model2Count];
                           }

                           Position merged1 = model1.frameOverrides[index1];
                           if (merged1 == null) {
                              merged1 = model1.frameOverrides[index1] = new Position(normal1);
                           }

                           Position merged2 = model2.frameOverrides[index2];
                           if (merged2 == null) {
                              merged2 = model2.frameOverrides[index2] = new Position(normal2);
                           }

                           merged1.size += normal2.size * 1;
                           merged1.originX += normal2.originX * 1;
                           merged1.originY += normal2.originY * 1;
                           merged1.count += normal2.count * 1;
                           merged2.size += normal1.size * 1;
                           merged2.originX += normal1.originX * 1;
                           merged2.originY += normal1.originY * 1;
                           merged2.count += normal1.count * 1;
                           ++matches;
                           ModelGeometry.firstVertexMarks[index1] = ModelGeometry.mergeCounter;
                           ModelGeometry.secondVertexMarks[index2] = ModelGeometry.mergeCounter;
                        }
                     }
                  }
               }
            }
         }
      }

      // hideShared acts only after at least three matched vertices, the fewest that can cover a
      // whole triangle.
      if (matches >= 3 && hideShared) {
         for (int face = 0; face < model1.faceCount; ++face) {
            if (ModelGeometry.firstVertexMarks[model1.faceVertexA[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceVertexB[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceVertexC[face]] == ModelGeometry.mergeCounter) {
               if (model1.faceFlags == null) {
                  model1.faceFlags = new byte[model1.faceCount];
               }

               model1.faceFlags[face] = 2;
            }
         }

         for (int face = 0; face < model2.faceCount; ++face) {
            if (ModelGeometry.secondVertexMarks[model2.faceVertexA[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceVertexB[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceVertexC[face]] == ModelGeometry.mergeCounter) {
               if (model2.faceFlags == null) {
                  model2.faceFlags = new byte[model2.faceCount];
               }

               model2.faceFlags[face] = 2;
            }
         }
      }

   }

   /**
    * Public alias of clearCachedData.
    */
   public void resetCache() {
      this.clearCachedData();
   }

   /**
    * Default lighting: ambient 64, contrast 768 and light (-50, -10, -50), which gives a
    * scaledMagnitude of 213.
    */
   @Override
   public ModelData2 light() {
      return this.light(64, 768, -50, -10, -50);
   }

   /**
    * Returns the array whose -1 and -2 entries force the hidden and fixed-lightness paths in
    * lighting, or null.
    */
   @Override
   public byte[] getFaceTransparencies() {
      return this.faceAlphaValues;
   }

   /**
    * Snapshots each vertex normal's size, originX and originY into faceColorIndices, boneIds and
    * vertexColorsC. It does nothing if normals are absent or the snapshot already exists, and a
    * vertex with no normal keeps zeros. Because lighting clears the normals, this must run after
    * the normals are computed and before lighting.
    */
   public void cacheNormals() {
      Position[] normals = this.getVertexNormals();
      Position[] computedNormals = this.getVertexNormals();
      if (normals != null && this.faceColorIndices == null) {
         int vertexCount = this.getVerticesCount();
         this.faceColorIndices = new int[vertexCount];
         this.boneIds = new int[vertexCount];
         this.vertexColorsC = new int[vertexCount];

         for (int i = 0; i < vertexCount; ++i) {
            Position vertexNormal;
            if (computedNormals != null && (vertexNormal = computedNormals[i]) != null) {
               this.faceColorIndices[i] = vertexNormal.getSize();
               this.boneIds[i] = vertexNormal.getOriginX();
               this.vertexColorsC[i] = vertexNormal.getOriginY();
            } else if ((vertexNormal = normals[i]) != null) {
               this.faceColorIndices[i] = vertexNormal.getSize();
               this.boneIds[i] = vertexNormal.getOriginX();
               this.vertexColorsC[i] = vertexNormal.getOriginY();
            }
         }
      }
   }

   /**
    * Same seam smoothing as mergeSharedNormals, sharing the same static marks and counter.
    */
   static void mergeVertexNormals(final ModelGeometry model1, final ModelGeometry model2, final int offsetX, final int offsetY, final int offsetZ, final boolean hideShared) {
      model1.computeBounds();
      model1.computeVertexNormals();
      model2.computeBounds();
      model2.computeVertexNormals();
      ++ModelGeometry.mergeCounter;
      int matches = 0;
      final float[] model2X = model2.vertexX;
      final int model2Count = model2.vertexCount;

      for (int index1 = 0; index1 < model1.vertexCount; ++index1) {
         final Position normal1 = model1.vertexNormals[index1];
         if (normal1.count * 2097477823 != 0) {
            final int y = (int) model1.vertexY[index1] - offsetY;
            if (y <= model2.maxY) {
               int x = (int) model1.vertexX[index1] - offsetX;
               if (x >= model2.minX && x <= model2.maxX) {
                  int z = (int) model1.vertexZ[index1] - offsetZ;
                  if (z >= model2.minZ && z <= model2.maxZ) {

                     for (int index2 = 0; index2 < model2Count; ++index2) {
                        final Position normal2 = model2.vertexNormals[index2];
                        if (x == (int) model2X[index2] && z == (int) model2.vertexZ[index2] && y == (int) model2.vertexY[index2] && normal2.count * 2097477823 != 0) {
                           if (model1.frameOverrides == null) {
                              model1.frameOverrides = new Position[model1.vertexCount];
                           }

                           if (model2.frameOverrides == null) {
                              model2.frameOverrides = new Position[model2Count];
                           }

                           Position merged1 = model1.frameOverrides[index1];
                           if (merged1 == null) {
                              merged1 = model1.frameOverrides[index1] = new Position(normal1);
                           }

                           Position merged2 = model2.frameOverrides[index2];
                           if (merged2 == null) {
                              merged2 = model2.frameOverrides[index2] = new Position(normal2);
                           }

                           merged1.size += normal2.size * 1;
                           merged1.originX += normal2.originX * 1;
                           merged1.originY += normal2.originY * 1;
                           merged1.count += normal2.count * 1;
                           merged2.size += normal1.size * 1;
                           merged2.originX += normal1.originX * 1;
                           merged2.originY += normal1.originY * 1;
                           merged2.count += normal1.count * 1;
                           ++matches;
                           ModelGeometry.firstVertexMarks[index1] = ModelGeometry.mergeCounter;
                           ModelGeometry.secondVertexMarks[index2] = ModelGeometry.mergeCounter;
                        }
                     }
                  }
               }
            }
         }
      }

      if (matches >= 3 && hideShared) {
         for (int face = 0; face < model1.faceCount; ++face) {
            if (ModelGeometry.firstVertexMarks[model1.faceVertexA[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceVertexB[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceVertexC[face]] == ModelGeometry.mergeCounter) {
               if (model1.faceFlags == null) {
                  model1.faceFlags = new byte[model1.faceCount];
               }

               model1.faceFlags[face] = 2;
            }
         }

         for (int face = 0; face < model2.faceCount; ++face) {
            if (ModelGeometry.secondVertexMarks[model2.faceVertexA[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceVertexB[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceVertexC[face]] == ModelGeometry.mergeCounter) {
               if (model2.faceFlags == null) {
                  model2.faceFlags = new byte[model2.faceCount];
               }

               model2.faceFlags[face] = 2;
            }
         }
      }

   }

   // Returns the index of a vertex at the same position as the other model's vertex, adding it if missing
   final int findOrAddVertex(ModelGeometry other, int index) {
      int found = -1;
      int x = (int) other.vertexX[index];
      int y = (int) other.vertexY[index];
      int z = (int) other.vertexZ[index];
      // Positions compare after truncation to int, so 1.2 and 1.9 count as the same spot, and the
      // first match wins.
      for (int i = 0; i < this.vertexCount; ++i) {
         if (x == (int) this.vertexX[i] && y == (int) this.vertexY[i] && z == (int) this.vertexZ[i]) {
            found = i;
            break;
         }
      }
      // Appending writes at vertexCount without growing the arrays, so the caller must size them
      // for every vertex that can be added. The label comes from vertexLabels, and bone lists are
      // shared, not copied.
      if (found == -1) {
         this.vertexX[this.vertexCount] = (float) x;
         this.vertexY[this.vertexCount] = (float) y;
         this.vertexZ[this.vertexCount] = (float) z;
         if (other.vertexLabels != null) {
            this.vertexLabels[this.vertexCount] = other.vertexLabels[index];
         }
         if (other.vertexBones != null) {
            this.vertexBones[this.vertexCount] = other.vertexBones[index];
            this.vertexBoneWeights[this.vertexCount] = other.vertexBoneWeights[index];
         }
         found = this.vertexCount++;
      }
      return found;
   }

   public short[] getSkinA() {
      return this.skinA;
   }

   @Override
   public float[] getVerticesY() {
      return this.vertexY;
   }

   /**
    * Public entry point that forwards to mergeSharedNormals.
    */
   public static void mergeModelNormals(ModelGeometry model1, ModelGeometry model2, int offsetX, int offsetY, int offsetZ, boolean hideShared) {
      mergeSharedNormals(model1, model2, offsetX, offsetY, offsetZ, hideShared);
   }

   /**
    * Seam smoothing with the same steps and the same static marks as mergeSharedNormals.
    */
   static void mergeCoincidentNormals(final ModelGeometry model1, final ModelGeometry model2, final int offsetX, final int offsetY, final int offsetZ, final boolean hideShared) {
      model1.computeBounds();
      model1.computeVertexNormals();
      model2.computeBounds();
      model2.computeVertexNormals();
      ++ModelGeometry.mergeCounter;
      int matches = 0;
      final float[] model2X = model2.vertexX;
      final int model2Count = model2.vertexCount;

      for (int index1 = 0; index1 < model1.vertexCount; ++index1) {
         final Position normal1 = model1.vertexNormals[index1];
         if (normal1.count * 1999989338 != 0) {
            final int y = (int) model1.vertexY[index1] - offsetY;
            if (y <= model2.maxY) {
               int x = (int) model1.vertexX[index1] - offsetX;
               if (x >= model2.minX && x <= model2.maxX) {
                  int z = (int) model1.vertexZ[index1] - offsetZ;
                  if (z >= model2.minZ && z <= model2.maxZ) {

                     for (int index2 = 0; index2 < model2Count; ++index2) {
                        final Position normal2 = model2.vertexNormals[index2];
                        if (x == (int) model2X[index2] && z == (int) model2.vertexZ[index2] && y == (int) model2.vertexY[index2] && normal2.count * 2097477823 != 0) {
                           if (model1.frameOverrides == null) {
                              model1.frameOverrides = new Position[model1.vertexCount];
                           }

                           if (model2.frameOverrides == null) {
                              model2.frameOverrides = new Position[model2Count];
                           }

                           Position merged1 = model1.frameOverrides[index1];
                           if (merged1 == null) {
                              merged1 = model1.frameOverrides[index1] = new Position(normal1);
                           }

                           Position merged2 = model2.frameOverrides[index2];
                           if (merged2 == null) {
                              merged2 = model2.frameOverrides[index2] = new Position(normal2);
                           }

                           merged1.size += normal2.size * 1;
                           merged1.originX += normal2.originX * 1;
                           merged1.originY += normal2.originY * 1;
                           merged1.count += normal2.count * 1;
                           merged2.size += normal1.size * 1;
                           merged2.originX += normal1.originX * 1;
                           merged2.originY += normal1.originY * 1;
                           merged2.count += normal1.count * 1;
                           ++matches;
                           ModelGeometry.firstVertexMarks[index1] = ModelGeometry.mergeCounter;
                           ModelGeometry.secondVertexMarks[index2] = ModelGeometry.mergeCounter;
                        }
                     }
                  }
               }
            }
         }
      }

      if (matches >= 3 && hideShared) {
         for (int face = 0; face < model1.faceCount; ++face) {
            if (ModelGeometry.firstVertexMarks[model1.faceVertexA[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceVertexB[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceVertexC[face]] == ModelGeometry.mergeCounter) {
               if (model1.faceFlags == null) {
                  model1.faceFlags = new byte[model1.faceCount];
               }

               model1.faceFlags[face] = 2;
            }
         }

         for (int face = 0; face < model2.faceCount; ++face) {
            if (ModelGeometry.secondVertexMarks[model2.faceVertexA[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceVertexB[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceVertexC[face]] == ModelGeometry.mergeCounter) {
               if (model2.faceFlags == null) {
                  model2.faceFlags = new byte[model2.faceCount];
               }

               model2.faceFlags[face] = 2;
            }
         }
      }

   }

   /**
    * Seam smoothing with the same steps and the same static marks as mergeSharedNormals.
    */
   static void mergeMatchingNormals(final ModelGeometry model1, final ModelGeometry model2, final int offsetX, final int offsetY, final int offsetZ, final boolean hideShared) {
      model1.computeBounds();
      model1.computeVertexNormals();
      model2.computeBounds();
      model2.computeVertexNormals();
      ++ModelGeometry.mergeCounter;
      int matches = 0;
      final float[] model2X = model2.vertexX;
      final int model2Count = model2.vertexCount;

      for (int index1 = 0; index1 < model1.vertexCount; ++index1) {
         final Position normal1 = model1.vertexNormals[index1];
         if (normal1.count * 2097477823 != 0) {
            final int y = (int) model1.vertexY[index1] - offsetY;
            if (y <= model2.maxY) {
               int x = (int) model1.vertexX[index1] - offsetX;
               if (x >= model2.minX && x <= model2.maxX) {
                  int z = (int) model1.vertexZ[index1] - offsetZ;
                  if (z >= model2.minZ && z <= model2.maxZ) {

                     for (int index2 = 0; index2 < model2Count; ++index2) {
                        final Position normal2 = model2.vertexNormals[index2];
                        if (x == (int) model2X[index2] && z == (int) model2.vertexZ[index2] && y == (int) model2.vertexY[index2] && normal2.count * 534733872 != 0) {
                           if (model1.frameOverrides == null) {
                              model1.frameOverrides = new Position[model1.vertexCount];
                           }

                           if (model2.frameOverrides == null) {
                              model2.frameOverrides = new Position[model2Count];
                           }

                           Position merged1 = model1.frameOverrides[index1];
                           if (merged1 == null) {
                              merged1 = model1.frameOverrides[index1] = new Position(normal1);
                           }

                           Position merged2 = model2.frameOverrides[index2];
                           if (merged2 == null) {
                              merged2 = model2.frameOverrides[index2] = new Position(normal2);
                           }

                           merged1.size += normal2.size * 1;
                           merged1.originX += normal2.originX * 1;
                           merged1.originY += normal2.originY * 1;
                           merged1.count += normal2.count * 1;
                           merged2.size += normal1.size * 1;
                           merged2.originX += normal1.originX * 1;
                           merged2.originY += normal1.originY * 1;
                           merged2.count += normal1.count * 1;
                           ++matches;
                           ModelGeometry.firstVertexMarks[index1] = ModelGeometry.mergeCounter;
                           ModelGeometry.secondVertexMarks[index2] = ModelGeometry.mergeCounter;
                        }
                     }
                  }
               }
            }
         }
      }

      if (matches >= 3 && hideShared) {
         for (int face = 0; face < model1.faceCount; ++face) {
            if (ModelGeometry.firstVertexMarks[model1.faceVertexA[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceVertexB[face]] == ModelGeometry.mergeCounter && ModelGeometry.firstVertexMarks[model1.faceVertexC[face]] == ModelGeometry.mergeCounter) {
               if (model1.faceFlags == null) {
                  model1.faceFlags = new byte[model1.faceCount];
               }

               model1.faceFlags[face] = 2;
            }
         }

         for (int face = 0; face < model2.faceCount; ++face) {
            if (ModelGeometry.secondVertexMarks[model2.faceVertexA[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceVertexB[face]] == ModelGeometry.mergeCounter && ModelGeometry.secondVertexMarks[model2.faceVertexC[face]] == ModelGeometry.mergeCounter) {
               if (model2.faceFlags == null) {
                  model2.faceFlags = new byte[model2.faceCount];
               }

               model2.faceFlags[face] = 2;
            }
         }
      }

   }

   // Limits the value to the range 2..126
   static final int clamp(int value) {
      if (value < 2) {
         value = 2;
      } else if (value > 126) {
         value = 126;
      }
      return value;
   }

   /**
    * Half turn about Y, negating X and Z. A rotation keeps the winding order, so the faces are
    * left alone. Values are truncated to int.
    */
   public void negateXZ() {
      for (int i = 0; i < this.vertexCount; ++i) {
         this.vertexX[i] = (float) (-(int) this.vertexX[i]);
         this.vertexZ[i] = (float) (-(int) this.vertexZ[i]);
      }

      this.clearCachedData();
   }
    // ---- members from piece 5


	void decodeModelLegacy(byte[] arr) {
		// Instance decoder for a layout with a 26-byte header and label type bytes at the front.
		// It can also carry per-vertex bone lists, an attribute block and a trailing face-skin
		// flag.
		Buffer2 packet1 = new Buffer2(arr);
		Buffer2 packet2 = new Buffer2(arr);
		Buffer2 packet3 = new Buffer2(arr);
		Buffer2 packet4 = new Buffer2(arr);
		Buffer2 extra = new Buffer2(arr);
		Buffer2 packetAlpha = new Buffer2(arr);
		Buffer2 packetTexture = new Buffer2(arr);
		// the header sits at the end of the buffer
		packet1.offset = (arr.length - 26) * 228932457;
		int vertices = packet1.readUnsignedShort(509745498);
		int faces = packet1.readUnsignedShort(408291633);
		int labels = Buffer2.readVarIntLoop(packet1, (byte) 21);
		int hasVertexSkinAnims = Buffer2.readVarIntLoop(packet1, (byte) -28);
		int faceRenderType = Buffer2.readVarIntLoop(packet1, (byte) -89);
		int hasFaceAlphaAnims = Buffer2.readVarIntLoop(packet1, (byte) -30);
		int hasFaceSkin = Buffer2.readVarIntLoop(packet1, (byte) -124);
		int hasFaceTextureAnims = Buffer2.readVarIntLoop(packet1, (byte) 15);
		int hasVertexSkin = Buffer2.readVarIntLoop(packet1, (byte) 49);
		int hasVertexDataIds = Buffer2.readVarIntLoop(packet1, (byte) -60);
		int vertexPositionSize0 = packet1.readUnsignedShort(1879268281);
		int vertexPositionSize1 = packet1.readUnsignedShort(1141541774);
		int vertexPositionSize2 = packet1.readUnsignedShort(1090144133);
		int vertexSkinSize = packet1.readUnsignedShort(1917501200);
		int vertexLabelSize = packet1.readUnsignedShort(488353506);
		int faceIndicesSize = packet1.readUnsignedShort(1348485427);
		// Counts by label type size the texture blocks: six bytes per type-0 label, plus several
		// blocks for types 1 to 3 that are stepped over to reach the trailer.
		int type0Count = 0;
		int type1To3Count = 0;
		int type2Count = 0;
		if (labels > 0) {
			faceRenderPriorities = new byte[labels];
			packet1.offset = 0;
			for (int t = 0; t < labels; t++) {
				byte type = faceRenderPriorities[t] = packet1.readByteValue(-234125139);
				if (type == 0) {
					++type0Count;
				}
				if (type >= 1 && type <= 3) {
					++type1To3Count;
				}
				if (type == 2) {
					++type2Count;
				}
			}
		}
		// start offsets of the data blocks
		int offset = labels;
		int vertexFlagsOffset = offset;
		offset += vertices;
		int faceFlagsOffset = offset;
		if (hasVertexSkinAnims == 1) {
			offset += faces;
		}
		int triangleTypesOffset = offset;
		offset += faces;
		int faceAlphasOffset = offset;
		if (faceRenderType == 255) {
			offset += faces;
		}
		int faceLabelsOffset = offset;
		if (hasFaceSkin == 1) {
			offset += faces;
		}
		// The block after vertexLabelsOffset is faceIndicesSize long, and the extra cursor reads
		// both the vertex labels and the bone lists from it.
		int vertexLabelsOffset = offset;
		offset += faceIndicesSize;
		int faceAlphaValuesOffset = offset;
		if (hasFaceAlphaAnims == 1) {
			offset += faces;
		}
		int faceIndicesOffset = offset;
		offset += vertexSkinSize;
		int faceTexturesOffset = offset;
		if (hasFaceTextureAnims == 1) {
			offset += faces * 2;
		}
		int faceTextures2Offset = offset;
		offset += vertexLabelSize;
		int faceColorsOffset = offset;
		offset += faces * 2;
		int vertexXOffset = offset;
		offset += vertexPositionSize0;
		int vertexYOffset = offset;
		offset += vertexPositionSize1;
		int vertexZOffset = offset;
		offset += vertexPositionSize2;
		int skinOffset = offset;
		offset += type0Count * 6;
		int type123Offset = offset;
		offset += type1To3Count * 6;
		int type123SecondOffset = offset;
		offset += type1To3Count * 6;
		int type123ThirdOffset = offset;
		offset += type1To3Count * 2;
		int type123FourthOffset = offset;
		offset += type1To3Count;
		int type123FifthOffset = offset;
		offset += type1To3Count * 2 + type2Count * 2;
		this.vertexCount = vertices;
		faceCount = faces;
		labelCount = labels;
		vertexX = new float[vertices];
		vertexY = new float[vertices];
		vertexZ = new float[vertices];
		faceVertexA = new int[faces];
		faceVertexB = new int[faces];
		faceVertexC = new int[faces];
		if (hasVertexSkin == 1) {
			vertexLabels2 = new int[vertices];
		}
		if (hasVertexSkinAnims == 1) {
			faceFlags = new byte[faces];
		}
		if (faceRenderType == 255) {
			faceAlphas = new byte[faces];
		} else {
			defaultFaceType = (byte) faceRenderType;
		}
		if (hasFaceAlphaAnims == 1) {
			faceAlphaValues = new byte[faces];
		}
		if (hasFaceSkin == 1) {
			faceLabels = new int[faces];
		}
		if (hasFaceTextureAnims == 1) {
			faceTextures = new short[faces];
		}
		if (hasFaceTextureAnims == 1 && labels > 0) {
			faceTextures2 = new byte[faces];
		}
		if (hasVertexDataIds == 1) {
			vertexBones = new int[vertices][];
			vertexBoneWeights = new int[vertices][];
		}
		faceColors = new short[faces];
		if (labels > 0) {
			skinA = new short[labels];
			skinB = new short[labels];
			skinC = new short[labels];
		}
		packet1.offset = vertexFlagsOffset * 228932457;
		packet2.offset = vertexXOffset * 228932457;
		packet3.offset = vertexYOffset * 228932457;
		packet4.offset = vertexZOffset * 228932457;
		extra.offset = vertexLabelsOffset * 228932457;
		int baseX = 0;
		int baseY = 0;
		int baseZ = 0;
		for (int v = 0; v < vertices; v++) {
			int flags = Buffer2.readVarIntLoop(packet1, (byte) 18);
			int dx = 0;
			if ((flags & 0x1) != 0x0) {
				dx = packet2.readSmartSignedBig((byte) 110);
			}
			int dy = 0;
			if ((flags & 0x2) != 0x0) {
				dy = packet3.readSmartSignedBig((byte) 43);
			}
			int dz = 0;
			if ((flags & 0x4) != 0x0) {
				dz = packet4.readSmartSignedBig((byte) 116);
			}
			vertexX[v] = baseX + dx;
			vertexY[v] = baseY + dy;
			vertexZ[v] = baseZ + dz;
			baseX = (int) vertexX[v];
			baseY = (int) vertexY[v];
			baseZ = (int) vertexZ[v];
			if (hasVertexSkin == 1) {
				vertexLabels2[v] = Buffer2.readVarIntLoop(extra, (byte) -29);
			}
		}
		// Bone lists continue in extra right after the labels: a count, then that many bone and
		// weight pairs.
		if (hasVertexDataIds == 1) {
			for (int v = 0; v < vertices; ++v) {
				int count = Buffer2.readVarIntLoop(extra, (byte) -40);
				vertexBones[v] = new int[count];
				vertexBoneWeights[v] = new int[count];
				for (int b = 0; b < count; ++b) {
					vertexBones[v][b] = Buffer2.readVarIntLoop(extra, (byte) -56);
					vertexBoneWeights[v][b] = Buffer2.readVarIntLoop(extra, (byte) -8);
				}
			}
		}
		packet1.offset = faceColorsOffset * 228932457;
		packet2.offset = faceFlagsOffset * 228932457;
		packet3.offset = faceAlphasOffset * 228932457;
		packet4.offset = faceAlphaValuesOffset * 228932457;
		extra.offset = faceLabelsOffset * 228932457;
		packetAlpha.offset = faceTexturesOffset * 228932457;
		packetTexture.offset = faceTextures2Offset * 228932457;
		for (int f = 0; f < faces; ++f) {
			faceColors[f] = (short) packet1.readUnsignedShort(869314937);
			if (hasVertexSkinAnims == 1) {
				faceFlags[f] = packet2.readByteValue(-2047173965);
			}
			if (faceRenderType == 255) {
				faceAlphas[f] = packet3.readByteValue(-83984731);
			}
			if (hasFaceAlphaAnims == 1) {
				faceAlphaValues[f] = packet4.readByteValue(452050936);
			}
			if (hasFaceSkin == 1) {
				faceLabels[f] = Buffer2.readVarIntLoop(extra, (byte) -82);
			}
			if (hasFaceTextureAnims == 1) {
				faceTextures[f] = (short) (packetAlpha.readUnsignedShort(669313096) - 1);
			}
			if (faceTextures2 != null && faceTextures[f] != -1) {
				faceTextures2[f] = (byte) (Buffer2.readVarIntLoop(packetTexture, (byte) 9) - 1);
			}
		}
		packet1.offset = faceIndicesOffset * 228932457;
		packet2.offset = triangleTypesOffset * 228932457;
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int previous = 0;
		for (int f = 0; f < faces; ++f) {
			int type = Buffer2.readVarIntLoop(packet2, (byte) -9);
			if (type == 1) {
				vertexA = packet1.readSmartSignedBig((byte) 80) + previous;
				vertexB = packet1.readSmartSignedBig((byte) 93) + vertexA;
				vertexC = packet1.readSmartSignedBig((byte) 42) + vertexB;
				previous = vertexC;
				faceVertexA[f] = vertexA;
				faceVertexB[f] = vertexB;
				faceVertexC[f] = vertexC;
			}
			if (type == 2) {
				vertexB = vertexC;
				vertexC = packet1.readSmartSignedBig((byte) 36) + previous;
				previous = vertexC;
				faceVertexA[f] = vertexA;
				faceVertexB[f] = vertexB;
				faceVertexC[f] = vertexC;
			}
			if (type == 3) {
				vertexA = vertexC;
				vertexC = packet1.readSmartSignedBig((byte) 45) + previous;
				previous = vertexC;
				faceVertexA[f] = vertexA;
				faceVertexB[f] = vertexB;
				faceVertexC[f] = vertexC;
			}
			if (type == 4) {
				int swap = vertexA;
				vertexA = vertexB;
				vertexB = swap;
				vertexC = packet1.readSmartSignedBig((byte) 76) + previous;
				previous = vertexC;
				faceVertexA[f] = vertexA;
				faceVertexB[f] = vertexB;
				faceVertexC[f] = vertexC;
			}
		}
		packet1.offset = skinOffset * 228932457;
		packet2.offset = type123Offset * 228932457;
		packet3.offset = type123SecondOffset * 228932457;
		packet4.offset = type123ThirdOffset * 228932457;
		extra.offset = type123FourthOffset * 228932457;
		packetAlpha.offset = type123FifthOffset * 228932457;
		// Labels whose type passes the mask test read their three corners from the skin block, and
		// type 0 always passes.
		for (int t = 0; t < labels; ++t) {
			if ((faceRenderPriorities[t] & 0x6DB0CB2B) == 0x0) {
				skinA[t] = (short) packet1.readUnsignedShort(1597070207);
				skinB[t] = (short) packet1.readUnsignedShort(1732201461);
				skinC[t] = (short) packet1.readUnsignedShort(1634139191);
			}
		}
		// offset now points past every section. The attribute flag and the face-skin flag follow
		// there, in that order.
		packet1.offset = offset * 228932457;
		int attributesFlag = Buffer2.readVarIntLoop(packet1, (byte) -35);
		if (attributesFlag != 0) {
			new ModelAttributes();
			packet1.readUnsignedShort(698666185);
			packet1.readUnsignedShort(1141239587);
			packet1.readUnsignedShort(506151038);
			Buffer2.skipBlock(packet1, (byte) -61);
		}
		int hasFaceSkins = (Buffer2.readVarIntLoop(packet1, (byte) 15) == 1) ? 1 : 0;
		if (hasFaceSkins != 0) {
			faceSkins = new byte[faces];
			for (int f = 0; f < faces; ++f) {
				faceSkins[f] = packet1.readByteValue(-712991827);
			}
		}
	}

	/**
	 * Same replacement as replaceFaceColor2.
	 */
	public void replaceFaceColor3(short oldColor, short newColor) {
		for (int f = 0; f < faceCount; ++f) {
			if (faceColors[f] == oldColor) {
				faceColors[f] = newColor;
			}
		}
	}

	/**
	 * Scales each axis by factor/128 with integer arithmetic: 128 keeps the size and 256 doubles
	 * it. An x of 3 with factor 64 gives 1, because the fraction is dropped.
	 */
	public static void scale2(ModelGeometry model, int scaleX, int scaleY, int scaleZ) {
		if (model == null) model.getVertexNormals();
		for (int v = 0; v < model.vertexCount; ++v) {
			model.vertexX[v] = (int) model.vertexX[v] * scaleX / 128;
			model.vertexY[v] = (int) model.vertexY[v] * scaleY / 128;
			model.vertexZ[v] = (int) model.vertexZ[v] * scaleZ / 128;
		}
		model.clearCachedData();
	}

	/**
	 * Forwards to copy, which shares all arrays except faceRenderTypes.
	 */
	public ModelGeometry copy2() {
		return copy();
	}

	public static int getFlags(MapRegion2 region) {
		return 1437702003 * region.chunkX;
	}

	public short[] getGroupWeights() {
		return skinB;
	}

	@Override
	public int[] getFaceIndices3() {
		return faceVertexC;
	}

	/**
	 * Same as decodeModelLegacy for the 23-byte-header layout, without bone lists or face skins.
	 * Vertex labels have their own section of one entry per vertex.
	 */
	void decodeModelStandard(byte[] arr) {
		Buffer2 packet1 = new Buffer2(arr);
		Buffer2 packet2 = new Buffer2(arr);
		Buffer2 packet3 = new Buffer2(arr);
		Buffer2 packet4 = new Buffer2(arr);
		Buffer2 extra = new Buffer2(arr);
		Buffer2 packetAlpha = new Buffer2(arr);
		Buffer2 packetTexture = new Buffer2(arr);
		// the header sits at the end of the buffer
		packet1.offset = (arr.length - 23) * 228932457;
		int vertices = packet1.readUnsignedShort(1393582199);
		int faces = packet1.readUnsignedShort(1393438377);
		int labels = Buffer2.readVarIntLoop(packet1, (byte) -51);
		int hasVertexSkinAnims = Buffer2.readVarIntLoop(packet1, (byte) 4);
		int faceRenderType = Buffer2.readVarIntLoop(packet1, (byte) 13);
		int hasFaceAlphaAnims = Buffer2.readVarIntLoop(packet1, (byte) 2);
		int hasFaceSkin = Buffer2.readVarIntLoop(packet1, (byte) -6);
		int hasFaceTextureAnims = Buffer2.readVarIntLoop(packet1, (byte) 43);
		int hasVertexSkin = Buffer2.readVarIntLoop(packet1, (byte) -26);
		int vertexPositionSize0 = packet1.readUnsignedShort(833177013);
		int vertexPositionSize1 = packet1.readUnsignedShort(2130871571);
		int vertexPositionSize2 = packet1.readUnsignedShort(918649358);
		int vertexSkinSize = packet1.readUnsignedShort(910541366);
		int vertexLabelSize = packet1.readUnsignedShort(330818438);
		int type0Count = 0;
		int type1To3Count = 0;
		int type2Count = 0;
		if (labels > 0) {
			this.faceRenderPriorities = new byte[labels];
			packet1.offset = 0;
			for (int t = 0; t < labels; ++t) {
				byte type = this.faceRenderPriorities[t] = packet1.readByteValue(1172551853);
				if (type == 0) {
					++type0Count;
				}
				if (type >= 1 && type <= 3) {
					++type1To3Count;
				}
				if (type == 2) {
					++type2Count;
				}
			}
		}
		// start offsets of the data blocks
		int offset = labels;
		int vertexFlagsOffset = offset;
		offset += vertices;
		int faceFlagsOffset = offset;
		if (hasVertexSkinAnims == 1) {
			offset += faces;
		}
		int triangleTypesOffset = offset;
		offset += faces;
		int faceAlphasOffset = offset;
		if (faceRenderType == 255) {
			offset += faces;
		}
		int faceLabelsOffset = offset;
		if (hasFaceSkin == 1) {
			offset += faces;
		}
		// Unlike the legacy layout, the vertex labels take vertices bytes of their own here, and
		// the face-index stream starts after the transparencies.
		int vertexLabelsOffset = offset;
		if (hasVertexSkin == 1) {
			offset += vertices;
		}
		int faceAlphaValuesOffset = offset;
		if (hasFaceAlphaAnims == 1) {
			offset += faces;
		}
		int faceIndicesOffset = offset;
		offset += vertexSkinSize;
		int faceTexturesOffset = offset;
		if (hasFaceTextureAnims == 1) {
			offset += faces * 2;
		}
		int faceTextures2Offset = offset;
		offset += vertexLabelSize;
		int faceColorsOffset = offset;
		offset += faces * 2;
		int vertexXOffset = offset;
		offset += vertexPositionSize0;
		int vertexYOffset = offset;
		offset += vertexPositionSize1;
		int vertexZOffset = offset;
		offset += vertexPositionSize2;
		int skinOffset = offset;
		offset += type0Count * 6;
		int type123Offset = offset;
		offset += type1To3Count * 6;
		int type123SecondOffset = offset;
		offset += type1To3Count * 6;
		int type123ThirdOffset = offset;
		offset += type1To3Count * 2;
		int type123FourthOffset = offset;
		offset += type1To3Count;
		int type123FifthOffset = offset;
		offset += type1To3Count * 2 + type2Count * 2;
		this.vertexCount = vertices;
		this.faceCount = faces;
		this.labelCount = labels;
		this.vertexX = new float[vertices];
		this.vertexY = new float[vertices];
		this.vertexZ = new float[vertices];
		this.faceVertexA = new int[faces];
		this.faceVertexB = new int[faces];
		this.faceVertexC = new int[faces];
		if (hasVertexSkin == 1) {
			this.vertexLabels2 = new int[vertices];
		}
		if (hasVertexSkinAnims == 1) {
			this.faceFlags = new byte[faces];
		}
		if (faceRenderType == 255) {
			this.faceAlphas = new byte[faces];
		} else {
			this.defaultFaceType = (byte) faceRenderType;
		}
		if (hasFaceAlphaAnims == 1) {
			this.faceAlphaValues = new byte[faces];
		}
		if (hasFaceSkin == 1) {
			this.faceLabels = new int[faces];
		}
		if (hasFaceTextureAnims == 1) {
			this.faceTextures = new short[faces];
		}
		if (hasFaceTextureAnims == 1 && labels > 0) {
			this.faceTextures2 = new byte[faces];
		}
		this.faceColors = new short[faces];
		if (labels > 0) {
			this.skinA = new short[labels];
			this.skinB = new short[labels];
			this.skinC = new short[labels];
		}
		packet1.offset = vertexFlagsOffset * 228932457;
		packet2.offset = vertexXOffset * 228932457;
		packet3.offset = vertexYOffset * 228932457;
		packet4.offset = vertexZOffset * 228932457;
		extra.offset = vertexLabelsOffset * 228932457;
		int baseX = 0;
		int baseY = 0;
		int baseZ = 0;
		for (int v = 0; v < vertices; ++v) {
			int flags = Buffer2.readVarIntLoop(packet1, (byte) 22);
			int dx = 0;
			if ((flags & 0x1) != 0x0) {
				dx = packet2.readSmartSignedBig((byte) 97);
			}
			int dy = 0;
			if ((flags & 0x2) != 0x0) {
				dy = packet3.readSmartSignedBig((byte) 97);
			}
			int dz = 0;
			if ((flags & 0x4) != 0x0) {
				dz = packet4.readSmartSignedBig((byte) 87);
			}
			this.vertexX[v] = baseX + dx;
			this.vertexY[v] = baseY + dy;
			this.vertexZ[v] = baseZ + dz;
			baseX = (int) this.vertexX[v];
			baseY = (int) this.vertexY[v];
			baseZ = (int) this.vertexZ[v];
			if (hasVertexSkin == 1) {
				this.vertexLabels2[v] = Buffer2.readVarIntLoop(extra, (byte) -46);
			}
		}
		packet1.offset = faceColorsOffset * 228932457;
		packet2.offset = faceFlagsOffset * 228932457;
		packet3.offset = faceAlphasOffset * 228932457;
		packet4.offset = faceAlphaValuesOffset * 228932457;
		extra.offset = faceLabelsOffset * 228932457;
		packetAlpha.offset = faceTexturesOffset * 228932457;
		packetTexture.offset = faceTextures2Offset * 228932457;
		for (int f = 0; f < faces; ++f) {
			this.faceColors[f] = (short) packet1.readUnsignedShort(930504169);
			if (hasVertexSkinAnims == 1) {
				this.faceFlags[f] = packet2.readByteValue(-461996693);
			}
			if (faceRenderType == 255) {
				this.faceAlphas[f] = packet3.readByteValue(781498979);
			}
			if (hasFaceAlphaAnims == 1) {
				this.faceAlphaValues[f] = packet4.readByteValue(-1145738371);
			}
			if (hasFaceSkin == 1) {
				this.faceLabels[f] = Buffer2.readVarIntLoop(extra, (byte) 67);
			}
			if (hasFaceTextureAnims == 1) {
				this.faceTextures[f] = (short) (packetAlpha.readUnsignedShort(1262957063) - 1);
			}
			if (this.faceTextures2 != null && this.faceTextures[f] != -1) {
				this.faceTextures2[f] = (byte) (Buffer2.readVarIntLoop(packetTexture, (byte) -16) - 1);
			}
		}
		packet1.offset = faceIndicesOffset * 228932457;
		packet2.offset = triangleTypesOffset * 228932457;
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int previous = 0;
		for (int f = 0; f < faces; ++f) {
			int type = Buffer2.readVarIntLoop(packet2, (byte) -22);
			if (type == 1) {
				vertexA = packet1.readSmartSignedBig((byte) 93) + previous;
				vertexB = packet1.readSmartSignedBig((byte) 99) + vertexA;
				vertexC = packet1.readSmartSignedBig((byte) 63) + vertexB;
				previous = vertexC;
				this.faceVertexA[f] = vertexA;
				this.faceVertexB[f] = vertexB;
				this.faceVertexC[f] = vertexC;
			}
			if (type == 2) {
				vertexB = vertexC;
				vertexC = packet1.readSmartSignedBig((byte) 47) + previous;
				previous = vertexC;
				this.faceVertexA[f] = vertexA;
				this.faceVertexB[f] = vertexB;
				this.faceVertexC[f] = vertexC;
			}
			if (type == 3) {
				vertexA = vertexC;
				vertexC = packet1.readSmartSignedBig((byte) 38) + previous;
				previous = vertexC;
				this.faceVertexA[f] = vertexA;
				this.faceVertexB[f] = vertexB;
				this.faceVertexC[f] = vertexC;
			}
			if (type == 4) {
				int swap = vertexA;
				vertexA = vertexB;
				vertexB = swap;
				vertexC = packet1.readSmartSignedBig((byte) 108) + previous;
				previous = vertexC;
				this.faceVertexA[f] = vertexA;
				this.faceVertexB[f] = vertexB;
				this.faceVertexC[f] = vertexC;
			}
		}
		packet1.offset = skinOffset * 228932457;
		packet2.offset = type123Offset * 228932457;
		packet3.offset = type123SecondOffset * 228932457;
		packet4.offset = type123ThirdOffset * 228932457;
		extra.offset = type123FourthOffset * 228932457;
		packetAlpha.offset = type123FifthOffset * 228932457;
		for (int t = 0; t < labels; ++t) {
			if ((this.faceRenderPriorities[t] & 0xFF) == 0x0) {
				this.skinA[t] = (short) packet1.readUnsignedShort(1965827864);
				this.skinB[t] = (short) packet1.readUnsignedShort(989351079);
				this.skinC[t] = (short) packet1.readUnsignedShort(506469951);
			}
		}
		packet1.offset = offset * 228932457;
		int attributesFlag = Buffer2.readVarIntLoop(packet1, (byte) -84);
		if (attributesFlag != 0) {
			new ModelAttributes();
			packet1.readUnsignedShort(530507702);
			packet1.readUnsignedShort(426904463);
			packet1.readUnsignedShort(1849517753);
			Buffer2.skipBlock(packet1, (byte) -104);
		}
	}

	@Override
	public int getFaceCount() {
		return faceCount;
	}

	/**
	 * Keeps a lightness in 2..126; 200 becomes 126. Textured faces use the result directly as
	 * their shade.
	 */
	static final int clampLightness(int value) {
		if (value < 2) {
			value = 2;
		} else if (value > 126) {
			value = 126;
		}
		return value;
	}

	/**
	 * Translates with int truncation through translateVertices, then returns this.
	 */
	@Override
	public ModelGeometry translate(int x, int y, int z) {
		translateVertices(x, y, z);
		return this;
	}
    // ---- members from piece 6

	static int sharedState;



	/**
	 * Instance form of the terrain fit. Vertex Y follows the bilinear ground height from heights
	 * relative to level, optionally on a copy with its own Y array. Strength 0 gives a full fit;
	 * any other value fades the fit out, so vertices at depth strength or more keep their Y.
	 */
	public ModelGeometry applyHeightmapShading(int[][] heights, int offsetX, int level, int offsetZ, boolean copyModel, int strength) {
		computeBounds();
		int loX = offsetX + minX;
		int hiX = offsetX + maxX;
		int loZ = offsetZ + minZ;
		int hiZ = offsetZ + maxZ;
		// A footprint outside the map returns this untouched. The +128 test keeps tile+1 inside
		// the array.
		if (loX >= 0 && hiX + 128 >> 7 < heights.length && (loZ >= 0 && hiZ + 128 >> 7 < heights[0].length))
		{
			int tLoX = loX >> 7;
			int tHiX = hiX + 127 >> 7;
			int tLoZ = loZ >> 7;
			int tHiZ = hiZ + 127 >> 7;
			// All four footprint corners at level: nothing changes and the model itself is
			// returned.
			if (heights[tLoX][tLoZ] == level && heights[tHiX][tLoZ] == level && (heights[tLoX][tHiZ] == level && heights[tHiX][tHiZ] == level))
			{
				return this;
			}
			else
			{
				ModelGeometry target;
				if (copyModel)
				{
					target = new ModelGeometry(this, true, true, true, true);
					target.vertexY = new float[target.vertexCount];
				}
				else
				{
					target = this;
				}
				if (strength == 0)
				{
					for (int vertex = 0; vertex < target.vertexCount; ++vertex)
					{
						int worldX = (int) vertexX[vertex] + offsetX;
						int worldZ = (int) vertexZ[vertex] + offsetZ;
						int fracX = worldX & 127;
						int fracZ = worldZ & 127;
						int tileX = worldX >> 7;
						int tileZ = worldZ >> 7;
						// For example, with both fractions 64 and corner heights 0 and 128 along X
						// in both rows, both rows give 64, the ground is 64, and a vertex with
						// level 0 gains 64 in Y.
						int heightLow = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
						int heightHigh = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
						int groundHeight = heightLow * (128 - fracZ) + heightHigh * fracZ >> 7;
						target.vertexY[vertex] = (int) vertexY[vertex] + groundHeight - level;
					}
				}
				else
				{
					for (int vertex = 0; vertex < target.vertexCount; ++vertex)
					{
						// At depth 0 the full ground offset applies, and it fades linearly to none
						// at depth strength.
						int depth = (-(int) vertexY[vertex] << 16) / (height * -1271205903);
						if (depth < strength)
						{
							int worldX = (int) vertexX[vertex] + offsetX;
							int worldZ = (int) vertexZ[vertex] + offsetZ;
							int fracX = worldX & 127;
							int fracZ = worldZ & 127;
							int tileX = worldX >> 7;
							int tileZ = worldZ >> 7;
							int heightLow = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
							int heightHigh = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
							int groundHeight = heightLow * (128 - fracZ) + heightHigh * fracZ >> 7;
							target.vertexY[vertex] = (int) vertexY[vertex] + (groundHeight - level) * (strength - depth) / (strength);
						}
						else
						{
							target.vertexY[vertex] = vertexY[vertex];
						}
					}
				}
				// The returned model, copy or not, has its normals and bounds cleared because Y
				// changed.
				target.clearCachedData();
				return target;
			}
		}
		else
		{
			return this;
		}
	}
	/**
	 * Applies a light factor to a 16-bit colour: the low 7 bits are multiplied by factor/128 and
	 * clamped to 2..126, and the upper bits are kept. For example, colour 4660 has low bits 52,
	 * factor 200 gives 81, and the result is 4608 + 81 = 4689.
	 */
	static final int clampShade(int color, int factor) {
		int value = factor * (color & 127) >> 7;
		if (value < 2) {
			value = 2;
		} else if (value > 126) {
			value = 126;
		}

		return (color & 0xff80) + value;
	}

	/**
	 * Float scaling by factor/128 through scale3, returning this.
	 */
	@Override
	public ModelGeometry scale(int x, int y, int z) {
		scale3(x, y, z);
		return this;
	}


	/**
	 * Static copy of computeVertexNormals for the given model. It fills vertexNormals and
	 * faceNormals with the same flag rules, only when vertexNormals is null.
	 */
	public static void computeNormals(ModelGeometry model) {
		if (model.vertexNormals == null) {
			model.vertexNormals = new Position[model.vertexCount];

			for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
				model.vertexNormals[vertex] = new Position();
			}

			for (int face = 0; face < model.faceCount; ++face) {
				int vertexA = model.faceVertexA[face];
				int vertexB = model.faceVertexB[face];
				int vertexC = model.faceVertexC[face];
				int dx1 = (int) model.vertexX[vertexB] - (int) model.vertexX[vertexA];
				int dy1 = (int) model.vertexY[vertexB] - (int) model.vertexY[vertexA];
				int dz1 = (int) model.vertexZ[vertexB] - (int) model.vertexZ[vertexA];
				int dx2 = (int) model.vertexX[vertexC] - (int) model.vertexX[vertexA];
				int dy2 = (int) model.vertexY[vertexC] - (int) model.vertexY[vertexA];
				int dz2 = (int) model.vertexZ[vertexC] - (int) model.vertexZ[vertexA];

				int normalX = dy1 * dz2 - dy2 * dz1;
				int normalY = dz1 * dx2 - dz2 * dx1;
				int normalZ = dx1 * dy2 - dx2 * dy1;

				// Halve the normal until every component lies within [-8192, 8192]
				while (normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192) {
					normalX >>= 1;
					normalY >>= 1;
					normalZ >>= 1;
				}

				int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);

				if (length <= 0) {
					length = 1;
				}

				normalX = normalX * 256 / length;
				normalY = normalY * 256 / length;
				normalZ = normalZ * 256 / length;

				int typeMask;
				if (model.faceFlags == null) {
					typeMask = 0;
				} else {
					typeMask = model.faceFlags[face];
				}

				Position normal;
				if (typeMask == 0) {
					normal = model.vertexNormals[vertexA];
					normal.size += normalX * 1427651975;
					normal.originX += normalY * -1272037479;
					normal.originY += normalZ * -1932860831;
					normal.count -= 950372545;
					normal = model.vertexNormals[vertexB];
					normal.size += normalX * 1427651975;
					normal.originX += normalY * -1272037479;
					normal.originY += normalZ * -1932860831;
					normal.count -= 950372545;
					normal = model.vertexNormals[vertexC];
					normal.size += normalX * 1427651975;
					normal.originX += normalY * -1272037479;
					normal.originY += normalZ * -1932860831;
					normal.count -= 950372545;
				} else if (typeMask == 1) {
					if (model.faceNormals == null) {
						model.faceNormals = new FaceNormal[model.faceCount];
					}
					FaceNormal faceNormal;
					(faceNormal = model.faceNormals[face] = new FaceNormal()).x = normalX * -914245907;
					faceNormal.y = normalY * -1332747251;
					faceNormal.z = normalZ * -664899653;
				}
			}
		}
	}

	/**
	 * Instance decoder for the 18-byte-header layout. It matches decode except that the per-face
	 * bytes selected by mode 255 go to faceAlphas instead of facePriorities.
	 */
	void decodeModel3(byte[] data) {
		boolean usesFaceFlags = false;
		boolean usesTextures = false;
		Buffer2 mainBuffer = new Buffer2(data);
		Buffer2 xBuffer = new Buffer2(data);
		Buffer2 yBuffer = new Buffer2(data);
		Buffer2 zBuffer = new Buffer2(data);
		Buffer2 labelBuffer = new Buffer2(data);
		mainBuffer.offset = (data.length - 18) * 228932457;
		int vertexCount = mainBuffer.readUnsignedShort(1708904318);
		int faceCount = mainBuffer.readUnsignedShort(1470098605);
		int labelCount = Buffer2.readVarIntLoop(mainBuffer, (byte) 67);
		int hasFaceFlags = Buffer2.readVarIntLoop(mainBuffer, (byte) -104);
		int defaultFaceType = Buffer2.readVarIntLoop(mainBuffer, (byte) 14);
		int hasAlphaValues = Buffer2.readVarIntLoop(mainBuffer, (byte) 6);
		int faceLabelMode = Buffer2.readVarIntLoop(mainBuffer, (byte) 6);
		int hasVertexLabels = Buffer2.readVarIntLoop(mainBuffer, (byte) 34);
		int vertexXLength = mainBuffer.readUnsignedShort(2083374659);
		int vertexYLength = mainBuffer.readUnsignedShort(2119524972);
		int vertexZLength = mainBuffer.readUnsignedShort(1733989958);
		int faceIndicesLength = mainBuffer.readUnsignedShort(958911779);

		// Section offsets inside the data, in the order they are stored
		int pos = 0;
		int vertexFlagsOffset = pos;
		pos += vertexCount;
		int faceTypesOffset = pos;
		pos += faceCount;
		int faceAlphasOffset = pos;
		if (defaultFaceType == 255) {
			pos += faceCount;
		}

		int faceLabelsOffset = pos;
		if (faceLabelMode == 1) {
			pos += faceCount;
		}

		int faceFlagsOffset = pos;
		if (hasFaceFlags == 1) {
			pos += faceCount;
		}

		int vertexLabelsOffset = pos;
		if (hasVertexLabels == 1) {
			pos += vertexCount;
		}

		int alphaValuesOffset = pos;
		if (hasAlphaValues == 1) {
			pos += faceCount;
		}

		int faceIndicesOffset = pos;
		pos += faceIndicesLength;
		int faceColorsOffset = pos;
		pos += faceCount * 2;
		int textureCoordsOffset = pos;
		pos += labelCount * 6;
		int vertexXOffset = pos;
		pos += vertexXLength;
		int vertexYOffset = pos;
		pos += vertexYLength;
		int vertexZOffset = pos;
		pos += vertexZLength;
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

		if (hasVertexLabels == 1) {
			this.vertexLabels2 = new int[vertexCount];
		}

		if (hasFaceFlags == 1) {
			faceFlags = new byte[faceCount];
			this.faceTextures2 = new byte[faceCount];
			this.faceTextures = new short[faceCount];
		}

		if (defaultFaceType == 255) {
			this.faceAlphas = new byte[faceCount];
		} else {
			this.defaultFaceType = (byte) defaultFaceType;
		}

		if (hasAlphaValues == 1) {
			this.faceAlphaValues = new byte[faceCount];
		}

		if (faceLabelMode == 1) {
			this.faceLabels = new int[faceCount];
		}

		this.faceColors = new short[faceCount];
		mainBuffer.offset = vertexFlagsOffset * 228932457;
		xBuffer.offset = vertexXOffset * 228932457;
		yBuffer.offset = vertexYOffset * 228932457;
		zBuffer.offset = vertexZOffset * 228932457;
		labelBuffer.offset = vertexLabelsOffset * 228932457;
		int lastX = 0;
		int lastY = 0;
		int lastZ = 0;

		for (int vertex = 0; vertex < vertexCount; ++vertex) {
			int flags = Buffer2.readVarIntLoop(mainBuffer, (byte) -40);
			int dx = 0;
			if ((flags & 1) != 0) {
				dx = xBuffer.readSmartSignedBig((byte) 72);
			}

			int dy = 0;
			if ((flags & 2) != 0) {
				dy = yBuffer.readSmartSignedBig((byte) 115);
			}

			int dz = 0;
			if ((flags & 4) != 0) {
				dz = zBuffer.readSmartSignedBig((byte) 72);
			}

			this.vertexX[vertex] = lastX + dx;
			this.vertexY[vertex] = lastY + dy;
			this.vertexZ[vertex] = lastZ + dz;
			lastX = (int) this.vertexX[vertex];
			lastY = (int) this.vertexY[vertex];
			lastZ = (int) this.vertexZ[vertex];

			if (hasVertexLabels == 1) {
				this.vertexLabels2[vertex] = Buffer2.readVarIntLoop(labelBuffer, (byte) 43);
			}
		}

		mainBuffer.offset = faceColorsOffset * 228932457;
		xBuffer.offset = faceFlagsOffset * 228932457;
		yBuffer.offset = faceAlphasOffset * 228932457;
		zBuffer.offset = alphaValuesOffset * 228932457;
		labelBuffer.offset = faceLabelsOffset * 228932457;

		for (int face = 0; face < faceCount; ++face) {
			this.faceColors[face] = (short) mainBuffer.readUnsignedShort(645953643);
			if (hasFaceFlags == 1) {
				int faceInfo = Buffer2.readVarIntLoop(xBuffer, (byte) 115);
				if ((faceInfo & 1) == 1) {
					faceFlags[face] = 1;
					usesFaceFlags = true;
				} else {
					faceFlags[face] = 0;
				}

				if ((faceInfo & 2) == 2) {
					this.faceTextures2[face] = (byte) (faceInfo >> 2);
					this.faceTextures[face] = this.faceColors[face];
					this.faceColors[face] = 127;
					if (this.faceTextures[face] != -1) {
						usesTextures = true;
					}
				} else {
					this.faceTextures2[face] = -1;
					this.faceTextures[face] = -1;
				}
			}

			if (defaultFaceType == 255) {
				this.faceAlphas[face] = yBuffer.readByte(-758491552);
			}

			if (hasAlphaValues == 1) {
				this.faceAlphaValues[face] = zBuffer.readByte(105700149);
			}

			if (faceLabelMode == 1) {
				this.faceLabels[face] = Buffer2.readVarIntLoop(labelBuffer, (byte) -44);
			}
		}

		mainBuffer.offset = faceIndicesOffset * 228932457;
		xBuffer.offset = faceTypesOffset * 228932457;
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;

		// Triangle indices are delta-coded; the type says which vertices are reused
		for (int face = 0; face < faceCount; ++face) {
			int type = Buffer2.readVarIntLoop(xBuffer, (byte) 72);
			if (type == 1) {
				a = mainBuffer.readSmartSignedBig((byte) 57) + last;
				b = mainBuffer.readSmartSignedBig((byte) 71) + a;
				c = mainBuffer.readSmartSignedBig((byte) 88) + b;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 2) {
				b = c;
				c = mainBuffer.readSmartSignedBig((byte) 124) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 3) {
				a = c;
				c = mainBuffer.readSmartSignedBig((byte) 81) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (type == 4) {
				int temp = a;
				a = b;
				b = temp;
				c = mainBuffer.readSmartSignedBig((byte) 76) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}
		}

		mainBuffer.offset = textureCoordsOffset * 228932457;

		for (int label = 0; label < labelCount; ++label) {
			this.faceRenderPriorities[label] = 0;
			this.skinA[label] = (short) mainBuffer.readUnsignedShort(1119782949);
			this.skinB[label] = (short) mainBuffer.readUnsignedShort(1953578129);
			this.skinC[label] = (short) mainBuffer.readUnsignedShort(1248665919);
		}

		if (this.faceTextures2 != null) {
			// remaining counts the faces that keep a texture-triangle index, and zero drops the
			// array.
			int remaining = 0;

			for (int face = 0; face < faceCount; ++face) {
				int coord = this.faceTextures2[face] & 255;
				if (coord != 255) {
					if ((this.skinA[coord] & '\uffff') == this.faceVertexA[face] && (this.skinB[coord] & '\uffff') == this.faceVertexB[face] && (this.skinC[coord] & '\uffff') == this.faceVertexC[face]) {
						this.faceTextures2[face] = -1;
					} else {
						++remaining;
					}
				}
			}

			if (remaining == 0) {
				this.faceTextures2 = null;
			}
		}

		if (!usesTextures) {
			this.faceTextures = null;
		}

		if (!usesFaceFlags) {
			faceFlags = null;
		}
	}

	@Override
	public short[] getFaceColors() {
		return faceColors;
	}

	@Override
	public float[] getVerticesX() {
		return vertexX;
	}

	/**
	 * Translates (moves) the entire model by the specified offsets.
	 * 
	 * @param x X translation offset
	 * @param y Y translation offset
	 * @param z Z translation offset
	 */
	public void translate3(int x, int y, int z) {
		// Truncating to int before adding drops fractional positions: 2.5 moved by 1 becomes 3.
		for (int vertexIndex = 0; vertexIndex < vertexCount; ++vertexIndex) {			
			vertexX[vertexIndex] = (int) vertexX[vertexIndex] + x;
			vertexY[vertexIndex] = (int) vertexY[vertexIndex] + y;
			vertexZ[vertexIndex] = (int) vertexZ[vertexIndex] + z;
		}

		clearCachedData();
	}

	/**
	 * Combines count models, skipping null entries. A first pass totals vertices, faces and labels
	 * and decides which optional arrays the result needs. A second pass copies faces and labels
	 * while merging vertices that share an integer position, so vertexCount ends at most at the
	 * total.
	 */
	public ModelGeometry(ModelGeometry[] models, int count) {
		this.faceCount = 0;
		this.defaultFaceType = 0;
		this.boundsComputed = false;
		boolean hasFaceFlags = false;
		boolean hasAlphaValues = false;
		boolean hasFaceAlphas = false;
		boolean hasFaceLabels = false;
		boolean hasTextures = false;
		boolean hasTextureCoords = false;
		boolean hasBones = false;
		boolean hasSkins = false;
		this.vertexCount = 0;
		this.faceCount = 0;
		this.labelCount = 0;
		// -1 means no default face type has been seen yet. If two models differ in their default
		// type, or any has per-face types, a per-face faceAlphas array is made and filled from
		// each model's array or default.
		this.defaultFaceType = -1;

		int index;
		for (index = 0; index < count; ++index) {
			ModelGeometry model;
			if ((model = models[index]) != null) {
				this.vertexCount += model.vertexCount;
				this.faceCount += model.faceCount;
				this.labelCount += model.labelCount;
				if (model.faceAlphas != null) {
					hasFaceAlphas = true;
				} else {
					if (this.defaultFaceType == -1) {
						this.defaultFaceType = model.defaultFaceType;
					}

					if (this.defaultFaceType != model.defaultFaceType) {
						hasFaceAlphas = true;
					}
				}

				hasFaceFlags |= model.faceFlags != null;
				hasAlphaValues |= model.faceAlphaValues != null;
				hasFaceLabels |= model.faceLabels != null;
				hasTextures |= model.faceTextures != null;
				hasTextureCoords |= model.faceTextures2 != null;
				hasBones |= model.vertexBones != null;
				hasSkins |= model.faceSkins != null;
			}
		}

		// Vertex arrays are sized for the worst case, with no shared positions, and
		// findOrAddVertex appends within them.
		this.vertexX = new float[this.vertexCount];
		this.vertexY = new float[this.vertexCount];
		this.vertexZ = new float[this.vertexCount];
		this.vertexLabels2 = new int[this.vertexCount];
		this.faceVertexA = new int[this.faceCount];
		this.faceVertexB = new int[this.faceCount];
		this.faceVertexC = new int[this.faceCount];
		if (hasFaceFlags) {
			faceFlags = new byte[this.faceCount];
		}

		if (hasFaceAlphas) {
			this.faceAlphas = new byte[this.faceCount];
		}

		if (hasAlphaValues) {
			this.faceAlphaValues = new byte[this.faceCount];
		}

		if (hasFaceLabels) {
			this.faceLabels = new int[this.faceCount];
		}

		if (hasTextures) {
			this.faceTextures = new short[this.faceCount];
		}

		if (hasTextureCoords) {
			this.faceTextures2 = new byte[this.faceCount];
		}

		if (hasBones) {
			this.vertexBones = new int[this.vertexCount][];
			this.vertexBoneWeights = new int[this.vertexCount][];
		}

		if (hasSkins) {
			this.faceSkins = new byte[this.faceCount];
		}

		this.faceColors = new short[this.faceCount];
		if (this.labelCount > 0) {
			this.faceRenderPriorities = new byte[this.labelCount];
			this.skinA = new short[this.labelCount];
			this.skinB = new short[this.labelCount];
			this.skinC = new short[this.labelCount];
		}

		// The counts restart at 0 and serve as write positions while copying.
		this.vertexCount = 0;
		this.faceCount = 0;
		this.labelCount = 0;

		for (index = 0; index < count; ++index) {
			ModelGeometry model;
			if ((model = models[index]) != null) {
				int face;
				for (face = 0; face < model.faceCount; ++face) {
					// Optional per-face values are copied only from models that have them. Faces
					// from models without them keep the zero of the new array, while textures and
					// triangle indices get -1.
					if (hasFaceFlags && model.faceFlags != null) {
						faceFlags[this.faceCount] = model.faceFlags[face];
					}

					if (hasFaceAlphas) {
						if (model.faceAlphas != null) {
							this.faceAlphas[this.faceCount] = model.faceAlphas[face];
						} else {
							this.faceAlphas[this.faceCount] = model.defaultFaceType;
						}
					}

					if (hasAlphaValues && model.faceAlphaValues != null) {
						this.faceAlphaValues[this.faceCount] = model.faceAlphaValues[face];
					}

					if (hasFaceLabels && model.faceLabels != null) {
						this.faceLabels[this.faceCount] = model.faceLabels[face];
					}

					if (hasTextures) {
						if (model.faceTextures != null) {
							this.faceTextures[this.faceCount] = model.faceTextures[face];
						} else {
							this.faceTextures[this.faceCount] = -1;
						}
					}

					// Texture-triangle indices are shifted by the number of labels already copied,
					// so they still point at their own triangles in the merged skin arrays; the
					// second model's index 1 after 3 copied labels becomes 4.
					if (hasTextureCoords) {
						if (model.faceTextures2 != null && model.faceTextures2[face] != -1) {
							this.faceTextures2[this.faceCount] = (byte) (model.faceTextures2[face] + this.labelCount);
						} else {
							this.faceTextures2[this.faceCount] = -1;
						}
					}

					if (hasSkins && model.faceSkins != null) {
						this.faceSkins[this.faceCount] = model.faceSkins[face];
					}

					this.faceColors[this.faceCount] = model.faceColors[face];
					// Corner indices are remapped through the merged vertex list, so a vertex at
					// the same position in two models becomes one.
					this.faceVertexA[this.faceCount] = findOrAddVertex(this, model, model.faceVertexA[face]);
					this.faceVertexB[this.faceCount] = findOrAddVertex(this, model, model.faceVertexB[face]);
					this.faceVertexC[this.faceCount] = findOrAddVertex(this, model, model.faceVertexC[face]);
					++this.faceCount;
				}

				for (int label = 0; label < model.labelCount; ++label) {
					// Only type-0 labels have triangle corners. These are vertex indices of the
					// source model and are remapped like face corners.
					if ((this.faceRenderPriorities[this.labelCount] = model.faceRenderPriorities[label]) == 0) {
						this.skinA[this.labelCount] = (short) findOrAddVertex(this, model, model.skinA[label]);
						this.skinB[this.labelCount] = (short) findOrAddVertex(this, model, model.skinB[label]);
						this.skinC[this.labelCount] = (short) findOrAddVertex(this, model, model.skinC[label]);
					}

					++this.labelCount;
				}
			}
		}

	}

	/**
	 * Creates a copy of this model that shares all arrays except the face flags.
	 * 
	 * @return the new copied model
	 */
	public ModelGeometry copy3() {
		// The no-argument constructor leaves bounds stale and frameOverrides null, so the copy
		// recomputes bounds and does not inherit merge overrides. Only faceFlags gets a new array.
		ModelGeometry copy = new ModelGeometry();
		if (faceFlags != null) {
			copy.faceFlags = new byte[this.faceCount];

			for (int i = 0; i < this.faceCount; ++i) {
				copy.faceFlags[i] = faceFlags[i];
			}
		}

		copy.vertexCount = this.vertexCount;
		copy.faceCount = this.faceCount;
		copy.labelCount = this.labelCount;
		copy.vertexX = this.vertexX;
		copy.vertexY = this.vertexY;
		copy.vertexZ = this.vertexZ;
		copy.faceVertexA = this.faceVertexA;
		copy.faceVertexB = this.faceVertexB;
		copy.faceVertexC = this.faceVertexC;
		copy.faceAlphas = this.faceAlphas;
		copy.faceAlphaValues = this.faceAlphaValues;
		copy.faceTextures2 = this.faceTextures2;
		copy.faceColors = this.faceColors;
		copy.faceTextures = this.faceTextures;
		copy.defaultFaceType = this.defaultFaceType;
		copy.faceRenderPriorities = this.faceRenderPriorities;
		copy.skinA = this.skinA;
		copy.skinB = this.skinB;
		copy.skinC = this.skinC;
		copy.vertexLabels2 = this.vertexLabels2;
		copy.faceLabels = this.faceLabels;
		copy.vertexGroups = this.vertexGroups;
		copy.faceGroups = this.faceGroups;
		copy.vertexNormals = this.vertexNormals;
		copy.faceNormals = this.faceNormals;
		copy.ambient = this.ambient;
		copy.contrast = this.contrast;
		copy.faceSkins = this.faceSkins;
		return copy;
	}

	/**
	 * Creates a copy of this model that shares all arrays except the face flags.
	 * 
	 * @return the new copied model
	 */
	public ModelGeometry copyForRecolor() {
		// Only faceFlags is a new array, so the copy's faces can be flagged, for instance by a
		// merge, without touching this model. Colours and all other arrays stay shared.
		ModelGeometry copy = new ModelGeometry();
		if (faceFlags != null) {
			copy.faceFlags = new byte[this.faceCount];

			for (int i = 0; i < this.faceCount; ++i) {
				copy.faceFlags[i] = faceFlags[i];
			}
		}

		copy.vertexCount = this.vertexCount;
		copy.faceCount = this.faceCount;
		copy.labelCount = this.labelCount;
		copy.vertexX = this.vertexX;
		copy.vertexY = this.vertexY;
		copy.vertexZ = this.vertexZ;
		copy.faceVertexA = this.faceVertexA;
		copy.faceVertexB = this.faceVertexB;
		copy.faceVertexC = this.faceVertexC;
		copy.faceAlphas = this.faceAlphas;
		copy.faceAlphaValues = this.faceAlphaValues;
		copy.faceTextures2 = this.faceTextures2;
		copy.faceColors = this.faceColors;
		copy.faceTextures = this.faceTextures;
		copy.defaultFaceType = this.defaultFaceType;
		copy.faceRenderPriorities = this.faceRenderPriorities;
		copy.skinA = this.skinA;
		copy.skinB = this.skinB;
		copy.skinC = this.skinC;
		copy.vertexLabels2 = this.vertexLabels2;
		copy.faceLabels = this.faceLabels;
		copy.vertexGroups = this.vertexGroups;
		copy.faceGroups = this.faceGroups;
		copy.vertexNormals = this.vertexNormals;
		copy.faceNormals = this.faceNormals;
		copy.ambient = this.ambient;
		copy.contrast = this.contrast;
		copy.faceSkins = this.faceSkins;
		return copy;
	}

	/**
	 * Empty model used by the copy methods, which fill in every array themselves.
	 */
	ModelGeometry() {
		this.faceCount = 0;
		this.defaultFaceType = 0;
		this.boundsComputed = false;
	}

	/**
	 * Returns the per-label type bytes; type 0 marks a simple texture triangle.
	 */
	public byte[] getTextureTypes() {
	    return faceRenderPriorities;
	}
    // ---- members from piece 7



	public ModelGeometry adjustToTerrain(int[][] heights, int dx, int baseHeight, int dz, boolean copy, int radius) {
		// Another form of the terrain fit, in which radius acts as the fade depth. With radius 0
		// every vertex moves by the full ground offset; otherwise the offset fades in by (radius -
		// dist) / radius.
		this.computeBounds();
		int left = this.minX + dx;
		int right = this.maxX + dx;
		int near = this.minZ + dz;
		int far = this.maxZ + dz;
		if (left < 0 || right + 128 >> 7 >= heights.length || near < 0 || far + 128 >> 7 >= heights[0].length) {
			return this;
		}
		int x0 = left >> 7;
		int x1 = right + 127 >> 7;
		int z0 = near >> 7;
		int z1 = far + 127 >> 7;
		// Flat ground under the whole footprint: nothing to adjust
		if (heights[x0][z0] == baseHeight && heights[x1][z0] == baseHeight && heights[x0][z1] == baseHeight && heights[x1][z1] == baseHeight) {
			return this;
		}
		ModelGeometry result;
		// The copy shares every array except a fresh Y array, so the source keeps its heights.
		if (copy) {
			result = new ModelGeometry(this, true, true, true, true);
			result.vertexY = new float[result.vertexCount];
		} else {
			result = this;
		}
		if (radius == 0) {
			for (int v = 0; v < result.vertexCount; v++) {
				int wx = (int)vertexX[v] + dx;
				int wz = (int)vertexZ[v] + dz;
				int fracX = wx & 127;
				int fracZ = wz & 127;
				int cellX = wx >> 7;
				int cellZ = wz >> 7;
				// For example, world z 300 is tile 2 at fraction 44, and the two row values are
				// then blended as (row0*84 + row1*44) >> 7.
				int row0 = heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
				int row1 = heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7;
				int height = row0 * (128 - fracZ) + row1 * fracZ >> 7;
				result.vertexY[v] = (float)((int)vertexY[v] + height - baseHeight);
			}
		} else {
			for (int v = 0; v < result.vertexCount; v++) {
				int dist = -(int)vertexY[v] << 16;
				dist /= height * -1271205903;
				// Vertices below the radius are blended towards the terrain, the rest keep their height
				if (dist < radius) {
					int wx = (int)vertexX[v] + dx;
					int wz = (int)vertexZ[v] + dz;
					int fracX = wx & 127;
					int fracZ = wz & 127;
					int cellX = wx >> 7;
					int cellZ = wz >> 7;
					int row0 = heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
					int row1 = heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7;
					int height = row0 * (128 - fracZ) + row1 * fracZ >> 7;
					result.vertexY[v] = (float)((int)vertexY[v] + (height - baseHeight) * (radius - dist) / radius);
				} else {
					result.vertexY[v] = vertexY[v];
				}
			}
		}
		result.clearCachedData();
		return result;
	}

	/**
	 * Replaces matching entries of faceTextures and leaves face colours alone. It does nothing
	 * without textures.
	 */
	public void replaceFaceColor(short oldValue, short newValue) {
		if (faceTextures == null) {
			return;
		}
		for (int i = 0; i < faceCount; i++) {
			if (faceTextures[i] == oldValue) {
				faceTextures[i] = newValue;
			}
		}
	}

	/**
	 * Same grouping as buildGroups: labels become per-label index lists, and each label array is
	 * set to null.
	 */
	void buildGroupLookup() {
		int i;
		if (vertexLabels2 != null) {
			int[] counts = new int[256];
			int maxGroup = 0;
			for (i = 0; i < vertexCount; i++) {
				int group = vertexLabels2[i];
				counts[group]++;
				if (group > maxGroup) {
					maxGroup = group;
				}
			}
			vertexGroups = new int[maxGroup + 1][];
			for (i = 0; i <= maxGroup; i++) {
				vertexGroups[i] = new int[counts[i]];
				counts[i] = 0;
			}
			for (i = 0; i < vertexCount; i++) {
				int group = vertexLabels2[i];
				vertexGroups[group][counts[group]++] = i;
			}
			vertexLabels2 = null;
		}
		if (faceLabels != null) {
			int[] counts = new int[256];
			int maxGroup = 0;
			for (i = 0; i < faceCount; i++) {
				int group = faceLabels[i];
				counts[group]++;
				if (group > maxGroup) {
					maxGroup = group;
				}
			}
			faceGroups = new int[maxGroup + 1][];
			for (i = 0; i <= maxGroup; i++) {
				faceGroups[i] = new int[counts[i]];
				counts[i] = 0;
			}
			for (i = 0; i < faceCount; i++) {
				int group = faceLabels[i];
				faceGroups[group][counts[group]++] = i;
			}
			faceLabels = null;
		}
	}

	/**
	 * Integer scale by factor/128 per axis, like scale2, then caches are cleared.
	 */
	public static void scaleModel(ModelGeometry model, int sx, int sy, int sz) {
		if (model == null)
		{
			model.buildLookupTables();
			return;
		}
		for (int v = 0; v < model.vertexCount; v++)
		{
			model.vertexX[v] = (int)model.vertexX[v] * sx / 128;
			model.vertexY[v] = (int)model.vertexY[v] * sy / 128;
			model.vertexZ[v] = (int)model.vertexZ[v] * sz / 128;
		}
		model.clearCachedData();
	}

	/**
	 * Static terrain fit of model. It uses the same bounds check, flat-ground shortcut, copy rule
	 * and fade as adjustToTerrain, and withTerrainHeights forwards here.
	 */
	public static ModelGeometry copyAdjustedToTerrain(ModelGeometry model, int[][] heights, int dx, int baseHeight, int dz, boolean copy, int radius) {
		if (model == null)
		{
			return model.applyTerrainHeights(heights, dx, dx, dx, copy, dx);
		}
		model.computeBounds();
		int left = model.minX + dx;
		int right = model.maxX + dx;
		int near = model.minZ + dz;
		int far = model.maxZ + dz;
		if (left < 0 || right + 128 >> 7 >= heights.length || near < 0 || far + 128 >> 7 >= heights[0].length) {
			return model;
		}
		int x0 = left >> 7;
		int x1 = right + 127 >> 7;
		int z0 = near >> 7;
		int z1 = far + 127 >> 7;
		if (heights[x0][z0] == baseHeight && heights[x1][z0] == baseHeight && heights[x0][z1] == baseHeight && heights[x1][z1] == baseHeight) {
			return model;
		}
		ModelGeometry result;
		if (copy) {
			result = new ModelGeometry(model, true, true, true, true);
			result.vertexY = new float[result.vertexCount];
		} else {
			result = model;
		}
		if (radius == 0) {
			for (int v = 0; v < result.vertexCount; v++) {
				int wx = (int)model.vertexX[v] + dx;
				int wz = (int)model.vertexZ[v] + dz;
				int fracX = wx & 127;
				int fracZ = wz & 127;
				int cellX = wx >> 7;
				int cellZ = wz >> 7;
				int row0 = heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
				int row1 = heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7;
				int height = row0 * (128 - fracZ) + row1 * fracZ >> 7;
				result.vertexY[v] = (float)((int)model.vertexY[v] + height - baseHeight);
			}
		} else {
			for (int v = 0; v < result.vertexCount; v++) {
				int dist = -(int)model.vertexY[v] << 16;
				dist /= model.height * -1271205903;
				if (dist < radius) {
					int wx = (int)model.vertexX[v] + dx;
					int wz = (int)model.vertexZ[v] + dz;
					int fracX = wx & 127;
					int fracZ = wz & 127;
					int cellX = wx >> 7;
					int cellZ = wz >> 7;
					int row0 = heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
					int row1 = heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7;
					int height = row0 * (128 - fracZ) + row1 * fracZ >> 7;
					result.vertexY[v] = (float)((int)model.vertexY[v] + (height - baseHeight) * (radius - dist) / radius);
				} else {
					result.vertexY[v] = model.vertexY[v];
				}
			}
		}
		result.clearCachedData();
		return result;
	}

	/**
	 * Same grouping as buildGroups and buildGroupLookup.
	 */
	void refreshGroupLookup() {
		int i;
		if (vertexLabels2 != null) {
			int[] counts = new int[256];
			int maxGroup = 0;
			for (i = 0; i < vertexCount; i++) {
				int group = vertexLabels2[i];
				counts[group]++;
				if (group > maxGroup) {
					maxGroup = group;
				}
			}
			vertexGroups = new int[maxGroup + 1][];
			for (i = 0; i <= maxGroup; i++) {
				vertexGroups[i] = new int[counts[i]];
				counts[i] = 0;
			}
			for (i = 0; i < vertexCount; i++) {
				int group = vertexLabels2[i];
				vertexGroups[group][counts[group]++] = i;
			}
			vertexLabels2 = null;
		}
		if (faceLabels != null) {
			int[] counts = new int[256];
			int maxGroup = 0;
			for (i = 0; i < faceCount; i++) {
				int group = faceLabels[i];
				counts[group]++;
				if (group > maxGroup) {
					maxGroup = group;
				}
			}
			faceGroups = new int[maxGroup + 1][];
			for (i = 0; i <= maxGroup; i++) {
				faceGroups[i] = new int[counts[i]];
				counts[i] = 0;
			}
			for (i = 0; i < faceCount; i++) {
				int group = faceLabels[i];
				faceGroups[group][counts[group]++] = i;
			}
			faceLabels = null;
		}
	}

	/**
	 * Static find-or-append used by the combining constructor. It copies labels from
	 * vertexLabels2, and the target arrays must have room. For example, if model holds (0, 0, 0)
	 * and (10, 0, 0), a vertex of other at (10.7, 0, 0) returns index 1.
	 */
	public static int findOrAddVertex(ModelGeometry model, ModelGeometry other, int index) {
		if (model == null)
		{
			model.rotateQuarterBack();
		}
		int found = -1;
		int x = (int)other.vertexX[index];
		int y = (int)other.vertexY[index];
		int z = (int)other.vertexZ[index];
		for (int j = 0; j < model.vertexCount; j++) {
			if (x == (int)model.vertexX[j] && y == (int)model.vertexY[j] && z == (int)model.vertexZ[j]) {
				found = j;
				break;
			}
		}
		if (found == -1) {
			model.vertexX[model.vertexCount] = x;
			model.vertexY[model.vertexCount] = y;
			model.vertexZ[model.vertexCount] = z;
			if (other.vertexLabels2 != null) {
				model.vertexLabels2[model.vertexCount] = other.vertexLabels2[index];
			}
			if (other.vertexBones != null) {
				model.vertexBones[model.vertexCount] = other.vertexBones[index];
				model.vertexBoneWeights[model.vertexCount] = other.vertexBoneWeights[index];
			}
			found = model.vertexCount++;
		}
		return found;
	}

	/**
	 * Same mapping as rotateQuarter, (x, z) to (z, -x), but the old X is truncated to int before
	 * it is negated.
	 */
	public void rotateQuarterTurn() {
		for (int i = 0; i < vertexCount; i++) {
			int old = (int)vertexX[i];
			vertexX[i] = vertexZ[i];
			vertexZ[i] = -old;
		}
		clearCachedData();
	}


	/**
	 * Decoder for data ending in -1, -2. It has a 23-byte header, no label type bytes, optional
	 * per-vertex bone lists and a trailing face-skin flag, and it reads values through
	 * readVarIntFrom and readKeyedByte.
	 */
	void decodeModel2(byte[] data) {
		int hasFaceFlags = 0;
		int hasTextures = 0;
		Buffer2 reader1 = new Buffer2(data);
		Buffer2 reader2 = new Buffer2(data);
		Buffer2 reader3 = new Buffer2(data);
		Buffer2 reader4 = new Buffer2(data);
		Buffer2 reader5 = new Buffer2(data);
		// The header sits in the last 23 bytes of the data
		reader1.offset = (data.length - 23) * 228932457;
		int vertexTotal = reader1.readUnsignedShort(1888233352);
		int faceTotal = reader1.readUnsignedShort(1364321275);
		int labelTotal = Buffer2.readVarIntFrom(reader1, (byte) 16);
		int faceInfoFlag = Buffer2.readVarIntFrom(reader1, (byte)30);
		int faceTypeFlag = Buffer2.readVarIntFrom(reader1, (byte)-4);
		int faceAlphaFlag = Buffer2.readVarIntFrom(reader1, (byte)80);
		int faceLabelFlag = Buffer2.readVarIntFrom(reader1, (byte)-40);
		int vertexLabelFlag = Buffer2.readVarIntFrom(reader1, (byte)99);
		int boneFlag = Buffer2.readVarIntFrom(reader1, (byte)-70);
		int boneTableSize = reader1.readUnsignedShort(1088228466);
		int boneWeightSize = reader1.readUnsignedShort(1935433374);
		int boneListSize = reader1.readUnsignedShort(1138993174);
		int skinSize = reader1.readUnsignedShort(1691977863);
		int colorSize = reader1.readUnsignedShort(1360629790);
		// Start offsets of the individual data sections
		int baseOffset = 0;
		int flagsOffset = baseOffset;
		int faceTypeBase = baseOffset + vertexTotal;
		int faceTypeOffset = faceTypeBase;
		int faceAlphaStart = faceTypeBase + faceTotal;
		int faceVertexOffset = faceAlphaStart;
		// The names differ from the uses: faceVertexOffset is where faceAlphas are read, skinStart
		// the colours, priorityOffset the texture triangles, and deltaXOffset, deltaYOffset and
		// deltaZOffset the three position streams.
		if (faceTypeFlag == 255) {
			faceAlphaStart += faceTotal;
		}
		int faceLabelOffset = faceAlphaStart;
		if (faceLabelFlag == 1) {
			faceAlphaStart += faceTotal;
		}
		int faceInfoOffset = faceAlphaStart;
		if (faceInfoFlag == 1) {
			faceAlphaStart += faceTotal;
		}
		int vertexLabelOffset = faceAlphaStart;
		int colorStart = faceAlphaStart + colorSize;
		int alphaValueOffset = colorStart;
		if (faceAlphaFlag == 1) {
			colorStart += faceTotal;
		}
		int faceStreamOffset = colorStart;
		int skinOffset = colorStart + skinSize;
		int skinStart = skinOffset;
		int faceRefOffset = skinOffset + faceTotal * 2;
		int priorityOffset = faceRefOffset;
		int boneStart = faceRefOffset + labelTotal * 6;
		int deltaXOffset = boneStart;
		int boneTableOffset = boneStart + boneTableSize;
		int deltaYOffset = boneTableOffset;
		int boneExtraOffset = boneTableOffset + boneWeightSize;
		int deltaZOffset = boneExtraOffset;
		int frameOffset = boneExtraOffset + boneListSize;
		vertexCount = vertexTotal;
		faceCount = faceTotal;
		labelCount = labelTotal;
		vertexX = new float[vertexTotal];
		vertexY = new float[vertexTotal];
		vertexZ = new float[vertexTotal];
		faceVertexA = new int[faceTotal];
		faceVertexB = new int[faceTotal];
		faceVertexC = new int[faceTotal];
		if (labelTotal > 0) {
			faceRenderPriorities = new byte[labelTotal];
			skinA = new short[labelTotal];
			skinB = new short[labelTotal];
			skinC = new short[labelTotal];
		}
		if (vertexLabelFlag == 1) {
			vertexLabels2 = new int[vertexTotal];
		}
		if (faceInfoFlag == 1) {
			faceFlags = new byte[faceTotal];
			faceTextures2 = new byte[faceTotal];
			faceTextures = new short[faceTotal];
		}
		if (faceTypeFlag == 255) {
			faceAlphas = new byte[faceTotal];
		} else {
			defaultFaceType = (byte)faceTypeFlag;
		}
		if (faceAlphaFlag == 1) {
			faceAlphaValues = new byte[faceTotal];
		}
		if (faceLabelFlag == 1) {
			faceLabels = new int[faceTotal];
		}
		if (boneFlag == 1) {
			vertexBones = new int[vertexTotal][];
			vertexBoneWeights = new int[vertexTotal][];
		}
		faceColors = new short[faceTotal];
		reader1.offset = flagsOffset * 228932457;
		reader2.offset = deltaXOffset * 228932457;
		reader3.offset = deltaYOffset * 228932457;
		reader4.offset = deltaZOffset * 228932457;
		reader5.offset = vertexLabelOffset * 228932457;
		int prevX = 0;
		int prevY = 0;
		int prevZ = 0;
		// Vertex positions are delta-encoded, the flag byte tells which axes changed
		for (int v = 0; v < vertexTotal; v++) {
			int vertexFlags = Buffer2.readVarIntFrom(reader1, (byte) 57);
			int dx = 0;
			if ((vertexFlags & 1) != 0) {
				dx = reader2.readSmartSignedBig((byte)100);
			}
			int dy = 0;
			if ((vertexFlags & 2) != 0) {
				dy = reader3.readSmartSignedBig((byte)127);
			}
			int dz = 0;
			if ((vertexFlags & 4) != 0) {
				dz = reader4.readSmartSignedBig((byte)110);
			}
			vertexX[v] = prevX + dx;
			vertexY[v] = prevY + dy;
			vertexZ[v] = prevZ + dz;
			prevX = (int)vertexX[v];
			prevY = (int)vertexY[v];
			prevZ = (int)vertexZ[v];
			if (vertexLabelFlag == 1) {
				vertexLabels2[v] = Buffer2.readVarIntFrom(reader5, (byte)-10);
			}
		}
		// Bone lists follow the vertex labels in reader5: a count, then bone and weight pairs.
		if (boneFlag == 1) {
			for (int v = 0; v < vertexTotal; v++) {
				int boneCount = Buffer2.readVarIntFrom(reader5, (byte) -16);
				vertexBones[v] = new int[boneCount];
				vertexBoneWeights[v] = new int[boneCount];
				for (int j = 0; j < boneCount; j++) {
					vertexBones[v][j] = Buffer2.readVarIntFrom(reader5, (byte) 44);
					vertexBoneWeights[v][j] = Buffer2.readVarIntFrom(reader5, (byte)-7);
				}
			}
		}
		reader1.offset = skinStart * 228932457;
		reader2.offset = faceInfoOffset * 228932457;
		reader3.offset = faceVertexOffset * 228932457;
		reader4.offset = alphaValueOffset * 228932457;
		reader5.offset = faceLabelOffset * 228932457;
		for (int f = 0; f < faceTotal; f++) {
			faceColors[f] = (short)reader1.readUnsignedShort(529158261);
			if (faceInfoFlag == 1) {
				int faceInfo = Buffer2.readVarIntFrom(reader2, (byte)-59);
				if ((faceInfo & 1) == 1) {
					faceFlags[f] = 1;
					hasFaceFlags = 1;
				} else {
					faceFlags[f] = 0;
				}
				if ((faceInfo & 2) == 2) {
					faceTextures2[f] = (byte)(faceInfo >> 2);
					faceTextures[f] = faceColors[f];
					faceColors[f] = 127;
					if (faceTextures[f] != -1) {
						hasTextures = 1;
					}
				} else {
					faceTextures2[f] = -1;
					faceTextures[f] = -1;
				}
			}
			if (faceTypeFlag == 255) {
				faceAlphas[f] = reader3.readKeyedByte(-1959657791);
			}
			if (faceAlphaFlag == 1) {
				faceAlphaValues[f] = reader4.readKeyedByte(-690561592);
			}
			if (faceLabelFlag == 1) {
				faceLabels[f] = Buffer2.readVarIntFrom(reader5, (byte)42);
			}
		}
		reader1.offset = faceStreamOffset * 228932457;
		reader2.offset = faceTypeOffset * 228932457;
		int indexA = 0;
		int indexB = 0;
		int indexC = 0;
		int running = 0;
		// Faces are stored as a strip: each type reuses vertices of the previous face
		for (int f = 0; f < faceTotal; f++) {
			int faceType = Buffer2.readVarIntFrom(reader2, (byte)50);
			if (faceType == 1) {
				indexA = reader1.readSmartSignedBig((byte)105) + running;
				indexB = reader1.readSmartSignedBig((byte)89) + indexA;
				indexC = reader1.readSmartSignedBig((byte)65) + indexB;
				running = indexC;
				faceVertexA[f] = indexA;
				faceVertexB[f] = indexB;
				faceVertexC[f] = indexC;
			}
			if (faceType == 2) {
				indexB = indexC;
				indexC = reader1.readSmartSignedBig((byte)47) + running;
				running = indexC;
				faceVertexA[f] = indexA;
				faceVertexB[f] = indexB;
				faceVertexC[f] = indexC;
			}
			if (faceType == 3) {
				indexA = indexC;
				indexC = reader1.readSmartSignedBig((byte)115) + running;
				running = indexC;
				faceVertexA[f] = indexA;
				faceVertexB[f] = indexB;
				faceVertexC[f] = indexC;
			}
			if (faceType == 4) {
				int swap = indexA;
				indexA = indexB;
				indexB = swap;
				indexC = reader1.readSmartSignedBig((byte)69) + running;
				running = indexC;
				faceVertexA[f] = indexA;
				faceVertexB[f] = indexB;
				faceVertexC[f] = indexC;
			}
		}
		// Every label in this layout is type 0 and reads three corners.
		reader1.offset = priorityOffset * 228932457;
		for (int v = 0; v < labelTotal; v++) {
			faceRenderPriorities[v] = 0;
			skinA[v] = (short)reader1.readUnsignedShort(1262195608);
			skinB[v] = (short)reader1.readUnsignedShort(2104025515);
			skinC[v] = (short)reader1.readUnsignedShort(1568051016);
		}
		// frameOffset lies past the Z stream. A value of 1 there is followed by one skin byte per
		// face.
		reader1.offset = frameOffset * 228932457;
		if ((Buffer2.readVarIntFrom(reader1, (byte)23) == 1 ? 1 : 0) != 0) {
			faceSkins = new byte[faceTotal];
			for (int f = 0; f < faceTotal; f++) {
				faceSkins[f] = reader1.readKeyedByte(771405492);
			}
		}
		if (faceTextures2 != null) {
			int mismatch = 0;
			for (int f = 0; f < faceTotal; f++) {
				int skin = faceTextures2[f] & 255;
				if (skin != 255) {
					if ((skinA[skin] & 0xffff) == faceVertexA[f] && (skinB[skin] & 0xffff) == faceVertexB[f] && (skinC[skin] & 0xffff) == faceVertexC[f]) {
						faceTextures2[f] = -1;
					} else {
						mismatch = 1;
					}
				}
			}
			if (mismatch == 0) {
				faceTextures2 = null;
			}
		}
		if (hasTextures == 0) {
			faceTextures = null;
		}
		if (hasFaceFlags == 0) {
			faceFlags = null;
		}
	}
    // ---- members from piece 8



    public void rotateY90() {
        // Quarter turn (x, z) to (z, -x), with Z truncated to int before use.
        for (int i = 0; i < this.vertexCount; ++i) {
            int z = (int) vertexZ[i];
            vertexZ[i] = vertexX[i];
            vertexX[i] = -z;
        }

        clearCachedData();
    }

    /**
     * Truncating translate, the same as translateVertices.
     */
    public void translate5(int x, int y, int z) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + x;
            vertexY[i] = (int) vertexY[i] + y;
            vertexZ[i] = (int) vertexZ[i] + z;
        }
        clearCachedData();
    }

    /**
     * Gives this model its own transparency array. When none exists, affectAlpha set creates a
     * zeroed array of faceCount entries; otherwise the field stays null.
     */
    @Override
    public ModelGeometry cloneTransparencies(boolean affectAlpha) {
        if (faceAlphaValues != null) {
            faceAlphaValues = faceAlphaValues.clone();
        } else if (affectAlpha) {
            faceAlphaValues = new byte[getFaceCount()];
        }

        return this;
    }

    /**
     * Retextures through replaceFaceTexture and returns this.
     */
    @Override
    public ModelGeometry retexture(short from, short to) {
        replaceFaceTexture(from, to);
        return this;
    }

    /**
     * Moves all vertices after truncating them to int, then clears the caches.
     */
    public void translateVertices(int x, int y, int z) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + x;
            vertexY[i] = (int) vertexY[i] + y;
            vertexZ[i] = (int) vertexZ[i] + z;
        }

        clearCachedData();
    }

    /**
     * Same as translateVertices.
     */
    public void shiftVertices(int x, int y, int z) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = (int) vertexX[i] + x;
            vertexY[i] = (int) vertexY[i] + y;
            vertexZ[i] = (int) vertexZ[i] + z;
        }

        clearCachedData();
    }

    /**
     * Same rotation as rotateAroundY: both new coordinates come from the old ones, X is written
     * last, and angle must index both tables.
     */
    public void rotateY(int angle) {
        int sin = cacheTable[angle];
        int cos = cosTable[angle];

        for (int i = 0; i < vertexCount; ++i) {
            int z = ((int) vertexZ[i] * sin + (int) vertexX[i] * cos) >> 16;
            vertexZ[i] = ((int) vertexZ[i] * cos - (int) vertexX[i] * sin) >> 16;
            vertexX[i] = z;
        }

        clearCachedData();
    }

    /**
     * Replaces every face colour equal to from with to.
     */
    public void replaceColor(short from, short to) {
        for (int i = 0; i < faceCount; ++i) {
            if (faceColors[i] == from) {
                faceColors[i] = to;
            }
        }

    }

    /**
     * Clones existing transparencies without creating an array when none exists.
     */
    @Override
    public ModelGeometry cloneTransparencies() {
        return cloneTransparencies(false);
    }

    /**
     * Recolours through replaceFaceColor2 and returns this.
     */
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
        // Same replacement as replaceColor.
        for (int i = 0; i < faceCount; i++) {
            if (faceColors[i] == from) {
                faceColors[i] = to;
            }
        }
    }

    /**
     * Same as replaceFaceTexture.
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

    /**
     * Lights this model through buildLighting.
     */
    @Override
    public ModelData2 light(int ambientLight, int contrast, int x, int y, int z) {
        return buildLighting(this, ambientLight, contrast, x, y, z);
    }

    /**
     * Corner B of each face, as the ModelData interface exposes it.
     */
    @Override
    public int[] getFaceIndices2() {
        return faceVertexB;
    }

    // Reads the packed model data into the given model.
    public static void decodeInto(ModelGeometry model, byte[] data) {
        // The two counts are unsigned shorts, seven values come from readVarIntKeyed, and five
        // unsigned-short section lengths follow.
        if (model == null) {
            ((Mesh) model).rotateY270Ccw();
        }
        Buffer2 in = new Buffer2(data);
        Buffer2 in2 = new Buffer2(data);
        Buffer2 in3 = new Buffer2(data);
        Buffer2 in4 = new Buffer2(data);
        Buffer2 in5 = new Buffer2(data);
        Buffer2 in6 = new Buffer2(data);
        Buffer2 in7 = new Buffer2(data);
        in.offset = (data.length - 23) * 228932457;
        int vertexCount = in.readUnsignedShort(1601513838);
        int faceCount = in.readUnsignedShort(1667630677);
        int valueCount = Buffer2.readVarIntKeyed(in, (byte) -8);
        int textureFacesMode = Buffer2.readVarIntKeyed(in, (byte) 36);
        int priorityMode = Buffer2.readVarIntKeyed(in, (byte) 6);
        int faceSkinsMode = Buffer2.readVarIntKeyed(in, (byte) -7);
        int faceRenderPriorityMode = Buffer2.readVarIntKeyed(in, (byte) 64);
        int vertexSkinsMode = Buffer2.readVarIntKeyed(in, (byte) -28);
        int indexedTextureFacesMode = Buffer2.readVarIntKeyed(in, (byte) 10);
        int verticesXLength = in.readUnsignedShort(571601514);
        int verticesYLength = in.readUnsignedShort(371648990);
        int verticesZLength = in.readUnsignedShort(1918777194);
        int faceVertexIndexLength = in.readUnsignedShort(1440906575);
        int faceTextureFacesLength = in.readUnsignedShort(1940634723);
        int simpleTextureCount = 0;
        int complexTextureCount = 0;
        int typeTwoTextureCount = 0;
        // Label type bytes at the start of the data are counted by type to size the texture
        // blocks, as in the other newer layouts.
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
        // textureFacesMode 1 adds the faceFlags section, priorityMode 255 the per-face faceAlphas
        // bytes, and faceSkinsMode 1 the faceAlphaValues section.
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
        if (indexedTextureFacesMode == 1) {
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

        if (priorityMode == 255) {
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

        in.offset = vertexFlagsOffset * 228932457;
        in2.offset = verticesXOffset * 228932457;
        in3.offset = verticesYOffset * 228932457;
        in4.offset = verticesZOffset * 228932457;
        in5.offset = vertexLabelsOffset * 228932457;
        int x = 0;
        int y = 0;
        int z = 0;

        for (int n = 0; n < vertexCount; ++n) {
            int flags = Buffer2.readVarIntKeyed(in, (byte) 73);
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
                model.vertexLabels2[n] = Buffer2.readVarIntKeyed(in5, (byte) -91);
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
            model.faceColors[n] = (short) in.readUnsignedShort(811451078);
            if (textureFacesMode == 1) {
                model.faceFlags[n] = in2.readByte(-1989839121);
            }

            if (priorityMode == 255) {
                model.faceAlphas[n] = in3.readByte(1222898151);
            }

            if (faceSkinsMode == 1) {
                model.faceAlphaValues[n] = in4.readByte(-1206649259);
            }

            if (faceRenderPriorityMode == 1) {
                model.faceLabels[n] = Buffer2.readVarIntKeyed(in5, (byte) -4);
            }

            if (vertexSkinsMode == 1) {
                model.faceTextures[n] = (short) (in6.readUnsignedShort(1236961082) - 1);
            }

            if (model.faceTextures2 != null && model.faceTextures[n] != -1) {
                model.faceTextures2[n] = (byte) (Buffer2.readVarIntKeyed(in7, (byte) -16) - 1);
            }
        }

        in.offset = faceIndicesOffset * 228932457;
        in2.offset = faceTypesOffset * 228932457;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int previous = 0;

        for (int n = 0; n < faceCount; ++n) {
            int type = Buffer2.readVarIntKeyed(in2, (byte) 42);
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

        in.offset = simpleTexturesOffset * 228932457;
        in2.offset = complexTexturesOffset * 228932457;
        in3.offset = complexTextures2Offset * 228932457;
        in4.offset = complexTextures3Offset * 228932457;
        in5.offset = complexTextures4Offset * 228932457;
        in6.offset = complexTextures5Offset * 228932457;

        // Only type-0 labels read their corners.
        for (int n = 0; n < valueCount; ++n) {
            int type = model.faceRenderPriorities[n] & 255;
            if (type == 0) {
                model.skinA[n] = (short) in.readUnsignedShort(1066617350);
                model.skinB[n] = (short) in.readUnsignedShort(1926976248);
                model.skinC[n] = (short) in.readUnsignedShort(1323825172);
            }
        }

        // position lies past all texture blocks. A nonzero value there announces an attribute
        // block that is read past.
        in.offset = position * 228932457;
        if (Buffer2.readVarIntKeyed(in, (byte) 0) != 0) {
            new ModelAttributes();
            in.readUnsignedShort(885870506);
            in.readUnsignedShort(1309831898);
            in.readUnsignedShort(1468856236);
            Buffer2.skipBlock(in, (byte) -61);
        }

    }
    // ---- members from piece 9

// Part 9 of 11 of the ModelGeometry class. This part covers copying the model, resizing its

// vertices, mirroring and rotating it, decoding it from a byte stream, building its vertex and

// face groups, computing its bounds and producing a lit render model. Members it uses that are

// declared in other parts:

//   ModelGeometry()

//   ModelGeometry(byte[])

//   public ModelGeometry(ModelGeometry, boolean, boolean, boolean, boolean)

//   public ModelGeometry(ModelGeometry[], int)

//   public ModelGeometry rotateY90Ccw()

//   final int findOrAddVertex(ModelGeometry model, int index)

//   static final int clampShade(int, int)

//   static final int clampLightness(int)

//   public static ModelData2 buildLighting(ModelGeometry model, int i, int i1, int i2, int i3, int i4)

//   public void computeVertexNormals()

//   void clearCachedData()

//   public void invalidateBounds()


	static int liveDefTick;

	static int[] liveDefMap;

	/**
	 * Per-face flag for the buildRenderModel path, where 1 means flat. It is filled by decode3 and
	 * duplicated by copy.
	 */
	byte[] faceRenderTypes;

	/**
	 * Per-face index of its texture triangle, -1 if none.
	 */
	byte[] textureCoords;

	/**
	 * Passed unchanged to the lit model as faceBias by buildRenderModel, and shared by copy.
	 */
	byte[] extraData;

	/**
	 * Priority shared by all faces when no per-face priorities are stored.
	 */
	byte priority;

	/**
	 * Texture-triangle corner arrays read by decode3. A face whose textureCoords entry names a
	 * triangle equal to its own corners loses that entry.
	 */
	short[] texTriangleY;

	/**
	 * Per-triangle type. decode3 sets every entry to 0, and buildRenderModel keeps only type-0
	 * triangles.
	 */
	byte[] textureRenderTypes;

	short[] texTriangleX;

	short[] texTriangleZ;

	/**
	 * Number of texture triangles.
	 */
	int liveCount;

	/**
	 * Duplicates faceRenderTypes and shares everything else, including the texture-triangle arrays
	 * that buildRenderModel reads. Face flags, bone data and merge overrides are not carried over.
	 */
	public ModelGeometry copy()
	{
		ModelGeometry res = new ModelGeometry();
		if (faceRenderTypes != null)
		{
			res.faceRenderTypes = new byte[faceCount];
			for (int i = 0; i < faceCount; ++i)
			{
				res.faceRenderTypes[i] = faceRenderTypes[i];
			}
		}

		res.vertexCount = vertexCount;
		res.faceCount = faceCount;
		res.liveCount = liveCount;

		res.vertexX = vertexX;
		res.vertexY = vertexY;
		res.vertexZ = vertexZ;

		res.faceVertexA = faceVertexA;
		res.faceVertexB = faceVertexB;
		res.faceVertexC = faceVertexC;

		res.facePriorities = facePriorities;
		res.faceAlphas = faceAlphas;
		res.textureCoords = textureCoords;

		res.faceColors = faceColors;
		res.faceTextures = faceTextures;

		res.priority = priority;
		res.textureRenderTypes = textureRenderTypes;

		res.texTriangleX = texTriangleX;
		res.texTriangleY = texTriangleY;
		res.texTriangleZ = texTriangleZ;

		res.vertexLabels = vertexLabels;
		res.faceLabels = faceLabels;
		res.vertexGroups = vertexGroups;
		res.faceGroups = faceGroups;

		res.vertexNormals = vertexNormals;
		res.faceNormals = faceNormals;
		res.ambient = ambient;
		res.contrast = contrast;
		res.extraData = extraData;
		return res;
	}

	/**
	 * Same mirror as the static mirrorZ: Z is negated and corners A and C are swapped.
	 */
	public void mirrorZ()
	{
		for (int i = 0; i < vertexCount; ++i)
		{
            vertexZ[i] = -((int)vertexZ[i]);
		}

		for (int i = 0; i < faceCount; i++)
		{
			int save = faceVertexA[i];
			faceVertexA[i] = faceVertexC[i];
			faceVertexC[i] = save;
		}

		clearCachedData();
	}

	/**
	 * Integer scaling by factor/128 per axis.
	 */
	public void resizeVertices(int sx, int sy, int sz)
	{
		for (int i = 0; i < vertexCount; ++i)
		{
            vertexX[i] = ((int)vertexX[i]) * sx / 128;
            vertexY[i] = ((int)vertexY[i]) * sy / 128;
            vertexZ[i] = ((int)vertexZ[i]) * sz / 128;
		}

		clearCachedData();
	}

	/**
	 * Same as resizeVertices.
	 */
	public void resizeVerticesInt(int sx, int sy, int sz)
	{
		for (int i = 0; i < vertexCount; ++i)
		{
			vertexX[i] = ((int)vertexX[i]) * sx / 128;
			vertexY[i] = ((int)vertexY[i]) * sy / 128;
			vertexZ[i] = ((int)vertexZ[i]) * sz / 128;
		}

		clearCachedData();
	}

	/**
	 * Float scaling: an x of 3 with factor 64 becomes 1.5, where the integer versions give 1.
	 */
	public void scale3(int ax, int ay, int az)
	{
		for (int i = 0; i < vertexCount; i++)
		{
			vertexX[i] = (ax * vertexX[i]) / (float) 128;
			vertexY[i] = (ay * vertexY[i]) / (float) 128;
			vertexZ[i] = (az * vertexZ[i]) / (float) 128;
		}

		resetCache();
	}

	/**
	 * Computes the normals ahead of lighting.
	 */
	public void prepareRender()
	{
		computeVertexNormals();
	}

	/**
	 * Grouping for vertexLabels, which decode3 fills, and faceLabels, with the same 0..255 label
	 * range as buildGroups.
	 */
	void buildGroups2()
	{
		int sum;
		if (vertexLabels != null)
		{
			int[] buckets = new int[256];
			sum = 0;
			for (int i = 0; i < vertexCount; ++i)
			{
				int idx = vertexLabels[i];
				buckets[idx]++;
				if (idx > sum)
				{
					sum = idx;
				}
			}

			vertexGroups = new int[sum + 1][];
			for (int j = 0; j <= sum; ++j)
			{
				vertexGroups[j] = new int[buckets[j]];
				buckets[j] = 0;
			}

			for (int i = 0; i < vertexCount; ++i)
			{
				int idx = vertexLabels[i];
				vertexGroups[idx][buckets[idx]++] = i;
			}

			vertexLabels = null;
		}

		if (faceLabels != null)
		{
			int[] buckets = new int[256];
			sum = 0;
			for (int i = 0; i < faceCount; ++i)
			{
				int idx = faceLabels[i];
				buckets[idx]++;
				if (idx > sum)
				{
					sum = idx;
				}
			}

			faceGroups = new int[sum + 1][];
			for (int j = 0; j <= sum; ++j)
			{
				faceGroups[j] = new int[buckets[j]];
				buckets[j] = 0;
			}

			for (int i = 0; i < faceCount; ++i)
			{
				int idx = faceLabels[i];
				faceGroups[idx][buckets[idx]++] = i;
			}

			faceLabels = null;
		}
	}

	/**
	 * Same as clearCachedData.
	 */
	void clearRenderData()
	{
		vertexNormals = null;
		frameOverrides = null;
		faceNormals = null;
		boundsComputed = false;
	}

	/**
	 * Static quarter turn, (x, z) to (z, -x), with X truncated before negation.
	 */
	public static void rotateY90(ModelGeometry m)
	{
		if (m == null) m.rotateY90Ccw();
		for (int i = 0; i < m.vertexCount; ++i)
		{
			int temp = (int)m.vertexX[i];
			m.vertexX[i] = m.vertexZ[i];
			m.vertexZ[i] = -temp;
		}

		m.clearCachedData();
	}

	public byte[] getTextureFaces()
	{
		return textureCoords;
	}

	/**
	 * Decoder for an 18-byte layout that fills the field set used by buildRenderModel. Triangles
	 * go to texTriangleX/Y/Z with count liveCount, face flags to faceRenderTypes, triangle indices
	 * to textureCoords, vertex labels to vertexLabels, and the single default to priority.
	 */
	void decode3(byte[] data)
	{
		boolean hasRenderTypes = false;
		boolean hasTextures = false;
		Buffer2 buffer1 = new Buffer2(data);
		Buffer2 buffer2 = new Buffer2(data);
		Buffer2 buffer3 = new Buffer2(data);
		Buffer2 buffer4 = new Buffer2(data);
		Buffer2 buffer5 = new Buffer2(data);
		// The header sits in the last 18 bytes of the data.
		buffer1.offset = (data.length - 18) * 228932457;
		int vertexCount = buffer1.readUnsignedShort(1861937049);
		int faceCount = buffer1.readUnsignedShort(1227737886);
		int liveCount = Buffer2.readVarValue(buffer1, (byte) -10);
		int faceMaterialFlag = Buffer2.readVarValue(buffer1, (byte) -49);
		int facePriorityOrAlphaMode = Buffer2.readVarValue(buffer1, (byte) 14);
		int faceAlphaPresent = Buffer2.readVarValue(buffer1, (byte) 33);
		int faceLabelsPresent = Buffer2.readVarValue(buffer1, (byte) 83);
		int liveDefTypePresent = Buffer2.readVarValue(buffer1, (byte) -45);
		int vertexFlagsLength = buffer1.readUnsignedShort(1098708134);
		int vertexXLength = buffer1.readUnsignedShort(973831120);
		int vertexYLength = buffer1.readUnsignedShort(1862795225);
		int faceIndicesLength = buffer1.readUnsignedShort(532996089);
		int offset = 0;
		int vertexFlagsOffset = offset;
		offset += vertexCount;
		int faceTypeOffset = offset;
		offset += faceCount;
		int faceMaterialFlagOffset = offset;
		if (facePriorityOrAlphaMode == 255) offset += faceCount;
		int facePriorityOrAlphaModeOffset = offset;
		if (faceLabelsPresent == 1) offset += faceCount;
		int faceLabelOffset = offset;
		if (faceMaterialFlag == 1) offset += faceCount;
		int liveDefTypeOffset = offset;
		if (liveDefTypePresent == 1) offset += vertexCount;
		int liveDefIndicesOffset = offset;
		if (faceAlphaPresent == 1) offset += faceCount;
		int faceIndicesOffset = offset;
		offset += faceIndicesLength;
		int faceColorsOffset = offset;
		offset += faceCount * 2;
		int faceMaterialsOffset = offset;
		offset += liveCount * 6;
		int vertexXOffset = offset;
		offset += vertexFlagsLength;
		int vertexYOffset = offset;
		offset += vertexXLength;
		int vertexZOffset = offset;
		offset += vertexYLength;
		this.vertexCount = vertexCount;
		this.faceCount = faceCount;
		this.liveCount = liveCount;
		vertexX = new float[vertexCount];
		vertexY = new float[vertexCount];
		vertexZ = new float[vertexCount];
		faceVertexA = new int[faceCount];
		faceVertexB = new int[faceCount];
		faceVertexC = new int[faceCount];
		if (liveCount > 0)
		{
			textureRenderTypes = new byte[liveCount];
			texTriangleX = new short[liveCount];
			texTriangleY = new short[liveCount];
			texTriangleZ = new short[liveCount];
		}

		if (liveDefTypePresent == 1) vertexLabels = new int[vertexCount];

		if (faceMaterialFlag == 1)
		{
			faceRenderTypes = new byte[faceCount];
			textureCoords = new byte[faceCount];
			faceTextures = new short[faceCount];
		}

		if (facePriorityOrAlphaMode == 255) facePriorities = new byte[faceCount];
		else priority = (byte) facePriorityOrAlphaMode;

		if (faceAlphaPresent == 1) faceAlphas = new byte[faceCount];

		if (faceLabelsPresent == 1) faceLabels = new int[faceCount];

		faceColors = new short[faceCount];
		buffer1.offset = vertexFlagsOffset * 228932457;
		buffer2.offset = vertexXOffset * 228932457;
		buffer3.offset = vertexYOffset * 228932457;
		buffer4.offset = vertexZOffset * 228932457;
		buffer5.offset = liveDefTypeOffset * 228932457;
		int prevX = 0;
		int prevY = 0;
		int prevZ = 0;

		for (int i = 0; i < vertexCount; ++i)
		{
			int vertexFlags = Buffer2.readVarValue(buffer1, (byte) -16);
			int deltaX = 0;
			if ((vertexFlags & 1) != 0)
			{
				deltaX = buffer2.readSmartSignedBig((byte) 57);
			}

			int deltaY = 0;
			if ((vertexFlags & 2) != 0)
			{
				deltaY = buffer3.readSmartSignedBig((byte) 97);
			}

			int deltaZ = 0;
			if ((vertexFlags & 4) != 0)
			{
				deltaZ = buffer4.readSmartSignedBig((byte) 75);
			}

			vertexX[i] = prevX + deltaX;
			vertexY[i] = prevY + deltaY;
			vertexZ[i] = prevZ + deltaZ;
			prevX = (int)vertexX[i];
			prevY = (int)vertexY[i];
			prevZ = (int)vertexZ[i];
			if (liveDefTypePresent == 1) vertexLabels[i] = Buffer2.readVarValue(buffer5, (byte) 104);
		}

		buffer1.offset = faceColorsOffset * 228932457;
		buffer2.offset = faceLabelOffset * 228932457;
		buffer3.offset = faceMaterialFlagOffset * 228932457;
		buffer4.offset = liveDefIndicesOffset * 228932457;
		buffer5.offset = facePriorityOrAlphaModeOffset * 228932457;

		// Face-info bit 1 marks faceRenderTypes 1. Bit 2 moves the colour into faceTextures, sets
		// the colour to 127 and keeps info >> 2 as the triangle index.
		for (int i = 0; i < faceCount; ++i)
		{
			faceColors[i] = (short) buffer1.readUnsignedShort(2027892050);
			if (faceMaterialFlag == 1)
			{
				int renderFlags = Buffer2.readVarValue(buffer2, (byte) 44);
				if ((renderFlags & 1) == 1)
				{
					faceRenderTypes[i] = 1;
					hasRenderTypes = true;
				}
				else
				{
					faceRenderTypes[i] = 0;
				}

				if ((renderFlags & 2) == 2)
				{
					textureCoords[i] = (byte) (renderFlags >> 2);
					faceTextures[i] = faceColors[i];
					faceColors[i] = 127;
					if (faceTextures[i] != -1) hasTextures = true;
				}
				else
				{
					textureCoords[i] = -1;
					faceTextures[i] = -1;
				}
			}

			if (facePriorityOrAlphaMode == 255)
			{
				facePriorities[i] = buffer3.readByte(1526182780);
			}

			if (faceAlphaPresent == 1)
			{
				faceAlphas[i] = buffer4.readByte(-1497097486);
			}

			if (faceLabelsPresent == 1)
			{
				faceLabels[i] = Buffer2.readVarValue(buffer5, (byte) -21);
			}
		}

		buffer1.offset = faceIndicesOffset * 228932457;
		buffer2.offset = faceTypeOffset * 228932457;
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int lastVertex = 0;

		for (int i = 0; i < faceCount; ++i)
		{
			int faceType = Buffer2.readVarValue(buffer2, (byte) -88);
			if (faceType == 1)
			{
				vertexA = buffer1.readSmartSignedBig((byte) 122) + lastVertex;
				vertexB = buffer1.readSmartSignedBig((byte) 97) + vertexA;
				vertexC = buffer1.readSmartSignedBig((byte) 75) + vertexB;
				lastVertex = vertexC;
				faceVertexA[i] = vertexA;
				faceVertexB[i] = vertexB;
				faceVertexC[i] = vertexC;
			}

			if (faceType == 2)
			{
				vertexB = vertexC;
				vertexC = buffer1.readSmartSignedBig((byte) 105) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[i] = vertexA;
				faceVertexB[i] = vertexB;
				faceVertexC[i] = vertexC;
			}

			if (faceType == 3)
			{
				vertexA = vertexC;
				vertexC = buffer1.readSmartSignedBig((byte) 69) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[i] = vertexA;
				faceVertexB[i] = vertexB;
				faceVertexC[i] = vertexC;
			}

			if (faceType == 4)
			{
				int temp = vertexA;
				vertexA = vertexB;
				vertexB = temp;
				vertexC = buffer1.readSmartSignedBig((byte) 62) + lastVertex;
				lastVertex = vertexC;
				faceVertexA[i] = vertexA;
				faceVertexB[i] = vertexB;
				faceVertexC[i] = vertexC;
			}
		}

		buffer1.offset = faceMaterialsOffset * 228932457;

		for (int i = 0; i < liveCount; ++i)
		{
			textureRenderTypes[i] = 0;
			texTriangleX[i] = (short) buffer1.readUnsignedShort(2045690991);
			texTriangleY[i] = (short) buffer1.readUnsignedShort(1898284859);
			texTriangleZ[i] = (short) buffer1.readUnsignedShort(1795143082);
		}

		if (textureCoords != null)
		{
			boolean hasUsedCoords = false;

			for (int i = 0; i < faceCount; ++i)
			{
				int coord = textureCoords[i] & 255;
				if (coord != 255)
				{
					// A texture triangle that matches the face itself is dropped.
					if ((texTriangleX[coord] & '\uffff') == faceVertexA[i] && (texTriangleY[coord] & '\uffff') == faceVertexB[i] && (texTriangleZ[coord] & '\uffff') == faceVertexC[i])
					{
						textureCoords[i] = -1;
					}
					else
					{
						hasUsedCoords = true;
					}
				}
			}

			if (!hasUsedCoords) textureCoords = null;
		}

		if (!hasTextures) faceTextures = null;

		if (!hasRenderTypes) faceRenderTypes = null;
	}

	/**
	 * Static find-or-append like findOrAddVertex, copying labels from vertexLabels. The target
	 * arrays must have room for the new vertex.
	 */
	public static int mergeVertex(ModelGeometry model, ModelGeometry modelData, int vertexIndex)
	{
		if (model == null)
		{
			return model.findOrAddVertex(model, vertexIndex);
		}

		int stored = -1;
		int x = (int)modelData.vertexX[vertexIndex];
		int y = (int)modelData.vertexY[vertexIndex];
		int z = (int)modelData.vertexZ[vertexIndex];

		for (int i = 0; i < model.vertexCount; ++i)
		{
			if (x == (int) model.vertexX[i] && y == (int) model.vertexY[i] && z == (int) model.vertexZ[i])
			{
				stored = i;
				break;
			}
		}

		if (stored == -1)
		{
			model.vertexX[model.vertexCount] = x;
			model.vertexY[model.vertexCount] = y;
			model.vertexZ[model.vertexCount] = z;
			if (modelData.vertexLabels != null)
			{
				model.vertexLabels[model.vertexCount] = modelData.vertexLabels[vertexIndex];
			}

			if (modelData.vertexBones != null)
			{
				model.vertexBones[model.vertexCount] = modelData.vertexBones[vertexIndex];
				model.vertexBoneWeights[model.vertexCount] = modelData.vertexBoneWeights[vertexIndex];
			}

			stored = model.vertexCount++;
		}

		return stored;
	}

	/**
	 * Same as clearCachedData.
	 */
	void clearDataAlt()
	{
		vertexNormals = null;
		frameOverrides = null;
		faceNormals = null;
		boundsComputed = false;
	}

	/**
	 * Same bounds scan as computeBounds.
	 */
	void computeBounds2()
	{
		if (boundsComputed) return;
		height = 0;
		maxY = 0;
		minX = 999999;
		maxX = -999999;
		maxZ = -99999;
		minZ = 99999;

		for (int i = 0; i < vertexCount; ++i)
		{
			int x = (int)vertexX[i];
			int y = (int)vertexY[i];
			int z = (int)vertexZ[i];
			if (x < minX) minX = x;
			if (x > maxX) maxX = x;
			if (z < minZ) minZ = z;
			if (z > maxZ) maxZ = z;
			if (-y > height * -1271205903) height = -y * -1985470191;

			if (y > maxY) maxY = y;
		}

		boundsComputed = true;
	}

	/**
	 * Lights from the alternate field set. faceRenderTypes gives the face type, faceAlphas the -1
	 * and -2 overrides, and textureCoords with texTriangleX/Y/Z and textureRenderTypes the
	 * triangles. It builds no groups first, and like buildLighting it clears the caches
	 * afterwards.
	 */
	public final ModelData2 buildRenderModel(int ambient, int contrast, int lightX, int lightY, int lightZ)
	{
		computeVertexNormals();
		// Same scaling as buildLighting: contrast times the truncated light length, shifted right
		// by 8.
		int lightMag = contrast * (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) >> 8;
		ModelData2 renderable3 = new ModelData2();
		renderable3.faceColorA = new int[faceCount];
		renderable3.faceColorC = new int[faceCount];
		renderable3.faceColorB = new int[faceCount];
		int textureFaces;
		if (liveCount > 0 && textureCoords != null)
		{
			// Counts the faces using each texture triangle, then reuses the array as an index remap.
			int[] triangleUses = new int[liveCount];

			for (textureFaces = 0; textureFaces < faceCount; ++textureFaces)
			{
				if (textureCoords[textureFaces] != -1)
				{
					++triangleUses[textureCoords[textureFaces] & 255];
				}
			}

			renderable3.textureFaceCount = 0;

			for (textureFaces = 0; textureFaces < liveCount; ++textureFaces)
			{
				if (triangleUses[textureFaces] > 0 && textureRenderTypes[textureFaces] == 0)
				{
					++renderable3.textureFaceCount;
				}
			}

			renderable3.skinVertexA = new int[renderable3.textureFaceCount];
			renderable3.faceSkinIds = new int[renderable3.textureFaceCount];
			renderable3.faceLabels = new int[renderable3.textureFaceCount];
			int nextIndex = 0;

			for (int triangle = 0; triangle < liveCount; ++triangle)
			{
				if (triangleUses[triangle] > 0 && textureRenderTypes[triangle] == 0)
				{
					renderable3.skinVertexA[nextIndex] = texTriangleX[triangle] & '\uffff';
					renderable3.faceSkinIds[nextIndex] = texTriangleY[triangle] & '\uffff';
					renderable3.faceLabels[nextIndex] = texTriangleZ[triangle] & '\uffff';
					triangleUses[triangle] = nextIndex++;
				}
				else
				{
					triangleUses[triangle] = -1;
				}
			}

			renderable3.faceLabels2 = new byte[faceCount];

			for (int face = 0; face < faceCount; ++face)
			{
				if (textureCoords[face] != -1)
				{
					renderable3.faceLabels2[face] = (byte) triangleUses[textureCoords[face] & 255];
				}
				else
				{
					renderable3.faceLabels2[face] = -1;
				}
			}
		}

		for (textureFaces = 0; textureFaces < faceCount; ++textureFaces)
		{
			// alpha holds the face's render type and faceTexture its transparency byte. A -2 or -1
			// there forces type 3 or 2, as in buildLighting.
			byte alpha;
			if (faceRenderTypes == null)
			{
				alpha = 0;
			}
			else
			{
				alpha = faceRenderTypes[textureFaces];
			}

			byte faceTexture;
			if (faceAlphas == null)
			{
				faceTexture = 0;
			}
			else
			{
				faceTexture = faceAlphas[textureFaces];
			}

			short faceMaterial;
			if (faceTextures == null)
			{
				faceMaterial = -1;
			}
			else
			{
				faceMaterial = faceTextures[textureFaces];
			}

			if (faceTexture == -2)
			{
				alpha = 3;
			}

			if (faceTexture == -1)
			{
				alpha = 2;
			}

			Position normalC;
			int shade;
			Position normal;
			if (faceMaterial == -1)
			{
				if (alpha == 0)
				{
					shade = faceColors[textureFaces] & '\uffff';
					Position normalA;
					if (frameOverrides == null || frameOverrides[faceVertexA[textureFaces]] == null)
					{
						normalA = vertexNormals[faceVertexA[textureFaces]];
					}
					else
					{
						normalA = frameOverrides[faceVertexA[textureFaces]];
					}

					int lightA = ambient + (lightX * (normalA.size * 1850800183) + lightY * (normalA.originX * -288709463) + lightZ * (normalA.originY * -1307754079))
							/ (lightMag * (normalA.count * 2097477823));
					renderable3.faceColorA[textureFaces] = clampShade(shade, lightA);
					if (frameOverrides == null || frameOverrides[faceVertexB[textureFaces]] == null)
					{
						normal = vertexNormals[faceVertexB[textureFaces]];
					}
					else
					{
						normal = frameOverrides[faceVertexB[textureFaces]];
					}

					int lightB = ambient + (lightX * (normal.size * 1850800183) + lightY * (normal.originX * -288709463) + lightZ * (normal.originY * -1307754079))
							/ (lightMag * (normal.count * 2097477823));
					renderable3.faceColorC[textureFaces] = clampShade(shade, lightB);
					if (frameOverrides == null || frameOverrides[faceVertexC[textureFaces]] == null)
					{
						normalC = vertexNormals[faceVertexC[textureFaces]];
					}
					else
					{
						normalC = frameOverrides[faceVertexC[textureFaces]];
					}

					int lightC = ambient + (lightX * (normalC.size * 1850800183) + lightY * (normalC.originX * -288709463) + lightZ * (normalC.originY * -1307754079))
							/ (lightMag * (normalC.count * 2097477823));
					renderable3.faceColorB[textureFaces] = clampShade(shade, lightC);
				}
				else if (alpha == 1)
				{
					FaceNormal faceNormal = faceNormals[textureFaces];
					int light = ambient + (lightX * (faceNormal.x * 2136676069) + lightY * (faceNormal.y * -208598331) + lightZ * (faceNormal.z * -185008781))
							/ (lightMag + lightMag / 2);
					renderable3.faceColorA[textureFaces] = clampShade(faceColors[textureFaces] & '\uffff', light);
					renderable3.faceColorB[textureFaces] = -1;
				}
				else if (alpha == 3)
				{
					renderable3.faceColorA[textureFaces] = 128;
					renderable3.faceColorB[textureFaces] = -1;
				}
				else
				{
					renderable3.faceColorB[textureFaces] = -2;
				}
			}
			else if (alpha == 0)
			{
				if (frameOverrides == null || frameOverrides[faceVertexA[textureFaces]] == null)
				{
					normal = vertexNormals[faceVertexA[textureFaces]];
				}
				else
				{
					normal = frameOverrides[faceVertexA[textureFaces]];
				}

				shade = ambient + (lightX * (normal.size * 1850800183) + lightY * (normal.originX * -288709463) + lightZ * (normal.originY * -1307754079))
						/ (lightMag * (normal.count * 2097477823));
				renderable3.faceColorA[textureFaces] = clampLightness(shade);
				if (frameOverrides == null || frameOverrides[faceVertexB[textureFaces]] == null)
				{
					normal = vertexNormals[faceVertexB[textureFaces]];
				}
				else
				{
					normal = frameOverrides[faceVertexB[textureFaces]];
				}

				shade = ambient + (lightX * (normal.size * 1850800183) + lightY * (normal.originX * -288709463) + lightZ * (normal.originY * -1307754079))
						/ (lightMag * (normal.count * 2097477823));
				renderable3.faceColorC[textureFaces] = clampLightness(shade);
				if (frameOverrides == null || frameOverrides[faceVertexC[textureFaces]] == null)
				{
					normal = vertexNormals[faceVertexC[textureFaces]];
				}
				else
				{
					normal = frameOverrides[faceVertexC[textureFaces]];
				}

				shade = ambient + (lightX * (normal.size * 1850800183) + lightY * (normal.originX * -288709463) + lightZ * (normal.originY * -1307754079))
						/ (lightMag * (normal.count * 2097477823));
				renderable3.faceColorB[textureFaces] = clampLightness(shade);
			}
			else if (alpha == 1)
			{
				FaceNormal faceNormal = faceNormals[textureFaces];
				shade = ambient + (lightX * (faceNormal.x * 2136676069) + lightY * (faceNormal.y * -208598331) + lightZ * (faceNormal.z * -185008781))
						/ (lightMag + lightMag / 2);
				renderable3.faceColorA[textureFaces] = clampLightness(shade);
				renderable3.faceColorB[textureFaces] = -1;
			}
			else
			{
				renderable3.faceColorB[textureFaces] = -2;
			}
		}

		// The result shares the geometry arrays. Only the per-face values computed here are new.
		this.resetCache();
		renderable3.vertexCount = vertexCount;
		renderable3.vertexX = vertexX;
		renderable3.vertexY = vertexY;
		renderable3.vertexZ2 = vertexZ;
		renderable3.faceCount = faceCount;
		renderable3.faceVertexA = faceVertexA;
		renderable3.faceVertexB = faceVertexB;
		renderable3.faceVertexC = faceVertexC;
		renderable3.facePriorities = facePriorities;
		renderable3.faceAlpha = faceAlphas;
		renderable3.defaultPriority = priority;
		renderable3.vertexGroups = vertexGroups;
		renderable3.faceGroups = faceGroups;
		renderable3.faceTextures = faceTextures;
		renderable3.boneGroups = vertexBones;
		renderable3.vertexBoneWeights = vertexBoneWeights;
		renderable3.faceBias = extraData;
		return renderable3;
	}

	@Override
    public int getVerticesCount()
    {
        return vertexCount;
    }

	/**
	 * Lights through buildLighting with ambient 128 and light (0, -1, 0).
	 */
	public final ModelData2 getRenderModel()
	{
		return buildLighting(this, 128, -1433932648, 0, -1, 0);
	}
    // ---- members from piece 10


    int[] faceIndexA;
    int texturedFaceCount;
    int[][] skinGroups;

    /**
     * Reads a layout with an 18-byte header at the end, using a different set of Buffer2 readers
     * from decode. The section starts are summed in the same order as decode.
     */
    void decodeFromBytes(byte[] data) {
        boolean hasSkins = false;
        boolean hasFaceSkins = false;
        Buffer2 buffer = new Buffer2(data);
        Buffer2 xBuffer = new Buffer2(data);
        Buffer2 yBuffer = new Buffer2(data);
        Buffer2 zBuffer = new Buffer2(data);
        Buffer2 labelBuffer = new Buffer2(data);
        // The header sits in the last 18 bytes
        buffer.offset = (data.length - 18) * 228932457;
        int vertexCount = buffer.readMediumUnsigned(519126940);
        int faceCount = buffer.readMediumUnsigned(1241045573);
        int texturedFaceCount = Buffer2.readUnsignedByte(buffer, (byte) 107);
        int faceTypeFlag = Buffer2.readUnsignedByte(buffer, (byte) 79);
        int priorityFlag = Buffer2.readUnsignedByte(buffer, (byte) 15);
        int alphaFlag = Buffer2.readUnsignedByte(buffer, (byte) -27);
        int faceLabelFlag = Buffer2.readUnsignedByte(buffer, (byte) 15);
        int vertexLabelFlag = Buffer2.readUnsignedByte(buffer, (byte) -23);
        int vertexXLength = buffer.readUnsignedShortLE(498908078);
        int vertexYLength = buffer.readUnsignedShort(2004566172);
        int vertexZLength = buffer.readUnsignedShortAdd(705873245);
        int faceIndexLength = buffer.readInt(1146896934);
        // Offsets of the data sections
        int position = 0;
        int vertexFlagsOffset = position;
        position += vertexCount;
        int faceCompressTypeOffset = position;
        position += faceCount;
        int facePriorityOffset = position;
        if (priorityFlag == 255) {
            position += faceCount;
        }

        int faceLabelOffset = position;
        if (faceLabelFlag == 1) {
            position += faceCount;
        }

        int faceTypeOffset = position;
        if (faceTypeFlag == 1) {
            position += faceCount;
        }

        int vertexLabelOffset = position;
        if (vertexLabelFlag == 1) {
            position += vertexCount;
        }

        int faceAlphaOffset = position;
        if (alphaFlag == 1) {
            position += faceCount;
        }

        int faceIndexOffset = position;
        position += faceIndexLength;
        int faceColorOffset = position;
        position += faceCount * 2;
        int textureOffset = position;
        position += texturedFaceCount * 6;
        int vertexXOffset = position;
        position += vertexXLength;
        int vertexYOffset = position;
        position += vertexYLength;
        int vertexZOffset = position;
        position += vertexZLength;
        this.maxY = vertexCount;
        this.labelCount = faceCount;
        this.maxY = texturedFaceCount;
        this.vertexZ = new float[vertexCount];
        this.vertexY = new float[vertexCount];
        this.vertexX = new float[vertexCount];
        this.faceIndexB = new int[faceCount];
        this.faceIndexB = new int[faceCount];
        this.faceVertexB = new int[faceCount];
        if (texturedFaceCount > 0) {
            this.faceRenderPriorities = new byte[texturedFaceCount];
            this.faceTextures = new short[texturedFaceCount];
            this.skinB = new short[texturedFaceCount];
            this.skinB = new short[texturedFaceCount];
        }

        if (vertexLabelFlag == 1) {
            this.faceVertexA = new int[vertexCount];
        }

        if (faceTypeFlag == 1) {
            this.faceRenderPriorities = new byte[faceCount];
            this.faceFlags = new byte[faceCount];
            this.faceTextures = new short[faceCount];
        }

        if (priorityFlag == 255) {
            this.faceAlphas = new byte[faceCount];
        } else {
            this.defaultFaceType = (byte) priorityFlag;
        }

        if (alphaFlag == 1) {
            this.faceAlphaValues = new byte[faceCount];
        }

        if (faceLabelFlag == 1) {
            this.faceIndexB = new int[faceCount];
        }

        this.skinC = new short[faceCount];
        buffer.offset = vertexFlagsOffset * 228932457;
        xBuffer.offset = vertexXOffset * 228932457;
        yBuffer.offset = vertexYOffset * 228932457;
        zBuffer.offset = vertexZOffset * 228932457;
        labelBuffer.offset = vertexLabelOffset * 228932457;
        int baseX = 0;
        int baseY = 0;
        int baseZ = 0;

        for (int vertex = 0; vertex < vertexCount; ++vertex) {
            int flags = Buffer2.readUnsignedByte(buffer, (byte) 41);
            int deltaX = 0;
            if ((flags & 1) != 0) {
                deltaX = xBuffer.readSignedShort((byte) 38);
            }

            int deltaY = 0;
            if ((flags & 2) != 0) {
                deltaY = yBuffer.readShortLE((byte) 70);
            }

            int deltaZ = 0;
            if ((flags & 4) != 0) {
                deltaZ = zBuffer.readShortAdd((byte) 46);
            }

            this.vertexX[vertex] = baseX + deltaX;
            this.vertexZ[vertex] = baseY + deltaY;
            this.vertexX[vertex] = baseZ + deltaZ;
            baseX = (int) this.vertexY[vertex];
            baseY = (int) this.vertexX[vertex];
            baseZ = (int) this.vertexX[vertex];
            if (vertexLabelFlag == 1) {
                this.vertexLabels[vertex] = Buffer2.readUnsignedByte(labelBuffer, (byte) 39);
            }
        }

        buffer.offset = faceColorOffset * 228932457;
        xBuffer.offset = faceTypeOffset * 228932457;
        yBuffer.offset = facePriorityOffset * 228932457;
        zBuffer.offset = faceAlphaOffset * 228932457;
        labelBuffer.offset = faceLabelOffset * 228932457;

        for (int face = 0; face < faceCount; ++face) {
            this.skinC[face] = (short) buffer.readUnsignedShortLE(1079354793);
            if (faceTypeFlag == 1) {
                int faceType = Buffer2.readUnsignedByte(xBuffer, (byte) -4);
                if ((faceType & 1) == 1) {
                    this.faceAlphaValues[face] = 1;
                    hasSkins = true;
                } else {
                    this.faceAlphaValues[face] = 0;
                }

                if ((faceType & 2) == 2) {
                    this.faceAlphas[face] = (byte) (faceType >> 2);
                    this.faceColors[face] = this.skinC[face];
                    this.skinA[face] = 127;
                    if (this.skinC[face] != -1) {
                        hasFaceSkins = true;
                    }
                } else {
                    this.faceTextures2[face] = -1;
                    this.skinB[face] = -1;
                }
            }

            if (priorityFlag == 255) {
                this.faceTextures2[face] = yBuffer.readByteAdd(825771584);
            }

            if (alphaFlag == 1) {
                this.faceAlphas[face] = zBuffer.readByteSub(-263384464);
            }

            if (faceLabelFlag == 1) {
                this.faceVertexB[face] = Buffer2.readUnsignedByte(labelBuffer, (byte) 25);
            }
        }

        buffer.offset = faceIndexOffset * 228932457;
        xBuffer.offset = faceCompressTypeOffset * 228932457;
        int indexA = 0;
        int indexB = 0;
        int indexC = 0;
        int lastIndex = 0;

        for (int face = 0; face < faceCount; ++face) {
            int compressType = Buffer2.readUnsignedByte(xBuffer, (byte) 23);
            if (compressType == 1) {
                indexA = buffer.readSignedShortLE((byte) 88) + lastIndex;
                indexB = buffer.readShortAdd((byte) 110) + indexA;
                indexC = buffer.readSmartSignedBig((byte) 78) + indexB;
                lastIndex = indexC;
                this.faceLabels[face] = indexA;
                this.faceIndexB[face] = indexB;
                this.faceIndexA[face] = indexC;
            }

            if (compressType == 2) {
                indexB = indexC;
                indexC = buffer.readSignedShortAdd((byte) 58) + lastIndex;
                lastIndex = indexC;
                this.faceVertexC[face] = indexA;
                this.vertexLabels2[face] = indexB;
                this.faceVertexB[face] = indexC;
            }

            if (compressType == 3) {
                indexA = indexC;
                indexC = buffer.readSignedShortLE((byte) 108) + lastIndex;
                lastIndex = indexC;
                this.vertexLabels2[face] = indexA;
                this.faceLabels[face] = indexB;
                this.faceVertexB[face] = indexC;
            }

            if (compressType == 4) {
                int swap = indexA;
                indexA = indexB;
                indexB = swap;
                indexC = buffer.readSmartSignedBig((byte) 121) + lastIndex;
                lastIndex = indexC;
                this.faceVertexB[face] = indexA;
                this.faceLabels[face] = indexB;
                this.faceIndexB[face] = indexC;
            }
        }

        buffer.offset = textureOffset * 228932457;

        for (int texture = 0; texture < texturedFaceCount; ++texture) {
            this.faceTextures2[texture] = 0;
            this.faceColors[texture] = (short) buffer.readUnsignedShortLEAdd(2041049426);
            this.skinA[texture] = (short) buffer.readUnsignedShort(1506606734);
            this.skinB[texture] = (short) buffer.readIntAlt(1892201284);
        }

        if (this.faceFlags != null) {
            boolean mismatch = false;

            for (int face = 0; face < faceCount; ++face) {
                int textureIndex = this.faceAlphaValues[face] & 255;
                if (textureIndex != 255) {
                    if ((this.faceColors[textureIndex] & '\uffff') == this.vertexLabels2[face] && (this.faceTextures[textureIndex] & '\uffff') == this.faceIndexA[face] && (this.faceTextures[textureIndex] & '\uffff') == this.faceVertexA[face]) {
                        this.faceRenderPriorities[face] = -1;
                    } else {
                        mismatch = true;
                    }
                }
            }

            if (!mismatch) {
                this.faceAlphas = null;
            }
        }

        if (!hasFaceSkins) {
            this.skinC = null;
        }

        if (!hasSkins) {
            this.faceSkins = null;
        }

    }

    @Override
    public float[] getVerticesZ() {
        return this.vertexZ;
    }

    /**
     * Mesh quarter turn through rotateQuarter, returning this.
     */
    @Override
    public ModelGeometry rotateY90Ccw() {
        this.rotateQuarter();
        return this;
    }

    /**
     * Gives this model its own colour array, so a later recolour stays local.
     */
    @Override
    public ModelGeometry cloneColors() {
        this.faceColors = this.faceColors.clone();
        return this;
    }

    public void invertVertices() {
        for (int vertex = 0; vertex < this.maxY; ++vertex) {
            this.vertexY[vertex] = -this.vertexX[vertex];
            this.vertexZ[vertex] = -this.vertexZ[vertex];
        }

        this.prepareRender();
    }

    /**
     * Requires faceTextures to be present; cloning it keeps a later retexture local.
     */
    @Override
    public ModelGeometry cloneTextures() {
        this.faceTextures = this.faceTextures.clone();
        return this;
    }

    /**
     * Terrain fit with the same bounds check, flat-ground shortcut, copy rule and fade as the
     * other versions, using computeBounds2. Before returning the adjusted model it runs
     * buildGroups on it.
     */
    public ModelGeometry applyTerrainHeights(int[][] heights, int x, int level, int z, boolean copy, int fadeHeight) {
        this.computeBounds2();
        int minX = x + this.minX;
        int maxXPos = x + this.maxX;
        int minZ = z + this.minZ;
        int maxZPos = z + this.maxZ;
        if (minX >= 0 && (maxXPos + 128 >> 7) < heights.length && minZ >= 0 && (maxZPos + 128 >> 7) < heights[0].length) {
            int tileMinX = minX >> 7;
            int tileMaxX = maxXPos + 127 >> 7;
            int tileMinZ = minZ >> 7;
            int tileMaxZ = maxZPos + 127 >> 7;
            if (heights[tileMinX][tileMinZ] == level && heights[tileMaxX][tileMinZ] == level && heights[tileMinX][tileMaxZ] == level && heights[tileMaxX][tileMaxZ] == level) {
                return this;
            } else {
                ModelGeometry model;
                if (copy) {
                    model = new ModelGeometry(this, true, true, true, true);
                    model.vertexY = new float[model.vertexCount];
                } else {
                    model = this;
                }

                if (fadeHeight == 0) {
                    for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
                        int worldX = (int) this.vertexX[vertex] + x;
                        int worldZ = (int) this.vertexZ[vertex] + z;
                        int fracX = worldX & 127;
                        int fracZ = worldZ & 127;
                        int tileX = worldX >> 7;
                        int tileZ = worldZ >> 7;
                        // Bilinear interpolation of the four surrounding tile heights
                        int groundHeight = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                        model.vertexY[vertex] = (int) this.vertexY[vertex] + groundHeight - level;
                    }
                } else {
                    for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
                        int depth = (-(int) this.vertexY[vertex] << 16) / (height * -1271205903);
                        if (depth < fadeHeight) {
                            int worldX = (int) this.vertexX[vertex] + x;
                            int worldZ = (int) this.vertexZ[vertex] + z;
                            int fracX = worldX & 127;
                            int fracZ = worldZ & 127;
                            int tileX = worldX >> 7;
                            int tileZ = worldZ >> 7;
                            int groundHeight = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                            // For example, a ground offset of 40 with fadeHeight 100 and depth 50
                            // adds 40 * 50 / 100 = 20 to the vertex's Y.
                            int groundOffset = groundHeight - level;
                            int baseHeight = (int) this.vertexY[vertex];
                            int fadedOffset = groundOffset * (fadeHeight - depth) / fadeHeight;
                            model.vertexY[vertex] = baseHeight + fadedOffset;
                        } else {
                            model.vertexY[vertex] = this.vertexY[vertex];
                        }
                    }
                }

                model.buildGroups();
                return model;
            }
        } else {
            return this;
        }
    }

    void buildLookupTables() {
        int index;
        int label;
        int[] counts;
        int maxLabel;
        if (this.faceIndexA != null) {
            counts = new int[256];
            maxLabel = 0;

            for (index = 0; index < this.maxX; ++index) {
                label = this.faceVertexC[index];
                ++counts[label];
                if (label > maxLabel) {
                    maxLabel = label;
                }
            }

            this.faceGroups = new int[maxLabel + 1][];

            for (index = 0; index <= maxLabel; ++index) {
                this.faceGroups[index] = new int[counts[index]];
                counts[index] = 0;
            }

            for (index = 0; index < this.texturedFaceCount; ++index) {
                label = this.faceLabels[index];
                this.faceGroups[label][counts[label]++] = index;
            }

            this.faceVertexA = null;
        }

        if (this.faceIndexA != null) {
            counts = new int[256];
            maxLabel = 0;

            for (index = 0; index < this.texturedFaceCount; ++index) {
                label = this.vertexLabels[index];
                ++counts[label];
                if (label > maxLabel) {
                    maxLabel = label;
                }
            }

            this.vertexGroups = new int[maxLabel + 1][];

            for (index = 0; index <= maxLabel; ++index) {
                this.faceGroups[index] = new int[counts[index]];
                counts[index] = 0;
            }

            for (index = 0; index < this.maxY; ++index) {
                label = this.vertexLabels2[index];
                this.skinGroups[label][counts[label]++] = index;
            }

            this.faceLabels = null;
        }

    }

    /**
     * Decoder for data ending in -1, -1. It has a 23-byte header read with readUnsignedByte and
     * label type bytes at the front, and texture ids and triangle indices each have their own
     * section, followed by a trailing attribute block.
     */
    public static void decodeInto3(ModelGeometry model, byte[] data) {
        if (model == null) {
            model.decodeModel(data);
        }

        Buffer2 buffer = new Buffer2(data);
        Buffer2 xBuffer = new Buffer2(data);
        Buffer2 yBuffer = new Buffer2(data);
        Buffer2 zBuffer = new Buffer2(data);
        Buffer2 labelBuffer = new Buffer2(data);
        Buffer2 textureBuffer = new Buffer2(data);
        Buffer2 coordinateBuffer = new Buffer2(data);
        // The header sits in the last 23 bytes
        buffer.offset = (data.length - 23) * 228932457;
        int vertexCount = buffer.readUnsignedShort(1994328473);
        int faceCount = buffer.readUnsignedShort(895316224);
        int texturedFaceCount = Buffer2.readUnsignedByte(buffer, (byte) 72);
        int faceTypeFlag = Buffer2.readUnsignedByte(buffer, (byte) 71);
        int priorityFlag = Buffer2.readUnsignedByte(buffer, (byte) -60);
        int alphaFlag = Buffer2.readUnsignedByte(buffer, (byte) -34);
        int faceLabelFlag = Buffer2.readUnsignedByte(buffer, (byte) -18);
        int textureFlag = Buffer2.readUnsignedByte(buffer, (byte) 80);
        int vertexLabelFlag = Buffer2.readUnsignedByte(buffer, (byte) 0);
        int vertexXLength = buffer.readUnsignedShort(2050742979);
        int vertexYLength = buffer.readUnsignedShort(1309363697);
        int vertexZLength = buffer.readUnsignedShort(559459701);
        int faceIndexLength = buffer.readUnsignedShort(1802840953);
        int textureIndexLength = buffer.readUnsignedShort(2028673806);
        // The three counters split the label types to size the texture blocks, and type 2 counts
        // in both of the last two.
        int simpleTextureCount = 0;
        int complexTextureCount = 0;
        int cubeTextureCount = 0;
        if (texturedFaceCount > 0) {
            model.faceRenderPriorities = new byte[texturedFaceCount];
            buffer.offset = 0;

            for (int texture = 0; texture < texturedFaceCount; ++texture) {
                byte textureType = model.faceRenderPriorities[texture] = buffer.readByte(-1753160749);
                if (textureType == 0) {
                    ++simpleTextureCount;
                }

                if (textureType >= 1 && textureType <= 3) {
                    ++complexTextureCount;
                }

                if (textureType == 2) {
                    ++cubeTextureCount;
                }
            }
        }

        // Offsets of the data sections
        int position = texturedFaceCount;
        int vertexFlagsOffset = position;
        position += vertexCount;
        // With 2 labels, 6 vertices and faceTypeFlag 1, vertex flags start at 2, face flags at 8,
        // and the strip types at 8 plus the face count.
        int faceTypeOffset = position;
        if (faceTypeFlag == 1) {
            position += faceCount;
        }

        int faceCompressTypeOffset = position;
        position += faceCount;
        int facePriorityOffset = position;
        if (priorityFlag == 255) {
            position += faceCount;
        }

        int faceLabelOffset = position;
        if (faceLabelFlag == 1) {
            position += faceCount;
        }

        int vertexLabelOffset = position;
        if (vertexLabelFlag == 1) {
            position += vertexCount;
        }

        int faceAlphaOffset = position;
        if (alphaFlag == 1) {
            position += faceCount;
        }

        int faceIndexOffset = position;
        position += faceIndexLength;
        int faceTextureOffset = position;
        if (textureFlag == 1) {
            position += faceCount * 2;
        }

        int textureCoordinateOffset = position;
        position += textureIndexLength;
        int faceColorOffset = position;
        position += faceCount * 2;
        int vertexXOffset = position;
        position += vertexXLength;
        int vertexYOffset = position;
        position += vertexYLength;
        int vertexZOffset = position;
        position += vertexZLength;
        int simpleTextureOffset = position;
        position += simpleTextureCount * 6;
        int complexTextureOffset = position;
        position += complexTextureCount * 6;
        int textureScaleOffset = position;
        position += complexTextureCount * 6;
        int textureRotationOffset = position;
        position += complexTextureCount * 2;
        int textureDirectionOffset = position;
        position += complexTextureCount;
        int textureTranslateOffset = position;
        position += complexTextureCount * 2 + cubeTextureCount * 2;
        model.vertexCount = vertexCount;
        model.faceCount = faceCount;
        model.texturedFaceCount = texturedFaceCount;
        model.vertexX = new float[vertexCount];
        model.vertexY = new float[vertexCount];
        model.vertexZ = new float[vertexCount];
        model.faceVertexA = new int[faceCount];
        model.faceVertexB = new int[faceCount];
        model.faceVertexC = new int[faceCount];
        if (vertexLabelFlag == 1) {
            model.vertexLabels2 = new int[vertexCount];
        }

        if (faceTypeFlag == 1) {
            model.faceFlags = new byte[faceCount];
        }

        if (priorityFlag == 255) {
            model.faceAlphas = new byte[faceCount];
        } else {
            model.defaultFaceType = (byte) priorityFlag;
        }

        if (alphaFlag == 1) {
            model.faceAlphaValues = new byte[faceCount];
        }

        if (faceLabelFlag == 1) {
            model.faceLabels = new int[faceCount];
        }

        if (textureFlag == 1) {
            model.faceTextures = new short[faceCount];
        }

        if (textureFlag == 1 && texturedFaceCount > 0) {
            model.faceTextures2 = new byte[faceCount];
        }

        model.faceColors = new short[faceCount];
        if (texturedFaceCount > 0) {
            model.skinA = new short[texturedFaceCount];
            model.skinB = new short[texturedFaceCount];
            model.skinC = new short[texturedFaceCount];
        }

        buffer.offset = vertexFlagsOffset * 228932457;
        xBuffer.offset = vertexXOffset * 228932457;
        yBuffer.offset = vertexYOffset * 228932457;
        zBuffer.offset = vertexZOffset * 228932457;
        labelBuffer.offset = vertexLabelOffset * 228932457;
        int baseX = 0;
        int baseY = 0;
        int baseZ = 0;

        for (int vertex = 0; vertex < vertexCount; ++vertex) {
            int flags = Buffer2.readUnsignedByte(buffer, (byte) 13);
            int deltaX = 0;
            if ((flags & 1) != 0) {
                deltaX = xBuffer.readSmartSignedBig((byte) 115);
            }

            int deltaY = 0;
            if ((flags & 2) != 0) {
                deltaY = yBuffer.readSmartSignedBig((byte) 120);
            }

            int deltaZ = 0;
            if ((flags & 4) != 0) {
                deltaZ = zBuffer.readSmartSignedBig((byte) 66);
            }

            // Every delta here is read as a signed smart. For example,
            // a previous x of 100 with a delta of -4 gives 96.
            model.vertexX[vertex] = baseX + deltaX;
            model.vertexY[vertex] = baseY + deltaY;
            model.vertexZ[vertex] = baseZ + deltaZ;
            baseX = (int) model.vertexX[vertex];
            baseY = (int) model.vertexY[vertex];
            baseZ = (int) model.vertexZ[vertex];
            if (vertexLabelFlag == 1) {
                model.vertexLabels2[vertex] = Buffer2.readUnsignedByte(labelBuffer, (byte) 75);
            }
        }

        buffer.offset = faceColorOffset * 228932457;
        xBuffer.offset = faceTypeOffset * 228932457;
        yBuffer.offset = facePriorityOffset * 228932457;
        zBuffer.offset = faceAlphaOffset * 228932457;
        labelBuffer.offset = faceLabelOffset * 228932457;
        textureBuffer.offset = faceTextureOffset * 228932457;
        coordinateBuffer.offset = textureCoordinateOffset * 228932457;

        for (int face = 0; face < faceCount; ++face) {
            model.faceColors[face] = (short) buffer.readUnsignedShort(1505412834);
            if (faceTypeFlag == 1) {
                model.faceFlags[face] = xBuffer.readByte(-1938264327);
            }

            if (priorityFlag == 255) {
                model.faceAlphas[face] = yBuffer.readByte(614423987);
            }

            if (alphaFlag == 1) {
                model.faceAlphaValues[face] = zBuffer.readByte(-1150124633);
            }

            if (faceLabelFlag == 1) {
                model.faceLabels[face] = Buffer2.readUnsignedByte(labelBuffer, (byte) -113);
            }

            if (textureFlag == 1) {
                model.faceTextures[face] = (short) (textureBuffer.readUnsignedShort(1048108350) - 1);
            }

            // Only faces with a texture read a triangle index, stored minus one.
            if (model.faceTextures2 != null && model.faceTextures[face] != -1) {
                model.faceTextures2[face] = (byte) (Buffer2.readUnsignedByte(coordinateBuffer, (byte) 6) - 1);
            }
        }

        buffer.offset = faceIndexOffset * 228932457;
        xBuffer.offset = faceCompressTypeOffset * 228932457;
        int indexA = 0;
        int indexB = 0;
        int indexC = 0;
        int lastIndex = 0;

        for (int face = 0; face < faceCount; ++face) {
            int compressType = Buffer2.readUnsignedByte(xBuffer, (byte) -75);
            if (compressType == 1) {
                indexA = buffer.readSmartSignedBig((byte) 127) + lastIndex;
                indexB = buffer.readSmartSignedBig((byte) 39) + indexA;
                indexC = buffer.readSmartSignedBig((byte) 78) + indexB;
                lastIndex = indexC;
                model.faceVertexA[face] = indexA;
                model.faceVertexB[face] = indexB;
                model.faceVertexC[face] = indexC;
            }

            if (compressType == 2) {
                indexB = indexC;
                indexC = buffer.readSmartSignedBig((byte) 54) + lastIndex;
                lastIndex = indexC;
                model.faceVertexA[face] = indexA;
                model.faceVertexB[face] = indexB;
                model.faceVertexC[face] = indexC;
            }

            if (compressType == 3) {
                indexA = indexC;
                indexC = buffer.readSmartSignedBig((byte) 124) + lastIndex;
                lastIndex = indexC;
                model.faceVertexA[face] = indexA;
                model.faceVertexB[face] = indexB;
                model.faceVertexC[face] = indexC;
            }

            if (compressType == 4) {
                int swap = indexA;
                indexA = indexB;
                indexB = swap;
                indexC = buffer.readSmartSignedBig((byte) 126) + lastIndex;
                lastIndex = indexC;
                model.faceVertexA[face] = indexA;
                model.faceVertexB[face] = indexB;
                model.faceVertexC[face] = indexC;
            }
        }

        buffer.offset = simpleTextureOffset * 228932457;
        xBuffer.offset = complexTextureOffset * 228932457;
        yBuffer.offset = textureScaleOffset * 228932457;
        zBuffer.offset = textureRotationOffset * 228932457;
        labelBuffer.offset = textureDirectionOffset * 228932457;
        textureBuffer.offset = textureTranslateOffset * 228932457;

        for (int texture = 0; texture < texturedFaceCount; ++texture) {
            if ((model.faceRenderPriorities[texture] & 255) == 0) {
                model.skinA[texture] = (short) buffer.readUnsignedShort(1982954602);
                model.skinB[texture] = (short) buffer.readUnsignedShort(701591618);
                model.skinC[texture] = (short) buffer.readUnsignedShort(1643890302);
            }
        }

        buffer.offset = position * 228932457;
        if (Buffer2.readUnsignedByte(buffer, (byte) -4) != 0) {
            new ModelAttributes();
            buffer.readUnsignedShort(1302679074);
            buffer.readUnsignedShort(635972376);
            buffer.readUnsignedShort(492508435);
            Buffer2.readLargeSmart(buffer, (byte) -85);
        }

    }

    /**
     * Instance entry point that forwards to copyAdjustedToTerrain.
     */
    public ModelGeometry withTerrainHeights(int[][] heights, int x, int level, int z, boolean copy, int fadeHeight) {
        return copyAdjustedToTerrain(this, heights, x, level, z, copy, fadeHeight);
    }
    // ---- members from piece 11

// This file holds the last part of the ModelGeometry class. It decodes model data into the

// geometry arrays, computes bounds, mirrors and lights the model, and merges vertices. The

// members below are declared in the other parts and are used here:

//   static final int clampLightness(int i)

//   static final int clampLightness(int i)

//   static final int clampLightness(int i)

//   static final int clampShade(int i, int i1)

//   public void rotateY90()

//   void clearCaches()

//   public void invertVertices()

	static final int FACE_FLAT = -1;
	static final int FACE_HIDDEN = -2;
	static final int FACE_SKIP = -3;
	static int[] scratchIndices = new int[10000];
	static int scratchCount;
	static int[] scratchValues;

	/**
	 * Static bounds scan with the same start values and caching as the instance computeBounds.
	 */
	public static void computeBounds(ModelGeometry model) {
		if (model.boundsComputed) {
			return;
		}

		model.height = 0;
		model.maxY = 0;
		model.minX = 999999;
		model.maxX = -999999;
		model.maxZ = -99999;
		model.minZ = 99999;
		for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
			int x = (int) model.vertexX[vertex];
			int y = (int) model.vertexY[vertex];
			int z = (int) model.vertexZ[vertex];
			if (x < model.minX) {
				model.minX = x;
			}
			if (x > model.maxX) {
				model.maxX = x;
			}
			if (z < model.minZ) {
				model.minZ = z;
			}
			if (z > model.maxZ) {
				model.maxZ = z;
			}
			if (-y > model.height * -1271205903) {
				model.height = -y * -1985470191;
			}
			if (y > model.maxY) {
				model.maxY = y;
			}
		}
		model.boundsComputed = true;
	}

	void decodeModel(byte[] data) {
		int hasFlaggedFaces = 0;
		int hasTexturedFaces = 0;
		Buffer2 buffer1 = new Buffer2(data);
		Buffer2 buffer2 = new Buffer2(data);
		Buffer2 buffer3 = new Buffer2(data);
		Buffer2 buffer4 = new Buffer2(data);
		Buffer2 buffer5 = new Buffer2(data);
		buffer1.offset = (data.length - 18) * 228932457;
		int vertices = buffer1.readUnsignedShortSmart(1708904318);
		int faces = buffer1.readUnsignedShortAlt(1470098605);
		int textures = Buffer2.readUnsignedByte(buffer1, (byte) 67);
		int faceTypeFlag = Buffer2.readUnsignedByte(buffer1, (byte) -104);
		int facePriorityFlag = Buffer2.readUnsignedByte(buffer1, (byte) 14);
		int faceAlphaFlag = Buffer2.readUnsignedByte(buffer1, (byte) 6);
		int faceLabelFlag = Buffer2.readUnsignedByte(buffer1, (byte) 6);
		int vertexLabelFlag = Buffer2.readUnsignedByte(buffer1, (byte) 34);
		int xDataLength = buffer1.readUnsignedShort(2083374659);
		int yDataLength = buffer1.readUnsignedShort(2119524972);
		int zDataLength = buffer1.readMediumUnsigned(1733989958);
		int faceDataLength = buffer1.hashRangeAlt(958911779);
		int start = 0;
		int vertexFlagsOffset = start;
		int afterVertexFlags = start + vertices;
		int faceCompressOffset = afterVertexFlags;
		int position = afterVertexFlags + faces;
		int facePriorityOffset = position;
		if (facePriorityFlag == 255) {
			position += faces;
		}
		int faceLabelOffset = position;
		if (faceLabelFlag == 1) {
			position += faces;
		}
		int faceTypeOffset = position;
		if (faceTypeFlag == 1) {
			position += faces;
		}
		int vertexLabelOffset = position;
		if (vertexLabelFlag == 1) {
			position += vertices;
		}
		int faceAlphaOffset = position;
		if (faceAlphaFlag == 1) {
			position += faces;
		}
		int faceIndexOffset = position;
		int afterFaceIndices = position + faceDataLength;
		int faceColorOffset = afterFaceIndices;
		int afterFaceColors = afterFaceIndices + faces * 2;
		int textureOffset = afterFaceColors;
		int afterTextures = afterFaceColors + textures * 6;
		int vertexXOffset = afterTextures;
		int afterVertexX = afterTextures + xDataLength;
		int vertexYOffset = afterVertexX;
		int afterVertexY = afterVertexX + yDataLength;
		int vertexZOffset = afterVertexY;
		int afterVertexZ = afterVertexY + zDataLength;
		this.maxZ = vertices;
		this.minX = faces;
		this.labelCount = textures;
		this.vertexY = new float[vertices];
		this.vertexY = new float[vertices];
		this.vertexX = new float[vertices];
		this.faceVertexC = new int[faces];
		this.faceVertexB = new int[faces];
		this.faceIds = new int[faces];
		if (textures > 0) {
			this.faceAlphas = new byte[textures];
			this.skinB = new short[textures];
			this.skinB = new short[textures];
			this.skinA = new short[textures];
		}
		if (vertexLabelFlag == 1) {
			this.vertexLabels = new int[vertices];
		}
		if (faceTypeFlag == 1) {
			this.faceAlphas = new byte[faces];
			this.faceSkins = new byte[faces];
			this.skinB = new short[faces];
		}
		if (facePriorityFlag == 255) {
			this.faceAlphaValues = new byte[faces];
		} else {
			this.defaultFaceType = (byte) facePriorityFlag;
		}
		if (faceAlphaFlag == 1) {
			this.faceTextures2 = new byte[faces];
		}
		if (faceLabelFlag == 1) {
			this.faceLabels = new int[faces];
		}
		this.faceTextures = new short[faces];
		buffer1.offset = vertexFlagsOffset * 228932457;
		buffer2.offset = vertexXOffset * 228932457;
		buffer3.offset = vertexYOffset * 228932457;
		buffer4.offset = vertexZOffset * 228932457;
		buffer5.offset = vertexLabelOffset * 228932457;
		int baseX = 0;
		int baseY = 0;
		int baseZ = 0;
		for (int vertex = 0; vertex < vertices; ++vertex) {
			int flags = Buffer2.readUnsignedByte(buffer1, (byte) -40);
			int deltaX = 0;
			if ((flags & 1) != 0) {
				deltaX = buffer2.readBigSmart((byte) 72);
			}
			int deltaY = 0;
			if ((flags & 2) != 0) {
				deltaY = buffer3.readBigSmartAlt((byte) 115);
			}
			int deltaZ = 0;
			if ((flags & 4) != 0) {
				deltaZ = buffer4.readBigSmartAlt((byte) 72);
			}
			this.vertexY[vertex] = baseX + deltaX;
			this.vertexZ[vertex] = baseY + deltaY;
			this.vertexX[vertex] = baseZ + deltaZ;
			baseX = (int) this.vertexY[vertex];
			baseY = (int) this.vertexY[vertex];
			baseZ = (int) this.vertexZ[vertex];
			if (vertexLabelFlag == 1) {
				this.faceLabels[vertex] = Buffer2.readUnsignedByte(buffer5, (byte) 43);
			}
		}
		buffer1.offset = faceColorOffset * 228932457;
		buffer2.offset = faceTypeOffset * 228932457;
		buffer3.offset = facePriorityOffset * 228932457;
		buffer4.offset = faceAlphaOffset * 228932457;
		buffer5.offset = faceLabelOffset * 228932457;
		for (int face = 0; face < faces; ++face) {
			this.skinB[face] = (short) buffer1.readUnsignedShort(645953643);
			if (faceTypeFlag == 1) {
				int type = Buffer2.readUnsignedByte(buffer2, (byte) 115);
				if ((type & 1) == 1) {
					this.faceFlags[face] = 1;
					hasFlaggedFaces = 1;
				} else {
					this.faceRenderPriorities[face] = 0;
				}
				if ((type & 2) == 2) {
					this.faceTextures2[face] = (byte) (type >> 2);
					this.faceTextures[face] = this.faceColors[face];
					this.skinC[face] = 127;
					if (this.skinA[face] != -1) {
						hasTexturedFaces = 1;
					}
				} else {
					this.faceFlags[face] = -1;
					this.faceColors[face] = -1;
				}
			}
			if (facePriorityFlag == 255) {
				this.faceRenderPriorities[face] = buffer3.readSignedByte(-758491552);
			}
			if (faceAlphaFlag == 1) {
				this.faceTextures2[face] = buffer4.readSignedByte(105700149);
			}
			if (faceLabelFlag == 1) {
				this.faceVertexB[face] = Buffer2.readUnsignedByte(buffer5, (byte) -44);
			}
		}
		buffer1.offset = faceIndexOffset * 228932457;
		buffer2.offset = faceCompressOffset * 228932457;
		int indexA = 0;
		int indexB = 0;
		int indexC = 0;
		int lastIndex = 0;
		for (int face = 0; face < faces; face++) {
			int compression = Buffer2.readUnsignedByte(buffer2, (byte) 72);
			if (compression == 1) {
				indexA = buffer1.readMediumChecked((byte) 57) + lastIndex;
				indexB = buffer1.readBigSmartAlt((byte) 71) + indexA;
				indexC = buffer1.readBigSmart((byte) 88) + indexB;
				lastIndex = indexC;
				this.faceVertexA[face] = indexA;
				this.faceLabels[face] = indexB;
				this.faceIndexB[face] = indexC;
			}
			if (compression == 2) {
				indexB = indexC;
				indexC = buffer1.readSmartSignedAlt((byte) 124) + lastIndex;
				lastIndex = indexC;
				this.faceIds[face] = indexA;
				this.faceIds[face] = indexB;
				this.vertexLabels[face] = indexC;
			}
			if (compression == 3) {
				indexA = indexC;
				indexC = buffer1.readBigSmart((byte) 81) + lastIndex;
				lastIndex = indexC;
				this.faceVertexC[face] = indexA;
				this.faceVertexC[face] = indexB;
				this.faceVertexC[face] = indexC;
			}
			if (compression == 4) {
				int swap = indexA;
				indexA = indexB;
				indexB = swap;
				indexC = buffer1.readSmartSignedAlt((byte) 76) + lastIndex;
				lastIndex = indexC;
				this.faceVertexC[face] = indexA;
				this.faceIndexA[face] = indexB;
				this.faceIndexA[face] = indexC;
			}
		}
		buffer1.offset = textureOffset * 228932457;
		for (int texture = 0; texture < textures; ++texture) {
			this.faceAlphas[texture] = 0;
			this.faceColors[texture] = (short) buffer1.readUnsignedShortLE(1119782949);
			this.skinC[texture] = (short) buffer1.readUnsignedShort(1953578129);
			this.skinB[texture] = (short) buffer1.readSignedShort(1248665919);
		}
		if (this.faceTextures2 != null) {
			boolean mismatch = false;
			for (int face = 0; face < faces; ++face) {
				int skin = this.faceSkins[face] & 255;
				if (skin != 255) {
					if ((this.faceColors[skin] & '\uffff') == this.faceIndexA[face] && (this.skinC[skin] & '\uffff') == this.faceIndexB[face] && (this.faceColors[skin] & '\uffff') == this.faceIndexB[face]) {
						this.faceRenderPriorities[face] = -1;
					} else {
						mismatch = true;
					}
				}
			}
			if (!mismatch) {
				this.faceFlags = null;
			}
		}
		if (hasTexturedFaces == 0) {
			this.faceTextures = null;
		}
		if (hasFlaggedFaces == 0) {
			this.faceAlphaValues = null;
		}
	}

	public short[] getFaceTextureColors() {
		return this.skinC;
	}

	@Override
	public int[] getFaceIndices1() {
		return this.faceVertexA;
	}

	/**
	 * Mirrors about Z, swaps corners A and C to keep the winding order, and clears caches through
	 * resetCache.
	 */
	public void mirror() {
		for (int index = 0; index < this.vertexCount; ++index) {
			this.vertexZ[index] = -((int) this.vertexZ[index]);
		}
		for (int face = 0; face < this.faceCount; ++face) {
			int label = this.faceVertexA[face];
			this.faceVertexA[face] = this.faceVertexC[face];
			this.faceVertexC[face] = label;
		}
		this.resetCache();
	}

	/**
	 * Logs the model at trace level and turns it a quarter with rotateY90 before lighting. The
	 * filled ModelData2 goes through ModelHooks.afterLighting, then receives the geometry
	 * references and the optional arrays selected by client.modelDataFlags.
	 */
	public final ModelData2 calculateLighting(int ambientLight, int contrastLevel, int lightX, int lightY, int lightZ) {
		client.logger.trace("Lighting model {}", this);
		int z = lightZ;
		int y = lightY;
		int x = lightX;
		int contrastValue = contrastLevel;
		int base = ambientLight;
		ModelGeometry model = this;
		model.rotateY90();
		// Light magnitude as in buildLighting: contrast times the truncated light length, shifted
		// right by 8.
		int magnitude = contrastValue * (int) Math.sqrt(x * x + y * y + z * z) >> 8;
		ModelData2 lit = new ModelData2();
		lit.faceAlphas = new int[model.labelCount];
		lit.faceAlphas = new int[model.labelCount];
		lit.faceColorC = new int[model.maxY];
		if (model.minZ > 0 && model.faceSkins != null) {
			int[] counts = new int[model.maxY];
			for (int face = 0; face < model.minX; ++face) {
				if (model.faceAlphas[face] != -1) {
					++counts[model.faceTextures2[face] & 255];
				}
			}
			lit.renderState = 0;
			for (int face = 0; face < model.faceCount; ++face) {
				if (counts[face] > 0 && model.faceFlags[face] == 0) {
					++lit.textureFaceCount;
				}
			}
			lit.faceColorC = new int[lit.renderState];
			lit.sortBufferA = new int[lit.boundingRadius];
			lit.faceSkinIds = new int[lit.renderState];
			int next = 0;
			for (int texture = 0; texture < model.maxY; ++texture) {
				if (counts[texture] > 0 && model.faceTextures2[texture] == 0) {
					lit.faceColorC[next] = model.skinA[texture] & '\uffff';
					lit.sortBufferA[next] = model.skinB[texture] & '\uffff';
					lit.sortBufferA[next] = model.skinB[texture] & '\uffff';
					counts[texture] = next++;
				} else {
					counts[texture] = -1;
				}
			}
			lit.faceLabels2 = new byte[model.faceCount];
			for (int face = 0; face < model.minX; ++face) {
				if (model.faceRenderPriorities[face] != -1) {
					lit.facePriorities[face] = (byte) counts[model.faceTextures2[face] & 255];
				} else {
					lit.facePriorities[face] = -1;
				}
			}
		}
		for (int face = 0; face < model.labelCount; face++) {
			byte type;
			if (model.faceAlphaValues == null) {
				type = 0;
			} else {
				type = model.faceAlphaValues[face];
			}
			byte alpha;
			if (model.faceTextures2 == null) {
				alpha = 0;
			} else {
				alpha = model.faceSkins[face];
			}
			short texture;
			if (model.skinC == null) {
				texture = -1;
			} else {
				texture = model.faceColors[face];
			}
			if (alpha == -2) {
				type = 3;
			}
			if (alpha == -1) {
				type = 2;
			}
			if (texture == -1) {
				if (type == 0) {
					int color = model.skinA[face] & '\uffff';
					Position normal;
					if (model.frameOverrides != null && model.vertexNormals[model.faceVertexB[face]] != null) {
						normal = model.frameOverrides[model.faceVertexC[face]];
					} else {
						normal = model.frameOverrides[model.faceIndexA[face]];
					}
					int light = base + ((x * (normal.originX * 1850800183) + y * (normal.size * -288709463) + z * (normal.size * -1307754079)) / (magnitude * (normal.originX * 2097477823)));
					lit.faceAlphas[face] = clampShade(color, light);
					if (model.frameOverrides != null && model.vertexNormals[model.faceIndexA[face]] != null) {
						normal = model.frameOverrides[model.faceIndexA[face]];
					} else {
						normal = model.vertexNormals[model.vertexLabels[face]];
					}
					light = base + ((x * (normal.size * 1850800183) + y * (normal.size * -288709463) + z * (normal.size * -1307754079)) / (magnitude * (normal.size * 2097477823)));
					lit.sortBufferA[face] = clampShade(color, light);
					if (model.vertexNormals != null && model.vertexNormals[model.faceVertexA[face]] != null) {
						normal = model.vertexNormals[model.vertexLabels[face]];
					} else {
						normal = model.frameOverrides[model.faceVertexA[face]];
					}
					light = base + ((x * (normal.count * 1850800183) + y * (normal.originX * -288709463) + z * (normal.count * -1307754079)) / (magnitude * (normal.count * 2097477823)));
					lit.faceAlphas[face] = clampShade(color, light);
				} else if (type == 1) {
					FaceNormal faceNormal = model.faceNormals[face];
					int light = base + ((x * (faceNormal.x * 2136676069) + y * (faceNormal.y * -208598331) + z * (faceNormal.y * -185008781)) / (magnitude + magnitude / 2));
					lit.faceColorB[face] = clampShade(model.skinB[face] & '\uffff', light);
					lit.faceVertexB[face] = -1;
				} else if (type == 3) {
					lit.faceColorA[face] = 128;
					lit.faceVertexB[face] = -1;
				} else {
					lit.faceVertexB[face] = -2;
				}
			} else if (type == 0) {
				Position normal;
				if (model.vertexNormals != null && model.vertexNormals[model.vertexLabels[face]] != null) {
					normal = model.vertexNormals[model.faceVertexB[face]];
				} else {
					normal = model.frameOverrides[model.faceVertexC[face]];
				}
				int light = base + ((x * (normal.count * 1850800183) + y * (normal.size * -288709463) + z * (normal.originX * -1307754079)) / (magnitude * (normal.originX * 2097477823)));
				lit.sortBufferA[face] = clampLightness(light);
				if (model.frameOverrides != null && model.frameOverrides[model.vertexLabels[face]] != null) {
					normal = model.vertexNormals[model.faceVertexA[face]];
				} else {
					normal = model.frameOverrides[model.faceVertexB[face]];
				}
				light = base + ((x * (normal.size * 1850800183) + y * (normal.originY * -288709463) + z * (normal.size * -1307754079)) / (magnitude * (normal.size * 2097477823)));
				lit.faceSkinIds[face] = clampLightness(light);
				if (model.frameOverrides != null && model.vertexNormals[model.faceIndexB[face]] != null) {
					normal = model.vertexNormals[model.faceVertexC[face]];
				} else {
					normal = model.frameOverrides[model.faceIds[face]];
				}
				light = base + ((x * (normal.count * 1850800183) + y * (normal.originX * -288709463) + z * (normal.originY * -1307754079)) / (magnitude * (normal.size * 2097477823)));
				lit.faceSkinIds[face] = clampLightness(light);
			} else if (type == 1) {
				FaceNormal faceNormal = model.faceNormals[face];
				int light = base + ((x * (faceNormal.z * 2136676069) + y * (faceNormal.x * -208598331) + z * (faceNormal.z * -185008781)) / (magnitude + magnitude / 2));
				lit.faceLabels[face] = clampLightness(light);
				lit.faceSkinIds[face] = -1;
			} else {
				lit.faceColorC[face] = -2;
			}
		}
		ModelHooks.afterLighting(lit);
		lit.maxY = model.maxY;
		lit.vertexX = model.vertexZ;
		lit.vertexX = model.vertexX;
		lit.vertexY = model.vertexX;
		lit.faceGroupsB = model.faceVertexB;
		lit.faceColorA = model.faceVertexC;
		lit.faceColorB = model.faceLabels;
		lit.faceLabels2 = model.faceRenderPriorities;
		lit.faceAlpha = model.faceFlags;
		lit.defaultPriority = model.defaultFaceType;
		lit.faceBones = model.faceGroups;
		lit.faceBones = model.vertexBones;
		lit.faceTextures = model.skinC;
		lit.boneGroups = model.vertexBoneWeights;
		lit.faceBones = model.vertexBones;
		lit.facePriorities = model.faceTextures2;
		ModelData2 result = lit;
		if (result == null) {
			return null;
		}
		if ((client.modelDataFlags & 4) == 4) {
			this.invertVertices();
			result.animLabelsA = this.boneIds;
			result.vertexNormalsY = this.faceColorIndices;
			result.animSkin = this.faceColorIndices;
		}
		if ((client.modelDataFlags & 64) == 64) {
			result.animWeights = this.faceColors;
		}
		return result;
	}
}
