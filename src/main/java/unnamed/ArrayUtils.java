/*
 * Static helpers with no instances: an in-place rotation of a typed array by three reversals, a
 * fixed-point weighted blend, index lookups into a container registry and a paired table, and
 * removal of a node from a collection. rotateArray reads the element kind from array.type. It
 * either swaps int data in place or hands long and object data to reverse helpers that take
 * inclusive bounds. Runtime failures are rethrown through ErrorWrapper with a short tag.
 */
package unnamed;

public final class ArrayUtils {
	static int targetComponentId;
	static final int SHIFT_MODE = 2;
	static final int MAX_LENGTH = 150;

	// rotates the array by reversing the whole range and then both parts
	public static void rotateArray(TypedArray array, int shift, int flag) {
		try {
			BufferIo.prepareArray(array, null, true, (byte) 0);
			int size = array.getSize(992853117);
			// Arrays of zero or one element look the same after any rotation, so nothing is moved.
			if (size <= 1) {
				if (flag != 948723319) {
					return;
				}
				return;
			}
			// The shift is reduced into 0..size-1, and a negative remainder is moved up: shift -1
			// with size 5 gives rot 4.
			int rot = shift % size;
			if (0 == rot) {
				if (flag != 948723319) {
					throw new IllegalStateException();
				}
				return;
			}
			if (rot < 0) {
				if (flag != 948723319) {
					throw new IllegalStateException();
				}
				rot += size;
			}
			// Reversing all, then the first rot elements, then the rest rotates right by rot:
			// [1,2,3,4,5] with rot 2 becomes [5,4,3,2,1], then [4,5,3,2,1], then [4,5,1,2,3].
			if (array.type == Config3.INT) {
				int[] data = array.getIntArray(-1001180238);
				int[] data1 = data;
				int hi = size - 1;
				for (int lo = 0; lo < hi; lo++, hi--) {
					if (flag != 948723319) {
						throw new IllegalStateException();
					}
					int tmp = data1[lo];
					data1[lo] = data1[hi];
					data1[hi] = tmp;
				}
				int[] data2 = data;
				int end = rot - 1;
				for (int start = 0; start < end; start++, end--) {
					if (flag != 948723319) {
						throw new IllegalStateException();
					}
					int tmp = data2[start];
					data2[start] = data2[end];
					data2[end] = tmp;
				}
				int[] data3 = data;
				int to = size - 1;
				for (int from = rot; from < to; from++, to--) {
					if (flag != 948723319) {
						return;
					}
					int tmp = data3[from];
					data3[from] = data3[to];
					data3[to] = tmp;
				}
			} else if (Config3.LONG == array.type) {
				if (flag != 948723319) {
					throw new IllegalStateException();
				}
				long[] longs = array.getLongs(-198487768);
				ObjectDefinition3.reverseLongs(longs, 0, size - 1, -1375345270);
				ObjectDefinition3.reverseLongs(longs, 0, rot - 1, -1375345270);
				ObjectDefinition3.reverseLongs(longs, rot, size - 1, -1375345270);
			} else {
				Object[] objects = array.getObjectData((short) 1202);
				RestQueryTask.reverseArray(objects, 0, size - 1, -611908648);
				RestQueryTask.reverseArray(objects, 0, rot - 1, 767627176);
				RestQueryTask.reverseArray(objects, rot, size - 1, -2086040121);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("av.ar(").append(')').toString());
		}
	}

	/**
	 * Adds the two weighted terms before shifting right by 16, so weights are 16.16 fractions: 100
	 * and 200 with weights of 32768 each give 9830400 >> 16 = 150.
	 */
	static final int interpolate(int first, int second, int weightFirst, int weightSecond, int extra) {
		try {
			return weightFirst * first + second * weightSecond >> 16;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("av.ak(").append(')').toString());
		}
	}

	ArrayUtils() throws Throwable {
		throw new Error();
	}

	/** The item id in slot index of container key (script op 3600). */
	static int lookupValue(int key, int index, byte flag) {
		try {
			// Returns -1 when the key has no node or the index falls outside ids.
			GcMonitor monitor = (GcMonitor) NodeHashTable.findNode(GcMonitor.registry, key);
			if (monitor == null) {
				if (flag != 1) {
					throw new IllegalStateException();
				}
				return -1;
			}
			if (index >= 0) {
				if (flag != 1) {
					throw new IllegalStateException();
				}
				if (index < monitor.ids.length) {
					return monitor.ids[index];
				}
				if (flag != 1) {
					throw new IllegalStateException();
				}
			}
			return -1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("av.ak(").append(')').toString());
		}
	}

	public static void removeIfPresent(NodeCollection collection, NameNode node) {
		if (collection == null) {
			collection.unlinkEntry(node);
		}
		// A result of -1 means the node is absent; otherwise it is removed both at its position
		// and from the key map.
		int index = collection.indexOfNodeAlt(node, 292020053);
		if (-1 == index) {
			return;
		}
		NodeCollection.removeAt(collection, index, -1925094800);
		collection.removeFromKeyMap(node, -2027073757);
	}

	public static int lookupEntry(int index, byte flag) {
		try {
			// Entries occupy two ints each, so index 3 reads element 6, the first of its pair.
			return Bridge.pairs[index << 1];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("av.ak(").append(')').toString());
		}
	}
}
