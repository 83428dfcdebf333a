package unnamed;
import net.runelite.api.ModelData;

/**
 * Holds per-vertex float coordinates and per-face arrays decoded from a packed model byte format,
 * and exposes them through ModelData.
 */
public class ModelGeometry extends DrawableEntity implements ModelData {
    public float[] vertexX;
    public float[] vertexY;
    public float[] vertexZ;
    static int[] cosTable;

    int[] vertexLabels;
    byte[] faceAlphas;
    byte[] faceAlphaValues;
    int[] faceVertexA;
    int[] faceVertexB;
    int[] faceVertexC;
    short[] faceTextures;
    int[] vertexLabels2;
    int[] faceIndexA;
    int maxX;
    int maxY;
    int maxZ;
    int faceCount;
    int vertexCount = 0;
    int texturedFaceCount;
    int labelCount;
    byte[] faceFlags;
    byte[] faceRenderPriorities;
    byte[] faceTextures2;
    byte defaultFaceType;
    short[] faceColors;
    public short ambient;

    short[] skinA;
    short[] skinB;
    short[] skinC;
    byte[] faceSkins;
    int[] faceLabels;
    int[] faceIndexB;
    int[][] faceGroups;
    int[][] vertexGroups;
    int[][] skinGroups;

    /**
     * Decodes the format whose header is the last 18 bytes. Sections follow one another in a fixed
     * order, and an optional section takes up space only when its header flag is set. The reads
     * here must keep that order, or every later section is read from the wrong place.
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
        // Header fields are read in a fixed sequence from one cursor. Reordering or dropping a
        // read shifts every field after it.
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
        // Each offset is the running sum of the section lengths before it, and a section that is
        // switched off adds nothing. For example, with vertexCount 10, faceCount 20, priorityFlag
        // 255 and faceLabelFlag 0, the sections start at 0, 10, 30, 50 and 50.
        int vertexFlagsOffset = position;
        position += vertexCount;
        int faceCompressTypeOffset = position;
        position += faceCount;
        int facePriorityOffset = position;
        // A value of 255 means one priority byte per face. Any other value is a single shared
        // value kept in defaultFaceType.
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
        // Face colours take two bytes each, and each textured face has six bytes reserved.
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
        // Five cursors share the same array, and each is parked at its own section. The
        // interleaved per-vertex reads then stay in step without seeking.
        buffer.offset = vertexFlagsOffset * 228932457;
        xBuffer.offset = vertexXOffset * 228932457;
        yBuffer.offset = vertexYOffset * 228932457;
        zBuffer.offset = vertexZOffset * 228932457;
        labelBuffer.offset = vertexLabelOffset * 228932457;
        int baseX = 0;
        int baseY = 0;
        int baseZ = 0;

        // Coordinates are delta-encoded, and a clear flag bit means a delta of 0. Bit 1 selects x,
        // bit 2 selects y and bit 4 selects z.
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

        // Each face reads its colour first, then one value from each optional section that its
        // flag enables.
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

        // Each face reads one compression type byte. Types 1 to 4 rebuild the three indices from
        // the previous face, and any other type reads nothing for that face.
        for (int face = 0; face < faceCount; ++face) {
            int compressType = Buffer2.readUnsignedByte(xBuffer, (byte) 23);
            if (compressType == 1) {
                indexA = buffer.readSignedShortLE((byte) 88) + lastIndex;
                indexB = buffer.readShortAdd((byte) 110) + indexA;
                indexC = buffer.readShortSmart((byte) 78) + indexB;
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
                indexC = buffer.readShortSmart((byte) 121) + lastIndex;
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

        // A texture index of 255 means the face has no texture entry. faceAlphas is dropped only
        // when every face that has an entry matches its texture.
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

        // Dropped because no face used it. Later code must expect null here.
        if (!hasFaceSkins) {
            this.skinC = null;
        }

        // Dropped because no face set the flag bit. Later code must expect null here.
        if (!hasSkins) {
            this.faceSkins = null;
        }

    }

    @Override
    public float[] getVerticesZ() {
        return this.vertexZ;
    }

    @Override
    public ModelGeometry rotateY90Ccw() {
        this.rotateQuarter();
        return this;
    }

    @Override
    public ModelGeometry cloneColors() {
        // Swaps in a copy of the array, so later recolouring does not touch an array shared with
        // another instance. Throws NullPointerException when there are no face colours.
        this.faceColors = (short[]) this.faceColors.clone();
        return this;
    }

    public void invertVertices() {
        for (int vertex = 0; vertex < this.maxY; ++vertex) {
            this.vertexY[vertex] = -this.vertexX[vertex];
            this.vertexZ[vertex] = -this.vertexZ[vertex];
        }

        this.prepareRender();
    }

    @Override
    public ModelGeometry cloneTextures() {
        // Same as cloneColors, but for face textures. Throws NullPointerException when
        // faceTextures is null.
        this.faceTextures = (short[]) this.faceTextures.clone();
        return this;
    }

    /**
     * Bends the model onto a terrain height grid where one tile spans 128 units. It returns this
     * unchanged when the bounds fall outside the grid, or when all four corner tiles already sit
     * at level. Otherwise it edits this, or a copy when copy is true.
     */
    public ModelGeometry applyTerrainHeights(int[][] heights, int x, int level, int z, boolean copy, int fadeHeight) {
        this.computeBounds2();
        int minX = x + this.maxZ;
        int maxXPos = x + this.maxX;
        int minZ = z + this.maxZ;
        int maxZPos = z + this.vertexCount;
        // The +128 keeps tile+1 inside the grid, because interpolation also reads the next tile on
        // each axis. For example, x = 300 gives tile 2 and fraction 44.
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
                    model.vertexY = new float[model.maxY];
                } else {
                    model = this;
                }

                // With fadeHeight 0 every vertex gets the full ground offset.
                if (fadeHeight == 0) {
                    for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
                        int worldX = (int) this.vertexX[vertex] + x;
                        int worldZ = (int) this.vertexX[vertex] + z;
                        int fracX = worldX & 127;
                        int fracZ = worldZ & 127;
                        int tileX = worldX >> 7;
                        int tileZ = worldZ >> 7;
                        // Bilinear interpolation of the four surrounding tile heights
                        int groundHeight = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                        // For tile heights 100 and 200 along x with fracX 32, the row value is
                        // (100*96 + 200*32) >> 7 = 125.
                        model.vertexX[vertex] = (int) this.vertexY[vertex] + groundHeight - level;
                    }
                } else {
                    for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
                        int depth = (-(int) this.vertexY[vertex] << 16) / (height * -1271205903);
                        // Vertices at depth fadeHeight or more keep their height. Shallower ones
                        // get an offset that shrinks linearly with depth.
                        if (depth < fadeHeight) {
                            int worldX = (int) this.vertexY[vertex] + x;
                            int worldZ = (int) this.vertexX[vertex] + z;
                            int fracX = worldX & 127;
                            int fracZ = worldZ & 127;
                            int tileX = worldX >> 7;
                            int tileZ = worldZ >> 7;
                            int groundHeight = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                            int groundOffset = groundHeight - level;
                            int baseHeight = (int) this.vertexZ[vertex];
                            // Integer division truncates toward zero. For example, with fadeHeight
                            // 100 and depth 25, an offset of 40 becomes 40*75/100 = 30.
                            int fadedOffset = groundOffset * (fadeHeight - depth) / fadeHeight;
                            model.vertexX[vertex] = baseHeight + fadedOffset;
                        } else {
                            model.vertexX[vertex] = this.vertexZ[vertex];
                        }
                    }
                }

                // Groups are rebuilt after vertex positions change.
                model.buildGroups();
                return model;
            }
        } else {
            return this;
        }
    }

    /**
     * Builds label-to-index groups with a counting sort. Labels come from unsigned bytes, so 256
     * counters cover them all. The first pass counts each label, the second allocates exactly
     * sized arrays and resets the counters, and the third fills them. For example, labels [0,2,0]
     * give groups[0]={0,2}, groups[1]={} and groups[2]={1}.
     */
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

            // The <= is needed so the slot for the largest label also gets its array.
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
     * Decodes the format whose header is the last 23 bytes. This format has per-face textures,
     * texture coordinates and typed texture entries, and one type byte per textured face sits at
     * the very start of the data.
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
        int simpleTextureCount = 0;
        int complexTextureCount = 0;
        int cubeTextureCount = 0;
        // Texture type 0 counts as simple and types 1 to 3 count as complex. Type 2 is also
        // counted as cube, so the cube count never exceeds the complex count.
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
        // Starts after the texture type bytes read above, which fill the first texturedFaceCount
        // bytes.
        int vertexFlagsOffset = position;
        position += vertexCount;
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
        // Simple and complex entries take six bytes each. Each complex entry also has six scale
        // bytes, two rotation bytes and one direction byte. Translation takes two bytes per
        // complex entry plus two more per cube entry.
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

        // faceTextures2 exists only when faceTextures does, so the read further down can index
        // faceTextures without a null check.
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
                deltaX = xBuffer.readShortSmart((byte) 115);
            }

            int deltaY = 0;
            if ((flags & 2) != 0) {
                deltaY = yBuffer.readShortSmart((byte) 120);
            }

            int deltaZ = 0;
            if ((flags & 4) != 0) {
                deltaZ = zBuffer.readShortSmart((byte) 66);
            }

            // Unlike the first format, every delta here is read with readShortSmart. For example,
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
                // Stored values are one higher, so a stored 0 becomes -1, meaning the face has no
                // texture.
                model.faceTextures[face] = (short) (textureBuffer.readUnsignedShort(1048108350) - 1);
            }

            // A coordinate byte is present only for textured faces. It uses the same minus-one
            // shift, so a stored 0 becomes -1.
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

        // Type 1 reads three new indices, each relative to the one before. Type 2 keeps A, moves
        // the old C into B and reads a new C. Type 3 moves the old C into A and reads a new C.
        // Type 4 swaps A and B and reads a new C. For example, with lastIndex 5, type 1 deltas 2,
        // 1 and 3 give 7, 8 and 11. A following type 2 delta of 1 then gives 7, 11 and 12.
        for (int face = 0; face < faceCount; ++face) {
            int compressType = Buffer2.readUnsignedByte(xBuffer, (byte) -75);
            if (compressType == 1) {
                indexA = buffer.readShortSmart((byte) 127) + lastIndex;
                indexB = buffer.readShortSmart((byte) 39) + indexA;
                indexC = buffer.readShortSmart((byte) 78) + indexB;
                lastIndex = indexC;
                model.faceVertexA[face] = indexA;
                model.faceVertexB[face] = indexB;
                model.faceVertexC[face] = indexC;
            }

            if (compressType == 2) {
                indexB = indexC;
                indexC = buffer.readShortSmart((byte) 54) + lastIndex;
                lastIndex = indexC;
                model.faceVertexA[face] = indexA;
                model.faceVertexB[face] = indexB;
                model.faceVertexC[face] = indexC;
            }

            if (compressType == 3) {
                indexA = indexC;
                indexC = buffer.readShortSmart((byte) 124) + lastIndex;
                lastIndex = indexC;
                model.faceVertexA[face] = indexA;
                model.faceVertexB[face] = indexB;
                model.faceVertexC[face] = indexC;
            }

            if (compressType == 4) {
                int swap = indexA;
                indexA = indexB;
                indexB = swap;
                indexC = buffer.readShortSmart((byte) 126) + lastIndex;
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

        // Only type 0 entries read their three unsigned shorts here. Complex entries read nothing
        // in this loop.
        for (int texture = 0; texture < texturedFaceCount; ++texture) {
            if ((model.faceRenderPriorities[texture] & 255) == 0) {
                model.skinA[texture] = (short) buffer.readUnsignedShort(1982954602);
                model.skinB[texture] = (short) buffer.readUnsignedShort(701591618);
                model.skinC[texture] = (short) buffer.readUnsignedShort(1643890302);
            }
        }

        // position now points past every section. A nonzero byte there means an extra block
        // follows, and its fields are read without being stored.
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
     * Delegates to copyAdjustedToTerrain, passing this model and the same arguments.
     */
    public ModelGeometry withTerrainHeights(int[][] heights, int x, int level, int z, boolean copy, int fadeHeight) {
        return copyAdjustedToTerrain(this, heights, x, level, z, copy, fadeHeight);
    }

}
