/*
 * Holds a triangle mesh's vertex and face arrays and draws it. sortFaces buckets the visible faces
 * by average vertex depth and paints them from the farthest bucket to the nearest, or hands them
 * to drawBucketedByPriority, which also orders them by a per-face priority byte. Every face goes
 * through drawFace, which filters by render pass and alpha, then rasterizes the face or passes
 * near-plane faces to drawClippedFace. Projected positions, depth buckets and clip buffers are
 * static arrays shared by all instances, so they must hold the current model's data before sorting
 * starts. The other methods edit vertices in place or forward to animation code, then invalidate
 * the cache or recompute bounds.
 */
package unnamed;
import net.runelite.api.Model;

public class ModelData2 extends ModelBase implements Model {
	byte defaultPriority = 0;
	static final int ALPHA_OP = 5;
	public float[] vertexZ2;
	public float[] vertexY;
	int[] faceColorC;
	int[] faceColorA;
	int[] faceColorB;
	public byte[] faceAlpha;
	byte[] faceBias;
	static boolean[] faceClipped;
	int[] skinVertexA;
	byte[] faceLabels2;
	int[] faceVertexB;
	/**
	 * Indexed by face number, so faces at index 6500 and above have no slot in this array or in
	 * faceEdgeClipped.
	 */
	static boolean[] faceClipped2 = new boolean[6500];
	static boolean[] faceEdgeClipped = new boolean[6500];
	int vertexCount = 0;
	int[] faceVertexC;
	/**
	 * Per depth bucket, the number of faces stored in the matching row of bucketFaces; sortFaces
	 * increments it and never resets it.
	 */
	static char[] bucketCounts;
	static char[][] bucketFaces;
	int depthOffset;
	public int sceneId;
	byte[] facePriorities;
	public int faceCount = 0;
	Tag renderMode = Tag.zero;
	short[] faceTextures;
	static Mat4 tmpMatrixC;
	public float[] vertexX;
	Orientation animation = null;
	static float[] screenX;
	static int[] faceDepths;
	static float[] screenY;
	short animationFlags;
	int[] faceVertexA;
	int bucketCount;
	static int[] cosTable;
	int[][] vertexGroups;
	int[] faceSkinIds;
	static int[] bucketFace;
	static int[] vertexDepth;
	static int[] bucketPrioritySums;
	static int[] sinTable;
	static ModelData2 sharedModel;
	static int[] clipX;
	static int[] clipY;
	static int[] clipColors;
	static float[] clipDepth;
	static int[] projectedX;
	static float[] screenZ;
	static int[] clipRatioTable;
	int[] faceLabels;
	static int[] projectedY;
	static int[] projectedZ;
	static int[] colorPalette;
	static int[] bucketCounts2;
	static int[][] bucketBuffers;

	/**
	 * Does the same priority grouping and interleaving as drawBucketedByPriority.
	 */
	void drawBucketed() {
		int priorityA = 0;
		int priorityB = 0;
		int priorityC = 0;
		// Twelve priority lists (0 to 11) are rebuilt on every call.
		for (int i = 0; i < 12; i++) {
			bucketCounts2[i] = 0;
			bucketPrioritySums[i] = 0;
		}
		// Walking buckets from the highest index down keeps each priority list in far-to-near
		// order.
		for (int i = bucketCount - 1; i >= 0; i--) {
			char bucketFaceCount = bucketCounts[i];
			if (bucketFaceCount > 0) {
				char[] bucketArr = bucketFaces[i];
				for (int fi = 0; fi < bucketFaceCount; fi++) {
					char label = bucketArr[fi];
					byte faceLabel = facePriorities[label];
					int faceLabelCount = bucketCounts2[faceLabel]++;
					bucketBuffers[faceLabel][faceLabelCount] = label;
					if (faceLabel < 10) {
						bucketPrioritySums[faceLabel] += i;
						continue;
					}
					if (faceLabel == 10) {
						faceDepths[faceLabelCount] = i;
						continue;
					}
					bucketFace[faceLabelCount] = i;
				}
			}
		}
		if (bucketCounts2[1] > 0 || bucketCounts2[2] > 0) {
			priorityA = (bucketPrioritySums[1] + bucketPrioritySums[2]) / (bucketCounts2[1] + bucketCounts2[2]);
		}
		if (bucketCounts2[3] > 0 || bucketCounts2[4] > 0) {
			priorityB = (bucketPrioritySums[3] + bucketPrioritySums[4]) / (bucketCounts2[3] + bucketCounts2[4]);
		}
		if (bucketCounts2[6] > 0 || bucketCounts2[8] > 0) {
			priorityC = (bucketPrioritySums[6] + bucketPrioritySums[8]) / (bucketCounts2[6] + bucketCounts2[8]);
		}
		int bufferIdx = 0;
		int bufferLen = bucketCounts2[10];
		int[] bucketBuffer = bucketBuffers[10];
		int[] bucketFaceBuffer = faceDepths;
		if (bufferIdx == bufferLen) {
			bufferIdx = 0;
			bufferLen = bucketCounts2[11];
			bucketBuffer = bucketBuffers[11];
			bucketFaceBuffer = bucketFace;
		}
		int nextDepth;
		if (bufferIdx < bufferLen) {
			nextDepth = bucketFaceBuffer[bufferIdx];
		} else {
			nextDepth = 1524579060;
		}
		for (int priority = 0; priority < 10; priority++) {
			while (priority == 0 && nextDepth > priorityA) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = 2122645245;
				}
			}
			while (priority == 3 && nextDepth > priorityB) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1135126128;
				}
			}
			while (priority == 5 && nextDepth > priorityC) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			int count = bucketCounts2[priority];
			int[] bucket = bucketBuffers[priority];
			for (int fi = 0; fi < count; fi++) {
				drawFace(bucket[fi]);
			}
		}
		while (nextDepth != -1000) {
			drawFace(bucketBuffer[bufferIdx++]);
			if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
				bufferIdx = 0;
				bucketBuffer = bucketBuffers[11];
				bufferLen = bucketCounts2[11];
				bucketFaceBuffer = bucketFace;
			}
			if (bufferIdx < bufferLen) {
				nextDepth = bucketFaceBuffer[bufferIdx];
			} else {
				nextDepth = -1000;
			}
		}
	}

	/**
	 * Draws the unclipped faces in index order, with no depth sorting.
	 */
	void drawAllFaces() {
		for (int i = 0; i < faceCount; i++) {
			if (!faceClipped[i]) {
				drawFace(i);
			}
		}
	}

	/**
	 * Passing false skips the priority path even when facePriorities exists, so faces are drawn in
	 * plain bucket order.
	 */
	void sortFaces(boolean enable) {
		// The face index is a char because bucketFaces stores chars, which limits indices to
		// 65535.
		for (char i = 0; i < faceCount; i++) {
			if (!faceClipped[i]) {
				// The bucket index is the truncated mean of the three vertex depths plus
				// depthOffset; depths 100, 101 and 105 with offset 20 give 306 / 3 + 20 = 122, so
				// the sum must land in 0 to bucketCount - 1.
				int faceDepth = (vertexDepth[faceVertexA[i]] + vertexDepth[faceVertexB[i]] + vertexDepth[faceVertexC[i]]) / 3 + depthOffset;
				bucketFaces[faceDepth][bucketCounts[faceDepth]++] = i;
			}
		}
		if (facePriorities != null && enable) {
			drawBucketedByPriority();
			return;
		}
		// Buckets run from the highest index down, so faces with larger depth are drawn first and
		// nearer ones paint over them.
		for (int i = bucketCount - 1; i >= 0; i--) {
			char count = bucketCounts[i];
			if (count > 0) {
				char[] bucket = bucketFaces[i];
				for (int fi = 0; fi < count; fi++) {
					drawFace(bucket[fi]);
				}
			}
		}
	}

	/**
	 * Turns the model about its X axis by the table angle, with sine and cosine scaled by 65536
	 * and removed by the >> 16; coordinates are truncated to int first, so fractional parts are
	 * lost.
	 */
	public static void rotate(ModelData2 model, int orient) {
		if (model == null) {
			model.flipVertices();
			return;
		}
		int s = sinTable[orient];
		int c = cosTable[orient];
		for (int vi = 0; vi < model.vertexCount; vi++) {
			// The new Y is held in z until the Z update, which still needs the old Y, has been
			// made.
			int z = ((int) model.vertexY[vi] * c - (int) model.vertexZ2[vi] * s) >> 16;
			model.vertexZ2[vi] = ((int) model.vertexY[vi] * s + (int) model.vertexZ2[vi] * c) >> 16;
			model.vertexY[vi] = z;
		}
		// The cached copy of the model is invalidated because the vertices changed.
		ModelCache.invalidate(model);
	}

	/**
	 * Splits the depth-sorted faces into priority lists 0 to 11, keeping far-to-near order within
	 * each list. Lists 0 to 9 are drawn in priority order, and lists 10 and 11 are merged into it
	 * by depth.
	 */
	void drawBucketedByPriority() {
		int priorityA = 0;
		int priorityB = 0;
		int priorityC = 0;
		for (int i = 0; i < 12; i++) {
			bucketCounts2[i] = 0;
			bucketPrioritySums[i] = 0;
		}
		for (int i = bucketCount - 1; i >= 0; i--) {
			char bucketFaceCount = bucketCounts[i];
			if (bucketFaceCount > 0) {
				char[] bucketArr = bucketFaces[i];
				for (int fi = 0; fi < bucketFaceCount; fi++) {
					char label = bucketArr[fi];
					byte faceLabel = facePriorities[label];
					int faceLabelCount = bucketCounts2[faceLabel]++;
					bucketBuffers[faceLabel][faceLabelCount] = label;
					// For priorities below 10 only the sum of bucket depths is kept, to compute
					// group averages later.
					if (faceLabel < 10) {
						bucketPrioritySums[faceLabel] += i;
						continue;
					}
					// Priority 10 and 11 faces record their own bucket depth, in faceDepths and
					// bucketFace, at the same index as the face in their list.
					if (faceLabel == 10) {
						faceDepths[faceLabelCount] = i;
						continue;
					}
					bucketFace[faceLabelCount] = i;
				}
			}
		}
		// priorityA is the average depth of all priority 1 and 2 faces; depths 40 and 60 at
		// priority 1 and 50 at priority 2 give 150 / 3 = 50. The count check prevents a division
		// by zero, and without such faces the threshold stays 0.
		if (bucketCounts2[1] > 0 || bucketCounts2[2] > 0) {
			priorityA = (bucketPrioritySums[1] + bucketPrioritySums[2]) / (bucketCounts2[1] + bucketCounts2[2]);
		}
		if (bucketCounts2[3] > 0 || bucketCounts2[4] > 0) {
			priorityB = (bucketPrioritySums[3] + bucketPrioritySums[4]) / (bucketCounts2[3] + bucketCounts2[4]);
		}
		if (bucketCounts2[6] > 0 || bucketCounts2[8] > 0) {
			priorityC = (bucketPrioritySums[6] + bucketPrioritySums[8]) / (bucketCounts2[6] + bucketCounts2[8]);
		}
		// Lists 10 and 11 are read as one stream: list 10 first, then list 11 once list 10 is used
		// up or empty.
		int bufferIdx = 0;
		int bufferLen = bucketCounts2[10];
		int[] bucketBuffer = bucketBuffers[10];
		int[] bucketFaceBuffer = faceDepths;
		if (bufferIdx == bufferLen) {
			bufferIdx = 0;
			bufferLen = bucketCounts2[11];
			bucketBuffer = bucketBuffers[11];
			bucketFaceBuffer = bucketFace;
		}
		// -1000 marks that no priority 10/11 faces are left to draw.
		int nextDepth;
		if (bufferIdx < bufferLen) {
			nextDepth = bucketFaceBuffer[bufferIdx];
		} else {
			nextDepth = -1000;
		}
		// Before priority 0, 3 and 5 faces are drawn, the stream draws its faces that lie deeper
		// than priorityA, priorityB or priorityC. With priorityA 50, a priority 10 face at depth
		// 70 is drawn before priority 0, while one at 45 waits for a later threshold.
		for (int priority = 0; priority < 10; priority++) {
			while (priority == 0 && nextDepth > priorityA) {
				drawFace(bucketBuffer[bufferIdx++]);
				// The bucketBuffers[11] check keeps list 11 from being entered twice.
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			while (priority == 3 && nextDepth > priorityB) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			while (priority == 5 && nextDepth > priorityC) {
				drawFace(bucketBuffer[bufferIdx++]);
				if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
					bufferIdx = 0;
					bufferLen = bucketCounts2[11];
					bucketBuffer = bucketBuffers[11];
					bucketFaceBuffer = bucketFace;
				}
				if (bufferIdx < bufferLen) {
					nextDepth = bucketFaceBuffer[bufferIdx];
				} else {
					nextDepth = -1000;
				}
			}
			// Each priority list is drawn as a block, in the far-to-near order it was filled in.
			int count = bucketCounts2[priority];
			int[] bucket = bucketBuffers[priority];
			for (int fi = 0; fi < count; fi++) {
				drawFace(bucket[fi]);
			}
		}
		// Stream faces that passed no threshold are drawn after all of priorities 0 to 9.
		while (nextDepth != -1000) {
			drawFace(bucketBuffer[bufferIdx++]);
			if (bufferIdx == bufferLen && bucketBuffer != bucketBuffers[11]) {
				bufferIdx = 0;
				bucketBuffer = bucketBuffers[11];
				bufferLen = bucketCounts2[11];
				bucketFaceBuffer = bucketFace;
			}
			if (bufferIdx < bufferLen) {
				nextDepth = bucketFaceBuffer[bufferIdx];
			} else {
				nextDepth = -1000;
			}
		}
	}

	@Override
	public int getSceneId() {
		return this.sceneId;
	}

	@Override
	public int[] getTexIndices3() {
		return this.faceLabels;
	}

	/**
	 * Sets the raster alpha for the face, skips it when it does not belong to the current render
	 * pass, and rasterizes it with its three projected vertices.
	 */
	final void drawFace(int face) {
		if (faceAlpha == null) {
			Camera.rasterState.alpha = 0;
		} else {
			// A stored alpha of -1, which would read as 255 once masked, is drawn as 253 instead.
			Camera.rasterState.alpha = (faceAlpha[face] == -1 ? 253 : faceAlpha[face]) & 0xFF;
		}
		// Each render pass draws either only the opaque or only the translucent faces.
		if (Camera.rasterState.renderPass == 1 && Camera.rasterState.alpha == 0) {
			return;
		}
		if (Camera.rasterState.renderPass == 0 && Camera.rasterState.alpha != 0) {
			return;
		}
		// Faces marked in faceClipped2 cross the near plane and need new vertices.
		if (faceClipped2[face]) {
			drawClippedFace(face);
			return;
		}
		int vertexA = faceVertexA[face];
		int vertexB = faceVertexB[face];
		int vertexC = faceVertexC[face];
		// Faces marked in faceEdgeClipped tell the rasterizer to clip against the screen edges.
		Camera.rasterState.clipEdges = faceEdgeClipped[face];
		// The bias is twice the face's signed byte and is subtracted from each vertex depth before
		// the depth adjustment.
		int bias = faceBias == null ? 0 : faceBias[face] * 2;
		float az1 = KeyFilter.adjustDepth(screenZ[vertexA] - bias, 1503028787);
		float az2 = KeyFilter.adjustDepth(screenZ[vertexB] - bias, 1198830948);
		float az3 = KeyFilter.adjustDepth(screenZ[vertexC] - bias, 1614305668);
		// Colors go in the order A, C, B: faceColorC belongs to vertex B and faceColorB to vertex
		// C, the same pairing used in drawClippedFace.
		RangeWorkTask.drawTriangle(this, face, screenY[vertexA], screenY[vertexB], screenY[vertexC], screenX[vertexA], screenX[vertexB],
				screenX[vertexC], az1, az2, az3, faceColorA[face], faceColorC[face], faceColorB[face]);
	}

	/**
	 * True only for faces whose index is below animationFlags; drawClippedFace uses it to choose
	 * the Alt raster variants.
	 */
	boolean isTexturedFace(int face) {
		return face < animationFlags;
	}

	@Override
	public void drawOrtho(int object, int networkIndex, int a, int b, int c, int light, int z, int rotation) {
		transformVertices(object, networkIndex, a, b, c, light, z, rotation);
	}

	// Faces crossing the near plane (z < 50) are cut at z = 50 before they are rasterized.
	final void drawClippedFace(int face) {
		int fx = Camera.getCenterX();
		int fy = Camera.getCenterY();
		int clipCount = 0;
		int vertexA = faceVertexA[face];
		int vertexB = faceVertexB[face];
		int vertexC = faceVertexC[face];
		int za = projectedZ[vertexA];
		int zb = projectedZ[vertexB];
		int zc = projectedZ[vertexC];
		if (faceAlpha == null) {
			Camera.rasterState.alpha = 0;
		} else {
			// Unlike drawFace, an alpha byte of -1 is not remapped here.
			Camera.rasterState.alpha = faceAlpha[face] & 0xFF;
		}
		int ax;
		int ay;
		int color;
		if (za >= 50) {
			clipX[clipCount] = (int) screenX[vertexA];
			clipY[clipCount] = (int) screenY[vertexA];
			clipDepth[clipCount] = screenZ[vertexA];
			clipColors[clipCount++] = faceColorA[face];
		} else {
			ax = projectedX[vertexA];
			ay = projectedY[vertexA];
			color = faceColorA[face];
			if (zc >= 50) {
				// t is a 16.16 fraction of the way from A toward C, and x, y and color are
				// interpolated from A by it. With za 30 and zc 80 the cut point lies two fifths of
				// the way along that edge.
				int t = (50 - za) * clipRatioTable[zc - za];
				// The cut point lies at depth 50, so it is projected by scaling by zoom / 50
				// around the screen centre; its depth is fixed at 50.
				clipX[clipCount] = fx + (ax + ((projectedX[vertexC] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexC] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorB[face] - color) * t >> 16);
			}
			if (zb >= 50) {
				int t = (50 - za) * clipRatioTable[zb - za];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexB] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexB] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorC[face] - color) * t >> 16);
			}
		}
		// Vertex B works like A, cutting its edges toward A and C; the order of points keeps the
		// outline going around the face.
		if (zb >= 50) {
			clipX[clipCount] = (int) screenX[vertexB];
			clipY[clipCount] = (int) screenY[vertexB];
			clipDepth[clipCount] = screenZ[vertexB];
			clipColors[clipCount++] = faceColorC[face];
		} else {
			ax = projectedX[vertexB];
			ay = projectedY[vertexB];
			color = faceColorC[face];
			if (za >= 50) {
				int t = (50 - zb) * clipRatioTable[za - zb];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexA] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexA] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorA[face] - color) * t >> 16);
			}
			if (zc >= 50) {
				int t = (50 - zb) * clipRatioTable[zc - zb];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexC] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexC] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorB[face] - color) * t >> 16);
			}
		}
		if (zc >= 50) {
			clipX[clipCount] = (int) screenX[vertexC];
			clipY[clipCount] = (int) screenY[vertexC];
			clipDepth[clipCount] = screenZ[vertexC];
			clipColors[clipCount++] = faceColorB[face];
		} else {
			ax = projectedX[vertexC];
			ay = projectedY[vertexC];
			color = faceColorB[face];
			if (zb >= 50) {
				int t = (50 - zc) * clipRatioTable[zb - zc];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexB] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexB] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorC[face] - color) * t >> 16);
			}
			if (za >= 50) {
				int t = (50 - zc) * clipRatioTable[za - zc];
				clipX[clipCount] = fx + (ax + ((projectedX[vertexA] - ax) * t >> 16)) * Camera.getZoom() / 50;
				clipY[clipCount] = fy + (ay + ((projectedY[vertexA] - ay) * t >> 16)) * Camera.getZoom() / 50;
				clipDepth[clipCount] = 50f;
				clipColors[clipCount++] = color + ((faceColorA[face] - color) * t >> 16);
			}
		}
		// Only the first three points are read here; a fourth is read only when the quad case uses
		// clipX[3].
		int x0 = clipX[0];
		int x1 = clipX[1];
		int x2 = clipX[2];
		int y0 = clipY[0];
		int y1 = clipY[1];
		int y2 = clipY[2];
		int bias = faceBias == null ? 0 : faceBias[face] * 2;
		float d0 = KeyFilter.adjustDepth(clipDepth[0] - bias, 1410821548);
		float d1 = KeyFilter.adjustDepth(clipDepth[1] - bias, 947171449);
		float d2 = KeyFilter.adjustDepth(clipDepth[2] - bias, 1312869170);
		// Edge clipping is turned on only when a point's x falls outside 0 to
		// Camera.getClipMaxX(); y is not checked.
		Camera.rasterState.clipEdges = false;
		int cachedWidth = Camera.getClipMaxX();
		if (clipCount == 3) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > cachedWidth || x1 > cachedWidth || x2 > cachedWidth) {
				Camera.rasterState.clipEdges = true;
			}
			RangeWorkTask.drawTriangle(this, face, y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
		}
		// A four-point outline is drawn as two triangles, (0, 1, 2) and (0, 2, 3).
		if (clipCount == 4) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > cachedWidth || x1 > cachedWidth || x2 > cachedWidth || clipX[3] < 0
					|| clipX[3] > cachedWidth) {
				Camera.rasterState.clipEdges = true;
			}
			// A texture of -1 or no texture array means a colored face: a faceColorB of -1 marks a
			// flat face whose faceColorA is an index into colorPalette, otherwise the clipped
			// per-point colors are shaded.
			if (faceTextures == null || faceTextures[face] == -1) {
				boolean flat = isTexturedFace(face);
				if (faceColorB[face] == -1 && flat) {
					color = colorPalette[faceColorA[face]];
					Camera.drawFlatTriangleAlt(y0, y1, y2, x0, x1, x2, d0, d1, d2, color);
					Camera.drawFlatTriangleAlt(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color);
				} else if (faceColorB[face] == -1) {
					color = colorPalette[faceColorA[face]];
					Camera.drawFlatTriangle(y0, y1, y2, x0, x1, x2, d0, d1, d2, color);
					Camera.drawFlatTriangle(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color);
				} else if (flat) {
					Camera.drawShadedTriangleAlt(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
					Camera.drawShadedTriangleAlt(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3]);
				} else {
					Camera.drawShadedTriangle(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2]);
					Camera.drawShadedTriangle(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3]);
				}
			} else {
				int vA;
				int vB;
				int vC;
				// Texture mapping uses the face's own vertices unless faceLabels2 names a slot,
				// read as an unsigned byte, that picks three vertices from faceSkinIds,
				// skinVertexA and faceLabels.
				if (faceLabels2 == null || faceLabels2[face] == -1) {
					vA = vertexA;
					vB = vertexB;
					vC = vertexC;
				} else {
					int texIndex = faceLabels2[face] & 0xFF;
					vA = faceSkinIds[texIndex];
					vB = skinVertexA[texIndex];
					vC = faceLabels[texIndex];
				}
				boolean flat = faceColorB[face] == -1;
				short tex = faceTextures[face];
				// Unlike the untextured flat case, the textured flat case passes faceColorA
				// directly, with no palette lookup.
				if (flat) {
					color = faceColorA[face];
					Camera.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, d0, d1, d2, color, color, color,
							projectedX[vA], projectedX[vB], projectedX[vC], projectedY[vA], projectedY[vB], projectedY[vC],
							projectedZ[vA], projectedZ[vB], projectedZ[vC], tex);
					Camera.drawTexturedTriangle(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], color, color, color,
							projectedX[vA], projectedX[vB], projectedX[vC], projectedY[vA], projectedY[vB], projectedY[vC],
							projectedZ[vA], projectedZ[vB], projectedZ[vC], tex);
				} else {
					Camera.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, d0, d1, d2, clipColors[0], clipColors[1], clipColors[2],
							projectedX[vA], projectedX[vB], projectedX[vC], projectedY[vA], projectedY[vB], projectedY[vC],
							projectedZ[vA], projectedZ[vB], projectedZ[vC], tex);
					Camera.drawTexturedTriangle(y0, y2, clipY[3], x0, x2, clipX[3], d0, d2, clipDepth[3], clipColors[0], clipColors[2], clipColors[3],
							projectedX[vA], projectedX[vB], projectedX[vC], projectedY[vA], projectedY[vB], projectedY[vC],
							projectedZ[vA], projectedZ[vB], projectedZ[vC], tex);
				}
			}
		}
	}

	public void renderPacket(AnimMaya anim, int group) {
		applyFaceTransparencyOffset(this, anim, group);
	}

	/**
	 * Animation is applied only when animSequence yields an animator, and the frame is applied
	 * only when applyTransforms1 is set. Face transparency changes are skipped in conversation
	 * mode.
	 */
	public void animate(TileGroup animSequence, AnimMaya animApply, int group, boolean[] blendMask, boolean conversationMode, boolean applyTransforms1) {
		NodeTable animator = TileGroup.getExtraOf(animSequence, (byte) -12);
		if (animator != null) {
			animator.broadcast(animApply, group, blendMask, conversationMode, (byte) -46);
			if (applyTransforms1) {
				applyAnimationFrame(animator, animApply.getFrameIndex(1070255250));
			}
		}
		if (!conversationMode && animApply.hasFaceChanges((byte) 61)) {
			applyFaceTransparencyOffset(this, animApply, group);
		}
	}

	/**
	 * A null value resets the node and leaves the current animation alone. Otherwise the existing
	 * Orientation is reused and overwritten, and flags is stored as animationFlags, which also
	 * drives isTexturedFace.
	 */
	public void setOverlay(Orientation paints, short flags) {
		if (paints == null) {
			AbstractValueNode.resetNode(this);
			return;
		}
		if (animation == null) {
			animation = new Orientation();
		}
		animation.copyFrom(paints);
		animationFlags = flags;
	}

	/**
	 * Each coordinate is truncated to int before the offset is added, so 10.7 moved by 5 becomes
	 * 15.
	 */
	public void translate3(int x, int y, int z) {
		for (int i = 0; i < vertexCount; i++) {
			vertexX[i] = (int) vertexX[i] + x;
			vertexY[i] = (int) vertexY[i] + y;
			vertexZ2[i] = (int) vertexZ2[i] + z;
		}
		ModelCache.invalidate(this);
	}

	void setRenderMode(Tag mode) {
		renderMode = mode;
	}

	/**
	 * Maps each (x, z) to (z, -x), a quarter turn about the Y axis; bounds are recomputed because
	 * the extents change.
	 */
	public void flipVertices() {
		for (int i = 0; i < vertexCount; i++) {
			float tmp = vertexX[i];
			vertexX[i] = vertexZ2[i];
			vertexZ2[i] = -tmp;
		}
		updateBounds();
	}

	public void animateFrames(SlotTable loadedAnim, FrameGroup loadedAnimGroup, int entry, FrameGroup skip, int baseNodeIdx,
			int idx, int c) {
		// Nothing happens without vertex groups or when entry is -1.
		if (vertexGroups != null && entry != -1) {
			AnimationFrame frame = loadedAnimGroup.frames[entry];
			TileGroup anim = frame.group;
			AnimationFrame skipFrame = null;
			if (skip != null) {
				skipFrame = skip.frames[baseNodeIdx];
				// The second frame is used only when it belongs to the same group as the main
				// frame.
				if (skipFrame.group != anim) {
					skipFrame = null;
				}
			}
			// The origin is reset so that applyFrameAnimation starts from zero.
			loadedAnim.originX = 0f;
			loadedAnim.originY = 0f;
			loadedAnim.originZ = 0f;
			applyFrameAnimation(loadedAnim, anim, frame, skipFrame, (float) idx + (float) AnimationClock.offset, c);
			updateBounds();
		}
	}

	@Override
	void render(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag,
			int plane, int flags, boolean pitchOnly) {
		// Positions are made relative to the camera before drawing.
		drawModel(this, rotation, pitch, yaw, x - cameraX, y - cameraY, z - cameraZ, tag);
	}

	@Override
	void renderScene(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag,
			int plane, int flags, boolean pitchOnly) {
		drawModel(this, rotation, pitch, yaw, x - cameraX, y - cameraY, z - cameraZ, tag);
	}

	@Override
	void renderView(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag,
			int plane, int flags, boolean pitchOnly) {
		drawModel(this, rotation, pitch, yaw, x - cameraX, y - cameraY, z - cameraZ, tag);
	}
}
