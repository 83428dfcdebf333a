/*
 * Holds an origin x and the minimum and maximum x and y of a tile area. The constructor first sets
 * defaults, then overwrites all five fields from its arguments, so no default survives it.
 */
package unnamed;

public class TileBounds {

	final static int BLOCK_SIZE = 59;

	public int minX;
	public int maxY;
	public int minY;
	public int maxX;
	public int originX = 0;

	// Values are stored multiplied by fixed encoding constants.
	TileBounds(int originX, int minX, int maxX, int minY, int maxY) {
		this.minX = 1977823787;
		this.maxX = 0;
		this.minY = 0;
		this.maxY = 0;
		this.originX = originX * 881307823;
		this.minX = minX * 1977823787;
		this.maxX = maxX * 259123539;
		this.minY = minY * -391783139;
		this.maxY = -1630706869 * maxY;
	}
}
