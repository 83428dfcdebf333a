/*
 * Moves a node-table iterator's cursor to the next available node and reports whether one was
 * found.
 */
package unnamed;

class ObjectMenuActionMap {
   public static boolean advanceCursor(NodeIterator3 iterator) {
      // dereferences a null iterator on purpose so that it fails right here
      if (iterator == null) {
         iterator.hasNextNode();
      }

      // A cursor other than the current bucket's head node means a node is already waiting.
      if (iterator.cursor != iterator.table.nodes[iterator.index - 1]) {
         return true;
      } else {
         while(iterator.index < iterator.table.size) {
            // The index is bumped before the right side is read, so index - 1 is the bucket being
            // checked; a head whose next is not itself holds entries.
            if (iterator.table.nodes[iterator.index++].next != iterator.table.nodes[iterator.index - 1]) {
               iterator.cursor = iterator.table.nodes[iterator.index - 1].next;
               return true;
            }

            iterator.cursor = iterator.table.nodes[iterator.index - 1];
         }

         return false;
      }
   }
}
