/*
 * Declares index-keyed queries over tile data for implementers to answer. Only getTileOrDefault
 * has a body.
 */
package unnamed;

public interface TileSource {
   int[] getFlags(int index);

   int getTile(int index, byte guard);

   /**
    * Forwards to getTile with the fixed guard (byte) -49.
    */
   default int getTileOrDefault(int index) {
      return this.getTile(index, (byte)-49);
   }

   int getHeight(int index);

   int getRegion(int index);

   int getLevel(int index);

   int getPlane(int index);

   int[] getNeighbors(int index);

   boolean isWalkable(int index);

   boolean isOccupied(int index);

   boolean isBlocked(int index, int other);

   boolean isVisible(int index);

   int[] getRange(int start, int end);
}
