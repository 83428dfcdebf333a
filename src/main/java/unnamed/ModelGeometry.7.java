package unnamed;
import net.runelite.api.ModelData;

public class ModelGeometry extends ModelBase implements ModelData
{
	int maxX;
	int maxY;
	int maxZ;
	int minX;
	byte[] faceFlags;
	int minZ;
	int vertexCount = 0;
	public float[] vertexX;
	public float[] vertexY;
	public float[] vertexZ;
	int faceCount;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	short[] faceTextures;
	short[] faceColors;
	Position[] frameOverrides;
	byte[] faceAlphas;
	byte[] faceAlphaValues;
	byte[] faceTextures2;
	byte[] faceSkins;
	static int cacheCounter;
	int[] faceLabels;
	int labelCount;
	public short ambient;
	byte defaultFaceType;
	short[] skinA;
	short[] skinB;
	short[] skinC;
	byte[] faceRenderPriorities;
	int[][] vertexBones;
	Position[] vertexNormals;
	int[] vertexLabels2;
	int[][] vertexBoneWeights;
	int[][] faceGroups;
	int[][] vertexGroups;


	/**
	 * Lowers or raises the model onto a height grid of 128-unit tiles offset by (dx, dz), and
	 * returns this model unchanged when the footprint leaves the grid or the ground under its four
	 * corners is flat. With copy set, a new model carries the new heights and this one keeps its
	 * own.
	 */
	public ModelGeometry adjustToTerrain(int[][] heights, int dx, int baseHeight, int dz, boolean copy, int radius) {
		this.computeBounds();
		int left = this.minX + dx;
		int right = this.maxX + dx;
		int near = this.minZ + dz;
		int far = this.maxZ + dz;
		// The "+ 128" keeps cellX + 1 and cellZ + 1 inside the grid for the far edge, so the
		// interpolation below can index one tile past any vertex.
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
		if (copy) {
			result = new ModelGeometry(this, true, true, true, true);
			// Only Y is rewritten, so the copy gets a new Y array of its own. The loops read
			// source heights from this model, never from the result.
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
				// Bilinear blend of the four tile corners. For example, wx = 300 gives cell 2 and
				// frac 44, and corners 0 and 128 give row0 = (0*84 + 128*44) >> 7 = 44.
				int row0 = heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
				int row1 = heights[cellX][cellZ + 1] * (128 - fracX) + heights[cellX + 1][cellZ + 1] * fracX >> 7;
				int height = row0 * (128 - fracZ) + row1 * fracZ >> 7;
				result.vertexY[v] = (float)((int)vertexY[v] + height - baseHeight);
			}
		} else {
			for (int v = 0; v < result.vertexCount; v++) {
				int dist = -(int)vertexY[v] << 16;
				dist /= scale * -1271205903;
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
					// Scales the terrain offset by (radius - dist) / radius with truncating
					// integer division. With radius 100, dist 25 and offset 40, this is 40*75/100
					// = 30. At dist 0 the full offset applies.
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
	 * Replaces every matching entry in faceTextures, and does nothing when that array is absent.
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
	 * Buckets vertex and face indices by label, with indices in ascending order inside each
	 * bucket. For example, labels [2,0,2] give [[1],[],[0,2]]. Labels must lie in 0..255. Each
	 * label array is nulled afterwards, so a second call leaves the buckets as they are.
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


	static final int MARKER_NONE = -1;
	static final int FLAT_SHADE = -2;
	static final int HIDDEN_SHADE = -3;




	static int[] scratchBuffer = new int[10000];
	static int[] vertexMarkB = new int[10000];



	// Shares normals between coinciding vertices of two models and flags faces fully on the seam
	static void mergeMatchingVertices(ModelGeometry a, ModelGeometry b, int dx, int dy, int dz, boolean link) {
		a.computeBounds();
		a.computeVertexNormals();
		b.computeBounds();
		b.computeVertexNormals();
		// A fresh stamp marks matches from this call only, so the two static mark arrays never
		// need clearing. Vertex indices of both models must stay below their length of 10000.
		++cacheCounter;
		int matched = 0;
		float[] otherX = b.vertexX;
		int otherCount = b.vertexCount;
		for (int va = 0; va < a.vertexCount; va++) {
			Position pos1 = a.vertexNormals[va];
			if (pos1.count * 523623248 == 0) {
				continue;
			}
			int relY = (int)a.vertexY[va] - dy;
			if (relY > b.maxY) {
				continue;
			}
			int relX = (int)a.vertexX[va] - dx;
			if (relX < b.minX || relX > b.maxX) {
				continue;
			}
			int relZ = (int)a.vertexZ[va] - dz;
			if (relZ < b.minZ || relZ > b.maxZ) {
				continue;
			}
			// Vertices match only on identical integer positions after subtracting (dx, dy, dz).
			for (int vb = 0; vb < otherCount; vb++) {
				Position pos2 = b.vertexNormals[vb];
				if (relX != (int)otherX[vb] || relZ != (int)b.vertexZ[vb] || relY != (int)b.vertexY[vb] || pos2.count * -1585339185 == 0) {
					continue;
				}
				if (a.frameOverrides == null) {
					a.frameOverrides = new Position[a.vertexCount];
				}
				if (b.frameOverrides == null) {
					b.frameOverrides = new Position[otherCount];
				}
				// Each side's override starts as a copy of its own normal and then adds the other
				// side's normal, so both end up holding the same sum.
				Position pos3 = a.frameOverrides[va];
				if (pos3 == null) {
					pos3 = (a.frameOverrides[va] = new Position(pos1));
				}
				Position pos4 = b.frameOverrides[vb];
				if (pos4 == null) {
					pos4 = (b.frameOverrides[vb] = new Position(pos2));
				}
				pos3.size += pos2.size * 1;
				pos3.originX += pos2.originX * 1;
				pos3.originY += pos2.originY * 1;
				pos3.count += pos2.count * 1;
				pos4.size += pos1.size * 1;
				pos4.originX += pos1.originX * 1;
				pos4.originY += pos1.originY * 1;
				pos4.count += pos1.count * 1;
				++matched;
				scratchBuffer[va] = cacheCounter;
				vertexMarkB[vb] = cacheCounter;
			}
		}
		// Faces are flagged only when at least three vertices matched and link is set.
		if (matched < 3 || !link) {
			return;
		}
		for (int f = 0; f < a.faceCount; f++)
		{
			// A face gets flag 2 only when all three of its corners matched in this call.
			if (scratchBuffer[a.faceVertexA[f]] == cacheCounter && scratchBuffer[a.faceVertexB[f]] == cacheCounter && scratchBuffer[a.faceVertexC[f]] == cacheCounter)
			{
				if (a.faceFlags == null) {
					a.faceFlags = new byte[a.faceCount];
				}
				a.faceFlags[f] = 2;
			}
		}
		for (int f = 0; f < b.faceCount; f++)
		{
			if (vertexMarkB[b.faceVertexA[f]] == cacheCounter && vertexMarkB[b.faceVertexB[f]] == cacheCounter && vertexMarkB[b.faceVertexC[f]] == cacheCounter)
			{
				if (b.faceFlags == null) {
					b.faceFlags = new byte[b.faceCount];
				}
				b.faceFlags[f] = 2;
			}
		}
	}

	/**
	 * Scales each axis by factor / 128, so 128 keeps the size, 256 doubles it and 64 halves it.
	 * Coordinates are truncated to int first, and the results stay whole numbers.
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
	 * Same terrain fit as adjustToTerrain, applied to the given model.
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
				dist /= model.scale * -1271205903;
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
	 * Same bucketing as buildGroupLookup, with the same 0..255 label range, and it also consumes
	 * the label arrays.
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
	 * Returns the index of a vertex in model at the same integer position as other's vertex, or
	 * appends that vertex. The model's arrays need room beyond vertexCount. It also needs label or
	 * bone arrays whenever other has them.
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
				// The bone and weight arrays are stored by reference, so both models then share
				// them.
				model.vertexBones[model.vertexCount] = other.vertexBones[index];
				model.vertexBoneWeights[model.vertexCount] = other.vertexBoneWeights[index];
			}
			found = model.vertexCount++;
		}
		return found;
	}

	/**
	 * Maps (x, z) to (z, -x), so (1, 0) becomes (0, -1).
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
	 * Five readers walk separate sections of the same buffer in step. Each section's start is the
	 * sum of the sizes before it.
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
		// Type 255 means every face has its own type byte. Any other value is the single type used
		// for all faces.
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
			// Bits 1, 2 and 4 tell which of the X, Y and Z deltas are present for this vertex.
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
		// Bone lists continue on reader5 directly after the vertex labels, so this loop has to
		// follow the vertex loop.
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
				// Bit 0 sets the face flag, and bit 1 marks a textured face whose upper bits give
				// an index into the skin tables. That index must be below labelTotal.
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
					// A textured face moves its stored value into faceTextures and takes color
					// 127.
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
		// Every new index is a delta from the previous face's last index.
		int running = 0;
		// Faces are stored as a strip: each type reuses vertices of the previous face
		for (int f = 0; f < faceTotal; f++) {
			int faceType = Buffer2.readVarIntFrom(reader2, (byte)50);
			// Type 1 starts a new triangle. Type 2 keeps A and moves the old C to B. Type 3 keeps
			// B and moves the old C to A. Type 4 swaps A and B. Any other type leaves the face at
			// indices 0, 0, 0.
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
		reader1.offset = priorityOffset * 228932457;
		for (int v = 0; v < labelTotal; v++) {
			faceRenderPriorities[v] = 0;
			skinA[v] = (short)reader1.readUnsignedShort(1262195608);
			skinB[v] = (short)reader1.readUnsignedShort(2104025515);
			skinC[v] = (short)reader1.readUnsignedShort(1568051016);
		}
		reader1.offset = frameOffset * 228932457;
		// Optional trailing section, present only when its leading value is 1.
		if ((Buffer2.readVarIntFrom(reader1, (byte)23) == 1 ? 1 : 0) != 0) {
			faceSkins = new byte[faceTotal];
			for (int f = 0; f < faceTotal; f++) {
				faceSkins[f] = reader1.readKeyedByte(771405492);
			}
		}
		// Skin references that repeat the face's own corners are cleared. The whole array is
		// dropped when every reference was cleared or unused.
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
		// Per-face arrays are dropped when no face used them, so null means "none" for later code.
		if (hasTextures == 0) {
			faceTextures = null;
		}
		if (hasFaceFlags == 0) {
			faceFlags = null;
		}
	}

}
