/*
 * Holds a rectangle as an origin and a size, read from a Buffer2 and written through
 * ClanSettingsImpl.setBits, beside a set of unrelated static client helpers. Every read method
 * takes two smart values for originX and originY and then two var ints for sizeX and sizeY,
 * storing each multiplied by a constant. Every write method passes the four fields, multiplied
 * again, to setBits in that same order. The static helpers cover the friend-list refresh, child
 * components sized from a parent, scene object refresh, region icon loading, triangular mask
 * tables, comparator dispatch and number formatting.
 */
package unnamed;

import java.util.LinkedList;

public class PositionData extends StateSerializer {

	static final int ENTRY_SIZE = 7;
	static final int MAX_ZONES = 110;

	final NodeGroup group;

	int sizeX;
	int originX;
	int sizeY;
	int originY;

	@Override
	void readBasic(Buffer2 buf) {
		originX = Buffer2.readSmart(buf, (byte) -75) * -609749321;
		originY = Buffer2.readSmart(buf, (byte) -120) * 1137832857;
		sizeX = Buffer2.readVarInt(buf, (byte) -25) * -785209092;
		sizeY = Buffer2.readVarInt(buf, (byte) -116) * -675516204;
	}

	@Override
	void readFrom(Buffer2 buf, int i) {
		try {
			originX = Buffer2.readSmart(buf, (byte) -99) * -609749321;
			originY = Buffer2.readSmart(buf, (byte) -59) * -693423645;
			sizeX = Buffer2.readVarInt(buf, (byte) -86) * -26844697;
			sizeY = Buffer2.readVarInt(buf, (byte) 28) * 741252807;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "is.ak(" + ')');
		}
	}

	PositionData(NodeGroup group) {
		this.group = group;
	}

	/**
	 * Called after the friends list changed: interfaces that listen for friend list changes run
	 * their handlers on the next cycle, and chat lines and players are checked against the list
	 * again.
	 */
	static void onFriendListChanged(int guard) {
		client.transmitState.captureMarked((byte) 0);
		ChatRefresh.pending = true;
	}

	// builds a child whose bounds are the parent's size scaled by the given ratios
	static Component2 createScaledChild(int type, Component2 parent, int index, int anchorX, int anchorY, int scaleModeX, int scaleModeY, float[] ratios, int i) {
		try {
			Component2 child = new Component2();
			child.type = 1817348069 * type;
			child.parentId = 1050017623 * parent.id;
			child.index = 2083432487 * index;
			child.isChild = true;
			child.anchorX = -397328465 * anchorX;
			child.anchorY = anchorY * 1584311635;
			child.scaleModeX = scaleModeX * -145422025;
			child.scaleModeY = -2039943749 * scaleModeY;
			// ratios holds four fractions in the order x, y, width, height: x and width are taken
			// from the parent's width, y and height from its height, and each product is truncated
			// to int by the cast before it is stored.
			child.baseX = 1929139669 * (int) (-1223437005 * parent.width * ratios[0]);
			child.baseY = 1723159913 * (int) (ratios[1] * (parent.height * 124430729));
			child.baseWidth = (int) (ratios[2] * (-1223437005 * parent.width)) * 1543430911;
			child.baseHeight = -794239085 * (int) (124430729 * parent.height * ratios[3]);
			return child;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "is.ak(" + ')');
		}
	}

	static final void refreshSceneObjects(int i) {
		try {
			for (Scene scene : (Iterable<Scene>) client.loadedScenes) {
				// Only indices in the player list's active range are looked up, and an index with
				// no object in a scene is passed over.
				for (int index = 0; index < client.playerList.activeCount * -273927123; index++) {
					SceneObject object = (SceneObject) scene.objects.lookup(client.playerList.activeIndices[index]);
					if (null != object) {
						if (i >= -581757754) {
							return;
						}
						SceneObject.refresh(object, (byte) 98);
					}
				}
			}
			// The map and minimap are refreshed once after all scenes are walked, not once per
			// object.
			MapRenderer.invalidate(1531610882);
			if (null != Minimap.instance) {
				Minimap.instance.redraw(234455807);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "is.gd(" + ')');
		}
	}

	/**
	 * The region's icons are cleared first so that none from an earlier load remain. A full chunk covers
	 * the whole 64x64 region. Otherwise each chunk is an 8x8 area at its chunk coordinates times
	 * 8; for example, chunk (3,5) covers (24,40).
	 */
	public static boolean loadChunks(MapRegionData region, Archive archive) {
		region.elementMap.clear();
		if (null != region.rootSection) {
			region.rootSection.load(archive, (byte) 5);
			if (region.rootSection.isLoaded(-1124337577)) {
				region.renderAreaObjects(0, 0, 64, 64, region.rootSection, 1417671953);
				return true;
			}
			return false;
		}
		boolean allLoaded = true;
		for (MapRegion2 chunk : (LinkedList<MapRegion2>) region.sections) {
			// Every section is asked to load even after one is found unloaded, so all requests
			// start in the same pass; drawing waits until all of them report loaded.
			chunk.load(archive, (byte) 5);
			allLoaded &= chunk.isLoaded(592905749);
		}
		// With no sections allLoaded stays true, so true is returned without drawing anything.
		if (allLoaded) {
			for (MapRegion2 chunk : (LinkedList<MapRegion2>) region.sections) {
				region.renderAreaObjects(chunk.getChunkX((byte) -68) * 8, chunk.getChunkY((byte) -104) * 8, 8, 8, chunk, 1417671953);
			}
		}
		return allLoaded;
	}

	@Override
	void readCompact(Buffer2 buf) {
		originX = Buffer2.readSmart(buf, (byte) -124) * -609749321;
		originY = Buffer2.readSmart(buf, (byte) -57) * -693423645;
		sizeX = Buffer2.readVarInt(buf, (byte) -37) * -26844697;
		sizeY = Buffer2.readVarInt(buf, (byte) 70) * 741252807;
	}

	/**
	 * Fills masks[3][0] to masks[3][3] with four n-by-n byte tables, n being set.size multiplied
	 * by its constant, where -1 marks a covered cell and every other cell keeps Java's default 0.
	 * All four use a two-to-one slope as the boundary and differ in which side is covered and in
	 * the order cells are written.
	 */
	public static void buildMaskTables(MaskSet set) {
		byte[] mask0 = new byte[set.size * 205903255 * (set.size * 205903255)];
		for (int o = 0, y = (set.size * 205903255 - 1); y >= 0; y--) {
			for (int x = 0; x < set.size * 205903255; x++) {
				// With n = 4 the first row written (y = 3) marks x from 1 to 3, giving 0,-1,-1,-1.
				if (x >= y >> 1) {
					mask0[o] = -1;
				}
				o++;
			}
		}
		set.masks[3][0] = mask0;
		byte[] mask1 = new byte[205903255 * set.size * (set.size * 205903255)];
		for (int o = 0, y = 0; y < 205903255 * set.size; y++) {
			for (int x = 0; x < 205903255 * set.size; x++) {
				// With n = 4 the first row (y = 0) marks only x = 0, and from y = 2 on every cell
				// is marked because 2y is at least 4.
				if (x <= (y << 1)) {
					mask1[o] = -1;
				}
				o++;
			}
		}
		set.masks[3][1] = mask1;
		byte[] mask2 = new byte[205903255 * set.size * (set.size * 205903255)];
		for (int o = 0, x = 0; x < set.size * 205903255; x++) {
			for (int y = set.size * 205903255 - 1; y >= 0; y--) {
				// Here o runs down each column from the top y, so a cell's index is x*n + (n-1-y).
				if (y >= x >> 1) {
					mask2[o] = -1;
				}
				o++;
			}
		}
		set.masks[3][2] = mask2;
		byte[] mask3 = new byte[205903255 * set.size * (205903255 * set.size)];
		for (int o = 0, y = set.size * 205903255 - 1; y >= 0; y--) {
			for (int x = 205903255 * set.size - 1; x >= 0; x--) {
				// Both loops run backwards, so index 0 holds the cell at x = n-1, y = n-1.
				if (x <= (y << 1)) {
					mask3[o] = -1;
				}
				o++;
			}
		}
		set.masks[3][3] = mask3;
	}

	@Override
	void writeBasic(ClanSettingsImpl cs) {
		cs.setBits(1600177927 * originX, originY * 1186569163, sizeX * 1825776087, 901694199 * sizeY, (byte) 82);
	}

	public static int compareEntries(SortByTargetComparator comparator, Object first, Object second) {
		if (comparator == null) {
			return comparator.compare(first, first);
		}
		// Both objects are cast to WorldActor, so any other type throws ClassCastException before
		// compareByTarget runs.
		return SortByTargetComparator.compareByTarget(comparator, (WorldActor) first, (WorldActor) second, (byte) -27);
	}

	@Override
	void writeFull(ClanSettingsImpl cs) {
		cs.setBits(originX * 1600177927, originY * -1921346754, sizeX * 1825776087, 1914155279 * sizeY, (byte) 82);
	}

	@Override
	void writeCompact(ClanSettingsImpl cs) {
		cs.setBits(originX * 1600177927, 1186569163 * originY, sizeX * 1825776087, 901694199 * sizeY, (byte) 82);
	}

	@Override
	void writeIndexed(ClanSettingsImpl cs, int i) {
		try {
			cs.setBits(1600177927 * originX, originY * 1186569163, sizeX * 1825776087, sizeY * 901694199, (byte) 82);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "is.ag(" + ')');
		}
	}

	@Override
	void readPlain(Buffer2 buf) {
		originX = Buffer2.readSmart(buf, (byte) -81) * -609749321;
		originY = Buffer2.readSmart(buf, (byte) -84) * -693423645;
		sizeX = Buffer2.readVarInt(buf, (byte) 26) * -26844697;
		sizeY = Buffer2.readVarInt(buf, (byte) -10) * 741252807;
	}

	public static String formatNumber(int i, boolean useFormatter, byte guard) {
		try {
			if (useFormatter) {
				if (guard != 1) {
					throw new IllegalStateException();
				}
				// Only a non-negative value with useFormatter set goes through
				// PathFinder.formatRadix in base 10; negatives and calls without the formatter
				// fall back to Integer.toString.
				if (i >= 0) {
					return PathFinder.formatRadix(i, 10, useFormatter, (byte) -76);
				}
				if (guard != 1) {
					throw new IllegalStateException();
				}
			}
			return Integer.toString(i);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "is.ay(" + ')');
		}
	}
}
