/*
 * Tile lookup by first, last, index or default, plus a floor-state flag check.
 */
package unnamed;

public interface TileProvider {
	static boolean isEnabled(FloorState floorState) {
		return floorState.enabled;
	}

	Tile getFirst();
	Tile getAt(int index);
	Tile getLast();
	Tile getDefault();
}
