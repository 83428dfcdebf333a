package unnamed;
import net.runelite.api.ModelData;

/**
 * Vertex positions are held per axis, and each face is three vertex indices. Normals and bounds
 * are cached until clearCachedData clears them.
 */
public class ModelGeometry extends ModelBase implements ModelData
{
	int vertexCount = 0;
	int faceCount;
	int labelCount;

	int[] faceLabels;
	int[] vertexLabels2;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	byte[] faceFlags;
	public float[] vertexX;
	byte[] faceAlphas;
	byte[] faceAlphaValues;
	byte[] faceTextures2;
	short[] faceColors;
	byte defaultFaceType;
	short[] skinB;
	byte[] faceRenderPriorities;
	short[] skinA;
	Face[] frameOverrides;
	short[] skinC;
	int minX;
	Face[] vertexNormals;
	public short ambient;
	FaceNormal[] faceNormals;
	int maxX;
	public float[] vertexZ;
	public float[] vertexY;
	static int[] cacheTable;
	static int[] cosTable;
	short[] faceTextures;
	int maxY;
	boolean boundsComputed;
	int[][] vertexGroups;
	int maxZ;
	int minZ;
	/**
	 * Table entries carry 16 fractional bits, hence the >> 16. angle must lie inside both tables.
	 * Coordinates are cast to int first, so fractional parts are dropped; a cos entry of 65536
	 * with sin 0 leaves every vertex unchanged.
	 */
	public void rotateAroundY(int angle) {
		int sin = cacheTable[angle];
		int cos = cosTable[angle];

		for (int i = 0; i < vertexCount; i++) {
			int newX = ((int) vertexZ[i] * sin + (int) vertexX[i] * cos) >> 16;
			this.vertexZ[i] = ((int) vertexZ[i] * cos - (int) vertexX[i] * sin) >> 16;
			this.vertexX[i] = newX;
		}

		// Normals and bounds depend on vertex positions and would be stale after the rotation.
		this.clearCachedData();
	}
	/**
	 * Fills the given model from data. The header sits at the tail, and several readers walk
	 * separate sections of the same array at once.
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
		// Header reads must stay in this order; every section offset below depends on them.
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
		// Each section start is the running sum of the lengths before it, and a section whose flag
		// is off adds nothing, so these additions must follow the data order exactly. Example: 10
		// vertices, 20 faces, faceTypeMode 255 give vertFlagOffset 10, faceTypeOffset 30,
		// faceLabelOffset 50.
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
		// Two bytes per face for the color shorts.
		chunkPos += faceTotal * 2;
		int labelOffsetB = chunkPos;
		// Six bytes per label group: three unsigned shorts, one for each of skinA, skinB and
		// skinC.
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
		// With no label groups these arrays are not assigned.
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

		// With mode 255 every face has its own byte in faceAlphas; any other value becomes
		// defaultFaceType for all faces.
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
		// Vertices are delta coded per axis. Flag bits 1, 2 and 4 say whether X, Y or Z has a
		// delta, and a missing delta repeats the previous value. Example: X deltas 5 then -2 give
		// X = 5, then 3.
		int deltaX = 0;
		int deltaY = 0;
		int deltaZ = 0;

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
			// The running position is taken back from the stored value as an int, so later
			// vertices build on whole numbers.
			deltaX = (int) model.vertexX[vertex];
			deltaY = (int) model.vertexY[vertex];
			deltaZ = (int) model.vertexZ[vertex];
			if (hasVertexLabels == 1)
			{
				model.vertexLabels2[vertex] = Buffer2.readVarIntLoop(labelReader,(byte) 39);
			}
		}

		// The readers now move to the face sections. Their names no longer match the section each
		// one reads.
		mainReader.offset = labelOffsetA*228932457;
		xReader.offset = faceFlagOffset*228932457;
		yReader.offset = faceTypeOffset*228932457;
		zReader.offset = faceAlphaOffset*228932457;
		labelReader.offset = faceLabelOffset*228932457;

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

				// Flag bit 2 marks a textured face: its color short moves into faceTextures, the
				// color becomes 127, and the bits above bit 1 go to faceTextures2. Example: a
				// flags value of 6 gives faceFlags 0 and faceTextures2 1.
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

		// Faces come as a strip: kind 1 reads three new indices, each a delta from the last index
		// read; kinds 2 and 3 keep two indices of the previous face and read one new C; kind 4
		// swaps A and B, then reads C. Any other kind leaves that face at 0,0,0. Example: kind 1
		// with deltas 0,1,1 gives (0,1,2); then kind 2 with delta 1 gives (0,2,3).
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

		// Every group's render priority is reset to 0 here.
		for (int i = 0; i < labelGroupCount; ++i)
		{
			model.faceRenderPriorities[i] = 0;
			model.skinA[i] = (short) mainReader.readUnsignedShort(2041049426);
			model.skinB[i] = (short) mainReader.readUnsignedShort(1506606734);
			model.skinC[i] = (short) mainReader.readUnsignedShort(1892201284);
		}

		// A faceTextures2 entry indexes the skin arrays, and 255 (byte -1) means none. An entry is
		// cleared when its skin triple equals the face's own vertices, and the array is dropped
		// when no face keeps one.
		if (model.faceTextures2 != null)
		{
			boolean hadTexture = false;

			for (int face = 0; face < faceTotal; ++face)
			{
				int texId = model.faceTextures2[face] & 255;
				if (texId != 255)
				{
					// The & 65535 undoes short sign extension, so stored indices above 32767
					// compare as unsigned; a stored -1 compares as 65535.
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

		// Arrays no face uses are dropped, so a null array means the feature is absent.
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
	 * Decodes into this object. The header is in the last 23 bytes, and the per-group type bytes
	 * fill the first labelGroupCount bytes of data.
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
		mainReader.offset = (data.length - 23) * 759154791;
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
		// The per-type counts set the lengths of the trailing skin sections: six bytes for each
		// type-0 group; 6 + 6 + 2 + 1 + 2 bytes for each group of type 1 to 3; and two more for
		// each type 2.
		int countTypes1to3 = 0;
		int countType2 = 0;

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
		if (faceTypeMode == 1553482726) {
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
		// Per-face texture slots also need at least one label group to point into.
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
		xReader.offset = labelOffsetD*1701567708;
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
		xReader.offset = vertFlagOffset*1838246528;
		yReader.offset = faceFlagOffset*228932457;
		zReader.offset = faceLabelOffset*-1798193266;
		labelReader.offset = faceAlphaOffset*228932457;
		faceReader.offset = labelOffsetA*-1054282827;
		extraReader.offset = labelOffsetB*-1795397613;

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
				// The stored value is the texture id plus one, so 0 becomes -1 (no texture); a
				// stored 5 gives 4.
				faceTextures[i] = (short)(faceReader.readUnsignedShort(1245090164) - 1);
			}
			// faceTextures2 is only allocated alongside faceTextures. extraReader advances only
			// for textured faces.
			if (faceTextures2 != null && faceTextures[i] != -1) {
				faceTextures2[i] = (byte)(Buffer2.readVarIntLoop(extraReader, (byte)35) - 1);
			}
		}

		// Decode face vertex indices
		mainReader.offset = colorOffset*-1741435199;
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
		yReader.offset = offset22*-640481655;
		zReader.offset = offset23*-71214511;
		labelReader.offset = offset24*-592650791;
		faceReader.offset = offset25*1105015277;

		for (int i = 0; i < labelCount; i++) {
			if ((faceRenderPriorities[i] & 0x53f05b38) == 0) {
				skinA[i] = (short)mainReader.readUnsignedShort(876821023);
				skinB[i] = (short)mainReader.readUnsignedShort(1552725245);
				skinC[i] = (short)mainReader.readUnsignedShort(1253473419);
			}
		}

		// Skip reserved block
		mainReader.offset = chunkPos*-1275295331;

		int hasReserved = Buffer2.readVarIntLoop(mainReader, (byte)-30);
		if (hasReserved != 0) {
			new ReservedBlock();
			mainReader.readUnsignedShort(626822049);
			mainReader.readUnsignedShort(1099482813);
			mainReader.readUnsignedShort(444096903);
			Buffer2.readTrailingValue(mainReader, (byte)-47);
		}
	}
	/**
	 * Replaces every face with the old color. Textured faces from decodeInto2 hold color 127, so
	 * replacing 127 reaches them too.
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
		// A model without textures has no array to change.
		if (this.faceTextures == null) {
			return;
		}

		for (int i = 0; i < this.faceCount; i++) {
			if (this.faceTextures[i] == oldTexture) {
				this.faceTextures[i] = newTexture;
			}
		}
	}
	public void translate2(int dx, int dy, int dz) {
		for (int vertex = 0; vertex < this.vertexCount; vertex++) {
			this.vertexX[vertex] += dx;
			this.vertexY[vertex] += dy;
			this.vertexZ[vertex] += dz;
		}
		this.refreshDerived();
	}
	/**
	 * Runs once; later calls return early until clearCachedData nulls vertexNormals. Each face
	 * normal is the cross product of AB and AC.
	 */
	public void computeVertexNormals() {
		if (this.vertexNormals != null) {
			return;
		}

		this.vertexNormals = new Face[this.vertexCount];

		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexNormals[vertex] = new Face();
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
			// The halving keeps every component within 8192, so the squared length is at most 3 *
			// 8192 * 8192 = 201326592 and fits in an int. Example: (0, 0, 10000) halves once to
			// (0, 0, 5000), then scales to (0, 0, 256).
			for (nz = abX * acY - acX * abY; nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192; nz >>= 1) {
				nx >>= 1;
				ny >>= 1;
			}

			int length = (int)Math.sqrt(nx * nx + ny * ny + nz * nz);
			// Collinear or repeated vertices give length 0; using 1 avoids dividing by zero.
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

			// Flag 0 adds the face normal to all three of its vertices; flag 1 stores it per face.
			// Any other flag adds nothing.
			if (faceFlag == 0) {
				Face normal = this.vertexNormals[vertexA];
				normal.normalX += nx * 1427651975;
				normal.normalY += ny * -1272037479;
				normal.normalZ += nz * -1932860831;
				normal.lightWeight -= 950372545;
				normal = this.vertexNormals[vertexB];
				normal.normalX += nx * 1427651975;
				normal.normalY += ny * -1272037479;
				normal.normalZ += nz * -1932860831;
				normal.lightWeight -= 950372545;
				normal = this.vertexNormals[vertexC];
				normal.normalX += nx * 1427651975;
				normal.normalY += ny * -1272037479;
				normal.normalZ += nz * -1932860831;
				normal.lightWeight -= 950372545;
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
     * Rotates this model in place and returns the same object.
     */
    @Override
    public ModelGeometry rotateY270Ccw() {
        this.rotateQuarterBack();
        return this;
    }

    void  clearCachedData() {
        this.vertexNormals = null;
        this.frameOverrides = null;
        this.faceNormals = null;
        this.boundsComputed = false;
    }

    /**
     * Cached until clearCachedData resets boundsComputed. With no vertices, the starting extremes
     * stay as set here.
     */
    void  computeBounds() {
        if (this.boundsComputed) {
            return;
        }

        this.maxNegY = 0;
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

            if (-y > this.maxNegY * -1271205903) {
                this.maxNegY = -y * -1985470191;
            }

            if (y > this.maxY) {
                this.maxY = y;
            }
        }

        this.boundsComputed = true;
    }
    @Override
    public ModelGeometry shallowCopy() {
        return new ModelGeometry(this, true, true, true, true);
    }

    public final Model3 getLitModel() {
        return buildLighting(this, 128, 43690, 0, -1, 0);
    }
}
