package unnamed;
import net.runelite.api.ModelData;

public class ModelGeometry extends ModelBase implements ModelData
{

	// Shared buffer of 10000 entries
	static int[] scratchBuffer = new int[10000];
	static int sharedState;
	static final int MARKER_NONE = -1;
	static final int FLAT_SHADE = -2;
	static final int HIDDEN_SHADE = -3;

	/** Vertex count. */
	int vertexCount;

	/** Triangle faces count. */
	int faceCount;

	/** Face/texture label count. */
	int labelCount;

	/** Vertex X coordinates. */
	public float[] vertexX;

	/** Vertex Y coordinates. */
	public float[] vertexY;

	/** Vertex Z coordinates. */
	public float[] vertexZ;

	/** Face vertex A indices. */
	int[] faceVertexA;

	/** Face vertex B indices. */
	int[] faceVertexB;

	/** Face vertex C indices. */
	int[] faceVertexC;

	/** Per-face flags (1 marks a face with its own normal). */
	byte[] faceFlags;

	/** Face alphas. */
	byte[] faceAlphas;

	/** Label/texture triangle types. */
	byte[] faceRenderPriorities;

	/** Face info bitmasks. */
	int[] faceLabels;

	/** Face colors. */
	short[] faceColors;

	/** Label skins index A. */
	short[] skinA;

	/** Label skins index B. */
	short[] skinB;

	/** Label skins index C. */
	short[] skinC;

	/** Texture indices per face. */
	short[] faceTextures;

	/** Per-face texture coordinate indices (-1 for none). */
	byte[] faceTextures2;

	/** Face alpha values. */
	byte[] faceAlphaValues;

	/** Face skins. */
	byte[] faceSkins;

	/** Default per-face value used when faceAlphas is absent. */
	byte defaultFaceType;

	/** Vertex labels / bitmasks. */
	int[] vertexLabels2;

	/** Vertices animation groups/bones. */
	int[][] vertexBones;

	/** Vertex weight bone data. */
	int[][] vertexBoneWeights;

	/** Vertex groups. */
	int[][] vertexGroups;

	/** Face animation groups/bones. */
	int[][] faceGroups;

	/** Vertex normals for lighting. */
	Position[] vertexNormals;

	/** Face normals for lighting. */
	FaceNormal[] faceNormals;

	/** The ambient. */
	public short ambient;

	/** The contrast. */
	public short contrast;

	/** Model bounding params. */
	int maxX, maxZ;
	int minX, minZ;
	boolean boundsComputed;



	/**
	 * Shifts vertex heights to follow the terrain in heights, measured relative to level. It
	 * returns this unchanged when the model's footprint leaves the grid or all four corner tiles
	 * equal level. With copyModel, only vertexY is new, so the source keeps its heights. Otherwise
	 * the model is changed in place.
	 */
	public ModelGeometry applyHeightmapShading(int[][] heights, int offsetX, int level, int offsetZ, boolean copyModel, int strength) {
		// The bounds must be current before minX, maxX, minZ and maxZ are read.
		computeBounds();
		int loX = offsetX + minX;
		int hiX = offsetX + maxX;
		int loZ = offsetZ + minZ;
		int hiZ = offsetZ + maxZ;
		if (loX >= 0 && hiX - 1543712254 >> 7 < heights.length && (loZ >= 0 && hiZ + 128 >> 7 < heights[0].length))
		{
			int tLoX = loX >> 7;
			int tHiX = hiX + 127 >> 7;
			int tLoZ = loZ >> 7;
			int tHiZ = hiZ + 881212897 >> 7;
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
						int fracZ = worldZ & 0x88b2fc76;
						int tileX = worldX >> 7;
						int tileZ = worldZ >> 7;
						int heightLow = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
						int heightHigh = heights[tileX][tileZ + 1] * (256518777 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
						int groundHeight = heightLow * (-281743314 - fracZ) + heightHigh * fracZ >> 7;
						// With strength 0 every vertex moves by the full ground offset,
						// interpolated bilinearly within its 128-unit tile.
						target.vertexY[vertex] = (int) vertexY[vertex] + groundHeight - level;
					}
				}
				else
				{
					for (int vertex = 0; vertex < target.vertexCount; ++vertex)
					{
						int depth = (-(int) vertexY[vertex] << 16) / (height * -1271205903);
						// Only vertices shallower than strength are moved, and their offset fades
						// linearly to none at depth strength. Example: strength 100, depth 25 and
						// a ground offset of 40 give a shift of 30.
						if (depth < strength)
						{
							int worldX = (int) vertexX[vertex] + offsetX;
							int worldZ = (int) vertexZ[vertex] + offsetZ;
							int fracX = worldX & 0x672f7a7b;
							int fracZ = worldZ & 0x69e288a7;
							int tileX = worldX >> 7;
							int tileZ = worldZ >> 7;
							int heightLow = heights[tileX][tileZ] * (762097524 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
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
				// Vertices changed, so data derived from the old positions must not be reused.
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
	 * Scales the low 7 bits of color by factor / 128 and clamps the result to 2..126, keeping bits
	 * 7 to 15. Example: 0x1234 with factor 64 gives 0x1200 + 26.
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

	@Override
	public ModelGeometry scale(int x, int y, int z) {
		scale3(x, y, z);
		return this;
	}


	/**
	 * Runs only while vertexNormals is null, so later calls keep the first result. Faces with flag
	 * 0 add their normal to all three vertices. Faces with flag 1 get their own FaceNormal
	 * instead. Other flag values contribute nothing.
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

				// The clamp above keeps the sum of squares within int range, at most 3 * 8192
				// squared, about 2.0e8. A degenerate face has length 0, and using 1 instead avoids
				// dividing by zero. Normals are scaled to length 256: (0, 300, 400) has length 500
				// and becomes (0, 153, 204).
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
					// faceNormals is allocated on the first face that needs it.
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
	 * Reads the header starting 18 bytes before the end of data, then splits the rest into
	 * sections laid out from offset 0. Five cursors read different sections in parallel, so each
	 * cursor must be repositioned before the loop that uses it.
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
		// A value of 255 means one byte per face is stored and faceAlphas is filled. Any other
		// value is kept as defaultFaceType for every face, and no section is reserved for it.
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
		// Face indices and the three vertex delta sections have explicit lengths because their
		// entries vary in size. The others follow from the counts: face colors take 2 bytes per
		// face, and texture coordinates take 6 bytes per label (three unsigned shorts).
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

		// Positions are delta-coded against the previous vertex. Flag bits 1, 2 and 4 say whether
		// an x, y or z delta follows, and a missing delta repeats the previous coordinate.
		// Example: x deltas 10, none, -4 give x = 10, 10, 6.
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

		// The same cursors are reused for the face sections: xBuffer reads face flags, yBuffer
		// per-face types, zBuffer alpha values and labelBuffer face labels.
		mainBuffer.offset = faceColorsOffset * 228932457;
		xBuffer.offset = faceFlagsOffset * 228932457;
		yBuffer.offset = faceAlphasOffset * 228932457;
		zBuffer.offset = alphaValuesOffset * 228932457;
		labelBuffer.offset = faceLabelsOffset * 228932457;

		for (int face = 0; face < faceCount; ++face) {
			this.faceColors[face] = (short) mainBuffer.readUnsignedShort(645953643);
			if (hasFaceFlags == 1) {
				// Bit 0 gives the face its own normal. Bit 1 means the color slot holds a texture
				// id, which moves to faceTextures while the color becomes 127; the bits above hold
				// the texture coordinate index. Example: 0x0A is textured with coordinate 2 and
				// has no flat normal.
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
			// Type 1 reads three new indices, each a delta from the one before. Type 2 keeps A and
			// turns the previous C into B. Type 3 turns the previous C into A. Type 4 swaps A and
			// B. Types 2 to 4 read only a new C relative to last. Any other type leaves the face
			// at 0, 0, 0. Example: last 5 with deltas 1, 2, 3 gives 6, 8, 11.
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

		// Every decoded label is given priority 0, so all three skin slots are read as vertex
		// indices.
		for (int label = 0; label < labelCount; ++label) {
			this.faceRenderPriorities[label] = 0;
			this.skinA[label] = (short) mainBuffer.readUnsignedShort(1119782949);
			this.skinB[label] = (short) mainBuffer.readUnsignedShort(1953578129);
			this.skinC[label] = (short) mainBuffer.readUnsignedShort(1248665919);
		}

		// A face whose coordinate triangle is its own vertices needs no explicit coordinate and is
		// reset to -1. When no face keeps one, the array is dropped so that null means none.
		if (this.faceTextures2 != null) {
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

		// Unused arrays are set to null, because readers treat null as "no face has this", for
		// example computeNormals with faceFlags.
		if (!usesTextures) {
			this.faceTextures = null;
		}

		if (!usesFaceFlags) {
			faceFlags = null;
		}
	}

	/**
	 * Returns the index of the vertex in this model at the same position as the
	 * given vertex of the source model, appending it if none matches.
	 */
	final int findOrAddVertex(ModelGeometry source, int vertex) {
		int index = -1;
		int x = (int) source.vertexX[vertex];
		int y = (int) source.vertexY[vertex];
		int z = (int) source.vertexZ[vertex];
		for (int i = 0; i < vertexCount; i++) {
			if (x == (int) vertexX[i] && (y == (int) vertexY[i] && z == (int) vertexZ[i])) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			vertexX[vertexCount] = x;
			vertexY[vertexCount] = y;
			vertexZ[vertexCount] = z;
			if (source.vertexLabels2 != null) {
				vertexLabels2[vertexCount] = source.vertexLabels2[vertex];
			}
			if (source.vertexBones != null) {
				vertexBones[vertexCount] = source.vertexBones[vertex];
				vertexBoneWeights[vertexCount] = source.vertexBoneWeights[vertex];
			}
			index = vertexCount++;
		}
		return index;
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
		// Each coordinate is truncated to int before the offset is added, so fractional positions
		// are lost.
		for (int vertexIndex = 0; vertexIndex < vertexCount; ++vertexIndex) {			
			vertexX[vertexIndex] = (int) vertexX[vertexIndex] + x;
			vertexY[vertexIndex] = (int) vertexY[vertexIndex] + y;
			vertexZ[vertexIndex] = (int) vertexZ[vertexIndex] + z;
		}

		clearCachedData();
	}

	/**
	 * Null entries among the first count models are skipped. The first pass totals the counts and
	 * decides which optional arrays are needed. The counts are then reset and reused as write
	 * positions in the second pass.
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
					// -1 means no default has been seen yet. The first model without per-face
					// values sets the default, and any model with a different one forces per-face
					// storage. If every model has per-face values, defaultFaceType stays -1.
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

		// From here the counts are write positions into the merged arrays.
		this.vertexCount = 0;
		this.faceCount = 0;
		this.labelCount = 0;

		for (index = 0; index < count; ++index) {
			ModelGeometry model;
			if ((model = models[index]) != null) {
				int face;
				for (face = 0; face < model.faceCount; ++face) {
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

					if (hasTextureCoords) {
						if (model.faceTextures2 != null && model.faceTextures2[face] != -1) {
							// Each model's labels are appended after those already copied, so its
							// coordinate indices shift by the current labelCount.
							this.faceTextures2[this.faceCount] = (byte) (model.faceTextures2[face] + this.labelCount);
						} else {
							this.faceTextures2[this.faceCount] = -1;
						}
					}

					if (hasSkins && model.faceSkins != null) {
						this.faceSkins[this.faceCount] = model.faceSkins[face];
					}

					this.faceColors[this.faceCount] = model.faceColors[face];
					this.faceVertexA[this.faceCount] = findOrAddVertex2(this, model, model.faceVertexA[face]);
					this.faceVertexB[this.faceCount] = findOrAddVertex2(this, model, model.faceVertexB[face]);
					this.faceVertexC[this.faceCount] = findOrAddVertex2(this, model, model.faceVertexC[face]);
					++this.faceCount;
				}

				for (int label = 0; label < model.labelCount; ++label) {
					// Only labels of priority 0 hold vertex indices to remap. Other labels leave
					// their skin slots at 0.
					if ((this.faceRenderPriorities[this.labelCount] = model.faceRenderPriorities[label]) == 0) {
						this.skinA[this.labelCount] = (short) findOrAddVertex2(this, model, model.skinA[label]);
						this.skinB[this.labelCount] = (short) findOrAddVertex2(this, model, model.skinB[label]);
						this.skinC[this.labelCount] = (short) findOrAddVertex2(this, model, model.skinC[label]);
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
		ModelGeometry copy = new ModelGeometry();
		if (faceFlags != null) {
			copy.faceFlags = new byte[this.faceCount];

			// Only faceFlags is copied element by element. All other arrays stay shared, so
			// writing to them affects both models.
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

	ModelGeometry() {
		this.faceCount = 0;
		this.defaultFaceType = 0;
		this.boundsComputed = false;
	}

	public byte[] getTextureTypes() {
	    return faceRenderPriorities;
	}

}
