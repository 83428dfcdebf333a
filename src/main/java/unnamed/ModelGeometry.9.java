package unnamed;

import net.runelite.api.ModelData;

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
//   static final int applyShade(int)
//   public static ModelData2 buildLighting(ModelGeometry model, int i, int i1, int i2, int i3, int i4)
//   public void computeVertexNormals()
//   void clearCachedData()
//   public void invalidateBounds()
public class ModelGeometry extends ModelBase implements ModelData
{
	/**
	 * Per-face label, grouped into {@link #faceGroups} by buildGroups2.
	 */
	int[] faceLabels;

	/**
	 * Per-vertex label, grouped into {@link #vertexGroups} by buildGroups2.
	 */
	int[] vertexLabels;

	static int liveDefTick;

	static int[] liveDefMap;

	int maxY;

	int faceCount;

	/**
	 * Vertex index of the first corner of each face.
	 */
	int[] indices1;

	/**
	 * Vertex index of the second corner of each face.
	 */
	int[] indices2;

	/**
	 * Vertex index of the third corner of each face.
	 */
	int[] indices3;

	byte[] faceRenderTypes;

	public float[] vertexX;

	byte[] facePriorities;

	byte[] faceAlphas;

	/**
	 * Per-face index of its texture triangle, -1 if none.
	 */
	byte[] textureCoords;

	short[] faceColors;

	int[][] vertexBones;

	byte[] extraData;

	/**
	 * Priority shared by all faces when no per-face priorities are stored.
	 */
	byte priority;

	short[] texTriangleY;

	byte[] textureRenderTypes;

	short[] texTriangleX;

	Position[] frameOverrides;

	short[] texTriangleZ;

	int minX;

	Position[] vertexNormals;

	public short ambient;

	public short contrast;

	int vertexCount = 0;

	int[][] vertexBoneWeights;

	/**
	 * Number of texture triangles.
	 */
	int liveCount;

	FaceNormal[] faceNormals;

	int[][] faceGroups;

	int maxX;

	public float[] vertexZ;

	public float[] vertexY;

	boolean boundsComputed;

	/**
	 * Per-face texture id, -1 for untextured faces.
	 */
	short[] faceTextures;

	int[][] vertexGroups;

	int maxZ;

	int minZ;

	/**
	 * Returns a model that shares every array with this one except faceRenderTypes, so moving
	 * vertices or editing faces on the copy also changes this model. vertexBones and
	 * vertexBoneWeights are not carried over.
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

		res.indices1 = indices1;
		res.indices2 = indices2;
		res.indices3 = indices3;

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
	 * Negating z mirrors the model, which reverses the winding of every face. Swapping the first
	 * and third corners restores it, so faces keep pointing outward. z is truncated to an int
	 * before it is negated.
	 */
	public void mirrorZ()
	{
		for (int i = 0; i < vertexCount; ++i)
		{
            vertexZ[i] = -((int)vertexZ[i]);
		}

		for (int i = 0; i < faceCount; i++)
		{
			int save = indices1[i];
			indices1[i] = indices3[i];
			indices3[i] = save;
		}

		clearCachedData();
	}

	/**
	 * Scales each axis by s/128 in integer math, so 128 leaves it unchanged. For example, x=10
	 * with sx=192 gives 15. Results truncate toward zero, and a large coordinate times a large
	 * factor can overflow int.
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
	 * Unlike resizeVertices, this keeps fractions: 3 scaled by 64 gives 1.5 here and 1 there. Only
	 * the bounds are invalidated, not the normals.
	 */
	public void scale3(int ax, int ay, int az)
	{
		for (int i = 0; i < vertexCount; i++)
		{
			vertexX[i] = (ax * vertexX[i]) / (float) 128;
			vertexY[i] = (ay * vertexY[i]) / (float) 128;
			vertexZ[i] = (az * vertexZ[i]) / (float) 128;
		}

		invalidateBounds();
	}

	public void prepareRender()
	{
		computeVertexNormals();
	}

	/**
	 * Counting sort of labels into groups. Labels must lie in 0..255 because of the 256 buckets.
	 * Labels [2,0,2] give groups {1}, {}, {0,2}. With no vertices, one empty group is made. The
	 * labels are nulled afterwards, so a second call keeps the groups already built.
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
				// The counts are reset here so the same array can serve as each group's fill
				// cursor below.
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
	 * Drops derived data so normals and bounds are recomputed on next use.
	 */
	void clearRenderData()
	{
		vertexNormals = null;
		frameOverrides = null;
		faceNormals = null;
		boundsComputed = false;
	}

	public static void rotateY90(ModelGeometry m)
	{
		if (m == null) m.rotateY90Ccw();
		// Rotates a quarter turn about Y: (x, z) becomes (z, -x), so (1, 0, 2) becomes (2, 0, -1).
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

	void decode3(byte[] data)
	{
		boolean hasRenderTypes = false;
		boolean hasTextures = false;
		PacketBuffer2 buffer1 = new PacketBuffer2(data);
		PacketBuffer2 buffer2 = new PacketBuffer2(data);
		PacketBuffer2 buffer3 = new PacketBuffer2(data);
		PacketBuffer2 buffer4 = new PacketBuffer2(data);
		PacketBuffer2 buffer5 = new PacketBuffer2(data);
		// The header sits in the last 18 bytes of the data.
		buffer1.offset = (data.length - 18) * 228932457;
		int vertexCount = buffer1.readUnsignedShort(1861937049);
		int faceCount = buffer1.readUnsignedShort(1227737886);
		int liveCount = PacketBuffer2.readVarValue(buffer1, (byte) -10);
		int faceMaterialFlag = PacketBuffer2.readVarValue(buffer1, (byte) -49);
		int facePriorityOrAlphaMode = PacketBuffer2.readVarValue(buffer1, (byte) 14);
		int faceAlphaPresent = PacketBuffer2.readVarValue(buffer1, (byte) 33);
		int faceLabelsPresent = PacketBuffer2.readVarValue(buffer1, (byte) 83);
		int liveDefTypePresent = PacketBuffer2.readVarValue(buffer1, (byte) -45);
		int vertexFlagsLength = buffer1.readUnsignedShort(1098708134);
		int vertexXLength = buffer1.readUnsignedShort(973831120);
		int vertexYLength = buffer1.readUnsignedShort(1862795225);
		int faceIndicesLength = buffer1.readUnsignedShort(532996089);
		// Sections follow each other in this order. The bytes read from each offset variable are
		// the section whose length is added right after it. For example, priorities are read at
		// faceMaterialFlagOffset and face render flags at faceLabelOffset.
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
		indices1 = new int[faceCount];
		indices2 = new int[faceCount];
		indices3 = new int[faceCount];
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

		// Vertices are delta coded. Flag bits 1, 2 and 4 say whether an x, y or z delta follows;
		// an axis without one repeats the previous value. After x=10, flags 1 with delta 5 gives
		// x=15 and leaves y and z unchanged.
		for (int i = 0; i < vertexCount; ++i)
		{
			int vertexFlags = PacketBuffer2.readVarValue(buffer1, (byte) -16);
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
			if (liveDefTypePresent == 1) vertexLabels[i] = PacketBuffer2.readVarValue(buffer5, (byte) 104);
		}

		buffer1.offset = faceColorsOffset * 228932457;
		buffer2.offset = faceLabelOffset * 228932457;
		buffer3.offset = faceMaterialFlagOffset * 228932457;
		buffer4.offset = liveDefIndicesOffset * 228932457;
		buffer5.offset = facePriorityOrAlphaModeOffset * 228932457;

		for (int i = 0; i < faceCount; ++i)
		{
			faceColors[i] = (short) buffer1.readUnsignedShort(2027892050);
			if (faceMaterialFlag == 1)
			{
				int renderFlags = PacketBuffer2.readVarValue(buffer2, (byte) 44);
				if ((renderFlags & 1) == 1)
				{
					faceRenderTypes[i] = 1;
					hasRenderTypes = true;
				}
				else
				{
					faceRenderTypes[i] = 0;
				}

				// Bit 1 marks a textured face. Its colour field then holds the texture id, its
				// texture triangle index is the flags shifted right by 2, and its colour is set to
				// 127.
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
				faceLabels[i] = PacketBuffer2.readVarValue(buffer5, (byte) -21);
			}
		}

		buffer1.offset = faceIndicesOffset * 228932457;
		buffer2.offset = faceTypeOffset * 228932457;
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int lastVertex = 0;

		// Faces are strip coded, and every new index is a delta from the last one read. Type 1
		// reads three chained indices. Type 2 keeps A and moves C to B. Type 3 keeps B and moves C
		// to A. Type 4 swaps A and B. Types 2 to 4 each read one new C. Starting from 0, type 1
		// with deltas 0, 1, 1 gives (0,1,2), then type 2 with delta 1 gives (0,2,3). Any other
		// type leaves the face at (0,0,0).
		for (int i = 0; i < faceCount; ++i)
		{
			int faceType = PacketBuffer2.readVarValue(buffer2, (byte) -88);
			if (faceType == 1)
			{
				vertexA = buffer1.readSmartSignedBig((byte) 122) + lastVertex;
				vertexB = buffer1.readSmartSignedBig((byte) 97) + vertexA;
				vertexC = buffer1.readSmartSignedBig((byte) 75) + vertexB;
				lastVertex = vertexC;
				indices1[i] = vertexA;
				indices2[i] = vertexB;
				indices3[i] = vertexC;
			}

			if (faceType == 2)
			{
				vertexB = vertexC;
				vertexC = buffer1.readSmartSignedBig((byte) 105) + lastVertex;
				lastVertex = vertexC;
				indices1[i] = vertexA;
				indices2[i] = vertexB;
				indices3[i] = vertexC;
			}

			if (faceType == 3)
			{
				vertexA = vertexC;
				vertexC = buffer1.readSmartSignedBig((byte) 69) + lastVertex;
				lastVertex = vertexC;
				indices1[i] = vertexA;
				indices2[i] = vertexB;
				indices3[i] = vertexC;
			}

			if (faceType == 4)
			{
				int temp = vertexA;
				vertexA = vertexB;
				vertexB = temp;
				vertexC = buffer1.readSmartSignedBig((byte) 62) + lastVertex;
				lastVertex = vertexC;
				indices1[i] = vertexA;
				indices2[i] = vertexB;
				indices3[i] = vertexC;
			}
		}

		buffer1.offset = faceMaterialsOffset * 228932457;

		for (int i = 0; i < liveCount; ++i)
		{
			// Decoded texture triangles always get render type 0.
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
					if ((texTriangleX[coord] & '\uffff') == indices1[i] && (texTriangleY[coord] & '\uffff') == indices2[i] && (texTriangleZ[coord] & '\uffff') == indices3[i])
					{
						textureCoords[i] = -1;
					}
					else
					{
						hasUsedCoords = true;
					}
				}
			}

			// Arrays with no effective entry are nulled, because later code treats null as none
			// for every face.
			if (!hasUsedCoords) textureCoords = null;
		}

		if (!hasTextures) faceTextures = null;

		if (!hasRenderTypes) faceRenderTypes = null;
	}

	public static int mergeVertex(ModelGeometry model, ModelGeometry modelData, int vertexIndex)
	{
		if (model == null)
		{
			return model.findOrAddVertex(model, vertexIndex);
		}

		// Vertices match on truncated integer coordinates, and the first match is reused.
		// Otherwise the vertex is appended, so the caller must have sized the coordinate arrays,
		// plus vertexLabels and the bone arrays when the source has them, to hold it. Bone rows
		// are shared by reference with the source.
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

	void clearDataAlt()
	{
		vertexNormals = null;
		frameOverrides = null;
		faceNormals = null;
		boundsComputed = false;
	}

	/**
	 * Results are cached until boundsComputed is cleared. With no vertices, minX stays above maxX
	 * and minZ above maxZ.
	 */
	void computeBounds2()
	{
		if (boundsComputed) return;
		maxNegativeY = 0;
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
			if (-y > maxNegativeY * -1271205903) maxNegativeY = -y * 1889148448;

			if (y > maxY) maxY = y;
		}

		boundsComputed = true;
	}

	/**
	 * Normals are computed first because every lit face reads them. The result shares the vertex,
	 * index and group arrays with this model.
	 */
	public final ModelData2 buildRenderModel(int ambient, int contrast, int lightX, int lightY, int lightZ)
	{
		computeVertexNormals();
		// Light magnitude scaled by contrast/256. For example, a light of (3,4,0) with contrast
		// 512 gives 512*5>>8 = 10. When this is 0, the flat-shading division throws
		// ArithmeticException.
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

			// Only triangles used by at least one face and of render type 0 are kept, packed in
			// order. Uses [2,0,1] remap to [0,-1,1], and faces pointing at a dropped triangle get
			// -1.
			renderable3.liveDefCount = 0;

			for (textureFaces = 0; textureFaces < liveCount; ++textureFaces)
			{
				if (triangleUses[textureFaces] > 0 && textureRenderTypes[textureFaces] == 0)
				{
					++renderable3.liveDefCount;
				}
			}

			renderable3.texTriangleX = new int[renderable3.liveDefCount];
			renderable3.texTriangleY = new int[renderable3.liveDefCount];
			renderable3.texTriangleZ = new int[renderable3.liveDefCount];
			int nextIndex = 0;

			for (int triangle = 0; triangle < liveCount; ++triangle)
			{
				if (triangleUses[triangle] > 0 && textureRenderTypes[triangle] == 0)
				{
					renderable3.texTriangleX[nextIndex] = texTriangleX[triangle] & '\uffff';
					renderable3.texTriangleY[nextIndex] = texTriangleY[triangle] & '\uffff';
					renderable3.texTriangleZ[nextIndex] = texTriangleZ[triangle] & '\uffff';
					triangleUses[triangle] = nextIndex++;
				}
				else
				{
					triangleUses[triangle] = -1;
				}
			}

			renderable3.textureCoords = new byte[faceCount];

			for (int face = 0; face < faceCount; ++face)
			{
				if (textureCoords[face] != -1)
				{
					renderable3.textureCoords[face] = (byte) triangleUses[textureCoords[face] & 255];
				}
				else
				{
					renderable3.textureCoords[face] = -1;
				}
			}
		}

		for (textureFaces = 0; textureFaces < faceCount; ++textureFaces)
		{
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

			// A face alpha of -2 forces type 3, and -1 forces type 2, overriding the stored render
			// type.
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
			// Untextured faces keep their colour in the shade. Type 0 lights each corner from its
			// vertex normal, preferring a frameOverrides entry. Type 1 lights the whole face once
			// from its face normal with divisor lightMag*1.5 and marks faceColorB -1. Type 3 gets
			// a fixed 128. Other types get faceColorB -2.
			if (faceMaterial == -1)
			{
				if (alpha == 0)
				{
					shade = faceColors[textureFaces] & '\uffff';
					Position normalA;
					if (frameOverrides == null || frameOverrides[indices1[textureFaces]] == null)
					{
						normalA = vertexNormals[indices1[textureFaces]];
					}
					else
					{
						normalA = frameOverrides[indices1[textureFaces]];
					}

					int lightA = ambient + (lightX * (normalA.count * 1850800183) + lightY * (normalA.originY * -288709463) + lightZ * (normalA.originX * -1307754079))
							/ (lightMag * (normalA.size * 2097477823));
					renderable3.faceColorA[textureFaces] = clampShade(shade, lightA);
					if (frameOverrides == null || frameOverrides[indices2[textureFaces]] == null)
					{
						normal = vertexNormals[indices2[textureFaces]];
					}
					else
					{
						normal = frameOverrides[indices2[textureFaces]];
					}

					int lightB = ambient + (lightX * (normal.count * 1850800183) + lightY * (normal.originY * -288709463) + lightZ * (normal.originX * -1307754079))
							/ (lightMag * (normal.size * 2097477823));
					// faceColorC holds the second corner and faceColorB the third.
					renderable3.faceColorC[textureFaces] = clampShade(shade, lightB);
					if (frameOverrides == null || frameOverrides[indices3[textureFaces]] == null)
					{
						normalC = vertexNormals[indices3[textureFaces]];
					}
					else
					{
						normalC = frameOverrides[indices3[textureFaces]];
					}

					int lightC = ambient + (lightX * (normalC.count * 1850800183) + lightY * (normalC.originY * -288709463) + lightZ * (normalC.originX * -1307754079))
							/ (lightMag * (normalC.size * 2097477823));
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
				if (frameOverrides == null || frameOverrides[indices1[textureFaces]] == null)
				{
					normal = vertexNormals[indices1[textureFaces]];
				}
				else
				{
					normal = frameOverrides[indices1[textureFaces]];
				}

				shade = ambient + (lightX * (normal.count * 1850800183) + lightY * (normal.originY * -288709463) + lightZ * (normal.originX * -1307754079))
						/ (lightMag * (normal.size * 2097477823));
				renderable3.faceColorA[textureFaces] = applyShade(shade);
				if (frameOverrides == null || frameOverrides[indices2[textureFaces]] == null)
				{
					normal = vertexNormals[indices2[textureFaces]];
				}
				else
				{
					normal = frameOverrides[indices2[textureFaces]];
				}

				shade = ambient + (lightX * (normal.count * 1850800183) + lightY * (normal.originY * -288709463) + lightZ * (normal.originX * -1307754079))
						/ (lightMag * (normal.size * 2097477823));
				renderable3.faceColorC[textureFaces] = applyShade(shade);
				if (frameOverrides == null || frameOverrides[indices3[textureFaces]] == null)
				{
					normal = vertexNormals[indices3[textureFaces]];
				}
				else
				{
					normal = frameOverrides[indices3[textureFaces]];
				}

				shade = ambient + (lightX * (normal.count * 1850800183) + lightY * (normal.originY * -288709463) + lightZ * (normal.originX * -1307754079))
						/ (lightMag * (normal.size * 2097477823));
				renderable3.faceColorB[textureFaces] = applyShade(shade);
			}
			else if (alpha == 1)
			{
				FaceNormal faceNormal = faceNormals[textureFaces];
				shade = ambient + (lightX * (faceNormal.x * 2136676069) + lightY * (faceNormal.y * -208598331) + lightZ * (faceNormal.z * -185008781))
						/ (lightMag + lightMag / 2);
				renderable3.faceColorA[textureFaces] = applyShade(shade);
				renderable3.faceColorB[textureFaces] = -1;
			}
			else
			{
				renderable3.faceColorB[textureFaces] = -2;
			}
		}

		LightingCache.reset(this);
		renderable3.vertexCount = vertexCount;
		renderable3.vertexX = vertexX;
		renderable3.vertexY = vertexY;
		renderable3.vertexZ2 = vertexZ;
		renderable3.faceCount = faceCount;
		renderable3.indices1 = indices1;
		renderable3.indices2 = indices2;
		renderable3.indices3 = indices3;
		renderable3.facePriorities = facePriorities;
		renderable3.faceAlphas = faceAlphas;
		renderable3.priority = priority;
		renderable3.vertexGroups = vertexGroups;
		renderable3.faceGroups = faceGroups;
		renderable3.faceTextures = faceTextures;
		renderable3.vertexBones = vertexBones;
		renderable3.vertexBoneWeights = vertexBoneWeights;
		renderable3.extraData = extraData;
		return renderable3;
	}

	@Override
    public int getVerticesCount()
    {
        return vertexCount;
    }

	public final ModelData2 getRenderModel()
	{
		return buildLighting(this, 128, -1433932648, 0, -1, 0);
	}
}
