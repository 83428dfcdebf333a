/*
 * Linked node recording a tile object's local coordinates, plane, size bits and location
 * reference.
 */
package unnamed;

import net.runelite.api.TileObject;

class GameObjectEntry extends LinkedNode2 {
   public int localX;
   public int localY;
   public int plane;
   public int sizeBits;
   public ClassResolver location;
   public TileObject tileObject;

   public GameObjectEntry() {
   }
}
