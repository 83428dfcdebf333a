/*
 * Keeps a set of Bone transforms decoded from a Buffer2 and derives poses from them lazily. Each
 * index's node is combined with the parent builder's node at the same index and cached, and its
 * inverse is cached in restNodes. combinedPose and workPose are rebuilt only while their dirty
 * flags are set, and setting the base pose raises both flags. The per-node Euler angles,
 * translations and column lengths are precomputed at construction. The render methods keep their
 * results in the SlotTable slot chosen by slot, gated by that slot's own flags.
 */
package unnamed;

import java.util.Arrays;

public class ModelBuilder {
	Bone workPose = new Bone();
	/**
	 * These are the Bones decoded in the constructor. Their index positions are shared with
	 * cachedNodes, restNodes and the three per-node arrays.
	 */
	final Bone[] nodes;
	/**
	 * Holds lazily built inverses of the cached combined nodes; a null entry has not been built
	 * yet.
	 */
	Bone[] restNodes;
	/**
	 * Set when basePose changes; while it is set, the next combined-pose request rebuilds
	 * combinedPose.
	 */
	boolean combinedDirty;
	public final int nodeCount;
	/**
	 * Holds each node combined with the parent's node at the same index; null entries are built on
	 * demand.
	 */
	Bone[] cachedNodes;
	/**
	 * When set, node and pose lookups recurse into this builder using the same index, so it needs
	 * a node at every index asked for.
	 */
	public ModelBuilder parent;
	Bone basePose = new Bone();
	float[][] bindOffsets;
	/**
	 * Starts true, so the first work-pose request builds the pose.
	 */
	boolean workPoseDirty = true;
	/**
	 * Holds, per node, the Euler angles of the inverted node.
	 */
	float[][] matrices;
	/**
	 * Holds, per node, the translation copied from m12, m13 and m14.
	 */
	float[][] positions;
	Bone combinedPose = new Bone();
	/**
	 * An index into SlotTable.slots that picks this builder's render buffers.
	 */
	public int slot;
	/** Read as size * -2064782363 (StorageMode.getSize). */
	int size;
	/** Read as baseHeight * -623710427 (AngleUtil.getBaseHeight). */
	int baseHeight;
	static final int FRAME_CAPACITY = 27;
	static final int LOOP_DEPTH = 2;

	float[] getBindOffset(int index) {
		return this.bindOffsets[index];
	}

	/**
	 * With guard -502866077 the method returns right after allocating, leaving every entry zero;
	 * any other value fills all three arrays.
	 */
	void initBuffers(int guard) {
		try {
			this.matrices = new float[this.nodes.length][3];
			this.positions = new float[this.nodes.length][3];
			this.bindOffsets = new float[this.nodes.length][3];
			Bone temp = MatrixFactory.obtain((byte) 86);

			for (int index = 0; index < this.nodes.length; ++index) {
				if (guard == -502866077) {
					return;
				}

				Bone node = this.getRawNode(index, 1926700263);
				// Inverting a pooled scratch copy leaves the stored node unchanged. The scratch
				// Bone is returned to the pool after the loop.
				temp.copyFrom(node, (byte) -94);
				temp.invert(-1501756174);
				this.matrices[index] = temp.toEulerAngles((byte) 101);
				// The translation is read from the original node, not from the inverted copy.
				this.positions[index][0] = node.m12;
				this.positions[index][1] = node.m13;
				this.positions[index][2] = node.m14;
				this.bindOffsets[index] = node.columnLengths((byte) 86);
			}

			Bone.recyclePooled(temp, 175497433);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "si.ak(" + ')');
		}
	}

	Bone getRawNode(int index, int guard) {
		try {
			return this.nodes[index];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "si.ag(" + ')');
		}
	}

	public void clearNode(int index) {
		this.nodes[index] = null;
		// Drops every cached combined node, not only this index, so each one is rebuilt on the
		// next request.
		this.cachedNodes = new Bone[this.nodes.length];
	}

	/**
	 * Each index is built once. Without a parent, the raw node object itself is cached; with a
	 * parent, a copy is multiplied by the parent's linked node at the same index.
	 */
	Bone buildCachedNode(int index, int guard) {
		if (this.cachedNodes[index] == null) {
			Bone node = this.getBaseNode(index);
			if (this.parent != null) {
				node = new Bone(node);
				node.multiplyBy(this.parent.getLinkedNode(index));
			}

			this.cachedNodes[index] = node;
		}

		return this.cachedNodes[index];
	}

	/**
	 * Builds the inverse from a copy, so the cached combined node is not inverted in place.
	 */
	Bone getRestNode(int index, int guard) {
		if (this.restNodes[index] == null) {
			Bone node = new Bone(this.getLinkedNode(index));
			node.invertSelf();
			this.restNodes[index] = node;
		}

		return this.restNodes[index];
	}

	/**
	 * Sets combinedPose to the Bone that RsaConfig.getStructDef returns for this builder, times
	 * the parent's combined pose, recursing up the chain. Only this builder's flag triggers a
	 * rebuild; applyBasePose on the parent marks only the parent.
	 */
	Bone getCombined(int guard) {
		try {
			if (this.combinedDirty) {
				if (guard >= 1023101539) {
					throw new IllegalStateException();
				}

				this.combinedPose.copyFrom(RsaConfig.getStructDef(this, (byte) 125), (byte) -83);
				if (null != this.parent) {
					if (guard >= 1023101539) {
						throw new IllegalStateException();
					}

					this.combinedPose.multiply(this.parent.getCombined(-2038010076), -671942689);
				}

				this.combinedDirty = false;
			}

			return this.combinedPose;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "si.aw(" + ')');
		}
	}

	/**
	 * Returns an independent copy of values, or null for null.
	 */
	public static int[] copyInts(Component2 component, int[] values) {
		if (component == null) {
			component.setValues(values);
		}

		return null != values ? Arrays.copyOf(values, values.length) : null;
	}

	public Bone getLinkedNode(int index) {
		return this.buildCachedNode(index, -1527885781);
	}

	/**
	 * Builds lazily like buildCachedNode, but it combines with the parent's node through
	 * Bone.multiply instead of multiplyBy.
	 */
	public static Bone cachedNode(ModelBuilder builder, int index) {
		if (null == builder.cachedNodes[index]) {
			Bone node = builder.getRawNode(index, 1728089064);
			if (null != builder.parent) {
				node = new Bone(node);
				node.multiply(builder.parent.buildCachedNode(index, -2080888493), -1037763266);
			}

			builder.cachedNodes[index] = node;
		}

		return builder.cachedNodes[index];
	}

	/**
	 * The result is the inverse of the linked node times the combined pose. The index only matters
	 * when the pose is rebuilt; until workPoseDirty is set again, every call returns that same
	 * pose whatever index is passed.
	 */
	public Bone resolveWorkPose(int index, int guard) {
		try {
			if (this.workPoseDirty) {
				if (guard >= -982125955) {
					throw new IllegalStateException();
				}

				this.workPose.copyFrom(this.getRestNode(index, 448031588), (byte) -107);
				this.workPose.multiply(this.getCombined(750919899), -1723398685);
				this.workPoseDirty = false;
			}

			return this.workPose;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "si.ay(" + ')');
		}
	}

	float[] fetchMatrix(int index, int guard) {
		try {
			return this.matrices[index];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "si.as(" + ')');
		}
	}

	public float[] getPosition(int index) {
		return this.fetchPosition(index, 1498573967);
	}

	/**
	 * count sets the array sizes, independently of the nodeCount read from the stream. parent is
	 * null after construction, and reset then fills the per-node arrays.
	 */
	public ModelBuilder(int count, Buffer2 buffer, boolean flag) {
		this.combinedDirty = true;
		this.nodeCount = buffer.readSmartUnsigned() * -221826643;
		this.nodes = new Bone[count];
		this.cachedNodes = new Bone[count];
		this.restNodes = new Bone[count];

		for (int index = 0; index < count; ++index) {
			this.nodes[index] = new Bone(buffer, flag);
			// Three trailing floats per record are read and ignored; without these reads every
			// later node would start at the wrong position.
			buffer.readFloatNoArg();
			buffer.readFloatNoArg();
			buffer.readFloatNoArg();
		}

		this.reset();
	}

	float[] fetchBindOffset(int index, int guard) {
		try {
			return this.bindOffsets[index];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "si.af(" + ')');
		}
	}

	/**
	 * Performs the same derivation as initBuffers but without the guard exit; checkState calls it
	 * when an array is missing.
	 */
	void rebuildBuffers() {
		this.matrices = new float[this.nodes.length][3];
		this.positions = new float[this.nodes.length][3];
		this.bindOffsets = new float[this.nodes.length][3];
		Bone temp = MatrixFactory.obtain((byte) -3);

		for (int index = 0; index < this.nodes.length; ++index) {
			Bone node = this.getRawNode(index, 2031994075);
			temp.copyFrom(node, (byte) -125);
			temp.invert(1739335550);
			this.matrices[index] = temp.toEulerAngles((byte) 93);
			this.positions[index][0] = node.m12;
			this.positions[index][1] = node.m13;
			this.positions[index][2] = node.m14;
			this.bindOffsets[index] = node.columnLengths((byte) 44);
		}

		Bone.recyclePooled(temp, -1113095954);
	}

	public static float[] matrixOf(ModelBuilder builder, int index) {
		return builder.matrices[index];
	}

	public void setBasePose(Bone pose) {
		this.applyBasePose(pose, 1610924092);
	}

	Bone rawNodeAt(int index) {
		return this.nodes[index];
	}

	/**
	 * The render node for this slot is cached in the SlotBuffer and rebuilt only while dirtyFlag
	 * is set.
	 */
	public Bone getRenderNode(SlotTable definitions, int index) {
		SlotBuffer renderSlot = definitions.slots[this.slot];
		if (renderSlot.dirtyFlag) {
			// The slot's buffer becomes this node's inverse times this builder's render node.
			renderSlot.secondaryBuffer.copyFromAlt(this.getRestNodeOf(index));
			renderSlot.secondaryBuffer.multiplyBy(this.resolveRenderNode(definitions));
			renderSlot.dirtyFlag = false;
		}

		return renderSlot.secondaryBuffer;
	}

	public Bone getBasePose() {
		return this.basePose;
	}

	Bone cloneCachedNode(int index) {
		if (null == this.restNodes[index]) {
			this.restNodes[index] = new Bone(this.buildCachedNode(index, -1322890225));
			this.restNodes[index].invert(-835024888);
		}

		return this.restNodes[index];
	}

	Bone cloneBaseNode(int index) {
		if (null == this.restNodes[index]) {
			this.restNodes[index] = new Bone(this.buildCachedNode(index, -1284985191));
			this.restNodes[index].invert(-571716639);
		}

		return this.restNodes[index];
	}

	float[] fetchPosition(int index, int guard) {
		try {
			return this.positions[index];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "si.ar(" + ')');
		}
	}

	/**
	 * primaryBuffer becomes pendingBuffer times the parent's render node, recursing up the chain,
	 * and is rebuilt only while changedFlag is set. The parent reads its own slot in the same
	 * table.
	 */
	public Bone resolveRenderNode(SlotTable definitions) {
		SlotBuffer renderSlot = definitions.slots[this.slot];
		if (renderSlot.changedFlag) {
			renderSlot.primaryBuffer.copyFromAlt(renderSlot.pendingBuffer);
			if (this.parent != null) {
				renderSlot.primaryBuffer.multiplyBy(this.parent.resolveRenderNode(definitions));
			}

			renderSlot.changedFlag = false;
		}

		return renderSlot.primaryBuffer;
	}

	/**
	 * Performs the same rebuild as getCombined without the guard checks.
	 */
	Bone syncCombined() {
		if (this.combinedDirty) {
			this.combinedPose.copyFrom(RsaConfig.getStructDef(this, (byte) 115), (byte) -92);
			if (null != this.parent) {
				this.combinedPose.multiply(this.parent.getCombined(196856726), -2141358273);
			}

			this.combinedDirty = false;
		}

		return this.combinedPose;
	}

	/**
	 * Returns the bind-offset entry, not the matrices entry; matrixAt reads matrices.
	 */
	public float[] getMatrix(int index) {
		return this.fetchBindOffset(index, -1707389238);
	}

	/**
	 * Copies pose into basePose instead of keeping the reference, then marks both derived poses
	 * for rebuild.
	 */
	void applyBasePose(Bone pose, int guard) {
		try {
			this.basePose.copyFrom(pose, (byte) -37);
			this.combinedDirty = true;
			this.workPoseDirty = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "si.ah(" + ')');
		}
	}

	public Bone getBaseNode(int index) {
		return this.getRawNode(index, 1926700263);
	}

	float[] getMatrixRef(int index) {
		return this.matrices[index];
	}

	public static Bone basePoseOf(ModelBuilder builder) {
		if (builder == null) {
			builder.syncWorkPose();
		}

		return builder.basePose;
	}

	float[] getPositionRef(int index) {
		return this.positions[index];
	}

	public static Bone cachedNodeCopy(ModelBuilder builder, int index) {
		if (null == builder.cachedNodes[index]) {
			Bone node = builder.getRawNode(index, 1680034489);
			if (null != builder.parent) {
				node = new Bone(node);
				node.multiply(builder.parent.buildCachedNode(index, -1529545915), -1492904342);
			}

			builder.cachedNodes[index] = node;
		}

		return builder.cachedNodes[index];
	}

	public float[] matrixAt(int index) {
		return this.fetchMatrix(index, -93679380);
	}

	/**
	 * Recomputes all three per-node arrays as new arrays. Callers that still hold old rows keep
	 * the earlier values.
	 */
	public static void rebuildMatrices(ModelBuilder builder) {
		if (builder == null) {
			builder.syncCombinedAlt();
		}

		builder.matrices = new float[builder.nodes.length][3];
		builder.positions = new float[builder.nodes.length][3];
		builder.bindOffsets = new float[builder.nodes.length][3];
		Bone temp = MatrixFactory.obtain((byte) -28);

		for (int index = 0; index < builder.nodes.length; ++index) {
			Bone node = builder.getRawNode(index, 2049440742);
			temp.copyFrom(node, (byte) -109);
			temp.invert(1626202373);
			builder.matrices[index] = temp.toEulerAngles((byte) -49);
			builder.positions[index][0] = node.m12;
			builder.positions[index][1] = node.m13;
			builder.positions[index][2] = node.m14;
			builder.bindOffsets[index] = node.columnLengths((byte) 39);
		}

		Bone.recyclePooled(temp, 290855629);
	}

	public static float[] positionOf(ModelBuilder builder, int index) {
		return builder.positions[index];
	}

	Bone syncCombinedAlt() {
		if (this.combinedDirty) {
			this.combinedPose.copyFrom(RsaConfig.getStructDef(this, (byte) 71), (byte) -3);
			if (null != this.parent) {
				this.combinedPose.multiply(this.parent.getCombined(-1919259184), -1640535756);
			}

			this.combinedDirty = false;
		}

		return this.combinedPose;
	}

	/**
	 * Does the same as applyBasePose, without the error wrapping.
	 */
	public static void setBasePoseOf(ModelBuilder builder, Bone pose) {
		builder.basePose.copyFrom(pose, (byte) 2);
		builder.combinedDirty = true;
		builder.workPoseDirty = true;
	}

	public void reset() {
		this.initBuffers(247193863);
	}

	/**
	 * Makes sure the per-node matrices, positions and bind offsets exist, deriving them from the
	 * nodes when they were never built.
	 */
	void checkState(byte guard) {
		if (this.matrices == null || this.positions == null || this.bindOffsets == null) {
			this.rebuildBuffers();
		}
	}

	/**
	 * The text copy mode stored under modeData (0 to 3); an unknown value gives MODE_ZERO, as
	 * Player.getCopyMode does.
	 */
	static CopyMode toCopyMode(int modeData, byte guard) {
		CopyMode mode = Enums.findById(new CopyMode[] {CopyMode.MODE_ZERO, CopyMode.MODE_ONE, CopyMode.MODE_TWO, CopyMode.MODE_THREE}, modeData, 0);
		return mode == null ? CopyMode.MODE_ZERO : mode;
	}

	public Bone getRestNodeOf(int index) {
		return this.getRestNode(index, 448031588);
	}

	/**
	 * Does the same as resolveWorkPose without the guard, and shares workPose and its flag.
	 */
	public Bone getWorkPose(int index) {
		if (this.workPoseDirty) {
			this.workPose.copyFrom(this.getRestNode(index, 1739704120), (byte) -34);
			this.workPose.multiply(this.getCombined(-164896964), -836985556);
			this.workPoseDirty = false;
		}

		return this.workPose;
	}

	/**
	 * Reads the default table's buffer directly, without the dirtyFlag refresh that getRenderNode
	 * performs.
	 */
	public Bone getDefaultRender(byte guard) {
		return SlotTable.DEFAULT_INSTANCE.slots[this.slot].secondaryBuffer;
	}

	/**
	 * Refreshes combinedPose if it is dirty, but returns workPose as it stands, without rebuilding
	 * it or clearing workPoseDirty.
	 */
	public Bone syncWorkPose() {
		if (this.combinedDirty) {
			this.combinedPose.copyFrom(RsaConfig.getStructDef(this, (byte) 115), (byte) -92);
			if (null != this.parent) {
				this.combinedPose.multiply(this.parent.getCombined(196856726), -2141358273);
			}

			this.combinedDirty = false;
		}

		return this.workPose;
	}
}
