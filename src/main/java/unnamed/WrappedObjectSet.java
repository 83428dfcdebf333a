/*
 * Presents a scene's players as an IndexedObjectSet of the scenes they reference, mapping each
 * player to its scene lazily during iteration and directly by index.
 */
package unnamed;

import com.google.common.collect.Iterators;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

class WrappedObjectSet implements IndexedObjectSet {
   public final Scene source;

   public WrappedObjectSet(Scene scene) {
      this.source = scene;
   }

   @Override
   public Iterator iterator() {
      return Iterators.transform(this.source.players.iterator(), (player) -> {
         return player.scene;
      });
   }

   @Override
   public Scene byIndex(final int index) {
      final Player player = this.source.players.byIndex(index);
      // No player at that index gives null instead of a scene.
      return (player == null) ? null : player.scene;
   }
}
