/*
 * The constructor decodes a byte stream into a transform type per entry, a label list per entry
 * and an optional trailing AnimationPose; count, extra and the getters then expose them. The other
 * static members are unrelated. readPacked reads a value whose width comes from two selector bits.
 * shouldSkip decides whether a Player is hidden under client.hideMode. swapElements and
 * removeRange edit a TypedArray in place. drawObject draws an actor found by id. The rest set
 * SessionHolder and FrameTiming fields.
 */
package unnamed;

/**
 * Holds a decoded animation base: one transform type per entry, one label list per entry, and an
 * optional trailing AnimationPose (skeleton).
 */
public class TileGroup extends LinkedNode2 {

	public static final int SIZE_SMALL = 3;
	public static final int SIZE_MEDIUM = 5;
	public static final int SIZE_LARGE = 7;
	public static final int SIZE_MINIMAL = 1;
	int[] types;
	int[][] labels;
	int count;
	AnimationPose extra;
	static final int BIT_LIMIT = 67;

	public static int getWidth(CacheLoader loader) {
		if (loader == null)
			return CacheLoader.sizeOf(loader, (byte) 0);
		else
			return CacheLoader.sizeOf(loader, (byte) 0);
	}

	// Two bits of b, taken at shift, pick which kind of value is read.
	public static int readPacked(Buffer2 buffer, byte b, int shift, byte b1) {
		try {
			// Selector 3 reads an int, 2 a short, 1 a byte, and 0 consumes nothing and returns 0.
			// For example, b = 0b00001100 with shift 2 gives 3, so an int is read.
			int mode = b >> shift & 3;
			if (3 == mode) {
				if (b1 > 14) {
					return Buffer2.readInt(buffer, (byte) -6);
				} else
					throw new IllegalStateException();
			} else if (2 == mode) {
				if (b1 > 14)
					return buffer.readShort(1156269875);
				else
					throw new IllegalStateException();
			} else if (1 == mode) {
				if (b1 > 14)
					return buffer.readByte(141001800);
				else
					throw new IllegalStateException();
			} else
				return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.ag(" + ')');
		}
	}

	public static AnimationPose getExtraOf(TileGroup group, byte b) {
		if (group == null)
			group.getExtraData(b);

		try {
			return group.extra;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.ag(" + ')');
		}
	}

	public int getLength(int i) {
		try {
			return count * -1233104955;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.ak(" + ')');
		}
	}

	public static int countOf(TileGroup group) {
		return group.count * -1233104955;
	}

	/**
	 * Stores the name together with the given id in SessionHolder for a later lookup.
	 */
	static void setLookupName(int i, String name, int i1) {
		try {
			SessionHolder.currentName = name;
			SessionHolder.currentNameId = -1138510853 * i;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.bm(" + ')');
		}
	}

	public TileGroup(int id, byte[] data) {
		Buffer2 buffer = new Buffer2(data);
		// The arrays and all three loops below size themselves by count * -1233104955, so types
		// and labels always have the same length.
		count = Buffer2.readVarIntLoop(buffer, (byte) -28) * 1155553037;
		types = new int[count * -1233104955];
		labels = new int[count * -1233104955][];

		// The stream is laid out as all types, then all table lengths, then all table contents;
		// reading them interleaved would misparse.
		for (int index = 0; index < -1233104955 * count; index++)
			types[index] = Buffer2.readVarIntLoop(buffer, (byte) -87);

		for (int index = 0; index < -1233104955 * count; index++)
			labels[index] = new int[Buffer2.readVarIntLoop(buffer, (byte) -20)];

		for (int index = 0; index < -1233104955 * count; index++) {
			for (int sub = 0; sub < labels[index].length; sub++)
				labels[index][sub] = Buffer2.readVarIntLoop(buffer, (byte) -63);
		}

		// The pose is read only when bytes remain after the label tables, and a stored count of 0
		// leaves extra null. Callers of getExtra or getExtraData must therefore handle null.
		if (buffer.offset * -661977895 < buffer.data.length) {
			int n = buffer.readUnsignedShort(1046303609);

			if (n > 0)
				this.extra = new AnimationPose(buffer, n);
		}
	}

	public AnimationPose getExtra() {
		return this.extra;
	}

	public int getSize() {
		return count * -1233104955;
	}

	/**
	 * Clears the pending flag and its counter together, so the two are not left out of step.
	 */
	public static final void resetFlags(int i) {
		try {
			FrameTiming.pending = false;
			FrameTiming.pendingCount = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.as(" + ')');
		}
	}

	/**
	 * A hideMode of 0 never hides anyone. For the local player, the result is true only when bit 8
	 * of hideMode is set. For other players, RouteTween.isItem hides outright; otherwise each of
	 * the two flag checks can hide a player that matches its test, and if neither matches the
	 * player is shown.
	 */
	static boolean shouldSkip(Player actor, int tag) {
		try {
			if (959732103 * client.hideMode == 0) {
				if (tag != 1559296918)
					throw new IllegalStateException();
				return false;
			} else if (-1857618981 * actor.index != 750844961 * client.localPlayerIndex) {
				if (!RouteTween.isItem(-1680198786)) {
					if (tag != 1559296918)
						throw new IllegalStateException();
					else {
						if (SlotType.isFlagSet(-397759089)) {
							if (tag != 1559296918)
								throw new IllegalStateException();
							else if (actor.isPrimaryMatch((byte) 0)) {
								return true;
							}
						}

						if (SortByTargetComparator.isFlagSet((byte) 58)) {
							if (tag != 1559296918)
								throw new IllegalStateException();
							else if (actor.isSecondaryMatch((byte) 68)) {
								return true;
							}
						}

						return false;
					}
				} else
					return true;
			} else {
				boolean flag;

				if ((959732103 * client.hideMode & 8) != 0) {
					if (tag != 1559296918)
						throw new IllegalStateException();
					else
						flag = true;
				} else
					flag = false;

				boolean result = flag;
				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.dh(" + ')');
		}
	}

	/**
	 * Both indices must lie in [0, size). An equal pair is a no-op. The element arrays are chosen
	 * by the array's type, as in copyArray.
	 */
	public static void swapElements(TypedArray array, int from, int to, int i3) {
		try {
			BufferIo.checkWritable(array, null, true, (byte) 0);

			if (from >= 0) {
				if (i3 >= -1062357850)
					throw new IllegalStateException();

				if (to >= 0 && from < array.size(-287139299)) {
					if (i3 >= -1062357850)
						throw new IllegalStateException();

					if (to < array.size(-1044550822)) {
						if (from != to) {
							if (i3 >= -1062357850)
								return;

							if (Config3.INT == array.type) {
								int[] ints = array.intArray(-1443153013);
								int tmp = ints[from];
								ints[from] = ints[to];
								ints[to] = tmp;
							} else if (array.type == Config3.LONG) {
								if (i3 >= -1062357850)
									throw new IllegalStateException();

								long[] longs = array.longArray(1919853438);
								long tmp = longs[from];
								longs[from] = longs[to];
								longs[to] = tmp;
							} else {
								Object[] objects = array.objectArray((short) 29115);
								Object tmp = objects[from];
								objects[from] = objects[to];
								objects[to] = tmp;
							}
						}
						return;
					}

					if (i3 >= -1062357850)
						return;
				}
			}

			// An index outside the bounds reaches this point and fails; the catch below wraps the
			// exception.
			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.af(" + ')');
		}
	}

	/**
	 * A negative id draws nothing. Otherwise the scene for the id is looked up, and a found actor
	 * is drawn with the view matrix stored under the same id.
	 */
	static void drawObject(int id, int x, int y, int z, int rotation, int scale, int flags) {
		try {
			if (id >= 0) {
				Scene scene = AnchorKind.sceneFor(id, client.sceneData, 2034652481);
				Player actor = scene.getActor(id, 934347173);

				if (null != actor) {
					if (flags <= -1549125592)
						throw new IllegalStateException();

					ActorEntity.drawActor(scene, actor, client.viewMatrices.lookup(id, 1464483175), x, y, z, rotation, scale, (byte) 23);
				}
			} else if (flags <= -1549125592)
				throw new IllegalStateException();

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.ah(" + ')');
		}
	}

	public AnimationPose getExtraData(byte b) {
		try {
			return this.extra;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ea.ag(" + ')');
		}
	}

	/**
	 * Number of transforms of this base; a skeletal animation keeps one curve slot for each.
	 */
	public int getSecondarySlotCount(int check) {
		return count * -1233104955;
	}

	/**
	 * Script op: removes elements from through to (inclusive) of a typed array, shifting the rest
	 * down. An empty or out-of-range span removes nothing.
	 */
	public static void removeRange(TypedArray array, int from, int to, int check) {
		BufferIo.validate(array, null, true, (byte) 0);
		int size = array.size * 741408609;
		// Clamping confines the span to the array. With size 10, a request from -3 to 20 becomes 0
		// to 9 and clears every element; a request from 7 to 3 removes nothing.
		from = Math.max(0, from);
		to = Math.min(size - 1, to);
		if (from > to) {
			return;
		}
		int removed = to - from + 1;
		// The tail is moved only when elements follow the span. With size 10, from 2 and to 4, the
		// 5 elements at 5 to 9 move to 2 to 6, and the length becomes 7.
		if (to + 1 < size) {
			ReverseOrderComparator.copyArray(array, to + 1, array, from, size - (to + 1), (byte) 47);
		}
		// Shrinking the length after the copy drops the now-duplicated trailing elements.
		array.setLength(size - removed, -590490547);
	}
}
