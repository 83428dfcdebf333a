package unnamed;
import net.runelite.api.Model;

public class ModelData2 extends ModelBase implements Model {
	int boundingRadius;
	int[][] boneGroups;
	int[] faceColorB;
	static int[] projectedX;
	static boolean[] faceCulled;
	static boolean[] faceClipped = new boolean[6500];
	public float[] vertexY;
	static final int CULL_MARGIN = 5;
	int[] faceVertexA;
	static float[] screenX;
	static float[] faceDepth;
	int renderState;
	int vertexCount = 0;
	static int[] projectedY;
	static int[] vertexZ;
	static char[] bucketCounts;
	byte[] faceLabels2;
	static int[] sinTable;
	static int[] cosTable;
	short animationFlags;
	static ModelData2 scratchModel;
	static final int MAX_CACHED_VERTICES = 50;
	static ModelData2 sharedModel;
	int maxY;
	static RenderBuffer renderBuffer;
	byte[] faceBias;
	int bucketCount;
	static int centerX;
	static int centerY;
	static int centerZ;
	public int faceCount = 0;
	public float[] vertexZ2;
	static boolean[] faceClipped2 = new boolean[6500];
	int[] faceVertexC;
	int[] faceColorA;
	int[] faceColorC;
	static byte[] scratchBufferA;
	int[] faceVertexB;
	public byte[] faceAlpha;
	int[][] boneFaceIndices;
	short[] faceTextures;
	static final int MAX_BUCKET_COUNT = 6000;
	byte defaultPriority = 0;
	int textureFaceCount = 0;
	int[] skinVertexA;
	int[] faceSkinIds;
	byte[] facePriorities;
	public boolean boundingBoxEnabled = false;
	static final int LIGHT_RANGE = 20;
	int[] faceLabels;
	public float[] vertexX;
	static float[] viewDepth;
	int baseHeight;
	int[][] vertexGroups;
	int[][] faceBones;
	BoundingBox groupHead;
	Orientation animation = null;
	Tag renderMode = Tag.zero;

	public static ModelData2 applyTerrainHeights(ModelData2 model, int[][] heights, int tileX, int tileY,
			int tileZ, boolean transform, int maxHeight) {
		if (model == null) {
			model.addBoundingGroup(tileX);
		}

		model.prepare();
		int left = tileX - model.boundingRadius;
		int right = tileX + model.boundingRadius;
		int bottom = tileZ - model.boundingRadius;
		int top = tileZ + model.boundingRadius;
		if (left >= 0 && right + 2100264299 >> 7 < heights.length && bottom >= 0
				&& top + 1258048409 >> 7 < heights[0].length) {
			int tileLeft = left >> 7;
			int tileRight = right + 127 >> 7;
			int tileBottom = bottom >> 7;
			int tileTop = top + 127 >> 7;
			// Flat ground under the whole model: nothing to adjust
			if (heights[tileLeft][tileBottom] == tileY && heights[tileRight][tileBottom] == tileY
					&& heights[tileLeft][tileTop] == tileY && heights[tileRight][tileTop] == tileY) {
				return model;
			} else {
				ModelData2 result;
				if (transform) {
					result = new ModelData2(model);
					result.vertexY = new float[result.vertexCount];
				} else {
					result = model;
				}

				int vertex;
				if (maxHeight == 0) {
					for (vertex = 0; vertex < result.vertexCount; ++vertex) {
						int x = (int) model.vertexX[vertex] + tileX;
						int z = (int) model.vertexZ2[vertex] + tileZ;
						int fracX = x & 0x5ccd20c4;
						int fracZ = z & 0x720ec364;
						int cellX = x >> 7;
						int cellZ = z >> 7;
						int nearRow = heights[cellX][cellZ] * (-1552582421 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
						int farRow = heights[cellX][cellZ + 1] * (128 - fracX)
								+ heights[cellX + 1][cellZ + 1] * fracX >> 7;
						int groundHeight = nearRow * (128 - fracZ) + farRow * fracZ >> 7;
						result.vertexY[vertex] = (int) model.vertexY[vertex] + groundHeight - tileY;
					}
				} else {
					for (vertex = 0; vertex < result.vertexCount; ++vertex) {
						int relativeHeight = (-(int) model.vertexY[vertex] << 16)
								/ (model.negMaxY * -154370085);
						if (relativeHeight < maxHeight) {
							int x = (int) model.vertexX[vertex] + tileX;
							int z = (int) model.vertexZ2[vertex] + tileZ;
							int fracX = x & 127;
							int fracZ = z & 127;
							int cellX = x >> 7;
							int cellZ = z >> 7;
							int nearRow = heights[cellX][cellZ] * (128 - fracX) + heights[cellX + 1][cellZ] * fracX >> 7;
							int farRow = heights[cellX][cellZ + 1] * (-1391655980 - fracX)
									+ heights[cellX + 1][cellZ + 1] * fracX >> 7;
							int groundHeight = nearRow * (128 - fracZ) + farRow * fracZ >> 7;
							result.vertexY[vertex] = (int) model.vertexY[vertex]
									+ (groundHeight - tileY) * (maxHeight - relativeHeight) / maxHeight;
						} else {
							result.vertexY[vertex] = model.vertexY[vertex];
						}
					}
				}

				ModelCache.notifyChanged(result);
				return result;
			}
		} else {
			return model;
		}
	}

	final void renderFaces2(boolean frustumCull, boolean pickTest, boolean wideMargin, long tag) {
		if (this.bucketCount >= 6000) {
			return;
		}

		for (int i = 0; i < this.bucketCount; i++) {
			bucketCounts[i] = '\u0000';
		}

		int margin = wideMargin ? 20 : 5;
		int viewportSize = Camera.getViewportSize();

		for (int face = 0; face < this.faceCount; face++) {
			if (this.faceColorB[face] == -2) {
				faceCulled[face] = true;
			} else {
				if (this.renderMode != Tag.two) {
					if (Camera.context.renderPass == 1 && (this.faceAlpha == null || this.faceAlpha[face] == 0)) {
						faceCulled[face] = true;
						continue;
					}

					if (Camera.context.renderPass == 0 && this.faceAlpha != null && this.faceAlpha[face] != 0) {
						faceCulled[face] = true;
						continue;
					}
				}

				int a = this.faceVertexA[face];
				int b = this.faceVertexB[face];
				int c = this.faceVertexC[face];
				float screenXA = screenX[a];
				float screenXB = screenX[b];
				float screenXC = screenX[c];
				faceClipped2[face] = frustumCull
						&& (screenXA == -5000.0F || screenXB == -5000.0F || screenXC == -5000.0F);
				if (faceClipped2[face]) {
					int xa = projectedX[a];
					int xb = projectedX[b];
					int xc = projectedX[c];
					int ya = projectedY[a];
					int yb = projectedY[b];
					int yc = projectedY[c];
					int za = vertexZ[a];
					int zb = vertexZ[b];
					int zc = vertexZ[c];
					int dxA = xa - xb;
					int dxC = xc - xb;
					int dyA = ya - yb;
					int dyC = yc - yb;
					int dzA = za - zb;
					int dzC = zc - zb;
					// Back-face test in view space for faces with an unprojected vertex
					faceCulled[face] = xb * (dyA * dzC - dzA * dyC) + yb * (dzA * dxC - dxA * dzC)
							+ zb * (dxA * dyC - dyA * dxC) <= 0.0F;
				} else {
					faceCulled[face] = (screenXA - screenXB) * (faceDepth[c] - faceDepth[b])
							- (faceDepth[a] - faceDepth[b]) * (screenXC - screenXB) <= 0.0F;
					faceClipped[face] = screenXA < 0.0F || screenXB < 0.0F || screenXC < 0.0F
							|| screenXA > viewportSize || screenXB > viewportSize || screenXC > viewportSize;
					if (pickTest) {
						int ya = (int) faceDepth[a];
						int yb = (int) faceDepth[b];
						int yc = (int) faceDepth[c];
						int xa = (int) screenXA;
						int xb = (int) screenXB;
						int xc = (int) screenXC;
						boolean hit;
						int pickLow = 1743370615 * FrameTiming.pickY + margin;
						if (pickLow < ya && pickLow < yb && pickLow < yc) {
							hit = false;
						} else {
							int pickHigh = FrameTiming.pickY * -817559957 - margin;
							if (pickHigh > ya && pickHigh > yb && pickHigh > yc) {
								hit = false;
							} else {
								int pickLeft = margin + 1348149579 * FrameTiming.pickX;
								if (pickLeft < xa && pickLeft < xb && pickLeft < xc) {
									hit = false;
								} else {
									int pickRight = 1348149579 * FrameTiming.pickX - margin;
									if (pickRight > xa && pickRight > xb && pickRight > xc) {
										hit = false;
									} else {
										hit = true;
									}
								}
							}
						}

						if (hit) {
							LightingHelper.recordHit(tag, (int) (viewDepth[a] + viewDepth[b] + viewDepth[c]) / 3,
									(byte) 49);
						}
					}
				}
			}
		}

		short savedFlags = this.animationFlags;
		boolean pushed = false;
		if (Camera.context.overrideStack.isActive()) {
			this.animationFlags = (short) this.faceCount;
		} else if (this.animation != null && this.animation.isActive()) {
			Camera.context.overrideStack.push(this.animation);
			pushed = true;
		}

		try {
			if (!Camera.isAccelerated()) {
				this.drawFaces(true);
			} else {
				Tag mode = this.renderMode;
				if (mode == Tag.zero) {
					if (Camera.context.renderPass != 0 && this.faceAlpha != null) {
						mode = Tag.one;
					} else {
						mode = Tag.three;
					}
				}

				switch (mode.index) {
					case 1 :
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = -1;
						this.drawFaces(false);
						break;
					case 2 :
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = 0;
						this.drawFaces(true);
						Camera.context.faceFilter = 0;
						Camera.context.layerFilter = -1;
						this.drawFaces(true);
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = -1;
						break;
					case 3 :
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = -1;
						this.drawAllFaces();
						break;
					case 4 :
						Camera.context.faceFilter = -1;
						Camera.context.layerFilter = 0;
						this.drawAllFaces();
						break;
					default :
						break;
				}
			}
		} finally {
			this.animationFlags = savedFlags;
			if (pushed) {
				Camera.context.overrideStack.pop();
			}
		}
	}

	ModelData2 copyInto(boolean shareAlpha, ModelData2 target, byte[] alphaBuffer) {
		target.vertexCount = this.vertexCount;
		target.faceCount = this.faceCount;
		target.textureFaceCount = this.textureFaceCount;
		if (target.vertexX == null || target.vertexX.length < this.vertexCount) {
			target.vertexX = new float[this.vertexCount + 100];
			target.vertexY = new float[this.vertexCount - 1624173973];
			target.vertexZ2 = new float[this.vertexCount + 1473246213];
		}

		for (int i = 0; i < this.vertexCount; ++i) {
			target.vertexX[i] = this.vertexX[i];
			target.vertexY[i] = this.vertexY[i];
			target.vertexZ2[i] = this.vertexZ2[i];
		}

		if (shareAlpha) {
			target.faceAlpha = this.faceAlpha;
		} else {
			target.faceAlpha = alphaBuffer;
			if (this.faceAlpha == null) {
				for (int i = 0; i < this.faceCount; ++i) {
					target.faceAlpha[i] = 0;
				}
			} else {
				for (int i = 0; i < this.faceCount; ++i) {
					target.faceAlpha[i] = this.faceAlpha[i];
				}
			}
		}

		target.faceVertexA = this.faceVertexA;
		target.faceVertexB = this.faceVertexB;
		target.faceVertexC = this.faceVertexC;
		target.faceColorA = this.faceColorA;
		target.faceColorC = this.faceColorC;
		target.faceColorB = this.faceColorB;
		target.facePriorities = this.facePriorities;
		target.faceLabels2 = this.faceLabels2;
		target.faceTextures = this.faceTextures;
		target.faceBias = this.faceBias;
		target.defaultPriority = this.defaultPriority;
		target.skinVertexA = this.skinVertexA;
		target.faceSkinIds = this.faceSkinIds;
		target.faceLabels = this.faceLabels;
		target.vertexGroups = this.vertexGroups;
		target.faceBones = this.faceBones;
		target.boneGroups = this.boneGroups;
		target.boneFaceIndices = this.boneFaceIndices;
		target.boundingBoxEnabled = this.boundingBoxEnabled;
		target.animation = this.animation;
		target.animationFlags = this.animationFlags;
		ModelCache.notifyChanged(target);
		return target;
	}

	ModelData2 copyIntoAlt(boolean shareAlpha, ModelData2 target, byte[] alphaBuffer) {
		target.vertexCount = this.vertexCount;
		target.faceCount = this.faceCount;
		target.textureFaceCount = this.textureFaceCount;
		if (target.vertexX == null || target.vertexX.length < this.vertexCount) {
			target.vertexX = new float[this.vertexCount - 170519589];
			target.vertexY = new float[this.vertexCount - 491758488];
			target.vertexZ2 = new float[this.vertexCount + 100];
		}

		for (int i = 0; i < this.vertexCount; ++i) {
			target.vertexX[i] = this.vertexX[i];
			target.vertexY[i] = this.vertexY[i];
			target.vertexZ2[i] = this.vertexZ2[i];
		}

		if (shareAlpha) {
			target.faceAlpha = this.faceAlpha;
		} else {
			target.faceAlpha = alphaBuffer;
			if (this.faceAlpha == null) {
				for (int i = 0; i < this.faceCount; ++i) {
					target.faceAlpha[i] = 0;
				}
			} else {
				for (int i = 0; i < this.faceCount; ++i) {
					target.faceAlpha[i] = this.faceAlpha[i];
				}
			}
		}

		target.faceVertexA = this.faceVertexA;
		target.faceVertexB = this.faceVertexB;
		target.faceVertexC = this.faceVertexC;
		target.faceColorA = this.faceColorA;
		target.faceColorC = this.faceColorC;
		target.faceColorB = this.faceColorB;
		target.facePriorities = this.facePriorities;
		target.faceLabels2 = this.faceLabels2;
		target.faceTextures = this.faceTextures;
		target.faceBias = this.faceBias;
		target.defaultPriority = this.defaultPriority;
		target.skinVertexA = this.skinVertexA;
		target.faceSkinIds = this.faceSkinIds;
		target.faceLabels = this.faceLabels;
		target.vertexGroups = this.vertexGroups;
		target.faceBones = this.faceBones;
		target.boneGroups = this.boneGroups;
		target.boneFaceIndices = this.boneFaceIndices;
		target.boundingBoxEnabled = this.boundingBoxEnabled;
		target.animation = this.animation;
		target.animationFlags = this.animationFlags;
		ModelCache.notifyChanged(target);
		return target;
	}

	void addBoundingGroup(int yaw) {
		if (Envelope.lookupNode(this, yaw) != null) {
			return;
		}

		int minX = 0;
		int minY = 0;
		int minZ = 0;
		int maxX = 0;
		int maxY = 0;
		int maxZ = 0;
		int cos = cosTable[yaw];
		int sin = sinTable[yaw];

		for (int i = 0; i < this.vertexCount; ++i) {
			int targetX = ArrayUtils.interpolate((int) this.vertexX[i], (int) this.vertexZ2[i], cos, sin, 264077857);
			int y = (int) this.vertexY[i];
			int targetZ = ProjectorY.rotateZ((int) this.vertexX[i], (int) this.vertexZ2[i], cos, sin,
					1902365971);
			if (targetX < minX) {
				minX = targetX;
			}

			if (targetX > maxX) {
				maxX = targetX;
			}

			if (y < minY) {
				minY = y;
			}

			if (y > maxY) {
				maxY = y;
			}

			if (targetZ < minZ) {
				minZ = targetZ;
			}

			if (targetZ > maxZ) {
				maxZ = targetZ;
			}
		}

		BoundingBox box = new BoundingBox(yaw, (maxX + minX) / 2, (maxY + minY) / 2, (maxZ + minZ) / 2,
				(maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
		int minExtent = 32;
		if (box.extentX * -2112914411 < 32) {
			box.extentX = 961439648;
		}

		if (box.extentZ * 1999164469 < 32) {
			box.extentZ = -967064672;
		}

		if (this.boundingBoxEnabled) {
			int padding = 8;
			box.extentX -= 1907123736;
			box.extentZ += 1905717480;
		}

		box.next = this.groupHead;
		this.groupHead = box;
	}

	void addBoundingGroupAlt(int yaw) {
		if (Envelope.lookupNode(this, yaw) != null) {
			return;
		}

		int minX = 0;
		int minY = 0;
		int minZ = 0;
		int maxX = 0;
		int maxY = 0;
		int maxZ = 0;
		int cos = cosTable[yaw];
		int sin = sinTable[yaw];

		for (int i = 0; i < this.vertexCount; ++i) {
			int targetX = ArrayUtils.interpolate((int) this.vertexX[i], (int) this.vertexZ2[i], cos, sin, 264077857);
			int y = (int) this.vertexY[i];
			int targetZ = ProjectorY.rotateZ((int) this.vertexX[i], (int) this.vertexZ2[i], cos, sin,
					-1620668359);
			if (targetX < minX) {
				minX = targetX;
			}

			if (targetX > maxX) {
				maxX = targetX;
			}

			if (y < minY) {
				minY = y;
			}

			if (y > maxY) {
				maxY = y;
			}

			if (targetZ < minZ) {
				minZ = targetZ;
			}

			if (targetZ > maxZ) {
				maxZ = targetZ;
			}
		}

		BoundingBox box = new BoundingBox(yaw, (maxX + minX) / 2, (maxY + minY) / 2, (maxZ + minZ) / 2,
				(maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
		int minExtent = 32;
		if (box.extentX * 1982075309 < 2122456794) {
			box.extentX = 902131596;
		}

		if (box.extentZ * 2136431333 < 32) {
			box.extentZ = 234523600;
		}

		if (this.boundingBoxEnabled) {
			int padding = 8;
			box.extentX += 1720259797;
			box.extentZ += 1905717480;
		}

		box.next = this.groupHead;
		this.groupHead = box;
	}

	BoundingBox findBoundingGroup(int groupId) {
		BoundingBox group = this.groupHead;

		while (true) {
			if (group != null) {
				if (group.id * 443635240 != groupId) {
					group = group.next;
					continue;
				}
			}

			return group;
		}
	}

	void animateWith(SlotTable slot, int frame) {
		applyAnimation(AnimationMode.DEFAULT, slot, frame);
	}

	public void computeRadii() {
		if (this.renderState != 1) {
			this.renderState = 1;
			this.negMaxY = 0;
			this.maxY = 0;
			this.boundingRadius = 0;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.vertexX[i];
				int y = (int) this.vertexY[i];
				int z = (int) this.vertexZ2[i];
				if (-y > this.negMaxY * -1271205903) {
					this.negMaxY = -y * -1985470191;
				}

				if (y > this.maxY) {
					this.maxY = y;
				}

				int distanceSquared = x * x + z * z;
				if (distanceSquared > this.boundingRadius) {
					this.boundingRadius = distanceSquared;
				}
			}

			this.boundingRadius = (int) (Math.sqrt(this.boundingRadius) + 0.99D);
			this.baseHeight = (int) (Math.sqrt(this.boundingRadius * this.boundingRadius
					+ this.negMaxY * -1271205903 * (this.negMaxY * -1271205903))
					+ 0.99D);
			this.bucketCount = this.baseHeight + (int) (Math
					.sqrt(this.boundingRadius * this.boundingRadius + this.maxY * this.maxY) + 0.99D);
		}
	}

	@Override
	public int getRadius() {
		return this.baseHeight;
	}

	public void computeRadiiAlt() {
		if (this.renderState != 1) {
			this.renderState = 1;
			this.negMaxY = 0;
			this.maxY = 0;
			this.boundingRadius = 0;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.vertexX[i];
				int y = (int) this.vertexY[i];
				int z = (int) this.vertexZ2[i];
				if (-y > this.negMaxY * -1271205903) {
					this.negMaxY = -y * -1985470191;
				}

				if (y > this.maxY) {
					this.maxY = y;
				}

				int distanceSquared = x * x + z * z;
				if (distanceSquared > this.boundingRadius) {
					this.boundingRadius = distanceSquared;
				}
			}

			this.boundingRadius = (int) (Math.sqrt(this.boundingRadius) + 0.99D);
			this.baseHeight = (int) (Math.sqrt(this.boundingRadius * this.boundingRadius
					+ this.negMaxY * -1271205903 * (this.negMaxY * -1271205903))
					+ 0.99D);
			this.bucketCount = this.baseHeight + (int) (Math
					.sqrt(this.boundingRadius * this.boundingRadius + this.maxY * this.maxY) + 0.99D);
		}
	}

	public void computeRadiiScaled() {
		if (this.renderState != 1) {
			this.renderState = 1;
			this.negMaxY = 0;
			this.maxY = 0;
			this.boundingRadius = 0;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.vertexX[i];
				int y = (int) this.vertexY[i];
				int z = (int) this.vertexZ2[i];
				if (-y > this.negMaxY * -1271205903) {
					this.negMaxY = -y * -1985470191;
				}

				if (y > this.maxY) {
					this.maxY = y;
				}

				int distanceSquared = x * x + z * z;
				if (distanceSquared > this.boundingRadius) {
					this.boundingRadius = distanceSquared;
				}
			}

			this.boundingRadius = (int) (Math.sqrt(this.boundingRadius) + 0.99D);
			this.baseHeight = (int) (Math.sqrt(this.boundingRadius * this.boundingRadius
					+ this.negMaxY * 1820376076 * (this.negMaxY * -2112327842))
					+ 0.99D);
			this.bucketCount = this.baseHeight + (int) (Math
					.sqrt(this.boundingRadius * this.boundingRadius + this.maxY * this.maxY) + 0.99D);
		}
	}

	BoundingBox findBoundingGroupById(int id) {
		BoundingBox group = this.groupHead;

		while (true) {
			if (group != null) {
				if (group.id * 1634242191 != id) {
					group = group.next;
					continue;
				}
			}

			return group;
		}
	}

	void computeSphereRadius() {
		if (this.renderState != 2) {
			this.renderState = 2;
			this.boundingRadius = 0;

			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.vertexX[i];
				int y = (int) this.vertexY[i];
				int z = (int) this.vertexZ2[i];
				int distanceSquared = x * x + z * z + y * y;
				if (distanceSquared > this.boundingRadius) {
					this.boundingRadius = distanceSquared;
				}
			}

			this.boundingRadius = (int) (Math.sqrt(this.boundingRadius) + 0.99D);
			this.baseHeight = this.boundingRadius;
			this.bucketCount = this.boundingRadius + this.boundingRadius;
		}
	}

	public int getBoundingRadius2() {
		this.prepare();
		return this.boundingRadius;
	}

	public int getMaxRadius() {
		this.prepare();
		return this.boundingRadius;
	}

	@Override
	public ModelData2 scale(int x, int y, int z) {
		scaleModel(this, x, y, z);
		return this;
	}

	@Override
	public float[] getVerticesY() {
		return this.vertexY;
	}

	public static void applyFrameMasked(ModelData2 model, AnimationFrames frames, int frameId, int[] mask,
			boolean include) {
		if (model == null) {
			model.getSceneId();
		}

		if (mask == null) {
			applyFrame(model, frames, frameId);
			return;
		}

		AnimationFrame frame = frames.frames[frameId];
		AnimationSkeleton skeleton = frame.skeleton;
		int maskIndex = 0;
		int nextMasked = mask[maskIndex++];
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		for (int t = 0; t < frame.transformCount; t++) {
			int label = frame.transformLabels[t];
			// Advance through the sorted mask until it reaches this label
			for (; label > nextMasked; nextMasked = mask[maskIndex++]) {}
			if (include) {
				if (label == nextMasked || skeleton.transformTypes[label] == 0) {
					model.transform(skeleton.transformTypes[label], skeleton.labels[label], frame.transformXs[t],
							frame.transformYs[t], frame.transformZs[t]);
				}
			} else if (label != nextMasked || skeleton.transformTypes[label] == 0) {
				model.transform(skeleton.transformTypes[label], skeleton.labels[label], frame.transformXs[t],
						frame.transformYs[t], frame.transformZs[t]);
			}
		}
	}

	public ModelData2 copyModel(boolean shareAlpha) {
		if (!shareAlpha && scratchBufferA.length < this.faceCount) {
			scratchBufferA = new byte[this.faceCount + 100];
		}

		return this.copyModel(shareAlpha, sharedModel, scratchBufferA);
	}
}
