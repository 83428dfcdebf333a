/*
 * Orders MapObjectState groups nearest-first by squared distance from the camera position held in
 * an EventSender, and carries three static field accessors that take no part in the ordering.
 */
package unnamed;

import java.util.Comparator;

class ProximityComparator
		implements Comparator
{
	public final EventSender	camera;

	public static Component2 getEntry(EntryHolder holder)
	{
		return holder.entry;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareDistance((MapObjectState) o1, (MapObjectState) o2);
	}

	public static int getSortKey(ClientState state)
	{
		return state.sortKey * 1129140675;
	}

	public int compareDistance(MapObjectState first, MapObjectState second)
	{
		return Integer.compare(distanceSquared(first), distanceSquared(second));
	}

	public int distanceSquared(MapObjectState state)
	{
		// The shift binds after the arithmetic, so the whole tile-derived value is multiplied by
		// 128; e.g. tileX 2 with originOffset 0 gives (16 + 4) << 7 = 2560, and cameraX 2560 makes
		// this axis contribute 0.
		int dx = (state.tileX * 8) + 4 - (camera.originOffset) << 7;
		int dy = (state.tileY * 8) + 4 - (camera.originOffset) << 7;
		return ((dx - (camera.cameraX)) * (dx - (camera.cameraX)))
				+ ((dy - (camera.cameraY)) * (dy - (camera.cameraY)));
	}

	public ProximityComparator(EventSender cam)
	{
		camera = cam;
	}

	public static String getLabel(WorldHost wh)
	{
		return wh.label;
	}
}
