/*
 * Sorts Placement entries by the third component of their projected position, largest first, using
 * the shared static projector, which must be set before any comparison runs.
 */
package unnamed;

import java.util.Comparator;

class HeightComparator
		implements Comparator
{
	public static ConnectionHolder		projector;

	public static int getHeightLevel(Placement place)
	{
		double[] projectedPos = projector.project(place.x * -564370133, place.y * 1163057641, place.z * -502866077);

		int height = (int) projectedPos[2];
		// the local player's own entry is raised slightly
		if (place.owner == PlayerList.localPlayer) height -= 12;

		return height;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareHeight((Placement) o1, (Placement) o2);
	}

	public int compareHeight(Placement p1, Placement p2)
	{
		// The arguments are swapped so that the higher level sorts earlier.
		return Integer.compare(getHeightLevel(p2), getHeightLevel(p1));
	}

	public HeightComparator()
	{
	}
}
