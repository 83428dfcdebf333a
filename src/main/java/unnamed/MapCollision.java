/*
 * Declares the map collision and tile lookup contract. Implementations decode state and tiles from
 * a Buffer2, answer per-coordinate checks such as solid, open, walkable and flagged, register and
 * remove Bounds handlers and listeners, and return int arrays for regions, rows and columns.
 */
package unnamed;

public interface MapCollision {
 
 void readState(Buffer2 buffer);
 
 boolean isSolid(int x, int y);
 
 void removeHandler(Bounds bounds);
 
 boolean isOpen(int x, int y);
 
 void setHandler(Bounds bounds, byte b);
 
 /**
  * The one method with a body here; it hands back the NodeTable's own nodes field, so callers see
  * that array itself.
  */
 static LinkedNode2[] getEntries(NodeTable data) {
  return data.nodes;
 }
 
 int[] getRegion(int x, int y, int z);
 
 void removeListener(Bounds bounds);
 
 void readTiles(Buffer2 buffer);
 
 boolean hasFlag(int x, int y, byte b);
 
 void decodeTiles(Buffer2 buffer);
 
 boolean isClear(int x, int y);
 
 void addListener(Bounds bounds);
 
 int[] getColumn(int x, int y, int z);
 
 boolean canPlace(int x, int y, int width, int height);
 
 Location getObjectAt(int x, int y, byte b);
 
 Location getNode(int x, int y);
 
 void decodeState(Buffer2 buffer, int flags);
 
 Location getTileAt(int x, int y);
 
 int[] getRegionTiles(int x, int y, int width, int height);
 
 int[] getRow(int x, int y, int z);
 
 boolean isRoute(int x, int y);
 
 boolean isBlockedAt(int x, int y, int z);
 
 boolean isWalkable(int x, int y);
 
}
